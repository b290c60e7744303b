/*
 * Drives NavigationActivity's course list against the test backend after a real sign-in. It checks
 * what the cards show, what tapping them opens, the remove dialog, the offline path and the
 * no-enrollments screen. The helpers measure and lay out the RecyclerView by hand on every poll,
 * so that its rows get bound. Rows are read by adapter position: 0 is the header, 1 the summary,
 * and 2 to 4 the cards.
 */
package com.ixlenia.nativebenchprep.modules.courseList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.TestBackend;
import com.ixlenia.nativebenchprep.modules.navigation.NavigationActivity;
import com.ixlenia.nativebenchprep.modules.utils.Utils;
import com.ixlenia.nativebenchprep.networking.NetworkRequest;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseListFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The backend must be running before any sign-in; TestBackend.start returns at once when it
     * already is.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // the cards format dates in the default zone
    }

    /** Signs in through the stand-in, stores the session, and starts the screen the app opens next. */
    private NavigationActivity signInAndStart(String email, String password) throws Exception {
        TestBackend.signIn(context, email, password);
        // The activity is built only after the token and cookie are stored, so it starts as a
        // signed-in user.
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    /** Lays the course list out until it shows the header, the summary and three cards. */
    private static RecyclerView loaded(NavigationActivity activity) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.courseListRecyclerView);
        // Each poll idles the main looper first, then lays the list out at 1080 by 6000 pixels,
        // tall enough for all five rows to be bound at once.
        TestBackend.waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 6000);
            // Five children means header, summary and three cards; checking the last card's status
            // waits until that row holds its data, not just until it exists.
            return rv.getChildCount() == 5 && "Expired".equals(text(row(rv, 4), R.id.courseStatus));
        });
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would throw here, so callers use this only after loaded.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Joins title, status, progress, last-active, expiration and button text with "|", writing "no
     * button" when the button is hidden, so one string states the whole card.
     */
    private static String card(RecyclerView rv, int position) {
        View v = row(rv, position);
        View button = v.findViewById(R.id.goToCourseButton);
        return String.join("|", text(v, R.id.courseTitle), text(v, R.id.courseStatus),
                text(v, R.id.courseListProgressPercentage), text(v, R.id.courseListLastActiveDate),
                text(v, R.id.courseListExpirationDate),
                button.getVisibility() == View.VISIBLE ? text(v, R.id.goToCourseButton) : "no button");
    }

    /**
     * Reads one of the four breakdown lines, given the id of its include, as "title: details".
     */
    private static String breakdown(View card, int include) {
        View line = card.findViewById(include);
        return text(line, R.id.courseListBreakDownTitle) + ": " + text(line, R.id.courseListBreakDownDetails);
    }

    @Test
    public void theListShowsTheEnrollmentsNewestFirstUnderTheHeaderAndTheSummary() throws Exception {
        RecyclerView rv = loaded(signInAndStart("learner@example.com", "secret123"));

        assertEquals("Tide Tables Basics", text(row(rv, 0), R.id.course_list_header_title_textview));
        assertEquals("3 Courses", text(row(rv, 1), R.id.courseNumberOfCourses));
        // Each of the three figures carries its label on a second line, for example
        // "11-30-2026\nLast Active", and the dates are in UTC because of setUp.
        assertEquals("Tide Tables Basics|Active|26%\nProgress|11-30-2026\nLast Active|01-10-2027\nExpiration|Go to Course",
                card(rv, 2));
        assertEquals("Tide Tables Advanced|Active|10%\nProgress|10-12-2026\nLast Active|03-02-2027\nExpiration|Go to Course",
                card(rv, 3));
        // The expired card hides its button, and its last activity, 05-03-2026, falls after its
        // expiration, 04-01-2026.
        assertEquals("Knot Tying Practice|Expired|87%\nProgress|05-03-2026\nLast Active|04-01-2026\nExpiration|no button",
                card(rv, 4));
    }

    @Test
    public void tappingACardOpensItsBreakdown() throws Exception {
        View card = row(loaded(signInAndStart("learner@example.com", "secret123")), 2);
        // A click on the card itself expands the hidden breakdown area.
        card.performClick();

        assertEquals(View.VISIBLE, card.findViewById(R.id.courseListHiddenContent).getVisibility());
        assertEquals("Lessons: 10 of 20 lessons completed", breakdown(card, R.id.courseListBreakDownFirstPostion));
        assertEquals("Flashcards: 50 of 200 flashcards completed", breakdown(card, R.id.courseListBreakDownSecondPostion));
        assertEquals("Practice Questions: 100 of 400 practice questions completed",
                breakdown(card, R.id.courseListBreakDownThirdPostion));
        assertEquals("Tests: 1 of 4 tests completed", breakdown(card, R.id.courseListBreakDownFourthPostion));
        // Nothing is downloaded, so there is nothing to remove.
        assertEquals(View.GONE, card.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void goToCourseOpensTheWebAppStoresTheSlugAndBackPutsTheCourseFirst() throws Exception {
        NavigationActivity activity = signInAndStart("learner@example.com", "secret123");
        RecyclerView rv = loaded(activity);
        // Row 3 is Tide Tables Advanced; idling the looper lets the fragment transaction and the
        // WebView load run before the checks.
        row(rv, 3).findViewById(R.id.goToCourseButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.app_fragment);
        // The argument holds "app/" plus the slug, and the WebView loads that path on the backend
        // at port 8089.
        assertEquals("app/tide-tables-advanced", shown.getArguments().getString("Webapp_Content_Package_Slug"));
        assertEquals("http://localhost:8089/app/tide-tables-advanced",
                shadowOf((WebView) shown.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("tide-tables-advanced", Utils.getRecentCourseSlug(context));

        // Back returns to the list, which reloads, and the course just opened now heads the list
        // and the header.
        activity.onBackPressed();
        loaded(activity);
        assertEquals("Tide Tables Advanced", text(row(rv, 0), R.id.course_list_header_title_textview));
        assertEquals("Tide Tables Advanced", text(row(rv, 2), R.id.courseTitle));
    }

    @Test
    public void theRemoveDialogClearsTheStoredCourseVersion() throws Exception {
        // A version stored for "201" before the screen loads makes the first card offer removal,
        // where the breakdown test saw that control hidden.
        Utils.setCourseVersion("201", "7", context);
        View card = row(loaded(signInAndStart("learner@example.com", "secret123")), 2);
        card.performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.delete).getVisibility());

        card.findViewById(R.id.remove_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog and then idling the looper runs the removal, after which the
        // stored version reads back as empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Utils.getCourseVersionId(context, "201"));
    }

    @Test
    public void offlineTheListLoadedBeforeIsShown() throws Exception {
        loaded(signInAndStart("learner@example.com", "secret123"));
        // A null active network tells ConnectivityManager there is no connection, so the second
        // activity must show the list the first one loaded.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        RecyclerView rv = loaded(Robolectric.buildActivity(NavigationActivity.class).setup().get());
        assertEquals("Tide Tables Basics", text(row(rv, 0), R.id.course_list_header_title_textview));
        assertEquals("Tide Tables Advanced", text(row(rv, 3), R.id.courseTitle));
    }

    @Test
    public void aCourseWithoutAContentPackageOpensItsBreakdownAndTheWebApp() throws Exception {
        // The second account's card at row 3 has no content package, yet its Go to Course still
        // opens the web app, at its mobile-auth page.
        NavigationActivity activity = signInAndStart("second@example.com", "password2");
        View card = row(loaded(activity), 3);
        card.performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.courseListHiddenContent).getVisibility());

        card.findViewById(R.id.goToCourseButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.app_fragment);
        String url = shadowOf((WebView) shown.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/app/mobile-auth"));
    }

    @Test
    public void aLocaleAnswerWithAnErrorStillCompletes() throws Exception {
        // With a stale token the locale request gets an error answer, and the test only needs its
        // callback to run within waitFor's 15 seconds.
        Utils.setToken(context, "stale");
        boolean[] complete = {false};
        NetworkRequest.shared().getLocaleWithJWT(context, () -> complete[0] = true);
        TestBackend.waitFor(() -> complete[0]);
    }

    @Test
    public void withoutEnrollmentsTheNoEnrollmentsScreenShows() throws Exception {
        TestBackend.signIn(context, "newcomer@example.com", "welcome1");
        // Only create and start run here, so the adapter is still empty and the fragment can be
        // replaced before the answer arrives.
        ActivityController<NavigationActivity> created = Robolectric.buildActivity(NavigationActivity.class).create().start();
        NavigationActivity activity = created.get();
        RecyclerView rv = activity.findViewById(R.id.courseListRecyclerView);
        assertEquals(0, rv.getAdapter().getItemCount());
        // A list replaced before its answer comes leaves the screen to the new list.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.app_fragment, new CourseListFragment()).commitNow();
        // Resuming lets the pending answer be handled; with no enrollments the container must end
        // up showing NoEnrollmentsFragment.
        created.resume();
        TestBackend.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.app_fragment) instanceof NoEnrollmentsFragment);
    }
}
