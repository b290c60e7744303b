/*
 * Receives the web-app auth outcome, the echoed request uuid and the JSON text.
 */
package com.ixlenia.nativebenchprep.networking;

public interface NetworkResponseWebappAuthData {
    void getWebappAuthData (boolean success, String uuid, String response);
}
