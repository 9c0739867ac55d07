/*
 * Adds success handling to the base handler for responses that carry a "msg" field. The context
 * constructor shows a loading dialog immediately, with a default text when startDialogMsg is
 * blank, so the handler should be built just before its request starts. On success the dialog
 * closes and stopRefresh runs. JsonUtil.isSuccess then decides the path: a good response goes to
 * the subclass's onDataSuccess and its msg is toasted unless it begins with one of two routine
 * success phrases. A failed response has its message toasted, and if msg is the not-logged-in
 * text, LoginActivity is opened.
 */
package com.calrenor.driver.listener;

import android.content.Context;
import android.content.Intent;

import com.calrenor.driver.start.LoginActivity;
import com.calrenor.driver.util.DialogUtil;
import com.calrenor.driver.util.JsonUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.StringUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class JoyskimJsonHttpResponseHandler extends BaseJsonHttpResponseHandler {

    public JoyskimJsonHttpResponseHandler() {
    }

    public JoyskimJsonHttpResponseHandler(Context context, String startDialogMsg) {
        super(context);

        // A null context skips the dialog, just as the failure path then skips its toast.
        if (context != null)
            DialogUtil.showLoadingDialog(
                    context,
                    StringUtil.isBlank(startDialogMsg) ? "正在请求，请稍等！" : startDialogMsg);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (context != null) {

            DialogUtil.cancleLoadingDialog();
        }
        try {
            stopRefresh();

            if (JsonUtil.isSuccess(response)) {
                onDataSuccess(statusCode, headers, response);
                // org.json's getString throws when "msg" is absent; the catch below then swallows
                // it, after onDataSuccess has already run.
                if (response.getString("msg") != null
                        && !response.getString("msg").startsWith("操作成功")
                        && !response.getString("msg").startsWith("获取成功"))
                    PrintUtil.toast(context, response.getString("msg"));
            } else {
                JsonUtil.toastWrongMsg(context, response);
                // Only an exact match on the not-logged-in text opens the login screen; other
                // errors end with the toastWrongMsg message.
                if (response.getString("msg") != null && response.getString("msg").equals("未登录")) {
                    PrintUtil.toast(context, "请重新登录");
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside onDataSuccess, is only printed, and no
            // failure callback follows.
            e.printStackTrace();
        }
    }

    @Override
    public void stopRefresh() {
    }

    public abstract void onDataSuccess(int statusCode, Header[] headers, JSONObject response);
}
