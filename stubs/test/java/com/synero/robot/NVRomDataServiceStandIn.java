/*
 * Stand-in for the robot firmware's NV ROM data service: the robot is not rebuilt here. It keeps
 * an integer store and a string store by key in memory; the listings give a page of the stored
 * entries, key=value a line, in key order.
 */
package com.synero.robot;

import android.hardware.htfyun.INVRomDataService;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps both stores in key-sorted memory maps; every set reports success, a missing string reads
 * as an empty string, and a listing holds the entries at indexes startOffset to
 * startOffset+count-1.
 */
public class NVRomDataServiceStandIn extends INVRomDataService.Stub {

    private final Map<String, Integer> mIntegers = new TreeMap<String, Integer>();
    private final Map<String, String> mStrings = new TreeMap<String, String>();

    private static String page(Map<String, ?> store, int startOffset, int count) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, ?> entry : store.entrySet()) {
            if (index >= startOffset && index < startOffset + count) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
            }
            index++;
        }
        return sb.toString();
    }

    @Override
    public String getAllIntegerInfo(int startOffset, int count) {
        return page(mIntegers, startOffset, count);
    }

    @Override
    public int getCountOfAllIntegerInfo() {
        return mIntegers.size();
    }

    @Override
    public String getAllStringInfo(int startOffset, int count) {
        return page(mStrings, startOffset, count);
    }

    @Override
    public int getCountOfAllStringInfo() {
        return mStrings.size();
    }

    @Override
    public boolean removeIntegerNVRomData(String key) {
        return mIntegers.remove(key) != null;
    }

    @Override
    public boolean removeStringNVRomData(String key) {
        return mStrings.remove(key) != null;
    }

    @Override
    public int getNVRomInt(String key, int defValue) {
        Integer value = mIntegers.get(key);
        return value == null ? defValue : value;
    }

    @Override
    public boolean setNVRomInt(String key, int value) {
        mIntegers.put(key, value);
        return true;
    }

    @Override
    public boolean setNVRomString(String key, String value) {
        mStrings.put(key, value);
        return true;
    }

    @Override
    public String getNVRomString(String key) {
        String value = mStrings.get(key);
        return value == null ? "" : value;
    }
}
