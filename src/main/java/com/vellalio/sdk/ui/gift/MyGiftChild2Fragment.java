/*
 * Shows the gift list for type "2" with the same flow as MyGiftChild1Fragment. initFragment wires
 * the refresh layout and list, then attaches a MyGiftPresenter and requests the first page.
 * Refresh and load-more gestures send the request again with true or false. Each presenter
 * callback ends both animations, refills the shared list and redraws it, and enableNoMore decides
 * whether more pages can be pulled.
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

public class MyGiftChild2Fragment extends BaseFirstFragment implements IViewContract.IMyGiftView {

    /**
     * Included in every presenter request and given to the adapter; it is the only value that sets
     * this page apart from the type "1" page.
     */
    private final String type = "2";
    private SmartRefreshLayout refreshLayout;
    private MyGiftAdapter giftAdapter;
    /**
     * Passed to the adapter once; myGiftList clears and refills this same instance rather than
     * replacing it.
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
        // Views must exist before initData fires the first request, because that request's
        // callbacks touch refreshLayout and giftAdapter.
        initView();
        initListener();
        initData();
    }

    private void initView(){
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "vellalio_refresh_layout"));

        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id", "vellalio_recyclerView"));
        // Transparent colours make this pure spacing: 12dp between rows and at the top and bottom,
        // and 10dp on each side, which is narrower than the type "1" page.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext,12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext,10))
                .build();
        recyclerView.setAdapter(giftAdapter =new MyGiftAdapter(list,type));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.myGift(true,type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // false marks a load-more request, while refresh and the first load pass true.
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
    public void myGiftList(List<MyGiftItem> giftList) {
        // Ends whichever animation is running, so a single handler covers both refresh and
        // load-more results.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The delivered list fully replaces what was shown, whether it came from a refresh or a
        // load-more.
        list.clear();
        list.addAll(giftList);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean isNoUse) {
        // true hides the load-more footer, for example when no further pages exist.
        refreshLayout.setEnableLoadMore(!isNoUse);
    }

    @Override
    public void showLoading() {
        // Avoids stacking the base loading indicator on top of an active refresh or load-more
        // animation.
        if (!refreshLayout.isRefreshing()&&!refreshLayout.isLoading()){
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view attached in initData.
        presenter.detachView();
    }
}
