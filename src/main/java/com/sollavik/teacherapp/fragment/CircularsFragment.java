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

import e.c.a.j;
import e.c.a.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircularsFragment extends BaseFragment {

    enum CircularTab { TEACHER, STUDENT, STARRED }

    // ── Views ──────────────────────────────────────────────────────────────────
    EditText searchInput;
    LinearLayout teacherTab, studentTab, starredTab;
    RecyclerView teacherList, studentList, starredList;

    // ── Teacher tab ────────────────────────────────────────────────────────────
    NotificationAdapter         teacherAdapter;
    List<NoticeItem>            teacherCirculars = new ArrayList<>();

    // ── Student tab ────────────────────────────────────────────────────────────
    NotificationAdapter         studentAdapter;
    List<ContentNotice>         studentCirculars = new ArrayList<>();

    // ── Starred tab ────────────────────────────────────────────────────────────
    NotificationAdapter2        starredAdapter;
    List<NoticeBase>            starredItems = new ArrayList<>();

    // ── Misc ───────────────────────────────────────────────────────────────────
    SweetAlertDialog progressDialog;
    String baseUrl = "";
    WebView webView;
    CircularTab currentTab = CircularTab.TEACHER;

    // ──────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_circuler, container, false);

        progressDialog = new SweetAlertDialog(H(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.o("Loading");
        progressDialog.q(p0(R.string.app_name));

        // Bind views
        searchInput  = root.findViewById(R.id.searchText);
        teacherTab   = root.findViewById(R.id.lin_circiler);
        studentTab   = root.findViewById(R.id.lin_student_circiler);
        starredTab   = root.findViewById(R.id.lin_starred);
        teacherList  = root.findViewById(R.id.list_circiler);
        studentList  = root.findViewById(R.id.studentlist_circiler);
        starredList  = root.findViewById(R.id.starred_circular);

        teacherList.setLayoutManager(new LinearLayoutManager(H()));
        studentList.setLayoutManager(new LinearLayoutManager(H()));
        starredList.setLayoutManager(new LinearLayoutManager(H()));
        
        // Setup Floating Headers
        SectionDecoration decoration = new SectionDecoration(
                getResources().getDimensionPixelSize(R.dimen._42sdp),
                false,
                new SectionDecoration.SectionCallback() {
                    @Override
                    public boolean isSectionHeader(int position) {
                        // Show header if it's the first item OR if the type changed from previous item
                        return position == 0 || starredAdapter.getItems().get(position).isArchived() != starredAdapter.getItems().get(position - 1).isArchived();
                    }

                    @Override
                    public String getSectionTitle(int position) {
                        return starredAdapter.getItems().get(position).isArchived() ? "STUDENT CIRCULARS" : "TEACHER CIRCULARS";
                    }
                });
        starredList.h(decoration);

        // ── Tab click wiring ───────────────────────────────────────────────────
        studentTab.setAlpha(0.5f);
        starredTab.setAlpha(0.5f);

        teacherTab.setOnClickListener(v -> showTeacherTab(v));
        studentTab.setOnClickListener(v -> showStudentTab(v));
        starredTab.setOnClickListener(v -> showStarredTab(v));

        // Check for passed argument to show specific tab
        Bundle args = M();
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
        teacherAdapter = new NotificationAdapter(H(), teacherCirculars,
                new NotificationAdapter.OnCircularActionListener() {
                    @Override public void onCircularStarred(int position, NoticeItem circular) {
                        toggleTeacherStar(circular);
                    }
                    @Override public void onCircularClicked(int position, NoticeItem circular) {
                        showTeacherCircularDialog(position, circular);
                    }
                });
        teacherList.setAdapter(teacherAdapter);

        // ── Student adapter ────────────────────────────────────────────────────
        studentAdapter = new NotificationAdapter(H(), studentCirculars,
                new NotificationAdapter.OnNotificationActionListener() {
                    @Override public void onNotificationStarred(int position, ContentNotice circular) {
                        toggleStudentStar(circular);
                    }
                    @Override public void onNotificationClicked(int position, ContentNotice circular) {
                        showStudentCircularDialog(position, circular);
                    }
                }, true);
        studentList.setAdapter(studentAdapter);

        // ── Starred adapter ────────────────────────────────────────────────────
        starredAdapter = new NotificationAdapter2(H(), starredItems,
                new NotificationAdapter2.OnItemActionListener() {
                    @Override public void onItemClick(int position, NoticeBase item) {
                        if (item.isArchived()) {
                            showStudentCircularDialog(position, (ContentNotice) item);
                        } else {
                            showTeacherCircularDialog(position, (NoticeItem) item);
                        }
                    }
                    @Override public void onItemStarToggled(int position, NoticeBase item) {
                        if (item.isArchived()) {
                            toggleStudentStar((ContentNotice) item);
                        } else {
                            toggleTeacherStar((NoticeItem) item);
                        }
                    }
                });
        starredList.setAdapter(starredAdapter);

        // ── Load data ──────────────────────────────────────────────────────────
        loadTeacherCirculars();
        loadStudentCirculars();

        // ── Search ─────────────────────────────────────────────────────────────
        searchInput.addTextChangedListener(new TextWatcher() {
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
    public void i1() { super.i1(); }

    // ──────────────────────────────────────────────────────────────────────────
    // Tab switchers
    // ──────────────────────────────────────────────────────────────────────────

    private void showTeacherTab(View v) {
        searchInput.setText("");
        currentTab = CircularTab.TEACHER;
        studentTab.setAlpha(0.5f);
        starredTab.setAlpha(0.5f);
        teacherTab.setAlpha(1.0f);
        teacherList.setVisibility(View.VISIBLE);
        studentList.setVisibility(View.GONE);
        starredList.setVisibility(View.GONE);
    }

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

    private void showStarredTab(View v) {
        searchInput.setText("");
        currentTab = CircularTab.STARRED;
        studentTab.setAlpha(0.5f);
        teacherTab.setAlpha(0.5f);
        starredTab.setAlpha(1.0f);
        teacherList.setVisibility(View.GONE);
        studentList.setVisibility(View.GONE);
        starredList.setVisibility(View.VISIBLE);

        // Rebuild starred list from already-loaded data
        rebuildStarredList();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Rebuild starred list from teacher + student data
    // ──────────────────────────────────────────────────────────────────────────

    private void rebuildStarredList() {
        starredItems.clear();
        // Add starred student circulars first
        for (ContentNotice item : studentCirculars) {
            if (item.isStarred()) starredItems.add(item);
        }
        // Add starred teacher circulars after
        for (NoticeItem item : teacherCirculars) {
            if (item.isStarred()) starredItems.add(item);
        }
        starredAdapter.notifyDataSetChanged();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Teacher circulars
    // ──────────────────────────────────────────────────────────────────────────

    public void loadTeacherCirculars() {
        if (BaseFragment.checkNetwork()) {
            final TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            progressDialog.show();
            JsonObject object = new JsonObject();
            object.addProperty("teacher_id",  Campus360App.getInstance().getUser().getDetails().getTeacherId());
            object.addProperty("school_id",   Campus360App.getInstance().getUser().getDetails().getTeacherSchoolId());
            object.addProperty("branch_id",   Campus360App.getInstance().getUser().getDetails().getBranch_id());

            ApiCallHelper.enqueue(teacherApi.getTeacherCirculars(object), new Callback<NoticeResponse>() {
                @Override
                public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            baseUrl = response.body().getBaseUrl();
                            if (response.body().getData() != null) {
                                teacherCirculars.clear();
                                teacherCirculars.addAll(response.body().getData());
                                teacherAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d("CircularFragment", response.body().getMessage());
                            if (response.code() == 101 ||
                                    (response.body().getCode() != null && response.body().getCode().equalsIgnoreCase("101"))) {
                                AppUtils.logout(H());
                            }
                        }
                    } else { showServerError(); }
                }

                @Override
                public void onFailure(Call<NoticeResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    t.printStackTrace();
                    if (H() == null || H().isFinishing()) return;
                    SweetAlertDialog alert = new SweetAlertDialog(H());
                    alert.q(p0(R.string.app_name));
                    alert.o(p0(R.string.NETWORK_ISSUE_MSG));
                    alert.n("OK");
                    alert.m(new SweetAlertDialog.OnSweetClickListener() {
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
        if (BaseFragment.checkNetwork()) {
            final TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            progressDialog.show();
            JsonObject object = new JsonObject();
            object.addProperty("teacher_id", Campus360App.getInstance().getUser().getDetails().getTeacherId());
            object.addProperty("branch_id",  Campus360App.getInstance().getUser().getDetails().getBranch_id());
            object.addProperty("school_id",  Campus360App.getInstance().getUser().getDetails().getTeacherSchoolId());

            ApiCallHelper.enqueue(teacherApi.getStudentCirculars(object), new Callback<NoticeListResponse>() {
                @Override
                public void onResponse(Call<NoticeListResponse> call, Response<NoticeListResponse> response) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    if (!response.isSuccessful() || response.body() == null) {
                        showServerError();
                        return;
                    }
                    if (response.body().isSuccess()) {
                        baseUrl = response.body().getBaseUrl();
                        if (response.body().getData() != null) {
                            studentCirculars.clear();
                            studentCirculars.addAll(response.body().getData());
                            studentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.d("CircularFragment", response.body().getMessage());
                        if (response.code() == 101 ||
                                (response.body().getCode() != null && response.body().getCode().equalsIgnoreCase("101"))) {
                            AppUtils.logout(H());
                        }
                    }
                }

                @Override
                public void onFailure(Call<NoticeListResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    t.printStackTrace();
                    if (H() == null || H().isFinishing()) return;
                    SweetAlertDialog alert = new SweetAlertDialog(H());
                    alert.q(p0(R.string.app_name));
                    alert.o(p0(R.string.NETWORK_ISSUE_MSG));
                    alert.n("OK");
                    alert.m(new SweetAlertDialog.OnSweetClickListener() {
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
        if (!BaseFragment.checkNetwork()) return;
        showLoading(true);
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject json = new JsonObject();
        json.addProperty("teacher_id",    Campus360App.getInstance().getUser().getDetails().getTeacherId());
        json.addProperty("school_id",     Campus360App.getInstance().getUser().getDetails().getTeacherSchoolId());
        json.addProperty("branch_id",     Campus360App.getInstance().getUser().getDetails().getBranch_id());
        json.addProperty("circular_id",   notice.getId());
        json.addProperty("status",        notice.isStarred() ? "0" : "1");
        json.addProperty("circular_type", "student_circular");

        ApiCallHelper.enqueue(teacherApi.starCircular(json), new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                showLoading(false);
                if (response.code() == 101 ||
                        (response.body() != null && response.body().getCode() != null &&
                                response.body().getCode().equalsIgnoreCase("101"))) {
                    AppUtils.logout(H());
                } else if (response != null && response.body() != null && response.body().isSuccess()) {
                    notice.setStarred(!notice.isStarred());
                    studentAdapter.notifyDataSetChanged();

                    // Sync starred tab
                    if (currentTab == CircularTab.STARRED) {
                        // If we are on starred tab, refresh its data for this item
                        for (ContentNotice item : studentCirculars) {
                            if (item.getId().equalsIgnoreCase(notice.getId())) {
                                item.setStarred(notice.isStarred());
                                studentAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        rebuildStarredList();
                        starredAdapter.getFilter().filter(searchInput.getText().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                showLoading(false);
                t.printStackTrace();
                if (H() == null || H().isFinishing()) return;
                SweetAlertDialog alert = new SweetAlertDialog(H());
                alert.q(p0(R.string.app_name));
                alert.o(p0(R.string.NETWORK_ISSUE_MSG));
                alert.n("OK");
                alert.m(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sweetAlertDialog) { sweetAlertDialog.dismiss(); }
                });
                alert.show();
            }
        });
    }

    public void toggleTeacherStar(NoticeItem notice) {
        if (!BaseFragment.checkNetwork()) return;
        showLoading(true);
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject json = new JsonObject();
        json.addProperty("teacher_id",    Campus360App.getInstance().getUser().getDetails().getTeacherId());
        json.addProperty("school_id",     Campus360App.getInstance().getUser().getDetails().getTeacherSchoolId());
        json.addProperty("branch_id",     Campus360App.getInstance().getUser().getDetails().getBranch_id());
        json.addProperty("circular_id",   notice.getId());
        json.addProperty("status",        notice.isStarred() ? "0" : "1");
        json.addProperty("circular_type", "teacher_circular");

        ApiCallHelper.enqueue(teacherApi.starCircular(json), new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                showLoading(false);
                if (response.code() == 101 ||
                        (response.body() != null && response.body().getCode() != null &&
                                response.body().getCode().equalsIgnoreCase("101"))) {
                    AppUtils.logout(H());
                } else if (response != null && response.body() != null && response.body().isSuccess()) {
                    notice.setStarred(!notice.isStarred());
                    teacherAdapter.notifyDataSetChanged();

                    // Sync starred tab
                    if (currentTab == CircularTab.STARRED) {
                        for (NoticeItem item : teacherCirculars) {
                            if (item.getId().equalsIgnoreCase(notice.getId())) {
                                item.setStarred(notice.isStarred());
                                teacherAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        rebuildStarredList();
                        starredAdapter.getFilter().filter(searchInput.getText().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                showLoading(false);
                t.printStackTrace();
                if (H() == null || H().isFinishing()) return;
                SweetAlertDialog alert = new SweetAlertDialog(H());
                alert.q(p0(R.string.app_name));
                alert.o(p0(R.string.NETWORK_ISSUE_MSG));
                alert.n("OK");
                alert.m(new SweetAlertDialog.OnSweetClickListener() {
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
        if (!viewers.contains(Campus360App.getInstance().getUser().getDetails().getTeacherId())) {
            markTeacherCircularRead(item);
        }

        u dialogView = new u(R.layout.view_circuler_dialogue_new);
        e.c.a.b builder = e.c.a.a.s(H());
        builder.z(R.drawable.rounded_diolague);
        builder.B(dialogView);
        builder.D(Gravity.CENTER);
        builder.F(new j() {
            @Override
            public void a(e.c.a.a dialog, View view) {
                if (view.getId() == R.id.tv_cancel) dialog.l();
            }
        });
        builder.y(true);
        final e.c.a.a dialog = builder.a();

        ((TextView) dialog.m(R.id.tv_title)).setText(item.getTitle());
        webView = (WebView) dialog.m(R.id.web_data);
        LinearLayout linWeb = (LinearLayout) dialog.m(R.id.lin_web);

        if (TextUtils.isEmpty(item.getDescription())) {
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
                        dialog.l();
                    }
                    return false;
                }
                @Override public void onLoadResource(WebView view, String url) {}
            });
            webView.addJavascriptInterface(this, "MyApp");
            // Wrap the content in an HTML body and load it as base64 data
            String base64Content = android.util.Base64.encodeToString(("<html><body>" + item.getDescription() + "</body></html>").getBytes(), android.util.Base64.NO_PADDING);
            webView.loadData(base64Content, "text/html", "base64");
        }

        ((LinearLayout) dialog.m(R.id.lin_share)).setVisibility(View.GONE);

        RecyclerView shareList = (RecyclerView) dialog.m(R.id.attachlist);
        shareList.setLayoutManager(new LinearLayoutManager(H()));

        List<AttachmentRecord> attachments = new ArrayList<>();
        if (item.getAttachments() != null && item.getAttachments().size() > 0) {
            for (int x = 0; x < item.getAttachments().size(); x++) {
                if (item.hasAttachmentUrls()) {
                    attachments.add(new AttachmentRecord("", "", item.getAttachments().get(x)));
                } else {
                    attachments.add(new AttachmentRecord("", item.getAttachments().get(x), ""));
                }
            }
        } else if (!TextUtils.isEmpty(item.getFileName())) {
            String[] split = item.getFileName().split(",");
            for (int x = 0; x < split.length; x++) {
                attachments.add(new AttachmentRecord("", split[x], ""));
            }
        }

        if (attachments.size() > 0) {
            shareList.setVisibility(View.VISIBLE);
            String url = AppUtils.cDownloadUrl;
            String folder = item.getFolder() + "/";
            NotesAttachmentsAdapter adapter = new NotesAttachmentsAdapter(H(), attachments, url, "circulars", folder);
            shareList.setAdapter(adapter);
        } else {
            shareList.setVisibility(View.GONE);
        }

        dialog.w();
    }

    private void showStudentCircularDialog(final int position, final ContentNotice circular) {
        // Mark as read if the current teacher is not among the viewers yet
        List<String> viewers = circular.getViewer() == null ? new ArrayList<>() : Arrays.asList(circular.getViewer().split(","));
        if (!viewers.contains(Campus360App.getInstance().getUser().getDetails().getTeacherId())) {
            markStudentCircularRead(circular);
        }

        u dialogView = new u(R.layout.view_circuler_dialogue_new);
        e.c.a.b builder = e.c.a.a.s(H());
        builder.z(R.drawable.rounded_diolague);
        builder.B(dialogView);
        builder.D(Gravity.CENTER);
        builder.F(new j() {
            @Override
            public void a(e.c.a.a dialog, View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        dialog.l();
                        break;
                    case R.id.tv_share:
                        dialog.l();
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.ENGLISH, baseUrl + circular.getFileName()));
                        try {
                            startActivity(sendIntent);
                        } catch (ActivityNotFoundException e) {
                            if (!H().isFinishing()) {
                                SweetAlertDialog alert = new SweetAlertDialog(H());
                                alert.q(p0(R.string.app_name));
                                alert.o("Sharing Not Available");
                                alert.n("OK");
                                alert.m(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override public void onClick(SweetAlertDialog sDialog) { sDialog.dismiss(); }
                                });
                                alert.show();
                            }
                        }
                        break;
                    case R.id.tv_view:
                        dialog.l();
                        H().startActivity(new Intent(H(), WebviewActivity.class)
                                .putExtra("URL", baseUrl + circular.getFileName())
                                .putExtra("file_name", circular.getFileName()));
                        break;
                }
            }
        });
        builder.y(true);
        final e.c.a.a dialog = builder.a();

        ((TextView) dialog.m(R.id.tv_title)).setText(circular.getTitle());
        webView = (WebView) dialog.m(R.id.web_data);
        LinearLayout linWeb = (LinearLayout) dialog.m(R.id.lin_web);

        if (TextUtils.isEmpty(circular.getDescription())) {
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
                        dialog.l();
                    }
                    return true;
                }
                @Override public void onLoadResource(WebView view, String url) {}
            });
            webView.addJavascriptInterface(this, "MyApp");
            // Wrap the content in an HTML body and load it as base64 data
            String base64Content = android.util.Base64.encodeToString(("<html><body>" + circular.getDescription() + "</body></html>").getBytes(), android.util.Base64.NO_PADDING);
            webView.loadData(base64Content, "text/html", "base64");
        }

        ((LinearLayout) dialog.m(R.id.lin_share)).setVisibility(View.GONE);

        RecyclerView shareList = (RecyclerView) dialog.m(R.id.attachlist);
        shareList.setLayoutManager(new LinearLayoutManager(H()));

        List<AttachmentRecord> attachments = new ArrayList<>();
        if (circular.getAttachments() != null && circular.getAttachments().size() > 0) {
            for (int x = 0; x < circular.getAttachments().size(); x++) {
                if (circular.hasAttachmentUrls()) {
                    attachments.add(new AttachmentRecord("", "", circular.getAttachments().get(x)));
                } else {
                    attachments.add(new AttachmentRecord("", circular.getAttachments().get(x), ""));
                }
            }
        } else if (!TextUtils.isEmpty(circular.getFileName())) {
            String[] split = circular.getFileName().split(",");
            for (int x = 0; x < split.length; x++) {
                attachments.add(new AttachmentRecord("", split[x], ""));
            }
        }

        if (attachments.size() > 0) {
            shareList.setVisibility(View.VISIBLE);
            String url = AppUtils.cDownloadUrl;
            String folder = circular.getFolder() + "/";
            NotesAttachmentsAdapter adapter = new NotesAttachmentsAdapter(H(), attachments, url, "circulars", folder);
            shareList.setAdapter(adapter);
        } else {
            shareList.setVisibility(View.GONE);
        }

        dialog.w();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Mark-as-read helpers
    // ──────────────────────────────────────────────────────────────────────────

    @SuppressLint("LongLogTag")
    public void markTeacherCircularRead(NoticeItem item) {
        if (!BaseFragment.checkNetwork()) return;
        final TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getUser().getDetails().getTeacherId());
        Log.d("School ID In Dashboard Api :",  Campus360App.getInstance().getUser().getDetails().getTeacherSchoolId());

        JsonObject object = new JsonObject();
        object.addProperty("teacher_id", Campus360App.getInstance().getUser().getDetails().getTeacherId());
        object.addProperty("school_id",  Campus360App.getInstance().getUser().getDetails().getTeacherSchoolId());
        object.addProperty("branch_id",  Campus360App.getInstance().getUser().getDetails().getBranch_id());
        object.addProperty("id",         item.getId());

        ApiCallHelper.enqueue(teacherApi.markTeacherCircularViewed(object), new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.code() == 101 ||
                        (response.body() != null && response.body().getCode() != null &&
                                response.body().getCode().equalsIgnoreCase("101"))) {
                    AppUtils.logout(H());
                } else if (response != null && response.body() != null && response.body().isSuccess()) {
                    // Add current teacher to viewer list locally
                    String newViewer = item.getViewer() + "," + Campus360App.getInstance().getUser().getDetails().getTeacherId();
                    item.setViewer(newViewer);
                    teacherAdapter.notifyDataSetChanged();

                    // Sync starred tab
                    if (currentTab == CircularTab.STARRED) {
                        starredAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                t.printStackTrace();
                if (H() == null || H().isFinishing()) return;
                SweetAlertDialog alert = new SweetAlertDialog(H());
                alert.q(p0(R.string.app_name));
                alert.o(p0(R.string.NETWORK_ISSUE_MSG));
                alert.n("OK");
                alert.m(new SweetAlertDialog.OnSweetClickListener() {
                    @Override public void onClick(SweetAlertDialog sDialog) { sDialog.dismiss(); }
                });
                alert.show();
            }
        });
    }

    @SuppressLint("LongLogTag")
    public void markStudentCircularRead(ContentNotice circular) {
        if (!BaseFragment.checkNetwork()) return;
        final TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);

        JsonObject object = new JsonObject();
        object.addProperty("teacher_id", Campus360App.getInstance().getUser().getDetails().getTeacherId());
        object.addProperty("school_id",  Campus360App.getInstance().getUser().getDetails().getTeacherSchoolId());
        object.addProperty("branch_id",  Campus360App.getInstance().getUser().getDetails().getBranch_id());
        object.addProperty("id",         circular.getId());

        ApiCallHelper.enqueue(teacherApi.markStudentCircularViewed(object), new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.code() == 101 ||
                        (response.body() != null && response.body().getCode() != null &&
                                response.body().getCode().equalsIgnoreCase("101"))) {
                    AppUtils.logout(H());
                } else if (response != null && response.body() != null && response.body().isSuccess()) {
                    // Add current teacher to viewer list locally
                    String newViewer = circular.getViewer() + "," + Campus360App.getInstance().getUser().getDetails().getTeacherId();
                    circular.setViewer(newViewer);
                    studentAdapter.notifyDataSetChanged();

                    // Sync starred tab
                    if (currentTab == CircularTab.STARRED) {
                        starredAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                t.printStackTrace();
                if (H() == null || H().isFinishing()) return;
                SweetAlertDialog alert = new SweetAlertDialog(H());
                alert.q(p0(R.string.app_name));
                alert.o(p0(R.string.NETWORK_ISSUE_MSG));
                alert.n("OK");
                alert.m(new SweetAlertDialog.OnSweetClickListener() {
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
        H().runOnUiThread(new Runnable() {
            @Override public void run() {
                webView.setLayoutParams(new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels,
                        (int) (heightDP * getResources().getDisplayMetrics().density)));
            }
        });
    }
}
