/*
 * Loads power tasks from the same red activity fetch used for level tasks, and claims power
 * rewards. loadPage ignores the page number and record id, saves the activity period in RedState
 * as the bind-role key, and returns the power-task list as the single page. claimReward sends the
 * type with both conditions through AsyncTaskHelper and on success shows a fixed toast and
 * notifies the view; on failure it toasts the reply message.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.RedActivityRequest;
import com.ixtero.sdk.api3.RedRewardRequest;
import com.ixtero.sdk.common.entity.RedActivityInfo;
import com.ixtero.sdk.common.entity.RedPowerTaskInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.paging.PageResult;

public class PowerTaskPresenter extends ListPresenter<PowerTaskPresenter.PowerTaskView, RedPowerTaskInfo> {

    public interface PowerTaskView extends ListView2<RedPowerTaskInfo> {

        void onRewardClaimed();
    }

    public PowerTaskPresenter(PowerTaskView view) {
        super(view);
    }

    @Override
    public PageResult<RedPowerTaskInfo> loadPage(int pageNo, String recId) {
        RedActivityRequest redActivityRequest = new RedActivityRequest().fetchRedActivity();
        if (redActivityRequest == null || !redActivityRequest.isSuccess()) {
            // Null only for a missing or failed fetch; a successful fetch with no power tasks
            // returns a page with no list set.
            return null;
        }
        PageResult<RedPowerTaskInfo> pageResult = new PageResult<>();
        if (redActivityRequest.getActivity() != null ) {
            RedActivityInfo redActivityInfo = redActivityRequest.getActivity();
            // The bind-role key is updated on every successful load, whether or not power tasks
            // came back.
            RedState.getInstance().setBindRoleKey(redActivityInfo.getPeriod());
        }
        if (redActivityRequest.getPowerTasks() != null) {
            pageResult.setList(redActivityRequest.getPowerTasks());
        }
        return pageResult;
    }

    public void claimReward(final int type, final String levelCondition, final String powerCondition) {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RedRewardRequest>() {
            @Override
            public RedRewardRequest run() {
                // The second argument is left empty here, and the level and power conditions fill
                // the third and fourth.
                return new RedRewardRequest().requestRedReward(type, "", levelCondition,
                        powerCondition);
            }
        }, new AsyncTaskHelper.ResultCallback<RedRewardRequest>() {
            @Override
            public void onResult(RedRewardRequest result) {
                // A detached view ends the callback before any toast or view call.
                if (mView == null) {
                    return;
                }
                if (result.isSuccess()) {
                    showToast("已领取成功");
                    mView.onRewardClaimed();
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }
}
