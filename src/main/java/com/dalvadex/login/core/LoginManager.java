/*
 * Signs a player in through a channel and binds channels to an account by posting form requests to
 * the login server's quick-login endpoint. Both requests go through post, which adds the action,
 * channel id, channel data and the manifest's app id, and sends them to the manifest's server URL.
 * A channel login answered with code 0 is saved as the raw response in private preferences;
 * getLoginInfo returns it later and logout overwrites it with an empty string. Responses are
 * parsed leniently, so unreadable JSON is treated as a failure.
 */
package com.dalvadex.login.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalvadex.common.core.ServerConfig;
import com.dalvadex.login.common.listener.LinkListener;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private static final LoginManager sharedInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sharedInstance;
    }

    public static int getAppId(Context context) {
        return ServerConfig.getMetaData(context).getInt("DALVADEX_APP_ID");
    }

    public void loginByChannel(final Activity activity, String channelData, int channelId, final DHHttpCallBack<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(activity));
        post(activity, "channellogin", channelData, channelId, params, new DHHttpCallBack<String>(activity) {
            @Override
            public void onSuccess(String s) {
                // Only code 0 saves the login, and a missing code or unparsable text counts as -1.
                // The caller is told either way, so it must check the code itself.
                if (parse(s).optInt("code", -1) == 0) {
                    setLoginInfo(activity, s);
                }
                callback.onSuccess(s);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callback.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * The callback is passed straight through, so nothing is stored here; handleLinkResult
     * interprets the response.
     */
    public void linkChannel(Activity activity, String channelData, int channelId, String accountid, String token, DHHttpCallBack<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", accountid);
        params.put("token", token);
        post(activity, "bindchannel", channelData, channelId, params, callback);
    }

    public void handleLinkResult(Activity activity, String response, LinkListener linkListener) {
        JSONObject json = parse(response);
        if (json.optInt("code", -1) == 0) {
            linkListener.onSuccess(response);
        } else {
            // Falls back to the whole response when it has no msg, for example when it is not
            // JSON.
            linkListener.onFail(json.optString("msg", response));
        }
    }

    public String getLoginInfo(Context context) {
        // Gives an empty string, not null, when nothing was saved or after logout.
        return prefs(context).getString("login_info", "");
    }

    public void setLoginInfo(Context context, String loginInfo) {
        prefs(context).edit().putString("login_info", loginInfo).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dalvadex_login", Context.MODE_PRIVATE);
    }

    private static void post(Context context, String action, String channelData, int channelId, Map<String, Object> params, DHHttpCallBack<String> callback) {
        // These puts change the caller's map and overwrite any keys of the same name that it set.
        params.put("action", action);
        params.put("channel", channelId);
        params.put("channeldata", channelData);
        params.put("appid", getAppId(context));
        DHHttpUtils.post(context, ServerConfig.getInstance().getServerUrl(context) + "/Native/AjaxQuickLoginSDK.ashx", params, callback);
    }

    private static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
