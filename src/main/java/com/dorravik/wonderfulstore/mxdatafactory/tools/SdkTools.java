/*
 * Helpers for whole-file text storage, installed-app listings and the device MAC address.
 * saveDataToFile writes a string into the app's files directory through a temporary file, and
 * getDatafromFile reads a whole file back as UTF-8. getAllLocalApps and getMyAppInstalledApps list
 * launcher entries through PackageManager. getAppParams and getMyAppInstalledParams turn those
 * lists into {"packages":[{"code":…,"name":…}]} JSON, whose key matches UrlConst.UPDATE_PARAM.
 * getLocalMacAddress reads the address from the network sysfs files, trying eth0 before wlan0.
 */
package com.dorravik.wonderfulstore.mxdatafactory.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkTools {

    /**
     * Encodes the string with the platform default charset and writes it to a fixed temporary
     * "data.txt" in the files directory. It then renames that file to fileName. On any exception
     * the temporary file is deleted, and the stream is closed in the finally block.
     */
    public static void saveDataToFile(Context context, String dataStr, String fileName) {
        BufferedOutputStream bufos = null;
        // A null dataStr throws here, before the try, so the exception reaches the caller.
        byte[] buffer = dataStr.getBytes();
        File file = null;
        try {
            file = new File(context.getFilesDir(), "data.txt");
            FileOutputStream stream = new FileOutputStream(file);
            bufos = new BufferedOutputStream(stream);
            bufos.write(buffer);
            File file2 = new File(context.getFilesDir(), fileName);
            file.renameTo(file2);

        } catch (Exception e) {
            e.printStackTrace();
            if (file != null && file.exists()) {
                file.delete();
            }

        } finally {
            if (bufos != null) {
                try {
                    bufos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole file in one read, sized by available(), and decodes it as UTF-8. Returns ""
     * when the file is missing or reading fails, so callers cannot tell a failure from an empty
     * file.
     */
    public static String getDatafromFile(File file) {
        String data = "";
        try {
            FileInputStream stream = new FileInputStream(file);

            int length = stream.available();

            byte[] buffer = new byte[length];

            stream.read(buffer);

            data = EncodingUtils.getString(buffer, "UTF-8");

            stream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Each launcher entry from getAllLocalApps becomes {"code":versionCode,"name":packageName} in
     * a "packages" array. If a JSONException occurs, the loop stops before "packages" is put, and
     * "{}" is returned.
     */
    public static String getAppParams(Context context) {
        List<ApkInfoItem> items = getAllLocalApps(context);
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < items.size(); i++) {
                ApkInfoItem item = items.get(i);
                JSONObject object_item = new JSONObject();
                // Any code that is not all digits becomes 0. An all-digit code that overflows int,
                // such as "99999999999", fails parseInt and also becomes 0. An empty code, left
                // when the package lookup failed, passes the digit check but fails parseInt, so it
                // becomes 0 as well.
                if (TextUtils.isDigitsOnly(item.getVersionCode())) {
                    try {
                        object_item.put("code", Integer.parseInt(item.getVersionCode()));
                    } catch (Exception e) {
                        object_item.put("code", 0);
                    }
                } else {
                    object_item.put("code", 0);
                }
                object_item.put("name", item.getPackageName());
                array.put(object_item);
            }
            object.put("packages", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Builds the same JSON as getAppParams, but from getMyAppInstalledApps, so system apps and
     * this app itself are left out.
     */
    public static String getMyAppInstalledParams(Context context) {
        List<ApkInfoItem> items = getMyAppInstalledApps(context);
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < items.size(); i++) {
                ApkInfoItem item = items.get(i);
                JSONObject object_item = new JSONObject();
                if (TextUtils.isDigitsOnly(item.getVersionCode())) {
                    try {
                        object_item.put("code", Integer.parseInt(item.getVersionCode()));
                    } catch (Exception e) {
                        object_item.put("code", 0);
                    }
                } else {
                    object_item.put("code", 0);
                }
                object_item.put("name", item.getPackageName());
                array.put(object_item);
            }
            object.put("packages", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    //get all installed apps
    public static List<ApkInfoItem> getAllLocalApps(Context context) {
        // Only MAIN/LAUNCHER activities are listed, one item per activity, so a package with two
        // launcher activities appears twice. Items are sorted by display label. If getPackageInfo
        // fails, the item keeps its package name, has no label, and gets empty version fields.
        List<ApkInfoItem> appInfos = new ArrayList<ApkInfoItem>();
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchableActivities = pm.queryIntentActivities(mainIntent, PackageManager.GET_SIGNATURES);
        Collections.sort(launchableActivities, new ResolveInfo.DisplayNameComparator(pm));
        Iterator<ResolveInfo> it = launchableActivities.iterator();
        while (it.hasNext()) {
            ResolveInfo activity = it.next();
            ApkInfoItem item = new ApkInfoItem();
            item.setPackageName(activity.activityInfo.packageName);
            try {
                PackageInfo apkInfo = pm.getPackageInfo(item.getPackageName(), 0);
                String name = apkInfo.applicationInfo.loadLabel(pm).toString();
                item.setName(name);
                item.setVersionCode(apkInfo.versionCode + "");
                item.setVersionName(apkInfo.versionName);
            } catch (NameNotFoundException e) {
                item.setVersionCode("");
                item.setVersionName("");
                e.printStackTrace();
            }
            appInfos.add(item);
        }
        return appInfos;
    }


    /**
     * Runs the same query as getAllLocalApps, then drops entries whose package has FLAG_SYSTEM set
     * and entries belonging to this app. An entry whose package lookup failed has no PackageInfo
     * to test, so it is kept with empty version fields.
     */
    public static List<ApkInfoItem> getMyAppInstalledApps(Context context) {
        List<ApkInfoItem> appInfos = new ArrayList<ApkInfoItem>();
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchableActivities = pm.queryIntentActivities(mainIntent, PackageManager.GET_SIGNATURES);
        Collections.sort(launchableActivities, new ResolveInfo.DisplayNameComparator(pm));
        Iterator<ResolveInfo> it = launchableActivities.iterator();
        while (it.hasNext()) {
            ResolveInfo activity = it.next();
            ApkInfoItem item = new ApkInfoItem();
            item.setPackageName(activity.activityInfo.packageName);
            PackageInfo pinfo = null;
            try {
                PackageInfo apkInfo = pm.getPackageInfo(item.getPackageName(), 0);
                pinfo = apkInfo;
                String name = apkInfo.applicationInfo.loadLabel(pm).toString();
                item.setName(name);
                item.setVersionCode(apkInfo.versionCode + "");
                item.setVersionName(apkInfo.versionName);
            } catch (NameNotFoundException e) {
                item.setVersionCode("");
                item.setVersionName("");
                e.printStackTrace();
            }
            // FLAG_SYSTEM is a single bit, so the masked value is positive exactly when the flag
            // is set.
            if (pinfo != null && (pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            } else if (pinfo != null && pinfo.applicationInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            appInfos.add(item);
        }
        return appInfos;
    }


    // 获取本地不支持wifi情况下mac地址的方法
    public static String getLocalMacAddress() {
        // Reads up to 8192 bytes of the address file and returns the text trimmed, or "" when
        // neither file gives data.
        String macAddress = null;
        String path = "sys/class/net/eth0/address";
        try {
            FileInputStream fis = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int byteCount = fis.read(buffer);
            if (byteCount > 0) {
                macAddress = new String(buffer, 0, byteCount, "utf-8");
            }
            // If eth0 opens but yields no bytes, "" is returned here without trying wlan0. Only an
            // exception, such as a missing file, falls through to wlan0.
            if (macAddress == null) {
                fis.close();
                return "";
            }
            fis.close();
        } catch (Exception exception) {
            // 以太网不行,现在我们再来判断wifi mac地址
            try {
                path = "sys/class/net/wlan0/address";
                FileInputStream fis_name = new FileInputStream(path);
                byte[] buffer_name = new byte[8192];
                int byteCount_name = fis_name.read(buffer_name);
                if (byteCount_name > 0) {
                    macAddress = new String(buffer_name, 0, byteCount_name,
                            "utf-8");
                }
                fis_name.close();
            } catch (Exception exception_name) {
                exception_name.printStackTrace();
            }
        }
        // macAddress can be null here only when the wlan0 fallback read nothing or threw.
        if (macAddress == null) {
            return "";
        }
        // Trimming drops the newline that ends the sysfs value, so "00:11:22:33:44:55\n" becomes
        // "00:11:22:33:44:55".
        macAddress = macAddress.trim();
        return macAddress;
    }
}
