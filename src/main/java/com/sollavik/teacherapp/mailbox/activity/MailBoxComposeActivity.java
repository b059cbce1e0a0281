/*
 * Composes and sends a mailbox message from a teacher to students, teachers and non-teaching
 * staff, with optional file attachments. onCreate binds the views and applies stored recipient
 * settings. Check boxes, the send-to spinner and three multi-select spinners then build the
 * recipient selection, and classes, sections and subjects are fetched from the API as choices
 * narrow. Person pickers open as separate screens, and each result replaces the matching selected
 * list. Submitting validates the form and uploads pending attachments one at a time, each upload's
 * success callback starting the next; only when none remain does it post one multipart request
 * whose text fields encode every choice.
 */
package com.sollavik.teacherapp.mailbox.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.s3.AmazonS3Client;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.AttachmentsAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.mailbox.adapter.SearchAdapter;
import com.sollavik.teacherapp.mailbox.model.BasicResponse;
import com.sollavik.teacherapp.mailbox.model.ClassListResponse;
import com.sollavik.teacherapp.mailbox.model.ClassNotice;
import com.sollavik.teacherapp.mailbox.model.MailboxSearchItem;
import com.sollavik.teacherapp.mailbox.model.RecipientSettings;
import com.sollavik.teacherapp.mailbox.model.Section;
import com.sollavik.teacherapp.mailbox.model.SectionListResponse;
import com.sollavik.teacherapp.mailbox.model.Subject2;
import com.sollavik.teacherapp.mailbox.model.SubjectListResponse;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.attachments.AttachmentItem;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.storage.UploadListener;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Subscription;

/**
 * Screen state lives in the fields: option lists feed the spinners and selected lists hold what
 * will be sent. Each change to a selected list is followed by notifyDataSetChanged on its adapter
 * and a fresh count text.
 */
public class MailBoxComposeActivity extends BaseActivity {

    private AppCompatCheckBox studentCheckBox;
    private AppCompatCheckBox otherStudentCheckBox;
    private LinearLayout messageForLayout;
    private LinearLayout searchStudentLayout;
    private LinearLayout classLayout;
    private LinearLayout sectionLayout;
    private LinearLayout subjectLayout;
    private AppCompatSpinner sendToSpinner;

    private MultiSpinnerSearch classSpinner;
    private MultiSpinnerSearch sectionSpinner;
    private MultiSpinnerSearch subjectSpinner;

    private TextView searchStudentText;
    private TextView studentCountText;
    private RecyclerView studentRecycler;

    private EditText subjectEdit;
    private EditText messageEdit;

    private RecyclerView attachmentRecycler;
    private TextView submitButton;

    private AttachmentsAdapter attachmentAdapter;
    private SearchAdapter studentAdapter;
    private SearchAdapter teacherAdapter;
    private SearchAdapter nonTeacherAdapter;

    /**
     * Real files are appended after the first element, so loops here start at 1, and a file's
     * position minus one becomes its attachment index in the request.
     */
    private ArrayList<AttachmentItem> attachments = new ArrayList<>();

    /**
     * Options currently offered by the class, section and subject spinners; each is cleared before
     * it is refilled from the API.
     */
    private List<ClassNotice> classes = new ArrayList<>();
    private List<Section> sections = new ArrayList<>();
    private List<Subject2> subjects = new ArrayList<>();

    /**
     * What the user checked in those spinners, rebuilt from the spinner's full item list on each
     * selection callback; sendMessage reads these lists, not the spinners.
     */
    private List<ClassNotice> selectedClasses = new ArrayList<>();
    private List<Section> selectedSections = new ArrayList<>();
    private List<Subject2> selectedSubjects = new ArrayList<>();

    // for students
    private ArrayList<MailboxSearchItem> selectedStudents = new ArrayList<>();
    AppCompatCheckBox teacherCheckBox;
    AppCompatCheckBox otherTeacherCheckBox;
    LinearLayout searchTeachersLayout;
    TextView searchTeacherText;
    TextView teacherCountText;
    RecyclerView teacherRecycler;
    /**
     * Filled from the search screen result or toggled from the list, and sent as teachers[i] ids;
     * selectedNonTeachers works the same way for non_teachers[i].
     */
    private ArrayList<MailboxSearchItem> selectedTeachers = new ArrayList<>();
    private ArrayList<MailboxSearchItem> selectedNonTeachers = new ArrayList<>();

    LinearLayout nonTeacherSearchLayout;
    TextView nonTeacherSearchText;
    TextView nonTeacherCountText;
    RecyclerView nonTeacherRecycler;
    AppCompatCheckBox nonTeacherCheckBox;
    AppCompatCheckBox otherNonTeacherCheckBox;

    /**
     * Mirror the other-branch check boxes. They are passed to the search screens and, for
     * students, to the class request, so toggling one resets the matching selection.
     */
    private boolean otherBranchStudents = false;
    private boolean otherBranchTeachers = false;
    private boolean otherBranchNonTeachers = false;
    /**
     * Empty until the first upload or send. It is computed once and reused so that every file of
     * the message and the s3_folder field share one folder.
     */
    private String s3Folder = "";

    /**
     * Created in onCreate and handed to uploadFile for each attachment.
     */
    private AmazonS3Client s3Client = null;

    /**
     * Outer cards whose visibility applyMailboxSettings sets from the stored recipient settings.
     */
    private CardView studentsCard;
    private CardView teachersCard;
    private CardView nonTeachersCard;

