/*
 * Lists vouchers that can be claimed, with pull-to-refresh and pull-up load-more, links to the
 * user's own vouchers, and claims a voucher when the adapter reports a tap. initFragment first
 * wires views and listeners, then initData creates and attaches the presenter and requests the
 * first page. The presenter answers through voucherList, enableNoMore and showLoading from
 * IVoucherView. After a successful claim the whole list is requested again from the first page.
 */
package com.vellalio.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.bean.voucher.VoucherItem;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter2.voucher.VoucherPresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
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

public class VoucherCenterFragment extends BaseFirstFragment implements IViewContract.IVoucherView {
    /**
     * The adapter shares this list object, so voucherList refills it in place instead of assigning
     * a new list.
     */
    public List<VoucherItem> list = new ArrayList<>();
        private VoucherAdapter adapter;
    private VoucherPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout","vellalio_layout_fragment_voucher_center"), null);
    }

    @Override
    public void initFragment() {
        initView();
        initListener( );
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_refresh_layout"));

        RecyclerView recyclerView =   mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_recyclerView"));
        TextView myVoucherView =  mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_my_voucher"));
        myVoucherView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the user's vouchers pushes a new MyVoucherFragment through the host,
                // which must be a FloatActivity for the cast to succeed.
                MyVoucherFragment myVoucherFragment = new MyVoucherFragment();
                ((FloatActivity)mContext).goChildFragmentForWord(myVoucherFragment);
            }
        }));

        // With transparent colours the divider acts only as spacing: 12dp between rows and at the
        // top and bottom edges, and 14dp on the left and right edges.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();
        recyclerView.setAdapter(adapter = new VoucherAdapter(list,new VoucherAdapter.Callback() {
            @Override
            public void callback(VoucherItem item) {
                // The claim sends the item id as a string. On success it shows a toast and reloads
                // from the first page; on failure the list is left as it is.
                presenter.voucherReceive(String.valueOf(item.id), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSuccess) {
                        if (isSuccess){
                            showToast("领取成功");
                            refresh();
                        }
                    }
                });
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);


        //下拉刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //上拉加载
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Load-more calls voucher with false, and refresh calls it with true. Either way the
            // result goes through voucherList, which replaces the whole list.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                presenter.voucher(false);
            }
        });
    }

    private void initListener( ) {

    }


    private void initData() {
        presenter = new VoucherPresenter();
        presenter.attachView(this);

        // The first page is requested only after the presenter is attached, since refresh calls
        // into it.
        refresh();
    }
    private void refresh(){
        presenter.voucher(true);
    }

    @Override
    public void voucherList(List<VoucherItem> listTemp) {
        // The indicator that is running gets finished. When neither is refreshing, finishLoadMore
        // is called, which also covers the very first load.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
        // The contents are cleared and refilled rather than reassigned, so the adapter's reference
        // stays valid. Whatever the presenter delivers becomes the whole visible list.
        list.clear();
        list.addAll(listTemp);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean enableNoMore) {
        // When the presenter reports there are no more pages, pull-up loading is turned off. A
        // false value turns it back on.
        refreshLayout.setEnableLoadMore(!enableNoMore);
    }

    @Override
    public void showLoading() {
        // The base loading indicator is shown only when neither the refresh header nor the load
        // footer is already animating, so a pull never shows two spinners.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after the base teardown drops the presenter's link to this fragment.
        presenter.detachView();
    }
}
