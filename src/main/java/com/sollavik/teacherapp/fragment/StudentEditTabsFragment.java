/*
 * Builds a tabbed pager of student lists, one StudentListFragment per class-section taken from the
 * teacher's class-teacher list, each titled "class - section". Pages load only on request:
 * loadPage asks a page to load once it is attached with a view. That request comes from tab
 * selection and from a delayed call in onResume for the page already shown. With no sections, a
 * message replaces the tab bar.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.ClassSection;

import java.util.ArrayList;
import java.util.List;

/**
 * "Student list": one tab per class-section the teacher is class teacher of, each showing that
 * section's students through StudentListFragment. The shown page loads its students when selected
 * and again when the screen comes back to the front.
 */
public class StudentEditTabsFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView noSectionsView;
    private StudentPagerAdapter pagerAdapter;
    /**
     * Copied from the teacher details on each onCreateView; its order decides the tab order.
     */
    private final List<ClassSection> sections = new ArrayList<>();

    /**
     * Pages are created up front and held in a list; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * only the page on screen reaches the resumed state.
     */
    static class StudentPagerAdapter extends FragmentStatePagerAdapter {
        private final List<StudentListFragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        StudentPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addFragment(StudentListFragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        StudentListFragment getPage(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private void loadPage(int position) {
        // Out-of-range positions are ignored, including any position when there are no pages.
        if (pagerAdapter == null || position < 0 || position >= pagerAdapter.getCount())
            return;
        StudentListFragment page = pagerAdapter.getPage(position);
        // A page not yet attached, or without its view, is skipped rather than asked to load into
        // views that don't exist.
        if (page.isAdded() && page.getView() != null)
            page.loadStudents();
    }

    private void setupTabs() {
        pagerAdapter = new StudentPagerAdapter(getChildFragmentManager());
        for (ClassSection section : sections) {
            pagerAdapter.addFragment(new StudentListFragment().newInstance(section.getSectionClassId(), section.getSectionId(),
                    section.getClassTitle(), section.getSectionTitle(), section.isStudentEdit()),
                    section.getClassTitle() + " - " + section.getSectionTitle());
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each selection reloads the shown page; the page visible at start is not reported as
        // selected, so onResume covers it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadPage(position);
            }
        });
        boolean empty = sections.isEmpty();
        noSectionsView.setVisibility(empty ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student_edit_tabs, container, false);
        tabLayout = rootView.findViewById(R.id.tab_layout_students);
        viewPager = rootView.findViewById(R.id.vp_students);
        noSectionsView = rootView.findViewById(R.id.tv_no_sections);

        // Cleared first so that a recreated view doesn't build duplicate tabs from the same
        // teacher data.
        sections.clear();
        List<ClassSection> classTeacher = Campus360App.getInstance().getTeacherDetails().getClassTeacher();
        if (classTeacher != null)
            sections.addAll(classTeacher);
        setupTabs();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager attaches its pages after this pass, so the current page is loaded a moment later
        if (viewPager != null)
            new Handler().postDelayed(() -> {
                // isAdded is rechecked because the fragment may have been detached during the 300
                // ms wait.
                if (isAdded() && viewPager != null)
                    loadPage(viewPager.getCurrentItem());
            }, 300);
    }
}
