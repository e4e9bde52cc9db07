/*
 * Shows the invite tab: a pull-to-refresh task list backed by HomePresenter, plus invite controls
 * that depend on a BaseInfoBean the parent stores through setData. initFragment finds the views,
 * binds the invite and rule handlers if a bean is already stored, and requests the task list. The
 * result arrives in data, which replaces the shared list the adapter reads. Tapping a task in the
 * adapter records it and asks the presenter to receive it. The empty callback reloads the list
 * and, based on the recorded task's isTimely, shows either a toast or a receive dialog.
 */
package com.rennonix.hongbao.ui.hongbaocenter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.hongbao.utils.ActivityUtil;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.bean.response.BaseInfoBean;
import com.rennonix.hongbao.bean.response.TaskItem;
import com.rennonix.hongbao.dialog.InviteDialog;
import com.rennonix.hongbao.dialog.ReceiveHongBaoDialog;
import com.rennonix.hongbao.presenter.HomePresenter;
import com.rennonix.hongbao.ui.inviteuserdetail.InviteRuleFragment;
import com.rennonix.hongbao.ui.inviteuserdetail.InviteUserDetailFragment;
import com.rennonix.hongbao.utils.DisplayUtil;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.view.OnClick;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.rennonix.hongbao.widget.scwangrefresh.refresh.header.HongBaoClassicsHeader;
import com.rennonix.hongbao.widget.scwangrefresh.refresh.layout.HongBaoSmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class InviteHongBaoFragment extends BaseFirstFragment implements IViewContract.IDataView<ArrayList<TaskItem>>, IViewContract.IEmptyView {


    private HongBaoSmartRefreshLayout refreshLayout;  //刷新
    private TextView inviteRuleView;
    private ImageView inviteView;
    private TextView inviteNumView;
    private HomePresenter presenter;
    /**
     * Reads the list field directly, so changes to list followed by notifyDataSetChanged refresh
     * what is shown.
     */
    private TaskHongBaoAdapter adapter;

    public List<TaskItem> list = new ArrayList<>();
    /**
     * Null until setData is called. setInvite does nothing while it is null.
     */
    private BaseInfoBean baseInfoBean;
    /**
     * The last task whose action was tapped. It is set in the adapter callback and read in empty.
     */
    private TaskItem item;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(),"hongbao_fragment_invite_hongbao"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must run before initData because data uses refreshLayout and the adapter that
        // initView creates.
        initView();
        initListener();
        initData();
    }


    private void initView() {
        refreshLayout = (HongBaoSmartRefreshLayout) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"refreshLayout"));
        inviteRuleView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"inviteRuleView"));
        inviteView = (ImageView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"inviteView"));
        inviteNumView = (TextView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"inviteNumView"));
        RelativeLayout inviteNumLayout = (RelativeLayout) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"inviteNumLayout"));
        RecyclerView recyclerView = (RecyclerView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"recyclerView"));


        // Tapping the invite-count area opens the invite user detail page, whether or not a bean
        // has been stored.
        inviteNumLayout.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteUserDetailFragment inviteUserDetailFragment = new InviteUserDetailFragment();
                ActivityUtil.goChildFragmentForWord(mContext, inviteUserDetailFragment);
            }
        }));

        // Binds the invite controls only if setData has already stored a bean. Otherwise the
        // invite button, rule link and count keep their layout defaults.
        setInvite();


        // The dividers are transparent and 12 dp thick on every edge, so they act only as spacing
        // around each item.
        GridLayoutDivider divider = new GridLayoutDivider.Builder().setOrientation(1)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .build();

        recyclerView.setAdapter(adapter = new TaskHongBaoAdapter(list, new TaskHongBaoAdapter.Callback() {
            @Override
            public void callback(TaskItem item) {
                // Taps are ignored until initData has created the presenter. The tapped item is
                // kept so that empty can decide how to report the result.
                if (presenter != null){
                    presenter.getTaskReceive(item.typeId, item.taskId);
                    InviteHongBaoFragment.this.item = item;
                }

            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration (divider);

        //下拉刷新
        refreshLayout.setRefreshHeader(new HongBaoClassicsHeader(mContext));
        // A pull refreshes by re-issuing the same task-list request as initData, and data ends the
        // refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.getTaskList("3");
            }
        });
    }

    private void setInvite() {

        if (baseInfoBean  == null){
            return;
        }

        inviteView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the bean's inviteUrl, and its confirm callback only shows a
                // toast.
                new InviteDialog(mContext, baseInfoBean.inviteUrl, new InviteDialog.Callback() {
                    @Override
                    public void confirm() {
                        showToast("复制成功");
                    }
                }).show();
            }
        }));

        inviteRuleView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule page using the bean's inviteRule text.
                InviteRuleFragment inviteRuleFragment = new InviteRuleFragment("邀请规则", baseInfoBean.inviteRule);
                ActivityUtil.goChildFragmentForWord(mContext, inviteRuleFragment);
            }
        }));
        // For example, an inviteTotal of 5 shows as "5".
        inviteNumView.setText(String.format("%s", baseInfoBean.inviteTotal));
    }


    private void initListener() {

    }

    @Override
    public void firstLoadData() {

    }

    private void initData() {
        // The presenter is attached before the request so that its callbacks have a view to reach.
        presenter = new HomePresenter();
        presenter.attachView(this);
        presenter.getTaskList("3");
    }

    @Override
    public void enableNoMore(boolean isNoMore) {
        // Load-more stays enabled only while the presenter reports that more items exist.
        refreshLayout.setEnableLoadMore(!isNoMore);
    }

    @Override
    public void showLoading() {
        // Skips the base loading indicator while the refresh layout is already showing a refresh
        // or load-more animation.
        if (!(refreshLayout.isRefreshing() || refreshLayout.isLoading())) {
            super.showLoading();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            // Detaches the presenter created in initData.
            this.presenter.detachView();
        }
    }

    @Override
    public void closePageFragment() {

    }

    public void setData(BaseInfoBean baseInfoBean) {
        // Only stores the bean. setInvite reads it when initView runs.
        this.baseInfoBean = baseInfoBean;
    }

    @Override
    public void data(ArrayList<TaskItem> listData) {
        // Ends the pull-to-refresh animation, including on the first load when no pull is in
        // progress.
        refreshLayout.finishRefresh();
        // The whole list is replaced, not appended to, so each response shows exactly its own
        // items.
        list.clear();
        list.addAll(listData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void empty() {
        if(presenter != null){
            // Reloads the task list with the same argument used elsewhere in this class.
            presenter.getTaskList("3");
        }
        // An isTimely of 3 shows a toast. Any other value opens a ReceiveHongBaoDialog for the
        // recorded task.
        if (item.isTimely == 3){
            showToast("申请提现成功,等待审核");
        }else{
            new ReceiveHongBaoDialog(getContext(), item).show();
        }
        
    }
}
