/*
 * Installs each finished download pushed to it in a `wonderfulstore.download.tuisong` broadcast.
 * It first tries a root-shell install and, if that fails, falls back to the system installer
 * screen. The receiver is registered in `onCreate` and unregistered in `onDestroy`, so pushes are
 * handled only while the service exists. `onBind` returns a bare `Binder`, so binding clients get
 * nothing to call.
 */
package com.dorravik.wonderfulstore.module;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import app.util.FileUtil;

import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.util.LogUtil;

import java.io.File;

/**
 * Bound by MainActivity; while alive it installs every finished download that is pushed to it.
 */
public class TuisongService extends Service {
    private static final String TAG = TuisongService.class.getSimpleName();

    private BroadcastReceiver tuisongReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry an `ApkInfoItem` under "apk" whose file path is set. With
            // no extra, `apk` is null and the logging line throws.
            ApkInfoItem apk = (ApkInfoItem) intent.getSerializableExtra("apk");
            LogUtil.i(TAG, "install " + apk.getPackageName() + " file=" + apk.getFile());
            // `installApk` returns false on a non-zero exit code or any exception. In that case
            // the installer activity is started with `FLAG_ACTIVITY_NEW_TASK`, which a service
            // context needs.
            if (!FileUtil.installApk(new File(apk.getFile()), TuisongService.this)) {
                FileUtil.openInstaller(apk, TuisongService.this);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(tuisongReceiver, new IntentFilter("wonderfulstore.download.tuisong"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(tuisongReceiver);
        super.onDestroy();
    }
}
