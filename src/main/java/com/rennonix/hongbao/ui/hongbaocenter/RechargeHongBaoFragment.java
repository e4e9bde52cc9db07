/*
 * Lists hongbao tasks of list type "2" with pull-to-refresh and handles claim taps on them.
 * initFragment runs initView, an empty initListener and then initData, which attaches a
 * HomePresenter to this fragment and asks for the list. The list is shared by reference with
 * TaskHongBaoAdapter, and data() refills it in place. A claim tap sends getTaskReceive and
 * remembers the item. empty() reloads the list and shows either a toast or a ReceiveHongBaoDialog
 * for that item.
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

public class RechargeHongBaoFragment extends BaseFirstFragment implements IViewContract.IDataView<ArrayList<TaskItem>>, IViewContract.IEmptyView {
    /**
     * The adapter keeps a reference to this list, so data() must change it in place rather than
     * replace it.
     */
    public List<TaskItem> list = new ArrayList<>();
    private HomePresenter presenter;
    private TaskHongBaoAdapter adapter;
    private HongBaoSmartRefreshLayout refreshLayout;
    /**
     * Set by the row callback to the most recently tapped item; empty() dereferences it.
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
        // The layout is looked up by resource name and inflated with no parent; initView searches
        // the stored mContentView.
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "hongbao_fragment_recharge_hongbao"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // The order matters: initData triggers a load whose result reaches data(), and data()
        // needs the refreshLayout and adapter set up by initView.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        this.refreshLayout = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "refreshLayout"));
        RecyclerView recyclerView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "recyclerView"));
        // With transparent colors, this divider only gives 12dp gaps between rows and along the
        // top, bottom and side edges.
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
                    presenter.getTaskReceive(item.typeId, item.taskId);
                    // The item is recorded here so that empty() can decide how to report the claim
                    // for this row.
                    RechargeHongBaoFragment.this.item = item;
                }
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new HongBaoClassicsHeader(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull gesture reissues the type "2" list request; finishRefresh in data() stops
                // the header animation.
                presenter.getTaskList("2");
            }
        });
    }

    private void initListener() {

    }

    private void initData() {
        presenter = new HomePresenter();
        presenter.attachView(this);
        presenter.getTaskList("2");
    }

    @Override
    public void enableNoMore(boolean b) {
        // The flag is inverted: true means there is nothing more, so load-more is disabled.
        refreshLayout.setEnableLoadMore(!b);
    }

    @Override
    public void showLoading() {
        // The page-level loading view is shown only when neither the refresh header nor the
        // load-more footer is already animating.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is detached when the fragment is destroyed, so it no longer references
            // this view.
            presenter.detachView();
        }
    }

    @Override
    public void data(ArrayList<TaskItem> adapters) {
        // Stopping the refresh first means a pull-to-refresh ends whenever new data arrives,
        // including the initial load.
        refreshLayout.finishRefresh();
        this.list.clear();
        this.list.addAll(adapters);
        // Every row is rebound because the full contents were swapped. For example, 4 old items
        // followed by 6 new ones gives a count of 6.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void empty() {
        if (presenter != null) {
            // Reloading the list lets the claimed row pick up its updated state and countdown.
            presenter.getTaskList("2");
        }
        // If isTimely is 3, a toast is shown; otherwise a ReceiveHongBaoDialog is opened for the
        // item.
        if (item.isTimely == 3) {
            showToast("申请提现成功,等待审核");
        } else {
            ReceiveHongBaoDialog dialog = new ReceiveHongBaoDialog(getContext(), item);
            dialog.show();
        }
    }
}
