/*
 * Shows ApkInfoItem entries in a RecyclerView, each row with an icon, a name and a formatted size.
 * onCreateViewHolder inflates app_item and scales the icon, onBindViewHolder fills the row and
 * wires its click, focus and key handling, and onViewRecycled clears the icon image. A click opens
 * DetailActivity with the item unless a shared click listener was set. Focus toggles the row's
 * selected state and is then passed to any listener given through setOnItemFocusChangeListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.FileUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.module.DetailActivity;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.util.MeasureUtil;
import com.dorravik.wonderfulstore.view.LoadImageView;
import com.dorravik.wonderfulstore.view.LoadTextView;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppItemHolder> {
    private List<ApkInfoItem> apps = null;
    private View.OnClickListener clickListener = null;
    private View.OnFocusChangeListener focusListener;
    private View.OnKeyListener keyListener = null;
    private Context context = null;

    /**
     * A null list becomes an empty list, so later size and get calls need no null check. A
     * non-null list is kept by reference, not copied.
     */
    public AppListAdapter(Context context, List<ApkInfoItem> list) {
        this.context = context;
        if (list != null) {
            this.apps = list;
        } else {
            this.apps = new ArrayList<ApkInfoItem>();
        }
    }

    public void setOnItemFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.focusListener = onFocusChangeListener;
    }

    @Override
    public int getItemCount() {
        if (this.apps != null) {
            return this.apps.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final AppItemHolder holder, int position) {
        // Guards against a position past the end of the list, where get would throw.
        if (position < this.apps.size()) {
            // The tag lets shared click, focus or key listeners find the row's index.
            holder.itemView.setTag(position);
            final ApkInfoItem item = this.apps.get(position);
            // An icon URL takes priority and is loaded by the drawee view. Without one, a bundled
            // drawable is used as the background, and when there is neither, nothing is set here.
            if (item.getIconUrl() == null) {
                if (item.iconBitmap != null) {
                    // setBackground exists from API 16; older releases fall back to
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.icon.setBackground(item.iconBitmap);
                    } else {
                        holder.icon.setBackgroundDrawable(item.iconBitmap);
                    }
                }
            } else {
                holder.icon.setImageURI(Uri.parse(item.getIconUrl()));
            }
            holder.nameView.setText(item.getName());
            // The size string is parsed as a long before formatting, so a null or non-numeric size
            // throws NumberFormatException.
            holder.sizeView.setText(this.context.getResources().getString(R.string.size) + FileUtil.formatSize(Long.parseLong(item.getSize())));
            // A shared listener replaces the default one. The default anonymous listener captures
            // this row's item, so the detail screen receives the item bound at this position.
            if (this.clickListener != null) {
                holder.itemView.setOnClickListener(this.clickListener);
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view != null) {
                            Intent intent = new Intent();
                            intent.setClass(AppListAdapter.this.context, DetailActivity.class);
                            // putExtra with an object requires ApkInfoItem to be Serializable or
                            // Parcelable.
                            intent.putExtra("apk", item);
                            AppListAdapter.this.context.startActivity(intent);
                        }
                    }
                });
            }
            // A fresh focus listener is set on every bind. It marks the inner linear_item layout
            // as selected while the row has focus, then forwards the event.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    ((RelativeLayout) view.findViewById(R.id.linear_item)).setSelected(hasFocus);
                    if (AppListAdapter.this.focusListener != null) {
                        AppListAdapter.this.focusListener.onFocusChange(view, hasFocus);
                    }
                }
            });
            if (this.keyListener != null) {
                holder.itemView.setOnKeyListener(this.keyListener);
            }
        }
    }

    @Override
    public AppItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for layout params but not attached, as RecyclerView attaches it
        // itself.
        return new AppItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_item, viewGroup, false));
    }

    @Override
    public void onViewRecycled(AppItemHolder appItemHolder) {
        if (appItemHolder != null) {
            // Clearing the URI keeps the recycled holder from showing the old icon when it is
            // rebound to another item.
            appItemHolder.icon.destroyDrawingCache();
            appItemHolder.icon.setImageURI((Uri) null);
        }
    }

    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public static class AppItemHolder extends RecyclerView.ViewHolder {
        LoadImageView downloadButton = null;
        SimpleDraweeView icon = null;
        LoadTextView nameView = null;
        LoadTextView sizeView = null;

        public AppItemHolder(View view) {
            super(view);
            this.icon = (SimpleDraweeView) view.findViewById(R.id.app_icon);
            // The cast requires the icon's parent to be a RelativeLayout; 152 and 18 are passed
            // through MeasureUtil's width and height scaling.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.icon.getLayoutParams();
            layoutParams.width = (int) MeasureUtil.getWidthSize(152.0f);
            layoutParams.height = (int) MeasureUtil.getHeightSize(152.0f);
            layoutParams.leftMargin = (int) MeasureUtil.getWidthSize(18.0f);
            this.icon.setLayoutParams(layoutParams);
            this.downloadButton = (LoadImageView) view.findViewById(R.id.app_down);
            this.nameView = (LoadTextView) view.findViewById(R.id.app_name);
            this.sizeView = (LoadTextView) view.findViewById(R.id.app_size);
        }
    }
}
