/*
 * Backs a ViewPager with a list of fragments and a parallel list of tab titles. The page count
 * comes from titles, not from fragments, so each title needs a fragment at the same index. The
 * one-argument constructor leaves both lists null, which yields zero pages.
 */
package com.zendelix.accelerator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    private ImageView mImage;
    private List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragmentList) {
        super(fm);
        this.titles = titles;
        this.fragmentList = fragmentList;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragmentList) {
        super(fm);
        // Arrays.asList gives a fixed-size list view backed by the given array.
        this.titles = Arrays.asList(titles);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when no fragment list was given.
        return fragmentList == null ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Zero pages when no titles were given, whatever the fragment list holds.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
