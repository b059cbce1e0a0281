/*
 * Lets a teacher pick teachers or students and add them to an existing chat group on the server.
 * createIntent passes the group, a user type and the preselected member ids, and onCreate reads
 * them back. For type "T" or "S", onCreate builds the matching selection adapter and loads that
 * list from the server. Selections are held as employee ids for teachers and register numbers for
 * students, in two lists handed to the adapters. Select-all, unselect-all and the adapters' change
 * callbacks all end by refreshing the count label. On confirm, onAddMembersClicked turns the
 * selected entries into a JSON member array and addMembers posts it. A true status returns
 * RESULT_OK and closes the screen.
 */
package com.sollavik.teacherapp.chatmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.chat.adapter.MemberSelectionAdapter;
import com.sollavik.teacherapp.chat.adapter.TeacherSelectionAdapter;
import com.sollavik.teacherapp.model.Student;
import com.sollavik.teacherapp.model.StudentListResponse;
import com.sollavik.teacherapp.model.Teacher2;
import com.sollavik.teacherapp.model.TeacherListResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatThread;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;

public class AddNewMemberActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton, addMembersButton;
    private TextView titleHeader,selectedCountText,selectAllText,unselectAllText;
    private RecyclerView memberRecycler;
    private EditText searchEdit;
    private LinearLayout selectAllLayout,spinnerLayout;
    private Spinner classSpinner;

    /**
     * Only one adapter is created, chosen by userType: this one for "T" and studentAdapter for
     * "S". Code that touches an adapter runs only in the matching switch branch.
     */
    private MemberSelectionAdapter teacherAdapter;
    private TeacherSelectionAdapter studentAdapter;

    /**
     * loadTeachers and loadStudents replace these lists wholesale; they start empty so that the
     * adapters have a list before the response arrives.
     */
    private List<Teacher2> teachers = new ArrayList<>();
    private List<Student> students = new ArrayList<>();
    /**
     * Holds "All" followed by unique "class-section" labels built from the loaded students; it
     * feeds the class spinner.
     */
    private List<String> classOptions = new ArrayList<>();
    private ChatThread group;
    /**
     * Member ids from the "members" extra, passed to the adapter so that existing members can be
     * marked.
     */
    private ArrayList<String> preselectedMembers;
    /**
     * Teachers are keyed by employee id and students by register number. onAddMembersClicked
     * matches entries against these same keys.
     */
    private List<String> selectedTeacherAdmissions = new ArrayList<>();
    private List<String> selectedStudentAdmissions = new ArrayList<>();
    /**
     * Passed unchanged to both adapters; nothing here changes it.
     */
    private String memberType = "M";
    /**
     * Must be non-null: onCreate switches on it and calls equalsIgnoreCase on it. For "B", "N" or
     * any other value, no list is loaded and the select actions do nothing.
     */
    private String userType;

    private void onTeacherSelectionChanged() {
        updateSelectedCount();
    }

    private void onStudentSelectionChanged() {
        updateSelectedCount();
    }

    private void updateSelectedCount() {
        // Adds both lists because only one is filled for a given user type; for example, 3
        // teachers selected shows "(Selected : 3)". Locale.ENGLISH keeps the digits Western.
        selectedCountText.setText(String.format(Locale.ENGLISH,"(Selected : %d)",selectedTeacherAdmissions.size()+selectedStudentAdmissions.size()));
    }

    /**
     * Walks the full loaded lists rather than the filtered adapter view, so a selection hidden by
     * the search or class filter is still sent. Members go out in list order, and selected ids
     * with no loaded entry are skipped.
     */
    private void onAddMembersClicked() {
        JsonArray chatGroupMembers = new JsonArray();
        for (int i = 0; i < teachers.size(); i++) {
            if(selectedTeacherAdmissions.contains(teachers.get(i).getEmployeeId())){
                JsonObject memberObject = new JsonObject();
                memberObject.addProperty("id",teachers.get(i).getTeacherId());           //----staff id
                memberObject.addProperty("name",teachers.get(i).getFullName());
                // Teacher entries carry type "T" and the employee id as admission_number, the same
                // key used for selection.
                memberObject.addProperty("type","T");
                memberObject.addProperty("admission_number",teachers.get(i).getEmployeeId());
                memberObject.addProperty("branch_id",teachers.get(i).getBranchId());
                memberObject.addProperty("school_id", teachers.get(i).getSchoolId());
                chatGroupMembers.add(memberObject);
            }
        }
        for (int i = 0; i < students.size(); i++) {
            if(selectedStudentAdmissions.contains(students.get(i).getRegisterNo())){
                JsonObject memberObject = new JsonObject();
                memberObject.addProperty("id",students.get(i).getStudentId());       //----student id
                memberObject.addProperty("name",students.get(i).getFullName());
                // Student entries add class and section ids and titles, and send the register
                // number as admission_number.
                memberObject.addProperty("type","S");
                memberObject.addProperty("class_id",students.get(i).getClassId());
                memberObject.addProperty("section_id",students.get(i).getSectionId());
                memberObject.addProperty("class_title",students.get(i).getClassTitle());
                memberObject.addProperty("section_title",students.get(i).getSectionTitle());
                memberObject.addProperty("admission_number",students.get(i).getRegisterNo());
                memberObject.addProperty("branch_id",students.get(i).getBranchId());
                memberObject.addProperty("school_id", students.get(i).getSchoolId());
                chatGroupMembers.add(memberObject);
            }
        }

        // With nothing matched, for example for user type "B" or "N", the user is told and no
        // request is made.
        if(chatGroupMembers.size()==0){
            Toast.makeText(this, "Please select minimum 1 member.", Toast.LENGTH_SHORT).show();
            return;
        }
        addMembers(chatGroupMembers);

    }

    /**
     * The extra keys must match those read in onCreate; the group travels as a Serializable and is
     * read back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, ChatThread group, String userType, ArrayList<String> members) {
        Intent intent = new Intent(context, AddNewMemberActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("userType", userType);
        intent.putExtra("members",members);
        return intent;
    }

    /**
     * Progress shown here is hidden by whichever handler runs. The subscription is added to
     * subscriptions with the activity's others.
     */
    private void addMembers(JsonArray chatGroupMembers) {
        showProgress(true);

        JsonObject parameter = new JsonObject();
        parameter.addProperty("group_id", group.getChatId());
        // Requires the application's teacher details and their inner details to be loaded; a null
        // at either level throws here.
        parameter.addProperty("user_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        parameter.addProperty("user_admission_number", Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId());
        parameter.add("members",chatGroupMembers);

        Subscription subscription = RxUtils.subscribeOnIo(apiService.addGroupMembers(parameter),
                response -> onAddMembersResponse(response),
                throwable -> onAddMembersFailure(throwable)
        );
        subscriptions.add(subscription);
    }

    /**
     * Does nothing, and shows nothing, when offline. The teacher's employee id is sent as a
     * plain-text request part.
     */
    private void loadStudents() {
        if (isNetworkAvailable()) {
            showProgress(true);
            TeacherApi apiService =
                    AuthApiClient.getClient().create(TeacherApi.class);

            ApiCallHelper.enqueue(apiService.getMyStudents(RequestBody.create(MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId())), new Callback<StudentListResponse>() {
                @Override
                public void onResponse(Call<StudentListResponse> call, Response<StudentListResponse> response) {
                    showProgress(false);
                    // An error response with no body is handled as an unsuccessful status.
                    if (response.body() != null && response.body().getStatus()) {
                        students = response.body().getStudents();
                        if (students == null)
                            students = new ArrayList<>();

                        classOptions.clear();
                        classOptions.add("All");

                        // Iterates backwards so that removing an item does not shift indexes not
                        // yet visited. Students with both titles null are dropped. If only one
                        // title is null it appears as "null", so class "5" with no section gives
                        // the option "5-null". Options are added in reverse server order after
                        // "All".
                        for (int i = students.size() - 1; i >= 0; i--) {
                            if(students.get(i).getClassTitle() == null && students.get(i).getSectionTitle() == null)
                                students.remove(i);
                            else {
                                String option = students.get(i).getClassTitle()+"-"+students.get(i).getSectionTitle();
                                if(!classOptions.contains(option))
                                    classOptions.add(option);
                            }
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(AddNewMemberActivity.this,android.R.layout.simple_spinner_item,classOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The spinner listener set in onCreate is what passes the full or
                        // class-filtered list to studentAdapter through setItems.
                        classSpinner.setAdapter(adapter);
                    } else {
                        // A 101, as the HTTP code or as the body's status key, is treated as an
                        // ended session and logs the user out. The student list is emptied either
                        // way.
                        if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(AddNewMemberActivity.this);
                        }
                        students = new ArrayList<>();
                    }
                    studentAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<StudentListResponse> call, Throwable t) {
                    showProgress(false);
                    Log.d("TAG : Api Call Failed", t.toString());
                    // Skips the dialog when the activity is finishing, because showing a window
                    // for a finishing activity can fail.
                    if (!AddNewMemberActivity.this.isFinishing()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddNewMemberActivity.this);
                        sweetAlertDialog.setTitleText(AddNewMemberActivity.this.getString(R.string.app_name));
                        sweetAlertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        sweetAlertDialog.show();
                    }
                }
            });
        }




    }

    /**
     * Sends the teacher's branch id and employee id as plain-text parts. The success, logout and
     * failure handling mirrors loadStudents.
     */
    private void loadTeachers() {
        if (isNetworkAvailable()) {
            showProgress(true);
            TeacherApi apiService =
                    AuthApiClient.getClient().create(TeacherApi.class);

            Log.d("CreateGroupActivity", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId() + "    " + Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id() + "     " + Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            ApiCallHelper.enqueue(apiService.getChatTeachers(RequestBody.create(MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id()), RequestBody.create(MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId())), new Callback<TeacherListResponse>() {
                @Override
                public void onResponse(Call<TeacherListResponse> call, Response<TeacherListResponse> response) {

                    showProgress(false);
                    if (response.body() != null && response.body().getStatus()) {
                        teachers = response.body().getTeachers();
                        if (teachers == null)
                            teachers = new ArrayList<>();
                    } else {
                        if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(AddNewMemberActivity.this);
                        }
                        teachers = new ArrayList<>();
                    }

                    // The new list is given to the adapter and the current search text is applied
                    // again, so text typed during loading still filters the results.
                    teacherAdapter.setItems(teachers);
                    teacherAdapter.getFilter().filter(searchEdit.getText().toString());
                }

                @Override
                public void onFailure(Call<TeacherListResponse> call, Throwable t) {
                    showProgress(false);
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (!AddNewMemberActivity.this.isFinishing()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddNewMemberActivity.this);
                        sweetAlertDialog.setTitleText(AddNewMemberActivity.this.getString(R.string.app_name));
                        sweetAlertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        sweetAlertDialog.show();
                    }
                }
            });
        }


    }

    /**
     * The body is cast to MessageResponse. RESULT_OK is set before finish so that the launching
     * screen receives it. A false status shows the server's message; a non-2xx response shows the
     * network message.
     */
    private void onAddMembersResponse(Response response) {
        showProgress(false);
        Log.d("createGroup", "onResponse : " + response.code());
        if (response.isSuccessful()) {
            MessageResponse result = (MessageResponse) response.body();
            if (result.getStatus()) {
                setResult(RESULT_OK);

                AddNewMemberActivity.this.finish();
            } else {
                showErrorDialog(result.getMessage());
            }
        } else {
            showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    /**
     * A failed request only hides the progress indicator; no message is shown.
     */
    private void onAddMembersFailure(Throwable error) {
        showProgress(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_members);
        // These keys must match those written by createIntent.
        group = (ChatThread) getIntent().getSerializableExtra("group");
        preselectedMembers = (ArrayList<String>) getIntent().getSerializableExtra("members");
        userType = getIntent().getStringExtra("userType");

        backButton = (ImageView) findViewById(R.id.img_back);
        titleHeader = (TextView) findViewById(R.id.titleHeader);
        addMembersButton = (ImageView) findViewById(R.id.ivAddMembers);
        selectedCountText = (TextView) findViewById(R.id.txtSelectedCount);
        memberRecycler = (RecyclerView) findViewById(R.id.chapterRecycler);
        searchEdit = (EditText) findViewById(R.id.edtSearch);
        selectAllLayout = (LinearLayout) findViewById(R.id.llSelectAll);
        selectAllText = (TextView) findViewById(R.id.txtSelectAll);
        unselectAllText = (TextView) findViewById(R.id.txtUnselectAll);
        spinnerLayout = (LinearLayout) findViewById(R.id.layoutSpinner);
        classSpinner = (Spinner) findViewById(R.id.spinnerClass);

        backButton.setOnClickListener(this);
        addMembersButton.setOnClickListener(this);

        memberRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Search text goes only to the adapter that exists for the user type; for "B" and "N" it
        // is ignored.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                switch (userType) {
                    case "B":
                        break;
                    case "T":
                        teacherAdapter.getFilter().filter(s.toString());
                        break;
                    case "S":
                        studentAdapter.getFilter().filter(s.toString());
                        break;
                    case "N":
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        selectAllText.setOnClickListener(this::selectAllMembers);
        unselectAllText.setOnClickListener(this::unselectAllMembers);

        // The class filter exists only for students; for any other type its layout is hidden.
        if(userType.equalsIgnoreCase("S")){
            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String item = parent.getItemAtPosition(position).toString();
                    Log.d("CreateGroupActivity","spinnerClass : "+"SelectionDialog: "+ item);
                    // "All" restores the full student list; the current search text is then
                    // applied again on top of it.
                    if(item.equalsIgnoreCase("all")){
                        studentAdapter.setItems(students);
                        studentAdapter.getFilter().filter(searchEdit.getText().toString());
                    }
                    else{
                        // Splits on the first "-" to get class and section. This assumes neither
                        // title contains "-", otherwise the match fails. A null section title
                        // matches the "null" part of the option.
                        String[] classSection = item.split("-");
                        List<Student> classStudent = new ArrayList<>();
                        for (int i = 0; i <students.size(); i++) {
                            if(students.get(i).getClassTitle()!=null && students.get(i).getClassTitle().equalsIgnoreCase(classSection[0]) && String.valueOf(students.get(i).getSectionTitle()).equalsIgnoreCase(classSection[1])){
                                classStudent.add(students.get(i));
                            }
                        }
                        // The class subset becomes the adapter's items and the search filter is
                        // applied again on it. The selection lists are left untouched.
                        studentAdapter.setItems(classStudent);
                        studentAdapter.getFilter().filter(searchEdit.getText().toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        else
            spinnerLayout.setVisibility(View.GONE);
        // Each adapter receives the same selection list that the select-all and unselect-all
        // actions change, plus a callback that refreshes the count. The list is loaded after the
        // adapter is attached.
        switch (userType) {
            case "B":
                break;
            case "T":
                teacherAdapter = new MemberSelectionAdapter(teachers,selectedTeacherAdmissions,preselectedMembers,memberType,()->{onTeacherSelectionChanged();});
                memberRecycler.setAdapter(teacherAdapter);
                loadTeachers();
                break;
            case "S":
                studentAdapter = new TeacherSelectionAdapter(students,selectedStudentAdmissions,preselectedMembers,memberType,()->{onStudentSelectionChanged();});
                memberRecycler.setAdapter(studentAdapter);
                loadStudents();
                break;
            case "N":
                break;
        }

    }

    /**
     * For teachers, the selection is replaced with every loaded teacher, whatever the search text.
     * For students with no class or "All" chosen, it is replaced with every loaded student.
     */
    private void selectAllMembers(View view) {
        switch (userType) {
            case "B":
                break;
            case "T"://select all teacher...
                selectedTeacherAdmissions.clear();
                for (int i = 0; i < teachers.size(); i++) {
                    selectedTeacherAdmissions.add(teachers.get(i).getEmployeeId());
                }
                teacherAdapter.notifyDataSetChanged();
                break;
            case "S":
                if(classSpinner.getSelectedItem() == null || classSpinner.getSelectedItem().toString().equalsIgnoreCase("all")) {
                    selectedStudentAdmissions.clear();
                    for (int i = 0; i < students.size(); i++) {
                        selectedStudentAdmissions.add(students.get(i).getRegisterNo());
                    }
                    studentAdapter.notifyDataSetChanged();
                }
                else
                {
                    // With a class chosen, that class's students are added without clearing the
                    // others, and duplicates are skipped. For example, 2 already picked from 5-A
                    // plus a 6-B of 3 students gives 5.
                    String[] classSection = classSpinner.getSelectedItem().toString().split("-");

                    for (int i = 0; i <students.size(); i++) {
                        if(students.get(i).getClassTitle()!=null && students.get(i).getClassTitle().equalsIgnoreCase(classSection[0]) && String.valueOf(students.get(i).getSectionTitle()).equalsIgnoreCase(classSection[1])){
                            if(!selectedStudentAdmissions.contains(students.get(i).getRegisterNo()))
                                selectedStudentAdmissions.add(students.get(i).getRegisterNo());
                        }
                    }
                    studentAdapter.notifyDataSetChanged();
                }

                break;

        }
        updateSelectedCount();
    }

    /**
     * Clears every selection of the type, including those in classes not currently shown.
     */
    private void unselectAllMembers(View view) {
        switch (userType) {
            case "B":
                break;
            case "T":
                selectedTeacherAdmissions.clear();
                teacherAdapter.notifyDataSetChanged();
                break;
            case "S":
                selectedStudentAdmissions.clear();
                studentAdapter.notifyDataSetChanged();
                break;
            case "N":
                break;
        }

        updateSelectedCount();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;

            case R.id.ivAddMembers:
                onAddMembersClicked();
                break;
        }
    }
}
