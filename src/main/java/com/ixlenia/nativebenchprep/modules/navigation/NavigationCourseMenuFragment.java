/*
 * Turns eight course menu entries into web app routes. Each tap builds a new WebAppFragment whose
 * arguments carry a hash route under WEBAPP_COURSE_NAVIGATION, and places it in the app_fragment
 * container in place of the current fragment. The routes are fixed strings: home, study plan, game
 * center, discussions, lessons, read table of contents, exams and search. No back-stack entry is
 * added, so the back button does not return to the previous content after a menu tap.
 */
package com.ixlenia.nativebenchprep.modules.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.ixlenia.nativebenchprep.modules.webApp.WebAppFragment;

public class NavigationCourseMenuFragment extends Fragment {

    private TextView mHome;
    private TextView mStudyPlan;
    private TextView mGameCenter;
    private TextView mDiscussions;
    private TextView mLessons;
    private TextView mFlashCards;
    private TextView mPracticeQuestions;
    private TextView mSearch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_navigation_course_menu, container, false);
        mHome = v.findViewById(R.id.course_nav_home);
        // Example: tapping Home passes #home, so the web app opens its home route.
        mHome.setOnClickListener(view -> {
            openWebAppWithPath("#home");
        });
        mStudyPlan = v.findViewById(R.id.course_nav_study_plan);
        mStudyPlan.setOnClickListener(view -> {
            openWebAppWithPath("#study-plan/structured");
        });
        mGameCenter = v.findViewById(R.id.course_nav_game_center);
        mGameCenter.setOnClickListener(view -> {
            openWebAppWithPath("#game-center");
        });
        mDiscussions = v.findViewById(R.id.course_nav_discussions);
        mDiscussions.setOnClickListener(view -> {
            openWebAppWithPath("#discussions");
        });
        mLessons = v.findViewById(R.id.course_nav_lessons);
        mLessons.setOnClickListener(view -> {
            openWebAppWithPath("#lessons");
        });
        mFlashCards = v.findViewById(R.id.course_nav_flashcards);
        mFlashCards.setOnClickListener(view -> {
            // The flash cards entry opens the reading table of contents route, not a route named
            // for flash cards.
            openWebAppWithPath("#read/table-of-contents");
        });
        mPracticeQuestions = v.findViewById(R.id.course_nav_practice_questions);
        mPracticeQuestions.setOnClickListener(view -> {
            // The practice questions entry maps to the exams route.
            openWebAppWithPath("#exams");
        });
        mSearch = v.findViewById(R.id.course_nav_search);
        mSearch.setOnClickListener(view -> {
            openWebAppWithPath("#search");
        });
        return v;
    }

    /**
     * Needs the fragment to be attached, because getActivity supplies the fragment manager that
     * performs the replace.
     */
    private void openWebAppWithPath(String path) {
        WebAppFragment newFragment = new WebAppFragment();
        Bundle slugBundle = new Bundle();
        // This key is separate from the content-package slug key used by the course list, so one
        // WebAppFragment gets either a route or a slug from these two callers.
        slugBundle.putString(Constants.WEBAPP_COURSE_NAVIGATION, path);
        newFragment.setArguments(slugBundle);
        //Use `getSupportFragmentManager()`
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.app_fragment, newFragment)
                .commit();
    }
}
