/*
 * Lets a teacher record a promotion outcome for one student passed in through the launching
 * intent, and send it to the server. onCreate reads the student, the academic year and the source
 * class and section from intent extras. It then builds four spinners, each backed by a label list
 * and, for branch, class and section, a matching item list, and starts loading branches. Picking a
 * branch loads classes and picking a class loads sections, each through a request built from the
 * teacher details held by the application singleton. On submit the chosen status with source and
 * target ids is posted, and most outcomes end the screen through onBackPressed.
 */
package com.sollavik.teacherapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.callback.ActionCallback;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.branch.ItemsResponse;
import com.sollavik.teacherapp.pojo.branch.NamedItem;
import com.sollavik.teacherapp.pojo.classes.ClassInfo;
import com.sollavik.teacherapp.pojo.classes.ClassListResponse;
import com.sollavik.teacherapp.pojo.defaulter.DefaulterStudent;
import com.sollavik.teacherapp.pojo.grades.Grade;
import com.sollavik.teacherapp.pojo.grades.GradesResponse;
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

import rx.subscriptions.CompositeSubscription;

public class PromoteStudentActivity extends BaseActivity {

    /**
     * Show the student's name, admission number, roll number and last percentage, filled once from
     * the intent's student data.
     */
    TextView nameView, admissionNoView, rollNoView, termPerView;
    /**
     * Wrappers of the three target spinners, dimmed to half alpha when the chosen status needs no
     * target.
     */
    RelativeLayout classLayout,sectionLayout,branchLayout;
    AppCompatTextView submitButton;
    AppCompatSpinner statusSpinner, branchSpinner, classSpinner, sectionSpinner;
    /**
     * Fixed status labels whose positions the listeners and submit check rely on: 0 placeholder, 1
     * Pass, 2 Fail, anything above 2 submitted without a target.
     */
    List<String> statusList=new ArrayList<>();
    /**
     * branchNames and branchItems are kept parallel: position i of the spinner labels item i, and
     * index 0 holds a placeholder label and an empty NamedItem so positions map straight onto
     * items.
     */
    List<String> branchNames = new ArrayList<>();
    List<NamedItem> branchItems = new ArrayList<>();
    ArrayAdapter<String> branchAdapter;
    /**
     * Same pairing for classes, with an empty ClassInfo as the index-0 placeholder once a reset
     * has run.
     */
    List<ClassInfo> classItems = new ArrayList<>();
    ArrayAdapter<String> classAdapter;
    /**
     * Sections are held as Grade objects, with an empty Grade as the index-0 placeholder.
     */
    List<Grade> sectionItems = new ArrayList<>();
    ArrayAdapter<String> sectionAdapter;
    ArrayAdapter<String> statusAdapter;

    /**
     * Target ids taken from the spinners; each is the empty string while its spinner sits on the
     * placeholder, and they are sent as to_branch, to_class_id and to_section_id.
     */
    String selectedBranchId="";
    String selectedClassId="";
    String selectedSectionId="";

    /**
     * The adapters are built on these same list objects, so they are cleared and refilled in place
     * and then notified, never replaced.
     */
    List<String> classNames = new ArrayList<>();
    List<String> sectionNames = new ArrayList<>();

    /**
     * academicYear comes from the selected_acdm_year extra and is sent as acdm_year; studentStatus
     * holds the chosen status label, or empty when none is chosen.
     */
    String academicYear="";
    String studentStatus="";

    /**
     * "pending" when the student is flagged as a defaulter, otherwise "paid"; it stays empty if no
     * student extra was supplied.
     */
    String previousFee="";

    /**
     * Source class and section from the intent, sent as class_id and section_id in the promotion
     * request.
     */
    String fromClassId = "";
    String fromSectionId = "";
    DefaulterStudent studentData;

    /**
     * Created in onCreate and unsubscribed in onDestroy.
     */
    protected CompositeSubscription subscriptions2;
    private SweetAlertDialog pendingDialog;
    /**
     * Created lazily on the first showLoading call and reused afterwards.
     */
    private SweetAlertDialog loadingDialog;
    /**
     * Holds the most recently built alert; each showAlert or showMessageWithCallback replaces it,
     * so onDestroy can only dismiss the latest one.
     */
    private SweetAlertDialog errorDialog;


