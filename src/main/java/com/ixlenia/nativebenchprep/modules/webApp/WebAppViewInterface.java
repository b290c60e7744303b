/*
 * Contract the web app screen fulfils so the presenter can load the page with token and cookie,
 * navigate, and manage the overlay and WebView.
 */
package com.ixlenia.nativebenchprep.modules.webApp;

public interface WebAppViewInterface {

    void presentWebAppWebView(String url, String jwtToken, String bpsessid, String webAppPath);

    boolean canGoBack();

    void clearWebViewCache();

    void loadClearWebView();

    void refresh();

    void showLoadingOverlay();

    void hideLoadingOverlay();

    void destroyWebView();

}
