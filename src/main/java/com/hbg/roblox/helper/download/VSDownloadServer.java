package com.hbg.roblox.helper.download;

import com.hbg.roblox.app.App;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.download.DownloadQueue;
import app.download.DownloadReceiver;
import app.download.DownloadTask;
import app.download.DownloadTaskStore;

/**
 * Hands downloads to DownloadQueue and pauses them, by fileKey.
 */
public class VSDownloadServer {
    /** 排队或执行中的任务 */
    public static final ConcurrentMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    /**
     * Queues the download unless one for the same key is queued or running already.
     */
    public static void submitDownload(VSDownloadFileBean bean) {
        DownloadTask task = new DownloadTask(App.getContext(), bean);
        if (tasks.putIfAbsent(bean.fileKey, task) != null) {
            return;
        }
        DownloadTaskStore.save(bean);
        task.report(DownloadReceiver.DOWNLOAD_WAIT);
        DownloadQueue.getInstance().enqueue(task);
    }

    public static void pauseDownload(VSDownloadFileBean bean) {
        DownloadTask task = tasks.get(bean.fileKey);
        if (task != null) {
            task.pause();
        }
    }
}
