/*
 * Robolectric tests for DetailActivity, the screen for one app item passed in its intent. Each
 * test opens the screen through open(), then drives its download button, run button and
 * broadcasts, and reads labels, badges, started intents and the DownloadDatabase. That database is
 * shared with the screen, so rows saved before open() show up on it and downloads it starts can be
 * polled from the test. Host.setUp and Host.initAsMain run before every test, and the Host store
 * serves the files the item's URL points at. A test that reopens the screen destroys the first
 * controller before calling open() again.
 */
package com.dorravik.wonderfulstore.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.database.DownloadDatabase;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.view.ToastDialog;
import com.facebook.drawee.view.SimpleDraweeView;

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
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Kept so a test can pause, stop and destroy the screen before opening a fresh one over the
     * same database.
     */
    private ActivityController<DetailActivity> controller;
    private DetailActivity activity;
    private DownloadDatabase db;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.initAsMain();
        // The tests use the same getInstance call on the application context, so they read the
        // rows the screen writes and can preset rows before it opens.
        db = DownloadDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The item as the home grid hands it on. */
    private static ApkInfoItem movies() {
        // The size and version are strings; a size of "562" is shown on the screen as "大小：562B",
        // and version code "40" is what the installed-version tests compare against (30 is older,
        // 40 equal).
        ApkInfoItem apk = new ApkInfoItem();
        apk.setPackageName("com.example.movies");
        apk.setName("影视大全");
        apk.setSize("562");
        apk.setVersionName("4.0.1");
        apk.setVersionCode("40");
        // Building the URL from Host.storeUrl makes the download reach the test store, so stopping
        // that store or replacing the URL makes it fail.
        apk.setUrl(Host.storeUrl() + "/apk/com.example.movies.apk");
        return apk;
    }

    private void open(ApkInfoItem apk) {
        // The item travels under the extra key "apk"; it is Serializable or Parcelable as putExtra
        // requires.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("apk", apk);
        // setup() takes the activity through create, start and resume, so views and any startup
        // work are in place when the test reads them.
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * findViewById infers TextView here, so passing the id of a view of another type fails with a
     * ClassCastException at the caller.
     */
    private TextView button(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns the resource id Host.background reports for the app_down badge, which the tests
     * compare with mipmap ids such as down_ok.
     */
    private int badge() {
        return Host.background(activity.findViewById(R.id.app_down));
    }

    /**
     * Only valid after open(); the click starts the download from the Host store.
     */
    private void download() {
        button(R.id.detail_button_download).performClick();
        // The test treats state 4 as a finished download and gives it ten seconds, failing here if
        // the state never reaches 4.
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.movies") == 4, 10000));
        // The result is ignored; the call is made only to idle the host once more so the screen
        // can show the finished state before callers check it.
        Host.idleUntil(() -> false, 0);
    }

    @Test
    public void showsTheAppAndItsCaptureFromTheStore() {
        open(movies());
        assertEquals("影视大全", button(R.id.app_name).getText().toString());
        assertEquals("大小：562B", button(R.id.app_size).getText().toString());
        assertEquals("4.0.1", button(R.id.detail_version).getText().toString());
        assertEquals("下载", button(R.id.detail_button_download).getText().toString());
        SimpleDraweeView capture = activity.findViewById(R.id.detail_capture_image);
        // The capture image loads asynchronously, so the test waits until the drawee view has been
        // given a controller instead of checking right away.
        assertTrue(Host.idleUntil(() -> capture.getController() != null, 10000));
    }

    @Test
    public void downloadFetchesTheFileAndReopeningOffersInstallThroughTheInstaller() {
        open(movies());
        download();
        assertEquals(R.mipmap.down_ok, badge());
        assertEquals("安装中", button(R.id.detail_button_download).getText().toString());
        // Destroying the first screen makes the second open() build the state from the database
        // and the saved file alone.
        controller.pause().stop().destroy();

        open(movies());
        assertEquals("安装", button(R.id.detail_button_download).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_down).getVisibility());
        button(R.id.detail_button_download).performClick();
        // Host.started looks up a started intent by action; here it must exist, or getType fails
        // on null.
        Intent install = Host.started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under the app's files directory as download/<package>.apk, which the
        // next test relies on when it overwrites it.
        assertTrue(install.getData().getPath().endsWith("download/com.example.movies.apk"));
    }

    @Test
    public void aFileThatIsNoPackageIsNotHandedToTheInstaller() throws Exception {
        open(movies());
        download();
        controller.pause().stop().destroy();
        // The same path the download wrote is overwritten with plain text after the first screen
        // is gone, so the reopened screen finds a file that is not a package.
        try (OutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "download/com.example.movies.apk"))) {
            out.write("not a package".getBytes());
        }
        open(movies());
        button(R.id.detail_button_download).performClick();
        // With no installer intent started, Host.started returns null for ACTION_VIEW.
        assertNull(Host.started(Intent.ACTION_VIEW));
    }

    @Test
    public void cancelStopsADownloadInProgressAndDownloadStartsItAgain() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is then put into the item's URL.
        ServerSocket slow = new ServerSocket(0);
        // The server accepts one connection and holds the response until the latch is released, so
        // the download stays in progress long enough to be cancelled.
        new Thread(() -> {
            try (Socket socket = slow.accept()) {
                release.await();
                // A four-byte body matching the stated Content-Length; the sleep after it keeps
                // the socket open while the cancelled download is torn down.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\nabcd".getBytes());
                socket.getOutputStream().flush();
                Thread.sleep(500);
            } catch (Exception e) {
                // the test fails on its own assertions
            }
        }).start();
        ApkInfoItem apk = movies();
        apk.setUrl("http://127.0.0.1:" + slow.getLocalPort() + "/slow.apk");
        open(apk);
        button(R.id.detail_button_download).performClick();
        // The label changes to the cancel label as soon as the download is started, before any
        // byte arrives.
        assertEquals("取消", button(R.id.detail_button_download).getText().toString());
        // The test waits for state 2, the state a running download has here, before it cancels.
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.movies") == 2, 5000));
        // The second click on the same button cancels; only then is the server released, so no
        // bytes reach the download before the cancel.
        button(R.id.detail_button_download).performClick();
        release.countDown();
        // The sleep gives the server thread time to write and close before the screen is idled and
        // checked.
        Thread.sleep(300);
        Host.idleUntil(() -> false, 0);
        assertEquals("下载", button(R.id.detail_button_download).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.app_down).getVisibility());
        // After the cancel the row stays in the database with state 1, which the test expects
        // together with the hidden badge and the download label.
        assertEquals(1, db.getDownloadState("com.example.movies"));
        assertEquals("取消下载...", ShadowToast.getTextOfLatestToast());
        // Closing the server before the next click makes the restarted download fail to connect,
        // ending in state 5.
        slow.close();
        button(R.id.detail_button_download).performClick();
        // the new download finds no server any more
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.movies") == 5, 5000));
    }

    @Test
    public void aDownloadInProgressIsRestoredFromTheDatabase() {
        ApkInfoItem saved = movies();
        // A row with state 2 and progress 50 is stored before the screen opens, while the item
        // passed to open() carries neither, so the badge can only come from the database.
        saved.setState(2);
        saved.setProgress(50);
        db.saveDownload(saved);
        open(movies());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_down).getVisibility());
        // With progress 50 the badge must be the d7 image.
        assertEquals(R.mipmap.d7, badge());
    }

    @Test
    public void runStartsTheInstalledApp() {
        // The installed version code 40 equals the item's version code, so the screen offers run
        // instead of a download.
        Host.install("com.example.movies", 40, "影视大全");
        open(movies());
        assertFalse(button(R.id.detail_button_download).isFocusable());
        button(R.id.detail_button_run).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.movies", launch.getComponent().getPackageName());
    }

    @Test
    public void anInstalledOlderVersionOffersTheUpdate() {
        // An installed version code of 30 is below the item's 40, so the button offers the update,
        // and clicking it downloads like a new app.
        Host.install("com.example.movies", 30, "影视大全");
        open(movies());
        assertEquals("更新", button(R.id.detail_button_download).getText().toString());
        button(R.id.detail_button_download).performClick();
        assertEquals("取消", button(R.id.detail_button_download).getText().toString());
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.movies") == 4, 10000));
    }

    @Test
    public void installedPackageLosesItsDownloadAndRunReportsAnAppWithoutLauncher() {
        open(movies());
        download();
        File apk = new File(activity.getFilesDir(), "download/com.example.movies.apk");
        assertTrue(apk.exists());
        // The added-package broadcast carries the package as a package: URI; the screen reacts by
        // deleting the saved file and the database row.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.movies")));
        Host.idleUntil(() -> false, 0);
        assertFalse(apk.exists());
        assertFalse(db.hasDownload("com.example.movies"));
        assertEquals("已安装", button(R.id.detail_button_download).getText().toString());
        assertEquals("安装成功，已自动清理安装包", ShadowToast.getTextOfLatestToast());
        // the package reported no launch activity
        button(R.id.detail_button_run).performClick();
        // The latest dialog must be a ToastDialog, or the cast fails.
        ToastDialog error = (ToastDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("open app failed.", ((TextView) error.findViewById(R.id.tv_smtv_toast)).getText().toString());
    }

    @Test
    public void withoutNetworkThePromptShowsAndExitFinishes() {
        // The network is removed before open(), so the screen starts offline and shows its prompt
        // at once.
        Host.network(null);
        open(movies());
        assertEquals(R.mipmap.no_signal, Host.background(activity.findViewById(R.id.detail_wifi)));
        // The exit button sits in the latest dialog, which here is the network prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
