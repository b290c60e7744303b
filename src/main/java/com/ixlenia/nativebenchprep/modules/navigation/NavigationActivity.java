/*
 * Hosts the main navigation layout and opens or closes a side panel whenever a TOGGLE_NAV_DRAWER
 * broadcast arrives. onCreate registers the receiver and onDestroy removes it, so the panel
 * responds only while the activity exists. Each toggle flips the panel's width between half of its
 * constraint space and zero. A back press runs the default handling first. It is then forwarded to
 * the first CourseListFragment in the activity's fragment manager, if that fragment implements
 * BackButtonInterface.
 */
package com.ixlenia.nativebenchprep.modules.navigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.courseList.CourseListFragment;
import com.ixlenia.nativebenchprep.modules.utils.Constants;

public class NavigationActivity extends AppCompatActivity {

    /**
     * Records which width was last applied; it starts false, so the first toggle opens the panel
     * to 50 percent whatever width the layout began with.
     */
    private Boolean isNavDrawerOpen = false;

    private ConstraintLayout mNavFragmentConstraintLayout;
    private BroadcastReceiver mToggleNavDrawerBroadcastReceiver;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        mNavFragmentConstraintLayout = findViewById(R.id.nav_fragment_constraint_layout);
        IntentFilter menuToggleIntentFilter = new IntentFilter(Constants.TOGGLE_NAV_DRAWER);
        mToggleNavDrawerBroadcastReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                toggleCustomNavFragment();
            }
        };
        // Registered against this activity, so it must be unregistered in onDestroy; unregistering
        // a receiver that was never registered throws.
        this.registerReceiver(mToggleNavDrawerBroadcastReceiver, menuToggleIntentFilter);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mToggleNavDrawerBroadcastReceiver);
    }

    /**
     * Example: with the flag false, the width becomes 0.5f and the flag becomes true; the next
     * broadcast sets 0f and the flag becomes false again.
     */
    private void toggleCustomNavFragment() {
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) mNavFragmentConstraintLayout.getLayoutParams();
        if (!isNavDrawerOpen) {
            lp.matchConstraintPercentWidth = 0.5f;
        } else {
            lp.matchConstraintPercentWidth = 0f;
        }
        mNavFragmentConstraintLayout.setLayoutParams(lp);
        isNavDrawerOpen = !isNavDrawerOpen;
    }

    @Override public void onBackPressed() {
        // The default handling runs before the forward, so a back press that finishes the activity
        // still reaches the course list fragment.
        super.onBackPressed();

        //Forward the back press to the first Course List Fragment, if any
        Fragment courseListFragment = null;
        FragmentManager fm = this.getSupportFragmentManager();
        // getFragments lists only fragments added directly to this activity's manager; fragments
        // nested in other fragments' child managers are not searched.
        for (int i = 0; i < fm.getFragments().size(); i++) {
            Fragment frag = fm.getFragments().get(i);
            if (frag instanceof CourseListFragment) {
                courseListFragment = frag;
                break;
            }
        }
        // The instanceof check guards the cast, because CourseListFragment is not required to
        // implement BackButtonInterface.
        if (courseListFragment != null && courseListFragment instanceof BackButtonInterface) {
            ((BackButtonInterface) courseListFragment).onBackPressed();
        }
    }
}
