/*
 * Button that scales its XML width, height, margins and text size through MeasureUtil. The
 * constructors zero the fields and read width, height and text size from ResourceIds.styleAttrs
 * once. The first onMeasure scales the margins, applies positive sizes, reapplies the params and
 * sets the text size. Later measures only delegate to Button.
 */
package com.dorravik.wonderfulstore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import app.resources.ResourceIds;
import com.dorravik.wonderfulstore.util.MeasureUtil;

/**
 * 自定义Button
 */

public class NewButton extends Button {
    private int attrWidth;
    private int attrHeight;
    private boolean attributesRead = false;
    private boolean measured = false;
    private int textSize;

    public NewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrWidth = 0;
        this.attrHeight = 0;
        this.textSize = 0;
        readAttributes(context, attrs);
    }


    public NewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrHeight = 0;
        attrWidth = 0;
        this.textSize = 0;
        readAttributes(context, attrs);
    }

    private void applyDensityMargins(ViewGroup.MarginLayoutParams lp) {
        lp.bottomMargin = (int) MeasureUtil.getHeightSize(lp.bottomMargin);
        lp.topMargin = (int) MeasureUtil.getHeightSize(lp.topMargin);
        lp.leftMargin = (int) MeasureUtil.getWidthSize(lp.leftMargin);
        lp.rightMargin = (int) MeasureUtil.getWidthSize(lp.rightMargin);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (!attributesRead) {
            attributesRead = true;
            TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.styleAttrs);
            // Unlike the Load views, these sizes come from getDimensionPixelSize, so they are
            // whole pixels and absent attributes give 0. Index 0 supplies the text size, with a
            // default of 22 pixels.
            attrWidth = array.getDimensionPixelSize(1, 0);
            attrHeight = array.getDimensionPixelSize(2, 0);
            textSize = array.getDimensionPixelSize(0, 22);
            array.recycle();
            // textSize is not scaled here; it is passed as read to MeasureUtil.setTextSize in
            // onMeasure.
            attrWidth = (int) MeasureUtil.getWidthSize(attrWidth);
            attrHeight = (int) MeasureUtil.getHeightSize(attrHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!measured) {
            // Set before setLayoutParams, which requests another layout; the re-measure then skips
            // this block, so margins and text size are applied once.
            measured = true;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    applyDensityMargins((ViewGroup.MarginLayoutParams) lp);
                    // Only positive scaled values override, so the params keep their own size
                    // otherwise.
                    if (attrWidth > 0) {
                        lp.width = attrWidth;
                    }
                    if (attrHeight > 0) {
                        lp.height = attrHeight;
                    }
                }
            }
            setLayoutParams(lp);
            MeasureUtil.setTextSize(this, textSize);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
