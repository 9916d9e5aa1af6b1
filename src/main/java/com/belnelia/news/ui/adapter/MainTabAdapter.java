/*
 * Serves a fixed list of BaseFragments to a ViewPager through FragmentStatePagerAdapter, which
 * saves and restores page state as pages leave and return.
 */
package com.belnelia.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnelia.news.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainTabAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments = new ArrayList<>();
    public MainTabAdapter(List<BaseFragment> fragments,FragmentManager fm) {
        super(fm);
        // A null list leaves the empty default; a given list is kept as passed, not copied.
        if (fragments != null){
            this.fragments = fragments;
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
