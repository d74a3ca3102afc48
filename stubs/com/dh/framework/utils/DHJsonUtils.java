// Replaces the absent DH framework: JSON to objects, handed on to Gson.
package com.dh.framework.utils;

import com.google.gson.Gson;

public class DHJsonUtils {
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return new Gson().fromJson(json, classOfT);
    }
}
