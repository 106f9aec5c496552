/*
 * Runs the password-change request off the UI thread. It builds a body with the merchant id and
 * both passwords, then posts it with the device id and the token from AppConfig.lastStatus. It
 * maps a response with rspCode "0000" to result code 4 and every other outcome to 5. On success it
 * also rewrites the saved credentials with the new password.
 */
package com.melvaza.view.user;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.melvaza.util.AppConfig;

import org.json.JSONObject;

/**
 * 修改密码的线程,访问网络用
 *
 */
class PasswordUpdateThread extends Thread {
    private final String oldPassword;
    private final String newPassword;
    final EditPassWordActivity activity;

    PasswordUpdateThread(EditPassWordActivity activity, String oldPassword, String newPassword) {
        this.activity = activity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run(){
        super.run();
        try {
            // The device id is passed to postRequest together with the body and the token.
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);// 获取设备ID
            String deviceId = tm.getDeviceId();
            JSONObject bodyJSON = new JSONObject();
            bodyJSON.put("merchantId", AppConfig.lastStatus.getMerchantId());
            bodyJSON.put("oldPassword", oldPassword);
            bodyJSON.put("newPassword", newPassword);
            /** 初始化一个JSONObject对象当作网络请求POST体的转载容器 */
            JSONObject pager = new JSONObject();


            // The response is stored on the activity so the handler can read rspDesc when the
            // result is 5.
            activity.responseJson = activity.apiClient.postRequest(
                    activity,
                    "/inter/merchant_updateMerchantPassword.action",
                    deviceId, bodyJSON, pager, "MERCHANT0010",AppConfig.lastStatus.getToken());
            // Only an exact "0000" counts as success. A missing rspHeader or rspCode throws and
            // ends up in the catch, which also sends 5.
            if (activity.responseJson.getJSONObject("rspHeader").getString("rspCode").equals("0000")) {
                // The success message is posted before the credentials are saved, so the handler
                // may already be finishing the activity while the save runs.
                activity.sendResult(4);
                String[] credentials = activity.accountStore.loadCredentials(activity);
                // Keeps the first stored value as it was and replaces only the password.
                activity.accountStore.saveCredentials(activity, credentials[0], newPassword);
            } else {
                activity.sendResult(5);
            }
        } catch (Exception e) {
            // Any failure, whether network, JSON or device id, is reported as code 5.
            e.printStackTrace();
            activity.sendResult(5);
        }
    }
}
