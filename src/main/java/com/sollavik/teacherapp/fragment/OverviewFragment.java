/*
 * Shows the teacher's home dashboard: a header with name, staff ID and branch, a grid of shortcut
 * tiles, and a notification list. When the view is built, each tile is wired to MainActivity
 * navigation, and then loadTeacherDetails chains two requests. The profile response is cached in
 * preferences and the app singleton. The dashboard request then uses the teacher and school IDs
 * just cached to fill the notification list. Either request can answer with status 101 or 111,
 * which leads to AppUtils.logout or an update prompt. Tapping a notification maps its controller
 * string to a screen opened through MainActivity, or shows its text in a dialog.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.NotificationAdapter4;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.mailbox.fragment.MailboxMainFragment;
import com.sollavik.teacherapp.media.PreferenceManager;
import com.sollavik.teacherapp.pojo.TeacherDetails;
import com.sollavik.teacherapp.pojo.notification.NotificationItem;
import com.sollavik.teacherapp.pojo.notification.NotificationResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click listener so that each tapped notification and its position come
 * back to onItemClick.
 */
public class OverviewFragment extends BaseFragment implements NotificationAdapter4.NotificationClickListener {

    /**
     * Badge showing the number of dashboard notifications, padded with spaces; it is set only by
     * the dashboard callback.
     */
    TextView notificationCounter;
    /**
     * Progress dialog built in onCreateView and shared by both requests; loadTeacherDetails
     * assumes it already exists.
     */
    SweetAlertDialog loadingDialog;

    TextView teacherNameView, teacherIdView, branchNameView;
    /**
     * List handed to the adapter; it is replaced on every dashboard load and is never null once a
     * successful load has run.
     */
    private List<NotificationItem> notifications;
    /**
     * Rebuilt for each dashboard response rather than updated in place.
     */
    private NotificationAdapter4 notificationAdapter;
    private RecyclerView notificationsRecycler;
    /**
     * Container of the notification section; it is shown only when the dashboard returns at least
     * one notification.
     */
    RelativeLayout bigSlicesNotificationLayout;
    /**
     * Tapping it navigates to the full notification screen; a long press only shows a toast.
     */
    LinearLayout viewAllNotificationLayout;

