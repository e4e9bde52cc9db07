/*
 * Shows a list of game rebates that cannot be refreshed, with an empty-state message when there
 * are none. onViewCreated starts the load through GameRebatePresenter and widens the list's side
 * margins. Tapping a row with an ID builds a JumpInfo from that ID and passes it to AppJumpHelper.
 * A row without an ID only shows a toast.
 */
package com.ixtero.sdk.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.adapter.GameRebateAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.GameRebateInfo;
import com.ixtero.sdk.common.entity.JumpInfo;
import com.ixtero.sdk.config.AppJumpHelper;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.GameRebatePresenter;
import com.ixtero.sdk.ui2.ListFragment;

/**
 * Rebate list page.
 */
public class RebateFragment extends ListFragment<GameRebatePresenter, GameRebateInfo> implements GameRebatePresenter.GameRebateView, GameRebateAdapter.RebateClickListener {

    public static RebateFragment newInstance() {
        return new RebateFragment();
    }

    /**
     * Creates the rebate adapter and connects its click listener.
     */
    @Override
    public GameRebateAdapter createAdapter() {
        // Row clicks from the adapter reach onItemClick in this fragment.
        GameRebateAdapter adapter = new GameRebateAdapter();
        adapter.setListener(this);
        return adapter;
    }

    /**
     * Creates the game rebate presenter.
     */
    @Override
    public GameRebatePresenter createPresenter() {
        return new GameRebatePresenter(this);
    }

    /**
     * Loads the list and adds horizontal margins after the base list view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load is started each time the view is created, so a recreated view fetches the list
        // again.
        loadData();
        // Margins are added only when the list sits in a FrameLayout; under any other parent type
        // its layout params are left unchanged.
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            // Both side margins become 10dp, and setting the params again makes the change take
            // effect.
            layoutParams.rightMargin = layoutParams.leftMargin = DeviceInfo.dpToPx(10);

            recyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Pull-to-refresh is disabled for this list.
     */
    @Override
    public boolean isRefreshable() {
        return false;
    }

    /**
     * Creates the shared divider between rebate rows.
     */
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Uses the same divider settings as the claim record list: 10dp spacing in the divider
        // color.
        return new DividerDecoration(1, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.color.divider));
    }

    /**
     * Creates the empty state for the rebate list.
     */
    @Override
    public View createHeaderView() {
        // Inflated against recyclerView for its layout params without being attached; the message
        // is sized at 15dp.
        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIds.layout.layout_empty, recyclerView, false);
        final TextView emptyTitle = headerView.findViewById(ResourceIds.id.empty_text);
        emptyTitle.setText("暂无可申请的充值返利");
        emptyTitle.setTextColor(getResources().getColor(ResourceIds.color.empty_text));
        emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return headerView;
    }

    /**
     * Opens the jump target of the selected rebate item.
     */
    @Override
    public void onItemClick(GameRebateInfo item) {
        // Clicks arriving after detach are ignored.
        if (!isAttached()) {
            return;
        }
        // A null item is ignored silently; an item without an ID only shows a toast.
        if (item != null) {
            if (!TextUtils.isEmpty(item.getId())) {
                JumpInfo info = new JumpInfo();
                // The jump uses the fixed type 800 together with the item's ID.
                info.setType(800);
                info.setId(item.getId());
                AppJumpHelper.jumpOrCheckAppBox(info);
            } else {
                showToastText("");
            }
        }
    }
}
