// Replaces the absent DH framework: an exception that writes its cause to the log.
package com.dh.framework.exception;

public class DHException extends Exception {
    public DHException(Throwable cause) {
        super(cause);
    }

    public void log() {
        android.util.Log.e("DHException", android.util.Log.getStackTraceString(getCause()));
    }
}
