/*
 * Drives StandInRobot.HALL and checks that HallStateController passes each change to a registered
 * listener through the main looper, while isHallOn reads the service directly.
 * StandInRobot.install() runs before getInstance(), because getInstance refuses when its service
 * is absent (see ServiceAbsenceTest).
 */
package com.synero.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.synero.robot.StandInRobot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HallStateControllerTest {

    @Test
    public void hallChangesReachTheListenerAndIsHallOnFollows() throws Exception {
        StandInRobot.install();
        HallStateController controller = HallStateController.getInstance();
        final List<Boolean> received = new ArrayList<Boolean>();
        HallStateController.OnHallStateChangedListener listener = new HallStateController.OnHallStateChangedListener() {
            @Override
            public void onHallStateChangedListener(boolean hallOn) {
                received.add(hallOn);
            }
        };
        controller.registerHallStateChangedListener(listener);

        StandInRobot.HALL.setHallOn(true);
        assertTrue(controller.isHallOn());
        // isHallOn is already true, but the listener has heard nothing. The controller posts its
        // call to the main looper, so the call runs only when the looper is idled.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), received);

        StandInRobot.HALL.setHallOn(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.isHallOn());
        assertEquals(List.of(true, false), received);

        controller.unregisterHallStateChangedListener(listener);
        // Unregistering the only listener also takes the controller's own listener off the
        // service. After that, the next change reaches nobody and the list stays at two.
        assertTrue(StandInRobot.HALL.listeners.isEmpty());
        StandInRobot.HALL.setHallOn(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        // Leaves the hall off again for whatever uses StandInRobot.HALL next. setHallOn ignores a
        // call that does not change the state, so a later run starting from on would get no first
        // event.
        StandInRobot.HALL.setHallOn(false);
    }
}
