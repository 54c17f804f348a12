/*
 * Gives ViewPager2 pages by position from a list the caller supplies and keeps by reference. The
 * count is read from that list's current size on each call.
 */
package com.welmedor.medininapp.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * ViewPager2 adapter over a fixed list of pages.
 */
public class Fragment2Adapter extends FragmentStateAdapter {

    private final ArrayList<Fragment> fragments;

    public Fragment2Adapter(FragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself, for a position from 0 to size - 1.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
