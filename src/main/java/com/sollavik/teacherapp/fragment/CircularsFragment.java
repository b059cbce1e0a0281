/*
 * Shows a teacher's circulars in three switchable lists: circulars for teachers, student
 * circulars, and a starred list built from the starred entries of the other two. onCreateView
 * binds the views, wires the tab clicks and the single search box, creates the three adapters and
 * starts both network loads. The load callbacks refill the shared lists in place and notify their
 * adapters. Starring and opening a circular go through the same toggle and dialog methods
 * whichever tab they start from, and starred-list items are routed by their isArchived() flag.
 * Opening a circular can post a read mark, and its HTML body is shown in a WebView that reports
 * its height back through the resize bridge.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.WebviewActivity;
import com.sollavik.teacherapp.adapter.NotesAttachmentsAdapter;
import com.sollavik.teacherapp.adapter.NotificationAdapter;
import com.sollavik.teacherapp.adapter.NotificationAdapter2;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;
import com.sollavik.teacherapp.pojo.notice.ContentNotice;
import com.sollavik.teacherapp.pojo.notice.NoticeBase;
import com.sollavik.teacherapp.pojo.notice.NoticeItem;
import com.sollavik.teacherapp.pojo.notice.NoticeListResponse;
import com.sollavik.teacherapp.pojo.notice.NoticeResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.SectionDecoration;
import com.google.gson.JsonObject;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All list data lives in fields, so the network callbacks change these lists and item flags
 * directly and then notify the matching adapter. Each callback checks getActivity() before
 * touching the UI, so a response that arrives after the fragment has detached does nothing more
 * than dismiss the loader.
 */
public class CircularsFragment extends BaseFragment {

    /**
     * The current value decides which adapter the search box filters. It also decides whether the
     * star and read callbacks refresh the starred list as well.
     */
    enum CircularTab { TEACHER, STUDENT, STARRED }

    // ── Views ──────────────────────────────────────────────────────────────────
    EditText searchInput;
    /**
     * These are the three tab buttons. The active one is drawn at alpha 1.0 and the other two at
     * 0.5.
     */
    LinearLayout teacherTab, studentTab, starredTab;
    /**
     * Only one of these lists is VISIBLE at a time. The tab switchers set all three visibilities
     * together.
     */
    RecyclerView teacherList, studentList, starredList;

    // ── Teacher tab ────────────────────────────────────────────────────────────
    NotificationAdapter         teacherAdapter;
    /**
     * loadTeacherCirculars fills this list, clearing and refilling it on each successful response
     * that has a result. The star and viewer fields of its items are changed in place, and
     * rebuildStarredList reads those star flags.
     */
    List<NoticeItem>            teacherCirculars = new ArrayList<>();

    // ── Student tab ────────────────────────────────────────────────────────────
    NotificationAdapter         studentAdapter;
    /**
     * loadStudentCirculars fills this list in the same clear-and-refill way. Its items are the
     * ContentNotice half of the starred list.
     */
    List<ContentNotice>         studentCirculars = new ArrayList<>();

    // ── Starred tab ────────────────────────────────────────────────────────────
    NotificationAdapter2        starredAdapter;
    /**
     * This list is never fetched. Only rebuildStarredList changes it, and it places starred
     * student circulars first and starred teacher circulars after them, which is the order the
     * section headers rely on.
     */
    List<NoticeBase>            starredItems = new ArrayList<>();

    // ── Misc ───────────────────────────────────────────────────────────────────
    SweetAlertDialog progressDialog;
    /**
     * The attachment base URL from whichever load response succeeded last, because both loaders
     * overwrite it. The student dialog's share and view actions prefix it to the attachment name.
     */
    String baseUrl = "";
    /**
     * Holds the WebView of the most recently opened dialog. resize always sizes this one, so the
     * height report lands on the last dialog that was built.
     */
    WebView webView;
    /**
     * Starts as TEACHER, which matches the initial alpha values set below unless the arguments
     * choose the student tab.
     */
    CircularTab currentTab = CircularTab.TEACHER;

    // ──────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment
        // framework attaches the returned root itself.
        View root = inflater.inflate(R.layout.fragment_circuler, container, false);

        // One progress dialog is created per view and shared by both loaders. Each load callback
        // dismisses it if it is showing, so the first response to arrive hides it while the other
        // load may still be running.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setContentText("Loading");
        progressDialog.setTitleText(getString(R.string.app_name));

