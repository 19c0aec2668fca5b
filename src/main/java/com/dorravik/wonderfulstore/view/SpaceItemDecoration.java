/*
 * RecyclerView decoration that pads every item above and below by verticalSpace scaled through
 * MeasureUtil.getHeightSize, leaving the left and right offsets untouched.
 */
package com.dorravik.wonderfulstore.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravik.wonderfulstore.util.MeasureUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpace;
    private int horizontalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets both a top and a bottom offset, so the gap between two stacked items is
        // twice the scaled value.
        outRect.top = (int) MeasureUtil.getHeightSize(verticalSpace);
        outRect.bottom = (int) MeasureUtil.getHeightSize(verticalSpace);
    }
}
