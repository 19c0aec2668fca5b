/*
 * Parses hosts and addresses out of URL strings, and stores or reads a single "ip" string in the
 * private "kbSharedPreferences" file.
 */
package com.branenor.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static String subStringIp(String url) {
		String pattern = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(url);
		if (m.find()) {
			return m.group();
		}
		return "";
	}

	public static String subString(String url) {
		int start = url.indexOf("//");
		int end = url.lastIndexOf(":");
		if (end < start) {// 没有端口时最后的冒号属于协议头，域名到下一个'/'为止
			end = url.indexOf("/", start + 2);
		}
		if (start != -1 && end != -1) {
			return url.substring(start + 2, end);
		}
		return "";
	}

	public static String subStringApi(String url) {
		try {
			// Drops the query, then keeps the text from the first "api", so "h/v1/api/x?y=1"
			// becomes "api/x"; a null url is caught and returned as null.
			if (url.indexOf("?") != -1) {
				url = url.substring(0, url.indexOf("?"));
			}
			if (url.indexOf("api") != -1) {
				url = url.substring(url.indexOf("api"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	public static void setIp(Context ctx, String ip) {
		SharedPreferences preferences = ctx.getSharedPreferences(
				"kbSharedPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("ip", ip);
		editor.commit();
	}

	public static String getIp(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(
				"kbSharedPreferences", Context.MODE_PRIVATE);
		return preferences.getString("ip", "");
	}

}
