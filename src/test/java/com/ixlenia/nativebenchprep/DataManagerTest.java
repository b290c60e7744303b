package com.ixlenia.nativebenchprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlenia.nativebenchprep.model.Course;
import com.ixlenia.nativebenchprep.modules.UserPortalCourseList;
import com.ixlenia.nativebenchprep.networking.NetworkRequest;
import com.ixlenia.nativebenchprep.networking.NetworkResponseCourseList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Signs in against the test backend and loads the course list through NetworkRequest. It then
 * checks DataManager's stored courses: ordering by date, lookup by slug, updating a course's last
 * activity, and deleting all listings. All steps share one store, so each assertion depends on the
 * ones before it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reduces courses to their ids in list order, so orderings can be compared as plain lists.
     */
    private static List<Long> ids(List<Course> courses) {
        List<Long> ids = new ArrayList<>();
        for (Course course : courses) {
            ids.add(course.getId());
        }
        return ids;
    }

    @Test
    public void theCourseListResponseIsKeptSortedFoundUpdatedAndDeleted() throws Exception {
        TestBackend.signIn(context, "learner@example.com", "secret123");
        boolean[] loaded = {false};
        NetworkRequest.shared().getCourseLists(context, RuntimeEnvironment.getApplication(), new NetworkResponseCourseList() {
            @Override
            public void success(UserPortalCourseList courseList) {
                loaded[0] = true;
            }

            @Override
            public void failed(int code) {
            }
        });
        // The courses must be stored before DataManager is queried; waitFor idles the main looper
        // until success has run.
        TestBackend.waitFor(() -> loaded[0]);

        assertEquals(List.of(1001L, 1002L, 1003L), ids(DataManager.sortedByDate()));

        Course advanced = DataManager.getCourseBySlug("tide-tables-advanced");
        assertEquals(Long.valueOf(1002), advanced.getId());
        assertEquals("Tide Tables Advanced", advanced.getContentPackage().getTitle());

        // Setting the third course's last activity to now moves it to the front, from 1001, 1002,
        // 1003 to 1003, 1001, 1002.
        DataManager.updateLastActivityAt(DataManager.getCourseBySlug("knot-tying-practice"), new Date());
        assertEquals(List.of(1003L, 1001L, 1002L), ids(DataManager.sortedByDate()));

        DataManager.deleteAllCourseListings();
        assertTrue(DataManager.sortedByDate().isEmpty());
    }
}
