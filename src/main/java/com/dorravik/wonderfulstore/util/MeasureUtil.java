/*
 * Caches the display's size and density once, in init, then converts between dp, sp and px and
 * scales sizes from a 1920×1080 design layout to the real screen. Most getters and converters call
 * checkInit and throw ExceptionInInitializerError until init has run with a Context. getFontScale,
 * getTouchHeight, getTouchWidth and setTextSize skip that check, so they see zeros before init.
 * All state lives in static fields shared by the whole process, and a second init call returns at
 * once without measuring again.
 */
package com.dorravik.wonderfulstore.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * 测量工具类
 */
public class MeasureUtil {
    /** 屏幕宽 **/
    private static int screenWidth = 0;
    /** 屏幕高 **/
    private static int screenHeight = 0;
    /** 屏幕像素密度 **/
    private static float density = 1f;
    /** 屏幕像素密度缩放 **/
    private static float scaleDensity = 1f;
    /** 是否已初始化 **/
    private static boolean init = false;
    /**
     * Ratio of the screen width in dp to 1280; it stays 0 until init runs.
     */
    private static float fontScale=0f;
    // 触摸区域尺寸，为屏幕宽高的六分之一
    private static float touchHeight;
    private static float touchWidth;

    public static float getFontScale() {
        return fontScale;
    }

    public static float getTouchHeight() {
        return touchHeight;
    }

    public static float getTouchWidth() {
        return touchWidth;
    }

    /**
     * Throwing here blocks instances even when the constructor is reached by reflection.
     */
    private MeasureUtil() throws SecurityException {
        throw new SecurityException("Are not allowed to create an instance!");
    }

    /**
     * 初始化
     *
     * @param context 上下文对象
     */
    public static final void init(Context context) {
        // Measurement happens only once, so later calls keep the first values even if the display
        // changes.
        if (init) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // getMetrics may exclude system bars from the height. The branches below try to read the
        // full physical height instead.
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Picks a hidden height accessor by API level through reflection. If the lookup or call
        // fails, screenHeight keeps its previous value, which is 0 on a first run. The final else
        // is reached only below HONEYCOMB_MR2.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                Method method = display.getClass().getMethod("getRealHeight", new Class[0]);
                screenHeight = ((Integer) method.invoke(display, new Object[0])).intValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            try {
                Method method = display.getClass().getMethod("getRawHeight", new Class[0]);
                screenHeight = ((Integer) method.invoke(display, new Object[0])).intValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            try {
                Method method = display.getClass().getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                // getRealMetrics overwrites metrics in place, so the density values read below
                // also come from this call.
                method.invoke(display, new Object[]{metrics});
                screenHeight = metrics.heightPixels;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else{
            screenHeight = metrics.heightPixels;
        }

        density = metrics.density;
        scaleDensity = metrics.scaledDensity;
        init = true;
        //根据分辨率做适配
        fontScale = screenWidth / metrics.density / 1280f;

        // The integer division happens before the float conversion, so remainders are dropped: a
        // 1080 px height gives 180, and a 1366 px width gives 227.
        touchHeight = screenHeight / 6;
        touchWidth = screenWidth / 6;
    }

    /**
     * 将单位为dp的尺寸转换为单位为px的尺寸
     *
     * @param dpValue dp值
     * @return 转换结果，单位为px
     */
    public static final float dp2px(float dpValue) {
        checkInit();
        return dpValue * density;
    }


    public static final void setTextSize(TextView textView, float sizeInDp){
        // Uses fontScale without checkInit; before init, fontScale is 0, so the text size becomes
        // 0.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeInDp * fontScale);
    }


    /**
     * 将单位为px的尺寸转换为单位为dp的尺寸
     *
     * @param pxValue px值
     * @return 转换结果，单位为dp
     */
    public static final float px2dp(float pxValue) {
        checkInit();
        return pxValue / density;
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param pxValue px值
     * @return 转换结果，单位为sp
     */
    public static float px2sp(float pxValue) {
        checkInit();
        return pxValue / scaleDensity;
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue sp值
     * @return 转换结果，单位为px
     */
    public static float sp2px(float spValue) {
        checkInit();
        return spValue * scaleDensity;
    }

    /**
     * 将单位为dp的尺寸转换为单位为sp的尺寸
     *
     * @param dpValue dp值
     * @return 转换结果，单位为sp
     */
    public static float dp2sp(float dpValue) {
        checkInit();
        // Converts through px: dp times density gives px, and px divided by scaledDensity gives
        // sp. When the two densities are equal, the input comes back unchanged.
        return dpValue * density / scaleDensity;
    }

    /**
     * 将单位为sp的尺寸转换为单位为dp的尺寸
     *
     * @param spValue sp值
     * @return 转换结果，单位为dp
     */
    public static float sp2dp(float spValue) {
        checkInit();
        return spValue * scaleDensity / density;
    }

    /**
     * 得到宽度的比例尺
     *
     * @return 比例尺
     */
    public static final float getWidthRatio() {
        checkInit();
        // A 1280 px wide screen gives a ratio of 1280/1920 ≈ 0.667, so getWidthSize(300) returns
        // 200.
        return screenWidth / (float) Constant.TEMPLE_SCREEN_WIDTH;
    }

    /**
     * 将目标宽度适配到基准宽度尺寸，即目标宽度适配成1920宽度的尺寸
     *
     * @param targetSize 目标尺寸
     * @return 适配后的尺寸
     */
    public static final float getWidthSize(float targetSize) {
        return getWidthRatio() * targetSize;
    }

    /**
     * 将目标宽度适配到基准宽度尺寸，即目标宽度适配成1920宽度的尺寸
     *
     * @param targetSize 目标尺寸的资源id
     * @return 适配后的尺寸
     */
    public static final float getWidthSize(Context context, int targetSize) {
        // The resource system first resolves the dimension to whole pixels, and the width ratio
        // then scales it.
        return getWidthSize(context.getResources().getDimensionPixelSize(targetSize));
    }

    /**
     * 得到屏幕宽度
     *
     * @return 屏幕宽度
     */
    public static final int getScreenWidth() {
        checkInit();
        return screenWidth;
    }

    /**
     * 得到屏幕高度
     *
     * @return 屏幕高度
     */
    public static final int getScreenHeight() {
        checkInit();
        return screenHeight;
    }

    /**
     * 得到高度的比例尺
     *
     * @return 比例尺
     */
    public static final float getHeightRatio() {
        checkInit();
        return screenHeight / (float) Constant.TEMPLE_SCREEN_HEIGHT;
    }

    /**
     * 将目标高度适配到基准高度尺寸，即目标高度适配成1080高度的尺寸
     *
     * @param targetSize 目标尺寸
     * @return 适配后的尺寸
     */
    public static final float getHeightSize(float targetSize) {
        return getHeightRatio() * targetSize;
    }

    /**
     * 将目标高度适配到基准高度尺寸，即目标高度适配成1080高度的尺寸
     *
     * @param targetSize 目标尺寸的资源id
     * @return 适配后的尺寸
     */
    public static final float getHeightSize(Context context, int targetSize) {
        return getHeightSize(context.getResources().getDimensionPixelSize(targetSize));
    }

    /**
     * 验证是否已初始化
     */
    private static final void checkInit() {
        if (!init) {
            throw new ExceptionInInitializerError("After initialization using the methods of this class.");
        }
    }
}
