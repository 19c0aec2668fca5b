/*
 * Adapts PlayerJniInterface calls to the ukingjnic singleton. Each method forwards its arguments
 * to one bridge call and turns the returned status string into a boolean or a 1/-1 code. The
 * listener handed to the constructor reaches the singleton only when onInit runs. A reply counts
 * as success when it contains "CODE=0" anywhere; null or any other text counts as failure.
 */
package com.branenor.moudle;

import com.dorravik.wonderfulstore.util.LogUtil;
import com.branenor.ukingmodule.ukingjnic;

public class PlayerJniImple implements PlayerJniInterface {

	private ukingjnic.onStateChangeLisenser mLisener;

	public PlayerJniImple(ukingjnic.onStateChangeLisenser lisener) {
		this.mLisener = lisener;
	}

	@Override
	public int onInit(int param1, int param2) {
		ukingjnic.getInstance().setonStateChangeLisenser(mLisener);
		// Reports 1 without checking anything, so callers cannot detect a failed registration.
		return 1;
	}

	@Override
	public boolean hasAuth(int param1, String param2, String param3,
			String param4) {
		String platform = ukingjnic.getInstance().playCodeAuthentication(
				param1, param3);
		// This is a substring test, so a reply such as "RESULT:CODE=0;" also passes.
		if (platform != null && platform.contains("CODE=0")) {
			return true;
		}
		return false;
	}

	@Override
	public String registerUser(String param1, String param2, String param3,
			String param4, String param5) {
		// The bridge reply is passed back unchanged, with no CODE=0 check.
		String param = ukingjnic.getInstance()
				.registerUser(param1, param2, param3);
		return param;
	}

	@Override
	public int onDoWork(int param1, String param2) {
		String result = ukingjnic.getInstance()
				.startDownload(param1, param2);
		LogUtil.i("PlayerJniImple","onDoWork startDownload result="+result);
		if (result != null && result.contains("CODE=0")) {
			return 1;
		}
		return -1;
	}

	@Override
	public int onDestroy(int param1) {
		
		String result = ukingjnic.getInstance()
				.stopDownload(param1);
		if (result != null && result.contains("CODE=0")) {
			return 1;
		}
		return -1;
	}

	@Override
	public int onDestoryDlownloadModul(int param1) {
		
		String result = ukingjnic.getInstance()
				.destroyDlownloadModul(param1);
		if (result != null && result.contains("CODE=0")) {
			return 1;
		}
		return -1;
	}

	@Override
	public int initDownloadModul(int param1, int param2) {
		
		String result = ukingjnic.getInstance()
				.initDownloadModul(param1, param2);
		LogUtil.i("PlayerJniImple","initDownloadModul initDownloadModul result="+result);
		if (result != null && result.contains("CODE=0")) {
			return 1;
		}
		return -1;
	}
	
	
}
