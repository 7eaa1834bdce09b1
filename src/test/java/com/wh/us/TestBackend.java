package com.wh.us;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.selnerix.cbscore.R;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.Backend;

/**
 * The backend stand-in on the port of the app's configuration URL, for one test.
 */
public class TestBackend extends ExternalResource {

    /**
     * Set by before(), so it is null until the rule has started; tests reach the backend's state
     * through it.
     */
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        // The port is taken from the app's own configuration URL, so the app's requests reach this
        // backend without changing any resource.
        String url = RuntimeEnvironment.getApplication().getString(R.string.configuration_url);
        // Only the port is used; the host and path stay as the configuration URL has them.
        backend = Backend.start(Uri.parse(url).getPort());
    }

    @Override
    protected void after() {
        // Stopped after every test, since the next test's rule starts a backend on the same port
        // again.
        backend.stop();
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A condition not met within 15 seconds fails the test rather than hanging it.
        long deadline = System.currentTimeMillis() + 15_000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Idling after the sleep runs the callbacks that OkHttp's threads posted meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
