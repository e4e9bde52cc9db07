/*
 * Lists record entries loaded by TiXianAppRecordPresenter in a list without pull-to-refresh, and
 * RedBindFragment hosts it as one of its tab children. onCreateView inflates a detached loading
 * view that getEmptyView returns. onViewCreated starts the first load and then adds 10dp side
 * margins to the list.
 */
package com.ixtero.sdk.account;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.adapter.WithdrawRecordAdapter;
import com.ixtero.sdk.common.entity.RedTiXianAppRecordInfo;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.TiXianAppRecordPresenter;
import com.ixtero.sdk.ui2.ListFragment;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;

public class TiXianRecordFragment extends ListFragment<TiXianAppRecordPresenter, RedTiXianAppRecordInfo> implements TiXianAppRecordPresenter.TiXianAppRecordView, WithdrawRecordAdapter.RecordCallback {

    public static TiXianRecordFragment newInstance() {
        return new TiXianRecordFragment();
    }

    /**
     * Inflated in onCreateView with attachToRoot false, and null before that.
     */
    public View loadingView;

    /**
     * Header row with a placeholder message in 15dp text, inflated with recyclerView as parent but
     * not attached to it.
     */
    @Override
    public View createHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.layout_empty, recyclerView, false);
        TextView empty = (TextView) view.findViewById(ResourceIds.IdRes.tv_empty);
        empty.setText("暂无审核记录");
        empty.setTextColor(getResources().getColor(ResourceIds.ColorRes.empty_text));
        empty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        return view;
    }

    /**
     * Pull-to-refresh is off, so loading starts only through startRefresh in onViewCreated.
     */
    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public View getEmptyView() {
        setTitleRes(ResourceIds.StringRes.red_bind_title);
        return loadingView;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(1, DeviceInfo.dpToPx(10.0F), getResources().getColor(ResourceIds.ColorRes.divider));
    }

    @Override
    public WithdrawRecordAdapter createAdapter() {
        // The subclass overrides onBindViewHolder only to call super, so rows bind as in
        // WithdrawRecordAdapter. This fragment registers itself as the adapter's RecordCallback.
        WithdrawRecordAdapter adapter = new WithdrawRecordAdapter() {
            @Override
            public void onBindViewHolder(WithdrawRecordAdapter.RecordViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        adapter.setCallback(this);
        return adapter;
    }

    @Override
    public TiXianAppRecordPresenter createPresenter() {
        return new TiXianAppRecordPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loadingView = inflater.inflate(ResourceIds.LayoutRes.layout_loading, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startRefresh();
        // Margins are applied only when the list's params are FrameLayout params, so the cast
        // cannot fail.
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = params.rightMargin = DeviceInfo.dpToPx(10.0F);
            recyclerView.setLayoutParams(params);
        }
    }
}
