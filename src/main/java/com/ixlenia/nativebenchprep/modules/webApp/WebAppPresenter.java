/*
 * Builds the web app address and credentials from the fragment's activity, has the view load them
 * with the loading overlay shown, then forwards back, refresh, overlay and teardown requests to
 * the view. The constructor reads the activity at once, so the fragment must already be attached.
 */
package com.ixlenia.nativebenchprep.modules.webApp;

import com.ixlenia.nativebenchprep.BuildConfig;
import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.utils.Utils;

public class WebAppPresenter {
    WebAppViewInterface mView;
    WebAppFragment mFragment;

    public WebAppPresenter(WebAppFragment fragment, WebAppViewInterface view, String webAppPath) {
        mView = view;
        mFragment = fragment;

        String baseUrl = mFragment.getActivity().getString(R.string.api_host);
        // A null path falls back to the build-time default path, which is joined straight onto the
        // host string with no separator added.
        String webAppUrl = webAppPath != null ? baseUrl + webAppPath : baseUrl + BuildConfig.WEB_APP_PATH;
        String token = Utils.getToken(mFragment.getActivity());
        String bpsessidToken = Utils.getCookie(mFragment.getActivity());
        // The path is passed on as given, possibly null, alongside the resolved URL.
        mView.presentWebAppWebView(webAppUrl, token, bpsessidToken, webAppPath);
        mView.showLoadingOverlay();
    }

    public void logoutUser() {
        // Stored data and the session are cleared before the fragment is told to log out.
        Utils.clearDataAndCache(mFragment.getActivity());
        Utils.clearSession(mFragment.getActivity());
        mFragment.logoutUser();
    }

    public boolean canGoBack() {
        return mView.canGoBack();
    }

    public void loadClearWebView() {
        mView.loadClearWebView();
    }

    public void refresh() {
        mView.refresh();
    }

    public void showLoadingOverlay() {
        mView.showLoadingOverlay();
    }

    public void hideLoadingOverlay() {
        mView.hideLoadingOverlay();
    }

    public void destroyWebView() {
        mView.destroyWebView();
    }
}
