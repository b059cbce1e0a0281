/*
 * Lists the students of the teacher's class-teacher sections so each can be given elective
 * subjects. loadStudents posts the teacher, school and branch ids with a comma-joined list of
 * section class ids. The callback replaces students with the result, and sortAndDisplay sorts that
 * list and attaches a new adapter. Tapping a student opens ElectiveSujectActivity under request
 * code 11, and returning with RESULT_OK reloads the list. onCreateView creates students before the
 * first load, since loadStudents clears it.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.ElectiveSujectActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.ElectiveStudentsAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.ClassSection;
import com.sollavik.teacherapp.pojo.elective.StudentListResponse;
import com.sollavik.teacherapp.pojo.elective.StudentRecord;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElectiveStudentFragment extends BaseFragment {

    RecyclerView recyclerView;
    List<StudentRecord> students;
    ElectiveStudentsAdapter adapter;

    /**
     * Request code 11 matches the one used when a student is tapped. A cancelled result or any
     * other code leaves the list unchanged.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (i == 11 && i2 == Activity.RESULT_OK)
            loadStudents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must exist before loadStudents runs, because that method clears it.
        students = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_elective_student, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_students);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        loadStudents();
        return view;
    }

    /**
     * Sorts students in place, then builds a new adapter that replaces the one before. If students
     * is null, nothing is sorted and the current adapter stays.
     */
    public void sortAndDisplay() {
        if (students != null) {
            // Order by roll number, then by name for equal roll numbers
            Collections.sort(students, (studentRecord, t1) -> {
                try {
                    // An empty roll number counts as 0, so those students come first. Rolls
                    // compare as numbers, so "", "10", "2" sort as "", "2", "10". Equal rolls fall
                    // back to the case-sensitive full-name order of String.compareTo. A
                    // non-numeric roll makes parseInt throw, and that pair then compares as equal.
                    int res = (TextUtils.isEmpty(studentRecord.getRollNo()) ? 0 : Integer.parseInt(studentRecord.getRollNo())) -
                            (TextUtils.isEmpty(t1.getRollNo()) ? 0 : Integer.parseInt(t1.getRollNo()));
                    return res == 0 ? studentRecord.getFullName().compareTo(t1.getFullName())
                            : res;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return 0;
            });
            adapter = new ElectiveStudentsAdapter(getActivity(), "", students, new ElectiveStudentsAdapter.StudentSelectListener() {
                @Override
                public void onStudentClick(int position, StudentRecord student) {
                    Intent intent = new Intent(getActivity(), ElectiveSujectActivity.class);
                    // Passes the whole record to the next screen as a Gson JSON string under the
                    // key Student_Ele.
                    intent.putExtra("Student_Ele", new Gson().toJson(student));
                    startActivityForResult(intent, 11);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    public void loadStudents() {
        // With no network nothing happens, and the current list stays on screen.
        if (BaseFragment.checkNetwork()) {
            // Emptied before the request. The callbacks replace the field with a new list rather
            // than refilling this one.
            students.clear();
            final SweetAlertDialog progressDialog = AppUtils.createProgressDialog(getActivity());
            progressDialog.show();
            TeacherApi apiService =
                    AuthApiClient.getClient().create(TeacherApi.class);
            List<String> list = new ArrayList<>();
            // One class id per class-teacher section. If there are no sections, class_ids is sent
            // as an empty string.
            for (ClassSection classSection : Campus360App.getInstance().getTeacherDetails().getClassTeacher()) {
                list.add(classSection.getSectionClassId());
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("class_ids", TextUtils.join(",", list));
            ApiCallHelper.enqueue(apiService.getElectiveStudents(jsonObject), new Callback<StudentListResponse>() {
                @Override
                public void onResponse(@NonNull Call<StudentListResponse> call, @NonNull Response<StudentListResponse> response) {
                    // Closed before the activity check, so the spinner never outlives the request.
                    progressDialog.dismiss();
                    if (getActivity() == null) return;
                    if (response.body() != null && response.body().getStatus()) {
                        students = response.body().getResults();
                        sortAndDisplay();
                    } else {
                        // Any refusal leaves an empty list, so the display below shows no
                        // students.
                        students = new ArrayList<>();
                        // Session expiry is recognised by an HTTP code of 101 or by a status key
                        // of 101; otherwise an error dialog shows the server's message.
                        if (response.code() == 101 ||
                                (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.handleSessionExpired(getActivity());
                        } else {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                            // Without a body, the network message is shown instead.
                            pDialog.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            pDialog.show();
                        }
                    }
                    // Runs after both branches, unless the activity check above already returned.
                    sortAndDisplay();
                }

                @Override
                public void onFailure(@NonNull Call<StudentListResponse> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    // Shows whatever students holds, which after the clear at the start of
                    // loadStudents is an empty list.
                    sortAndDisplay();
                    Log.d("TAG", t.toString());
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                    pDialog.setTitleText(getString(R.string.app_name));
                    pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            });
        }
    }
}
