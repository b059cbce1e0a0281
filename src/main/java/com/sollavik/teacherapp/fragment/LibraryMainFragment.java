/*
 * Hosts a two-page tabbed pager with an issued-books page and a book-search page. onCreateView
 * finds the pager and the tab strip, then setupViewPager fills an adapter with both pages and
 * binds the tabs to the pager, so each tab takes its label from the adapter's page title.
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

public class LibraryMainFragment extends BaseFragment {

    ViewPager viewPager;
    private TabLayout tabLayout;


    /**
     * Keeps pages and titles in two parallel lists; addFragment appends to both, so index i in
     * each describes the same page, and getCount uses the titles list.
     */
    class LibraryPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public LibraryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one, so each page is the fragment
            // added during setup.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            titles.add(title);
            fragments.add(fragment);
        }
    }


    private void setupViewPager(ViewPager viewPager) {
        // The adapter uses this fragment's child manager, so the pages follow this fragment's lifecycle.
        LibraryPagerAdapter adapter = new LibraryPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new LibraryFragment(), "Issued Books");
        adapter.addFragment(new BookSearchFragment(), "Search Books");
        // Setting the adapter first gives setupWithViewPager the two titles to build tabs from.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_main, container, false);

        viewPager = view.findViewById(R.id.itemViewPager);

        // tabLayout must be assigned before setupViewPager, which binds it to the pager.
        tabLayout = view.findViewById(R.id.tab_layout);
        //setting viewpager for tablayout
        setupViewPager(viewPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
