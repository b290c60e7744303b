package com.ixlenia.nativebenchprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ixlenia.nativebenchprep.modules.login.main.LoginViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks the wiring of the app class and the manifest's launcher. The Application must be
 * NativeIxleNiaApplication, and the launcher activity, taken through its full lifecycle, must be
 * the login screen with both fields visible and the SSO button labelled from BuildConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theLauncherActivityShowsTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NativeIxleNiaApplication);
        // The launcher is looked up through the package manager rather than named, so the test
        // follows whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        assertTrue(activity instanceof LoginViewActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_email).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_password).getVisibility());
        assertEquals(BuildConfig.O_AUTH_BUTTON_TEXT,
                ((Button) activity.findViewById(R.id.login_oauth_button)).getText().toString());
    }
}