    /**
     * Builds the progress dialog on first use, then calls itself once so the same flag is applied
     * to the new dialog; passing false dismisses it, and passing true shows it when hidden.
     */
    @Override
    public void showLoading(boolean flag) {
        if (loadingDialog != null) {
            if (flag && !loadingDialog.isShowing())
                loadingDialog.show();
            else
                loadingDialog.dismiss();
        } else {
            // Not cancelable by back or outside touch, so it stays up until a response or failure
            // callback hides it.
            loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.setContentText("Loading");
            loadingDialog.setTitleText(getString(R.string.app_name));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            // dialog exists now, so this call shows or hides it
            showLoading(flag);
        }
    }

    /**
     * Builds a fresh OK-only dialog on each call; TextUtils.isEmpty covers null, so a null or
     * empty message shows as blank text.
     */
    @Override
    public void showAlert(String msg) {
        errorDialog = new SweetAlertDialog(this);
        errorDialog.setTitleText(getString(R.string.app_name));
        errorDialog.setContentText(TextUtils.isEmpty(msg) ? "" : msg);
        errorDialog.setConfirmText("OK");
        errorDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        errorDialog.show();
    }
    /**
     * Does nothing when checkNetwork fails. Otherwise it resets the branch lists to their
     * placeholder and posts the teacher, branch and school ids, the intent's academic year and the
     * teacher's own year to getBranchList, appending the results after the placeholder.
     */
    public void loadBranches() {
        if(checkNetwork()){
            branchNames.clear();
            branchNames.add("Select Branch");
            branchItems.clear();
            // Keeps branchItems index-aligned with branchNames.
            branchItems.add(new NamedItem());
            showLoading(true);
            TeacherApi apiCall = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject map = new JsonObject();
            map.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            map.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            map.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            map.addProperty("acdm_year", academicYear);
            map.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(apiCall.getBranchList(map), new Callback<ItemsResponse>() {
                @Override
                public void onResponse(Call<ItemsResponse> call, Response<ItemsResponse> response) {
                    showLoading(false);
                    // A missing body is reported as a network issue before the status is read.
                    if (response.body() == null) {
                        // Confirming the dialog closes the screen through onBackPressed.
                        showMessageWithCallback(getString(R.string.NETWORK_ISSUE_MSG), new ActionCallback() {
                            @Override
                            public void onAction() {
                                onBackPressed();
                            }
                        });
                    } else if (response.body().getStatus()) {
                        // Items and labels are appended in the same order, so spinner positions
                        // keep pointing at the matching NamedItem.
                        branchItems.addAll(response.body().getResults());
                        for (NamedItem item : response.body().getResults()) {
                            branchNames.add(item.getName());
                        }
                    } else {
                        // A 101 either as the HTTP code or as the body's status key, compared
                        // case-insensitively, logs out instead of showing the server message.
                        if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(PromoteStudentActivity.this);
                        } else {
                            showMessageWithCallback(response.body().getMessage(), new ActionCallback() {
                                @Override
                                public void onAction() {
                                    onBackPressed();
                                }
                            });
                        }
                    }
                    // Runs on every outcome of onResponse, so the spinner always reflects the
                    // current list, even when it holds only the placeholder.
                    branchAdapter.notifyDataSetChanged();
                    // preselect the teacher's own branch
                    String matchBranchId=Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id();
                    // Starts at 1 to skip the placeholder, whose id is not set; with no match the
                    // selection stays at 0. For example, a matching branch at results index 2 sits
                    // at position 3. Selecting it fires the branch listener, which loads that
                    // branch's classes.
                    for(int i=1;i<branchItems.size();i++){
                        if(branchItems.get(i).getId().equalsIgnoreCase(matchBranchId)){
                            branchSpinner.setSelection(i);
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ItemsResponse> call, Throwable t) {
                    showLoading(false);
                    // Logs the throwable's text under a fixed tag before telling the user.
                    Log.d("TAG : Api Call Failed", t.toString());
                    showMessageWithCallback(getString(R.string.NETWORK_ISSUE_MSG), new ActionCallback() {
                        @Override
                        public void onAction() {
                            onBackPressed();
                        }
                    });
                    // Refreshes the spinner, which now shows only the placeholder added before the
                    // request.
                    branchAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Same request and response handling as loadBranches, scoped to the branch in
     * selectedBranchId, but with no preselection, so the user must pick a class. It is called from
     * the branch listener.
     */
    public void loadClasses() {
        if(checkNetwork()){
            classNames.clear();
            classItems.clear();
            // Resets to a single placeholder before the request, so results are appended at
            // positions 1 and up.
            classNames.add("Select Class");
            classItems.add(new ClassInfo());
            showLoading(true);
            TeacherApi apiCall = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject map = new JsonObject();
            map.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            map.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            map.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            map.addProperty("acdm_year", academicYear);
            // selected_branch_id is the target branch picked in the spinner, while branch_id stays
            // the teacher's own branch.
            map.addProperty("selected_branch_id", selectedBranchId);
            map.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());
            ApiCallHelper.enqueue(apiCall.getClassList(map), new Callback<ClassListResponse>() {
                @Override
                public void onResponse(Call<ClassListResponse> call, Response<ClassListResponse> response) {
                    showLoading(false);
                    if (response.body() == null) {
                        showMessageWithCallback(getString(R.string.NETWORK_ISSUE_MSG), new ActionCallback() {
                            @Override
                            public void onAction() {
                                onBackPressed();
                            }
                        });
                    } else if (response.body().getStatus()) {
                        // Labels come from getClassTitle; the class listener later reads
                        // getClassId from the same index.
                        classItems.addAll(response.body().getResults());
                        for (ClassInfo item : response.body().getResults()) {
                            classNames.add(item.getClassTitle());
                        }
                    } else {
                        if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(PromoteStudentActivity.this);
                        } else {
                            showMessageWithCallback(response.body().getMessage(), new ActionCallback() {
                                @Override
                                public void onAction() {
                                    onBackPressed();
                                }
                            });
                        }
                    }
                    // Notified whatever the outcome, so the spinner shows at least the
                    // placeholder.
                    classAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ClassListResponse> call, Throwable t) {
                    showLoading(false);
                    Log.d("TAG : Api Call Failed", t.toString());
                    showMessageWithCallback(getString(R.string.NETWORK_ISSUE_MSG), new ActionCallback() {
                        @Override
                        public void onAction() {
                            onBackPressed();
                        }
                    });
                    classAdapter.notifyDataSetChanged();
                }
            });
        }

    }


    /**
     * Needs both selectedBranchId and selectedClassId, which the class listener has set before it
     * calls this; otherwise it mirrors loadClasses.
     */
    public void loadSections() {
        if(checkNetwork()){
            sectionNames.clear();
            sectionItems.clear();
            sectionNames.add("Select Section");
            sectionItems.add(new Grade());
            showLoading(true);
            TeacherApi apiCall = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject map = new JsonObject();
            map.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            map.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            map.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            map.addProperty("acdm_year", academicYear);
            map.addProperty("selected_branch_id", selectedBranchId);
            // Here class_id is the target class from the spinner, unlike promoteStudent, where
            // class_id is the source class from the intent.
            map.addProperty("class_id", selectedClassId);
            map.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(apiCall.getClassSectionByBranch(map), new Callback<GradesResponse>() {
                @Override
                public void onResponse(Call<GradesResponse> call, Response<GradesResponse> response) {
                    showLoading(false);
                    if (response.body() == null) {
                        showMessageWithCallback(getString(R.string.NETWORK_ISSUE_MSG), new ActionCallback() {
                            @Override
                            public void onAction() {
                                onBackPressed();
                            }
                        });
                    } else if (response.body().getStatus()) {
                            // Labels come from getSectionName; the section listener reads
                            // getSectionId from the same index.
                            sectionItems.addAll(response.body().getResults());
                            for (Grade item : response.body().getResults()) {
                                sectionNames.add(item.getSectionName());
                        }
                    } else {
                        if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(PromoteStudentActivity.this);
                        } else {
                            showMessageWithCallback(response.body().getMessage(), new ActionCallback() {
                                @Override
                                public void onAction() {
                                    onBackPressed();
                                }
                            });
                        }
                    }
                    // Notified on every response outcome so the section spinner matches its list.
                    sectionAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<GradesResponse> call, Throwable t) {
                    showLoading(false);
                    Log.d("TAG : Api Call Failed", t.toString());
                    showMessageWithCallback(getString(R.string.NETWORK_ISSUE_MSG), new ActionCallback() {
                        @Override
                        public void onAction() {
                            onBackPressed();
                        }
                    });
                    sectionAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Posts one request to savePromotion that combines the teacher's identity, the chosen status,
     * the student's last percentage, the source class and section from the intent, the target
     * branch, class and section ids, the student id and the previous fee state. studentData must
     * be set, because its percentage and id are read here.
     */
    public void promoteStudent() {
        if(checkNetwork()){
            showLoading(true);
            TeacherApi apiCall = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject map = new JsonObject();
            map.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            map.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            map.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            map.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            map.addProperty("acdm_year", academicYear);
            // The status label itself, for example "Retest", not its spinner position.
            map.addProperty("student_status", studentStatus);
            map.addProperty("student_per", studentData.getLastPer());
            map.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            // Source placement read from the intent extras, empty strings if they were absent.
            map.addProperty("class_id", fromClassId);
            map.addProperty("section_id", fromSectionId);
            // Target ids are empty strings for any spinner still on its placeholder.
            map.addProperty("to_branch", selectedBranchId);
            map.addProperty("to_class_id", selectedClassId);
            map.addProperty("to_section_id", selectedSectionId);
            map.addProperty("student_id", studentData.getStudentId());
            // Either "pending" or "paid", derived from the defaulter flag in onCreate.
            map.addProperty("previous_fee", previousFee);
            map.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(apiCall.savePromotion(map), new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    showLoading(false);
                    // A missing response or body falls through to the generic network message.
                    if (response != null && response.body() != null) {
                        // On success the screen closes at once, with no confirmation dialog.
                        if (response.body().getStatus()) {
                            onBackPressed();
                        } else {
                            // Same 101 logout rule as the list requests, here read through
                            // getStatuskey.
                            if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                                AppUtils.logout(PromoteStudentActivity.this);
                            } else {
                                showMessageWithCallback(response.body().getMessage(), new ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        onBackPressed();
                                    }
                                });
                            }
                        }
                    } else {
                        showMessageWithCallback(getString(R.string.NETWORK_ISSUE_MSG), new ActionCallback() {
                            @Override
                            public void onAction() {
                                onBackPressed();
                            }
                        });
                    }
                    sectionAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    showLoading(false);
                    Log.d("TAG : Api Call Failed", t.toString());
                    showMessageWithCallback(getString(R.string.NETWORK_ISSUE_MSG), new ActionCallback() {
                        @Override
                        public void onAction() {
                            onBackPressed();
                        }
                    });
                    sectionAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Works like showAlert, but after dismissal it runs the callback. The callback is invoked
     * unconditionally, so it must not be null; every caller here passes one that calls
     * onBackPressed.
     */
    public void showMessageWithCallback(String msg, final ActionCallback callback) {
        errorDialog = new SweetAlertDialog(this);
        errorDialog.setTitleText(getString(R.string.app_name));
        errorDialog.setContentText(TextUtils.isEmpty(msg) ? "" : msg);
        errorDialog.setConfirmText("OK");
        errorDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                callback.onAction();
            }
        });
        errorDialog.show();
    }


    /**
     * Sets RESULT_OK with an empty intent on every path through this method, whether or not a
     * promotion was saved, then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
    }

    /**
     * The adapters, listeners and placeholders must all exist before loadBranches runs, because
     * its callbacks notify the adapters and set the branch selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_student);
        subscriptions2 = new CompositeSubscription();

        // Each extra is read only if present; without student_data, studentData stays null and the
        // four text views show empty strings.
        if (getIntent() != null && getIntent().hasExtra("student_data")) {
            studentData = (DefaulterStudent) getIntent().getSerializableExtra("student_data");
            // A null defaulter flag counts as not a defaulter, giving "paid".
            previousFee = studentData.getDefaulter() != null && studentData.getDefaulter() ? "pending" : "paid";
        }
        if (getIntent() != null && getIntent().hasExtra("selected_acdm_year")) {
            academicYear = getIntent().getStringExtra("selected_acdm_year");
        }
        if (getIntent() != null && getIntent().hasExtra("from_class_id")) {
            fromClassId = getIntent().getStringExtra("from_class_id");
        }
        if (getIntent() != null && getIntent().hasExtra("from_section_id")) {
            fromSectionId = getIntent().getStringExtra("from_section_id");
        }

        // The shared header is reused: the title is set, the subtitle hidden and the drawer icon
        // turned into a back button.
        View headerView = findViewById(R.id.headerView);
        TextView heading = (TextView) headerView.findViewById(R.id.titleHeader);
        TextView subHeading = (TextView) headerView.findViewById(R.id.subTitleHeader);
        ImageView drawerIcon = (ImageView) headerView.findViewById(R.id.drawerButton);

        heading.setText(R.string.nav_item_promote_student);
        subHeading.setVisibility(View.GONE);
        drawerIcon.setImageResource(R.drawable.ic_back);
        drawerIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        nameView = findViewById(R.id.tv_name);
        admissionNoView = findViewById(R.id.tv_admission_no);
        rollNoView = findViewById(R.id.tv_roll_no);
        termPerView = findViewById(R.id.tv_term_per);
        submitButton = findViewById(R.id.tv_submit);
        branchLayout = findViewById(R.id.rel_spnr_branch);
        classLayout = findViewById(R.id.rel_spnr_class);
        sectionLayout = findViewById(R.id.rel_spnr_section);

        nameView.setText(studentData != null ? studentData.getFullName() : "");
        admissionNoView.setText(studentData != null ? studentData.getStudentRegisterNo() : "");
        rollNoView.setText(studentData != null ? studentData.getStudentRollNo() : "");
        termPerView.setText(studentData != null ? studentData.getLastPer() : "");

        // The order here fixes the positions the listeners and submit check compare against.
        statusList.add("Select Status");
        statusList.add("Pass");
        statusList.add("Fail");
        statusList.add("TC");
        statusList.add("Retest");
        statusList.add("Withheld");

        // Index-0 labels for every spinner; branchItems also gets its matching empty item so
        // branch positions stay aligned from the start.
        branchNames.add("Select branch");
        branchItems.add(new NamedItem());

        classNames.add("Select Class");
        sectionNames.add("Select Section");

        statusSpinner = (AppCompatSpinner) findViewById(R.id.spnr_status);
        branchSpinner = (AppCompatSpinner) findViewById(R.id.spnr_branch);
        classSpinner = (AppCompatSpinner) findViewById(R.id.spnr_class);
        sectionSpinner = (AppCompatSpinner) findViewById(R.id.spnr_section);

        // Each adapter wraps the list object itself, so later in-place edits show up after
        // notifyDataSetChanged.
        statusAdapter = new ArrayAdapter<String>(this, R.layout.row_spinner, statusList);
        branchAdapter = new ArrayAdapter<String>(this, R.layout.row_spinner, branchNames);
        classAdapter = new ArrayAdapter<String>(this, R.layout.row_spinner, classNames);
        sectionAdapter = new ArrayAdapter<String>(this, R.layout.row_spinner, sectionNames);

        statusSpinner.setAdapter(statusAdapter);
        branchSpinner.setAdapter(branchAdapter);
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);

        // Preselects the student's saved promoted status by case-insensitive label match, skipping
        // the placeholder; for example, "pass" selects position 1.
        if (studentData != null && !TextUtils.isEmpty(studentData.getPromotedStatus())) {
            for (int i = 1; i < statusList.size(); i++) {
                if (statusList.get(i).equalsIgnoreCase(studentData.getPromotedStatus())) {
                    statusSpinner.setSelection(i);
                    break;
                }
            }
        }

        //Status Spinner selection listener
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears studentStatus and leaves the target spinners as they were.
                if (position > 0) {
                    studentStatus=statusList.get(position);
                    // only Pass and Fail need a target branch, class and section
                    if (position == 1 || position == 2) {
                        sectionLayout.setAlpha(1.0f);
                        classLayout.setAlpha(1.0f);
                        branchLayout.setAlpha(1.0f);
                        branchSpinner.setEnabled(true);
                        classSpinner.setEnabled(true);
                        sectionSpinner.setEnabled(true);
                    } else {
                        // TC, Retest and Withheld (positions 3 to 5) dim and disable the target
                        // spinners.
                        sectionLayout.setAlpha(0.5f);
                        classLayout.setAlpha(0.5f);
                        branchLayout.setAlpha(0.5f);
                        branchSpinner.setEnabled(false);
                        classSpinner.setEnabled(false);
                        sectionSpinner.setEnabled(false);
                    }
                } else {
                    studentStatus="";
                }
                // Every status choice resets the branch to its placeholder; when that changes the
                // selection, the branch listener clears classes and sections, so targets have to
                // be chosen after the status.
                branchSpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Branch Spinner selection listener
        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes branchItems directly because of the shared index-0
                // placeholder.
                if (position > 0) {
                    selectedBranchId = branchItems.get(position).getId();
                    loadClasses();
                }else {
                    selectedBranchId="";
                }
                // This reset runs after loadClasses has queued its request; provided the response
                // arrives after this handler returns, its results are appended after this single
                // placeholder.
                classNames.clear();
                classItems.clear();
                classNames.add("Select Class");
                classItems.add(new ClassInfo());
                sectionNames.clear();
                sectionItems.clear();
                sectionNames.add("Select Section");
                sectionItems.add(new Grade());
                classAdapter.notifyDataSetChanged();
                sectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Class Spinner selection listener
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position-to-item mapping, using classItems and getClassId.
                if (position > 0) {
                    selectedClassId = classItems.get(position).getClassId();
                    loadSections();
                } else {
                    selectedClassId="";
                }
                // Any class change empties the sections, so a section id from a previous class
                // cannot be shown against the new one.
                sectionNames.clear();
                sectionItems.clear();
                sectionNames.add("Select Section");
                sectionItems.add(new Grade());
                sectionAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Section Spinner selection listener
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the target section id.
                if (position > 0) {
                    selectedSectionId = sectionItems.get(position).getSectionId();
                } else {
                    selectedSectionId="";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Called last, once the adapters and the branch listener are in place for its callback.
        loadBranches();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first failing one shows its alert. For example, Fail
                // (position 2) with a branch chosen but the class spinner at 0 gives "Please
                // select Class"; Pass or Fail needs all three targets.
                if (statusSpinner.getSelectedItemPosition() <= 0) {
                    showAlert("Please select Status");
                } else if(statusSpinner.getSelectedItemPosition() > 2){
                    // statuses after Pass and Fail are submitted without a target
                    promoteStudent();
                } else if (branchSpinner.getSelectedItemPosition() <= 0) {
                    showAlert("Please select Branch");
                } else if (classSpinner.getSelectedItemPosition() <= 0) {
                    showAlert("Please select Class");
                } else if (sectionSpinner.getSelectedItemPosition() <= 0) {
                    showAlert("Please select Section");
                } else {
                    promoteStudent();
                }
            }
        });
    }

    /**
     * Hides the progress dialog and the latest alert before the window goes away, then ends the
     * subscriptions before the base teardown.
     */
    @Override
    protected void onDestroy() {
        showLoading(false);
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.show();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        this.subscriptions2.unsubscribe();
        super.onDestroy();
    }
}
