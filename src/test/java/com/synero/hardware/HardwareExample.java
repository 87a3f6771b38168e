/*
 * Runs the library's controllers once, the way an app would, and prints what each reports instead
 * of asserting. Keys and hall go through StandInRobot's services, then NV ROM values go through
 * its NV ROM service, then LED commands go to the folder named by synero.leds.dir.
 */
package com.synero.hardware;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.synero.robot.StandInRobot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The library used as an app would, with Robolectric as the host and the stand-in robot of stubs/.
 * Not part of the test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareExample {

    @Test
    public void run() throws Exception {
        // The host's part: the robot's services.
        StandInRobot.install();

        KeyEventController keys = KeyEventController.getInstance();
        KeyEventControllerTest.RecordingCallback keyCallback = new KeyEventControllerTest.RecordingCallback();
        // A null handler is accepted. KeyEventControllerTest shows that such a callback still runs
        // only when the main looper is idled.
        keys.registerKeyEventListener(keyCallback, null);

        HallStateController hall = HallStateController.getInstance();
        HallStateController.OnHallStateChangedListener hallListener = new HallStateController.OnHallStateChangedListener() {
            @Override
            public void onHallStateChangedListener(boolean hallOn) {
                System.out.println("hall changed: on = " + hallOn);
            }
        };
        hall.registerHallStateChangedListener(hallListener);

        StandInRobot.KEYS.pressKey(KeyEventController.RK_KEY.top.getKeyCode());
        // This is read between press and release, so it prints true. getKeyState asks the key
        // service, and pressKey marked the code as down there.
        System.out.println("top key down now: " + keys.getKeyState(KeyEventController.RK_KEY.top));
        StandInRobot.KEYS.releaseKey(KeyEventController.RK_KEY.top.getKeyCode());
        StandInRobot.HALL.setHallOn(true);
        // Idling runs the posted key and hall callbacks. Before this, keyCallback.events is still
        // empty and the hall line has not been printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("key callback received: " + keyCallback.events);
        System.out.println("hall on: " + hall.isHallOn());
        // Both listeners are removed, so the services keep no listener from this run.
        keys.unregisterKeyEventListener(keyCallback);
        hall.unregisterHallStateChangedListener(hallListener);

        NVRomController nvRom = NVRomController.getInstance();
        nvRom.setNVRomInt("boot_count", 3);
        nvRom.setNVRomString("serial", "SN-0001");
        // -1 is only the default for an absent key. After the set above, this prints 3.
        System.out.println("NV ROM boot_count = " + nvRom.getNVRomInt("boot_count", -1)
                + ", serial = " + nvRom.getNVRomString("serial"));

        LedController.INSTANCE.setAllLedBrightness(128);
        // control is the file the brightness command was just written to. 128 goes in as hex 80,
        // and readFileByLines drops spaces, so this prints leds_brightness=80.
        File control = new File(System.getProperty("synero.leds.dir"), "control");
        System.out.println("LED control: " + LedController.INSTANCE.readFileByLines(control.getPath()));
    }
}
