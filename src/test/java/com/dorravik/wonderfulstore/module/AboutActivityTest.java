/*
 * Checks that AboutActivity, once started by Robolectric, shows the store name in its first text
 * view.
 */
package com.dorravik.wonderfulstore.module;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void opensWithTheStoreName() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The name is read from the first child of the first view inside the content frame, so
        // wrapping or reordering those views breaks this check even if the text is still on
        // screen.
        assertEquals("奇妙商店", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
