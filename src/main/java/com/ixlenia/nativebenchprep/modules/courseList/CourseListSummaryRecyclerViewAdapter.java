/*
 * Displays one fixed-height summary card per course, showing title, last activity date, expiration
 * date, progress and state. setCourseList supplies the list, replacing the old one and redrawing
 * everything. Each bind hands the course at that position to its SummaryViewHolder, which fills
 * the five text views.
 */
package com.ixlenia.nativebenchprep.modules.courseList;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.model.ContentPackage;
import com.ixlenia.nativebenchprep.model.Course;
import com.ixlenia.nativebenchprep.modules.utils.Constants;

import java.util.List;

public class CourseListSummaryRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Unset until setCourseList is called, and getItemCount and onBindViewHolder read it directly,
     * so it must be set before the adapter is attached.
     */
    private List<Course> mCourseList;
    private Activity mActivity;

    public void setCourseList(List<Course> courses) {
        mCourseList = courses;
        notifyDataSetChanged();
    }

    public CourseListSummaryRecyclerViewAdapter(Activity activity) {
        super();
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View detail = inflater.inflate(R.layout.layout_course_list_summary, parent, false);

        ViewGroup.LayoutParams params = detail.getLayoutParams();
        // Each card's height is forced to 650 pixels, overriding the height given in the layout.
        params.height = 650;

        detail.setLayoutParams(params);

        return new SummaryViewHolder(detail);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SummaryViewHolder svh = (SummaryViewHolder) holder;
        // The position indexes mCourseList directly, so the list must not change without a notify
        // call.
        svh.setCourse(mCourseList.get(position));
    }

    @Override
    public int getItemCount() {
        return mCourseList.size();
    }

    /**
     * Looks up its text views once when built and reuses them on every bind.
     */
    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mLastActiveDate;
        private TextView mProgress;
        private TextView mExpirationDate;
        private TextView mStatus;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.course_list_summary_title_textview);
            mLastActiveDate = itemView.findViewById(R.id.course_list_summary_last_active_date);
            mProgress = itemView.findViewById(R.id.course_list_summary_progress);
            mExpirationDate = itemView.findViewById(R.id.course_list_summary_expiration_date);
            mStatus = itemView.findViewById(R.id.course_list_summary_status);
        }

        public void setCourse(Course c) {
            c.getPerformanceBreakdown();
            ContentPackage cp = c.getContentPackage();

            // Without a content package the title is cleared, so a recycled row shows no other title.
            if (cp != null) {
                mTitle.setText(cp.getTitle());
            } else {
                mTitle.setText("");
            }

            // A missing date shows N/A; otherwise it is formatted with
            // Constants.CONSTANT_DATE_FORMAT_MM_dd_yyyy. Every view is set on each bind, so a
            // recycled row keeps no old values.
            String lastDate = "N/A";
            if (c.getLastActivityAt() != null) {
                lastDate = DateFormat.format(Constants.CONSTANT_DATE_FORMAT_MM_dd_yyyy, c.getLastActivityAt()).toString();
            }
            mLastActiveDate.setText(lastDate);

            String expirationDate = "N/A";
            if (c.getValidUntil() != null) {
                expirationDate = DateFormat.format(Constants.CONSTANT_DATE_FORMAT_MM_dd_yyyy, c.getValidUntil()).toString();
            }
            mExpirationDate.setText(expirationDate);

            // Progress is shown with a percent sign appended, e.g. a progress of 40 shows as 40%.
            mProgress.setText(c.getProgress() + "%");
            mStatus.setText(c.getState());
        }
    }
}
