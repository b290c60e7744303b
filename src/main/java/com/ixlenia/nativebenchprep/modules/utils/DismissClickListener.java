/*
 * Handles the negative button of the offline dialog by dismissing the receiver's current dialog.
 */
package com.ixlenia.nativebenchprep.modules.utils;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ConnectivityChangeReceiver receiver;

    DismissClickListener(ConnectivityChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        receiver.dialog.dismiss();
    }
}
