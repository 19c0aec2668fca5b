/*
 * Runs a TV app-store home screen with a category list on the left and a three-column app grid on
 * the right. Background threads load the grid from a remote recommendation source or from the
 * local database, then post messages to `handler`, which rebuilds the grid on the main thread.
 * Grid downloads go through the shared DownloadManager and report back through the
 * DownloadListener callbacks. The self-update and one automatic download go through the inner
 * DownloadThread, which streams to an app-private file, posts progress messages and asks for an
 * install when the stream ends. onCreate wires everything and starts the update check, onResume
 * and onPause register and unregister the package and network receivers, and onDestroy sets the
 * static `destroyed` flag that stops running DownloadThread loops.
 */
package com.dorravik.wonderfulstore.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapter.AppListAdapter;
import app.ui.adapter.PageListAdapter;
import app.database.DownloadDatabase;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.util.FileUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.mxdatafactory.datafactory.AllPageResponse;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.AppDetailInfoItem;
import com.dorravik.wonderfulstore.util.LogUtil;
import com.dorravik.wonderfulstore.util.MeasureUtil;
import com.dorravik.wonderfulstore.util.Utils;
import com.dorravik.wonderfulstore.view.UpdateTipDialog;
import com.dorravik.wonderfulstore.view.NetworkDialog;
import com.dorravik.wonderfulstore.view.DownloadingDialog;
import com.dorravik.wonderfulstore.view.ToastDialog;
import com.dorravik.wonderfulstore.view.MyGridLayoutManager;
import com.dorravik.wonderfulstore.view.SpaceItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends Activity implements DownloadListener, View.OnClickListener, View.OnFocusChangeListener {
    private final static String TAG = MainActivity.class.getSimpleName();

    /**
     * Checked by every DownloadThread loop after each buffer. It is set true in onDestroy and
     * reset to false by startDownload, and it is static, so one instance's destruction also stops
     * threads started by another.
     */
    public static boolean destroyed = false;
    /**
     * True from onCreate until the end of onDestroy. It is static, so it can be read without a
     * reference to the activity.
     */
    public static boolean running = false;

    /**
     * The process-wide DownloadManager singleton, fetched again in onCreate. Grid downloads are
     * started here, while the self-update uses DownloadThread instead.
     */
    DownloadManager downloadManager;

    /**
     * Opened in onCreate, then closed and set to null in onDestroy. DownloadThread may still be
     * running at that point, which is why it checks for null before each database write.
     */
    DownloadDatabase database;

    /**
     * Built from `appDetail` when the user accepts the update dialog, then passed to
     * startDownload.
     */
    private ApkInfoItem currentApk;

    /**
     * Indexed by left-list position minus one, because position 0 is the search header. For
     * example, focusing position 2 loads "video".
     */
    private String[] categoryKeys = {"tv_play", "video", "music", "tool"};
    /**
     * Thirteen progress frames indexed by progress / 8. Progress values 0 to 99 map to indices 0
     * to 12; for example, 57 gives index 7, which shows d8. Indices 10 and 11 both show d11.
     */
    private Integer[] progressIcons = {R.mipmap.d1, R.mipmap.d2, R.mipmap.d3, R.mipmap.d4,
            R.mipmap.d5, R.mipmap.d6, R.mipmap.d7, R.mipmap.d8, R.mipmap.d9, R.mipmap.d10,
            R.mipmap.d11, R.mipmap.d11, R.mipmap.d12};

    /**
     * Replaced by checkUpdate on a worker thread. The result may be null when the fetch fails, and
     * message 8 later reads whatever is stored here.
     */
    private AppDetailInfoItem appDetail = new AppDetailInfoItem();

    /**
     * Set in onCreate to the detail query for this app's own package. It is read by checkUpdate
     * each time message 3 runs.
     */
    private String myAppUrl = null;

    private ToastDialog errorDialog = null;
    private UpdateTipDialog updateDialog = null;
    private DownloadingDialog progressDialog = null;

    private Context context = null;

    private TuisongService tuisongService = null;

    private boolean ready = true;

    private RecyclerView typeRecycler = null;
    private RecyclerView appRecycler = null;
    private TextView pageText;
    /**
     * Number of three-item rows in the grid, computed by message 6 and shown in the "row/total"
     * page text.
     */
    private int pageCount;
    private List<String> typeList = null;
    /**
     * Backs the grid adapter. Positions in this list are the tags on grid item views, so both must
     * stay in step.
     */
    private List<ApkInfoItem> appList = new ArrayList<>();
    /**
     * The items ticked for "download all". Membership is decided by package name, and the code
     * adds an item only when no entry with that package name is present.
     */
    private List<ApkInfoItem> selectedApps = new ArrayList<>();
    /**
     * The list handed over by the latest loadApps for the recommend list or a single category.
     * Message 6 copies it into `appList`.
     */
    private List<ApkInfoItem> dbApps = null;
    /**
     * The full list from loadApps("all"). Message 14 saves it to the database as a backup.
     */
    private List<ApkInfoItem> allApps = null;

    private PageListAdapter typeAdapter = null;
    private AppListAdapter appAdapter = null;

    /**
     * The left-list item that most recently changed focus. DPAD_LEFT from the first grid column
     * returns focus here.
     */
    private View leftItemView = null;
    /**
     * The grid item that most recently changed focus. RIGHT from the left list and UP from the
     * buttons return here. It is cleared whenever the grid gets a new adapter, because the old
     * views no longer belong to the grid.
     */
    private View lastAppView = null;
    /**
     * Any view that last changed focus. onResume asks it for focus again after another screen
     * closes.
     */
    private View focusedView = null;

    private TextView downAllButton = null;
    private TextView selectAllButton = null;
    private TextView selectTipButton = null;

    /**
     * Set by the first BACK press and cleared 2 s later by message 1000. A second press inside
     * that window finishes the activity.
     */
    private boolean backPressed = false;

    private NetworkDialog notifyDialog = null;
    /**
     * Filled by isNetworkConnected from FileUtil.getNetworkType. A value of 0 counts as no
     * network, and 3 selects the net_connect icon instead of the wifi icon.
     */
    private int networkType = 0;

    private ImageView netStateIcon = null;
    private ImageView wifiIcon = null;

    /**
     * Created on the thread that builds the activity, so every case below runs on the main thread.
     * Worker threads only post `what` codes and objects here and never touch views themselves.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Posted 2 s after the first BACK press, this closes the double-press window.
                case 1000:
                    backPressed = false;
                    break;
                // Posted by DownloadThread when its stream ends, with the finished item as obj. It
                // first tries a direct install and falls back to opening the system installer when
                // installApk returns false.
                case 2:
                    Utils.loadingClose_Tv();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ApkInfoItem downloadedApk = (ApkInfoItem) msg.obj;
                    if (!FileUtil.installApk(new File(downloadedApk.getFile()), MainActivity.this)) {
                        FileUtil.openInstaller(downloadedApk,
                                MainActivity.this);
                    }
                    break;
                // The update check does network I/O, so it runs on a new thread. When no update is
                // found, checkUpdate posts 3 again after ten minutes, which turns this into a
                // polling loop.
                case 3:
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            checkUpdate(myAppUrl);
                        }
                    }).start();
                    break;
                // Closes every dialog this activity may be showing, then finishes it.
                case 4:
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();

                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                    break;
                // Sent 4 s after message 10 so that the "no update" notice closes on its own.
                case 5:
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    break;
                // Rebuilds the grid from `dbApps` with a new adapter. If the loaded list is empty
                // or null, the grid is left untouched. The row count is a ceiling division: 7 apps
                // gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows and the text "1/3行".
                case 6:
                    if (dbApps != null && dbApps.size() > 0) {
                        lastAppView = null;
                        appList.clear();
                        appList.addAll(dbApps);
                        int size = appList.size();
                        pageCount = size % 3 == 0 ? size / 3 : size / 3 + 1;
                        appAdapter = new AppListAdapter(context, appList);
                        appAdapter.setOnItemClickListener(MainActivity.this);
                        appAdapter.setOnItemFocusChangeListener(MainActivity.this);
                        appRecycler.setAdapter(appAdapter);

                        pageText.setText("1/"+pageCount+"行");
                    }
                    break;
                // Position 1 is the first category, because position 0 is the search header. Until
                // the list has laid out that row, the holder is null and this retries every
                // second.
                case 7:
                    RecyclerView.ViewHolder viewHolder = typeRecycler.findViewHolderForAdapterPosition(1);
                    if (viewHolder != null) {
                        viewHolder.itemView.requestFocus();
                        TextView itemName = (TextView) viewHolder.itemView.findViewById(R.id.all_page_item_name);
                        itemName.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        handler.sendEmptyMessageDelayed(7, 1000);
                    }
                    break;
                // Posted by checkUpdate when the server reports a newer version code. OK copies
                // the remote detail into a new ApkInfoItem, starts DownloadThread through
                // startDownload, and opens the progress dialog that message 15 feeds.
                case 8:
                    Utils.loadingClose_Tv();
                    updateDialog = new UpdateTipDialog(MainActivity.this, R.style.first_dialog, appDetail);
                    updateDialog.setCancelClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                        }
                    });
                    updateDialog.setOKClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            currentApk = new ApkInfoItem();
                            currentApk.setUrl(appDetail.getApk_url());
                            currentApk.setPackageName(appDetail.getPackagename());
                            currentApk.setName(appDetail.getName());
                            currentApk.setUrl(appDetail.getApk_url());

                            startDownload(currentApk);
                            updateDialog.dismiss();

                            progressDialog = new DownloadingDialog(MainActivity.this, R.style.Exitdialog);
                            progressDialog.setMessage(getString(R.string.downloading));
                            progressDialog.show();
                        }
                    });
                    updateDialog.show();
                    break;
                case 10:
                    errorDialog = new ToastDialog(MainActivity.this, R.style.error_dialog_style);
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.setShowMsg(getString(R.string.no_update));
                    errorDialog.show();
                    handler.sendEmptyMessageDelayed(5, 4000);
                    break;
                // Posted by onDownloadProgress for DownloadManager downloads. Items in state 3 are
                // ignored, and state 6 shows the finished icon. Otherwise, progress of 100 or more
                // shows the finished icon plus "installing", and lower values pick a progress
                // frame.
                case 11:
                    ApkInfoItem downloadItem = (ApkInfoItem) msg.obj;
                    if (downloadItem.getState() != 3) {
                        for (int i = 0; i < appList.size(); i++) {
                            if (appList.get(i).getPackageName().equals(downloadItem.getPackageName())) {
                                // Every row with the same package name is updated. Rows that are
                                // not currently laid out have no holder and are skipped.
                                RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(i);
                                if (holder != null) {
                                    ImageView progressIcon = (ImageView) holder.itemView.findViewById(R.id.app_down);
                                    if (progressIcon != null) {
                                        if (downloadItem.getState() == 6) {
                                            progressIcon.setBackgroundResource(R.mipmap.down_ok);
                                        } else {
                                            int progress = msg.arg1;
                                            if (progress >= 100) {
                                                progressIcon.setBackgroundResource(R.mipmap.down_ok);
                                                TextView downloadStatus = (TextView) holder.itemView.findViewById(R.id.download_status);
                                                downloadStatus.setVisibility(View.VISIBLE);
                                                downloadStatus.setText(R.string.installing);
                                            } else {
                                                // Integer division picks the frame. Progress 57
                                                // gives 57 / 8 = 7, and 99 gives 12, which is the
                                                // last index.
                                                int index = progress / 8;
                                                progressIcon.setBackgroundResource(progressIcons[index]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Posted by onDownloadFailed for any package other than this app. It shows a toast
                // and marks each visible row of that package with the failure icon.
                case 12:
                    String pkgName = (String) msg.obj;
                    Toast.makeText(context, pkgName + "下载失败", Toast.LENGTH_LONG).show();
                    LogUtil.w(TAG, pkgName + "下载失败");
                    for (int i = 0; i < appList.size(); i++) {
                        if (appList.get(i).getPackageName().equals(pkgName)) {
                            RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                ImageView progressIcon = (ImageView) holder.itemView.findViewById(R.id.app_down);
                                if (progressIcon != null) {
                                    progressIcon.setBackgroundResource(R.mipmap.down_fail);
                                }
                            }
                        }
                    }
                    break;
                // Shows the three buttons, then asks DownloadManager to start each filtered item
                // whose stored download state is 3, 5, 7 or 8.
                case 13:// 全部下载
                    if (dbApps != null && dbApps.size() > 0) {
                        downAllButton.setVisibility(View.VISIBLE);
                        selectAllButton.setVisibility(View.VISIBLE);
                        selectTipButton.setVisibility(View.VISIBLE);
                        List<ApkInfoItem> list = FileUtil.filterItems(MainActivity.this, dbApps);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                int state = database.getDownloadState(list.get(i).getPackageName());
                                if (state == 3 || state == 5 || state == 7 || state == 8) {
                                    downloadManager.startDownload(list.get(i));
                                }
                            }
                        }
                    }
                    break;
                // Posted when loadApps("all") returns. It saves the full list, then closes the
                // loading indicator opened in onCreate, even when the list is empty.
                case 14:// 备份数据
                    if (allApps != null && allApps.size() > 0) {
                        database.saveAllApps(allApps);
                    }
                    Utils.loadingClose_Tv();
                    break;
                // Carries DownloadThread percentages into the progress dialog. It does nothing
                // once that dialog is closed.
                case 15://update progress bar
                    int progress = msg.arg1;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgress(progress);
                    }
                    break;
            }
        }
    };

    /**
     * Registered in onResume for package add and remove broadcasts with the "package" data scheme,
     * and unregistered in onPause.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                    String pkgName = intent.getDataString();
                    LogUtil.d(TAG, "ACTION_PACKAGE_ADDED pkgName=" + pkgName);
                    // The data string has the form "package:<name>", so dropping the first eight
                    // characters leaves the bare package name.
                    pkgName = pkgName.substring(8, pkgName.length());
                    // When one specific package is installed, a second package is launched 500 ms
                    // later, but only on three named device models.
                    if (pkgName.equals("com.dorravik.live")) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String model=Build.MODEL;
                                LogUtil.i(TAG,"model:"+model);
                                if (model.equals("X9")||model.equals("X2 Grand")||model.equals("X2S")){
                                    FileUtil.launchPackage("com.cts.live", MainActivity.this);
                                }
                            }
                        }, 500);
                    }
                    // Finds the first grid item with the installed package. If its downloaded file
                    // still exists, this deletes the file, shows the freed size, removes the
                    // download record and marks the visible row as installed. The loop stops at
                    // that first match whether or not the file existed.
                    for (int i = 0; i < appList.size(); i++) {
                        ApkInfoItem apk = appList.get(i);
                        LogUtil.d(TAG, "apk=" + apk.getPackageName());
                        if (apk.getPackageName() != null && apk.getPackageName().equals(pkgName)) {
                            File file = new File(apk.getFile());
                            if (file.exists()) {
                                int size = (int) file.length();
                                file.delete();
                                Toast.makeText(MainActivity.this, "已自动清理安装包"
                                        + FileUtil.formatSize(size), Toast.LENGTH_LONG).show();

                                database.deleteDownload(apk.getPackageName());

                                RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(i);
                                if (holder != null) {
                                    TextView installedStatus = (TextView) holder.itemView.findViewById(R.id.download_status);
                                    if (installedStatus != null) {
                                        installedStatus.setText(R.string.detail_installed);
                                    }
                                }
                            }
                            break;
                        }
                    }
                } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                    // nothing to do when a package is removed
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only logs connection changes. The binding itself, made with BIND_AUTO_CREATE in
     * bindTuisongService, keeps the service created while the activity is bound.
     */
    private ServiceConnection tuisongConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(TAG, "onServiceConnected name=" + name);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i(TAG, "onServiceDisconnected name=" + name);
        }
    };

    /**
     * Called once in onCreate and paired with unbindTuisongService in onDestroy.
     */
    private void bindTuisongService() {
        Intent intent = new Intent(MainActivity.this, TuisongService.class);
        bindService(intent, tuisongConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * If a given package has a launch intent, this tries to launch it. Only when that launch fails
     * does it open the system uninstall prompt for that package. It is called at the end of
     * setupLists.
     */
    private void removeOldStore() {
        boolean isInstalled = getPackageManager().getLaunchIntentForPackage("com.dorravik.myappstore") != null;
        if (isInstalled) {
            if (!FileUtil.launchPackage("com.dorravik.myappstore", MainActivity.this)) {
                Uri packageUri = Uri.parse("package:" + "com.dorravik.myappstore");
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                startActivity(uninstallIntent);
            }
        }
    }

    /**
     * Streams one item's URL into the file path that startDownload set. Along the way it stores
     * state 2 while running, 4 at end of stream and 5 on failure, and posts progress (15) and
     * install (2) messages to `handler`.
     */
    private class DownloadThread extends Thread {

        /**
         * The item's state, progress and file fields are changed in place from this worker thread.
         */
        private ApkInfoItem apkItem;
        /**
         * The last percentage reported. Reports happen only when the value changes.
         */
        private int lastProgress = 0;

        public DownloadThread(ApkInfoItem item) {
            this.apkItem = item;
        }

        public void run() {
            try {
                apkItem.setState(2);
                URL url = new URL(apkItem.getUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", "7poStore");
                conn.connect();
                // This is -1 when the server sends no length. In that case the computed progress
                // stays at `lastProgress`, so no progress is reported.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File apkFile = new File(apkItem.getFile());
                LogUtil.d(TAG, "apkFile = " + apkFile.getAbsolutePath());
                // The file is created and its permissions widened through FileUtil before any
                // bytes are written.
                apkFile.createNewFile();
                FileUtil.setPermissions(apkFile.getAbsolutePath());

                int count = 0;
                FileOutputStream fos = new FileOutputStream(apkFile);
                byte buf[] = new byte[1024];
                // One 1 KB buffer is read per pass. At end of stream, read returns -1, which is
                // also added to `count` before the end check below.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // calculated progress percentage; unknown while the server gives no length
                    int progress = length < 0 ? lastProgress : (int) (((float) count / length) * 100);
                    // Reporting only on change limits database writes and messages to about one
                    // per percent instead of one per 1 KB buffer.
                    if (lastProgress != progress) {
                        apkItem.setProgress(progress);

                        if (database != null) {
                            database.updateDownloadProgress(apkItem.getState(), progress, apkItem.getPackageName());
                        }
                        handler.sendEmptyMessage(1);
                        lastProgress = progress;

                        Message msg = handler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    }

                    // End of stream: the state moves to 4, the database is updated, and message 2
                    // asks the main thread to install. The break skips the write, because
                    // `numread` has no bytes in it here.
                    if (numread <= 0) {
                        apkItem.setState(4);
                        if (database != null) {
                            database.updateDownloadProgress(apkItem.getState(), progress, apkItem.getPackageName());
                        }
                        Message installMessage = handler.obtainMessage();
                        installMessage.what = 2;
                        installMessage.obj = apkItem;
                        handler.sendMessage(installMessage);
                        break;
                    }
                    fos.write(buf, 0, numread);
                    // The DownloadManager listener is notified after every buffer. With this
                    // activity as listener, that posts message 11.
                    if (downloadManager.getListener() != null) {
                        downloadManager.getListener().onDownloadProgress(apkItem);
                    }

                } while (!destroyed);

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                apkItem.setState(5);
                if (database != null) {
                    database.updateDownloadState(apkItem.getState(), apkItem.getPackageName());
                }
                Intent intent = new Intent("wonderfulstore.download.failed");
                intent.putExtra("pkg", apkItem.getPackageName());
                sendBroadcast(intent);
                e.printStackTrace();
            } catch (IOException e) {
                apkItem.setState(5);
                if (database != null) {
                    database.updateDownloadState(apkItem.getState(), apkItem.getPackageName());
                }
                Intent intent = new Intent("wonderfulstore.download.failed");
                intent.putExtra("pkg", apkItem.getPackageName());
                sendBroadcast(intent);
                e.printStackTrace();
            }

        }
    }

    /**
     * Prepares an item for DownloadThread and starts it, using the target path
     * <filesDir>/download/<package>.apk and state 1. It is called from the update dialog's OK
     * button on the main thread and from liveCheckRunnable on a worker thread.
     */
    private void startDownload(ApkInfoItem item) {
        // The first save happens before the file path is known. The second save, after the path
        // and state are set, records them.
        database.saveDownload(item);
        File file = new File(getFilesDir() + "/download");
        // Checks for a missing path and for a plain file occupying the directory's name.
        if (!file.exists() || file.isFile()) {
            file.mkdirs();
            FileUtil.setPermissions(file.getAbsolutePath());
        }
        item.setFile(file.getAbsolutePath() + "/" + item.getPackageName() + ".apk");
        item.setState(1);
        item.setUrl(item.getUrl());
        File apkFile = new File(item.getFile());
        LogUtil.w("判断文件是否存在", "paht=" + item.getFile());
        // Creating and deleting the file probes whether the download directory is writable. If
        // that throws, the target falls back to the root of the files directory.
        if (!apkFile.exists()) {
            try {
                apkFile.createNewFile();
                apkFile.delete();
            } catch (Exception e) {
                item.setFile(new File(this.getFilesDir().toString()).getAbsolutePath() + "/" + item.getPackageName()
                        + ".apk");
            }
        } else {
            // Removes a file left by an earlier attempt so the new download starts from an empty
            // file.
            apkFile.delete();
        }
        database.saveDownload(item);
        // `destroyed` is static and may still be true from an earlier destroyed instance.
        // Resetting it lets this thread's loop run.
        destroyed = false;
        // Marks the auto-install package as in progress so that liveCheckRunnable won't start a
        // second download of it.
        if (item.getPackageName().equals("com.dorravik.live")) {
            liveInstalling=true;
        }

        new DownloadThread(item).start();
    }

    /**
     * Set only by startDownload for one package. liveCheckRunnable does nothing while it is true.
     */
    private boolean liveInstalling = false;

    /**
     * Posted on the main thread 500 ms after onCreate and again ten minutes after a failed fetch.
     * It moves the check to a new thread because that check does network I/O.
     */
    private Runnable launchLiveRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(liveCheckRunnable).start();
        }
    };
    /**
     * Runs only when another package is installed with version code exactly 104. It then fetches
     * one package's remote detail and downloads it when a URL is present. A failed fetch (null)
     * retries in ten minutes. A missing package reports version 0, so nothing happens.
     */
    private Runnable liveCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (!liveInstalling) {
                int version = getVersionCode(MainActivity.this, "com.cts.live");
                LogUtil.i(TAG, "com.cts.live version:" + version);
                if (version == 104) {
                    AppDetailInfoItem liveDetail = fetchAppDetail("com.dorravik.live");
                    if (liveDetail != null) {
                        if (liveDetail.getApk_url() != null) {
                            ApkInfoItem autoDownload = new ApkInfoItem();
                            autoDownload.setUrl(liveDetail.getApk_url());
                            autoDownload.setPackageName(liveDetail.getPackagename());
                            autoDownload.setName(liveDetail.getName());
                            autoDownload.setUrl(liveDetail.getApk_url());
                            startDownload(autoDownload);
                            LogUtil.i(TAG,"product:"+ Build.MODEL);
                        }
                    } else {
                        handler.postDelayed(launchLiveRunnable, 10 * 60 * 1000);
                    }
                }
            }
        }
    };

    /**
     * Appends the package name to the detail query and returns whatever AllPageResponse parses,
     * which the callers check for null.
     */
    private AppDetailInfoItem fetchAppDetail(String pkgName) {
        LogUtil.i(TAG, "getApkInfo pkg:" + pkgName);
        return AllPageResponse.getAppDetailInfo("http://appstore.example/app/detail/get?package=" + pkgName);
    }

    // 判断是否有效的网络连接
    private boolean isNetworkUsable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            if (ni != null && ni.length > 0) {
                for (NetworkInfo networkInfo : ni) {
                    String interName = networkInfo.getExtraInfo();
                    if (interName != null && (interName.contains("CMCC") || interName.contains("cmcc"))) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns 0 when the package is not installed, because the NameNotFoundException is caught.
     */
    private int getVersionCode(Context context, String packageName) {
        int code = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        return code;
    }

    /**
     * Created anew in each registerNetworkReceiver call. It is reset to null after unregistering,
     * so a second unregister does nothing.
     */
    private BroadcastReceiver networkReceiver = null;

    /**
     * Called from onResume. CONNECTIVITY_ACTION is a sticky broadcast, so the new receiver gets
     * the current state right after registering and sets the icons at once.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo network = manager.getActiveNetworkInfo();
                        // With an active network, any open dialog is closed first. The state is
                        // then re-checked through isNetworkConnected, which also refreshes
                        // `networkType`, and the network dialog may be shown again.
                        if (network != null && network.isAvailable()) {
                            LogUtil.i(TAG, "NET UP  network is ok.");
                            if (notifyDialog != null && notifyDialog.isShowing()) {
                                notifyDialog.dismiss();
                            }
                            if (!isNetworkConnected()) {
                                netStateIcon.setBackgroundResource(R.mipmap.net_disconnect);
                                wifiIcon.setBackgroundResource(R.mipmap.no_signal);
                                // The dialog is built once, with exit and settings buttons, and is
                                // shown again on later disconnects.
                                if (notifyDialog == null) {
                                    LogUtil.w(TAG, "mDlg == null NET DOWN");

                                    notifyDialog = new NetworkDialog(MainActivity.this,
                                            R.style.dialog);
                                    notifyDialog.setNegativeButtonListener(exitListener);
                                    notifyDialog.setPositiveButtonListener(settingsListener);
                                    notifyDialog.show();
                                } else {
                                    LogUtil.w(TAG, "mDlg != null NET DOWN");
                                    notifyDialog.show();
                                }
                            } else {
                                // A `networkType` of 3 shows the connected network icon with no
                                // wifi signal. Any other nonzero type shows the wifi icon.
                                if (networkType == 3) {
                                    netStateIcon.setBackgroundResource(R.mipmap.net_connect);
                                    wifiIcon.setBackgroundResource(R.mipmap.no_signal);
                                } else {
                                    wifiIcon.setBackgroundResource(R.mipmap.wifi);
                                    netStateIcon.setBackgroundResource(R.mipmap.net_disconnect);
                                }
                            }

                        } else {
                            LogUtil.w(TAG, "NET DOWN");

                            if (notifyDialog == null) {
                                LogUtil.w(TAG, "mDlg == null NET DOWN");

                                notifyDialog = new NetworkDialog(MainActivity.this,
                                        R.style.dialog);
                                notifyDialog.setNegativeButtonListener(exitListener);
                                notifyDialog.setPositiveButtonListener(settingsListener);
                                notifyDialog.show();
                            } else {
                                LogUtil.w(TAG, "mDlg != null NET DOWN");
                                notifyDialog.show();
                            }
                        }

                        // This second check runs for both branches above. The final icons and
                        // dialog therefore always follow isNetworkConnected, even after the
                        // active-network branch.
                        if (!isNetworkConnected()) {
                            netStateIcon.setBackgroundResource(R.mipmap.net_disconnect);
                            wifiIcon.setBackgroundResource(R.mipmap.no_signal);
                            if (notifyDialog == null) {
                                LogUtil.w(TAG, "mDlg == null NET DOWN");
                                notifyDialog = new NetworkDialog(MainActivity.this,
                                        R.style.dialog);
                                notifyDialog.setNegativeButtonListener(exitListener);
                                notifyDialog.setPositiveButtonListener(settingsListener);
                                notifyDialog.show();
                            } else {
                                LogUtil.w(TAG, "mDlg != null NET DOWN");
                                notifyDialog.show();
                            }
                        } else {
                            if (networkType == 3) {
                                netStateIcon.setBackgroundResource(R.mipmap.net_connect);
                                wifiIcon.setBackgroundResource(R.mipmap.no_signal);
                            } else {
                                wifiIcon.setBackgroundResource(R.mipmap.wifi);
                                netStateIcon.setBackgroundResource(R.mipmap.net_disconnect);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w(TAG, "error");
                }
            }
        };
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Releases the binding made in onCreate and is called from onDestroy.
     */
    private void unbindTuisongService() {
        if (tuisongConnection != null) {
            unbindService(tuisongConnection);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Runs on a worker thread started by message 3. It compares this app's installed version code
     * with the remote version string parsed as an int. For example, installed 12 against remote
     * "15" posts message 8 and stops polling. A fetch failure, an empty version or no newer
     * version schedules message 3 again in ten minutes.
     */
    public void checkUpdate(String url) {
        // Overwrites the shared field that message 8 later reads to fill the update dialog.
        appDetail = AllPageResponse.getAppDetailInfo(url);
        if (appDetail != null) {
            int versionCode = AllPageResponse.getVersionCode(MainActivity.this,
                    getPackageName());
            LogUtil.d(TAG, "getHttpGET getVersionCode=" + versionCode + " apk.version="
                    + appDetail.getVersioncode());
            if (appDetail.getVersioncode() != null
                    && appDetail.getVersioncode().length() > 0) {
                if (versionCode < Integer.parseInt(appDetail.getVersioncode())) {
                    LogUtil.d(TAG, "need to be update!!!");
                    handler.sendEmptyMessage(8);
                    return;
                }
            }
        }
        LogUtil.d(TAG, "getHttpGET nothing...");
        handler.sendEmptyMessageDelayed(3, 10 * 60 * 1000);
    }

    /**
     * DownloadManager callback. A failure of this app's own package shows the error dialog, and
     * any other package is passed to message 12 for its row. Any open progress dialog is closed
     * first in both cases.
     */
    @Override
    public void onDownloadFailed(String pkgName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (pkgName.equals(getPackageName())) {
            errorDialog = new ToastDialog(MainActivity.this, R.style.error_dialog_style);
            errorDialog.setCancelable(true);
            errorDialog.setCanceledOnTouchOutside(true);
            errorDialog.setShowMsg(getString(R.string.download_fail));
            errorDialog.show();
        } else {
            Message msg = handler.obtainMessage();
            msg.what =12;
            msg.obj = pkgName;
            handler.sendMessage(msg);
        }
    }

    /**
     * Progress is copied into arg1 now, so the handler sees this call's value even if the item
     * changes before the message runs.
     */
    @Override
    public void onDownloadProgress(ApkInfoItem item) {
        Message msg = handler.obtainMessage();
        msg.what = 11;
        msg.arg1 = item.getProgress();
        msg.obj = item;
        handler.sendMessage(msg);
    }

    /**
     * Starts one worker thread per call. A null category gives the remote recommend list merged
     * with stored download records (message 6). "all" gives the full remote list for backup
     * (message 14). Any other key reads that category from the local database (message 6).
     */
    public void loadApps(final String category) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // each load fills a list of its own and hands it over to dbApps when done, so a
                // load for another category never finds the list half filled or cleared
                if (category == null) {
                    List<ApkInfoItem> apps = AllPageResponse.getRecommend(context, category);
                    if (apps != null && apps.size() > 0) {
                        for (int i = 0; i < apps.size(); i++) {
                            // Columns are read by fixed index: 9 state, 10 progress, 11 file, 6
                            // icon and 3 URL. These must match the table layout in
                            // DownloadDatabase.
                            Cursor cursor = database.queryDownload((apps.get(i)
                                    .getPackageName()));
                            if (cursor == null) {
                                continue;
                            }
                            // With no stored record, the item keeps the values the remote list
                            // gave it.
                            if (cursor.moveToFirst()) {
                                apps.get(i).setState(
                                        cursor.getInt(9));
                                apps.get(i).setProgress(
                                        cursor.getInt(10));
                                apps.get(i).setFile(cursor.getString(11));
                                apps.get(i).setIconUrl(cursor.getString(6));
                                apps.get(i).setUrl(cursor.getString(3));
                            }
                            cursor.close();
                        }
                    }
                    dbApps = apps;
                    handler.sendEmptyMessage(6);
                } else if (category.equals("all")) {
                    allApps = AllPageResponse.getRecommend(context, category);
                    handler.sendEmptyMessage(14);
                } else {
                    List<ApkInfoItem> apps = new ArrayList<>();
                    Cursor cursor = database.queryAllAppsByCategory(category);
                    // An empty cursor leaves isAfterLast true at once, so `apps` stays empty and
                    // message 6 leaves the grid unchanged.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Each row is parsed inside its own try. A bad row is skipped, and because
                        // moveToNext sits outside the try, the loop still advances.
                        try {
                            ApkInfoItem app = new ApkInfoItem();
                            app.setName(cursor.getString(1));
                            app.setPackageName(cursor.getString(2));
                            app.setState(cursor.getInt(9));
                            app.setProgress(cursor.getInt(10));
                            app.setFile(cursor.getString(11));
                            app.setIconUrl(cursor.getString(6));
                            app.setVersionCode(cursor.getString(5));
                            app.setVersionName(cursor.getString(4));
                            app.setSize(String.valueOf(cursor.getInt(15)));
                            app.setUrl(cursor.getString(3));
                            apps.add(app);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                    dbApps = apps;
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /**
     * Fills the category list from a string array and adds the search view as header, which shifts
     * categories to position 1 and up. It then sets up the three-column grid, starts both loads
     * and runs removeOldStore. It must run after bindViews, since it uses both recyclers.
     */
    public void setupLists() {
        typeList = new ArrayList<>();
        String[] types = getResources().getStringArray(R.array.type_app);
        for (int i = 0; i < types.length; i++) {
            typeList.add(types[i]);
        }

        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        typeRecycler.setLayoutManager(typeLayoutManager);
        typeRecycler.addItemDecoration(new SpaceItemDecoration(0, 18));
        typeAdapter = new PageListAdapter(typeList, 1);
        final View view = LayoutInflater.from(this).inflate(R.layout.search_item, null);
        typeAdapter.setHeaderView(view);
        typeAdapter.setOnItemClickListener(this);
        typeAdapter.setOnItemFocusChangeListener(this);
        typeRecycler.setAdapter(typeAdapter);
        // Posting waits until after the next layout pass, when position 1 usually has a holder. If
        // it doesn't, message 7 keeps retrying.
        typeRecycler.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder viewHolder = typeRecycler.findViewHolderForAdapterPosition(1);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    TextView itemName = (TextView) viewHolder.itemView.findViewById(R.id.all_page_item_name);
                    itemName.setTextColor(getResources().getColor(R.color.white));
                } else {
                    handler.sendEmptyMessageDelayed(7, 1000);
                }
            }
        });

        appRecycler.setPadding(0, (int) MeasureUtil.getHeightSize(2), 0, (int) MeasureUtil.getHeightSize(2));
        MyGridLayoutManager appLayoutManager = new MyGridLayoutManager(this, 3);
        appRecycler.setLayoutManager(appLayoutManager);
        appRecycler.addItemDecoration(new SpaceItemDecoration(15, -6));


        // Both loads run on separate threads at the same time. The recommend list fills the grid
        // through message 6, and the full list is backed up through message 14, which also closes
        // the loading indicator.
        loadApps(null);
        loadApps("all");

        removeOldStore();
    }

    // 绑定控件
    public void bindViews() {
        typeRecycler = (RecyclerView) findViewById(R.id.recycler_type);
        RelativeLayout.LayoutParams typeParams = (RelativeLayout.LayoutParams) typeRecycler.getLayoutParams();
        typeParams.width = (int) MeasureUtil.getWidthSize(280);
        typeParams.topMargin = (int) MeasureUtil.getHeightSize(35);
        typeParams.leftMargin = (int) MeasureUtil.getWidthSize(50);

        appRecycler = (RecyclerView) findViewById(R.id.recycler_app);
        RelativeLayout.LayoutParams appParams = (RelativeLayout.LayoutParams) appRecycler.getLayoutParams();
        appParams.width = (int) MeasureUtil.getWidthSize(1420);
        appParams.height = (int) MeasureUtil.getHeightSize(672);
        appParams.rightMargin = (int) MeasureUtil.getWidthSize(120);
        appRecycler.setLayoutParams(appParams);

        DigitalClock digitalClock = (DigitalClock) findViewById(R.id.time);
        LinearLayout.LayoutParams clockParams = (LinearLayout.LayoutParams) digitalClock.getLayoutParams();
        clockParams.leftMargin = (int) MeasureUtil.getWidthSize(20);
        digitalClock.setLayoutParams(clockParams);
        MeasureUtil.setTextSize(digitalClock, 20);

        downAllButton = (TextView) findViewById(R.id.all_down);
        // Walks the grid in order and acts only on selected items, matched by package name.
        // Finished items (progress 100 or state 4) are broadcast with
        // "wonderfulstore.download.tuisong" and marked installing. Otherwise, items without a
        // launch intent are downloaded. Installed items are downloaded only when the remote
        // version code is higher.
        downAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < appList.size(); i++) {
                    ApkInfoItem downItem = appList.get(i);
                    int j;
                    // Linear membership scan. If it ends with j equal to the size, the item is not
                    // selected and is skipped.
                    for (j = 0; j < selectedApps.size(); j++) {
                        if (downItem.getPackageName().equals(selectedApps.get(j).getPackageName())) {
                            break;
                        }
                    }
                    if (j == selectedApps.size()) {
                        continue;
                    }

                    // A null launch intent is treated as "not installed".
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(downItem.getPackageName());
                    if (downItem.getProgress() == 100 || downItem.getState() == 4) {
                        Intent tuisongIntent = new Intent("wonderfulstore.download.tuisong");
                        tuisongIntent.putExtra("apk", downItem);
                        context.sendBroadcast(tuisongIntent);
                        RecyclerView.ViewHolder viewHolder = appRecycler.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            TextView downloadStatus = (TextView) viewHolder.itemView.findViewById(R.id.download_status);
                            downloadStatus.setVisibility(View.VISIBLE);
                            downloadStatus.setText(R.string.installing);
                        }
                    } else {
                        if (intent == null) {
                            // The activity becomes DownloadManager's listener if none is set, so
                            // progress and failures reach messages 11 and 12.
                            if (downloadManager.getListener() == null) {
                                downloadManager.setListener(MainActivity.this);
                            }
                            RecyclerView.ViewHolder viewHolder = appRecycler.findViewHolderForAdapterPosition(i);
                            if (viewHolder != null) {
                                ImageView progressIcon = (ImageView) viewHolder.itemView.findViewById(R.id.app_down);
                                if (progressIcon != null && progressIcon.getVisibility() != View.VISIBLE) {
                                    progressIcon.setVisibility(View.VISIBLE);
                                }
                                TextView statusTextView = (TextView) viewHolder.itemView.findViewById(R.id.download_status);
                                statusTextView.setVisibility(View.VISIBLE);
                                statusTextView.setText(R.string.downloading);
                            }
                            // Items in state 1 or 2 are not handed to the manager again.
                            if (downItem.getState() != 1 && downItem.getState() != 2) {
                                downloadManager.startDownload(downItem);
                            }
                        } else {
                            // The remote version string is compared as an int. For example, remote
                            // "20" against installed 18 starts a download, while equal codes do
                            // nothing.
                            if (Integer.parseInt(downItem.getVersionCode()) > AllPageResponse.getVersionCode(MainActivity.this, downItem.getPackageName())) {
                                if (downloadManager.getListener() == null) {
                                    downloadManager.setListener(MainActivity.this);
                                }
                                RecyclerView.ViewHolder viewHolder = appRecycler.findViewHolderForAdapterPosition(i);
                                if (viewHolder != null) {
                                    ImageView progressIcon = (ImageView) viewHolder.itemView.findViewById(R.id.app_down);
                                    if (progressIcon != null && progressIcon.getVisibility() != View.VISIBLE) {
                                        progressIcon.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (downItem.getState() != 1 && downItem.getState() != 2) {
                                    downloadManager.startDownload(downItem);
                                }
                            }
                        }
                    }
                }
            }
        });
        downAllButton.setVisibility(View.VISIBLE);


        selectAllButton = (TextView) findViewById(R.id.all_select);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the selection with the whole grid. Only rows that are laid out get
                // their tick shown.
                selectedApps.clear();
                selectedApps.addAll(appList);
                for (int i = 0; i < appList.size(); i++) {
                    RecyclerView.ViewHolder viewHolder = appRecycler.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        ImageView selectImage = (ImageView) viewHolder.itemView.findViewById(R.id.app_select);
                        if (selectImage != null) {
                            selectImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        selectAllButton.setVisibility(View.VISIBLE);

        selectTipButton = (TextView) findViewById(R.id.select_tip);
        selectTipButton.setOnClickListener(this);
        selectTipButton.setVisibility(View.VISIBLE);
        
        netStateIcon = (ImageView) findViewById(R.id.net_state);
        wifiIcon = (ImageView) findViewById(R.id.wifi);
        pageText= (TextView) findViewById(R.id.page);
        TextView appVersion = (TextView) findViewById(R.id.app_version);
        String packageName = getPackageName();
        try {
            if (!TextUtils.isEmpty(packageName)) {
                // Flag 1 is PackageManager.GET_ACTIVITIES. Only versionName is used, and it is
                // shown when non-null.
                String version = getPackageManager().getPackageInfo(packageName, 1).versionName;
                if (version != null) {
                    appVersion.setText(version);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog's exit button: closes the dialog and finishes the activity.
     */
    private NetworkDialog.DialogButtonListener exitListener = new NetworkDialog.DialogButtonListener() {

        @Override
        public void onClick(Dialog dialog, View button) {
            if (notifyDialog != null) {
                notifyDialog.dismiss();
                finish();
            }
        }
    };

    /**
     * Opens the system Settings activity by explicit component name, then closes the network
     * dialog.
     */
    private NetworkDialog.DialogButtonListener settingsListener = new NetworkDialog.DialogButtonListener() {

        @Override
        public void onClick(Dialog dialog, View button) {
            Intent netSettings = new Intent();
            netSettings.setClassName("com.android.settings", "com.android.settings.Settings");
            startActivity(netSettings);
            if (notifyDialog != null) {
                notifyDialog.dismiss();
            }
        }
    };

    /**
     * Also refreshes `networkType` as a side effect, which the icon code right after each call
     * depends on.
     */
    public boolean isNetworkConnected() {
        networkType = FileUtil.getNetworkType(MainActivity.this);
        if (hasValidNetwork()) {
            return true;
        }
        return false;
    }

    /**
     * Needs a nonzero `networkType` and a pass from isNetworkUsable.
     */
    public boolean hasValidNetwork() {
        if (networkType == 0) {
            return false;
        }
        if (isNetworkUsable()) {
            return true;
        }
        return false;
    }

    /**
     * Handles grid item clicks only. While the selection buttons are shown and the row's download
     * icon is hidden, a click toggles the row's tick and its entry in `selectedApps`. The view tag
     * holds the item's position in `appList`.
     */
    @Override
    public void onClick(View view){
        if (view==null){
            return;
        }
        LogUtil.d(TAG, "onClick v=" + view);
        if (view.getId()==R.id.app_item_bg){
            if (selectAllButton.getVisibility() != View.VISIBLE) {
                return;
            }
            ImageView downIcon = (ImageView) view.findViewById(R.id.app_down);
            if (downIcon != null && downIcon.getVisibility() != View.VISIBLE) {
                int position = (int) view.getTag();
                ImageView selectIcon = (ImageView) view.findViewById(R.id.app_select);
                if (selectIcon != null) {
                    if (selectIcon.getVisibility() == View.VISIBLE) {
                        selectIcon.setVisibility(View.GONE);
                        for (int i = 0; i < selectedApps.size(); i++) {
                            if (selectedApps.get(i).getPackageName().equals(appList.get(position).getPackageName())) {
                                selectedApps.remove(i);
                            }
                        }
                    } else {
                        selectIcon.setVisibility(View.VISIBLE);
                        int i;
                        for (i = 0; i < selectedApps.size(); i++) {
                            if (selectedApps.get(i).getPackageName().equals(appList.get(position).getPackageName())) {
                                break;
                            }
                        }
                        // The item is added only when no entry with its package name exists, so
                        // repeated clicks never duplicate it.
                        if (i == selectedApps.size()) {
                            selectedApps.add(appList.get(position));
                        }
                    }
                }
            }
        }
    }

    /**
     * The call order matters. MeasureUtil is set up before bindViews scales views, Fresco before
     * setContentView and the image-loading adapters, and the database before setupLists starts
     * loads. resetAllAppsTable runs before loadApps("all") saves a fresh backup. Message 3 then
     * starts the update check at once, and the auto-install check follows after 500 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeasureUtil.init(this);
        Fresco.initialize(this);
        DownloadManager manager = DownloadManager.getInstance();
        // The manager is a singleton, so it is initialised only on the first activity creation.
        if (!manager.isInitialized()) {
            manager.initWithContext(this);
        }
        context = this;
        // Clears a static pause flag on the download package's DownloadThread class, which is
        // separate from the inner class here.
        app.download.DownloadThread.paused = false;
        running = true;
        setContentView(R.layout.activity_main);

        myAppUrl = "http://appstore.example/app/detail/get?package=" + getPackageName();
        LogUtil.d(TAG, "myAppUrl = " + myAppUrl);

        // Closed by message 14 after the backup load, or earlier by message 2 or 8.
        Utils.loadingShow_tv(this, R.string.load_msg);
        if (database == null) {
            database = DownloadDatabase.getInstance(this);
            database.resetAllAppsTable();
        }

        downloadManager = DownloadManager.getInstance();

        bindViews();

        // An existing listener is left in place.
        if (downloadManager.getListener() == null) {
            downloadManager.setListener(this);
        }
        bindTuisongService();
        setupLists();
        handler.sendEmptyMessage(3);
        handler.postDelayed(launchLiveRunnable, 500);
    }

    /**
     * `destroyed` is set first so that running DownloadThread loops stop after their current
     * buffer. removeCallbacksAndMessages(null) then drops every pending message and runnable,
     * including update polling, the auto-install retry and the BACK reset.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        Utils.loadingClose_Tv();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (typeList != null) {
            typeList.clear();
            typeList = null;
        }

        // DownloadThread checks for this null before its database writes.
        database.closeDatabase();
        database = null;
        
        unbindTuisongService();

        running = false;
        super.onDestroy();
    }

    /**
     * Records the last focused left item, grid item and view for key navigation and onResume. A
     * focused grid item updates the row text: index 7 gives 7 / 3 + 1 = row 3, shown as "3/N行".
     * Gaining focus on a left item switches content: positions 1–4 load a category, 0 reloads the
     * recommend list, and 5 and 6 open other screens.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.all_page_left_item_bg) {
            leftItemView = v;
        } else if (v.getId() == R.id.app_item_bg) {
            if (hasFocus) {
                int index = (int) v.getTag();
                int row = (index / 3) + 1;
                pageText.setText(row+"/"+pageCount+"行");
            }
            lastAppView = v;
        }

        focusedView = v;
        if (hasFocus) {
            Intent intent = null;
            if (v.getId() == R.id.search_item_bg) {
                intent = new Intent();
                intent.setClass(this, SearchActivity.class);
            } else if (v.getId() == R.id.all_page_left_item_bg) {
                int position = (int) v.getTag();
                // Emptying the lists and refreshing the adapter at once keeps the old category's
                // items from showing while the new load runs. The three buttons are hidden for
                // single categories.
                if (position > 0 && position < 5) {
                    if (dbApps != null) {
                        dbApps.clear();
                    }
                    if (appList != null) {
                        appList.clear();
                    }
                    if (appAdapter != null) {
                        appAdapter.notifyDataSetChanged();
                    }
                    loadApps(categoryKeys[position - 1]);
                    downAllButton.setVisibility(View.GONE);
                    selectAllButton.setVisibility(View.GONE);
                    selectTipButton.setVisibility(View.GONE);
                } else if (position == 0) {
                    if (appList != null) {
                        appList.clear();
                    }
                    if (selectedApps != null) {
                        selectedApps.clear();
                    }
                    if (appAdapter != null) {
                        appAdapter.notifyDataSetChanged();
                    }
                    loadApps(null);
                    if (dbApps != null && dbApps.size() > 0) {
                        downAllButton.setVisibility(View.VISIBLE);
                        selectAllButton.setVisibility(View.VISIBLE);
                        selectTipButton.setVisibility(View.VISIBLE);
                    }
                } else if (position == 5) {
                    // Positions 5 and 6 start another activity and give the grid a fresh empty
                    // adapter. Focus from the old grid views then can't be restored into them.
                    intent = new Intent();
                    intent.setClass(this, ManagerActivity.class);
                    lastAppView = null;
                    appList.clear();
                    appAdapter = new AppListAdapter(context, appList);
                    appAdapter.setOnItemClickListener(this);
                    appAdapter.setOnItemFocusChangeListener(this);
                    appRecycler.setAdapter(appAdapter);
                    downAllButton.setVisibility(View.GONE);
                    selectAllButton.setVisibility(View.GONE);
                    selectTipButton.setVisibility(View.GONE);
                } else if (position == 6) {
                    intent = new Intent();
                    intent.setClass(this, AboutActivity.class);
                    lastAppView = null;
                    appList.clear();
                    appAdapter = new AppListAdapter(context, appList);
                    appAdapter.setOnItemClickListener(this);
                    appAdapter.setOnItemFocusChangeListener(this);
                    appRecycler.setAdapter(appAdapter);
                    downAllButton.setVisibility(View.GONE);
                    selectAllButton.setVisibility(View.GONE);
                    selectTipButton.setVisibility(View.GONE);
                }
            }

            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Custom arrow-key moves between the left list, the grid and the two buttons. Any case that
     * doesn't return true falls through to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d(TAG, "onKeyDown keyCode=" + keyCode + " v=" + getCurrentFocus());
        View currentFocusView = getCurrentFocus();
        // DPAD_UP through DPAD_RIGHT are consecutive key codes, so this range covers all four
        // arrows when nothing has focus.
        if (currentFocusView == null && keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) {// 没有焦点时方向键按默认处理
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // UP from either button returns to the last grid item, if there is one.
                if (currentFocusView.getId() == R.id.all_down || currentFocusView.getId() == R.id.all_select) {
                    if (lastAppView != null) {
                        lastAppView.requestFocus();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN from the last item goes to "select all". From any item whose position + 3
                // passes the end, focus jumps to the last item. For example, with 8 items,
                // position 5 gives 8 ≥ 8, so item 7 is focused.
                if (currentFocusView.getId() == R.id.app_item_bg) {
                    int position = (int) currentFocusView.getTag();
                    if (position == appList.size() - 1) {
                        selectAllButton.requestFocus();
                        return true;
                    } else {
                        if (position + 3 >= appList.size()) {
                            RecyclerView.ViewHolder viewHolder
                                    = appRecycler.findViewHolderForAdapterPosition(appList.size() - 1);
                            if (viewHolder != null) {
                                viewHolder.itemView.requestFocus();
                                return true;
                            }
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (currentFocusView.getId() == R.id.app_item_bg) {
                    int position = (int) currentFocusView.getTag();
                    // Position % 3 gives the column. Position 6 is in column 0, so LEFT goes back
                    // to the left list.
                    int column = position % 3;
                    if (column == 0 && leftItemView != null) {
                        leftItemView.requestFocus();
                        return true;
                    }
                } else if (currentFocusView.getId() == R.id.all_down) {
                    selectAllButton.requestFocus();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // RIGHT from the left list returns to the last grid item, or to the first item
                // when none was focused yet.
                if (currentFocusView.getId() == R.id.all_page_left_item_bg) {
                    if (lastAppView != null) {
                        lastAppView.requestFocus();
                        return true;
                    } else {
                        RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(0);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                            return true;
                        }
                    }
                } else if (currentFocusView.getId() == R.id.all_select) {
                    downAllButton.requestFocus();
                    return true;
                }
                break;
            // MENU toggles the focused row's selection like a click, and also hides its status
            // text when unticking. Rows with a visible download icon swallow the key without
            // change.
            case KeyEvent.KEYCODE_MENU:
                if (currentFocusView != null) {
                    if (currentFocusView.getId() == R.id.app_item_bg && selectAllButton.getVisibility() == View.VISIBLE) {
                        ImageView downIcon = (ImageView) currentFocusView.findViewById(R.id.app_down);
                        if (downIcon == null || downIcon.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        int position = (int) currentFocusView.getTag();
                        ImageView selectIcon = (ImageView) currentFocusView.findViewById(R.id.app_select);
                        if (selectIcon != null) {
                            if (selectIcon.getVisibility() == View.VISIBLE) {
                                selectIcon.setVisibility(View.GONE);
                                TextView itemState = (TextView) currentFocusView.findViewById(R.id.download_status);
                                if (itemState != null) {
                                    itemState.setVisibility(View.GONE);
                                }
                                for (int i = 0; i < selectedApps.size(); i++) {
                                    if (selectedApps.get(i).getPackageName().equals(appList.get(position).getPackageName())) {
                                        selectedApps.remove(i);
                                    }
                                }
                            } else {
                                selectIcon.setVisibility(View.VISIBLE);
                                int i;
                                for (i = 0; i < selectedApps.size(); i++) {
                                    if (selectedApps.get(i).getPackageName().equals(appList.get(position).getPackageName())) {
                                        break;
                                    }
                                }
                                if (i == selectedApps.size()) {
                                    selectedApps.add(appList.get(position));
                                }
                            }
                            return true;
                        }
                    }
                }
                break;
            // The first press shows a toast and opens a 2 s window through message 1000. A second
            // press inside that window finishes the activity. BACK is always consumed.
            case KeyEvent.KEYCODE_BACK://返回
                if (backPressed) {
                    finish();
                } else {
                    backPressed = true;
                    Toast.makeText(getApplicationContext(), getString(R.string.press_again_to_exits),
                            Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessageDelayed(1000, 2000);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes both registrations from onResume. The two must stay paired, because
     * unregisterReceiver throws for a receiver that isn't registered.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(packageReceiver);
        unregisterNetworkReceiver();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives focus back to the last focused view after another screen, such as search or about,
        // closes.
        if (focusedView != null) {
            focusedView.requestFocus();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry "package:" URIs, so the filter needs this scheme to match them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
        registerNetworkReceiver();
    }
}