    /**
     * Plain explicit intent; the screen reads no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MailBoxComposeActivity.class);
    }

    /**
     * Binds the student section and wires its listeners. It must run before anything calls
     * resetStudents, which uses studentAdapter and the layouts found here.
     */
    private void initStudentViews() {
        studentCheckBox = findViewById(R.id.cbStudent);
        otherStudentCheckBox = findViewById(R.id.cbOtherStudent);
        messageForLayout = findViewById(R.id.layoutMessageFor);
        searchStudentLayout = findViewById(R.id.layoutSearchStudent);
        classLayout = findViewById(R.id.layoutClass);
        sectionLayout = findViewById(R.id.layoutSection);
        subjectLayout = findViewById(R.id.layoutSubject);
        searchStudentText = findViewById(R.id.txtSearchStudent);
        studentCountText = findViewById(R.id.txtStudentCount);
        studentRecycler = findViewById(R.id.recyclerStudents);
        sendToSpinner = findViewById(R.id.spinnerSendToType);
        classSpinner = findViewById(R.id.spinnerClass);
        sectionSpinner = findViewById(R.id.spinnerSection);
        subjectSpinner = findViewById(R.id.spinnerSubject);

        studentCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            onStudentChecked(compoundButton, b);
        });

        otherStudentCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            onOtherStudentChecked(compoundButton, b);
        });

        // The position picks the student scope and matches message_for in sendMessage: 0 all, 1
        // named students, 2 classes with subjects, 3 classes with sections and subjects. Every
        // branch resets first, so leftovers from the previous scope are never sent.
        sendToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    resetStudents();
                } else if (i == 1) {
                    resetStudents();
                    searchStudentLayout.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    resetStudents();
                    classLayout.setVisibility(View.VISIBLE);
                    subjectLayout.setVisibility(View.VISIBLE);
                    // Fetches the class list. resetStudents has just emptied classes, so the
                    // response fills an empty list instead of adding duplicates.
                    loadTeachers();
                } else if (i == 3) {
                    resetStudents();
                    classLayout.setVisibility(View.VISIBLE);
                    sectionLayout.setVisibility(View.VISIBLE);
                    subjectLayout.setVisibility(View.VISIBLE);
                    loadTeachers();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        searchStudentText.setOnClickListener(v -> openStudentSearch(v));

        studentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows selectedStudents, and tapping a row calls toggleStudent, which removes
        // a student who is already picked.
        studentRecycler.setAdapter(studentAdapter = new SearchAdapter(this, selectedStudents, true, item -> {
            toggleStudent(item);
        }));
    }

    /**
     * Same wiring as the student section, minus a scope spinner: the search layout shown by the
     * check box is the only way to pick teachers.
     */
    private void initTeacherViews() {
        teacherCheckBox = findViewById(R.id.cbTeacher);
        otherTeacherCheckBox = findViewById(R.id.cbOtherTeacher);
        searchTeachersLayout = findViewById(R.id.layoutSearchTeachers);
        searchTeacherText = findViewById(R.id.txtSearchTeacher);
        teacherCountText = findViewById(R.id.txtTeacherCount);
        teacherRecycler = findViewById(R.id.recyclerTeachers);

        teacherCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            onTeacherChecked(compoundButton, b);
        });

        otherTeacherCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            onOtherTeacherChecked(compoundButton, b);
        });

        teacherRecycler.setLayoutManager(new LinearLayoutManager(this));
        teacherRecycler.setAdapter(teacherAdapter = new SearchAdapter(this, selectedTeachers, true, item -> {
            toggleTeacher(item);
        }));

        searchTeacherText.setOnClickListener(v -> openTeacherSearch(v));
    }

    /**
     * Empties every student-side choice and hides all scope layouts; a caller that then picks a
     * scope shows only the layouts that scope needs.
     */
    private void resetStudents() {
        clearStudents();
        clearClasses();
        resetSubjects();
        resetSections();

        searchStudentLayout.setVisibility(View.GONE);
        classLayout.setVisibility(View.GONE);
        sectionLayout.setVisibility(View.GONE);
        subjectLayout.setVisibility(View.GONE);
    }

    /**
     * The count text is written literally because the list has just been emptied.
     */
    private void resetTeachers() {
        selectedTeachers.clear();
        teacherAdapter.notifyDataSetChanged();
        teacherCountText.setText("0 teachers selected");
    }

    private void resetNonTeachers() {
        selectedNonTeachers.clear();
        nonTeacherAdapter.notifyDataSetChanged();
        nonTeacherCountText.setText("0 non-teachers selected");
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Reached after the success message of a sent mail is dismissed.
     */
    private void closeScreen() {
        finish();
    }

    /**
     * Repopulating from the emptied list rebuilds the spinner with no items, so no stale class can
     * be re-sent.
     */
    private void clearClasses() {
        classes.clear();
        selectedClasses.clear();

        populateClassSpinner();
    }

    /**
     * Same reset for sections; called whenever the class choice or scope changes.
     */
    private void resetSections() {
        sections.clear();
        selectedSections.clear();

        populateSectionSpinner();
    }

    private void clearStudents() {
        selectedStudents.clear();
        studentAdapter.notifyDataSetChanged();
        studentCountText.setText("0 students selected");
    }

    /**
     * data is the spinner's whole item list, not only the checked items. This keeps the ones
     * flagged selected and unwraps the Subject2 that populateSubjectSpinner stored in each.
     */
    private void collectSelectedSubjects(List data) {

        selectedSubjects.clear();

        for (int i = 0; i < data.size(); i++) {
            if (((com.androidbuts.multispinnerfilter.KeyPairBoolData) data.get(i)).isSelected()) {
                Subject2 subject = (Subject2) ((com.androidbuts.multispinnerfilter.KeyPairBoolData) data.get(i)).getObject();
                selectedSubjects.add(subject);
            }
        }
    }

    private void resetSubjects() {
        subjects.clear();
        selectedSubjects.clear();

        populateSubjectSpinner();
    }

    /**
     * Sets up the subject and message fields, the three-column attachment grid and the submit
     * button. The first AttachmentItem added here carries no file and serves as the grid's add
     * cell.
     */
    private void initAttachmentViews() {
        subjectEdit = findViewById(R.id.edtSubject);
        messageEdit = findViewById(R.id.edtMessage);
        attachmentRecycler = findViewById(R.id.recyclerAttachment);
        submitButton = findViewById(R.id.btnSubmit);

        AttachmentItem addView = new AttachmentItem();
        attachments.add(addView);

        attachmentRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        attachmentRecycler.setAdapter(attachmentAdapter = new AttachmentsAdapter(this, attachments, new AttachmentsAdapter.AttachmentActionListener() {
            @Override
            public void onAdd() {
                // On API 23 to 28 without permission, hasStoragePermission requests it and returns
                // false, so this tap does not open the picker.
                if (hasStoragePermission()) {
                    pickDocuments();
                }
            }

            @Override
            public void onRemove(int position, AttachmentItem attachmentItem) {
                // Removing by position shifts later files down; their request indexes are
                // recomputed from their new positions in sendMessage.
                attachments.remove(position);

                attachmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onOpen(int position, AttachmentItem attachmentItem) {
                // Opens only items not flagged selected; any failure to build or start the viewer
                // intent is printed and ignored.
                if (!attachmentItem.isSelected()) {
                    try {
                        startActivity(FileUtils.createViewIntent(MailBoxComposeActivity.this, new File(attachmentItem.getAttachment())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));

        submitButton.setOnClickListener(v -> validateAndSend(v));
    }

    /**
     * Checks run in order and only the first failure is shown. Example: subject filled, message
     * empty, nothing checked gives "Please enter message." Only the student branch checks its
     * picks: scope 0 needs none and scope 3 needs sections. Teacher and non-teacher lists are not
     * checked here.
     */
    private void validateAndSend(View view) {
        if (subjectEdit.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter subject.", Toast.LENGTH_SHORT).show();
        } else if (messageEdit.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter message.", Toast.LENGTH_SHORT).show();
        } else if (!studentCheckBox.isChecked() && !teacherCheckBox.isChecked() && !nonTeacherCheckBox.isChecked()) {
            Toast.makeText(this, "Please select student, teacher or non-teacher.", Toast.LENGTH_SHORT).show();
        } else if (studentCheckBox.isChecked() && sendToSpinner.getSelectedItemPosition() == 1 && selectedStudents.isEmpty()) {
            Toast.makeText(this, "Please select students.", Toast.LENGTH_SHORT).show();
        } else if (studentCheckBox.isChecked() && sendToSpinner.getSelectedItemPosition() == 2 && selectedClasses.isEmpty()) {
            Toast.makeText(this, "Please select class.", Toast.LENGTH_SHORT).show();
        } else if (studentCheckBox.isChecked() && sendToSpinner.getSelectedItemPosition() == 3 && selectedSections.isEmpty()) {
            Toast.makeText(this, "Please select class & section.", Toast.LENGTH_SHORT).show();
        } else {

            // Sending always goes through the upload chain; with no pending files it reaches
            // sendMessage at once.
            uploadNextAttachment();

        }
    }

    /**
     * Scans from index 1 for the first item that is not flagged selected and has no S3 name,
     * uploads it and returns. Its success callback stores the name and calls back here, so each
     * pass finds the next file until none remain.
     */
    private void uploadNextAttachment() {

        if (TextUtils.isEmpty(s3Folder)) {
            // Built once from the stored academic year.
            s3Folder = StorageKeys.buildPath("", "", "", PreferenceUtils.getString("ACADEMIC_YEAR", ""));
        }

        // index 0 is the "add" placeholder; upload the first pending attachment, then continue from its callback
        for (int i = 1; i < attachments.size(); i++) {
            if (!attachments.get(i).isSelected() && TextUtils.isEmpty(attachments.get(i).getS3Attachment())) {

                // Example: three files give a size of four. The first pending file, at index 1,
                // shows 1 of 3; the next shows 2 of 3.
                showUploadProgress(i, attachments.size() - 1);

                uploadAttachment(attachments.get(i));

                return;
            }
        }

        // Reached only when nothing is pending. After a failed upload, pressing submit again
        // resumes at the first file still lacking an S3 name, because finished files keep theirs.
        dismissUploadDialog();

        sendMessage();
    }

    /**
     * Flattens the form into text fields with array-style keys such as type[0] or class_id[1], so
     * repeated values travel as separate fields.
     */
    private void sendMessage() {
        showLoading(true);

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        stringMap.put("sender_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        stringMap.put("sender_role", "t");
        stringMap.put("subject", subjectEdit.getText().toString().trim());
        stringMap.put("message", messageEdit.getText().toString().trim());

        // typeIndex advances only for checked boxes, which keeps the indexes contiguous. With
        // students and teachers checked, type[0] is students and type[1] is teachers.
        int typeIndex = 0;
        if (studentCheckBox.isChecked()) {
            stringMap.put("type[" + typeIndex + "]", "students");
            typeIndex++;
        }

        if (otherStudentCheckBox.isChecked()) {
            stringMap.put("type[" + typeIndex + "]", "other_branch_students");
            typeIndex++;
        }

        if (teacherCheckBox.isChecked()) {
            stringMap.put("type[" + typeIndex + "]", "teachers");
            typeIndex++;
        }

        if (otherTeacherCheckBox.isChecked()) {
            stringMap.put("type[" + typeIndex + "]", "other_branch_teachers");
            typeIndex++;
        }

        if (nonTeacherCheckBox.isChecked()) {
            stringMap.put("type[" + typeIndex + "]", "non_teachers");
            typeIndex++;
        }

        if (otherNonTeacherCheckBox.isChecked()) {
            // This is the last type, so the counter is not advanced.
            stringMap.put("type[" + typeIndex + "]", "other_branch_non_teachers");
        }

        if (studentCheckBox.isChecked()) {
            if (sendToSpinner.getSelectedItemPosition() == 0) {
                stringMap.put("message_for", "all");
            } else if (sendToSpinner.getSelectedItemPosition() == 1) {
                stringMap.put("message_for", "student");
            } else if (sendToSpinner.getSelectedItemPosition() == 2) {
                stringMap.put("message_for", "class");
            } else if (sendToSpinner.getSelectedItemPosition() == 3) {
                stringMap.put("message_for", "section");
            }

            // Class, section and subject ids are sent only for scopes 2 and 3. Under scope 2,
            // selectedSections has been reset by onClassesSelected, so no section ids appear.
            if (sendToSpinner.getSelectedItemPosition() > 1) {
                for (int i = 0; i < selectedClasses.size(); i++) {
                    stringMap.put("class_id[" + i + "]", selectedClasses.get(i).getClassId());
                }

                for (int i = 0; i < selectedSections.size(); i++) {
                    stringMap.put("section_id[" + i + "]", selectedSections.get(i).getSectionId());
                }

                for (int i = 0; i < selectedSubjects.size(); i++) {
                    stringMap.put("subject_id[" + i + "]", selectedSubjects.get(i).getSubjectId());
                }
            }
        }

        // Person ids are sent whenever present. Every scope change and every uncheck of the
        // student box clears selectedStudents, and the student search is shown only under scope 1.
        for (int i = 0; i < selectedStudents.size(); i++) {
            stringMap.put("student[" + i + "]", selectedStudents.get(i).getId());
        }

        for (int i = 0; i < selectedTeachers.size(); i++) {
            stringMap.put("teachers[" + i + "]", selectedTeachers.get(i).getId());
        }

        for (int i = 0; i < selectedNonTeachers.size(); i++) {
            stringMap.put("non_teachers[" + i + "]", selectedNonTeachers.get(i).getId());
        }

        // Slashes are stripped from the folder before it is sent.
        stringMap.put("s3_folder", s3Folder.replace("/", ""));

        // The index is the position minus one, which skips the add cell. Files at positions 1 and
        // 2 become attachment_name[0] and attachment_name[1], each paired with the local file's
        // name as its original name.
        int i = 1;
        for (i = 1; i < attachments.size(); i++) {
            if (!TextUtils.isEmpty(attachments.get(i).getS3Attachment())) {
                stringMap.put("attachment_name[" + (i - 1) + "]", attachments.get(i).getS3Attachment());
                stringMap.put("attachment_original_name[" + (i - 1) + "]", FileUtils.getFileNameFromPath(attachments.get(i).getAttachment()));
            }
        }


        // Every value becomes a text/plain body, and each pair is also written to the debug log.
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            requestBodyMap.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue()));

            Log.d("MailBoxComposeActivity", "\"" + entry.getKey() + "\":\"" + entry.getValue() + "\",");
        }

        // No file parts are attached: files go to S3 first, and only their names travel in the
        // text fields.
        ArrayList<okhttp3.MultipartBody.Part> parts = new ArrayList<>();

        // Kept in the inherited subscriptions collection along with the other requests.
        Subscription subscription = RxUtils.subscribeOnIo(apiService.composeMail(requestBodyMap, parts), response -> handleSendResponse(response), error -> onSendError(error));
        subscriptions.add(subscription);
    }

    /**
     * showLoading(false) runs first on every path. When the status is true, a local broadcast on
     * com.mailbox.refresh_sent tells listeners to reload, the server message is shown, and the
     * screen closes after it. A false status or an HTTP failure leaves the form filled for another
     * try.
     */
    private void handleSendResponse(Response<BasicResponse> response) {
        showLoading(false);
        if (response.isSuccessful()) {
            BasicResponse basicResponse = response.body();
            if (basicResponse.isStatus()) {
                Intent intent = new Intent("com.mailbox.refresh_sent");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                showMessage(basicResponse.getMessage(), () -> {
                    closeScreen();
                });
            } else {
                showAlert(basicResponse.getMessage());
            }
        } else {
            showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    /**
     * Transport failure: shows the same alert as an HTTP failure and keeps the form.
     */
    private void onSendError(Throwable throwable) {
        showLoading(false);
        showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    /**
     * Uploads one file under a key built from the mailbox prefix, the message folder and the file
     * name.
     */
    private void uploadAttachment(AttachmentItem item) {

        File file = new File(item.getAttachment());
        String uploadKey = StorageKeys.buildUniqueKey("mailbox", s3Folder, file.getName());

        uploadFile(s3Client, uploadKey, item.getAttachment(), new UploadListener() {
            @Override
            public void onProgress(int transferID, int percent) {
                Log.d("MailBoxComposeActivity", "onTransferProgress() called with: id = [" + transferID + "], percentage = [" + percent + "]");
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.d("MailBoxComposeActivity", "onTransferError() called with: id = [" + id + "], exception = [" + ex.getMessage() + "]");
                ex.printStackTrace();

                // Ends the chain here: neither uploadNextAttachment nor sendMessage is called from
                // this path.
                dismissUploadDialog();
                showAlert(getString(R.string.NETWORK_ISSUE_MSG));
            }

            @Override
            public void onSuccess(int id, String uploadedFileFullPath) {
                Log.d("MailBoxComposeActivity", "onTransferComplete() called with: id = [" + id + "], uploadedFileFullPath = [" + uploadedFileFullPath + "]");

                // Only the name part of the uploaded path is stored. It marks the item as done and
                // is sent as attachment_name.
                item.setS3Attachment(FileUtils.getFileNameFromPath(uploadedFileFullPath));

                uploadNextAttachment();
            }
        });
    }

    /**
     * Non-teacher counterpart of initTeacherViews, with its own adapter, count text and search
     * screen.
     */
    private void initNonTeacherViews() {
        nonTeacherCheckBox = findViewById(R.id.cbNonTeacher);
        otherNonTeacherCheckBox = findViewById(R.id.cbOtherNonTeacher);
        nonTeacherSearchLayout = findViewById(R.id.layoutSearchNonTeacher);
        nonTeacherSearchText = findViewById(R.id.txtSearchNonTeacher);
        nonTeacherCountText = findViewById(R.id.txtNonTeacherCount);
        nonTeacherRecycler = findViewById(R.id.recyclerNonTeachers);

        nonTeacherCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            onNonTeacherChecked(compoundButton, b);
        });

        otherNonTeacherCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            onOtherNonTeacherChecked(compoundButton, b);
        });

        nonTeacherRecycler.setLayoutManager(new LinearLayoutManager(this));
        nonTeacherRecycler.setAdapter(nonTeacherAdapter = new SearchAdapter(this, selectedNonTeachers, true, item -> {
            toggleNonTeacher(item);
        }));

        nonTeacherSearchText.setOnClickListener(v -> openNonTeacherSearch(v));
    }

    /**
     * Checking students shows the scope layout. Unchecking also disables and unchecks the
     * other-branch box, whose own listener then fires if it was checked.
     */
    private void onStudentChecked(CompoundButton compoundButton, boolean b) {
        if (b) {
            otherStudentCheckBox.setEnabled(true);
            messageForLayout.setVisibility(View.VISIBLE);
        } else {
            otherStudentCheckBox.setEnabled(false);
            otherStudentCheckBox.setChecked(false);
            messageForLayout.setVisibility(View.GONE);
        }

        // Spinner listeners do not fire when the position is unchanged, so resetStudents is called
        // directly below to make sure the selection is cleared.
        sendToSpinner.setSelection(0);

        resetStudents();
    }

    /**
     * Scope and picks are reset because the class list and the student search both depend on
     * whether other branches are included.
     */
    private void onOtherStudentChecked(CompoundButton compoundButton, boolean b) {
        otherBranchStudents = b;
        sendToSpinner.setSelection(0);

        resetStudents();
    }

    /**
     * Unchecking teachers also unchecks the other-branch box. The selection is cleared in both
     * cases, because it may have been picked under a different branch setting.
     */
    private void onTeacherChecked(CompoundButton compoundButton, boolean b) {
        if (b) {
            otherTeacherCheckBox.setEnabled(true);
            searchTeachersLayout.setVisibility(View.VISIBLE);
        } else {
            otherTeacherCheckBox.setEnabled(false);
            otherTeacherCheckBox.setChecked(false);
            searchTeachersLayout.setVisibility(View.GONE);
        }
        resetTeachers();
    }

    /**
     * Picks made under the old branch setting are dropped.
     */
    private void onOtherTeacherChecked(CompoundButton compoundButton, boolean b) {
        otherBranchTeachers = b;
        resetTeachers();
    }

    private void onNonTeacherChecked(CompoundButton compoundButton, boolean b) {
        if (b) {
            otherNonTeacherCheckBox.setEnabled(true);
            nonTeacherSearchLayout.setVisibility(View.VISIBLE);
        } else {
            otherNonTeacherCheckBox.setEnabled(false);
            otherNonTeacherCheckBox.setChecked(false);
            nonTeacherSearchLayout.setVisibility(View.GONE);
        }
        resetNonTeachers();
    }

    private void onOtherNonTeacherChecked(CompoundButton compoundButton, boolean b) {
        otherBranchNonTeachers = b;
        resetNonTeachers();
    }

    /**
     * Request code 111 routes the result to the student branch of onActivityResult; the current
     * picks and the branch flag are passed to the search screen.
     */
    private void openStudentSearch(View view) {
        startActivityForResult(MailBoxComposeSearchActivity.createIntent(this, "student", otherBranchStudents, selectedStudents), 111);
    }

    /**
     * Request code 222 with the teacher branch flag; non-teachers below use 333.
     */
    private void openTeacherSearch(View view) {
        startActivityForResult(MailBoxComposeSearchActivity.createIntent(this, "teacher", otherBranchTeachers, selectedTeachers), 222);
    }

    private void openNonTeacherSearch(View view) {
        startActivityForResult(MailBoxComposeSearchActivity.createIntent(this, "non_teacher", otherBranchNonTeachers, selectedNonTeachers), 333);
    }

    /**
     * Request codes: 111 students, 222 teachers, 333 non-teachers, 123 the document picker. Any
     * result other than RESULT_OK changes nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // The result extra replaces the whole list rather than merging into it, so removals
            // made on the search screen carry over.
            ArrayList<MailboxSearchItem> result = (ArrayList<MailboxSearchItem>) data.getSerializableExtra("result");
            selectedStudents.clear();
            selectedStudents.addAll(result);

            studentAdapter.notifyDataSetChanged();

            studentCountText.setText(MessageFormat.format("{0} students selected", selectedStudents.size()));
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            ArrayList<MailboxSearchItem> result = (ArrayList<MailboxSearchItem>) data.getSerializableExtra("result");
            selectedTeachers.clear();
            selectedTeachers.addAll(result);

            teacherAdapter.notifyDataSetChanged();

            teacherCountText.setText(MessageFormat.format("{0} teachers selected", selectedTeachers.size()));
        } else if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            ArrayList<MailboxSearchItem> result = (ArrayList<MailboxSearchItem>) data.getSerializableExtra("result");
            selectedNonTeachers.clear();
            selectedNonTeachers.addAll(result);

            nonTeacherAdapter.notifyDataSetChanged();

            nonTeacherCountText.setText(MessageFormat.format("{0} non-teachers selected", selectedNonTeachers.size()));
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // Several picks arrive as ClipData, each added in order; a single pick arrives through
            // getData.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addAttachment(data.getClipData().getItemAt(i).getUri());
                }
            } else {
                addAttachment(data.getData());
            }
        }
    }

    /**
     * Open system document selector activity
     */
    private void pickDocuments() {
        // GET_CONTENT with EXTRA_ALLOW_MULTIPLE may return several files in ClipData.
        // EXTRA_LOCAL_ONLY asks for files on the device, which suits addAttachment because it
        // needs a local path.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, AppUtils.documentMimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(Intent.createChooser(intent, "Select Document"), 123);
    }

    /**
     * Resolves the Uri to a file path, compresses images, and appends a new row after the existing
     * ones.
     */
    private void addAttachment(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "Please select other file!", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("MailBoxComposeActivity", "uploadImageToStorage: Uri path -------->>>> " + uri.toString());
        String selectedImagePath = FileUtils.getFilePathFromUri(MailBoxComposeActivity.this, uri);
        // A null path stops here, since uploads read from a file path.
        if (selectedImagePath == null) {
            String msg = "File selection from google driver is not work. Please select file from local storage of your device.";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("MailBoxComposeActivity", "uploadImageToStorage: File path -------->>>> " + uri.toString());

        File selectedFile = new File(selectedImagePath);

        File actualFile = selectedFile;
        // Images are recompressed to JPEG and the compressed copy is attached; if compression
        // throws an IOException, the original file is kept.
        if (FileUtils.isImageFile(selectedImagePath)) {
            try {
                id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(this);
                compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                File compressedImageFile = compressor.compressToFile(selectedFile);

                Log.d("MailBoxComposeActivity", "uploadImageToStorage: selectedFile       : " + ChatUtils.formatFileSize(selectedFile.length()));
                Log.d("MailBoxComposeActivity", "uploadImageToStorage: compressedImageFile: " + ChatUtils.formatFileSize(compressedImageFile.length()));
                actualFile = compressedImageFile;
            } catch (IOException e) {
            }
        }

        AttachmentItem attachItem = new AttachmentItem();
        attachItem.setAttachment(actualFile.getAbsolutePath());
        attachments.add(attachItem);

        attachmentAdapter.notifyDataSetChanged();
    }

    /**
     * contains and remove use MailboxSearchItem.equals, so items equal under that method toggle
     * each other.
     */
    private void toggleStudent(MailboxSearchItem item) {
        if (selectedStudents.contains(item)) {
            selectedStudents.remove(item);
        } else {
            selectedStudents.add(item);
        }

        studentAdapter.notifyDataSetChanged();

        studentCountText.setText(MessageFormat.format("{0} students selected", selectedStudents.size()));
    }

    private void toggleTeacher(MailboxSearchItem item) {
        if (selectedTeachers.contains(item)) {
            selectedTeachers.remove(item);
        } else {
            selectedTeachers.add(item);
        }

        teacherAdapter.notifyDataSetChanged();

        teacherCountText.setText(MessageFormat.format("{0} teachers selected", selectedTeachers.size()));
    }

    private void toggleNonTeacher(MailboxSearchItem item) {
        if (selectedNonTeachers.contains(item)) {
            selectedNonTeachers.remove(item);
        } else {
            selectedNonTeachers.add(item);
        }

        nonTeacherAdapter.notifyDataSetChanged();

        nonTeacherCountText.setText(MessageFormat.format("{0} non-teachers selected", selectedNonTeachers.size()));
    }

    /**
     * Reads the stored MAILBOX_SETTING JSON. For each recipient kind only the string "1" shows its
     * card, and null or any other value hides it. The other-branch flag shows or hides all three
     * other-branch boxes together.
     */
    private void applyMailboxSettings() {

        String mailboxSetting = PreferenceUtils.getString("MAILBOX_SETTING", "");
        RecipientSettings recipientSettings = new Gson()
                .fromJson(mailboxSetting, RecipientSettings.class);

        if (recipientSettings.getStudent() != null && recipientSettings.getStudent().equals("1")) {
            studentsCard.setVisibility(View.VISIBLE);
        } else {
            studentsCard.setVisibility(View.GONE);
        }

        if (recipientSettings.getTeachingStaff() != null && recipientSettings.getTeachingStaff().equals("1")) {
            teachersCard.setVisibility(View.VISIBLE);
        } else {
            teachersCard.setVisibility(View.GONE);
        }


        if (recipientSettings.getNonTeachingStaff() != null && recipientSettings.getNonTeachingStaff().equals("1")) {
            nonTeachersCard.setVisibility(View.VISIBLE);
        } else {
            nonTeachersCard.setVisibility(View.GONE);
        }

        if (recipientSettings.getOtherBranch() != null && recipientSettings.getOtherBranch().equals("1")) {
            otherStudentCheckBox.setVisibility(View.VISIBLE);
            otherTeacherCheckBox.setVisibility(View.VISIBLE);
            otherNonTeacherCheckBox.setVisibility(View.VISIBLE);
        } else {
            otherStudentCheckBox.setVisibility(View.GONE);
            otherTeacherCheckBox.setVisibility(View.GONE);
            otherNonTeacherCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Runtime checking of WRITE_EXTERNAL_STORAGE happens only on API 23 to 28; below 23 and from
     * 29 on the method returns true without checking. The prompt uses request code 1.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("MailBoxComposeActivity", "Permission is granted");
                return true;
            } else {
                Log.v("MailBoxComposeActivity", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v("MailBoxComposeActivity", "Permission is granted");
            return true;
        }
    }

    /**
     * Views are bound before applyMailboxSettings changes their visibility, and the S3 client
     * exists before any upload can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mailbox_compose);

        s3Client = createS3Client();

        View headerLayout = findViewById(R.id.headerView);
        TextView titleHeader = headerLayout.findViewById(R.id.titleHeader);
        TextView subtitleHeader = headerLayout.findViewById(R.id.subTitleHeader);
        ImageView drawerButton = headerLayout.findViewById(R.id.drawerButton);

        titleHeader.setText("Compose New Message");
        subtitleHeader.setVisibility(View.GONE);

        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(v -> {
            onBackClicked(v);
        });

        studentsCard = findViewById(R.id.layoutSelectStudents);
        teachersCard = findViewById(R.id.layoutSelectTeachers);
        nonTeachersCard = findViewById(R.id.layoutSelectNonTeachers);

        initAttachmentViews();

        initStudentViews();

        initTeacherViews();

        initNonTeacherViews();

        applyMailboxSettings();
    }

    /**
     * Clears old subjects before the request, then asks for this teacher's subjects for the
     * selected classes, sent as class_id[i] fields.
     */
    private void loadSubjects() {
        showLoading(true);

        resetSubjects();

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        for (int i = 0; i < selectedClasses.size(); i++) {
            stringMap.put("class_id[" + i + "]", selectedClasses.get(i).getClassId());
        }

        Subscription subscription = RxUtils.subscribeOnIo(apiService.getClassSectionSubjects(stringMap), response -> handleSubjectResponse(response), error -> onSubjectError(error));
        subscriptions.add(subscription);
    }

    /**
     * The subject spinner is repopulated on every path, so a failure leaves it showing an empty
     * list.
     */
    private void handleSubjectResponse(Response<SubjectListResponse> response) {
        showLoading(false);
        classes.clear();
        if (response.isSuccessful()) {
            SubjectListResponse teachersResponse = response.body();
            if (teachersResponse.isStatus()) {
                if (teachersResponse.getData() != null) {
                    subjects.addAll(teachersResponse.getData());
                }
            } else {
                showAlert(teachersResponse.getMessage());
            }
        } else {
            showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        }

        populateSubjectSpinner();
    }

    private void onSubjectError(Throwable throwable) {
        showLoading(false);
        showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    /**
     * Like loadSubjects, but for sections; onClassesSelected calls it only under scope 3.
     */
    private void loadSections() {
        showLoading(true);

        resetSections();

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        for (int i = 0; i < selectedClasses.size(); i++) {
            stringMap.put("class_id[" + i + "]", selectedClasses.get(i).getClassId());
        }

        Subscription subscription = RxUtils.subscribeOnIo(apiService.getClassSections(stringMap), response -> handleSectionResponse(response), error -> onSectionError(error));
        subscriptions.add(subscription);
    }

    private void handleSectionResponse(Response<SectionListResponse> response) {
        showLoading(false);
        classes.clear();
        if (response.isSuccessful()) {
            SectionListResponse teachersResponse = response.body();
            if (teachersResponse.isStatus()) {
                if (teachersResponse.getData() != null) {
                    sections.addAll(teachersResponse.getData());
                }
            } else {
                showAlert(teachersResponse.getMessage());
            }
        } else {
            showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        }

        populateSectionSpinner();
    }

    private void onSectionError(Throwable throwable) {
        showLoading(false);
        showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    private void onClassError(Throwable throwable) {
        showLoading(false);
        showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    /**
     * Requests classes for this teacher's branch, with other_branch following the student
     * other-branch box; the response is appended to classes.
     */
    private void loadTeachers() {
        showLoading(true);

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("role", "t");
        stringMap.put("role_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        stringMap.put("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        stringMap.put("other_branch", otherBranchStudents ? "true" : "false");

        Subscription subscription = RxUtils.subscribeOnIo(apiService.getClassListArray(stringMap), response -> handleClassResponse(response), error -> onClassError(error));
        subscriptions.add(subscription);
    }

    /**
     * The class spinner is repopulated only when data arrives; otherwise it keeps the list set by
     * the last reset.
     */
    private void handleClassResponse(Response<ClassListResponse> response) {
        showLoading(false);
        if (response.isSuccessful()) {
            ClassListResponse teachersResponse = response.body();
            if (teachersResponse.isStatus()) {
                if (teachersResponse.getData() != null) {
                    classes.addAll(teachersResponse.getData());

                    populateClassSpinner();
                }
            } else {
                showAlert(teachersResponse.getMessage());
            }
        } else {
            showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    /**
     * Rebuilds selectedClasses from the spinner's flags, then refreshes the dependent lists:
     * sections only for scope 3, subjects for any scope. Example: scope 2 with two classes checked
     * resets sections and loads subjects for class_id[0] and class_id[1]; unchecking every class
     * resets both lists.
     */
    private void onClassesSelected(List data) {
        selectedClasses.clear();
        for (int i = 0; i < data.size(); i++) {
            if (((com.androidbuts.multispinnerfilter.KeyPairBoolData) data.get(i)).isSelected()) {
                selectedClasses.add((ClassNotice) ((com.androidbuts.multispinnerfilter.KeyPairBoolData) data.get(i)).getObject());
            }
        }

        if (!selectedClasses.isEmpty() && sendToSpinner.getSelectedItemPosition() == 3) {
            loadSections();
        } else {
            resetSections();
        }

        if (!selectedClasses.isEmpty()) {
            loadSubjects();
        } else {
            resetSubjects();
        }
    }

    /**
     * Wraps each class in a KeyPairBoolData with an id counted from 1 and the class itself as the
     * object, which onClassesSelected casts back.
     */
    private void populateClassSpinner() {
        List<com.androidbuts.multispinnerfilter.KeyPairBoolData> storesAdapter = new ArrayList<>();
        for (int i = 0; i < classes.size(); i++) {
            com.androidbuts.multispinnerfilter.KeyPairBoolData trans = new com.androidbuts.multispinnerfilter.KeyPairBoolData();
            trans.setId(i + 1);
            trans.setName(classes.get(i).getText());
            trans.setObject(classes.get(i));
            storesAdapter.add(trans);
        }

        classSpinner.setSearchEnabled(true);
        classSpinner.setItems(storesAdapter, -1, "class selected", "classes selected", selectedItems -> {
            onClassesSelected(selectedItems);
        });
    }

    /**
     * Same pattern as populateClassSpinner, for sections; selections go to onSectionsSelected.
     */
    private void populateSectionSpinner() {
        List<com.androidbuts.multispinnerfilter.KeyPairBoolData> storesAdapter = new ArrayList<>();
        for (int i = 0; i < sections.size(); i++) {
            com.androidbuts.multispinnerfilter.KeyPairBoolData trans = new com.androidbuts.multispinnerfilter.KeyPairBoolData();
            trans.setId(i + 1);
            trans.setName(sections.get(i).getText());
            trans.setObject(sections.get(i));
            storesAdapter.add(trans);
        }

        sectionSpinner.setSearchEnabled(true);
        sectionSpinner.setItems(storesAdapter, -1, "section selected", "sections selected", selectedItems -> {
            onSectionsSelected(selectedItems);
        });
    }

    /**
     * Keeps only the flagged items; sendMessage reads this list for the section_id fields.
     */
    private void onSectionsSelected(List data) {
        selectedSections.clear();
        for (int i = 0; i < data.size(); i++) {
            if (((com.androidbuts.multispinnerfilter.KeyPairBoolData) data.get(i)).isSelected()) {
                selectedSections.add((Section) ((com.androidbuts.multispinnerfilter.KeyPairBoolData) data.get(i)).getObject());
            }
        }
    }

    /**
     * Same pattern for subjects, reported to collectSelectedSubjects, whose list supplies the
     * subject_id fields.
     */
    private void populateSubjectSpinner() {
        List<com.androidbuts.multispinnerfilter.KeyPairBoolData> storesAdapter = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            com.androidbuts.multispinnerfilter.KeyPairBoolData trans = new com.androidbuts.multispinnerfilter.KeyPairBoolData();
            trans.setId(i + 1);
            trans.setName(subjects.get(i).getText());
            trans.setObject(subjects.get(i));
            storesAdapter.add(trans);
        }

        subjectSpinner.setSearchEnabled(true);
        subjectSpinner.setItems(storesAdapter, -1, "subject selected", "subjects selected", selectedItems -> {
            collectSelectedSubjects(selectedItems);
        });
    }

}
