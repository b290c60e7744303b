/*
 * Drives NavigationActivity's navigation drawer under Robolectric and checks where each drawer
 * entry leads. Before each test, a session is stored through TestBackend and the activity is built
 * through setup. Tests then click rows or buttons and read back which fragment fills
 * R.id.app_fragment, what its WebView loaded, or which activity was started. The helpers carry the
 * timing rules: rows keeps laying a list out until its rows exist, shownInApp drains the main
 * looper so that fragment transactions queued by a click are committed before the lookup, and
 * tapLink uses rows to find a portal menu row by its text. The activity field is replaced whenever
 * the activity is recreated, because every helper reads it.
 */
package com.ixlenia.nativebenchprep.modules.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.TestBackend;
import com.ixlenia.nativebenchprep.modules.courseList.CourseListFragment;
import com.ixlenia.nativebenchprep.modules.login.main.LoginViewActivity;
import com.ixlenia.nativebenchprep.modules.navigation.portal.NavigationUserPortalFragment;
import com.ixlenia.nativebenchprep.modules.userPortal.UserPortalFragment;
import com.ixlenia.nativebenchprep.modules.utils.Utils;
import com.ixlenia.nativebenchprep.modules.webApp.WebAppFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    /**
     * Must equal the API host the app builds its URLs from, trailing slash included, because
     * loaded URLs are compared as whole strings made of this prefix plus a slug or route.
     */
    private static final String HOST = "http://localhost:8089/";
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<NavigationActivity> nav;
    private NavigationActivity activity;

    @Before
    public void signInAndStart() throws Exception {
        // The field is static, so a course opened in one test would still be current in the next
        // test run in the same JVM; clearing it starts each test with no current course.
        WebAppFragment.CurrentCourseSlug = null;
        // Sign-in comes before the activity is built, so the stored token is already present when
        // setup drives the lifecycle.
        TestBackend.signIn(context, "learner@example.com", "secret123");
        nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = nav.get();
    }

    /** Waits until the list has n rows, laying it out so that each row has a view. */
    private RecyclerView rows(int id, int n) throws Exception {
        RecyclerView rv = activity.findViewById(id);
        // Measure and layout are repeated inside the poll because the adapter and its data can
        // arrive after the first pass, and a RecyclerView only creates child views for the rows it
        // lays out. The count must match n exactly, so a list that settles at any other size never
        // meets the condition.
        TestBackend.waitFor(() -> {
            // Exact 1080 by 1920 specs give the list a fixed window; only rows that fit in it get
            // a child view, so n has to fit in that window.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.getAdapter() != null && rv.getChildCount() == n;
        });
        return rv;
    }

    private Fragment shownInApp() {
        // Clicks queue their fragment transactions on the main looper. Idling it first commits
        // them; otherwise the lookup would still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.app_fragment);
    }

    private static String loadedUrl(Fragment f) {
        // Only a fragment whose view holds a WebView under R.id.webview may be passed; anything
        // else fails with a null or cast error rather than returning null.
        return shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private float drawerWidth() {
        // The drawer's open state is read from the percent width of its constraint layout; the
        // tests treat 0.5 as open and 0 as closed.
        return ((ConstraintLayout.LayoutParams) activity.findViewById(R.id.nav_fragment_constraint_layout)
                .getLayoutParams()).matchConstraintPercentWidth;
    }

    private void tapLink(String text) throws Exception {
        // All six portal rows are waited for first, so the search only starts once the whole menu
        // is laid out. The first row whose text matches exactly is clicked, and no match fails the
        // test with the text that was sought.
        RecyclerView rv = rows(R.id.left_hand_nav_recyclerview, 6);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView link = rv.getChildAt(i).findViewById(R.id.left_hand_nav_link);
            if (link.getText().toString().equals(text)) {
                // The click goes to the row's item view, not to the TextView, so the row's
                // listener is the one exercised.
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no link " + text);
    }

    // The drawer's pages.

    @Test
    public void theDrawerPagerHoldsThePortalMenuTheCourseListAndTheCourseMenuInOrder() {
        ViewPager pager = activity.findViewById(R.id.nav_viewpager);
        // getItem is called on the adapter directly, so the page types at positions 0 to 2 are
        // checked without swiping to each page.
        NavigationViewPagerAdapter adapter = (NavigationViewPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof NavigationUserPortalFragment);
        assertTrue(adapter.getItem(1) instanceof NavigationCourseListFragment);
        assertTrue(adapter.getItem(2) instanceof NavigationCourseMenuFragment);
        RecyclerView titles = activity.findViewById(R.id.course_list_course_titles_recyclerview);
        assertTrue(titles.getLayoutManager() instanceof LinearLayoutManager);
    }

    @Test
    public void aCourseTitleInTheDrawerOpensThatCourseInTheWebApp() throws Exception {
        RecyclerView titles = rows(R.id.course_list_course_titles_recyclerview, 3);
        // Position 1 is the second of the three course rows; findViewHolderForAdapterPosition only
        // finds rows that rows() has laid out.
        View advanced = titles.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tide Tables Advanced", ((TextView) advanced.findViewById(R.id.course_title)).getText().toString());
        advanced.performClick();

        Fragment shown = shownInApp();
        assertTrue(shown instanceof WebAppFragment);
        // The slug passed to the fragment keeps its app/ prefix, and the loaded URL is HOST
        // followed by that slug: app/tide-tables-advanced gives HOST + app/tide-tables-advanced.
        assertEquals("app/tide-tables-advanced", shown.getArguments().getString("Webapp_Content_Package_Slug"));
        assertEquals(HOST + "app/tide-tables-advanced", loadedUrl(shown));
    }

    @Test
    public void aCourseMenuEntryOpensTheCurrentCourseAtItsRoute() throws Exception {
        // Opening the first course makes tide-tables-basics the current course, so the menu
        // entries have a course to route into. shownInApp commits that transaction before the
        // pager is moved.
        rows(R.id.course_list_course_titles_recyclerview, 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        shownInApp();
        ((ViewPager) activity.findViewById(R.id.nav_viewpager)).setCurrentItem(2, false);
        int[] entries = {R.id.course_nav_study_plan, R.id.course_nav_lessons, R.id.course_nav_search};
        String[] routes = {"#study-plan/structured", "#lessons", "#search"};
        // Each entry appends its route to the current course URL; the first pass, for example,
        // expects HOST + app/tide-tables-basics#study-plan/structured. The fragment is looked up
        // again each time, so the check holds whether an entry reuses the web app fragment or
        // replaces it.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(HOST + "app/tide-tables-basics" + routes[i], loadedUrl(shownInApp()));
        }
    }

    // The drawer and its user-portal menu.

    @Test
    public void theMenuButtonOpensTheDrawerAndTheCloseButtonClosesIt() throws Exception {
        activity.findViewById(R.id.menu_image_button).performClick();
        // The width is polled rather than read once, since it may change only after the click has
        // returned.
        TestBackend.waitFor(() -> drawerWidth() == 0.5f);
        activity.findViewById(R.id.nav_close_button).performClick();
        TestBackend.waitFor(() -> drawerWidth() == 0f);
    }

    @Test
    public void thePortalMenuListsTheServerLinksThenLogOut() throws Exception {
        // Six rows are expected: the five links the server sends, followed by Log Out.
        RecyclerView rv = rows(R.id.left_hand_nav_recyclerview, 6);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Text is read by adapter position rather than by child index, so the list checks the
            // adapter's order; the child count only bounds the loop.
            texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.left_hand_nav_link)).getText().toString());
        }
        assertEquals(Arrays.asList("My Courses", "Account Settings", "Order History", "Sign Out",
                "Help Center", "Log Out"), texts);
    }

    @Test
    public void anInternalRouteOpensTheUserPortalWithTheTokenHeaders() throws Exception {
        // An internal route opens the user portal fragment rather than the web app, and the
        // expected URL is HOST followed by the route.
        tapLink("Account Settings");

        Fragment shown = shownInApp();
        assertTrue(shown instanceof UserPortalFragment);
        WebView web = shown.getView().findViewById(R.id.webview);
        assertEquals(HOST + "account/user-portal/account-settings", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // The Authorization header carries the stored token after the word Token; the second
        // header is expected to hold the fixed literal shown, not the token.
        assertEquals("Token " + Utils.getToken(context), headers.get("Authorization"));
        assertEquals("YOUR_X_AUTHORIZATION_TOKEN", headers.get("X-Authorization-Token"));

        // The page's own requests to the API host carry the token too.
        WebResourceResponse list = shadowOf(web).getWebViewClient().shouldInterceptRequest(web,
                TestBackend.request(HOST + "api/v1/mobile/course-list"));
        assertTrue(new String(list.getData().readAllBytes()).contains("Tide Tables Basics"));

        // Recreated by the system, the portal loads the same page.
        nav.recreate();
        // recreate destroys this activity and builds a new one, so the field must be reassigned;
        // otherwise the helpers would read the destroyed activity.
        activity = nav.get();
        assertEquals(HOST + "account/user-portal/account-settings", loadedUrl(shownInApp()));
    }

    @Test
    public void theCoursesRouteOpensANewCourseList() throws Exception {
        // first is whatever fragment starts in the app area. My Courses must put a different
        // instance there, which assertNotSame checks by identity even when both are course lists.
        Fragment first = shownInApp();
        tapLink("My Courses");

        Fragment shown = shownInApp();
        assertTrue(shown instanceof CourseListFragment);
        assertNotSame(first, shown);
    }

    @Test
    public void anExternalLinkOpensTheBrowser() throws Exception {
        tapLink("Help Center");

        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be read only once.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://help.example.com/", browser.getDataString());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToLogin() throws Exception {
        tapLink("Log Out");

        // Logging out leaves the token as an empty string, not null, while the cookie is expected
        // to be gone entirely.
        assertEquals("", Utils.getToken(context));
        assertNull(Utils.getCookie(context));
        assertEquals(LoginViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
