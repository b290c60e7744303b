package com.ixlenia.nativebenchprep.modules.courseList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixlenia.nativebenchprep.R;

/**
 * Shown over the course list when the user has no enrollments.
 */
public class NoEnrollmentsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_enrollments, container, false);
    }
}
