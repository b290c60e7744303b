/*
 * Receives the string result of a WebView JavaScript evaluation and passes it unchanged to
 * WebAppFragment.storeLocalStorage for writing to disk.
 */
package com.ixlenia.nativebenchprep.modules.webApp;

import android.webkit.ValueCallback;

class LocalStorageCallback implements ValueCallback<String> {

    final WebAppFragment fragment;

    LocalStorageCallback(WebAppFragment webAppFragment) {
        this.fragment = webAppFragment;
    }

    @Override
    public void onReceiveValue(String s) {
        this.fragment.storeLocalStorage(s);
    }
}
