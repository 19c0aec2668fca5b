package com.dorravik.wonderfulstore.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorravik.wonderfulstore.Host;
import com.dorravik.wonderfulstore.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void startShowsSearchHeaderAndCategories() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView types = activity.findViewById(R.id.recycler_type);
        RecyclerView apps = activity.findViewById(R.id.recycler_app);
        TextView page = activity.findViewById(R.id.page);
        Host.idleUntil(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() > 0, 10000);
        assertEquals(8, types.getAdapter().getItemCount());
        System.out.println("apps=" + apps.getAdapter().getItemCount() + " page=" + page.getText());
    }
}
