/*
 * Declares the calls that the user portal page can make into native code. UserPortalFragment
 * implements it anonymously and registers it with the WebView. WebView exposes a method only if
 * the implementing method itself carries @JavascriptInterface, because the annotation on this
 * interface is not inherited.
 */
package com.ixlenia.nativebenchprep.modules.utils;

import android.webkit.JavascriptInterface;

public interface JavaScriptInterface {
    @JavascriptInterface
    void showLoadingOverlay();

    @JavascriptInterface
    void hideLoadingOverlay();

    @JavascriptInterface
    boolean isNetworkAvailable();

    @JavascriptInterface
    void showShortToast(String message);

    @JavascriptInterface
    void showLongToast(String message);

    @JavascriptInterface
    void openNavigationDrawer();

    @JavascriptInterface
    String appVersion();

    @JavascriptInterface
    void togglePullToRefresh(String param);

    @JavascriptInterface
    void promiseRequest(String param);

    @JavascriptInterface
    void navigateToUserPortal();

}
