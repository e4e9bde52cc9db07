/*
 * Shows the invitation records in a pull-to-refresh list backed by a presenter. Setup builds the
 * list and refresh controls, then attaches a presenter and asks it for the first page with true.
 * Pulling down asks again with true and pulling up with false; results come back through list,
 * enableNoMore and showLoading. The list field is the very object the adapter reads, so each
 * result is copied into it in place before the adapter is told to redraw.
 */
package com.rennonix.hongbao.ui.inviteuserdetail;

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
import com.rennonix.hongbao.bean.response.InviteItem;
import com.rennonix.hongbao.presenter.InviteUserDetailPresenter;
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
 * 邀请好友-邀请记录
 */
public class InviteUserDetailFragment extends BaseFirstFragment implements IViewContract.IRefreshDataView<InviteItem> {
    /**
     * Shared with the adapter by reference; change its contents, never the field itself, or the
     * adapter keeps showing the old list.
     */
    public List<InviteItem> list = new ArrayList<>();
    private InviteUserDetailAdapter adapter;
    private HongBaoSmartRefreshLayout refreshLayout;
    private InviteUserDetailPresenter presenter;

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "hongbao_fragment_invite_user_detail"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must run before initData: the first request can lead to calls of showLoading,
        // list and enableNoMore, which use refreshLayout or adapter created in initView.
        initView();
        initListener();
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

        // Both divider colours are transparent, so the decoration only adds gaps; the side gap is
        // 14 dp converted to pixels for the screen density.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();
        recyclerView.setAdapter(adapter = new InviteUserDetailAdapter(list));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new HongBaoClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new HongBaoClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true starts the list over, the same argument initData uses for the first load.
                presenter.inviteUserDetail(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false asks for more records; the footer that triggers this is switched off by
                // enableNoMore(true).
                presenter.inviteUserDetail(false);
            }
        });
    }

    private void initListener() {

    }

    private void initData() {
        presenter = new InviteUserDetailPresenter();
        presenter.attachView(this);

        presenter.inviteUserDetail(true);
    }

    @Override
    public void enableNoMore(boolean b) {
        // The flag means there is nothing more to load, so it is inverted: enableNoMore(true)
        // turns pull-up loading off and enableNoMore(false) turns it back on.
        refreshLayout.setEnableLoadMore(!b);
    }

    @Override
    public void showLoading() {
        // The base loading indicator is shown only when neither the header nor the footer is
        // already animating, so a gesture-started request shows one indicator, not two.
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
        // presenter stays null if the fragment is destroyed before initFragment ran, hence the
        // check.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void list(List<InviteItem> list) {
        // Both animations are ended whichever gesture, or the first load, started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Each result replaces everything shown rather than being appended: after clear and addAll
        // the rows are exactly the items in the passed list.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
