package com.ixlenia.nativebenchprep;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * Starts the API stand-in on api_host's port once, and waits for the app's network callbacks,
 * which Retrofit posts to the main looper.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = BackendServer.start(8089, Paths.get("stubs/backend/data.json"));
        } catch (BindException e) {
            // Already serving, started from another Robolectric sandbox in this JVM.
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
