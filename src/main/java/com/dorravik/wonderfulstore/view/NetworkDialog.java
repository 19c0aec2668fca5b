/*
 * Two-button network dialog whose layout and buttons are set up in onCreate. Both buttons share
 * one click handler, which chooses the caller's listener by view id. If no listener is set for the
 * clicked button, the dialog dismisses itself; if one is set, that listener decides whether to
 * dismiss. Listeners are looked up when a click happens, so setting them after show() still works.
 */
package com.dorravik.wonderfulstore.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorravik.wonderfulstore.R;

public class NetworkDialog extends Dialog {

    private Button mPositiveBtn = null;
    private Button mNegativeBtn = null;
    /**
     * A null listener means that button just dismisses the dialog.
     */
    private DialogButtonListener mPositiveBtnListener = null;
    private DialogButtonListener mNegativeBtnListener = null;

    public interface DialogButtonListener {
        /**
         * Receives this dialog and the clicked button, so the listener can dismiss or keep it.
         */
        void onClick(Dialog dialog, View view);
    }

    public NetworkDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.network_dialog);
        mPositiveBtn = (Button) findViewById(R.id.setting);
        mNegativeBtn = (Button) findViewById(R.id.exit);

        // The positive button starts with focus.
        mPositiveBtn.requestFocus();
        mPositiveBtn.setFocusable(true);

        mPositiveBtn.setOnClickListener(mDefaultBtnLsr);
        mNegativeBtn.setOnClickListener(mDefaultBtnLsr);
    }

    /**
     * 设置positive button的listener
     */
    public NetworkDialog setPositiveButtonListener(DialogButtonListener listener) {
        mPositiveBtnListener = listener;
        return this;
    }

    /**
     * 设置negative button的listener
     */
    public NetworkDialog setNegativeButtonListener(DialogButtonListener listener) {
        mNegativeBtnListener = listener;
        return this;
    }

    private View.OnClickListener mDefaultBtnLsr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // R.id.setting is the positive button and R.id.exit the negative one; clicks from any
            // other id do nothing.
            if (v.getId() == R.id.setting) {
                if (mPositiveBtnListener != null) {
                    mPositiveBtnListener.onClick(NetworkDialog.this, v);
                } else {
                    dismiss();
                }
            } else if (v.getId() == R.id.exit) {
                if (mNegativeBtnListener != null) {
                    mNegativeBtnListener.onClick(NetworkDialog.this, v);
                } else {
                    dismiss();
                }
            }

        }
    };
}
