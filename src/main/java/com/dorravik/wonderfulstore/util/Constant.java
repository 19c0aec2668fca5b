/*
 * Shared constants: focus scaling and animation timing, and the 1920×1080 design size that
 * MeasureUtil divides the real screen size by. It also holds string keys for sequences, topics,
 * history and collections, and two access codes.
 */
package com.dorravik.wonderfulstore.util;

public class Constant {
    //无焦点 焦点
    public static final float NORMAL_SCALE = 1.0f;
    public static final float FOCUS_SCALE = 1.1f;
    public static final int ANIMATION_DURATION = 150;
    public static final int TEMPLE_SCREEN_WIDTH = 1920;
    public static final int TEMPLE_SCREEN_HEIGHT = 1080;
    public static final String MOVIES_SEQUESE="0";
    public static final String TOPIC="topic";
    public static final String VOD_HISTORY="History";
    public static final String VOD_COLLECT="Collect";
    public static final String MOVIE_ROOT_PASSWORD = "68001";//影视设置权限
    public static final String MOVIE_LIMIT_PASSWORD = "10086";
}
