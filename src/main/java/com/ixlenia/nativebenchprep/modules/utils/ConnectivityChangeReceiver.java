/*
 * Watches connectivity for the whole app and shows one offline dialog when the device has no
 * connected network. The lifecycle callbacks from getActivityTrack record the latest created
 * activity. The first time a non-login activity is created, they request a network callback, and
 * they check connectivity on each creation and resume. The network callback closes the dialog when
 * a network appears and tries to show it again when one is lost. The two dialog buttons are
 * handled by separate listener classes, which read mActivity and dialog directly, so those two
 * fields are package-visible.
 */
package com.ixlenia.nativebenchprep.modules.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.util.Log;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.login.main.LoginViewActivity;

import java.util.Iterator;
import java.util.List;

public class ConnectivityChangeReceiver {
    private String TAG = "ConnectivityChangeReceiver";
    /**
     * True between register and unRegister. It keeps the callback from being requested twice and
     * from being unregistered when it was never requested.
     */
    private boolean checkRegistered;
    private ConnectivityManager connectivityManager;
    private NetworkRequest networkRequest;
    /**
     * Latest created activity. It is used to build the dialog and by the button listeners.
     */
    Activity mActivity;
    private boolean networkAvailable;
    /**
     * The current offline dialog. It is checked on the main thread before a new one is built, so a
     * dialog that is already showing is not stacked.
     */
    AlertDialog dialog;

    public ConnectivityChangeReceiver() {
        checkRegistered = false;
        networkAvailable = false;
    }

    /**
     * The same callback object is passed to requestNetwork and to unregisterNetworkCallback, so
     * the system can match the two calls.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // Closes the offline dialog as soon as any network that fits the request is available.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            networkAvailable = true;
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            networkAvailable = false;
            // offlineAlert checks the active network again, so losing one network while another
            // still serves shows no dialog.
            offlineAlert();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }
    };

    private void register(Activity activityRef) {
        Log.d(TAG, "register:=>" + activityRef.getClass().getSimpleName());
        checkRegistered = true;
        mActivity = activityRef;
        // Asks for a network with internet capability. Several transport types are alternatives,
        // so either Wi-Fi or cellular satisfies the request.
        networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        connectivityManager = mActivity.getSystemService(ConnectivityManager.class);

        // Reports availability and loss of matching networks to networkCallback until the callback
        // is unregistered.
        connectivityManager.requestNetwork(networkRequest, networkCallback);
    }

    public void unRegister() {
        // connectivityManager is only set by register, so a receiver that never registered has
        // nothing to release.
        if (connectivityManager == null) return;

        if (checkRegistered) {
            Log.i(TAG, "unRegister:=>" + mActivity.getClass().getSimpleName());
            checkRegistered = false;
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    private void offlineAlert() {

        if (mActivity instanceof LoginViewActivity) return;
        Utils.getToken(mActivity);
        // Copied to a local so the posted lambda builds the dialog on this activity, even if
        // mActivity changes before the lambda runs.
        Activity activity = mActivity;
        // Asks for the current active network instead of trusting the callback, so the dialog
        // appears only when the device has no connection at this moment.
        if (Utils.isNetworkAvailable(activity)) return;
        // Network callbacks arrive off the main thread; the dialog is built on it.
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) return;
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.offline_alert_message)
                    .setPositiveButton(R.string.offline_alert_wifi_settings, new WifiSettingsClickListener(this))
                    .setNegativeButton(R.string.offline_alert_dismiss, new DismissClickListener(this))
                    .create();
            dialog.show();
        });
    }

    public Application.ActivityLifecycleCallbacks getActivityTrack() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // mActivity is updated before the login check, so it always refers to the most
                // recently created activity. The callback is requested once until unregistered.
                mActivity = activity;
                if (mActivity instanceof LoginViewActivity) return;

                if (!checkRegistered) {
                    register(activity);
                }
                // Checked on each creation too, so an activity opened while offline shows the
                // dialog at once.
                offlineAlert();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Checked again on every resume, so returning to the app while offline brings the
                // alert back.
                offlineAlert();
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Releases the network callback only after a destroy where isAppRunning reports
                // the app as no longer running.
                if (checkRegistered) {
                    if (!isAppRunning()) {
                        unRegister();
                    }
                }
            }

            // Counts the entries returned by getRunningTasks, at most ten. Two or more count as
            // running, so two tasks give true and one or zero give false.
            public boolean isAppRunning() {
                ActivityManager m = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfoList = m.getRunningTasks(10);
                Iterator<ActivityManager.RunningTaskInfo> itr = runningTaskInfoList.iterator();
                int n = 0;
                while (itr.hasNext()) {
                    n++;
                    itr.next();
                }
                if (n > 1) { // App is in running state
                    return true;
                } else { // App is in killed state
                    return false;
                }
            }
        };
    }
}
