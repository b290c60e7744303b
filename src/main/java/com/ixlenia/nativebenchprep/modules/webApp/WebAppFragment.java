/*
 * Hosts a course web app in a WebView and connects it to native storage, networking and
 * navigation. onStart works out a course slug from the arguments, then builds one WebAppView and
 * WebAppPresenter per view and registers a receiver that refreshes the page on a broadcast.
 * WebAppView sets up the WebView, serves file-scheme requests from bundled assets, downloaded
 * package files or the API host, and exposes an AndroidJS bridge whose promiseRequest calls go to
 * NetworkRequest when online or to WebAppDownloader when offline, answering through
 * window[uuid].callback. onStop saves the page's localStorage to a file through
 * LocalStorageCallback, and the next WebAppView reads that file back when it is built. mApiHost
 * and mContentPackageId are set in presentWebAppWebView and are read later by request interception
 * and downloads.
 */
package com.ixlenia.nativebenchprep.modules.webApp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixlenia.nativebenchprep.NativeIxleNiaApplication;
import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.model.Course;
import com.ixlenia.nativebenchprep.modules.courseList.CourseListFragment;
import com.ixlenia.nativebenchprep.modules.error.ErrorActivity;
import com.ixlenia.nativebenchprep.modules.login.main.LoginViewActivity;
import com.ixlenia.nativebenchprep.modules.navigation.BackButtonInterface;
import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.ixlenia.nativebenchprep.modules.utils.JavaScriptInterface;
import com.ixlenia.nativebenchprep.modules.utils.Utils;
import com.ixlenia.nativebenchprep.networking.BPAnalytics;
import com.ixlenia.nativebenchprep.networking.JavascriptInterfaceNetworkResponse;
import com.ixlenia.nativebenchprep.networking.NetworkRequest;
import com.ixlenia.nativebenchprep.networking.NetworkResponseWebappAuthData;
import com.ixlenia.nativebenchprep.networking.WebAppDownloader;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppFragment extends Fragment implements BackButtonInterface {
    private String TAG = "WebAppFragment";
    /**
     * Set in onStart. Download code checks it for null before building a WebAppDownloader, so
     * those steps are skipped until onStart has run.
     */
    private Activity mActivity;
    /**
     * Read from R.string.api_host in presentWebAppWebView and refresh. It prefixes rewritten file
     * URLs and is the host that shouldOverrideUrlLoading compares links against.
     */
    private String mApiHost;
    /**
     * Built in onStart only while null and cleared in onDestroyView, so each view has one
     * presenter.
     */
    WebAppPresenter mPresenter;
    WebAppView mWebAppView;
    private Course course;

    /**
     * Registered on the host activity in onStart and unregistered in onDestroyView. The two calls
     * must stay paired.
     */
    private BroadcastReceiver mReloadBroadcastReceiver;

    /**
     * Static, so the slug outlives this fragment instance. A later fragment given only a
     * navigation suffix builds its slug on the slug stored here.
     */
    public static String CurrentCourseSlug;

    /**
     * The empty constructor lets the framework recreate the fragment. A fragment made this way has
     * no course, because the course is held only in a field and not in the arguments.
     */
    public WebAppFragment() { }

    public WebAppFragment(Course course) {
        this.course = course;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.activity_web_app,container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivity = getActivity();

        // The slug argument wins over the static slug. A navigation argument is appended to
        // whichever slug applies: slug "algebra" with navigation "/unit-2" gives "algebra/unit-2",
        // and with no slug argument the stored CurrentCourseSlug is used as the prefix.
        Bundle arguments = getArguments();
        String slug = null;
        if (arguments != null) {
            slug = arguments.getString(Constants.WEBAPP_CONTENT_PACKAGE_SLUG);

            if (slug != null) {
                CurrentCourseSlug = slug;
            }

            String overrideSlug = arguments.getString(Constants.WEBAPP_COURSE_NAVIGATION);
            if (overrideSlug != null) {
                overrideSlug = (slug != null ? slug : CurrentCourseSlug) + overrideSlug;

                slug = overrideSlug;
            }
        }

        // onStart runs every time the fragment becomes visible again. This guard keeps the WebView
        // from being rebuilt and the receiver from being registered twice.
        if (mPresenter == null) {
            // getView() is not null here because onCreateView has already run.
            mWebAppView = new WebAppView(getView());
            mPresenter = new WebAppPresenter(this, mWebAppView, slug);
            mReloadBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getAction().equals(Constants.WEB_APP_REFRESH_BROADCAST_RECEIVER)) {
                        BPAnalytics.logUserActionEvent(getActivity(), "Retry App Launch");
                        mPresenter.refresh();
                    }
                }
            };
            // The receiver fires only for the refresh action. It logs a retry and reloads through
            // the presenter.
            getActivity().registerReceiver(mReloadBroadcastReceiver, new IntentFilter(
                    Constants.WEB_APP_REFRESH_BROADCAST_RECEIVER));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed through the presenter before the reference is dropped, because
        // a null presenter could no longer reach it.
        mPresenter.destroyWebView();
        // A recreated view gets its own presenter and receiver in onStart.
        mPresenter = null;
        // Unregistering removes the receiver that onStart registered for this view.
        getActivity().unregisterReceiver(mReloadBroadcastReceiver);
        BPAnalytics.logUserActionEvent(getActivity(), "Close Companion App");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The callback arrives later on the UI thread, so the file write happens after onStop has
        // returned. A null or destroyed WebView skips the save.
        if (mWebAppView != null && mWebAppView.mWebView != null) {
            // The object comes back serialized as JSON, the form that WebAppView restores.
            mWebAppView.mWebView.evaluateJavascript("JSON.parse(JSON.stringify(localStorage))",
                    new LocalStorageCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        // canGoBack moves back in the WebView history when it can. The activity's own back
        // handling runs only when there is no page to return to.
        if(!mPresenter.canGoBack()) {
            getActivity().onBackPressed();
        }
    }

    public void logoutUser() {
        Intent login = new Intent(getActivity(), LoginViewActivity.class);
        // REORDER_TO_FRONT brings an existing login activity forward instead of stacking a new
        // one. The host activity is then finished so back does not return into the web app.
        login.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(login);
        getActivity().finish();
    }

    /**
     * Each call opens the file without append, so the whole file is replaced by the latest
     * snapshot. Errors are printed and swallowed, and a file that cannot be opened means nothing
     * is written.
     */
    final void storeLocalStorage(String data) {
        FileOutputStream outputStream = null;
        // The path comes from the application rather than the activity, so a callback that arrives
        // after the fragment is detached can still find the directory.
        File localStorageFile = new File(NativeIxleNiaApplication.getApp().getExternalFilesDir(null), "localStorage");
        if (!localStorageFile.exists())
        {
            try {
                localStorageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            outputStream = new FileOutputStream(localStorageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // try-with-resources closes the writer and with it the underlying FileOutputStream. Text
        // is encoded with the platform default charset.
        try (OutputStreamWriter out = new OutputStreamWriter(outputStream)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the file that storeLocalStorage wrote. A missing or unreadable file is logged and
     * gives an empty string, which makes the caller skip the restore.
     */
    private String getLocalStorage() {
        String ret = "";
        try {
            File localStorageFile = new File(getActivity().getExternalFilesDir(null), "localStorage");
            try (InputStream inputStream = new FileInputStream(localStorageFile)) {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line, including the first, is prefixed with a newline, so a file
                    // holding {"a":"1"} is returned as "\n{\"a\":\"1\"}".
                    builder.append("\n" + line);
                }
                ret = builder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("BPD-Response", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("BPD-Response", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * Owns the WebView and its surrounding views for one fragment view. It also keeps the session
     * values that later loads, refreshes and request interception need.
     */
    class WebAppView implements WebAppViewInterface {
        private WebView mWebView;
        private Button testButton;
        private ConstraintLayout mLoadingLayout;
        private SwipeRefreshLayout mSwipeRefreshLayout;
        private ConstraintLayout mConstraintLayout;
        /**
         * The session cookie is kept so refresh can set it on the API host again before reloading.
         */
        private String mSessionCookie;
        /**
         * The package id picks the per-user folder where downloaded package files are looked up.
         */
        private String mContentPackageId;
        /**
         * The last URL loaded. refresh falls back to it when the WebView reports no current URL.
         */
        private String mURL;

        public WebAppView(View view) {
            testButton = view.findViewById(R.id.get_test_data);
            mConstraintLayout = view.findViewById(R.id.constraint_layout);
            mLoadingLayout = view.findViewById(R.id.loader_layout);
            mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
            // Pull to refresh does nothing once mWebView has been cleared by loadClearWebView or
            // destroyWebView.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                         @Override
                                                         public void onRefresh() {
                                                             if(mWebView != null) {
                                                                 refresh();
                                                             }
                                                         }
                                                     }
            );
            testButton.setVisibility(View.GONE);
            mWebView = view.findViewById(R.id.webview);
            WebSettings settings = mWebView.getSettings();
            // The default user agent is read first so the app marker is appended to it rather than
            // replacing it.
            String userAgent = settings.getUserAgentString();
            settings.setLoadWithOverviewMode(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            settings.setUserAgentString(userAgent + " org.example.app");
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAllowContentAccess(true);

            // Downloads are not handled in the WebView. The URL is passed to whatever app handles
            // ACTION_VIEW, and a null URL is ignored.
            mWebView.setDownloadListener((url, userAgent1, contentDisposition, mimetype, contentLength) -> {

                if (url == null) return;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            });

            mWebView.setWebChromeClient(new WebChromeClient() {

                private View mView;

                // The view the page asks to show, such as fullscreen content, is laid over the
                // layout and remembered so onHideCustomView can remove that same view.
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                    mView = view;
                    mConstraintLayout.addView(view);
                }

                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();
                    if(mView != null) {
                        mConstraintLayout.removeView(mView);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Titles starting with "http" count as normal pages, since a page can show its
                    // URL before it has a title. A normal title containing "Log in" ends the
                    // session through the presenter.
                    if(shouldShowPageWithTitle(title) || title.startsWith("http")) {
                        if(title.contains("Log in")) {
                            mPresenter.logoutUser();
                        }
                    } else {
                        // For an error title, loading stops, ErrorActivity opens with the title as
                        // its status, and the presenter is asked to clear the web view.
                        // WebAppView.loadClearWebView drops mWebView, and refresh looks it up
                        // again.
                        view.stopLoading();
                        Intent errorPage = new Intent(getActivity(), ErrorActivity.class);
                        errorPage.putExtra(Constants.ERROR_STATUS_INTENT_KEY, title);
                        errorPage.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult( errorPage,0);
                        mPresenter.loadClearWebView();
                    }
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Each navigation creates a new window object, so the flag is set again after
                    // every finished page.
                    view.evaluateJavascript("window.isNative = true", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.d("BP", "isNative is set to true");
                        }
                    });
                    // Every finished load stops the refresh spinner and hides the overlay, and
                    // broadcasts that the loading error can be dismissed. The error activity is
                    // told to close only when the title is not an error title.
                    if(mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    mPresenter.hideLoadingOverlay();
                    getActivity().sendBroadcast(new Intent(Constants.DISMISS_ERROR_LOADING_BROADCAST_RECEIVER));
                    if(shouldShowPageWithTitle(view.getTitle())) {
                        getActivity().sendBroadcast(new Intent(Constants.DISMISS_ERROR_ACTIVITY_BROADCAST_RECEIVER));
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Requests that are neither file-scheme nor logout URLs go through the default
                    // handling. File URLs are looked up locally with a remote fallback, and logout
                    // URLs lead to a logout or, when offline, an explanation to the user.
                    if(!"file".equals(request.getUrl().getScheme()) && !hasLogoutOrLoginPath(request)) {
                        return super.shouldInterceptRequest(view, request);
                    } else {
                        String path = "";
                        String extension = "";
                        String mimeType = "";
                        String fileName="";
                        if("file".equals(request.getUrl().getScheme())) {
                            path = request.getUrl().getHost() + request.getUrl().getPath();
                            if(request.getUrl().getQuery() != null) {
                                path += request.getUrl().getQuery();
                            }
                            // AssetManager paths are relative, so a leading slash is removed.
                            if(path.startsWith("/")){
                                path = path.replaceFirst("/", "");
                            }
                            extension = MimeTypeMap.getFileExtensionFromUrl(path);
                            if (extension != null) {
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                mimeType = mime.getMimeTypeFromExtension(extension);
                            } else {
                                mimeType = "text/html";
                            }
                            try {
                                // The first lookup is the asset bundled with the app. Any
                                // exception moves on to the next source.
                                InputStream stream = getActivity().getAssets().open(path);
                                return new WebResourceResponse(mimeType, "UTF-8",stream);
                            } catch (Exception e) {
                                try {
                                    // The retry rebuilds the path without the query string.
                                    String assetPath = request.getUrl().getHost() + request.getUrl().getPath();
                                    InputStream stream = getActivity().getAssets().open(assetPath.replaceFirst("/", ""));
                                    return new WebResourceResponse(mimeType, "UTF-8",stream);
                                } catch (Exception er) {
                                    // Offline, downloaded package files are tried first, by the
                                    // file name from the URL and then by the name taken from
                                    // mApiHost plus that file name, before an asset with the
                                    // second name. Online, or when all of these fail, the resource
                                    // is fetched from the remote host.
                                    if(!Utils.isNetworkAvailable(getActivity())) {
                                        try {
                                            fileName = Utils.getFileNameFromURL(path);
                                            String assetName = Utils.getFileNameFromURL((mApiHost + "/" + fileName));
                                            File storageDirectory = new File(Utils.getUserFileLocation(getActivity(), mContentPackageId));
                                            File file = new File(storageDirectory, fileName);
                                            File assetFile = new File(storageDirectory, assetName);
                                            InputStream inputStream = null;
                                            if (file.exists()) {
                                                inputStream = new FileInputStream(file);
                                            } else if (assetFile.exists()){
                                                inputStream = new FileInputStream(assetFile);
                                            } else {
                                                inputStream = getActivity().getAssets().open(assetName);
                                            }
                                            return new WebResourceResponse(mimeType, "UTF-8", inputStream);
                                        } catch(Exception ee) {
                                            return getWebResourceResponse(request, mimeType);
                                        }
                                    }
                                    else {
                                        return getWebResourceResponse(request, mimeType);
                                    }
                                }
                            }
                        } else if(hasLogoutOrLoginPath(request)) {
                            // shouldInterceptRequest runs off the UI thread, so the toast and the
                            // WebView calls are posted to the UI thread.
                            if(Utils.isNetworkAvailable(getActivity())) {
                                mPresenter.logoutUser();
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Sorry, you can't log off while offline.", Toast.LENGTH_LONG).show();
                                        view.stopLoading();
                                        view.evaluateJavascript("hide.bs.dropdown", null);
                                        // The offline branch stops the logout load and runs two
                                        // scripts in the page to close the open navigation.
                                        view.evaluateJavascript("BPApp.v('activity_navigation').$el.click()", null);
                                    }
                                });
                            }
                            // In both branches the logout request itself is passed on to default
                            // handling.
                            return super.shouldInterceptRequest(view, request);
                        } else {
                            Log.e("DBG-local", "attempting to load file: " + request.getUrl().toString());
                            try {
                                fileName = Utils.getFileNameFromURL(request.getUrl().toString());
                                File storageDirectory = new File(Utils.getUserFileLocation(getActivity(), mContentPackageId));
                                File rawFile = new File(storageDirectory, fileName);
                                InputStream inputStream = new FileInputStream(rawFile);

                                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                                if (fileExtension != null) {
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    mimeType = mime.getMimeTypeFromExtension(fileExtension);
                                }
                                Log.e("DBG-local", "loaded file: " + request.getUrl().toString());
                                return new WebResourceResponse(mimeType, "UTF-8", inputStream);
                            } catch (IOException e) {
                                Log.e("DBG-local", "unable to load file: " + request.getUrl().toString());
                                String urlExtension = MimeTypeMap.getFileExtensionFromUrl(request.getUrl().toString());
                                if (urlExtension != null) {
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    mimeType = mime.getMimeTypeFromExtension(urlExtension);
                                }
                                return getWebResourceResponse(request, mimeType);
                            }
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Extra headers given to loadUrl apply only to that one request. Same-host
                    // links under continuous-learning or /app are therefore loaded again here with
                    // the Authorization header, and returning true cancels the WebView's own
                    // navigation.
                    Uri uri = request.getUrl();
                    if((uri.toString().contains("continuous-learning") || uri.toString().contains("/app"))
                            && Uri.parse(mApiHost).getHost().equals(uri.getHost())) {
                        HashMap<String, String> authToken = new HashMap<>();
                        authToken.put(Constants.AUTHORIZATION, "Token " + Utils.getToken(getActivity()));
                        view.loadUrl(uri.toString(), authToken);
                        return true;
                    }
                    if(shouldAllowNewWindow(uri)) {
                        Intent newWindow = new Intent(Intent.ACTION_VIEW, uri);
                        getActivity().startActivity(newWindow);
                        return true;
                    }
                    // Returning false lets the WebView load every other URL itself.
                    return false;
                }

                // Only paths containing "logout" match. A null path, which a URL can have, counts
                // as no match.
                private boolean hasLogoutOrLoginPath(WebResourceRequest request) {
                    String path = request.getUrl().getPath();
                    if(path == null) {
                        return false;
                    }
                    return path.contains("logout");
                }

                private boolean shouldAllowNewWindow(Uri uri) {
                    return false;
                }
            });

            // Methods marked @JavascriptInterface can be called from page scripts as
            // AndroidJS.name(). They run on the WebView's bridge thread, which is why the UI work
            // inside them is posted to the UI thread.
            mWebView.addJavascriptInterface(new JavaScriptInterface() {
                @Override
                @android.webkit.JavascriptInterface
                public void showLongToast(String message) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity().getBaseContext(), message, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                @android.webkit.JavascriptInterface
                public void showShortToast(String message) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity().getBaseContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                @android.webkit.JavascriptInterface
                public boolean isNetworkAvailable() {
                    return Utils.isNetworkAvailable(getActivity());
                }

                @Override
                @android.webkit.JavascriptInterface
                public void promiseRequest(String jsonPromiseData) {
                    // The JSON must have uuid, method and url. A missing key throws JSONException,
                    // which is printed, and the page then gets no callback for that uuid. data is
                    // optional and defaults to "{}".
                    JSONObject promiseObject = new JSONObject();
                    try {
                        promiseObject = new JSONObject(jsonPromiseData);
                        String uuid = promiseObject.getString("uuid");
                        String method = promiseObject.getString("method");
                        String url = promiseObject.getString("url");
                        Log.e("DBG-Promise", "url: " + url);
                        Log.e("BPD-Data", promiseObject.toString());
                        String data = promiseObject.optString("data", "{}");
                        JsonParser parser = new JsonParser();
                        JsonElement result = parser.parse(data);
                        // Online, the auth data URL is tested first. Any other request is sent by
                        // the first of POST, GET or PUT found in the method string, and a method
                        // containing none of them gets no response.
                        if(Utils.isNetworkAvailable(getActivity())) {
                            if(url.contains("app/auth/data.json")) {
                                NetworkRequest.shared().getWebappAuthData(getActivity(), uuid, result, new NetworkResponseWebappAuthData() {
                                    @Override
                                    public void getWebappAuthData(boolean success, String uuid, String data) {
                                        processWebAppResponse(success, uuid, data, url, method);
                                    }
                                });
                            } else if(method.contains("POST")) {
                                NetworkRequest.shared().getJavascriptInterfacePostRequest(getActivity(), url, uuid, result, new JavascriptInterfaceNetworkResponse() {
                                    @Override
                                    public void onResponse(boolean success, String uuid, String data) {
                                        processWebAppResponse(success, uuid, data, url, method);
                                    }
                                });
                            } else if(method.contains("GET")) {
                                NetworkRequest.shared().getJavascriptInterfaceGetRequest(getActivity(), url, uuid, result, new JavascriptInterfaceNetworkResponse() {
                                    @Override
                                    public void onResponse(boolean success, String uuid, String data) {
                                        processWebAppResponse(success, uuid, data, url, method);
                                    }
                                });
                            } else if(method.contains("PUT")) {
                                NetworkRequest.shared().getJavascriptInterfacePutRequest(getActivity(), url, uuid, result, new JavascriptInterfaceNetworkResponse() {
                                    @Override
                                    public void onResponse(boolean success, String uuid, String data) {
                                        processWebAppResponse(success, uuid, data, url, method);
                                        // After the response to a PUT on the users endpoint has
                                        // been delivered, the page is reloaded so it shows the
                                        // updated user.
                                        if(url.contains("api/v2/users")) {
                                            mWebAppView.refresh();
                                        }
                                    }
                                });
                            }
                        } else {
                            if (mActivity != null) {
                                // Offline, a downloader built from the same url, method and
                                // package id that processWebAppResponse uses supplies response
                                // data. That data is returned to the page marked as a success.
                                WebAppDownloader timeStampDownloader = new WebAppDownloader(mActivity, url, method, mContentPackageId);

                                String responseData = timeStampDownloader.getResponseData();

                                promiseResponse(true, uuid, responseData);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                @android.webkit.JavascriptInterface
                public void hideLoadingOverlay() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.hideLoadingOverlay();
                        }
                    });
                }

                @Override
                @android.webkit.JavascriptInterface
                public void showLoadingOverlay() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.showLoadingOverlay();
                        }
                    });
                }

                @Override
                @android.webkit.JavascriptInterface
                public String appVersion() {
                    // If the package cannot be found, the empty string is returned.
                    String versionName = "";
                    try {
                        versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    return versionName;
                }

                @Override
                @android.webkit.JavascriptInterface
                public void togglePullToRefresh(String state) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the exact string "enable" turns pull to refresh on. Any other
                            // value turns it off.
                            mSwipeRefreshLayout.setEnabled(state.equals("enable"));
                        }
                    });
                }

                @Override
                @android.webkit.JavascriptInterface
                public void openNavigationDrawer() {
                    // The drawer is not touched here. A broadcast is sent for whatever receiver
                    // toggles it.
                    getActivity().sendBroadcast(new Intent(Constants.TOGGLE_NAV_DRAWER));
                }

                @Override
                @android.webkit.JavascriptInterface
                public void navigateToUserPortal() {
                    // The course list replaces this fragment in the app_fragment container, which
                    // ends this fragment's view.
                    CourseListFragment courseListFragment = new CourseListFragment();
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.app_fragment, courseListFragment, courseListFragment.getClass().getSimpleName())
                            .commit();
                }
            }, "AndroidJS");

            // Text saved by storeLocalStorage in an earlier session is passed to the page's own
            // helper. An empty result, as when no file has been written yet, skips this step.
            String localStorage = getLocalStorage();

            if(localStorage != null && !localStorage.isEmpty()) {
                // Pass the stored text as a properly escaped JavaScript string literal
                mWebView.evaluateJavascript("Ixlenia.util.setLocalStorageFromJson(" + JSONObject.quote(localStorage) + ")", null);
            }
        }

        /**
         * The page is answered before any caching. Only a successful response is handed to
         * WebAppDownloader with its url, method, package id and data, and only then is the last
         * online date recorded.
         */
        private void processWebAppResponse(boolean success, String uuid, String data, String url, String method) {
            promiseResponse(success, uuid, data);
            if(success) {
                if (mActivity != null) {
                    WebAppDownloader downloader = new WebAppDownloader(mActivity, url, method, mContentPackageId, data);
                    downloader.beginDownload();
                }
                if(mActivity != null) {
                    Utils.setLastOnlineDate(mActivity, new Date());
                }
            }

        }

        private WebResourceResponse getWebResourceResponse(WebResourceRequest request, String mimeType) {
            String url = request.getUrl().toString();
            URL remoteUrl = null;
            InputStream inputStream = null;
            try {
                String requestUrl = "";
                if(url.contains("maker.example") || url.contains("s3")) {
                    requestUrl = "https://";
                } else {
                    requestUrl = mApiHost;
                }
                remoteUrl = new URL(url.replace("file://", requestUrl));
                // openStream does blocking network I/O on the calling thread, which here is the
                // WebView's interception thread.
                inputStream = remoteUrl.openStream();
                if (mActivity != null) {
                    WebAppDownloader timeStampDownloader = new WebAppDownloader(mActivity, url.replace("file://", requestUrl), request.getMethod(), mContentPackageId);
                    timeStampDownloader.beginDownload();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new WebResourceResponse(mimeType, "UTF-8", inputStream);
        }

        @Override
        public void presentWebAppWebView(String url, String token, String cookie, String packageId) {
            mSessionCookie = cookie;
            mApiHost = getActivity().getString(R.string.api_host);
            mContentPackageId = packageId;
            mURL = url;
            if(mApiHost != null) {
                CookieManager.getInstance().setCookie(mApiHost, mSessionCookie);
                HashMap<String, String> authToken = new HashMap<>();

                authToken.put(Constants.AUTHORIZATION, "Token " + Utils.getToken(getActivity()));
                mWebView.loadUrl(url, authToken);
            }
        }

        @Override
        public void refresh() {
            if(Utils.isNetworkAvailable(getActivity())) {
                if(mWebView == null) {
                    // After loadClearWebView the field is null, so the WebView is found again in
                    // the fragment view.
                    mWebView = getView().findViewById(R.id.webview);
                }
                mSwipeRefreshLayout.setRefreshing(true);
                if(mSessionCookie != null) {
                    mApiHost = getActivity().getString(R.string.api_host);
                    if(mApiHost != null) {
                        CookieManager.getInstance().setCookie(mApiHost, mSessionCookie);
                    }
                }
                // The page the user is on is preferred over the URL first loaded, so a refresh
                // keeps in-app navigation.
                if (mWebView.getUrl() != null) {
                    mURL = mWebView.getUrl();
                }
                // The token replaces any jwt parameter from an earlier refresh.
                Uri current = Uri.parse(mURL);
                Uri.Builder builder = current.buildUpon().clearQuery();
                for (String name : current.getQueryParameterNames()) {
                    if (!name.equals("jwt")) {
                        for (String value : current.getQueryParameters(name)) {
                            builder.appendQueryParameter(name, value);
                        }
                    }
                }
                mURL = builder.appendQueryParameter("jwt", Utils.getToken(getActivity())).build().toString();
                HashMap<String, String> authToken = new HashMap<>();
                authToken.put(Constants.AUTHORIZATION, "Token " + Utils.getToken(getActivity()));
                mWebView.loadUrl(mURL, authToken);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), R.string.offline_toast_text, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean canGoBack() {
            boolean didGoBack = false;
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                didGoBack = true;
            }
            return didGoBack;
        }

        @Override
        public void showLoadingOverlay() {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoadingOverlay() {
            mLoadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void loadClearWebView() {
            // Only the reference is dropped. The WebView stays in the layout, and refresh finds it
            // again by id.
            mWebView = null;
        }

        @Override
        public void clearWebViewCache() {
            // Passing true also removes cached files on disk, not only those in memory.
            mWebView.clearCache(true);
        }

        @Override
        public void destroyWebView() {
            // The null check lets this run safely more than once. After destroy the WebView must
            // not be used again, so the field is cleared.
            if(mWebView != null) {
                mWebView.destroy();
                mWebView = null;
            }
        }

        /**
         * Returns false when the title contains one of the known error markers. "Course - 404 Not
         * Found" gives false and "Course - Unit 1" gives true.
         */
        private boolean shouldShowPageWithTitle(String title) {
            return !title.contains("Webpage not available") && !title.contains("- 404 Not Found")
                    && !title.contains("- 500 Internal Error") && !title.contains("- 503 Site is down");
        }

        /**
         * Builds a call to the page's per-request callback. With uuid abc, success true and empty
         * data, the script is window["abc"].callback({ "success":true, "uuid":"abc", "data": {}
         * }).
         */
        private void promiseResponse(boolean success, String uuid, String data) {
            String actualData = data;
            if(actualData.isEmpty()) {
                actualData = "{}";
            }
            final String quotedUuid = JSONObject.quote(uuid);
            // The uuid is quoted into a JavaScript string literal. The data is inserted as is, so
            // it must already be valid JSON text, and empty data becomes {}.
            final String javascriptPromise = String.format("window[%s].callback(%s)", quotedUuid, String.format("{ \"success\":%s, \"uuid\":%s, \"data\": %s }", success, quotedUuid, actualData));
            // Network and bridge callbacks can arrive off the UI thread and after the view is
            // gone. The script is posted to the UI thread and dropped if the activity, the view
            // holder or the WebView no longer exists.
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebAppView != null && mWebView != null) {
                            mWebView.evaluateJavascript(javascriptPromise, null);
                        }
                    }
                });
            }
        }
    }
}
