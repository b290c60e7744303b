/*
 * Lets the presenter load a URL and the activity wipe WebView data.
 */
package com.ixlenia.nativebenchprep.modules.login.oAuth;

public interface LoginOAuthWebViewInterface {

    public void loadWebView(String url);
    public void destroyWebViewData();
}
