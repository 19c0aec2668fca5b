package com.dorravik.wonderfulstore.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.ui.adapter.AppListAdapter;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.initAsMain();
    }

    @Test
    public void theDownloadingDialogShowsAFrameForEachEighthOfTheProgress() {
        DownloadingDialog dialog = new DownloadingDialog(RuntimeEnvironment.getApplication(), R.style.Exitdialog);
        ImageView frame = dialog.findViewById(R.id.downloading_dialog_down);
        int[][] expected = {{0, R.mipmap.d1}, {50, R.mipmap.d7}, {90, R.mipmap.d11}, {99, R.mipmap.d12}, {100, R.mipmap.down_ok}};
        for (int[] pair : expected) {
            dialog.setProgress(pair[0]);
            assertEquals("progress " + pair[0], pair[1], shadowOf(frame.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void gridFocusMovesByRowsAndStopsAtTheEdges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        List<ApkInfoItem> apps = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ApkInfoItem app = new ApkInfoItem();
            app.setName("app" + i);
            app.setSize("1");
            apps.add(app);
        }
        MyGridLayoutManager layout = new MyGridLayoutManager(activity, 3);
        grid.setLayoutManager(layout);
        grid.setAdapter(new AppListAdapter(activity, apps));
        activity.setContentView(grid);
        Host.idleUntil(() -> false, 0);
        View first = layout.findViewByPosition(0);
        View second = layout.findViewByPosition(1);
        assertEquals(layout.findViewByPosition(3), layout.onInterceptFocusSearch(first, View.FOCUS_DOWN));
        // one row down from the middle of the first row is past the end: the last item
        assertEquals(layout.findViewByPosition(4), layout.onInterceptFocusSearch(layout.findViewByPosition(2), View.FOCUS_DOWN));
        assertEquals(first, layout.onInterceptFocusSearch(first, View.FOCUS_UP));
        assertEquals(first, layout.onInterceptFocusSearch(second, View.FOCUS_LEFT));
        View last = layout.findViewByPosition(4);
        assertEquals(last, layout.onInterceptFocusSearch(last, View.FOCUS_RIGHT));
    }

    @Test
    public void theScoreLightsHalfStars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarLinearLayout stars = new StarLinearLayout(activity, null);
        stars.setScore(7);
        int[] expected = {R.mipmap.light_star, R.mipmap.light_star, R.mipmap.light_star, R.mipmap.half_star, R.mipmap.dark_star};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }
}
