package com.sollavik.teacherapp.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.k;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.StudentEditActivity;
import com.sollavik.teacherapp.adapter.SectionStudentAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.student2.StudentInfo;
import com.sollavik.teacherapp.pojo.student2.StudentResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;

import h.b0;
import h.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.b;
import retrofit2.q;

public class StudentListFragment extends BaseFragment implements SectionStudentAdapter.OnStudentClickListener {
    RecyclerView studentList;
    List<StudentInfo> students;
    String classId = "";
    String sectionId = "";
    String classTitle = "";
    String sectionTitle = "";
    TextView errorMsg;

    SectionStudentAdapter adapter;

    private boolean studentEdit = false;

    public StudentListFragment newInstance(String class_id, String section_id,String className, String sectionName, boolean studentEdit) {
        StudentListFragment instance = new StudentListFragment();
        Bundle args = new Bundle();
        args.putString("class_id", class_id);
        args.putString("section_id", section_id);
        args.putString("class_title", className);
        args.putString("section_title", sectionName);
        args.putBoolean("student_edit", studentEdit);
        instance.W1(args);

        return instance;
    }

    public void refreshList() {
        adapter = new SectionStudentAdapter(H(), "", students, this);
        studentList.setAdapter(adapter);

        if (students.size() < 1) {
            errorMsg.setVisibility(View.VISIBLE);
            studentList.setVisibility(View.GONE);
        } else {
            errorMsg.setVisibility(View.GONE);
            studentList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void N0(Bundle savedInstanceState) {
        super.N0(savedInstanceState);
        classId = M().getString("class_id");
        sectionId = M().getString("section_id");
        classTitle = M().getString("class_title");
        sectionTitle = M().getString("section_title");
        studentEdit = M().getBoolean("student_edit");

    }

    @Override
    public View R0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sec_student_list, container, false);

        students = new ArrayList<>();

        errorMsg = rootView.findViewById(R.id.tv_error_msg);

        studentList = rootView.findViewById(R.id.list_student);
        studentList.setLayoutManager(new LinearLayoutManager(H()));
        studentList.h(new androidx.recyclerview.widget.d_2(H(), LinearLayoutManager.VERTICAL));

        refreshList();

        return rootView;
    }

    @Override
    public void onStudentClick(int position, StudentInfo student) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("student_info", student);
        bundle.putString("class_id", classId);
        bundle.putString("section_id", sectionId);
        bundle.putString("class_title", classTitle);
        bundle.putString("section_title", sectionTitle);
        bundle.putBoolean("student_edit", studentEdit);
        Intent i = new Intent(H(), StudentEditActivity.class);
        i.putExtras(bundle);
        H().startActivity(i);
    }

    @Override
    public void i1() {
        super.i1();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void loadStudents() {

        if (H() == null) {
            return;
        }

        if (BaseFragment.checkNetwork()) {

            final k loadingDialog = AppUtils.createLoadingDialog(H());
            if (loadingDialog != null) loadingDialog.show();

            students = new ArrayList<>();
            TeacherApi service = AuthApiClient.getClient().b(TeacherApi.class);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                jsonObject.put("class_id", classId);
                jsonObject.put("section_id", sectionId);
                jsonObject.put("semester", "1");
                jsonObject.put("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d("TAG", "getStudents: " + jsonObject.toString());
            b<StudentResponse> classes = service.getClassStudents(b0.d(v.d("application/json; charset=utf-8"),
                    jsonObject.toString()));
            ApiCallHelper.enqueue(classes, new retrofit2.d_2<StudentResponse>() {
                @Override
                public void a(b<StudentResponse> call, q<StudentResponse> response) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    if (response.e() && response.a() != null) {
                        if (response.a().isStatus()) {

                            students = (ArrayList<StudentInfo>) response.a().getStudents();
                            if (students.size() < 1) {
                                errorMsg.setText("No students found, please try later!");
                            } else {
                                // Order by roll number, then by full name
                                Collections.sort(students, (item1, item2) -> {
                                    int value = Integer.parseInt(item1.getStudentRollNo()) - Integer.parseInt(item2.getStudentRollNo());
                                    if (value == 0) {
                                        return item1.getFullName().compareTo(item2.getFullName());
                                    } else {
                                        return value;
                                    }
                                });
                            }

                        } else if (response.b() == 101 || (response.a().getCode() != null && response.a().getCode().equalsIgnoreCase("101"))) {
                            AppUtils.logout(H());
                            errorMsg.setText("");
                        } else {
                            final k alertDialog = new k(H(), k.ERROR_TYPE);
                            alertDialog.q("" + H().getResources().getString(R.string.app_name));
                            alertDialog.o(response.a().getMessage());
                            alertDialog.n("OK");

                            alertDialog.m(k::f);
                            alertDialog.show();
                            errorMsg.setText("");
                        }
                    } else {
                        showNetworkIssue();
                    }

                    refreshList();

                }

                @Override
                public void b(b<StudentResponse> call, Throwable t) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    t.printStackTrace();
                    refreshList();

                    if (H() != null && !H().isFinishing()) {
                        showNetworkIssue();
                    }
                }
            });
        }
    }
}
