/*
 * LinearLayout that resizes itself from XML values scaled by MeasureUtil. Construction copies
 * width and height from indices 1 and 2 of ResourceIds.styleAttrs and scales them. The first
 * onMeasure scales the four margins in its MarginLayoutParams, overrides positive sizes and
 * reapplies the params before LinearLayout measures.
 */
package com.dorravik.wonderfulstore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.ResourceIds;
import com.dorravik.wonderfulstore.util.MeasureUtil;

/**
 * LinearLayout that scales its declared size and margins through MeasureUtil. Each part runs
 * only once, so values are not scaled twice.
 */
public class LoadLinearLayout extends LinearLayout {
    private int attrWidth = 0;
    private int attrHeight = 0;
    private boolean attributesRead = false;
    private boolean marginsApplied = false;

    public LoadLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LoadLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void applyDensityMargins(ViewGroup.MarginLayoutParams lp) {
        lp.bottomMargin = (int) MeasureUtil.getHeightSize(lp.bottomMargin);
        lp.topMargin = (int) MeasureUtil.getHeightSize(lp.topMargin);
        lp.leftMargin = (int) MeasureUtil.getWidthSize(lp.leftMargin);
        lp.rightMargin = (int) MeasureUtil.getWidthSize(lp.rightMargin);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Both constructors call this, and the flag keeps a second call from rereading and
        // rescaling the size.
        if (!attributesRead) {
            attributesRead = true;
            TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.styleAttrs);
            attrWidth = array.getLayoutDimension(1, 0);
            attrHeight = array.getLayoutDimension(2, 0);
            array.recycle();
            attrWidth = (int) MeasureUtil.getWidthSize(attrWidth);
            attrHeight = (int) MeasureUtil.getHeightSize(attrHeight);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!marginsApplied) {
            // Marked first so the layout requested by setLayoutParams does not rerun this block
            // and scale margins that are already scaled.
            marginsApplied = true;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                // Margins and sizes are applied only for MarginLayoutParams; any other params type
                // is passed back to setLayoutParams unchanged.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    applyDensityMargins((ViewGroup.MarginLayoutParams) lp);
                    if (attrWidth > 0) {
                        lp.width = attrWidth;
                    }
                    if (attrHeight > 0) {
                        lp.height = attrHeight;
                    }
                }
            }
            setLayoutParams(lp);
        }
        // On the first pass the incoming specs were built from the unscaled params. The scaled
        // values take effect in the layout pass that setLayoutParams requests.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
