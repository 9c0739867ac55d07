/*
 * Base JSON response handler for async HTTP calls, giving its three failure callbacks the same
 * handling. Each one closes the shared loading dialog, calls the stopRefresh hook, and toasts a
 * network error string when a context was supplied. With the no-argument constructor the context
 * stays null, so a failure only closes the dialog. stopRefresh does nothing here, and subclasses
 * may override it.
 */
package com.calrenor.driver.listener;

import android.content.Context;

import com.calrenor.driver.R;
import com.calrenor.driver.util.DialogUtil;
import com.calrenor.driver.util.PrintUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseJsonHttpResponseHandler extends JsonHttpResponseHandler {

	protected Context context;

	public BaseJsonHttpResponseHandler() {
	}

	public BaseJsonHttpResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// The dialog is closed even without a context, because cancleLoadingDialog takes no
		// context.
		DialogUtil.cancleLoadingDialog();
		stopRefresh();
		if (context != null) {

			PrintUtil.toast(context, context.getString(R.string.netErrorWaitAMoment));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		DialogUtil.cancleLoadingDialog();
		stopRefresh();
		if (context != null) {

			PrintUtil.toast(context, context.getString(R.string.netErrorWaitAMoment));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		DialogUtil.cancleLoadingDialog();
		stopRefresh();
		if (context != null) {

			PrintUtil.toast(context, context.getString(R.string.netErrorWaitAMoment));
		}
	}

	/**
	 * Hook run on every failure (and, in the subclass, on success); empty by default.
	 */
	public void stopRefresh() {

	}
}
