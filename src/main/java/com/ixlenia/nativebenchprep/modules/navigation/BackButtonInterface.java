package com.ixlenia.nativebenchprep.modules.navigation;

/**
 * Fragments should implement this interface if they are able to handle their own back button logic
 */
public interface BackButtonInterface {
    /**
     * NavigationActivity calls this after its own default back handling has already run.
     */
    void onBackPressed();
}
