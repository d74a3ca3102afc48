// Replaces the absent DH framework: an HTTP answer, with a progress dialog when asked.
package com.dh.framework.callback;

import android.app.Activity;
import android.app.ProgressDialog;

public class DHHttpCallBack<T> {
    private final ProgressDialog dialog;

    public DHHttpCallBack(Activity activity) {
        this(activity, false);
    }

    public DHHttpCallBack(Activity activity, boolean showLoading) {
        dialog = showLoading ? new ProgressDialog(activity) : null;
    }

    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void onSuccess(T t) {
        dismiss();
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
