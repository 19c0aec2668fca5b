package com.dorravik.wonderfulstore.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FocusGridLayoutManager extends GridLayoutManager {
    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * This runs only after normal focus search finds nothing. On View.FOCUS_DOWN, focus moves one
     * full row down when a view exists there.
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        switch (direction) {
            case View.FOCUS_DOWN:
                int currentPosition = getPosition(focused);
                int columnNum = getSpanCount();
                int focusPosition = currentPosition + columnNum;
                if (findViewByPosition(focusPosition) != null) {
                    return findViewByPosition(focusPosition);
                }
                // No view one row down, so focus stays put instead of leaving the grid.
                return focused;
            default:
                return super.onFocusSearchFailed(focused, direction, recycler, state);
        }
    }

    /**
     * Moves focus by grid arithmetic: up or down by one row of getSpanCount() positions, left or right by
     * one position. Targets before the start or past the end keep focus where it is.
     */
    @Override
    public View onInterceptFocusSearch(
            View focused,
            int direction) {
        //列数
        int columnNum = getSpanCount();
        //总数量
        int itemCount = getItemCount();
        //获取焦点在总数量中的应该在哪一个位置
        int currentPosition = getPosition(focused);
        //根据焦点的位置+方向,找到应该焦点的位置,并且对边缘作一些处理
        switch (direction) {
            case View.FOCUS_UP:
                currentPosition -= columnNum;
                break;
            case View.FOCUS_RIGHT:
                currentPosition++;
                break;
            case View.FOCUS_DOWN:
                currentPosition += columnNum;
                // Moving down past the end clamps to the last position.
                if (currentPosition >= itemCount) {
                    return findViewByPosition(itemCount - 1);
                }
                break;

            case View.FOCUS_LEFT:
                currentPosition--;
        }
        //判断最后调整位置值是否小于总数,大于0
        if (currentPosition < 0) {
            return focused;
        } else if (currentPosition >= itemCount) {
            return focused;
        }
        //返回对应位置的View
        return findViewByPosition(currentPosition);
    }
}
