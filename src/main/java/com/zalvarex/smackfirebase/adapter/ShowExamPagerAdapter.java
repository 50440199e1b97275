/*
 * Feeds a ViewPager2 two ShowSessionFragment pages, one per session number, while
 * FragmentStateAdapter saves and restores their state through the supplied fragment manager and
 * lifecycle.
 */
package com.zalvarex.smackfirebase.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zalvarex.smackfirebase.fragment.ShowSessionFragment;

/**
 * The two tabs of ShowExamsActivity: the ordinary session "1" and the exceptional session "2".
 */
public class ShowExamPagerAdapter extends FragmentStateAdapter {

    public ShowExamPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Adds one to the zero-based position, so page 0 opens session "1" and page 1 opens "2".
        return new ShowSessionFragment(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
