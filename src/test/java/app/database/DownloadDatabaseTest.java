/*
 * Checks `DownloadDatabase` under Robolectric. A download row must be written once and then
 * updated in place by a second save. The saved full list must be findable by category and by a
 * prefix of its pinyin initials. `setUp` clears the singletons through `Host`, so each test gets a
 * newly created database instance.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDatabaseTest {
    private DownloadDatabase db;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        db = DownloadDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a minimal item. Size and version code get fixed values so saved rows are not missing
     * them.
     */
    private static ApkInfoItem apk(String pkg, String name, String category) {
        ApkInfoItem apk = new ApkInfoItem();
        apk.setPackageName(pkg);
        apk.setName(name);
        apk.setCategory(category);
        apk.setSize("100");
        apk.setVersionCode("1");
        return apk;
    }

    @Test
    public void aDownloadIsSavedOnceAndUpdatedAfterwards() {
        // Before any save, an unknown package reads as 3, the "none" state.
        assertEquals(3, db.getDownloadState("com.example.tvlive"));
        ApkInfoItem apk = apk("com.example.tvlive", "电视直播", "tv_play");
        apk.setState(1);
        db.saveDownload(apk);
        apk.setState(4);
        apk.setProgress(100);
        apk.setFile("/data/tvlive.apk");
        db.saveDownload(apk);
        // Two saves of the same package must leave one row; a second insert would make this 2.
        assertEquals(1, Host.rows(db.queryAllDownloads()));
        Cursor row = db.queryDownload("com.example.tvlive");
        row.moveToFirst();
        // In the download table, columns 9, 10 and 11 hold state, progress and file path.
        assertEquals(4, row.getInt(9));
        assertEquals(100, row.getInt(10));
        assertEquals("/data/tvlive.apk", row.getString(11));
        row.close();
    }

    @Test
    public void theFullListIsFoundByCategoryAndByTheStartOfItsPinyinInitials() {
        db.saveAllApps(List.of(apk("com.example.tvlive", "电视直播", "tv_play"),
                apk("com.example.sportslive", "体育直播", "tv_play"), apk("com.example.tv", "TV电视-2", "tool")));
        assertEquals(2, Host.rows(db.queryAllAppsByCategory("tv_play")));
        // "dszb" is the full initials of 电视直播 (dian shi zhi bo). "zb" matches nothing, because
        // matching starts at the beginning, not anywhere inside.
        assertEquals(1, Host.rows(db.queryAllAppsByShortName("dszb")));
        assertEquals(0, Host.rows(db.queryAllAppsByShortName("zb")));
        // For a mixed name, Latin letters and digits stay in the short name and the hyphen is left
        // out, so "TVds2" is a prefix of it.
        assertEquals(1, Host.rows(db.queryAllAppsByShortName("TVds2")));
        // After the reset, the full-list table is empty for every query.
        db.resetAllAppsTable();
        assertEquals(0, Host.rows(db.queryAllAppsByCategory("tv_play")));
    }
}
