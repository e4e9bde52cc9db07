/*
 * Builds a paged list screen on top of the title-bar fragment. Once the view exists, it finds the
 * list views and asks the subclass for the adapter, layout manager, decoration and header. It
 * hands these, with the presenter, to a RecyclerPresenter that owns paging and refresh. The
 * presenter's callbacks (showPage, showCachedPage, showError, showEmpty, showLoading) are
 * forwarded to that helper, and the loading flag keeps the first-page request from going out
 * twice.
 */
package com.ixtero.sdk.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.config.RecyclerPresenter;

import java.util.List;

/**
 * P is the list presenter driving this view; M is the item type passed to showPage and
 * onItemClicked.
 */
public abstract class ListFragment<P extends ListPresenter<?, ?>, M> extends ViewStateFragment<P> implements ListPresenter.ListView2<M> {
  public RecyclerPresenter<M> listHelper;
  public BaseRecyclerAdapter<?, ?> adapter;
  public RecyclerView recyclerView;
  public SwipeRefreshLayout refreshLayout;
  public LinearLayout emptyLayout;
  /** A first page is on its way: the screens' own load call after the base's asks for no second copy. */
  private boolean loading;

  @Override
  public int getLayoutResId() {
    return ResourceIds.layout.list_layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the base class has found the title views, and the presenter already exists from
    // onCreate, so everything initViews needs is in place.
    initViews(view);
  }

  @Override
  public void showEmpty() {
    // An empty result is reported to the helper as a failed refresh.
    if (listHelper != null) {
      listHelper.onRefreshFailed();
    }
  }

  @Override
  public void showError(int code) {
    // Clearing the flag lets a later load call retry the first page after a failure.
    loading = false;
    if (listHelper != null) {
      listHelper.showPageError(code, getErrorMessage());
    }
  }

  public void initViews(View view) {
    recyclerView = view.findViewById(ResourceIds.IdRes.recyclerView);
    refreshLayout = view.findViewById(ResourceIds.IdRes.refreshLayout);
    refreshLayout.setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.listBackground));
    emptyLayout = view.findViewById(ResourceIds.IdRes.emptyLayout);
    adapter = createAdapter();

    // listHelper is assigned only once the whole chain returns; until then every callback below is
    // a no-op through its null check.
    listHelper = RecyclerPresenter.create(getActivity(), this, presenter, recyclerView)
        .setLayout(createLayoutManager(), createItemDecoration())
        .bindAdapter(adapter, isLoadMoreEnabled(), isRefreshable())
        .bindRefreshLayout(refreshLayout)
        .setEmptyView(getEmptyView())
        .addHeaderView(createHeaderView())
        .setEmptyMessage(getEmptyMessage());
    // A subclass returns false from shouldLoadOnCreate to leave the first request to one of the
    // later load calls.
    if (shouldLoadOnCreate()) {
      loadData();
    }
  }

  /** Loads the first page while the list is empty and none is on its way (the screens' load calls). */
  public void loadData() {
    // Example: if the first page brought 20 items, getItemCount is 20 and every later call here
    // does nothing, so further pages must come through the helper rather than through these
    // methods.
    if (listHelper != null && !loading && adapter.getItemCount() == 0) {
      loading = true;
      listHelper.loadNextPage();
    }
  }

  public void loadPage() {
    loadData();
  }

  public void startRefresh() {
    loadData();
  }

  public void initListView() {
    loadData();
  }

  public void prepareList() {
    loadData();
  }

  public abstract RecyclerView.ItemDecoration createItemDecoration();

  public abstract boolean isRefreshable();

  public abstract BaseRecyclerAdapter<?, ?> createAdapter();

  public abstract View createHeaderView();

  @Override
  public void showLoading() {
    if (listHelper != null) {
      listHelper.showLoading();
    }
  }

  @Override
  public void onItemClicked(int index, M item) {
  }

  @Override
  public void showPage(List<M> data, boolean hasMore) {
    // The first page has arrived, so the flag is cleared; appendData adds the items to what the
    // adapter already holds.
    loading = false;
    if (listHelper != null) {
      listHelper.appendData(data, hasMore);
    }
  }

  @Override
  public void showCachedPage(List<M> data, boolean hasMore) {
    // refreshData replaces the list, and the loading flag is left as it is, so a cached page does
    // not count as the answer to the pending load.
    if (listHelper != null) {
      listHelper.refreshData(data, hasMore);
    }
  }

  public boolean shouldLoadOnCreate() {
    return true;
  }

  public View getFooterView() {
    return null;
  }

  public boolean isLoadMoreEnabled() {
    return true;
  }

  public View getEmptyView() {
    return null;
  }

  public String getErrorMessage() {
    return null;
  }

  public RecyclerView.LayoutManager createLayoutManager() {
    return RecyclerPresenter.createLinearLayoutManager(true);
  }

  public String getEmptyMessage() {
    return null;
  }
}
