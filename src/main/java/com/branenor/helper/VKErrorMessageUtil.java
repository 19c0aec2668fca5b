/*
 * Parses error replies whose first space-separated token is key=number and whose second is a
 * message, and records the code and message in the shared VKErrorMessage instance. Known codes are
 * sorted into a yes/no answer for the caller, and some are also reported through
 * VKUmengCollection. There are two tables. The one used by saveErrorMsge answers true for 20200,
 * 20300, 20400 and unknown codes. The one used by saveMianErrorMsge answers false for every listed
 * code and true only for unknown ones. checkErrorMsge(int) later reads a stored code to decide
 * whether a cached registration may be used.
 */
package com.branenor.helper;

import com.branenor.util.Utils;
import com.branenor.util.VKUmengCollection;

public class VKErrorMessageUtil {

	/**
	 * The shared instance is cleared before the new code and message are set.
	 */
	public static void setMessageInfo(int error_code,String error_msg){
		VKErrorMessage instace=VKErrorMessage.getInstace();
		instace.clearMessage();
		instace.setMessage(error_code, error_msg);
	}
	
	public static void setMessageInfo(int error_code){
		VKErrorMessage instace=VKErrorMessage.getInstace();
		instace.clearMessage();
		instace.setErrorCode(error_code);
	}
	
	public static int getErrorCode() {
		VKErrorMessage instace=VKErrorMessage.getInstace();
		return instace.getErrorCode();
	}
	
	public static String getErrorMsage() {
		VKErrorMessage instace=VKErrorMessage.getInstace();
		return instace.getErrorMsg();
	}
	
	public static void setEmptyErrorMsage() {
		VKErrorMessage instace=VKErrorMessage.getInstace();
		instace.clearMessage();
	}
	
	/**
	 * AAA注册失败，检查错误码，并保存错误码和错误信息
	 * @param result
	 * @return 错误码是否需要其他机制来影响正常的启动流程
	 */
	public static boolean saveErrorMsge(String result,String login_field) {
		// Example: "ERROR_CODE=20300 Fail" splits on spaces into the code token and "Fail", and
		// the code token splits on "=" to give 20300. Without "=" the code stays 0, and a
		// non-numeric value makes Integer.valueOf throw NumberFormatException. Only the second
		// token is kept as the message, so any later words are dropped.
		String error_info[] =result.split(" ");
		int error_code = 0;
		String error_msg = "unkown";
		if(error_info != null && error_info.length > 0){
			String[] item = error_info[0].split("=");
			if(item != null && item.length > 1){
				if(item[1] == null){
					item[1] = "";
				}
				error_code = Integer.valueOf(item[1]);
			}
			if(error_info.length >= 2){
				if(error_info[1] != null){
					error_msg = error_info[1];
				}
			}
		}
		VKLogger.d("ErrorMessageUtil", "error code = " + error_code);
		VKLogger.d("ErrorMessageUtil", "error msg = " + error_msg);
		// Unlike the main variant, the code and message are stored for every code before it is
		// classified.
		VKErrorMessageUtil.setMessageInfo(error_code, error_msg);
		return checkErrorMsge(error_code,login_field);
	}
	
	/**
	 * 主AAA注册失败，检查错误码，错误码已知时保存错误码和错误信息
	 * @param result
	 * @return 错误码是否不在已知列表中
	 */
	public static boolean saveMianErrorMsge(String result,String login_field) {
		String error_info[] =result.split(" ");
		int error_code = 0;
		String error_msg = "unkown";
		if(error_info != null && error_info.length > 0){
			String[] item = error_info[0].split("=");
			if(item != null && item.length > 1){
				if(item[1] == null){
					item[1] = "";
				}
				error_code = Integer.valueOf(item[1]);
			}
			if(error_info.length >= 2){
				if(error_info[1] != null){
					error_msg = error_info[1];
				}
			}
		}
		// The message is stored only for codes the main table lists (answer false); unknown codes
		// leave the earlier stored message untouched.
		boolean isSend = checkMainErrorMsge(error_code,login_field);
		if(!isSend){
			VKErrorMessageUtil.setMessageInfo(error_code, error_msg);
		}
		Utils.log("saveMainErrorMsge error code = " + error_code);
		Utils.log("saveMainErrorMsge error msg = " + error_msg);
		return isSend;
	}
	
	/**
	 * true means the code is not in the table; a code of 0 from an unparsed reply also falls to
	 * default and gives true.
	 */
	private static boolean checkMainErrorMsge(int error_code,String login_field) {
		boolean isSend = true;
		switch (error_code) {
		case 20000:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA1);
			isSend = false;
			break;
		case 20300:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA5);
			isSend = false;
			break;
		case 20200:
		case 20400:
			isSend = false;
			break;
		case 20500:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA7);
			isSend = false;
			break;
		case 21900:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_ED2);
			isSend = false;
			break;
		case 21800:
		case 22000:
			isSend = false;
			break;
		case 23000:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA8);
			isSend = false;
			break;
		case 24000:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA9);
			isSend = false;
			break;
		default:
			break;
		}
		return isSend;
	}
	
	/**
	 * 检查AAA失败错误码，主AAA注册失败，根据错误码决定是否执行检查本地缓存机制
	 * @param error_code
	 * @return 是否需要检查本地缓存机制
	 */
	public static boolean checkErrorMsge(int error_code) {
		// Only 20200, 20300 and 20400 allow the cached registration; whether_can_cached passes in
		// the code stored by the last setMessageInfo call.
		boolean notExist = false;
		if(error_code == 20200 || error_code == 20300
				|| error_code == 20400){
			notExist = true;
		}
		Utils.log("主AAA注册失败，检查错误码是否可以用缓存，checkErrorMsge="+error_code+"notExist="+notExist);
		return notExist;
	}
	
	/**
	 * Same cases as checkMainErrorMsge except 20200, 20300 and 20400, which return true here so
	 * the caller keeps its stored reply; 20300 is still reported before returning.
	 */
	private static boolean checkErrorMsge(int error_code,String login_field) {
		boolean isSend = true;
		switch (error_code) {
		case 20000:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA1);
			isSend = false;
			break;
		case 20300:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA5);
			isSend = true;
			break;
		case 20200:
		case 20400:
			isSend = true;
			break;
		case 20500:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA7);
			isSend = false;
			break;
		case 21900:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_ED2);
			isSend = false;
			break;
		case 21800:
		case 22000:
			isSend = false;
			break;
		case 23000:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA8);
			isSend = false;
			break;
		case 24000:
			VKUmengCollection.CollectionErrInfoMsg(null, login_field, VKUmengCollection.ErrorKeyCode.ERCODE_EA9);
			isSend = false;
			break;
		default:
			break;
		}
		return isSend;
	}

}