        // Bind views
        searchInput  = root.findViewById(R.id.searchText);
        teacherTab   = root.findViewById(R.id.lin_circiler);
        studentTab   = root.findViewById(R.id.lin_student_circiler);
        starredTab   = root.findViewById(R.id.lin_starred);
        teacherList  = root.findViewById(R.id.list_circiler);
        studentList  = root.findViewById(R.id.studentlist_circiler);
        starredList  = root.findViewById(R.id.starred_circular);

        // A RecyclerView shows no rows without a layout manager, so each of the three lists gets a
        // vertical one here.
        teacherList.setLayoutManager(new LinearLayoutManager(getActivity()));
        studentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        starredList.setLayoutManager(new LinearLayoutManager(getActivity()));
        
        // Setup Floating Headers
        SectionDecoration decoration = new SectionDecoration(
                getResources().getDimensionPixelSize(R.dimen._42sdp),
                false,
                new SectionDecoration.SectionCallback() {
                    // A header is drawn at position 0 and wherever isArchived() differs from the
                    // item before it. With rebuildStarredList's order, items S, S, T (S =
                    // isArchived true, T = false) give headers at 0 and 2. The check reads
                    // positions from starredAdapter.getItems(), so the adapter must exist before
                    // the list is drawn.
                    @Override
                    public boolean isSectionHeader(int position) {
                        // Show header if it's the first item OR if the type changed from previous item
                        return position == 0 || starredAdapter.getItems().get(position).isArchived() != starredAdapter.getItems().get(position - 1).isArchived();
                    }

                    @Override
                    public String getSectionTitle(int position) {
                        // isArchived() true is labelled as the student group and false as the
                        // teacher group, the same split the click routing below uses.
                        return starredAdapter.getItems().get(position).isArchived() ? "STUDENT CIRCULARS" : "TEACHER CIRCULARS";
                    }
                });
        // Only the starred list gets floating section headers. The other two lists show a single
        // kind of item.
        starredList.addItemDecoration(decoration);

        // ── Tab click wiring ───────────────────────────────────────────────────
        studentTab.setAlpha(0.5f);
        // The teacher tab keeps its default full alpha, so it looks active at start.
        starredTab.setAlpha(0.5f);

        // Each tab button calls its switcher, which resets the search text, sets currentTab and
        // swaps which list is visible.
        teacherTab.setOnClickListener(v -> showTeacherTab(v));
        studentTab.setOnClickListener(v -> showStudentTab(v));
        starredTab.setOnClickListener(v -> showStarredTab(v));

        // Check for passed argument to show specific tab
        Bundle args = getArguments();
        // Only an explicit true under "is_student_circular" opens the student tab. A missing key
        // or false keeps the teacher default. The setText call runs before the TextWatcher is
        // attached, so it starts no filtering.
        if (args != null && args.containsKey("is_student_circular")) {
            boolean isStudent = args.getBoolean("is_student_circular", false);
            if (isStudent) {
                searchInput.setText("");
                currentTab = CircularTab.STUDENT;
                studentTab.setAlpha(1.0f);
                teacherTab.setAlpha(0.5f);
                starredTab.setAlpha(0.5f);

                teacherList.setVisibility(View.GONE);
                studentList.setVisibility(View.VISIBLE);
                starredList.setVisibility(View.GONE);
            }
        }

        // ── Teacher adapter ────────────────────────────────────────────────────
        teacherAdapter = new NotificationAdapter(getActivity(), teacherCirculars,
                new NotificationAdapter.OnCircularActionListener() {
                    // Starring from the teacher list goes through the same toggle as starring from
                    // the starred tab, so both paths send the same request.
                    @Override public void onCircularStarred(int position, NoticeItem circular) {
                        toggleTeacherStar(circular);
                    }
                    @Override public void onCircularClicked(int position, NoticeItem circular) {
                        // Opening a teacher circular may also post a read mark inside the dialog
                        // method.
                        showTeacherCircularDialog(position, circular);
                    }
                });
        // The adapter is attached before the loads start, because the load callbacks call
        // notifyDataSetChanged on it.
        teacherList.setAdapter(teacherAdapter);

        // ── Student adapter ────────────────────────────────────────────────────
        studentAdapter = new NotificationAdapter(getActivity(), studentCirculars,
                new NotificationAdapter.OnNotificationActionListener() {
                    // Student circulars use the ContentNotice callback variant of the same adapter
                    // class.
                    @Override public void onNotificationStarred(int position, ContentNotice circular) {
                        toggleStudentStar(circular);
                    }
                    @Override public void onNotificationClicked(int position, ContentNotice circular) {
                        showStudentCircularDialog(position, circular);
                    }
                }, true);
        // Like the teacher list, this adapter must exist before loadStudentCirculars' callback
        // notifies it.
        studentList.setAdapter(studentAdapter);

