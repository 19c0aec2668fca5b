/*
 * Dialog that shows a message, a continuously rotating image and a download image whose background
 * steps through frames as progress rises. The constructor inflates the layout, looks up the three
 * views, starts the rotation and sets the content view. After that, setMessage and setProgress
 * update those views in place.
 */
package com.dorravik.wonderfulstore.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.wonderfulstore.R;

public class DownloadingDialog extends Dialog {
    private ImageView downloadImage = null;
    private int[] frameIds;
    private View contentView;
    private TextView messageView;

    public DownloadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Thirteen frame ids, indexed 0 to 12 by setProgress; 99 / 8 = 12 is the highest index
        // reached before the value hits 100.
        frameIds = new int[]{R.mipmap.d1,
                R.mipmap.d2, R.mipmap.d3, R.mipmap.d4, R.mipmap.d5,
                R.mipmap.d6, R.mipmap.d7, R.mipmap.d8, R.mipmap.d9,
                R.mipmap.d10, R.mipmap.d11, R.mipmap.d11, R.mipmap.d12
        };

        contentView = LayoutInflater.from(context).inflate(R.layout.downloading_dialog, null);
        messageView = (TextView) contentView.findViewById(R.id.downloading_tv);
        downloadImage = (ImageView) contentView.findViewById(R.id.downloading_dialog_down);
        ImageView rotateImage = (ImageView) contentView.findViewById(R.id.downloading_img);

        rotateImage.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.loading_rotate));

        setContentView(contentView);
    }

    /**
     * 设置显示的文字
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 设置下载进度
     */
    public void setProgress(int value) {
        // findViewById returns null when the layout lacks that id, and then progress updates are
        // ignored.
        if (downloadImage != null) {
            // Values of 100 and above show the finished image. Callers must pass values above -8,
            // since -8 / 8 = -1 gives a negative index and throws.
            if (value >= 100) {
                //下载完成的布局
                downloadImage.setBackgroundResource(R.mipmap.down_ok);
            } else {
                // Values 0 to 99 map to frames 0 to 12. Example: 50 / 8 = 6, which selects d7.
                downloadImage.setBackgroundResource(frameIds[value / 8]);
            }
        }
    }


}
