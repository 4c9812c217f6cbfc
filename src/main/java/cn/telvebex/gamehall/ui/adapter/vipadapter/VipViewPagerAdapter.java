/*
 * Feeds a ViewPager the fragments of the given list by index. The list is stored, not copied, so
 * getCount follows its current size.
 */
package cn.telvebex.gamehall.ui.adapter.vipadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the VIP cashier: one fragment per tab, in the given order.
 */
public class VipViewPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public VipViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be within 0 to size-1, otherwise the list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
