/*
 * Runs the system property and service helpers of Utils under Robolectric. The property tools are
 * the scripts on PATH, and the setprop program is taken from the synero.setprop system property.
 */
package com.synero.hardware.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The robot's property tools are the stand-ins in stubs/bin, which the build puts on PATH. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void anUnsetPropertyReadsAsNull() {
        assertNull(Utils.getSystemProperty("robot.test.unset"));
    }

    @Test
    public void setSystemPropertyIsReadBack() {
        // nanoTime makes the value unique, so a value left by an earlier run cannot make the
        // read-back pass.
        String value = "shell-" + System.nanoTime();
        assertTrue(Utils.setSystemProperty("robot.test.shell", value));
        assertEquals(value, Utils.getSystemProperty("robot.test.shell"));
    }

    @Test
    public void setSystemPropertyWaitsForASlowSetprop() throws Exception {
        String setprop = System.getProperty("synero.setprop");
        File slow = new File("target/robot/slow-setprop");
        // Wraps the setprop program in a script that sleeps one second before running it.
        // setSystemProperty must still return true when the tool takes that long.
        Files.writeString(slow.toPath(), "#!/bin/sh\nsleep 1\nexec " + new File(setprop).getAbsolutePath() + " \"$@\"\n");
        slow.setExecutable(true);
        System.setProperty("synero.setprop", slow.getAbsolutePath());
        try {
            String value = "slow-" + System.nanoTime();
            assertTrue(Utils.setSystemProperty("robot.test.slow", value));
        } finally {
            // The original path is restored even if the assertion fails, because the property is
            // JVM-wide and other tests use it.
            System.setProperty("synero.setprop", setprop);
        }
    }

    @Test
    public void setSystemPropertyReflectIsReadBack() {
        String value = "java-" + System.nanoTime();
        // A value set by the reflective setter must be visible to getSystemProperty.
        assertTrue(Utils.setSystemPropertyReflect("robot.test.java", value));
        assertEquals(value, Utils.getSystemProperty("robot.test.java"));
    }

    @Test
    public void systemServicesAreFoundByName() {
        // Robolectric provides the power service, so that name gives an object while an unknown
        // name gives null.
        assertNotNull(Utils.getSystemServiceReflect(Context.POWER_SERVICE));
        assertNull(Utils.getSystemServiceReflect("no.such.service"));
    }
}
