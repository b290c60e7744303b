/*
 * Runs the OAuth sign-in inside a WebView and turns the server's JSON reply into a stored token.
 * onCreate builds the inner view, whose constructor configures the WebView, and then the
 * presenter, which loads the login URL into it. After each page finishes, that page's cookies are
 * saved and its body is read as JSON. A body carrying the auth-token key is saved with
 * Utils.setToken and opens NavigationActivity. HTTP errors on an /sso/ path end the session and
 * close the screen, and onDestroy clears the WebView cache and every cookie.
 */
package com.ixlenia.nativebenchprep.modules.login.oAuth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.navigation.NavigationActivity;
import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.ixlenia.nativebenchprep.modules.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOAuthWebActivity extends Activity {

    LoginOAuthWebViewPresenter mPresenter;
    LoginOAuthWebView mView;
    /**
     * Full-screen loader, shown on every page start and hidden two seconds after each page finish.
     */
    ConstraintLayout mLoaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set the view for the activity
        setContentView(R.layout.activity_oauth);

        //get controllers/layout
        mView = new LoginOAuthWebView();
        // The view must exist first, because the presenter's constructor calls loadWebView on it
        // right away.
        mPresenter = new LoginOAuthWebViewPresenter(this, mView);
        mLoaderLayout = findViewById(R.id.blocking_loader_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; it also sets the view's WebView reference to null, so a
        // page-finish callback arriving later skips the JavaScript step.
        mView.destroyWebViewData();
    }

    public void launchMainActivity() {
        Intent intent = new Intent(getBaseContext(), NavigationActivity.class);
        // REORDER_TO_FRONT brings an existing NavigationActivity in the task to the front instead
        // of stacking a second one; if none exists, a new one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Inner class so it can call the activity's findViewById and reach mLoaderLayout; it must be
     * created after setContentView, because its constructor looks up the WebView.
     */
    class LoginOAuthWebView implements LoginOAuthWebViewInterface {

        private WebView mWebView;

        public LoginOAuthWebView() {
            //setup webview
            mWebView = findViewById(R.id.loginWebview);
            WebSettings webSettings = mWebView.getSettings();
            // The system HTTP agent property with a fixed app marker appended after a space; if
            // the property is unset, the string starts with the text null.
            String userAgent = System.getProperty("http.agent");
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            // JavaScript must stay on, because onPageFinished reads each page's reply through
            // evaluateJavascript.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUserAgentString(userAgent + " org.pmi.studyhall");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Third-party cookies are accepted for this WebView, so cookies set by hosts other
            // than the page's own are kept too.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Every page start shows the loader again, even one that begins while an
                    // earlier hide is still pending.
                    displayLoadingScreen();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Cookies are read for the finished URL only and handed to Utils.setCookie; a
                    // null or empty cookie string leaves the stored value untouched.
                    String cookie = cookieManager.getCookie(url);
                    if (cookie != null && !cookie.isEmpty()) {
                        Utils.setCookie(getBaseContext(), cookie);
                    }
                    // mWebView is null once destroyWebViewData has run, so a late callback skips
                    // the script.
                    if (mWebView != null) {
                        // The script parses the page's visible text as JSON, and the callback
                        // receives the result re-encoded as a JSON string, asynchronously.
                        mWebView.evaluateJavascript("JSON.parse(document.body.innerText);",
                                new ValueCallback<String>() {
                                    @Override public void onReceiveValue(String s) {
                                        //Sometimes string comes back as "null"
                                        if (s != null && !s.equals("null")) {
                                            try {
                                                // Example: if the reply object holds the
                                                // CONSTANT_API_AUTH_TOKEN key with value abc, then
                                                // abc is stored and NavigationActivity opens; any
                                                // other JSON object shows the error toast instead.
                                                JSONObject rootObject = new JSONObject(s);
                                                if (rootObject.has(Constants.CONSTANT_API_AUTH_TOKEN)) {
                                                    String authToken =
                                                            rootObject.getString(Constants.CONSTANT_API_AUTH_TOKEN);
                                                    if (authToken != null) {
                                                        Utils.setToken(LoginOAuthWebActivity.this,
                                                                authToken);
                                                        // The navigation screen starts before this activity
                                                        // finishes, so the login screen leaves the task once
                                                        // the token is stored.
                                                        launchMainActivity();
                                                        finish();
                                                    }
                                                } else {
                                                    //no token in the response: show an error message
                                                    Toast.makeText(LoginOAuthWebActivity.this,
                                                            R.string.oauth_error_message,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            } catch (JSONException e) {
                                                // Reached when the reply is valid JSON but not an
                                                // object, such as an array, a number or a quoted
                                                // string; the stack trace goes to standard error.
                                                Toast.makeText(LoginOAuthWebActivity.this,
                                                        R.string.oauth_error_message,
                                                        Toast.LENGTH_LONG).show();
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    }
                    // Runs right after the script is queued, not after its result arrives, so the
                    // loader goes away two seconds after the page finishes, whatever the reply
                    // holds.
                    hideLoadingScreen();
                }

                @Override public void onReceivedError(WebView view, WebResourceRequest request,
                        WebResourceError error) {

                    // Load failures that are not HTTP errors are only logged to debug output; no
                    // message or navigation follows.
                    Log.d("onReceivedError error received", String.valueOf(error));
                    Log.d("onReceivedError error request received", String.valueOf(request));
                }

                @Override public void onReceivedHttpError(WebView view,
                        WebResourceRequest request, WebResourceResponse errorResponse) {
                    // Only non-200 responses whose path is exactly /sso/ followed by letters or
                    // underscores end the session. String.matches needs the whole path to match,
                    // so /sso/login qualifies while /sso/login/ and /api/sso/login do not. All
                    // other errors fall through to the default handling.
                    if (errorResponse.getStatusCode() == 200) {
                        //No errors, proceed with regular load
                    } else if (request.getUrl()
                            .getPath()
                            .matches("\\/sso\\/[a-zA-Z_]+(?!\\/)$")) {
                        //URL contains string as hostpath

                        //End user session
                        Utils.clearSession(LoginOAuthWebActivity.this);

                        //Show toast
                        Toast.makeText(LoginOAuthWebActivity.this, R.string.oauth_error_message,
                                Toast.LENGTH_LONG).show();

                        //finish activity and return to login.
                        finish();
                    }
                    // Called in every branch, even after the session has been cleared and finish
                    // requested.
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @Override public boolean shouldOverrideUrlLoading(WebView view,
                        WebResourceRequest request) {
                    // Returning false keeps every navigation, including one to another host,
                    // inside this WebView rather than handing it to another app.
                    return false;
                }
            });
        }

        public void displayLoadingScreen() {
            mLoaderLayout.setVisibility(View.VISIBLE);
        }

        public void hideLoadingScreen() {
            // The Handler binds to the calling thread, which is the main thread for WebViewClient
            // callbacks. The hide runs after 2000 ms, so a page start inside that window is hidden
            // again when the delay ends.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mLoaderLayout.setVisibility(View.GONE);
                }
            }, 2000);
        }

        public void loadWebView(String url) {
            mWebView.loadUrl(url);
        }

        public void destroyWebViewData() {
            // Passing true also deletes the disk cache files, not only the memory cache.
            mWebView.clearCache(true);
            // After this, loadWebView or another use of the field would throw; only the
            // onPageFinished guard checks for null.
            mWebView = null;
            // Clears every cookie in the app's shared CookieManager, not just this WebView's, and
            // does so asynchronously; the callback only logs.
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override public void onReceiveValue(Boolean value) {
                    Log.d("BPD", "All cookies removed");
                }
            });
        }
    }
}
