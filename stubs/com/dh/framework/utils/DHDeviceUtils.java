// Replaces the absent DH framework: the device's identity, MD5 hex of its ANDROID_ID.
package com.dh.framework.utils;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DHDeviceUtils {
    public static String getDeviceMD5(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
