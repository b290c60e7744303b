/*
 * Feeds a RecyclerView that shows, from top to bottom, an optional header card for the most
 * recently opened course, one summary row covering every course, and one expandable card per
 * course. getItemCount and getItemViewType work out the row layout from mCourseList and
 * mHeaderCourse. onCreateViewHolder inflates one of three holders, and onBindViewHolder maps each
 * course row back to a list index by subtracting the rows above the course cards. The holders
 * share the adapter's state: mDisplaySummary, which the summary row flips; the locale JSON in
 * mJsonObject, used for button and breakdown labels; and the callback that receives course
 * selection and deletion.
 */
package com.ixlenia.nativebenchprep.modules.courseList;

import android.app.Activity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlenia.nativebenchprep.DataManager;
import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.model.ContentPackage;
import com.ixlenia.nativebenchprep.model.Course;
import com.ixlenia.nativebenchprep.model.PerformanceBreakdown;
import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.ixlenia.nativebenchprep.modules.utils.Utils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the course list: an optional header with the most recent course,
 * a summary cell and one cell per course.
 */
public class CourseListRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for the course cards and the summary row. setCourseList never replaces it with
     * an empty list, so it only becomes empty if the constructor was given an empty one.
     */
    private List<Course> mCourseList;
    /**
     * Course for the header row. When it is null, getItemCount drops the header row and
     * getItemViewType moves the summary to position 0.
     */
    private Course mHeaderCourse;
    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    /**
     * Whether the summary row is expanded. The summary holder's toggleDetails flips it and
     * collapseAll clears it, but it is only read when a summary holder is created, where it
     * decides that row's height.
     */
    private boolean mDisplaySummary = false;
    /**
     * Receives course selection and deletion from the header and course cards. The click listeners
     * call it without a null check, so it has to be set before any of those buttons is tapped.
     */
    private CourseListAdapterCallback mCourseListAdapterCallback;

    // Locales
    private JSONObject mJsonObject;

    /**
     * Reads the recent course slug and the locale JSON once, at construction. A missing slug
     * leaves mHeaderCourse null, so the list starts without a header row. Later changes go through
     * setHeaderCourse and setLocales.
     */
    public CourseListRecyclerViewAdapter(Activity activity, LayoutInflater layoutInflater, List<Course> courseList) {
        mCourseList = courseList;
        mLayoutInflater = layoutInflater;
        mActivity = activity;

        // Fetch course in header
        String headerSlug = Utils.getRecentCourseSlug(activity);
        if (headerSlug != null) {
            mHeaderCourse = DataManager.getCourseBySlug(headerSlug);
        }


        // Fetch locales
        mJsonObject = Utils.getLocales(activity);

    }

    /* Collapes the summary card */

    public void collapseAll() {
        // Only clears the flag and notifies nothing, so rows already shown keep their layout. The
        // height rule in onCreateViewHolder sees the cleared flag the next time a summary holder
        // is inflated.
        mDisplaySummary = false;
    }

    /**
     * Sets a new header view.
     *
     * @param slug The slug of the new header course.
     */
    public void setHeaderCourse(String slug) {
        // Refreshes every row rather than one, because gaining or losing a header changes the row
        // count and shifts every later position by one.
        mHeaderCourse = DataManager.getCourseBySlug(slug);
        notifyDataSetChanged();
    }

    public void setCourseList(List<Course> courses) {
        // An empty list is ignored, and the previous courses stay displayed.
        if (courses.size() > 0) {
            mCourseList = courses;
            notifyDataSetChanged();
        }
    }

    /**
     * Should not be null.
     * @param callback Reference to the callback from the parent controller on which UI action callbacks should be called.
     */
    public void setCourseListAdapterCallback(CourseListAdapterCallback callback) {
        mCourseListAdapterCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // View types come from getItemViewType: 0 is the header, 1 is the summary, and any other
        // value is a course card.
        if (viewType == 0) {
            // Header Cell
            view = mLayoutInflater.inflate(R.layout.course_list_recyclerview_header, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The header row gets a fixed height of 700 pixels, which overrides the height in its
            // layout.
            params.height = 700;
            view.setLayoutParams(params);

            return new CourseListHeaderViewHolder(view);
        } else if (viewType == 1) {
            // Summary Cell
            view = mLayoutInflater.inflate(R.layout.course_list_summary_item, parent, false);

            // The expanded height is applied only while the holder is being inflated, and it grows
            // by 900 pixels per course: 3 courses give 2700. A collapsed summary keeps the height
            // from its layout.
            if (mDisplaySummary) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = mCourseList.size() * 900;
                view.setLayoutParams(params);
            }

            return new CourseListSummaryViewHolder(view);
        } else {
            // Regular course cell
            view = mLayoutInflater.inflate(R.layout.course_list_item, parent, false);
            return new CourseListItemViewHolder(view);
        }
    }

    /**
     * Branches on the holder's class rather than the view type; anything that is neither a course
     * card nor a summary is handled as the header.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CourseListItemViewHolder){

            CourseListItemViewHolder card = (CourseListItemViewHolder) holder;
            // The rows above the course cards number getItemCount minus the list size. With 3
            // courses and a header that is 5 - 3 = 2, so position 2 maps to index 0 and position 4
            // to index 2. Without a header the offset is 1.
            int index = position - (getItemCount() - mCourseList.size());
            Course course = mCourseList.get(index);
            // Null or invalid entries are not bound, so a recycled holder keeps whatever it showed
            // before.
            if (course!= null && course.isValid()) {
                card.setCourseList(mCourseList.get(index));
            }
        } else if(holder instanceof CourseListSummaryViewHolder){
            CourseListSummaryViewHolder card = (CourseListSummaryViewHolder) holder;
            // The summary is given the whole list rather than a single course.
            card.setCourseList(mCourseList);

        } else {
            CourseListHeaderViewHolder card = (CourseListHeaderViewHolder) holder;
            // A header row only exists while mHeaderCourse is non-null, so it can be dereferenced
            // here. An invalid header course leaves the card's previous content in place.
            if (mHeaderCourse.isValid()) {
                card.setCourse(mHeaderCourse);
            }
        }
    }

    @Override
    public int getItemCount() {
        int courseListSize;
        // A non-empty list adds two rows, one for the header and one for the summary. The header
        // row is removed again below when there is no header course. With 3 courses that gives 5
        // rows with a header and 4 without; an empty list has no rows.
        if (mCourseList.size() > 0) {
            courseListSize = mCourseList.size() + 2;
        } else {
            courseListSize = mCourseList.size();
        }
        //Todo: make sure it's valid
        if (mHeaderCourse == null && courseListSize > 0) {
            courseListSize -= 1;
        }
        return courseListSize;
    }

    @Override
    public int getItemViewType(int position) {
        //Todo: make sure it's valid
        if ((position == 0 && mHeaderCourse != null)) {
            return 0;
        } else if ((position == 1 && mHeaderCourse != null) ||
                (position == 0 && mHeaderCourse == null && getItemCount() == mCourseList.size() + 1)) {

            return 1;
        } else {
            // Every remaining position is a course card.
            return 2;
        }
    }

    /**
     * Rebinds every row, so button and breakdown labels are read again from the new object.
     */
    public void setLocales(JSONObject object) {
        mJsonObject = object;
        notifyDataSetChanged();
    }

    /**
     * Header card for mHeaderCourse. It shows the course title and a go-to-course button that
     * passes the course to the callback.
     */
    public class CourseListHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleTextView;
        private Button mGoToCourseButton;
        private CardView mCardView;

        public CourseListHeaderViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.course_list_header_title_textview);

            //sets the button
            mGoToCourseButton = itemView.findViewById(R.id.goToCourseButton);
            mCardView = itemView.findViewById(R.id.course_list_button_cardview);
            mCardView.setCardBackgroundColor(mActivity.getColor(R.color.colorPrimary));
        }

        /**
         * A null or invalid course hides the button and its card. A valid course without a content
         * package returns before the title, label or click listener change, so all three keep
         * their earlier values.
         */
        public void setCourse(Course course) {
            if (course == null || !course.isValid()) {
                mGoToCourseButton.setVisibility(View.GONE);
                mCardView.setVisibility(View.GONE);
            } else {
                ContentPackage contentPackage = course.getContentPackage();
                if (contentPackage == null) {
                    return;
                } else {
                    Log.d("BP-Course-Title", contentPackage.getTitle());
                    mTitleTextView.setText(contentPackage.getTitle());

                    // The button label is rebuilt only when the locale JSON has the course key;
                    // otherwise the layout's own text stays. A JSONException from getString is
                    // printed, and the label is left unchanged.
                    if (mJsonObject != null) {
                        try {
                            if (mJsonObject.has(Constants.CONSTANT_COURSE)) {
                                String goToCourse = mActivity.getString(R.string.go_to_course_button, mJsonObject.getString(Constants.CONSTANT_COURSE));
                                mGoToCourseButton.setText(goToCourse);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    mGoToCourseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the course card's button, this listener does not pass the
                            // slug to Utils.setRecentCourseSlug.
                            mCourseListAdapterCallback.courseSelected(course);
                        }
                    });
                }
            }
        }
    }

    /**
     * Row that shows the course count and a nested list of every course. A tap on the row or on
     * its button flips mDisplaySummary.
     */
    public class CourseListSummaryViewHolder extends RecyclerView.ViewHolder {
        private TextView mSummaryCount;
        private ImageButton mCourseListShowHiddenContentButton;
        private RecyclerView mRecyclerView;
        private ImageView mCourseListDisplayAccessory;

        /**
         * Colours and listeners are set once per holder, because they don't depend on the list
         * being bound.
         */
        public CourseListSummaryViewHolder(View itemView) {
            super(itemView);
            mSummaryCount = itemView.findViewById(R.id.courseNumberOfCourses);
            mRecyclerView = itemView.findViewById(R.id.courseListSummaryRecyclerView);
            mCourseListShowHiddenContentButton = itemView.findViewById(R.id.courseListShowHiddenContentButton);
            mCourseListDisplayAccessory = itemView.findViewById(R.id.courseListDisplayAccessory);

            ConstraintLayout headerConstraintLayout = itemView.findViewById(R.id.courseListHeader);
            headerConstraintLayout.setBackgroundColor(mActivity.getColor(R.color.colorPrimary));

            // The whole row and the button both call toggleDetails, so either tap flips the same
            // shared flag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleDetails();
                }
            });

            mCourseListShowHiddenContentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleDetails();
                }
            });
        }

        private void toggleDetails() {
            // Visibility is chosen from the value before the flip: collapsed (false) shows the
            // accessory and expanded (true) hides it.
            mCourseListDisplayAccessory.setVisibility(mDisplaySummary ? View.GONE : View.VISIBLE);

            mDisplaySummary = !mDisplaySummary;
            // Uses the same position rule as getItemViewType: the summary is row 1 under a header
            // and row 0 without one.
            int position = mHeaderCourse != null ? 1 : 0;

            // This rebinds the summary row. The row height from onCreateViewHolder follows the
            // flag only when a summary holder is inflated while the flag is set.
            notifyItemChanged(position);

        }

        public void setCourseList(List<Course> courseList) {
            String course = " ";
            // The count and a localized singular or plural word are joined by a space. A count of
            // 1 gives "1 " plus R.string.course, while 0 or 3 use R.string.courses.
            course += (courseList.size() == 1) ? mActivity.getString(R.string.course) : mActivity.getString(R.string.courses);
            mSummaryCount.setText(courseList.size() + course);

            // Each bind builds a fresh layout manager and inner adapter for the nested list, so
            // the nested rows always show the list passed in this bind.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            CourseListSummaryRecyclerViewAdapter courseListSummaryAdapter = new CourseListSummaryRecyclerViewAdapter(mActivity);

            mRecyclerView.setAdapter(courseListSummaryAdapter);

            courseListSummaryAdapter.setCourseList(courseList);
        }
    }

    /**
     * Expandable card for one course. It has a header with the title and state, a line of progress
     * and dates, and a hidden section with four progress breakdowns and the delete controls for a
     * stored course version.
     */
    public class CourseListItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mCourseTitle, mCourseStatus;
        private TextView mCourseListProgressPercentage, mCourseListLastActiveDate, mCourseListExpirationDate;
        private ConstraintLayout mCourseListHiddenContent;
        private ImageView infoIcon;

        private TextView mFirstCourseListBreakDownTitle, mSecondCourseListBreakDownTitle, mThirdCourseListBreakDownTitle, mFourthCourseListBreakDownTitle;
        private ProgressBar mFirstCourseListBreakDownProgressBar, mSecondCourseListBreakDownProgressBar, mThirdCourseListBreakDownProgressBar, mFourthCourseListBreakDownProgressBar;
        private TextView mFirstCourseListBreakDownDetails, mSecondCourseListBreakDownDetails, mThirdCourseListBreakDownDetails, mFourthCourseListBreakDownDetails;

        private RelativeLayout deleteRelativeLayout;
        private TextView removeButton;

        private   TextView courseVersion;

        private ImageView mCourseListDownloadImageView;
        private ImageButton mCourseListShowHiddenContentButton;
        private ImageView mCourseListDisplayAccessory;

        //sets the button
        private Button mGoToCourseButton;
        private CardView mCardView;

        /**
         * Expansion state belongs to this holder. setCourseList resets neither this flag nor the
         * hidden section, so a recycled holder keeps its expanded or collapsed look when it is
         * bound to another course.
         */
        private Boolean isExpanded = false;

        /**
         * Views are looked up once per holder and reused across binds; only data and listeners
         * change in setCourseList.
         */
        public CourseListItemViewHolder(View itemView) {
            super(itemView);
            courseVersion = itemView.findViewById(R.id.course_version);

            //includes info icon for version
            infoIcon = itemView.findViewById(R.id.info_icon);
            // The version info icon starts hidden, and the remove button hides it again.
            infoIcon.setVisibility(View.GONE);

            removeButton = itemView.findViewById(R.id.remove_button);

            //sets the remove button for delete course download
            deleteRelativeLayout = itemView.findViewById(R.id.delete);

            //sets the button
            mGoToCourseButton = itemView.findViewById(R.id.goToCourseButton);
            mCardView = itemView.findViewById(R.id.course_list_button_cardview);
            mCardView.setCardBackgroundColor(mActivity.getColor(R.color.colorPrimary));

            ConstraintLayout headerConstraintLayout = itemView.findViewById(R.id.courseListHeader);
            headerConstraintLayout.setBackgroundColor(mActivity.getColor(R.color.colorPrimary));

            LinearLayout headerLinearLayout = headerConstraintLayout.findViewById(R.id.headerTextLayout);
            mCourseTitle = headerLinearLayout.findViewById(R.id.courseTitle);
            mCourseStatus = headerLinearLayout.findViewById(R.id.courseStatus);

            LinearLayout courseListSummaryLayout = itemView.findViewById(R.id.courseListSummaryLayout);
            mCourseListProgressPercentage = courseListSummaryLayout.findViewById(R.id.courseListProgressPercentage);
            mCourseListLastActiveDate = courseListSummaryLayout.findViewById(R.id.courseListLastActiveDate);
            mCourseListExpirationDate = courseListSummaryLayout.findViewById(R.id.courseListExpirationDate);

            ConstraintLayout courseListDownloadSection = itemView.findViewById(R.id.courseListDownloadSection);
            mCourseListDownloadImageView = courseListDownloadSection.findViewById(R.id.courseListDownloadImageView);

            mCourseListHiddenContent = itemView.findViewById(R.id.courseListHiddenContent);
            LinearLayout courseListHiddenContentLinearLayout = mCourseListHiddenContent.findViewById(R.id.courseListHiddenContentLinearLayout);

            // The four breakdown rows reuse one layout, so each child is looked up inside its own
            // position container. Searching itemView for those ids would not tell the four rows
            // apart.
            View courseListBreakDownFirstPosition = courseListHiddenContentLinearLayout.findViewById(R.id.courseListBreakDownFirstPostion);
            mFirstCourseListBreakDownTitle = courseListBreakDownFirstPosition.findViewById(R.id.courseListBreakDownTitle);
            mFirstCourseListBreakDownProgressBar = courseListBreakDownFirstPosition.findViewById(R.id.courseListBreakDownProgressBar);
            mFirstCourseListBreakDownDetails = courseListBreakDownFirstPosition.findViewById(R.id.courseListBreakDownDetails);

            View courseListBreakDownSecondPosition = courseListHiddenContentLinearLayout.findViewById(R.id.courseListBreakDownSecondPostion);
            mSecondCourseListBreakDownTitle = courseListBreakDownSecondPosition.findViewById(R.id.courseListBreakDownTitle);
            mSecondCourseListBreakDownProgressBar = courseListBreakDownSecondPosition.findViewById(R.id.courseListBreakDownProgressBar);
            mSecondCourseListBreakDownDetails = courseListBreakDownSecondPosition.findViewById(R.id.courseListBreakDownDetails);

            View courseListBreakDownThirdPosition = courseListHiddenContentLinearLayout.findViewById(R.id.courseListBreakDownThirdPostion);
            mThirdCourseListBreakDownTitle = courseListBreakDownThirdPosition.findViewById(R.id.courseListBreakDownTitle);
            mThirdCourseListBreakDownProgressBar = courseListBreakDownThirdPosition.findViewById(R.id.courseListBreakDownProgressBar);
            mThirdCourseListBreakDownDetails = courseListBreakDownThirdPosition.findViewById(R.id.courseListBreakDownDetails);

            View courseListBreakDownFourthPosition = courseListHiddenContentLinearLayout.findViewById(R.id.courseListBreakDownFourthPostion);
            mFourthCourseListBreakDownTitle = courseListBreakDownFourthPosition.findViewById(R.id.courseListBreakDownTitle);
            mFourthCourseListBreakDownProgressBar = courseListBreakDownFourthPosition.findViewById(R.id.courseListBreakDownProgressBar);
            mFourthCourseListBreakDownDetails = courseListBreakDownFourthPosition.findViewById(R.id.courseListBreakDownDetails);

            mCourseListShowHiddenContentButton = itemView.findViewById(R.id.courseListShowHiddenContentButton);
            mCourseListDisplayAccessory = itemView.findViewById(R.id.courseListDisplayAccessory);

            // The hidden section starts collapsed, which matches isExpanded being false.
            mCourseListHiddenContent.setVisibility(View.GONE);
        }

        /**
         * Flips the hidden section and the accessory in opposite directions. It then recomputes
         * the delete controls, the button label and the button visibility for the given course, on
         * every expand and every collapse.
         */
        private void toggleDetails(Course course) {
            mCourseListHiddenContent.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
            mCourseListDisplayAccessory.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            isExpanded = !isExpanded;

            // The delete section is shown only when isCourseAvaiable finds a non-empty version id
            // stored for this course.
            checkCourseisAvaiable(isCourseAvaiable(course));

            if(mJsonObject!= null){
                try {
                    if (mJsonObject.has(Constants.CONSTANT_COURSE)){
                        String getCourseButton = mActivity.getString(R.string.go_to_course_button, mJsonObject.getString(Constants.CONSTANT_COURSE));
                        mGoToCourseButton.setText(getCourseButton);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            courseButtonVisibility(course);
        }

        private void checkCourseisAvaiable(boolean b){
            if (b){
                deleteRelativeLayout.setVisibility(View.VISIBLE);
            }else{
                deleteRelativeLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Binds one course. It replaces both click listeners so they capture this course, then
         * fills the title, status, button label, progress, dates and, when a breakdown exists, the
         * four breakdown rows. A null course leaves the holder untouched.
         */
        public void setCourseList(final Course course) {
            if(course!= null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleDetails(course);
                    }
                });

                mCourseListShowHiddenContentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleDetails(course);
                    }
                });

                PerformanceBreakdown courseListHiddenContentPerformanceBreakdown = course.getPerformanceBreakdown();
                ContentPackage contentPackage = course.getContentPackage();

                if (contentPackage != null) {
                    mCourseTitle.setText(contentPackage.getTitle());
                }

                // Only "active" and "inactive" change the status text, with "Active" and "Expire"
                // passed as fallbacks to the locale lookup; any other state leaves the previous
                // text. This comparison is case-sensitive, unlike the one in
                // visibilityControlForCourse.
                try {
                    if (course.getState().equals("active")) {
                        mCourseStatus.setText(Utils.mappingWithLocale(mActivity.getBaseContext(), Constants.CONSTANT_ACTIVE, "Active"));
                    } else if (course.getState().equals("inactive")) {
                        mCourseStatus.setText(Utils.mappingWithLocale(mActivity.getBaseContext(), Constants.CONSTANT_INACTIVE, "Expire"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mJsonObject != null) {
                    try {
                        if (mJsonObject.has(Constants.CONSTANT_COURSE)) {
                            String goToCourse = mActivity.getString(R.string.go_to_course_button, mJsonObject.getString(Constants.CONSTANT_COURSE));
                            mGoToCourseButton.setText(goToCourse);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                courseButtonVisibility(course);

                // The pattern "#" rounds to a whole number using DecimalFormat's default half-even
                // rounding: 72.6 gives "73%" and 72.5 gives "72%". The label follows on a new
                // line.
                DecimalFormat decimalFormat = new DecimalFormat("#");
                String progressPercentage = decimalFormat.format(course.getProgress()) + "%\n";
                progressPercentage += mActivity.getResources().getString(R.string.course_list_progress);

                mCourseListProgressPercentage.setText(progressPercentage);

                //Last active date
                // "N/A" stays when there is no last activity date. A date is shown as
                // month-day-year.
                String lastActive = "N/A\n";
                lastActive += mActivity.getResources().getString(R.string.course_list_last_active);

                if (course.getLastActivityAt() != null) {
                    // The date and its label are split by a newline, in the same shape as the N/A
                    // text they replace.
                    lastActive = DateFormat.format(Constants.CONSTANT_DATE_FORMAT_MM_dd_yyyy, course.getLastActivityAt()).toString() + "\n";
                    lastActive += mActivity.getResources().getString(R.string.course_list_last_active);

                    Log.d("DLB", DateFormat.format(Constants.CONSTANT_DATE_FORMAT_MM_dd_yyyy, course.getLastActivityAt()).toString() + "\n" + mActivity.getResources().getString(R.string.course_list_last_active));
                }

                mCourseListLastActiveDate.setText(lastActive);

                // Uses the same N/A fallback as the last active date, built here from
                // getValidUntil.
                String expiration = "N/A\n";
                expiration += mActivity.getResources().getString(R.string.course_list_expiration);

                if (course.getValidUntil() != null) {
                    expiration = DateFormat.format(Constants.CONSTANT_DATE_FORMAT_MM_dd_yyyy, course.getValidUntil()).toString() + "\n";
                    expiration += mActivity.getResources().getString(R.string.course_list_expiration);
                }

                mCourseListExpirationDate.setText(expiration);

                //Breakdown
                if (courseListHiddenContentPerformanceBreakdown != null) {

                    //First Breakdown
                    try{
                        // Without a performance breakdown none of the four rows is touched, so
                        // they keep their earlier values. Each row has its own try, so a missing
                        // locale key skips only that row: getString throws before the title is
                        // set, which leaves the whole row unchanged.
                        String firstBreakDownTitleValue;
                        if (mJsonObject != null){
                             firstBreakDownTitleValue = mJsonObject.getString(Constants.CONSTANT_LESSONS);
                        } else
                        {
                             firstBreakDownTitleValue =  mActivity.getString(R.string.course_list_lessons);
                        }
                        mFirstCourseListBreakDownTitle.setText(firstBreakDownTitleValue);

                        // Progress is counted in completed items, the bar's max is the available count
                        int firstBreakDownProgress = 0;
                        // The bar only advances when lessons exist. With 0 available and 2
                        // completed, max and progress are both 0, while the details text still
                        // reads 2 and 0.
                        if (courseListHiddenContentPerformanceBreakdown.getLessonsAvailable() > 0) {
                            firstBreakDownProgress = courseListHiddenContentPerformanceBreakdown.getLessonsCompleted();
                        }

                        // The format string receives completed, available and the lowercased
                        // title, in that order.
                        String firstBreakDownScoreDetails = String.format(mActivity.getResources().getString(R.string.course_list_completed_lessons),
                                Integer.toString(courseListHiddenContentPerformanceBreakdown.getLessonsCompleted()),
                                Integer.toString(courseListHiddenContentPerformanceBreakdown.getLessonsAvailable()),
                                firstBreakDownTitleValue.toLowerCase());
                        mFirstCourseListBreakDownDetails.setText(firstBreakDownScoreDetails);

                        mFirstCourseListBreakDownProgressBar.setMax(courseListHiddenContentPerformanceBreakdown.getLessonsAvailable());
                        mFirstCourseListBreakDownProgressBar.setProgress(firstBreakDownProgress);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }


                    //Second Breakdown
                    try {
                        String secondBreakDownTitleValue;
                        if (mJsonObject!= null ){
                            secondBreakDownTitleValue = mJsonObject.getString(Constants.CONSTANT_FLASHCARDS);
                        } else {
                             secondBreakDownTitleValue = mActivity.getString(R.string.course_list_flashcards);
                        }
                        mSecondCourseListBreakDownTitle.setText(secondBreakDownTitleValue);

                        // Same rule as for lessons: progress stays 0 unless flashcards are
                        // available.
                        int secondBreakDownProgress = 0;
                        if (courseListHiddenContentPerformanceBreakdown.getFlashCardsAvailable() > 0){
                            secondBreakDownProgress = courseListHiddenContentPerformanceBreakdown.getFlashCardsCompleted();
                        }

                        String secondBreakDownScoreDetails = String.format(mActivity.getResources().getString(R.string.course_list_completed_flashcards),
                                Integer.toString(courseListHiddenContentPerformanceBreakdown.getFlashCardsCompleted()),
                                Integer.toString(courseListHiddenContentPerformanceBreakdown.getFlashCardsAvailable()),
                                secondBreakDownTitleValue.toLowerCase());
                        mSecondCourseListBreakDownDetails.setText(secondBreakDownScoreDetails);

                        mSecondCourseListBreakDownProgressBar.setMax(courseListHiddenContentPerformanceBreakdown.getFlashCardsAvailable());
                        mSecondCourseListBreakDownProgressBar.setProgress(secondBreakDownProgress);
                    } catch (JSONException e){
                        e.printStackTrace();
                    }


                    //Third Breakdown
                    try{
                        String thirdBreakDownTitleValue;
                        if (mJsonObject!=null){
                            thirdBreakDownTitleValue = mJsonObject.getString(Constants.CONSTANT_PRACTICE);
                        } else {
                            thirdBreakDownTitleValue =  mActivity.getString(R.string.course_list_practice);
                        }

                        mThirdCourseListBreakDownTitle.setText(thirdBreakDownTitleValue);

                        // Same rule again, for practice questions.
                        int thirdBreakDownProgress = 0;
                        if (courseListHiddenContentPerformanceBreakdown.getPracticeQuestionsAvailable() > 0){
                            thirdBreakDownProgress = courseListHiddenContentPerformanceBreakdown.getPracticeQuestionsCompleted();
                        }

                        String thirdBreakDownScoreDetails = String.format(mActivity.getResources().getString(R.string.course_list_completed_practice),
                                Integer.toString(courseListHiddenContentPerformanceBreakdown.getPracticeQuestionsCompleted()),
                                Integer.toString(courseListHiddenContentPerformanceBreakdown.getPracticeQuestionsAvailable()),
                                thirdBreakDownTitleValue.toLowerCase());
                        mThirdCourseListBreakDownDetails.setText(thirdBreakDownScoreDetails);

                        mThirdCourseListBreakDownProgressBar.setMax(courseListHiddenContentPerformanceBreakdown.getPracticeQuestionsAvailable());
                        mThirdCourseListBreakDownProgressBar.setProgress(thirdBreakDownProgress);
                    } catch (JSONException e){
                        e.printStackTrace();
                    }

                    //Fourth Breakdown
                    try{
                        String fourthBreakDownTitleValue;
                        String fourthBreakDownTitleValuePlural;
                        // Tests use a separate localized phrase, lowercased, for the details text.
                        // Without locales the phrase is the test string lowercased with "
                        // completed" appended.
                        if (mJsonObject!=null){
                            fourthBreakDownTitleValue = mJsonObject.getString(Constants.CONSTANT_TESTS);
                            fourthBreakDownTitleValuePlural = mJsonObject.getString(Constants.CONSTANT_TESTS_COMPLETED).toLowerCase();
                        } else {
                            // TODO: Check that plural string exists, not just lowercase
                            fourthBreakDownTitleValue =  mActivity.getString(R.string.course_list_test);
                            fourthBreakDownTitleValuePlural = fourthBreakDownTitleValue.toLowerCase() + " completed";
                        }

                        mFourthCourseListBreakDownTitle.setText(fourthBreakDownTitleValue);

                        int fourthBreakDownProgress = 0;

                        if (courseListHiddenContentPerformanceBreakdown.getExamsAvailable() > 0) {
                            fourthBreakDownProgress = courseListHiddenContentPerformanceBreakdown.getExamsCompleted();
                        }

                        // Unlike the other three rows, the third argument here is that separate
                        // phrase rather than the lowercased title.
                        String fourthBreakDownScoreDetails = String.format(mActivity.getResources().getString(R.string.course_list_completed_test),
                                Integer.toString(courseListHiddenContentPerformanceBreakdown.getExamsCompleted()),
                                Integer.toString(courseListHiddenContentPerformanceBreakdown.getExamsAvailable()),
                                fourthBreakDownTitleValuePlural);
                        mFourthCourseListBreakDownDetails.setText(fourthBreakDownScoreDetails);

                        mFourthCourseListBreakDownProgressBar.setMax(courseListHiddenContentPerformanceBreakdown.getExamsAvailable());
                        mFourthCourseListBreakDownProgressBar.setProgress(fourthBreakDownProgress);
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                mGoToCourseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The slug is read when the button is tapped and is null when the course
                        // has no content package. The callback runs before the slug is stored.
                        String slug = course.getContentPackage() == null ? null : course.getContentPackage().getSlug();
                        mCourseListAdapterCallback.courseSelected(course);
                        Utils.setRecentCourseSlug(mActivity, slug);
                    }
                });

                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the version icon, then hands the course to the callback for
                        // deletion; the list itself is not changed here.
                        infoIcon.setVisibility(View.GONE);
                        mCourseListAdapterCallback.onDeleteCourse(course);
                    }
                });

            }
        }

        /**
         * Delegates to visibilityControlForCourse. It runs on each bind and on each toggle.
         */
        private void courseButtonVisibility(Course course){
            visibilityControlForCourse(course);
        }

        private void visibilityControlForCourse(Course course){
            // The check ignores case. Only an active state shows the go-to-course button and its
            // card; every other state hides both, so such a course can't be opened from its card.
            if(course.getState().equalsIgnoreCase("active")){
                mGoToCourseButton.setVisibility(View.VISIBLE);
                mCardView.setVisibility(View.VISIBLE);
            }
            else {
                mCardView.setVisibility(View.GONE);
                mGoToCourseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when a non-empty version id is stored for this course's content package id, so
     * false without a content package.
     */
    private boolean isCourseAvaiable(Course course) {
        if (course.getContentPackage() == null) {
            return false;
        }
        String course_version;
        // Version ids are looked up by the content package id converted to a string, so id 42
        // becomes the key "42".
        course_version = Utils.getCourseVersionId(mActivity, "" + course.getContentPackage().getId());

        if (course_version.isEmpty()){
            return false;
        } else return true;

    }

    /**
     * Delegates to DataManager without notifying, so the card's last active date changes only on
     * the next bind.
     */
    public void updateLastActivityOfSelectedCourse(Course course, Date date) {

        DataManager.updateLastActivityAt(course, date);

    }

    /**
     * Returns the adapter's own list reference. Changes made through it affect what later binds
     * show, without notifying the RecyclerView.
     */
    public List<Course> getCourseList(){
        return mCourseList;
    }
}
