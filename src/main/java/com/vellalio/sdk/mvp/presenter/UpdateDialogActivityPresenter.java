/*
 * Backs an update dialog activity that lists queued downloads and keeps their rows current.
 * onPCreate finds the ListView; if DownloadControl's queue is non-empty, it installs an adapter
 * over that queue and gives each bean its own listener. Each listener callback finds the on-screen
 * row by the task's tag and asks that row's view holder to redraw for the bean, skipping rows not
 * currently shown. onPDestroy removes the first listed download from DownloadControl and then ends
 * the whole process.
 */
package com.vellalio.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.vellalio.sdk.download.DownloadBean;
import com.vellalio.sdk.download.DownloadControl;
import com.vellalio.sdk.download.DownloadManagerAdapter;
import com.vellalio.sdk.download.DownloaderListener;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.Iface.IUpdateDialogActivityPrsenter;
import com.vellalio.sdk.util.MResource;

import java.util.List;

public class UpdateDialogActivityPresenter extends BasePresenter implements IUpdateDialogActivityPrsenter {
    /**
     * 意图携带数据的键
     */
    public static final String INTENT_EXTRA_DOWNLOAD = "extra_downloan_type";
    /**
     * SDK更新
     */
    public static final int INTENT_EXTRA_DOWNLOAD_SDK = 90001;
    /**
     * 游戏包下载
     */
    public static final int INTENT_EXTRA_DOWNLOAD_GAME = 90002;

    /**
     * Null when the queue was empty at creation; onPDestroy checks for that.
     */
    private DownloadManagerAdapter mAdapter;

    private Activity mActivity;

    /**
     * Looked up once in prepareDownloadTask before any listener is attached, then searched by tag
     * in every listener callback.
     */
    private ListView mLvDownload;
    @Override
    public void onPCreate(Activity activity, Bundle savedInstanceState) {
        this.mActivity = activity;
        prepareDownloadTask();
    }

    @Override
    public void onPDestroy() {
        // Only the first adapter item is removed from DownloadControl, and only when an adapter
        // exists.
        if (mAdapter != null && mAdapter.getItem(0) != null) {
            DownloadBean item = (DownloadBean) mAdapter.getItem(0);
            DownloadControl.getImpl().remove(item);
        }
        // Ends the process right after the removal, so nothing else runs after this destroy.
        System.exit(0);
    }

    /**
     * 启动下载任务
     * ListView和任务加载
     * */
    private void prepareDownloadTask() {
        mLvDownload = (ListView) mActivity.findViewById(MResource.getIdByName(mActivity, "id",
                "rv_download_manager"));
        // With an empty queue, no adapter is set and no listeners are attached, so the list stays
        // empty.
        List<DownloadBean> downloadList = DownloadControl.getImpl().getDownloadQueue();

        if (downloadList.size() > 0) {
            mAdapter = new DownloadManagerAdapter();
            mAdapter.setDownloads(downloadList);
            mAdapter.setType(true);// 硬编码传入
            mLvDownload.setAdapter(mAdapter);
            for (DownloadBean bean : downloadList) {
                // Each bean gets a listener bound to that bean, so a callback redraws its row with
                // that bean's state.
                DownloaderListener defaultDownloadListener = createFileDownloadListener(bean);
                bean.listener = defaultDownloadListener;
            }
        }
        Log.d("prepareDownloadTask", "setFinishOnTouchOutside");
        // Touches outside the dialog window do not finish the activity.
        mActivity.setFinishOnTouchOutside(false);
    }

    private DownloaderListener createFileDownloadListener(final DownloadBean bean) {
        return new DownloaderListener() {
            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                // The row is found through the task's tag, and a null view means the row is not
                // displayed, so the update is skipped; the holder is stored on the row under the
                // id resolved for layout_download_item.
                View childView = mLvDownload.findViewWithTag(task.getTag());
                DownloadManagerAdapter.DownloadViewHolder holder = null;
                if (childView != null) {
                    holder = (DownloadManagerAdapter.DownloadViewHolder)
                            childView.getTag(MResource.getIdByName(mActivity,
                                    "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);
                }
                Log.d("DownloadListener", "progress");
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Log.d("DownloadListener", "connected");
                View childView = mLvDownload.findViewWithTag(task.getTag());
                DownloadManagerAdapter.DownloadViewHolder holder = null;
                if (childView != null) {
                    holder = (DownloadManagerAdapter.DownloadViewHolder)
                            childView.getTag(MResource.getIdByName(mActivity,
                                    "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);
                }
                // This callback logs "connected" and then "progress".
                Log.d("DownloadListener", "progress");
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Log.d("DownloadListener", "paused");

                View childView = mLvDownload.findViewWithTag(task.getTag());
                DownloadManagerAdapter.DownloadViewHolder holder = null;
                if (childView != null) {
                    holder = (DownloadManagerAdapter.DownloadViewHolder)
                            childView.getTag(MResource.getIdByName(mActivity,
                                    "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);
                }
            }

            @Override
            public void completed(BaseDownloadTask task) {
                super.completed(task);
                Log.d("DownloadListener", "completed");

                View childView = mLvDownload.findViewWithTag(task.getTag());
                DownloadManagerAdapter.DownloadViewHolder holder = null;
                if (childView != null) {
                    holder = (DownloadManagerAdapter.DownloadViewHolder)
                            childView.getTag(MResource.getIdByName(mActivity,
                                    "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);
                }
            }

            @Override
            public void warn(BaseDownloadTask task) {
                // Warnings are only logged; the row is not redrawn.
                super.warn(task);
                Log.d("DownloadListener", "warn");

            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Log.d("DownloadListener", "error");

                View childView = mLvDownload.findViewWithTag(task.getTag());

                DownloadManagerAdapter.DownloadViewHolder holder = null;
                if (childView != null) {
                    holder = (DownloadManagerAdapter.DownloadViewHolder)
                            childView.getTag(MResource.getIdByName(mActivity,
                                    "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);
                }
            }
        };
    }

}
