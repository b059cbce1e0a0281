/*
 * Builds a tabbed timetable screen: a fixed first tab showing the teacher's own timetable,
 * followed by one tab for each class section the teacher is class teacher of. The section list is
 * copied from the stored teacher details in onCreateView. On every resume the whole pager is
 * rebuilt through a posted call to loadTimetables. Pages are loaded on demand: the page-change
 * listener calls loadTimetable on the selected page, and a delayed call loads the first page,
 * which the listener does not cover.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.ClassSection;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TimetableFragment3 extends BaseFragment {
    private TabLayout tabLayout;
    ViewPager viewPager;
    List<ClassSection> timetables;

    /**
     * Tabs come only from addFragment calls, so the titles and fragments lists stay index-aligned,
     * and getCount follows the number of titles.
     */
    class TimetablePagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private List<ClassSection> timetableList;

        @Override
        public int getCount() {
            return this.titles.size();
        }

        public TimetablePagerAdapter(FragmentManager fm, List<ClassSection> timetableList) {
            super(fm);
            new ArrayList();
            this.timetableList = timetableList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.titles.add(title);
            this.fragments.add(fragment);
        }
    }

    private void loadTimetables() {
        final TimetablePagerAdapter pagerAdapter;
        // Detaching the old adapter and listener first keeps the previous pager state from
        // reacting while the new one is built.
        this.viewPager.setAdapter(null);
        this.viewPager.setOnPageChangeListener(null);
        pagerAdapter = new TimetablePagerAdapter(getChildFragmentManager(), this.timetables);
        // The first tab is always the personal timetable. Each section adds another tab titled
        // class plus section, so two sections give three tabs, and an empty list leaves a single
        // tab.
        pagerAdapter.addFragment(new TimetableFragment2(), "My Timetable");
        for (ClassSection classSection : this.timetables) {
            pagerAdapter.addFragment(new TimetableFragment().newInstance(classSection.getSectionClassId(), classSection.getSectionId(), classSection.getClassTitle(), classSection.getSectionTitle(), classSection.isStudentEdit()), classSection.getClassTitle() + " - " + classSection.getSectionTitle());
        }
        this.viewPager.setAdapter(pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        if (this.timetables.size() > 0) {
            this.viewPager.setCurrentItem(0);
        }
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 0 holds the only TimetableFragment2 and every later index a
                // TimetableFragment, so the position decides which cast and loadTimetable call
                // apply.
                if (position > 0) {
                    TimetableFragment weeklyTimetableFragment = (TimetableFragment) pagerAdapter.getItem(position);
                    weeklyTimetableFragment.loadTimetable(weeklyTimetableFragment.getView());
                    return;
                }
                TimetableFragment2 weeklyTimetableFragment2 = (TimetableFragment2) pagerAdapter.getItem(position);
                weeklyTimetableFragment2.loadTimetable(weeklyTimetableFragment2.getView());
            }
        });
        // The listener is attached after the first page is already current, so page 0 would never
        // be loaded by it. This post loads it after 300 ms.
        new Handler().postDelayed(() -> {
            TimetableFragment2 weeklyTimetableFragment = (TimetableFragment2) pagerAdapter.getItem(0);
            weeklyTimetableFragment.loadTimetable(weeklyTimetableFragment.getView());
        }, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_timetable_main, container, false);
        this.viewPager = (ViewPager) inflate.findViewById(R.id.itemViewPager);
        this.tabLayout = (TabLayout) inflate.findViewById(R.id.tab_layout);
        this.timetables = new ArrayList();
        // Sections are copied only when the class-teacher list is present and non-empty; otherwise
        // timetables stays empty.
        if (Campus360App.getInstance().getTeacherDetails().getClassTeacher() != null && Campus360App.getInstance().getTeacherDetails().getClassTeacher().size() > 0) {
            this.timetables.addAll(Campus360App.getInstance().getTeacherDetails().getClassTeacher());
        }

        return inflate;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the rebuild to a later pass of the main thread's message loop, after
        // onResume has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadTimetables();
            }
        });
    }
}
