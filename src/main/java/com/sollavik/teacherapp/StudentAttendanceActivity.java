/*
 * Loads the students of one class-section for one date, pre-marks each of them, and submits the
 * marks back to the teacher API. Edit mode is decided only by a non-empty ATTENDANCE_ID extra. It
 * switches the screen title, chooses between the edit and new load endpoints and between the
 * update and submit endpoints, and adds attendance_id to every request. After a load, showStudents
 * clears the five shared id lists and hands them with the students to a new AttendanceAdapter. At
 * submit time, buildSubmitRequest reads the student list and the ids back through that adapter's
 * getters.
 */
package com.sollavik.teacherapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sollavik.teacherapp.adapter.AttendanceAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.AttendanceStudent.AttendanceData;
import com.sollavik.teacherapp.pojo.AttendanceStudent.EditMainStudent;
import com.sollavik.teacherapp.pojo.AttendanceStudent.MainStudent;
import com.sollavik.teacherapp.pojo.AttendanceStudent.Result;
import com.sollavik.teacherapp.pojo.Details;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Marks the attendance of one class-section for one day, or edits an attendance already
 * submitted when ATTENDANCE_ID is given. Returns RESULT_OK once the server has stored it.
 */
public class StudentAttendanceActivity extends BaseActivity {

    /**
     * Filled from the intent extras in onCreate. attendanceDate is kept in the display form
     * (dd-MMM-yyyy) and converted only when a request is built.
     */
    String classId, sectionId, classTitle, sectionTitle, attendanceDate, attendanceId;

    RecyclerView studentList;
    Button submitButton;

    AttendanceAdapter attendanceAdapter;
    List<Result> students = new ArrayList<>();
    /**
     * The five id lists are cleared in showStudents and given to the adapter. Submission reads ids
     * through the adapter's getters, not through these fields.
     */
    ArrayList<String> presentIds = new ArrayList<>();
    ArrayList<String> leaveIds = new ArrayList<>();
    ArrayList<String> sportIds = new ArrayList<>();
    ArrayList<String> absentIds = new ArrayList<>();
    ArrayList<String> lateIds = new ArrayList<>();

    /**
     * True when the ATTENDANCE_ID extra was present and not "". A null or missing extra means new
     * attendance.
     */
    private boolean isEditMode() {
        return !TextUtils.isEmpty(attendanceId);
    }

    // The screens pass the date as shown (dd-MMM-yyyy); the server stores yyyy-MM-dd
    private String serverDate() {
        return AppUtils.formatDate(attendanceDate, "dd-MMM-yyyy", "yyyy-MM-dd");
    }

    /**
     * Fields shared by the load and submit requests. The teacher, school and branch come from the
     * teacher details stored in the application object. The class, section and converted date come
     * from the extras. In edit mode, attendance_id is added so both endpoints address the stored
     * record.
     */
    private JsonObject baseRequest() {
        Details details = Campus360App.getInstance().getTeacherDetails().getDetails();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", details.getTeacherId());
        jsonObject.addProperty("school_id", details.getTeacherSchoolId());
        jsonObject.addProperty("branch_id", details.getBranch_id());
        jsonObject.addProperty("class_id", classId);
        jsonObject.addProperty("section_id", sectionId);
        jsonObject.addProperty("att_date", serverDate());
        if (isEditMode())
            jsonObject.addProperty("attendance_id", attendanceId);
        return jsonObject;
    }

