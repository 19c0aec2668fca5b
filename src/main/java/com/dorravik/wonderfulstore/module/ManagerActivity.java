/*
 * Manages the user's non-system launchable apps and their pending updates on a remote-driven
 * screen, with a category list on the left and a three-column app grid on the right. initData
 * fills two lists from the package manager and the download database, and onClick swaps the grid
 * adapter between them while currentMode records which list is shown. Grid clicks either start an
 * uninstall or open an update dialog that starts, installs or reports a download. Download
 * callbacks reach the grid through uiHandler, and package broadcasts remove installed or
 * uninstalled entries and move focus to a neighbouring row. A network receiver lives between
 * onResume and onPause and shows a dialog while no network is available.
 */
package com.dorravik.wonderfulstore.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.adapter.AppListAdapter;
import app.ui.adapter.PageListAdapter;
import app.database.DownloadDatabase;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.util.FileUtil;

import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.mxdatafactory.datafactory.AllPageResponse;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.AppDetailInfoItem;
import com.dorravik.wonderfulstore.util.LogUtil;
import com.dorravik.wonderfulstore.util.MeasureUtil;
import com.dorravik.wonderfulstore.view.UpdateTipDialog;
import com.dorravik.wonderfulstore.view.NetworkDialog;
import com.dorravik.wonderfulstore.view.LoadTextView;
import com.dorravik.wonderfulstore.view.MyGridLayoutManager;
import com.dorravik.wonderfulstore.view.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the download listener, the category list's click and focus listener, and the
 * focus listener of every grid item, so its onClick, onFocusChange and download callbacks all
 * drive the same shared lists and views.
 */
public class ManagerActivity extends Activity implements View.OnClickListener, DownloadListener, View.OnFocusChangeListener {
    private static final String TAG = ManagerActivity.class.getSimpleName();
    /**
     * Set by onClick whenever the adapter is swapped. The receivers and the handler read it to
     * decide which list the recycler is showing.
     */
    private int currentMode = 0;//0:all apps 1:updatable apps

    /**
     * Set to this activity in onCreate; the adapters, the handler's toasts and the deferred focus
     * code use it.
     */
    private Context context;
    /**
     * Left column list; it holds only the category names, and its item positions 0 and 1 pick the
     * grid mode in onClick.
     */
    private RecyclerView typeRecycler = null;
    /**
     * Right-hand grid; it shows either allApps or updatableApps, depending on currentMode.
     */
    private RecyclerView appRecycler = null;

    /**
     * Built in initData from the manager_type string array, in array order.
     */
    private List<String> typeNames = null;
    /**
     * Entries built from download records whose stored version code is higher than the installed
     * one; they are removed once the package is installed again or uninstalled.
     */
    private List<ApkInfoItem> updatableApps = new ArrayList<ApkInfoItem>();
    private List<ApkInfoItem> allApps = new ArrayList<ApkInfoItem>();//all installed apps
    private PageListAdapter typeAdapter = null;
    /**
     * Replaced by a new instance on each category click, so handlers read the adapter through
     * appRecycler.getAdapter() rather than this field.
     */
    private AppListAdapter appAdapter = null;

    /**
     * Shared download store; a row holds an app's saved version, state, progress and file path,
     * and rows are deleted after the package installs.
     */
    DownloadDatabase apkDatabase;
    DownloadManager downloadManager;
    /**
     * Download animation frames, chosen by progress / 8. Progress 0 to 99 gives indexes 0 to 12,
     * which all fall inside the 13 entries, and 100 or more switches to down_ok instead.
     */
    private Integer[] downloadIcons = {R.mipmap.d1, R.mipmap.d2, R.mipmap.d3,
            R.mipmap.d4, R.mipmap.d5, R.mipmap.d6, R.mipmap.d7, R.mipmap.d8,
            R.mipmap.d9, R.mipmap.d10, R.mipmap.d11, R.mipmap.d11, R.mipmap.d12};

