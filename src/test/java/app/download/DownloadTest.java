/*
 * Runs the download manager end to end against a loopback HTTP server that serves a fixed
 * 100,000-byte payload and honours open-ended Range requests. setUp fills the payload, starts the
 * server, clears the manager and listener-hub singletons, and attaches a reflective listener that
 * records every callback as "method fileKey" in events. await then turns the main looper until a
 * given entry shows up. The tests drive a full download and a 404, a pause in mid-stream followed
 * by a restart that restores the task and resumes with a Range header, and receiver broadcasts
 * routed into manager states. tearDown frees any held reply before stopping the server.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hbg.roblox.app.App;
import com.hbg.roblox.helper.download.VSDownloadFileBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.core.common.data.model.download.DownloadRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Shared by every test but refilled in each setUp from the same seed, so its contents are
     * identical each time.
     */
    static final byte[] DATA = new byte[100_000];
    /**
     * A copy-on-write list because listener callbacks can arrive off the test thread while await
     * polls contains.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Holds each request's Range header as text, "null" when there is none, so the resume test can
     * read the last one.
     */
    final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Holds the second half of a /slow reply until a test or tearDown counts it down.
     */
    final CountDownLatch release = new CountDownLatch(1);
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Seed 1 makes the payload repeatable from run to run, so a mismatch points at the
        // download and not at the data.
        new Random(1).nextBytes(DATA);
        // HTTP source on loopback honouring Range; /slow holds after half of a full reply until released
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // /missing answers 404 with no body (length -1) before any range is parsed.
            if (exchange.getRequestURI().getPath().equals("/missing")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Removing every non-digit turns "bytes=50000-" into 50000; this only works for the
            // open-ended "bytes=N-" form, because an end offset would be joined onto the number.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A ranged request gets 206 and the length of what remains, e.g. 100000 - 50000 =
            // 50000 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, DATA.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Only a /slow request from offset 0 stops at DATA.length / 2 = 50000; a resumed
                // /slow request or any other path gets the rest in one go.
                int hold = exchange.getRequestURI().getPath().equals("/slow") && from == 0 ? DATA.length / 2 : DATA.length;
                out.write(DATA, from, hold - from);
                // The flush pushes the first half to the client, so it reports progress before the
                // handler blocks.
                out.flush();
                if (hold < DATA.length) {
                    // The wait is capped at 10 s; if the client has gone by then, the write below
                    // throws and the catch swallows it.
                    release.await(10, TimeUnit.SECONDS);
                    out.write(DATA, hold, DATA.length - hold);
                }
            } catch (Exception e) {
                // the client went away after a pause
            }
        });
        // A cached pool keeps a blocked /slow handler from holding up the resume request that
        // follows it.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Clearing both singletons gives each test a fresh manager and hub, so no listener or task
        // carries over from an earlier test.
        DownloadManager.instance = null;
        DownloadListenerHub.instance = null;
        // The proxy answers every DownloadListener method the same way, treating the first
        // argument as the bean and returning null.
        DownloadManager.getInstance().addListener((DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DownloadListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + " " + ((VSDownloadFileBean) args[0]).fileKey);
                    return null;
                }));
    }

    @After
    public void tearDown() {
        // Counting down before stop lets a held /slow handler finish instead of waiting out its 10
        // s.
        release.countDown();
        server.stop(0);
    }

    DownloadRequest request(String key, String path) {
        DownloadRequest request = new DownloadRequest();
        request.fileKey = key;
        request.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return request;
    }

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper each pass so callbacks posted there
     * run; on timeout the assertion message lists the events seen so far.
     */
    void await(String event) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!events.contains(event)) {
            assertTrue("no " + event + " in " + events, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadFinishesWithTheBytesOrFails() throws Exception {
        DownloadRequest request = request("file", "/file");
        DownloadManager.getInstance().resumeTask(request);
        await("onFinish file");
        assertArrayEquals(DATA, Files.readAllBytes(new File(request.toFileBean().filePath).toPath()));
        // The first two events show that a task waits before it starts.
        assertEquals("onWait file", events.get(0));
        assertEquals("onStart file", events.get(1));
        assertTrue(events.contains("onProgress file"));
        // A finished task is no longer held by the manager, while the failed one below is kept as
        // stopped.
        assertFalse(DownloadManager.getInstance().hasTask("file"));

        DownloadManager.getInstance().resumeTask(request("missing", "/missing"));
        await("onFail missing");
        assertTrue(DownloadManager.getInstance().getStoppedTask("missing") != null);
    }

    @Test
    public void pausedTaskSurvivesRestartAndResumesFromDisk() throws Exception {
        DownloadRequest request = request("slow", "/slow");
        DownloadManager.getInstance().resumeTask(request);
        // Progress means the first half has arrived and the server is now blocked on release.
        await("onProgress slow");
        // Pausing before releasing the held reply leaves only part of the payload in the file when
        // onPause arrives.
        DownloadManager.getInstance().pauseDownload("slow");
        release.countDown();
        await("onPause slow");
        File file = new File(request.toFileBean().filePath);
        long kept = file.length();
        assertTrue(kept > 0 && kept < DATA.length);

        // a restarted app gets the stopped task back
        DownloadManager.instance = null;
        // The rebuilt manager reads stopped tasks back from App storage, and its currentSize must
        // equal the bytes on disk.
        DownloadManager.getInstance().restoreTasks(App.getInstance());
        assertEquals(kept, DownloadManager.getInstance().getStoppedTask("slow").currentSize);
        assertTrue(DownloadManager.getInstance().hasStoppedProgressAbove("slow", 0));

        DownloadManager.getInstance().resumeTask(request);
        await("onFinish slow");
        // The resume asks for exactly the bytes not yet on disk, e.g. "bytes=50000-" if 50000 were
        // kept.
        assertEquals("bytes=" + kept + "-", ranges.get(ranges.size() - 1));
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
    }

    void send(VSDownloadFileBean bean, String action) {
        // Idling right after sending delivers the broadcast before the next assertion.
        DownloadReceiver.sendDownloadBroadcast(App.getInstance(), bean, action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiverRoutesActionsToManagerStates() {
        DownloadManager manager = DownloadManager.getInstance();
        VSDownloadFileBean bean = new VSDownloadFileBean();
        bean.fileKey = "k";
        send(bean, DownloadReceiver.DOWNLOAD_START);
        assertTrue(manager.isRunning("k"));
        bean.progress = 40;
        send(bean, DownloadReceiver.DOWNLOAD_PROGRESS);
        // The running check is inclusive: progress 40 passes at 40 and fails at 41.
        assertTrue(manager.hasRunningProgressAtLeast("k", 40));
        assertFalse(manager.hasRunningProgressAtLeast("k", 41));
        assertEquals(40, manager.getDownloadingTask("k").progress);
        send(bean, DownloadReceiver.DOWNLOAD_PAUSE);
        assertFalse(manager.isRunning("k"));
        // The stopped check is strict: 40 is above 39 but not above 40.
        assertTrue(manager.hasStoppedProgressAbove("k", 39));
        assertFalse(manager.hasStoppedProgressAbove("k", 40));
        // A paused task is no longer running, so even a threshold of 0 fails.
        assertFalse(manager.hasRunningProgressAtLeast("k", 0));

        // language broadcasts and unrouted actions change nothing
        DownloadReceiver.sendLanguageBroadcast(App.getInstance(), bean, DownloadReceiver.DOWNLOAD_START);
        send(bean, DownloadReceiver.DOWNLOAD_CONNECT);
        assertFalse(manager.isRunning("k"));
        // The language broadcast and CONNECT produced no callbacks; only start, progress and pause
        // reached the listener.
        assertEquals("[onStart k, onProgress k, onPause k]", events.toString());

        // WAIT counts as running, while FAIL moves the task to stopped.
        send(bean, DownloadReceiver.DOWNLOAD_WAIT);
        assertTrue(manager.isRunning("k"));
        send(bean, DownloadReceiver.DOWNLOAD_FAIL);
        assertTrue(manager.getStoppedTask("k") != null);
        // Cancel drops the task, and ED after a fresh START drops it too but reports onFinish.
        send(bean, DownloadReceiver.DOWNLOAD_CANCEL);
        assertFalse(manager.hasTask("k"));
        send(bean, DownloadReceiver.DOWNLOAD_START);
        send(bean, DownloadReceiver.DOWNLOAD_ED);
        assertFalse(manager.hasTask("k"));
        assertTrue(events.contains("onFinish k"));
        // a task never kept has no progress
        assertNull(manager.getDownloadingTask("other"));
    }
}
