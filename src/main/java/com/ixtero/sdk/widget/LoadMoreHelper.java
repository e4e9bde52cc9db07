package com.ixtero.sdk.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Puts a list's adapter in a PageStateView on its RecyclerView and asks for the next page at the list's end. */
public class LoadMoreHelper {
    private final RecyclerView.Adapter adapter;
    private boolean loadMoreEnabled;
    private boolean showEnd;
    private PageStateView.LoadMoreListener listener;

    private LoadMoreHelper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public static LoadMoreHelper with(RecyclerView.Adapter adapter) {
        return new LoadMoreHelper(adapter);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setLoadMoreListener(PageStateView.LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    public PageStateView attachTo(RecyclerView recyclerView) {
        // The options are read here, so setters called after attach do not affect the returned
        // view.
        final PageStateView state = new PageStateView(adapter, showEnd);
        // The RecyclerView holds the wrapper, not the given adapter.
        recyclerView.setAdapter(state);
        // When load-more is off or there is no listener, no scroll listener is added.
        if (loadMoreEnabled && listener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    RecyclerView.LayoutManager manager = view.getLayoutManager();
                    // Only LinearLayoutManager and its subclasses are checked. startLoadMore sets
                    // loading, so the listener fires once per page until setLoadEnd.
                    if (manager instanceof LinearLayoutManager && state.startLoadMore(
                            ((LinearLayoutManager) manager).findLastVisibleItemPosition())) {
                        listener.onLoadMore(new PageStateView.LoadMoreEvent());
                    }
                }
            });
        }
        return state;
    }
}
