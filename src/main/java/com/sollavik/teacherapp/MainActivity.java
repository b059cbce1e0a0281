/*
 * Hosts the main teacher screen: a navigation drawer beside one fragment container whose header
 * title and subtitle follow the screen on show. Drawer picks arrive through onUrlSelected, and
 * launch or notification intents arrive through onCreate and onNewIntent; all of them end in
 * navigateToItem or showFragmentWithTitle. showFragmentWithTitle sets the header at once and posts
 * showFragment on a Handler, which pushes the fragment onto the back stack. Each entry uses the
 * fragment's class string as both tag and entry name, which lets the back-stack listener find the
 * top fragment and restore its title after a pop. The activity also rebuilds teacher details from
 * preferences, registers the push token, asks once for auto-start permission and runs the logout
 * request.
 */
package com.sollavik.teacherapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.fcm.FcmManager;
import com.sollavik.teacherapp.fragment.DynamicLinkWebActivity;
import com.sollavik.teacherapp.fragment.FragmentDrawer;
import com.sollavik.teacherapp.fragment.LessonPlanListFragment;
import com.sollavik.teacherapp.fragment.TransportPaymentFragment;
import com.sollavik.teacherapp.fragment.LibraryMainFragment;
import com.sollavik.teacherapp.fragment.LessonPlanFragment;
import com.sollavik.teacherapp.fragment.ApplyLeaveFragment;
import com.sollavik.teacherapp.fragment.WebViewFragment;
import com.sollavik.teacherapp.fragment.ElectiveStudentFragment;
import com.sollavik.teacherapp.fragment.AttendanceFragment;
import com.sollavik.teacherapp.fragment.AssignmentListFragment;
import com.sollavik.teacherapp.fragment.NotificationFragment;
import com.sollavik.teacherapp.fragment.OverviewFragment;
import com.sollavik.teacherapp.fragment.SchoolBusTrackingFragment;
import com.sollavik.teacherapp.fragment.AttendanceMainFragment;
import com.sollavik.teacherapp.fragment.ChangePasswordFragment;
import com.sollavik.teacherapp.fragment.StudentAchievementFragment;
import com.sollavik.teacherapp.fragment.CircularsFragment;
import com.sollavik.teacherapp.fragment.ClassNotesFragment;
import com.sollavik.teacherapp.fragment.ClassTeacherSectionsFragment;
import com.sollavik.teacherapp.fragment.StudentCornerFragment;
import com.sollavik.teacherapp.fragment.CommunicationFragment;
import com.sollavik.teacherapp.fragment.AttendanceReportFragment;
import com.sollavik.teacherapp.fragment.DocumentListFragment;
import com.sollavik.teacherapp.fragment.StudentEditTabsFragment;
import com.sollavik.teacherapp.fragment.EditProfileFragment;
import com.sollavik.teacherapp.fragment.StudentExamStatusFragment;
import com.sollavik.teacherapp.fragment.EventsCalendarFragment;
import com.sollavik.teacherapp.fragment.FloraAlbumFragment;
import com.sollavik.teacherapp.fragment.StudentPromoteFragment;
import com.sollavik.teacherapp.fragment.GalleryAlbumFragment;
import com.sollavik.teacherapp.fragment.SubstitutionFragment;
import com.sollavik.teacherapp.fragment.TeacherLessonPlanListFragment;
import com.sollavik.teacherapp.fragment.LessonPlanHistoryFragment;
import com.sollavik.teacherapp.fragment.TimetableFragment2;
import com.sollavik.teacherapp.fragment.LeaveFragment;
import com.sollavik.teacherapp.fragment.TimetableFragment3;
import com.sollavik.teacherapp.member.fragment.ChatMainFragment;
import com.sollavik.teacherapp.mailbox.fragment.MailboxMainFragment;
import com.sollavik.teacherapp.pojo.TeacherDetails;
import com.sollavik.teacherapp.pojo.StatusResponse;
import com.sollavik.teacherapp.pojo.DynamicPage;
import com.sollavik.teacherapp.retrofit.NDKFiles;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the drawer's listener interface so that FragmentDrawer can hand the chosen item's
 * display name to onUrlSelected, which passes it straight to navigateToItem.
 */
public class MainActivity extends BaseActivity implements FragmentDrawer.OnUrlSelectedListener {

