/*
 * Gives each RecyclerView item equal top and bottom offsets taken from the bottom value and scaled
 * through MeasureUtil.
 */
package com.dorravik.wonderfulstore.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravik.wonderfulstore.util.MeasureUtil;

public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int right = 0;
    private int bottom = 0;

    public GridSpacesItemDecoration(int right, int bottom) {
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state){
        // Both edges use the same value, so two stacked items are separated by twice it: if bottom
        // scales to 10 pixels, neighbours sit 20 pixels apart.
        outRect.top = (int)MeasureUtil.getHeightSize(bottom);
        outRect.bottom = (int)MeasureUtil.getHeightSize(bottom);
    }
}
