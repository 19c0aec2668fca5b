package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.database.DownloadDatabase;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.db.SqlLiteHelp;
import com.dorravik.wonderfulstore.download.ForegroundThreadPool;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
    private DownloadDatabase db;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.initAsMain();
        db = DownloadDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The URL points under the store with `/apk/<pkg>.apk`. The file path is left unset, so the
     * download must assign it; the tests then read it through `getFile`.
     */
    private static ApkInfoItem apk(String pkg) {
        ApkInfoItem apk = new ApkInfoItem();
        apk.setPackageName(pkg);
        apk.setName(pkg);
        apk.setUrl(Host.storeUrl() + "/apk/" + pkg + ".apk");
        return apk;
    }

    @Test
    public void anAnswerOtherThan200FailsTheDownload() {
        DownloadManager.getInstance().startDownload(apk("com.example.unknown"));
        // Waits up to 10000 ms, idling the main looper between checks, because the download
        // finishes on another thread.
        assertTrue(Host.idleUntil(() -> Host.broadcast("wonderfulstore.download.failed") != null, 10000));
        assertEquals("com.example.unknown", Host.broadcast("wonderfulstore.download.failed").getStringExtra("pkg"));
        // 5 is the failed state.
        assertEquals(5, db.getDownloadState("com.example.unknown"));
    }

    @Test
    public void anAnswerOfNoStatedLengthCompletesAtItsEnd() throws Exception {
        ApkInfoItem apk = apk("com.example.movies");
        // Replaces the store for the next request only. With no cut, the closing zero chunk is
        // sent, so the download can end only by seeing that chunk, not a `Content-Length`.
        Host.answerChunked(Files.readAllBytes(Paths.get("stubs/store/apk/com.example.movies.apk")), null);
        DownloadManager.getInstance().startDownload(apk);
        assertTrue(Host.idleUntil(() -> db.getDownloadState("com.example.movies") == 4, 10000));
        // 562 bytes is the length of the stub served above, so every body byte reached the file.
        assertEquals(562, new File(apk.getFile()).length());
        // A finished download must push the install broadcast that `TuisongService` listens for.
        assertNotNull(Host.broadcast("wonderfulstore.download.tuisong"));
    }

    @Test
    public void theForegroundPoolsDownloadOfNoStatedLengthCompletesToo() throws Exception {
        ApkInfoItem apk = apk("com.example.radio");
        Host.answerChunked(Files.readAllBytes(Paths.get("stubs/store/apk/com.example.radio.apk")), null);
        ForegroundThreadPool pool = ForegroundThreadPool.getInstance();
        // The pool gets its context through `open` before the first `newDownload`.
        pool.open(RuntimeEnvironment.getApplication());
        pool.newDownload(apk);
        SqlLiteHelp help = SqlLiteHelp.getInstance(RuntimeEnvironment.getApplication());
        // The pool records its state in `SqlLiteHelp`, not in `DownloadDatabase`, so the test
        // polls that store.
        assertTrue(Host.idleUntil(() -> help.checkDownloadState("com.example.radio") == 4, 10000));
        assertEquals(553, new File(apk.getFile()).length());
    }
}
