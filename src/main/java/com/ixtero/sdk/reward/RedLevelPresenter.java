/*
 * Backs a red-packet level screen. loadPage ignores the page number and user id and fetches the
 * whole activity in one request. It stores the activity period in RedState as the bind-role key
 * and returns the level or power tasks as one page. claimReward sends a reward request in the
 * background. If the view still exists, it then shows a success toast and calls onRewardClaimed,
 * or shows the server's message.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.common.entity.RedActivityInfo;
import com.ixtero.sdk.common.entity.RedLevelOrPowerTaskInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.api3.RedActivityRequest;
import com.ixtero.sdk.api3.RedRewardRequest;

public class RedLevelPresenter extends ListPresenter<RedLevelPresenter.RedLevelView, RedLevelOrPowerTaskInfo> {

    public RedLevelPresenter(RedLevelView mView) {
        super(mView);
    }

    @Override
    public PageResult<RedLevelOrPowerTaskInfo> loadPage(int num, String userId) {
        RedActivityRequest resp = new RedActivityRequest().fetchRedActivity();
        if (resp != null && resp.isSuccess()) {
            // A fresh page is built on each load instead of reusing the response's own paging
            // data.
            PageResult<RedLevelOrPowerTaskInfo> result = new PageResult<>();
            if (resp.getActivity() != null) {
                RedActivityInfo activityInfo = resp.getActivity();
                // This updates the shared RedState singleton on every successful load, not only
                // the first, so other readers see the latest period.
                RedState.getInstance().setBindRoleKey(activityInfo.getPeriod());
            }
            if (resp.getLevelOrPowerTasks() != null) {
                // The list is filled only when level or power tasks are present; otherwise a
                // successful response gives an empty page.
                result.setList(resp.getLevelOrPowerTasks());
            }
            return result;
        }
        return null;
    }

    /**
     * The four arguments are passed unchanged to requestRedReward; their meaning depends on
     * actType.
     */
    public void claimReward(final int actType, final String linkKey, final String extra,
                            final String extra2) {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RedRewardRequest>() {
            @Override
            public RedRewardRequest run() {
                RedRewardRequest resp = new RedRewardRequest()
                        .requestRedReward(actType, linkKey, extra, extra2);
                return resp;
            }
        }, new AsyncTaskHelper.ResultCallback<RedRewardRequest>() {
            @Override
            public void onResult(RedRewardRequest resp) {
                // The view may have been cleared while the request ran. In that case no toast is
                // shown and onRewardClaimed is not called.
                if (mView == null)
                    return;
                if (resp.isSuccess()) {
                    showToast("已领取成功");
                    mView.onRewardClaimed();
                } else {
                    showToast(resp.getMessage());
                }
            }
        });
    }

    public interface RedLevelView extends ListPresenter.ListView2<RedLevelOrPowerTaskInfo> {

        void onRewardClaimed();
    }
}
