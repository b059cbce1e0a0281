/*
 * Navigation drawer that lists the app's menu entries in a searchable RecyclerView. onCreateView
 * builds the list with buildNavItems and the stored chat unread count, and filters it as the
 * search text changes. The host must then call setListener and setupDrawer, because item clicks
 * need both the listener and the DrawerLayout. Each time the drawer opens, the list is rebuilt and
 * the badge reread from preferences, so entries that depend on teacher details or dynamic pages
 * stay current. A click passes the item's text to the listener and closes the drawer.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.LabeledCode;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.NavDrawerAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.chatmodule.roomdb.repository.ChatDbInitializer;
import com.sollavik.teacherapp.fcm.FcmManager;
import com.sollavik.teacherapp.media.PreferenceManager;
import com.sollavik.teacherapp.pojo.DynamicPage;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends BaseFragment {

    /**
     * Drawer view found in the host activity by id in setupDrawer; closed after each item click.
     */
    private View drawerView;
    private DrawerLayout drawerLayout;
    private NavDrawerAdapter drawerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Receives the clicked item's title. It must be set before any item is clicked, or
     * onNavItemClicked throws.
     */
    private OnUrlSelectedListener listener;
    private RecyclerView recyclerView;
    private TextView versionText;
    /**
     * Preferences wrapper holding "chat_unread_counter", read both at creation and on every drawer
     * open.
     */
    private PreferenceManager prefs;
    private EditText searchEdit;
    private ImageView clearButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                    @Nullable ViewGroup container,
                    @Nullable Bundle savedInstanceState) {

        prefs = PreferenceManager.getInstance(getActivity());

        View v = inflater.inflate(
                R.layout.fragment_navigation_drawer,
                container, false
        );

        recyclerView = v.findViewById(R.id.drawerList);
        searchEdit = v.findViewById(R.id.editSearch);
        clearButton = v.findViewById(R.id.imgClear);
        versionText = v.findViewById(R.id.version);
        // The first format argument is empty, so the label reads "Version: 1.54".
        versionText.setText(String.format("Version:%s %s", "", "1.54"));
        // Constructed only for its side effect; the instance is not kept.
        new ChatDbInitializer(getActivity().getApplication());

        // The unread chat count defaults to 0 when none is stored.
        int unreadCount = prefs.getInt("chat_unread_counter", 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        drawerAdapter = new NavDrawerAdapter(
                getActivity(),
                buildNavItems(),
                unreadCount,
                (pos, item) -> onNavItemClicked(pos, item)
        );
        recyclerView.setAdapter(drawerAdapter);

        // Setting empty text fires onTextChanged, which refilters with an empty query and hides
        // this button.
        clearButton.setOnClickListener(view -> searchEdit.setText(""));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (drawerAdapter != null) {
                    drawerAdapter.getFilter().filter(s.toString());
                }
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return v;
    }

    /**
     * The listener gets the label text, not a position or code, so it must recognise entries by
     * their displayed titles, dynamic page titles included.
     */
    private void onNavItemClicked(int position, LabeledCode item) {
        listener.onUrlSelected(item.getText());
        drawerLayout.closeDrawer(drawerView);
    }

    /**
     * Fixed entries come first, in display order. Conditional entries follow their rules: the
     * teacher lesson plan entry appears only when getIs_hod() equals "1" in any case. Each enabled
     * dynamic page adds one entry, in server order. Change password follows the dynamic pages. The
     * auto-start entry appears only when FcmManager reports a brand other than "unknown". Privacy
     * policy and logout always end the list.
     */
    public List<LabeledCode> buildNavItems() {
        List<LabeledCode> items = new ArrayList<>();
        items.add(new LabeledCode(getString(R.string.nav_item_overview), R.drawable.eye_icon));
        items.add(new LabeledCode(getString(R.string.nav_item_circulars), R.drawable.circulars_white));
        items.add(new LabeledCode(getString(R.string.nav_item_attendance), R.drawable.attendance_icon));
        items.add(new LabeledCode(getString(R.string.nav_item_attendance_report), R.drawable.ic_history_clock_button));
        items.add(new LabeledCode(getString(R.string.nav_item_mark_entry), R.drawable.marks_new));
        items.add(new LabeledCode(getString(R.string.nav_item_timetable), R.drawable.timeline_icon));
        items.add(new LabeledCode(getString(R.string.nav_item_create_assignment), R.drawable.assignment_white));
        items.add(new LabeledCode(getString(R.string.nav_item_share_document), R.drawable.ref_material_white));
        items.add(new LabeledCode(getString(R.string.nav_item_lesson_plan), R.drawable.lesson_plan_white));
        // getIs_hod must not return null here, or this line throws.
        if (Campus360App.getInstance().getTeacherDetails().getDetails().getIs_hod().equalsIgnoreCase("1")) {
            items.add(new LabeledCode(getString(R.string.nav_item_teacher_lesson_plan), R.drawable.lesson_plan_white));
        }

        items.add(new LabeledCode(getString(R.string.nav_item_substitution), R.drawable.substitution_white));
        items.add(new LabeledCode(getString(R.string.nav_item_classnotes), R.drawable.attendance_icon));
        items.add(new LabeledCode(getString(R.string.nav_item_electivesubject), R.drawable.assign_elective));
        items.add(new LabeledCode(getString(R.string.nav_item_assign_subject_teacher), R.drawable.assign_teacher));
        items.add(new LabeledCode(getString(R.string.nav_item_gallery), R.drawable.camera_white));
        items.add(new LabeledCode(getString(R.string.nav_item_flora_snap), R.drawable.flora));
        items.add(new LabeledCode(getString(R.string.nav_item_apply_for_leave), R.drawable.apply_leave));
        items.add(new LabeledCode(getString(R.string.nav_item_student_list), R.drawable.students));
        items.add(new LabeledCode(getString(R.string.nav_item_teacher_communication), R.drawable.teacher_communication_new));
        items.add(new LabeledCode(getString(R.string.nav_item_student_corner), R.drawable.student_corner_new));
        items.add(new LabeledCode(getString(R.string.nav_item_student_achievements), R.drawable.achievement));
        items.add(new LabeledCode(getString(R.string.nav_item_student_exam_status), R.drawable.exam_status));
        items.add(new LabeledCode(getString(R.string.nav_item_promote_student), R.drawable.exam_status));
        items.add(new LabeledCode(getString(R.string.nav_item_events), R.drawable.events_new));
        items.add(new LabeledCode(getString(R.string.nav_item_myAttendance), R.drawable.my_attendance_icon));
        items.add(new LabeledCode(getString(R.string.nav_item_noti_alerts), R.drawable.notification_new));
        items.add(new LabeledCode(getString(R.string.nav_item_library), R.drawable.library));
        items.add(new LabeledCode(getString(R.string.nav_item_school_bus_tracking), R.drawable.bus_new));
        items.add(new LabeledCode(getString(R.string.nav_item_transport_payment), R.drawable.transport_payment));
        items.add(new LabeledCode(getString(R.string.nav_item_view_profile), R.drawable.studentprofile_new));


        // Enabled dynamic link pages
        List<DynamicPage> dynamic = Campus360App.getInstance().getTeacherDetails().getDynamic_pages();
        // A null or empty list adds nothing, and disabled pages are skipped. For example, three
        // pages with one disabled add two hyperlink entries.
        if (dynamic != null && dynamic.size() > 0) {
            for (int i = 0; i < dynamic.size(); i++) {
                DynamicPage page = dynamic.get(i);
                if (page.isEnabled())
                    items.add(new LabeledCode(page.getTitle(), R.drawable.hyperlink));
            }
        }

        items.add(new LabeledCode(getString(R.string.nav_item_change_pass), R.drawable.changepass));

        // The brand string is compared case-insensitively, so "Unknown" also hides the entry.
        if (!FcmManager.getInstance().getAutoStartBrand(getActivity()).equalsIgnoreCase("unknown")) {
            items.add(new LabeledCode(getString(R.string.nav_item_view_auto_start), R.drawable.ic_settings_work_tool));
        }

        items.add(new LabeledCode(getString(R.string.nav_item_privacy_policy), R.drawable.privacy_policy));
        items.add(new LabeledCode(getString(R.string.nav_item_logout), R.drawable.logout_icon));
        return items;
    }

    public void setListener(OnUrlSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Must run after onCreateView, because onDrawerOpened uses the adapter and prefs created
     * there. fragmentId is the id of this fragment's container in the activity layout.
     */
    public void setupDrawer(int fragmentId,
                            DrawerLayout layout,
                            ImageView btn,
                            View headerView) {

        drawerView = getActivity().findViewById(fragmentId);
        drawerLayout = layout;

        btn.setOnClickListener(v -> {
            // The menu button toggles the drawer at gravity 3 open or closed.
            if (drawerLayout.isDrawerOpen(3)) {
                drawerLayout.closeDrawer(3);
            } else {
                drawerLayout.openDrawer(3);
            }
        });

        drawerToggle = new ActionBarDrawerToggle(
                getActivity(), drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float sl) {
                super.onDrawerSlide(drawerView, sl);
                // The header shifts by the slide fraction times the drawer width; 0.5 on a 300 px
                // drawer moves it 150 px, so it travels with the drawer.
                headerView.setTranslationX(sl * drawerView.getWidth());
                // Bringing the drawer to the front and relaying out keeps it drawn above the
                // content during the slide.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                int unreadCount = prefs.getInt("chat_unread_counter", 0);
                // Rebuilding on every open picks up changes to the HOD flag, dynamic pages or
                // auto-start brand, and the badge is reread from preferences.
                drawerAdapter.replaceItems(buildNavItems());
                drawerAdapter.setBadgeCount(unreadCount);
                drawerAdapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };

        // setDrawerListener replaces any earlier listener. syncState is posted so it runs after
        // the layout has restored the drawer state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerLayout.post(() -> drawerToggle.syncState());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Host callback for item clicks; the argument is the item's displayed title.
     */
    public interface OnUrlSelectedListener {
        public void onUrlSelected(String title);
    }
}
