/*
 * Lists type "2" vouchers in a pull-to-refresh RecyclerView, requesting them from
 * MyVoucherPresenter and receiving them through the IMyVoucherView callbacks. initFragment runs
 * initView first, so the refresh layout, adapter and listeners are ready before initData sends
 * myVoucher(true, "2"). The fragment and its adapter share a single list, which myVoucherList
 * refills on each result. The presenter is attached in initData and detached in onDestroy.
 */
package com.vellalio.sdk.ui.voucher;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.bean.voucher.MyVoucherItem;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter2.voucher.MyVoucherPresenter;
import com.vellalio.sdk.util.MResource;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.sy.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherChild2Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView{

    private SmartRefreshLayout refreshLayout;

    private final String type = "2";

    /**
     * The adapter reads this same instance, so it is refilled in place and never reassigned.
     */
    public List<MyVoucherItem> list = new ArrayList<>();
    private MyVoucherPresenter presenter;

    private MyVoucherAdapter adapter;

    public MyVoucherChild2Fragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        // Kept in mContentView because initView looks up the refresh layout and RecyclerView
        // inside it.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_my_voucher_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must come before initData, because initData starts the first request and its
        // result is written into the views and adapter built by initView.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),
                "id", "vellalio_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource
                .getIdByName(mContentView.getContext(), "id", "vellalio_recyclerView"));
        // A color of 0 is transparent in ARGB, so these dividers only add space: 12dp above, below
        // and between cards and 14dp on the left and right.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(0)
                .setSideDividerColor(0)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();
        recyclerView.setAdapter(adapter = new MyVoucherAdapter(list, "2"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // presenter is assigned in initData, after these listeners are set, but they only
                // run on user gestures once initFragment has completed.
                presenter.myVoucher(true, "2");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.myVoucher(false, "2");
            }
        });
    }

    private void initListener() {

    }

    private void initData() {
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    public void refresh() {
        presenter.myVoucher(true, "2");
    }

    @Override
    public void myVoucherList(List<MyVoucherItem> listTemp) {
        // Ends the spinner of whichever gesture produced this result: a running pull refresh is
        // finished, and otherwise finishLoadMore is called.
        if(refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Refresh and load-more results both replace the whole contents, so listTemp has to
        // contain every item that should be displayed.
        list.clear();
        list.addAll(listTemp);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enableNoMore) {
        // The flag is negated: true means there are no further pages, so load-more is switched
        // off.
        refreshLayout.setEnableLoadMore(!enableNoMore);
    }

    @Override
    public void showLoading() {
        // The base loading indicator is only shown when neither a pull refresh nor a load-more
        // spinner is already running.
        if(!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if destruction happens before initFragment has reached initData.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