    private NetworkDialog netDialog = null;//Set the network
    /**
     * Filled by checkNetState from FileUtil.getNetworkType; 0 means no network, and onResume picks
     * its icons from this value.
     */
    private int netType = 0;
    private ImageView netStateIcon = null;//Network icon
    private ImageView wifiIcon = null;

    /**
     * Last focused left category item; DPAD_LEFT from the first grid column returns focus here.
     */
    private View lastLeftItem = null;
    /**
     * Last focused grid item; DPAD_RIGHT from the category list returns focus here. It is reset to
     * null on each adapter swap so that focus never moves to a view from the previous list.
     */
    private View lastAppItem = null;
    /**
     * Restored in onResume, so focus comes back to where it was before the activity was paused.
     */
    private View lastFocusedView = null;
    /**
     * Keeps both lists in step with installs and uninstalls, and only the list that is shown gets
     * adapter notifications and a focus move.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                try {
                    String data = intent.getDataString();
                    // The data string is a package: URI, and "package:" is 8 characters, so
                    // "package:com.example.app" yields "com.example.app".
                    String packageName = data.substring(8, data.length());
                    // Only the first matching entry is handled, because the loop breaks after it.
                    for (int i = 0; i < updatableApps.size(); i++) {
                        if (updatableApps.get(i).getPackageName().equals(packageName)) {
                            // The stored download path of an update that has now been installed;
                            // the file and the database row are both dropped so the entry does not
                            // come back on the next initData.
                            File tempFile = new File(updatableApps.get(i).getFile());
                            //If the installed application has been downloaded before, delete the downloaded file.
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            //delete the app from download database
                            apkDatabase.deleteDownload(updatableApps.get(i).getPackageName());
                            // Removed before notifying, so notifyItemRemoved(i) and the range
                            // change match the adapter's list, which is this same list object in
                            // mode 1.
                            updatableApps.remove(i);
                            if (currentMode == 1) {
                                //Refresh adapter
                                appRecycler.getAdapter().notifyItemRemoved(i);
                                appRecycler.getAdapter().notifyItemRangeChanged(0, updatableApps.size());
                                // Clamps focus when the last row was removed. For example, with
                                // three entries and index 2 removed, the size becomes 2 and i
                                // becomes 1, so the new last row gets focus.
                                if (i == updatableApps.size()) {
                                    i = updatableApps.size() - 1;
                                }
                                final int position = i;
                                // The holder can be null while the recycler has not yet laid out
                                // the changed rows; the delayed retry below covers that case.
                                RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(i);
                                if (holder != null) {
                                    holder.itemView.requestFocus();
                                } else {
                                    // Retries after 500 ms, once the removal animation and
                                    // relayout have had time to bind the row at this position.
                                    appRecycler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(position);
                                            if (holder != null) {
                                                holder.itemView.requestFocus();
                                            }
                                        }
                                    }, 500);
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure in file, database or view work is only printed, and the broadcast
                    // is otherwise ignored.
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                try {
                    String data = intent.getDataString();
                    // Strips the 8-character "package:" prefix, as in the added branch.
                    String packageName = data.substring(8, data.length());
                    // An uninstalled package must leave both lists, since an updatable entry for
                    // an app that is gone no longer applies. An update only replaces the package
                    // (EXTRA_REPLACING) and is left to the added branch above.
                    for (int i = 0; i < allApps.size(); i++) {
                        if (allApps.get(i).getPackageName().equals(packageName)) {
                            // Removes the app from the installed list even when mode 1 is shown,
                            // so switching back to mode 0 later does not show it.
                            allApps.remove(i);
                            //remove from updatable list either
                            int updatable = updatableApps.size();
                            int m;
                            // If no match is found, m ends equal to the list size, and the size
                            // comparison below skips the mode 1 refresh.
                            for (m = 0; m < updatableApps.size(); m++) {
                                if (updatableApps.get(m).getPackageName().equals(packageName)) {
                                    updatableApps.remove(m);
                                    break;
                                }
                            }
                            // Only the list that is currently shown gets an adapter refresh and a
                            // focus move, the updatable one only when the app was in it. The other
                            // list is just kept in step.
                            if (currentMode == 0) {
                                //Refresh adapter
                                appRecycler.getAdapter().notifyItemRemoved(i);
                                appRecycler.getAdapter().notifyItemRangeChanged(0, allApps.size());
                                // Same clamp as in the added branch, so focus lands on the new
                                // last grid item when the old last one was removed.
                                if (i == allApps.size()) {
                                    i = allApps.size() - 1;
                                }
                                // Focus is requested at once if the row is bound, and the delayed
                                // runnable below tries again after relayout in every case.
                                RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(i);
                                if (holder != null) {
                                    holder.itemView.requestFocus();
                                }
                                final int position = i;
                                appRecycler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(position);
                                        if (holder != null) {
                                            holder.itemView.requestFocus();
                                        }
                                    }
                                }, 500);
                            } else if (updatableApps.size() < updatable) {
                                //Refresh adapter
                                int position = m;
                                appRecycler.getAdapter().notifyItemRemoved(position);
                                appRecycler.getAdapter().notifyItemRangeChanged(0, updatableApps.size());
                                // Clamps to the new last updatable row when the removed entry was
                                // last.
                                if (position == updatableApps.size()) {
                                    position = updatableApps.size() - 1;
                                }
                                RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(position);
                                if (holder != null) {
                                    holder.itemView.requestFocus();
                                }
                                final int finalPosition = position;
                                appRecycler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(finalPosition);
                                        if (holder != null) {
                                            holder.itemView.requestFocus();
                                        }
                                    }
                                }, 500);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Receives messages sent by onDownloadProgress (what 2) and onDownloadFailed (what 3), so the
     * views are changed on the thread that owns this handler.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only mode 1 shows progress icons; in mode 0 the grid holds allApps, so the
                // message is dropped.
                case 2://down progress of update progress bar
                    if (currentMode == 1) {
                        ApkInfoItem item = (ApkInfoItem) msg.obj;
                        // An item in state 3 leaves its icon unchanged.
                        if (item.getState() == 3) {
                            return;
                        }
                        for (int i = 0; i < updatableApps.size(); i++) {
                            if (updatableApps.get(i).getPackageName().equals(item.getPackageName())) {
                                // Rows that are scrolled off screen have no holder and are
                                // skipped; they keep whatever icon the adapter binds when they
                                // come back.
                                RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(i);
                                if (holder != null) {
                                    ImageView v = (ImageView) holder.itemView.findViewById(R.id.app_down);
                                    if (v != null && v.getVisibility() != View.VISIBLE) {
                                        v.setVisibility(View.VISIBLE);
                                    }
                                    if (v != null) {
                                        // State 6, or progress of 100 or more, shows the finished
                                        // icon; any other value picks a frame, such as progress 50
                                        // giving frame 6.
                                        if (item.getState() == 6) {
                                            v.setBackgroundResource(R.mipmap.down_ok);
                                        } else {
                                            if (msg.arg1 >= 100) {
                                                v.setBackgroundResource(R.mipmap.down_ok);
                                            } else {
                                                int frame = msg.arg1 / 8;
                                                v.setBackgroundResource(downloadIcons[frame]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 3://download fail
                    // The download manager reports a failure by package name alone, so the row is
                    // found by matching that name.
                    String pkg = (String) msg.obj;
                    // Shows a long failure toast with the package name and logs the same text.
                    Toast.makeText(context, pkg + "下载失败", Toast.LENGTH_LONG).show();
                    LogUtil.e(TAG, pkg + "下载失败");
                    // This searches the updatable list and looks up its row in appRecycler.
                    for (int i = 0; i < updatableApps.size(); i++) {
                        if (updatableApps.get(i).getPackageName().equals(pkg)) {
                            // The row's icon changes to down_fail only if its holder is currently
                            // bound.
                            RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                ImageView v = (ImageView) holder.itemView.findViewById(R.id.app_down);
                                if (v != null) {
                                    v.setBackgroundResource(R.mipmap.down_fail);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
    //Set the click event of the application item
    private View.OnClickListener appClickListener = new View.OnClickListener() {
        // Handles grid item clicks for both modes, and currentMode decides what a click means.
        public void onClick(View v) {
            // Every app item carries its adapter position as its tag. It indexes allApps in mode 0
            // and updatableApps in mode 1.
            final int position = (int) v.getTag();
            // Mode 0 starts the system uninstall screen. A completed uninstall comes back as
            // ACTION_PACKAGE_REMOVED to packageReceiver, which updates the lists.
            if (currentMode == 0) {
                //in all apps mode, uninstall the app
                ApkInfoItem item = allApps.get(position);
                // An entry with a null or empty package name is ignored, so no uninstall intent is
                // built without a target.
                if (item != null && item.getPackageName() != null && !item.getPackageName().equals("")) {
                    Uri packageURI = Uri.parse("package:" + item.getPackageName());
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(uninstallIntent);
                }
            } else {
                // Pop-up installation prompt box
                LogUtil.d(TAG, "update pos=" + position);
                // Mode 1 copies the name and icon URL into an AppDetailInfoItem, because the
                // update dialog is built from that type.
                final ApkInfoItem apkItem = updatableApps.get(position);
                AppDetailInfoItem appDetailInfoItem = new AppDetailInfoItem();
                appDetailInfoItem.setName(apkItem.getName());
                appDetailInfoItem.setIcon(apkItem.getIconUrl());
                // Both buttons dismiss the dialog; OK then acts on the entry's current download
                // state.
                final UpdateTipDialog dialog = new UpdateTipDialog(ManagerActivity.this,
                        R.style.first_dialog, appDetailInfoItem);
                dialog.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d(TAG, "onClick v=" + v);
                        dialog.dismiss();
                    }
                });
                dialog.setOKClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d(TAG, "onClick v=" + v);
                        dialog.dismiss();
                        //update the progress bar
                        RecyclerView.ViewHolder holder = appRecycler.findViewHolderForAdapterPosition(position);
                        ImageView progressIcon = null;
                        if (holder != null) {
                            progressIcon = (ImageView) holder.itemView.findViewById(R.id.app_down);
                            if (progressIcon != null && progressIcon.getVisibility() != View.VISIBLE){
                                progressIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        // States 1, 2, 4 and 6 are excluded; any other state starts a new
                        // download, whose progress then arrives through onDownloadProgress.
                        if (apkItem.getState() != 2
                                && apkItem.getState() != 6
                                && apkItem.getState() != 4
                                && apkItem.getState() != 1) {
                            // need download the app if it is not downloading or downloaded
                            downloadManager.startDownload(apkItem);
                            dialog.dismiss();
                        } else if (apkItem.getState() == 4) {
                            if (progressIcon != null) {
                                progressIcon.setBackgroundResource(R.mipmap.down_ok);
                            }
                            // State 4 shows down_ok and installs the stored file. If installApk
                            // returns false, openInstaller is tried with the item instead.
                            if (!FileUtil.installApk(new File(apkItem.getFile()), ManagerActivity.this)) {
                                FileUtil.openInstaller(apkItem, ManagerActivity.this);
                            }
                        } else {
                            // States 1, 2 and 6 only show a short toast with an in-progress
                            // message.
                            Toast.makeText(ManagerActivity.this, "下载中...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * Sets up the activity, then registers packageReceiver for the rest of the activity's life; it
     * is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        context = this;
        // DownloadDatabase.getInstance is the shared store that packageReceiver and initData also
        // read.
        if (apkDatabase == null) {
            apkDatabase = DownloadDatabase.getInstance(this);
        }
        downloadManager = DownloadManager.getInstance();
        // Registers this activity as the listener only if no other listener is set yet. onDestroy
        // clears it again, so a later instance can register.
        if (downloadManager.getListener() == null) {
            downloadManager.setListener(this);
        }
        // initViews must run before initData, because initData uses typeRecycler and appRecycler,
        // which initViews looks up.
        initViews();
        initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and without this scheme the filter would not
        // match them.
        intentFilter.addDataScheme("package");
        this.registerReceiver(packageReceiver, intentFilter);
    }

    /**
     * Releases everything onCreate and onResume set up, before the view hierarchy is torn down.
     */
    @Override
    protected void onDestroy() {
        // Drops the pending Runnables and the messages sent by the download callbacks.
        uiHandler.removeCallbacksAndMessages(null);
        // Safe to call after onPause has already unregistered, because the field is null by then.
        unregisterNetworkReceiver();
        this.unregisterReceiver(packageReceiver);
        // Clears the listener so download callbacks stop reaching this finished activity.
        downloadManager.setListener(null);
        super.onDestroy();
    }

