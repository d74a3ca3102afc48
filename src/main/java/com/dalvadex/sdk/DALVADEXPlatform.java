/*
 * Logs the player out by overwriting the saved login with an empty string, so getLoginInfo then
 * returns an empty string.
 */
package com.dalvadex.sdk;

import android.app.Activity;

import com.dalvadex.login.core.LoginManager;

public class DALVADEXPlatform {
    private static final DALVADEXPlatform sharedInstance = new DALVADEXPlatform();

    public static DALVADEXPlatform getInstance() {
        return sharedInstance;
    }

    public void doLogout(Activity activity) {
        LoginManager.getInstance().setLoginInfo(activity, "");
    }
}
