/*
 * Robolectric tests for ManagerActivity, the screen that lists installed apps. setUp installs
 * three packages at version codes 30, 9 and 10, saves the full app list into DownloadDatabase as
 * the local copy, opens the screen and idles it. The category at position 0 lists all installed
 * apps, and the one at position 1 lists those whose version in the local copy is newer than the
 * installed one. A click in the first list starts an uninstall, and one in the second shows the
 * update tip and downloads. Package removed and added broadcasts are sent to check how both lists
 * change.
 */
package com.dorravik.wonderfulstore.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.database.DownloadDatabase;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.mxdatafactory.datafactory.AllPageResponse;
import com.dorravik.wonderfulstore.view.UpdateTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {
    private ManagerActivity activity;
    private RecyclerView types;
    private RecyclerView apps;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.initAsMain();
        // Movies at 30 and karaoke at 10 are below the versions in the local copy; radio at 9 is
        // not, so it only ever appears in the full list.
        Host.install("com.example.movies", 30, "影视大全");
        Host.install("com.example.radio", 9, "网络电台");
        Host.install("com.example.karaoke", 10, "家庭点歌");
        // the local copy of the full list, as MainActivity saves it: movies and karaoke are newer there
        DownloadDatabase.getInstance(RuntimeEnvironment.getApplication())
                .saveAllApps(AllPageResponse.getRecommend(RuntimeEnvironment.getApplication(), "all"));
        activity = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        types = activity.findViewById(R.id.recycler_type);
        apps = activity.findViewById(R.id.recycler_app);
        // The result is ignored; idling once more lets the screen finish filling its list before
        // any test reads it.
        Host.idleUntil(() -> false, 0);
    }

    private View item(int position) {
        return apps.findViewHolderForAdapterPosition(position).itemView;
    }

    private void showUpdatable() {
        // getChildAt(1) is the second category view on screen, the updatable list.
        types.getChildAt(1).performClick();
        Host.idleUntil(() -> false, 0);
    }

    @Test
    public void listsTheInstalledAppsAndTheUpdatableOnes() {
        // Both lists show karaoke, movies, radio in this order; the updatable one drops radio.
        assertEquals(List.of("家庭点歌", "影视大全", "网络电台"), Host.names(apps));
        showUpdatable();
        assertEquals(List.of("家庭点歌", "影视大全"), Host.names(apps));
    }

    @Test
    public void aClickInAllAppsAsksToUninstall() {
        // Position 2 in the full list is radio, so the delete intent carries its package URI.
        item(2).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.radio", uninstall.getDataString());
    }

    @Test
    public void aNewVisitAfterUpdatableAppsClicksInAllApps() {
        showUpdatable();
        // A new screen instance opens on the full list even though the last one was left on the
        // updatable list, so position 2 is radio again.
        activity.finish();
        activity = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        apps = activity.findViewById(R.id.recycler_app);
        Host.idleUntil(() -> false, 0);
        item(2).performClick();
        assertEquals("package:com.example.radio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aClickInUpdatableAppsOffersTheUpdateAndDownloadsIt() {
        showUpdatable();
        // Position 0 of the updatable list is karaoke, whose name the tip dialog shows.
        item(0).performClick();
        UpdateTipDialog dialog = (UpdateTipDialog) ShadowDialog.getLatestDialog();
        assertEquals("家庭点歌", ((TextView) dialog.findViewById(R.id.update_tip_dialog_name)).getText().toString());
        dialog.findViewById(R.id.update_tip_dialog_ok).performClick();
        DownloadDatabase db = DownloadDatabase.getInstance(activity);
        // After confirming, the download must finish in state 4 and the same row must show the
        // down_ok badge within ten seconds.
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.karaoke") == 4
                && Host.background(item(0).findViewById(R.id.app_down)) == R.mipmap.down_ok, 10000));
    }

    @Test
    public void aDownloadThatCannotReachItsUrlShowsTheFailureBadgeOnItsRow() {
        showUpdatable();
        // The store is stopped after the lists loaded, so the list is intact but the confirmed
        // download cannot connect.
        Host.stopStore();
        item(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_tip_dialog_ok).performClick();
        // The null check comes first so Host.background is only asked about a badge that already
        // has a background.
        assertTrue(Host.idleUntil(() -> item(0).findViewById(R.id.app_down).getBackground() != null
                && Host.background(item(0).findViewById(R.id.app_down)) == R.mipmap.down_fail, 10000));
        assertEquals("com.example.karaoke下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRemovedPackageLeavesBothLists() {
        // Removing movies drops it from the full list at once and from the updatable list when
        // that is shown.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.movies")));
        Host.idleUntil(() -> false, 0);
        assertEquals(List.of("家庭点歌", "网络电台"), Host.names(apps));
        showUpdatable();
        assertEquals(List.of("家庭点歌"), Host.names(apps));
    }

    @Test
    public void aRemovedPackageWithoutUpdateLeavesTheUpdatableListAndItsFocus() {
        // Radio was never updatable, so removing it must leave the updatable list as it is and
        // keep the focus on its first row.
        showUpdatable();
        item(0).requestFocus();
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.radio")));
        // A fixed 600 ms idle instead of a condition, since the expected result is that nothing
        // changes.
        Host.idleFor(Duration.ofMillis(600));
        assertEquals(List.of("家庭点歌", "影视大全"), Host.names(apps));
        assertTrue(item(0).hasFocus());
    }

    @Test
    public void anInstalledUpdateLeavesTheUpdatableListOnly() {
        // Movies leaves the updatable list because the new version is now installed, but it stays
        // in the full list, as the click on the first category then shows.
        showUpdatable();
        // an update replaces the package: removed, then added, both marked as replacing
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.movies"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.movies"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        Host.idleUntil(() -> false, 0);
        assertEquals(List.of("家庭点歌"), Host.names(apps));
        types.getChildAt(0).performClick();
        Host.idleUntil(() -> false, 0);
        assertEquals(List.of("家庭点歌", "影视大全", "网络电台"), Host.names(apps));
    }
}
