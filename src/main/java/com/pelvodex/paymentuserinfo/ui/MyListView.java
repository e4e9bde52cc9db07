package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.DensityUtil;

/**
 * A list that loads its next page when it is pulled up to its end or its footer is tapped, once
 * pull loading is on. stopLoadMore ends a load.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    private ListViewListener listener;
    private TextView footer;
    private boolean loading;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ListView keeps one scroll listener. Another setOnScrollListener call replaces this one
        // and ends pull loading.
        setOnScrollListener(this);
    }

    public void setListViewListener(ListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dipToPx(12, getContext());
            footer.setPadding(padding, padding, padding, padding);
            footer.setText("加载更多");
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            // Added with no data and not selectable, so a tap runs the click listener instead of
            // selecting an item.
            addFooterView(footer, null, false);
        } else if (!enable && footer != null) {
            removeFooterView(footer);
            footer = null;
        }
    }

    /**
     * Must follow every onLoadMore, whether it succeeded or failed, or no later load starts.
     */
    public void stopLoadMore() {
        loading = false;
        if (footer != null) {
            footer.setText("加载更多");
        }
    }

    private void loadMore() {
        // Only one load runs at a time. Nothing loads while pull loading is off or no listener is
        // set.
        if (loading || footer == null || listener == null) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        listener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so this fires when the footer is on screen. That includes
        // an empty list.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface ListViewListener {
        void onLoadMore();
    }
}
