/*
 * Hosts the mailbox screen: a compose button and a three-tab ViewPager2 with tabs titled Inbox,
 * Sent and Trash. The tabs show InboxFragment, SentFragment and SentMailboxFragment in that order.
 * Each time the view is created, it also fetches the mailbox recipient settings for the teacher's
 * branch and stores them in preferences as JSON under "MAILBOX_SETTING".
 */
package com.sollavik.teacherapp.mailbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.mailbox.activity.MailBoxComposeActivity;
import com.sollavik.teacherapp.mailbox.model.RecipientSettingsResponse;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class MailboxMainFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_mailbox_main, container, false);

        // COMPOSE
        ImageView btnCompose = root.findViewById(R.id.btnCompose);
        // The compose screen opens with request code 11.
        btnCompose.setOnClickListener(this::onComposeClick);

        // TABS
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.viewPager);
        // Tabs are set up before the settings request, so the pager appears whether or not the
        // settings load.
        setupTabs();

        loadMailboxSettings();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onComposeClick(View view) {
        Intent intent = MailBoxComposeActivity.newIntent(requireContext());
        startActivityForResult(intent, 11);
    }


    // TABS

    private void setupTabs() {

        List<Fragment> list = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();


        // Titles and fragment types are matched by index, and position 2, titled Trash, shows
        // SentMailboxFragment.
        tabTitles.add("Inbox");
        tabTitles.add("Sent");
        tabTitles.add("Trash");

        list.add(new InboxFragment());
        list.add(new SentFragment());
        list.add(new SentMailboxFragment());

        // The list sets the tab order and count; createFragment builds a new instance of the
        // matching type for each position.
        TabPagerAdapter adapter = new TabPagerAdapter(this, list);
        viewPager.setAdapter(adapter);

        // The mediator labels each tab from tabTitles by position, so tabTitles needs as many
        // entries as the adapter's item count.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(tabTitles.get(position))
        ).attach();
    }

    /**
     * Pager adapter that takes its page count from the passed list and builds each page fresh in
     * createFragment.
     */
    class TabPagerAdapter extends FragmentStateAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(Fragment fragment, List<Fragment> fragments) {
            super(fragment);
            this.fragments = fragments;
        }

        @Override
        public Fragment createFragment(int position) {
            // Any position other than 0 or 1 falls to the default. With three items, that is only
            // position 2.
            switch (position) {
                case 0:
                    return new InboxFragment();
                case 1:
                    return new SentFragment();
                default:
                    return new SentMailboxFragment();
            }
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    /**
     * Fetches recipient settings for the teacher's branch with setting_for "teaching_staff". Only
     * a true status with non-null data is turned into JSON with Gson and written through
     * putStringIfChanged.
     */
    private void loadMailboxSettings() {

        Map<String, String> body = new HashMap<>();
        body.put("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        body.put("setting_for", "teaching_staff");
        body.put("device_type", "android");

        Subscription s =
                RxUtils.subscribeOnIo(apiServiceAlt.getMailboxSettings(body),
                        response -> {

                            if (response.isSuccessful()) {

                                RecipientSettingsResponse r = response.body();

                                if (r.isStatus() && r.getData() != null) {

                                    PreferenceUtils.putStringIfChanged("MAILBOX_SETTING", new Gson().toJson(r.getData()));

                                }
                            }
                        },
                        Throwable::printStackTrace);

        subscriptions.add(s);
    }


}
