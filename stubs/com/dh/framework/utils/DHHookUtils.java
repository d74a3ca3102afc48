// Replaces the absent DH framework: one instance per class name, null when it can't be made.
package com.dh.framework.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DHHookUtils {
    private static final Map<String, Object> singletons = new ConcurrentHashMap<>();

    public static Object getClassSingleton(String className) {
        return singletons.computeIfAbsent(className, name -> {
            try {
                return Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                return null;
            }
        });
    }
}
