package com.ixlenia.nativebenchprep.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.TestBackend;
import com.ixlenia.nativebenchprep.modules.login.main.LoginViewActivity;
import com.ixlenia.nativebenchprep.modules.login.oAuth.LoginOAuthWebActivity;
import com.ixlenia.nativebenchprep.modules.navigation.NavigationActivity;
import com.ixlenia.nativebenchprep.modules.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Collections;

/**
 * Opens the SSO screen the way a user does, by tapping the login screen's button and starting the
 * captured intent, then drives its WebViewClient by hand. Finishing the page makes the activity
 * evaluate JavaScript, and the test answers that callback with a JSON string that plays the page
 * body.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOAuthWebActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LoginOAuthWebActivity activity;
    private WebView webView;
    private String loginUrl;

    @Before
    public void openFromTheLoginButton() {
        LoginViewActivity login = Robolectric.setupActivity(LoginViewActivity.class);
        login.findViewById(R.id.login_oauth_button).performClick();
        activity = Robolectric.buildActivity(LoginOAuthWebActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        webView = activity.findViewById(R.id.loginWebview);
        // The first URL the WebView loaded is kept, because the page callbacks below are given
        // this URL.
        loginUrl = shadowOf(webView).getLastLoadedUrl();
    }

    private void finishPageWithBody(String json) {
        // onPageFinished must run first so that the evaluateJavascript callback exists; that
        // callback then receives json as its result.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loginUrl);
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(json);
    }

    @Test
    public void aTokenInThePageIsStoredAndOpensTheCourseScreen() {
        // The login page is api_host with "sso/pmi" appended.
        assertEquals(context.getString(R.string.api_host) + "sso/pmi", loginUrl);

        finishPageWithBody("{\"auth_token\":\"sso-token\"}");

        assertEquals("sso-token", Utils.getToken(context));
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Finishing this screen keeps back from returning to the SSO page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageWithoutATokenShowsTheErrorMessage() {
        finishPageWithBody("{\"error\":\"denied\"}");

        assertEquals(context.getString(R.string.oauth_error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A page without a token stores nothing and leaves the screen open for another try.
        assertTrue(Utils.getToken(context).isEmpty());
    }

    @Test
    public void anHttpErrorOnTheSsoPathEndsTheSession() {
        Utils.setToken(context, "old-token");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse forbidden = new WebResourceResponse("text/html", "utf-8", 403, "Forbidden",
                Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));

        // An error for a sub-resource under the login path, such as a script, is ignored.
        client.onReceivedHttpError(webView, TestBackend.request(loginUrl + "/callback.js"), forbidden);
        assertFalse(activity.isFinishing());

        // Only an error for the login page itself finishes the screen and clears the stored token,
        // here "old-token".
        client.onReceivedHttpError(webView, TestBackend.request(loginUrl), forbidden);
        assertTrue(activity.isFinishing());
        assertTrue(Utils.getToken(context).isEmpty());
    }
}
