/*
 * Lets a teacher pick teachers or students and start either a group chat or a one-to-one chat. The
 * intent's userType ("S" or "T") decides which roster is fetched, which adapters are built and
 * which selection list is active. A groupType of "O" switches to one-to-one mode, where the name
 * field carries a first message instead of a group name. Selection state lives in id lists shared
 * by reference with the list adapters, the selected-members panel and the pop-up dialog, and each
 * change path rebuilds the selected list and the count label from those ids. On create, the chosen
 * members become a JSON array that is sent either as a new group or as a lookup of an existing
 * one-to-one chat, and GroupDetailActivity is then opened.
 */
package com.sollavik.teacherapp.chatmodule.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.chat.adapter.MemberSelectionAdapter;
import com.sollavik.teacherapp.chat.adapter.TeacherSelectionAdapter;
import com.sollavik.teacherapp.model.Student;
import com.sollavik.teacherapp.model.StudentListResponse;
import com.sollavik.teacherapp.model.Teacher2;
import com.sollavik.teacherapp.model.TeacherListResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;

/**
 * Only one roster is live per screen. With userType "S" the student fields and adapters are used,
 * with "T" the teacher ones, and the other set stays unbuilt and empty.
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView chapterRecycler;
    private RecyclerView selectedRecycler;
    private ImageView backButton;
    private TextView titleView;
    private ImageView createGroupButton;

    private EditText searchEdit;
    private LinearLayout selectMemberLayout;
    private LinearLayout spinnerLayout;
    private Spinner classSpinner;
    private LinearLayout enterGroupNameLayout;
    private LinearLayout selectAllLayout;
    private TextView selectAllView;
    private TextView unselectAllView;
    private TextView selectedCountView;
    private EditText groupNameEdit;
    private String groupType;
    private String userType;
    /**
     * Built only when userType is "T". For "S" it stays null, so teacher-side methods must not be
     * reached in student mode.
     */
    private MemberSelectionAdapter teacherAdapter;
    /**
     * Built only when userType is "S". It is the counterpart of teacherAdapter for the student
     * roster.
     */
    private TeacherSelectionAdapter studentAdapter;
    private MemberSelectionAdapter selectedTeacherAdapter;
    private TeacherSelectionAdapter selectedStudentAdapter;
    /**
     * Replaced, not refilled, when the roster arrives. Anything holding the earlier list object
     * must be handed the new one through setItems.
     */
    private List<Teacher2> teachers = new ArrayList<>();
    private List<Student> students = new ArrayList<>();

    private List<Teacher2> selectedTeachers = new ArrayList<>();
    private List<Student> selectedStudents = new ArrayList<>();
    private List<String> classNames = new ArrayList<>();
    /**
     * Holds employee ids, not admission numbers. The same list object is passed to the main
     * adapter, the selected-panel adapter and the dialog adapter, so a change made through any of
     * them is seen by the count, the selected list and the request payload.
     */
    private List<String> selectedTeacherAdmissionNumbers = new ArrayList<>();
    /**
     * Holds student register numbers and is shared by reference in the same way as the teacher id
     * list. The two lists are summed for the count, but only the one for the current userType is
     * ever filled.
     */
    private List<String> selectedStudentAdmissionNumbers = new ArrayList<>();

    /**
     * True only when groupType is exactly "O". It switches validation, hints, the visible views
     * and which request onCreateGroupClick sends.
     */
    private boolean isOneToOne = false;

    /**
     * Packs the two extras that onCreate reads back. groupType "O" means one-to-one, and loginType
     * ends up as userType, which must be "S" or "T" for a roster to load.
     */
    public static Intent createIntent(Context context, String groupType, String loginType) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra("groupType", groupType);
        intent.putExtra("userType", loginType);
        return intent;
    }

    /**
     * One-to-one mode needs no group name, member header or select-all controls, so they are
     * removed from the layout instead of just being made invisible.
     */
    private void hideSelectionViews() {
        enterGroupNameLayout.setVisibility(View.GONE);
        selectMemberLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
    }


    /**
     * Fetches the teacher roster for the logged-in teacher's branch and employee id, and feeds it
     * to the main teacher adapter. Does nothing without a network connection.
     */
    private void loadTeachers() {
        if (!checkNetworkConnection(true)) return;
        showProgress(true);
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        Log.d("CreateGroupActivity", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId() + "    " +
                Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id() + "     " +
                Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        // Both form fields are sent as plain-text multipart bodies taken from the teacher details
        // kept on the application instance.
        ApiCallHelper.enqueue(teacherApi.getChatTeachers(
                RequestBody.create(MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id()),
                RequestBody.create(MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId())), new Callback<TeacherListResponse>() {
            @Override
            public void onResponse(Call<TeacherListResponse> call, Response<TeacherListResponse> response) {
                showProgress(false);
                // A missing body or a false status is treated as an empty roster, so the adapter
                // is always given a non-null list.
                if (response.body() != null && response.body().getStatus()) {
                    teachers = response.body().getTeachers();
                    if (teachers == null)
                        teachers = new ArrayList<>();
                } else {
                    // An HTTP code of 101, or a body status key of "101" in any letter case,
                    // triggers AppUtils.logout before the list is cleared.
                    if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateGroupActivity.this);
                    }
                    teachers = new ArrayList<>();
                }
                // The adapter was built with the earlier list object, so the reassignment above
                // does not reach it. setItems hands over the new list, and the filter re-applies
                // any text already typed into the search box.
                teacherAdapter.setItems(teachers);
                teacherAdapter.getFilter().filter(searchEdit.getText().toString());
            }

            @Override
            public void onFailure(Call<TeacherListResponse> call, Throwable t) {
                showProgress(false);
                Log.d("TAG : Api Call Failed", t.toString());
                // A dialog can't be shown on an activity that is already finishing, so the
                // network-error alert is skipped in that case.
                if (!isFinishing()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateGroupActivity.this);
                    pDialog.setTitleText(getString(R.string.app_name));
                    pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog pDialog) {
                            pDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            }
        });

    }

    /**
     * Fetches the students linked to the teacher's employee id, sorts them, drops students without
     * a class or section, and builds the class spinner entries from what remains.
     */
    private void loadStudents() {
        if (!checkNetworkConnection(true)) return;
        showProgress(true);
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        ApiCallHelper.enqueue(teacherApi.getMyStudents(
                RequestBody.create(MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId())), new Callback<StudentListResponse>() {
            @Override
            public void onResponse(Call<StudentListResponse> call, Response<StudentListResponse> response) {
                showProgress(false);
                if (response.body() != null && response.body().getStatus()) {
                    students = response.body().getStudents();
                    if (students == null)
                        students = new ArrayList<>();
                    // This orders students by class index, then section title, then roll number.
                    // A null section title compares as the text "null", so the order stays
                    // consistent. If any comparison throws, the pair is reported as "less than".
                    Collections.sort(students, (o1, o2) -> {
                        try {
                            int c = o1.getClassIndex() - o2.getClassIndex();
                            if (c == 0) {
                                c = String.valueOf(o1.getSectionTitle()).compareTo(String.valueOf(o2.getSectionTitle()));
                                if (c == 0) {
                                    c = o1.getRollNo() - o2.getRollNo();
                                }
                            }
                            return c;
                        } catch (Exception e) {
                            return -1;
                        }
                    });
                    classNames.clear();
                    // Runs backwards because students.remove(i) shifts later items down, and a
                    // forward loop would skip the element after each removal. Inserting each new
                    // name at index 0 while walking back keeps class names in sorted order: for
                    // sorted classes A-1, A-1, B-2 the walk gives [B-2], then [A-1, B-2], and the
                    // second A-1 is skipped as a duplicate.
                    for (int i = students.size() - 1; i >= 0; i--) {
                        Log.d("CreateGroupActivity", String.format("students: ->  %s-%s %s (%d)", students.get(i).getClassTitle(), students.get(i).getSectionTitle(), students.get(i).getFullName(), students.get(i).getRollNo()));
                        if (students.get(i).getClassTitle() != null && students.get(i).getSectionTitle() != null) {
                            // The "title-section" form built here is what the spinner listener and
                            // onSelectAllClick split on "-" to match students back to a class.
                            String className = students.get(i).getClassTitle() + "-" + students.get(i).getSectionTitle();
                            if (!classNames.contains(className)) {
                                classNames.add(0, className);
                            }
                        } else {
                            students.remove(i);
                        }
                    }
                    // "All" is always placed first, so the spinner's initial selection goes
                    // through the listener's "all" branch, which passes the freshly loaded
                    // students list to the adapter.
                    classNames.add(0, "All");
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                            CreateGroupActivity.this, android.R.layout.simple_spinner_item, classNames);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    classSpinner.setAdapter(dataAdapter);
                } else {
                    if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateGroupActivity.this);
                    }
                    students = new ArrayList<>();
                }
                // Only a redraw. On success the new list reaches the adapter through the spinner
                // listener, and on failure the adapter keeps the list object it already had.
                studentAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<StudentListResponse> call, Throwable t) {
                showProgress(false);
                Log.d("TAG : Api Call Failed", t.toString());
                if (!isFinishing()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateGroupActivity.this);
                    pDialog.setTitleText(getString(R.string.app_name));
                    pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog pDialog) {
                            pDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads both extras before any view is set up. Later branching on userType uses switch and
        // equalsIgnoreCase, so both extras must be present or onCreate fails.
        setContentView(R.layout.activity_create_group);

        userType = getIntent().getStringExtra("userType");
        groupType = getIntent().getStringExtra("groupType");
        isOneToOne = groupType.equals("O");
        backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.titleHeader);

        createGroupButton = findViewById(R.id.ivCreateGroup);
        groupNameEdit = findViewById(R.id.edtCreateGroup);
        enterGroupNameLayout = findViewById(R.id.layoutEnterGroupName);
        selectedCountView = findViewById(R.id.txtSelectedCount);
        chapterRecycler = findViewById(R.id.chapterRecycler);
        selectedRecycler = findViewById(R.id.selectedRecyclerView);
        searchEdit = findViewById(R.id.edtSearch);
        selectAllLayout = findViewById(R.id.llSelectAll);
        selectAllView = findViewById(R.id.txtSelectAll);
        unselectAllView = findViewById(R.id.txtUnselectAll);
        spinnerLayout = findViewById(R.id.layoutSpinner);
        classSpinner = findViewById(R.id.spinnerClass);
        selectMemberLayout = findViewById(R.id.llSelectMember);
        findViewById(R.id.view);

        // The three clickable views all route to onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        createGroupButton.setOnClickListener(this);
        selectedCountView.setOnClickListener(this);

        // In one-to-one mode the group-name box is reused as the first-message box. Its text is
        // read again in onAddMembersResponse and sent along to the chat screen.
        if (isOneToOne) {
            titleView.setText("One to One Chat");
            groupNameEdit.setHint("Write your first message...");
            hideSelectionViews();
        } else {
            groupNameEdit.setHint("Enter group name");
            titleView.setText("Group Chat");
        }

        chapterRecycler.setLayoutManager(new LinearLayoutManager(this));
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this));


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters whichever adapter exists for this userType. Any other userType value is
                // ignored, since no adapter was created for it.
                switch (userType) {
                    case "S":
                        studentAdapter.getFilter().filter(s.toString());
                        break;
                    case "T":
                        teacherAdapter.getFilter().filter(s.toString());
                        break;
                }
            }
        });
        selectAllView.setOnClickListener(this::onSelectAllClick);
        unselectAllView.setOnClickListener(this::onUnselectAllClick);
        // Only students are grouped by class, so the spinner is wired up for "S" and hidden for
        // teachers.
        if (userType.equalsIgnoreCase("S")) {
            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The listener rebuilds the adapter's source from the full students list each
                    // time, so switching classes never narrows an already narrowed list.
                    // Re-running the filter with the current search text keeps the typed search in
                    // force after a class change.
                    String s = parent.getItemAtPosition(position).toString();
                    Log.d("CreateGroupActivity", "spinnerClass : SelectionDialog: " + s);
                    if (s.equalsIgnoreCase("all")) {
                        studentAdapter.setItems(students);
                        studentAdapter.getFilter().filter(searchEdit.getText().toString());
                    } else {
                        // A label such as "A-1" splits into class "A" and section "1", and both
                        // parts are compared ignoring case against each student.
                        String[] classInfo = s.split("-");
                        List<Student> classStudents = new ArrayList<>();
                        for (int i = 0; i < students.size(); i++) {
                            if (students.get(i).getClassTitle() != null && students.get(i).getClassTitle().equalsIgnoreCase(classInfo[0]) && students.get(i).getSectionTitle().equalsIgnoreCase(classInfo[1])) {
                                classStudents.add(students.get(i));
                            }
                        }
                        studentAdapter.setItems(classStudents);
                        studentAdapter.getFilter().filter(searchEdit.getText().toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            spinnerLayout.setVisibility(View.GONE);
        }

        // Adapters are created after the listeners are attached but before the roster request is
        // sent, so they already exist when the response arrives. Each pair shares one id list: the
        // main list's callback refreshes the selected panel, and the panel's callback also redraws
        // the main list.
        switch (userType) {
            case "S":
                studentAdapter = new TeacherSelectionAdapter(students, selectedStudentAdmissionNumbers, new ArrayList<>(), groupType, () -> {
                    updateStudentSelection();
                });
                chapterRecycler.setAdapter(studentAdapter);
                selectedStudentAdapter = new TeacherSelectionAdapter(selectedStudents, selectedStudentAdmissionNumbers, new ArrayList<>(), groupType, () -> {
                    notifyStudentSelectionRemoved();
                });
                selectedRecycler.setAdapter(selectedStudentAdapter);
                loadStudents();
                break;
            case "T":
                teacherAdapter = new MemberSelectionAdapter(teachers, selectedTeacherAdmissionNumbers, new ArrayList<>(), groupType, () -> {
                    updateTeacherSelection();
                });
                chapterRecycler.setAdapter(teacherAdapter);
                selectedTeacherAdapter = new MemberSelectionAdapter(selectedTeachers, selectedTeacherAdmissionNumbers, new ArrayList<>(), groupType, () -> {
                    notifyTeacherSelectionRemoved();
                });
                selectedRecycler.setAdapter(selectedTeacherAdapter);
                loadTeachers();
                break;
        }
    }

    /**
     * Select-all works on the full roster, not only on the rows the search filter is showing.
     * After changing the ids it rebuilds the selected list and updates the count.
     */
    private void onSelectAllClick(View ignored) {
        switch (userType) {
            case "S":
                // With no class chosen or "All" chosen, the selection is replaced by every
                // student. With a specific class, that class's students are added to the existing
                // selection without clearing it, so picking class A-1 and then B-2 leaves both
                // selected.
                if (classSpinner.getSelectedItem() == null || classSpinner.getSelectedItem().toString().equalsIgnoreCase("all")) {
                    selectedStudentAdmissionNumbers.clear();
                    for (int i = 0; i < students.size(); i++) {
                        selectedStudentAdmissionNumbers.add(students.get(i).getRegisterNo());
                    }
                    studentAdapter.notifyDataSetChanged();
                } else {
                    String[] classInfo = classSpinner.getSelectedItem().toString().split("-");
                    for (int i = 0; i < students.size(); i++) {
                        if (students.get(i).getClassTitle() != null && students.get(i).getClassTitle().equalsIgnoreCase(classInfo[0]) && students.get(i).getSectionTitle().equalsIgnoreCase(classInfo[1])) {
                            if (!selectedStudentAdmissionNumbers.contains(students.get(i).getRegisterNo())) {
                                selectedStudentAdmissionNumbers.add(students.get(i).getRegisterNo());
                            }
                        }
                    }
                    studentAdapter.notifyDataSetChanged();
                }
                updateSelectedStudents();
                break;
            case "T":
                // Teachers have no class filter, so select-all always replaces the selection with
                // every loaded teacher's employee id.
                selectedTeacherAdmissionNumbers.clear();
                for (int i = 0; i < teachers.size(); i++) {
                    selectedTeacherAdmissionNumbers.add(teachers.get(i).getEmployeeId());
                }
                teacherAdapter.notifyDataSetChanged();
                updateSelectedMembers();
                break;
        }
        updateSelectedCountText();
    }

    /**
     * Clears only the id list for the current userType, then redraws the main list, rebuilds the
     * selected panel and resets the count label.
     */
    private void onUnselectAllClick(View ignored) {
        switch (userType) {
            case "S":
                selectedStudentAdmissionNumbers.clear();
                studentAdapter.notifyDataSetChanged();
                updateSelectedStudents();
                break;
            case "T":
                selectedTeacherAdmissionNumbers.clear();
                teacherAdapter.notifyDataSetChanged();
                updateSelectedMembers();
                break;
        }
        updateSelectedCountText();
    }

    /**
     * Run by the main teacher adapter's callback. The main list has redrawn its own row already,
     * so only the count and the selected panel are refreshed.
     */
    private void updateTeacherSelection() {
        updateSelectedCountText();
        updateSelectedMembers();
    }

    /**
     * Run from the dialog's adapter. A change made there must also be redrawn in the main list,
     * which is why it adds notifyDataSetChanged on teacherAdapter.
     */
    private void notifyTeacherSelectionChanged() {
        updateSelectedCountText();
        updateSelectedMembers();
        teacherAdapter.notifyDataSetChanged();
    }

    private void updateStudentSelection() {
        updateSelectedCountText();
        updateSelectedStudents();
    }

    private void notifyStudentSelectionChanged() {
        updateSelectedCountText();
        updateSelectedStudents();
        studentAdapter.notifyDataSetChanged();
    }

    /**
     * Sums both id lists, which here equals the size of the active one. For example, three
     * selected students give "(View Selected : 3)". Locale.ENGLISH keeps the digits Western
     * whatever the device locale is.
     */
    private void updateSelectedCountText() {
        selectedCountView.setText(String.format(Locale.ENGLISH, "(View Selected : %d)", selectedTeacherAdmissionNumbers.size() + selectedStudentAdmissionNumbers.size()));
    }

    @Override
    public void onClick(View view) {
        // Dispatches the three views registered in onCreate. Tapping the count hides the inline
        // selected panel and opens the dialog only when at least one member is chosen.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ivCreateGroup:
                onCreateGroupClick();
                break;
            case R.id.txtSelectedCount:
                selectedRecycler.setVisibility(View.GONE);
                if (selectedTeacherAdmissionNumbers.size() + selectedStudentAdmissionNumbers.size() > 0)
                    showSelectedMembersDialog();
                break;
        }
    }

    /**
     * Validates the input, builds one JSON member object per selected person and picks the request
     * for the current mode. Members are taken from the full loaded rosters, teachers first and
     * then students, so rows hidden by the search or class filter are still included when
     * selected.
     */
    private void onCreateGroupClick() {
        // A group name is required only outside one-to-one mode. In one-to-one mode the box holds
        // an optional first message, and empty text is allowed.
        if (!isOneToOne && TextUtils.isEmpty(groupNameEdit.getText().toString().trim())) {
            Toast.makeText(this, "Enter Group name", Toast.LENGTH_SHORT).show();
            return;
        }
        // escapeJava turns quotes, backslashes and control characters into Java escape sequences,
        // so Class "A" becomes Class \"A\" before it is sent. The failure toast reverses this with
        // unescapeJava.
        String groupName = StringEscapeUtils.escapeJava(groupNameEdit.getText().toString().trim());
        JsonArray members = new JsonArray();
        for (int i = 0; i < teachers.size(); i++) {
            if (selectedTeacherAdmissionNumbers.contains(teachers.get(i).getEmployeeId())) {
                JsonObject member = new JsonObject();
                member.addProperty("id", teachers.get(i).getTeacherId());
                member.addProperty("name", teachers.get(i).getFullName());
                member.addProperty("type", "T");
                member.addProperty("admission_number", teachers.get(i).getEmployeeId());
                member.addProperty("branch_id", teachers.get(i).getBranchId());
                member.addProperty("school_id", teachers.get(i).getSchoolId());
                member.addProperty("profile_image", teachers.get(i).getProfileImage());
                members.add(member);
            }
        }
        for (int i = 0; i < students.size(); i++) {
            if (selectedStudentAdmissionNumbers.contains(students.get(i).getRegisterNo())) {
                JsonObject member = new JsonObject();
                member.addProperty("id", students.get(i).getStudentId());
                member.addProperty("name", students.get(i).getFullName());
                member.addProperty("type", "S");
                member.addProperty("class_id", students.get(i).getClassId());
                member.addProperty("section_id", students.get(i).getSectionId());
                member.addProperty("class_title", students.get(i).getClassTitle());
                member.addProperty("section_title", students.get(i).getSectionTitle());
                member.addProperty("admission_number", students.get(i).getRegisterNo());
                member.addProperty("branch_id", students.get(i).getBranchId());
                member.addProperty("school_id", students.get(i).getSchoolId());
                member.addProperty("profile_image", students.get(i).getProfileImage());
                members.add(member);
            }
        }
        // An empty selection stops here with a toast, so both request methods always receive at
        // least one member.
        if (members.size() == 0) {
            Toast.makeText(this, "Please select minimum 1 member.", Toast.LENGTH_SHORT).show();
            return;
        }
        // One-to-one mode first asks whether a chat already exists, and group mode creates the
        // group directly.
        if (isOneToOne) {
            addMembersToGroup(members);
        } else {
            createGroup(groupName, members);
        }
    }

    /**
     * Sends the creator's details from the application instance, the escaped name and the member
     * array. It is called only from the group branch, so group_type resolves to "M". The
     * subscription is added to the inherited subscriptions collection, and the response or error
     * comes back to the two handlers below.
     */
    private void createGroup(String groupName, JsonArray members) {
        showProgress(true);
        JsonObject json = new JsonObject();
        json.addProperty("user_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        json.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        json.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        json.addProperty("user_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
        json.addProperty("admission_number", Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId());
        json.addProperty("group_name", groupName);
        json.addProperty("type", "T");
        json.addProperty("group_type", isOneToOne ? "O" : "M");
        json.add("members", members);
        Subscription subscription = RxUtils.subscribeOnIo(apiService.getGroups(json), response -> onCreateGroupResponse(groupName, response), error -> onCreateGroupFailure(error));
        subscriptions.add(subscription);
    }

    /**
     * Only an HTTP success with isSuccess true opens the new group. A false flag shows the
     * server's message, and an HTTP error shows a failure toast with the unescaped name.
     */
    private void onCreateGroupResponse(String groupName, Response<ChatResponse> response) {
        showProgress(false);
        Log.d("createGroup", "onResponse : " + response.code());
        if (response.isSuccessful()) {
            ChatResponse chatResponse = response.body();
            if (chatResponse.isSuccess()) {
                groupNameEdit.setText("");
                // The result must be set before finish so the calling screen receives RESULT_OK.
                // The detail screen is then started from this finishing activity and built from
                // the returned data.
                setResult(RESULT_OK);
                finish();
                startActivity(GroupDetailActivity.createGroupIntent(this, chatResponse.getData()));
            } else {
                Toast.makeText(this, chatResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Group " + StringEscapeUtils.unescapeJava(groupName) + " creation failed!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only turns the progress indicator off.
     */
    private void onCreateGroupFailure(Throwable t) {
        showProgress(false);
    }

    /**
     * Only the first member is used: its admission_number, which is an employee id or a register
     * number, is sent with the teacher's employee id to isChatExist. Any other selected members
     * are not part of this request.
     */
    private void addMembersToGroup(JsonArray members) {
        showProgress(true);
        JsonObject json = new JsonObject();
        json.addProperty("user_admission_number", Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId());
        json.addProperty("member_admission_number", members.get(0).getAsJsonObject().get("admission_number").getAsString());
        Subscription subscription = RxUtils.subscribeOnIo(apiService.isChatExist(json), response -> onAddMembersResponse(members, response), error -> onAddMembersFailure(error));
        subscriptions.add(subscription);
    }

    /**
     * The first message is read before the box is cleared, so the text the user typed is still
     * passed to the chat screen in the "message" extra.
     */
    private void onAddMembersResponse(JsonArray members, Response<ChatResponse> response) {
        showProgress(false);
        Log.d("createGroup", "onResponse : " + response.code());
        if (response.isSuccessful()) {
            ChatResponse chatResponse = response.body();
            if (chatResponse.isSuccess()) {
                String firstMessage = groupNameEdit.getText().toString().trim();
                groupNameEdit.setText("");
                setResult(RESULT_OK);
                // When the returned message is "0", a chat payload shaped like createGroup's is
                // built locally, with an empty group name, the teacher's profile image and the
                // member array. It is passed as a JSON string titled with the first member's name.
                // Any other message opens the chat from the data the server returned.
                if (chatResponse.getMessage().equalsIgnoreCase("0")) {
                    JsonObject json = new JsonObject();
                    json.addProperty("user_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                    json.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
                    json.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
                    json.addProperty("user_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
                    json.addProperty("admission_number", Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId());
                    json.addProperty("profile_image", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherProfileImage());
                    json.addProperty("group_name", "");
                    json.addProperty("type", "T");
                    json.addProperty("group_type", isOneToOne ? "O" : "M");
                    json.add("members", members);
                    String data = json.toString();
                    finish();
                    startActivity(GroupDetailActivity.createIntent(this, members.get(0).getAsJsonObject().get("name").getAsString(), data).putExtra("message", firstMessage));
                } else {
                    finish();
                    startActivity(GroupDetailActivity.createGroupIntent(this, chatResponse.getData()).putExtra("message", firstMessage));
                }
            } else {
                Toast.makeText(this, chatResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // An HTTP error here shows the generic network-issue dialog rather than a toast.
            showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    /**
     * Only turns the progress indicator off, the same as onCreateGroupFailure.
     */
    private void onAddMembersFailure(Throwable t) {
        showProgress(false);
    }

    /**
     * Rebuilds selectedTeachers in roster order from the shared id list. Clearing first keeps the
     * list free of duplicates and of members that were unselected. The list object stays the same,
     * so the panel adapter only needs notifyDataSetChanged.
     */
    private void updateSelectedMembers() {
        selectedTeachers.clear();
        for (int i = 0; i < teachers.size(); i++) {
            if (selectedTeacherAdmissionNumbers.contains(teachers.get(i).getEmployeeId())) {
                selectedTeachers.add(teachers.get(i));
            }
        }
        selectedTeacherAdapter.notifyDataSetChanged();
    }

    /**
     * The student counterpart of updateSelectedMembers. It matches on register number and keeps
     * the roster's sorted order.
     */
    private void updateSelectedStudents() {
        selectedStudents.clear();
        for (int i = 0; i < students.size(); i++) {
            if (selectedStudentAdmissionNumbers.contains(students.get(i).getRegisterNo())) {
                selectedStudents.add(students.get(i));
            }
        }
        selectedStudentAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a dialog listing the selected members. Its adapter shares the same selected list and
     * id list as the panel, so unticking someone there changes the real selection, and the
     * callback then refreshes the count, the panel and the main list.
     */
    public void showSelectedMembersDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content view is passed only so the inflated root gets proper layout params.
        // attachToRoot is false, and the dialog itself hosts the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.selected_memeber_dialog, viewGroup, false);
        builder.setView(dialogView);
        RecyclerView selectedRecyclerView = dialogView.findViewById(R.id.selectedRecyclerView);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        switch (userType) {
            case "S":
                selectedRecyclerView.setAdapter(new TeacherSelectionAdapter(selectedStudents, selectedStudentAdmissionNumbers, new ArrayList<>(), groupType, () -> {
                    notifyStudentSelectionChanged();
                }));
                break;
            case "T":
                selectedRecyclerView.setAdapter(new MemberSelectionAdapter(selectedTeachers, selectedTeacherAdmissionNumbers, new ArrayList<>(), groupType, () -> {
                    notifyTeacherSelectionChanged();
                }));
                break;
        }
        Dialog dialog = builder.create();
        // getWindow is non-null only after create. The transparent background lets the inflated
        // layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Run by the selected-panel adapter. Removing someone there changes the shared ids, so the
     * main list must redraw as well as the count and the panel.
     */
    private void notifyTeacherSelectionRemoved() {
        updateSelectedCountText();
        updateSelectedMembers();
        teacherAdapter.notifyDataSetChanged();
    }

    /**
     * The student counterpart of notifyTeacherSelectionRemoved. It refreshes the count, rebuilds
     * selectedStudents and redraws the main student list.
     */
    private void notifyStudentSelectionRemoved() {
        updateSelectedCountText();
        updateSelectedStudents();
        studentAdapter.notifyDataSetChanged();
    }
}
