package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hbg.jc.provider.NetProvider;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import app.auth.AuthLoginHelper;
import app.manager.config.ConfigManager;
import stubserver.StubServer;

/**
 * For screen tests: the stand-in server on a free loopback port, fresh login and config singletons,
 * and a wait that runs the main looper.
 */
public abstract class ServerTest {
    public StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        NetProvider.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        AuthLoginHelper.instance = null;
        ConfigManager.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
        NetProvider.setBaseUrl(null);
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
