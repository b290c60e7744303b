/*
 * Callback that receives the manifest as a list of strings.
 */
package com.ixlenia.nativebenchprep.networking;

import java.util.List;

public interface ManifestCallback {
    void onSucess(List<String> manifestData);
}
