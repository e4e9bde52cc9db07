/*
 * Shows the lightning red-packet history as a pull-to-refresh list. initFragment builds the views,
 * then creates a HongBaoDetailPresenter, attaches this fragment as its view and asks for the first
 * page. The presenter answers through list and enableNoMore. Pull-down and pull-up both call
 * hongBaoDetail with "2", passing true to refresh and false to load more. Every answer replaces
 * the contents of the list that the adapter reads.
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
public class LightningHongBaoDetailFragment extends BaseFirstFragment implements IViewContract.IRefreshDataView<MyHongBaoItem> {
    private HongBaoSmartRefreshLayout refreshLayout;
    private HongBaoDetailPresenter presenter;
    private LightningHongBaoDetailAdapter adapter;
    /**
     * Shared with the adapter by reference. list() mutates this same object instead of replacing
     * it, so the adapter never needs to be rebuilt.
     */
    public List<MyHongBaoItem> list =new ArrayList<>();

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(),"hongbao_fragment_normal_hongbao"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must run before initData, because the first request's answer reaches list(),
        // which uses the refreshLayout and adapter set up in initView.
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
        // Both divider colours are transparent, so the decoration acts as spacing, including a
        // 14dp edge thickness, rather than drawing visible lines.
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
        // Lightning amounts show with a plus sign.
        recyclerView.setAdapter(adapter=new LightningHongBaoDetailAdapter(list));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);
        refreshLayout.setRefreshHeader(new HongBaoClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new HongBaoClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.hongBaoDetail(true,"2");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.hongBaoDetail(false,"2");
            }
        });
    }

    private void initListener() {
    }

    private void initData() {
        presenter= new HongBaoDetailPresenter();
        presenter.attachView(this);
        presenter.hongBaoDetail(true,"2");
    }

    @Override
    public void list(List<MyHongBaoItem> listData) {
        // Both finish calls run whichever kind of request started, stopping the header or footer
        // animation. Then clear and addAll make listData the whole content, so after a load more
        // the earlier rows remain only if the presenter includes them in listData.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        list.clear();
        list.addAll(listData);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void enableNoMore(boolean enable){
        // The flag is inverted: enableNoMore(true) means there are no more pages, so pull-up
        // loading is switched off, and false turns it back on.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void closePageFragment() {
    }

    @Override
    public void showLoading() {
        // The base loading indicator is shown only when no pull gesture is already animating, so a
        // pull never shows two indicators at once.
        if(!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in initData, so it can still be null here if the fragment is
        // destroyed before initFragment ran.
        if(presenter!=null) {
            presenter.detachView();
        }

    }
}
