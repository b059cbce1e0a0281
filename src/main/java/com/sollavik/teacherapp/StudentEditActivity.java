/*
 * Shows one student's records to a teacher on a tabbed screen. onCreate reads the student, class,
 * section, class title and edit flag from the launching Intent and sets the header. It then calls
 * fetchStudentDetails(true), which posts a JSON request and stores the returned results in
 * studentData. Only after the first successful response does setupTabs add the tab labels and show
 * the profile fragment, so the tabs and the first fragment wait on that network call. Selecting a
 * tab maps its label text to a fragment, reusing one the fragment manager already holds under its
 * class-name tag, and showFragment swaps it into container_body.
 */
package com.sollavik.teacherapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.fragment.HealthCardAFragment;
import com.sollavik.teacherapp.fragment.HealthCardBFragment;
import com.sollavik.teacherapp.fragment.HealthCardFragment;
import com.sollavik.teacherapp.fragment.StudentCertificateFragment;
import com.sollavik.teacherapp.fragment.StudentContactFragment;
import com.sollavik.teacherapp.fragment.StudentParentFragment;
import com.sollavik.teacherapp.fragment.StudentProfileFragment;
import com.sollavik.teacherapp.fragment.StudentTransportFragment;
import com.sollavik.teacherapp.pojo.StudentDetail.StudentData;
import com.sollavik.teacherapp.pojo.StudentDetail.StudentDetail;
import com.sollavik.teacherapp.pojo.student2.StudentInfo;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.google.android.material.tabs.TabLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentEditActivity extends BaseActivity {

    public TabLayout tabLayout;
    /**
     * Set from the student_info extra; fetchStudentDetails reads its student id into the request,
     * and onCreate reads its full name for the title.
     */
    public StudentInfo studentInfo;
    /**
     * Defaults are empty strings, so the request still carries class_id and section_id keys when
     * those extras are absent.
     */
    public String classId = "";
    public String sectionId = "";
    public String classTitle = "";
    /**
     * Taken from the student_edit extra and stays false unless the caller passes true.
     */
    public boolean studentEdit = false;
    /**
     * Holds the results of the latest successful fetchStudentDetails response; null until the
     * first one arrives.
     */
    public StudentData studentData;

    /**
     * Does nothing when checkNetwork() reports no connection. The init flag decides whether a
     * successful response also builds the tabs. Passing false only refreshes studentData, so no
     * second set of tabs and listeners is added.
     */
    public void fetchStudentDetails(boolean init) {
        if(checkNetwork()) {
            // Kept in a final one-element array so the callback below can refer to it.
            // createLoadingDialog may return null, which is why every use is guarded.
            final Dialog[] loadingDialog = {com.sollavik.teacherapp.utils.AppUtils.createLoadingDialog(StudentEditActivity.this)};
            if (loadingDialog[0] != null) {
                loadingDialog[0].show();
            }
            TeacherApi userService = AuthApiClient.getClient().create(TeacherApi.class);
            JSONObject jsonObject = new JSONObject();
            try {
                // Teacher id, branch id and school id come from the app-wide teacher details. A
                // JSONException is only printed, so the request is still sent with whatever keys
                // were put before the failure.
                jsonObject.put("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                jsonObject.put("class_id", classId);
                jsonObject.put("section_id", sectionId);
                // The semester is always sent as the string 1.
                jsonObject.put("semester", "1");
                jsonObject.put("student_id", studentInfo.getStudentId());
                jsonObject.put("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
                jsonObject.put("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d("TAG", "getStudents: "+jsonObject.toString());
            // The JSON text is sent as a UTF-8 JSON request body, and the reply is parsed into
            // StudentDetail.
            Call<StudentDetail> call = userService.editStudent(
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString())));


            // Both outcomes first dismiss the loading dialog if it is still showing, so it never
            // stays up after the call ends.
            ApiCallHelper.enqueue(call, new Callback<StudentDetail>() {
                @Override
                public void onResponse(Call<StudentDetail> call, Response<StudentDetail> response) {
                    if (loadingDialog[0] != null && loadingDialog[0].isShowing()) {
                        loadingDialog[0].dismiss();
                    }
                    // A response with no body goes to the error branches below.
                    if (response.body() != null && response.body().getStatus()) {
                        studentData = response.body().getResults();
                        // Tabs are built only on a load started with init true; later loads keep
                        // the existing tabs.
                        if (init) {
                            setupTabs();
                        }
                    } else {
                        // An HTTP code of 101, or a statuskey of 101 compared without case, hands
                        // control to AppUtils.handleSessionExpired. Any other failed status shows
                        // an error dialog instead.
                        if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            com.sollavik.teacherapp.utils.AppUtils.handleSessionExpired(StudentEditActivity.this);
                        } else {
                            SweetAlertDialog mdialog = new SweetAlertDialog(StudentEditActivity.this, SweetAlertDialog.ERROR_TYPE);
                            mdialog.setTitleText("" + StudentEditActivity.this.getResources().getString(R.string.app_name));
                            // Uses the server's message when a body exists, otherwise the generic
                            // network issue text.
                            mdialog.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                            mdialog.setConfirmText("OK");
                            mdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            mdialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StudentDetail> call, Throwable t) {
                    if (loadingDialog[0] != null && loadingDialog[0].isShowing()) {
                        loadingDialog[0].dismiss();
                    }
                    Log.d("TAG", t.toString());
                    // The failure dialog is skipped once the activity is finishing.
                    if (!isFinishing()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(StudentEditActivity.this).setTitleText(StudentEditActivity.this.getString(R.string.app_name)).setContentText(StudentEditActivity.this.getString(com.sollavik.teacherapp.R.string.NETWORK_ISSUE_MSG)).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sweetAlertDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Adds the four fixed tabs, registers the selection listener and shows the profile fragment.
     * Calling it twice would append duplicate tabs and a second listener. In this file it is
     * called only from the init path of fetchStudentDetails.
     */
    public void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("Student Information"));
        tabLayout.addTab(tabLayout.newTab().setText("Parental Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Contact Detail"));
        tabLayout.addTab(tabLayout.newTab().setText("Certificates"));

        if(studentEdit) {
            if(classTitle.equals("9") || classTitle.equals("10")) {
            }

            if(classTitle.equals("11") || classTitle.equals("12")) {
            }
        }

        // The listener picks a fragment by the selected tab's label text, not by position, so any
        // label added above must match one of the strings compared below exactly, apart from case.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Fragment newsFragment = null;
                // Each branch reuses the fragment the manager already holds under that class's
                // name tag, so returning to a tab keeps the same fragment instance instead of
                // creating a new one.
                if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().equalsIgnoreCase("Student Information")) {

                    if(getSupportFragmentManager().findFragmentByTag(StudentProfileFragment.class.toString()) != null) {
                        newsFragment = getSupportFragmentManager().findFragmentByTag(StudentProfileFragment.class.toString());
                    } else {
                        newsFragment = new StudentProfileFragment();
                    }
                }else if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().equalsIgnoreCase("Transportation")) {

                    if (getSupportFragmentManager().findFragmentByTag(StudentTransportFragment.class.toString()) != null) {
                        newsFragment = getSupportFragmentManager().findFragmentByTag(StudentTransportFragment.class.toString());
                    } else {
                        newsFragment = new StudentTransportFragment();
                    }
                } else if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().equalsIgnoreCase("Parental Details")) {

                    if(getSupportFragmentManager().findFragmentByTag(StudentParentFragment.class.toString()) != null) {
                        newsFragment = getSupportFragmentManager().findFragmentByTag(StudentParentFragment.class.toString());
                    } else {
                        newsFragment = new StudentParentFragment();
                    }
                } else if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().equalsIgnoreCase("Contact Detail")) {

                    if(getSupportFragmentManager().findFragmentByTag(StudentContactFragment.class.toString()) != null) {
                        newsFragment = getSupportFragmentManager().findFragmentByTag(StudentContactFragment.class.toString());
                    } else {
                        newsFragment = new StudentContactFragment();
                    }
                } else if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().equalsIgnoreCase("Certificates")) {

                    if(getSupportFragmentManager().findFragmentByTag(StudentCertificateFragment.class.toString()) != null) {
                        newsFragment = getSupportFragmentManager().findFragmentByTag(StudentCertificateFragment.class.toString());
                    } else {
                        newsFragment = new StudentCertificateFragment();
                    }
                } else if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().equalsIgnoreCase("Health Card Part - 1")) {

                    if(getSupportFragmentManager().findFragmentByTag(HealthCardAFragment.class.toString()) != null) {
                        newsFragment = getSupportFragmentManager().findFragmentByTag(HealthCardAFragment.class.toString());
                    } else {
                        newsFragment = new HealthCardAFragment();
                    }
                } else if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().equalsIgnoreCase("Health Card Part - 2")) {

                    if(getSupportFragmentManager().findFragmentByTag(HealthCardBFragment.class.toString()) != null) {
                        newsFragment = getSupportFragmentManager().findFragmentByTag(HealthCardBFragment.class.toString());
                    } else {
                        newsFragment = new HealthCardBFragment();
                    }
                } else if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().equalsIgnoreCase("Health Card Part - 3")) {

                    if(getSupportFragmentManager().findFragmentByTag(HealthCardFragment.class.toString()) != null) {
                        newsFragment = getSupportFragmentManager().findFragmentByTag(HealthCardFragment.class.toString());
                    } else {
                        newsFragment = new HealthCardFragment();
                    }
                }

                // A label with no matching branch leaves newsFragment null, and the current
                // fragment stays in place.
                if(newsFragment != null)
                showFragment(newsFragment);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Shown directly because the first added tab is selected automatically before the listener
        // is registered, so onTabSelected does not fire for it.
        showFragment(new StudentProfileFragment());

    }

    /**
     * Replaces the content of container_body and tags the fragment with its class name, the same
     * tag the tab listener looks up. Each call pushes a back-stack entry under that name.
     * commitAllowingStateLoss lets the transaction run even after the activity state has been
     * saved, for example when a response arrives late, at the cost of losing that change on
     * restore.
     */
    public void showFragment(Fragment fragment) {
        if(fragment != null) {
            FragmentTransaction ft_ = getSupportFragmentManager().beginTransaction();
            ft_.replace(R.id.container_body, fragment, fragment.getClass().toString());
            ft_.addToBackStack(fragment.getClass().toString());
            ft_.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the fragment currently in container_body. This needs setupTabs
        // to have run, because only then is a fragment present there.
        getSupportFragmentManager().findFragmentById(R.id.container_body).
                onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // finish() follows the default handling, so one back press closes the screen even when
        // showFragment has left entries on the back stack.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_edit);

        // Each extra is read only if present, so a missing one keeps the field's default.
        if (getIntent().hasExtra("student_info")) {
            studentInfo = (StudentInfo) getIntent().getSerializableExtra("student_info");
        }

        if (getIntent().hasExtra("class_id")) {
            classId = getIntent().getStringExtra("class_id");
        }

        if (getIntent().hasExtra("section_id")) {
            sectionId = getIntent().getStringExtra("section_id");
        }

        if (getIntent().hasExtra("class_title")) {
            classTitle = getIntent().getStringExtra("class_title");
        }

        if (getIntent().hasExtra("section_title")) {
            getIntent().getStringExtra("section_title");
        }

        if (getIntent().hasExtra("student_edit")) {
            studentEdit = getIntent().getBooleanExtra("student_edit", false);
        }

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        View headerView = findViewById(R.id.headerView);
        TextView tvTitle = (TextView) headerView.findViewById(R.id.titleHeader);
        ImageView imgBack = (ImageView) headerView.findViewById(R.id.drawerButton);
        // The header's drawer button is reused as a back button that finishes the activity.
        imgBack.setImageResource(R.drawable.ic_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title keeps its layout text unless the student and the student's full name are both
        // present.
        if(studentInfo != null && studentInfo.getFullName() != null) {
            tvTitle.setText(studentInfo.getFullName());
        }

        // init is true, so the tabs are built once the first response succeeds.
        fetchStudentDetails(true);
    }
}
