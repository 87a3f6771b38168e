/*
 * Wraps a remote non-volatile storage service that holds integer and string values by key,
 * obtained once through the singleton. Every call goes straight to the service; on RemoteException
 * the error is logged and a fallback is returned instead: an empty string, 0, false, or the
 * caller's default. Methods taking a key skip the service entirely when the key is null or empty.
 * The listing methods fetch entries by start offset and count, alongside methods that return the
 * total counts.
 */
package com.synero.hardware;

import android.hardware.htfyun.INVRomDataService;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.synero.hardware.reflect.Utils;

public class NVRomController {

    private static String TAG = "NVRomController";
    private INVRomDataService mService = null;
    private static NVRomController sInstance;

    /**
     * A null binder is logged and aborts construction; the exception leaves sInstance null, so
     * getInstance tries again on the next call.
     */
    private NVRomController() {
        IBinder b = Utils.getSystemServiceReflect("NVRomDataService");
        if (b == null) {
            Log.e(TAG, "could not retrieve NVRomDataService service");
            throw new UnsupportedOperationException();
        }

        Log.e(TAG, "NvDataTool binder = " + b);
        mService = INVRomDataService.Stub.asInterface(b);
    }

    public synchronized static NVRomController getInstance() {
        if (sInstance == null) {
            sInstance = new NVRomController();
        }

        return sInstance;
    }

    /**
     * Returns the service's text for count entries starting at startOffset, or an empty string if
     * the call fails.
     */
    public String getAllIntegerInfoFromNVRomData(int startOffset, int count) {
        try {
            return mService.getAllIntegerInfo(startOffset, count);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }
        return "";
    }

    /**
     * Returns 0 on failure, so a caller paging by this count fetches nothing when the service is
     * unreachable.
     */
    public int getCountOfAllIntegerInfo() {
        try {
            return mService.getCountOfAllIntegerInfo();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }
        return 0;
    }

    public String getAllStringInfoFromNVRomData(int startOffset, int count) {
        try {
            return mService.getAllStringInfo(startOffset, count);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }
        return "";
    }

    public int getCountOfAllStringInfo() {
        try {
            return mService.getCountOfAllStringInfo();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }
        return 0;
    }

    /**
     * Returns the service's answer, or false if the call fails.
     */
    public boolean removeIntegerFromNVRomData(String key) {
        try {
            return mService.removeIntegerNVRomData(key);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }
        return false;
    }

    public boolean removeStringFromNVRomData(String key) {
        try {
            return mService.removeStringNVRomData(key);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }
        return false;
    }

    /**
     * defValue is passed to the service and is also returned for an empty key or a failed call, so
     * callers cannot tell these cases apart from a stored value equal to it.
     */
    public int getNVRomInt(String key, int defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        try {
            int value = mService.getNVRomInt(key, defValue);
            Log.d(TAG, "getNVRomInt:" + key + ",value:" + value);
            return value;
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }
        return defValue;
    }

    /**
     * An empty key returns false without contacting the service; otherwise the key and value are
     * logged at debug level before the write.
     */
    public boolean setNVRomInt(String key, int value) {
        if (TextUtils.isEmpty(key)) return false;
        try {
            Log.d(TAG, "setNVRomInt:" + key + ",value:" + value);
            return mService.setNVRomInt(key, value);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }
        return false;
    }

    public boolean setNVRomString(String key, String str) {
        if (TextUtils.isEmpty(key)) return false;
        try {
            Log.d(TAG, "setNVRomString:" + key + ",value:" + str);
            return mService.setNVRomString(key, str);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }
        return false;
    }

    /**
     * Returns the service's reply unchanged, or an empty string for an empty key or a failed call.
     */
    public String getNVRomString(String key) {
        if (TextUtils.isEmpty(key)) return "";
        try {
            String value = mService.getNVRomString(key);
            Log.d(TAG, "getNVRomString:" + key + ",value:" + value);
            return value;
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setNVRomData", e);
        }

        return "";
    }

}
