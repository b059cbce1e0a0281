/*
 * Screen where a teacher picks one or more students, an optional position from 1 to 5 and a
 * comment, and sends them to the server as a student achievement. onCreate reads an optional
 * achievement JSON and an edit flag from the intent, binds the views, builds an empty student
 * picker and starts loadStudents, whose response rebuilds the picker through setupStudentList. The
 * picker and the position spinner write their choices into the shared fields selectedStudentIds
 * and selectedPosition. onSubmitClicked checks those fields, and submitAchievement sends them
 * together with achievementId. The success, server-error and network-failure dialogs of a
 * submission all leave the screen through onBackPressed when confirmed.
 */
package com.sollavik.teacherapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.model.ClassNote;
import com.sollavik.teacherapp.pojo.studentlist.Student;
import com.sollavik.teacherapp.pojo.studentlist.StudentListResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateStudentAchievement extends BaseActivity {

    Spinner positionSpinner;
    EditText commentInput;
    TextView submitButton;
    /**
     * selectedStudentIds holds the comma-joined ids of the checked students, such as "12,7", and
     * is rebuilt by onStudentsSelected; empty means none. selectedPosition holds the chosen
     * position text "1" to "5", or is empty while the placeholder row is selected.
     */
    String selectedStudentIds = "", selectedPosition = "";
    MultiSpinnerSearch studentSpinner;
    ArrayAdapter<String> positionAdapter;
    /**
     * Filled by loadStudents, which appends to it rather than replacing it; onCreate resets it to
     * a new empty list before the first load.
     */
    List<Student> studentList = new ArrayList<>();
    SweetAlertDialog progressDialog;
    /**
     * Starts as an empty ClassNote and is replaced in onCreate only when a non-empty result_str
     * extra is present.
     */
    ClassNote achievement = new ClassNote();
    boolean editMode = false;
    /**
     * Sent as achievement_id on submit; it stays "0" unless onCreate reads an achievement from the
     * intent, in which case it takes that achievement's id.
     */
    String achievementId = "0";

    /**
     * Fetches the students for this screen, keyed by the school, teacher and branch ids of the
     * logged-in teacher. Nothing happens, not even the progress dialog, when checkNetwork reports
     * no connection. A successful response is appended to studentList, and the picker is then
     * rebuilt from whatever studentList holds.
     */
    private void loadStudents() {
        if (checkNetwork()) {
            progressDialog.show();
            TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

            ApiCallHelper.enqueue(api.getAchievementStudents(jsonObject), new Callback<StudentListResponse>() {
                @Override
                public void onResponse(Call<StudentListResponse> call, Response<StudentListResponse> response) {
                    // The progress dialog is closed first in every branch, including the logout
                    // one.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A non-null body with a true status is the only success case; a null body
                    // falls through to the error dialog, which then shows the generic network
                    // message.
                    if (response.body() != null && response.body().getStatus()) {
                        studentList.addAll(response.body().getStudents());
                    } else {
                        // code 101 means the session is no longer valid
                        if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(CreateStudentAchievement.this);
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(CreateStudentAchievement.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getResources().getString(R.string.app_name));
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
                    // Runs for success, error and logout alike, so the picker shows whatever
                    // students are held, possibly none.
                    setupStudentList(studentList);
                }

                @Override
                public void onFailure(Call<StudentListResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG", t.toString());
                    // All UI work here is skipped once the activity is finishing, because a dialog
                    // cannot be shown on a closing activity.
                    if (!isFinishing()) {
                        setupStudentList(studentList);
                        SweetAlertDialog alertDialog = new SweetAlertDialog(CreateStudentAchievement.this);
                        alertDialog.setTitleText(getString(R.string.app_name));
                        alertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Students are checked first, then the comment; position is optional and may stay empty. A
     * comment made only of spaces passes, because only the exact empty string is rejected.
     */
    private void onSubmitClicked(View view) {
        if (selectedStudentIds.equals("")) {
            showAlert("Please select atleast one student.");
        } else if (commentInput.getText().toString().equals("")) {
            showAlert("Please enter comment.");
        } else {
            submitAchievement();
        }
    }

    /**
     * Rebuilds selectedStudentIds from scratch out of the checked items; every item, checked or
     * not, must carry a Student as its object because of the cast. Example: items for ids 12, 5
     * and 7 with 12 and 7 checked give "12,7,", and the trailing comma is then removed, leaving
     * "12,7"; with nothing checked the result is the empty string.
     */
    private void onStudentsSelected(List<KeyPairBoolData> studentsList) {
        selectedStudentIds = "";
        for (int i = 0; i < studentsList.size(); i++) {
            Student student = (Student) studentsList.get(i).getObject();
            if (studentsList.get(i).isSelected()) {
                Log.i("Section Ids : ", i + " : " + student.getId() + " : " + studentsList.get(i).isSelected());
                selectedStudentIds += student.getId() + ",";
            }
        }

        // The pattern is anchored at the end of the string, so only one final comma is dropped and
        // the inner separators stay.
        selectedStudentIds = selectedStudentIds.replaceAll(",$", "");

        Log.d("CreateStudentAchievemen", "tvStudent --> onItemsSelected: " + selectedStudentIds);
    }

    /**
     * Sends the whole form as one JSON object: the teacher's school, teacher and branch ids, the
     * comment text, the joined student ids, the position (possibly empty) and achievement_id,
     * which is "0" unless an achievement was passed in.
     */
    private void submitAchievement() {
        if (checkNetwork()) {
            progressDialog.show();
            TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("comment", commentInput.getText().toString());
            jsonObject.addProperty("student_ids", selectedStudentIds);
            jsonObject.addProperty("position", selectedPosition);
            jsonObject.addProperty("achievement_id", achievementId);

            ApiCallHelper.enqueue(api.submitStudentAchievement(jsonObject), new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // On success the server's message is shown, and confirming it leaves the
                    // screen through onBackPressed.
                    if (response.body() != null && response.body().getStatus()) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(CreateStudentAchievement.this, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText(getResources().getString(R.string.app_name));
                        pDialog.setContentText(response.body().getMessage());
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                onBackPressed();
                            }
                        });
                        pDialog.show();
                    } else {
                        // code 101 means the session is no longer valid
                        if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(CreateStudentAchievement.this);
                        } else {
                            // Server errors also close the screen once confirmed, so the entered
                            // form is not kept on screen.
                            SweetAlertDialog pDialog = new SweetAlertDialog(CreateStudentAchievement.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getResources().getString(R.string.app_name));
                            pDialog.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    onBackPressed();

                                }
                            });
                            pDialog.show();
                        }
                    }
                    // Rebuilding the picker here also recomputes selectedStudentIds through
                    // onStudentsSelected from the rebuilt items.
                    setupStudentList(studentList);
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG", t.toString());
                    // As in loadStudents, nothing is shown once the activity is finishing;
                    // otherwise confirming the network message also leaves the screen.
                    if (!isFinishing()) {
                        setupStudentList(studentList);
                        SweetAlertDialog alertDialog = new SweetAlertDialog(CreateStudentAchievement.this);
                        alertDialog.setTitleText(getString(R.string.app_name));
                        alertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                onBackPressed();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
        }

    }


    /**
     * Index and text line up: index 0 is the placeholder and index n holds "n". The position
     * listener in onCreate and prefillForm rely on this when converting between a spinner index
     * and a position value.
     */
    public List<String> getPositionOptions() {

        List<String> options = new ArrayList<>();
        options.add("Select Position");
        options.add("1");
        options.add("2");
        options.add("3");
        options.add("4");
        options.add("5");
        return options;
    }

    /**
     * Acts only in edit mode: copies the stored comment and selects the spinner row matching the
     * stored position. Example: position "3" selects index 3, which shows "3"; an empty or zero
     * position leaves the placeholder. The position must be empty or an integer string, since it
     * is parsed directly.
     */
    public void prefillForm() {
        if (editMode) {
            if (achievement != null) {
                commentInput.setText(achievement.getComment());
                if (!achievement.getPosition().equals("")) {

                    if (Integer.parseInt(achievement.getPosition()) > 0) {
                        int pos = Integer.parseInt(achievement.getPosition());
                        positionSpinner.setSelection(pos);
                    }
                }
            }
        }
    }

    /**
     * Builds one picker item per student, labelled roll number, admission number and trimmed name,
     * followed by class and section in parentheses, such as "4 - 1021 - Name (5-B)". Item ids are
     * the 1-based positions in the list, and each item keeps its Student object for
     * onStudentsSelected.
     */
    public void setupStudentList(List<Student> studentsList) {

        List<KeyPairBoolData> listItems = new ArrayList<KeyPairBoolData>();
        List<String> selectedStudents = new ArrayList<>();
        if (editMode) {
            if (achievement != null) {
                // In edit mode the achievement's stored comma-separated ids become the
                // preselection list; otherwise the list stays empty.
                selectedStudents = Arrays.asList(achievement.getStudentIds().split(","));
            }
        }

        for (int i = 0; i < studentsList.size(); i++) {
            KeyPairBoolData item = new KeyPairBoolData();
            item.setId(i + 1);
            item.setName(studentsList.get(i).getRollNo()
                    + " - "
                    + studentsList.get(i).getAdmissionNo()
                    + " - "
                    + studentsList.get(i).getStudentName().trim()+
                    " ("+studentsList.get(i).getClassName().trim()+"-"+studentsList.get(i).getSectionName().trim()+")"
            );
            // With exactly one student that student starts checked; in edit mode the check below
            // replaces this with the stored selection.
            if (studentsList.size() == 1) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }

            item.setObject(studentsList.get(i));
            // when editing, preselect the students already attached to the achievement
            if (editMode) {
                // Runs only in edit mode; the student's id is looked up among the split strings
                // exactly as they were stored.
                if (selectedStudents.contains(studentsList.get(i).getId())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }

            listItems.add(item);
        }

        // The list is rebuilt here, so the joined ids are recomputed from the items preselected
        // above. Later changes arrive when the spinner reports a selection through
        // onStudentsSelected.
        onStudentsSelected(listItems);

        // Each later change in the spinner is delivered to onStudentsSelected through this
        // callback.
        studentSpinner.setItems(listItems, -1, selected -> onStudentsSelected(selected));
    }

    /**
     * Both the system back key and the header back button come here, so the caller always receives
     * RESULT_OK with an empty intent, whether or not anything was saved.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_achievement);


        // Both extras are read before any view is set up, because setupStudentList and prefillForm
        // read achievement and editMode.
        if (getIntent() != null && getIntent().hasExtra("result_str")) {
            // An empty result_str leaves the default achievement and the id "0" in place.
            if (!getIntent().getStringExtra("result_str").equals("")) {
                achievement = new Gson().fromJson(getIntent().getStringExtra("result_str"), ClassNote.class);
                achievementId = achievement.getId();
            }
        }


        if (getIntent() != null) {
            if (getIntent().hasExtra("isEdit")) {
                editMode = getIntent().getBooleanExtra("isEdit", false);
            }
        }

        studentList = new ArrayList<Student>();
        // One progress dialog is created here and reused by both network calls.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setContentText("Loading");
        progressDialog.setTitleText(getString(R.string.app_name));

        positionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getPositionOptions());

        // The shared header is reused with the subtitle hidden and its drawer icon turned into a
        // back button.
        View include = findViewById(R.id.headerView);
        TextView tvTitleHeader = include.findViewById(R.id.titleHeader);
        TextView subTitleHeader = include.findViewById(R.id.subTitleHeader);
        ImageView drawerButton = include.findViewById(R.id.drawerButton);
        tvTitleHeader.setText(getString(R.string.nav_item_student_achievements));
        subTitleHeader.setVisibility(View.GONE);
        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(v -> onBackClicked(v));

        positionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // These views must be bound before setupStudentList below, which writes to studentSpinner,
        // and before prefillForm, which writes to positionSpinner and commentInput.
        positionSpinner = findViewById(R.id.sp_position);
        positionSpinner.setAdapter(positionAdapter);
        commentInput = findViewById(R.id.et_comment);
        submitButton = findViewById(R.id.tv_submit);
        studentSpinner = findViewById(R.id.tvStudent);


        // The picker is first built from the empty list, so it is usable before the request
        // returns; loadStudents rebuilds it when the response arrives.
        setupStudentList(studentList);

        loadStudents();

        submitButton.setOnClickListener(v -> onSubmitClicked(v));

        // Maps the selected spinner index to the position text; index 0 is the placeholder and
        // clears the position. Example: the row "4" sits at index 4, so it sets "4".
        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    selectedPosition = "" + i;
                } else {
                    selectedPosition = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs after the listener is attached, so the position chosen by prefillForm is reported
        // through the listener into selectedPosition.
        prefillForm();

    }
}
