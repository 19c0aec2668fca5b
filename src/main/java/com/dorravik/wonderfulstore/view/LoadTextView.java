/*
 * TextView that scales its XML size, margins and text size through MeasureUtil. Construction reads
 * and scales width and height, then sends the inflated text size through the overridden
 * setTextSize. The first onMeasure scales the margins and applies positive sizes to the layout
 * params. Because setTextSize is overridden, every later text-size change through it also goes to
 * MeasureUtil.
 */
package com.dorravik.wonderfulstore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIds;
import com.dorravik.wonderfulstore.util.MeasureUtil;

/**
 * Suppresses the lint warning for extending the platform TextView rather than its AppCompat
 * version.
 */
@SuppressLint({"AppCompatCustomView"})
public class LoadTextView extends TextView {
    private boolean attributesRead = false;
    private int attrHeight = 0;
    private int attrWidth = 0;
    private boolean measured = false;


    public LoadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void applyDensityMargins(ViewGroup.MarginLayoutParams lp) {
        lp.bottomMargin = (int) MeasureUtil.getHeightSize(lp.bottomMargin);
        lp.topMargin = (int) MeasureUtil.getHeightSize(lp.topMargin);
        lp.leftMargin = (int) MeasureUtil.getWidthSize(lp.leftMargin);
        lp.rightMargin = (int) MeasureUtil.getWidthSize(lp.rightMargin);
    }


    public LoadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (!attributesRead) {
            attributesRead = true;
            // Indices 1 and 2 of ResourceIds.styleAttrs are read as width and height, defaulting
            // to 0 when absent.
            TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.styleAttrs);
            attrWidth = array.getLayoutDimension(1, 0);
            attrHeight = array.getLayoutDimension(2, 0);
            array.recycle();
            attrWidth = (int) MeasureUtil.getWidthSize(attrWidth);
            attrHeight = (int) MeasureUtil.getHeightSize(attrHeight);
            // Passes the inflated text size back through the overridden setTextSize so
            // MeasureUtil applies it.
            setTextSize(getTextSize());

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!measured) {
            // Set before setLayoutParams, whose requested layout re-enters onMeasure; the flag
            // stops the margins from being scaled twice.
            measured = true;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    applyDensityMargins((ViewGroup.MarginLayoutParams) lp);
                    // Only positive scaled sizes replace the params' width or height.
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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // All text-size changes go to MeasureUtil instead of straight to TextView.
    @Override
    public void setTextSize(float size) {
        // getTextSize() returns pixels, so the value passed in from readAttributes is in pixels,
        // not the scaled-sp unit that TextView.setTextSize(float) normally takes.
        MeasureUtil.setTextSize(this, size);
    }
}
