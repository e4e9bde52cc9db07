/*
 * Shows a pull-to-refresh list of hongbao tasks of list type "1" and lets the user claim one.
 * initFragment builds the views first, then creates a HomePresenter, attaches this fragment as its
 * view and requests the list. data(), the IDataView callback, refills the list that the adapter
 * shares. A tap on a row's button stores that item and asks the presenter to receive it. empty()
 * then reloads the list and gives feedback for the stored item.
 */
package com.rennonix.hongbao.ui.hongbaocenter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.bean.response.TaskItem;
import com.rennonix.hongbao.dialog.ReceiveHongBaoDialog;
import com.rennonix.hongbao.presenter.HomePresenter;
import com.rennonix.hongbao.utils.DisplayUtil;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.rennonix.hongbao.widget.scwangrefresh.refresh.header.HongBaoClassicsHeader;
import com.rennonix.hongbao.widget.scwangrefresh.refresh.layout.HongBaoSmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LevelHongBaoFragment extends BaseFirstFragment implements IViewContract.IDataView<ArrayList<TaskItem>>, IViewContract.IEmptyView {
    /**
     * The adapter holds this same list object, so it is only cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old rows.
     */
    public List<TaskItem> list = new ArrayList<>();
    private TaskHongBaoAdapter adapter;
    private HomePresenter presenter;
    private HongBaoSmartRefreshLayout refreshLayout;
    /**
     * Holds the item from the most recent claim tap; empty() reads it to choose between the toast
     * and the dialog.
     */
    private TaskItem item;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        // The layout is found by name at runtime and inflated without a parent; initView later
        // searches mContentView for its views.
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "hongbao_fragment_level_hongbao"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must run first, because initData starts the list request and data() uses the
        // refreshLayout and adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {
        this.refreshLayout = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "refreshLayout"));
        RecyclerView recyclerView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "recyclerView"));
        // Because both colors are transparent, the divider only adds 12dp of empty space between
        // rows and around the list edges.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true) // 是否绘制顶部边缘分割线
                .drawBottomEdgeDivider(true) // 是否绘制底部边缘分割线
                .drawLREdgesDivider(true) // 是否绘制左右边缘分割线
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .build();

        recyclerView.setAdapter(adapter = new TaskHongBaoAdapter(list, new TaskHongBaoAdapter.Callback() {
            @Override
            public void callback(TaskItem item) {
                if (presenter != null) {
                    // The item is stored before the request is sent, so empty() works on the row
                    // the user just tapped.
                    LevelHongBaoFragment.this.item = item;
                    presenter.getTaskReceive(item.typeId, item.taskId);
                }
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new HongBaoClassicsHeader(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh sends the same type "1" request; data() then ends the refresh
                // animation.
                presenter.getTaskList("1");
            }
        });
    }

    private void initData() {
        presenter = new HomePresenter();
        presenter.attachView(this);
        presenter.getTaskList("1");
    }

    @Override
    public void enableNoMore(boolean b) {
        // Passing true turns load-more off, and passing false turns it back on.
        refreshLayout.setEnableLoadMore(!b);
    }

    @Override
    public void showLoading() {
        // The base loading indicator is skipped while the refresh header or load-more footer
        // already shows progress, so only one indicator appears.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching keeps the presenter from holding on to this destroyed fragment.
            presenter.detachView();
        }
    }

    @Override
    public void data(ArrayList<TaskItem> list) {
        // This ends a pull-to-refresh if one is running; the first load goes through the same
        // path.
        refreshLayout.finishRefresh();
        this.list.clear();
        this.list.addAll(list);
        // The whole data set is replaced, so every row is rebound. For example, with 5 old items
        // and 3 new ones, the adapter then reports 3.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void empty() {
        if (presenter != null) {
            // The list is reloaded so the tapped row shows its new isReceive state.
            presenter.getTaskList("1");
        }
        // Items with isTimely 3 only get a fixed toast; every other value opens a
        // ReceiveHongBaoDialog built from the stored item.
        if (item.isTimely == 3) {
            showToast("申请提现成功,等待审核");
        } else {
            ReceiveHongBaoDialog dialog = new ReceiveHongBaoDialog(getContext(), item);
            dialog.show();
        }
    }
}
