/*
 * Routes plain login and account linking through one channel platform that is resolved by class
 * name on first use. login and link each record the activity and listener and set linkMode, then
 * start the same platform login. The shared sdkCallback dispatches on requestId. For id 1, success
 * goes to LoginManager as a channel login, and in link mode as a link to the stored logged-in
 * account. For id 4, success triggers the SDK-wide logout. The fields the callback reads are
 * volatile, so writes made in login or link are visible to the thread that delivers the reply.
 */
package com.dalvadex.login.channel.taptap;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHookUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.LoginReturn;
import com.dh.platform.utils.AnalysisUtils;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dalvadex.login.core.LoginManager;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.sdk.DALVADEXPlatform;

public class TapApi {
    private static final String TAG = "DHUnion#taptap";
    private static final TapApi sharedInstance = new TapApi();
    private IDHPlatform platform;
    private volatile boolean initialized;
    private Activity mActivity;
    private volatile LinkListener linkListener;
    private volatile LoginListener loginListener;
    private volatile boolean linkMode;

    /**
     * One callback instance is passed to init, check, logout and login, so every reply arrives
     * here; ids other than 1 and 4 are ignored.
     */
    private final IDHSDKCallback sdkCallback = new IDHSDKCallback() {
        @Override
        public void onDALVADEXResult(int requestId, int resultCode, String data) {
            Log.d(TAG, "onCallback(" + requestId + ", " + resultCode + ", " + data + ")");

            switch (requestId) {
                case 1: {
                    if (resultCode == 0) {
                        Log.w(TAG, "login success");
                        // The fields are copied into locals, so a later login or link call cannot
                        // swap the activity or listener while this reply's requests are running.
                        final Activity activity = mActivity;
                        final LoginListener l = loginListener;

                        // link sets loginListener to null, so this server login runs only after a
                        // plain login call.
                        if (l != null) {
                            AnalysisUtils.getInstance().trackLogin(activity, "taptap");
                            LoginManager.getInstance().loginByChannel(activity, data, 3029, new DHHttpCallBack<String>(activity, true) {
                                {
                                    onStart();
                                }

                                @Override
                                public void onSuccess(String s) {
                                    super.onSuccess(s);
                                    if (l != null) {
                                        l.onLoginSuccess(s);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    if (l != null) {
                                        l.onLoginFail("网络异常");
                                    }
                                }
                            });
                        }

                        // This local shadows the field. In login mode the field is null and
                        // linkMode is false, so no link request is made.
                        final LinkListener linkListener = TapApi.this.linkListener;
                        if (linkMode && linkListener != null) {
                            final String loginInfo = LoginManager.getInstance().getLoginInfo(activity);
                            // Linking needs stored login info; when it is empty, the link request
                            // is skipped and linkListener is never called. Otherwise the stored
                            // account id and token go into the link request.
                            if (!DHTextUtils.isEmpty(loginInfo)) {
                                LoginReturn loginReturn = DHJsonUtils.fromJson(loginInfo, LoginReturn.class);
                                LoginManager.getInstance().linkChannel(activity, data, 3029, loginReturn.getAccountid(), loginReturn.getToken(), new DHHttpCallBack<String>(activity, true) {
                                    {
                                        onStart();
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        super.onSuccess(s);
                                        LoginManager.getInstance().handleLinkResult(activity,s, linkListener);
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                                        super.onFailure(t, errorNo, strMsg);
                                        if (linkListener != null) {
                                            linkListener.onFail("网络异常");
                                        }
                                    }
                                });
                            }
                        }
                    } else if (loginListener != null) {
                        // On failure the raw data goes to whichever listener the current mode left
                        // non-null, and loginListener is checked first.
                        loginListener.onLoginFail(data);
                    } else if (linkListener != null) {
                        linkListener.onFail(data);
                    }
                    break;
                }

                // The logout uses mActivity, the activity last passed to init, login or link.
                case 4: {
                    if (resultCode == 0) {
                        Log.w(TAG, "logout success");
                        DALVADEXPlatform.getInstance().doLogout(mActivity);
                    }
                    break;
                }
            }
        }
    };

    private TapApi() {
    }

    /**
     * Resolved on first use and cached; every public method goes through this getter, so none of
     * them needs init to have run first.
     */
    public IDHPlatform getTaptap() {
        if (platform == null) {
            platform = (IDHPlatform) DHHookUtils.getClassSingleton("com.dh.platform.channel.taptap.DHPlatform2taptap");
        }
        return platform;
    }

    public static TapApi getInstance() {
        return sharedInstance;
    }

    public String sdkVersion() {
        return getTaptap().sdkVersion();
    }

    /**
     * Both accessors read the same flag. init sets it before the platform init is called, not when
     * the platform replies.
     */
    public boolean isInit() {
        return initialized;
    }

    public boolean isInited() {
        return initialized;
    }

    public void init(Activity activity) {
        initialized = true;
        mActivity = activity;
        getTaptap().init(activity, sdkCallback);
    }

    public void check(Activity activity) {
        // The license check reply comes back through the shared callback.
        final String event = "{\"event_type\":\"checkLicense\"}";
        getTaptap().execExtended(activity, event, sdkCallback);
    }

    public void logout(Activity activity) {
        getTaptap().logout(activity, sdkCallback);
    }

    public void link(Activity activity, LinkListener linkListener) {
        // link clears loginListener and login clears linkListener, so only one mode's listener is
        // set at a time.
        this.linkMode = true;
        this.mActivity = activity;
        this.linkListener = linkListener;
        this.loginListener = null;
        getTaptap().login(activity, sdkCallback);
    }

    public void login(Activity activity, LoginListener loginListener) {
        this.linkMode = false;
        this.mActivity = activity;
        this.linkListener = null;
        this.loginListener = loginListener;
        getTaptap().login(activity, sdkCallback);
    }
}
