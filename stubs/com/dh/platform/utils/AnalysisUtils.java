// Stand-in for the DH analytics service: events only go to the log.
package com.dh.platform.utils;

import android.content.Context;

import com.dh.logsdk.log.Log;

public class AnalysisUtils {
    private static final AnalysisUtils sharedInstance = new AnalysisUtils();

    public static AnalysisUtils getInstance() {
        return sharedInstance;
    }

    public void trackLogin(Context context, String channel) {
        Log.d("login via " + channel);
    }
}
