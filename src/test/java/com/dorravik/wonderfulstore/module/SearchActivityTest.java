package com.dorravik.wonderfulstore.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import app.database.DownloadDatabase;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.mxdatafactory.datafactory.AllPageResponse;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;
    private RecyclerView results;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.initAsMain();
        // the local copy of the full list, as MainActivity saves it
        DownloadDatabase.getInstance(RuntimeEnvironment.getApplication())
                .saveAllApps(AllPageResponse.getRecommend(RuntimeEnvironment.getApplication(), "all"));
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        results = activity.findViewById(R.id.search_recycler);
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(text);
        Host.idleUntil(() -> false, 0);
    }

    @Test
    public void typedInitialsListTheMatchingAppsAndChoosingOneOpensItsDetail() {
        type("w");
        assertEquals(3, results.getAdapter().getItemCount());
        type("wl");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(List.of("网络电台"), Host.names(results));
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        ApkInfoItem apk = (ApkInfoItem) detail.getSerializableExtra("apk");
        assertEquals("com.example.radio", apk.getPackageName());
        assertEquals("553", apk.getSize());
    }

    @Test
    public void initialsThatMatchNothingListNothing() {
        type("xyz");
        assertEquals(0, results.getAdapter().getItemCount());
    }
}
