/*
 * Tests WebAppFragment as it runs inside NavigationActivity. Before each test a session is stored,
 * the activity is built, and openCourse taps Go to course and keeps the WebView that appears.
 * Tests then act through that WebView's shadow: they call its WebViewClient and WebChromeClient by
 * hand and send messages to the JavaScript interface registered as AndroidJS. They check loaded
 * URLs, headers, evaluated JavaScript, started activities and the copies kept in the course
 * folder. Bridge answers come back asynchronously as evaluated JavaScript, so request polls until
 * the answer for its own uuid appears, and each test uses a fresh uuid for every call.
 */
package com.ixlenia.nativebenchprep.modules.webApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.TestBackend;
import com.ixlenia.nativebenchprep.modules.courseList.CourseListFragment;
import com.ixlenia.nativebenchprep.modules.error.ErrorActivity;
import com.ixlenia.nativebenchprep.modules.login.main.LoginViewActivity;
import com.ixlenia.nativebenchprep.modules.navigation.NavigationActivity;
import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.ixlenia.nativebenchprep.modules.utils.JavaScriptInterface;
import com.ixlenia.nativebenchprep.modules.utils.Utils;
import com.ixlenia.nativebenchprep.networking.WebAppDownloader;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebAppFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read from resources, so the expected URLs follow whatever API host the build is configured
     * with.
     */
    private final String host = context.getString(R.string.api_host);
    private ActivityController<NavigationActivity> nav;
    private WebView web;
    private String token;

    @Before
    public void signInAndOpenTheFirstCourse() throws Exception {
        TestBackend.signIn(context, "learner@example.com", "secret123");
        // Kept from sign-in, so later steps that set the token to stale still compare against the
        // token that was issued.
        token = Utils.getToken(context);
        web = openCourse();
    }

    /** Waits for the course list, then opens its header course (tide-tables-basics) with Go to course. */
    private WebView openCourse() throws Exception {
        // Each call replaces nav with a new activity but leaves web alone; the WebView from a
        // second call is only reachable through the return value.
        nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = nav.get();
        TestBackend.waitFor(() -> {
            // The button is polled until it exists and has a click listener, so the click below
            // does not land on a button that does not yet respond.
            View button = activity.findViewById(R.id.goToCourseButton);
            return button != null && button.hasOnClickListeners();
        });
        activity.findViewById(R.id.goToCourseButton).performClick();
        // The fragment holding the WebView is added after the click returns, so its view is waited
        // for rather than read at once.
        TestBackend.waitFor(() -> activity.findViewById(R.id.webview) != null);
        return activity.findViewById(R.id.webview);
    }

    private ShadowWebView page() {
        return shadowOf(web);
    }

    private JavaScriptInterface bridge() {
        // getJavascriptInterface gives null if nothing is registered under AndroidJS; the cast
        // then yields null, and any bridge call fails.
        return (JavaScriptInterface) page().getJavascriptInterface("AndroidJS");
    }

    /** Sends a bridge request and returns the JavaScript that answers it. */
    private String request(String uuid, String method, String url, String data) throws Exception {
        // The message is built by concatenation, so uuid, method and url must hold no quotes or
        // backslashes, while data goes through JSONObject.quote and travels as a JSON string. For
        // u1, PUT, api/v2/notes and {"a":1}, it sends
        // {"uuid":"u1","method":"PUT","url":"api/v2/notes","data":"{\"a\":1}"} and waits for
        // JavaScript starting window["u1"].callback(. Reusing a uuid within a test would let the
        // earlier answer end the wait at once.
        String answer = "window[\"" + uuid + "\"].callback(";
        bridge().promiseRequest("{\"uuid\":\"" + uuid + "\",\"method\":\"" + method + "\",\"url\":\"" + url
                + "\",\"data\":" + JSONObject.quote(data) + "}");
        // String.valueOf turns a missing script into the text null, so the poll keeps going
        // instead of throwing before anything has been evaluated.
        TestBackend.waitFor(() -> String.valueOf(page().getLastEvaluatedJavascript()).startsWith(answer));
        return page().getLastEvaluatedJavascript();
    }

    private File copyOf(String fileName) {
        // Copies are named from the request path with slashes turned into dots (api/v2/notes is
        // kept as api.v2.notes), inside the folder for the tide-tables-basics slug.
        return new File(Utils.getUserFileLocation(context, "app/tide-tables-basics"), fileName);
    }

    private ConnectivityManager connectivity() {
        return context.getSystemService(ConnectivityManager.class);
    }

    private Intent errorScreenFor(String title) {
        // Title events are raised on the chrome client by hand. The next started activity is taken
        // off the shadow's queue, or is null when the title started none.
        page().getWebChromeClient().onReceivedTitle(web, title);
        return shadowOf(nav.get()).getNextStartedActivity();
    }

    @Test
    public void theCoursePageIsApiHostAppSlugLoadedWithTheTokenHeader() {
        // The course page URL is the API host plus the slug, and the first load carries the token
        // in the Authorization header.
        assertEquals(host + "app/tide-tables-basics", page().getLastLoadedUrl());
        assertEquals("Token " + token, page().getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void promiseRequestsAnswerWithTheServersDataAndKeepACopy() throws Exception {
        String url = "api/v2/notes";
        // Before anything is stored, a GET fails, and the failure writes no copy.
        assertTrue(request("u0", "GET", url, "{}").contains("\"success\":false"));
        assertFalse(copyOf("api.v2.notes").exists());

        // A PUT answers with success, its uuid and the data sent, in exactly this spacing, and
        // writes that body as the copy.
        assertTrue(request("u1", "PUT", url, "{\"a\":1}").contains("\"success\":true, \"uuid\":\"u1\", \"data\": {\"a\":1}"));
        assertEquals("{\"a\":1}", new String(Files.readAllBytes(copyOf("api.v2.notes").toPath())));
        assertTrue(request("u2", "POST", url, "{\"b\":2}").contains("\"data\": {\"b\":2}"));
        // The POST replaced the stored value, so the later GET returns {"b":2} and the copy holds
        // the same.
        assertTrue(request("u3", "GET", url, "{}").contains("\"success\":true, \"uuid\":\"u3\", \"data\": {\"b\":2}"));
        assertEquals("{\"b\":2}", new String(Files.readAllBytes(copyOf("api.v2.notes").toPath())));

        // A refused POST is a failure, and its error does not replace the copy.
        Utils.setToken(context, "stale");
        // Replacing the stored token makes this request carry a token that was never issued.
        assertTrue(request("u4", "POST", url, "{\"b\":3}").contains("\"success\":false"));
        assertEquals("{\"b\":2}", new String(Files.readAllBytes(copyOf("api.v2.notes").toPath())));
    }

    @Test
    public void offlineAGetAnswersFromTheKeptCopy() throws Exception {
        request("u1", "PUT", "api/v2/offline-notes", "{\"c\":3}");
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        // After a PUT has written a copy, removing the network makes GET answer from that copy.
        // The answer has a newline before the data, the same form getResponseData returns in
        // aFailedDownloadKeepsTheStoredCopy.
        assertEquals("window[\"u2\"].callback({ \"success\":true, \"uuid\":\"u2\", \"data\": \n{\"c\":3} })",
                request("u2", "GET", "api/v2/offline-notes", "{}"));
        // A file URL with the same path is served from the copy as well, here without the leading
        // newline.
        WebResourceResponse file = page().getWebViewClient().shouldInterceptRequest(web,
                TestBackend.request("file:///api/v2/offline-notes"));
        assertEquals("{\"c\":3}", new String(file.getData().readAllBytes()));
    }

    @Test
    public void aFailedDownloadKeepsTheStoredCopy() throws Exception {
        // As processWebAppResponse does: the answer is stored, then downloaded again, here refused.
        String url = host + "api/v2/kept";
        // The five-argument form stores the given data before downloading.
        new WebAppDownloader(context, url, "GET", "app/tide-tables-basics", "{\"d\":4}").beginDownload();
        CountDownLatch downloaded = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in submission order, so the countdown only runs
        // after tasks queued before it. The test relies on the download having been queued there
        // first, and the 15 seconds bound the wait.
        AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
        assertTrue(downloaded.await(15, TimeUnit.SECONDS));
        // The four-argument form only reads back what is stored. The expected value, with its
        // leading newline, is the data written before the refused download.
        assertEquals("\n{\"d\":4}", new WebAppDownloader(context, url, "GET", "app/tide-tables-basics").getResponseData());
    }

    @Test
    public void aRequestForAuthDataGoesToTheAuthDataEndpointWhateverItsMethod() throws Exception {
        // A PUT elsewhere would store and echo {"x":1}; the auth data endpoint answers with the user.
        String answer = request("u1", "PUT", "app/auth/data.json", "{\"x\":1}");
        // Even a PUT returns the signed-in user and the token from sign-in rather than echoing the
        // body. answer is passed as the failure message, so a failure shows the whole callback
        // script.
        assertTrue(answer, answer.contains("\"email\":\"learner@example.com\""));
        assertTrue(answer, answer.contains("\"auth_token\":\"" + token + "\""));
        Utils.setToken(context, "stale");
        // With an unknown token, a POST to the same endpoint fails.
        assertTrue(request("u2", "POST", "app/auth/data.json", "{}").contains("\"success\":false"));
    }

    @Test
    public void aLinkIntoTheAppIsLoadedOnceWithTheTokenOnlyOnTheApiHost() {
        // Returning false leaves a link to another host to the WebView itself, and the app loads
        // nothing, so the last loaded URL is still the course page.
        assertFalse(page().getWebViewClient().shouldOverrideUrlLoading(web,
                TestBackend.request("https://elsewhere.example/app/page")));
        assertEquals(host + "app/tide-tables-basics", page().getLastLoadedUrl());

        // A link on the API host is taken over: the method returns true, and the app loads the
        // link itself with the Authorization header added.
        assertTrue(page().getWebViewClient().shouldOverrideUrlLoading(web,
                TestBackend.request(host + "app/tide-tables-advanced")));
        assertEquals(host + "app/tide-tables-advanced", page().getLastLoadedUrl());
        assertEquals("Token " + token, page().getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void errorTitlesOpenTheErrorScreenWithTheMessageForTheirStatus() {
        // Each pair is a page title and the message the error screen should show. The title with
        // no status gives the offline message, and the status code in the other titles picks the
        // rest: 404 the not-found message, 500 the general one and 503 the maintenance one.
        String[][] cases = {
            {"Webpage not available", context.getString(R.string.error_offline_message)},
            {"Course - 404 Not Found", context.getString(R.string.error_not_found_message)},
            {"Course - 500 Internal Error", context.getString(R.string.error_message)},
            {"Course - 503 Site is down", context.getString(R.string.error_maintenance_message)},
        };
        for (String[] c : cases) {
            Intent intent = errorScreenFor(c[0]);
            assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
            // The whole title, not only the code, is passed on to the error screen.
            assertEquals(c[0], intent.getStringExtra(Constants.ERROR_STATUS_INTENT_KEY));
            // An ErrorActivity is built from the captured intent, so the check covers the message
            // it derives from the title.
            ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
            assertEquals(c[1], ((TextView) screen.findViewById(R.id.error_message)).getText().toString());
        }
        page().getWebChromeClient().onReceivedTitle(web, "Tide Tables Basics");
        // An ordinary page title starts nothing.
        assertNull(shadowOf(nav.get()).getNextStartedActivity());

        // The error cleared the web view, so Back leaves the web app for the course list.
        ((WebAppFragment) nav.get().getSupportFragmentManager().findFragmentByTag("WebAppFragment")).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nav.get().getSupportFragmentManager().findFragmentById(R.id.app_fragment) instanceof CourseListFragment);
    }

    @Test
    public void retryReloadsThePageWithTheTokenAndTheLoadedPageClosesTheErrorScreen() {
        // The error screen is built from the intent that a 503 title produces.
        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class,
                errorScreenFor("Course - 503 Site is down")).setup().get();
        View retry = screen.findViewById(R.id.error_retry_button);
        retry.performClick();
        // Right after the click, the loading view shows and the button is disabled until the page
        // reports back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_loading).getVisibility());
        assertFalse(retry.isEnabled());

        shadowOf(Looper.getMainLooper()).idle();
        // The reload adds the token as a jwt query parameter and also sends it in the
        // Authorization header.
        assertEquals(host + "app/tide-tables-basics?jwt=" + token, page().getLastLoadedUrl());
        assertEquals("Token " + token, page().getLastAdditionalHttpHeaders().get("Authorization"));

        // Robolectric's WebView loads nothing, so the finished event is raised by hand with the
        // URL just loaded.
        page().getWebViewClient().onPageFinished(web, page().getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.error_loading).getVisibility());
        assertTrue(screen.isFinishing());

        // Another refresh replaces the token parameter rather than adding one.
        context.sendBroadcast(new Intent(Constants.WEB_APP_REFRESH_BROADCAST_RECEIVER));
        shadowOf(Looper.getMainLooper()).idle();
        // The URL already ending in ?jwt= plus the token stays exactly the same after the refresh;
        // it does not gain a second jwt parameter.
        assertEquals(host + "app/tide-tables-basics?jwt=" + token, page().getLastLoadedUrl());
    }

    @Test
    public void aLogInTitleReturnsToTheLoginScreen() {
        // This login page title ends the session: the login screen starts, this activity finishes
        // and the stored token is emptied.
        page().getWebChromeClient().onReceivedTitle(web, "Log in | Courses");
        assertEquals(LoginViewActivity.class.getName(),
                shadowOf(nav.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nav.get().isFinishing());
        assertTrue(Utils.getToken(context).isEmpty());
    }

    @Test
    public void aLogoutPathReturnsToTheLoginScreenButOfflineOnlyShowsAToast() {
        // The current network is saved so it can be restored below, since the null set next stays
        // in force for the rest of the test.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        // Only the side effects of intercepting the logout URL are checked; the returned response
        // is ignored.
        page().getWebViewClient().shouldInterceptRequest(web, TestBackend.request(host + "users/logout"));
        assertEquals("Sorry, you can't log off while offline.", ShadowToast.getTextOfLatestToast());
        // Offline, nothing is started and the activity does not finish; only the toast reports the
        // refusal.
        assertNull(shadowOf(nav.get()).getNextStartedActivity());
        assertFalse(nav.get().isFinishing());

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // With the network restored, the same request starts the login screen and empties the
        // token.
        page().getWebViewClient().shouldInterceptRequest(web, TestBackend.request(host + "users/logout"));
        assertEquals(LoginViewActivity.class.getName(),
                shadowOf(nav.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utils.getToken(context).isEmpty());
    }

    @Test
    public void theBridgeAnswersTheAppVersion() {
        assertEquals("1.7", bridge().appVersion());
    }

    @Test
    public void afterStopAndStartTheBridgeStillKeepsCopiesInTheCourseFolder() throws Exception {
        // The activity goes through a full pause, stop, restart and resume cycle. Afterwards a
        // bridge PUT must still write its copy under the tide-tables-basics folder.
        nav.pause().stop().restart().resume();
        request("u1", "PUT", "api/v2/restarted", "{\"e\":5}");
        assertTrue(copyOf("api.v2.restarted").exists());
    }

    @Test
    public void aLocalStorageFileThatCannotBeOpenedIsLeftAlone() {
        // A directory is created where the localStorage file would go, so the file cannot be
        // written there; mkdirs returning true also shows nothing was in the way beforehand.
        File stored = new File(context.getExternalFilesDir(null), "localStorage");
        assertTrue(stored.mkdirs());
        nav.pause().stop();
        // Answering the stop-time callback by hand makes the app attempt the save, and the
        // directory must still be there afterwards.
        page().getLastEvaluatedJavascriptCallback().onReceiveValue("{\"k\":\"v\"}");
        assertTrue(stored.isDirectory());
    }

    @Test
    public void stoppingSavesTheLocalStorageThatANewFragmentRestores() throws Exception {
        nav.pause().stop();
        // Stopping evaluates a script that turns localStorage into a plain object, which the
        // callback then receives as JSON text.
        assertEquals("JSON.parse(JSON.stringify(localStorage))", page().getLastEvaluatedJavascript());
        page().getLastEvaluatedJavascriptCallback().onReceiveValue("{\"k\":\"v\"}");
        assertTrue(page().getLastEvaluatedJavascriptCallback() instanceof LocalStorageCallback);
        // The received value is saved verbatim as localStorage in the app's external files folder.
        assertEquals("{\"k\":\"v\"}", new String(Files.readAllBytes(
                new File(context.getExternalFilesDir(null), "localStorage").toPath())));

        // When the course is opened again, the new fragment restores the saved value by passing it
        // to setLocalStorageFromJson.
        String js = shadowOf(openCourse()).getLastEvaluatedJavascript();
        String call = "Ixlenia.util.setLocalStorageFromJson(";
        assertTrue(js, js.startsWith(call) && js.endsWith(")"));
        // The argument is a JavaScript string literal, so JSONTokener reads it back as a String;
        // trim allows for whitespace around the saved JSON.
        String argument = (String) new JSONTokener(js.substring(call.length(), js.length() - 1)).nextValue();
        assertEquals("{\"k\":\"v\"}", argument.trim());
    }
}
