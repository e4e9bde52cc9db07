/*
 * Lists red-packet power tasks in a list without pull-to-refresh and reports the list's measured
 * height to a host Callback. loadData refreshes PowerTaskPresenter and, in the background, fetches
 * the red activity, sending RedState's bind role value to the callback on success or showing a
 * toast on failure. A tapped task is claimed by type and power for the bound role, and
 * onRewardClaimed reloads. After each page is bound, a posted task waits for laid-out rows,
 * estimates the content height from the first row plus divider gaps, and hands it to
 * onHeightMeasured2.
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

import com.ixtero.sdk.adapter.RedPowerTaskAdapter;
import com.ixtero.sdk.ui2.ListFragment;
import com.ixtero.sdk.common.entity.RedBindRoleInfo;
import com.ixtero.sdk.common.entity.RedPowerTaskInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.reward.PowerTaskPresenter;
import com.ixtero.sdk.api3.RedActivityRequest;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.util.R;
import com.ixtero.sdk.decor.DividerDecoration;

import java.util.List;

public class RedPowerTaskFragment extends ListFragment<PowerTaskPresenter, RedPowerTaskInfo> implements PowerTaskPresenter.PowerTaskView, RedPowerTaskAdapter.OnRedPowerTaskClickListener {
    /**
     * The host listener, assigned by setCallback; showPage checks it for null before reporting a
     * height.
     */
    public Callback callback;
    /**
     * The last pixel height measured after showPage, overwritten on every successful measurement.
     */
    public int contentHeight;

    @Override
    public View createHeaderView() {
        // Builds the "no red-packet rewards" view, inflated against recyclerView without attaching
        // so the list supplies its layout params.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_empty, recyclerView, false);
        TextView tipTextView = emptyView.findViewById(R.id.tv_empty);
        tipTextView.setText("暂无红包奖励");
        tipTextView.setTextColor(getResources().getColor(R.color.text_hint));
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return emptyView;
    }

    /** A claimed reward reloads the tasks and the balance. */
    @Override
    public void onRewardClaimed() {
        loadData();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // The 10 dp divider must stay equal to the 10 dp per gap used in computeContentHeight, or
        // the height sent to the host is off.
        return new DividerDecoration(LinearLayoutManager.VERTICAL, DeviceInfo.dpToPx(10), getResources().getColor(R.color.divider));
    }

    @Override
    public boolean isRefreshable() {
        // Pull-to-refresh is disabled; new data comes only from loadData.
        return false;
    }

    @Override
    public void loadData() {
        if (!isAlive()) return;
        // The list refresh and the red activity request start together and complete independently.
        presenter.refresh();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RedActivityRequest>() {
            @Override
            public RedActivityRequest run() {
                return new RedActivityRequest().fetchRedActivity();

            }
        }, new AsyncTaskHelper.ResultCallback<RedActivityRequest>() {
            @Override
            public void onResult(RedActivityRequest result) {
                // Reads RedState after the request completes, so the value sent through onError is
                // whatever the state holds then; a failed request shows its message as a toast.
                if (result.isSuccess()) {
                    getCallback(RedPowerTaskFragment.this).onError(RedState.getInstance().getBindRoleValue());
                } else {
                    showMessage(RedPowerTaskFragment.this,result.getMessage());
                }
            }
        });
    }

    @Override
    public RedPowerTaskAdapter createAdapter() {
        // Bind behaviour is the parent adapter's; the fragment registers as listener so row taps
        // reach onTaskClick.
        RedPowerTaskAdapter adapter = new RedPowerTaskAdapter() {
            @Override
            public void onBindViewHolder(RedPowerTaskViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        adapter.setListener(this);
        return adapter;
    }

    // First child's height times the item count, plus the divider's 10 dp per gap when a divider is set.
    public final int computeContentHeight() {
        // No adapter or no items yields a height of zero.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            return 0;
        }

        int scrollRange = recyclerView.computeVerticalScrollRange();
        // A non-linear layout manager, or no first child, ends in the zero return below.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            View firstChild = recyclerView.getChildAt(0);
            int childHeight = firstChild.getHeight();
            if (firstChild != null) {
                // Every row is taken to be as tall as the first. With 3 items, a 120 px first row
                // and 10 dp equal to 30 px, the result is 120 × 3 + 2 × 30 = 420 px; the gaps
                // count whenever any decoration is attached.
                int spaceHeight = (recyclerView.getItemDecorationCount() > 0) ? ((itemCount - 1) * DeviceInfo.dpToPx(10)) : 0;
                return childHeight * itemCount + spaceHeight;
            }
        }

        return 0;
    }

    @Override
    public PowerTaskPresenter createPresenter() {
        return new PowerTaskPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListView runs first; the margin changes that follow apply only when recyclerView
        // exists and sits in a FrameLayout.
        initListView();
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            // Adds 10 dp side margins, marks the list size as variable because it follows the item
            // count, and turns off nested scrolling.
            layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfo.dpToPx(10);
            recyclerView.setLayoutParams(layoutParams);

            recyclerView.setHasFixedSize(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    public static void showMessage(RedPowerTaskFragment fragment, String message) {
        fragment.showToastText(message);
    }

    @Override
    public void onTaskClick(RedPowerTaskInfo taskInfo) {
        // Skipped while the fragment is detached or for a null task, and no claim is made without
        // a bound role in RedState. A blank role id is sent as an empty string, and level is not
        // part of this claim.
        if (!isAlive()) return;
        if (taskInfo == null) {
            return;
        }
        RedBindRoleInfo bindRoleInfo = RedState.getInstance().getBindRoleInfo();
        if (taskInfo != null && bindRoleInfo != null) {
            String bindRoleValue = bindRoleInfo.getBindRoleId();
            presenter.claimReward(taskInfo.getType(), taskInfo.getPower(), TextUtils.isEmpty(bindRoleValue) ? "" : bindRoleValue);
        }
    }

    @Override
    public void showPage(List<RedPowerTaskInfo> data, boolean isFirstPage) {
        // Runs notifyDataSetChanged after the base showPage, then posts a measurement that repeats
        // every 1000 ms until the list has children.
        super.showPage(data, isFirstPage);
        adapter.notifyDataSetChanged();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getListView(RedPowerTaskFragment.this).getChildCount() > 0) {
                    contentHeight = getContentHeight(RedPowerTaskFragment.this);
                    if (getCallback(RedPowerTaskFragment.this) != null) {
                        getCallback(RedPowerTaskFragment.this).onHeightMeasured2(contentHeight);
                    }
                } else {
                    // Not laid out yet; try again later.
                    getRecyclerView(RedPowerTaskFragment.this).postDelayed(this, 1000);
                }
            }
        });
    }

    public static RedPowerTaskFragment newInstance() {
        return new RedPowerTaskFragment();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * These static accessors give the posted runnable and async callbacks access to fragment
     * fields; getListView and getRecyclerView return the same list.
     */
    public static Callback getCallback(RedPowerTaskFragment fragment) {
        return fragment.callback;
    }

    public static RecyclerView getListView(RedPowerTaskFragment fragment) {
        return fragment.recyclerView;
    }

    public static int getContentHeight(RedPowerTaskFragment fragment) {
        return fragment.computeContentHeight();
    }

    public static RecyclerView getRecyclerView(RedPowerTaskFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * onHeightMeasured2 gets the pixel height computed after showPage, and onError gets RedState's
     * bind role value after a successful activity fetch.
     */
    public interface Callback {
        void onHeightMeasured2(int height);

        void onError(String value);
    }
}