    // Refreshes the teacher profile, then loads the dashboard notifications.
    @SuppressLint("LongLogTag")
    public void loadTeacherDetails() {
        // When checkNetwork reports no connection, nothing happens, not even the loader. The list
        // then keeps whatever adapter it had, which is none on the first load.
        if (checkNetwork()) {
            // The loader is dismissed in each profile branch except success. On the success path
            // only the dashboard callbacks dismiss it.
            loadingDialog.show();
            TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject paramsObj = new JsonObject();
            // The request is keyed on the teacher ID already held by the app singleton, so
            // getTeacherDetails() and its details must be non-null before this runs.
            paramsObj.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            paramsObj.addProperty("device_model", AppUtils.getDeviceInfo());

            ApiCallHelper.enqueue(teacherApi.getMyProfile(paramsObj),new Callback<TeacherDetails>(){
                @Override
                public void onResponse(Call<TeacherDetails> call, Response<TeacherDetails> response) {

                    // Only a 2xx HTTP response with a parsed body reaches the status check;
                    // anything else goes to the network-issue branch at the end.
                    if (response.isSuccessful() && response.body() != null) {
                        // The body's own status flag separates accepted profiles from server-side
                        // rejections, which the else branch handles.
                        if (response.body().getStatus()) {
                            // Each value is written under a fixed preference key. onCreateView
                            // reads BRANCH_NAME back for the header, but the header is not
                            // refreshed here, so it shows the branch stored by an earlier load.
                            PreferenceUtils.putStringIfChanged("TEA_TOKEN", response.body().getDetails().getTea_token());
                            PreferenceUtils.putStringIfChanged("BRANCH_NAME", response.body().getDep_name());
                            PreferenceUtils.putStringIfChanged("ACADEMIC_YEAR", response.body().getDetails().getAcademic_year());
                            // The singleton is updated before the dashboard request is built,
                            // because that request reads the teacher and school IDs back from it.
                            Campus360App.getInstance().setTeacherDetails(response.body());
                            // The whole body is also serialized with Gson and kept under
                            // TEACHER_DETAIL, together with a login flag and three integer
                            // settings.
                            String gsonStr = new GsonBuilder().create().toJson(response.body());
                            PreferenceUtils.putStringIfChanged("TEACHER_DETAIL", gsonStr);
                            PreferenceUtils.putBoolean("IS_LOGIN", true);
                            PreferenceUtils.putInt("MORNING_MIDDLE_TIME", response.body().getMorning_middle_time());
                            PreferenceUtils.putInt("EVENING_MIDDLE_TIME", response.body().getEvening_middle_time());
                            PreferenceUtils.putInt("BUS_SEC", response.body().getBusSec());

                            // The dashboard request is nested inside the profile success path, so
                            // it always carries the IDs that were just stored.
                            if (checkNetwork()) {
                                TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
                                Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                                Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

                                // A separate params object carries only teacher_id and school_id;
                                // the profile params are not reused.
                                JsonObject paramsObj2 = new JsonObject();
                                paramsObj2.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                                paramsObj2.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

                                ApiCallHelper.enqueue(teacherApi.getDashboard(paramsObj2),new Callback<NotificationResponse>() {
                                    @Override
                                    public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                                        // The loader is dismissed first, even when the fragment
                                        // has lost its activity and the rest of the handler is
                                        // skipped.
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        // Without an activity the result is dropped before any
                                        // view or dialog is touched.
                                        if (getActivity() == null) return;
                                        if (response.isSuccessful() && response.body() != null) {
                                            if (response.body().getStatus()) {
                                                // A null list and an empty list are handled alike:
                                                // the section is hidden and the count shows zero.
                                                if (response.body().getNotifications() != null && response.body().getNotifications().size() > 0) {
                                                    bigSlicesNotificationLayout.setVisibility(View.VISIBLE);
                                                    // The count is padded with three spaces on each
                                                    // side, so 5 notifications give the text "   5   ".
                                                    notificationCounter.setText("   " + response.body().getNotifications().size() + "   ");
                                                    notifications = response.body().getNotifications();
                                                } else {
                                                    // An empty list takes the old one's place, so the
                                                    // adapter below is never given null.
                                                    notifications = new ArrayList<>();
                                                    bigSlicesNotificationLayout.setVisibility(View.GONE);
                                                    notificationCounter.setText("   0   ");
                                                }
                                                // The timetable edit permission arrives with the
                                                // dashboard and is stored under edit_permission only
                                                // when it has changed.
                                                PreferenceUtils.putStringIfChanged("edit_permission", response.body().getEditTimetable());
                                                // A new adapter is built on each load. This fragment
                                                // is passed as the listener so that taps reach
                                                // onItemClick.
                                                notificationAdapter = new NotificationAdapter4(notifications, OverviewFragment.this);
                                                Log.d("TAG : Notification Adapter Size : ", String.valueOf(notificationAdapter.getItemCount()));
                                                notificationsRecycler.setAdapter(notificationAdapter);
                                            } else {
                                                // A 101, taken from the HTTP code or the string
                                                // status key, calls AppUtils.logout. A 111, taken
                                                // from the HTTP code or the numeric getStatusKey,
                                                // offers an app update instead.
                                                if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                                                    AppUtils.logout(getActivity());
                                                } else if (response.code() == 111 || response.body().getStatusKey() == 111) {
                                                    // The update dialog needs a live activity, so it is
                                                    // skipped when the host is gone or finishing.
                                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                                        SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                                                        dialog.setTitleText(getActivity().getString(R.string.app_name));
                                                        dialog.setContentText(response.body().getMessage());
                                                        dialog.setConfirmText("Update");
                                                        dialog.setCancelText("Cancel");
                                                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismiss();
                                                                // Confirm opens this app's store listing. It tries
                                                                // the market URI first and falls back to the https
                                                                // store page when no installed app handles that
                                                                // scheme.
                                                                final String appPackageName = getActivity().getPackageName();
                                                                try {
                                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                                } catch (ActivityNotFoundException anfe) {
                                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                                }
                                                            }
                                                        });
                                                        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                // Cancelling the update prompt closes the host
                                                                // activity, not just the dialog.
                                                                getActivity().finish();
                                                            }
                                                        });

                                                        dialog.show();
                                                    }
                                                }
                                                // Each rejected dashboard status is logged with the
                                                // server message, including the 101 and 111 cases.
                                                Log.d("TAG : Dashboard Call False : ", response.body().getMessage());
                                            }

                                        } else {
                                            showNetworkIssue();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<NotificationResponse> call, Throwable t) {
                                        // A transport failure also clears the loader and, if the
                                        // activity is still alive, shows a generic network message
                                        // with a single OK button.
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        Log.d("TAG : Api Call Failed", t.toString());
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            final SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                                            dialog.setTitleText(getActivity().getString(R.string.app_name));
                                            dialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                                            dialog.setConfirmText("OK");
                                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    }
                                });
                            }

                        } else {
                            // Rejected profile: the loader is dismissed here because the dashboard
                            // request is never started.
                            loadingDialog.dismiss();
                            if (getActivity() == null) return;

                            // This is the same 101 and 111 handling as in the dashboard, except
                            // that the numeric key is read through getStatus_key. Any other status
                            // shows the server message in an error dialog.
                            if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                                AppUtils.logout(getActivity());
                            } else if (response.code() == 111 || response.body().getStatus_key() == 111) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                                    dialog.setTitleText(getActivity().getString(R.string.app_name));
                                    dialog.setContentText(response.body().getMessage());
                                    dialog.setConfirmText("Update");
                                    dialog.setCancelText("Cancel");
                                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            final String appPackageName = getActivity().getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    });
                                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            getActivity().finish();
                                        }
                                    });

                                    dialog.show();
                                }
                            } else {
                                final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                                dialog.setTitleText("" + getResources().getString(R.string.app_name));
                                dialog.setContentText(response.body().getMessage());
                                dialog.setConfirmText("OK");
                                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        dialog.dismissWithAnimation();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    } else {
                        // A non-2xx response or an empty body ends the flow here, and the
                        // dashboard is not requested.
                        loadingDialog.dismiss();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showNetworkIssue();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TeacherDetails> call, Throwable t) {
                    // A failed profile call dismisses the loader and, while the activity is alive,
                    // shows the network message; the dashboard is not requested.
                    loadingDialog.dismiss();
                    Log.d("TAG", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                        dialog.setTitleText(getString(R.string.app_name));
                        dialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        dialog.setConfirmText("OK");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
                }
        }

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            // Each view used by the request callbacks is looked up before loadTeacherDetails is
            // called at the end, so these fields are set before any response can arrive.
            View view = inflater.inflate(R.layout.overview_fragment, container, false);
            // The returned instance is not kept.
            PreferenceManager.getInstance(getActivity());
            teacherNameView = (TextView) view.findViewById(R.id.teacherName);
            teacherIdView = (TextView) view.findViewById(R.id.teacherID);
            branchNameView = (TextView) view.findViewById(R.id.teacherBranchName);
            teacherNameView.setText(Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            // The header reads the cached singleton, so a username of T12 shows "Staff ID : T12".
            // The branch falls back to an empty string, giving "Branch : " when nothing has been
            // stored yet.
            teacherIdView.setText(String.format("Staff ID : %s", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherUsername()));
            branchNameView.setText(String.format("Branch : %s", PreferenceUtils.getString("BRANCH_NAME", "")));

            // Created once per view and reused by each loadTeacherDetails call made while this
            // view exists.
            loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.setContentText("Loading");
            loadingDialog.setTitleText(getString(R.string.app_name));

            notificationsRecycler = view.findViewById(R.id.recycler_notifications);
            LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(getContext());
            // The layout manager and animator are set once here; the adapter is attached only when
            // the dashboard response arrives.
            notificationsRecycler.setLayoutManager(verticalLayoutmanager);
            notificationsRecycler.setItemAnimator(new DefaultItemAnimator());

            // Each shortcut tile casts the host to MainActivity and passes a navigation string to
            // navigateToItem, so this fragment must be hosted by MainActivity or the cast throws
            // ClassCastException.
            view.findViewById(R.id.ivUpdateAttendance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_attendance));
                }
            });

            view.findViewById(R.id.ivUpdateTable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_timetable));
                }
            });

            view.findViewById(R.id.ivCreateAssignment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_create_assignment));
                }
            });

            view.findViewById(R.id.ivShareDocs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_share_document));
                }
            });

            view.findViewById(R.id.ivSubstitution).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_substitution));
                }
            });

            view.findViewById(R.id.ivClassNotes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_classnotes));
                }
            });

            view.findViewById(R.id.ivCircular).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_circulars));
                }
            });

            view.findViewById(R.id.ivUpdateMarks).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_mark_entry));
                }
            });

            bigSlicesNotificationLayout = view.findViewById(R.id.lin_big_slices_notification);
            viewAllNotificationLayout = view.findViewById(R.id.lin_view_all_notification);
            viewAllNotificationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_noti_alerts));
                }
            });
            // Returning true consumes the long press, so no click follows and the toast is all
            // that happens.
            viewAllNotificationLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(getContext(), "View All Notification", Toast.LENGTH_LONG).show();
                    return true;
                }
            });
            // The counter is looked up here, still before loadTeacherDetails runs, because the
            // dashboard callback writes to it.
            notificationCounter = view.findViewById(R.id.tv_notification_counter);

            view.findViewById(R.id.ivPhoto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_gallery));
                }
            });

            init();

            // The request starts only after all views, the loader and the listeners are in place.
            loadTeacherDetails();
            teacherNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_view_profile));
                }
            });
            return view;
        }
        private void init () {

        }

        /**
         * Chooses where a tapped notification leads from its controller string. Known keys build a
         * target fragment, sometimes with arguments, and a title string. Everything else shows the
         * notification text in a dialog.
         */
        @Override
        public void onItemClick ( int position, NotificationItem item){
            Fragment fragment = null;
            String title = "";
            // The controller must not be null, since a switch on a null String throws
            // NullPointerException.
            Log.d("Notification:", item.getController());
            switch (item.getController()) {
                case "teachers-transfer":
                case "teachers":
                case "Buses":
                case "fees":
                case "notifications":
                // Java uses default only when no case label matches, so its place above the other
                // cases changes nothing. The five listed keys and any unknown key show the text in
                // a dialog and leave fragment null.
                default:
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                    dialog.setTitleText("Notification");
                    dialog.setContentText(item.getNotification());
                    dialog.setConfirmText("OK");
                    dialog.show();
                    break;

                case "calender-events":
                    fragment = new EventsCalendarFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_events);
                    break;

                case "teacher_lesson_plan":
                case "teacher-lesson-plan":
                    fragment = new TeacherLessonPlanListFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_teacher_lesson_plan);
                    break;

                // For example, "lesson_plan" opens the list with is_not_approved set to true,
                // while "lesson-plan-Approved" opens the same list with no arguments.
                case "lesson-plan":
                case "lesson_plan":
                    fragment = new LessonPlanListFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("is_not_approved", true);
                    fragment.setArguments(args);
                    title = getActivity().getResources().getString(R.string.nav_item_lesson_plan);
                    break;

                case "lesson-plan-Approved":
                    fragment = new LessonPlanListFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_lesson_plan);
                    break;

                case "communications":
                    fragment = new CommunicationFragment();
                    title = getString(R.string.nav_item_teacher_communication);
                    break;

                // Both keys open the timetable screen under the timetable title.
                case "assign-subject":
                case "timetable":
                    fragment = new TimetableFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_timetable);
                    break;

                case "circulars":
                case "circular":
                    fragment = new CircularsFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_circulars);
                    break;

                // Student circulars reuse CircularsFragment with is_student_circular set to true;
                // plain "circulars" passes no arguments.
                case "student-circulars":
                    fragment = new CircularsFragment();
                    Bundle arg = new Bundle();
                    arg.putBoolean("is_student_circular", true);
                    fragment.setArguments(arg);
                    title = getActivity().getResources().getString(R.string.nav_item_circulars);
                    break;

                case "documents":
                    fragment = new DocumentListFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_share_document);
                    break;

                case "library":
                    fragment = new LibraryMainFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_library);
                    break;

                case "mailbox":
                    fragment = new MailboxMainFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_mailbox);
                    break;

                case "assignment":
                case "assignments":
                    fragment = new AssignmentListFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_create_assignment);
                    break;

                case "class-notes":
                case "class-note":
                case "class_note":
                    fragment = new ClassNotesFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_classnotes);
                    break;

                // Both "assign-class" and the key "substittution" open the substitution screen.
                case "assign-class":
                case "substittution":
                    fragment = new SubstitutionFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_substitution);
                    break;

                case "photo-gallery":
                case "photo_gallery":
                    fragment = new GalleryAlbumFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_gallery);
                    break;

                case "attendance":
                    fragment = new AttendanceFragment();
                    title = getActivity().getResources().getString(R.string.nav_item_myAttendance);
                    break;

                case "leave":
                case "leave-management":
                    fragment = new LeaveFragment();
                    title = getString(R.string.nav_item_apply_for_leave);
                    break;

                // The student corner keys differ only in the type string passed to
                // StudentCornerFragment. "student-corner-pqp" sends the past question papers
                // string, and these three plain corner keys send the syllabus string.
                case "student-corner":
                case "student-corners":
                case "student-corner-ds":
                    fragment = new StudentCornerFragment();
                    Bundle arg2 = new Bundle();
                    arg2.putString("type", getString(R.string.syllabus));
                    fragment.setArguments(arg2);
                    title = getString(R.string.nav_item_student_corner);
                    break;

                case "student-corner-pqp":
                    fragment = new StudentCornerFragment();
                    Bundle arg3 = new Bundle();
                    arg3.putString("type", getString(R.string.past_question_papers));
                    fragment.setArguments(arg3);
                    title = getString(R.string.nav_item_student_corner);
                    break;

                case "student-corner-qpwk":
                    fragment = new StudentCornerFragment();
                    Bundle arg4 = new Bundle();
                    arg4.putString("type", getString(R.string.question_paper_with_key));
                    fragment.setArguments(arg4);
                    title = getString(R.string.nav_item_student_corner);
                    break;

                case "student-corner-qp":
                    fragment = new StudentCornerFragment();
                    Bundle arg5 = new Bundle();
                    arg5.putString("type", getString(R.string.question_pattern));
                    fragment.setArguments(arg5);
                    title = getString(R.string.nav_item_student_corner);
                    break;
            }

            // Only the dialog cases leave fragment null; each other case hands the fragment and
            // its title to MainActivity.
            if (fragment != null) {
                ((MainActivity) getActivity()).showFragmentWithTitle(fragment, title);
            }
        }
    }
