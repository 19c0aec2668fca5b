package com.dorravik.wonderfulstore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import app.screen.adapt.Styleable;
import app.screen.adapt.util.ScreenAdapter;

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
        lp.bottomMargin = (int) ScreenAdapter.scaleHeight(lp.bottomMargin);
        lp.topMargin = (int) ScreenAdapter.scaleHeight(lp.topMargin);
        lp.leftMargin = (int) ScreenAdapter.scaleWidth(lp.leftMargin);
        lp.rightMargin = (int) ScreenAdapter.scaleWidth(lp.rightMargin);
    }


    public LoadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The flag makes a second call a no-op, so attributes are never scaled twice.
        if (!attributesRead) {
            attributesRead = true;
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.AutoScaleLayout);
            attrWidth = array.getLayoutDimension(1, 0);
            attrHeight = array.getLayoutDimension(2, 0);
            array.recycle();
            attrWidth = (int) ScreenAdapter.scaleWidth(attrWidth);
            attrHeight = (int) ScreenAdapter.scaleHeight(attrHeight);
            // Passes the inflated text size back through the overridden setTextSize so
            // ScreenAdapter applies it.
            setTextSize(getTextSize());

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Margins are changed in place on the real params. Without this flag every measure pass
        // would scale them again.
        if (!measured) {
            measured = true;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    applyDensityMargins((ViewGroup.MarginLayoutParams) lp);
                    // Only a positive fixed size replaces the params. A zero or negative value
                    // keeps the size from the layout.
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

    // All text-size changes go to ScreenAdapter instead of straight to TextView.
    @Override
    public void setTextSize(float size) {
        ScreenAdapter.setTextSize(this, size);
    }
}
