/*
 * Shows the teacher's notifications as a paged list that fetches the next page when the user
 * scrolls to the last row, and routes a tapped notification to the screen it concerns. The
 * notifications list ends with a null placeholder while more pages remain; each page reply swaps
 * it for the new items and appends it again. onCreateView resets isLoading, hasMore and page,
 * loadNotifications and its reply handlers update them, and the scroll listener reads them before
 * asking for another page. A tap marks an unread item as read in a separate request, then either
 * opens a fragment in MainActivity or shows the text in an alert.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.NotificationAdapter3;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.mailbox.fragment.MailboxMainFragment;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.notifications.NotificationItem;
import com.sollavik.teacherapp.pojo.notifications.NotificationResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends BaseFragment implements NotificationAdapter3.NotificationClickListener {

    RecyclerView recyclerView;

    //recyclerView Adapter
    NotificationAdapter3 adapter;

    //ArrayList
    List<NotificationItem> notifications = new ArrayList<>();

    /**
     * True while a page request is pending. The scroll listener starts a load only when this is
     * false and hasMore is true.
     */
    private boolean isLoading = true;
    private boolean hasMore = true;
    /**
     * Page number sent with the next request. It starts at 1 and advances only after a reply that
     * brought items and reported further pages.
     */
    private int page = 1;

    private void postLoadMore() {
        // Posting to the current thread's looper appends the placeholder after onCreateView
        // returns rather than during it.
        new Handler(Looper.myLooper()).post(this::addLoadingItem);
    }

    // a null item is shown by the adapter as the loading row
    private void addLoadingItem() {
        notifications.add(null);
        // Notifying a single insertion at the end, then scrolling to it, brings the placeholder
        // into view.
        adapter.notifyItemInserted(notifications.size() - 1);
        recyclerView.smoothScrollToPosition(notifications.size() - 1);
    }

    private void removeLoadingItem() {
        // Removes whatever entry is last, expected to be the placeholder; the size check stops an
        // empty list from reaching remove(-1).
        if (notifications.size() > 0) {
            notifications.remove(notifications.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Load the next page of notifications from the server
     */
    public void loadNotifications() {
        if (BaseFragment.checkNetwork()) {
            isLoading = true; //make isLoading true before API call
            // The adapter current at request time is captured so that a reply can tell whether
            // onCreateView has since built a new list and adapter. Such stale replies return early
            // without touching the reset state.
            final NotificationAdapter3 requestAdapter = adapter;
            TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);
            // The request carries the role "teacher", the teacher id, the page as a string, the
            // platform, the app version and the academic year from the cached teacher details.
            Call<NotificationResponse> call = service.getNotifications("teacher", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId(), String.valueOf(page), "android", AppUtils.getAppVersion(), Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(call,
                    new Callback<NotificationResponse>() {
                        //on success
                        @Override
                        public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                            if (requestAdapter != adapter) return;
                            // A reply after the fragment is detached is dropped, which leaves
                            // isLoading true.
                            if (getActivity() == null) return;
                            if (response.isSuccessful()) {
                                boolean isItemLoaded = false;
                                NotificationResponse resp = response.body();
                                if (resp.getStatus() && resp.getNotifications() != null && resp.getNotifications().size() > 0) {
                                    isItemLoaded = true;
                                    // The last entry is removed before the page is appended, since
                                    // it is expected to be the placeholder, and a new placeholder
                                    // follows the page. Example: 10 items plus the placeholder
                                    // (size 11) and a page of 10 give 20 items plus a placeholder,
                                    // size 21.
                                    notifications.remove(notifications.size() - 1);
                                    notifications.addAll(resp.getNotifications());
                                    notifications.add(null);
                                    adapter.notifyDataSetChanged();
                                } else if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                                    AppUtils.logout(getActivity());
                                } else {
                                    showMessage(response.body().getMessage());
                                }
                                if (isItemLoaded) {
                                    // Example: with a total of 3 pages, the replies for pages 1
                                    // and 2 advance page to 2 and then 3 and keep hasMore true.
                                    // The reply for page 3 fails this check, so hasMore turns
                                    // false and the placeholder is removed below.
                                    if (page < resp.getTotalPage()) {
                                        page++;
                                        isLoading = false;
                                        hasMore = true;
                                    } else {
                                        isLoading = false;
                                        hasMore = false;
                                    }
                                } else {
                                    // A reply without items ends paging even if the server had
                                    // reported more pages.
                                    isLoading = false;
                                    hasMore = false;
                                }
                            } else {
                                isLoading = false;   //make isLoading flag false after asynchronous call
                                hasMore = false;
                                showNetworkIssue();
                            }
                            // Once paging ends the trailing placeholder is dropped, so no loading
                            // row stays at the bottom.
                            if (!hasMore) removeLoadingItem();
                        }

                        //on failure
                        @Override
                        public void onFailure(Call<NotificationResponse> call, Throwable t) {
                            if (requestAdapter != adapter) return;
                            // A transport failure removes the placeholder and stops paging, so the
                            // scroll listener never requests another page for this view.
                            removeLoadingItem();
                            adapter.notifyDataSetChanged();
                            hasMore = false;
                            isLoading = false;   //make isLoading flag false after asynchronous call
                            //To show an error message
                            t.printStackTrace();
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                showNetworkIssue();
                            }
                        }
                    });
        } else {
            // Without a network the flag is cleared, but hasMore and the placeholder stay, so a
            // later scroll that ends on the last row tries again.
            isLoading = false;
        }
    }

    /**
     * Sends the "view" action for one notification with the teacher id and role. The reply is only
     * checked for the 101 logout, and a failure shows the network message if the activity is still
     * live.
     */
    public void markAsRead(String notificationId) {
        if (BaseFragment.checkNetwork()) {
            TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);
            Call<MessageResponse> call = service.markNotificationRead("view", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId(), "teacher", notificationId, "android", AppUtils.getAppVersion(), Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(call,
                    new Callback<MessageResponse>() {
                        //on success
                        @Override
                        public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                            if (getActivity() == null) return;
                            // The body is null-checked before use because Retrofit gives no body
                            // for a non-2xx reply. && binds tighter than ||, so the HTTP code test
                            // stands on its own.
                            if (response.code() == 101 || response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101")) {
                                AppUtils.logout(getActivity());
                            }
                        }

                        //on failure
                        @Override
                        public void onFailure(Call<MessageResponse> call, Throwable t) {

                            //To show an error message
                            t.printStackTrace();
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                showNetworkIssue();
                            }
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.notification_fragment, container, false);
        recyclerView = view.findViewById(R.id.list_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads when the last visible position equals the last index, which is the
                // placeholder row while hasMore is true.
                if (!isLoading && hasMore && layoutManager != null && layoutManager.findLastVisibleItemPosition() == notifications.size() - 1) {
                    loadNotifications();
                }
            }
        });

        // State is reset on every view creation, so a recreated view starts again from page 1 with
        // an empty list.
        notifications.clear();
        isLoading = true;
        hasMore = true;
        page = 1;

        adapter = new NotificationAdapter3(getActivity(), notifications, this);
        recyclerView.setAdapter(adapter);
        // The placeholder is posted before the first request is enqueued, and the first page reply
        // removes the last entry expecting to find it there.
        postLoadMore();
        loadNotifications();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNotificationClick(int position, NotificationItem notification) {
        // Only a notification whose read flag is not "1" triggers the mark-as-read call; the
        // navigation below runs either way.
        if (!notification.getIsRead().equals("1")) markAsRead(notification.getId());
        Fragment fragment = null;
        String title;

        Log.d("NotificationFragment", notification.getController());
        // Controller strings are matched exactly, including case, and several spellings share a
        // branch.
        switch (notification.getController()) {
            case "substittution":
            case "assign-class":
                fragment = new SubstitutionFragment();
                title = getActivity().getResources().getString(R.string.nav_item_substitution);
                break;
            case "timetable":
                fragment = new TimetableFragment2();
                title = getActivity().getResources().getString(R.string.nav_item_timetable);
                break;
            case "assign-subject":
                fragment = new TimetableFragment2();
                title = getActivity().getResources().getString(R.string.nav_item_timetable);
                break;
            case "circular":
                fragment = new CircularsFragment();
                title = getActivity().getResources().getString(R.string.nav_item_circulars);
                break;
            case "circulars":
                fragment = new CircularsFragment();
                title = getActivity().getResources().getString(R.string.nav_item_circulars);
                break;
            case "mailbox":
                fragment = new MailboxMainFragment();
                title = getActivity().getResources().getString(R.string.nav_item_mailbox);
                break;
            case "student-circulars":
                fragment = new CircularsFragment();
                // Student circulars reuse CircularsFragment with is_student_circular set to true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_student_circular", true);
                fragment.setArguments(bundle);
                title = getActivity().getResources().getString(R.string.nav_item_circulars);
                break;
            case "class-notes":
                fragment = new ClassNotesFragment();
                title = getActivity().getResources().getString(R.string.nav_item_classnotes);
                break;
            case "documents":
                fragment = new DocumentListFragment();
                title = getActivity().getResources().getString(R.string.nav_item_share_document);
                break;
            case "lesson-plan":
            case "lesson_plan":
                fragment = new LessonPlanListFragment();
                // These spellings open the lesson-plan list with is_not_approved set, while
                // lesson-plan-Approved opens it without arguments.
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("is_not_approved", true);
                fragment.setArguments(bundle1);
                title = getActivity().getResources().getString(R.string.nav_item_lesson_plan);
                break;
            case "lesson-plan-Approved":
                fragment = new LessonPlanListFragment();
                title = getActivity().getResources().getString(R.string.nav_item_lesson_plan);
                break;
            case "teacher_lesson_plan":
            case "teacher-lesson-plan":
                fragment = new TeacherLessonPlanListFragment();
                title = getActivity().getResources().getString(R.string.nav_item_teacher_lesson_plan);
                break;
            case "class-note":
            case "class_note":
                fragment = new ClassNotesFragment();
                title = getActivity().getResources().getString(R.string.nav_item_classnotes);
                break;
            case "calender-events":
                fragment = new EventsCalendarFragment();
                title = getActivity().getResources().getString(R.string.nav_item_events);
                break;
            case "photo-gallery":
            case "photo_gallery":
                fragment = new GalleryAlbumFragment();

                title = getActivity().getResources().getString(R.string.nav_item_gallery);
                break;
            case "library":
                fragment = new LibraryMainFragment();
                title = getActivity().getResources().getString(R.string.nav_item_library);
                break;
            case "attendance":
                fragment = new AttendanceFragment();
                title = getActivity().getResources().getString(R.string.nav_item_myAttendance);
                break;
            case "assignment":
            case "assignments":
                fragment = new AssignmentListFragment();
                title = getActivity().getResources().getString(R.string.nav_item_create_assignment);
                break;
            case "leave":
            case "leave-management":
                fragment = new LeaveFragment();
                title = getString(R.string.nav_item_apply_for_leave);
                break;
            case "communications":
                fragment = new CommunicationFragment();
                title = getString(R.string.nav_item_teacher_communication);
                break;
            case "student-corner":
            case "student-corners":
            case "student-corner-ds":
                fragment = new StudentCornerFragment();
                // Each student-corner variant opens the same fragment with a different type string
                // taken from resources.
                Bundle b1 = new Bundle();
                b1.putString("type", getString(R.string.syllabus));
                fragment.setArguments(b1);
                title = getString(R.string.nav_item_student_corner);
                break;
            case "student-corner-pqp":
                fragment = new StudentCornerFragment();
                Bundle b2 = new Bundle();
                b2.putString("type", getString(R.string.past_question_papers));
                fragment.setArguments(b2);
                title = getString(R.string.nav_item_student_corner);
                break;
            case "student-corner-qpwk":
                fragment = new StudentCornerFragment();
                Bundle b3 = new Bundle();
                b3.putString("type", getString(R.string.question_paper_with_key));
                fragment.setArguments(b3);
                title = getString(R.string.nav_item_student_corner);
                break;
            case "student-corner-qp":
                fragment = new StudentCornerFragment();
                Bundle b4 = new Bundle();
                b4.putString("type", getString(R.string.question_pattern));
                fragment.setArguments(b4);
                title = getString(R.string.nav_item_student_corner);
                break;
            case "teachers-transfer":
            case "teachers":
            case "Buses":
            case "fees":
            case "notifications":
            default:
                // The listed controllers and any unmatched one show the notification text in an
                // alert and leave fragment null, so nothing is opened.
                SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                alertDialog.setTitleText("Notification");
                alertDialog.setContentText(notification.getNotification());
                alertDialog.setConfirmText("OK");
                alertDialog.show();
                title = "";
                break;
        }

        // Navigation goes through MainActivity, so the cast requires this fragment to be hosted
        // there.
        if (fragment != null) {
            ((MainActivity) getActivity()).showFragmentWithTitle(fragment, title);
        }
    }
}
