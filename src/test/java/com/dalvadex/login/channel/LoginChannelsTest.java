/*
 * Robolectric tests that drive the Shanyan and TapTap channel APIs against a local login server.
 * Before each test a fresh server starts, an activity is built, and the manifest meta-data, SIM
 * operator and phone number are injected so the code under test finds them as it would on a
 * device. Results are collected by Heard. Server answers are delivered on the main looper, so
 * tests waiting for them call await; callbacks that arrive at once are read with get.
 */
package com.dalvadex.login.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalvadex.login.channel.shanyan.ShanyanApi;
import com.dalvadex.login.channel.taptap.TapApi;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.login.common.listener.MessageListener;
import com.dalvadex.login.core.LoginManager;

import gameserver.LoginServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginChannelsTest {
    LoginServer server;
    Activity activity;
    final ShanyanApi shanyan = ShanyanApi.getInstance();
    final TapApi tap = TapApi.getInstance();
    private final Heard heard = new Heard();

    @Before
    public void startGame() throws Exception {
        server = new LoginServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putString("DALVADEX_SERVER_URL", server.url());
        metaData.putInt("DALVADEX_APP_ID", 1001);
        // The meta-data goes on the package info that the shadow package manager returns, which is
        // where ServerConfig.getMetaData reads it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        // The init test's expected carrier name and masked number 133****5678 follow from these
        // two values.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46011");
        shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("+8613312345678");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Implements all three listener types, so one instance can be handed to init, login or link. A
     * success is stored as "success " plus the text and a failure as "fail " plus the message,
     * replacing any earlier value. The eight-character "success " prefix is why tests call
     * substring(8) to reach the JSON.
     */
    public static class Heard extends AtomicReference<String> implements MessageListener, LoginListener, LinkListener {
        @Override
        public void onSuccess(int code, String result) {
            set("success " + result);
        }

        @Override
        public void onSuccess(String response) {
            set("success " + response);
        }

        @Override
        public void onLoginSuccess(String response) {
            set("success " + response);
        }

        @Override
        public void onFail(String msg) {
            set("fail " + msg);
        }

        @Override
        public void onLoginFail(String msg) {
            set("fail " + msg);
        }

        /**
         * Polls up to 500 times, 10 ms apart, running queued main-looper tasks on each pass, so it
         * waits about five seconds at most and then returns null.
         */
        public String await() throws InterruptedException {
            for (int i = 0; i < 500 && get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return get();
        }
    }

    @Test
    public void shanyanInitGivesTheNumberToOnSuccessAndToTheGettersInside() {
        // The getters are read inside onSuccess to check that they are already filled when the
        // callback runs.
        shanyan.init(activity, new Heard() {
            @Override
            public void onSuccess(int code, String result) {
                heard.set(result.contains("133****5678") + " " + shanyan.getTelecom() + " " + shanyan.getNumber() + " "
                        + shanyan.getProtocolName().isEmpty() + shanyan.getProtocolUrl().isEmpty());
            }
        });
        assertEquals("true 中国电信 133****5678 falsefalse", heard.get());
    }

    @Test
    public void shanyanLoginGivesTheServersLogin() throws Exception {
        shanyan.init(activity, new Heard());
        shanyan.doLogin(activity, heard);
        assertEquals(0, new JSONObject(heard.await().substring(8)).getInt("code"));
    }

    @Test
    public void shanyanWithoutSimNumberInitAndLoginFail() {
        // With no phone number on the SIM, init fails at once, and login then fails with the token
        // message without reaching the server.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number(null);
        shanyan.init(activity, heard);
        assertEquals("fail ", heard.get().substring(0, 5));
        shanyan.doLogin(activity, heard);
        assertEquals("fail 闪验拉起授权token失败", heard.get());
    }

    private String tapLogin() throws Exception {
        Heard login = new Heard();
        tap.login(activity, login);
        assertEquals("success ", login.await().substring(0, 8));
        return login.get().substring(8);
    }

    @Test
    public void tapInitMarksTheChannelInitialised() {
        tap.init(activity);
        assertTrue(tap.isInit() && tap.isInited() && !tap.sdkVersion().isEmpty());
    }

    @Test
    public void loginsWithServerDownFail() throws Exception {
        shanyan.init(activity, new Heard());
        // Stopping the server after Shanyan init makes both logins' posts fail, and each gets the
        // same network-error message.
        server.stop();
        tap.login(activity, heard);
        assertEquals("fail 网络异常", heard.await());
        Heard shanyanLogin = new Heard();
        shanyan.doLogin(activity, shanyanLogin);
        assertEquals("fail 网络异常", shanyanLogin.await());
    }

    @Test
    public void tapLoginOrLinkCancelledFails() {
        // A finishing activity makes both login and link report "cancelled" at once, so get is
        // read without await.
        activity.finish();
        tap.login(activity, heard);
        Heard link = new Heard();
        tap.link(activity, link);
        assertEquals("fail cancelled, fail cancelled", heard.get() + ", " + link.get());
    }

    @Test
    public void linkedTapUserLogsIntoTheSameAccount() throws Exception {
        String account = new JSONObject(tapLogin()).getString("accountid");
        // Changing ANDROID_ID makes the next TapTap login look like another device, so getting the
        // same accountid shows that the link tied it to the account.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "another device");
        tap.link(activity, heard);
        assertEquals("success ", heard.await().substring(0, 8));
        assertEquals(account, new JSONObject(tapLogin()).getString("accountid"));
    }

    @Test
    public void tapLinkWithStaleTokenFails() throws Exception {
        // The second login gives the same account a new token, so restoring the first login's
        // saved info makes link send an outdated token.
        String first = tapLogin();
        tapLogin();
        LoginManager.getInstance().setLoginInfo(activity, first);
        tap.link(activity, heard);
        assertEquals("fail ", heard.await().substring(0, 5));
    }

    @Test
    public void tapLogoutClearsTheLoginSoLinkSendsNothing() throws Exception {
        tapLogin();
        // After logout the saved login is empty and link calls nothing back, so await times out
        // and returns null.
        tap.logout(activity);
        assertEquals("", LoginManager.getInstance().getLoginInfo(activity));
        tap.link(activity, heard);
        assertNull(heard.await());
    }

    @Test
    public void tapLicenceRefusalIsLogged() {
        tap.check(activity);
        // Looks for a log line on that tag whose second number is nonzero, which the test takes as
        // the refusal's result code.
        assertTrue(ShadowLog.getLogsForTag("DHUnion#taptap").stream().anyMatch(log -> log.msg.matches("onCallback\\(\\d+, [1-9]\\d*, .*")));
    }
}
