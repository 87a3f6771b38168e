/*
 * Checks KeyEventController against StandInRobot.KEYS. Each callback gets events through its own
 * handler, and many callbacks share one listener on the service. Registration may change on
 * another thread while events flow. Key state, key names and both recovery calls are passed
 * through. setUp installs the robot's services before each test and only then takes the singleton.
 */
package com.synero.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.synero.hardware.KeyEventController.RK_KEY;
import com.synero.robot.StandInRobot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyEventControllerTest {

    /** Records each key event as "down CODE" or "up CODE". */
    static class RecordingCallback implements KeyEvent.Callback {
        /**
         * Filled on the thread of the callback's handler, which is the main looper in these tests.
         * The tests read it only after idling that looper on the test thread.
         */
        final List<String> events = new ArrayList<String>();

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            events.add("down " + keyCode);
            return true;
        }

        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent event) {
            // Long presses and repeats are never recorded, so events holds only down and up
            // entries.
            return false;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            events.add("up " + keyCode);
            return true;
        }

        @Override
        public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
            return false;
        }
    }

    private KeyEventController controller;

    @Before
    public void setUp() {
        StandInRobot.install();
        controller = KeyEventController.getInstance();
    }

    @Test
    public void keyEventsReachEachCallbackThroughItsHandlerUntilUnregistered() throws Exception {
        RecordingCallback first = new RecordingCallback();
        RecordingCallback second = new RecordingCallback();
        controller.registerKeyEventListener(first, null);
        // The second callback gets an explicit main-looper handler. The first passes null, and the
        // idle below shows it is still delivered on the main looper.
        controller.registerKeyEventListener(second, new Handler(Looper.getMainLooper()));
        // Two callbacks but one listener on the service: the controller registers itself once and
        // fans events out to its callbacks.
        assertEquals(1, StandInRobot.KEYS.listeners.size());

        // 0x83 is 131 in decimal, which is how the recorded strings show it. It is also the code
        // of RK_KEY.top.
        StandInRobot.KEYS.pressKey(0x83);
        StandInRobot.KEYS.releaseKey(0x83);
        // Still empty after pressKey returns, because delivery is posted rather than run inside
        // the service call.
        assertTrue(first.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("down 131", "up 131"), first.events);
        assertEquals(List.of("down 131", "up 131"), second.events);

        controller.unregisterKeyEventListener(first);
        // Removing one callback keeps the service listener, since the second callback still needs
        // it. Removing the last one drops it.
        assertEquals(1, StandInRobot.KEYS.listeners.size());
        controller.unregisterKeyEventListener(second);
        assertTrue(StandInRobot.KEYS.listeners.isEmpty());

        StandInRobot.KEYS.pressKey(0x84);
        StandInRobot.KEYS.releaseKey(0x84);
        shadowOf(Looper.getMainLooper()).idle();
        // Still two each: with the controller off the service, the 0x84 press and release reach no
        // callback.
        assertEquals(2, first.events.size());
        assertEquals(2, second.events.size());
    }

    @Test
    public void keyEventsAreDeliveredWhileAnotherThreadRegistersAndUnregisters() throws Exception {
        // This handler reports every message as sent but queues none. Dispatch therefore runs
        // against the churn without filling the main looper.
        final Handler dropping = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return true;
            }
        };
        RecordingCallback staying = new RecordingCallback();
        // staying keeps the controller's service listener registered for the whole run. The churn
        // thread then only adds and removes callbacks, and the service listener never comes and
        // goes.
        controller.registerKeyEventListener(staying, dropping);
        // There is no assertion. The test fails only if pressKey throws on this thread or the join
        // never returns. An exception on the churn thread ends that thread without failing the
        // test.
        Thread churn = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 20000; i++) {
                    RecordingCallback passing = new RecordingCallback();
                    controller.registerKeyEventListener(passing, dropping);
                    controller.unregisterKeyEventListener(passing);
                }
            }
        });
        churn.start();
        try {
            // Presses go out for as long as the churn runs, so dispatch overlaps the registration
            // changes from start to end.
            while (churn.isAlive()) {
                StandInRobot.KEYS.pressKey(0x83);
            }
        } finally {
            churn.join();
            controller.unregisterKeyEventListener(staying);
        }
    }

    @Test
    public void keyStateFollowsTheServiceByCodeAndByKey() throws Exception {
        // 26 is the code that RK_KEY.power maps to. State comes straight from the service, so no
        // looper idle is needed.
        StandInRobot.KEYS.pressKey(26);
        assertTrue(controller.getKeyState(26));
        assertTrue(controller.getKeyState(RK_KEY.power));
        assertFalse(controller.getKeyState(RK_KEY.top));
        StandInRobot.KEYS.releaseKey(26);
        assertFalse(controller.getKeyState(RK_KEY.power));
    }

    @Test
    public void robotKeysAreNamedByTheirCodes() {
        assertEquals(RK_KEY.top, controller.getRKKeyByKeyCode(0x83));
        assertEquals(RK_KEY.left, controller.getRKKeyByKeyCode(0x84));
        assertEquals(RK_KEY.right, controller.getRKKeyByKeyCode(0x85));
        assertEquals(RK_KEY.recovery, controller.getRKKeyByKeyCode(0x88));
        assertEquals(RK_KEY.power, controller.getRKKeyByKeyCode(26));
        // A standard key that is not one of the robot keys gives null rather than an exception.
        assertNull(controller.getRKKeyByKeyCode(KeyEvent.KEYCODE_A));
    }

    @Test
    public void bothRecoveryCallsReachTheService() {
        // The counts are compared as differences, so the test does not depend on calls counted
        // before it.
        int starts = StandInRobot.KEYS.recoveryStarts;
        int dialogs = StandInRobot.KEYS.recoveryDialogs;
        controller.startRecovery();
        assertEquals(starts + 1, StandInRobot.KEYS.recoveryStarts);
        // startRecovery must not also open the dialog, so the dialog count stays unchanged.
        assertEquals(dialogs, StandInRobot.KEYS.recoveryDialogs);
        controller.startRecoveryDialog();
        assertEquals(dialogs + 1, StandInRobot.KEYS.recoveryDialogs);
    }
}
