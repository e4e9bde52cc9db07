/*
 * Base screen for paged lists. After the parent onCreate has set up the title bar, it finds the
 * recycler and refresh views and builds the adapter from the subclass. It then wires everything
 * through one RecyclerPresenter chain, using hooks for the layout manager, decoration, header,
 * empty view and refresh or load-more switches. The presenter drives the screen through the
 * ListView2 callbacks, and each one forwards to the controller only once it exists. Unless
 * shouldLoadOnStart is overridden to false, the first page is requested as soon as the views are
 * wired.
 */
package com.ixtero.sdk.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.config.RecyclerPresenter;
import com.ixtero.sdk.base.ListPresenter;

import java.util.List;

public abstract class BaseListActivity<P extends ListPresenter, M> extends BaseTitleActivity<P>
        implements ListPresenter.ListView2<M> {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public BaseRecyclerAdapter adapter;
    public RecyclerPresenter<M> listController;

    public abstract BaseRecyclerAdapter createAdapter();

    public View getEmptyView() {
        return null;
    }

    public String getEmptyMessage() {
        return null;
    }

    public View getHeaderView() {
        return null;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return RecyclerPresenter.createLinearLayoutManager(true);
    }

    public boolean shouldLoadOnStart() {
        return true;
    }

    public boolean shouldEnableRefresh() {
        return true;
    }

    public boolean shouldEnableLoadMore() {
        return true;
    }

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(ResourceIds.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(ResourceIds.id.refresh_layout);

        // The adapter is created before the chain because bindAdapter takes it. Each hook below is
        // called exactly once, here, so an override must return its final value by the time
        // onCreate runs.
        adapter = createAdapter();
        listController = RecyclerPresenter.create(this, this,
                mPresenter, recyclerView)
                .setLayout(createLayoutManager(),
                        createItemDecoration())
                .bindAdapter(adapter,
                        shouldEnableRefresh(),
                        shouldEnableLoadMore())
                .bindRefreshLayout(refreshLayout)
                .addHeaderView(getHeaderView())
                .setEmptyView(getEmptyView())
                .setEmptyMessage(getEmptyMessage());
        //初始数据
        if (shouldLoadOnStart())
            listController.loadNextPage();
    }

    @Override
    public void showPage(List<M> data, boolean hasMore) {
        // The null checks in these callbacks cover calls that arrive before initViews has built
        // the controller; such calls are dropped. showPage appends the data as a further page.
        if (listController != null)
            listController.appendData(data, hasMore);
    }

    @Override
    public void showCachedPage(List<M> data, boolean hasMore) {
        // Cached data replaces the list through refreshData instead of being appended.
        if (listController != null)
            listController.refreshData(data, hasMore);
    }

    @Override
    public void showEmpty() {
        // An empty result is handed to the controller as a failed refresh.
        if (listController != null)
            listController.onRefreshFailed();
    }

    @Override
    public void onItemClicked(int position, M data) {

    }

    @Override
    public void showLoading() {
        if (listController != null)
            listController.showLoading();
    }

    @Override
    public void showError(int msgId) {
        if (listController != null)
            listController.onPageError(msgId);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.layout.list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after the whole parent onCreate chain has run, including
        // initTitleBar in BaseTitleActivity.
        initViews();
    }
}
