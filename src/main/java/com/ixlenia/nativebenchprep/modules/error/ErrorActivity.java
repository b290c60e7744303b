/*
 * Turns the page title passed in the intent into an error message and lets the user retry. The
 * Retry button sends a refresh broadcast and shows a spinner. A receiver registered for two
 * actions then either closes the screen or hides the spinner again. The receiver is registered in
 * onCreate and removed in onDestroy, so broadcasts reach it only while the activity exists.
 */
package com.ixlenia.nativebenchprep.modules.error;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.utils.Constants;

/**
 * Shown by WebAppFragment when a page's title names an error. Retry asks the web app to reload;
 * the web app's broadcasts end the loading state and close this screen.
 */
public class ErrorActivity extends AppCompatActivity {

    private Button mRetryButton;
    private ProgressBar mLoading;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only two actions, so anything else reaching here is the
            // loading-dismiss one; it re-enables Retry without closing.
            if (Constants.DISMISS_ERROR_ACTIVITY_BROADCAST_RECEIVER.equals(intent.getAction())) {
                finish();
            } else {
                showLoading(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        TextView message = findViewById(R.id.error_message);
        // The extra holds a page title, which is mapped first to a status and then to a string
        // resource; a missing extra gives the generic message.
        message.setText(messageForStatus(statusForTitle(
                getIntent().getStringExtra(Constants.ERROR_STATUS_INTENT_KEY))));

        mLoading = findViewById(R.id.error_loading);
        mRetryButton = findViewById(R.id.error_retry_button);
        // Disabling the button while loading stops a second tap from sending another refresh
        // before the web app answers.
        mRetryButton.setOnClickListener(view -> {
            showLoading(true);
            sendBroadcast(new Intent(Constants.WEB_APP_REFRESH_BROADCAST_RECEIVER));
        });

        IntentFilter filter = new IntentFilter(Constants.DISMISS_ERROR_ACTIVITY_BROADCAST_RECEIVER);
        filter.addAction(Constants.DISMISS_ERROR_LOADING_BROADCAST_RECEIVER);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it the receiver would outlive the
        // destroyed activity.
        unregisterReceiver(mReceiver);
    }

    /**
     * Matches by substring in a fixed order, so the first marker found wins: "Error - 404 Not
     * Found" gives ERROR_STATUS_NOT_FOUND, while a null or unmatched title gives
     * ERROR_STATUS_ERROR.
     */
    static int statusForTitle(String title) {
        if (title == null) {
            return Constants.ERROR_STATUS_ERROR;
        } else if (title.contains("Webpage not available")) {
            return Constants.ERROR_STATUS_OFFLINE;
        } else if (title.contains("- 404 Not Found")) {
            return Constants.ERROR_STATUS_NOT_FOUND;
        } else if (title.contains("- 503 Site is down")) {
            return Constants.ERROR_STATUS_MAINTENANCE;
        }
        return Constants.ERROR_STATUS_ERROR;
    }

    private static int messageForStatus(int status) {
        switch (status) {
            case Constants.ERROR_STATUS_OFFLINE:
                return R.string.error_offline_message;
            case Constants.ERROR_STATUS_NOT_FOUND:
                return R.string.error_not_found_message;
            case Constants.ERROR_STATUS_MAINTENANCE:
                return R.string.error_maintenance_message;
            default:
                return R.string.error_message;
        }
    }

    private void showLoading(boolean loading) {
        mLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        mRetryButton.setEnabled(!loading);
    }
}