        // ── Starred adapter ────────────────────────────────────────────────────
        starredAdapter = new NotificationAdapter2(getActivity(), starredItems,
                new NotificationAdapter2.OnItemActionListener() {
                    // isArchived() true is taken to mean a ContentNotice and false a NoticeItem.
                    // An item that breaks that pairing would throw ClassCastException at the cast.
                    @Override public void onItemClick(int position, NoticeBase item) {
                        if (item.isArchived()) {
                            showStudentCircularDialog(position, (ContentNotice) item);
                        } else {
                            showTeacherCircularDialog(position, (NoticeItem) item);
                        }
                    }
                    // The star toggle is routed by the same flag, so the request's circular_type
                    // follows the item's kind.
                    @Override public void onItemStarToggled(int position, NoticeBase item) {
                        if (item.isArchived()) {
                            toggleStudentStar((ContentNotice) item);
                        } else {
                            toggleTeacherStar((NoticeItem) item);
                        }
                    }
                });
        // This adapter starts empty and is filled only when rebuildStarredList runs, on the
        // starred tab or after a star change there.
        starredList.setAdapter(starredAdapter);

        // ── Load data ──────────────────────────────────────────────────────────
        loadTeacherCirculars();
        // Both loads start together and finish independently in any order. The starred list is not
        // built here but when its tab is first shown.
        loadStudentCirculars();

