package com.vellalio.sdk.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * One queue entry, shared by DownloadControl and the list adapter; status holds either
 * FileDownloadStatus codes or the raw values the listener writes.
 */
public class DownloadBean {
    public String name;  //文件名称
    public String icon;  //游戏图标
    public String localpath;  //本地路径
    public String url;  //下载地址
    public String tag;  //标记
    public String downloadTime;  //下载时间
    public String createTime;
    public int taskId;  //下载任务ID
    public int gameId;  //游戏ID
    public int status;  //当前下载状态
    public int soFarBytes;  //已下载字节大小
    public int totalBytes;  //总下载字节大小
    public int speed;  //下载速度
    public BaseDownloadTask downloadTask;  //下载任务对象
    public DownloaderListener listener;  //下载监听
}
