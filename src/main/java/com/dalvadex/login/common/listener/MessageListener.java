/*
 * Callback receiving a code and result on success, or a failure response.
 */
package com.dalvadex.login.common.listener;

public interface MessageListener {
    void onSuccess(int code, String result);

    void onFail(String response);
}
