/*
 * Backs a ViewPager with a fixed list of fragments and a parallel list of titles: position n maps
 * to fragments.get(n) and tabTitle.get(n). The page count comes from fragments alone, so tabTitle
 * needs at least as many entries or getPageTitle throws.
 */
package com.symevex.yishitang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of MyRecordActivity: one fragment a tab, titled from tabTitle.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<String> tabTitle;
    private final List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<String> tabTitle, List<Fragment> fragments) {
        super(fm);
        this.tabTitle = tabTitle;
        // Both lists are held as passed, not copied here.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle.get(position);
    }
}
