/*
 * Checks under Robolectric that AssistUtils turns ADB on and off and reads the setting back. Both
 * calls give false for a null context; if they threw instead, the test would fail.
 */
package com.synero.hardware;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssistUtilsTest {

    @Test
    public void adbIsSwitchedOnAndOff() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AssistUtils.setADBEnabled(context, true));
        assertTrue(AssistUtils.isADBEnabled(context));
        // Switching back off is checked as well, so a reader that stays true after the first write
        // fails here.
        assertTrue(AssistUtils.setADBEnabled(context, false));
        assertFalse(AssistUtils.isADBEnabled(context));
    }

    @Test
    public void aNullContextGivesFalse() {
        assertFalse(AssistUtils.setADBEnabled(null, true));
        assertFalse(AssistUtils.isADBEnabled(null));
    }
}
