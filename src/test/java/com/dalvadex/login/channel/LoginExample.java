/*
 * Runs the whole flow once and prints each step: Shanyan init and login, then TapTap init, login
 * and link, then the licence check with its log sent to standard output, and finally logout. It
 * extends the test class to reuse that class's server, activity and meta-data setup.
 */
package com.dalvadex.login.channel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** A game signing in through both channels. Run: mvn -q test -Dtest=LoginExample#run */
public class LoginExample extends LoginChannelsTest {
    @Test
    public void run() throws Exception {
        Heard heard = new Heard();
        shanyan.init(activity, heard);
        System.out.println("Shanyan init: " + heard.get() + "\nShown: " + shanyan.getTelecom() + " " + shanyan.getNumber());
        shanyan.doLogin(activity, heard = new Heard());
        System.out.println("Shanyan login: " + heard.await());
        tap.init(activity);
        tap.login(activity, heard = new Heard());
        System.out.println("TapTap init: " + tap.isInit() + " " + tap.sdkVersion() + "\nTapTap login: " + heard.await());
        tap.link(activity, heard = new Heard());
        System.out.println("TapTap link: " + heard.await());
        ShadowLog.stream = System.out;
        tap.check(activity);
        tap.logout(activity);
    }
}
