/*
 * Downloads one file over HTTP into its bean's path, resuming from the bytes already on disk. It
 * reports start, progress and end by broadcast and saves the bean when it ends. pause and execute
 * share one lock, so a task is ended once: by pause while it is still queued, or by the read loop
 * once it is running.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import com.hbg.roblox.helper.download.VSDownloadFileBean;
import com.hbg.roblox.helper.download.VSDownloadServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One download on DownloadQueue, run in submit order. It continues from the bytes already in its
 * file and reports each state through DownloadReceiver's broadcast.
 */
public class DownloadTask implements Comparable<DownloadTask> {
    public static final String TAG = DownloadTask.class.getSimpleName();
    public static final AtomicLong SEQUENCE = new AtomicLong();
    public static final int BUFFER_SIZE = 8192;

    public final Context context;
    public final VSDownloadFileBean bean;
    /**
     * Grows with each task made, so compareTo orders tasks by creation.
     */
    public final long order = SEQUENCE.incrementAndGet();
    public boolean started;
    public volatile boolean paused;

    public DownloadTask(Context context, VSDownloadFileBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int compareTo(DownloadTask other) {
        return Long.compare(order, other.order);
    }

    /**
     * A queued task leaves the queue and reports the pause here; a running one stops at its next
     * read and reports it there.
     */
    public void pause() {
        // If execute has not started yet, it will return at its own check, so pause ends the task
        // here.
        synchronized (this) {
            paused = true;
            if (started) {
                return;
            }
        }
        DownloadQueue.getInstance().remove(this);
        end(DownloadReceiver.DOWNLOAD_PAUSE);
    }

    public void execute() {
        synchronized (this) {
            if (paused) {
                return;
            }
            started = true;
        }
        report(DownloadReceiver.DOWNLOAD_START);
        HttpURLConnection connection = null;
        try {
            File file = new File(bean.filePath);
            long done = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(bean.url).openConnection();
            // With 1000 bytes on disk the request asks for bytes=1000-.
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            // A 200 means the range was ignored and the file restarts from zero; any code but 200
            // or 206 fails the task.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // the server sent the whole file again
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            // With 1000 bytes saved and 9000 sent the total is 10000; an unknown length (-1) gives
            // 0 and keeps progress at 0.
            bean.totalSize = length < 0 ? 0 : done + length;
            bean.currentSize = done;
            file.getParentFile().mkdirs();
            // Appends only when resuming, so after a 200 reply the old bytes are overwritten.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked before writing, so the chunk just read is dropped and the file
                    // length still equals currentSize for the next resume.
                    if (paused) {
                        end(DownloadReceiver.DOWNLOAD_PAUSE);
                        return;
                    }
                    out.write(buffer, 0, count);
                    bean.currentSize += count;
                    int progress = bean.totalSize > 0 ? (int) (bean.currentSize * 100 / bean.totalSize) : 0;
                    // Broadcasts only when the whole percent changes; 5000 of 10000 bytes gives
                    // 50.
                    if (progress != bean.progress) {
                        bean.progress = progress;
                        report(DownloadReceiver.DOWNLOAD_PROGRESS);
                    }
                }
            }
            // Set even when the length was unknown; DownloadTaskStore.loadInto skips beans at 100.
            bean.progress = 100;
            end(DownloadReceiver.DOWNLOAD_ED);
        } catch (Exception e) {
            Log.w(TAG, "download " + bean.fileKey + " failed", e);
            end(DownloadReceiver.DOWNLOAD_FAIL);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Leaves the running tasks, keeps the bean and reports the final state.
     */
    public void end(String action) {
        // Saved before the final report, so a paused or failed task keeps its sizes for a later
        // resume.
        VSDownloadServer.tasks.remove(bean.fileKey, this);
        DownloadTaskStore.save(bean);
        report(action);
    }

    public void report(String action) {
        DownloadReceiver.sendDownloadBroadcast(context, bean, action);
    }
}
