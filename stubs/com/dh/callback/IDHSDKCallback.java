// Replaces the absent DH framework: a channel SDK's answer.
package com.dh.callback;

public interface IDHSDKCallback {
    void onDALVADEXResult(int requestId, int resultCode, String response);
}
