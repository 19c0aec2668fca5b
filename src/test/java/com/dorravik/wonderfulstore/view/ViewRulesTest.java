package com.dorravik.wonderfulstore.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import app.ui.adapter.AppListAdapter;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.util.Utils;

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
    public void setMsgGoneHidesTheMessageOfTheLoadingAndTheErrorDialog() {
        LiveLoadingDialog loading = new LiveLoadingDialog(RuntimeEnvironment.getApplication(), R.style.Exitdialog);
        loading.setMsgGone();
        assertEquals(View.GONE, loading.findViewById(R.id.live_loading_tv).getVisibility());
        ToastDialog error = new ToastDialog(RuntimeEnvironment.getApplication(), R.style.error_dialog_style);
        error.setMsgGone();
        assertEquals(View.GONE, error.findViewById(R.id.tv_smtv_toast).getVisibility());
    }

    @Test
    public void theFocusAnimationsGrowFromTheViewsCentre() {
        View view = new View(RuntimeEnvironment.getApplication());
        Utils.focusMove(0, 0, 0, 0, 50, 50, 100, 100, view, 200, 100);
        assertCentreStays(view.getAnimation());
        Utils.focusMove_ex(0, 0, 0, 0, 50, 50, 100, 100, view, 200, 300);
        assertCentreStays(view.getAnimation());
    }

    /** At its start the animation draws the view at half size, its centre where it was. */
    private static void assertCentreStays(Animation animation) {
        animation.setDuration(1000);
        animation.initialize(200, 100, 800, 600);
        animation.setStartTime(0);
        Transformation start = new Transformation();
        animation.getTransformation(0, start);
        float[] points = {100, 50, 200, 100};
        start.getMatrix().mapPoints(points);
        assertArrayEquals(new float[] {100, 50, 150, 75}, points, 0.01f);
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
