package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.dorravik.wonderfulstore.mxdatafactory.datafactory.AllPageResponse;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.util.LogUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Install, file and network helpers of the store.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Silent install through a root shell. False when the shell or pm fails.
     */
    public static boolean installApk(File file, Context context) {
        try {
            // "su -c" runs pm as root, and "-r" replaces an installed package of the same name.
            // The path is joined into the command line as it is.
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "pm install -r " + file.getAbsolutePath()});
            // waitFor blocks the calling thread until the shell exits, so a caller on the main
            // thread waits for the whole install.
            int code = process.waitFor();
            LogUtil.i(TAG, "installApk " + file + " exit=" + code);
            // Only exit code 0 counts as installed. A failure to start su throws and ends up in
            // the catch.
            return code == 0;
        } catch (Exception e) {
            LogUtil.w(TAG, "installApk failed: " + e);
            return false;
        }
    }

    /**
     * Hands the downloaded file of the item to the system installer.
     */
    public static void openInstaller(ApkInfoItem item, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context can be a Service, as it is from TuisongService. Starting an
        // activity from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type is what routes the intent to the package installer.
        intent.setDataAndType(Uri.fromFile(new File(item.getFile())), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * True when the file parses as a package archive.
     */
    public static boolean verifyApk(File file, Context context) {
        // getPackageArchiveInfo returns null for a truncated or non-APK file, so this rejects
        // partial downloads.
        return context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0) != null;
    }

    /**
     * Makes the file or folder readable by the installer; a folder also becomes searchable.
     */
    public static void setPermissions(String path) {
        File file = new File(path);
        // ownerOnly false makes the file readable by all users, so the installer process can read
        // it.
        file.setReadable(true, false);
        if (file.isDirectory()) {
            // A folder needs the execute bit for other users to reach the files inside it.
            file.setExecutable(true, false);
        }
    }

    /**
     * A byte count as text, for example 1536 gives "1.50KB".
     */
    public static String formatSize(long size) {
        // Boundaries: 1023 gives "1023B", 1024 gives "1.00KB" and 1048576 gives "1.00MB". The GB
        // limit 1073741824 still fits in an int.
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 0 no connection, 3 wired, 1 wireless, 2 mobile or other.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Ethernet is checked first. Every type other than ethernet and wifi falls through to 2.
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 3;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * Starts the package's launch activity; false when it has none.
     */
    public static boolean launchPackage(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * The items that are not installed or whose installed version is older than the item's.
     */
    public static List<ApkInfoItem> filterItems(Context context, List<ApkInfoItem> items) {
        List<ApkInfoItem> list = new ArrayList<ApkInfoItem>();
        for (ApkInfoItem item : items) {
            // A package with no launch intent counts as not installed, so it is always listed.
            // Otherwise the installed code must be lower: installed 3 against "5" keeps the item.
            // parseInt throws on a null or non-numeric versionCode.
            if (context.getPackageManager().getLaunchIntentForPackage(item.getPackageName()) == null
                    || AllPageResponse.getVersionCode(context, item.getPackageName()) < Integer.parseInt(item.getVersionCode())) {
                list.add(item);
            }
        }
        return list;
    }
}
