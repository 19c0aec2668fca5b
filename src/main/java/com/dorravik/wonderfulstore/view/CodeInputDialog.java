/*
 * Shows a single text field and an OK button in a themed dialog, sizes both through MeasureUtil,
 * and links them so left and right focus moves between them. The typed text is copied into result
 * only when the field itself or the OK button is clicked. getInputString just returns that copy,
 * so callers must read it after such a click.
 */
package com.dorravik.wonderfulstore.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.util.LogUtil;
import com.dorravik.wonderfulstore.util.MeasureUtil;

public class CodeInputDialog extends Dialog {
    private static final String TAG = CodeInputDialog.class.getSimpleName();

    private EditText mEditText;
    private TextView mButtonOk;

    /**
     * Stays null until the first click on the field or the button, and edits made after a click
     * are not seen until the next click.
     */
    private String result = null;

    public CodeInputDialog(Context context, int theme) {
        super(context,theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.input_dialog, null);
        setContentView(view);

        mEditText = (EditText) view.findViewById(R.id.input_dialog_input);

        // The cast requires the field's parent in input_dialog to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) mEditText.getLayoutParams();
        editParams.width = (int) MeasureUtil.getWidthSize(342);
        editParams.height = (int) MeasureUtil.getHeightSize(43);
        mEditText.setLayoutParams(editParams);

        // Clicking the field, for example with a centre key, snapshots its current text into
        // result.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i(TAG, "onClick view=" + view);
                Editable text =  mEditText.getText();
                if(text != null){
                    result = text.toString();
                }
            }
        });

        // The field takes focus first when the dialog opens.
        mEditText.requestFocus();

        mButtonOk = (TextView) view.findViewById(R.id.input_dialog_ok);

        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) mButtonOk.getLayoutParams();
        btnParams.width = (int) MeasureUtil.getWidthSize(86);
        btnParams.height = (int) MeasureUtil.getHeightSize(43);
        mButtonOk.setLayoutParams(btnParams);

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable text =  mEditText.getText();
                if(text != null){
                    result = text.toString();
                }
            }
        });

        // Pressing right from the field reaches OK, and pressing left from OK returns to the
        // field.
        mEditText.setNextFocusRightId(mButtonOk.getId());
        mButtonOk.setNextFocusLeftId(mEditText.getId());

    }

    /**
     * Returns null if neither the field nor the button has been clicked yet.
     */
    public String getInputString(){
        LogUtil.i(TAG, "getInputString result=" + result);
        return result;
    }

}
