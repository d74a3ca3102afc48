// Stand-in for the TapTap sign-in SDK: one user per ANDROID_ID; leaving the screen cancels login; the licence check always refuses.
package com.dh.platform.channel.taptap;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.plugin.base.platform.IDHPlatform;

public class DHPlatform2taptap implements IDHPlatform {
    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        callback.onDALVADEXResult(0, 0, "init success");
    }

    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        if (activity.isFinishing()) {
            callback.onDALVADEXResult(1, 1, "cancelled");
            return;
        }
        callback.onDALVADEXResult(1, 0, "{\"openid\":\"" + DHDeviceUtils.getDeviceMD5(activity) + "\"}");
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
        callback.onDALVADEXResult(4, 0, "logout success");
    }

    @Override
    public void execExtended(Activity activity, String extendedJson, IDHSDKCallback callback) {
        callback.onDALVADEXResult(2, 1, "licence refused: " + extendedJson);
    }

    @Override
    public String sdkVersion() {
        return "taptap-standin-1.0";
    }
}
