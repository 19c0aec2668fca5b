/*
 * Builds a two-button confirm dialog in onCreate that shows the string passed to the constructor.
 * Both buttons share one click handler, which picks the caller's listener by view id. When no
 * listener is set for that button, the dialog dismisses itself; when one is set, dismissing is
 * left to that listener. Listeners are read at click time, so they can be set before or after
 * show().
 */
package com.dorravik.wonderfulstore.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorravik.wonderfulstore.R;

/**
 * 自定义dialog框
 */
public class ConfirmDialog extends Dialog{
    private Button mPositiveBtn = null;
    private Button mNegativeBtn = null;
    private DialogButtonListener mPositiveBtnListener = null;
    private DialogButtonListener mNegativeBtnListener = null;
    private TextView mCodeText = null;
    /**
     * Held until onCreate copies it into the content view; null keeps whatever text the layout
     * defines.
     */
    private String mCodeString = null;

    public interface DialogButtonListener
    {
        /**
         * Receives this dialog and the button that was clicked, so the listener can dismiss it.
         */
        void onClick(Dialog dialog,View view);
    }

    public ConfirmDialog(Context context, int theme, String result){
        super(context,theme);
        mCodeString = result;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.confirm_dialog);
        mCodeText = (TextView) findViewById(R.id.content);
        mPositiveBtn = (Button) findViewById(R.id.setting);
        mNegativeBtn = (Button) findViewById(R.id.exit);

        // The positive button starts with focus.
        mPositiveBtn.requestFocus();
        mPositiveBtn.setFocusable(true);

        mPositiveBtn.setOnClickListener(mDefaultBtnLsr);
        mNegativeBtn.setOnClickListener(mDefaultBtnLsr);
        if(mCodeString != null){
            mCodeText.setText(mCodeString);
        }
    }
    /**
     * 设置positive button的listener
     */
    public ConfirmDialog setPositiveButtonListener(DialogButtonListener listener){
        mPositiveBtnListener = listener;
        return this;
    }
    /**
     * 设置negative button的listener
     */
    public ConfirmDialog setNegativeButtonListener(DialogButtonListener listener){
        mNegativeBtnListener = listener;
        return this;
    }
    private View.OnClickListener mDefaultBtnLsr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // R.id.setting is the positive button and R.id.exit the negative one; clicks from any
            // other id are ignored.
            if(v.getId() == R.id.setting){
                if(mPositiveBtnListener != null){
                    mPositiveBtnListener.onClick(ConfirmDialog.this,v);
                }else{
                    dismiss();
                }
            }else if(v.getId() == R.id.exit){
                if(mNegativeBtnListener != null){
                    mNegativeBtnListener.onClick(ConfirmDialog.this,v);
                }else{
                    dismiss();
                }
            }

        }
    };
}
