/*
 * Lets the course list report a tapped course or a delete request to its host.
 */
package com.ixlenia.nativebenchprep.modules.courseList;

import com.ixlenia.nativebenchprep.model.Course;

public interface CourseListAdapterCallback {
    void courseSelected(Course course);
    void onDeleteCourse(Course course);
}
