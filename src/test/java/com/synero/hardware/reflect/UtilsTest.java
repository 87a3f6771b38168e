package com.synero.hardware.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The robot's property tools are the stand-ins in stubs/bin, which the build puts on PATH. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void anUnsetPropertyReadsAsNull() {
        assertNull(Utils.getSystemProperty("robot.test.unset"));
    }

    @Test
    public void setSystemPropertyIsReadBack() {
        String value = "shell-" + System.nanoTime();
        assertTrue(Utils.setSystemProperty("robot.test.shell", value));
        assertEquals(value, Utils.getSystemProperty("robot.test.shell"));
    }

    @Test
    public void setSystemPropertyReflectIsReadBack() {
        String value = "java-" + System.nanoTime();
        assertTrue(Utils.setSystemPropertyReflect("robot.test.java", value));
        assertEquals(value, Utils.getSystemProperty("robot.test.java"));
    }

    @Test
    public void systemServicesAreFoundByName() {
        assertNotNull(Utils.getSystemServiceReflect(Context.POWER_SERVICE));
        assertNull(Utils.getSystemServiceReflect("no.such.service"));
    }
}
