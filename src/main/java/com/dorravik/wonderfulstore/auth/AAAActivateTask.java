/*
 * Sends an activation request on a background thread and delivers the parsed reply to a listener.
 * Callers set the address with set3A, may register a listener, then execute with an optional code.
 * doInBackground passes the address, the app's package name and the code to
 * VKPortalProxy.activateAuth. It then parses the '&'-separated reply into an AAAActivateResult,
 * which onPostExecute hands to the listener on the main thread unless the task was cancelled.
 */
package com.dorravik.wonderfulstore.auth;

import android.content.Context;
import android.os.AsyncTask;

import com.dorravik.wonderfulstore.module.StartApplication;
import com.dorravik.wonderfulstore.util.LogUtil;
import com.branenor.helper.VKPortalProxy;

public class AAAActivateTask extends AsyncTask<String, Void, AAAActivateResult> {
	public final static String TAG = "RequestAuthDataTask";

	private String m3A;
	private OnResultListener onResultListener;

	public interface OnResultListener {
		void onResult(AAAActivateResult result);
	}

	/**
	 * Must be called before execute; while the address is null, doInBackground returns null
	 * without sending any request.
	 */
	public void set3A(String _3A) {
		m3A = _3A;
	}

	public AAAActivateTask setOnResultListener(OnResultListener onResultListener) {
		this.onResultListener = onResultListener;
		return this;
	}

	public AAAActivateTask() {
		m3A = null;
	}


	@Override
	protected AAAActivateResult doInBackground(String... strings) {
		if (m3A == null)
			return null;

		String code = "YOUR_ACTIVATION_CODE";
		VKPortalProxy vkPortalProxy = null;
		AAAActivateResult authData = null;
		LogUtil.d(TAG, "aaa domain1=" + m3A);
		LogUtil.d(TAG, "packageName="+StartApplication.getApp().getApplicationContext().getPackageName());
		// Only the first argument is used; with no arguments the built-in default code is sent.
		if (strings != null && strings.length > 0) {
			code = strings[0];
		}
		LogUtil.d(TAG, "aaa code received");
		vkPortalProxy = new VKPortalProxy(StartApplication.getApp().getSharedPreferences("config",
				Context.MODE_PRIVATE));

		String result = vkPortalProxy.activateAuth(m3A, StartApplication.getApp().getApplicationContext().getPackageName(),code);
		LogUtil.d(TAG, "result=" + result);

		// A null or empty reply leaves authData null, so the listener receives null.
		if(result!=null && result.length()>0){
			authData = new AAAActivateResult();
			String[] datas = result.split("&");
			for (int i = 0; i < datas.length; i++) {
				if (isCancelled())
					break;

				// Keys are compared case-sensitively in this order, and each value is the text
				// after a fixed prefix length, e.g. "CODE=0" yields "0". Entries matching no key
				// are skipped, and cancelling the task stops the loop, leaving the result partly
				// filled.
				if (datas[i].regionMatches(false, 0, "CODE", 0, 4)) {
					authData.CODE = datas[i].substring(5);
					LogUtil.d(TAG, "CODE=" + authData.CODE);
				} else if (datas[i].regionMatches(false, 0, "INFO", 0, 4)) {
					authData.INFO = datas[i].substring(5);
					LogUtil.d(TAG, "INFO=" + authData.INFO);
				} else if (datas[i].regionMatches(false, 0, "USERID", 0, 5)) {
					authData.USERID = datas[i].substring(7);
					LogUtil.d(TAG, "USERID=" + authData.USERID);
				} else if (datas[i].regionMatches(false, 0, "ACTIVATETM", 0, 4)) {
					authData.ACTIVATETM = datas[i].substring(11);
					LogUtil.d(TAG, "ACTIVATETM=" + authData.ACTIVATETM);
				}
			}
		}
		return authData;
	}

	@Override
	protected void onPostExecute(AAAActivateResult authData) {
		super.onPostExecute(authData);
		if (isCancelled()) {
			return;
		}

		if (onResultListener != null)
			onResultListener.onResult(authData);
	}

}
