/*
 * Wraps android.util.Log so that a message is written only when the build's isDebug flag is set
 * and LOG_LEVEL is greater than the level constant of the method called.
 */
package com.dorravik.wonderfulstore.util;

import android.util.Log;

import com.dorravik.wonderfulstore.BuildConfig;

 public class LogUtil {
    /**
     * Lower LOG_LEVEL to silence lower-priority output. At 6 all five methods log, at 3 only w
     * (3>2) and e (3>1) do, and at 1 or below nothing does. These fields are public and mutable,
     * so the threshold can change at runtime.
     */
    public static int LOG_LEVEL = 6;
    public static int VERBOSE = 5;
    public static int DEBUG = 4;
    public static int INFO = 3;
    public static int WARN = 2;
    public static int ERROR = 1;

    public static void v(String tag, String msg){
        if(LOG_LEVEL>VERBOSE){
            if(BuildConfig.isDebug){
            	Log.v(tag, msg);
            }
        }
    }
    public static void d(String tag, String msg){
        if(LOG_LEVEL>DEBUG){
        	if(BuildConfig.isDebug){
        		Log.d(tag, msg);
        	}
        }
    }
    public static void i(String tag, String msg){
        if(LOG_LEVEL>INFO){
            if(BuildConfig.isDebug){
                Log.i(tag, msg);
            }
        }
    }
    public static void w(String tag, String msg){
        if(LOG_LEVEL>WARN){
        	if(BuildConfig.isDebug){
        		Log.w(tag, msg);
        	}
        }
    }
    public static void e(String tag, String msg){
        if(LOG_LEVEL>ERROR){
        	if(BuildConfig.isDebug){
        		Log.e(tag, msg);
        	}
        }
    }
}
