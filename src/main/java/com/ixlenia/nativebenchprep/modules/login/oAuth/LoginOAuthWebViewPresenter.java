/*
 * Joins the api_host and oauth_host_path_v1 string resources with no separator and loads the
 * result in the view from its constructor, so creating the presenter starts the login.
 */
package com.ixlenia.nativebenchprep.modules.login.oAuth;

import com.ixlenia.nativebenchprep.R;

public class LoginOAuthWebViewPresenter  {

    LoginOAuthWebActivity mActivity;
    LoginOAuthWebViewInterface mView;

    public LoginOAuthWebViewPresenter(LoginOAuthWebActivity activity,
            LoginOAuthWebViewInterface viewInterface) {
        mActivity = activity;
        mView = viewInterface;
        String host = mActivity.getString(R.string.api_host) + mActivity.getString(R.string.oauth_host_path_v1);
        mView.loadWebView(host);
    }
}
