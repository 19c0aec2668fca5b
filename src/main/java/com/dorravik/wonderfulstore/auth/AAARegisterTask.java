/*
 * Registers the user on a background thread and delivers the parsed reply to a listener. After
 * set3A supplies the address, doInBackground takes the code from its first argument or from stored
 * preferences. It passes the address, the code and the package name to VKPortalProxy.registerUser
 * and splits the reply on '&' into an AAARegisterResult. onPostExecute, on the main thread, hands
 * that result, or null, to the listener unless the task was cancelled.
 */
package com.dorravik.wonderfulstore.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dorravik.wonderfulstore.module.StartApplication;
import com.dorravik.wonderfulstore.util.LogUtil;
import com.branenor.helper.VKNetBossUtils;
import com.branenor.helper.VKPortalProxy;

public class AAARegisterTask extends AsyncTask<String, Void, AAARegisterResult> {
	private final static String TAG = "AAARegisterTask";

	private String m3A;
	private OnResultListener onResultListener;

	public interface OnResultListener {
		void onResult(AAARegisterResult result);
	}

	public AAARegisterTask setOnResultListener(OnResultListener onResultListener) {
		this.onResultListener = onResultListener;
		return this;
	}


	/**
	 * Must be set before execute; a null address makes doInBackground return null with no request.
	 */
	public void set3A(String _3A) {
		m3A = _3A;
	}

	public AAARegisterTask() {
		m3A = null;
	}

	@Override
	protected AAARegisterResult doInBackground(String... strings) {
		if (m3A == null)
			return null;

		String code = null;
		VKPortalProxy vkPortalProxy = null;
		AAARegisterResult authData = null;

		LogUtil.d(TAG, "aaa domain1=" + m3A);
		LogUtil.d(TAG, "packageName="+StartApplication.getApp().getApplicationContext().getPackageName());
		// Without an argument, the code is the "uid" entry of the "config" preferences run through
		// VKNetBossUtils.decrypt; a missing entry gives "" before decryption.
		if (strings != null && strings.length > 0) {
			code = strings[0];
		} else {
			SharedPreferences settings = StartApplication.getApp().getSharedPreferences("config",
					Context.MODE_PRIVATE);
			code = settings.getString("uid", "");
			code = VKNetBossUtils.decrypt(code, "YOUR_KEY");

		}
		LogUtil.d(TAG, "code received");
		vkPortalProxy = new VKPortalProxy(StartApplication.getApp().getSharedPreferences("config",
				Context.MODE_PRIVATE));

		// The code comes before the package name here, the reverse of the order AAAActivateTask
		// passes to activateAuth.
		String result = vkPortalProxy.registerUser(m3A, code, StartApplication.getApp().getApplicationContext().getPackageName());
		LogUtil.d(TAG, "result received");

		// A null or empty reply returns null, so the listener gets null.
		if (result != null && result.length() > 0) {
			authData = new AAARegisterResult();

			String[] datas = result.split("&");
			for (int i = 0; i < datas.length; i++) {
				if (isCancelled())
					break;

				// Keys are tested case-sensitively in this order, and each value is the text after
				// the key and '=', e.g. "AREAID=12" gives "12". AUTHTM, TOKEN and EPGSVR entries
				// are recognised but dropped, so those result fields stay null.
				if (datas[i].regionMatches(false, 0, "CODE", 0, 4)) {
					authData.CODE = datas[i].substring(5);
					LogUtil.d(TAG, "CODE=" + authData.CODE);
				} else if (datas[i].regionMatches(false, 0, "INFO", 0, 4)) {
					authData.INFO = datas[i].substring(5);
					LogUtil.d(TAG, "INFO=" + authData.INFO);
				} else if (datas[i].regionMatches(false, 0, "USERID", 0, 5)) {
					authData.USERID = datas[i].substring(7);
					LogUtil.d(TAG, "USERID=" + authData.USERID);
				} else if (datas[i].regionMatches(false, 0, "AUTHTM", 0, 6)) {
					// ignored
				} else if (datas[i].regionMatches(false, 0, "TOKEN", 0, 5)) {
					// ignored
				} else if (datas[i].regionMatches(false, 0, "EPGSVR", 0, 6)) {
					// ignored
				} else if (datas[i].regionMatches(false, 0, "VODGSLBSVR", 0, 10)) {
					authData.VODGSLBSVR = datas[i].substring(11);
					LogUtil.d(TAG, "VODGSLBSVR=" + authData.VODGSLBSVR);
				} else if (datas[i].regionMatches(false, 0, "LIVEGSLBSVR", 0, 11)) {
					authData.LIVEGSLBSVR = datas[i].substring(12);
					LogUtil.d(TAG, "LIVEGSLBSVR=" + authData.LIVEGSLBSVR);
				} else if (datas[i].regionMatches(false, 0, "AREAID", 0, 6)) {
					authData.AREAID = datas[i].substring(7);
					LogUtil.d(TAG, "AREAID=" + authData.AREAID);
				}
			}

		}

		return authData;
	}

	@Override
	protected void onPostExecute(AAARegisterResult authData) {
		super.onPostExecute(authData);
		if (isCancelled()) {
			return;
		}

		if (onResultListener != null)
			onResultListener.onResult(authData);
	}
}
