/*
 * Logs named user-action events to Firebase Analytics through static calls, creating the Firebase
 * instance on first use and reusing it afterwards.
 */
package com.ixlenia.nativebenchprep.networking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixlenia.nativebenchprep.modules.utils.Constants;

public class BPAnalytics {

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Private so the class is used only through its static methods.
     */
    private BPAnalytics() {

    }


    public static void logUserActionEvent(Context context, String event) {
        Bundle bundle = new Bundle();
        // Every event carries these same two parameters, set to fixed values rather than per
        // event.
        bundle.putString(Constants.ANALYTICS_APP_VERSION, "");
        bundle.putString(Constants.ANALYTICS_TENANT_BUNDLE_ID, "");

        getFirebaseAnalytics(context).logEvent(
                event,
                bundle
        );
    }

    /**
     * Only the first call's context is used; later calls return the cached instance.
     */
    private static FirebaseAnalytics getFirebaseAnalytics(Context context) {
        if (mFirebaseAnalytics != null)
            return mFirebaseAnalytics;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        return mFirebaseAnalytics;
    }
}
