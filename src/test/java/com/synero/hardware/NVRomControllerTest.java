/*
 * Checks NVRomController's integer and string stores against StandInRobot.NV_ROM: set, read and
 * remove, the refusal of empty or null keys before any service call, and the paged listings.
 * tearDown removes keys a, b and c from both stores, so each test starts without them.
 */
package com.synero.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synero.robot.StandInRobot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NVRomControllerTest {

    private NVRomController controller;

    @Before
    public void setUp() {
        StandInRobot.install();
        controller = NVRomController.getInstance();
    }

    @After
    public void tearDown() {
        for (String key : new String[] {"a", "b", "c"}) {
            controller.removeIntegerFromNVRomData(key);
            controller.removeStringFromNVRomData(key);
        }
    }

    @Test
    public void integersAreSetReadAndRemoved() {
        assertEquals(-1, controller.getNVRomInt("a", -1));
        assertTrue(controller.setNVRomInt("a", 42));
        assertEquals(42, controller.getNVRomInt("a", -1));
        assertTrue(controller.removeIntegerFromNVRomData("a"));
        // A second remove finds nothing and answers false.
        assertFalse(controller.removeIntegerFromNVRomData("a"));
        assertEquals(-1, controller.getNVRomInt("a", -1));
    }

    @Test
    public void stringsAreSetReadAndRemoved() {
        assertTrue(controller.setNVRomString("a", "serial-7"));
        assertEquals("serial-7", controller.getNVRomString("a"));
        assertTrue(controller.removeStringFromNVRomData("a"));
        assertFalse(controller.removeStringFromNVRomData("a"));
        // An absent string reads as an empty string, not null.
        assertEquals("", controller.getNVRomString("a"));
    }

    @Test
    public void anEmptyKeyNeverReachesTheService() {
        assertFalse(controller.setNVRomInt("", 1));
        assertFalse(controller.setNVRomString(null, "x"));
        // Both counts are still zero, so the refused keys never became writes on the service.
        assertEquals(0, StandInRobot.NV_ROM.getCountOfAllIntegerInfo());
        assertEquals(0, StandInRobot.NV_ROM.getCountOfAllStringInfo());
        // For an empty key the default comes back, here 5.
        assertEquals(5, controller.getNVRomInt("", 5));
        assertEquals("", controller.getNVRomString(""));
    }

    @Test
    public void theListingsGiveCountsAndAPage() {
        controller.setNVRomInt("a", 1);
        controller.setNVRomInt("b", 2);
        controller.setNVRomInt("c", 3);
        controller.setNVRomString("a", "x");
        assertEquals(3, controller.getCountOfAllIntegerInfo());
        // Offset 1 and count 2 give the second and third entries, b=2 and c=3. Each line ends in a
        // newline.
        assertEquals("b=2\nc=3\n", controller.getAllIntegerInfoFromNVRomData(1, 2));
        assertEquals(1, controller.getCountOfAllStringInfo());
        // A count of 10 with only one entry returns just that entry, with no error.
        assertEquals("a=x\n", controller.getAllStringInfoFromNVRomData(0, 10));
    }
}
