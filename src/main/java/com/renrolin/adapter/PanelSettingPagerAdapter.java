package com.renrolin.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The three panel-setting pages: 0 main, 1 settings, 2 favourites. fragments holds them in page
 * order so PanelSettingActivity can reach the page on screen.
 */
public class PanelSettingPagerAdapter extends FragmentPagerAdapter {

    public static ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public PanelSettingPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.clear();
        for (int page = 0; page < 3; page++) {
            Bundle args = new Bundle();
            args.putInt("page", page);
            PanelSettingFragment fragment = new PanelSettingFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
