/*
 * Shows a list of names with an optional header view at position 0, which shifts every list entry
 * down by one position. One row at a time is tracked as selected through selectTextView and
 * mSelectView. Clicking a non-header row whitens its text and resets the previously selected row.
 * Focus changes restyle the row's label and background, and D-pad up on the first row or down on
 * the last row is consumed. Remaining events go to optional external listeners. setHeadView must
 * run before binding, because the view type, the item count and the index mapping all depend on
 * it.
 */
package com.dorravik.wonderfulstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.view.LoadTextView;

import java.util.ArrayList;
import java.util.List;

public class AllPageLeftAdapter extends RecyclerView.Adapter<AllPageLeftAdapter.ViewHolder>{
    private static final String TAG = AllPageLeftAdapter.class.getSimpleName();
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HEADER = 1;

    private static int pos = 0;

    private List<String> strList = null;
    private Context mContext = null;

    /**
     * These hold the text and root view of the currently selected row, which the next click needs
     * in order to undo that row's highlight.
     */
    private TextView selectTextView = null;
    private View.OnClickListener mOnClickListener = null;
    private View.OnKeyListener mOnKeyListener = null;
    private View.OnFocusChangeListener mOnFocusListener = null;
    private View headView = null;

    private int mFirstSelectItem = 0;
    private View mSelectView = null;

    /**
     * Marks an initial selected row. The text view is replaced only if selectView has an
     * all_page_item_name child, while mSelectView is always replaced; selectView must be non-null.
     */
    public void setSelectView(View selectView) {
        LoadTextView textView = (LoadTextView) selectView.findViewById(R.id.all_page_item_name);
        if (textView != null) {
            selectTextView = textView;
        }
        mSelectView = selectView;
    }

    public void setHeadView(View view) {
        headView = view;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        LoadTextView nameText;

        public ViewHolder(View view){
            super(view);
            nameText = (LoadTextView) view.findViewById(R.id.all_page_item_name);
        }
    }

    public AllPageLeftAdapter(List<String> list, int selectPos) {
        if (list != null) {
            strList = list;
        }else {
            strList = new ArrayList<>();
        }
        mFirstSelectItem = selectPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here, so it stays null until the first holder is created. Every
        // listener that uses it runs after binding.
        mContext = parent.getContext();
        if (headView != null && viewType == TYPE_HEADER) {
            // The header holder wraps the supplied view itself, and its nameText is whatever the
            // all_page_item_name lookup inside that header finds.
            return new ViewHolder(headView);
        }else {
            // The row is inflated with a null parent, so the layout params of its XML root are not
            // applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.all_page_left_item,null);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return TYPE_HEADER;
        }else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Without a header, position p shows strList[p]. With a header, position p shows
        // strList[p-1]; for example, position 3 shows the name at index 2. The header itself gets
        // no tag and no text.
        if (headView == null) {
            holder.itemView.setTag(position);
            String name = strList.get(position);
            holder.nameText.setText(name);
        }


        if (headView != null && position > 0) {
            holder.itemView.setTag(position-1);
            String name = strList.get(position-1);
            holder.nameText.setText(name);
        }

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TextView name = null;
                    // The header's label has the id search_item_name and list rows use
                    // all_page_item_name; comparing against headView by identity picks the right
                    // one.
                    if (holder.itemView == headView) {
                        name = (TextView) v.findViewById(R.id.search_item_name);
                    }else {
                        name = (TextView) v.findViewById(R.id.all_page_item_name);
                    }
                    if (name != null) {
                        name.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                    // A focused row gets white text and the focus background. On losing focus, the
                    // text goes to white_tran and the background to transparent, whether or not
                    // the row is selected.
                    v.setBackgroundResource(R.mipmap.detail_button_focus);
                }else {
                    TextView name = null;
                    if (holder.itemView == headView) {
                        name = (TextView) v.findViewById(R.id.search_item_name);
                    }else {
                        name = (TextView) v.findViewById(R.id.all_page_item_name);
                    }

                    if (name != null) {
                        name.setTextColor(mContext.getResources().getColor(R.color.white_tran));
                    }
                    holder.itemView.setBackgroundResource(R.color.transparent);
                }

                if (mOnFocusListener != null) {
                    mOnFocusListener.onFocusChange(v, hasFocus);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the header item never becomes the selected item
                if (position != 0 || headView == null) {
                    // Only one row keeps the selected text color. If another row was selected, its
                    // text returns to white_tran and its background to transparent before this row
                    // becomes the selection. The position checked here is the one captured when
                    // the row was bound.
                    holder.nameText.setTextColor(mContext.getResources().getColor(R.color.white));
                    if (selectTextView!= null && holder.nameText != selectTextView) {
                        selectTextView.setTextColor(mContext.getResources().getColor(R.color.white_tran));
                        mSelectView.setBackgroundResource(R.color.transparent);
                        selectTextView = null;
                        mSelectView = null;
                    }
                    selectTextView = holder.nameText;
                    mSelectView = holder.itemView;
                }
                // The external click listener runs for every row, header included, after the
                // selection state is updated.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Returning true consumes the key, so focus stays inside the list. getItemCount
                // counts the header, so with a header and 5 names the down key is blocked at
                // position 5.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (position == getItemCount()-1) {
                        return true;
                    }
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (position == 0) {
                        return true;
                    }
                }

                // Other keys, and the ACTION_UP of blocked keys, go to the external listener,
                // which is read at event time. With none set, they are left unhandled.
                if (mOnKeyListener != null) {
                    return mOnKeyListener.onKey(view, keyCode, keyEvent);
                }
                return false;
            }
        });
    }
    public void setOnRightKeyListener(View.OnKeyListener onRightKeyListener) {
        mOnKeyListener = onRightKeyListener;
    }
    public void setOnClickListenter(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void setOnFocusListener(View.OnFocusChangeListener onFocusListener) {
        mOnFocusListener = onFocusListener;
    }

    @Override
    public int getItemCount() {
        if (strList != null) {
            // The header takes one extra slot; for example, 5 names plus a header give 6 items.
            return (headView != null) ? (strList.size() + 1) : strList.size();
        }
        return 0;
    }


}
