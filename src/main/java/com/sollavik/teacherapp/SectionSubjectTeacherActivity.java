/*
 * Lists the subjects of one class section with their assigned teachers and lets the user change a
 * subject's primary and secondary teacher. onCreate reads section and class ids and titles from
 * the intent, binds the subject list, then loadSubjectTeachers fills the shared subjects and
 * teachers lists that the adapter, the assign dialog and the picker all read. A row's edit action
 * opens AssignTeacherDialog, whose teacher rows open showTeacherPicker; the picker's OK hands ids
 * back through updateTeacherText. Submitting calls saveSubjectTeacher, which on success closes the
 * dialog and reloads the whole list.
 */
package com.sollavik.teacherapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.adapter.SubjectAdapter;
import com.sollavik.teacherapp.adapter.TeacherSelectionAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.GetSubjectTeacher.Subject;
import com.sollavik.teacherapp.pojo.GetSubjectTeacher.SubjectTeacher;
import com.sollavik.teacherapp.pojo.GetSubjectTeacher.Teacher;
import com.sollavik.teacherapp.pojo.MessageResponse;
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

public class SectionSubjectTeacherActivity extends BaseActivity {

    RecyclerView recyclerView;
    SubjectAdapter adapter;
    /**
     * Ids and titles default to empty strings so that request bodies and the dialog title get a
     * string when an extra is absent; all four are sent with every save, and the ids with every
     * load.
     */
    String sectionId = "";
    String classId = "";
    String sectionTitle = "";
    String classTitle = "";
    /**
     * Holds the most recently opened assign dialog; the save callbacks and the picker hide, reshow
     * or dismiss it through this field, so it must be set before either of them runs.
     */
    AssignTeacherDialog assignDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activuty_section_subject_teacher);

        if (getIntent() != null) {
            sectionId = getIntent().hasExtra("section_id") ? getIntent().getStringExtra("section_id") : "";
            classId = getIntent().hasExtra("class_id") ? getIntent().getStringExtra("class_id") : "";
            sectionTitle = getIntent().hasExtra("section_title") ? getIntent().getStringExtra("section_title") : "";
            classTitle = getIntent().hasExtra("class_title") ? getIntent().getStringExtra("class_title") : "";

        }

        TextView tvBranchAdmin = findViewById(R.id.tv_branch_admin);
        TextView tvTeachingStaff = findViewById(R.id.tv_teaching_staff);
        TextView tvNonTeachingStaff = findViewById(R.id.tv_non_teaching_staff);
        TextView tvStudent = findViewById(R.id.tv_student);
        View headerView=findViewById(R.id.headerView);
        recyclerView = findViewById(R.id.list_section_subject);
        recyclerView.setLayoutManager(new LinearLayoutManager(SectionSubjectTeacherActivity.this));

        TextView titleHeader = headerView.findViewById(R.id.titleHeader);
        TextView subTitleHeader = headerView.findViewById(R.id.subTitleHeader);
        ImageView drawerButton = headerView.findViewById(R.id.drawerButton);
        // The shared header serves as a plain titled back bar: the subtitle is hidden and the
        // drawer icon becomes a back arrow that calls onBackPressed.
        titleHeader.setText(getString(R.string.nav_item_assign_subject_teacher));
        subTitleHeader.setVisibility(View.GONE);
        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter must exist before loading starts, because every load callback ends with
        // adapter.notifyDataSetChanged().
        setupRecycler();
        loadSubjectTeachers();
    }

    /**
     * Both lists are only cleared and refilled in place, never reassigned; subjects is the list
     * handed to the adapter in setupRecycler, and teachers is read by the assign dialog and the
     * teacher picker.
     */
    List<Subject> subjects = new ArrayList<>();
    List<Teacher> teachers = new ArrayList<>();

    /**
     * Refreshes subjects and teachers from the server for the current section and class, showing a
     * loading dialog while the request runs.
     */
    public void loadSubjectTeachers() {
        // With no network the method returns before clearing, so the rows already on screen stay
        // as they are.
        if (!checkNetwork()) {
            return;
        }
        // Clearing happens before the request, so after a failure or a refused load the list shows
        // empty once notifyDataSetChanged runs.
        subjects.clear();
        teachers.clear();
        SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(this);
        progressDialog.show();
        final TeacherApi apiInterface = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject jsonObject = new JsonObject();
        // The request names the logged-in teacher, school and branch from the app-wide teacher
        // details, plus the section and class taken from the intent.
        jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        jsonObject.addProperty("section_id", sectionId);
        jsonObject.addProperty("class_id", classId);

        Call<SubjectTeacher> call = apiInterface.getSubjectTeacher(jsonObject);
        ApiCallHelper.enqueue(call,new Callback<SubjectTeacher>() {
            @Override
            public void onResponse(Call<SubjectTeacher> call, Response<SubjectTeacher> response) {
                // The loading dialog is dismissed first so that every branch below, including the
                // one routed to onFailure, starts without it.
                progressDialog.dismiss();
                if (response.body() == null) {
                    // Retrofit leaves the body null for a non-2xx reply, so such a reply is sent
                    // through onFailure with the HTTP code as its message and gets the same
                    // network-issue alert.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().isStatus()) {
                    try {

                        // If either getter returns null, addAll throws and the catch keeps
                        // whatever was added before it, so subjects may be filled while teachers
                        // stays empty.
                        subjects.addAll(response.body().getSubjects());
                        teachers.addAll(response.body().getTeachers());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A 101 code means the session is no longer valid
                    if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        // Both the HTTP status and the body's statuskey are checked, the latter
                        // ignoring case, and either one equal to 101 leads to logout instead of an
                        // alert.
                        AppUtils.logout(SectionSubjectTeacherActivity.this);
                    } else {

                        // Any other refusal shows the server's message, and confirming it leaves
                        // the screen, since there is nothing to edit.
                        SweetAlertDialog alert = new SweetAlertDialog(SectionSubjectTeacherActivity.this, SweetAlertDialog.ERROR_TYPE);
                        alert.setTitleText("" + getResources().getString(R.string.app_name));
                        alert.setContentText(response.body().getMessage());
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                onBackPressed();
                            }
                        });

                        alert.show();
                    }

                }
                // Runs on every branch that received a body, so the list redraws with the refilled
                // or emptied data.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<SubjectTeacher> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                adapter.notifyDataSetChanged();

                // isFinishing prevents showing a dialog on an activity that is already closing,
                // where attaching a new window would fail.
                if (!isFinishing()) {
                    SweetAlertDialog alert = new SweetAlertDialog(SectionSubjectTeacherActivity.this);
                    alert.setTitleText(getString(R.string.app_name));
                    alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    alert.setConfirmText("OK");
                    alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // Confirming the network alert also leaves the screen, just as a
                            // refused load does.
                            onBackPressed();

                        }
                    });
                    alert.show();
                }

            }
        });
    }

    /**
     * Binds subjects to the list; each row's edit request builds a fresh AssignTeacherDialog for
     * that subject and stores it in assignDialog, replacing any earlier dialog.
     */
    public void setupRecycler() {
        adapter = new SubjectAdapter(SectionSubjectTeacherActivity.this, subjects, new SubjectAdapter.OnSubjectEditListener() {
            @Override
            public void onEditRequested(int position, Subject subject) {
                assignDialog = new AssignTeacherDialog(SectionSubjectTeacherActivity.this, subject);
                assignDialog.show();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Saves one subject's teacher pair. The ids come from the dialog, where "0" is the default
     * when no current assignment is found and an empty string means the selection was cleared in
     * the picker.
     */
    public void saveSubjectTeacher(String subjectId, String primaryTeacherId, String secondaryTeacherId) {
        if (!checkNetwork()) {
            return;
        }

        SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(this);
        progressDialog.show();
        final TeacherApi apiInterface = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        jsonObject.addProperty("section_id", sectionId);
        jsonObject.addProperty("subject_id", subjectId);
        jsonObject.addProperty("class_id", classId);
        jsonObject.addProperty("class_title", classTitle);
        jsonObject.addProperty("section_title", sectionTitle);
        // ss_teacher_id carries the primary teacher and ss_teacher_id_2 the secondary one, sent
        // exactly as the dialog holds them.
        jsonObject.addProperty("ss_teacher_id", primaryTeacherId);
        jsonObject.addProperty("ss_teacher_id_2", secondaryTeacherId);

        Call<MessageResponse> call = apiInterface.submitSubjectTeacher(jsonObject);
        ApiCallHelper.enqueue(call,new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // On success the dialog is dismissed and the whole list is reloaded; the new
                // assignment shows only through that reload, since nothing is changed locally.
                if (response.body().getStatus()) {
                    if (assignDialog != null) {
                        assignDialog.dismiss();
                    }

                    loadSubjectTeachers();
                } else {
                    // The submit click hid the dialog, so a refused save shows it again with the
                    // same selections, and the error alert then appears over it.
                    if (assignDialog != null) {
                        assignDialog.show();
                    }
                    // Same session check as in loadSubjectTeachers: status or statuskey 101 logs
                    // the user out.
                    if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(SectionSubjectTeacherActivity.this);
                    } else {
                        SweetAlertDialog alert = new SweetAlertDialog(SectionSubjectTeacherActivity.this, SweetAlertDialog.ERROR_TYPE);
                        alert.setTitleText("" + getResources().getString(R.string.app_name));
                        alert.setContentText(response.body().getMessage());
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });

                        alert.show();
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                // A failed save also brings back the hidden assign dialog; unlike a failed load,
                // confirming this alert keeps the user on the screen.
                progressDialog.dismiss();
                if (assignDialog != null) {
                    assignDialog.show();
                }
                Log.d("TAG", t.toString());
                adapter.notifyDataSetChanged();
                if (!isFinishing()) {
                    SweetAlertDialog alert = new SweetAlertDialog(SectionSubjectTeacherActivity.this);
                    alert.setTitleText(getString(R.string.app_name));
                    alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    alert.setConfirmText("OK");
                    alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    alert.show();
                }
            }
        });
    }

    /**
     * Non-static inner dialog, so it can read the activity's teachers, subjects and titles and
     * call saveSubjectTeacher and showTeacherPicker for the subject it was built with.
     */
    public class AssignTeacherDialog extends Dialog {
        public TextView titleView;
        public TextView primaryTeacherView;
        public TextView secondaryTeacherView;
        public TextView submitButton;
        public TextView cancelButton;
        Subject subject;
        /**
         * Current choice per slot: "0" until onCreate finds the subject's assigned teacher in
         * teachers, then that id, and later whatever the picker returns, which may be empty after
         * a cleared selection.
         */
        String primaryTeacherId = "0";
        String secondaryTeacherId = "0";
        RelativeLayout secondaryLayout;
        RelativeLayout primaryLayout;

        public AssignTeacherDialog(Activity a, Subject subject) {
            super(a);
            this.subject = subject;
        }

        /**
         * Applies picker results to one slot chosen by type, "primary_teacher" or
         * "secondary_teacher"; any other type changes nothing. Each id is matched against teachers
         * and the last id that matches wins, so ids [A, B] leave B shown and stored. An empty list
         * clears both the text and the id to empty, while ids that match no teacher leave the slot
         * unchanged.
         */
        public void updateTeacherText(List<String> teacherIds, String type) {
            if (type.equals("primary_teacher")) {
                if (teacherIds.size() > 0) {
                    for (int i = 0; i < teacherIds.size(); i++) {
                        for (Teacher teacher : teachers) {
                            if (teacher.getTeacherId().equals(teacherIds.get(i))) {
                                primaryTeacherView.setText(teacher.getEmployeeId() + " - " + teacher.getName());
                                primaryTeacherId = teacher.getTeacherId();
                            }
                        }
                    }
                } else {
                    primaryTeacherView.setText("");
                    primaryTeacherId = "";
                }
            } else if (type.equals("secondary_teacher")) {
                if (teacherIds.size() > 0) {
                    for (int i = 0; i < teacherIds.size(); i++) {
                        for (Teacher teacher : teachers) {
                            if (teacher.getTeacherId().equals(teacherIds.get(i))) {
                                secondaryTeacherView.setText(teacher.getEmployeeId() + " - " + teacher.getName());
                                secondaryTeacherId = teacher.getTeacherId();
                            }
                        }
                    }
                } else {
                    secondaryTeacherView.setText("");
                    secondaryTeacherId = "";
                }
            }
        }

        /**
         * Builds the dialog from the subject's current assignment before any picker has run.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            SectionSubjectTeacherActivity.this.setTheme(R.style.mydialog);
            // Not cancelable, so back presses and outside taps do not close it; it leaves through
            // cancel, submit and the save callbacks.
            setCancelable(false);
            setContentView(R.layout.dialog_edit_subject_teacher);
            String[] teacherList = new String[teachers.size()];

            // Preselect the teachers currently assigned to the subject
            for (int i = 0; i < teachers.size(); i++) {
                teacherList[i] = (teachers.get(i).getEmployeeId() + " - " + teachers.get(i).getName());
                // The stored id is copied from the matching teachers entry, so it is set only when
                // the assigned id equals one of them; otherwise the slot keeps "0".
                if (subject.getPrimaryTeacher() != null && !TextUtils.isEmpty(subject.getPrimaryTeacher().getTeacherId())) {
                    if (subject.getPrimaryTeacher().getTeacherId().equals(teachers.get(i).getTeacherId())) {
                        primaryTeacherId = teachers.get(i).getTeacherId();
                    }
                }
                if (subject.getSecondaryTeacher() != null && !TextUtils.isEmpty(subject.getSecondaryTeacher().getTeacherId())) {
                    if (subject.getSecondaryTeacher().getTeacherId().equals(teachers.get(i).getTeacherId())) {
                        secondaryTeacherId = teachers.get(i).getTeacherId();
                    }
                }
            }
            titleView = findViewById(R.id.tv_title);
            primaryTeacherView = findViewById(R.id.tv_primary_teacher);
            secondaryTeacherView = findViewById(R.id.tv_secondary_teacher);

            titleView.setText(subject.getSubjectTitle() + " (" + classTitle + " - " + sectionTitle + ")");
            submitButton = findViewById(R.id.tv_submit);
            primaryLayout = findViewById(R.id.rel_primary_teacher);
            secondaryLayout = findViewById(R.id.rel_secondary_teacher);

            // Display text comes straight from the subject and uses the same "employee id - name"
            // form as the picker results.
            if (subject.getPrimaryTeacher() != null && !TextUtils.isEmpty(subject.getPrimaryTeacher().getName())) {
                primaryTeacherView.setText(subject.getPrimaryTeacher().getEmployeeId() + " - " + subject.getPrimaryTeacher().getName());
            }
            if (subject.getSecondaryTeacher() != null && !TextUtils.isEmpty(subject.getSecondaryTeacher().getName())) {
                secondaryTeacherView.setText(subject.getSecondaryTeacher().getEmployeeId() + " - " + subject.getSecondaryTeacher().getName());
            }
            primaryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens only once subjects are loaded. assignDialog is this dialog,
                    // because setupRecycler stored it before showing it. It is hidden, not
                    // dismissed, so its state survives and the picker's OK can show it again.
                    if (subjects.size() != 0) {
                        assignDialog.hide();
                        showTeacherPicker(primaryTeacherId, "primary_teacher");
                    }
                }
            });
            secondaryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subjects.size() != 0) {
                        assignDialog.hide();
                        showTeacherPicker(secondaryTeacherId, "secondary_teacher");
                    }
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden before validation so that the mismatch alert or the save's progress
                    // dialog shows alone; every outcome then reshows or dismisses it.
                    assignDialog.hide();

                    // Refuses the pair when the primary id is non-empty and equals the secondary
                    // id: the same teacher picked in both slots is rejected, while two empty ids
                    // pass.
                    if (!TextUtils.isEmpty(primaryTeacherId) && !TextUtils.isEmpty(primaryTeacherId) && primaryTeacherId.equals(secondaryTeacherId)) {
                        SweetAlertDialog alert = new SweetAlertDialog(SectionSubjectTeacherActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText("Primary & secondry teacher should not be same.");
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Confirming returns to the assign dialog with the selections
                                // unchanged.
                                assignDialog.show();
                            }
                        });
                        alert.show();
                        return;
                    }
                    saveSubjectTeacher(subject.getSubjectId(), primaryTeacherId, secondaryTeacherId);

                }
            });
            cancelButton = findViewById(R.id.tv_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing discards the edits; the next edit request builds a new dialog
                    // from the subject's stored teachers.
                    dismiss();
                }
            });
        }
    }

    /**
     * Opens a full-screen, searchable list of all teachers with the slot's current id preselected;
     * a non-empty id, including the default "0", is passed as the single preselection. On OK the
     * adapter's selected ids go to updateTeacherText for the given type.
     */
    private void showTeacherPicker(String teacherId, final String type) {
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.subject_teacher_selection_dialog);
        // Not cancelable; the OK handler below is the exit wired here, and it always reshows the
        // assign dialog.
        dialog.setCancelable(false);

        RecyclerView listChapters = (RecyclerView) dialog.findViewById(R.id.chapterRecycler);
        final EditText edtSearch = (EditText) dialog.findViewById(R.id.edtSearch);
        listChapters.setLayoutManager(new LinearLayoutManager(SectionSubjectTeacherActivity.this));
        List<String> selectedTeacherIds = new ArrayList<>();
        if (teacherId != null && !TextUtils.isEmpty(teacherId)) {
            selectedTeacherIds.add("" + teacherId);
        }
        final TeacherSelectionAdapter teacherAdapter = new TeacherSelectionAdapter(teachers, selectedTeacherIds);
        listChapters.setAdapter(teacherAdapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each change re-filters the adapter with the whole current search text.
                teacherAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        View txtOk = dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the selection back to the assign dialog and bring it up again
                assignDialog.updateTeacherText(teacherAdapter.getSelectedIds(), type);

                dialog.dismiss();
                assignDialog.show();
            }
        });

        dialog.show();
    }
}
