/*
 * Paged-list presenter that loads data on the worker side and updates the view on the UI side.
 * Background message 8193 loads a page and 8194 reloads the first one; each then posts a UI
 * message that calls the matching ListView2 method. fetchPage keeps the latest result in
 * currentResult and reuses its lastId as a cursor for later pages. loadPage makes the request
 * through PagedListRequest, using the overridable page size, first index and result class.
 */
package com.ixtero.sdk.base;

import android.os.Message;
import android.text.TextUtils;

import com.ixtero.framework.base.BaseWorkerPresenter;
import com.ixtero.sdk.api3.PagedListRequest;
import com.ixtero.sdk.paging.PageResult;

import java.util.List;

public abstract class ListPresenter<V extends ListPresenter.ListView2, M> extends BaseWorkerPresenter<V> {

    /**
     * Last result from fetchPage; it is overwritten on every load, including with null when a load
     * fails.
     */
    public PageResult<M> currentResult;

    public ListPresenter() {
        this(null);
    }

    public ListPresenter(V view) {
        super(view);
    }

    // Requests the given page in the background.
    public void showError(int page) {

        Message message = obtainBackgroundMessage();
        message.what = 8193;
        message.arg1 = page;
        sendBackgroundMessage(message);
    }

    public void refresh() {
        sendEmptyBackgroundMessage(8194);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            // load a page
            case 8193:
                int page = msg.arg1;
                // Only the first page puts the view into its loading state.
                if (page == 1) {
                    sendEmptyUiMessage(4101);
                }

                PageResult<M> result = fetchPage(false, page);

                if (result != null) {
                    Message message = obtainUiMessage();
                    message.what = 4099;
                    message.obj = asMessagePayload(result);
                    message.sendToTarget();
                } else {
                    Message message = obtainUiMessage();
                    message.what = 4100;
                    message.arg1 = page;
                    // The view's showError receives the page number, not an error code.
                    sendUiMessage(message);
                }

                break;

            // reload the first page
            case 8194:

                PageResult<M> cachedResult = fetchPage(true, 1);

                if (cachedResult != null) {
                    Message message1 = obtainUiMessage();
                    message1.what = 65537;
                    message1.obj = asMessagePayload(cachedResult);
                    message1.sendToTarget();
                } else {
                    sendEmptyUiMessage(65538);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 4101:
                // Every UI case checks mView because the presenter may be built without a view.
                if (mView != null) {
                    mView.showLoading();
                }
                break;
            case 4100:
                if (mView != null) {
                    mView.showError(msg.arg1);
                }
                break;
            case 4099:
                if (mView != null && msg.obj instanceof PageResult) {
                    PageResult<M> result = (PageResult<M>) msg.obj;
                    // A non-zero hasNext means more pages exist.
                    mView.showPage(result.getList(), result.getHasNext() != 0);
                }
                break;
            case 65537:

                if (mView != null && msg.obj instanceof PageResult) {
                    PageResult<M> result = (PageResult<M>) msg.obj;
                    mView.showCachedPage(result.getList(), result.getHasNext() != 0);
                }
                break;
            case 65538:

                if (mView != null) {
                    mView.showEmpty();
                }

                break;
        }
    }

    /**
     * Hook for subclasses to change the object posted to the UI; by default it returns the same
     * result.
     */
    public PageResult<M> asMessagePayload(PageResult<M> paged) {
        return paged;
    }

    /**
     * The cursor is passed only for a non-refresh load of page 2 or later, after a result with a
     * non-empty lastId. For example, page 2 after a page 1 with lastId "x" calls loadPage(2, "x"),
     * but after a failed load currentResult is null and "" is sent.
     */
    public final PageResult<M> fetchPage(boolean refresh, int curPage) {
        String lastId = "";
        if (!refresh && curPage != 1 && currentResult != null &&
                !TextUtils.isEmpty(currentResult.getLastId())) {
            lastId = currentResult.getLastId();
        }

        return currentResult = loadPage(curPage, lastId);
    }

    /**
     * Returns the request's callback result only when the request reports success, otherwise null,
     * which the caller turns into the error or empty state.
     */
    public PageResult<M> loadPage(int pageNum, String lastId) {
        PagedListRequest<M> request = new PagedListRequest<M>().requestList(getFirstPageIndex(), pageNum, lastId, getPageSize(), getResultClass());
        if (request.isSuccess()) {
            return request.getCallback();
        }

        return null;
    }

    public Class getResultClass() {
        return null;
    }

    public int getPageSize() {
        return 10;
    }

    public int getFirstPageIndex() {
        return 0;
    }

    public interface ListView2<M> {

        void showLoading();

        void showEmpty();

        void showError(int errCode);

        void showPage(List<M> list, boolean hasMore);

        void showCachedPage(List<M> list, boolean hasMore);

        void onItemClicked(int position, M model);
    }
}
