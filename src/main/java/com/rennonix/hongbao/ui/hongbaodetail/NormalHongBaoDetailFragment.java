/*
 * Shows the normal red-packet history in a RecyclerView inside a pull-to-refresh layout, mirroring
 * the lightning page but requesting with "1". After initView sets up the list and refresh
 * callbacks, initData creates and attaches a HongBaoDetailPresenter and asks for the first page.
 * The presenter reports back through list and enableNoMore. list ends any pull animation and
 * replaces the rows, and enableNoMore toggles pull-up loading. onDestroy detaches the presenter.
 */
package com.rennonix.hongbao.ui.hongbaodetail;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.bean.response.MyHongBaoItem;
import com.rennonix.hongbao.presenter.HongBaoDetailPresenter;
import com.rennonix.hongbao.utils.DisplayUtil;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.rennonix.hongbao.widget.scwangrefresh.refresh.footer.HongBaoClassicsFooter;
import com.rennonix.hongbao.widget.scwangrefresh.refresh.header.HongBaoClassicsHeader;
import com.rennonix.hongbao.widget.scwangrefresh.refresh.layout.HongBaoSmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包
 */
public class NormalHongBaoDetailFragment extends BaseFirstFragment implements IViewContract.IRefreshDataView<MyHongBaoItem> {
    private HongBaoSmartRefreshLayout refreshLayout;
    private HongBaoDetailPresenter presenter;
    private NormalHongBaoDetailAdapter adapter;
    /**
     * The adapter holds this exact list, so it must only be cleared and refilled, never
     * reassigned. Otherwise the adapter would keep showing the old object.
     */
    public List<MyHongBaoItem> list =new ArrayList<>();

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(),"hongbao_fragment_normal_hongbao"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Order matters: list() uses views from initView, and the refresh listeners call
        // presenter, which exists only once initData has run.
        initView();
        initListener();
        initData();
    }

    @Override
    public void firstLoadData() {

    }

    private void initView() {
        refreshLayout = (HongBaoSmartRefreshLayout)mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"refreshLayout"));
        RecyclerView recyclerView = (RecyclerView)mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"recyclerView"));
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(1)//设置列表子项divider排列方向
                .drawTopEdgeDivider(true)//是否绘制顶部边缘divider
                .drawBottomEdgeDivider(true)//是否绘制底部边缘divider
                .drawLREdgesDivider(true)//是否绘制左右边缘divider
                .setDividerColor(Color.TRANSPARENT)//主体divider颜色
                .setSideDividerColor(Color.TRANSPARENT)//侧边divider颜色
                //设置列表边缘divider厚度
                .setSideDividerThickness(DisplayUtil.dp2px(mContext,14))
                .build();
        recyclerView.setAdapter(adapter=new NormalHongBaoDetailAdapter(list));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new HongBaoClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new HongBaoClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true asks for a fresh first page. The load-more listener below passes false for
                // the next page, and both pass the same "1".
                presenter.hongBaoDetail(true,"1");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.hongBaoDetail(false,"1");
            }
        });
    }

    private void initListener() {
    }

    private void initData() {
        presenter= new HongBaoDetailPresenter();
        presenter.attachView(this);
        presenter.hongBaoDetail(true,"1");
    }

    @Override
    public void list(List<MyHongBaoItem> listData) {
        // Both finish calls are made for either kind of request. The list is then replaced
        // wholesale, so rows from earlier pages stay only if listData still contains them.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        list.clear();
        list.addAll(listData);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void enableNoMore(boolean enable){
        // enable true means the last page has arrived, so load more is switched off, and false
        // turns it back on.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void closePageFragment() {
    }

    @Override
    public void showLoading() {
        // Skips the base loading view while a pull refresh or load more is already showing its own
        // indicator.
        if(!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null until initData runs, so a fragment destroyed before initFragment
        // has nothing to detach.
        if(presenter!=null) {
            presenter.detachView();
        }

    }
}
