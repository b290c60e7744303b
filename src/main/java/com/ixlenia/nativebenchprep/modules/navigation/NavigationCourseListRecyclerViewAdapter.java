/*
 * Adapter for the navigation course list: it binds each course's content-package title to one row
 * and forwards row taps to the callback. The list is held by reference and replaced as a whole
 * through setCourseList, which redraws every row. A null list given to the constructor becomes an
 * empty list, so getItemCount returns zero before data arrives.
 */
package com.ixlenia.nativebenchprep.modules.navigation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.model.Course;
import com.ixlenia.nativebenchprep.modules.courseList.CourseListAdapterCallback;

import java.util.ArrayList;
import java.util.List;

public class NavigationCourseListRecyclerViewAdapter
        extends RecyclerView.Adapter {

    private Activity mActivity;
    private List<Course> mCourseList;
    private CourseListAdapterCallback mCallback;

    public NavigationCourseListRecyclerViewAdapter(Activity activity, List<Course> courseTitles) {
        mCourseList = courseTitles;
        //Fall back to an empty list if no course titles are given
        if (mCourseList == null) {
            mCourseList = new ArrayList<>();
        }
    }

    public void setHeaderCourse(String header) {

    }

    public void setCourseListAdapterCallback(CourseListAdapterCallback callback) {
        // Must be set before any row is tapped, because the click listener calls it without a null
        // check.
        mCallback = callback;
    }

    /**
     * The list must not be null; unlike the constructor, this setter has no fallback, and
     * getItemCount calls size on it.
     */
    public void setCourseList(List<Course> list) {
        mCourseList = list;
        // Rebinds every visible row, because no finer change information is available when the
        // whole list is swapped.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_list_course_title_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setCourse(mCourseList.get(position));
    }

    @Override
    public int getItemCount() {
        return mCourseList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.course_title);
        }

        /**
         * Holders are recycled, so both the title and the click listener are reset on every bind
         * to drop the previous course.
         */
        public void setCourse(Course course) {
            // A course without a content package has no title.
            if (course.getContentPackage() != null) {
                mTitle.setText(course.getContentPackage().getTitle());
            } else {
                // An empty string clears a title left over from the row's previous course.
                mTitle.setText("");
            }
            // The lambda captures this bind's course, so a tap reports the course currently shown
            // in the row.
            itemView.setOnClickListener(v -> mCallback.courseSelected(course));
        }
    }
}
