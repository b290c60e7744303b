/*
 * Callback invoked with no data once locale loading completes.
 */
package com.ixlenia.nativebenchprep.networking;

public interface LocalesCallback {
    void complete();
}
