/*
 * Lets a teacher choose elective subjects and excluded subjects for one student, then saves both
 * choices to the server. onCreate reads the student from the "Student_Ele" JSON extra and gives
 * both spinners empty lists. Each onResume runs loadElectiveSubjects, which fetches the class
 * subjects and the saved choices, fills the four id strings and rebuilds both spinners from them.
 * The spinner listeners rewrite the two outgoing id strings as the user ticks items, and a subject
 * pick also rebuilds the exclude spinner. Submit posts those strings; on success the screen
 * returns RESULT_OK and closes.
 */
package com.sollavik.teacherapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.ElectiveSubjects.ClassSubjects;
import com.sollavik.teacherapp.pojo.ElectiveSubjects.ElectiveSubjectsMain;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.elective.StudentRecord;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElectiveSujectActivity extends BaseActivity {

    /**
     * Both spinners are filled only by setupSubjectSpinner and setupExcludeSpinner, and their
     * listeners are the only writers of subjectIds and excludeSubjectIds.
     */
    MultiSpinnerSearch subjectSpinner, excludeSpinner;
    TextView submitButton;
    /**
     * Set from the intent in onCreate. Both requests and the header title dereference it, so the
     * activity depends on the "Student_Ele" extra being present.
     */
    StudentRecord student = null;

    /**
     * Replaced with a new list on every rebuild, so the spinner gets fresh items each time rather
     * than a mutated old list.
     */
    List<KeyPairBoolData> subjectItems = new ArrayList<>();
    List<KeyPairBoolData> excludeItems = new ArrayList<>();

    /**
     * The subject listener clears this list and refills it with every listed subject, ticked or
     * not, then passes it to setupExcludeSpinner. The exclude listener adds its ticked subjects to
     * the same list.
     */
    List<ClassSubjects> selectedSubjects = new ArrayList<>();

    /**
     * subjectIds and excludeSubjectIds are comma-joined ids from the user's spinner picks and are
     * sent as they stand. selectedSubjectIds and excludeSubjects hold the server's saved choices
     * and are used to pre-tick items and to seed the two sent strings on each load.
     */
    String subjectIds = "";
    String excludeSubjectIds = "";
    String selectedSubjectIds = "";
    String excludeSubjects = "";

    /**
     * Sends whatever the two id strings hold at this moment. If neither spinner listener has fired
     * since the last load, both still hold the server's saved choices and are sent that way.
     */
    public void submitSelection() {
        // When checkNetwork() is false, this code sends no request and shows no loading dialog.
        if (checkNetwork()) {
            final SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(ElectiveSujectActivity.this);
            progressDialog.show();
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

            JsonObject body = new JsonObject();
            body.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            body.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            body.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            // The student picked in onCreate identifies whose electives are saved.
            body.addProperty("student_id", student.getStudentId());
            // Sends comma-joined ids such as "3,8". The value is an empty string when nothing is
            // ticked and nothing was saved.
            body.addProperty("subject_ids", subjectIds);
            body.addProperty("exclude_subjects_ids", excludeSubjectIds);


            createRequestBody(body.toString());

            ApiCallHelper.enqueue(apiService.addElective(body), new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    // The loader is closed first, so every branch below, including the jump to
                    // onFailure, leaves it dismissed.
                    progressDialog.dismiss();
                    // Retrofit leaves body() null for non-2xx replies. Passing that case to
                    // onFailure shows the same network message as a transport error, and the HTTP
                    // code goes into the log.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        SweetAlertDialog sweetDialog = new SweetAlertDialog(ElectiveSujectActivity.this);
                        sweetDialog.setTitleText(getResources().getString(R.string.app_name) + "");
                        sweetDialog.setContentText(response.body().getMessage());
                        sweetDialog.setConfirmText("OK");
                        sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The result is set only after the user confirms the message, so
                                // the caller receives RESULT_OK with "result"="OK" once the dialog
                                // is closed.
                                Intent intent = new Intent();
                                intent.putExtra("result", "OK");
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                        sweetDialog.show();
                    } else {
                        // A session-end signal is either HTTP code 101 or a status key of "101" in
                        // any letter case. The null check keeps equalsIgnoreCase from being called
                        // on a missing key.
                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(ElectiveSujectActivity.this);
                        } else {
                            SweetAlertDialog sweetDialog = new SweetAlertDialog(ElectiveSujectActivity.this, SweetAlertDialog.ERROR_TYPE);
                            sweetDialog.setTitleText(getResources().getString(R.string.app_name) + "");
                            sweetDialog.setContentText(response.body().getMessage());
                            sweetDialog.setConfirmText("OK");
                            sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            sweetDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.d("TAG", t.toString());
                    // The dialog is skipped once the activity is finishing, because a dialog shown
                    // on a finishing activity can fail to attach to its window.
                    if (!ElectiveSujectActivity.this.isFinishing()) {
                        SweetAlertDialog sweetDialog = new SweetAlertDialog(ElectiveSujectActivity.this);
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
                }
            });
        }
    }

    /**
     * Wraps a string in an OkHttp RequestBody with media type multipart/form-data.
     */
    public RequestBody createRequestBody(String s) {
        return RequestBody.create(
                MediaType.parse("multipart/form-data"), s);
    }

    /**
     * Runs on every onResume. It re-ticks the subject spinner from the server's saved selection,
     * and resets subjectIds and excludeSubjectIds to that saved selection as well.
     */
    public void loadElectiveSubjects() {
        if (checkNetwork()) {
            final SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(ElectiveSujectActivity.this);
            progressDialog.show();
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

            JsonObject body = new JsonObject();
            body.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            body.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            body.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            body.addProperty("student_id", student.getStudentId());

            ApiCallHelper.enqueue(apiService.getOptionalSubjects(body), new Callback<ElectiveSubjectsMain>() {
                @Override
                public void onResponse(Call<ElectiveSubjectsMain> call, Response<ElectiveSubjectsMain> response) {
                    progressDialog.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        // The saved strings are stored before the spinners are rebuilt, because
                        // both setup methods read selectedSubjectIds and excludeSubjects to
                        // pre-tick items.
                        selectedSubjectIds = response.body().getResults().getSelected_subjects_ids();
                        excludeSubjects = response.body().getResults().getExclude_subjects();
                        subjectIds = selectedSubjectIds;
                        excludeSubjectIds = excludeSubjects;
                        // Both spinners are built from the same class subject list. The exclude
                        // spinner is rebuilt later from the subject listener's list once the user
                        // picks subjects.
                        setupSubjectSpinner(response.body().getResults().getClass_subjects());
                        setupExcludeSpinner(response.body().getResults().getClass_subjects());
                    } else {
                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(ElectiveSujectActivity.this);
                        } else {
                            SweetAlertDialog sweetDialog = new SweetAlertDialog(ElectiveSujectActivity.this, SweetAlertDialog.ERROR_TYPE);
                            sweetDialog.setTitleText(getResources().getString(R.string.app_name) + "");
                            sweetDialog.setContentText(response.body().getMessage());
                            sweetDialog.setConfirmText("OK");
                            sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            sweetDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ElectiveSubjectsMain> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.d("TAG", t.toString());
                    if (!ElectiveSujectActivity.this.isFinishing()) {
                        SweetAlertDialog sweetDialog = new SweetAlertDialog(ElectiveSujectActivity.this);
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
                }
            });
        }
    }

    /**
     * Builds the exclude items from the given list. An item is ticked when its subject id equals
     * one of the comma-split parts of excludeSubjects; for example, "4,7" splits to ["4","7"], so
     * a subject with id "7" is ticked and one with id "10" is not. Ticks always come from the
     * server's saved string, not from excludeSubjectIds, and excludeSubjectIds keeps its value
     * until this spinner's listener fires.
     */
    public void setupExcludeSpinner(List<ClassSubjects> selectedSubjects) {
        excludeItems = new ArrayList<>();
        String[] exclude_ids = excludeSubjects.split(",");
        for (int i = 0; i < selectedSubjects.size(); i++) {
            KeyPairBoolData item = new KeyPairBoolData();
            // Ids are 1-based list positions, unrelated to subject ids. The subject itself is kept
            // in setObject and read back in the listener.
            item.setId(i + 1);
            item.setName(selectedSubjects.get(i).getSubject_full_name());
            item.setObject(selectedSubjects.get(i));
            if (Arrays.asList(exclude_ids).contains(selectedSubjects.get(i).getSubject_id())) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            excludeItems.add(item);
        }

        excludeSpinner.setItems(excludeItems, -1, new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                // Rebuilt from scratch on each callback, so the string always matches the full
                // current tick set rather than accumulating.
                excludeSubjectIds = "";
                for (int i = 0; i < items.size(); i++) {
                    ClassSubjects classSubjects = (ClassSubjects) items.get(i).getObject();
                    if (items.get(i).isSelected()) {
                        Log.i("Exclude Subject Ids : ", i + " : " + classSubjects.getSubject_id() + " : " + items.get(i).isSelected());
                        excludeSubjectIds += classSubjects.getSubject_id() + ",";
                        // The qualified this is needed because the parameter named
                        // selectedSubjects hides the field.
                        ElectiveSujectActivity.this.selectedSubjects.add(classSubjects);
                    }
                }
                // Trims the trailing comma: ticked ids 3 and 8 give "3,8," and then "3,8". If
                // nothing is ticked, the string stays empty.
                excludeSubjectIds = excludeSubjectIds.replaceAll(",$", "");
                Log.i("Exclude Subject Ids : ", excludeSubjectIds);
            }
        });
    }

    /**
     * Same build as the exclude spinner, but ticks come from selectedSubjectIds, the server's
     * saved elective ids.
     */
    public void setupSubjectSpinner(List<ClassSubjects> subjectList) {
        subjectItems = new ArrayList<>();
        String[] select_ids = selectedSubjectIds.split(",");
        for (int i = 0; i < subjectList.size(); i++) {
            KeyPairBoolData item = new KeyPairBoolData();
            item.setId(i + 1);
            item.setName(subjectList.get(i).getSubject_full_name());
            item.setObject(subjectList.get(i));
            if (Arrays.asList(select_ids).contains(subjectList.get(i).getSubject_id())) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            subjectItems.add(item);
        }

        subjectSpinner.setItems(subjectItems, -1, new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                subjectIds = "";
                // Cleared so that the list holds exactly one entry per item in this callback.
                selectedSubjects.clear();
                for (int i = 0; i < items.size(); i++) {
                    ClassSubjects classSubjects = (ClassSubjects) items.get(i).getObject();
                    if (items.get(i).isSelected()) {
                        Log.i("Subject Ids : ", i + " : " + classSubjects.getSubject_id() + " : " + items.get(i).isSelected());
                        subjectIds += classSubjects.getSubject_id() + ",";
                    }
                    // Every item is added whether or not it is ticked. The exclude spinner is
                    // therefore rebuilt from the full subject list, and its ticks reset to the
                    // saved excludeSubjects.
                    selectedSubjects.add(classSubjects);
                }
                subjectIds = subjectIds.replaceAll(",$", "");
                Log.i("Section Ids : ", subjectIds);
                setupExcludeSpinner(selectedSubjects);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electice_subejcts);

        // Resets the lists on each creation, so a recreated activity does not keep stale entries.
        selectedSubjects = new ArrayList<>();
        subjectItems = new ArrayList<>();
        excludeItems = new ArrayList<>();

        // The student arrives as a JSON string and is parsed with Gson into a StudentRecord.
        if (getIntent() != null && getIntent().hasExtra("Student_Ele")) {
            Gson gson = new Gson();
            student = gson.fromJson(getIntent().getStringExtra("Student_Ele"), StudentRecord.class);
        }

        View headerLayout = findViewById(R.id.headerView);
        TextView titleText = headerLayout.findViewById(R.id.titleHeader);
        ImageView drawerButton = headerLayout.findViewById(R.id.drawerButton);

        titleText.setText(student.getFullName());
        drawerButton.setImageResource(R.drawable.ic_back);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        subjectSpinner = findViewById(R.id.tvSubject);
        excludeSpinner = findViewById(R.id.tv_exclude_Subject);
        submitButton = findViewById(R.id.tv_submit);
        // The spinners get empty lists and listeners now, so they are usable before the first load
        // in onResume fills them.
        setupSubjectSpinner(new ArrayList<ClassSubjects>());
        setupExcludeSpinner(new ArrayList<ClassSubjects>());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume after onCreate and again each time the screen returns to the
        // foreground, reloading the saved choices each time.
        loadElectiveSubjects();

    }
}
