/*
 * Runs the store's home screen under Robolectric and prints what it shows as one text block. After
 * `Host.setUp`, `MainActivity` is driven through its full start and `TuisongService` is created as
 * the bound service would be. It then waits up to 15000 ms for the app grid to fill and a dialog
 * to show. Finally it walks the version label, the category rows, each laid-out app cell, the page
 * label and any showing dialog.
 */
package com.dorravik.wonderfulstore;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.wonderfulstore.module.MainActivity;
import com.dorravik.wonderfulstore.module.TuisongService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: `mvn -q test -Dtest=StoreLauncher`. Does the host's part (the store server stand-in,
 * the native library folder, the bound service), starts the home screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLauncher {

    @Test
    public void start() throws Exception {
        Host.setUp();
        // `setup()` moves the activity through create, start, resume and visible, as a real launch
        // would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // bindService with BIND_AUTO_CREATE: the system creates the service
        Robolectric.buildService(TuisongService.class).create();
        RecyclerView types = main.findViewById(R.id.recycler_type);
        RecyclerView apps = main.findViewById(R.id.recycler_app);
        // The result is ignored. If time runs out, the launcher still prints whatever is on
        // screen.
        Host.idleUntil(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() > 0
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000);

        StringBuilder out = new StringBuilder("\n== ").append(main.getString(R.string.app_name))
                .append("  version ").append(text(main.findViewById(R.id.app_version))).append('\n');
        out.append("categories:");
        // Categories are taken from the attached child views, so only rows that were laid out
        // appear.
        for (int i = 0; i < types.getChildCount(); i++) {
            out.append("  ").append(texts(types.getChildAt(i)));
        }
        out.append("\napps:\n");
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = apps.findViewHolderForAdapterPosition(i);
            // A position with no laid-out holder is skipped instead of failing.
            if (holder != null) {
                out.append("  ").append(texts(holder.itemView)).append('\n');
            }
        }
        out.append("page: ").append(text(main.findViewById(R.id.page))).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is printed only while it is showing. A dismissed one is left out even if it
        // was the latest.
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        System.out.println(out);
    }

    /**
     * Casts without a check; a view that is not a `TextView` throws `ClassCastException`.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The visible texts of a view tree, separated by " | ". */
    private static String texts(View view) {
        // An invisible or gone subtree returns "", and the parent drops it. For example, a group
        // of `TextView` "A", a gone view and `TextView` "B" gives "A | B".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Any `TextView`, including subclasses such as `Button`, ends the descent with its own
        // text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = texts(group.getChildAt(i));
                if (!child.isEmpty()) {
                    // The separator goes in only between non-empty child texts, so there is never
                    // a leading or doubled " | ".
                    sb.append(sb.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return sb.toString();
    }
}
