/*
 * Runs each request type end to end against a local StubServer, with NetProvider pointed at the
 * server's port and the auth helper restored as user 20001 before every test. The generic run
 * helper attaches a ResultCallback, executes the request, and pumps the Robolectric main looper
 * until a response arrives. It records in the shared failed field which callback fired. The ids
 * helper builds a CategoryListRequest for one page with status 1, applies filter lambdas, and maps
 * the returned personas to their ids. The tests compare those lists with the server's seeded
 * records and with records the tests create.
 */
package app.main.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.hbg.jc.provider.NetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import app.auth.AuthLoginHelper;
import app.main.core.model.http.response.ApiResponse;
import app.main.core.net.callback.ResultCallback;
import app.main.core.net.request.BaseRequest;
import app.main.core.net.request.CategoryListRequest;
import app.main.core.net.request.MapDetailRequest;
import app.main.core.net.request.MapUploadRequest;
import app.main.core.net.request.UpdateCheckRequest;
import app.main.core.net.upload.ImageUploadTask;
import app.main.core.net.upload.UploadCallback;
import app.model.persona.PersonaBean;
import app.model.persona.PersonaInfo;
import app.model.update.UpdateInfo;
import stubserver.StubServer;

/** The requests against the stand-in server (stubs/stub-data.json); user 20001 is logged in. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    /**
     * A new server is started for each test in setUp, so records created by one test do not carry
     * into the next.
     */
    StubServer server;
    /**
     * Set by run's callbacks: true after onFailure, false after onSuccess. It only describes the
     * latest run call, because each call overwrites it.
     */
    boolean failed;

    @Before
    public void setUp() throws Exception {
        // The server is built with 0 and its port is then read back through getPort, so every URL
        // built or compared in these tests uses whatever port the server reports.
        server = new StubServer(0).start();
        NetProvider.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        Bundle bundle = new Bundle();
        bundle.putString(AuthLoginHelper.BUNDLE_USER_ID, "20001");
        // Restoring user 20001 from a Bundle is what the user-only filters, PENDING and the upload
        // rely on.
        AuthLoginHelper.getInstance().restoreFromBundle(bundle);
    }

    @After
    public void tearDown() {
        server.stop();
        // setBaseUrl is called on the class, so the base URL is shared state that would otherwise
        // outlive this test; it is cleared after the server stops.
        NetProvider.setBaseUrl(null);
    }

    /**
     * Polls until the supplier returns non-null and fails with "timed out" once 10000 ms have
     * passed. Each round idles the Robolectric main looper so results posted to the main thread
     * get delivered, then sleeps 5 ms so background work can progress.
     */
    static void await(Supplier<?> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (result.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    <T> ApiResponse<T> run(BaseRequest<T> request) throws InterruptedException {
        // The response goes into an AtomicReference so the callback can set it and await's polling
        // can read it.
        AtomicReference<ApiResponse<T>> result = new AtomicReference<>();
        request.setCallback(new ResultCallback<T>() {
            @Override
            public void onSuccess(ApiResponse<T> data) {
                // Both callbacks store the response, so await ends on either outcome, and failed
                // tells the caller which one it was.
                failed = false;
                result.set(data);
            }

            @Override
            public void onFailure(ApiResponse<T> apiResponse) {
                failed = true;
                result.set(apiResponse);
            }
        });
        request.execute();
        await(result::get);
        return result.get();
    }

    /** Ids of one page of the list that the filters pick, status 1 unless they set another. */
    List<Integer> ids(int page, Consumer<CategoryListRequest> filters) throws InterruptedException {
        CategoryListRequest request = new CategoryListRequest();
        request.setPage(page);
        // Status 1 is set before the filters run, so a consumer such as PENDING can replace it.
        request.setStatus(1);
        filters.accept(request);
        return run(request).data.stream().map(p -> p.id).collect(Collectors.toList());
    }

    /** The user's pending list, as CategoryListPage asks for it. */
    static final Consumer<CategoryListRequest> PENDING = r -> {
        // Status -1 replaces the 1 that ids sets; user-only and list type "2" narrow the list
        // further.
        r.setStatus(-1);
        r.setUserOnly();
        r.setListType("2");
    };

    @Test
    public void listFiltersSelectTheirPersonasAndPagesFollowOn() throws Exception {
        // An empty category id narrows nothing here: all four seeded personas with status 1 come
        // back, in id order.
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(1, r -> r.setCategoryId("")));
        assertEquals(Arrays.asList(1, 4), ids(1, r -> r.setCategoryId("1")));
        assertEquals(Arrays.asList(3), ids(1, r -> r.setKeyword("校服")));
        assertEquals(Arrays.asList(1, 3), ids(1, CategoryListRequest::setRecommend));
        // List type "1" changes the order but not the set: the same four ids, with 1 moved to the
        // end.
        assertEquals(Arrays.asList(2, 3, 4, 1), ids(1, r -> r.setListType("1")));
        assertEquals(Arrays.asList(1, 3), ids(1, CategoryListRequest::setUserOnly));
        // PENDING finds only persona 6, which never appears in any of the status 1 lists above.
        assertEquals(Arrays.asList(6), ids(1, PENDING));

        // 55 new pending records for user 20001 join persona 6. That gives 56 pending in all, with
        // ids 7 to 61 as the page 2 check confirms.
        for (int i = 0; i < 55; i++) {
            server.create(Map.of("userId", "20001", "personaDescription", "p" + i));
        }
        // Page 1 is capped at 50 entries, so it holds ids 6 through 55.
        assertEquals(50, ids(1, PENDING).size());
        // Page 2 holds the rest: 56 pending minus the 50 on page 1 leaves six, ids 56 to 61.
        assertEquals(Arrays.asList(56, 57, 58, 59, 60, 61), ids(2, PENDING));
    }

    @Test
    public void detailReturnsPersonaAndUnknownIdFails() throws Exception {
        MapDetailRequest request = new MapDetailRequest();
        request.setMapId("3");
        PersonaInfo info = run(request).data;
        assertFalse(failed);
        assertEquals("GC|3|2|5|0|0|9|1|1|8|3|3", info.personaCode);
        assertEquals(4, info.watermarkPersonaImgs.size());
        // Image urls are built on the running server's /files/ path, so they include its current
        // port.
        assertTrue(info.watermarkPersonaImgs.get(0).url.startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));

        request = new MapDetailRequest();
        request.setMapId("99");
        // An unknown id comes back through onFailure carrying the server's msg, so run still
        // returns a response rather than timing out.
        assertEquals("内容不存在", run(request).msg);
        assertTrue(failed);
    }

    @Test
    public void updateComesOnlyWhenNewer() throws Exception {
        // With the server's default update record, the check gives null data. Raising versionCode
        // to 2022121017 makes the next check return an update.
        assertNull(run(new UpdateCheckRequest()).data);
        server.update.put("versionCode", 2022121017);
        UpdateInfo info = run(new UpdateCheckRequest()).data;
        assertEquals("jc-update", info.fileKey);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/files/jc-update.apk", info.url);
    }

    @Test
    public void uploadedPicturesKeepOrderAndNewPersonaIsPending() throws Exception {
        // The upload task needs an Activity through setActivity, and that activity's cache dir
        // holds the two source files.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> paths = new ArrayList<>();
        for (String text : new String[]{"first", "second"}) {
            File file = new File(activity.getCacheDir(), text + ".jpg");
            Files.write(file.toPath(), text.getBytes());
            paths.add(file.getPath());
        }
        AtomicReference<List<String>> urls = new AtomicReference<>();
        // onUploadFinished maps paths in input order through urlMap, so the delivered list follows
        // the order of paths. The loop below checks that order by reading the uploaded content
        // back.
        ImageUploadTask<List<String>> task = new ImageUploadTask<List<String>>() {
            @Override
            public void onUploadFinished() {
                deliverResult(paths.stream().map(urlMap::get).collect(Collectors.toList()));
            }
        };
        task.setActivity(activity);
        task.setData(paths);
        task.setCallback(new UploadCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                urls.set(data);
            }

            @Override
            public void onFailure(String message) {
                fail(message);
            }
        });
        task.start();
        await(urls::get);
        for (int i = 0; i < 2; i++) {
            // Each returned url is fetched from the server and must hold the bytes of the matching
            // source file, "first" and then "second".
            try (InputStream in = new URL(urls.get().get(i)).openStream()) {
                assertEquals(i == 0 ? "first" : "second", new String(in.readAllBytes()));
            }
        }

        MapUploadRequest upload = new MapUploadRequest();
        upload.setName("GC|9|9|9|9|9|9|9|9|9|9|9");
        upload.setCategoryIds("1,2");
        // The image urls are sent as one comma-joined string, in upload order.
        upload.setImageUrls(String.join(",", urls.get()));
        upload.setDescription("新上传的人设");
        // The upload's data is the new persona's id as a string.
        String id = run(upload).data;

        // The new persona is listed as pending, right after seeded persona 6.
        assertEquals(Arrays.asList(6, Integer.valueOf(id)), ids(1, PENDING));
        CategoryListRequest pending = new CategoryListRequest();
        PENDING.accept(pending);
        // Index 1 is the persona just uploaded, as the previous assertion shows.
        PersonaBean bean = run(pending).data.get(1);
        assertEquals(PersonaBean.PUBLISH_STATUS_WAIT_CHECK, bean.publishStatus);
        assertEquals("新上传的人设", bean.description);
        assertEquals(urls.get().get(1), bean.imgList.get(1).url);
    }
}
