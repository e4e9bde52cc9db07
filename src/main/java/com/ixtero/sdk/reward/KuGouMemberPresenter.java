/*
 * Provides paged member entries to the ListPresenter base and reloads the list when a login
 * succeeds or a member entry is obtained. It adds both action strings to the base class's action
 * list and calls refresh when either broadcast arrives.
 */
package com.ixtero.sdk.reward;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtero.sdk.api3.KuGouMemberRequest2;
import com.ixtero.sdk.common.entity.KuGouMemberInfo;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.base.ListPresenter;

import java.util.ArrayList;

public class KuGouMemberPresenter extends ListPresenter<KuGouMemberPresenter.KuGouMemberView, KuGouMemberInfo> {


    public KuGouMemberPresenter(KuGouMemberView view) {
        super(view);
    }

    @Override
    public PageResult<KuGouMemberInfo> loadPage(int page, String loadKey) {
        KuGouMemberRequest2 request = new KuGouMemberRequest2().requestKuGouMember(page, loadKey, getPageSize());
        if (request != null && request.isSuccess()) {
            if (request.getPageResult() == null) {
                request.setPageResult(new PageResult<KuGouMemberInfo>());
            }
            return request.getPageResult();
        }
        return null;
    }

    @Override
    public void setupActions(ArrayList<String> actions) {
        // The base actions are added first, so these two extend the list rather than replace it.
        super.setupActions(actions);
        actions.add("com.ixtero.sdk.LOGIN_SUCCESS");
        actions.add("com.ixtero.sdk.GET_KuGou_MEMBER_SUCCESS");
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        // The base handler runs for every broadcast before the check, and only these two actions
        // trigger the extra refresh.
        super.handleBroadcast(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals("com.ixtero.sdk.LOGIN_SUCCESS", action)
                || TextUtils.equals("com.ixtero.sdk.GET_KuGou_MEMBER_SUCCESS", action)) {
            refresh();
        }
    }

    public interface KuGouMemberView extends ListPresenter.ListView2<KuGouMemberInfo> {
    }
}
