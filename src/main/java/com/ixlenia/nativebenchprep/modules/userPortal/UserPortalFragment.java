/*
 * Hosts a WebView that loads a page from the API host and exposes a JavaScript bridge to it under
 * the name AndroidJS. onCreateView builds the headers for the first load and works out the URL
 * from the host and mPath. It installs a WebViewClient that re-sends same-host GET requests itself
 * with a freshly read Authorization header, and that sets window.isNative when a page starts and
 * finishes. Page scripts can call the bridge to broadcast a drawer toggle or to put a course list
 * into the app_fragment container. onAttach stores the host activity in mActivity, and the request
 * interception waits on that field.
 */
package com.ixlenia.nativebenchprep.modules.userPortal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.courseList.CourseListFragment;
import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.ixlenia.nativebenchprep.modules.utils.JavaScriptInterface;
import com.ixlenia.nativebenchprep.modules.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class UserPortalFragment extends Fragment {
    /**
     * Created in onCreateView and holds the portal page.
     */
    private WebView mWebView;
    /**
     * Relative path added after the API host. It is set by the constructor or read back from the
     * "path" argument, and onCreateView may strip one leading slash from it.
     */
    private String mPath;
    /**
     * Host activity captured in onAttach. The request interception reads the token through it and
     * does nothing while it is null.
     */
    private Activity mActivity;

    /**
     * Used when the system recreates the fragment. mPath then stays null until onCreateView reads
     * it from the arguments.
     */
    public UserPortalFragment() {
        // Required empty public constructor
    }

    /**
     * The path is kept in the arguments too, so an instance that the system recreates with the
     * no-argument constructor loads the same page.
     */
    public UserPortalFragment(String path) {
        this.mPath = path;
        Bundle arguments = new Bundle();
        arguments.putString("path", path);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment;
        View view = inflater.inflate(R.layout.activity_web_app, container, false);
        // Falls back to the arguments only when the constructor did not set mPath.
        if (mPath == null && getArguments() != null) {
            mPath = getArguments().getString("path");
        }

        // The token and these headers are read once, for the first loadUrl only. A token change
        // after this point reaches only the requests intercepted below.
        String apiHost = getActivity().getString(R.string.api_host);
        String token = Utils.getToken(getActivity());
        Map<String, String> headers = new HashMap<>();
        headers.put(Constants.CONTENT_TYPE_HEADER, Constants.APPLICATION_JSON);
        headers.put(Constants.X_AUTHORIZATION_TOKEN_HEADER, Constants.X_AUTHORIZATION_TOKEN);
        headers.put(Constants.AUTHORIZATION, "Token " + token);

        mWebView = view.findViewById(R.id.webview);

        // JavaScript is needed for both the bridge and the window.isNative script. DOM storage
        // lets the page keep data in localStorage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // mActivity is set in onAttach, so before attach no header is touched. The token
                // is read again for every request rather than reusing the one captured above. A
                // WebView sends no header added here, so a GET to the API host is made with it.
                if (mActivity != null && "GET".equals(request.getMethod())
                        && Uri.parse(apiHost).getHost().equals(request.getUrl().getHost())) {
                    String token = Utils.getToken(mActivity);
                    try {
                        // Opens a separate connection to the same URL and copies every header the
                        // WebView meant to send. Authorization is set after the copy, so it
                        // replaces any value the page supplied.
                        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();
                        for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                        connection.setRequestProperty(Constants.AUTHORIZATION, "Token " + token);
                        // HttpURLConnection throws IOException here for an error status such as
                        // 404. That case lands in the catch, and the WebView then makes the
                        // request itself.
                        InputStream body = connection.getInputStream();
                        // Keeps only the media type, so "text/html; charset=UTF-8" becomes
                        // "text/html". A missing header counts as text/html, and the encoding
                        // passed on is UTF-8 whatever the server declared.
                        String contentType = connection.getContentType() == null ? "text/html" : connection.getContentType().split(";")[0];
                        return new WebResourceResponse(contentType, "UTF-8", body);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Returning the default lets the WebView load non-GET requests, other hosts and
                // failed fetches itself.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                 // Page scripts can read window.isNative to tell they run inside the app. The same
                 // flag is set again in onPageFinished.
                 view.evaluateJavascript("window.isNative = true", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("BP", "isNative is set to true");
                    }
                });
            }

            // Sets the flag once more after loading ends, so the finished page has it.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                view.evaluateJavascript("window.isNative = true", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("BP", "isNative is set to true");
                    }
                });
            }
        });

        // The object is reachable from page scripts as window.AndroidJS. WebView calls these
        // methods on its own background thread, not the main thread.
        mWebView.addJavascriptInterface(new JavaScriptInterface() {
            @Override
            @android.webkit.JavascriptInterface
            public void showLoadingOverlay() {

            }

            @Override
            @android.webkit.JavascriptInterface
            public void hideLoadingOverlay() {

            }

            @Override
            @android.webkit.JavascriptInterface
            public boolean isNetworkAvailable() {
                return false;
            }

            @Override
            @android.webkit.JavascriptInterface
            public void showShortToast(String message) {

            }

            @Override
            @android.webkit.JavascriptInterface
            public void showLongToast(String message) {

            }

            @Override
            @android.webkit.JavascriptInterface
            public void openNavigationDrawer() {
                // Sends the TOGGLE_NAV_DRAWER action as a broadcast and does not touch the drawer
                // directly.
                getActivity().sendBroadcast(new Intent(Constants.TOGGLE_NAV_DRAWER));
            }

            @Override
            @android.webkit.JavascriptInterface
            public String appVersion() {
                return null;
            }

            @Override
            @android.webkit.JavascriptInterface
            public void togglePullToRefresh(String param) {

            }

            @Override
            public void promiseRequest(String param) {

            }

            @Override
            @android.webkit.JavascriptInterface
            public void navigateToUserPortal() {
                // Replaces whatever is in the app_fragment container with a new course list. The
                // transaction is not added to the back stack, so Back does not return to the
                // previous content.
                CourseListFragment courseListFragment = new CourseListFragment();

                FragmentManager manager = getActivity().getSupportFragmentManager();
                manager.beginTransaction().replace(R.id.app_fragment, courseListFragment).commit();
            }

        }, "AndroidJS");

        // Drops one slash where host and path would double it, so host "H/" with path "/p" gives
        // "H/p". A host without a trailing slash is joined to the path as it stands.
        if (apiHost != null && mPath != null) {
            if (apiHost.endsWith("/") && mPath.startsWith("/")) {
                mPath = mPath.substring(1);
            }
        }
        String url = apiHost + mPath;
        // The headers apply only to this first navigation. Resources loaded later get the
        // Authorization header only through shouldInterceptRequest.
        mWebView.loadUrl(url, headers);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is already attached when super.onAttach returns, so getActivity() gives the
        // activity here. Nothing in this class clears mActivity afterwards.
        mActivity = getActivity();
    }
}
