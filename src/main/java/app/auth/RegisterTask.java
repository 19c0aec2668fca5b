/*
 * Runs a registration request off the main thread and turns the portal's reply into a
 * RegisterData. The caller sets a domain and optionally a listener, then executes the task with an
 * optional code. doInBackground sends that code, the package name, the current channel and a flag
 * through PortalProxy.query. It then splits the KEY=VALUE reply, fills RegisterData, and saves the
 * auth time and the token in encrypted form in the application's preferences. onPostExecute passes
 * the result, which may be null, to the listener on the main thread.
 */
package app.auth;

import android.os.AsyncTask;

import app.codec.DesCipher;
import app.codec.PortalProxy;
import app.device.AppIdentity;
import app.resources.Flags;
import app.store.main.util.AppLogger;

import com.dorravik.wonderfulstore.module.StartApplication;

public class RegisterTask extends AsyncTask<String, Void, RegisterData> {
    private OnRegisterResultListener listener;
    private String domain = null;
    /**
     * Set to a fixed host on every run, just before the query; the first log line shows its
     * previous value, which is null on the first run.
     */
    private String host = null;

    public interface OnRegisterResultListener {
        void onRegisterResult(RegisterData registerData);
    }

    public void setDomain(String str) {
        this.domain = str;
    }

    public RegisterTask setListener(OnRegisterResultListener onRegisterResultListener) {
        this.listener = onRegisterResultListener;
        return this;
    }

    @Override
    protected RegisterData doInBackground(String... strArr) {
        // Without a domain no request is made and the listener receives null.
        if (this.domain == null) {
            return null;
        }
        AppLogger.log("AAARegisterTask", "aaa domain1=" + this.domain + " domain=" + this.host);
        AppLogger.log("AAARegisterTask", "packageName=" + AppIdentity.resolvePackageName(StartApplication.getInstance()));
        this.host = "portal.example";
        // An explicit first argument is used as the code; with no arguments, the code falls back
        // to the stored uid preference decrypted with DesCipher.
        String str = (strArr == null || strArr.length <= 0) ? DesCipher.decrypt(StartApplication.preferences.getString("uid", ""), "CHANGEME") : strArr[0];
        AppLogger.log("AAARegisterTask", "code=" + str + " token:***");
        // The channel argument is whatever an earlier TOKEN entry stored through setChannel;
        // Flags.disabled is false, so the last argument is 0.
        String query = new PortalProxy(StartApplication.getInstance().preferences).query(this.domain, this.host, str, AppIdentity.resolvePackageName(StartApplication.getInstance()), StartApplication.getInstance().getChannel(), 0, Flags.disabled.booleanValue() ? 1 : 0);
        // The regex masks the token value before logging, e.g. CODE=0&TOKEN=abc is logged as
        // CODE=0&TOKEN=***; String.valueOf lets a null reply be logged as "null".
        AppLogger.log("AAARegisterTask", "result=" + String.valueOf(query).replaceAll("TOKEN=[^&]*", "TOKEN=***"));
        // A null or empty reply gives the listener null rather than an empty RegisterData.
        if (query == null || query.length() <= 0) {
            return null;
        }
        RegisterData registerData = new RegisterData();
        // the response is a list of KEY=VALUE entries joined by '&'
        for (String str2 : query.split("&")) {
            // Cancelling mid-parse stops the loop and returns a partly filled object, which
            // onPostExecute then withholds from the listener.
            if (isCancelled()) {
                break;
            }
            // Keys are matched as case-sensitive prefixes, and the first matching branch wins.
            // Each substring offset is the key length plus one for '=', e.g. CODE=200 gives 200.
            // An entry shorter than that offset makes substring throw.
            if (str2.regionMatches(false, 0, "CODE", 0, 4)) {
                registerData.code = str2.substring(5);
                AppLogger.log("AAARegisterTask", "CODE=" + registerData.code);
            } else if (str2.regionMatches(false, 0, "INFO", 0, 4)) {
                registerData.info = str2.substring(5);
                AppLogger.log("AAARegisterTask", "INFO=" + registerData.info);
            } else if (str2.regionMatches(false, 0, "USERID", 0, 5)) {
                registerData.userId = str2.substring(7);
                AppLogger.log("AAARegisterTask", "USERID=" + registerData.userId);
            } else if (str2.regionMatches(false, 0, "AUTHTM", 0, 6)) {
                registerData.authTime = str2.substring(7);
                AppLogger.log("AAARegisterTask", "AUTHTM=" + registerData.authTime);
                String encrypt = DesCipher.encrypt(registerData.authTime, "CHANGEME");
                // commit writes synchronously, which is done here on the background thread.
                StartApplication.getInstance().preferences.edit().putString("auth_time", encrypt).commit();
            } else if (str2.regionMatches(false, 0, "TOKEN", 0, 5)) {
                registerData.token = str2.substring(6);
                AppLogger.log("AAARegisterTask", "TOKEN=***");
                // The token becomes the application's channel, which the next query call sends as
                // its channel argument.
                StartApplication.getInstance().setChannel(registerData.token);
                String encrypt2 = DesCipher.encrypt(registerData.token, "CHANGEME");
                StartApplication.getInstance().preferences.edit().putString("authString", encrypt2).commit();
            } else if (str2.regionMatches(false, 0, "EPGSVR", 0, 6)) {
                registerData.epgServer = str2.substring(7);
                AppLogger.log("AAARegisterTask", "EPGSVR=" + registerData.epgServer);
            } else if (str2.regionMatches(false, 0, "VODGSLBSVR", 0, 10)) {
                registerData.vodServer = str2.substring(11);
                AppLogger.log("AAARegisterTask", "VODGSLBSVR=" + registerData.vodServer);
            } else if (str2.regionMatches(false, 0, "LIVEGSLBSVR", 0, 11)) {
                registerData.liveServer = str2.substring(12);
                AppLogger.log("AAARegisterTask", "LIVEGSLBSVR=" + registerData.liveServer);
            } else if (str2.regionMatches(false, 0, "AREAID", 0, 6)) {
                registerData.areaId = str2.substring(7);
                AppLogger.log("AAARegisterTask", "AREAID=" + registerData.areaId);
            } else if (str2.regionMatches(false, 0, "TRIALUSAGECODE", 0, 14)) {
                registerData.trialUsageCode = str2.substring(15);
                AppLogger.log("AAARegisterTask", "TRIALUSAGECODE=" + registerData.trialUsageCode);
            } else if (str2.regionMatches(false, 0, "FORMALUSAGECODE", 0, 15)) {
                registerData.formalUsageCode = str2.substring(16);
                AppLogger.log("AAARegisterTask", "FORMALUSAGECODE=" + registerData.formalUsageCode);
            }
        }
        // Unknown keys are ignored, and fields with no matching entry keep RegisterData's
        // defaults.
        return registerData;
    }

    @Override
    protected void onPostExecute(RegisterData registerData) {
        super.onPostExecute(registerData);
        // Runs on the main thread; a cancelled task or a missing listener drops the result
        // silently.
        if (!isCancelled() && this.listener != null) {
            this.listener.onRegisterResult(registerData);
        }
    }
}
