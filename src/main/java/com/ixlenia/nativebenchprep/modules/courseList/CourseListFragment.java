/*
 * Shows the user's courses in a list. A tap opens the web app for that course, and a delete
 * request asks for confirmation before clearing the course's stored version and its downloaded
 * folder. The list is first filled from DataManager.sortedByDate. When the network is available,
 * locales and course lists are requested, and the list is refilled from DataManager when the
 * course lists arrive. slugContentIdOfHeader is shared by the network callback, goToWebApp and
 * onBackPressed, and remembers whose slug the adapter shows as header so a back press can rebuild
 * the list around it.
 */
package com.ixlenia.nativebenchprep.modules.courseList;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.nativebenchprep.DataManager;
import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.model.ContentPackage;
import com.ixlenia.nativebenchprep.model.Course;
import com.ixlenia.nativebenchprep.modules.UserPortalCourseList;
import com.ixlenia.nativebenchprep.modules.navigation.BackButtonInterface;
import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.ixlenia.nativebenchprep.modules.utils.Utils;
import com.ixlenia.nativebenchprep.modules.webApp.WebAppFragment;
import com.ixlenia.nativebenchprep.networking.LocalesCallback;
import com.ixlenia.nativebenchprep.networking.NetworkRequest;
import com.ixlenia.nativebenchprep.networking.NetworkResponseCourseList;

import java.util.Date;
import java.util.List;

public class CourseListFragment extends Fragment implements BackButtonInterface {

    /**
     * Created in onCreateView and null until then, which goToWebApp and onBackPressed both check.
     */
    CourseListRecyclerViewAdapter mCourseListRecyclerViewAdapter;
    /**
     * Slug of the content package the adapter shows as header. It is set from the primary package
     * on a successful fetch or from the last opened course, and stays null until one of these
     * happens.
     */
    private String slugContentIdOfHeader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_course_list, container, false);

        ImageButton menuButton = root.findViewById(R.id.menu_image_button);
        // The drawer is toggled by broadcast, so whichever receiver listens for
        // Constants.TOGGLE_NAV_DRAWER does the work.
        menuButton.setOnClickListener(view -> {
            Intent navigationDrawer = new Intent(Constants.TOGGLE_NAV_DRAWER);
            getActivity().sendBroadcast(navigationDrawer);
        });

        Toolbar toolbar = root.findViewById(R.id.menu_toolbar);
        toolbar.setBackgroundColor(getActivity().getColor(R.color.colorPrimary));

        RecyclerView rv = root.findViewById(R.id.courseListRecyclerView);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A gap of 25 pixels above the first row and below every row.
        rv.addItemDecoration(new CourseListItemSpacingDecoration(25));

        // Shows the stored list at once, before any network answer arrives.
        List<Course> courseList = DataManager.sortedByDate();

        mCourseListRecyclerViewAdapter = new CourseListRecyclerViewAdapter(getActivity(), LayoutInflater.from(getActivity()),  courseList);
        mCourseListRecyclerViewAdapter.setCourseListAdapterCallback(new CourseListAdapterCallback() {
            @Override
            public void courseSelected(Course course) {
                goToWebApp(course);
            }

            @Override
            public void onDeleteCourse(Course course) {
                AlertDialog dialog = new AlertDialog
                        .Builder(getActivity())
                        .setMessage(getString(R.string.course_list_async_data_msg))
                        .setPositiveButton(getString(R.string.course_list_remove), (d, i) -> {
                                // An empty version string is stored under the package id, then the
                                // folder named by the slug is deleted, and the adapter redraws so
                                // the rows reflect the removal.
                                Utils.setCourseVersion("" + course.getContentPackage().getId(), "", getContext());
                                Utils.deleteDir(getContext(), course.getContentPackage().getSlug());
                                mCourseListRecyclerViewAdapter.notifyDataSetChanged();
                        })
                        .setNegativeButton(getString(R.string.course_list_cancel), (d, i) -> {})
                        .create();
                dialog.show();
            }
        });

        rv.setAdapter(mCourseListRecyclerViewAdapter);

        // Offline, the list stays as loaded from storage and no header is set.
        if (Utils.isNetworkAvailable(getActivity())) {
            // Locales arrive on their own; complete only hands them to the adapter and does not
            // refill the list.
            NetworkRequest.shared().getLocaleWithJWT(getActivity(), new LocalesCallback() {
                @Override
                public void complete() {
                    mCourseListRecyclerViewAdapter.setLocales(Utils.getLocales(getActivity()));
                }
            });

            NetworkRequest.shared().getCourseLists(getActivity(), getActivity().getApplication(),  new NetworkResponseCourseList() {
                @Override
                public void success(UserPortalCourseList userPortalCourseList) {
                    // A list that has left its activity has nothing to show the answer in.
                    if (!isAdded()) {
                        return;
                    }
                    // The list is read again from DataManager rather than from
                    // userPortalCourseList, which here supplies only the primary content package.
                    List<Course> courseList = DataManager.sortedByDate();

                    // An empty list after the fetch means no enrollments, so another fragment is
                    // laid over this one instead.
                    if (courseList.size() > 0) {
                        mCourseListRecyclerViewAdapter.setCourseList(courseList);

                        ContentPackage cp = userPortalCourseList.getPrimaryContentPackage();

                        if (cp != null) {
                            mCourseListRecyclerViewAdapter.setHeaderCourse(cp.getSlug());
                            slugContentIdOfHeader = cp.getSlug();
                        }
                    } else {
                        displayNoEnrollmentsFragment();
                    }
                }

                @Override
                public void failed(int code) {

                }
            });
        }

        return root;
    }

    private void goToWebApp(Course c) {
        if (mCourseListRecyclerViewAdapter != null) {
            // The selected course's last activity is set to now before the web app opens.
            mCourseListRecyclerViewAdapter.updateLastActivityOfSelectedCourse(c, new Date());
        }

        WebAppFragment fragment = new WebAppFragment(c);
        Bundle fragBundle = new Bundle();
        // Without a content package there is no slug, and the web app opens its mobile-auth page.
        if (c.getContentPackage() != null) {
            slugContentIdOfHeader = c.getContentPackage().getSlug();
            // The slug is passed with an app/ prefix (slug algebra gives app/algebra) and is also
            // remembered, so a back press makes this course the header.
            fragBundle.putString(Constants.WEBAPP_CONTENT_PACKAGE_SLUG, "app/" + c.getContentPackage().getSlug());
        }
        fragment.setArguments(fragBundle);

        // Using add rather than replace keeps this list under the web app, and the back stack
        // entry lets back remove the web app again.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.app_fragment, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    private void displayNoEnrollmentsFragment() {
        NoEnrollmentsFragment fragment = new NoEnrollmentsFragment();
        // Stacked on top with a back stack entry, the same way as the web app.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.app_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Acts only while this list is visible and a header slug is known; otherwise a back press
        // here does nothing. The list is re-read, expanded rows are collapsed and the header is
        // set again, then one full redraw follows.
        if (mCourseListRecyclerViewAdapter != null && isVisible() && slugContentIdOfHeader != null) {
            List<Course> courseList = DataManager.sortedByDate();
            mCourseListRecyclerViewAdapter.setCourseList(courseList);
            mCourseListRecyclerViewAdapter.collapseAll();
            mCourseListRecyclerViewAdapter.setHeaderCourse(slugContentIdOfHeader);
            mCourseListRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
