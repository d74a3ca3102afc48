// Replaces the absent DH framework: a form-encoded HTTP POST off the main thread, answered on it.
package com.dh.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dh.framework.callback.DHHttpCallBack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

public class DHHttpUtils {
    public static void post(Context context, String url, Map<String, Object> params, DHHttpCallBack<String> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.getOutputStream().write(params.entrySet().stream().map(e -> e.getKey() + "="
                        + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8)).collect(Collectors.joining("&")).getBytes());
                String text = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                main.post(() -> callBack.onSuccess(text));
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(e, -1, e.getMessage()));
            }
        }).start();
    }
}
