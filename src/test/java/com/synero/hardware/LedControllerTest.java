/*
 * Checks the text that LedController writes into the folder named by the synero.leds.dir property,
 * and what it reads back. Commands go to a file called control, with numbers in lowercase hex.
 * Each command replaces the file's previous content.
 */
package com.synero.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synero.hardware.LedController.LedBreathModeAttr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The LED driver's stand-in is the plain folder that the build names in synero.leds.dir. */
@RunWith(RobolectricTestRunner.class)
public class LedControllerTest {

    private final File ledDir = new File(System.getProperty("synero.leds.dir"));
    private final LedController leds = LedController.INSTANCE;

    /**
     * Reads the whole file as UTF-8 with no trimming, so the assertions also fix the exact spacing
     * and the absence of a trailing newline.
     */
    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(ledDir, name).toPath()), "UTF-8");
    }

    @Test
    public void brightnessIsWrittenAsAHexCommand() throws Exception {
        // 255 is written as ff. In the next command, 128 is written as 80.
        leds.setAllLedBrightness(255);
        assertEquals("leds_brightness = ff", read("control"));
        leds.setLedBitBrightness(255, 128);
        assertEquals("leds_bit = ff , brightness = 80", read("control"));
    }

    @Test
    public void breathWritesModeAndLoopCountAndUnknownModesAreSlow() throws Exception {
        leds.setLedBreath(LedBreathModeAttr.fast, 12);
        // Loop count 12 appears as c, and fast is written as mode 1.
        assertEquals("breath_mode = 1 , loop_count = c", read("control"));
        assertEquals(LedBreathModeAttr.slower, LedBreathModeAttr.toMode(3));
        // A known number gives its mode (3 gives slower). Any other number, such as 7, gives slow.
        assertEquals(LedBreathModeAttr.slow, LedBreathModeAttr.toMode(7));
    }

    @Test
    public void marqueeWritesItsLedCountInHexAndReadsItBackAsDecimalOnly() throws Exception {
        leds.setMarquee(100, 2, 9);
        // 9 is the same in hex and decimal, so it reads back as 9.
        assertEquals("9", read("marquee_leds_number"));
        assertEquals("marquee_time_ms = 64 , loop_count = 2", read("control"));
        assertEquals(9, leds.getMarqueeLedNumber());

        leds.setMarquee(100, 2, 12);
        // 12 is written in hex as c, which the decimal read rejects. The result is -1, the same as
        // for a missing file below.
        assertEquals("c", read("marquee_leds_number"));
        assertEquals(-1, leds.getMarqueeLedNumber());

        Files.delete(new File(ledDir, "marquee_leds_number").toPath());
        assertEquals(-1, leds.getMarqueeLedNumber());
    }

    @Test
    public void anticlockwiseAndOffInSuspendAreSetAndReadBack() {
        leds.setMarqueeAnticlockwise(true);
        leds.setOffInSuspend(false);
        assertTrue(leds.isMarqueeAnticlockwise());
        assertFalse(leds.isOffInSuspend());
        leds.setMarqueeAnticlockwise(false);
        leds.setOffInSuspend(true);
        assertFalse(leds.isMarqueeAnticlockwise());
        assertTrue(leds.isOffInSuspend());
    }

    @Test
    public void readFileByLinesDropsSpacesAndJoinsLines() throws Exception {
        File file = new File(ledDir, "lines.txt");
        Files.write(file.toPath(), "a b\n c d \n".getBytes("UTF-8"));
        // "a b\n c d \n" loses its spaces and line breaks, giving abcd. A missing file gives an
        // empty string, not null or an exception.
        assertEquals("abcd", leds.readFileByLines(file.getPath()));
        assertEquals("", leds.readFileByLines(new File(ledDir, "missing").getPath()));
    }
}
