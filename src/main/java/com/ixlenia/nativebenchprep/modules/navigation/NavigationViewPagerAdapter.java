package com.ixlenia.nativebenchprep.modules.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixlenia.nativebenchprep.modules.navigation.portal.NavigationUserPortalFragment;

public class NavigationViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The user-portal menu, the course list and the course menu. getCount follows the array
     * length, so adding a page means growing this array.
     */
    private Fragment[] mNavFragments = new Fragment[3];

    public NavigationViewPagerAdapter(FragmentManager fm) {
        super(fm);
        // The fragments are created once per adapter and returned by position.
        mNavFragments[0] = new NavigationUserPortalFragment();
        mNavFragments[1] = new NavigationCourseListFragment();
        mNavFragments[2] = new NavigationCourseMenuFragment();
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override public Fragment getItem(int position) {
        return mNavFragments[position];
    }

    /**
     * Return the number of views available.
     */
    @Override public int getCount() {
        return mNavFragments.length;
    }
}
