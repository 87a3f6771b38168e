package com.synero.hardware.reflect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void systemServicesAreFoundByName() {
        assertNotNull(Utils.getSystemServiceReflect(Context.POWER_SERVICE));
        assertNull(Utils.getSystemServiceReflect("no.such.service"));
    }
}
