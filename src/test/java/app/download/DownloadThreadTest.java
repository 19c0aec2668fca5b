package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.database.DownloadDatabase;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
    private DownloadDatabase db;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.initAsMain();
        db = DownloadDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ApkInfoItem apk(String pkg) {
        ApkInfoItem apk = new ApkInfoItem();
        apk.setPackageName(pkg);
        apk.setName(pkg);
        apk.setUrl(Host.storeUrl() + "/apk/" + pkg + ".apk");
        return apk;
    }

    private static Intent broadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void anAnswerOtherThan200FailsTheDownload() {
        DownloadManager.getInstance().startDownload(apk("com.example.unknown"));
        assertTrue(Host.idleUntil(() -> broadcast("wonderfulstore.download.failed") != null, 10000));
        assertEquals("com.example.unknown", broadcast("wonderfulstore.download.failed").getStringExtra("pkg"));
        assertEquals(5, db.getDownloadState("com.example.unknown"));
    }
}
