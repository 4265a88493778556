/*
 * Runs DownloadTask objects on a fixed pool of worker threads that all pull from one
 * PriorityBlockingQueue, in its natural ordering with the least element first. Building the
 * singleton starts THREAD_COUNT workers at once, 3 by default. Each worker loops forever: it waits
 * on the queue's monitor while the queue is empty, takes the head, and executes it outside the
 * lock. enqueue and remove notify every waiting worker under that same monitor.
 */
package app.download;

import java.util.concurrent.PriorityBlockingQueue;

public final class DownloadQueue {
    public static final String TAG = DownloadQueue.class.getSimpleName();
    public static int THREAD_COUNT = 3;//线程数
    public DownloadWorker[] workers;
    public final PriorityBlockingQueue<DownloadTask> taskQueue = new PriorityBlockingQueue<DownloadTask>();
    // 实例
    public static DownloadQueue instance;

    public DownloadQueue() {
        // THREAD_COUNT is read only here, so changing it after the queue exists does not resize
        // the pool.
        workers = new DownloadWorker[getThreadCount()];
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new DownloadWorker();
        }
    }

    public static DownloadQueue getInstance() {
        synchronized (DownloadQueue.class) {
            if (instance == null)
                instance = new DownloadQueue();
        }
        return instance;
    }

    public void enqueue(DownloadTask task) {
        synchronized (taskQueue) {
            taskQueue.add(task);
            taskQueue.notifyAll();
        }
    }

    public int getThreadCount() {
        return THREAD_COUNT;
    }

    public void clear() {
        taskQueue.clear();
    }

    public void remove(DownloadTask downloadTask) {
        synchronized (taskQueue) {
            taskQueue.remove(downloadTask);
            taskQueue.notifyAll();
        }
    }

    public class DownloadWorker extends Thread {
        public DownloadWorker() {
            // Each worker starts itself as it is constructed, so the threads are running before
            // the constructor of DownloadQueue returns.
            start();
        }

        public void run() {
            while (true) {
                try {
                    DownloadTask task = null;
                    synchronized (taskQueue) {
                        // Re-checks after each wake-up because another worker may already have
                        // taken the only task.
                        while (taskQueue.isEmpty()) {
                            try {
                                taskQueue.wait();
                            } catch (Exception e) {

                            }
                        }
                        task = taskQueue.take();
                    }
                    if (task != null) {
                        // Runs outside the synchronized block so the other workers can take tasks
                        // meanwhile; the outer catch prints any exception and keeps the thread
                        // looping.
                        task.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
