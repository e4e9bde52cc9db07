/*
 * Loads the level-task list from the red activity request and claims level rewards. loadPage
 * ignores its page number and record id and builds one PageResult from a single activity fetch.
 * That fetch saves the activity period in the shared RedState as the bind-role key and puts a
 * created-role entry ahead of the level tasks when one is present. claimReward runs a reward
 * request through AsyncTaskHelper, with the background task doing the request and the result
 * callback showing a toast and telling the view on success.
 */
package com.ixtero.sdk.reward;

import com.ixtero.sdk.api3.RedActivityRequest;
import com.ixtero.sdk.api3.RedRewardRequest;
import com.ixtero.sdk.common.entity.RedActivityInfo;
import com.ixtero.sdk.common.entity.RedCreateRoleInfo;
import com.ixtero.sdk.common.entity.RedLevelTaskInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.base.ListPresenter;
import com.ixtero.sdk.paging.PageResult;

import java.util.ArrayList;
import java.util.List;

public class LevelTaskPresenter extends ListPresenter<LevelTaskPresenter.LevelTaskView, RedLevelTaskInfo> {

    public interface LevelTaskView extends ListView2<RedLevelTaskInfo> {

        void onRewardClaimed();
    }

    public LevelTaskPresenter(LevelTaskView view) {
        super(view);
    }

    @Override
    public PageResult<RedLevelTaskInfo> loadPage(int pageNo, String recId) {
        RedActivityRequest redActivityRequest = new RedActivityRequest().fetchRedActivity();
        // Null only on a missing or failed fetch; otherwise a page is always returned, possibly
        // with no list set.
        if (redActivityRequest == null || !redActivityRequest.isSuccess()) {
            return null;
        }
        PageResult<RedLevelTaskInfo> pageResult = new PageResult<>();
        if (redActivityRequest.getActivity() != null ) {
            RedActivityInfo redActivityInfo = redActivityRequest.getActivity();
            // The period is stored before the list is built, so it is set even when the reply
            // carries no tasks at all.
            RedState.getInstance().setBindRoleKey(redActivityInfo.getPeriod());
        }
        if (redActivityRequest.getRole() != null) {
            // The created-role entry is put in front of the level tasks
            RedCreateRoleInfo redCreateRoleInfo = redActivityRequest.getRole();
            RedLevelTaskInfo levelTaskInfo = new RedLevelTaskInfo();
            levelTaskInfo.setDesc(redCreateRoleInfo.getDesc());
            levelTaskInfo.setType(redCreateRoleInfo.getType());
            levelTaskInfo.setState(redCreateRoleInfo.getState());
            levelTaskInfo.setMoney(redCreateRoleInfo.getMoney());

            // The role entry has no level, so it holds the literal text "null" instead of a null
            // reference.
            levelTaskInfo.setLevel("null");
            if (redActivityRequest.getLevelTasks() != null) {
                List<RedLevelTaskInfo> list = redActivityRequest.getLevelTasks();
                // The role entry goes in at index 0 of the list got from the request, so with
                // tasks A and B the page reads role, A, B.
                list.add(0, levelTaskInfo);
                pageResult.setList(list);
            } else {
                // Only reached when getLevelTasks() is null, so the role entry is the only item.
                List<RedLevelTaskInfo> list = new ArrayList<>();
                list.add(levelTaskInfo);
                pageResult.setList(list);
            }
        } else {
            // Without a role entry the level tasks pass through as they are; if those are null
            // too, the page keeps no list.
            if (redActivityRequest.getLevelTasks() != null) {
                pageResult.setList(redActivityRequest.getLevelTasks());
            }
        }
        return pageResult;
    }

    public void claimReward(final int serialId, final String taskLevel, final String taskLevelType) {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RedRewardRequest>() {
            @Override
            public RedRewardRequest run() {
                // Level claims send serialId and taskLevel with an empty third argument, whereas
                // PowerTaskPresenter leaves the second argument empty and puts its level condition
                // third.
                return new RedRewardRequest().requestRedReward(serialId, taskLevel, "", taskLevelType);
            }
        }, new AsyncTaskHelper.ResultCallback<RedRewardRequest>() {
            @Override
            public void onResult(RedRewardRequest result) {
                // A detached view ends the callback before any toast is shown or the view is
                // called.
                if (mView == null) {
                    return;
                }
                if (result.isSuccess()) {
                    showToast("已领取成功");
                    mView.onRewardClaimed();
                } else {
                    // On failure only the reply message is toasted; onRewardClaimed is not called.
                    showToast(result.getMsg());
                }
            }
        });
    }
}
