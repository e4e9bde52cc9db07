/*
 * Loads the issue list page by page for a view that must implement both IViewContract.IRefreshView
 * and IServiceView, since the success handler casts getView() to each. service(refresh) picks a
 * page, requests ten items with the stored username, token and channel id, merges the result into
 * the presenter's own list, and hands the whole list to the view. lastPage and list persist
 * between calls and change only on success.
 */
package com.vellalio.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PageBean;
import com.vellalio.sdk.bean.my.IssueItem;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.service.net.req.ReqListBase;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ServicePresenter extends BasePresenter {
	/**
	 * Next page to request. It starts at 1 and moves forward only after a successful load, so a
	 * failed load is retried with the same page.
	 */
	private int lastPage=1;
	private final List<IssueItem> list=new ArrayList<>();
	public void service(boolean refresh) {
		getView().showLoading();
		ReqListBase bean=new ReqListBase();
		bean.username = UserManager.getInstance().getUsername(getView().getContext(), false);
		bean.token = UserManager.getInstance().getToken(getView().getContext());
		// Example: refresh loads page 1 and sets lastPage to 2; the next non-refresh call asks for
		// page 2, then page 3.
		final int page = refresh ? 1 : lastPage;
		bean.page=page+"";
		bean.pageSize="10";
		if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
			bean.channel_id = DeviceManager.agentid;
		}else {
			bean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
		}
		ServiceApi2.getInstance().service(bean).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<BaseResponse<PageBean<IssueItem>>>() {
					@Override
					public void onSuccess(BaseResponse<PageBean<IssueItem>> baseResponse) {
						getView().hideLoading();
						// No-more is enabled when the server's last page equals the page just
						// loaded, for example a lastPage of 3 after page 3 is loaded.
						int lastPageOld = baseResponse.data.lastPage;
						((IViewContract.IRefreshView) getView()).enableNoMore(lastPageOld == page);
						lastPage = page + 1;
						List<IssueItem> listTemp = baseResponse.data.data;
						// On refresh the view is told whether the first page is empty and the held
						// items are dropped; otherwise the new items are appended after the
						// existing ones.
						if (refresh) {
							((IViewContract.IRefreshView) getView()).notDate(listTemp.size() == 0);
							list.clear();
						}
						// The same list instance is passed to the view on every successful load.
						list.addAll(listTemp);
						((IViewContract.IServiceView) getView()).service(list);
					}

					@Override
					public void onFail(String message) {
						getView().showToast(message);
						getView().hideLoading();
					}
				});
	}
}
