/*
 * Shows one student's exam status history as a list. onCreate reads a StudentDetail2 from the
 * "student" serializable extra, writes a detail header and attaches an adapter that shares the
 * historyItems list, then loads once. loadExamHistory clears the list, posts the teacher, branch,
 * school, student and academic year, and on success appends the results. The adapter is notified
 * after every outcome, and a "101" status logs the teacher out.
 */
package com.sollavik.teacherapp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.adapter.ExamStatusHistoryAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.examhistory.NoticeItem;
import com.sollavik.teacherapp.pojo.examhistory.NoticeResponse;
import com.sollavik.teacherapp.pojo.student.StudentDetail2;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamStatusHistoryActivity extends BaseActivity {

    RecyclerView historyList;
    ExamStatusHistoryAdapter historyAdapter;
    StudentDetail2 student;
    /**
     * The adapter is built over this exact list in onCreate. Reassigning the field afterwards
     * would leave the adapter drawing a list the loader no longer fills.
     */
    List<NoticeItem> historyItems = new ArrayList<>();
    TextView detailText;

    public void loadExamHistory() {
        if (checkNetwork()) {
            // Cleared before each request so that a repeated call does not duplicate rows. The
            // adapter only learns of the change in the callback.
            historyItems.clear();
            final SweetAlertDialog alertDialog = AppUtils.createLoadingDialog(ExamStatusHistoryActivity.this);
            TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);

            alertDialog.show();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("student_id", student.getStudentId());
            // The teacher's academic year is sent as selected_year.
            jsonObject.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(teacherApi.getExamHistory(jsonObject), new Callback<NoticeResponse>() {
                @Override
                public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                    // The isShowing check lets both callbacks dismiss the loader without depending
                    // on its state.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    // Retrofit's isSuccessful() is true only for 2xx codes. Any other code goes to
                    // showNetworkError instead of reading the body.
                    if (response.isSuccessful() && response != null) {
                        if (response.body().getStatus()) {
                                // Results are appended to the list that was emptied at the start
                                // of the call, so the list ends up holding only this reply.
                                historyItems.addAll(response.body().getResults());
                        } else {
                            // HTTP 101 or status key "101" in any letter case ends the session
                            // through AppUtils.logout.
                            if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                                AppUtils.logout(ExamStatusHistoryActivity.this);
                            } else {
                                SweetAlertDialog sweetDialog = new SweetAlertDialog(ExamStatusHistoryActivity.this);
                                sweetDialog.setTitleText(getString(R.string.app_name));
                                sweetDialog.setContentText(response.body().getMessage());
                                sweetDialog.setConfirmText("OK");
                                sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                });
                                sweetDialog.show();
                            }
                        }
                    } else {
                        showNetworkError();
                    }
                    // Called after every branch, so the list is redrawn even on error, showing the
                    // cleared, empty state.
                    historyAdapter.notifyDataSetChanged();
                }


                @Override
                public void onFailure(Call<NoticeResponse> call, Throwable t) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    // The alert is skipped while the activity is finishing, since a dialog on a
                    // closing activity may fail to attach to a window.
                    if (ExamStatusHistoryActivity.this != null && !ExamStatusHistoryActivity.this.isFinishing()) {
                        SweetAlertDialog sweetDialog = new SweetAlertDialog(ExamStatusHistoryActivity.this);
                        sweetDialog.setTitleText(getString(R.string.app_name));
                        sweetDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sweetDialog.setConfirmText("OK");
                        sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        sweetDialog.show();
                    }
                    // After a failure, the list stays empty because it was cleared before the
                    // request.
                    historyAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exam_history);

        // Assigned before the adapter is created, so the adapter and loadExamHistory share this
        // instance.
        historyItems = new ArrayList<>();

        // The student comes from a serializable extra, and the detail text below dereferences it
        // right away.
        if (getIntent() != null && getIntent().hasExtra("student")) {
            student = (StudentDetail2) getIntent().getSerializableExtra("student");
        }
        View headerLayout = findViewById(R.id.headerView);
        TextView titleText = headerLayout.findViewById(R.id.titleHeader);
        ImageView drawerButton = headerLayout.findViewById(R.id.drawerButton);
        detailText = findViewById(R.id.tv_student_detail);
        // Produces three lines: "Admission No : " with the register number, "Name : " with the
        // roll number, a dash and the full name, then "Class : " with the class and section
        // titles.
        String detail = "Admission No : " + student.getStudentRegisterNo()
                + "\n Name : " + student.getStudentRollNo() + " - " + student.getFullName()
                + "\n Class : " + student.getClassTitle() + " - " + student.getSectionTitle();
        detailText.setText(detail);
        titleText.setText("Exam Status History");
        drawerButton.setImageResource(R.drawable.ic_back);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        historyList = findViewById(R.id.list_history);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        historyList.setLayoutManager(layoutManager);

        historyAdapter = new ExamStatusHistoryAdapter(ExamStatusHistoryActivity.this, historyItems);
        historyList.setAdapter(historyAdapter);

        // Loaded once here, not on each resume, so returning to the screen shows the earlier
        // results.
        loadExamHistory();
    }
}
