/*
 * Checks the dialog NavigationActivity shows at start-up. With no active network, exactly one
 * alert shows, and its positive button opens the Wi-Fi settings screen and closes the dialog; with
 * Robolectric's default network, no dialog shows.
 */
package com.ixlenia.nativebenchprep.modules.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.ixlenia.nativebenchprep.modules.navigation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineAlertTest {

    @Test
    public void withoutANetworkTheDialogShowsAndOpensWifiSettings() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the activity is built, because the check runs while setup
        // drives the lifecycle.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Exactly one dialog is counted, so a dialog shown again by a later lifecycle step fails
        // here.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so that the click's queued work runs before the started
        // intent and the dialog state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withANetworkNoDialogShows() {
        // Robolectric reports an active network by default and clears its record of dialogs
        // between tests, so a null latest dialog means none was shown.
        Robolectric.setupActivity(NavigationActivity.class);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
