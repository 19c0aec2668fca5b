/*
 * Reads the current time from the Date header of an HTTP response, formats it as "yyyy-MM-dd
 * HH:mm:ss", and checks whether two such strings lie at least 24 hours apart. getWebsiteDatetime
 * stores the text in SharedPreferences from a new thread, while getWebTime and getBeiJingTime
 * return it to the caller. Only getBeiJingTime sets timeouts and a fixed GMT+08 zone; the other
 * two format in the device's default zone.
 */
package com.branenor.util;

import android.content.SharedPreferences;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

	public static void getWebsiteDatetime(final String webUrl,
			final String cacheDataSp, final SharedPreferences sp) {
		// Each call starts its own thread, and the result reaches the caller only through the
		// cacheDataSp key.
		new Thread() {
			@Override
			public void run() {
				try {
					if (null != webUrl) {
						URL url = new URL(webUrl);
						URLConnection uc = url.openConnection();
						uc.connect();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						// getDate() yields 0 when the response carries no Date header, so the
						// epoch instant is stored.
						sp.edit()
								.putString(cacheDataSp,
										sdf.format(new Date(uc.getDate())))
								.commit();
					} else {
						// SharedPreferences treats putting null as removing the key.
						sp.edit().putString(cacheDataSp, null).commit();
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static String getWebTime(String websiteUrl) {
		try {
			URL url = new URL(websiteUrl);
			URLConnection uc = url.openConnection();
			uc.connect();
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String webtime = simpledateformat.format(new Date(uc.getDate()));
			return webtime;
		} catch (MalformedURLException e) {
			Utils.log("抛异常MalformedURLException");
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			Utils.log("抛异常IOException");
			e.printStackTrace();
			return null;
		}
		
	}

	public static void setBJCacheTime(SharedPreferences sp, String bjTime) {
		sp.edit().putString(Constant.NEW_REGISTER_CACHE_TIME, bjTime).commit();
	}

	/**
	 * DEFAULT_STR is a compile-time constant, so using it before its declaration still gives the
	 * pattern. This one SimpleDateFormat instance is shared by all callers.
	 */
	public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat(
			TimeUtils.DEFAULT_STR, Locale.getDefault());
	public static final String DEFAULT_STR = "yyyy-MM-dd HH:mm:ss";

	public static String getBeiJingTime(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// 连接和读取使用同一个超时时间
			int connectTimeOut = 15000;
			// The same value is used for connect and read: 10 s for baiduUrl and 15 s for any
			// other site.
			if(url.equals(Constant.baiduUrl)){
				connectTimeOut = 10000;
			}
			
			conn.setConnectTimeout(connectTimeOut);
			conn.setReadTimeout(connectTimeOut);
			conn.connect();
			long epoch = conn.getDate();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			TimeZone t = TimeZone.getTimeZone("GMT+08");   
			sdf.setTimeZone(t);   
			return sdf.format(new Date(epoch));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * Both strings are parsed in the default zone. Times 86,400,000 ms apart give 24.0 and true,
	 * 23.5 h apart gives false, and an older newTime or an unparsable string gives false.
	 */
	public static boolean isThan24Hours(String oldTime, String newTime) {
		long oTime = 0;
		long nTime = 0;
		long time = 0;
		double res = 0.0;
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
			Date begin = dfs.parse(newTime);
			Date end = dfs.parse(oldTime);
			oTime = end.getTime();
			nTime = begin.getTime();
			time = nTime - oTime;
			res = (double) (time * 1.0 / (60 * 60 * 1000));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return res >= 24.0;
	}

}
