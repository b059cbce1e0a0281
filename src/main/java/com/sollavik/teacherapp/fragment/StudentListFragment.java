/*
 * Shows the students of one class section in a RecyclerView and opens StudentEditActivity for the
 * student tapped. newInstance stores the class, section, titles and edit flag as arguments, and
 * onCreate reads them back into fields. loadStudents posts those ids to getClassStudents and sorts
 * a successful result by roll number, then by full name. It then calls refreshList, which rebuilds
 * the adapter and switches between the list and errorMsg depending on whether the list is empty.
 */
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

import cn.pedant.SweetAlert.SweetAlertDialog;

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

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class StudentListFragment extends BaseFragment implements SectionStudentAdapter.OnStudentClickListener {
    RecyclerView studentList;
    /**
     * This list is replaced rather than mutated, so the adapter only sees a new list after
     * refreshList builds a fresh adapter over it.
     */
    List<StudentInfo> students;
    String classId = "";
    String sectionId = "";
    String classTitle = "";
    String sectionTitle = "";
    TextView errorMsg;

    SectionStudentAdapter adapter;

    private boolean studentEdit = false;

    /**
     * Packs the five values under the same keys onCreate reads back. It returns a new fragment and
     * leaves the instance it is called on untouched.
     */
    public StudentListFragment newInstance(String class_id, String section_id,String className, String sectionName, boolean studentEdit) {
        StudentListFragment instance = new StudentListFragment();
        Bundle args = new Bundle();
        args.putString("class_id", class_id);
        args.putString("section_id", section_id);
        args.putString("class_title", className);
        args.putString("section_title", sectionName);
        args.putBoolean("student_edit", studentEdit);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Builds a new adapter over whatever list students holds at that moment. An empty list hides
     * the RecyclerView and shows errorMsg instead.
     */
    public void refreshList() {
        adapter = new SectionStudentAdapter(getActivity(), "", students, this);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance or otherwise given arguments.
        classId = getArguments().getString("class_id");
        sectionId = getArguments().getString("section_id");
        classTitle = getArguments().getString("class_title");
        sectionTitle = getArguments().getString("section_title");
        studentEdit = getArguments().getBoolean("student_edit");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sec_student_list, container, false);

        // Starts empty, so the first refreshList shows errorMsg until data arrives.
        students = new ArrayList<>();

        errorMsg = rootView.findViewById(R.id.tv_error_msg);

        studentList = rootView.findViewById(R.id.list_student);
        studentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        studentList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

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
        Intent i = new Intent(getActivity(), StudentEditActivity.class);
        i.putExtras(bundle);
        getActivity().startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Turns a roll number into a sort key. Surrounding spaces are trimmed, and null, empty or
     * non-numeric text maps to Integer.MAX_VALUE, so those students sort after every numbered one.
     * For example, " 12 " gives 12, while "A1" and null both give MAX_VALUE.
     */
    private static int parseRollNo(String rollNo) {
        try {
            return Integer.parseInt(rollNo.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Integer.MAX_VALUE;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void loadStudents() {

        if (getActivity() == null) {
            return;
        }

        // Without a network connection this method does nothing and leaves the current list as it
        // is.
        if (BaseFragment.checkNetwork()) {

            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
            if (loadingDialog != null) loadingDialog.show();

            // The list is cleared before the request, so any outcome other than a successful
            // status leaves it empty when refreshList runs.
            students = new ArrayList<>();
            TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);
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
            Call<StudentResponse> classes = service.getClassStudents(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString()));
            ApiCallHelper.enqueue(classes, new retrofit2.Callback<StudentResponse>() {
                @Override
                public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // The callback can arrive after the fragment has detached. The loading dialog
                    // is dismissed first, and no view code runs if there is no activity.
                    if (getActivity() == null)
                        return;

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus()) {

                            students = (ArrayList<StudentInfo>) response.body().getResult();
                            if (students.size() < 1) {
                                errorMsg.setText("No students found, please try later!");
                            } else {
                                // Order by roll number, then by full name
                                Collections.sort(students, (item1, item2) -> {
                                    // For example, rolls "12", "3", "x" and "" sort as 3, then 12,
                                    // then the two MAX_VALUE ties ("x" and ""), which are ordered
                                    // by String.compareTo on full name (case-sensitive).
                                    int value = Integer.compare(parseRollNo(item1.getStudentRollNo()), parseRollNo(item2.getStudentRollNo()));
                                    if (value == 0) {
                                        return item1.getFullName().compareTo(item2.getFullName());
                                    } else {
                                        return value;
                                    }
                                });
                            }

                        } else if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            // A false status with code 101, or a statuskey of "101" compared
                            // ignoring case, logs the user out through AppUtils instead of showing
                            // an error.
                            AppUtils.logout(getActivity());
                            errorMsg.setText("");
                        } else {
                            // Any other false status shows the server's message in an error dialog
                            // and blanks errorMsg. The list stays empty from the earlier reset, so
                            // refreshList still shows the blank errorMsg.
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                            alertDialog.setContentText(response.body().getMessage());
                            alertDialog.setConfirmText("OK");

                            alertDialog.setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
                            alertDialog.show();
                            errorMsg.setText("");
                        }
                    } else {
                        showNetworkIssue();
                    }

                    // Reached by every branch above, including the network-issue one, so the
                    // screen always reflects the current students list after a response.
                    refreshList();

                }

                @Override
                public void onFailure(Call<StudentResponse> call, Throwable t) {
                    // On failure, the list (already reset to empty) is shown before the network
                    // notice. The notice is skipped if the activity is finishing.
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    t.printStackTrace();
                    if (getActivity() == null)
                        return;
                    refreshList();

                    if (!getActivity().isFinishing()) {
                        showNetworkIssue();
                    }
                }
            });
        }
    }
}
