/*
 * Message dialog built from its own layout; the text can be set by resource id or string, or
 * hidden. Any key press closes it.
 */
package com.dorravik.wonderfulstore.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorravik.wonderfulstore.R;

public class ToastDialog extends Dialog {
    private TextView tv_msg;

    public ToastDialog(Context context, int theme) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.index_error_toast, null);
        tv_msg = (TextView) toastView.findViewById(R.id.tv_smtv_toast);
        setContentView(toastView);
        setOnKeyListener(keyListener);
    }

    /**
     * id is a string resource id.
     */
    public void setShowMsg(int id) {
        tv_msg.setText(id);
    }

    public void setShowMsg(String msg) {
        tv_msg.setText(msg);
    }

    public void setMsgGone() {
        tv_msg.setVisibility(View.GONE);
    }

    /**
     * Runs for every key event, key down and key up alike. The first event dismisses the dialog,
     * and returning true consumes it, so back and every other key stop here.
     */
    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            dismiss();
            return true;
        }
    };
}
