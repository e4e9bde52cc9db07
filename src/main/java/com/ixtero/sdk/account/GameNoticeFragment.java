/*
 * Shows a list of game notices that is loaded once, as soon as the view exists. ListFragment
 * supplies the list handling, and this class plugs in GameNoticeAdapter, a divider decoration, an
 * empty-state view and GameNoticePresenter. Tapping an item either opens its URL in WebFragment or
 * passes its id to AppJumpHelper, depending on the item's type.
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

import com.ixtero.sdk.adapter.GameNoticeAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.GameNoticeInfo;
import com.ixtero.sdk.common.entity.JumpInfo;
import com.ixtero.sdk.config.AppJumpHelper;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.GameNoticePresenter;
import com.ixtero.sdk.ui2.ListFragment;

public class GameNoticeFragment extends ListFragment<GameNoticePresenter, GameNoticeInfo> implements GameNoticePresenter.GameNoticeView {

    public static GameNoticeFragment newInstance() {
        return new GameNoticeFragment();
    }

    @Override
    public void onItemClicked(int position, GameNoticeInfo item) {
        // Type 1 items open their URL in a web page; any other type needs a non-empty id, which is
        // wrapped in a JumpInfo of type 800 for AppJumpHelper; items with neither get only a
        // toast. A null item is ignored.
        if (!isViewActive()) {
            return;
        }

        if (item != null) {
            if (item.getType() == 1) {
                Bundle bundle = new Bundle();
                // The URL is passed under the EXTRA_WEB_URL key.
                bundle.putString("EXTRA_WEB_URL", item.getUrl());
                getContainerSupport().startFragmentByContainer(WebFragment.newInstanceFromBundle(bundle));
            } else if (!TextUtils.isEmpty(item.getId())) {
                JumpInfo jumpInfo = new JumpInfo();
                jumpInfo.setType(800);
                jumpInfo.setId(item.getId());

                AppJumpHelper.jumpOrCheckAppBox(jumpInfo);
            } else {
                showToastText("");
            }
        }
    }

    @Override
    public View createHeaderView() {
        // Inflated with recyclerView as parent but not attached to it; the view is the empty-state
        // layout with its own text, a color from resources and a 15dp size.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.empty_view, recyclerView, false);
        TextView textView = (TextView) view.findViewById(ResourceIds.IdRes.tv_empty);
        textView.setText("\u6682\u65e0\u6d3b\u52a8\u4e0e\u516c\u544a");
        textView.setTextColor(getResources().getColor(ResourceIds.ColorRes.empty_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        return view;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(1, DeviceInfo.dpToPx(10.0f), getResources().getColor(ResourceIds.ColorRes.divider));
    }

    @Override
    public GameNoticeAdapter createAdapter() {
        return new GameNoticeAdapter();
    }

    @Override
    public GameNoticePresenter createPresenter() {
        return new GameNoticePresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();

        // The 10dp side margins are applied only when the list sits in a FrameLayout; any other
        // parent keeps its margins.
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = params.rightMargin = DeviceInfo.dpToPx(10.0f);
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    public boolean isRefreshable() {
        // Reports the list to ListFragment as not refreshable, so loadData in onViewCreated is the
        // only load this class starts.
        return false;
    }
}
