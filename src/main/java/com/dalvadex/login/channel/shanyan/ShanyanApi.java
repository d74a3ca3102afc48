/*
 * Runs a one-tap phone-number login through a channel platform object that is looked up by class
 * name once, when the singleton is built. init asks the platform to initialise and, on result code
 * 0, parses the response's "result" string into resultJson. The getters read the operator, number
 * and protocol details from resultJson, so they return empty strings until init has succeeded.
 * doLogin asks the platform for a token, posts it with the device digest and app id to the
 * server's quick-login endpoint, and passes the server reply to the stored LoginListener.
 */
package com.dalvadex.login.channel.shanyan;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHookUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.utils.AnalysisUtils;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dalvadex.common.core.ServerConfig;
import com.dalvadex.login.core.LoginManager;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.login.common.listener.MessageListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class ShanyanApi {
    /**
     * Built eagerly, so the platform lookup in the constructor happens once; if it yields null,
     * init and doLogin do nothing and no listener is ever called.
     */
    private static ShanyanApi sharedInstance = new ShanyanApi();
    /**
     * Set only inside init's callback; it stays null before that, or when the inner result is not
     * valid JSON, and every getter then returns an empty string.
     */
    private JSONObject resultJson;
    private IDHPlatform platform;
    /**
     * Holds the listener from the latest doLogin call; the HTTP callbacks read this field rather
     * than the parameter.
     */
    LoginListener loginListener;
    // 单例
    private ShanyanApi() {
        if (platform == null) {
            platform = (IDHPlatform) DHHookUtils.getClassSingleton("com.dh.platform.channel.shanyan.DHPlatform2shanyan");
        }
    }

    public static ShanyanApi getInstance() {
        return sharedInstance;
    }

    public void init(Activity activity, final MessageListener messageListener) {
        if (platform != null) {
            platform.init(activity, new IDHSDKCallback() {
                @Override
                public void onDALVADEXResult(int requestId, int resultCode, String response) {
                    // Any nonzero code passes the raw response to onFail without parsing it.
                    if (resultCode == 0) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.optInt("code");
                            String result = json.optString("result");
                            // The inner try means a malformed result only clears resultJson, and
                            // onSuccess still gets the code and raw result string. If the outer
                            // response is not JSON, neither onSuccess nor onFail is called.
                            try {
                                resultJson = new JSONObject(result);
                            } catch (JSONException e) {
                                resultJson = null;
                                new DHException(e).log();
                            }
                            messageListener.onSuccess(code,result);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        messageListener.onFail(response);
                    }
                }
            });
        }
    }

    /**
     * Returns an empty string when resultJson is null or the operator code is not one of the three
     * listed; for example, "CTCC" maps to its Chinese display name.
     */
    public String getTelecom() {
        String telecom = "";
        if (resultJson != null) {
            String operator = resultJson.optString("telecom");
            switch (operator)
            {
                case "CMCC":
                    telecom="中国移动";
                    break;
                case "CTCC":
                    telecom="中国电信";
                    break;
                case "CUCC":
                    telecom="中国联通";
                    break;
            }
        }
        return telecom;
    }

    public String getProtocolUrl() {
        return resultJson==null?"":resultJson.optString("protocolUrl");
    }

    public String getNumber() {
        return resultJson==null?"":resultJson.optString("number");
    }

    public String getProtocolName() {
        return resultJson==null?"":resultJson.optString("protocolName");
    }

    public void doLogin(final Activity activity , final LoginListener loginListener){
        Log.d("闪验拉起授权开始");
        // The pending request reports through this field, so a second doLogin before the reply
        // comes back moves the earlier reply to the newer listener.
        this.loginListener = loginListener;
        if (this.platform != null) {
            this.platform.login(activity, new IDHSDKCallback() {
                @Override
                public void onDALVADEXResult(int requestId, int result, String response) {
                    if (result == 0) {
                        // Login tracking is recorded as soon as the token arrives, before the
                        // server exchange, so it is counted even if the post fails.
                        AnalysisUtils.getInstance().trackLogin(activity, "flashlogin");
                        Log.d("闪验拉起电魂登录");
                        DHHttpCallBack<String> callBack = new DHHttpCallBack<String>(activity) {
                            @Override
                            public void onSuccess(String s) {

                                super.onSuccess(s);
                                if (ShanyanApi.this.loginListener != null) {
                                    ShanyanApi.this.loginListener.onLoginSuccess(s);
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                                super.onFailure(throwable, errorNo, strMsg);
                                if (ShanyanApi.this.loginListener != null) {
                                    ShanyanApi.this.loginListener.onLoginFail("网络异常");
                                }
                            }
                        };
                        // On success the platform's response string is the token; it is sent as
                        // flashtoken to this endpoint under the configured server URL.
                        String url = ServerConfig.getInstance().getServerUrl(activity) + "/Native/AjaxQuickLoginSDK.ashx";
                        ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
                        params.put("action", "getbindchannel");
                        params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(activity));
                        params.put("flashtoken", response);
                        params.put("action", "flashlogin");
                        // The app id is concatenated with an empty string so the map holds it as a
                        // String.
                        params.put("appid", LoginManager.getAppId(activity) +"");
                        DHHttpUtils.post(activity, url, params, callBack);

                    } else {
                        loginListener.onLoginFail("闪验拉起授权token失败");
                    }
                }
            });
        }
    }
}