    /**
     * Focus listener for both the category items and the grid items; it remembers the last view of
     * each kind for DPAD moves and for onResume.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.all_page_left_item_bg) {
            lastLeftItem = v;
        } else if (v.getId() == R.id.app_item_bg) {
            lastAppItem = v;
        }
        lastFocusedView = v;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the horizontal moves between the two columns; every other key falls through
        // to the default handling.
        LogUtil.d(TAG, "onKeyDown keyCode=" + keyCode + " v=" + getCurrentFocus());
        View v = getCurrentFocus();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // DPAD_RIGHT from a category item goes back to the last focused grid item, if one
                // was focused since the last adapter swap.
                if (v.getId() == R.id.all_page_left_item_bg) {
                    if (lastAppItem != null) {
                        lastAppItem.requestFocus();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (v.getId() == R.id.app_item_bg) {
                    // Grid items carry their adapter position as the tag. In the three-column
                    // grid, a position divisible by 3, such as 0, 3 or 6, is in the leftmost
                    // column, so DPAD_LEFT there jumps to the category list.
                    int tag = (Integer) v.getTag();
                    if (tag % 3 == 0) {
                        if (lastLeftItem != null) {
                            lastLeftItem.requestFocus();
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false when any network reports extra info that contains either of the two marker
     * strings, and true otherwise or if the lookup throws.
     */
    private boolean isNetworkUsable() {
        boolean state = true;
        try {
            ConnectivityManager mConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Every known network is checked, not just the active one.
            NetworkInfo[] infos = mConnMgr.getAllNetworkInfo();
            if (infos != null && infos.length > 0) {
                for (NetworkInfo info : infos) {
                    if (info.getExtraInfo() != null
                            && (info.getExtraInfo().contains("CMCC") || info
                            .getExtraInfo().contains("cmcc"))) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * The connectivity change broadcast action; the receiver re-checks its action before acting on
     * it.
     */
    private final static String ACTION_NET_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    private BroadcastReceiver networkReceiver = null;

    /**
     * Created and registered in onResume; the field lets unregisterNetworkReceiver drop exactly
     * this instance.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_NET_CHANGE);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction().equals(ACTION_NET_CHANGE)) {
                        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Only the active network counts: a missing or unavailable one shows the
                        // network dialog, and a working one dismisses it.
                        NetworkInfo info = manager.getActiveNetworkInfo();
                        if (info != null && info.isAvailable()) {
                            LogUtil.i(TAG, "NET UP  network is ok.");
                            if (netDialog != null && netDialog.isShowing()) {
                                netDialog.dismiss();
                            }
                        } else {
                            LogUtil.e(TAG, "NET DOWN");
                            // The dialog is created once and then reused, with the same exit and
                            // settings buttons as onResume.
                            if (netDialog == null) {
                                LogUtil.e(TAG, "mDlg == null NET DOWN");
                                netDialog = new NetworkDialog(ManagerActivity.this, R.style.dialog);
                                netDialog.setNegativeButtonListener(exitListener);
                                netDialog.setPositiveButtonListener(settingsListener);
                                netDialog.show();
                            } else {
                                LogUtil.e(TAG, "mDlg != null NET DOWN");
                                netDialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the check is only logged, so a failing broadcast never
                    // stops the activity.
                    LogUtil.e(TAG, "error");
                }
            }
        };
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Null-guarded and resets the field, so calling it from both onPause and onDestroy unregisters
     * only once.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Stops network reactions while the screen is not in front, so the dialog is not shown over
     * other activities.
     */
    @Override
    protected void onPause() {
        unregisterNetworkReceiver();
        super.onPause();
    }

    /**
     * Restores focus, starts watching for network changes, and sets the status icons from a fresh
     * network check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (lastFocusedView != null) {
            lastFocusedView.requestFocus();
        }
        registerNetworkReceiver();
        // checkNetState also updates netType, which the else branch below uses to pick icons.
        if (!checkNetState()) {
            netStateIcon.setBackgroundResource(R.mipmap.net_disconnect);
            wifiIcon.setBackgroundResource(R.mipmap.no_signal);
            // Without a usable network, the dialog offers exit or the system settings. The dialog
            // object is kept so later failures reuse it.
            if (netDialog == null) {
                LogUtil.e(TAG, "mDlg == null NET DOWN");
                netDialog = new NetworkDialog(ManagerActivity.this, R.style.dialog);
                netDialog.setNegativeButtonListener(exitListener);
                netDialog.setPositiveButtonListener(settingsListener);
                netDialog.show();
            } else {
                LogUtil.e(TAG, "mDlg != null NET DOWN");
                netDialog.show();
            }
        } else {
            // netType 3 shows net_connect with no_signal; any other nonzero type shows the wifi
            // icon with net_disconnect.
            if (netType == 3) {
                netStateIcon.setBackgroundResource(R.mipmap.net_connect);
                wifiIcon.setBackgroundResource(R.mipmap.no_signal);
            } else {
                wifiIcon.setBackgroundResource(R.mipmap.wifi);
                netStateIcon.setBackgroundResource(R.mipmap.net_disconnect);
            }
        }
    }

    //Set the exit button
    private NetworkDialog.DialogButtonListener exitListener = new NetworkDialog.DialogButtonListener() {
        // Closes the dialog and finishes the activity, but only when the dialog exists.
        @Override
        public void onClick(Dialog dialog, View view) {
            if (netDialog != null) {
                netDialog.dismiss();
                ManagerActivity.this.finish();
            }
        }
    };
    //Set the setting options
    private NetworkDialog.DialogButtonListener settingsListener = new NetworkDialog.DialogButtonListener() {
        @Override
        public void onClick(Dialog dialog, View view) {
            // Opens the system Settings activity by explicit class name, then closes the network
            // dialog.
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings");
            startActivity(intent);
            if (netDialog != null) {
                netDialog.dismiss();
            }
        }
    };

    /**
     * Click listener of the category list; the tag is the item's position, and only 0 and 1 are
     * handled.
     */
    @Override
    public void onClick(View v) {
        //Set application classification event monitoring
        final int position = (int) v.getTag();
        // A new adapter is built on each switch, so the grid starts fresh on the chosen list, and
        // currentMode is updated so the receivers and handler read the right list.
        switch (position) {
            case 0://show all apps
                appAdapter = new AppListAdapter(context, allApps);
                appAdapter.setOnItemClickListener(appClickListener);
                appAdapter.setOnItemFocusChangeListener(this);
                appRecycler.setAdapter(appAdapter);
                lastAppItem = null;
                currentMode = 0;
                break;
            case 1://show updatable apps
                appAdapter = new AppListAdapter(context, updatableApps);
                appAdapter.setOnItemClickListener(appClickListener);
                appAdapter.setOnItemFocusChangeListener(this);
                appRecycler.setAdapter(appAdapter);
                lastAppItem = null;
                currentMode = 1;
                break;
        }
    }

    /**
     * Set the data display
     */
    public void initData() {
        // Fills the category list first and posts its initial focus, then builds allApps and
        // updatableApps, and finally attaches the grid adapter for mode 0.
        typeNames = new ArrayList<String>();
        String[] typeArrays = getResources().getStringArray(R.array.manager_type);
        for (int i = 0; i < typeArrays.length; i++) {
            typeNames.add(typeArrays[i]);
        }
        // Vertical list with 18 spacing per item through SpaceItemDecoration.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        typeRecycler.setLayoutManager(layoutManager);
        typeRecycler.addItemDecoration(new SpaceItemDecoration(0, 18));
        typeAdapter = new PageListAdapter(typeNames, 0);
        typeAdapter.setOnItemClickListener(this);
        typeAdapter.setOnItemFocusChangeListener(this);
        typeRecycler.setAdapter(typeAdapter);
        // Posted so that it runs after the first layout, when child 0 exists. It then gets focus
        // and white text and is marked as the selected item.
        typeRecycler.post(new Runnable() {
            @Override
            public void run() {
                //The first is selected by default
                typeRecycler.getChildAt(0).requestFocus();
                LoadTextView mName = (LoadTextView) typeRecycler.getChildAt(0).findViewById(R.id.all_page_item_name);
                mName.setTextColor(context.getResources().getColor(R.color.white));
                typeAdapter.setSelectedItem(typeRecycler.getChildAt(0));
            }
        });

        // Finds apps through their MAIN/LAUNCHER activities, so only packages with a launcher
        // entry are listed.
        PackageManager pm = this.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mAllResolveInfos = pm.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo resolveInfo : mAllResolveInfos) {
            try {
                // Throws NameNotFoundException when the package is not installed; the catch below
                // then skips the app.
                pm.getPackageInfo(resolveInfo.activityInfo.packageName, 0);
                // skip system apps
                if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // System apps are not listed and cannot become updatable.
                    continue;
                }
                ApkInfoItem appI = new ApkInfoItem();
                appI.iconBitmap = resolveInfo.activityInfo.applicationInfo.loadIcon(pm);
                appI.setName(pm.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString());
                appI.setPackageName(resolveInfo.activityInfo.applicationInfo.packageName);
                // The store itself is left out, so it never offers to uninstall or update itself.
                if (appI.getPackageName().equals(getPackageName())) {
                    continue;
                }
                LogUtil.i(TAG, "initData: appI.getName()  " + appI.getName());
                // Size is the APK file length in bytes, stored as a decimal string.
                appI.setSize(String.valueOf(new File(resolveInfo.activityInfo.applicationInfo.sourceDir).length()));
                if (allApps == null) {
                    allApps = new ArrayList<ApkInfoItem>();
                }
                allApps.add(appI);
                //get the download record of the app from database
                Cursor queryCursor = apkDatabase.queryAllAppByPkg(appI.getPackageName());
                // Only the first matching download row is read, and the cursor is always closed
                // when it is not null.
                if (queryCursor != null) {
                    if (queryCursor.moveToFirst()) {
                        try {
                            // Column 5 holds the stored version code as text. If it is higher than
                            // the installed one (for example "12" against 10), a mode 1 entry is
                            // built from the row; a value that cannot be parsed just leaves the
                            // app non-updatable.
                            if (Integer.parseInt(queryCursor.getString(5)) > AllPageResponse.getVersionCode(this, appI.getPackageName())) {
                                ApkInfoItem updatableApp = new ApkInfoItem();
                                updatableApp.setName(queryCursor.getString(1));
                                updatableApp.setPackageName(queryCursor.getString(2));
                                updatableApp.setState(queryCursor.getInt(9));
                                updatableApp.setProgress(queryCursor.getInt(10));
                                updatableApp.setFile(queryCursor.getString(11));
                                updatableApp.setIconUrl(queryCursor.getString(6));
                                updatableApp.setVersionCode(queryCursor.getString(5));
                                updatableApp.setVersionName(queryCursor.getString(4));
                                // Column 15 is read as an int and stored as a string, as the
                                // installed size above is.
                                updatableApp.setSize(String.valueOf(queryCursor.getInt(15)));
                                updatableApp.setUrl(queryCursor.getString(3));
                                updatableApps.add(updatableApp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Closed inside the null check, after the row was read.
                    queryCursor.close();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Apps that disappear during the scan are only logged and left out.
                LogUtil.i(TAG, "initData: NameNotFoundException  " + e.getMessage());
            }
        }
        LogUtil.d(TAG, "mAllApkList.size()=" + allApps.size());
        // Vertical padding scaled by MeasureUtil keeps the first and last rows clear of the grid's
        // edges.
        appRecycler.setPadding(0, (int) MeasureUtil.getHeightSize(2.0f), 0, (int) MeasureUtil.getHeightSize(2.0f));
        // Three columns; onKeyDown relies on this count in its tag % 3 check.
        MyGridLayoutManager appLayoutManager = new MyGridLayoutManager(this, 3);
        appRecycler.setLayoutManager(appLayoutManager);
        appRecycler.addItemDecoration(new SpaceItemDecoration(15, 0));
        // The grid starts in mode 0 on allApps, matching currentMode's initial value of 0.
        appAdapter = new AppListAdapter(context, allApps);
        appAdapter.setOnItemClickListener(appClickListener);
        appAdapter.setOnItemFocusChangeListener(this);
        appRecycler.setAdapter(appAdapter);
    }

    /**
     * Layout handling
     */
    public void initViews() {
        // Sizes and margins come from MeasureUtil, which scales values given in design units to
        // the screen.
        DigitalClock time = (DigitalClock) findViewById(R.id.manager_time);
        LinearLayout.LayoutParams timeParam = (LinearLayout.LayoutParams) time.getLayoutParams();
        timeParam.leftMargin = (int) MeasureUtil.getWidthSize(20.0f);
        time.setLayoutParams(timeParam);
        MeasureUtil.setTextSize(time, 20.0f);

        // Status icons that onResume sets from the network check.
        netStateIcon = (ImageView) findViewById(R.id.manager_net_state);
        wifiIcon = (ImageView) findViewById(R.id.manager_wifi);

        typeRecycler = (RecyclerView) findViewById(R.id.recycler_type);
        // These changes go to the layout params object itself; typeRecycler gets no
        // setLayoutParams call here.
        RelativeLayout.LayoutParams typeParam = (RelativeLayout.LayoutParams) typeRecycler.getLayoutParams();
        typeParam.width = (int) MeasureUtil.getWidthSize(280.0f);
        typeParam.topMargin = (int) MeasureUtil.getHeightSize(35.0f);
        typeParam.leftMargin = (int) MeasureUtil.getWidthSize(50.0f);

        // The grid's size and right margin are set and applied with setLayoutParams.
        appRecycler = (RecyclerView) findViewById(R.id.recycler_app);
        RelativeLayout.LayoutParams appParam = (RelativeLayout.LayoutParams) appRecycler.getLayoutParams();
        appParam.width = (int) MeasureUtil.getWidthSize(1420.0f);
        appParam.height = (int) MeasureUtil.getHeightSize(862.0f);
        appParam.rightMargin = (int) MeasureUtil.getWidthSize(120.0f);
        appRecycler.setLayoutParams(appParam);
    }

    /**
     * Updates netType as a side effect, which onResume reads after this call.
     */
    public boolean checkNetState() {
        netType = FileUtil.getNetworkType(this);
        return hasUsableNetwork();
    }

    /**
     * A netType of 0 is always unusable; any other type depends on isNetworkUsable.
     */
    public boolean hasUsableNetwork() {
        if (netType == 0) {
            return false;
        } else if (isNetworkUsable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Download progress callback. It only packs the data into a message, and uiHandler applies it
     * to the grid.
     */
    @Override
    public void onDownloadProgress(ApkInfoItem item) {
        Message msg = uiHandler.obtainMessage();
        msg.what = 2;//Update App download progress
        // The progress goes into arg1, and the handler divides it by 8 to pick a frame.
        msg.arg1 = item.getProgress();
        msg.obj = item;
        uiHandler.sendMessage(msg);

    }

    /**
     * Download failure callback; the handler finds the row by this package name.
     */
    @Override
    public void onDownloadFailed(String packageName) {
        // Only the package name is passed, and the handler shows the toast and the failure icon.
        Message msg = uiHandler.obtainMessage();
        msg.what = 3;//application download failed
        msg.obj = packageName;
        uiHandler.sendMessage(msg);
    }
}
