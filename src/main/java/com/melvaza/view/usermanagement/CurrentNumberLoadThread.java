/*
 * Fetches one page of current members off the UI thread. It posts the merchant id from
 * AppConfig.lastStatus.getId() and a pager holding the activity's pageNo, together with the device
 * id and token. It stores the reply in responseJson, then sends code 4 when rspCode is "0000" and
 * code 5 otherwise.
 */
package com.melvaza.view.usermanagement;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.melvaza.util.AppConfig;

import org.json.JSONObject;

/**
 * 加载用户的数据的线程,访问网络用.<br>
 *
 */
class CurrentNumberLoadThread extends Thread {
    final CurrentNumberActivity activity;

    CurrentNumberLoadThread(CurrentNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(){
        super.run();
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);// 获取设备ID
            String deviceId = tm.getDeviceId();
            /** 初始化一个JSONObject对象当作网络请求POST体 */
            JSONObject bodyJSON = new JSONObject();
            // The merchant id comes from getId() on the stored status.
            bodyJSON.put("merchantId", AppConfig.lastStatus.getId());
            /** 初始化一个JSONObject对象当作网络请求POST体的转载容器 */
            JSONObject pager = new JSONObject();
            // Reads pageNo when the thread runs. For example, after two successful loads it is 3;
            // after a pull-down reset it is 1.
            pager.put("pageno", activity.pageNo);

            // The reply is stored before any result code is sent, so the handler sees it when it
            // runs.
            activity.responseJson = activity.apiClient.postRequest(
                    activity,
                    "/inter/merchant_getCurrentMember.action",
                    deviceId, bodyJSON, pager,
                    "MERCHANT0005",
                    AppConfig.lastStatus.getToken()
            );
            JSONObject rspHeader = activity.responseJson
                    .getJSONObject("rspHeader");
            if (rspHeader == null) {
                activity.sendResult(5);
                activity.progressDialog.dismiss();
            } else {
                // On success the dialog is left open for the handler to dismiss after the rows are
                // shown.
                if (rspHeader.getString("rspCode").equals("0000")) {
                    activity.sendResult(4);
                } else {
                    // On failure the dialog is dismissed here as well as in the handler's finally
                    // block.
                    activity.sendResult(5);
                    activity.progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed request or a missing rspHeader, is reported as
            // code 5.
            activity.sendResult(5);
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }

    }
}
