/*
 * Shows the user's courses in the navigation panel and opens the chosen one in the main content
 * area. The adapter starts with an empty list, and the view is returned at once. The course lists
 * are then requested from NetworkRequest, and the adapter is filled only when that request
 * succeeds. A tapped course replaces the fragment in the app_fragment container with a new
 * WebAppFragment. That fragment carries the course's content-package slug as an app-relative path,
 * or no arguments when the course has no content package.
 */
package com.ixlenia.nativebenchprep.modules.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.model.Course;
import com.ixlenia.nativebenchprep.modules.UserPortalCourseList;
import com.ixlenia.nativebenchprep.modules.courseList.CourseListAdapterCallback;
import com.ixlenia.nativebenchprep.modules.courseList.CourseListItemSpacingDecoration;
import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.ixlenia.nativebenchprep.modules.webApp.WebAppFragment;
import com.ixlenia.nativebenchprep.networking.NetworkRequest;
import com.ixlenia.nativebenchprep.networking.NetworkResponseCourseList;

import java.util.ArrayList;
import java.util.List;

public class NavigationCourseListFragment extends Fragment {

    private RecyclerView mRecyclerView;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_navigation_course_list, container, false);
        mRecyclerView = v.findViewById(R.id.course_list_course_titles_recyclerview);
        // Placeholder list so the RecyclerView can be attached before the network reply; it stays
        // empty if the request fails.
        List<Course> courseTitles = new ArrayList<>();
        NavigationCourseListRecyclerViewAdapter adapter =
                new NavigationCourseListRecyclerViewAdapter(getActivity(), courseTitles);
        adapter.setCourseListAdapterCallback(new CourseListAdapterCallback() {
            @Override public void courseSelected(Course c) {
                // A new WebAppFragment is built for every tap, so a second tap on the same course
                // loads it again from scratch.
                WebAppFragment newFragment = new WebAppFragment();
                Bundle slugBundle = new Bundle();
                // The course menu passes route paths under a different key,
                // Constants.WEBAPP_COURSE_NAVIGATION.
                // Without a content package there is no slug, and the web app opens its
                // mobile-auth page.
                if (c.getContentPackage() != null) {
                    // Example: a content package with slug abc gives the value app/abc.
                    slugBundle.putString(Constants.WEBAPP_CONTENT_PACKAGE_SLUG,
                            "app/" + c.getContentPackage().getSlug());
                }
                // Arguments are set even when the bundle is empty, so the web app fragment always
                // receives a non-null Bundle.
                newFragment.setArguments(slugBundle);
                //Use `getSupportFragmentManager()`
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.app_fragment, newFragment)
                        .commit();
            }

            @Override public void onDeleteCourse(Course course) {

            }
        });
        // The adapter is attached before data exists; setCourseList later replaces the list and
        // refreshes every row.
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new CourseListItemSpacingDecoration(20));
        // The adapter variable is captured by the callback, so the reply updates the same adapter
        // the RecyclerView already shows.
        NetworkRequest.shared()
                .getCourseLists(getActivity(), getActivity().getApplication(),
                        new NetworkResponseCourseList() {
                            @Override public void success(UserPortalCourseList courses) {
                                List<Course> courseList = courses.getCourseList();
                                adapter.setCourseList(courseList);
                                // Null when the user has no primary content package; the slug is
                                // passed on unchanged otherwise.
                                String primaryCourseSlug = courses.getPrimaryContentPackage() == null ? null : courses.getPrimaryContentPackage().getSlug();
                                adapter.setHeaderCourse(primaryCourseSlug);
                            }

                            // A failed request ignores the status code and leaves the empty list
                            // in place, with no message to the user.
                            @Override public void failed(int statusCode) {

                            }
                        });
        return v;
    }
}
