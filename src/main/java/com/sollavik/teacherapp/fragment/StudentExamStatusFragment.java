/*
 * Lists the teacher's exam students, lets a status be picked on each row, and saves every change
 * to the server at once. loadStudents fills the shared students list and showStudents rebuilds the
 * adapter over it, reapplying any search text. Row events come back through the adapter listener.
 * Pass, Failed and Withheld are set on the student first and then saved, while Retest first opens
 * RetestSubjectActivity and is saved only in onActivityResult once subjects come back.
 * statusBeforeRetest carries the old status across that round trip, so a failed save can roll
 * back, and a reply with 101 as HTTP code or status key logs the user out.
 */
package com.sollavik.teacherapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonObject;
import com.sollavik.teacherapp.ExamStatusHistoryActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.RetestSubjectActivity;
import com.sollavik.teacherapp.adapter.StudentExamStatusAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.Details;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.student.StudentDetail2;
import com.sollavik.teacherapp.pojo.student.StudentDetailResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Student exam status": the class teacher sets Pass / Withheld / Failed / Retest for each student.
 * Retest asks for the retest subjects first (RetestSubjectActivity); the eye button opens the
 * student's status history.
 */
public class StudentExamStatusFragment extends BaseFragment implements StudentExamStatusAdapter.StudentStatusListener {

    /**
     * Ties the RetestSubjectActivity result back to onActivityResult; results for any other
     * request code are ignored there.
     */
    private static final int REQUEST_RETEST_SUBJECTS = 121;

    private RecyclerView studentList;
    private TextView noStudentsView;
    private EditText searchField;
    private StudentExamStatusAdapter adapter;
    /**
     * One list instance handed to every adapter built here; loadStudents clears and refills it in
     * place, and positions sent to RetestSubjectActivity index into it.
     */
    private final List<StudentDetail2> students = new ArrayList<>();
    // Status a student had before Retest was picked, restored when no subject is chosen
    private String statusBeforeRetest;

    /**
     * Returns a new object with the fields every request here shares: teacher, branch, school and
     * academic year from the stored teacher details. Callers add their own fields to it.
     */
    private JsonObject baseRequest() {
        Details details = Campus360App.getInstance().getTeacherDetails().getDetails();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", details.getTeacherId());
        jsonObject.addProperty("branch_id", details.getBranch_id());
        jsonObject.addProperty("school_id", details.getTeacherSchoolId());
        jsonObject.addProperty("selected_year", details.getAcademic_year());
        return jsonObject;
    }

    /**
     * A new adapter is built instead of notifying the old one, so the search filter has to be
     * applied again from the field's text. The empty view follows the full list, not the filtered
     * rows.
     */
    private void showStudents() {
        adapter = new StudentExamStatusAdapter(getActivity(), students, this);
        studentList.setAdapter(adapter);
        noStudentsView.setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
        if (searchField.getText().length() > 0)
            adapter.getFilter().filter(searchField.getText().toString());
    }

    /**
     * Either signal is enough. For example, HTTP 200 with status key "101" still logs out.
     * Returning true lets callers skip their own error message.
     */
    private boolean isSessionExpired(int code, String statusKey) {
        if (code == 101 || (statusKey != null && statusKey.equalsIgnoreCase("101"))) {
            AppUtils.logout(getActivity());
            return true;
        }
        return false;
    }

