/*
 * Builds a two-tab screen for attendance, one tab for adding attendance and one for listing it.
 * The view is inflated first, then setupTabs fills a pager adapter with the two child fragments
 * and their titles and binds the tab strip to the pager, so tabs and pages stay in step.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AttendanceMainFragment  extends BaseFragment {

    ViewPager  itemPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_attendance_main, container, false);

        itemPager = (ViewPager) view.findViewById(R.id.itemViewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        setupTabs();
        return view;
    }
    private void setupTabs() {

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the hosting activity's.
        AttendanceMainFragment.FragmentTabAdapter itemsAdapter = new AttendanceMainFragment.FragmentTabAdapter(getChildFragmentManager());
        itemsAdapter.addFragment(new AttendanceFragment2(), "Add Attendance");
        itemsAdapter.addFragment(new AttendanceListFragment(), "All Attendance");

        itemPager.setAdapter(itemsAdapter);
        // The tab strip takes its labels from getPageTitle, so each tab shows the title passed to
        // addFragment.
        tabLayout.setupWithViewPager(itemPager);

        itemPager.setCurrentItem(0);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    class FragmentTabAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists: index i pairs fragments.get(i) with titles.get(i), which holds because
         * addFragment is the only place that adds to either list.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager mngr) {
            super(mngr);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles, and it equals the fragment count because both
            // lists always grow together.
            return titles.size();
        }
        @Override public CharSequence getPageTitle(int position) { return this.titles.get(position);}

        @Override
        public Fragment getItem(int i) { return fragments.get(i); }

        public void addFragment(Fragment fragment, String title) {
            titles.add(title);
            fragments.add(fragment);
        }
    }

}