    /**
     * Turns a comma list into trimmed ids and drops blank pieces. For example " 12, ,7," gives
     * ["12","7"], and null or "" gives an empty list. Because the result is never null, the
     * contains checks in markStored need no null guard.
     */
    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : Arrays.asList(ids.split(","))) {
                if (!TextUtils.isEmpty(id.trim()))
                    list.add(id.trim());
            }
        }
        return list;
    }

    /**
     * Reads a JSON object of string keys to string values. Empty input, a null parse result, or
     * any exception during parsing all return a new empty map, so markStored can call containsKey
     * and get without null checks.
     */
    private static Map<String, String> parseMap(String json) {
        if (TextUtils.isEmpty(json))
            return new HashMap<>();
        try {
            Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            return map == null ? new HashMap<>() : map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    // New attendance: everybody present except students the server reports on leave
    private void markDefaults(List<Result> results) {
        // An on-leave student gets both the leave and the absent flag, the same pairing markStored
        // restores for stored leaves. Every other student starts as present.
        for (Result student : results) {
            if (student.isOn_leave()) {
                student.setOnLeave(true);
                student.setOnAbsent(true);
            } else {
                student.setOnPresent(true);
            }
        }
    }

    // Edit: restore each student's mark from the stored attendance record
    private void markStored(List<Result> results, AttendanceData data) {
        // Each stored field may be null or blank; splitIds and parseMap turn that into an empty
        // list or map.
        List<String> presents = splitIds(data.getPresents());
        List<String> absents = splitIds(data.getAbsents());
        List<String> leaves = splitIds(data.getOnLeaveStudent());
        List<String> sports = splitIds(data.getSportsStudents());
        List<String> lates = splitIds(data.getLateStudents());
        Map<String, String> comments = parseMap(data.getComments());
        Map<String, String> lateTimes = parseMap(data.getLateTimes());
        // One mark per student, checked in the order late, sport, leave, absent, present. An id
        // that appears in both late_students and absents is restored as late only. A student found
        // in no list is marked present, exactly like an explicit present.
        for (Result student : results) {
            String id = student.getStudentId();
            if (lates.contains(id)) {
                student.setOnLate(true);
                // A late student with no stored time gets "". submitAttendance will then refuse to
                // send until a time is chosen.
                student.setLateTime(lateTimes.containsKey(id) ? lateTimes.get(id) : "");
            } else if (sports.contains(id)) {
                student.setOnSport(true);
            } else if (leaves.contains(id)) {
                student.setOnLeave(true);
                student.setOnAbsent(true);
            } else if (absents.contains(id)) {
                student.setOnAbsent(true);
            } else if (presents.contains(id)) {
                student.setOnPresent(true);
            } else {
                student.setOnPresent(true);
            }
            // Comments are restored whatever mark the student received.
            if (comments.containsKey(id))
                student.setComment(comments.get(id));
        }
    }

    /**
     * Resets every shared list before a new adapter is built, so marks from an earlier load do not
     * carry over. A null results list is treated as empty. With no students, the submit button is
     * hidden and a message is shown instead.
     */
    private void showStudents(String imageUrl, List<Result> results) {
        students.clear();
        presentIds.clear();
        leaveIds.clear();
        sportIds.clear();
        absentIds.clear();
        lateIds.clear();
        if (results != null)
            students.addAll(results);
        // The adapter is replaced rather than notified, and it receives these exact list
        // instances.
        attendanceAdapter = new AttendanceAdapter(this, imageUrl, students, presentIds, leaveIds, sportIds, absentIds, lateIds);
        studentList.setAdapter(attendanceAdapter);
        submitButton.setVisibility(students.isEmpty() ? View.GONE : View.VISIBLE);
        if (students.isEmpty())
            showMessage("No students found, please try later!", null);
    }

    /**
     * Code 101 forces a logout, whether it arrives as the HTTP status or as the body's statuskey
     * (compared ignoring case). Any other failure only shows the message.
     */
    private void handleFailure(int code, String statusKey, String message) {
        if (code == 101 || (statusKey != null && statusKey.equalsIgnoreCase("101"))) {
            AppUtils.logout(StudentAttendanceActivity.this);
        } else {
            showMessage(message, null);
        }
    }

    private void loadStudents() {
        if (!checkNetwork())
            return;
        // The dialog is dismissed first in every callback path, on success, on server failure and
        // on network failure.
        final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(StudentAttendanceActivity.this);
        loadingDialog.show();
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);

        if (isEditMode()) {
            ApiCallHelper.enqueue(teacherApi.getEditAttendanceStudents(baseRequest()), new Callback<EditMainStudent>() {
                @Override
                public void onResponse(Call<EditMainStudent> call, Response<EditMainStudent> response) {
                    loadingDialog.dismiss();
                    EditMainStudent body = response.body();
                    // Boolean.TRUE.equals makes a missing status count as failure rather than
                    // throw.
                    if (body != null && Boolean.TRUE.equals(body.getStatus())) {
                        // A missing result becomes an empty list, which leads showStudents to show
                        // "No students found".
                        List<Result> results = body.getResult() == null ? new ArrayList<>() : body.getResult();
                        // When the edit response carries no stored attendance record, students are
                        // pre-marked as for a new attendance.
                        if (body.getAttendance() != null)
                            markStored(results, body.getAttendance());
                        else
                            markDefaults(results);
                        showStudents(body.getThumb_url(), results);
                    } else {
                        // Retrofit gives a null body for non-2xx responses. In that case the
                        // generic network message is shown and statuskey is null, so only an HTTP
                        // 101 can trigger logout.
                        handleFailure(response.code(), body == null ? null : body.getStatuskey(), body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<EditMainStudent> call, Throwable t) {
                    loadingDialog.dismiss();
                    Log.d("TAG : Api Call Failed", t.toString());
                    // The network error is not shown when the activity is already finishing.
                    if (!isFinishing())
                        showNetworkError();
                }
            });
        } else {
            ApiCallHelper.enqueue(teacherApi.getAttendanceStudents(baseRequest()), new Callback<MainStudent>() {
                @Override
                public void onResponse(Call<MainStudent> call, Response<MainStudent> response) {
                    loadingDialog.dismiss();
                    MainStudent body = response.body();
                    if (body != null && Boolean.TRUE.equals(body.getStatus())) {
                        List<Result> results = body.getResult() == null ? new ArrayList<>() : body.getResult();
                        markDefaults(results);
                        showStudents(body.getThumb_url(), results);
                    } else {
                        handleFailure(response.code(), body == null ? null : body.getStatuskey(), body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<MainStudent> call, Throwable t) {
                    loadingDialog.dismiss();
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (!isFinishing())
                        showNetworkError();
                }
            });
        }
    }

    /**
     * Builds on baseRequest, so the date, ids and edit-mode attendance_id are already present. A
     * comment is sent only when it is non-empty. A late time is sent only for a late student who
     * has one. Example: presents 3 and 5, student 7 late at "09:15" gives presents "3,5",
     * late_students "7", late_times "{\"7\":\"09:15\"}" and total_present "2". comments and
     * late_times are JSON text stored as string properties, not nested objects.
     */
    private JsonObject buildSubmitRequest() {
        JsonObject jsonObject = baseRequest();
        Map<String, String> comments = new HashMap<>();
        Map<String, String> lateTimes = new HashMap<>();
        for (Result student : attendanceAdapter.getStudents()) {
            if (!TextUtils.isEmpty(student.getComment()))
                comments.put(student.getStudentId(), student.getComment());
            if (student.isOnLate() && !TextUtils.isEmpty(student.getLateTime()))
                lateTimes.put(student.getStudentId(), student.getLateTime());
        }
        jsonObject.addProperty("class_title", classTitle);
        jsonObject.addProperty("section_title", sectionTitle);
        jsonObject.addProperty("presents", TextUtils.join(",", attendanceAdapter.getPresentIds()));
        jsonObject.addProperty("absents", TextUtils.join(",", attendanceAdapter.getAbsentIds()));
        jsonObject.addProperty("on_leave_student", TextUtils.join(",", attendanceAdapter.getLeaveIds()));
        jsonObject.addProperty("sports_students", TextUtils.join(",", attendanceAdapter.getSportIds()));
        jsonObject.addProperty("late_students", TextUtils.join(",", attendanceAdapter.getLateIds()));
        jsonObject.addProperty("comments", new Gson().toJson(comments));
        jsonObject.addProperty("late_times", new Gson().toJson(lateTimes));
        jsonObject.addProperty("total_present", String.valueOf(attendanceAdapter.getPresentIds().size()));
        jsonObject.addProperty("total_absent", String.valueOf(attendanceAdapter.getAbsentIds().size()));
        jsonObject.addProperty("att_from", "app");
        return jsonObject;
    }

    /**
     * Returns silently if the load never produced an adapter or found no students. The first late
     * student without a time aborts the submission with a message naming that student.
     */
    private void submitAttendance() {
        if (attendanceAdapter == null || students.isEmpty())
            return;
        for (Result student : attendanceAdapter.getStudents()) {
            if (student.isOnLate() && TextUtils.isEmpty(student.getLateTime())) {
                showMessage("Please select the late time of " + student.getStudent_fullname(), null);
                return;
            }
        }
        if (!checkNetwork())
            return;
        final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(StudentAttendanceActivity.this);
        loadingDialog.show();
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        // Both endpoints take the same body and answer with MainStudent.
        Call<MainStudent> call = isEditMode()
                ? teacherApi.updateAttendanceSubmit(buildSubmitRequest())
                : teacherApi.submitAttendance(buildSubmitRequest());
        ApiCallHelper.enqueue(call, new Callback<MainStudent>() {
            @Override
            public void onResponse(Call<MainStudent> call, Response<MainStudent> response) {
                loadingDialog.dismiss();
                MainStudent body = response.body();
                if (body != null && Boolean.TRUE.equals(body.getStatus())) {
                    // An empty server message is replaced with "Attendance saved". RESULT_OK is
                    // set and the screen closes only when the message callback runs.
                    showMessage(TextUtils.isEmpty(body.getMessage()) ? "Attendance saved" : body.getMessage(), () -> {
                        setResult(Activity.RESULT_OK);
                        finish();
                    });
                } else {
                    handleFailure(response.code(), body == null ? null : body.getStatuskey(), body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MainStudent> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG : Api Call Failed", t.toString());
                if (!isFinishing())
                    showNetworkError();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);

        // Without extras every field stays null, which means new-attendance mode with null class
        // and section ids.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            classId = extras.getString("CLASS_ID");
            sectionId = extras.getString("SECTION_ID");
            classTitle = extras.getString("CLASS_TITLE");
            sectionTitle = extras.getString("SECTION_TITLE");
            attendanceDate = extras.getString("ATTE_DATE");
            attendanceId = extras.getString("ATTENDANCE_ID");
        }

        TextView titleHeader = findViewById(R.id.titleHeader);
        ImageView drawerButton = findViewById(R.id.drawerButton);
        // isEditMode already works here because attendanceId was read just above.
        titleHeader.setText(isEditMode() ? "Edit Attendance" : "Attendance");
        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(view -> finish());

        ((TextView) findViewById(R.id.tv_att_class_section)).setText(String.format("%s - %s", classTitle, sectionTitle));
        ((TextView) findViewById(R.id.tv_att_date)).setText(attendanceDate);

        studentList = findViewById(R.id.rv_attendance_students);
        studentList.setLayoutManager(new LinearLayoutManager(this));
        submitButton = findViewById(R.id.btn_submit_attendance);
        // Nothing is sent until the teacher confirms the dialog.
        submitButton.setOnClickListener(view -> showConfirm("Do you want to submit the attendance?", this::submitAttendance));

        // Called last because showStudents needs studentList and submitButton to be assigned.
        loadStudents();
    }
}
