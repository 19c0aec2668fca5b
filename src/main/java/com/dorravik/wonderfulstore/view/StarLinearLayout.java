/*
 * LinearLayout that builds a row of five star ImageViews and shows a rating on them. The
 * constructor reads star size and spacing from resources and ResourceIds attributes, then adds the
 * stars. setScore then picks a full, half or dark image for each star.
 */
package com.dorravik.wonderfulstore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorravik.wonderfulstore.R;

import app.resources.ResourceIds;
import com.dorravik.wonderfulstore.util.MeasureUtil;

public class StarLinearLayout extends LinearLayout {
    private int starWidth;
    private int starHeight;

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // These dimension resources give the default star size when the styled attributes at
        // indices 5 and 4 are absent.
        starWidth = getResources().getDimensionPixelSize(R.dimen.star_width);
        starHeight = getResources().getDimensionPixelSize(R.dimen.star_height);

        TypedArray paddingTA = context.obtainStyledAttributes(attrs, ResourceIds.secondaryAttrs);
        // Spacing comes from index 8 of ResourceIds.secondaryAttrs, default 10 pixels, and is
        // scaled before use as each star's right margin.
        int paddingRight = paddingTA.getDimensionPixelSize(8, 10);
        paddingTA.recycle();

        TypedArray attr = context.obtainStyledAttributes(attrs, ResourceIds.styleAttrs);
        int w = attr.getDimensionPixelSize(5, starWidth);
        int h = attr.getDimensionPixelSize(4, starHeight);
        attr.recycle();

        addStarViews(context, (int) MeasureUtil.getWidthSize(paddingRight), w, h);
    }

    private void addStarViews(Context context, int paddingRight, int starWidth, int starHeight) {
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams lp = new LayoutParams((int) MeasureUtil.getWidthSize(starWidth), (int) MeasureUtil.getWidthSize(starHeight));
            // The last star gets no right margin, so the row ends flush with the final star.
            if (i != 4) {
                lp.rightMargin = paddingRight;
            }
            addView(imageView, lp);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    public void setScore(int score) {
        // The score counts half stars. For 7, enableNum is 4, so stars 0 to 2 are full, star 3 is
        // half and star 4 is dark. For 8, stars 0 to 3 are full. A score of 0 leaves all stars
        // dark, and 10 or more lights all five.
        boolean mod = score % 2 != 0;
        int enableNum = mod ? (score / 2 + 1) : score / 2;
        int i = 0;
        // Children 0 to 4 are cast to ImageView, relying on the five stars added in the
        // constructor.
        while (i < 5) {
            if (i < enableNum - 1) {    //light star
                ((ImageView) getChildAt(i)).setImageResource(R.mipmap.light_star);
            } else if (i == enableNum - 1) {
                if (mod) {
                    ((ImageView) getChildAt(i)).setImageResource(R.mipmap.half_star);    //half star
                } else {
                    ((ImageView) getChildAt(i)).setImageResource(R.mipmap.light_star);    //all light star
                }
            } else {
                ((ImageView) getChildAt(i)).setImageResource(R.mipmap.dark_star);
            }
            i++;
        }
    }
}