    /**
     * Makes no request when isNetworkAvailable(true) fails. A true status replaces the list; any
     * other reply empties it and shows the server message, or the network message when there is no
     * body, unless the session ended.
     */
    private void loadStudents() {
        if (!isNetworkAvailable(true))
            return;
        final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
        loadingDialog.show();
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        ApiCallHelper.enqueue(teacherApi.getExamStudents(baseRequest()), new Callback<StudentDetailResponse>() {
            @Override
            public void onResponse(Call<StudentDetailResponse> call, Response<StudentDetailResponse> response) {
                loadingDialog.dismiss();
                // The dialog is dismissed before this check so it is closed even when the fragment
                // is gone; views are touched only while it is added.
                if (!isAdded())
                    return;
                StudentDetailResponse body = response.body();
                if (body != null && Boolean.TRUE.equals(body.getStatus())) {
                    students.clear();
                    // A true status with null results still gives an empty list and shows the
                    // empty view.
                    if (body.getResults() != null)
                        students.addAll(body.getResults());
                    showStudents();
                } else if (!isSessionExpired(response.code(), body == null ? null : body.getStatusKey())) {
                    students.clear();
                    showStudents();
                    showMessage(body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<StudentDetailResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG : Api Call Failed", t.toString());
                if (isAdded())
                    showNetworkIssue();
            }
        });
    }

    /**
     * Saves one student's status. Retest goes to retest-status together with the chosen subjects,
     * every other status to update-status.
     */
    private void saveStatus(final StudentDetail2 student, final String status, final String previousStatus, String subjectIds) {
        // With no network, the status the caller already set is undone at once and nothing is
        // sent.
        if (!isNetworkAvailable(true)) {
            student.setStatus(previousStatus);
            adapter.notifyDataSetChanged();
            return;
        }
        JsonObject jsonObject = baseRequest();
        jsonObject.addProperty("student_id", student.getStudentId());
        jsonObject.addProperty("class_id", student.getStudentClassId());
        jsonObject.addProperty("section_id", student.getStudentSectionId());
        jsonObject.addProperty("status", status);
        jsonObject.addProperty("comment", student.getComment());
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        Call<MessageResponse> call;
        // A non-null subjectIds is what selects the retest endpoint; onStatusChanged passes null
        // for every other status.
        if (subjectIds != null) {
            jsonObject.addProperty("subject_ids", subjectIds);
            call = teacherApi.getRetestStatus(jsonObject);
        } else {
            call = teacherApi.updateExamStatus(jsonObject);
        }
        final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
        loadingDialog.show();
        ApiCallHelper.enqueue(call, new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                loadingDialog.dismiss();
                if (!isAdded())
                    return;
                MessageResponse body = response.body();
                if (body != null && Boolean.TRUE.equals(body.getStatus())) {
                    student.setStatus(status);
                } else {
                    // Any reply other than a true status rolls back, including an HTTP error with
                    // no body.
                    student.setStatus(previousStatus);
                    if (!isSessionExpired(response.code(), body == null ? null : body.getStatuskey()))
                        showMessage(body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage());
                }
                // Rebinds rows after either outcome so they show the status now stored on the
                // student.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG : Api Call Failed", t.toString());
                if (!isAdded())
                    return;
                student.setStatus(previousStatus);
                adapter.notifyDataSetChanged();
                showNetworkIssue();
            }
        });
    }

    @Override
    public void onStatusChanged(StudentDetail2 student, int checkedId, int i) {
        // Taken before any change, so it can be restored if the save fails.
        String previousStatus = student.getStatus();
        // Retest leaves the student unchanged for now; its list position goes with the intent and
        // comes back with the subjects. indexOf gives -1 for a student not in the list, which
        // onActivityResult treats like a cancel.
        if (checkedId == R.id.rbtn_retest) {
            statusBeforeRetest = previousStatus;
            Intent intent = new Intent(getActivity(), RetestSubjectActivity.class);
            intent.putExtra("student", student);
            intent.putExtra("student_position", students.indexOf(student));
            startActivityForResult(intent, REQUEST_RETEST_SUBJECTS);
            return;
        }
        // Any other checked id leaves the student untouched and sends nothing.
        String status;
        if (checkedId == R.id.rbtn_pass)
            status = "Pass";
        else if (checkedId == R.id.rbtn_failed)
            status = "Failed";
        else if (checkedId == R.id.rbtn_withheld)
            status = "Withheld";
        else
            return;
        student.setStatus(status);
        saveStatus(student, status, previousStatus, null);
    }

    @Override
    public void onViewClicked(StudentDetail2 student, int i) {
        Intent intent = new Intent(getActivity(), ExamStatusHistoryActivity.class);
        intent.putExtra("student", student);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RETEST_SUBJECTS)
            return;
        // RetestSubjectActivity answers 111 with the chosen subjects, anything else means cancelled
        if (resultCode == 111 && data != null) {
            // The position is read back from the result and checked against the list's bounds; -1
            // or an index past the end falls through to the plain rebind below.
            int position = data.getIntExtra("student_position", -1);
            if (position >= 0 && position < students.size()) {
                StudentDetail2 student = students.get(position);
                student.setStatus("Retest");
                // statusBeforeRetest is the rollback value: the status the row had when Retest was
                // picked.
                saveStatus(student, "Retest", statusBeforeRetest, data.getStringExtra("subjectIds"));
                return;
            }
        }
        // Rebinds the rows, since the student's status was never changed on cancel.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student_exam_status, container, false);
        studentList = rootView.findViewById(R.id.rv_exam_students);
        noStudentsView = rootView.findViewById(R.id.tv_no_students);
        searchField = rootView.findViewById(R.id.et_search_student);
        studentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list has an adapter while the first request runs; showStudents replaces it when data
        // arrives.
        adapter = new StudentExamStatusAdapter(getActivity(), students, this);
        studentList.setAdapter(adapter);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Goes through the field each time because showStudents swaps the adapter; a
                // filter set on an old adapter would be lost.
                if (adapter != null)
                    adapter.getFilter().filter(s.toString());
            }
        });
        // Runs on every view creation, so coming back to this screen fetches the list again.
        loadStudents();
        return rootView;
    }
}
