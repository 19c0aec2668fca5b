/*
 * Robolectric tests for MainActivity, the store's home screen. start() opens it and waits until
 * both the recommended apps grid and the local copy of the full list in DownloadDatabase are
 * filled, so every test begins from loaded data; the types and apps lists it keeps are then driven
 * by focus, clicks and key events. The tests cover the category bar, selecting and downloading
 * apps, the store's own update offer, the network prompt, the back-to-exit rule and actions taken
 * at start when older packages are installed. Host.setUp runs first each time; some tests change
 * the installed packages or the package's version code before start() so the screen sees them on
 * launch.
 */
package com.dorravik.wonderfulstore.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.database.DownloadDatabase;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.view.DownloadingDialog;
import com.dorravik.wonderfulstore.view.LiveLoadingDialog;
import com.dorravik.wonderfulstore.view.NetworkDialog;
import com.dorravik.wonderfulstore.view.UpdateTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start(); helpers that use them only work after it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView types;
    private RecyclerView apps;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Blocks up to ten seconds for the grid adapter to have items and for the database to have
     * rows in the "tool" category, and fails the calling test if either never happens.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        types = activity.findViewById(R.id.recycler_type);
        apps = activity.findViewById(R.id.recycler_app);
        // the recommended list and the local copy of the full list
        assertTrue(Host.idleUntil(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() > 0
                && Host.rows(DownloadDatabase.getInstance(activity).queryAllAppsByCategory("tool")) > 0, 10000));
    }

    private View item(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws a NullPointerException for a row that is off screen.
        return apps.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * ShadowDialog keeps every dialog ever shown, dismissed ones included, so the isShowing check
     * picks only one still on screen; returns null when none of that class is showing.
     */
    private static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private void focusCategory(int position) {
        // Categories are chosen by focus, not by click: focusing an entry is what loads its apps
        // or opens its screen.
        types.findViewHolderForAdapterPosition(position).itemView.requestFocus();
    }

    @Test
    public void startShowsCategoriesRecommendedAppsPageAndVersion() {
        start();
        // Eight entries: search at 0, recommended at 1, manager at 6 and about at 7, with app
        // categories between them.
        assertEquals(8, types.getAdapter().getItemCount());
        assertEquals("搜索", ((TextView) types.getChildAt(0).findViewById(R.id.search_item_name)).getText());
        assertEquals("精品推荐", ((TextView) types.getChildAt(1).findViewById(R.id.all_page_item_name)).getText());
        // getChildAt counts attached views, not adapter positions, so the last entry is found
        // through its view holder instead.
        assertEquals("关于", ((TextView) types.findViewHolderForAdapterPosition(7).itemView
                .findViewById(R.id.all_page_item_name)).getText());
        assertEquals(List.of("电视直播", "影视大全", "家庭点歌", "网络电台", "文件管理"), Host.names(apps));
        assertEquals("大小：562B", ((TextView) item(1).findViewById(R.id.app_size)).getText().toString());
        // Five apps fill two rows; focusing the fifth app moves the counter from the first row to
        // the second.
        assertEquals("1/2行", ((TextView) activity.findViewById(R.id.page)).getText().toString());
        item(4).requestFocus();
        assertEquals("2/2行", ((TextView) activity.findViewById(R.id.page)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("82.9.1", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertNull(showing(LiveLoadingDialog.class));
    }

    @Test
    public void focusingACategoryShowsItsAppsFromTheLocalCopy() throws Exception {
        start();
        // The store is stopped before the category is focused, so its two apps can only come from
        // the database copy that start() waited for.
        Host.stopStore();
        focusCategory(3);
        assertTrue(Host.idleUntil(() -> apps.getAdapter().getItemCount() == 2, 5000));
        assertEquals(List.of("影视大全", "少儿动画"), Host.names(apps));
        // The batch download button is hidden for this category.
        assertEquals(View.GONE, activity.findViewById(R.id.all_down).getVisibility());
    }

    @Test
    public void focusingManagerAboutAndSearchOpensThoseScreens() {
        start();
        // Each focus starts the screen for that entry; getNextStartedActivity consumes the intent,
        // so the three checks read them in order.
        focusCategory(6);
        assertEquals(ManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        focusCategory(7);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        focusCategory(0);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectedAppsAreDownloadedAndTheFinishedDownloadIsInstalled() {
        // Created before the screen starts; the install intent checked at the end of this test
        // comes from it, as the comment further down says.
        Robolectric.buildService(TuisongService.class).create();
        start();
        // A click selects the first app; the third is selected with the menu key while focused
        // instead.
        item(0).performClick();
        item(2).requestFocus();
        // The shadow's current focus is set too, so the key handler sees the third app as the
        // focused view.
        shadowOf(activity).setCurrentFocus(item(2));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, item(2).findViewById(R.id.app_select).getVisibility());
        activity.findViewById(R.id.all_down).performClick();
        DownloadDatabase db = DownloadDatabase.getInstance(activity);
        // Both selected downloads must reach state 4 and the third row's badge must show down_ok
        // within ten seconds.
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.tvlive") == 4
                && db.getDownloadState("com.example.karaoke") == 4 && Host.background(item(2).findViewById(R.id.app_down)) == R.mipmap.down_ok, 10000));
        // The unselected movies app stays in state 3 rather than being downloaded.
        assertEquals(3, db.getDownloadState("com.example.movies"));
        Cursor row = db.queryDownload("com.example.karaoke");
        // The cursor must be moved to its first row before a column is read, and closed
        // afterwards.
        row.moveToFirst();
        assertEquals(100, row.getInt(10));
        row.close();
        assertEquals("安装中", ((TextView) item(0).findViewById(R.id.download_status)).getText().toString());
        // the silent install has no root shell here, so TuisongService asks the system installer
        Intent install = Host.started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the installer is pointed at must exist and be non-empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void selectAllSelectsEveryAppAndClickTogglesOne() {
        start();
        activity.findViewById(R.id.all_select).performClick();
        // Select all marks all five apps of the grid.
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, item(i).findViewById(R.id.app_select).getVisibility());
        }
        // A click on a selected app clears its mark, so the batch below leaves movies out, which
        // stays in state 3 while the last app finishes.
        item(1).performClick();
        assertEquals(View.GONE, item(1).findViewById(R.id.app_select).getVisibility());
        activity.findViewById(R.id.all_down).performClick();
        DownloadDatabase db = DownloadDatabase.getInstance(activity);
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.filemanager") == 4, 10000));
        assertEquals(3, db.getDownloadState("com.example.movies"));
    }

    @Test
    public void aDownloadThatCannotReachItsUrlFailsWithBadgeAndToast() {
        start();
        // The store is stopped after the lists loaded, so the app list shows but the download of
        // the selected app cannot connect.
        Host.stopStore();
        item(1).performClick();
        activity.findViewById(R.id.all_down).performClick();
        DownloadDatabase db = DownloadDatabase.getInstance(activity);
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.movies") == 5
                && Host.background(item(1).findViewById(R.id.app_down)) == R.mipmap.down_fail, 10000));
        // The failure toast is the package name followed by the failure text.
        assertEquals("com.example.movies下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerStoreVersionIsOfferedAndUpdateDownloadsAndAsksTheInstaller() {
        start();
        // The update check runs after start and finds a newer store version, so the tip dialog
        // appears without any input.
        assertTrue(Host.idleUntil(() -> showing(UpdateTipDialog.class) != null, 10000));
        UpdateTipDialog dialog = showing(UpdateTipDialog.class);
        assertEquals("奇妙商店", ((TextView) dialog.findViewById(R.id.update_tip_dialog_name)).getText().toString());
        dialog.findViewById(R.id.update_tip_dialog_ok).performClick();
        // Confirming closes the tip and shows the downloading dialog, which closes once the update
        // is saved and handed to the installer.
        assertFalse(dialog.isShowing());
        assertTrue(showing(DownloadingDialog.class) != null);
        assertTrue(Host.idleUntil(() -> showing(DownloadingDialog.class) == null, 10000));
        Intent install = Host.started(Intent.ACTION_VIEW);
        assertTrue(install.getData().getPath().endsWith("com.dorravik.wonderfulstore.apk"));
        // The saved file must be exactly 573 bytes, the size of the store's update package in the
        // stubs.
        assertEquals(573, new File(install.getData().getPath()).length());
    }

    @Test
    public void anUpdateServedWithNoStatedLengthIsInstalled() throws Exception {
        start();
        assertTrue(Host.idleUntil(() -> showing(UpdateTipDialog.class) != null, 10000));
        // The next update request is answered from the stub package bytes through
        // Host.answerChunked with no latch; the saved file must still come out at 573 bytes.
        Host.answerChunked(Files.readAllBytes(Paths.get("stubs/store/apk/com.dorravik.wonderfulstore.apk")), null);
        showing(UpdateTipDialog.class).findViewById(R.id.update_tip_dialog_ok).performClick();
        // A one-element array lets the lambda store the found intent, since it may only capture
        // effectively final locals.
        Intent[] install = new Intent[1];
        assertTrue(Host.idleUntil(() -> (install[0] = Host.started(Intent.ACTION_VIEW)) != null, 10000));
        assertEquals(573, new File(install[0].getData().getPath()).length());
    }

    @Test
    public void anUpdateDownloadBrokenOffAfterTheScreenIsGoneIsBroadcastAsFailed() throws Exception {
        start();
        assertTrue(Host.idleUntil(() -> showing(UpdateTipDialog.class) != null, 10000));
        CountDownLatch cut = new CountDownLatch(1);
        // No bytes and a latch: the answer to the update request is held until the latch is
        // counted down.
        Host.answerChunked(null, cut);
        showing(UpdateTipDialog.class).findViewById(R.id.update_tip_dialog_ok).performClick();
        // The screen is destroyed while the update download waits, and only then is the connection
        // cut.
        controller.pause().stop().destroy();
        cut.countDown();
        Intent[] failed = new Intent[1];
        assertTrue(Host.idleUntil(() -> (failed[0] = Host.broadcast("wonderfulstore.download.failed")) != null, 10000));
        // The failure broadcast names the store's own package in its "pkg" extra.
        assertEquals(activity.getPackageName(), failed[0].getStringExtra("pkg"));
    }

    @Test
    public void noUpdateCheckRunsAfterTheScreenIsGone() {
        PackageInfo self = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // With version code 33 the first check finds no newer store, as the next test's comment
        // says, and schedules the next one.
        self.versionCode = 33;
        start();
        // Waits until the main looper holds a task at least nine minutes ahead, the sign that the
        // next check is scheduled.
        assertTrue(Host.idleUntil(() -> shadowOf(activity.getMainLooper()).getLastScheduledTaskTime().toMinutes() >= 9, 10000));
        controller.pause().stop().destroy();
        // Lowering the version after the screen is gone means any check that still ran would find
        // an update and show the tip.
        self.versionCode = 32;
        // Idling eleven minutes passes the time of the scheduled check, so the missing dialog
        // shows the check did not run.
        Host.idleFor(Duration.ofMinutes(11));
        assertFalse(Host.idleUntil(() -> showing(UpdateTipDialog.class) != null, 2000));
    }

    @Test
    public void aDirectionKeyWithNothingFocusedIsLeftToTheSystem() {
        start();
        // With nothing focused the screen does not consume the direction key and returns false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
    }

    @Test
    public void noNewerStoreVersionShowsNoDialog() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 33;
        start();
        // checkUpdate found nothing when it schedules its next check in ten minutes
        assertTrue(Host.idleUntil(() -> shadowOf(activity.getMainLooper()).getLastScheduledTaskTime().toMinutes() >= 9, 10000));
        assertNull(showing(UpdateTipDialog.class));
    }

    @Test
    public void anInstalledPackageLosesItsDownloadAndShowsInstalled() {
        start();
        item(3).performClick();
        activity.findViewById(R.id.all_down).performClick();
        DownloadDatabase db = DownloadDatabase.getInstance(activity);
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.radio") == 4, 10000));
        File apk = new File(activity.getFilesDir(), "download/com.example.radio.apk");
        assertTrue(apk.exists());
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.radio")));
        Host.idleUntil(() -> false, 0);
        assertFalse(apk.exists());
        assertFalse(db.hasDownload("com.example.radio"));
        // The row for the radio app at position 3 switches to the installed label.
        assertEquals("已安装", ((TextView) item(3).findViewById(R.id.download_status)).getText().toString());
        // Only the start of the toast is fixed; the check uses startsWith for that reason.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已自动清理安装包"));
    }

    @Test
    public void withoutNetworkThePromptShowsAndItsButtonsOpenSettingsOrExit() {
        start();
        // The connectivity broadcast after the network is removed is what brings up the prompt,
        // since the screen started online.
        Host.network(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idleUntil(() -> false, 0);
        NetworkDialog dialog = showing(NetworkDialog.class);
        assertEquals(R.mipmap.net_disconnect, Host.background(activity.findViewById(R.id.net_state)));
        dialog.findViewById(R.id.setting).performClick();
        // The settings button opens the system settings screen and dismisses the prompt without
        // finishing the activity.
        assertEquals("com.android.settings.Settings", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // A second broadcast while still offline shows the same prompt object again, so the
        // earlier reference can be used to press exit.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idleUntil(() -> false, 0);
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNetworkIconsFollowTheNetworkType() {
        start();
        Host.network(ConnectivityManager.TYPE_ETHERNET);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idleUntil(() -> false, 0);
        // On ethernet the wired icon is connected and the wifi icon shows no signal; on wifi the
        // two flip.
        assertEquals(R.mipmap.net_connect, Host.background(activity.findViewById(R.id.net_state)));
        assertEquals(R.mipmap.no_signal, Host.background(activity.findViewById(R.id.wifi)));
        Host.network(ConnectivityManager.TYPE_WIFI);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idleUntil(() -> false, 0);
        assertEquals(R.mipmap.net_disconnect, Host.background(activity.findViewById(R.id.net_state)));
        assertEquals(R.mipmap.wifi, Host.background(activity.findViewById(R.id.wifi)));
        assertNull(showing(NetworkDialog.class));
    }

    @Test
    public void backAsksOnceAndASecondPressWithinTwoSecondsFinishes() {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the exit hint.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2100 ms the two-second window has passed, so this press counts as a first press
        // again; the next press 1000 ms later falls inside its window and finishes the screen.
        Host.idleFor(Duration.ofMillis(2100));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        Host.idleFor(Duration.ofMillis(1000));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheOldLivePlayerTheStoreFetchesAndInstallsTheNewOne() {
        // An older live player package at version 104 is installed before start, which leads the
        // screen to fetch the new player and start the installer for it.
        Host.install("com.cts.live", 104, "直播");
        start();
        // Half a second of idle before waiting, then up to ten seconds for the installer intent.
        Host.idleFor(Duration.ofMillis(500));
        Intent[] install = new Intent[1];
        assertTrue(Host.idleUntil(() -> (install[0] = Host.started(Intent.ACTION_VIEW)) != null, 10000));
        assertTrue(install[0].getData().getPath().endsWith("com.dorravik.live.apk"));
    }

    @Test
    public void anInstalledOldStoreIsLaunched() {
        // With the old store package installed, start launches it through an ACTION_MAIN intent
        // for that package.
        Host.install("com.dorravik.myappstore", 10, "旧商店");
        start();
        assertEquals("com.dorravik.myappstore", Host.started(Intent.ACTION_MAIN).getComponent().getPackageName());
    }
}
