// Replaces the absent DH framework: a channel SDK, loaded by class name.
package com.dh.plugin.base.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

public interface IDHPlatform {
    void init(Activity activity, IDHSDKCallback callback);

    void login(Activity activity, IDHSDKCallback callback);

    void logout(Activity activity, IDHSDKCallback callback);

    void execExtended(Activity activity, String extendedJson, IDHSDKCallback callback);

    String sdkVersion();
}
