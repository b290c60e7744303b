/*
 * Callback for a finished request, carrying success, an id and the response text.
 */
package com.ixlenia.nativebenchprep.networking;

public interface JavascriptInterfaceNetworkResponse {
    void onResponse(boolean success, String uuid, String data);
}
