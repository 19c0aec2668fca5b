package com.dorravik.wonderfulstore.mxdatafactory.datafactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.AppDetailInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllPageResponseTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    private static List<String> packages(List<ApkInfoItem> apps) {
        List<String> packages = new ArrayList<>();
        for (ApkInfoItem app : apps) {
            packages.add(app.getPackageName());
        }
        return packages;
    }

    @Test
    public void theListsLeaveOutInstalledAppsThatAreUpToDate() {
        Host.install("com.example.karaoke", 21, "家庭点歌");
        Host.install("com.example.radio", 8, "网络电台");
        List<String> music = packages(AllPageResponse.getRecommend(context, "music"));
        assertEquals(List.of("com.example.radio"), music);
        ApkInfoItem radio = AllPageResponse.getRecommend(context, "music").get(0);
        assertEquals("wldt", radio.getShortName());
        assertEquals("553", radio.getSize());
    }

    @Test
    public void anUnreachableStoreGivesEmptyListsAndNoDetail() {
        Host.stopStore();
        assertTrue(AllPageResponse.getRecommend(context, null).isEmpty());
        assertNull(AllPageResponse.getAppDetailInfo("http://appstore.example/app/detail/get?package=com.example.radio"));
    }

    @Test
    public void theDetailHoldsItsCapturesAndAnUnknownPackageHasNone() {
        AppDetailInfoItem detail = AllPageResponse.getAppDetailInfo("http://appstore.example/app/detail/get?package=com.example.radio");
        assertEquals("9", detail.getVersioncode());
        assertEquals(2, detail.getCaptureList().size());
        assertTrue(detail.getApk_url().endsWith("/apk/com.example.radio.apk"));
        assertNull(AllPageResponse.getAppDetailInfo("http://appstore.example/app/detail/get?package=com.example.none"));
    }
}
