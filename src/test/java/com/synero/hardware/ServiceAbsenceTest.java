/*
 * Shows that each controller's getInstance throws UnsupportedOperationException when Robolectric's
 * ServiceManager reports the controller's service as unavailable.
 */
package com.synero.hardware;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;

/** Without the robot's services, each controller's getInstance() refuses. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAbsenceTest {

    /**
     * Clears the private static sInstance by reflection, so getInstance has no cached controller
     * to return and must look up its service again.
     */
    private static void forgetInstance(Class<?> controllerClass) throws Exception {
        Field instance = controllerClass.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void getInstanceThrowsWhenItsServiceIsAbsent() throws Exception {
        // These are the names the three controllers look up. Marking them unavailable makes each
        // lookup come back empty.
        for (String name : new String[] {"keyEventService", "hallStateService", "NVRomDataService"}) {
            ShadowServiceManager.setServiceAvailability(name, false);
        }
        forgetInstance(KeyEventController.class);
        forgetInstance(HallStateController.class);
        forgetInstance(NVRomController.class);
        assertThrows(UnsupportedOperationException.class, KeyEventController::getInstance);
        assertThrows(UnsupportedOperationException.class, HallStateController::getInstance);
        assertThrows(UnsupportedOperationException.class, NVRomController::getInstance);
    }
}