        // ── Search ─────────────────────────────────────────────────────────────
        searchInput.addTextChangedListener(new TextWatcher() {
            // Only the current tab's adapter is filtered. The other adapters keep the filter they
            // last received.
            @Override public void onTextChanged(CharSequence s, int st, int b, int c) {
                switch (currentTab) {
                    case TEACHER:
                        if (teacherAdapter != null) teacherAdapter.getFilter().filter(s.toString());
                        break;
                    case STUDENT:
                        if (studentAdapter != null) studentAdapter.getFilter().filter(s.toString());
                        break;
                    case STARRED:
                        if (starredAdapter != null) starredAdapter.getFilter().filter(s.toString());
                        break;
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void afterTextChanged(Editable s) {}
        });

        return root;
    }

    @Override
    public void onResume() { super.onResume(); }

    // ──────────────────────────────────────────────────────────────────────────
    // Tab switchers
    // ──────────────────────────────────────────────────────────────────────────

    private void showTeacherTab(View v) {
        // Clearing the text fires onTextChanged while currentTab still names the old tab, so the
        // old tab's filter is reset to empty before the switch.
        searchInput.setText("");
        currentTab = CircularTab.TEACHER;
        studentTab.setAlpha(0.5f);
        starredTab.setAlpha(0.5f);
        teacherTab.setAlpha(1.0f);
        teacherList.setVisibility(View.VISIBLE);
        studentList.setVisibility(View.GONE);
        starredList.setVisibility(View.GONE);
    }

    /**
     * Mirrors showTeacherTab for the student list, with the same order: clear the search first,
     * then change the tab.
     */
    private void showStudentTab(View v) {
        searchInput.setText("");
        currentTab = CircularTab.STUDENT;
        studentTab.setAlpha(1.0f);
        teacherTab.setAlpha(0.5f);
        starredTab.setAlpha(0.5f);
        studentList.setVisibility(View.VISIBLE);
        teacherList.setVisibility(View.GONE);
        starredList.setVisibility(View.GONE);
    }

    /**
     * Switches to the starred list, resetting the previous tab's filter the same way as the other
     * switchers.
     */
    private void showStarredTab(View v) {
        searchInput.setText("");
        currentTab = CircularTab.STARRED;
        studentTab.setAlpha(0.5f);
        teacherTab.setAlpha(0.5f);
        starredTab.setAlpha(1.0f);
        teacherList.setVisibility(View.GONE);
        studentList.setVisibility(View.GONE);
        // The starred tab has no fetch of its own. Its contents come from the star flags in the
        // two loaded lists each time the tab is shown.
        starredList.setVisibility(View.VISIBLE);

        // Rebuild starred list from already-loaded data
        rebuildStarredList();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Rebuild starred list from teacher + student data
    // ──────────────────────────────────────────────────────────────────────────

    private void rebuildStarredList() {
        // Rebuilds from scratch on every call, so an item that was unstarred drops out. For
        // example, starred student A with starred teachers B and C gives [A, B, C], and the
        // headers fall at 0 and 1.
        starredItems.clear();
        // Add starred student circulars first
        for (ContentNotice item : studentCirculars) {
            if (item.isStarred()) starredItems.add(item);
        }
        // Add starred teacher circulars after
        for (NoticeItem item : teacherCirculars) {
            if (item.isStarred()) starredItems.add(item);
        }
        // A full refresh is needed because the whole list may have changed size and order.
        starredAdapter.notifyDataSetChanged();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Teacher circulars
    // ──────────────────────────────────────────────────────────────────────────

    public void loadTeacherCirculars() {
        // When offline the method returns quietly: no loader and no message.
        if (BaseFragment.checkNetwork()) {
            final TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            progressDialog.show();
            JsonObject object = new JsonObject();
            // The request identifies the teacher, school and branch from the teacher details held
            // by Campus360App. The same three fields open every request in this class.
            object.addProperty("teacher_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            object.addProperty("school_id",   Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            object.addProperty("branch_id",   Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

            ApiCallHelper.enqueue(teacherApi.getCirculars(object), new Callback<NoticeResponse>() {
                @Override
                public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                    // The loader is dismissed before the detach check, so it does not stay on
                    // screen when the fragment has gone.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    // The fragment may have detached while the call was in flight. From here on
                    // the code needs an activity for dialogs and logout.
                    if (getActivity() == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        // A successful HTTP reply can still carry status false, which is handled
                        // in the else branch.
                        if (response.body().getStatus()) {
                            // This overwrites baseUrl even when the result is null.
                            baseUrl = response.body().getAttachmentUrl();
                            // A null result leaves the current list as it was instead of emptying
                            // it.
                            if (response.body().getResult() != null) {
                                teacherCirculars.clear();
                                teacherCirculars.addAll(response.body().getResult());
                                teacherAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d("CircularFragment", response.body().getMessage());
                            // A code of 101, either as the HTTP code or as the body's statuskey,
                            // ends the session through AppUtils.logout. Any other failure status
                            // is only logged.
                            if (response.code() == 101 ||
                                    (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                                AppUtils.logout(getActivity());
                            }
                        }
                    } else { showNetworkIssue(); }
                }

                @Override
                public void onFailure(Call<NoticeResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    t.printStackTrace();
                    // The alert needs a live activity, so nothing is shown once the activity is
                    // gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                    alert.setTitleText(getString(R.string.app_name));
                    alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    alert.setConfirmText("OK");
                    alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override public void onClick(SweetAlertDialog sweetAlertDialog) { sweetAlertDialog.dismiss(); }
                    });
                    alert.show();
                }
            });
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Student circulars
    // ──────────────────────────────────────────────────────────────────────────

    public void loadStudentCirculars() {
        // Same network guard and request shape as the teacher load, sent to the student circular
        // endpoint.
        if (BaseFragment.checkNetwork()) {
            final TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            progressDialog.show();
            JsonObject object = new JsonObject();
            object.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            object.addProperty("branch_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            object.addProperty("school_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            ApiCallHelper.enqueue(teacherApi.getStudentCirculars(object), new Callback<NoticeListResponse>() {
                @Override
                public void onResponse(Call<NoticeListResponse> call, Response<NoticeListResponse> response) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    if (getActivity() == null) return;
                    // A non-2xx reply or an empty body is handled first, so the code below can
                    // read body fields without a null check.
                    if (!response.isSuccessful() || response.body() == null) {
                        showNetworkIssue();
                        return;
                    }
                    // On success the student list is replaced and baseUrl is overwritten, as in
                    // the teacher load.
                    if (response.body().getStatus()) {
                        baseUrl = response.body().getAttachmentUrl();
                        if (response.body().getResult() != null) {
                            studentCirculars.clear();
                            studentCirculars.addAll(response.body().getResult());
                            studentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.d("CircularFragment", response.body().getMessage());
                        // Same 101 logout rule as the teacher load.
                        if (response.code() == 101 ||
                                (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(Call<NoticeListResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    t.printStackTrace();
                    // The same finishing check as the teacher failure path keeps the alert off a
                    // dying activity.
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                    alert.setTitleText(getString(R.string.app_name));
                    alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    alert.setConfirmText("OK");
                    alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override public void onClick(SweetAlertDialog sweetAlertDialog) { sweetAlertDialog.dismiss(); }
                    });
                    alert.show();
                }
            });
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Star toggles (also keep the starred tab in sync)
    // ──────────────────────────────────────────────────────────────────────────

    public void toggleStudentStar(ContentNotice notice) {
        // The request asks for the opposite of the current flag: a starred circular sends status
        // "0" and an unstarred one sends "1". The local flag flips only after the server reports
        // success, so a failed call leaves the list unchanged.
        if (!BaseFragment.checkNetwork()) return;
        showLoading(true);
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject json = new JsonObject();
        json.addProperty("teacher_id",    Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        json.addProperty("school_id",     Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        json.addProperty("branch_id",     Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        json.addProperty("circular_id",   notice.getId());
        json.addProperty("status",        notice.isStarred() ? "0" : "1");
        // circular_type tells the shared starCircular endpoint which kind of circular the id
        // belongs to.
        json.addProperty("circular_type", "student_circular");

        ApiCallHelper.enqueue(teacherApi.starCircular(json), new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                showLoading(false);
                if (getActivity() == null) return;
                // The 101 logout check comes before the success check, so a logout reply never
                // flips the star.
                if (response.code() == 101 ||
                        (response.body() != null && response.body().getStatuskey() != null &&
                                response.body().getStatuskey().equalsIgnoreCase("101"))) {
                    AppUtils.logout(getActivity());
                } else if (response != null && response.body() != null && response.body().getStatus()) {
                    // notice is the object shown in the adapter, so flipping it here changes the
                    // row the user tapped.
                    notice.setStarred(!notice.isStarred());
                    studentAdapter.notifyDataSetChanged();

                    // Sync starred tab
                    if (currentTab == CircularTab.STARRED) {
                        // If we are on starred tab, refresh its data for this item
                        for (ContentNotice item : studentCirculars) {
                            // Looks up the same id in the student list, compared
                            // case-insensitively, and copies the new flag so that
                            // rebuildStarredList sees the updated value.
                            if (item.getId().equalsIgnoreCase(notice.getId())) {
                                item.setStarred(notice.isStarred());
                                studentAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        // The starred list is rebuilt only while its tab is showing. Otherwise
                        // showStarredTab rebuilds it the next time the tab opens.
                        rebuildStarredList();
                        // The current search text is applied again so the rebuilt list stays
                        // filtered the way the user typed it.
                        starredAdapter.getFilter().filter(searchInput.getText().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                showLoading(false);
                t.printStackTrace();
                if (getActivity() == null || getActivity().isFinishing()) return;
                SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                alert.setTitleText(getString(R.string.app_name));
                alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                alert.setConfirmText("OK");
                alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) { sweetAlertDialog.dismiss(); }
                });
                alert.show();
            }
        });
    }

    /**
     * Same flow as toggleStudentStar for teacher circulars, with "teacher_circular" as the type
     * and the teacher list as the data source.
     */
    public void toggleTeacherStar(NoticeItem notice) {
        if (!BaseFragment.checkNetwork()) return;
        showLoading(true);
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject json = new JsonObject();
        json.addProperty("teacher_id",    Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        json.addProperty("school_id",     Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        json.addProperty("branch_id",     Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        json.addProperty("circular_id",   notice.getId());
        // Starred sends "0" and unstarred sends "1", as for student circulars.
        json.addProperty("status",        notice.isStarred() ? "0" : "1");
        json.addProperty("circular_type", "teacher_circular");

        ApiCallHelper.enqueue(teacherApi.starCircular(json), new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                showLoading(false);
                if (getActivity() == null) return;
                if (response.code() == 101 ||
                        (response.body() != null && response.body().getStatuskey() != null &&
                                response.body().getStatuskey().equalsIgnoreCase("101"))) {
                    AppUtils.logout(getActivity());
                } else if (response != null && response.body() != null && response.body().getStatus()) {
                    // The flag flips only on a success reply that is not a logout.
                    notice.setStarred(!notice.isStarred());
                    teacherAdapter.notifyDataSetChanged();

                    // Sync starred tab
                    if (currentTab == CircularTab.STARRED) {
                        // Finds the same id in the teacher list, case-insensitively, before the
                        // starred list is rebuilt.
                        for (NoticeItem item : teacherCirculars) {
                            if (item.getId().equalsIgnoreCase(notice.getId())) {
                                item.setStarred(notice.isStarred());
                                teacherAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        rebuildStarredList();
                        // Applies the current search text again after the rebuild.
                        starredAdapter.getFilter().filter(searchInput.getText().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                showLoading(false);
                t.printStackTrace();
                if (getActivity() == null || getActivity().isFinishing()) return;
                SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                alert.setTitleText(getString(R.string.app_name));
                alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                alert.setConfirmText("OK");
                alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) { sweetAlertDialog.dismiss(); }
                });
                alert.show();
            }
        });
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Dialogs (called from both the own tab and the starred tab)
    // ──────────────────────────────────────────────────────────────────────────

    private void showTeacherCircularDialog(final int position, final NoticeItem item) {
        // Mark as read if the current teacher is not among the viewers yet
        List<String> viewers = item.getViewer() == null ? new ArrayList<>() : Arrays.asList(item.getViewer().split(","));
        // viewer is a comma-separated list of teacher ids. With viewer "12,45" and teacher id "45"
        // no read mark is sent. With viewer null or "12" it is sent. The match is exact per entry,
        // so " 45" with a space would not count.
        if (!viewers.contains(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId())) {
            markTeacherCircularRead(item);
        }

        // Teacher and student circulars share this dialog layout.
        ViewHolder dialogView = new ViewHolder(R.layout.view_circuler_dialogue_new);
        com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
        builder.setContentBackgroundResource(R.drawable.rounded_diolague);
        builder.setContentHolder(dialogView);
        builder.setGravity(Gravity.CENTER);
        // In the teacher dialog only tv_cancel responds to clicks.
        builder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                if (view.getId() == R.id.tv_cancel) dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        // The dialog must be created before findViewById can reach its content views.
        final com.orhanobut.dialogplus.DialogPlus dialog = builder.create();

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(item.getTitle());
        // Overwrites the shared field, so a later resize call sizes this dialog's WebView.
        webView = (WebView) dialog.findViewById(R.id.web_data);
        LinearLayout linWeb = (LinearLayout) dialog.findViewById(R.id.lin_web);

        // With no content the web area is hidden, and the WebView gets neither a client nor data.
        if (TextUtils.isEmpty(item.getContent())) {
            linWeb.setVisibility(View.GONE);
        } else {
            webView.setWebViewClient(new WebViewClient() {
                @Override public void onPageFinished(WebView view, String url) {
                    // When the page finishes loading, its rendered body height is passed to resize
                    // through the MyApp bridge so the WebView can grow to fit it.
                    webView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                    super.onPageFinished(view, url);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("TAG", "onLoadResource: --> " + url);
                    // Any URL other than an empty one or an inline data:text/html page is sent to
                    // an external ACTION_VIEW activity and the dialog closes. Returning false lets
                    // the WebView carry on loading the URL as well.
                    if (!url.isEmpty() && !url.startsWith("data:text/html")) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(url));
                        startActivity(webIntent);
                        dialog.dismiss();
                    }
                    return false;
                }
                @Override public void onLoadResource(WebView view, String url) {}
            });
            // Exposes this fragment to page scripts as MyApp, the name the onPageFinished script
            // calls. Only @JavascriptInterface methods such as resize can be reached.
            webView.addJavascriptInterface(this, "MyApp");
            // Wrap the content in an HTML body and load it as base64 data
            String base64Content = android.util.Base64.encodeToString(("<html><body>" + item.getContent() + "</body></html>").getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_PADDING);
            // The base64 encoding keeps characters such as '#' or '%' in the circular HTML from
            // being read as URL syntax by loadData.
            webView.loadData(base64Content, "text/html; charset=utf-8", "base64");
        }

        ((LinearLayout) dialog.findViewById(R.id.lin_share)).setVisibility(View.GONE);

        // The attachment list lives inside the dialog and gets its own vertical layout manager.
        RecyclerView shareList = (RecyclerView) dialog.findViewById(R.id.attachlist);
        shareList.setLayoutManager(new LinearLayoutManager(getActivity()));

        List<AttachmentRecord> attachments = new ArrayList<>();
        // A non-empty attachmentList wins. Each entry goes into the third AttachmentRecord
        // argument when isS3() is true and into the second otherwise.
        if (item.getAttachmentList() != null && item.getAttachmentList().size() > 0) {
            for (int x = 0; x < item.getAttachmentList().size(); x++) {
                if (item.isS3()) {
                    attachments.add(new AttachmentRecord("", "", item.getAttachmentList().get(x)));
                } else {
                    attachments.add(new AttachmentRecord("", item.getAttachmentList().get(x), ""));
                }
            }
        } else if (!TextUtils.isEmpty(item.getAttachment())) {
            // Fallback: the single attachment string is split on commas, so "a.pdf,b.jpg" gives
            // two records with the name in the second argument.
            String[] split = item.getAttachment().split(",");
            for (int x = 0; x < split.length; x++) {
                attachments.add(new AttachmentRecord("", split[x], ""));
            }
        }

        // The list is shown only when at least one attachment record was built.
        if (attachments.size() > 0) {
            shareList.setVisibility(View.VISIBLE);
            String url = AppUtils.cDownloadUrl;
            // The folder is the item's prefix year followed by a slash. It is passed with the
            // download URL and the "circulars" section to the attachments adapter.
            String folder = item.getPrefixYear() + "/";
            NotesAttachmentsAdapter adapter = new NotesAttachmentsAdapter(getActivity(), attachments, url, "circulars", folder);
            shareList.setAdapter(adapter);
        } else {
            shareList.setVisibility(View.GONE);
        }

        // The read mark posted above runs at the same time as the dialog opens and does not wait
        // for it.
        dialog.show();
    }

    private void showStudentCircularDialog(final int position, final ContentNotice circular) {
        // Mark as read if the current teacher is not among the viewers yet
        List<String> viewers = circular.getViewer() == null ? new ArrayList<>() : Arrays.asList(circular.getViewer().split(","));
        // Same viewer-list rule as the teacher dialog, but the read mark goes to the student
        // circular endpoint.
        if (!viewers.contains(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId())) {
            markStudentCircularRead(circular);
        }

        ViewHolder dialogView = new ViewHolder(R.layout.view_circuler_dialogue_new);
        com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
        builder.setContentBackgroundResource(R.drawable.rounded_diolague);
        builder.setContentHolder(dialogView);
        builder.setGravity(Gravity.CENTER);
        builder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                // Unlike the teacher dialog, this one also handles share and view clicks that
                // build links from baseUrl.
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_share:
                        dialog.dismiss();
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // The shared text is baseUrl followed by the attachment string, so it uses
                        // whichever load set baseUrl last.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, baseUrl + circular.getAttachment());
                        try {
                            startActivity(sendIntent);
                        } catch (ActivityNotFoundException e) {
                            // The "sharing not available" alert is shown only if the activity is
                            // not finishing.
                            if (!getActivity().isFinishing()) {
                                SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                                alert.setTitleText(getString(R.string.app_name));
                                alert.setContentText("Sharing Not Available");
                                alert.setConfirmText("OK");
                                alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override public void onClick(SweetAlertDialog sDialog) { sDialog.dismiss(); }
                                });
                                alert.show();
                            }
                        }
                        break;
                    case R.id.tv_view:
                        dialog.dismiss();
                        // Opens WebviewActivity with the full attachment URL and the raw
                        // attachment string as its file name.
                        getActivity().startActivity(new Intent(getActivity(), WebviewActivity.class)
                                .putExtra("URL", baseUrl + circular.getAttachment())
                                .putExtra("file_name", circular.getAttachment()));
                        break;
                }
            }
        });
        builder.setCancelable(true);
        final com.orhanobut.dialogplus.DialogPlus dialog = builder.create();

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(circular.getTitle());
        webView = (WebView) dialog.findViewById(R.id.web_data);
        LinearLayout linWeb = (LinearLayout) dialog.findViewById(R.id.lin_web);

        if (TextUtils.isEmpty(circular.getContent())) {
            linWeb.setVisibility(View.GONE);
        } else {
            webView.setWebViewClient(new WebViewClient() {
                @Override public void onPageFinished(WebView view, String url) {
                    webView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                    super.onPageFinished(view, url);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("TAG", "onLoadResource: --> " + url);
                    if (!url.isEmpty() && !url.startsWith("data:text/html")) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(url));
                        startActivity(webIntent);
                        dialog.dismiss();
                    }
                    // Returning true stops the WebView from loading the URL itself, so links open
                    // only through the external intent.
                    return true;
                }
                @Override public void onLoadResource(WebView view, String url) {}
            });
            // Registers the same MyApp bridge for this dialog's WebView.
            webView.addJavascriptInterface(this, "MyApp");
            // Wrap the content in an HTML body and load it as base64 data
            String base64Content = android.util.Base64.encodeToString(("<html><body>" + circular.getContent() + "</body></html>").getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_PADDING);
            webView.loadData(base64Content, "text/html; charset=utf-8", "base64");
        }

        ((LinearLayout) dialog.findViewById(R.id.lin_share)).setVisibility(View.GONE);

        RecyclerView shareList = (RecyclerView) dialog.findViewById(R.id.attachlist);
        shareList.setLayoutManager(new LinearLayoutManager(getActivity()));

        List<AttachmentRecord> attachments = new ArrayList<>();
        // Same attachment selection as the teacher dialog: the list first, then the comma-split
        // string.
        if (circular.getAttachmentList() != null && circular.getAttachmentList().size() > 0) {
            for (int x = 0; x < circular.getAttachmentList().size(); x++) {
                if (circular.isS3()) {
                    attachments.add(new AttachmentRecord("", "", circular.getAttachmentList().get(x)));
                } else {
                    attachments.add(new AttachmentRecord("", circular.getAttachmentList().get(x), ""));
                }
            }
        } else if (!TextUtils.isEmpty(circular.getAttachment())) {
            String[] split = circular.getAttachment().split(",");
            for (int x = 0; x < split.length; x++) {
                attachments.add(new AttachmentRecord("", split[x], ""));
            }
        }

        if (attachments.size() > 0) {
            shareList.setVisibility(View.VISIBLE);
            String url = AppUtils.cDownloadUrl;
            // Attachments are grouped by the circular's prefix year, as for teacher circulars.
            String folder = circular.getPrefixYear() + "/";
            NotesAttachmentsAdapter adapter = new NotesAttachmentsAdapter(getActivity(), attachments, url, "circulars", folder);
            shareList.setAdapter(adapter);
        } else {
            shareList.setVisibility(View.GONE);
        }

        dialog.show();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Mark-as-read helpers
    // ──────────────────────────────────────────────────────────────────────────

    @SuppressLint("LongLogTag")
    public void markTeacherCircularRead(NoticeItem item) {
        // Offline it returns without a message, so the circular then stays unread locally.
        if (!BaseFragment.checkNetwork()) return;
        final TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        Log.d("School ID In Dashboard Api :",  Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

        JsonObject object = new JsonObject();
        object.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        object.addProperty("school_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        object.addProperty("branch_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        // The read request sends the circular under "id", not the "circular_id" key used by the
        // star request.
        object.addProperty("id",         item.getId());

        ApiCallHelper.enqueue(teacherApi.viewCircular(object), new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (getActivity() == null) return;
                if (response.code() == 101 ||
                        (response.body() != null && response.body().getStatuskey() != null &&
                                response.body().getStatuskey().equalsIgnoreCase("101"))) {
                    AppUtils.logout(getActivity());
                } else if (response != null && response.body() != null && response.body().getStatus()) {
                    // Add current teacher to viewer list locally
                    String newViewer = item.getViewer() + "," + Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId();
                    // The current teacher's id is appended to the local viewer list, for example
                    // "12" becomes "12,45". The next time the dialog opens for this item it sends
                    // no second request.
                    item.setViewer(newViewer);
                    // The row is refreshed so any read state the adapter draws from viewer
                    // updates.
                    teacherAdapter.notifyDataSetChanged();

                    // Sync starred tab
                    if (currentTab == CircularTab.STARRED) {
                        // The starred list holds the same item objects, so a redraw is enough and
                        // no rebuild is needed.
                        starredAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                t.printStackTrace();
                // Read-mark failures show the same network alert as the loads.
                if (getActivity() == null || getActivity().isFinishing()) return;
                SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                alert.setTitleText(getString(R.string.app_name));
                alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                alert.setConfirmText("OK");
                alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sDialog) { sDialog.dismiss(); }
                });
                alert.show();
            }
        });
    }

    @SuppressLint("LongLogTag")
    public void markStudentCircularRead(ContentNotice circular) {
        // Same flow as markTeacherCircularRead for student circulars, using viewStudentCircular.
        if (!BaseFragment.checkNetwork()) return;
        final TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);

        JsonObject object = new JsonObject();
        object.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        object.addProperty("school_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        object.addProperty("branch_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        object.addProperty("id",         circular.getId());

        ApiCallHelper.enqueue(teacherApi.viewStudentCircular(object), new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (getActivity() == null) return;
                if (response.code() == 101 ||
                        (response.body() != null && response.body().getStatuskey() != null &&
                                response.body().getStatuskey().equalsIgnoreCase("101"))) {
                    AppUtils.logout(getActivity());
                } else if (response != null && response.body() != null && response.body().getStatus()) {
                    // Add current teacher to viewer list locally
                    String newViewer = circular.getViewer() + "," + Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId();
                    // Appends the teacher id locally so the viewer check in
                    // showStudentCircularDialog passes next time.
                    circular.setViewer(newViewer);
                    studentAdapter.notifyDataSetChanged();

                    // Sync starred tab
                    if (currentTab == CircularTab.STARRED) {
                        // As with teacher items, the starred list is redrawn only while its tab is
                        // showing.
                        starredAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                t.printStackTrace();
                if (getActivity() == null || getActivity().isFinishing()) return;
                SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                alert.setTitleText(getString(R.string.app_name));
                alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                alert.setConfirmText("OK");
                alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sDialog) { sDialog.dismiss(); }
                });
                alert.show();
            }
        });
    }

    // ──────────────────────────────────────────────────────────────────────────
    // WebView resize JS bridge
    // ──────────────────────────────────────────────────────────────────────────

    @JavascriptInterface
    public void resize(final float heightDP) {
        // Bridge methods are called from a WebView background thread, so the layout change is
        // posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                // The width is the full screen width in pixels, and the reported CSS height is
                // scaled by the display density. For example, 300 × 2.75 gives 825 px.
                webView.setLayoutParams(new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels,
                        (int) (heightDP * getResources().getDisplayMetrics().density)));
            }
        });
    }
}
