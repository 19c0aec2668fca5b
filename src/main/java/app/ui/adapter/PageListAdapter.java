/*
 * Lists page names in a RecyclerView for D-pad use, with an optional header view at position 0.
 * getItemCount and getItemViewType add the header slot, onCreateViewHolder reuses the header view
 * for type 1, and onBindViewHolder shifts page indexes by one when a header exists. Each row
 * restyles itself on focus, records itself as the one selected row on click, and swallows Down on
 * the last row and Up on the first. The context used for colors is captured in onCreateViewHolder,
 * so it is set before any bind.
 */
package app.ui.adapter;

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

public class PageListAdapter extends RecyclerView.Adapter<PageListAdapter.PageItemHolder> {
    private Context context = null;
    private View.OnClickListener clickListener = null;
    private View.OnFocusChangeListener focusListener;
    private View headerView = null;
    private View.OnKeyListener keyListener = null;
    private int mode = 0;
    private List<String> pages = null;
    /**
     * selectedItem and selectedName hold the row clicked most recently or passed to
     * setSelectedItem; the next click on another row resets their colors.
     */
    private View selectedItem = null;
    private TextView selectedName = null;

    public PageListAdapter(List<String> list, int mode) {
        if (list != null) {
            this.pages = list;
        } else {
            this.pages = new ArrayList<String>();
        }
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(final PageItemHolder holder, final int position) {
        // Without a header, the position indexes pages directly and becomes the tag. With a
        // header, position 0 gets no text or tag here.
        if (this.headerView == null) {
            holder.itemView.setTag(position);
            holder.nameView.setText(this.pages.get(position));
        }
        // with a header view at position 0, page entries are shifted down by one
        if (this.headerView != null && position > 0) {
            // e.g. pages [A, B] with a header: position 2 shows B and is tagged 1.
            holder.itemView.setTag(position - 1);
            holder.nameView.setText(this.pages.get(position - 1));
        }
        // The header's text sits under search_item_name and page rows use all_page_item_name.
        // Gaining focus turns the text white with the focus background; losing focus turns it
        // white_tran and clears the background.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                TextView textView;
                if (hasFocus) {
                    if (holder.itemView == PageListAdapter.this.headerView) {
                        textView = (TextView) view.findViewById(R.id.search_item_name);
                    } else {
                        textView = (TextView) view.findViewById(R.id.all_page_item_name);
                    }
                    if (textView != null) {
                        textView.setTextColor(PageListAdapter.this.context.getResources().getColor(R.color.white));
                    }
                    view.setBackgroundResource(R.mipmap.detail_button_focus);
                } else {
                    if (holder.itemView == PageListAdapter.this.headerView) {
                        textView = (TextView) view.findViewById(R.id.search_item_name);
                    } else {
                        textView = (TextView) view.findViewById(R.id.all_page_item_name);
                    }
                    if (textView != null) {
                        textView.setTextColor(PageListAdapter.this.context.getResources().getColor(R.color.white_tran));
                    }
                    holder.itemView.setBackgroundResource(R.color.transparent);
                }
                if (PageListAdapter.this.focusListener != null) {
                    PageListAdapter.this.focusListener.onFocusChange(view, hasFocus);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header row skips selection tracking, but every row still reaches the shared
                // click listener.
                if (position != 0 || PageListAdapter.this.headerView == null) {
                    holder.nameView.setTextColor(PageListAdapter.this.context.getResources().getColor(R.color.white));
                    // When a different row was selected, its text and background are reset before
                    // this row takes over; clicking the same row again keeps it selected.
                    if (!(PageListAdapter.this.selectedName == null || holder.nameView == PageListAdapter.this.selectedName)) {
                        PageListAdapter.this.selectedName.setTextColor(PageListAdapter.this.context.getResources().getColor(R.color.white_tran));
                        // selectedName is only ever set together with a non-null selectedItem, so
                        // this row exists whenever the check above passes.
                        PageListAdapter.this.selectedItem.setBackgroundResource(R.color.transparent);
                        PageListAdapter.this.selectedName = null;
                        PageListAdapter.this.selectedItem = null;
                    }
                    PageListAdapter.this.selectedName = holder.nameView;
                    PageListAdapter.this.selectedItem = holder.itemView;
                }
                if (PageListAdapter.this.clickListener != null) {
                    PageListAdapter.this.clickListener.onClick(view);
                }
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // position is captured at bind time. Returning true consumes Down on the last row
                // and Up on the first, keeping focus inside the list; other keys go to keyListener
                // when it is set.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == PageListAdapter.this.getItemCount() - 1) {
                    return true;
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
                    return true;
                }
                if (PageListAdapter.this.keyListener != null) {
                    return PageListAdapter.this.keyListener.onKey(view, keyCode, keyEvent);
                }
                return false;
            }
        });
    }

    @Override
    public PageItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Captured here because the list holds no context until the first holder is created.
        this.context = viewGroup.getContext();
        // View type 1 occurs only at position 0 with a header, so the header view itself becomes
        // that holder's item view; page rows are inflated without a parent.
        if (this.headerView == null || viewType != 1) {
            return new PageItemHolder(LayoutInflater.from(this.context).inflate(R.layout.all_page_left_item, null));
        }
        return new PageItemHolder(this.headerView);
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setOnItemFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.focusListener = onFocusChangeListener;
    }

    public void setSelectedItem(View view) {
        // If the row has no all_page_item_name, only the item view is remembered, and the previous
        // selectedName stays.
        LoadTextView loadTextView = (LoadTextView) view.findViewById(R.id.all_page_item_name);
        if (loadTextView != null) {
            this.selectedName = loadTextView;
        }
        this.selectedItem = view;
    }

    @Override
    public int getItemCount() {
        if (this.pages != null) {
            // e.g. three pages plus a header give a count of 4. headerView is read on each call,
            // so setHeaderView changes the count and the index shift from then on.
            return this.pages.size() + (this.headerView == null ? 0 : 1);
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the header slot; every page row is type 0.
        return (position != 0 || this.headerView == null) ? 0 : 1;
    }

    public static class PageItemHolder extends RecyclerView.ViewHolder {
        LoadTextView nameView;

        public PageItemHolder(View view) {
            super(view);
            // For the header view this lookup returns null unless the header also contains
            // all_page_item_name.
            this.nameView = (LoadTextView) view.findViewById(R.id.all_page_item_name);
        }
    }
}
