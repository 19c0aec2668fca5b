/*
 * Displays app entries (ApkInfoItem) in a RecyclerView, each row showing an icon, a name and a
 * formatted size. The icon comes from a URL when one is present; otherwise a drawable held by the
 * item is used. onBindViewHolder attaches the row's listeners. A click opens DetailActivity for
 * that item unless a caller-supplied click listener replaces this default. Focus marks the row's
 * linear_item child as selected and is then passed to an optional focus listener. A key listener
 * is attached when one is set.
 */
package com.dorravik.wonderfulstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.module.DetailActivity;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.util.MeasureUtil;
import app.util.FileUtil;
import com.dorravik.wonderfulstore.view.LoadImageView;
import com.dorravik.wonderfulstore.view.LoadTextView;

import java.util.ArrayList;
import java.util.List;

public class AllPageAdapter extends RecyclerView.Adapter<AllPageAdapter.ViewHolder>{
    private static final String TAG = AllPageAdapter.class.getSimpleName();

    /**
     * When set before binding, this replaces the default click action that opens DetailActivity.
     */
    private View.OnClickListener mOnClickListener = null;
    private View.OnFocusChangeListener mOnFocusListener = null;
    private View.OnKeyListener mOnKeyListener = null;

    private Context mContext = null;

    /**
     * The list passed in is kept as is rather than copied, and a null list becomes an empty one,
     * so this field is never null after construction.
     */
    private List<ApkInfoItem> apkList;

    public static class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView icon = null;
        LoadImageView down = null;
        LoadTextView appName = null;
        LoadTextView appSize = null;

        public ViewHolder(View view){
            super(view);

            icon = (SimpleDraweeView) view.findViewById(R.id.app_icon);
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            // Icon width, height and left margin are scaled by MeasureUtil from design values of
            // 152 and 18 each time a holder is created, overriding the sizes in the layout.
            iconParams.width = (int) MeasureUtil.getWidthSize(152f);
            iconParams.height = (int)MeasureUtil.getHeightSize(152f);
            iconParams.leftMargin = (int) MeasureUtil.getWidthSize(18f);
            icon.setLayoutParams(iconParams);

            down = (LoadImageView) view.findViewById(R.id.app_down);
            appName = (LoadTextView) view.findViewById(R.id.app_name);
            appSize = (LoadTextView) view.findViewById(R.id.app_size);
        }
    }

    public AllPageAdapter(Context context, List<ApkInfoItem> list) {
        mContext = context;
        if (list != null) {
            apkList = list;
        } else {
            apkList = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions past the end of the list are skipped, and such a holder keeps whatever it was
        // last bound with.
        if (position < apkList.size()) {
            // The tag stores the adapter position, so a shared external listener can tell which
            // row fired.
            holder.itemView.setTag(position);
            final ApkInfoItem apkInfo = apkList.get(position);

            if (apkInfo.getIconUrl() == null) {
                if (apkInfo.iconBitmap != null) {
                    // With no icon URL, the item's drawable is set as the background.
                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.icon.setBackground(apkInfo.iconBitmap);
                    }else{
                        holder.icon.setBackgroundDrawable(apkInfo.iconBitmap);
                    }
                }
            } else {
                // SimpleDraweeView is a Fresco view and loads the image from this URI
                // asynchronously.
                holder.icon.setImageURI(Uri.parse(apkInfo.getIconUrl()));
            }

            holder.appName.setText(apkInfo.getName());
            // getSize must be a numeric string; Long.parseLong throws NumberFormatException on
            // anything else, null included.
            holder.appSize.setText(mContext.getResources().getString(R.string.size)+ FileUtil.formatSize(Long.parseLong(apkInfo.getSize())));

            if (mOnClickListener != null) {
                holder.itemView.setOnClickListener(mOnClickListener);
            }else {
                // The default click captures this bind's apkInfo and sends it under the key "apk".
                // putExtra only accepts it because ApkInfoItem is Parcelable or Serializable.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != null) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, DetailActivity.class);
                            intent.putExtra("apk", apkInfo);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }

            // The focus wrapper is always installed, so selection styling happens even when no
            // external focus listener is set. It reads mOnFocusListener when the event fires.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    RelativeLayout linearLayout = (RelativeLayout) v.findViewById(R.id.linear_item);
                    if (hasFocus) {
                        linearLayout.setSelected(true);
                    }else {
                        linearLayout.setSelected(false);
                    }
                    if (mOnFocusListener != null) {
                        mOnFocusListener.onFocusChange(v, hasFocus);
                    }
                }
            });

            if (mOnKeyListener != null) {
                holder.itemView.setOnKeyListener(mOnKeyListener);
            }

        }
    }

    /**
     * Click and key listeners are attached during binding, so changing them affects only rows
     * bound afterwards. The focus listener is read at event time and applies at once.
     */
    public void setOnLeftKeyListener(View.OnKeyListener onLeftKeyListener) {
        mOnKeyListener = onLeftKeyListener;
    }
    public void setOnClickListenter(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void setOnFocusListener(View.OnFocusChangeListener onFocusListener) {
        mOnFocusListener = onFocusListener;
    }

    @Override
    public int getItemCount() {
        if (apkList != null) {
            return apkList.size();
        }
        return 0;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder != null) {
            SimpleDraweeView simpleDraweeView = holder.icon;
            // Clearing the URI on recycle means a reused holder does not keep the previous row's
            // image while its new one loads.
            simpleDraweeView.destroyDrawingCache();
            simpleDraweeView.setImageURI((Uri) null);
        }
    }

}
