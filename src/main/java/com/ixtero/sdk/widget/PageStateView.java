package com.ixtero.sdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a paged list around its adapter: the items, or while there are none the header views (the screens'
 * "暂无..." hints) and the empty view (or message), and at the end "加载中..." while more may come, "没有更多了" once
 * the last page is in (if shown).
 */
public class PageStateView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The inner adapter's view types must avoid -2, -3 and anything ≤ -1000, or its rows are taken
     * for these.
     */
    private static final int TYPE_EMPTY = -2;
    private static final int TYPE_FOOTER = -3;
    /**
     * Header i gets type -1000 - i, so each header is its own type: header 2 is -1002, which maps
     * back to index 2.
     */
    private static final int TYPE_HEADER = -1000;
    private final RecyclerView.Adapter inner;
    private final boolean showEnd;
    private final List<View> headers = new ArrayList<>();
    private View emptyView;
    private String emptyMessage;
    private boolean loadEnd;
    private boolean loading;

    PageStateView(RecyclerView.Adapter inner, boolean showEnd) {
        this.inner = inner;
        this.showEnd = showEnd;
        // Any inner change rebuilds everything, because the header, empty and footer rows shift
        // positions.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setEmptyMessage(String message) {
        emptyMessage = message;
        notifyDataSetChanged();
    }

    /** A page came in: the next may be asked for, unless this was the last. */
    public void setLoadEnd(boolean end) {
        loadEnd = end;
        // Clearing loading lets the next startLoadMore succeed; if it is never called after a
        // page, no more pages are asked for.
        loading = false;
        notifyDataSetChanged();
    }

    /** True (and loading) when the last row is in sight, items are there and no page is on its way. */
    boolean startLoadMore(int lastVisible) {
        // The count includes the footer. With 20 items and a footer the count is 21, so this fires
        // once position 20 is visible.
        if (loading || loadEnd || inner.getItemCount() == 0 || lastVisible < getItemCount() - 1) {
            return false;
        }
        loading = true;
        return true;
    }

    private boolean showsEmpty() {
        // An empty row appears only when there are no items and an empty view or message is set.
        return inner.getItemCount() == 0 && (emptyView != null || emptyMessage != null);
    }

    private boolean showsFooter() {
        // The footer appears only with items; after the last page it stays only if showEnd is set.
        return inner.getItemCount() > 0 && (!loadEnd || showEnd);
    }

    private int headerCount() {
        // Headers show only while the inner adapter is empty.
        return inner.getItemCount() == 0 ? headers.size() : 0;
    }

    @Override
    public int getItemCount() {
        // With no items, 2 headers and a message set: 2 + 1 + 0 = 3. With 10 items and more to
        // come: 0 + 10 + 1 = 11.
        int body = showsEmpty() ? 1 : inner.getItemCount();
        return headerCount() + body + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER - position;
        }
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        int index = position - headerCount();
        // A position past the inner items is the footer.
        return index < inner.getItemCount() ? inner.getItemViewType(index) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType <= TYPE_HEADER) {
            view = headers.get(TYPE_HEADER - viewType);
        } else if (viewType == TYPE_EMPTY && emptyView != null) {
            view = emptyView;
        } else if (viewType == TYPE_EMPTY || viewType == TYPE_FOOTER) {
            view = textRow(parent.getContext());
        } else {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // Each header and the empty view is a single instance, so it is taken off its old parent
        // first; adding a view that still has a parent throws.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty subclass, since ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) { };
    }

    private static TextView textRow(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // The padding is 24 pixels, not dp.
        text.setPadding(0, 24, 0, 24);
        return text;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(loadEnd ? "没有更多了" : "加载中...");
        } else if (type == TYPE_EMPTY && emptyView == null) {
            ((TextView) holder.itemView).setText(emptyMessage);
        } else if (type > TYPE_HEADER && type != TYPE_EMPTY) {
            // headerCount is 0 whenever items exist, so the position passes through unchanged.
            inner.onBindViewHolder(holder, position - headerCount());
        }
    }

    public interface LoadMoreListener {
        void onLoadMore(LoadMoreEvent event);
    }

    /** The ask for the next page. */
    public static class LoadMoreEvent {
    }
}
