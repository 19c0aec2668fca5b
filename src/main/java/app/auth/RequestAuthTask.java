/*
 * Requests authorization data from the portal in the background and delivers an AuthData to a
 * listener on the main thread. After setDomain and setListener, the caller executes the task with
 * a code and two further values, which the logs label mac and mac1. doInBackground sends these
 * with the package name to PortalProxy.queryWithPayload. It parses the KEY=VALUE reply into
 * AuthData and hands the token to the application through setChannel.
 */
package app.auth;

import android.os.AsyncTask;
import android.util.Log;

import app.codec.PortalProxy;
import app.device.AppIdentity;
import app.resources.Flags;
import app.store.main.util.AppLogger;

import com.dorravik.wonderfulstore.module.StartApplication;

import java.util.Arrays;

public class RequestAuthTask extends AsyncTask<String, Void, AuthData> {
    private OnAuthResultListener listener;
    private String domain = null;

    public interface OnAuthResultListener {
        void onAuthResult(AuthData authData);
    }

    public void setDomain(String str) {
        this.domain = str;
    }

    public RequestAuthTask setListener(OnAuthResultListener onAuthResultListener) {
        this.listener = onAuthResultListener;
        return this;
    }

    @Override
    protected AuthData doInBackground(String... strArr) {
        // Without a domain no request is sent and the listener receives null.
        if (this.domain == null) {
            return null;
        }
        AppLogger.log("RequestAuthDataTask", "aaa domain1=" + this.domain);
        AppLogger.log("RequestAuthDataTask", "packageName=" + AppIdentity.resolvePackageName(StartApplication.getInstance()));
        Log.e("RequestAuthDataTask", Arrays.toString(strArr));
        String str2 = "";
        String str3 = "";
        String str4 = "";
        // The arguments are read only when at least three are given; with fewer, the code and both
        // mac values are sent as empty strings.
        if (!(strArr == null || strArr.length <= 2)) {
            str3 = strArr[0];
            str2 = strArr[1];
            str4 = strArr[2];
        }
        AppLogger.log("RequestAuthDataTask", "aaa code=" + str3 + " mac:" + str2 + " mac1:" + str4 + " token:***");
        // The host is fixed, and Flags.disabled is false, so the last argument is 0.
        String query = new PortalProxy(AppIdentity.getPrefs(StartApplication.getInstance())).queryWithPayload(this.domain, "portal.example", AppIdentity.resolvePackageName(StartApplication.getInstance()), str3, str2, str4, "", 0, Flags.disabled.booleanValue() ? 1 : 0);
        AppLogger.log("RequestAuthDataTask", "result=" + query);
        // A null or empty reply yields a synthetic AuthData with code 500 and "Unknown Error", so
        // the listener gets an object rather than null.
        if (query == null || query.length() <= 0) {
            AuthData authData = new AuthData();
            authData.code = "500";
            authData.info = "Unknown Error";
            return authData;
        }
        AuthData authData2 = new AuthData();
        // the response is a list of KEY=VALUE entries joined by '&'
        for (String str5 : query.split("&")) {
            // Cancelling mid-parse stops the loop; onPostExecute then withholds the partly filled
            // result.
            if (isCancelled()) {
                break;
            }
            // Keys are matched as case-sensitive prefixes, and the first matching branch wins.
            // Each substring offset skips the key and its '=', e.g. REMAINVALIDDAYS=30 gives
            // substring(16) = 30.
            if (str5.regionMatches(false, 0, "CODE", 0, 4)) {
                authData2.code = str5.substring(5);
                AppLogger.log("RequestAuthDataTask", "CODE=" + authData2.code);
            } else if (str5.regionMatches(false, 0, "INFO", 0, 4)) {
                authData2.info = str5.substring(5);
                AppLogger.log("RequestAuthDataTask", "INFO=" + authData2.info);
            } else if (str5.regionMatches(false, 0, "USERID", 0, 5)) {
                authData2.userId = str5.substring(7);
                AppLogger.log("RequestAuthDataTask", "USERID=" + authData2.userId);
            } else if (str5.regionMatches(false, 0, "ACTIVATETM", 0, 4)) {
                // 11 is the length of ACTIVATETM plus the '='.
                authData2.activateTime = str5.substring(11);
                AppLogger.log("RequestAuthDataTask", "ACTIVATETM=" + authData2.activateTime);
            } else if (str5.regionMatches(false, 0, "TRIALUSAGECODE", 0, 14)) {
                authData2.trialUsageCode = str5.substring(15);
                AppLogger.log("RequestAuthDataTask", "TRIALUSAGECODE=" + authData2.trialUsageCode);
            } else if (str5.regionMatches(false, 0, "FORMALUSAGECODE", 0, 15)) {
                authData2.formalUsageCode = str5.substring(16);
                AppLogger.log("RequestAuthDataTask", "FORMALUSAGECODE=" + authData2.formalUsageCode);
            } else if (str5.regionMatches(false, 0, "REMAINVALIDDAYS", 0, 15)) {
                authData2.remainValidDays = str5.substring(16);
                AppLogger.log("RequestAuthDataTask", "REMAINVALIDDAYS=" + authData2.remainValidDays);
            } else if (str5.regionMatches(false, 0, "TOKEN", 0, 5)) {
                authData2.token = str5.substring(6);
                // The token is handed to the application as its channel, but unlike in
                // RegisterTask it is not written to preferences.
                StartApplication.getInstance().setChannel(authData2.token);
                AppLogger.log("RequestAuthDataTask", "TOKEN=***");
            }
        }
        // Keys that match no branch are ignored.
        return authData2;
    }

    @Override
    protected void onPostExecute(AuthData authData) {
        super.onPostExecute(authData);
        // Delivered on the main thread only when the task was not cancelled and a listener is set.
        if (!isCancelled() && this.listener != null) {
            this.listener.onAuthResult(authData);
        }
    }
}
