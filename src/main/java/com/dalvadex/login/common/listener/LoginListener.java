/*
 * Callback receiving a login's response on success, or a failure message.
 */
package com.dalvadex.login.common.listener;

public interface LoginListener {
    void onLoginSuccess(String response);

    void onLoginFail(String msg);
}
