/*
 * Drives an LED driver through files under LED_DIR. Most effects are sent as one text command
 * written to the control file, which setKeyValue builds from a function key with a hex value plus
 * an optional operand. Marquee direction, marquee LED count and suspend behaviour each have their
 * own file, written or read directly. Writes replace a file's content and reads join all lines
 * with spaces removed; both are synchronized on the single enum instance, so file access is
 * serialized.
 */
package com.synero.hardware;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public enum LedController {

    INSTANCE;

    private static final String TAG = "LedController";

    public static final int MAX_LED_NUMBER = 32;
    public static final int MAX_BRIGHTNESS = 255;
    public static final int MIN_BRIGHTNESS = 0;

    public enum LedBreathModeAttr {

        faster(0),
        fast(1),
        slow(2),
        slower(3);

        final int mode;

        LedBreathModeAttr(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return this.mode;
        }

        /**
         * Unknown values fall back to slow; for example, toMode(0) gives faster and toMode(7)
         * gives slow.
         */
        public static LedBreathModeAttr toMode(int mode) {
            LedBreathModeAttr m = slow;
            for (LedBreathModeAttr breathMode : LedBreathModeAttr.values()) {
                if (breathMode.getMode() == mode) {
                    m = breathMode;
                }
            }
            return m;
        }
    }

    //  设置led灯亮度  亮度范围：0-255
    public void setAllLedBrightness(int brightness) {
        // Values are written in hex, so 128 produces leds_brightness = 80; no range check is made
        // here.
        setKeyValue("leds_brightness", brightness, null, 0);
    }

    //  设置led灯bit位的亮度
    public void setLedBitBrightness(int bits, int brightness) {
        setKeyValue("leds_bit", bits, "brightness", brightness);
    }

    //  设置led灯呼吸模式及跳动次数
    public void setLedBreath(LedBreathModeAttr mode, int loopCount) {
        setKeyValue("breath_mode", mode.getMode(), "loop_count", loopCount);
    }

    //  跑马灯
    public void setMarquee(int time_ms, int loopCount, int led_number) {
        // The LED count goes to its own file, written in hex, before the timing command is sent to
        // the control file.
        led_set_marquee_led_number(led_number);
        setKeyValue("marquee_time_ms", time_ms, "loop_count", loopCount);
    }

    public int getMarqueeLedNumber() {
        return led_get_marquee_led_number();
    }

    public void setMarqueeAnticlockwise(boolean anticlockwise) {
        led_set_marquee_anticlockwise(anticlockwise);
    }

    public boolean isMarqueeAnticlockwise() {
        return led_is_marquee_anticlockwise();
    }

    public void setOffInSuspend(boolean offInSuspend) {
        led_set_off_in_suspend(offInSuspend);
    }

    public boolean isOffInSuspend() {
        return led_is_off_in_suspend();
    }

    /**
     * Builds key = hex and, when key_op is non-empty, appends , key = hex; for example,
     * setLedBitBrightness(5, 255) sends leds_bit = 5 , brightness = ff. Negative ints are widened
     * to long, so -1 becomes ffffffffffffffff.
     */
    private void setKeyValue(String key_func, long value_func, String key_op, long value_op) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(key_func)) return;
        sb.append(key_func).append(" = ").append(Long.toHexString(value_func));
        if (!TextUtils.isEmpty(key_op)) {
            sb.append(" , ").append(key_op).append(" = ").append(Long.toHexString(value_op));
        }
        led_control(sb.toString());
    }

    // The LED driver's folder; the setting synero.leds.dir points it elsewhere off the robot.
    private final String LED_DIR = System.getProperty("synero.leds.dir", "/sys/class/synero-leds");
    private final String LED_CONTROL_PATH = LED_DIR + "/control";
    private final String LED_MARQUEE_LEDS_NUMBER_PATH = LED_DIR + "/marquee_leds_number";
    private final String LED_MARQUEE_ANTICLOCKWISE_PATH = LED_DIR + "/marquee_anticlockwise";
    private final String LED_OFF_IN_SUSPEND_PATH = LED_DIR + "/off_led_in_suspend";


    private void led_set_off_in_suspend(boolean off) {
        writeFileContent(LED_OFF_IN_SUSPEND_PATH, off ? "1" : "0");
    }

    private boolean led_is_off_in_suspend() {
        String val = readFileByLines(LED_OFF_IN_SUSPEND_PATH);
        // True if the file contains a 1 anywhere; a missing file reads as empty and gives false.
        return val.contains("1");
    }

    private void led_set_marquee_led_number(int led_number) {
        writeFileContent(LED_MARQUEE_LEDS_NUMBER_PATH, Integer.toHexString(led_number));
    }

    private int led_get_marquee_led_number() {
        String val = readFileByLines(LED_MARQUEE_LEDS_NUMBER_PATH);
        // Returns -1 when the file is empty, unreadable or holds anything but decimal digits;
        // otherwise Integer.decode parses the text.
        if (!TextUtils.isEmpty(val) && TextUtils.isDigitsOnly(val)) {
            return Integer.decode(val);
        }
        return -1;
    }

    private void led_set_marquee_anticlockwise(boolean anticlockwise) {
        writeFileContent(LED_MARQUEE_ANTICLOCKWISE_PATH, anticlockwise ? "1" : "0");
    }

    private boolean led_is_marquee_anticlockwise() {
        String val = readFileByLines(LED_MARQUEE_ANTICLOCKWISE_PATH);
        return val.contains("1");
    }

    private void led_control(String cmd) {
        Log.e(TAG, "cmd = " + cmd);
        writeFileContent(LED_CONTROL_PATH, cmd);
    }

    /**
     * 向指定的文件中写入文本
     */
    private synchronized void writeFileContent(String fileName, String content) {
        // FileOutputStream opens without append, so each write replaces the file's content, and
        // the text has no trailing newline; IOExceptions are printed and otherwise ignored.
        File file = new File(fileName);

        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file));
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭写入流
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 以行为单位读取文件，常用于读面向行的格式化文件
     *
     * @param filePath 要读取文件的路径
     * @return 简单读取结果
     */
    public synchronized String readFileByLines(String filePath) {
        // Spaces are removed and lines concatenated, so lines "1 2" and "3" give 123; on
        // IOException, whatever was read so far is returned, possibly an empty string.
        File file = new File(filePath);
        BufferedReader reader = null;
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                stringBuilder.append(tempString.replace(" ", "").replace("\n", ""));
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return stringBuilder.toString();
    }

}
