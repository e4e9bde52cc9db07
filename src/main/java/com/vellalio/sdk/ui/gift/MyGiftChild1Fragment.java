/*
 * Shows the gift list for type "1" in a pull-to-refresh list and acts as the view that
 * MyGiftPresenter reports back to. initFragment builds the views, then creates the presenter and
 * asks for the first page. Pull-to-refresh repeats that request with true, and load-more requests
 * with false. Each result replaces the contents of the shared list and redraws the adapter, while
 * enableNoMore turns the load-more footer on or off.
 */
package com.vellalio.sdk.ui.gift;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.bean.gift.MyGiftItem;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter2.gift.MyGiftPresenter;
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

public class MyGiftChild1Fragment extends BaseFirstFragment implements IViewContract.IMyGiftView {

    /**
     * Sent with every presenter request and passed to the adapter; MyGiftChild2Fragment uses "2"
     * with otherwise matching code.
     */
    private final String type = "1";
    private SmartRefreshLayout refreshLayout;
    private MyGiftAdapter giftAdapter;
    /**
     * The single list instance handed to the adapter in initView; myGiftList changes it in place
     * instead of reassigning it, so the adapter keeps the same object.
     */
    public List<MyGiftItem> list = new ArrayList<>();
    private MyGiftPresenter presenter;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_my_gift_child"),null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must run before initData, because initData starts a request whose callbacks use
        // refreshLayout and giftAdapter, which are set up here.
        initView();
        initListener();
        initData();
    }

    private void initView(){

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "vellalio_refresh_layout"));

        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "vellalio_recyclerView"));
        // Both colours are transparent, so the divider only adds space: 12dp above, below and
        // between rows, and 14dp at the left and right edges.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext,12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext,14))
                .build();

        recyclerView.setAdapter(giftAdapter =new MyGiftAdapter(list,type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true for pull-to-refresh, the same flag as the first request in initData.
                presenter.myGift(true,type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.myGift(false,type);
            }
        });

    }

    private void initListener(){


    }


    private void initData(){
        presenter = new MyGiftPresenter();
        presenter.attachView(this);
        presenter.myGift(true,type);
    }

    @Override
    public void myGiftList (List<MyGiftItem> giftList) {
        // Both finish calls run whichever gesture started the request, so neither the header nor
        // the footer is left spinning.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Whatever the presenter delivers becomes the whole list; an empty giftList leaves the
        // page blank.
        list.clear();
        list.addAll(giftList);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore (boolean isNonuse) {
        // true switches the load-more footer off, and false switches it back on.
        refreshLayout.setEnableLoadMore(!isNonuse);
    }

    @Override
    public void showLoading() {
        // Skips the base loading indicator while the refresh header or load-more footer is already
        // animating, so only one indicator shows at a time.
        if (!refreshLayout.isRefreshing()&&!refreshLayout.isLoading()){
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        presenter.detachView();
    }
}
