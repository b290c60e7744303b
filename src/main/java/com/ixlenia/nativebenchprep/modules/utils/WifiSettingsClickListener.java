/*
 * Handles the positive button of the offline dialog. It opens the system Wi-Fi settings from the
 * receiver's current activity, then dismisses the dialog.
 */
package com.ixlenia.nativebenchprep.modules.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final ConnectivityChangeReceiver receiver;

    WifiSettingsClickListener(ConnectivityChangeReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Starts from the activity stored on the receiver, which is the most recently created one.
        receiver.mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        receiver.dialog.dismiss();
    }
}
