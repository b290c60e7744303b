package com.ixlenia.nativebenchprep.modules.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.modules.utils.Constants;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NavigationHomePageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NavigationHomePageFragment extends Fragment {

    private ViewPager mViewPager;
    private Button mCloseNavButton;
    private NavigationViewPagerAdapter mAdapter;

    public NavigationHomePageFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, and the arguments bundle stays empty.
     */
    public static NavigationHomePageFragment newInstance(String param1, String param2) {
        NavigationHomePageFragment fragment = new NavigationHomePageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_navigation_home_page, container, false);
        mViewPager = v.findViewById(R.id.nav_viewpager);
        // Pages are managed by this fragment's child manager, so they live and return with its view.
        mAdapter = new NavigationViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mCloseNavButton = v.findViewById(R.id.nav_close_button);
        mCloseNavButton.setOnClickListener(view -> {
            // NavigationActivity toggles the drawer on this action, so the button closes the
            // drawer only when it is open.
            Intent intent = new Intent(Constants.TOGGLE_NAV_DRAWER);
            getActivity().sendBroadcast(intent);
        });
        v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return v;
    }
}
