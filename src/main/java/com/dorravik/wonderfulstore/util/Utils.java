/*
 * Static helpers for an Android app: one reusable toast dialog and one loading dialog, null and
 * empty checks, time and text formatting, view visibility and focus animations, file cleanup and
 * appending, a multipart file upload, and rounded-corner bitmaps. The two static dialog fields are
 * shared state. Each show call dismisses a still-visible dialog of the same kind and then stores
 * the new one. getToastDialog reads the stored toast, and loadingClose_Tv clears the stored
 * loading dialog. The private constructor throws, so the class is used only through its static
 * methods.
 */
package com.dorravik.wonderfulstore.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.view.LiveLoadingDialog;
import com.dorravik.wonderfulstore.view.ToastDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Utils {
    /**
     * Holds the toast most recently shown by toastDialog, whether or not it is still visible.
     */
    private static Dialog toastDialog = null;
    /**
     * Holds the dialog opened by loadingShow_tv until loadingClose_Tv cancels it and sets the
     * field back to null.
     */
    private static LiveLoadingDialog loadingDialog = null;

    /**
     * Throwing here also stops reflection from creating an instance.
     */
    private Utils() {
        throw new SecurityException("Are not allowed to create an instance!");
    }

    /**
     * A previous toast is dismissed only if it is still showing, so at most one toast from this
     * field is visible at a time. The new toast can be closed with back or by a touch outside it.
     */
    public static void toastDialog(Context context, String msg) {
        if (null != toastDialog && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        toastDialog = new ToastDialog(context, R.style.toast_dialog);
        toastDialog.setCancelable(true);
        toastDialog.setCanceledOnTouchOutside(true);
        ((ToastDialog) toastDialog).setShowMsg(msg);
        toastDialog.show();
    }

    public static Dialog getToastDialog() {
        return toastDialog;
    }

    /**
     * For a plain Object only null counts as empty. Overload resolution picks this version for any
     * argument whose static type is not String, Collection or Map.
     */
    public static final boolean isEmpty(Object str) {
        return str == null;
    }

    public static final boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static final boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static final boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static final boolean isTrimEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null and "" are treated alike: isEquals(null, "") is true. isEquals(null, "a") reaches
     * "a".equals(null), which is false.
     */
    public static final boolean isEquals(String str1, String str2) {
        return !isEmpty(str1) ? str1.equals(str2) :
                !isEmpty(str2) ? str2.equals(str1) :
                        true;
    }

    /**
     * Same rule as isEquals, but both sides are trimmed first, so isEqualsTrim(" a ", "a") is
     * true.
     */
    public static final boolean isEqualsTrim(String str1, String str2) {
        return !isEmpty(str1) ? trim(str1).equals(trim(str2)) :
                !isEmpty(str2) ? trim(str2).equals(trim(str1)) :
                        true;
    }

    /**
     * Null and "" are returned as they are.
     */
    public static final String trim(String str) {
        return !isEmpty(str) ? str.trim() : str;
    }

    /**
     * Null or "" gives 0. Any other text that is not a plain integer, including spaces, makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static final int toInt(String value) {
        return isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * Returns the quotient rounded up: ceil(10, 3) gives 3.33, and since 3.33 > 3 the result is 4.
     * ceil(9, 3) gives exactly 3. A negative quotient such as -3.33 truncates to -3.
     */
    public static final int ceil(float src, float dst) {
        float f = src / dst;
        return f > (int) f ? (int) f + 1 : (int) f;
    }

    /**
     * Builds one font tag per index, so size must not exceed the length of either array. Strings
     * and colors are inserted without escaping, so any markup inside them becomes part of the
     * HTML.
     */
    public static CharSequence getHtml(String[] strings, String[] colors, int size) {
        StringBuffer htmlBuffer = new StringBuffer("<html>");
        for (int i = 0; i < size; i++) {
            htmlBuffer.append("<font color=\"").append(colors[i]).append("\">").append(strings[i]).append("</font>");
        }
        htmlBuffer.append("</html>");
        return Html.fromHtml(htmlBuffer.toString());
    }

    /**
     * Deletes two fixed XML files in a subdirectory of the app's internal files directory. A
     * missing file is skipped, and the result of delete is ignored.
     */
    public static void cleanFileData(Context context) {
        File file1 = new File(context.getFilesDir().toString() + "/qipotv", "7potv1.xml");
        if (file1.exists()) {
            file1.delete();
        }
        File file2 = new File(context.getFilesDir().toString() + "/qipotv", "7potv.xml");
        if (file2.exists()) {
            file2.delete();
        }

    }

    /**
     * Takes milliseconds. Hours are not wrapped at 24: 90061000 ms is 90061 s, which gives 25
     * hours, 1 minute and 1 second, shown as "25:01:01".
     */
    public static final String formatTime(long time) {
        if (time < 0) {
            return "00:00:00";
        }
        long totalSeconds = time / 1000;
        long sec = totalSeconds % 60;
        long min = (totalSeconds / 60) % 60;
        long hour = totalSeconds / 3600;
        StringBuilder buf = new StringBuilder().append(hour < 10 ? "0" + hour : hour + "").append(":")
                .append(min < 10 ? "0" + min : min + "").append(":").append(sec < 10 ? "0" + sec : sec + "");

        return buf.toString();
    }

    /**
     * Returns true only when the visibility actually changed. A null view, or one already in that
     * state, gives false.
     */
    public static final boolean setViewVisiable(View view, int visiable) {
        if (view != null) {
            if (view.getVisibility() != visiable) {
                view.setVisibility(visiable);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Seconds since local midnight in the default time zone, from 0 to 86399. For example,
     * 01:02:03 gives 3600 + 120 + 3 = 3723.
     */
    public static int getSecondAtToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        int hours = c.get(java.util.Calendar.HOUR_OF_DAY) * 60 * 60;
        int minutes = c.get(java.util.Calendar.MINUTE) * 60;
        int second = c.get(java.util.Calendar.SECOND);

        return second + minutes + hours;

    }

    /**
     * cacheDir must name a directory, because listFiles returns null for a plain file. Only direct
     * children are removed, and File.delete leaves a subdirectory in place if it is not empty.
     */
    public static void clearCacheFile(String cacheDir) {
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            return;
        }
        File[] tempList = dir.listFiles();
        for (int i = 0; i < tempList.length; i++) {
            tempList[i].delete();
        }
    }

    /**
     * The view is made visible first so the move can be seen. setFillAfter keeps the drawn offset
     * after the animation ends, but the view's layout position does not change.
     */
    public static void focusMove(float fromXDelta, float fromYDelta, float toXDelta, float toYDelta, View view) {
        setViewVisiable(view, View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
    }

    public static void focusMove(float fromXDelta, float fromYDelta, float toXDelta, float toYDelta, float x0, float y0,
                                 float x1, float y1, View view, int scal_size_width, int scal_size_height) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        // Scale starts at x0/x1 and y0/y1 and ends at full size, so the view grows from the old
        // focus size to its own, about the view's centre. x1 or y1 of zero gives an infinite or NaN
        // start scale.
        ScaleAnimation scaleAnimation = new ScaleAnimation(x0 / x1, 1, y0 / y1, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // Passing true shares one interpolator among the children, so the scale and the move ease
        // in step.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
    }

    /**
     * Works like the scaling focusMove, but takes an explicit duration in milliseconds that is set
     * on the whole set.
     */
    public static void focusMove_ex(float fromXDelta, float fromYDelta, float toXDelta, float toYDelta, float x0,
                                    float y0, float x1, float y1, View view, int scal_size_width, int duration) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        ScaleAnimation scaleAnimation = new ScaleAnimation(x0 / x1, 1, y0 / y1, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(duration);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
    }

    /**
     * Checks up to 100 tasks for the package as either the top or the base activity. On newer
     * Android versions getRunningTasks mostly returns only the caller's own tasks.
     */
    public static boolean isApkRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : list) {
            if (taskInfo.topActivity.getPackageName().equals(packageName)
                    || taskInfo.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件名 /test/11.jpg->11.jpg
     */
    public static String getFileName(String filePath) {
        // Null or blank paths come back unchanged, and a path without '/' is returned whole. A
        // trailing slash gives "": "dir/" becomes "".
        if (filePath != null && filePath.trim().length() > 0) {
            int idx = filePath.lastIndexOf('/');
            if (idx >= 0) {
                return filePath.substring(idx + 1);
            }
        }
        return filePath;

    }

    /**
     * An opaque rounded rectangle is drawn first, then the source is drawn over it with SRC_IN.
     * Source pixels are kept only where the rectangle is, so the corners become transparent. Of
     * the paint color, only its full alpha matters.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        int color = 0xFF424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return newBitmap;
    }


    /**
     * Sends the file as a single multipart part named "uploadfile" and prints the first line of
     * the response. Every exception is caught and printed, so the caller gets no sign of failure.
     * Because it runs on the calling thread, on Android's main thread it fails with
     * NetworkOnMainThreadException, which is caught the same way.
     */
    public static void uploadFile(String Url, String filePath) {
        try {
            String boundary = "******", lineEnd = "\r\n", twoHyphens = "--";
            File file = new File(filePath);
            URL url = new URL(Url);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoInput(true); // 允许输入流
            httpConn.setDoOutput(true); // 允许输出流
            httpConn.setUseCaches(false); // 不允许使用缓存
            httpConn.setRequestMethod("POST"); // 请求方式
            httpConn.setRequestProperty("Connection", "Keep-Alive"); // 保持连接
            httpConn.setRequestProperty("Charset", "UTF-8"); // 设置编码
            httpConn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            httpConn.connect();
            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            // The part header is an opening boundary line and a Content-Disposition line whose
            // filename is the text after the last '/'. A blank line follows, then the raw file
            // bytes.
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
                    + filePath.substring(filePath.lastIndexOf("/") + 1) + "\"" + lineEnd);
            dos.writeBytes(lineEnd);

            /** 取得文件的FileInputStream */
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[8192]; // 8k
            int count = 0;

            // read file and write it into form...
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
            fis.close();
            // CRLF ends the file data, and the boundary followed by "--" closes the multipart
            // body.
            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            dos.flush();
            dos.close();
            // For an HTTP status of 400 or above, getInputStream throws IOException, which the
            // catch below handles.
            InputStream is = httpConn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String result = br.readLine();
            is.close();
            System.out.println("" + result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Opens in append mode, so the file is created if it is missing and existing content is kept.
     * Text is written in the platform default charset, and errors are printed rather than thrown.
     */
    public static void fileAppend(String file, String value) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(file, true);
            fw.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if(fw != null)
            {
                try {
                fw.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * msgid is a resource id passed to setLoadingMsg. A loading dialog that is still showing is
     * replaced in the same way as in toastDialog.
     */
    public static void loadingShow_tv(Context context, int msgid) {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LiveLoadingDialog(context, R.style.Exitdialog);
        loadingDialog.setLoadingMsg(msgid);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is held. cancel runs any cancel listener before dismissing, and
     * clearing the field lets the next show start fresh.
     */
    public static void loadingClose_Tv() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }
}
