/*
 * Thin gate over android.util.Log: each method writes only when BuildConfig.isDebug is true and
 * LOG_LEVEL is greater than that method's level number.
 */
package com.branenor.helper;

import android.util.Log;

import com.dorravik.wonderfulstore.BuildConfig;

public class VKLogger {

	public static int VERBOSE;
	public static int DEBUG;
	public static int INFO;
	public static int WARN;
	public static int ERROR;
	
	public static int LOG_LEVEL;
	
	static{
		VERBOSE = 5;
		DEBUG = 4;
		INFO = 3;
		WARN = 2;
		ERROR = 1;

		// At 6 every level passes; at 3, for example, only w (2) and e (1) would print.
		LOG_LEVEL = 6;
	}
	
	public static void v(String tag, String msg){
		
		if(LOG_LEVEL > VERBOSE && BuildConfig.isDebug){
			Log.v(tag, msg);
		}
	}
	
	public static void d(String tag, String msg){
		if(LOG_LEVEL > DEBUG && BuildConfig.isDebug){
			Log.d(tag, msg);
		}
	}
	
	public static void i(String tag, String msg){
		if(LOG_LEVEL > INFO && BuildConfig.isDebug){
			Log.i(tag, msg);
		}
	}
	
	public static void w(String tag, String msg){
		if(LOG_LEVEL > WARN && BuildConfig.isDebug){
			Log.w(tag, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if(LOG_LEVEL > ERROR && BuildConfig.isDebug){
			Log.e(tag, msg);
		}
	}
}
