/*
 * Stand-in for the robot's property store under Robolectric: android.os.SystemProperties.set
 * writes into the same folder ($SYNERO_PROPS) that the getprop and setprop stand-ins in stubs/bin
 * keep. Every other call stays Robolectric's.
 */
package com.synero.robot;

import android.os.SystemProperties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Overrides Robolectric's native_set without calling it, so a set value lands only in the
 * $SYNERO_PROPS file.
 */
@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class RobotSystemProperties extends ShadowSystemProperties {

    @Implementation
    protected static void native_set(String key, String val) {
        try (FileOutputStream out = new FileOutputStream(System.getenv("SYNERO_PROPS") + "/" + key)) {
            out.write(val.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
