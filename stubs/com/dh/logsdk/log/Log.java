// Replaces the absent DH log SDK: writes onto android.util.Log.
package com.dh.logsdk.log;

public class Log {
    public static void d(String msg) {
        d("DHSDK", msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
