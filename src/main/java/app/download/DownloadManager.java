/*
 * Tracks download tasks by fileKey in two concurrent maps, running and stopped, and forwards each
 * state callback to DownloadListenerHub after updating them. Wait, start and progress move a task
 * into runningTasks; pause and fail move it into stoppedTasks; finish and cancel drop it from
 * both. Each callback therefore leaves a key in at most one map. DownloadReceiver feeds broadcast
 * state changes into these callbacks, while commands such as startDownload, pauseDownload and
 * resumeTask go to VSDownloadServer. restoreTasks seeds stoppedTasks from DownloadTaskStore.
 */
package app.download;

import android.app.Application;

import com.hbg.roblox.helper.download.VSDownloadFileBean;
import com.hbg.roblox.helper.download.VSDownloadServer;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.core.common.data.model.download.DownloadRequest;

public class DownloadManager implements DownloadListener {
    public static final String TAG = DownloadManager.class.getSimpleName();
    public volatile static DownloadManager instance;
    // 执行中的任务
    public ConcurrentMap<String, VSDownloadFileBean> runningTasks = new ConcurrentHashMap<>();
    // 停止后的任务
    public ConcurrentMap<String, VSDownloadFileBean> stoppedTasks = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager();
            }
            return instance;
        }
    }

    @Override
    public void onStart(VSDownloadFileBean bean) {
        // Removing from stoppedTasks before putting into runningTasks keeps the key out of both
        // maps at once.
        stoppedTasks.remove(bean.fileKey);
        runningTasks.put(bean.fileKey, bean);
        DownloadListenerHub.getInstance().onStart(bean);
    }

    @Override
    public void onFinish(VSDownloadFileBean bean) {
        stoppedTasks.remove(bean.fileKey);
        runningTasks.remove(bean.fileKey);
        DownloadListenerHub.getInstance().onFinish(bean);
    }

    @Override
    public void onFail(VSDownloadFileBean bean, String error) {
        // A failure is kept like a pause: the last bean stays in stoppedTasks so resumeTask can
        // resubmit it.
        runningTasks.remove(bean.fileKey);
        stoppedTasks.put(bean.fileKey, bean);
        DownloadListenerHub.getInstance().onFail(bean, error);
    }

    @Override
    public void onWait(VSDownloadFileBean bean) {
        stoppedTasks.remove(bean.fileKey);
        runningTasks.put(bean.fileKey, bean);
        DownloadListenerHub.getInstance().onWait(bean);

    }

    @Override
    public void onCancel(VSDownloadFileBean bean) {
        stoppedTasks.remove(bean.fileKey);
        runningTasks.remove(bean.fileKey);
        DownloadListenerHub.getInstance().onCancel(bean);
    }

    @Override
    public void onPause(VSDownloadFileBean bean) {
        runningTasks.remove(bean.fileKey);
        stoppedTasks.put(bean.fileKey, bean);
        DownloadListenerHub.getInstance().onPause(bean);
    }

    @Override
    public void onProgress(VSDownloadFileBean bean) {
        stoppedTasks.remove(bean.fileKey);
        // Each progress report replaces the stored bean, so runningTasks always holds the latest
        // progress seen.
        runningTasks.put(bean.fileKey, bean);
        DownloadListenerHub.getInstance().onProgress(bean);
    }


    public void addListener(DownloadListener listener) {
        DownloadListenerHub.getInstance().addListener(listener);
    }

    public void startDownload(String fileKey) {
        // The task comes from DownloadTaskStore, not from either map, so any stopped bean is left
        // untouched here.
        VSDownloadServer.submitDownload(DownloadTaskStore.getTask(fileKey));
    }


    /**
     * Prefers the live bean from runningTasks and falls back to the store. A task whose progress
     * is 0 is reported as null, so a bean at 0 gives null and one at 15 is returned.
     */
    public VSDownloadFileBean getDownloadingTask(String fileKey) {
        VSDownloadFileBean task = runningTasks.get(fileKey);
        if (task == null) {
            task = DownloadTaskStore.getTask(fileKey);
        }
        return task.progress == 0 ? null : task;
    }


    public VSDownloadFileBean getRunningTask(String fileKey) {
        return runningTasks.get(fileKey);
    }

    public Collection<VSDownloadFileBean> getRunningTasks() {
        // This is a live view of the concurrent map: iteration is weakly consistent and does not
        // throw if callbacks change the map meanwhile.
        return runningTasks.values();
    }

    public VSDownloadFileBean getStoppedTask(String fileKey) {
        return stoppedTasks.get(fileKey);
    }

    public void restoreTasks(Application application) {
        // Restored tasks go only into stoppedTasks, so they count as stopped until a callback
        // moves them.
        DownloadTaskStore.loadInto(stoppedTasks);
    }

    public boolean hasTask(String fileKey) {
        return runningTasks.containsKey(fileKey) || stoppedTasks.containsKey(fileKey);
    }

    public boolean isRunning(String fileKey) {
        return runningTasks.containsKey(fileKey);
    }

    /**
     * Strictly greater: progress 50 with minProgress 50 gives false here, while
     * hasRunningProgressAtLeast gives true for the same numbers.
     */
    public boolean hasStoppedProgressAbove(String fileKey, int minProgress) {
        VSDownloadFileBean task = stoppedTasks.get(fileKey);
        if (task == null) {
            return false;
        }
        return task.progress > minProgress;
    }

    /**
     * @return Returns <code>true</code> if the complete progress of the task with the specified fileKey is greater than or equal to the given minimum
     * progress; otherwise, returns <code>false</code>.
     */
    public boolean hasRunningProgressAtLeast(String fileKey, int minProgress) {
        VSDownloadFileBean task = runningTasks.get(fileKey);
        if (task == null) {
            return false;
        }
        return task.progress >= minProgress;
    }

    public void pauseDownload(String fileKey) {
        VSDownloadServer.pauseDownload(DownloadTaskStore.getTask(fileKey));
    }

    public VSDownloadFileBean createTask(String fileKey) {
        return DownloadTaskStore.getTask(fileKey);
    }

    public void removeListener(DownloadListener listener) {
        DownloadListenerHub.getInstance().removeListener(listener);
    }

    public void resumeTask(DownloadRequest request) {
        // remove takes the stopped bean out so its saved state is resubmitted instead of a fresh
        // one from the request. If neither source has a bean, nothing is submitted.
        VSDownloadFileBean task = stoppedTasks.remove(request.fileKey);
        if (task == null) {
            task = request.toFileBean();
            if (task == null)
                return;
        }
        submitTask(task);
    }

    public void submitTask(VSDownloadFileBean task) {
        // No map changes here; tracking changes only when the resulting state callbacks arrive.
        VSDownloadServer.submitDownload(task);
    }
}
