/*
 * Reads the app's manifest meta-data; the server URL comes from key DALVADEX_SERVER_URL, and
 * getMetaData is shared so other classes read further keys from the same bundle.
 */
package com.dalvadex.common.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The game's manifest meta-data. */
public class ServerConfig {
    private static final ServerConfig sharedInstance = new ServerConfig();

    public static ServerConfig getInstance() {
        return sharedInstance;
    }

    public String getServerUrl(Context context) {
        return getMetaData(context).getString("DALVADEX_SERVER_URL");
    }

    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty bundle, so lookups then give null or zero instead
            // of throwing.
            return Bundle.EMPTY;
        }
    }
}
