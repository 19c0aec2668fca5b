/*
 * Runs a native registration call and turns its reply into stored state. A successful reply is
 * encrypted with mslaKey into SharedPreferences, both whole under "authString" and key by key, and
 * handed to the caller's initApplicationParameter callback. On failure, the reply's error code
 * decides whether the previous encrypted reply may stand in for it or the preferences are wiped.
 * whether_can_cached later reuses the reply kept in VKConstant.strAAARegisterInfo and the code
 * stored through VKErrorMessageUtil, so it relies on registerUser having run first.
 */
package com.branenor.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.branenor.ukingmodule.ukingjnic;
import com.branenor.util.Utils;
import com.branenor.util.VKConstant;

import java.util.HashMap;

public class VKPortalImple implements VKPortalInterface {

	private String TAG = "VKPortalImple";

	@Override
	public String activateAuth(String usn, String psw, String server) {
		return ukingjnic.getInstance().activateAuth(usn, psw, server);
	}

	@Override
	public String registerUser(String usn, String psw, String server) {
		return ukingjnic.getInstance().registerUser(usn, psw, server);
	}
	
	public interface initApplicationParameter {
		void initApplicationParameters(HashMap<String, String> rltMap);

		void setRegisterState(Boolean state);
	}
	
	/**
	 * Returns true when the reply counts as a success or a stored reply was accepted in its place;
	 * the same value goes to thread.setRegisterState.
	 */
	public boolean registerUser(String server,String usn,String psw,final SharedPreferences sp,int aaa_count_field,int fly_mode_field,int current_network_state_field,initApplicationParameter thread,String mslaKey) {
		boolean isRegisterSuccess =false;
		VKLogger.d(TAG, "********"+usn+"*******"+"====="+server+"-------"+psw+"------"+fly_mode_field);
		long back_time = System.currentTimeMillis();
		String result=ukingjnic.getInstance().registerUser(usn, psw, server);
		VKConstant.strAAARegisterInfo = result;
		VKLogger.d(TAG, "注册3a用时=="+(System.currentTimeMillis()-back_time));
		// String.valueOf turns a null reply into "null" so the log call cannot fail, and the regex
		// masks each TOKEN value up to the next &.
		VKLogger.d(TAG, "注册结果  = " + String.valueOf(result).replaceAll("TOKEN=[^&]*", "TOKEN=***"));
		boolean isSend;
		// A reply counts as success only when it is non-null, has no ERROR_CODE and is longer than
		// 10 chars; a shorter clean reply falls to the failure branches.
		if(result !=null && !result.contains("ERROR_CODE") && result.length()>10){
			String strInfo = VKNetBossUtils.encrypt(result, mslaKey);
			// Clearing comes before the writes so the new authString and per-key entries survive;
			// clearing after them would erase them.
			clearSpRegister(false, sp);
			sp.edit().putString("authString", strInfo).commit();

			saveAndInitRegister(sp,result,thread,mslaKey);
			isSend = true;
			isRegisterSuccess= true;
		}else if (current_network_state_field == 2){
			if (result != null && result.contains("ERROR_CODE")) {
				isSend = VKErrorMessageUtil.saveErrorMsge(result, server);
			} else if(result != null && !result.equals("")) {
				isSend = false;
			} else {
				isSend = true;
			}
			
			String sp_result = VKNetBossUtils.decrypt(sp.getString("authString", ""),mslaKey);
			VKLogger.d(TAG, "更新失败,获取本地存储result="+String.valueOf(sp_result).replaceAll("TOKEN=[^&]*", "TOKEN=***"));
			if(sp_result != null && !sp_result.equals("") && isSend){
				result = sp_result;
				isRegisterSuccess= true;
			}
			if(isRegisterSuccess && isSend){
				VKErrorMessageUtil.setEmptyErrorMsage();
			}
		}else{
			isSend = false;
		}

		// keeps the stored register info unless the final result says otherwise
		boolean keepCache = true;
		// Runs on the final result too; after a fallback it holds the stored text, so a success
		// there keeps the cache.
		// On the state-2 path an error result was already saved once, and isSend holds that answer.
		if (result != null && result.contains("ERROR_CODE") && current_network_state_field != 2) {
			keepCache = VKErrorMessageUtil.saveErrorMsge(result, server);
		} else if(result != null && !result.equals("")){
			keepCache = isSend;
		}
		// false wipes all preferences, the stored reply included. Outside state 2, a short reply
		// without ERROR_CODE gives false, while a null reply leaves the flag true.
		clearSpRegister(keepCache, sp);

		if(isRegisterSuccess){
			VKErrorMessageUtil.setEmptyErrorMsage();
		}
		thread.setRegisterState(isRegisterSuccess);
		return isRegisterSuccess;
	}
	
	private void saveAndInitRegister(SharedPreferences sp,String rslt,initApplicationParameter thread,String mslaKey) {
		HashMap<String,String> map = new HashMap<String,String>();
		// Each &-separated key=value pair is encrypted and stored under its own key and put in the
		// map. Pairs without "=" are skipped, and anything after a second "=" is dropped.
		String item[] =rslt.split("&");
		if(item!=null && item.length > 0){
			for(String onItem : item ){
				String[] eachItem = onItem.split("=");
				if(eachItem != null && eachItem.length > 1){
					if(eachItem[1] == null){
						eachItem[1] = "";
					}
					String value = VKNetBossUtils.encrypt(eachItem[1], mslaKey);
					map.put(eachItem[0], value);
					sp.edit().putString(eachItem[0], value).commit();
				}
			}
		}
		
		thread.initApplicationParameters(map);
	}
	
	private void clearSpRegister (boolean isSend,SharedPreferences sp) {
		// Clears only on false, so callers pass true to keep the stored reply.
		if(!isSend){
			VKLogger.d(TAG, "clear register info--");
			sp.edit().clear().commit();
		}
	}
	
	public boolean whether_can_cached(SharedPreferences sp ,int fly_mode_field,int skip_use_cached_field,initApplicationParameter thread,String mslaKey) {
		boolean cached = false;
		// An error reply allows the cache only for codes 20200, 20300 or 20400, and a missing
		// reply allows it; any other stored reply, such as a success text, gives false.
		if(VKConstant.strAAARegisterInfo != null && VKConstant.strAAARegisterInfo.contains("ERROR_CODE")){
			cached = VKErrorMessageUtil.checkErrorMsge(VKErrorMessageUtil.getErrorCode());
		}else if(TextUtils.isEmpty(VKConstant.strAAARegisterInfo)){
			cached = true;
		}
		
		if(cached){
			String displayInfo = VKNetBossUtils.decrypt(sp.getString("authString",""),mslaKey);
			Utils.log("註冊失败,获取本地存储result="+String.valueOf(displayInfo).replaceAll("TOKEN=[^&]*", "TOKEN=***"));
			// An empty decrypted authString leaves nothing to fall back on, so the answer turns
			// false; otherwise the stored reply replaces the one in VKConstant.
			if(!TextUtils.isEmpty(displayInfo))
			{
				VKConstant.strAAARegisterInfo =displayInfo;
			}else{
				cached = false;
			}
		}

		if(cached){
			Utils.log("可以用AAA緩存");
			VKErrorMessageUtil.setEmptyErrorMsage();
		}else{
			Utils.log("不能用AAA緩存");
		}
		thread.setRegisterState(cached);
		return cached;
	}
}
