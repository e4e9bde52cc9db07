/*
 * Lists membership activities loaded by KuGouMemberPresenter below one entry card that opens
 * MemberListFragment, all placed in a vertical wrapper column. onViewCreated starts the first page
 * load, and KuGouMemberAdapter reports row taps to onItemClick. A tap on an item with status 1 and
 * a non-empty id opens AccountBindFragment for that activity id.
 */
package com.ixtero.sdk.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.adapter.KuGouMemberAdapter;
import com.ixtero.sdk.common.entity.KuGouMemberInfo;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.KuGouMemberPresenter;
import com.ixtero.sdk.ui2.ListFragment;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;

public class KuGouMemberFragment extends ListFragment<KuGouMemberPresenter, KuGouMemberInfo> implements KuGouMemberPresenter.KuGouMemberView, KuGouMemberAdapter.ClaimListener {

    public static KuGouMemberFragment newInstance() {
        return new KuGouMemberFragment();
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public View createHeaderView() {
        // Inflated with recyclerView as parent only to get layout params; attachToRoot false
        // leaves it unattached.
        View itemView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.emptyView, recyclerView, false);
        TextView tvTip = itemView.findViewById(ResourceIds.IdRes.emptyText);
        tvTip.setText("暂无领会员活动");
        tvTip.setTextColor(getResources().getColor(ResourceIds.ColorRes.tipText));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        return itemView;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Rows are separated by a 10dp divider drawn in the divider colour.
        return new DividerDecoration(LinearLayoutManager.VERTICAL, DeviceInfo.dpToPx(10.0F), getResources().getColor(ResourceIds.ColorRes.divider));
    }

    @Override
    public KuGouMemberAdapter createAdapter() {
        KuGouMemberAdapter adapter = new KuGouMemberAdapter();
        // Row taps come back to onItemClick.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public KuGouMemberPresenter createPresenter() {
        // The presenter gets this fragment as its KuGouMemberView for delivering results.
        return new KuGouMemberPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        // The card is inflated against container only to get layout params, and wrapViews attaches
        // it afterwards.
        View claimedCodeCard = inflater.inflate(ResourceIds.LayoutRes.entryCard, container, false);
        View claimedCodeButton = claimedCodeCard.findViewById(ResourceIds.IdRes.entryButton);
        claimedCodeButton.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.cardBackground), DeviceInfo.dpToPx(10.0F)));
        claimedCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the claimed-member list inside the same container.
                getContainerSupport().startFragmentByContainer(MemberListFragment.newInstance());
            }
        });

        TextView claimedTitle = claimedCodeCard.findViewById(ResourceIds.IdRes.entryTitle);
        claimedTitle.setText("已领取会员");

        TextView claimedTip = claimedCodeCard.findViewById(ResourceIds.IdRes.entryTip);
        claimedTip.setText("-可领取会员-");

        // The card sits above the list. Margins are set only after wrapping, because addView
        // converts the card's params into LinearLayout.LayoutParams, which the check below needs.
        View finalView = wrapViews(container.getContext(), claimedCodeCard, superView);
        if (claimedCodeCard.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) claimedCodeCard.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfo.dpToPx(10.0F);
            // The 22.5dp top gap separates the card from the top edge, and the 10dp sides match
            // the list margins set in onViewCreated.
            layoutParams.topMargin = DeviceInfo.dpToPx(22.5f);
            claimedCodeCard.setLayoutParams(layoutParams);
        }

        return finalView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first page request. The list's side margins apply only when its params are
        // FrameLayout.LayoutParams.
        loadPage();
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfo.dpToPx(10.0F);
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Creates a MATCH_PARENT vertical LinearLayout and adds the views in the given order; a null
     * array gives an empty layout. Each view must have no parent yet, or addView throws.
     */
    public final View wrapViews(Context context, View... views) {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootView.setOrientation(LinearLayout.VERTICAL);
        if (views != null) {
            for (View view : views) {
                rootView.addView(view);
            }
        }
        return rootView;
    }

    @Override
    public void onItemClick(KuGouMemberInfo info) {
        if (!isViewActive()) {
            return;
        }
        // Only items with status 1 react to a tap; a null item or any other status is ignored.
        if (info == null || info.getStatus() != 1) {
            return;
        }
        if (!TextUtils.isEmpty(info.getId())) {
            // The activity id is passed to AccountBindFragment, which continues the flow for that
            // activity.
            getContainerSupport().startFragmentByContainer(AccountBindFragment.newInstance(info.getId()));
        } else {
            showToastText("未获取到活动id");
        }
    }
}
