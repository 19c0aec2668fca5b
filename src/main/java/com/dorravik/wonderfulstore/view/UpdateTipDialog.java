/*
 * Update prompt that shows an app's icon and name from an AppDetailInfoItem, with cancel and
 * update buttons and the update button focused first. The icon is a Fresco SimpleDraweeView loaded
 * from the item's icon URI. Button actions come only from setCancelClickListener and
 * setOKClickListener; until those are called, clicking the buttons does nothing.
 */
package com.dorravik.wonderfulstore.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.mxdatafactory.item.AppDetailInfoItem;
import com.dorravik.wonderfulstore.util.MeasureUtil;

public class UpdateTipDialog extends Dialog implements View.OnFocusChangeListener, View.OnClickListener {
    private static final String TAG = UpdateTipDialog.class.getSimpleName();
    private TextView name;
    private TextView cancelText;
    private TextView okText;
    private View.OnClickListener mOnCancelClickListener = null;
    private View.OnClickListener mOnOKClickListener = null;
    private ImageView iconImage;

    /**
     * Leaves every view unset, so the listener setters throw NullPointerException unless the
     * three-argument constructor built the dialog.
     */
    public UpdateTipDialog(Context context) {
        super(context);
    }

    public UpdateTipDialog(Context context, int theme, AppDetailInfoItem info) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.update_tip_dialog, null);
        setContentView(view);

        // Found through the dialog after setContentView. The cast requires the icon view to be a
        // SimpleDraweeView, which loads the URI set below.
        iconImage = (SimpleDraweeView) findViewById(R.id.icon);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
        // The icon is 144 by 144 units with a 60-unit top margin, each converted through
        // MeasureUtil.
        iconParams.width = (int) MeasureUtil.getWidthSize(144);
        iconParams.height = (int) MeasureUtil.getHeightSize(144);
        iconParams.topMargin = (int)MeasureUtil.getHeightSize(60);
        iconImage.setLayoutParams(iconParams);

        name = (TextView) view.findViewById(R.id.update_tip_dialog_name);
        cancelText = (TextView)view.findViewById(R.id.update_tip_dialog_cancel);
        cancelText.setText(context.getString(R.string.cancel));
        okText = (TextView) view.findViewById(R.id.update_tip_dialog_ok);
        okText.setText(context.getString(R.string.update));
        // info and its icon string must be non-null, because Uri.parse throws on null.
        iconImage.setImageURI(Uri.parse(info.getIcon()));
        name.setText(info.getName());
        cancelText.setOnFocusChangeListener(this);
        okText.setOnFocusChangeListener(this);
        // The update button gets initial focus, so a plain confirm key chooses update.
        okText.requestFocus();
    }

    /**
     * Passing null clears the field but leaves any listener already attached to the cancel view in
     * place.
     */
    public void setCancelClickListener(View.OnClickListener l){
        mOnCancelClickListener = l;
        if(mOnCancelClickListener != null){
            cancelText.setOnClickListener(mOnCancelClickListener);
        }
    }

    /**
     * Passing null clears the field but leaves any listener already attached to the update view in
     * place.
     */
    public void setOKClickListener(View.OnClickListener l){
        mOnOKClickListener = l;
        if(mOnOKClickListener != null){
            okText.setOnClickListener(mOnOKClickListener);
        }
    }
    /**
     * Registered on both buttons in the constructor; focus changes cause no action here.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public void onClick(View view) {

    }
}
