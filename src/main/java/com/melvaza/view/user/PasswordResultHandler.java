/*
 * Turns the result codes posted by PasswordUpdateThread into UI feedback on the activity. Code 4
 * shows a success toast, hides the keyboard and closes the screen. Code 5 shows the server's
 * rspDesc text from activity.responseJson followed by "!". The finally block dismisses the
 * progress dialog for every message, even when building a toast throws.
 */
package com.melvaza.view.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 根据修改密码的结果更新界面：成功时提示并关闭此界面，失败时弹出服务器返回的错误信息
 *
 */
@SuppressLint("HandlerLeak")
class PasswordResultHandler extends Handler {
    final EditPassWordActivity activity;

    PasswordResultHandler(EditPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // Code 4 is sent only after the server answered with rspCode "0000".
                case 4:
                    Toast.makeText(activity, "密码修改成功！", Toast.LENGTH_SHORT)
                            .show();
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                                    .getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.finish();
                    break;

                // If responseJson is null or has no rspHeader, the lookup throws. The catch prints
                // the error, no toast appears, and the finally block still closes the dialog.
                case 5:
                    Toast.makeText(
                            activity,
                            activity.responseJson.getJSONObject("rspHeader")
                                    .getString("rspDesc")
                                    + "!", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    activity.progressDialog.dismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every branch and after any exception, so the dialog never stays open once
            // a result arrives.
            activity.progressDialog.dismiss();
        }
    }
}
