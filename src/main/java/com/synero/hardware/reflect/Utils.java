/*
 * Reads and writes Android system properties and fetches system service binders. Reads shell out
 * to getprop. Writes go either through the setprop binary or through a reflected
 * SystemProperties.set, and either way success is confirmed by reading the value back with
 * getSystemProperty. Service lookup calls ServiceManager.getService through ClassReflect.
 */
package com.synero.hardware.reflect;

import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class Utils {
    public static String getSystemProperty(String propName)
    {
        String line = null;
        BufferedReader input = null;
        Process p = null;
        try
        {
            // Starts getprop as a child process and reads only the first line of its output.
            p = Runtime.getRuntime().exec("getprop "+propName);
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            input = new BufferedReader(ir);
            line = input.readLine();
            input.close();

            // Empty output becomes null, so an unset property and an empty value look the same to
            // callers.
            if(line.length() == 0){
                return null;
            }else{
                return line;
            }
        }
        catch (IOException ex)
        {
            Log.e("HSL","Unable to read sysprop "+propName);
            return null;
        }
        finally
        {
            // The process is destroyed on every exit path, including the IOException path.
            if (p != null) {
                p.destroy();
            }
        }
    }

    public static boolean setSystemProperty(String propName, String value)
    {


            try {
				// The setprop binary path can be overridden with the Java system property
				// synero.setprop.
				String[] cmd={System.getProperty("synero.setprop", "/system/bin/setprop"), propName, value};
                Process p = Runtime.getRuntime().exec(cmd);
                // Waiting for the process to finish before the readback means the check sees the
                // completed write.
                p.waitFor();
                p.destroy();
                
                String readbackString = getSystemProperty(propName);
                
                // Success is judged only by the readback; setting an empty value always reports
                // false, because getSystemProperty returns null for empty output.
                if ((readbackString != null) && (readbackString.equals(value))) {
                    return true;
                } else {
                    Log.e("HSL", "setprop-shell:"+propName+" readback="+readbackString);
                    return false;
                }
            } catch (IOException | InterruptedException ex) {
                Log.e("HSL", "Unable to set sysprop " + propName);
                return false;
            }
    }


    public static boolean setSystemPropertyReflect(String propName, String value)
    {
	    final String TAG_INNER = "HSL";
        String className = "android.os.SystemProperties";
        String methodName = "set";
        
        // The lookup matches by name only, so the first method named set in the merged list is
        // used.
        Method setMethod = ClassReflect.GetClassPublicMethod(className, methodName);
        if(setMethod != null) {
        	// The return value is discarded and invocation errors are swallowed, so the readback
        	// alone decides the result.
        	ClassReflect.invokeMethodArgs(setMethod, propName, value);
            String readbackString = getSystemProperty(propName);

            if ((readbackString != null) && (readbackString.equals(value))) {
                return true;
            } else {
                Log.e(TAG_INNER, "setprop-java:"+propName+" readback="+readbackString);
                return false;
            }
        } else {
        	Log.d(TAG_INNER, "Got SystemProperties.set Method Failed!");
        }
		return false;
        
    }

    public static IBinder getSystemServiceReflect(String service)
    {
		final String TAG_INNER = "HSL";
        String className = "android.os.ServiceManager";
        String methodName = "getService";
        
        Method getServiceMethod = ClassReflect.GetClassPublicMethod(className, methodName);
        Object result;
        if(getServiceMethod != null) {
        	// A failed invocation yields null, and casting null to IBinder gives null; a
        	// non-binder result would throw ClassCastException at the cast.
        	result = ClassReflect.invokeMethodArgs(getServiceMethod, service);
			Log.e(TAG_INNER, className+"." + methodName + " return:" + result + ", service = " + service);
        } else {
			Log.d(TAG_INNER, className+"." + methodName + "--getMethod Failed, service = " + service);
			return null;
        }
		return (IBinder)result;
        
    }

}
