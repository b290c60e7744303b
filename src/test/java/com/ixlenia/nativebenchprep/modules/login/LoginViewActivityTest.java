package com.ixlenia.nativebenchprep.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.TestBackend;
import com.ixlenia.nativebenchprep.modules.login.main.LoginViewActivity;
import com.ixlenia.nativebenchprep.modules.navigation.NavigationActivity;
import com.ixlenia.nativebenchprep.modules.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Checks LoginViewActivity against the test backend: right and wrong credentials, a stored valid
 * token skipping the form, a stale token being cleared, and the SSO button. Network answers arrive
 * on the main looper, so every check that waits on the server goes through waitFor, which idles
 * that looper.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginViewActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
    }

    /**
     * Builds the activity through resume, fills the form and taps login; this only starts the
     * request, and callers wait for its result.
     */
    private LoginViewActivity signIn(String email, String password) {
        LoginViewActivity activity = Robolectric.setupActivity(LoginViewActivity.class);
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void rightCredentialsOpenTheCourseScreenWithTokenAndCookieStored() throws Exception {
        LoginViewActivity activity = signIn("learner@example.com", "secret123");
        // Finishing is the last step of a successful sign-in, so once it is seen, the token,
        // cookie and next intent are all in place.
        TestBackend.waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Utils.getToken(context).isEmpty());
        // The stored cookie is the one the backend set, and it begins with that backend's session
        // name.
        assertTrue(Utils.getCookie(context).startsWith("_stub_session="));
    }

    @Test
    public void wrongCredentialsKeepTheFormAndShowTheMessage() throws Exception {
        LoginViewActivity activity = signIn("learner@example.com", "wrong");
        // With wrong credentials the only visible result is the toast, so its appearance marks the
        // callback as done.
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.login_failed_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(Utils.getToken(context).isEmpty());
    }

    @Test
    public void aStoredValidTokenGoesStraightToTheCourseScreen() throws Exception {
        // The first sign-in stores a token, which a second activity built afterwards finds and
        // validates on start.
        signIn("learner@example.com", "secret123");
        TestBackend.waitFor(() -> !Utils.getToken(context).isEmpty());

        LoginViewActivity activity = Robolectric.setupActivity(LoginViewActivity.class);
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStaleTokenIsClearedAndTheFormStays() throws Exception {
        // The backend does not know these values, so validation answers with a code other than
        // 200.
        Utils.setToken(context, "stale-token");
        Utils.setCookie(context, "_stub_session=old");

        LoginViewActivity activity = Robolectric.setupActivity(LoginViewActivity.class);
        TestBackend.waitFor(() -> Utils.getToken(context).isEmpty());

        // Clearing the session removes the cookie too, so it reads back as null, not as an empty
        // string.
        assertNull(Utils.getCookie(context));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSingleSignOnButtonOpensTheOAuthScreen() {
        LoginViewActivity activity = Robolectric.setupActivity(LoginViewActivity.class);
        // In this build the SSO button is visible and wired, because the test expects a started
        // intent.
        activity.findViewById(R.id.login_oauth_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.ixlenia.nativebenchprep.modules.login.oAuth.LoginOAuthWebActivity",
                next.getComponent().getClassName());
    }
}
