/*
 * Callback for channel-link results: the full response, or a failure message.
 */
package com.dalvadex.login.common.listener;

public interface LinkListener {
    void onSuccess(String response);

    void onFail(String msg);
}
