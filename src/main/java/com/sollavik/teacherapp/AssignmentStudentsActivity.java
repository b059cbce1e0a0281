/*
 * Shows the students of one assignment in two lists, submitted and remaining, with one list
 * visible at a time according to the selected tab and filtered by the selected class-section id.
 * loadStudents replaces both lists and the sections, rebuilds both adapters, and then updates the
 * tab titles, the section spinner and the visible list, in that order. Comment and history actions
 * on a row call back into this activity. A review opened from a row and returning RESULT_OK
 * triggers a full reload. Attachments open in a web view, either through a download URL or through
 * a storage key.
 */
package com.sollavik.teacherapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.sollavik.teacherapp.adapter.AssignmentHistoryAdapter;
import com.sollavik.teacherapp.adapter.AssignmentSubmissionAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.Details;
import com.sollavik.teacherapp.pojo.assignment.Assignment;
import com.sollavik.teacherapp.pojo.assignment.ClassSection;
import com.sollavik.teacherapp.pojo.assignment.StudentSubmission;
import com.sollavik.teacherapp.pojo.assignment.SubmissionsResponse;
import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The students of one assignment: who submitted (with status, comment, attachments, history and
 * the review action) and who has not yet, filterable by class-section.
 */
public class AssignmentStudentsActivity extends BaseActivity implements AssignmentSubmissionAdapter.AssignmentListener {

    /**
     * Request code for the review screen; only a RESULT_OK carrying it triggers a reload.
     */
    private static final int REQUEST_REVIEW = 12;
    /**
     * Section id meaning no filter. It always corresponds to spinner position 0.
     */
    private static final String ALL_SECTIONS = "0";

    Assignment assignment;
    /**
     * Folder prefix for reply attachments. It is passed on to the review screen and used to build
     * attachment keys.
     */
    String s3FolderPath;

    TextView noStudentsView;
    RecyclerView studentList;
    Spinner sectionSpinner;
    TabLayout statusTabs;

    final List<StudentSubmission> submitted = new ArrayList<>();
    final List<StudentSubmission> remaining = new ArrayList<>();
    final List<ClassSection> sections = new ArrayList<>();
    AssignmentSubmissionAdapter submittedAdapter;
    AssignmentSubmissionAdapter remainingAdapter;
    /**
     * Starts unfiltered. setupSections resets it to all sections when the old id is no longer
     * among the loaded sections.
     */
    String selectedSectionId = ALL_SECTIONS;
    AlertDialog historyDialog;

    public static Intent newIntent(Context context, Assignment assignment, String s3FolderPath) {
        Intent intent = new Intent(context, AssignmentStudentsActivity.class);
        intent.putExtra("assignment", assignment);
        intent.putExtra("s3FolderPath", s3FolderPath);
        return intent;
    }

    private boolean showingSubmitted() {
        // Any position other than 1 counts as the submitted tab, including -1 when no tab is
        // selected.
        return statusTabs.getSelectedTabPosition() != 1;
    }

