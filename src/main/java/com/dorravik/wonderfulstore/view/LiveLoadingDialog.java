/*
 * Loading dialog that inflates its own layout, starts a rotation animation on its image and shows
 * a message that can be replaced by resource id or string, or hidden. Its window is made not
 * focusable, so the screen behind it keeps key input while it is shown.
 */
package com.dorravik.wonderfulstore.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.wonderfulstore.R;

public class LiveLoadingDialog extends Dialog {
    private View loadingView;
    private TextView tv_loading;

    public LiveLoadingDialog(Context context, int theme) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.live_loading_dialog, null);
        tv_loading = (TextView) loadingView.findViewById(R.id.live_loading_tv);
        Animation mLoadingAnim = AnimationUtils.loadAnimation(context,
                R.anim.loading_rotate);
        ImageView img = (ImageView) loadingView
                .findViewById(R.id.live_loading_img);

        // The animation starts in the constructor, so it is already running when the dialog is
        // first shown.
        img.startAnimation(mLoadingAnim);
        setContentView(loadingView);
        // FLAG_NOT_FOCUSABLE stops this window from taking focus, so key events keep going to the
        // window underneath.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * id is a string resource id, not a number to display as text.
     */
    public void setLoadingMsg(int id) {
        tv_loading.setText(id);
    }

    public void setLoadingMsg(String msg) {
        tv_loading.setText(msg);
    }

    public void setMsgGone() {
        tv_loading.setVisibility(View.GONE);
    }

}
