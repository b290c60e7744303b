package com.ixlenia.nativebenchprep;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.ixlenia.nativebenchprep.modules.utils.Utils;
import com.ixlenia.nativebenchprep.networking.NetworkRequest;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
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

    /** Signs in through the stand-in as the login screen does, storing the token and the cookie. */
    public static void signIn(Context context, String email, String password) throws Exception {
        start();
        String[] session = new String[2];
        NetworkRequest.shared().authenticateUserWithEmailAndPassword(context, email, password,
                (token, cookie) -> { session[0] = token; session[1] = cookie; });
        waitFor(() -> session[0] != null);
        Utils.setToken(context, session[0]);
        Utils.setCookie(context, session[1]);
    }

    /** A GET request for url, as a WebView hands it to its client. */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
