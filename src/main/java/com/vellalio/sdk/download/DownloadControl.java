/*
 * Keeps one process-wide queue of DownloadBean entries and drives FileDownloader for them. init
 * must run first: it sets up the library's connections (80 s connect timeout, no proxy) and the
 * root folder under the app's files directory. start and updateVersion join that root with the
 * bean name to form the target path. Each task gets a listener from createFileDownloadListener,
 * whose callbacks find the queued bean by url, copy status, byte counts and speed into it, and
 * pass the event on to the bean's own DownloaderListener. A completed download drops its bean from
 * the queue, while remove drops it on request and deletes the local file.
 */
package com.vellalio.sdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.vellalio.sdk.listener.OnInterfaceCalled;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public class DownloadControl {

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getImpl call, and class initialization
     * makes that creation happen once even when several threads call at the same time.
     */
    private static final class HolderClass {
        private static final DownloadControl INSTANCE = new DownloadControl();
    }

    public static DownloadControl getImpl() {
        return HolderClass.INSTANCE;
    }

    private String mRootPath;  //游戏下载目录

    /**
     * getDownloadQueue returns this list itself, so callers see it live and can change it. Lookups
     * by url return the first bean that matches.
     */
    private List<DownloadBean> mDownloadList = new ArrayList<>();
    private OnInterfaceCalled mCompleCallback;  //完成回调


    public void init(Context context) {
        // 自定义下载使用的连接：80秒连接超时，不走代理
        FileDownloader.init(context,
                new DownloadMgrInitialParams.InitCustomMaker().connectionCreator(new FileDownloadUrlConnection.Creator(
                        new FileDownloadUrlConnection.Configuration().connectTimeout(80_000).proxy(Proxy.NO_PROXY))));

        /**
         * 创建下载存储的目录
         */
        String DIRECTORY_NAME = "atmp";
        // The default root is <filesDir>/atmp. setLocalPath can replace it, and only paths built
        // after that change use the new root.
        mRootPath = context.getFilesDir().getAbsolutePath() + File.separator + DIRECTORY_NAME;
    }

    /**
     * 回调接口
     * @param callback
     */
    public void setOnCompleback(OnInterfaceCalled callback) {
        this.mCompleCallback = callback;
    }


    /**
     * 获取队列
     * @return
     */
    public List<DownloadBean> getDownloadQueue() {
        return mDownloadList;
    }

    public int getTaskSize() {
        return mDownloadList.size();
    }

    /**
     * 判断当前游戏是否在下载队列中
     *
     * @param url
     * @return
     */
    public boolean isDownloading(String url) {
        boolean result = false;
        for (DownloadBean bean : mDownloadList) {
            // Beans with a null url are skipped. A null argument never matches, since equals on a
            // non-null url returns false for null.
            if (bean.url != null && bean.url.equals(url)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 判断当前游戏是否在下载队列中
     *
     * @param gameid
     * @return
     */
    public boolean isDownloading(int gameid) {
        boolean result = false;
        for (DownloadBean bean : mDownloadList) {
            // A bean with gameId -1 never matches. The field is 0 when unset, so such a bean does
            // match a query for 0.
            if (bean.gameId != -1 && bean.gameId == gameid) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 根据下载地址获取下载对象
     *
     * @param url
     * @return
     */
    public DownloadBean getDownloadBean(String url) {
        DownloadBean bean = null;
        for (DownloadBean b: mDownloadList) {
            if (b.url != null && b.url.equals(url)) {
                bean = b;
                break;
            }
        }
        return bean;
    }

    /**
     * 设置本地路径
     *
     * @param path
     */
    public void setLocalPath(String path) {
        mRootPath = path;
    }

    /**
     * 获取本地路径
     *
     * @return
     */
    public String getLocalPath() {
        return mRootPath;
    }

    /**
     * Maps the task's current library status to the state a click should lead to: progress gives
     * paused, error or paused gives started, completed stays completed, and any other status gives
     * 0. It returns -100 when the url is not queued, which keeps that case apart from the 0 of an
     * unhandled status.
     */
    public byte logic(String url) {
        DownloadBean bean = getDownloadBean(url);
        if (bean == null) return -100;  //为空不做处理

        byte target = 0;
        // The status is looked up by url plus path, so bean.localpath must be the path the task
        // was created with.
        byte status = FileDownloader.getImpl().getStatus(bean.url, bean.localpath);

        switch (status) {

            case FileDownloadStatus.progress:   //运行中->设置为暂停点击
                target = FileDownloadStatus.paused;
                break;
            case FileDownloadStatus.error:     //有误
            case FileDownloadStatus.paused:    //暂停
                target = FileDownloadStatus.started;  //有误或暂停点击时继续执行
                break;
            case FileDownloadStatus.completed:  //完成点击后为安装
                target = FileDownloadStatus.completed;
                break;
            default:
                break;
        }
        return target;
    }


    /**
     * 更新版本
     * @param bean
     */
    public int updateVersion(DownloadBean bean) {
        // Same as start except that the file gets an .apk suffix. For example, root .../atmp and
        // name Game give .../atmp/Game.apk.
        String path = mRootPath + File.separator + bean.name + ".apk";
        // setPath(..., false) treats path as the file itself, not a folder. Progress is reported
        // at most 300 times per download, speed is recomputed at most every 400 ms, and the url
        // tag ties the task back to its bean.
        BaseDownloadTask task = FileDownloader.getImpl().create(bean.url)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(bean.url)
                .setListener(createFileDownloadListener());
        bean.localpath = path;    //设置下载路径
        // A bean whose url is already queued is not added again. The task still starts, and its
        // callbacks update the bean that was queued first.
        if (!isDownloading(bean.url)) {
            mDownloadList.add(bean);
        }

        // Returns the library's task id. The bean's taskId is filled in later, in the connected
        // callback.
        return task.start();
    }


    /**
     * 开始执行下载
     *
     * @param bean
     */
    public int start(DownloadBean bean) {
        // No suffix is added here, so bean.name must already carry any file extension.
        String path = mRootPath + File.separator + bean.name;
        BaseDownloadTask task = FileDownloader.getImpl().create(bean.url)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(bean.url)
                .setListener(createFileDownloadListener());
        bean.localpath = path;
        if (!isDownloading(bean.url)) {
            mDownloadList.add(bean);
        }
        int taskId = task.start();
        return taskId;
    }


    /**
     * 暂停下载
     *
     * @param downloadId
     */
    public void paused(int downloadId) {
        FileDownloader.getImpl().pause(downloadId);
    }


    /**
     * 下载完成
     *
     * @param context
     */
    public void complete(final Context context, String path) {
        // Only notifies the callback set by setOnCompleback, with true. Nothing happens when no
        // callback is set.
        if (mCompleCallback != null) {
            mCompleCallback.onCall(true);
        }
    }


    /**
     * 移除下载任务
     *
     * @param bean
     */
    public void remove(DownloadBean bean) {
        int deletePosition = -1;
        for (int i = 0; i < mDownloadList.size(); i++) {
            DownloadBean b = mDownloadList.get(i);
            // Matches on url only; entries with an empty url are skipped.
            if (!TextUtils.isEmpty(b.url) && b.url.equals(bean.url)) {
                deletePosition = i;
                break;
            }
        }

        //移除下载任务
        if (deletePosition != -1) mDownloadList.remove(deletePosition);

        //删除本地文件
        File file = new File(bean.localpath);
        // The file is deleted even when no queued bean matched. localpath must be non-null,
        // because File rejects a null path.
        file.delete();
    }


    /**
     * 获取下载状态
     *
     * @param url
     * @param path
     * @return
     */
    public byte getStatus(String url, String path) {
        return FileDownloader.getImpl().getStatus(url, path);
    }

    /**
     * 下载监听
     * @return
     */
    public FileDownloadSampleListener createFileDownloadListener() {
        // A new listener is made for each task, but every instance works on this object's shared
        // queue. Each callback therefore finds its bean by the task url instead of holding a
        // reference to it.
        return new FileDownloadSampleListener() {
            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                // Callbacks for urls no longer queued are ignored, for example after remove or
                // after a completion has taken the entry off the queue.
                if (isDownloading(task.getUrl())) {
                    DownloadBean currentBean = getDownloadBean(task.getUrl());
                    currentBean.taskId = task.getId();
                    // These literals equal FileDownloadStatus values: 2 connected, 3 progress, -2
                    // paused, -3 completed, -1 error. The adapter switches on them to draw each
                    // row.
                    currentBean.status = 2;
                    currentBean.speed = task.getSpeed();
                    DownloaderListener fileListener = getDownloadBean(task.getUrl()).listener;
                    if (fileListener != null) fileListener.connected(task, etag, isContinue, soFarBytes, totalBytes);
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                if (isDownloading(task.getUrl())) {
                    DownloadBean currentBean = getDownloadBean(task.getUrl());
                    currentBean.soFarBytes = soFarBytes;
                    currentBean.totalBytes = totalBytes;
                    currentBean.status = 3;
                    currentBean.speed = task.getSpeed();
                    DownloaderListener fileListener = currentBean.listener;
                    if (fileListener != null) fileListener.progress(task, soFarBytes, totalBytes);
                }
            }


            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                if (isDownloading(task.getUrl())) {
                    DownloadBean currentBean = getDownloadBean(task.getUrl());
                    // A pause only updates the bean; the bean's DownloaderListener.paused is not
                    // called.
                    currentBean.status = -2;
                    currentBean.speed = task.getSpeed();
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                if (isDownloading(task.getUrl())) {
                    DownloadBean currentBean = getDownloadBean(task.getUrl());
                    // soFarBytes is set to the total so that the ratio shown for the row is 100%.
                    currentBean.soFarBytes = currentBean.totalBytes;
                    currentBean.status = -3;
                    currentBean.speed = task.getSpeed();
                    DownloaderListener fileListener = currentBean.listener;
                    if (fileListener != null) fileListener.completed(task);
                    // Removes only this entry, so other running downloads keep updating their beans.
                    mDownloadList.remove(currentBean);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (isDownloading(task.getUrl())) {
                    DownloadBean currentBean = getDownloadBean(task.getUrl());
                    DownloaderListener fileListener = currentBean.listener;
                    // The byte counts keep their last reported values, so the row can still show
                    // partial progress for a failed task.
                    currentBean.status = -1;
                    if (fileListener != null) fileListener.error(task, e);
                }
            }
        };
    }

}