    /**
     * Static so that the static setTitle can reach it from fragments without an activity
     * reference. It holds the header view of the most recently created MainActivity. It stays null
     * until onCreate assigns it, so setTitle called before that throws a NullPointerException.
     */
    public static TextView titleView;
    /**
     * Only some navigateToItem branches write this view. A branch that leaves it alone, such as
     * substitution or events, keeps the subtitle text of the previous screen.
     */
    public TextView subTitleView;
    RelativeLayout mainLayout;
    ImageView drawerButton;
    TextView teacherNameView;
    /**
     * Found in the layout by its fragment id during onCreate and wired to the DrawerLayout there.
     * The class keeps it only for that setup.
     */
    private FragmentDrawer drawerFragment;
    /**
     * Created in onCreate on the main thread without an explicit Looper, so it binds to the main
     * looper. Every fragment transaction from showFragmentWithTitle runs through it, one message
     * later.
     */
    private Handler handler;
    /**
     * The order matters: teacher details are restored before the welcome text, the dynamic-page
     * lookup in navigateToItem and logCrashlyticsUser read them. Views are bound before any
     * routing branch calls setTitle or writes the subtitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The application singleton can lose its TeacherDetails while this activity is recreated,
        // so they are parsed again from the JSON saved under TEACHER_DETAIL. The saved JSON must
        // be present: Gson returns null for an empty string, and the log line below reads through
        // the result.
        if (Campus360App.getInstance().getTeacherDetails() == null) {
            Gson gson = new Gson();
            Campus360App.getInstance().setTeacherDetails(gson.fromJson(PreferenceUtils.getString("TEACHER_DETAIL", ""), TeacherDetails.class));
            Log.d("Teacher Branch Id :: ", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        }

        // Runs asynchronously; the token is stored only when the Firebase task succeeds, and it
        // does not gate anything else in onCreate.
        registerFcmToken();

        // These views must be bound before the routing code below, because setTitle writes to
        // titleView and several branches clear subTitleView.
        mainLayout = (RelativeLayout) findViewById(R.id.mainLay);
        drawerButton = (ImageView) findViewById(R.id.drawerButton);
        titleView = (TextView) findViewById(R.id.titleHeader);
        subTitleView = (TextView) findViewById(R.id.subTitleHeader);
        teacherNameView = (TextView) findViewById(R.id.teacherName);
        handler = new Handler();

        // The drawer fragment is declared in activity_main, so it already exists here. setupDrawer
        // links it to the DrawerLayout, the button that opens it and the main content layout.
        // setListener(this) makes drawer picks call onUrlSelected.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(
                R.id.fragment_navigation_drawer);
        drawerFragment.setupDrawer(
                R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                drawerButton,mainLayout);
        drawerFragment.setListener(this);
        // Greets the teacher with the full name from the details restored above.
        teacherNameView.setText("Welcome " + Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());

        Log.d(" WIFI SSID IS : ", AppUtils.getWifiSsid(this));
        Log.d(" WIFI MAC IS : ", AppUtils.getWifiMacAddress(this));
        // Routing for launch intents: open_frag must be present. The other extras are then checked
        // in a fixed order, and the first match wins: group, is_student_circular, is_not_approved,
        // teacher_lesson_plan_is_not_approved, type, is_flora_achievement. Otherwise the open_frag
        // value itself is treated as a drawer item name. For example, an intent carrying
        // open_frag, group and type opens the chat screen, and the type extra is ignored. Without
        // open_frag, the overview screen opens.
        if (getIntent() != null && getIntent().hasExtra("open_frag")) {
            if (getIntent().hasExtra("group")) {
                Fragment frag = new ChatMainFragment();
                Bundle bundle = new Bundle();
                // The group string goes into the fragment's arguments through putSerializable
                // under the key "group". String is Serializable, so the value passes unchanged.
                bundle.putSerializable("group", getIntent().getStringExtra("group"));
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_teacher_chat);
                // showFragmentWithTitle sets only the title, so each routed screen clears the
                // subtitle itself; otherwise the text of the previous screen would stay.
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else if(getIntent().getBooleanExtra("is_student_circular",false)) {
                Fragment frag = new CircularsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_student_circular", true);
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_circulars);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            }else if(getIntent().getBooleanExtra("is_not_approved",false)) {
                Fragment frag = new LessonPlanListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_not_approved", true);
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_lesson_plan);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            }else if(getIntent().getBooleanExtra("is_not_approved",false)) {
                Fragment frag = new LessonPlanListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_not_approved", true);
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_lesson_plan);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else if(getIntent().getBooleanExtra("teacher_lesson_plan_is_not_approved",false)) {
                Fragment frag = new TeacherLessonPlanListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("teacher_lesson_plan_is_not_approved", true);
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_teacher_lesson_plan);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else if (getIntent().hasExtra("type")) {
                String type = getIntent().getStringExtra("type");
                Fragment frag = new StudentCornerFragment();
                Bundle b = new Bundle();
                if (type.equalsIgnoreCase("student-corner-ds")) {
                    b.putString("type", getString(R.string.syllabus));
                } else if (type.equalsIgnoreCase("student-corner-pqp")) {
                    b.putString("type", getString(R.string.past_question_papers));
                } else if (type.equalsIgnoreCase("student-corner-qpwk")) {
                    b.putString("type", getString(R.string.question_paper_with_key));
                } else if (type.equalsIgnoreCase("student-corner-qp")) {
                    b.putString("type", getString(R.string.question_pattern));
                } else {
                    b.putString("type", getString(R.string.syllabus));
                }
                frag.setArguments(b);

                String navItemName = getString(R.string.nav_item_student_corner);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else if(getIntent().getBooleanExtra("is_flora_achievement",false)) {
                Fragment frag = new FloraAlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAchievement", true);
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_flora_snap);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else {
                // The open_frag value must equal one of the drawer item strings or a dynamic page
                // title. Otherwise navigateToItem finds no fragment, and the screen stays empty.
                navigateToItem(getIntent().getStringExtra("open_frag"));
            }
        } else {
            navigateToItem(getString(R.string.nav_item_overview));
        }

        // The prompt is skipped once is_auto_start_asked is true in the AutoStartPermission
        // preferences. That flag is written only when the user picks Settings or when the
        // manufacturer is reported as unknown. "Not Now" leaves it false, so the prompt returns on
        // the next onCreate.
        if(!getApplicationContext().getSharedPreferences("AutoStartPermission", 0)
                .getBoolean("is_auto_start_asked", false)) {
            askAutoStartPermission();
        }

        // The first fragment is committed from a posted runnable, after onCreate returns, so this
        // listener is already registered and also sees that first back-stack change.
        getSupportFragmentManager().addOnBackStackChangedListener(createBackStackListener());
        // Runs after the teacher details have been restored above, since it reads the name and
        // username from them.
        logCrashlyticsUser();
    }

    /**
     * Back navigation does not go through navigateToItem. This listener restores the header title
     * for whichever fragment is now on top and calls onResume() on it.
     */
    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager() != null) {
                    // showFragment and the leave helpers use the same class string as both tag and
                    // back-stack name, so the top entry's name finds its fragment by tag. Example:
                    // overview then circulars gives a count of 2, and index 1 is named after
                    // CircularsFragment. The listener fires on pushes as well as pops, so after a
                    // forward navigation it sets the same title again.
                    int stackHeight = getSupportFragmentManager().getBackStackEntryCount() - 1;
                    FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(stackHeight);
                    String str = entry.getName();
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(str);
                    // These checks are separate ifs, not an else-if chain, so every check runs and
                    // a fragment triggers each branch whose class it is an instance of. Fragments
                    // with no branch here, such as AttendanceReportFragment, FloraAlbumFragment
                    // and ApplyLeaveFragment, keep whatever header text was set last.
                    if (currentFragment instanceof OverviewFragment){
                        setTitle(getString(R.string.nav_item_overview));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof CircularsFragment){
                        setTitle(getString(R.string.nav_item_circulars));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof AttendanceMainFragment){
                        setTitle(getString(R.string.nav_item_attendance));
                        currentFragment.onResume();
                    }
                    // navigateToItem creates WebViewFragment only for the mark entry item, so that
                    // title is the one restored here.
                    if (currentFragment instanceof WebViewFragment){
                        setTitle(getString(R.string.nav_item_mark_entry));
                        currentFragment.onResume();
                    }
                    // Both timetable fragment classes map to the same timetable title.
                    if (currentFragment instanceof TimetableFragment2){
                        setTitle(getString(R.string.nav_item_timetable));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof TimetableFragment3){
                        setTitle(getString(R.string.nav_item_timetable));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof AssignmentListFragment){
                        setTitle(getString(R.string.nav_item_create_assignment));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof DocumentListFragment){
                        setTitle(getString(R.string.nav_item_share_document));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof LessonPlanListFragment){
                        setTitle(getString(R.string.nav_item_lesson_plan));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof TeacherLessonPlanListFragment){
                        setTitle(getString(R.string.nav_item_teacher_lesson_plan));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof AttendanceFragment){
                        setTitle(getString(R.string.nav_item_myAttendance));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof SubstitutionFragment){
                        setTitle(getString(R.string.nav_item_substitution));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof ClassNotesFragment){
                        setTitle(getString(R.string.nav_item_classnotes));
                        currentFragment.onResume();
                    }
                    // EventsCalendarFragment reloads its events through loadEvents instead of
                    // onResume().
                    if (currentFragment instanceof EventsCalendarFragment){
                        setTitle(getString(R.string.nav_item_events));
                        ((EventsCalendarFragment)currentFragment).loadEvents();
                    }
                    if (currentFragment instanceof ElectiveStudentFragment){
                        setTitle(getString(R.string.nav_item_electivesubject));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof ClassTeacherSectionsFragment){
                        setTitle(getString(R.string.nav_item_assign_subject_teacher));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof NotificationFragment){
                        setTitle(getString(R.string.nav_item_noti_alerts));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof GalleryAlbumFragment){
                        setTitle(getString(R.string.nav_item_gallery));
                        currentFragment.onResume();
                    }
                    // Also matches the LeaveFragment pushed by openApplyForLeave, whose entry name
                    // is LeaveFragment's class string, so returning to it restores the
                    // apply-for-leave title.
                    if (currentFragment instanceof LeaveFragment){
                        setTitle(getString(R.string.nav_item_apply_for_leave));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof StudentEditTabsFragment){
                        setTitle(getString(R.string.nav_item_student_list));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof CommunicationFragment){
                        setTitle(getString(R.string.nav_item_teacher_communication));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof MailboxMainFragment){
                        setTitle(getString(R.string.nav_item_mailbox));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof ChatMainFragment){
                        setTitle(getString(R.string.nav_item_teacher_chat));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof StudentCornerFragment){
                        setTitle(getString(R.string.nav_item_student_corner));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof LibraryMainFragment){
                        setTitle(getString(R.string.nav_item_library));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof StudentExamStatusFragment){
                        setTitle(getString(R.string.nav_item_student_exam_status));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof StudentPromoteFragment){
                        setTitle(getString(R.string.nav_item_promote_student));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof SchoolBusTrackingFragment){
                        setTitle(getString(R.string.nav_item_school_bus_tracking));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof TransportPaymentFragment){
                        setTitle(getString(R.string.nav_item_transport_payment));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof EditProfileFragment){
                        setTitle(getString(R.string.nav_item_view_profile));
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof StudentAchievementFragment){
                        setTitle(getString(R.string.nav_item_student_achievements));
                        currentFragment.onResume();
                    }
                    // The lesson plan detail and history screens keep the current title, and only
                    // onResume() is called for them.
                    if (currentFragment instanceof LessonPlanFragment){
                        currentFragment.onResume();
                    }
                    if (currentFragment instanceof LessonPlanHistoryFragment){
                        currentFragment.onResume();
                    }
                    // ChangePasswordFragment gets its title back but onResume() is not called for it.
                    if (currentFragment instanceof ChangePasswordFragment){
                        setTitle(getString(R.string.nav_item_change_pass));
                    }
                }
            }
        };
    }

    /**
     * Asks Firebase for the current registration token. On success it logs it and passes it to
     * PreferenceUtils.putStringIfChanged under FCM_TOKEN. No failure listener is attached, so a
     * failed request stores nothing.
     */
    private void registerFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(t -> {
            Log.d("newToken", t);
            PreferenceUtils.putStringIfChanged("FCM_TOKEN", t);
        });
    }

    /**
     * Pushes a fragment with replace plus addToBackStack, and uses the class string (for example
     * "class com.sollavik.teacherapp.fragment.CircularsFragment") as both tag and entry name. If
     * the top fragment has the same class, nothing is committed. Picking the current drawer item
     * again therefore stacks no duplicate, but new arguments are dropped too. A student-circular
     * notification that arrives while CircularsFragment is on top does not switch it to the
     * student mode.
     */
    private void showFragment(Fragment currentFragment) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            int stackHeight = getSupportFragmentManager().getBackStackEntryCount() - 1;
            String str = getSupportFragmentManager().getBackStackEntryAt(stackHeight).getName();
            Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(str);

            // Nothing is committed either when no fragment is found under the top entry's name.
            if (oldFragment != null && oldFragment.getClass() != currentFragment
                    .getClass()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.replace(R.id.container_body,
                        currentFragment, currentFragment.getClass().toString());
                ft.addToBackStack(currentFragment.getClass().toString());
                ft.commit();
            }

        } else {
            // The very first fragment also goes onto the back stack, which is why onBackPressed
            // treats a count of 1 as the root screen.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            ft.replace(R.id.container_body,
                    currentFragment, currentFragment.getClass().toString());
            ft.addToBackStack(currentFragment.getClass().toString());
            ft.commit();
        }
    }

    /**
     * Tags Crashlytics reports with the teacher's name and username, and uses the username as user
     * id. The try/catch makes any exception here, such as one from missing details, print a stack
     * trace instead of ending onCreate.
     */
    private void logCrashlyticsUser(){
        try{
            FirebaseCrashlytics.getInstance().setCustomKey("TEACHER_NAME", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            FirebaseCrashlytics.getInstance().setCustomKey("TEACHER_USERNAME", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherUsername());
            FirebaseCrashlytics.getInstance().setUserId(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherUsername());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Static overload of Activity.setTitle. A call such as setTitle(getString(...)) binds here
     * because String is a more specific parameter than CharSequence, so it changes the custom
     * header text, not the window title. It needs titleView to be bound first.
     */
    public static void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the auto-start prompt for five manufacturer names listed in lowercase. It runs from
     * onCreate only while the asked flag is unset, and from the drawer's auto-start item every
     * time.
     */
    protected void askAutoStartPermission() {
        String manufacturer = FcmManager.getInstance().getManufacturer(this);
        String message = "";
        // This check ignores case but the switch below does not. A value such as "Xiaomi"
        // therefore passes here, matches no case and leaves the message empty. In that case no
        // dialog appears and the flag stays unset, so the check repeats on each onCreate.
        if (!manufacturer.equalsIgnoreCase("unknown")) {
            switch (manufacturer) {
                case "xiaomi":
                    message = "To receive notification when app closed.\nplease enable auto start for <b>" + getString(R.string.app_name) + "</b> from settings.";
                    break;
                case "oppo":
                    message = "To receive notification when app closed.\nplease enable <b>" + getString(R.string.app_name) + "</b> from settings.";
                    break;
                case "vivo":
                    message = "To receive notification when app closed.\nplease enable <b>" + getString(R.string.app_name) + "</b> from settings.";
                    break;
                case "letv":
                    message = "To receive notification when app closed.\nplease enable <b>" + getString(R.string.app_name) + "</b> from settings.";
                    break;
                case "honor":
                    message = "To receive notification when app closed.\nplease enable <b>" + getString(R.string.app_name) + "</b> from settings.";
                    break;
            }

            // Only a manufacturer that matched a case produces a message; anything else shows no
            // dialog.
            if (!TextUtils.isEmpty(message)) {
                FcmManager.getInstance().showAutoStartDialog(this, getString(R.string.app_name), message, "Settings", "Not Now", new FcmManager.AutoStartListener() {
                    @Override
                    public void onPositive() {
                        FcmManager.getInstance().openAutoStartSettings(MainActivity.this);

                        // commit writes synchronously, so the asked flag is on disk before the
                        // settings screen opens, and the next onCreate sees it.
                        SharedPreferences accountPreferences = getApplicationContext().getSharedPreferences(
                                "AutoStartPermission", 0);
                        SharedPreferences.Editor accountEdits = accountPreferences.edit();

                        accountEdits.putBoolean("is_auto_start_asked", true);
                        accountEdits.commit();
                    }

                    // Dismissing with "Not Now" stores nothing, so the prompt comes back on the
                    // next launch of this activity.
                    @Override
                    public void onNegative() {

                    }
                });
            }
        } else {
            // For an unknown manufacturer there is nothing to open, so the flag is set right away
            // and onCreate never calls this method again.
            SharedPreferences accountPreferences = getApplicationContext().getSharedPreferences(
                    "AutoStartPermission", 0);
            SharedPreferences.Editor accountEdits = accountPreferences.edit();

            accountEdits.putBoolean("is_auto_start_asked", true);
            accountEdits.commit();
        }
    }

    @Override
    public void onUrlSelected(String navItemName) {
        navigateToItem(navItemName);
    }

    /**
     * Matches the name with exact equals against localized drawer strings, in order, and the first
     * match wins. Fragment items set frag and a title; the title defaults to the app name. Action
     * items (privacy policy, logout, auto start, dynamic pages) and unmatched names leave frag
     * null. showFragmentWithTitle then does nothing, so the current screen and header stay.
     */
    public void navigateToItem(String navItemName) {
        Log.d("nav_title", navItemName);
        String title = getString(R.string.app_name);
        Fragment frag = null;
        if (navItemName.equals(getString(R.string.nav_item_overview))) {
            frag = new OverviewFragment();
            title = getString(R.string.nav_item_overview);
            // Only some branches set a subtitle. Branches without a setText call keep the previous
            // screen's subtitle.
            subTitleView.setText("Get an overview of your day");
        } else if (navItemName.equals(getString(R.string.nav_item_circulars))) {
            frag = new CircularsFragment();
            title = getString(R.string.nav_item_circulars);
            subTitleView.setText("");
        } else if (navItemName.equals(getString(R.string.nav_item_attendance))) {
            frag = new AttendanceMainFragment();
            title = getString(R.string.nav_item_attendance);
            subTitleView.setText("So who's missed school today?");
        } else if (navItemName.equals(getString(R.string.nav_item_timetable))) {
            // The drawer opens TimetableFragment3; the listener also knows TimetableFragment2
            // under the same title.
            frag = new TimetableFragment3();
            title = getString(R.string.nav_item_timetable);
            subTitleView.setText("");
        } else if (navItemName.equals(getString(R.string.nav_item_create_assignment))) {
            frag = new AssignmentListFragment();
            title = getString(R.string.nav_item_create_assignment);
            subTitleView.setText("Tap an assignment to edit");
        } else if (navItemName.equals(getString(R.string.nav_item_share_document))) {
            frag = new DocumentListFragment();
            title = getString(R.string.nav_item_share_document);
            subTitleView.setText("");
        } else if (navItemName.equals(getString(R.string.nav_item_mark_entry))) {
            frag = new WebViewFragment();
            title = getString(R.string.nav_item_mark_entry);
            subTitleView.setText("");
        } else if (navItemName.equals(getString(R.string.nav_item_flora_snap))) {
            frag = new FloraAlbumFragment();
            title = getString(R.string.nav_item_flora_snap);
            subTitleView.setText("");
        }else if (navItemName.equals(getString(R.string.nav_item_lesson_plan))) {
            frag = new LessonPlanListFragment();
            title = getString(R.string.nav_item_lesson_plan);
            subTitleView.setText("");
        }else if (navItemName.equals(getString(R.string.nav_item_teacher_lesson_plan))) {
            frag = new TeacherLessonPlanListFragment();
            title = getString(R.string.nav_item_teacher_lesson_plan);
            subTitleView.setText("");
        }
        else if (navItemName.equals(getString(R.string.nav_item_student_corner))) {
            frag = new StudentCornerFragment();
            title = getString(R.string.nav_item_student_corner);
            subTitleView.setText("");
        } else if (navItemName.equals(getString(R.string.nav_item_myAttendance))) {
            frag = new AttendanceFragment();
            title = getString(R.string.nav_item_myAttendance);
            subTitleView.setText("Show My Attendance");
        } else if (navItemName.equals(getString(R.string.nav_item_substitution))) {
            frag = new SubstitutionFragment();
            title = getString(R.string.nav_item_substitution);
        } else if (navItemName.equals(getString(R.string.nav_item_classnotes))) {
            frag = new ClassNotesFragment();
            title = getString(R.string.nav_item_classnotes);
        } else if (navItemName.equals(getString(R.string.nav_item_events))) {
            frag = new EventsCalendarFragment();
            title = getString(R.string.nav_item_events);
        } else if (navItemName.equals(getString(R.string.nav_item_electivesubject))) {
            frag = new ElectiveStudentFragment();
            title = getString(R.string.nav_item_electivesubject);
        } else if (navItemName.equals(getString(R.string.nav_item_noti_alerts))) {
            frag = new NotificationFragment();
            title = getString(R.string.nav_item_noti_alerts);
            subTitleView.setText("");
        } else if (navItemName.equals(getString(R.string.nav_item_gallery))) {
            frag = new GalleryAlbumFragment();
            title = getString(R.string.nav_item_gallery);
            subTitleView.setText("");
        } else if (navItemName.equals(getString(R.string.nav_item_apply_for_leave))) {
            frag = new LeaveFragment();
            title = getString(R.string.nav_item_apply_for_leave);
        } else if (navItemName.equals(getString(R.string.nav_item_student_list))) {
            frag = new StudentEditTabsFragment();
            title = getString(R.string.nav_item_student_list);
        } else if (navItemName.equals(getString(R.string.nav_item_teacher_communication))) {
            frag = new CommunicationFragment();
            title = getString(R.string.nav_item_teacher_communication);
        } else if (navItemName.equals(getString(R.string.nav_item_mailbox))) {
            frag = new MailboxMainFragment();
            title = getString(R.string.nav_item_mailbox);
        } else if (navItemName.equals(getString(R.string.nav_item_teacher_chat))) {
            frag = new ChatMainFragment();
            title = getString(R.string.nav_item_teacher_chat);
        } else if (navItemName.equals(getString(R.string.nav_item_library))) {
            frag = new LibraryMainFragment();
            title = getString(R.string.nav_item_library);
        } else if (navItemName.equals(getString(R.string.nav_item_assign_subject_teacher))) {
            frag = new ClassTeacherSectionsFragment();
            title = getString(R.string.nav_item_assign_subject_teacher);
        } else if (navItemName.equals(getString(R.string.nav_item_transport_payment))) {
            frag = new TransportPaymentFragment();
            title = getString(R.string.nav_item_transport_payment);
        } else if (navItemName.equals(getString(R.string.nav_item_privacy_policy))) {
            // Opens the policy page with an ACTION_VIEW intent. The URL is the base URL from
            // NDKFiles with "privacy-policy.html" appended directly. frag stays null, so the
            // header is unchanged.
            startActivity(
                    new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(NDKFiles.getBaseUrl() + "privacy-policy.html"))
            );
        } else if (navItemName.equals(getString(R.string.nav_item_school_bus_tracking))) {
            frag = new SchoolBusTrackingFragment();
            title = getString(R.string.nav_item_school_bus_tracking);
        } else if (navItemName.equals(getString(R.string.nav_item_student_exam_status))) {
            frag = new StudentExamStatusFragment();
            title = getString(R.string.nav_item_student_exam_status);
        } else if (navItemName.equals(getString(R.string.nav_item_promote_student))) {
            frag = new StudentPromoteFragment();
            title = getString(R.string.nav_item_promote_student);
        } else if (navItemName.equals(getString(R.string.nav_item_attendance_report))) {
            frag = new AttendanceReportFragment();
            title = getString(R.string.nav_item_attendance_report);
        } else if (navItemName.equals(getString(R.string.nav_item_student_achievements))) {
            frag = new StudentAchievementFragment();
            title = getString(R.string.nav_item_student_achievements);
        } else if (navItemName.equals(getString(R.string.nav_item_change_pass))) {
            frag = new ChangePasswordFragment();
            title = getString(R.string.nav_item_change_pass);
        } else if (navItemName.equals(getString(R.string.nav_item_logout))) {
            // Logout asks for confirmation first. Nothing leaves the device unless the user taps
            // Yes and BaseActivity's checkNetwork returns true. Without a network, the dialog just
            // closes.
            SweetAlertDialog logoutDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            logoutDialog.setTitleText("Logout!");
            logoutDialog.setContentText("Do you want to Logout?");
            logoutDialog.setConfirmText("Yes");
            logoutDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    if (checkNetwork()) {
                        // This loading dialog is dismissed at the start of both callbacks, so
                        // every outcome of the request closes it.
                        SweetAlertDialog pd = AppUtils.createLoadingDialog(MainActivity.this);
                        pd.show();
                        TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);
                        // The server identifies the session by teacher id and school id taken from
                        // the restored details.
                        JsonObject params = new JsonObject();
                        params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                        params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

                        ApiCallHelper.enqueue(api.logout(params), new Callback<StatusResponse>() {
                            @Override
                            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                                pd.dismiss();
                                // A response without a body, such as a non-2xx reply, goes through
                                // onFailure with its HTTP code, so it shows the same network-error
                                // dialog.
                                if (response.body() == null) {
                                    onFailure(call, new Exception("HTTP " + response.code()));
                                    return;
                                }
                                // On success the stored TEA_TOKEN is replaced with a fixed value
                                // and IS_LOGIN is cleared before LoginActivity opens. finish()
                                // removes this activity, so back does not return to it.
                                if (response.body().getStatus()) {
                                    PreferenceUtils.putStringIfChanged("TEA_TOKEN", "YOUR_DEFAULT_TEA_TOKEN");
                                    PreferenceUtils.putBoolean("IS_LOGIN", false);
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    finish();
                                } else {
                                    // The constant comes first in equals, so a null status key
                                    // reaches the error dialog without a NullPointerException. A
                                    // "101" key clears the same two preferences and hands the rest
                                    // to AppUtils.logout.
                                    if ("101".equals(response.body().getStatuskey())) {
                                        PreferenceUtils.putStringIfChanged("TEA_TOKEN", "YOUR_DEFAULT_TEA_TOKEN");
                                        PreferenceUtils.putBoolean("IS_LOGIN", false);
                                        AppUtils.logout(MainActivity.this);

                                    } else {
                                        // Any other refused logout shows the server's message and
                                        // keeps the teacher signed in.
                                        final SweetAlertDialog errorDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE);
                                        errorDialog.setTitleText("" + getResources().getString(R.string.app_name));
                                        errorDialog.setContentText(response.body().getMessage());
                                        errorDialog.setConfirmText("OK");
                                        errorDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        });
                                        errorDialog.show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<StatusResponse> call, Throwable t) {
                                pd.dismiss();
                                Log.d("TAG", t.toString());
                                // Skips the dialog when the activity is already closing, because a
                                // dialog cannot be shown on a finishing activity's window.
                                if (isFinishing() == false) {
                                    final SweetAlertDialog errorDialog = new SweetAlertDialog(MainActivity.this);
                                    errorDialog.setTitleText(getString(R.string.app_name));
                                    errorDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                                    errorDialog.setConfirmText("OK");
                                    errorDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    });
                                    errorDialog.show();
                                }
                            }
                        });
                    }
                }
            });
            logoutDialog.setCancelText("Cancel");
            logoutDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            });
            logoutDialog.show();
        } else if (navItemName.equals(getString(R.string.nav_item_view_profile))) {
            frag = new EditProfileFragment();
            title = getString(R.string.nav_item_view_profile);
        } else if (navItemName.equals(getString(R.string.nav_item_view_auto_start))) {
            // Shows the prompt whatever the stored asked flag says, so the user can reach the
            // settings again.
            askAutoStartPermission();
        } else {

            // Names that match no built-in item are checked against the teacher's dynamic pages.
            // Only enabled pages with a non-null title count, and the first title equal to the
            // name, ignoring case, opens DynamicLinkWebActivity. For example, a drawer name
            // "Reports" opens a page titled "reports". No match means nothing happens.
            List<DynamicPage> dynamicPages = Campus360App.getInstance().getTeacherDetails().getDynamic_pages();
            if(dynamicPages != null && dynamicPages.size() > 0) {
                for (int i=0; i<dynamicPages.size(); i++) {
                    DynamicPage dynamicPage = dynamicPages.get(i);
                    if(dynamicPage.isEnabled() && dynamicPage.getTitle() != null) {
                        if(navItemName.equalsIgnoreCase(dynamicPage.getTitle())) {
                            startActivity(DynamicLinkWebActivity.newIntent(this, dynamicPage));
                            break;
                        }
                    }
                }
            }
        }

        // frag is still null for actions and unmatched names, and showFragmentWithTitle then
        // changes neither the screen nor the title.
        showFragmentWithTitle(frag, title);
    }

    /**
     * Uses add instead of replace, so the screen underneath keeps its view in the container
     * beneath ApplyLeaveFragment. There is no same-class check as in showFragment, so each call
     * pushes another entry. The listener has no branch for this class, so after a pop back onto it
     * the header keeps its last text.
     */
    public void openLeaveHistory(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        Fragment leaveHistoryFragment = new ApplyLeaveFragment();
        leaveHistoryFragment = new ApplyLeaveFragment();
        ft.add(R.id.container_body, leaveHistoryFragment, ApplyLeaveFragment.class.toString());
        leaveHistoryFragment = new ApplyLeaveFragment();
        ft.addToBackStack(ApplyLeaveFragment.class.toString());
        ft.commit();
        setTitle("Apply for leave");

    }

    /**
     * The back-stack entry name and the tag added are both LeaveFragment's. The listener finds a
     * fragment by entry name, so it finds this one by that name.
     */
    public void openApplyForLeave() {
        // Like openLeaveHistory, this adds on top of the current fragment, so popping back reveals
        // the screen underneath. The title here is a literal string, while the listener later
        // restores it from nav_item_apply_for_leave.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        Fragment applyForLeaveFragment = new LeaveFragment();
        applyForLeaveFragment = new LeaveFragment();
        ft.add(R.id.container_body, applyForLeaveFragment, LeaveFragment.class.toString());
        applyForLeaveFragment = new ApplyLeaveFragment();
        ft.addToBackStack(LeaveFragment.class.toString());
        ft.commit();
        setTitle("Apply for leave");
    }

    /**
     * The title changes immediately, but the transaction is posted to the main handler and runs
     * after the current message. In onCreate that is after the back-stack listener is registered.
     * A null fragment changes nothing, title included.
     */
    public void showFragmentWithTitle(Fragment frag, String title) {
        if (frag != null) {
            Runnable pendingRunnable = () -> showFragment(frag);
            handler.post(pendingRunnable);
            setTitle(title);
        }
    }

    /**
     * Handles intents for an activity that is already running, with the same extra priority as
     * onCreate. Without open_frag it opens teacher communication, not the overview. setIntent is
     * not called, so getIntent() still returns the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.hasExtra("open_frag")) {
            if (intent.hasExtra("group")) {
                // The chat screen receives the group string under "group", as it does in onCreate.
                Fragment frag = new ChatMainFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("group", intent.getStringExtra("group"));
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_teacher_chat);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else if(intent.getBooleanExtra("is_student_circular",false)){
                Fragment frag = new CircularsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_student_circular", true);
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_circulars);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else if(intent.getBooleanExtra("is_not_approved", false)) {
                Fragment frag = new LessonPlanListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_not_approved", true);
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_lesson_plan);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else if(intent.getBooleanExtra("teacher_lesson_plan_is_not_approved", false)) {
                Fragment frag = new TeacherLessonPlanListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("teacher_lesson_plan_is_not_approved", true);
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_teacher_lesson_plan);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else if (intent.hasExtra("type")) {
                String type = intent.getStringExtra("type");
                Fragment frag = new StudentCornerFragment();
                Bundle b = new Bundle();
                if (type.equalsIgnoreCase("student-corner-ds")) {
                    b.putString("type", getString(R.string.syllabus));
                } else if (type.equalsIgnoreCase("student-corner-pqp")) {
                    b.putString("type", getString(R.string.past_question_papers));
                } else if (type.equalsIgnoreCase("student-corner-qpwk")) {
                    b.putString("type", getString(R.string.question_paper_with_key));
                } else if (type.equalsIgnoreCase("student-corner-qp")) {
                    b.putString("type", getString(R.string.question_pattern));
                } else {
                    b.putString("type", getString(R.string.syllabus));
                }
                frag.setArguments(b);

                String navItemName = getString(R.string.nav_item_student_corner);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else if(intent.getBooleanExtra("is_flora_achievement",false)) {
                Fragment frag = new FloraAlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAchievement", true);
                frag.setArguments(bundle);
                String navItemName = getString(R.string.nav_item_flora_snap);
                subTitleView.setText("");
                showFragmentWithTitle(frag, navItemName);
            } else {
                // As in onCreate, this name must equal a drawer item string or a dynamic page
                // title to show anything.
                String navItemName = intent.getStringExtra("open_frag");
                navigateToItem(navItemName);
            }
        } else {
            String navItemName = getString(R.string.nav_item_teacher_communication);
            navigateToItem(navItemName);
        }
    }

    /**
     * The root fragment is also on the back stack, so a count above 1 means there is a screen to
     * return to. Example: overview then circulars gives 2, and back pops to the overview, where
     * the listener restores its title. At 1 the exit dialog appears instead of popping, so the
     * container is never left empty. super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {

        FragmentManager f = getSupportFragmentManager();
        if (f != null) {
            try {
                if (f.getBackStackEntryCount() > 1) {
                    Log.d("FragmentStack Size :: ", String.valueOf(f.getBackStackEntryCount()));
                    f.popBackStack();
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(this,
                            SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setTitleText("Exit");
                    pDialog.setContentText("Do you want to exit?");
                    pDialog.setConfirmText("Yes");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // finish() runs only from the Yes button. Cancel just closes the
                            // dialog and leaves the back stack as it was.
                            finish();
                        }
                    });
                    pDialog.setCancelText("Cancel");
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }}
