// Stand-in for the Shanyan one-click sign-in SDK: init reads the SIM, login's token holds the number.
package com.dh.platform.channel.shanyan;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.platform.IDHPlatform;

public class DHPlatform2shanyan implements IDHPlatform {
    private String number;

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        String line = String.valueOf(telephony.getLine1Number()).replaceAll("\\D", "");
        number = line.length() < 11 ? null : line.substring(line.length() - 11);
        if (number == null) {
            callback.onDALVADEXResult(0, 1, "{\"code\":1,\"msg\":\"no number on the SIM\"}");
            return;
        }
        String op = String.valueOf(telephony.getSimOperator());
        String telecom = op.matches("4600[02478]") ? "CMCC" : op.matches("4600[35]|46011") ? "CTCC" : op.matches("4600[169]") ? "CUCC" : "";
        callback.onDALVADEXResult(0, 0, String.format("{\"code\":0,\"result\":{\"telecom\":\"%s\",\"number\":\"%s****%s\","
                + "\"protocolName\":\"%1$s terms\",\"protocolUrl\":\"https://terms.example.com/%1$s\"}}", telecom, number.substring(0, 3), number.substring(7)));
    }

    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        callback.onDALVADEXResult(1, number == null ? 1 : 0, "shanyan:" + number);
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
    }

    @Override
    public void execExtended(Activity activity, String extendedJson, IDHSDKCallback callback) {
    }

    @Override
    public String sdkVersion() {
        return "shanyan-standin-1.0";
    }
}
