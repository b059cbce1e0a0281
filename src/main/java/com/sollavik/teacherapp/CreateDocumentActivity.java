/*
 * Lets a teacher create or edit a shared document with a title, description, link, marks, a class,
 * a subject, sections, students, a send-now or send-later schedule and file attachments, and posts
 * it to the server as a multipart form. onCreate wires the views and, when a serialized Document
 * arrives in the "data" extra, fills the form and locks the class, subject and schedule controls.
 * loadClasses then fills the class, subject and section lists. Picking sections and a subject
 * calls loadStudents, which rebuilds the student spinner. The fields classid, sectionid,
 * subject_id and studentId hold comma-joined ids; dialogs and spinner listeners overwrite them and
 * the two submit methods read them.
 */
package com.sollavik.teacherapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.sollavik.teacherapp.adapter.AttachmentAdapter2;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.Attachment;
import com.sollavik.teacherapp.pojo.ClassInfo;
import com.sollavik.teacherapp.pojo.ClassListResponse;
import com.sollavik.teacherapp.pojo.DriveFile;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.SectionInfo;
import com.sollavik.teacherapp.pojo.SubjectInfo;
import com.sollavik.teacherapp.pojo.document.Document;
import com.sollavik.teacherapp.pojo.notes.NoteAttachment;
import com.sollavik.teacherapp.pojo.student2.StudentInfo;
import com.sollavik.teacherapp.pojo.student2.StudentResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import id.zelory.compressor.Compressor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateDocumentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Student list from the last successful loadStudents response; each non-null result replaces
     * it.
     */
    ArrayList<StudentInfo> students = new ArrayList<>();
    /**
     * Index 0 is always the "add" placeholder. Later entries are either server-side attachments
     * (selected true, with an attachment id and maybe a drive file id) or local absolute file
     * paths. The adapter works on this same list, so each add or remove is followed by
     * notifyDataSetChanged.
     */
    private List<Attachment> attachments = new ArrayList<>();
    private RecyclerView attachmentList;
    private AttachmentAdapter2 attachmentAdapter;
    RelativeLayout relClass, relSendDate, relSendTime, relSubject;
    EditText titleInput, marks, description, link;
    TextView txtmyclass, txtsubject, txtEditInfo, submit;
    public TextView txtSendDate, txtSendTime;
    LinearLayout linSendDateTime;
    Document document;
    /**
     * Set only in onCreate. It controls spinner preselection, whether a subject is picked
     * automatically, and whether submit calls the create or the update request.
     */
    boolean editMode = false;
    /**
     * sectionid is a comma-joined list of section ids, such as "5,8"; an empty string means no
     * section is ticked, and the submit check rejects that.
     */
    String classid = "", selectedClass, selectedSubjectName,sectionid="";
    /**
     * Shared by the class and subject choice dialogs. It is reset to -1, or to the index of the
     * current id, each time a dialog opens, and -1 makes the OK button do nothing.
     */
    int selectedIndex = -1;
    ArrayList<ClassInfo> classes = new ArrayList<>();
    List<SectionInfo> sections = new ArrayList<>();
    ArrayList<SubjectInfo> subjects = new ArrayList<>();

    /**
     * Empty until a subject is chosen. The section listener fetches students only once this is
     * non-empty.
     */
    String subject_id = "";
    /**
     * Comma-joined student ids sent as student_id; setupStudentSpinner and its listener overwrite
     * it.
     */
    String studentId = "";
    MultiSpinnerSearch tvSection,tvStudent;
    Spinner spinner;
    /**
     * The two send-type labels. Their text is also the value compared in several places and sent
     * as send_type, and populateFromDocument treats position 1 as "Send Later".
     */
    List<String> options = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Holds the spinner's label text, and the text is compared literally, so it must match an
     * entry in options.
     */
    String sendType = "Send Now";

    /**
     * Closes the screen without setting a result.
     */
    private void onBackClicked(View view) {
        finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_document);

        txtEditInfo = findViewById(R.id.txtEditNote);
        titleInput = findViewById(R.id.etTitle);
        marks = findViewById(R.id.etMarks);
        description = findViewById(R.id.etDesc);
        link = findViewById(R.id.etLink);
        linSendDateTime = findViewById(R.id.linSendDateTime);
        // The date and time row stays hidden until "Send Later" is picked.
        linSendDateTime.setVisibility(View.GONE);
        txtSendDate = findViewById(R.id.tvSendDate);
        txtSendTime = findViewById(R.id.tvSendTime);
        txtmyclass = findViewById(R.id.tvClass);
        submit = findViewById(R.id.tv_submit);
        tvSection = findViewById(R.id.tvSection);
        tvStudent = findViewById(R.id.tvStudent);
        txtsubject = findViewById(R.id.tvSubject);
        relSendDate = findViewById(R.id.relSendDate);
        relSendTime = findViewById(R.id.relSendTime);
        relClass = findViewById(R.id.relClass);
        relSubject = findViewById(R.id.relSubject);
        RelativeLayout relSection = findViewById(R.id.relSection);
        attachmentList = findViewById(R.id.list_attachment);

        View headerView = findViewById(R.id.headerView);
        TextView headertitle = headerView.findViewById(R.id.titleHeader);
        ImageView headerDrawerButton = headerView.findViewById(R.id.drawerButton);
        // The header's drawer button is reused as a back arrow.
        headerDrawerButton.setImageResource(R.drawable.ic_back);

        headerDrawerButton.setOnClickListener(v -> onBackClicked(v));


        spinner = findViewById(R.id.sp_sendType);
        options.add("Send Now");
        options.add("Send Later");


        // Creating adapter for spinner
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options);
        // Drop down layout style
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(adapter);

        // Must run before populateFromDocument, which adds to attachments and calls
        // attachmentAdapter. This keeps the placeholder at index 0 and makes sure the adapter
        // exists.
        setupAttachmentList();

        relClass.setOnClickListener(this);
        relSubject.setOnClickListener(this);
        relSendDate.setOnClickListener(this);
        relSendTime.setOnClickListener(this);
        submit.setOnClickListener(this);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen label text is stored as is and sent as send_type on submit.
                sendType = parent.getItemAtPosition(position).toString();
                if (sendType.equals("Send Later")) {
                    linSendDateTime.setVisibility(View.VISIBLE);
                } else {
                    // Switching back to "Send Now" clears the date and time, so old values are not
                    // sent as send_date and send_time.
                    linSendDateTime.setVisibility(View.GONE);
                    txtSendDate.setText("");
                    txtSendTime.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });



        // The presence of the "data" extra alone switches to edit mode; it must hold a
        // serializable Document.
        if (getIntent() != null && getIntent().hasExtra("data")) {
            editMode = true;
            document = (Document) getIntent().getSerializableExtra("data");
            headertitle.setText(String.format("Edit :: %s", document.getDocumentTitle()));

            txtEditInfo.setVisibility(View.VISIBLE);
            // Runs before loadClasses, so document, classid and the original ids are in place when
            // the class response builds the section spinner with the edit preselection.
            populateFromDocument();

        } else {
            editMode = false;
            headertitle.setText(String.format("Add %s", getString(R.string.nav_item_share_document)));
            txtEditInfo.setVisibility(View.GONE);
        }
        // Runs in both modes; the response fills classes, subjects and sections.
        loadClasses();
    }



    /**
     * Handles adapter callbacks by comparing the action string without regard to case. For "ADD",
     * when checkStoragePermission returns false it has only just asked for the permission, and
     * this call does not open the picker.
     */
    private void onAttachmentAction(int position, String action, Attachment attachment) {
        if (action.equalsIgnoreCase("ADD")) {
            if (checkStoragePermission()) {
                openFilePicker();
            }

        } else if (action.equalsIgnoreCase("remove")) {
            confirmRemoveAttachment(position, attachment);

        } else if (action.equalsIgnoreCase("view")) {
            // A selected entry is a server-side file. With no drive file id, its stored name is
            // appended to AppUtils.dDownloadUrl and shown in a web view; otherwise the drive
            // viewer opens it.
            if (attachment.isSelected()) {
                if (TextUtils.isEmpty(attachment.getDriveFileId())) {
                    String url = AppUtils.dDownloadUrl + attachment.getAttachment();
                    startActivity(
                            new Intent(this, WebviewActivity.class)
                                    .putExtra("URL", url)
                                    .putExtra("file_name", attachment.getAttachment()));
                } else {
                    startActivity(WebviewDriveActivity.createIntent(this, new DriveFile(attachment.getDriveFileId(), attachment.getAttachment())));
                }
            } else {
                // A local file opens through a view intent; any exception, such as no app to
                // handle it, is only printed.
                try {
                    startActivity(FileUtils.createViewIntent(this, new File(attachment.getAttachment())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Server-side attachments are removed from the list only after the delete request succeeds.
     * Local ones are dropped at once. position counts the placeholder at index 0.
     */
    private void onRemoveConfirmed(Attachment attachment1, int position, SweetAlertDialog sweetAlertDialog12) {
        sweetAlertDialog12.dismiss();
        if (attachment1.isSelected()) {
            deleteAttachment(position, attachment1);

        } else {
            attachments.remove(position);
            attachmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Before an update, builds the union of the current section ids and the document's original
     * ones: new ids first, then any old ids not already present. For example, old "3,5" and new
     * "5,7" give "5,7,3". Because it is a union, calling it again gives the same result. If an
     * exception occurs, such as a null original value, it is printed and sectionid is left
     * unchanged.
     */
    private void mergeSectionsWithExisting() {
        Log.d("CreateDocumentActivity", "mergeSectionWithExisting() OLD :" + document.getDocumentSectionId());
        Log.d("CreateDocumentActivity", "mergeSectionWithExisting() NEW :" + sectionid);

        try {
            List<String> old = Arrays.asList(document.getDocumentSectionId().split(","));
            List<String> newList = new ArrayList<>(Arrays.asList(sectionid.split(",")));

            for (int i = 0; i < old.size(); i++) {
                if (!newList.contains(old.get(i))) {
                    newList.add(old.get(i));
                }
            }
            sectionid = StringUtils.join(newList, ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("CreateDocumentActivity", "mergeSectionWithExisting() MERGED :" + sectionid);

    }

    /**
     * Same union for student ids, but empty entries are skipped and an empty studentId starts an
     * empty list. For example, current "" and old "4,9" give "4,9" without a leading comma, and
     * current "2" with old "2,4" gives "2,4".
     */
    private void mergeStudentsWithExisting() {
        Log.d("CreateDocumentActivity", "mergeStudentsWithExisting() OLD :" + document.getStudentIds());
        Log.d("CreateDocumentActivity", "mergeStudentsWithExisting() NEW :" + studentId);

        try {
            List<String> old = Arrays.asList(document.getStudentIds().split(","));
            List<String> newList = new ArrayList<>();
            if(!TextUtils.isEmpty(studentId))
                newList = new ArrayList<>(Arrays.asList(studentId.split(",")));

            for (int i = 0; i < old.size(); i++) {
                if (!TextUtils.isEmpty(old.get(i))) {
                    if (!newList.contains(old.get(i))) {
                        newList.add(old.get(i));
                    }
                }
            }
            studentId = StringUtils.join(newList, ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("CreateDocumentActivity", "mergeStudentsWithExisting() MERGED :" + studentId);

    }

    /**
     * Copies the document into the form fields and the shared id fields, so a submit without
     * changes sends back the same class, subject, sections and students.
     */
    private void populateFromDocument() {
        titleInput.setText(document.getDocumentTitle());
        txtmyclass.setText(document.getClassTitle());
        txtsubject.setText(document.getSubjectTitle());
        description.setText(document.getDocumentDescription());
        link.setText(document.getDocumentLink());
        classid = document.getDocumentClassId();
        sectionid = document.getDocumentSectionId();
        subject_id = document.getDocumentSubjectId();
        studentId = document.getStudentIds();

        sendType=document.getSendType();
        // adapter.getPosition maps the stored label back to its spinner index, so the server value
        // must match an options label exactly.
        spinner.setSelection(adapter.getPosition(sendType));

        // Position 1 is "Send Later". The server date and time formats (yyyy-MM-dd, HH:mm:ss) are
        // turned into the same display formats the pickers write, dd-MMM-yyyy and hh:mm a; for
        // example "14:30:00" becomes "02:30 PM".
        if(adapter.getPosition(document.getSendType())==1){
            linSendDateTime.setVisibility(View.VISIBLE);
            txtSendDate.setText(AppUtils.formatDate(document.getSendDate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
            txtSendTime.setText(AppUtils.formatDate(document.getSendTime(), "HH:mm:ss", "hh:mm a"));

        }
        else{
            linSendDateTime.setVisibility(View.GONE);
            txtSendDate.setText("");
            txtSendTime.setText("");
        }



        // Server attachments go after the placeholder with selected set to true. The upload loops
        // skip them, and the remove and view paths treat them as remote.
        if (document.getAttachments() != null && document.getAttachments().size() > 0) {
            for (int i = 0; i < document.getAttachments().size(); i++) {
                NoteAttachment a = document.getAttachments().get(i);
                attachments.add(new Attachment(a.getAttachment(), a.getAttachId(), a.getDocumentFileId(), true));
            }
            attachmentAdapter.notifyDataSetChanged();
        }

        // In edit mode the class, subject, send type and schedule are disabled and dimmed.
        // Sections, students, the text fields and attachments can still be changed.
        relClass.setEnabled(false);
        relSubject.setEnabled(false);
        spinner.setEnabled(false);
        relSendDate.setEnabled(false);
        relSendTime.setEnabled(false);
        linSendDateTime.setEnabled(false);
        relClass.setAlpha(0.5f);
        relSubject.setAlpha(0.5f);
        spinner.setAlpha(0.5f);
        relSendDate.setAlpha(0.5f);
        relSendTime.setAlpha(0.5f);
    }

    //------------------------- delete attachment ---

    private void confirmRemoveAttachment(final int position, final Attachment attachment1) {
        // The confirm button calls onRemoveConfirmed with the position and attachment captured
        // here; cancel only closes the dialog.
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText(getResources().getString(R.string.app_name));
        pDialog.setContentText("Are you sure want to remove this attachment?");
        pDialog.setConfirmText("Yes");
        pDialog.setConfirmClickListener((sweetAlertDialog12) -> onRemoveConfirmed(attachment1, position, sweetAlertDialog12));
        pDialog.setCancelText("Cancel");
        pDialog.setCancelClickListener((sweetAlertDialog1) -> sweetAlertDialog1.dismissWithAnimation());
        pDialog.show();
    }

    // ----------------- Upload attachment -----------------

    private void uploadSelectedFile(Uri uri) {

        // A null Uri and an unresolvable path show the same toast and add nothing.
        if (uri == null) {
            Toast.makeText(this, "File selection from google driver is not work. Please select file from local storage of your device.", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("CreateDocumentActivity", "uploadImageToStorage: Uri path -------->>>> " + uri.toString());

        // FileUtils.getFilePathFromUri turns the picked content Uri into a file path; null means
        // it could not.
        String filePath = FileUtils.getFilePathFromUri(this, uri);
        if (filePath == null) {
            Toast.makeText(this, "File selection from google driver is not work. Please select file from local storage of your device.", Toast.LENGTH_SHORT).show();
            return;
        }


        Log.d("CreateDocumentActivity", "uploadImageToStorage: File path -------->>>> " + uri.toString());

        File selectedFile = new File(filePath);
        File toUpload = selectedFile;

        // Images are compressed to JPEG before being queued. If compression throws IOException,
        // the original file is used. Nothing is sent here; the file path is only stored and
        // uploaded at submit.
        if (FileUtils.isImageFile(filePath)) {
            try {
                Compressor compressor = new Compressor(this);
                compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                File compressedImageFile = compressor.compressToFile(selectedFile);

                String selected = ChatUtils.formatFileSize(selectedFile.length());
                String compressed = ChatUtils.formatFileSize(compressedImageFile.length());
                Log.d("CreateDocumentActivity", "uploadImageToStorage: selectedFile       : " + selected);
                Log.d("CreateDocumentActivity", "uploadImageToStorage: compressedImageFile: " + compressed);

                toUpload = compressedImageFile;

            } catch (IOException e) {
                toUpload = selectedFile;
            }
        }

        // The new entry has only its path set. Both submit methods upload entries whose selected
        // flag is false and whose path is not empty.
        Attachment a = new Attachment();
        a.setAttachment(toUpload.getAbsolutePath());
        attachments.add(a);
        attachmentAdapter.notifyDataSetChanged();
    }

    // ---------------- Attachment delate api ------------------

    private void deleteAttachment(int position, Attachment attachment) {
        // The loading dialog is passed to both handlers, and each one dismisses it.
        SweetAlertDialog sweetAlertDialog = AppUtils.createLoadingDialog(CreateDocumentActivity.this);
        sweetAlertDialog.show();

        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        requestObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        requestObject.addProperty("attachment_id", attachment.getAttachmentId());
        // document is only set in edit mode. Server-side attachments, the only ones sent here,
        // only exist in that mode.
        requestObject.addProperty("document_id", document.getDocumentId());

        // Success goes to onDeleteAttachmentResponse with the position captured now, and errors go
        // to onDeleteAttachmentFailure.
        RxUtils.subscribeOnIo(
                AuthApiClient.getClient().create(TeacherApi.class).deleteDocumentAttachment(requestObject),
                (response) -> onDeleteAttachmentResponse(sweetAlertDialog, position, response),
                error -> {
                    onDeleteAttachmentFailure(sweetAlertDialog, error);
                });
    }

    // ---------------- Open file picker from device --------------------

    private void openFilePicker() {

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, AppUtils.documentMimeTypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Select Document"), 123);

    }

    //--------------------------- get classes ----------------------------

    private void loadClasses() {
        // With no network nothing is loaded, so classes stays empty and the class dialog does not
        // open.
        if (!checkNetwork()) {
            return;
        }
        final SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(CreateDocumentActivity.this);
        progressDialog.show();

        TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);

        JsonObject teacher = new JsonObject();
        // Request body holds the teacher and school ids from the app's stored teacher details,
        // with an empty all_section value.
        teacher.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        teacher.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        teacher.addProperty("all_section", "");

        ApiCallHelper.enqueue(service.getMySubjects(teacher), new Callback<ClassListResponse>() {

            @Override
            public void onResponse(Call<ClassListResponse> call, Response<ClassListResponse> response) {
                progressDialog.dismiss();
                // The body is checked for null before it is read.
                if (response.body() == null) {
                    showMessage(getString(R.string.NETWORK_ISSUE_MSG));
                    return;
                }
                if (response.body().isStatus()) {
                    // The result list replaces classes; later class and subject dialogs read from
                    // it.
                    classes = (ArrayList<ClassInfo>) response.body().getResult();
                    if (classes.size() < 1)
                        showMessage("Please try later!");

                    // With exactly one class, its title, id, subjects and sections are taken
                    // without a dialog. A class with one section then has that section ticked by
                    // setupSectionSpinner.
                    if (classes.size() == 1) {
                        txtmyclass.setText(classes.get(0).getClassTitle());
                        classid = classes.get(0).getClassId();
                        subjects = (ArrayList<SubjectInfo>) classes.get(0).getSubjects();
                        sections = classes.get(0).getSections();
                        setupStudentSpinner(new ArrayList<>());
                        setupSectionSpinner(sections);
                    } else {
                        // With several classes, subjects stay empty until the user picks a class,
                        // so the subject row shows a toast until then.
                        setupStudentSpinner(new ArrayList<>());

                        // In edit mode the document's class is found by id so that its sections
                        // can be shown with the original ones ticked. If no class matches, the
                        // previous sections list is used.
                        if (document != null) {
                            for (int i = 0; i < classes.size(); i++) {
                                if (document.getDocumentClassId().equals(classes.get(i).getClassId())) {
                                    sections = classes.get(i).getSections();
                                    break;
                                }
                            }
                            setupSectionSpinner(sections);
                        } else
                            setupSectionSpinner(new ArrayList<>());
                    }
                } else {
                    // Either an HTTP code of 101 or a statuskey of "101" logs the teacher out. Any
                    // other failed status shows the server message.
                    if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateDocumentActivity.this);
                        return;
                    }
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    pDialog.setContentText(response.body().getMessage());
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<ClassListResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("TAG", t.toString());
                // Skips the dialog when the activity is already finishing.
                if (!isFinishing()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this);
                    pDialog.setTitleText(getString(R.string.app_name));
                    pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            }
        });
    }

    //-------------------------- get student list -------------

    private void loadStudents() {
        // Sends the current classid, the comma-joined sectionid and subject_id. It is called after
        // a subject is chosen and after sections are confirmed when a subject is already set.
        if (!checkNetwork()) {
            return;
        }
        final SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(CreateDocumentActivity.this);
        progressDialog.show();

        TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);

        JsonObject object = new JsonObject();
        object.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        object.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        object.addProperty("class_id", classid);
        object.addProperty("section_id", sectionid);
        object.addProperty("subject_id", subject_id);

        ApiCallHelper.enqueue(service.getAssignmentStudentsList(object), new Callback<StudentResponse>() {
            @Override
            public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {
                progressDialog.dismiss();
                // A null body empties the student spinner, which also resets studentId to "".
                if (response.body() == null) {
                    setupStudentSpinner(new ArrayList<>());
                    showMessage(getString(R.string.NETWORK_ISSUE_MSG));
                    return;
                }
                // An empty list shows a notice but still rebuilds the spinner, so studentId
                // becomes "". A null result leaves the spinner and studentId as they were.
                if (response.body().getStatus()) {
                    students = (ArrayList<StudentInfo>) response.body().getResult();
                    if (students != null) {
                        Log.d("Student Result Size :", students.size() + "");
                        if (students.size() < 1) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                            pDialog.setContentText("No students found, please try later!");
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            pDialog.show();
                        }

                        setupStudentSpinner(students);
                    }
                } else {
                    // On a failed status the spinner is emptied first, so studentId is cleared
                    // even when logout follows.
                    setupStudentSpinner(new ArrayList<>());
                    if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateDocumentActivity.this);
                        return;
                    }
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    pDialog.setContentText(response.body().getMessage());
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<StudentResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("TAG", t.toString());
                if (!isFinishing()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this);
                    pDialog.setTitleText(getString(R.string.app_name));
                    pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            }
        });
    }

    //------------------- server response ---------------

    private void onDeleteAttachmentResponse(SweetAlertDialog sweetAlertDialog, int position, Response response) {
        sweetAlertDialog.dismiss();
        Log.d("CreateDocumentActivity", "deleteSingleAttachment: " + response.code());
        Log.d("CreateDocumentActivity", "deleteSingleAttachment: " + response.toString());
        SweetAlertDialog d;

        if (response.isSuccessful()) {
            MessageResponse r = (MessageResponse) response.body();
            if (r.getStatus()) {
                attachments.remove(position);
                attachmentAdapter.notifyDataSetChanged();
            } else {
                d = new SweetAlertDialog(this);
                d.setTitleText(getString(R.string.app_name));
                d.setContentText(r.getMessage());
                d.setConfirmText("OK");
                d.setConfirmClickListener(d1 -> d1.dismiss());
                d.show();
            }
        } else {
            d = new SweetAlertDialog(this);
            d.setTitleText(getString(R.string.app_name));
            d.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
            d.setConfirmText("OK");
            d.setConfirmClickListener(d1 -> d1.dismiss());
            d.show();
        }
    }

    /**
     * Only dismisses the loading dialog, prints the error and shows the network message; the
     * attachment stays in the list.
     */
    private void onDeleteAttachmentFailure(SweetAlertDialog sweetAlertDialog, Throwable t) {
        sweetAlertDialog.dismiss();
        t.printStackTrace();
        SweetAlertDialog d = new SweetAlertDialog(this);
        d.setTitleText(getString(R.string.app_name));
        d.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
        d.setConfirmText("OK");
        d.setConfirmClickListener(d1 -> d1.dismiss());
        d.show();
    }



    // ---------------- Event Listener

    private void onClassChoiceChanged(DialogInterface dialog, int which) {
        selectedIndex = which;
    }

    /**
     * Same as onClassChoiceChanged for the subject dialog; onSubjectSelected reads the index.
     */
    private void onSubjectChoiceChanged(DialogInterface dialog, int which) {
        selectedIndex = which;
    }

    /**
     * The picker works in 24-hour mode, but the text is written as hh:mm a using the default
     * locale. For example, 14:05 becomes "02:05 PM", the format that populateFromDocument also
     * writes.
     */
    private void onSendTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
        Log.d("CreateDocumentActivity", "onTimeSet() called with: selectedHour = [" + selectedHour + "], selectedMinute = [" + selectedMinute + "]");
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, selectedHour);
        time.set(Calendar.MINUTE, selectedMinute);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        txtSendTime.setText(sdf.format(time.getTime()));
    }

    /**
     * Applies the chosen class. It clears subject_id and the subject text because subjects belong
     * to the class, empties the student spinner and rebuilds the sections. That rebuild also
     * resets sectionid to the auto-ticked section, if there is one.
     */
    private void onClassSelected(DialogInterface dialog1, int which) {
        if (selectedIndex == -1) {
            dialog1.dismiss();
            return;
        }
        selectedClass = classes.get(selectedIndex).getClassTitle();
        classid = classes.get(selectedIndex).getClassId();
        txtmyclass.setText(selectedClass);
        subjects = (ArrayList<SubjectInfo>) classes.get(selectedIndex).getSubjects();
        sections = classes.get(selectedIndex).getSections();
        subject_id = "";
        txtsubject.setText("");
        setupStudentSpinner(new ArrayList<>());
        setupSectionSpinner(sections);
        dialog1.dismiss();
    }

    /**
     * Looks up the name and id in the arrays built when the dialog opened, at the recorded index,
     * then fetches students straight away with whatever sectionid holds.
     */
    private void onSubjectSelected(String[] subjectNames, String[] alSubId, DialogInterface dialog1, int which) {
        if (selectedIndex == -1) {
            dialog1.dismiss();
            return;
        }
        selectedSubjectName = subjectNames[selectedIndex];
        subject_id = alSubId[selectedIndex];
        txtsubject.setText(selectedSubjectName);
        loadStudents();
        dialog1.dismiss();
    }


    // --------------------- Helpers ---------------------

    public void setupAttachmentList() {
        // First entry is the "add" placeholder; uploads skip index 0
        Attachment a = new Attachment();
        attachments.add(a);

        // Three-column grid. The adapter's callback sends every tap to onAttachmentAction.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        attachmentList.setLayoutManager(mLayoutManager);
        attachmentAdapter = new AttachmentAdapter2(this, attachments, (position, action, attachment) ->
                onAttachmentAction(position, action, attachment)
        );
        attachmentList.setAdapter(attachmentAdapter);
    }


    /**
     * Builds multi-select items with ids 1..n. A lone section is ticked by default. In edit mode
     * the tick is set only for sections whose id is among the document's original section ids,
     * which overrides the lone-section rule. For example, sections 3, 5 and 8 with original "5,8"
     * tick 5 and 8.
     */
    public void setupSectionSpinner(List<SectionInfo> sections1) {

        List<KeyPairBoolData> itemList = new ArrayList<>();

        List<String> secArr = new ArrayList<String>();
        if (editMode && document != null) {
            secArr = Arrays.asList(document.getDocumentSectionId().split(","));

        }

        for (int i = 0; i < sections1.size(); i++) {
            KeyPairBoolData item = new KeyPairBoolData();
            item.setId(i + 1);
            item.setName(sections1.get(i).getSectionTitle());

            if (sections1.size() == 1) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }

            item.setObject(sections1.get(i));
            if (editMode) {
                if (secArr.contains(sections1.get(i).getSectionId()))
                    item.setSelected(true);
                else
                    item.setSelected(false);
            }

            itemList.add(item);
        }
        // Rebuilt from the ticked entries before the spinner is rebuilt. The listener replaces it
        // when the user confirms a selection.
        sectionid = "";
        for (KeyPairBoolData d : itemList) {
            if (d.isSelected())
                sectionid += ((SectionInfo) d.getObject()).getSectionId() + ",";
        }
        // Removes the single trailing comma, so "5,8," becomes "5,8" and an empty string stays
        // empty.
        sectionid = sectionid.replaceAll(",$", "");
        tvSection.setItems(itemList, -1, new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> list) {
                // Rebuilt from the confirmed list, replacing the value set when the spinner was
                // built.
                sectionid = "";
                for (int i = 0; i < list.size(); i++) {
                    SectionInfo sectionInfo = (SectionInfo) list.get(i).getObject();
                    if (list.get(i).isSelected()) {
                        Log.i("Section Ids : ", i + " : " + sectionInfo.getSectionId() + " : " + list.get(i).isSelected());
                        sectionid += sectionInfo.getSectionId() + ",";

                    }
                }

                sectionid = sectionid.replaceAll(",$", "");
                Log.d("CreateDocumentActivity", "tvSecion --> onItemsSelected: " + sectionid);

                // Clearing all sections empties the students. When exactly one section is ticked
                // in create mode and the class has one subject, that subject is chosen
                // automatically, which lets the student fetch below run.
                if (TextUtils.isEmpty(sectionid))
                    setupStudentSpinner(new ArrayList<>());
                else if (!sectionid.contains(",")) {
                    if (!editMode) {
                        if (subjects.size() == 1) {
                            selectedSubjectName = subjects.get(0).getSubjectTitle();
                            subject_id = subjects.get(0).getSubjectId();
                            txtsubject.setText(selectedSubjectName);
                        }
                    }
                }


                // Students are fetched only when at least one section is ticked and a subject is
                // already set.
                if (!TextUtils.isEmpty(sectionid)) {
                    if (!subject_id.equalsIgnoreCase("")) {
                        loadStudents();
                    }
                }

            }
        });


    }

    /**
     * In create mode every student is ticked by default. In edit mode only students whose id is
     * among the document's original student ids are ticked. For example, students 2, 4 and 9 give
     * "2,4,9" in create mode and "4" in edit mode when the original is "4"; an empty list gives
     * "".
     */
    public void setupStudentSpinner(List<StudentInfo> students) {

        List<KeyPairBoolData> itemList = new ArrayList<>();
        List<String> studArr = new ArrayList<String>();
        if (editMode && document != null) {
            studArr = Arrays.asList(document.getStudentIds().split(","));

        }
        List<String> studentid = new ArrayList<>();
        for (int i = 0; i < students.size(); i++) {
            KeyPairBoolData item = new KeyPairBoolData();
            item.setId(i + 1);
            item.setName(students.get(i).getStudentRegisterNo() + " - " + students.get(i).getStudentFullname() + " - " + students.get(i).getClassTitle() + " - " + students.get(i).getSectionTitle());

            item.setSelected(true);
            item.setObject(students.get(i));
            studentid.add(students.get(i).getStudentId());
            if (editMode) {
                if (document != null) {
                    boolean ss = studArr.contains(students.get(i).getStudentId());
                    item.setSelected(ss);
                    if (!ss)
                        studentid.remove(students.get(i).getStudentId());

                } else {
                    item.setSelected(false);
                    studentid.remove(students.get(i).getStudentId());
                }
            }
            itemList.add(item);

        }

        // studentId is reset to every ticked student id, before the user touches the spinner. The
        // listener below replaces it with the actual selection.
        studentId = StringUtils.join(studentid, ",");
        Log.i("AUTO Student Ids :--> ", "" + studentId);
        tvStudent.setSearchEnabled(true);
        // Search is on, and the two strings label the selected count in singular and plural form.
        tvStudent.setItems(itemList, -1, "student selected", "students selected", new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> list) {
                studentId = "";
                for (int i = 0; i < list.size(); i++) {
                    StudentInfo studentInfo = (StudentInfo) list.get(i).getObject();
                    if (list.get(i).isSelected()) {
                        Log.i("Student Ids : ", i + " : " + studentInfo.getStudentId() + " : " + list.get(i).isSelected());
                        studentId += studentInfo.getStudentId() + ",";

                    }
                }
                // Removes the trailing comma left by the loop, so "2,4," becomes "2,4".
                studentId = studentId.replaceAll(",$", "");
                Log.i("Student Ids :--> ", sectionid);

            }
        });


    }

    /**
     * Error-style dialog with the app name as title; OK only closes it.
     */
    public void showMessage(String message) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(getResources().getString(R.string.app_name));
        pDialog.setContentText(message);
        pDialog.setConfirmText("OK");
        pDialog.setConfirmClickListener(d -> d.dismiss());
        pDialog.show();
    }



    // ----------------- Create API ; Update API ----------------------

    public void submitNewDocument() {
        // Encodes every form field as a text part with toRequestBody and adds any local files as
        // "documents[]" parts. The result closes the screen on success or shows the server or
        // network message.
        if (!checkNetwork()) {
            return;
        }
        SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(CreateDocumentActivity.this);
        progressDialog.show();

        TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);
        Map<String, RequestBody> map = new HashMap<>();

        RequestBody sid = toRequestBody(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        RequestBody cid = toRequestBody(classid);
        // The part holding the comma-joined section ids, sent as section_id.
        RequestBody videoID = toRequestBody(sectionid);
        RequestBody tId = toRequestBody(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        RequestBody sub_id = toRequestBody(subject_id);
        RequestBody title = toRequestBody(titleInput.getText().toString());
        RequestBody des = toRequestBody(description.getText().toString());

        RequestBody l = toRequestBody(link.getText().toString());
        RequestBody studentIds = toRequestBody(studentId);

        map.put("school_id", sid);
        map.put("teacher_id", tId);
        map.put("class_id", cid);
        map.put("section_id", videoID);
        map.put("subject_id", sub_id);
        map.put("student_id", studentIds);
        map.put("title", title);
        map.put("description", des);
        map.put("document_link", l);
        map.put("branch_id", toRequestBody(Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id()));
        map.put("send_type", toRequestBody(sendType));
        // Date and time are sent in their display formats, dd-MMM-yyyy and hh:mm a, and are empty
        // strings for "Send Now".
        map.put("send_date", toRequestBody(txtSendDate.getText().toString()));
        map.put("send_time", toRequestBody(txtSendTime.getText().toString()));
        map.put("marks", toRequestBody(marks.getText().toString()));





        // The teacher id is also sent as a separate JSON text/plain part, apart from the map.
        JsonObject teacher = new JsonObject();
        teacher.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

        RequestBody part_map = RequestBody.create(MediaType.parse("text/plain"), teacher.toString());

        Call call;

        // A size above 1 means there is at least one entry after the placeholder. The array is the
        // size of the whole list; slot 0 and the slots of server-side entries stay null, and only
        // local paths get a part.
        if (attachments.size() > 1) {
            MultipartBody.Part[] files = new MultipartBody.Part[attachments.size()];

            for (int i = 1; i < attachments.size(); i++) {
                Attachment item = attachments.get(i);
                if (!item.isSelected() && !TextUtils.isEmpty(item.getAttachment())) {
                    File file = new File(item.getAttachment());
                    String fileName = file.getName();
                    // The file name is passed through ChatUtils.sanitizeFileName before it is used
                    // as the form filename. Every file uses the same "documents[]" field name.
                    fileName = ChatUtils.sanitizeFileName(fileName);

                    // OkHttp reads a file body when the request is written, so the file must still
                    // exist then.
                    RequestBody fileBody = RequestBody.create(MultipartBody.FORM, file);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("documents[]", fileName, fileBody);
                    files[i] = filePart;
                }
            }

            call = service.addDocument(part_map, map, files);

        } else {
            // Form-only request used when only the placeholder is in the list.
            call = service.addDocumentForm(part_map, map);
        }

        ApiCallHelper.enqueue(call, new Callback<StudentResponse>() {

            @Override
            public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {
                progressDialog.dismiss();
                // A null body only closes the loading dialog; the user sees nothing.
                if (response == null || response.body() == null)
                    return;

                // A true status shows the server message, and OK closes the activity.
                if (response.body().getStatus()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    pDialog.setContentText("" + response.body().getMessage());
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    });
                    pDialog.show();
                } else {
                    // Same logout rule as the load calls: an HTTP code of 101 or a statuskey of
                    // "101".
                    if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateDocumentActivity.this);
                        return;
                    }
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    pDialog.setContentText("" + response.body().getMessage());
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.show();
                }
            }

            @Override
            public void onFailure(Call<StudentResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("TAG", t.toString());
                if (!isFinishing()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this);
                    pDialog.setTitleText(getString(R.string.app_name));
                    pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            }
        });
    }


    /**
     * Media type given to every text part that toRequestBody creates.
     */
    public String mediaType = "multipart/form-document";

    /**
     * Wraps a string as a request body using mediaType.
     */
    public RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse(mediaType), value);
    }

    /**
     * Same form as submitNewDocument, plus document_id. It merges the section and student ids with
     * the document's originals first, so an edit can add ids but the request never leaves out an
     * original one.
     */
    public void submitEditedDocument() {
        if (!checkNetwork()) {
            return;
        }
        SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(CreateDocumentActivity.this);
        progressDialog.show();

        TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);
        Map<String, RequestBody> map = new HashMap<>();

        RequestBody did = toRequestBody(document.getDocumentId());
        RequestBody tid = toRequestBody(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        RequestBody sid = toRequestBody(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        RequestBody cid = toRequestBody(classid);
        RequestBody sub_id = toRequestBody(subject_id);
        // The merge must run before toRequestBody, which reads the field's value when the body is
        // created. The merged value also stays in the field afterwards.
        mergeSectionsWithExisting();
        RequestBody section_id1 = toRequestBody(sectionid);
        mergeStudentsWithExisting();
        RequestBody studentIds = toRequestBody(studentId);

        RequestBody title = toRequestBody(titleInput.getText().toString());
        RequestBody des = toRequestBody(description.getText().toString());
        RequestBody l = toRequestBody(link.getText().toString());

        map.put("document_id", did);
        map.put("teacher_id", tid);

        map.put("school_id", sid);
        map.put("class_id", cid);
        map.put("section_id", section_id1);
        map.put("subject_id", sub_id);
        map.put("title", title);
        map.put("description", des);
        map.put("document_link", l);
        map.put("student_id", studentIds);
        map.put("branch_id", toRequestBody(Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id()));
        map.put("send_type", toRequestBody(sendType));
        map.put("send_date", toRequestBody(txtSendDate.getText().toString()));
        map.put("send_time", toRequestBody(txtSendTime.getText().toString()));
        map.put("marks", toRequestBody(marks.getText().toString()));


        JsonObject teacher = new JsonObject();
        teacher.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

        RequestBody part_map = RequestBody.create(MediaType.parse("text/plain"), teacher.toString());

        Call call;

        // Server-side attachments added by populateFromDocument have selected set to true and are
        // skipped, so only files picked during this edit are uploaded.
        if (attachments.size() > 1) {
            MultipartBody.Part[] files = new MultipartBody.Part[attachments.size()];

            for (int i = 1; i < attachments.size(); i++) {
                Attachment item = attachments.get(i);
                if (!item.isSelected() && !TextUtils.isEmpty(item.getAttachment())) {
                    File file = new File(item.getAttachment());
                    String fileName = file.getName();
                    fileName = ChatUtils.sanitizeFileName(fileName);

                    RequestBody fileBody = RequestBody.create(MultipartBody.FORM, file);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("documents[]", fileName, fileBody);
                    files[i] = filePart;
                }
            }
            call = service.updateDocument(part_map, map, files);

        } else {
            call = service.updateDocumentForm(part_map, map);
        }

        ApiCallHelper.enqueue(call, new Callback<StudentResponse>() {

            @Override
            public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {
                progressDialog.dismiss();
                // Checks HTTP success first, then the logout status, then the status flag. A null
                // body or a false status shows a message and keeps the screen open.
                if (response.isSuccessful()) {
                    if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateDocumentActivity.this);
                        return;
                    }
                    if (response.body() == null || !response.body().getStatus()) {
                        showMessage(response.body() != null ? "" + response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                        return;
                    }
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    pDialog.setContentText("" + response.body().getMessage());
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // On success it returns RESULT_OK with "result" = "OK" for the caller
                            // before finishing.
                            Intent intent = new Intent();
                            intent.putExtra("result", "OK");
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    });
                    pDialog.show();

                } else {
                    SweetAlertDialog d = new SweetAlertDialog(CreateDocumentActivity.this);
                    d.setTitleText(getString(R.string.app_name));
                    d.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    d.setConfirmText("OK");
                    d.setConfirmClickListener(d1 -> d1.dismiss());
                    d.show();
                }
            }

            @Override
            public void onFailure(Call<StudentResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("TAG", t.toString());
                if (!isFinishing()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateDocumentActivity.this);
                    pDialog.setTitleText(getString(R.string.app_name));
                    pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            }
        });
    }

    /**
     * Returns true below API 23, where permissions are granted at install time, and at API 29 and
     * above without checking. Between those it checks WRITE_EXTERNAL_STORAGE and, if the
     * permission is missing, asks for it with request code 1 and returns false.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= 29) {
            Log.v("Storage ", "Permission is granted");
            return true;
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("Storage ", "Permission is granted");
            return true;
        } else {
            Log.v("Storage ", "Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 123 with RESULT_OK is handled, so a cancelled picker adds nothing. Several
        // files come in ClipData and one file comes in getData; each goes through
        // uploadSelectedFile.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    uploadSelectedFile(imageUri);
                }
            } else {
                uploadSelectedFile(data.getData());
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.relSendDate:
                // The calendar is moved to tomorrow and used both as the initial date and as the
                // minimum date, so today and earlier days cannot be picked.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, 1);  // number of days to add
                DatePickerDialog dpd = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int i) {
                        Log.d("CreateDocumentActivity", "onDateSet() called with: year = [" + year + "], month = [" + month + "], dayOfMonth = [" + i + "]");
                        // month is zero-based, as Calendar expects. The text uses dd-MMM-yyyy, the
                        // format populateFromDocument also writes.
                        Calendar time = Calendar.getInstance();
                        time.set(year, month, i);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                        txtSendDate.setText(sdf.format(time.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                dpd.show();
                break;

            case R.id.relSendTime:

                // The picker opens at the current time in 24-hour view, and onSendTimeSet formats
                // the result.
                Calendar calendar = Calendar.getInstance();
                // time picker dialog
                TimePickerDialog mTimePicker = new TimePickerDialog(CreateDocumentActivity.this,
                        R.style.MyDatePickerDialogTheme,
                        (timePicker, selectedHour, selectedMinute) -> onSendTimeSet(timePicker, selectedHour, selectedMinute), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                mTimePicker.setTitle("");
                mTimePicker.show();
                break;

            // The dialog pre-checks the class matching classid. With no match, selectedIndex stays
            // -1 until a row is tapped.
            case R.id.relClass:
                if (classes.size() > 0) {
                    selectedIndex = -1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Choose a class");

                    String[] classNames = new String[classes.size()];
                    for (int i = 0; i < classes.size(); i++) {
                        classNames[i] = classes.get(i).getClassTitle();

                        if (classes.get(i).getClassId().equals(classid))
                            selectedIndex = i;

                    }
                    builder.setSingleChoiceItems(classNames, selectedIndex, (dialog, which) -> onClassChoiceChanged(dialog, which));
                    builder.setPositiveButton("OK", (dialog1, which) -> onClassSelected(dialog1, which));
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                }
                break;

            // subjects is only filled by a class choice or by the single-class case in
            // loadClasses; until then a toast asks for a class.
            case R.id.relSubject:
                if (subjects.size() != 0) {
                    selectedIndex = -1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Choose a subject");
                    String[] asubjectNames = new String[subjects.size()];
                    String[] asubId = new String[subjects.size()];
                    for (int i = 0; i < subjects.size(); i++) {
                        asubjectNames[i] = subjects.get(i).getSubjectTitle();
                        asubId[i] = subjects.get(i).getSubjectId();

                        if (subjects.get(i).getSubjectId().equals(subject_id))
                            selectedIndex = i;
                    }
                    builder.setSingleChoiceItems(asubjectNames, selectedIndex, (dialog, which) -> onSubjectChoiceChanged(dialog, which));
                    builder.setPositiveButton("OK", (dialog1, which) -> onSubjectSelected(asubjectNames, asubId, dialog1, which));
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();

                    dialog.show();
                } else {
                    Toast.makeText(this, "Please select Class & Sections", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_submit:
                // True when the trimmed link is not empty or the list has any entry after the
                // placeholder; server-side attachments count too.
                boolean attachment = false;

                if (!TextUtils.isEmpty(link.getText().toString().trim()) || attachments.size() > 1)
                    attachment = true;

                // Checks run in this order: required fields, then the Send Later date, then the
                // Send Later time, then the sections, then the link or attachment. Only the first
                // failed check is shown.
                if (titleInput.getText().toString().equals("") || txtmyclass.getText().toString().equals("") ||
                        sendType.equals("") || txtsubject.getText().toString().equals("")) {
                    showMessage("All fields are required!");

                } else if (sendType.equals("Send Later") && (txtSendDate.getText().toString().equals(""))) {
                    showMessage("Send Date required!");

                } else if (sendType.equals("Send Later") && (txtSendTime.getText().toString().equals(""))) {
                    showMessage("Send Time required!");

                } else if (sectionid.equals("")) {
                    showMessage("Section required!");

                } else if (!attachment) {
                    showMessage("Please attach document or link");

                } else {
                    // editMode alone picks the update or the create request.
                    if (editMode)
                        submitEditedDocument();
                    else
                        submitNewDocument();
                }
                break;

        }
    }

}
