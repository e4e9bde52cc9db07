/*
 * Shows recent withdrawal records in a non-refreshable list driven by a presenter and a status
 * adapter. Data loads right after the view is created, and the list gets 10 dp side margins; the
 * empty state is a separately inflated layout. When a record's retry is tapped, the list
 * refreshes, and for status 0 an order URL is fetched in the background and opened with an
 * ACTION_VIEW intent.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.adapter.WithdrawStatusAdapter;
import com.ixtero.sdk.api3.OrderUrlRequest;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.RedTiXianRecordInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.WithdrawRecordPresenter;
import com.ixtero.sdk.ui2.ListFragment;

/**
 * 最近提现记录
 */
public class WithdrawRecordFragment extends ListFragment<WithdrawRecordPresenter, RedTiXianRecordInfo> implements WithdrawRecordPresenter.WithdrawRecordView, WithdrawStatusAdapter.OnRetryListener {


    /**
     * Inflated in onCreateView and returned by getEmptyView; null until onCreateView has run.
     */
    public View emptyView;

    public static WithdrawRecordFragment newInstance() {
        return new WithdrawRecordFragment();
    }

    @Override
    public void onRetry(RedTiXianRecordInfo info) {
        // Retries are dropped once the view is gone or when no record is passed.
        if (!isViewAlive() || info == null) {
            return;
        }
        presenter.refresh();
        // Only status 0 records also open the withdrawal link; other statuses just refresh.
        if (info.getStatus() == 0) {
            openWechatLink(info.getOrderKey());
        }
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public View createHeaderView() {
        View header = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.list_hint_item, recyclerView, false);
        TextView headerView = (TextView) header.findViewById(ResourceIds.IdRes.hint_text);
        headerView.setText("暂无提现记录");
        headerView.setTextColor(getResources().getColor(ResourceIds.ColorRes.hint_text_color));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return header;
    }

    @Override
    public View getEmptyView() {
        // Each call also sets the screen title, so the title is applied whenever the empty view is
        // requested.
        setTitleRes(ResourceIds.StringRes.withdraw_record_title);
        return emptyView;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(1, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.ColorRes.divider_color));
    }

    @Override
    public WithdrawStatusAdapter createAdapter() {
        // The anonymous subclass only delegates to super. The listener must be set so that retry
        // taps reach onRetry.
        WithdrawStatusAdapter adapter = new WithdrawStatusAdapter() {
            @Override
            public void onBindViewHolder(WithdrawRecordViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public WithdrawRecordPresenter createPresenter() {
        return new WithdrawRecordPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, so it is not added to the container here.
        emptyView = inflater.inflate(ResourceIds.LayoutRes.withdraw_record_empty, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts before the margin change; the two steps do not depend on each other.
        loadData();
        // Margins are applied only when the list sits in a FrameLayout. setLayoutParams is called
        // again so the changed params take effect.
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.leftMargin = lp.rightMargin = DeviceInfo.dpToPx(10);
            recyclerView.setLayoutParams(lp);
        }
    }

    /**
     * 跳转到微信提现
     */
    public final void openWechatLink(final String id) {
        // 请求web链接
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<OrderUrlRequest>() {
            @Override
            public OrderUrlRequest run() {
                // run builds the request and fetches the pay URL for this order key; the finished
                // request object is passed to onResult.
                return new OrderUrlRequest().requestPayUrl(id);
            }
        }, new AsyncTaskHelper.ResultCallback<OrderUrlRequest>() {
            @Override
            public void onResult(OrderUrlRequest request) {
                // On success the URL is opened with ACTION_VIEW. Any exception while starting it,
                // including one thrown when no activity handles the URL, shows the "WeChat not
                // installed" toast.
                if (request.isSuccess()) {
                    final String res = request.getUrl();
                    try {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(res));
                        getActivity().startActivity(i);

                    } catch (Exception e) {
                        ToastUtil.show("未安装微信应用");
                    }
                } else {
                    // On failure the request's own message is placed into the toast text.
                    String msg = String.format("提现操作失败：%s", request.getMessage());
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
