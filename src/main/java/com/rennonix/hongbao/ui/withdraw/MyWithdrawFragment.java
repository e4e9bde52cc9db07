/*
 * Shows one category of withdrawal records, chosen by the type string given to the constructor, as
 * a pull-to-refresh list. After the views and refresh controls are built, a presenter is attached
 * and asked for the first page with that type. Every later request, from pulling down (true) or
 * pulling up (false), passes the same type. The presenter answers through list, enableNoMore and
 * showLoading.
 */
package com.rennonix.hongbao.ui.withdraw;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.hongbao.utils.ActivityUtil;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.bean.response.MyWithdrawItem;
import com.rennonix.hongbao.presenter.MyWithdrawPresenter;
import com.rennonix.hongbao.utils.DisplayUtil;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.view.OnClick;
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
 * 提现记录-tab
 */
public class MyWithdrawFragment extends BaseFirstFragment implements IViewContract.IRefreshDataView<MyWithdrawItem> {
    /**
     * The adapter reads this same object, so results are copied into it and the field is never
     * reassigned.
     */
    public List<MyWithdrawItem> list = new ArrayList<>();
    /**
     * Set once and sent with every request, so one instance never mixes records of different
     * types.
     */
    private final String type;
    private MyWithdrawAdapter adapter;
    private HongBaoSmartRefreshLayout refreshLayout;
    private MyWithdrawPresenter presenter;

    public MyWithdrawFragment(String type) {
        this.type = type;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "hongbao_fragment_my_withdraw"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Views first: the presenter callbacks that follow initData's request use refreshLayout
        // and adapter, which initView creates.
        initView();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "refreshLayout"));
        RecyclerView recyclerView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "recyclerView"));

        ImageView backView = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(), "backView"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goChildFragmentBack(mContext);
            }
        }));

        // Transparent in both colour settings, so the decoration gives spacing only, with the side
        // gap set to 14 dp in pixels.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();
        recyclerView.setAdapter(adapter = new MyWithdrawAdapter(list));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new HongBaoClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new HongBaoClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down restarts the list for this fragment's type.
                presenter.getMyWithdraw(true, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A pull-up fetches more for the same type; it stops firing once
                // enableNoMore(true) disables loading.
                presenter.getMyWithdraw(false, type);
            }
        });
    }

    private void initData() {
        presenter = new MyWithdrawPresenter();
        presenter.attachView(this);
        presenter.getMyWithdraw(true, type);
    }

    @Override
    public void enableNoMore(boolean b) {
        // Inverted because true means no further pages, so loading more is switched off.
        refreshLayout.setEnableLoadMore(!b);
    }

    @Override
    public void showLoading() {
        // Skips the base spinner while the header or footer is already animating, avoiding a
        // second indicator during a gesture.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when destruction comes before initFragment has created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void list(List<MyWithdrawItem> list) {
        // Stops both animations, since the reply does not say which gesture asked for it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The passed list becomes the whole content: a reply holding three items leaves exactly
        // three rows, whatever was shown before.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
