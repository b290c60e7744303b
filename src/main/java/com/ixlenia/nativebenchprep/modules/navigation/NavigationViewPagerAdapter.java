package com.ixlenia.nativebenchprep.modules.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixlenia.nativebenchprep.modules.navigation.portal.NavigationUserPortalFragment;

public class NavigationViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * There is a single page. getCount follows the array length, so adding a page means growing
     * this array.
     */
    private Fragment[] mNavFragments = new Fragment[1];

    public NavigationViewPagerAdapter(FragmentManager fm) {
        super(fm);
        // The fragment is created once per adapter and is returned for position 0.
        mNavFragments[0] = new NavigationUserPortalFragment();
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
