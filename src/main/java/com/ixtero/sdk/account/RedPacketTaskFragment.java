/*
 * Shows red-packet level tasks loaded by LevelTaskPresenter in a list that does not scroll on its
 * own. Each time a page is shown, the fragment waits for layout, estimates the full list height
 * and reports it through TaskCallback.onScrollChanged. A task tap sends a claim for the bound
 * role. onRewardClaimed then refreshes the list and refetches the red activity on a background
 * task.
 */
package com.ixtero.sdk.account;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.adapter.RedLevelTaskAdapter;
import com.ixtero.sdk.api3.RedActivityRequest;
import com.ixtero.sdk.common.entity.RedBindRoleInfo;
import com.ixtero.sdk.common.entity.RedLevelTaskInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.LevelTaskPresenter;
import com.ixtero.sdk.ui2.ListFragment;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;

import java.util.List;

public class RedPacketTaskFragment extends ListFragment<LevelTaskPresenter, RedLevelTaskInfo> implements LevelTaskPresenter.LevelTaskView, RedLevelTaskAdapter.OnRedLevelTaskClickListener {

    /**
     * The last estimated list height in pixels, set by showPage after layout.
     */
    public int scrollRange;
    /**
     * May be null; showPage skips the height report in that case.
     */
    public TaskCallback taskListener;

    public static RedPacketTaskFragment newInstance() {
        RedPacketTaskFragment fragment = new RedPacketTaskFragment();
        return fragment;
    }

    public interface TaskCallback {

        /**
         * Receives the estimated content height in pixels.
         */
        void onScrollChanged(int scrollRange);

        void onError(String action);
    }

    @Override
    public View createHeaderView() {
        // Inflated with recyclerView as parent but not attached, so it only picks up layout
        // params.
        View itemView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.emptyView, recyclerView, false);
        TextView tvTip = itemView.findViewById(ResourceIds.IdRes.emptyText);
        tvTip.setText("暂无红包奖励");
        tvTip.setTextColor(getResources().getColor(ResourceIds.ColorRes.tipText));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        return itemView;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // The 10dp divider here is the gap computeContentHeight adds between rows.
        return new DividerDecoration(LinearLayoutManager.VERTICAL, DeviceInfo.dpToPx(10.0F), getResources().getColor(ResourceIds.ColorRes.divider));
    }

    @Override
    public RedLevelTaskAdapter createAdapter() {
        RedLevelTaskAdapter adapter = new RedLevelTaskAdapter() {
            @Override
            public void onBindViewHolder(RedLevelTaskViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        // Task taps come back to onTaskClick.
        adapter.setListener(this);
        return adapter;
    }

    // Estimates the full list height from the first child's height plus the dividers between items.
    public final int computeContentHeight() {
        // No adapter or no items gives a height of 0.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            return 0;
        }

        recyclerView.computeVerticalScrollRange();
        int height = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int totalCount = recyclerView.getAdapter().getItemCount();
            View childView = recyclerView.getChildAt(0);
            // Before the first layout there is no child, so the height stays 0; showPage waits for
            // layout to avoid this.
            if (childView != null) {
                int itemHeight = childView.getHeight();
                // Assumes every row is as tall as the first one on screen. For example, 5 items of
                // 120px at 3x density give 600 plus 4 gaps of 30px, which is 720.
                height = itemHeight * totalCount;
                if (recyclerView.getItemDecorationCount() > 0) {
                    // Adds dpToPx(10) per gap between rows, matching the divider.
                    int decorationHeight = (totalCount - 1) * DeviceInfo.dpToPx(10.0F);
                    height += decorationHeight;
                }
            }
        }

        return height;
    }

    @Override
    public LevelTaskPresenter createPresenter() {
        // The presenter gets this fragment as its LevelTaskView.
        return new LevelTaskPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        return superView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first page load. The margin and scrolling settings below apply only when the
        // list sits in a FrameLayout.
        loadPage();
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfo.dpToPx(10.0F);
            recyclerView.setLayoutParams(layoutParams);

            // Lets the list change size as items change, and turns off its part in nested
            // scrolling on API 21 and above.
            recyclerView.setHasFixedSize(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    @Override
    public void onTaskClick(RedLevelTaskInfo taskInfo) {
        if (!isViewActive()) {
            return;
        }
        if (taskInfo == null) {
            return;
        }
        RedBindRoleInfo bindRoleInfo = RedState.getInstance().getBindRoleInfo();
        // Without a bound role there is nothing to claim for, so the tap is ignored.
        if (taskInfo == null || bindRoleInfo == null) {
            return;
        }
        String gameRoleId = bindRoleInfo.getBindRoleId();
        // Type 1 tasks send an empty action string, and other types send the task's level.
        String taskAction = taskInfo.getType() == 1 ? "" : taskInfo.getLevel();
        // A missing role id is sent as an empty string rather than null.
        presenter.claimReward(taskInfo.getType(), taskAction, TextUtils.isEmpty(gameRoleId) ? "" : gameRoleId);
    }

    /**
     * Stores the callback used for height reports and for the result after a claim.
     */
    public void setTaskListener(TaskCallback listener) {
        this.taskListener = listener;
    }

    @Override
    public void onRewardClaimed() {
        if (!isViewActive()) {
            return;
        }
        // Reloads the task list first, then fetches the red activity off the main thread.
        presenter.refresh();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RedActivityRequest>() {
            @Override
            public RedActivityRequest run() {
                RedActivityRequest request = new RedActivityRequest().fetchRedActivity();
                return request;
            }
        }, new AsyncTaskHelper.ResultCallback<RedActivityRequest>() {
            @Override
            public void onResult(RedActivityRequest result) {
                if (result.isSuccess()) {
                    taskListener.onError(RedState.getInstance().getBindRoleValue());
                } else {
                    // A failed fetch shows the server message as a toast.
                    showToastText(result.getMessage());
                }
            }
        });
    }

    @Override
    public void showPage(List<RedLevelTaskInfo> list, boolean hasMore) {
        super.showPage(list, hasMore);
        // Redraws every row after the superclass has applied the page.
        adapter.notifyDataSetChanged();
        // Posting runs the height estimate after the pending layout pass, so the first child
        // exists and has its measured height.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollRange = computeContentHeight();
                if (taskListener != null) {
                    taskListener.onScrollChanged(scrollRange);
                }
            }
        });
    }
}
