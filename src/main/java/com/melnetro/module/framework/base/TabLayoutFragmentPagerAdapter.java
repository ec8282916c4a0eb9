/*
 * Feeds a ViewPager from a list of fragments with optional tab titles, and builds plain text views
 * for custom tabs. The list and title array are kept as given, so they must agree in length.
 * Changes to the list need the usual adapter notification.
 */
package com.melnetro.module.framework.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melnetro.module.framework.R;

import java.util.List;

/**
 * TabLayout和Viewpager搭配的adapter
 *
 */

public class TabLayoutFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private List<BaseFragment> fragmentList;
    private String[] names;

    public TabLayoutFragmentPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragmentList) {
        this(context, fm, fragmentList, null);
    }

    public TabLayoutFragmentPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragmentList, String[] names) {
        super(fm);
        this.mContext = context;
        this.fragmentList = fragmentList;
        this.names = names;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for the position is already in
        // the FragmentManager.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Without names every title is empty; with names, position indexes into the array, so the
        // array needs an entry for each fragment.
        if (names == null) {
            return "";
        } else {
            return names[position];
        }
    }

    public View getTabView(int position) {
        // A fresh view is made on each call; the selector background lets the tab's selected state
        // change its look.
        TextView textView = new TextView(mContext);
        textView.setText(getPageTitle(position));
        textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_tab_left_green_selector));
        return textView;
    }
}