    private void showList() {
        AssignmentSubmissionAdapter adapter = showingSubmitted() ? submittedAdapter : remainingAdapter;
        studentList.setAdapter(adapter);
        // The adapter is null until the first load succeeds, which leaves the list empty.
        if (adapter != null)
            adapter.getFilter().filter(selectedSectionId);
        // Emptiness is computed straight from the lists with the same rule the filter is given
        // (all sections, or an equal student section id), rather than from the adapter's filtered
        // result.
        List<StudentSubmission> items = showingSubmitted() ? submitted : remaining;
        boolean empty = true;
        for (StudentSubmission item : items) {
            if (ALL_SECTIONS.equals(selectedSectionId) || selectedSectionId.equals(item.getStudentSectionId())) {
                empty = false;
                break;
            }
        }
        noStudentsView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void updateTabTitles() {
        // Counts are totals over all sections, not the filtered counts.
        statusTabs.getTabAt(0).setText("Submitted (" + submitted.size() + ")");
        statusTabs.getTabAt(1).setText("Remaining (" + remaining.size() + ")");
    }

    private void setupSections() {
        // Label 0 is "All sections" and section i sits at position i+1, which onItemSelected
        // undoes with position - 1. Example: sections with ids "7" and "9" and a selected "9" give
        // selection 2.
        List<String> labels = new ArrayList<>();
        labels.add("All sections");
        for (ClassSection section : sections)
            labels.add(section.getLabel());
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionSpinner.setAdapter(spinnerAdapter);
        // The spinner is hidden unless there are at least two sections to choose from.
        sectionSpinner.setVisibility(sections.size() > 1 ? View.VISIBLE : View.GONE);
        int selection = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).getSectionId() != null && sections.get(i).getSectionId().equals(selectedSectionId))
                selection = i + 1;
        }
        if (selection == 0)
            selectedSectionId = ALL_SECTIONS;
        // The spinner listener only refilters when the id differs from selectedSectionId, so
        // selecting the current value changes nothing.
        sectionSpinner.setSelection(selection);
    }

    private void loadStudents() {
        if (!checkNetwork())
            return;
        final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(this);
        loadingDialog.show();
        Details details = Campus360App.getInstance().getTeacherDetails().getDetails();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", details.getTeacherId());
        jsonObject.addProperty("school_id", details.getTeacherSchoolId());
        jsonObject.addProperty("branch_id", details.getBranch_id());
        jsonObject.addProperty("assignment_id", assignment.getAssignmentId());
        jsonObject.addProperty("class_id", assignment.getClassId());
        jsonObject.addProperty("section_id", assignment.getSectionId());
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        ApiCallHelper.enqueue(teacherApi.getAssignmentStudents(jsonObject), new Callback<SubmissionsResponse>() {
            @Override
            public void onResponse(Call<SubmissionsResponse> call, Response<SubmissionsResponse> response) {
                loadingDialog.dismiss();
                SubmissionsResponse body = response.body();
                // On success all three lists are cleared and refilled, with a null part of the
                // response treated as empty.
                if (body != null && Boolean.TRUE.equals(body.getStatus())) {
                    submitted.clear();
                    remaining.clear();
                    sections.clear();
                    if (body.getSubmitted() != null)
                        submitted.addAll(body.getSubmitted());
                    if (body.getRemaining() != null)
                        remaining.addAll(body.getRemaining());
                    if (body.getClasses() != null)
                        sections.addAll(body.getClasses());
                    // Submitted rows report back to this activity. Remaining rows get a different
                    // flag and their own AssignmentStudentsListener.
                    submittedAdapter = new AssignmentSubmissionAdapter(AssignmentStudentsActivity.this, submitted, false, AssignmentStudentsActivity.this);
                    remainingAdapter = new AssignmentSubmissionAdapter(AssignmentStudentsActivity.this, remaining, true, new AssignmentStudentsListener(AssignmentStudentsActivity.this));
                    updateTabTitles();
                    setupSections();
                    showList();
                } else if (response.code() == 101 || (body != null && "101".equalsIgnoreCase(body.getStatusKey()))) {
                    AppUtils.logout(AssignmentStudentsActivity.this);
                } else {
                    showMessage(body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage(), null);
                }
            }

            @Override
            public void onFailure(Call<SubmissionsResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG : Api Call Failed", t.toString());
                if (!isFinishing())
                    showNetworkError();
            }
        });
    }

    @Override
    public void onCommentRequested(int position, StudentSubmission submission) {
        // Opens the review screen with this submission and the folder path; its result is handled
        // in onActivityResult.
        startActivityForResult(AssignmentSubmitActivity.newIntent(this, submission, s3FolderPath), REQUEST_REVIEW);
    }

    @Override
    public void onHistoryRequested(int position, StudentSubmission submission) {
        View view = getLayoutInflater().inflate(R.layout.dialog_assignment_history, null);
        ((TextView) view.findViewById(R.id.tv_history_student)).setText(submission.getStudentRollNo() + " - " + submission.getName());
        RecyclerView historyList = view.findViewById(R.id.rv_assignment_history);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        // A null or empty history shows the empty-text view instead of a list. History attachments
        // open through onAttachmentClicked.
        if (submission.getHistory() != null && !submission.getHistory().isEmpty()) {
            historyList.setAdapter(new AssignmentHistoryAdapter(this, submission.getHistory(), this::onAttachmentClicked));
        } else {
            view.findViewById(R.id.tv_history_empty).setVisibility(View.VISIBLE);
        }
        // Kept in a field so onDestroy can dismiss the dialog if it is still open.
        historyDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setView(view)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onAttachmentClicked(AttachmentRecord attachment) {
        // An attachment with no storage name opens by download URL plus the file name. Otherwise
        // the key joins "assignment_reply", the folder (null becomes "") and the storage name.
        if (TextUtils.isEmpty(attachment.getS3Attachment())) {
            startActivity(new Intent(this, WebviewActivity.class)
                    .putExtra("URL", AppUtils.aDownloadUrl + attachment.getAttachment())
                    .putExtra("file_name", attachment.getAttachment()));
        } else {
            String path = StorageKeys.joinKey("assignment_reply", s3FolderPath == null ? "" : s3FolderPath, attachment.getS3Attachment());
            startActivity(WebviewS3AttachmentActivity.createIntent(this, path));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reviewed submission changes status, so the lists are fetched again
        if (requestCode == REQUEST_REVIEW && resultCode == Activity.RESULT_OK)
            loadStudents();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog still on screen before the activity is destroyed avoids Android's
        // leaked-window error.
        if (historyDialog != null && historyDialog.isShowing())
            historyDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_students);

        // The assignment extra is required: the title line and loadStudents use it without a null
        // check.
        assignment = (Assignment) getIntent().getSerializableExtra("assignment");
        s3FolderPath = getIntent().getStringExtra("s3FolderPath");

        TextView titleHeader = findViewById(R.id.titleHeader);
        ImageView drawerButton = findViewById(R.id.drawerButton);
        titleHeader.setText("Submissions");
        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(view -> finish());

        ((TextView) findViewById(R.id.tv_assignment_title)).setText(assignment.getAssignmentTitle());
        noStudentsView = findViewById(R.id.tv_no_submissions);
        studentList = findViewById(R.id.rv_submissions);
        studentList.setLayoutManager(new LinearLayoutManager(this));

        statusTabs = findViewById(R.id.tab_submission_status);
        // "Submitted" starts selected, so the first showList picks the submitted list. Both titles
        // are later replaced with counts.
        statusTabs.addTab(statusTabs.newTab().setText("Submitted"), true);
        statusTabs.addTab(statusTabs.newTab().setText("Remaining"));
        statusTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        sectionSpinner = findViewById(R.id.sp_assignment_sections);
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to all sections; any other position maps to the section at
                // position - 1.
                String sectionId = position == 0 ? ALL_SECTIONS : sections.get(position - 1).getSectionId();
                if (!sectionId.equals(selectedSectionId)) {
                    selectedSectionId = sectionId;
                    showList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The first load happens here. Later loads come only from a successful review.
        loadStudents();
    }
}
