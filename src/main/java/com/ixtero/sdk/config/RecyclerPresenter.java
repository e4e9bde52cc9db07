/*
 * Wires a RecyclerView list screen to a ListPresenter page loader. Chained setters attach the
 * layout, a swipe-refresh layout and an adapter wrapped by LoadMoreHelper. The data and error
 * methods then update the adapter, the overlay and the footer's end state. bindAdapterWithLoader
 * creates statusView, so addHeaderView, setEmptyView and setEmptyMessage do nothing if called
 * before it. A swipe calls pageLoader.refresh(), while load-more and an empty-list retry call
 * pageLoader.showError with the adapter's next page index.
 */
package com.ixtero.sdk.config;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.widget.LoadMoreHelper;
import com.ixtero.sdk.widget.PageStateView;

import java.util.List;

public class RecyclerPresenter<M> {
    public final Activity activity;
    public final ListPresenter.ListView2 itemClickListener;
    public final RecyclerView recyclerView;
    public final OverlayController loadingIndicator;
    public final ListPresenter pageLoader;
    /**
     * Set only by bindRefreshLayout; every use below null-checks it, so the refresh layout is
     * optional.
     */
    public SwipeRefreshLayout refreshLayout;
    public BaseRecyclerAdapter adapter;
    /**
     * Assigned from LoadMoreHelper.attachTo in bindAdapterWithLoader and null until then.
     */
    public PageStateView statusView;

    public RecyclerPresenter(Activity activity, ListPresenter.ListView2 itemClickListener, ListPresenter pageLoader, RecyclerView recyclerView) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.pageLoader = pageLoader;
        this.recyclerView = recyclerView;
        this.loadingIndicator = new OverlayController(recyclerView);
    }

    public static RecyclerView.LayoutManager createLinearLayoutManager(boolean vertical) {
        // Built from the SDK context rather than the activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(SdkFacade.getContext());
        layoutManager.setOrientation(vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    public static RecyclerPresenter create(Activity activity, ListPresenter.ListView2 itemClickListener, ListPresenter pageLoader, RecyclerView recyclerView) {
        return new RecyclerPresenter(activity, itemClickListener, pageLoader, recyclerView);
    }

    /**
     * Nothing applies when recyclerView or activity is null. The decoration is added on every
     * call, so calling this twice stacks two decorations.
     */
    public RecyclerPresenter setLayout(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration decoration) {
        if (recyclerView != null && activity != null) {
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            if (decoration != null) {
                recyclerView.addItemDecoration(decoration);
            }
        }
        return this;
    }

    public RecyclerPresenter bindRefreshLayout(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            this.refreshLayout = refreshLayout;
            // Pulling stays disabled until finishLoading enables it, so no refresh can start
            // before the first load completes.
            refreshLayout.setEnabled(false);
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_purple);
            // The spinner's end offset is 250 px from the top.
            refreshLayout.setProgressViewOffset(false, 0, 250);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (pageLoader != null) {
                        pageLoader.refresh();
                    }
                }
            });
        }
        return this;
    }

    public RecyclerPresenter addHeaderView(View headerView) {
        if (statusView != null) {
            if (headerView != null) {
                statusView.addHeaderView(headerView);
            }
        }
        return this;
    }

    public RecyclerPresenter setEmptyView(View emptyView) {
        if (statusView != null) {
            if (emptyView != null) {
                statusView.setEmptyView(emptyView);
            }
        }
        return this;
    }

    public RecyclerPresenter setEmptyMessage(String message) {
        if (statusView != null) {
            if (!TextUtils.isEmpty(message)) {
                statusView.setEmptyMessage(message);
            }
        }
        return this;
    }

    public RecyclerPresenter bindAdapter(BaseRecyclerAdapter adapter, boolean isShowFooter, boolean isShowEnd) {
        bindAdapterWithLoader(adapter, new PageStateView.LoadMoreListener() {
            @Override
            public void onLoadMore(PageStateView.LoadMoreEvent loadMoreEvent) {
                if (pageLoader != null) {
                    // Load-more requests the next page through pageLoader.showError. The adapter
                    // captured here is this call's parameter, not whatever field value a later
                    // bind sets.
                    pageLoader.showError(adapter.getNextPageIndex());
                }
            }
        }, isShowFooter, isShowEnd);
        return this;
    }

    public RecyclerPresenter bindAdapterWithLoader(BaseRecyclerAdapter adapter, PageStateView.LoadMoreListener loadMoreListener, boolean isShowFooter, boolean isShowEnd) {
        if (recyclerView != null && adapter != null) {
            this.adapter = adapter;
            LoadMoreHelper loadMoreHelper = LoadMoreHelper.with(adapter);
            if (isShowFooter) {
                // When isShowFooter is false, load-more is never enabled and the given listener is
                // not attached; isShowEnd still applies.
                loadMoreHelper.setLoadMoreEnabled(true);
                loadMoreHelper.setLoadMoreListener(loadMoreListener);
            }
            loadMoreHelper.setShowEnd(isShowEnd);
            statusView = loadMoreHelper.attachTo(recyclerView);
            // Clicks are forwarded with position and item to itemClickListener, if one was given.
            adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<M>() {
                @Override
                public void onItemClicked(int i, M m) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(i, m);
                    }
                }
            });
        }
        return this;
    }

    public RecyclerPresenter loadNextPage() {
        if (pageLoader != null && adapter != null) {
            //当前数据为0，则需要重新请求
            if (adapter.getItemCount() == 0) {
                pageLoader.showError(adapter.getNextPageIndex());
            }
        }
        return this;
    }

    public void refreshData(List<M> list, boolean hasMore) {
        // finishLoading runs first, so the overlay closes and the footer end state is set before
        // the data is replaced.
        finishLoading(hasMore);
        if (adapter != null) {
            adapter.refreshAllData(list);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void finishLoading(boolean hasMore) {
        if (loadingIndicator != null) {
            loadingIndicator.dismiss();
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        if (statusView != null) {
            // hasMore false sets the load-end state. For example, appendData(list, false) puts the
            // footer into its end state after the last page.
            statusView.setLoadEnd(!hasMore);
        }
    }

    public void appendData(List<M> list, boolean hasMore) {
        finishLoading(hasMore);
        if (adapter != null) {
            // Adds after the existing items; unlike refreshData, this leaves the refresh spinner
            // alone.
            adapter.showMoreData(list);
        }
    }

    public void onRefreshFailed() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // The current items stay as they are; only the spinner stops and a toast shows.
        ToastUtil.show("刷新失败");
    }

    public void onPageError(int httpCode) {
        showPageError(httpCode, null);
    }

    public void showLoading() {
        if (loadingIndicator != null) {
            loadingIndicator.show("正在加载中...");
        }
    }

    public void showPageError(int httpCode, String errMsg) {
        if (loadingIndicator != null) {
            // Only httpCode 1 shows the overlay with a retry button, which calls loadNextPage. Any
            // other code just sets load-end. When loadingIndicator is null, nothing happens at
            // all.
            if (httpCode == 1) {
                loadingIndicator.showWithButton(errMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadNextPage();
                    }
                });
            } else {
                if (statusView != null) {
                    statusView.setLoadEnd(true);
                }
            }
        }
    }
}
