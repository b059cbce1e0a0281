/*
 * Shows one student's details, fetches that student's retest subjects from the teacher API, lets
 * the teacher tick subjects in a list and hands the choice back to the calling screen. onCreate
 * reads the student and its list position from the intent extras, builds the adapter over the
 * shared subjects list, and then calls loadSubjects to fill that list in place. The Complete
 * button returns result code 111 with the selected ids joined by commas, plus the position. A back
 * press returns 222 with an empty intent.
 */
package com.sollavik.teacherapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.adapter.SubjectSelectAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.student.StudentDetail2;
import com.sollavik.teacherapp.pojo.retest.Subject2;
import com.sollavik.teacherapp.pojo.retest.SubjectResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetestSubjectActivity extends BaseActivity {

    ImageView completeButton;

    TextView studentDetailView;

    RecyclerView subjectList;

    SubjectSelectAdapter subjectAdapter;

    StudentDetail2 student;

    /**
     * The adapter is built on this exact list instance, so loadSubjects clears and refills it
     * rather than replacing it; a new list here after adapter creation would leave the adapter
     * showing stale rows.
     */
    List<Subject2> subjects = new ArrayList<>();
    /**
     * Emptied on each load and passed to the adapter after each response, which resets any ticks.
     * The Complete handler reads the selection from the adapter, not from this field.
     */
    List<String> selectedSubjectIds = new ArrayList<>();

    /**
     * Stays 0 when the caller sends no "student_position" extra. It is echoed back so the caller
     * can tell which student row the subjects belong to.
     */
    int studentPosition = 0;

    /**
     * Used when Complete is pressed with nothing ticked; the screen stays open so the teacher can
     * choose.
     */
    private void showSelectSubjectWarning() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(RetestSubjectActivity.this);
        sweetAlertDialog.setTitleText(getString(R.string.app_name));
        sweetAlertDialog.setContentText("Please select at least one subject.");
        sweetAlertDialog.setConfirmText("OK");
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Returns without touching either list when checkNetwork() is false. Otherwise it clears both
     * lists before the request, so a reload never mixes old and new subjects. It reads student
     * directly, so onCreate must have set it first.
     */
    public void loadSubjects() {

        if (!checkNetwork()) {
            return;
        }

        subjects.clear();
        selectedSubjectIds.clear();

        final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(RetestSubjectActivity.this);

        final TeacherApi teacherApi = AuthApiClient
                .getClient()
                .create(TeacherApi.class);

        loadingDialog.show();

        JsonObject jsonRequest = new JsonObject();

        // Teacher, branch, school and year come from the app-wide teacher details; only the
        // student and class ids below come from this screen.
        jsonRequest.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jsonRequest.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        jsonRequest.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        jsonRequest.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());
        jsonRequest.addProperty("student_id", student.getStudentId());
        jsonRequest.addProperty("class_id", student.getStudentClassId());


        Call<SubjectResponse> call = teacherApi.getExamSubjects(jsonRequest);

        ApiCallHelper.enqueue(call, new Callback<SubjectResponse>() {
            @Override
            public void onResponse(Call<SubjectResponse> call, Response<SubjectResponse> response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // Three outcomes: a true status appends the returned subjects; HTTP code 101 or a
                // status key of "101" in any letter case logs the teacher out; anything else shows
                // the server message, or the network message when there is no body.
                if (response.body() != null && response.body().getStatus()) {

                    subjects.addAll(response.body().getResults().getSubjects());

                } else if (response.code() == 101
                        ||
                        (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                    AppUtils.logout(RetestSubjectActivity.this);
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(RetestSubjectActivity.this);
                    sweetAlertDialog.setTitleText(getString(R.string.app_name));
                    sweetAlertDialog.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                    sweetAlertDialog.setConfirmText("OK");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.show();
                }
                // Runs after every branch, including logout and error, so the list redraws and the
                // selection is reset to the now empty id list.
                subjectAdapter.notifyDataSetChanged();
                subjectAdapter.setSelectedIds(selectedSubjectIds);
            }

            @Override
            public void onFailure(Call<SubjectResponse> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Log.d("TAG : Api Call Failed", t.toString());
                // Skips the dialog once the activity is finishing, since a dialog cannot be shown
                // on a closing window.
                if (RetestSubjectActivity.this != null && !RetestSubjectActivity.this.isFinishing()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(RetestSubjectActivity.this);
                    sweetAlertDialog.setTitleText(getString(R.string.app_name));
                    sweetAlertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    sweetAlertDialog.setConfirmText("OK");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.show();
                }
                subjectAdapter.notifyDataSetChanged();
                subjectAdapter.setSelectedIds(selectedSubjectIds);

            }
        });

    }

    /**
     * Result code 222 lets the caller tell a back press apart from a completed selection (111).
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        setResult(222, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_retest_subject);

        completeButton = findViewById(R.id.iv_complete);

        // The caller must send the "student" extra; the detail text below and loadSubjects use it
        // with no null check.
        if (getIntent() != null) {

            if (getIntent().hasExtra("student")) {
                student = (StudentDetail2) getIntent().getSerializableExtra("student");
            }

            if (getIntent().hasExtra("student_position")) {
                studentPosition = getIntent().getIntExtra("student_position", 0);
            }
        }

        studentDetailView = findViewById(R.id.tv_student_detail);

        // Builds three lines, e.g. "Admission No : <reg no>", then " Name : <roll no> - <full
        // name>", then " Class : <class> - <section>"; the Name line starts with the roll number.
        String studentDetail = "Admission No : " + student.getStudentRegisterNo() + "\n Name : " + student.getStudentRollNo() + " - " + student.getFullName() + "\n Class : "
                + student.getClassTitle() + " - " + student.getSectionTitle();


        studentDetailView.setText(studentDetail);

        // Fresh lists are made here, before the adapter is created, so the adapter and
        // loadSubjects share these instances.
        subjects = new ArrayList<>();
        selectedSubjectIds = new ArrayList<>();

        View view = findViewById(R.id.headerView);
        final TextView titleHeader = view.findViewById(R.id.titleHeader);
        ImageView drawerButton = view.findViewById(R.id.drawerButton);

        titleHeader.setText("Retest Subjects");
        drawerButton.setImageResource(R.drawable.ic_back);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes through finish() without calling setResult, unlike onBackPressed, so no
                // 222 code is set on this path.
                finish();
            }
        });

        subjectList = findViewById(R.id.list_retest_subject);
        subjectList.setLayoutManager(new LinearLayoutManager(this));

        subjectAdapter = new SubjectSelectAdapter(this, subjects);

        subjectList.setAdapter(subjectAdapter);

        // Called only after the adapter is attached, because both response callbacks call
        // subjectAdapter.
        loadSubjects();

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selected ids such as "3" and "7" are sent as "3,7"; with none selected, the
                // warning shows and no result is set.
                if (subjectAdapter.getSelectedIds().size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("subjectIds", TextUtils.join(",", subjectAdapter.getSelectedIds()));
                    intent.putExtra("student_position", studentPosition);
                    setResult(111, intent);
                    finish();
                } else {
                    showSelectSubjectWarning();
                }
            }
        });

    }
}
