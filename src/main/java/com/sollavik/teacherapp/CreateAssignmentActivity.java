/*
 * Drives a form that creates a new assignment, or edits one passed in the launching intent under
 * "data", and submits it to the teacher API. onCreate binds the views and builds the attachment
 * grid. In edit mode it fills and partly locks the form, and then loadClasses fetches the
 * teacher's classes; choosing a class, its sections and a subject chains loadLessons into
 * loadStudents, and picking a lesson loads its topics. The chosen ids live in comma-joined string
 * fields shared by the spinners, the pickers and both submit paths. On submit with
 * StorageKeys.debugMode set, new files go to S3 one at a time before the JSON form is sent;
 * otherwise they travel as multipart parts. Two inner dialogs collect new lessons and topics and
 * hand them to addLesson and addTopic.
 */
package com.sollavik.teacherapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.s3.AmazonS3Client;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.sollavik.teacherapp.adapter.AttachmentsAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.ClassInfo;
import com.sollavik.teacherapp.pojo.ClassListResponse;
import com.sollavik.teacherapp.pojo.ClassSubjectsResponse;
import com.sollavik.teacherapp.pojo.LessonsResponse;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.SectionInfo;
import com.sollavik.teacherapp.pojo.SubjectInfo;
import com.sollavik.teacherapp.pojo.TopicsResponse;
import com.sollavik.teacherapp.pojo.assignment.Assignment;
import com.sollavik.teacherapp.pojo.attachments.AttachmentItem;
import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;
import com.sollavik.teacherapp.pojo.lesson.LessonResponse;
import com.sollavik.teacherapp.pojo.student2.StudentInfo;
import com.sollavik.teacherapp.pojo.student2.StudentResponse;
import com.sollavik.teacherapp.pojo.subject2.SubjectEntry;
import com.sollavik.teacherapp.pojo.subject2.SubjectListResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.storage.UploadListener;
import com.sollavik.teacherapp.task.Task;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

/**
 * Create Assignment Screen
 */
public class CreateAssignmentActivity extends BaseActivity implements View.OnClickListener {

    Spinner sendTypeSpinner;
    TextView editNoteView;
    EditText titleInput;
    EditText marksInput;
    EditText descriptionInput;
    EditText linkInput;
    TextView deadlineView;
    TextView sendDateView;
    TextView sendTimeView;
    TextView classView;
    TextView subjectView;
    TextView submitView;
    MultiSpinnerSearch sectionSpinner;
    MultiSpinnerSearch studentSpinner;

    RadioButton radioYes;
    RadioButton radioNo;

    RelativeLayout deadlineLayout;
    RelativeLayout classLayout;
    RelativeLayout subjectLayout;
    RelativeLayout topicLayout;
    RelativeLayout sendDateLayout;
    RelativeLayout sendTimeLayout;
    LinearLayout sendDateTimeLayout;
    AddLessonDialog addLessonDialog;
    AddTopicDialog addTopicDialog;

    RelativeLayout lessonLayout;
    TextView lessonView;
    ImageView addLessonButton;
    TextView topicView;
    ImageView addTopicButton;

    /**
     * Ids currently chosen on the form. sectionIds and studentIds hold comma-joined ids with no
     * trailing comma, and an empty string means nothing is chosen. The submit handler refuses an
     * empty sectionIds, while an empty subjectId or sectionIds makes loadStudents return without a
     * request.
     */
    String subjectId = "";
    String classId = "";
    String sectionIds = "";
    String studentIds = "";
    /**
     * Starts as "Send Now", the first adapter entry, and is overwritten with the selected spinner
     * label. Submit asks for a send date and time only when this equals "Send Later", so the text
     * must match the label in sendTypeOptions exactly.
     */
    String sendType = "Send Now";
    String lessonId = "";
    String topicId = "";

    /**
     * Replaced wholesale by loadClasses. subjects and sections are then taken from whichever class
     * is chosen, either automatically when there is exactly one class or through the class picker.
     */
    ArrayList<ClassInfo> classes = new ArrayList<>();
    List<SectionInfo> sections = new ArrayList<>();
    ArrayList<SubjectInfo> subjects = new ArrayList<>();
    /**
     * Filled by showAddTopicDialog and read by AddLessonDialog's subject picker, so it must be
     * loaded before that dialog is shown.
     */
    ArrayList<SubjectEntry> subjectSections = new ArrayList<>();
    ArrayList<StudentInfo> students = new ArrayList<>();
    ArrayList<LessonsResponse.Lesson> lessons = new ArrayList<>();
    ArrayList<TopicsResponse.Topic> topics = new ArrayList<>();

    /**
     * Set together with isEditMode in onCreate when the intent carries "data". The section,
     * student and class lookups read it to restore the stored choices, and the merge and delete
     * paths require it to be non-null.
     */
    Assignment assignmentToEdit;
    boolean isEditMode = false;

    List<String> sendTypeOptions = new ArrayList<>();
    ArrayAdapter<String> sendTypeAdapter;
    /**
     * One index shared by every single-choice picker, including those inside the inner dialogs.
     * Each picker resets it to -1, sets it to the preselected row, lets the row listener overwrite
     * it, and reads it when OK is pressed, so only one picker may be open at a time. A value of -1
     * at OK means nothing was chosen.
     */
    int selectedIndex = -1;
    /**
     * A single progress dialog created in onCreate and reused by addLesson, addTopic,
     * showAddLessonDialog and showAddTopicDialog. Those methods dereference it directly, so they
     * cannot run before onCreate has built it.
     */
    private cn.pedant.SweetAlert.SweetAlertDialog lessonTopicLoadingDialog;
    public RecyclerView attachmentList;
    /**
     * Index 0 holds the placeholder "add" cell placed by setupAttachmentList; real files start at
     * index 1. That is why every loop over this list starts at 1 and why a size greater than 1
     * means at least one real attachment.
     */
    public List<AttachmentItem> attachments = new ArrayList<>();
    public AttachmentsAdapter attachmentAdapter;
    /**
     * Folder path below "assignments" for S3 keys. It comes from the edited assignment, or is
     * built once by uploadNextAttachment when empty, and it is sent as s3_folder on the debug-mode
     * submit path.
     */
    private String s3Folder = "";
    /**
     * Created in onCreate only when StorageKeys.debugMode is set, and used by uploadAttachment for
     * the S3 upload path.
     */
    private AmazonS3Client s3Client = null;

    /**
     * Posts a new lesson for the class, section and subject chosen in the lesson dialog. On
     * success it closes that dialog and, if the main form already has a subject, reloads the
     * form's lesson list. A failed status shows the server message; status key "101" logs the user
     * out instead.
     */
    @SuppressLint("LongLogTag")
    public void addLesson(String subjectId,String sectionId,String classId,String lessonTitle) {
        // When checkNetwork returns false nothing is sent and no dialog is shown; any feedback to
        // the user comes from checkNetwork itself.
        if (checkNetwork()){
            // The context is taken from the shared loading dialog so that the callback has one to
            // hand to AppUtils.logout.
            Context context = lessonTopicLoadingDialog.getContext();
            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            // The loading dialog opens before the request is queued. Both callbacks close it only
            // if it is still showing, so a second close does no harm.
            lessonTopicLoadingDialog.show();
            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id",Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("class_id", classId);
            jsonObject.addProperty("section_id", sectionId);
            jsonObject.addProperty("subject_id", subjectId);
            jsonObject.addProperty("lesson_title",lessonTitle);

            ApiCallHelper.enqueue(apiServices.addLesson(jsonObject), new retrofit2.Callback<LessonResponse>() {
                @Override
                public void onResponse(retrofit2.Call<LessonResponse> call, Response<LessonResponse> response) {

                    if (lessonTopicLoadingDialog.isShowing())
                        lessonTopicLoadingDialog.dismiss();
                    // A response without a body is routed into onFailure, so it gets the same
                    // network-issue alert as a transport failure.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        // The reload depends on the dialog still being open. It fetches lessons
                        // for the main form's subjectId, not for the subject picked in the dialog,
                        // so a lesson added for another subject does not appear in the form's
                        // list.
                        if (addLessonDialog!=null && addLessonDialog.isShowing()) {
                            addLessonDialog.dismiss();
                            if (!TextUtils.isEmpty(CreateAssignmentActivity.this.subjectId)) {
                                loadLessons();
                            }
                        }
                    }else {
                        // Either HTTP code 101 or a statuskey of "101", compared
                        // case-insensitively, is treated as an ended session and sends the user
                        // through AppUtils.logout. Any other unsuccessful status shows the
                        // server's message in an alert.
                        if (
                                response.code() == 101 ||
                                        (response.body().getStatuskey() != null &&
                                                response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(context);
                        } else {
                            cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                            alert.setTitleText("" + getResources().getString(R.string.app_name));
                            alert.setContentText(response.body().getMessage());
                            alert.setConfirmText("OK");
                            alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            alert.show();
                        }

                    }

                }

                @Override
                public void onFailure(retrofit2.Call<LessonResponse> call, Throwable error) {
                    if (lessonTopicLoadingDialog.isShowing())
                        lessonTopicLoadingDialog.dismiss();
                    Log.d("TAG : Api Call Failed", error.toString());
                    // The alert is skipped while the activity is finishing, because a dialog
                    // cannot be attached to a window that is being torn down.
                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }


                }
            });

        }
    }

    /**
     * Posts a new topic under the lesson chosen in the topic dialog, together with that dialog's
     * class, section and subject ids. It follows the same loading, logout and alert handling as
     * addLesson.
     */
    @SuppressLint("LongLogTag")
    public void addTopic(String subjectId,String sectionId,String classId,String lessonId,String topicTitle) {
        if (checkNetwork()){
            Context context = lessonTopicLoadingDialog.getContext();
            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            lessonTopicLoadingDialog.show();
            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id",Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("class_id", classId);
            jsonObject.addProperty("section_id", sectionId);
            jsonObject.addProperty("subject_id", subjectId);
            jsonObject.addProperty("lesson_id",lessonId);
            jsonObject.addProperty("topic_title",topicTitle);
            ApiCallHelper.enqueue(apiServices.addTopic(jsonObject), new retrofit2.Callback<MessageResponse>() {
                @Override
                public void onResponse(retrofit2.Call<MessageResponse> call, Response<MessageResponse> response) {

                    if (lessonTopicLoadingDialog.isShowing())
                        lessonTopicLoadingDialog.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        if (addTopicDialog!=null && addTopicDialog.isShowing()) {
                            addTopicDialog.dismiss();
                            // After a successful add, topics are reloaded only when the main form
                            // has both a subject and a lesson. loadTopics queries by the form's
                            // lessonId, so the new topic shows up only if it was added under that
                            // same lesson.
                            if (!TextUtils.isEmpty(CreateAssignmentActivity.this.subjectId)
                                    && !TextUtils.isEmpty(CreateAssignmentActivity.this.lessonId))
                                loadTopics();
                        }
                    }else {
                        if (
                                response.code() == 101 ||
                                        (response.body().getStatuskey() != null &&
                                                response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(context);
                        } else {
                            cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                            alert.setTitleText("" + getResources().getString(R.string.app_name));
                            alert.setContentText(response.body().getMessage());
                            alert.setConfirmText("OK");
                            alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            alert.show();
                        }

                    }

                }

                @Override
                public void onFailure(retrofit2.Call<MessageResponse> call, Throwable error) {
                    if (lessonTopicLoadingDialog.isShowing())
                        lessonTopicLoadingDialog.dismiss();
                    Log.d("TAG : Api Call Failed", error.toString());
                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }


                }
            });

        }
    }

    /**
     * Builds the create request from the form and the teacher details held by Campus360App. It
     * sends it as a JSON form or as multipart with files, depending on debug mode and whether
     * attachments exist. On success it finishes the screen with RESULT_OK after the user confirms
     * the alert.
     */
    public void createAssignment() {
        if (checkNetwork()) {
            final cn.pedant.SweetAlert.SweetAlertDialog loading = AppUtils.createLoadingDialog(this);
            loading.show();

            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("full_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            jsonObject.addProperty("branch_id",Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("student_ids", studentIds);
            jsonObject.addProperty("title", titleInput.getText().toString());

            // The deadline text is "dd-MMM-yyyy hh:mm a" when a time was picked, so it is split at
            // the first space: the part before goes to dead_line and "hh:mm a", for example "04:30
            // PM", goes to deadline_time. A date alone with no space sends the whole text as
            // dead_line and "11:59 PM" as the time.
            String deadline = deadlineView.getText().toString();
            if (deadline.contains(" ")) {
                jsonObject.addProperty("dead_line", deadline.substring(0, deadline.indexOf(' ')));
                jsonObject.addProperty("deadline_time", deadline.substring(deadline.indexOf(' ') + 1));
            } else {
                jsonObject.addProperty("dead_line", deadline);
                jsonObject.addProperty("deadline_time", "11:59 PM");
            }

            // A checked Yes button sends "0" and No sends "1". populateForm reads it back the same
            // way: "1" checks No, and any other value, including empty, checks Yes.
            jsonObject.addProperty("required_deadline",radioYes.isChecked()?"0":"1");
            jsonObject.addProperty("class_id", classId);
            jsonObject.addProperty("section_id", sectionIds);
            jsonObject.addProperty("subject_id", subjectId);
            jsonObject.addProperty("link", linkInput.getText().toString());
            jsonObject.addProperty("description", descriptionInput.getText().toString());
            jsonObject.addProperty("send_type", sendType);
            // When "Send Now" is selected the spinner listener clears both fields, so empty
            // strings are sent for send_date and send_time.
            jsonObject.addProperty("send_date", sendDateView.getText().toString());
            jsonObject.addProperty("send_time", sendTimeView.getText().toString());
            jsonObject.addProperty("marks", marksInput.getText().toString());
            jsonObject.addProperty("lesson_id", lessonId);
            jsonObject.addProperty("topic_id", topicId);

            retrofit2.Call<StudentResponse> call;

            // In debug mode uploadNextAttachment has already put every new file in S3, so only
            // their stored names are listed. Attachments flagged as selected, which populateForm
            // builds for files the edited assignment already has, are left out.
            if (StorageKeys.debugMode) {
                List<String> fileNames = new ArrayList<>();
                for (int i = 1; i < attachments.size(); i++) {
                    if (!attachments.get(i).isSelected()) {
                        if (!TextUtils.isEmpty(attachments.get(i).getS3Attachment())) {
                            fileNames.add(attachments.get(i).getS3Attachment());
                        }
                    }
                }
                // Names are comma-joined, so two uploaded files named a and b give "a,b", and no
                // new files give an empty string.
                jsonObject.addProperty("s3_attachments", StringUtils.join(fileNames, ","));
                jsonObject.addProperty("s3_folder", s3Folder);

                call = apiServices.uploadAssignmentForm(jsonObject.toString());

            } else if (attachments.size() > 1) {
                okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), jsonObject.toString());

                // The parts array is sized and indexed like attachments. Slot 0, the add cell, is
                // never filled, and slots for flagged attachments or items without a local path
                // stay null.
                MultipartBody.Part[] parts = new MultipartBody.Part[attachments.size()];
                for (int i = 1; i < attachments.size(); i++) {
                    if (!attachments.get(i).isSelected()) {
                        if (!TextUtils.isEmpty(attachments.get(i).getAttachment())) {
                            File file = new File(attachments.get(i).getAttachment());
                            // The content type is guessed from the file name only, so a file with
                            // an unknown extension is sent without a content type.
                            String contentType = URLConnection.guessContentTypeFromName(file.getName());
                            okhttp3.RequestBody requestFile = okhttp3.RequestBody.create(contentType == null ? null : okhttp3.MediaType.parse(contentType), file);
                            // The part's file name is passed through ChatUtils.sanitizeFileName,
                            // while the file body is read from the original path.
                            parts[i] = MultipartBody.Part.createFormData("attachments[]", ChatUtils.sanitizeFileName(file.getName()), requestFile);// attachment parameters
                        }
                    }
                }
                call = apiServices.uploadAssignment(body, parts);

            } else {
                // With no real attachments the request goes out as a plain JSON form, the same
                // call the debug path uses.
                call = apiServices.uploadAssignmentForm(jsonObject.toString());
            }

            ApiCallHelper.enqueue(call, new retrofit2.Callback<StudentResponse>() {
                @Override
                public void onResponse(retrofit2.Call<StudentResponse> call, Response<StudentResponse> response) {
                    // The loading dialog is closed first so every branch below starts with it
                    // gone.
                    loading.dismiss();

                    // Here the 101 logout check runs only when a body is present. A missing body
                    // falls through to the else branch, where it is reported with the
                    // network-issue message.
                    if (response.body() != null && (response.code() == 101
                            || response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateAssignmentActivity.this);
                    } else {
                        // A saved assignment shows its message and then closes the screen with
                        // RESULT_OK when the alert is confirmed; a failed save stays open.
                        String message = response.body() == null ? getString(R.string.NETWORK_ISSUE_MSG) : response.body().getMessage();
                        if (response.body() == null || !response.body().getStatus()) {
                            showMessage(message, null);
                            return;
                        }

                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this, cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE);
                        alert.setTitleText("" + getResources().getString(R.string.app_name));
                        alert.setContentText(message);
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result", "OK");
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            }
                        });
                        alert.show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<StudentResponse> call, Throwable error) {
                    loading.dismiss();
                    Log.d("TAG", error.toString());

                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            });

        }
    }

    /**
     * Adds the placeholder item at index 0 and then binds the list to a three-column grid. The
     * adapter listener routes taps: add opens the file picker after the storage check, remove asks
     * for confirmation, and open shows the file. Because populateForm and uploadSelectedFile
     * append to this list and notify this adapter, this method must run before either of them.
     */
    public void setupAttachmentList() {
        // the first cell is the "add" button; real attachments start at index 1
        final AttachmentItem item = new AttachmentItem();
        attachments.add(item);

        int totalGridColumn = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, totalGridColumn);
        attachmentList.setLayoutManager(gridLayoutManager);
        attachmentAdapter = new AttachmentsAdapter(this, attachments, new AttachmentsAdapter.AttachmentActionListener() {
            @Override
            public void onAdd() {
                // The picker opens only when checkStoragePermission returns true. When it requests
                // the permission instead, nothing opens on this tap.
                if (checkStoragePermission()) {
                    pickFiles();
                }
            }

            @Override
            public void onRemove(int position, AttachmentItem attachment) {
                confirmRemoveAttachment(position, attachment);
            }

            @Override
            public void onOpen(int position, AttachmentItem attachment) {
                // Flagged attachments, which populateForm builds for files the assignment already
                // has, are opened remotely. Without an S3 name the file opens in WebviewActivity
                // at AppUtils.aDownloadUrl joined with the stored file name; with one, an S3 key
                // is built from "assignments", s3Folder and that name.
                if (attachment.isSelected()) {
                    if (TextUtils.isEmpty(attachment.getS3Attachment())) {
                        String finalURL = AppUtils.aDownloadUrl;
                        startActivity(new Intent(CreateAssignmentActivity.this,
                                WebviewActivity.class)
                                .putExtra("URL", finalURL + attachment.getAttachment())
                                .putExtra("file_name", attachment.getAttachment()));
                    } else {
                        String assignmentAttachment = StorageKeys.joinKey("assignments", s3Folder, attachment.getS3Attachment());

                        startActivity(WebviewS3AttachmentActivity.createIntent(CreateAssignmentActivity.this, assignmentAttachment));
                    }
                } else {
                    // A file that is not flagged opens from its local path through a view intent.
                    // Any exception while building or starting that intent is only printed, so the
                    // tap then does nothing visible.
                    try {
                        startActivity(FileUtils.createViewIntent(CreateAssignmentActivity.this, new File(attachment.getAttachment())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        attachmentList.setAdapter(attachmentAdapter);
    }

    /**
     * Turns the chosen class's sections into multi-select items with ids 1 to n, each holding its
     * SectionInfo, and rebuilds sectionIds from the ones preselected. Its listener then keeps
     * sectionIds current and, depending on the selection, picks the lone subject or reloads
     * lessons and students.
     */
    public void setupSectionSpinner(List<SectionInfo> sectionList) {
        List<com.androidbuts.multispinnerfilter.KeyPairBoolData> sectionListItems = new ArrayList<>();

        // Split section ids to list
        List<String> sectionIdsFromString = new ArrayList<>();
        // In edit mode the stored section string is split on commas so each section can be matched
        // by id. For example, "3,5" preselects the sections with ids 3 and 5.
        if (isEditMode && assignmentToEdit != null) {
            sectionIdsFromString = Arrays.asList(assignmentToEdit.getSectionId().split(","));
        }

        for (int i = 0; i < sectionList.size(); i++) {
            com.androidbuts.multispinnerfilter.KeyPairBoolData sectionItem = new com.androidbuts.multispinnerfilter.KeyPairBoolData();
            sectionItem.setId(i + 1);
            sectionItem.setName(sectionList.get(i).getSectionTitle());
            // A class with a single section has that section selected by default. In edit mode the
            // block below overrides this default with a match against the stored ids.
            if (sectionList.size() == 1) {
                sectionItem.setSelected(true);
            } else {
                sectionItem.setSelected(false);
            }
            sectionItem.setObject(sectionList.get(i));

            if (isEditMode) {
                if (sectionIdsFromString.contains(sectionList.get(i).getSectionId())) {
                    sectionItem.setSelected(true);
                } else {
                    sectionItem.setSelected(false);
                }
            }
            sectionListItems.add(sectionItem);
        }

        // Any earlier section choice is cleared because the new list may belong to a different
        // class; it is rebuilt from the preselected sections and again when the user confirms a
        // selection.
        sectionIds = "";
        // The trailing comma is trimmed by the regex after the loop. For example, preselected
        // sections 4 and 9 build "4,9," and end as "4,9".
        for (com.androidbuts.multispinnerfilter.KeyPairBoolData sectionItem : sectionListItems) {
            if (sectionItem.isSelected()) {
                sectionIds += ((SectionInfo) sectionItem.getObject()).getSectionId() + ",";
            }
        }
        sectionIds = sectionIds.replaceAll(",$", "");

        // The listener rebuilds sectionIds from every item whose selected flag is set, using the
        // same join and trim as above.
        sectionSpinner.setItems(sectionListItems, -1, new com.androidbuts.multispinnerfilter.SpinnerListener() {
            @Override
            public void onItemsSelected(List<com.androidbuts.multispinnerfilter.KeyPairBoolData> selectedItems) {
                sectionIds = "";
                boolean hasStudentList = false;
                for (int j = 0; j < selectedItems.size(); j++) {
                    SectionInfo sectionDetails = (SectionInfo)
                            selectedItems.get(j).getObject();
                    if (selectedItems.get(j).isSelected()) {
                        Log.i("Section Ids : ", j + " : " + sectionDetails.getSectionId() + " : " + selectedItems.get(j).isSelected());
                        sectionIds += sectionDetails.getSectionId() + ",";
                    }
                }
                sectionIds = sectionIds.replaceAll(",$", "");
                Log.i("Section Ids : ", sectionIds);

                //-- Reset Student Dropdown if sectionIds are empty.
                if (TextUtils.isEmpty(sectionIds)) {
                    // With no section left, the student spinner is rebuilt empty, which also
                    // resets studentIds to an empty string.
                    setupStudentSpinner(new ArrayList<StudentInfo>());
                } else {
                    // When exactly one section is chosen in create mode and the class has exactly
                    // one subject, that subject is picked automatically and lessons load.
                    // hasStudentList then records that loadLessons has already started, so the
                    // block below does not start a second request.
                    if (!sectionIds.contains(",")) {
                        if (!isEditMode && subjects.size() == 1) {
                            subjectId = subjects.get(0).getSubjectId();
                            subjectView.setText(subjects.get(0).getSubjectTitle());
                            loadLessons();

                            hasStudentList = true;
                        }
                    }
                }


                // In every other case lessons are reloaded only when sections and a subject are
                // both set. loadLessons goes on to loadStudents, which is what refreshes the
                // student list for the new sections.
                if (!hasStudentList) {
                    if (!TextUtils.isEmpty(sectionIds) && !subjectId.equalsIgnoreCase("")) {
                        loadLessons();
                    }

                }

            }
        });


    }

    /**
     * Builds the student multi-select with labels of the form "register no - name - class -
     * section" and sets studentIds to match. In create mode every student starts selected. In edit
     * mode only the students listed in the stored assignment start selected, and with no stored
     * assignment none do.
     */
    public void setupStudentSpinner(List<StudentInfo> studentList) {
        List<com.androidbuts.multispinnerfilter.KeyPairBoolData> studentListItems = new ArrayList<>();
        List<String> studentIdsFromString = new ArrayList<>();

        // The stored student ids are split on commas for the membership check below.
        if (isEditMode && assignmentToEdit != null) {
            studentIdsFromString = Arrays.asList(assignmentToEdit.getStudentIds().split(","));
        }
        List<String> tempStudentIds = new ArrayList<>();
        for (int i = 0; i < studentList.size(); i++) {
            com.androidbuts.multispinnerfilter.KeyPairBoolData studentItem = new com.androidbuts.multispinnerfilter.KeyPairBoolData();
            studentItem.setId(i + 1);
            studentItem.setName(studentList.get(i).getStudentRegisterNo() + " - " + studentList.get(i).getStudentFullname() + " - " + studentList.get(i).getClassTitle() + " - " + studentList.get(i).getSectionTitle());
            studentItem.setSelected(true);
            studentItem.setObject(studentList.get(i));
            // tempStudentIds mirrors the selection: each id is added here and removed again when
            // its item ends up unselected.
            tempStudentIds.add(studentList.get(i).getStudentId());

            if (isEditMode) {
                if (assignmentToEdit != null) {
                    if (studentIdsFromString.contains(studentList.get(i).getStudentId())) {
                        studentItem.setSelected(true);
                    } else {
                        studentItem.setSelected(false);
                        tempStudentIds.remove(studentList.get(i).getStudentId());
                    }
                } else {
                    studentItem.setSelected(false);
                    tempStudentIds.remove(studentList.get(i).getStudentId());
                }
            }

            studentListItems.add(studentItem);
        }

        // studentIds is overwritten even when the list is empty, giving "". For example, students
        // 7 and 8 both selected give "7,8".
        studentIds = StringUtils.join(tempStudentIds, ",");
        Log.i("AUTO Student Ids :--> ", studentIds);

        studentSpinner.setSearchEnabled(true);
        // The two label strings are the spinner's singular and plural selection captions. The
        // listener rebuilds studentIds from the items whose flag is set and trims the trailing
        // comma.
        studentSpinner.setItems(studentListItems, -1, "student selected", "students selected", new com.androidbuts.multispinnerfilter.SpinnerListener() {
            @Override
            public void onItemsSelected(List<com.androidbuts.multispinnerfilter.KeyPairBoolData> selectedItems) {
                studentIds = "";
                for (int j = 0; j < selectedItems.size(); j++) {
                    StudentInfo studentDetails = (StudentInfo)
                            selectedItems.get(j).getObject();
                    if (selectedItems.get(j).isSelected()) {
                        Log.i("Student Ids : ", j + " : " + studentDetails.getStudentId() + " : " + selectedItems.get(j).isSelected());
                        studentIds += studentDetails.getStudentId() + ",";
                    }
                }
                studentIds = studentIds.replaceAll(",$", "");
            }
        });


    }

    /**
     * Shared error path for the Rx-based attachment delete. It closes the given loading dialog,
     * prints the error and shows the network-issue alert.
     */
    private void showNetworkError(cn.pedant.SweetAlert.SweetAlertDialog loading, Throwable error) {
        loading.dismiss();
        error.printStackTrace();

        cn.pedant.SweetAlert.SweetAlertDialog builder = new cn.pedant.SweetAlert.SweetAlertDialog(this);
        builder.setTitleText(getString(R.string.app_name));
        builder.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
        builder.setConfirmText("OK");
        builder.setConfirmClickListener(d -> d.dismiss());
        builder.show();
    }

    /**
     * Like the lesson and topic handlers below, this only records the tapped row; the picker's OK
     * button is what applies the choice.
     */
    private void onClassChoiceSelected(DialogInterface di, int item) {
        selectedIndex = item;
    }

    private void onSubjectChoiceSelected(DialogInterface di, int item) {
        selectedIndex = item;
    }

    private void onBackClicked(View view1) {
        finish();
    }

    /**
     * Formats the picked day as "dd-MMM-yyyy" and opens the time picker with it. The deadline
     * field is written only after a time is chosen, so cancelling the time picker leaves the field
     * unchanged.
     */
    private void onDeadlineDateSet(TextView view, DatePicker datePicker, int year, int month, int dayOfMonth) {
        Log.d("CreateAssignmentActivit", "onDateSet() called with: year = [" + year + "], month = [" + month + "], dayOfMonth = [" + dayOfMonth + "]");

        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String deadlineDate = sdf.format(c.getTime());

        showTimePicker(view, deadlineDate);
    }

    /**
     * Formats the chosen time on today's calendar as "hh:mm a", then parses the date and time
     * together to get the full deadline instant. If parsing throws, c keeps today's date with the
     * chosen time.
     */
    private void onDeadlineTimeSet(String deadlineDate, TextView view, TimePicker timePicker, int selectedHour, int selectedMinute) {
        Log.d("CreateAssignmentActivit", "onTimeSet() called with: selectedHour = [" + selectedHour + "], selectedMinute = [" + selectedMinute + "]");

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, selectedHour);
        c.set(Calendar.MINUTE, selectedMinute);

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        String selectedTime = sdf.format(c.getTime());

        SimpleDateFormat sdfDateTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
        try {
            c.setTime(sdfDateTime.parse(deadlineDate + " " + selectedTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A deadline earlier than the current moment is refused: the alert clears the field once
        // it is confirmed. Otherwise the field receives "date time", which createAssignment and
        // updateAssignment later split at the space.
        if (c.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            showMessage("You cannot choose a lapsed date or time for the deadline.", () -> view.setText(""));
        } else {
            view.setText(String.format("%s %s", deadlineDate, selectedTime));
        }
    }

    private void onLessonChoiceSelected(DialogInterface di, int item) {
        selectedIndex = item;
    }

    /**
     * An OK press with no row chosen just closes the dialog. Picking a lesson clears the current
     * topic and its list and reloads topics for the new lesson.
     */
    private void onLessonPicked(ArrayList lessons, DialogInterface di, int item) {
        if (selectedIndex == -1) {
            di.dismiss();
            return;
        }
        lessonId = ((LessonsResponse.Lesson) lessons.get(selectedIndex)).getId();
        lessonView.setText(((LessonsResponse.Lesson) lessons.get(selectedIndex)).getLessonTitle());
        topics.clear();
        topicId = "";
        topicView.setText("");
        loadTopics();
        di.dismiss();
    }

    /**
     * Flagged attachments are deleted on the server first and leave the list only after the server
     * confirms it. Any other attachment is simply dropped from the list.
     */
    private void onAttachmentRemoveConfirmed(AttachmentItem attachment, int position, cn.pedant.SweetAlert.SweetAlertDialog alert) {
        alert.dismiss();
        if (attachment.isSelected()) {
            deleteAttachment(position, attachment);
        } else {
            attachments.remove(position);
            attachmentAdapter.notifyDataSetChanged();
        }
    }

    private void onTopicChoiceSelected(DialogInterface di, int item) {
        selectedIndex = item;
    }

    /**
     * Applies the topic at selectedIndex, or just closes the picker when no row was chosen.
     */
    private void onTopicPicked(ArrayList topics, DialogInterface di, int item) {
        if (selectedIndex == -1) {
            di.dismiss();
            return;
        }
        topicId = ((TopicsResponse.Topic) topics.get(selectedIndex)).getId();
        topicView.setText(((TopicsResponse.Topic) topics.get(selectedIndex)).getTopicTitle());
        di.dismiss();
    }

    /**
     * Used as the callback after a rejected send date or time, so both fields are emptied
     * together.
     */
    private void clearSendDateTime() {
        sendDateView.setText("");
        sendTimeView.setText("");
    }

    /**
     * Rebuilds sectionIds as the union of the current ids and the edited assignment's stored ids,
     * with stored ids not already present appended at the end. For example, stored "3,5" and
     * current "5,7" give "5,7,3". If an exception is thrown, sectionIds keeps its previous value.
     */
    private void mergeSectionsWithExisting() {
        Log.d("CreateAssignmentActivit", "mergeSectionWithExisting() OLD :" + assignmentToEdit.getSectionId());
        Log.d("CreateAssignmentActivit", "mergeSectionWithExisting() NEW :" + sectionIds);
        try {
            List<String> oldSections = Arrays.asList(assignmentToEdit.getSectionId().split(","));
            List<String> newSections = new ArrayList<>(Arrays.asList(sectionIds.split(",")));
            for (int i = 0; i < oldSections.size(); i++) {
                if (!newSections.contains(oldSections.get(i))) {
                    newSections.add(oldSections.get(i));
                }
            }
            sectionIds = StringUtils.join(newSections, ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("CreateAssignmentActivit", "mergeSectionWithExisting() MERGED :" + sectionIds);
    }

    /**
     * Rebuilds studentIds as the union of the current selection and the stored ids, skipping empty
     * stored entries. loadClasses rebuilds the student spinner empty, which sets studentIds to "",
     * so this merge is what keeps the stored recipients: stored "11,12" with current "" gives
     * "11,12". Because stored ids are always added back, an edit can add recipients but not drop
     * them.
     */
    private void mergeStudentsWithExisting() {
        Log.d("CreateAssignmentActivit", "mergeStudentsWithExisting() OLD :" + assignmentToEdit.getStudentIds());
        Log.d("CreateAssignmentActivit", "mergeStudentsWithExisting() NEW :" + studentIds);
        try {
            List<String> oldStudents = Arrays.asList(assignmentToEdit.getStudentIds().split(","));
            List<String> newStudents = new ArrayList<>();
            if (!TextUtils.isEmpty(studentIds)) {
                newStudents = new ArrayList<>(Arrays.asList(studentIds.split(",")));
            }

            for (int i = 0; i < oldStudents.size(); i++) {
                if (!TextUtils.isEmpty(oldStudents.get(i))) {
                    if (!newStudents.contains(oldStudents.get(i))) {
                        newStudents.add(oldStudents.get(i));
                    }
                }
            }
            studentIds = StringUtils.join(newStudents, ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("CreateAssignmentActivit", "mergeStudentsWithExisting() MERGED :" + studentIds);
    }

    /**
     * Date picker used for the send date. It starts at and cannot go before the given calendar's
     * moment, writes "dd-MMM-yyyy" into the view, then runs the optional task.
     */
    private void showDatePicker(TextView view, Calendar c, Task task) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Log.d("CreateAssignmentActivit", "onDateSet() called with: year = [" + year + "], month = [" + month + "], dayOfMonth = [" + dayOfMonth + "]");

                Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                view.setText(sdf.format(c.getTime()));

                if (task != null) {
                    task.execute();
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Date picker for the deadline, limited to days from the given calendar onward. The chosen day
     * is passed on to onDeadlineDateSet, which chains the time picker.
     */
    private void showDeadlinePicker(TextView view, Calendar c) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year, month, dayOfMonth) -> onDeadlineDateSet(view, datePicker, year, month, dayOfMonth), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker starting at the current hour and minute. The chosen time is
     * later shown in 12-hour "hh:mm a" form by onDeadlineTimeSet, which also does the past-time
     * check.
     */
    private void showTimePicker(TextView view, String deadlineDate) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, selectedHour, selectedMinute) -> onDeadlineTimeSet(deadlineDate, view, timePicker, selectedHour, selectedMinute), hour, minute, true);
        timePickerDialog.setTitle("");
        timePickerDialog.show();
    }

    /**
     * Time picker for the send time. It writes "hh:mm a" into the view and then runs the task; any
     * check against the current time is left to that task.
     */
    private void showTimePickerWithCallback(TextView view, Task task) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, selectedHour, selectedMinute) -> {
            Log.d("CreateAssignmentActivit", "onTimeSet() called with: selectedHour = [" + selectedHour + "], selectedMinute = [" + selectedMinute + "]");

            Calendar c1 = Calendar.getInstance();
            c1.set(Calendar.HOUR_OF_DAY, selectedHour);
            c1.set(Calendar.MINUTE, selectedMinute);

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
            view.setText(sdf.format(c1.getTime()));

            if (task != null) {
                task.execute();
            }
        }, hour, minute, true);
        timePickerDialog.setTitle("");
        timePickerDialog.show();
    }

    /**
     * Fills the form from the assignment being edited and copies its ids into the shared fields.
     * Server formats are converted on the way in: deadline "MMM-dd,yyyy" becomes "dd-MMM-yyyy" and
     * a time "HH:mm:ss" such as "16:30:00" becomes "04:30 PM".
     */
    private void populateForm() {
        titleInput.setText(assignmentToEdit.getAssignmentTitle());

        // With no stored deadline time, only the date is shown. createAssignment and
        // updateAssignment then find no space in the text and send "11:59 PM" as the time.
        if (!TextUtils.isEmpty(assignmentToEdit.getDeadlineTime())) {
            String deadlineDate = AppUtils.formatDate(assignmentToEdit.getDeadLine(), "MMM-dd,yyyy", "dd-MMM-yyyy");
            String deadlineTime = AppUtils.formatDate(assignmentToEdit.getDeadlineTime(), "HH:mm:ss", "hh:mm a");
            deadlineView.setText(String.format(Locale.US, "%s %s", deadlineDate, deadlineTime));
        } else {
            String deadlineDate = AppUtils.formatDate(assignmentToEdit.getDeadLine(), "MMM-dd,yyyy", "dd-MMM-yyyy");
            deadlineView.setText(deadlineDate);
        }

        if (TextUtils.isEmpty(assignmentToEdit.getRequiredDeadline()) || !assignmentToEdit.getRequiredDeadline().equals("1")){
            radioYes.setChecked(true);
        } else {
            radioNo.setChecked(true);
        }

        classView.setText(assignmentToEdit.getClassTitle());
        subjectView.setText(assignmentToEdit.getSubjectTitle());

        lessonView.setText(assignmentToEdit.getLessonTitle());
        topicView.setText(assignmentToEdit.getTopicTitle());

        marksInput.setText(assignmentToEdit.getLessonMarks());
        descriptionInput.setText(assignmentToEdit.getDescription());
        linkInput.setText(assignmentToEdit.getLink());
        subjectId = assignmentToEdit.getSubjectId();
        classId = assignmentToEdit.getClassId();
        sectionIds = assignmentToEdit.getSectionId();
        studentIds = assignmentToEdit.getStudentIds();

        lessonId = assignmentToEdit.getLessonId();
        topicId = assignmentToEdit.getTopicId();

        // Position 1 in sendTypeAdapter is "Send Later", so only that case shows and fills the
        // send date and time; any other type hides and clears them.
        sendType = assignmentToEdit.getSendType();
        sendTypeSpinner.setSelection(sendTypeAdapter.getPosition(sendType));
        if (sendTypeAdapter.getPosition(assignmentToEdit.getSendType()) == 1) {
            sendDateTimeLayout.setVisibility(View.VISIBLE);
            String sendDate = AppUtils.formatDate(assignmentToEdit.getSendDate(), "MMMM-dd,yyyy", "MMMM-dd,yyyy");
            sendDateView.setText(sendDate);
            String sendTime = AppUtils.formatDate(assignmentToEdit.getSendTime(), "HH:mm:ss", "hh:mm a");
            sendTimeView.setText(sendTime);
        } else {
            sendDateTimeLayout.setVisibility(View.GONE);
            sendDateView.setText("");
            sendTimeView.setText("");
        }

        // Stored attachments are appended after the add cell with the flag set, which steers their
        // open and remove actions to the server paths. This relies on setupAttachmentList having
        // already run.
        s3Folder = assignmentToEdit.getS3Folder();
        if (assignmentToEdit.getAttachments() != null && assignmentToEdit.getAttachments().size() > 0) {
            for (int i = 0; i < assignmentToEdit.getAttachments().size(); i++) {
                AttachmentRecord attachmentRecord = assignmentToEdit.getAttachments().get(i);
                attachments.add(new AttachmentItem(attachmentRecord.getId(), attachmentRecord.getAttachment(), attachmentRecord.getS3Attachment(), true));
            }
            attachmentAdapter.notifyDataSetChanged();
        }

        // The deadline, class, subject, send type, send date, send time and both add buttons are
        // disabled and dimmed to half opacity. Title, marks, description, link, sections,
        // students, lesson and topic stay editable.
        deadlineLayout.setEnabled(false);
        classLayout.setEnabled(false);
        subjectLayout.setEnabled(false);
        sendTypeSpinner.setEnabled(false);
        sendDateLayout.setEnabled(false);
        sendTimeLayout.setEnabled(false);
        addLessonButton.setEnabled(false);
        addTopicButton.setEnabled(false);

        deadlineLayout.setAlpha(0.5f);
        classLayout.setAlpha(0.5f);
        subjectLayout.setAlpha(0.5f);
        sendTypeSpinner.setAlpha(0.5f);
        sendDateLayout.setAlpha(0.5f);
        sendTimeLayout.setAlpha(0.5f);
        addLessonButton.setAlpha(0.5f);
        addTopicButton.setAlpha(0.5f);

        // Topics for the stored lesson are fetched so the topic picker has entries. The stored
        // lesson list itself is only loaded later through the section and subject flow.
        if (!TextUtils.isEmpty(lessonId)) {
            loadTopics();
        }
    }

    /**
     * Asks the server to delete one stored attachment of the edited assignment through RxUtils.
     * The list position is captured now and is the one removed when the reply confirms the delete.
     */
    private void deleteAttachment(int position, AttachmentItem attachment) {
        final cn.pedant.SweetAlert.SweetAlertDialog loading = AppUtils.createLoadingDialog(this);
        loading.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jsonObject.addProperty("attachment_id", attachment.getAttachmentId());
        jsonObject.addProperty("assignment_id", assignmentToEdit.getAssignmentId());

        RxUtils.subscribeOnIo(AuthApiClient.getClient().create(TeacherApi.class).deleteAssignmentAttachment(jsonObject)
                , response -> onAttachmentDeleted(loading, position, response)
                , error -> showNetworkError(loading, error));
    }

    /**
     * Opens the system chooser for openable local documents limited to AppUtils.documentMimeTypes,
     * with multiple selection allowed. Request code 123 is the one onActivityResult checks.
     */
    private void pickFiles() {
        Intent intentPDF = new Intent();
        intentPDF.setAction(Intent.ACTION_GET_CONTENT);
        intentPDF.addCategory(Intent.CATEGORY_OPENABLE);
        intentPDF.setType("*/*");
        intentPDF.putExtra(Intent.EXTRA_MIME_TYPES, AppUtils.documentMimeTypes);
        intentPDF.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intentPDF.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(Intent.createChooser(intentPDF, "Select Document"), 123);
    }

    /**
     * The list is cleared before the request, so it stays empty while the request runs and after
     * any failure. A successful reply appends the lesson's topics.
     */
    private void loadTopics() {
        topics.clear();
        if (checkNetwork()) {
            final cn.pedant.SweetAlert.SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(this);
            progressDialog.show();

            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("lesson_id", lessonId);

            ApiCallHelper.enqueue(apiServices.getLessonTopics(jsonObject), new retrofit2.Callback<TopicsResponse>() {
                @Override
                public void onResponse(retrofit2.Call<TopicsResponse> call, Response<TopicsResponse> response) {
                    progressDialog.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    if (response.body().getStatus()) {

                        topics.addAll(response.body().getResult());
                    } else {

                        if (response.code() == 101 ||
                                (response.body().getStatuskey() != null &&
                                        response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(CreateAssignmentActivity.this);

                        } else {

                            cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this, cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText("" + getResources().getString(R.string.app_name));
                            alert.setContentText(response.body().getMessage());
                            alert.setConfirmText("OK");
                            alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            alert.show();
                        }

                    }

                }

                @Override
                public void onFailure(retrofit2.Call<TopicsResponse> call, Throwable error) {
                    progressDialog.dismiss();
                    Log.d("TAG", error.toString());

                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            });

        }
    }

    /**
     * Fetches the teacher's classes, each with its subjects and sections. It picks the class
     * automatically when there is exactly one; in edit mode it restores the stored class's
     * sections.
     */
    private void loadClasses() {
        if (checkNetwork()) {
            final cn.pedant.SweetAlert.SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(this);
            progressDialog.show();

            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("all_section", "");

            ApiCallHelper.enqueue(apiServices.getMySubjects(jsonObject), new retrofit2.Callback<ClassListResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ClassListResponse> call, Response<ClassListResponse> response) {
                    progressDialog.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().isStatus()) {
                        // The class list is replaced by the reply. An empty reply shows a message
                        // and then falls into the else branch below, which leaves the section
                        // spinner empty.
                        classes = (ArrayList<ClassInfo>) response.body().getResult();
                        if (classes.size() < 1) {
                            showErrorMessage("You have not been assigned any subject_list for this class!");
                        }

                        // With exactly one class, its title, id, subjects and sections are applied
                        // directly. The student spinner is emptied before the section spinner is
                        // rebuilt.
                        if (classes.size() == 1) {
                            classView.setText(classes.get(0).getClassTitle());
                            classId = classes.get(0).getClassId();
                            subjects = (ArrayList<SubjectInfo>) classes.get(0).getSubjects();
                            sections = classes.get(0).getSections();

                            setupStudentSpinner(new ArrayList<StudentInfo>());
                            setupSectionSpinner(sections);
                        } else {
                            setupStudentSpinner(new ArrayList<StudentInfo>());
                            // In edit mode the sections come from the class whose id matches the
                            // stored class id. If no class matches, sections keeps whatever it
                            // held before, initially an empty list.
                            if (assignmentToEdit != null) {
                                for (int i = 0; i < classes.size(); i++) {
                                    ClassInfo passedClass = classes.get(i);
                                    if (assignmentToEdit.getClassId().equals(passedClass.getClassId())) {
                                        sections = passedClass.getSections();
                                        break;
                                    }
                                }
                                setupSectionSpinner(sections);
                            } else {
                                setupSectionSpinner(new ArrayList<>());
                            }
                        }
                    } else {

                        if (response.code() == 101 ||
                                (response.body().getStatuskey() != null &&
                                        response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(CreateAssignmentActivity.this);

                        } else {

                            cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this, cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText("" + getResources().getString(R.string.app_name));
                            alert.setContentText(response.body().getMessage());
                            alert.setConfirmText("OK");
                            alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            alert.show();
                        }

                    }

                }

                @Override
                public void onFailure(retrofit2.Call<ClassListResponse> call, Throwable error) {
                    progressDialog.dismiss();
                    Log.d("TAG", error.toString());

                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            });

        }
    }

    /**
     * Asks for confirmation before removing; only Yes reaches onAttachmentRemoveConfirmed with the
     * same position and item.
     */
    private void confirmRemoveAttachment(int position, AttachmentItem attachment) {
        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE);
        alert.setTitleText(getResources().getString(R.string.app_name));
        alert.setContentText("Are you sure want to remove this attachment?");
        alert.setConfirmText("Yes");
        alert.setConfirmClickListener(d -> onAttachmentRemoveConfirmed(attachment, position, d));
        alert.setCancelText("Cancel");
        alert.setCancelClickListener(d -> d.dismissWithAnimation());
        alert.show();
    }

    /**
     * Needs both sections and a subject, otherwise it returns without a request. It asks for the
     * students of the chosen class and sections who take the chosen subject.
     */
    private void loadStudents() {
        if (TextUtils.isEmpty(sectionIds) || TextUtils.isEmpty(subjectId)) {
            return;
        }

        if (checkNetwork()) {
            final cn.pedant.SweetAlert.SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(this);
            progressDialog.show();

            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("class_id", classId);
            jsonObject.addProperty("section_id", sectionIds);
            jsonObject.addProperty("subject_id", subjectId);

            ApiCallHelper.enqueue(apiServices.getAssignmentStudentsList(jsonObject), new retrofit2.Callback<StudentResponse>() {
                @Override
                public void onResponse(retrofit2.Call<StudentResponse> call, Response<StudentResponse> response) {
                    progressDialog.dismiss();
                    if (response.body() == null) {
                        // Every failure path rebuilds the student spinner empty, which also clears
                        // studentIds, before any alert is shown.
                        setupStudentSpinner(new ArrayList<StudentInfo>());
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        students = (ArrayList<StudentInfo>) response.body().getResult();
                        // An empty result shows a message but still rebuilds the spinner, leaving
                        // studentIds empty.
                        if (students.size() < 1) {
                            showErrorMessage("No students found, please try later!");
                        }

                        setupStudentSpinner(students);

                    } else {
                        setupStudentSpinner(new ArrayList<StudentInfo>());

                        if (response.code() == 101 ||
                                (response.body().getStatuskey() != null &&
                                        response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(CreateAssignmentActivity.this);

                        } else {

                            cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this, cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText("" + getResources().getString(R.string.app_name));
                            alert.setContentText(response.body().getMessage());
                            alert.setConfirmText("OK");
                            alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            alert.show();
                        }

                    }

                }

                @Override
                public void onFailure(retrofit2.Call<StudentResponse> call, Throwable error) {
                    progressDialog.dismiss();
                    Log.d("TAG", error.toString());

                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            });

        }
    }

    /**
     * Uploads pending files to S3 one at a time and, once none remain, submits the form. Each call
     * finds the first new attachment with no S3 name, uploads it and returns; that upload's
     * success handler calls back here, so the chain ends by calling createAssignment or
     * updateAssignment.
     */
    private void uploadNextAttachment() {
        if (TextUtils.isEmpty(s3Folder)) {
            // The folder is built once from the stored branch name, the class and subject labels
            // on screen and the stored academic year, and then reused for every file and sent as
            // s3_folder.
            s3Folder = StorageKeys.buildPath(
                    PreferenceUtils.getString("BRANCH_NAME", ""),
                    classView.getText().toString(),
                    subjectView.getText().toString(),
                    PreferenceUtils.getString("ACADEMIC_YEAR", ""));
        }
        for (int i = 1; i < attachments.size(); i++) {
            if (!attachments.get(i).isSelected()) {
                if (TextUtils.isEmpty(attachments.get(i).getS3Attachment())) {
                    // Passes the attachment index and the number of real attachments, which is the
                    // list size minus the add cell. With the add cell and two new files, the first
                    // pending file passes 1 and 2.
                    showUploadProgress(i, attachments.size() - 1);
                    uploadAttachment(attachments.get(i));
                    return;
                }
            }
        }
        dismissUploadDialog();

        if (isEditMode) {
            updateAssignment();
        } else {
            createAssignment();
        }
    }

    /**
     * Fetches the lessons of the chosen subject, querying by subject id only, into the cleared
     * list. On success it continues to loadStudents, so the student list is refreshed only after
     * lessons load successfully.
     */
    private void loadLessons() {
        lessons.clear();
        if (checkNetwork()) {
            final cn.pedant.SweetAlert.SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(this);
            progressDialog.show();

            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("subject_id", subjectId);

            ApiCallHelper.enqueue(apiServices.getSubjectLesson(jsonObject), new retrofit2.Callback<LessonsResponse>() {
                @Override
                public void onResponse(retrofit2.Call<LessonsResponse> call, Response<LessonsResponse> response) {
                    progressDialog.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {

                        lessons.addAll(response.body().getResult());

                        loadStudents();

                    } else {

                        if (response.code() == 101 ||
                                (response.body().getStatuskey() != null &&
                                        response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(CreateAssignmentActivity.this);

                        } else {

                            cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this, cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE);
                            alert.setTitleText("" + getResources().getString(R.string.app_name));
                            alert.setContentText(response.body().getMessage());
                            alert.setConfirmText("OK");
                            alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            alert.show();
                        }

                    }

                }

                @Override
                public void onFailure(retrofit2.Call<LessonsResponse> call, Throwable error) {
                    progressDialog.dismiss();
                    Log.d("TAG", error.toString());

                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            });

        }
    }

    /**
     * Turns a picked Uri into a local attachment entry. A null Uri or one that cannot be resolved
     * to a file path is refused with a toast and no entry is added.
     */
    private void uploadSelectedFile(Uri fileUri) {
        if (fileUri == null) {
            Toast.makeText(this, "Please select other file!", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("CreateAssignment", "uploadImageToStorage: Uri path -------->>>> " + fileUri.toString());
        String filePath = FileUtils.getFilePathFromUri(this, fileUri);
        if (filePath == null) {
            Toast.makeText(this, "File selection from google driver is not work. Please select file from local storage of your device.", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("CreateAssignment", "uploadImageToStorage: File path -------->>>> " + fileUri.toString());
        File selectedFile = new File(filePath);
        File compressedImageFile = selectedFile;
        // Image files are recompressed to JPEG and the compressed file's path is stored instead of
        // the original. If compression throws, the original file is kept.
        if (FileUtils.isImageFile(filePath)) {
            try {
                id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(this);
                compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                compressedImageFile = compressor.compressToFile(selectedFile);

                Log.d("CreateAssignmentActivit", "uploadImageToStorage: selectedFile       : " + ChatUtils.formatFileSize(selectedFile.length()));
                Log.d("CreateAssignmentActivit", "uploadImageToStorage: compressedImageFile: " + ChatUtils.formatFileSize(compressedImageFile.length()));

            } catch (IOException e) {
                // keep the original file when compression fails
            }
        }

        AttachmentItem attachment = new AttachmentItem();
        attachment.setAttachment(compressedImageFile.getAbsolutePath());
        attachments.add(attachment);
        attachmentAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads one attachment to S3 under a unique key built from "assignments", s3Folder and the
     * file name. Success records the stored name and continues the upload chain.
     */
    private void uploadAttachment(AttachmentItem attachmentItem) {
        File file = new File(attachmentItem.getAttachment());
        String fileKey = StorageKeys.buildUniqueKey("assignments", s3Folder, file.getName());

        uploadFile(s3Client, fileKey, attachmentItem.getAttachment(), new UploadListener() {
            @Override
            public void onProgress(int id, int percentage) {
                Log.d("CreateAssignmentActivit", "onTransferProgress() called with: id = [" + id + "], percentage = [" + percentage + "]");
            }

            @Override
            public void onError(int id, Exception e) {
                Log.d("CreateAssignmentActivit", "onTransferError() called with: id = [" + id + "], exception = [" + e.getMessage() + "]");
                e.printStackTrace();

                // An error stops the chain and shows the network-issue alert. Files already
                // uploaded keep their S3 names, so the next submit resumes with the files still
                // pending.
                dismissUploadDialog();
                showAlert(getString(R.string.NETWORK_ISSUE_MSG));
            }

            @Override
            public void onSuccess(int id, String filePath) {
                Log.d("CreateAssignmentActivit", "onTransferComplete() called with: id = [" + id + "], uploadedFileFullPath = [" + filePath + "]");
                // Storing the uploaded file's name marks the item as done, so the next pass of
                // uploadNextAttachment skips it.
                attachmentItem.setS3Attachment(FileUtils.getFileNameFromPath(filePath));
                uploadNextAttachment();
            }
        });

    }

    /**
     * Runs after each send-date or send-time pick and checks only once both are set. It parses
     * them as "dd-MMM-yyyy hh:mm a", and a moment earlier than now clears both fields once the
     * alert is confirmed.
     */
    private void validateSendDateTime() {
        if (!TextUtils.isEmpty(sendDateView.getText().toString()) && !TextUtils.isEmpty(sendTimeView.getText().toString())) {
            Calendar c = Calendar.getInstance();

            String selectedDate = sendDateView.getText().toString();
            String selectedTime = sendTimeView.getText().toString();

            SimpleDateFormat sdfDateTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
            try {
                c.setTime(sdfDateTime.parse(selectedDate + " " + selectedTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (c.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                showMessage("You cannot choose a lapsed date or time.", () -> clearSendDateTime());
            }
        }
    }

    /**
     * Removes the attachment at the captured position only when the HTTP call succeeded and the
     * body reports success. A failed status shows the server message, and an unsuccessful HTTP
     * response shows the network-issue alert.
     */
    private void onAttachmentDeleted(cn.pedant.SweetAlert.SweetAlertDialog loading, int position, Response<MessageResponse> response) {
        loading.dismiss();
        Log.d("CreateAssignmentActivit", "deleteSingleAttachment: " + response.code());
        Log.d("CreateAssignmentActivit", "deleteSingleAttachment: " + response.toString());

        if (response.isSuccessful()) {
            MessageResponse messageResponse = response.body();
            if (messageResponse.getStatus()) {
                attachments.remove(position);
                attachmentAdapter.notifyDataSetChanged();
            } else {
                cn.pedant.SweetAlert.SweetAlertDialog builder = new cn.pedant.SweetAlert.SweetAlertDialog(this);
                builder.setTitleText(getString(R.string.app_name));
                builder.setContentText(messageResponse.getMessage());
                builder.setConfirmText("OK");
                builder.setConfirmClickListener(d -> d.dismiss());
                builder.show();
            }
        } else {
            cn.pedant.SweetAlert.SweetAlertDialog builder = new cn.pedant.SweetAlert.SweetAlertDialog(this);
            builder.setTitleText(getString(R.string.app_name));
            builder.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
            builder.setConfirmText("OK");
            builder.setConfirmClickListener(d -> d.dismiss());
            builder.show();
        }
    }

    /**
     * Builds the edit request the same way createAssignment builds the create request, adding
     * edit_id and merging the stored section and student ids into the current ones before they are
     * added. It then sends the JSON form or the multipart request to the edit endpoints.
     */
    public void updateAssignment() {
        if (checkNetwork()) {
            final cn.pedant.SweetAlert.SweetAlertDialog loading = AppUtils.createLoadingDialog(this);
            loading.show();
            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("edit_id", assignmentToEdit.getAssignmentId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id",Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("title", titleInput.getText().toString());
            String deadline = deadlineView.getText().toString();
            if (deadline.contains(" ")) {
                jsonObject.addProperty("dead_line", deadline.substring(0, deadline.indexOf(' ')));
                jsonObject.addProperty("deadline_time", deadline.substring(deadline.indexOf(' ') + 1));
            } else {
                jsonObject.addProperty("dead_line", deadline);
                jsonObject.addProperty("deadline_time", "11:59 PM");
            }
            jsonObject.addProperty("required_deadline",radioYes.isChecked()?"0":"1");
            jsonObject.addProperty("class_id", classId);
            // The merges must run before their ids are put into the JSON, since they rewrite
            // sectionIds and studentIds in place.
            mergeSectionsWithExisting();
            jsonObject.addProperty("section_id", sectionIds);
            jsonObject.addProperty("subject_id", subjectId);
            mergeStudentsWithExisting();
            jsonObject.addProperty("student_ids", studentIds);
            jsonObject.addProperty("lesson_id", lessonId);
            jsonObject.addProperty("topic_id", topicId);
            jsonObject.addProperty("description", descriptionInput.getText().toString());
            jsonObject.addProperty("link", linkInput.getText().toString());
            jsonObject.addProperty("marks", marksInput.getText().toString());
            jsonObject.addProperty("send_type", sendType);
            jsonObject.addProperty("send_date", sendDateView.getText().toString());
            jsonObject.addProperty("send_time", sendTimeView.getText().toString());

            retrofit2.Call<StudentResponse> call;

            if (StorageKeys.debugMode) {
                List<String> fileNames = new ArrayList<>();
                for (int i = 1; i < attachments.size(); i++) {
                    if (!attachments.get(i).isSelected()) {
                        if (!TextUtils.isEmpty(attachments.get(i).getS3Attachment())) {
                            fileNames.add(attachments.get(i).getS3Attachment());
                        }
                    }
                }
                jsonObject.addProperty("s3_attachments", StringUtils.join(fileNames, ","));
                jsonObject.addProperty("s3_folder", s3Folder);

                call = apiServices.editAssignmentForm(jsonObject.toString());

            } else if (attachments.size() > 1) {
                okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), jsonObject.toString());

                MultipartBody.Part[] parts = new MultipartBody.Part[attachments.size()];
                for (int i = 1; i < attachments.size(); i++) {
                    if (!attachments.get(i).isSelected()) {
                        if (!TextUtils.isEmpty(attachments.get(i).getAttachment())) {
                            File file = new File(attachments.get(i).getAttachment());
                            String contentType = URLConnection.guessContentTypeFromName(file.getName());
                            okhttp3.RequestBody requestFile = okhttp3.RequestBody.create(contentType == null ? null : okhttp3.MediaType.parse(contentType), file);
                            parts[i] = MultipartBody.Part.createFormData("attachments[]", ChatUtils.sanitizeFileName(file.getName()), requestFile);// attachment parameters
                        }
                    }
                }
                call = apiServices.editAssignment(body, parts);

            } else {
                call = apiServices.editAssignmentForm(jsonObject.toString());
            }

            retrofit2.Callback<StudentResponse> callback = new retrofit2.Callback<StudentResponse>() {
                @Override
                public void onResponse(retrofit2.Call<StudentResponse> call, Response<StudentResponse> response) {
                    loading.dismiss();

                    // Unlike the create path, HTTP code 101 logs out here even when the body is
                    // missing. A missing body otherwise shows the network-issue message and keeps
                    // the screen open.
                    if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateAssignmentActivity.this);
                    } else {
                        String message = response.body() == null ? getString(R.string.NETWORK_ISSUE_MSG) : response.body().getMessage();
                        if (response.body() == null || !response.body().getStatus()) {
                            showMessage(message, null);
                            return;
                        }
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this, cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE);
                        alert.setTitleText("" + getResources().getString(R.string.app_name));
                        alert.setContentText(message);
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result", "OK");
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            }
                        });
                        alert.show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<StudentResponse> call, Throwable error) {
                    loading.dismiss();
                    Log.d("TAG", error.toString());

                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            };
            ApiCallHelper.enqueue(call, callback);
        }
    }

    /**
     * Shows the message in an error-style alert with a single OK button that closes it.
     */
    public void showErrorMessage(String message) {
        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE);
        alert.setTitleText(getResources().getString(R.string.app_name));
        alert.setContentText(message);
        alert.setConfirmText("OK");
        alert.setConfirmClickListener(d -> d.dismiss());
        alert.show();
    }

    /**
     * Handles only the picker request code 123 with RESULT_OK. A multiple selection arrives as
     * ClipData and each Uri is added in order; a single file arrives through getData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("File Request Code :", String.valueOf(requestCode));
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    Uri selectedUri = data.getClipData().getItemAt(i).getUri();
                    uploadSelectedFile(selectedUri);
                }
            } else {
                Uri selectedUri = data.getData();
                uploadSelectedFile(selectedUri);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes taps from the layouts and buttons wired in onCreate. The class, subject, lesson and
     * topic rows open pickers over the loaded lists, the date and time rows open pickers, the add
     * buttons start the add dialogs, and submit validates the form and sends it.
     */
    @Override
    public void onClick(View view1) {
        switch (view1.getId()) {
            case R.id.relClass:
                if (classes.size() > 0) {
                    // The picker opens with the current class preselected when its id matches
                    // classId; otherwise no row is checked.
                    selectedIndex = -1;
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateAssignmentActivity.this);
                    alert.setTitle("Choose a class");

                    String[] classListItems = new String[classes.size()];
                    for (int i = 0; i < classes.size(); i++) {
                        classListItems[i] = classes.get(i).getClassTitle();
                        if (classes.get(i).getClassId().equals(classId)) {
                            selectedIndex = i;
                        }
                    }

                    alert.setSingleChoiceItems(classListItems, selectedIndex, (di, item) -> onClassChoiceSelected(di, item));

                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (selectedIndex == -1) {
                                dialog.dismiss();
                                return;
                            }
                            // A new class clears the subject, lesson and topic. The student
                            // spinner is emptied before the section spinner is rebuilt, and
                            // setupSectionSpinner then recomputes sectionIds from its
                            // preselection, such as a lone section.
                            classId = classes.get(selectedIndex).getClassId();
                            classView.setText(classes.get(selectedIndex).getClassTitle());

                            subjects = (ArrayList<SubjectInfo>) classes.get(selectedIndex).getSubjects();
                            sections = classes.get(selectedIndex).getSections();
                            subjectId = "";
                            subjectView.setText("");

                            lessons.clear();
                            lessonId = "";
                            lessonView.setText("");

                            topics.clear();
                            topicId = "";
                            topicView.setText("");
                            setupStudentSpinner(new ArrayList<>());
                            setupSectionSpinner(sections);

                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton("Cancel", null);
                    alert.create().show();
                }
                break;
            case R.id.relSubject:
                // Subjects come from the chosen class, so an empty list means no class is chosen
                // yet and a toast asks for one.
                if (subjects.size() > 0) {
                    selectedIndex = -1;
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateAssignmentActivity.this);
                    alert.setTitle("Choose a subject");

                    String[] subjectListItems = new String[subjects.size()];
                    for (int i = 0; i < subjects.size(); i++) {
                        subjectListItems[i] = subjects.get(i).getSubjectTitle();
                        if (subjects.get(i).getSubjectId().equals(subjectId)) {
                            selectedIndex = i;
                        }
                    }

                    alert.setSingleChoiceItems(subjectListItems, selectedIndex, (di, item) -> onSubjectChoiceSelected(di, item));

                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (selectedIndex == -1) {
                                dialog.dismiss();
                                return;
                            }
                            // A new subject clears lesson and topic and loads the subject's
                            // lessons, which then triggers the student load for the chosen
                            // sections.
                            subjectId = subjects.get(selectedIndex).getSubjectId();
                            subjectView.setText(subjects.get(selectedIndex).getSubjectTitle());

                            lessons.clear();
                            lessonId = "";
                            lessonView.setText("");

                            topics.clear();
                            topicId = "";
                            topicView.setText("");

                            loadLessons();

                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton("Cancel", null);
                    alert.create().show();

                } else {
                    Toast.makeText(this, "Please select Class & Sections", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.relDeadline:
                // The deadline date picker starts today and does not allow earlier days.
                Calendar now = Calendar.getInstance();

                showDeadlinePicker(deadlineView, now);
                break;
            case R.id.relLesson:
                // The lesson and topic pickers open only when their lists have entries; otherwise
                // a toast points to creating one.
                if (lessons.size() > 0) {
                    showLessonPicker(lessons);
                } else {
                    Toast.makeText(this, "No lessons found. Please create a new lesson.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relTopic:
                if (topics.size() > 0) {
                    showTopicPicker(topics);
                } else {
                    Toast.makeText(this, "No topics found. Please create a new topic.", Toast.LENGTH_SHORT).show();
                }
                break;

            // This button calls showAddLessonDialog, which fetches class-subject entries with
            // their lessons and opens AddTopicDialog.
            case R.id.img_add_topic:
                showAddLessonDialog();
                break;

            // This button, held in addLessonButton, calls showAddTopicDialog, which fetches the
            // subject list and opens AddLessonDialog.
            case R.id.img_add_chapter:
                showAddTopicDialog();
                break;

            case R.id.relSendDate:
                now = Calendar.getInstance();
                // After a send date is picked, validateSendDateTime checks it against the send
                // time, if one is already set.
                showDatePicker(sendDateView, now, () -> validateSendDateTime());
                break;

            case R.id.relSendTime:
                showTimePickerWithCallback(sendTimeView, () -> validateSendDateTime());
                break;

            case R.id.tv_submit:
                // Checks run in this order and only the first failure is shown. Marks, students,
                // lesson, topic, link and description are not required here.
                if (titleInput.getText().toString().equals("")) {
                    showErrorMessage("Title required!");
                }

                else if (deadlineView.getText().toString().equals("")) {
                    showErrorMessage("Deadline required!");
                }
                else if (classView.getText().toString().equals("")) {
                    showErrorMessage("Class required!");
                }
                else if (sectionIds.equals("")) {
                    showErrorMessage("Section required!");
                }
                else if (subjectView.getText().toString().equals("")) {
                    showErrorMessage("Subject required!");
                }
                else if (sendType.equals("")) {
                    showErrorMessage("Send type required!");
                }

                else if (sendType.equals("Send Later") && sendDateView.getText().toString().equals("")) {
                    showErrorMessage("Send Date required!");
                }

                else if (sendType.equals("Send Later") && sendTimeView.getText().toString().equals("")) {
                    showErrorMessage("Send Time required!");
                } else {
                    // In debug mode the upload chain runs first and submits by itself once every
                    // new file has an S3 name. Otherwise the form is submitted directly, with
                    // files attached as multipart.
                    if (StorageKeys.debugMode) {
                        uploadNextAttachment();
                    } else {
                        if (isEditMode) {
                            updateAssignment();
                        } else {
                            createAssignment();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Binds views, the shared loading dialog, click listeners, the send-type spinner and the
     * attachment grid in this order, then decides between create and edit mode. The order matters:
     * populateForm needs the adapters and views, and loadClasses reads the mode set just before
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_assignment);

        // The S3 client is made only for the debug upload path.
        if (StorageKeys.debugMode) {
            s3Client = createS3Client();
        }

        // The shared loading dialog for the lesson and topic calls is built here, before any click
        // can reach them.
        cn.pedant.SweetAlert.SweetAlertDialog loadingDialog = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setContentText("Loading");
        loadingDialog.setTitleText(getString(R.string.app_name));
        lessonTopicLoadingDialog = loadingDialog;


        sendTypeSpinner = findViewById(R.id.sp_sendType);
        editNoteView = findViewById(R.id.txtEditNote);

        titleInput = findViewById(R.id.etTitle);
        marksInput = findViewById(R.id.etMarks);
        descriptionInput = findViewById(R.id.etDesc);
        linkInput = findViewById(R.id.etLink);

        deadlineView = findViewById(R.id.tvDeadline);
        sendDateView = findViewById(R.id.tvSendDate);
        sendTimeView = findViewById(R.id.tvSendTime);
        classView = findViewById(R.id.tvClass);
        submitView = findViewById(R.id.tv_submit);

        sectionSpinner = findViewById(R.id.tvSection);
        studentSpinner = findViewById(R.id.tvStudent);
        subjectView = findViewById(R.id.tvSubject);

        radioYes=findViewById(R.id.radioYes);
        radioNo=findViewById(R.id.radioNo);
        deadlineLayout = findViewById(R.id.relDeadline);
        classLayout = findViewById(R.id.relClass);
        subjectLayout = findViewById(R.id.relSubject);
        RelativeLayout sectionLayout = findViewById(R.id.relSection);
        RelativeLayout studentLayout = findViewById(R.id.relStudents);

        lessonLayout = findViewById(R.id.relLesson);
        lessonView = findViewById(R.id.tvLesson);
        addLessonButton = findViewById(R.id.img_add_chapter);

        topicLayout = findViewById(R.id.relTopic);
        topicView = findViewById(R.id.tvTopic);
        addTopicButton = findViewById(R.id.img_add_topic);

        sendDateTimeLayout = findViewById(R.id.linSendDateTime);
        sendDateLayout = findViewById(R.id.relSendDate);
        sendTimeLayout = findViewById(R.id.relSendTime);
        // The send date and time row stays hidden until "Send Later" is selected or an edited
        // assignment was sent later.
        sendDateTimeLayout.setVisibility(View.GONE);

        attachmentList = findViewById(R.id.list_attachment);

        View headerView = findViewById(R.id.headerView);

        TextView titleHeader = headerView.findViewById(R.id.titleHeader);
        ImageView backIcon = headerView.findViewById(R.id.drawerButton);
        backIcon.setImageResource(R.drawable.ic_back);
        backIcon.setOnClickListener(v -> onBackClicked(v));

        deadlineLayout.setOnClickListener(this);

        classLayout.setOnClickListener(this);
        subjectLayout.setOnClickListener(this);
        lessonLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        addLessonButton.setOnClickListener(this);
        addTopicButton.setOnClickListener(this);
        sendDateLayout.setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);


        // The order of these entries matters: populateForm treats adapter position 1 as "Send
        // Later".
        sendTypeOptions.add("Send Now");
        sendTypeOptions.add("Send Later");

        sendTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sendTypeOptions);
        sendTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sendTypeSpinner.setAdapter(sendTypeAdapter);
        sendTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The spinner label becomes sendType. Switching to "Send Now" hides the date and
                // time row and empties both fields, so stale values are not submitted.
                sendType = arg0.getItemAtPosition(arg2).toString();

                if (sendType.equals("Send Later")) {
                    sendDateTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    sendDateTimeLayout.setVisibility(View.GONE);
                    sendDateView.setText("");
                    sendTimeView.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // The attachment grid must exist before populateForm appends stored attachments to it.
        setupAttachmentList();

        // Edit mode is chosen by the presence of the "data" extra, which must hold a serialized
        // Assignment.
        if (getIntent() != null && getIntent().hasExtra("data")) {
            isEditMode = true;

            assignmentToEdit = (Assignment) getIntent().getSerializableExtra("data");
            titleHeader.setText(String.format("Edit :: %s", assignmentToEdit.getAssignmentTitle()));
            populateForm();

            editNoteView.setVisibility(View.VISIBLE);
        } else {
            isEditMode = false;
            titleHeader.setText("Create Assignment");

            editNoteView.setVisibility(View.GONE);

        }

        // Classes are loaded last so the reply handler sees the final isEditMode and
        // assignmentToEdit.
        loadClasses();

    }

    /**
     * Lists the given lessons with the current lesson preselected, matching ids
     * case-insensitively, and applies the choice through onLessonPicked.
     */
    public void showLessonPicker(ArrayList<LessonsResponse.Lesson> lessons) {
        AlertDialog.Builder alert = new AlertDialog.Builder(CreateAssignmentActivity.this);
        alert.setTitle("please select lesson");

        selectedIndex = -1;
        String[] lessonListItems = new String[lessons.size()];
        for (int i = 0; i < lessons.size(); i++) {
            lessonListItems[i] = lessons.get(i).getLessonTitle();
            if (lessons.get(i).getId().equalsIgnoreCase(lessonId)) {
                selectedIndex = i;
            }
        }

        alert.setSingleChoiceItems(lessonListItems, selectedIndex, (di, item) -> onLessonChoiceSelected(di, item));

        alert.setPositiveButton("OK", (di, item) -> onLessonPicked(lessons, di, item));
        alert.setNegativeButton("Cancel", null);
        alert.create().show();
    }

    /**
     * Lists the given topics with the current topic preselected, matching ids case-insensitively,
     * and applies the choice through onTopicPicked.
     */
    public void showTopicPicker(ArrayList<TopicsResponse.Topic> topics) {
        AlertDialog.Builder alert = new AlertDialog.Builder(CreateAssignmentActivity.this);
        alert.setTitle("please select topic");

        selectedIndex = -1;
        String[] topicListItems = new String[topics.size()];
        for (int i = 0; i < topics.size(); i++) {
            topicListItems[i] = topics.get(i).getTopicTitle();
            if (topics.get(i).getId().equalsIgnoreCase(topicId)) {
                selectedIndex = i;
            }
        }

        alert.setSingleChoiceItems(topicListItems, selectedIndex, (di, item) -> onTopicChoiceSelected(di, item));

        alert.setPositiveButton("OK", (di, item) -> onTopicPicked(topics, di, item));
        alert.setNegativeButton("Cancel", null);
        alert.create().show();
    }

    /**
     * Fetches the teacher's class-subject entries, each carrying its lessons, and opens
     * AddTopicDialog over them with cancel-on-outside disabled. An empty result opens nothing. A
     * failed status logs out on "101" and is otherwise silent.
     */
    @SuppressLint("LongLogTag")
    public void showAddLessonDialog() {
        if (checkNetwork()) {
            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            lessonTopicLoadingDialog.show();
            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            ApiCallHelper.enqueue(apiServices.getLessonPlanSubjectTopics(jsonObject), new retrofit2.Callback<ClassSubjectsResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ClassSubjectsResponse> call, Response<ClassSubjectsResponse> response) {
                    if (lessonTopicLoadingDialog.isShowing())
                        lessonTopicLoadingDialog.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    if (response.body().getStatus()) {
                            if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                                ArrayList<ClassSubjectsResponse.ClassSubject> subjects = (ArrayList<ClassSubjectsResponse.ClassSubject>) response.body().getResult();

                                addTopicDialog = new AddTopicDialog(CreateAssignmentActivity.this, subjects);
                                addTopicDialog.setCancelable(false);
                                addTopicDialog.show();
                            }
                        }else{
                            if (
                                    response.code() == 101 ||
                                            (response.body().getStatuskey() != null &&
                                                    response.body().getStatuskey().equalsIgnoreCase("101"))) {
                                AppUtils.logout(CreateAssignmentActivity.this);
                            }

                        }

                }

                @Override
                public void onFailure(retrofit2.Call<ClassSubjectsResponse> call, Throwable error) {
                    if (lessonTopicLoadingDialog.isShowing())
                        lessonTopicLoadingDialog.dismiss();
                    Log.d("TAG : Api Call Failed", error.toString());
                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            });

        }
    }

    /**
     * Fetches the teacher's subjects into subjectSections and opens AddLessonDialog, which reads
     * that list, with cancel-on-outside disabled. An empty result opens nothing, and a failed
     * status logs out on "101" and is otherwise silent.
     */
    @SuppressLint("LongLogTag")
    public void showAddTopicDialog() {
        if (checkNetwork()) {
            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);

            lessonTopicLoadingDialog.show();
            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            ApiCallHelper.enqueue(apiServices.getLessonPlanSubjects(jsonObject), new retrofit2.Callback<SubjectListResponse>() {
                @Override
                public void onResponse(retrofit2.Call<SubjectListResponse> call, Response<SubjectListResponse> response) {
                    if (lessonTopicLoadingDialog.isShowing())
                        lessonTopicLoadingDialog.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    if (response.body().isStatus()) {
                        if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                            subjectSections = (ArrayList<SubjectEntry>) response.body().getResult();
                            addLessonDialog = new AddLessonDialog(CreateAssignmentActivity.this);
                            addLessonDialog.setCancelable(false);
                            addLessonDialog.show();
                        }
                    }else{
                            if (
                                    response.code() == 101 ||
                                            (response.body().getStatusKey() != null &&
                                                    response.body().getStatusKey().equalsIgnoreCase("101"))) {
                                AppUtils.logout(CreateAssignmentActivity.this);
                            }

                        }

                }

                @Override
                public void onFailure(retrofit2.Call<SubjectListResponse> call, Throwable error) {
                    if (lessonTopicLoadingDialog.isShowing())
                        lessonTopicLoadingDialog.dismiss();
                    Log.d("TAG : Api Call Failed", error.toString());
                    if (!isFinishing()) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(CreateAssignmentActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            });

        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE only on API levels 23 to 28; on other levels it reports
     * granted without a check. When the permission is missing it requests it with code 1 and
     * returns false, so the caller does not go on this time.
     */
    public boolean checkStoragePermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Storage ", "Permission is granted");
                return true;
            } else {

                Log.v("Storage ", "Permission is revoked");
                androidx.core.app.ActivityCompat.requestPermissions(CreateAssignmentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            Log.v("Storage ", "Permission is granted");
            return true;
        }
    }


    /**
     * Form for a new topic. The user picks a subject entry (class and section), then one of that
     * entry's lessons, and types a title; submit validates these and hands them to the activity's
     * addTopic. The subject and lesson pickers share the activity's selectedIndex.
     */
    public class AddTopicDialog extends Dialog {

        Activity activity;
        ArrayList<ClassSubjectsResponse.ClassSubject> subjects;
        ClassSubjectsResponse.ClassSubject selectedSubjectInfo;
        /**
         * "0" marks no subject chosen; submit compares the parsed subject id with 0, so subject
         * ids are expected to be numeric strings.
         */
        public String selectedClassId = "0";
        public String selectedSectionId = "0";
        public String selectedSubjectId = "0";
        public String selectedLessonId = "";

        public RelativeLayout subjectLayout;
        public TextView subjectView;
        public RelativeLayout lessonLayout;
        public TextView lessonView;
        public EditText titleInput;
        public TextView submitView;
        public TextView cancelView;

        public AddTopicDialog(Activity activity, ArrayList<ClassSubjectsResponse.ClassSubject> subjects) {
            super(activity);
            this.activity = activity;
            this.subjects = subjects;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The title feature must be requested before setContentView, as Android requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setTitle("Lesson");
            this.setContentView(R.layout.dialog_add_topic);

            subjectLayout = findViewById(R.id.rel_subject);
            subjectView = findViewById(R.id.tv_subject);
            lessonLayout = findViewById(R.id.rel_lesson);
            lessonView = findViewById(R.id.tv_lesson);
            titleInput = findViewById(R.id.et_title);

            subjectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This dialog is hidden while the subject list shows and shown again when a
                    // subject is confirmed. Entries read "Subject (Class-Section)", and the
                    // current subject is preselected by id.
                    if (subjects.size() != 0) {
                        addTopicDialog.hide();
                        AlertDialog.Builder alert = new AlertDialog.Builder(CreateAssignmentActivity.this);
                        alert.setTitle("Choose a subject");

                        selectedIndex = -1;
                        String[] subjectListItems = new String[subjects.size()];
                        for (int i = 0; i < subjects.size(); i++) {
                            subjectListItems[i] = subjects.get(i).getSubjectTitle() + " (" + subjects.get(i).getClassTitle() + "-" + subjects.get(i).getSectionTitle() + ")";
                            if (subjects.get(i).getSubjectId().equals(selectedSubjectId)) {
                                selectedIndex = i;
                            }
                        }

                        alert.setSingleChoiceItems(subjectListItems, selectedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                selectedIndex = item;
                            }
                        });

                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (selectedIndex == -1) {
                                    dialog.dismiss();
                                    return;
                                }
                                // Confirming a subject stores its class, section and subject ids
                                // and the entry itself, and clears any lesson, since lessons
                                // belong to the chosen entry.
                                addTopicDialog.show();
                                subjectView.setText(subjects.get(selectedIndex).getSubjectTitle() + " (" + subjects.get(selectedIndex).getClassTitle() + "-" + subjects.get(selectedIndex).getSectionTitle() + ")");
                                selectedClassId = subjects.get(selectedIndex).getClassId();
                                selectedSectionId = subjects.get(selectedIndex).getSectionId();
                                selectedSubjectId = (subjects.get(selectedIndex).getSubjectId());
                                selectedSubjectInfo = subjects.get(selectedIndex);

                                selectedLessonId = "";
                                lessonView.setText("");

                                dialog.dismiss();
                            }
                        });
                        alert.setNegativeButton("Cancel", null);
                        alert.create().show();
                    }
                }
            });

            lessonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lesson picker opens only after a subject with at least one lesson has
                    // been chosen, and lists that subject's lessons.
                    if (selectedSubjectInfo != null && selectedSubjectInfo.getLessons() != null && selectedSubjectInfo.getLessons().size() > 0) {
                        addTopicDialog.hide();
                        AlertDialog.Builder alert = new AlertDialog.Builder(CreateAssignmentActivity.this);
                        alert.setTitle("Choose a unit/chapter");

                        selectedIndex = -1;
                        String[] lessonListItems = new String[selectedSubjectInfo.getLessons().size()];
                        for (int i = 0; i < selectedSubjectInfo.getLessons().size(); i++) {
                            lessonListItems[i] = selectedSubjectInfo.getLessons().get(i).getLessonTitle();
                            if (selectedSubjectInfo.getLessons().get(i).getId().equalsIgnoreCase(selectedLessonId)) {
                                selectedIndex = i;
                            }
                        }

                        alert.setSingleChoiceItems(lessonListItems, selectedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                selectedIndex = item;
                            }
                        });

                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (selectedIndex == -1) {
                                    dialog.dismiss();
                                    return;
                                }
                                addTopicDialog.show();
                                selectedLessonId = selectedSubjectInfo.getLessons().get(selectedIndex).getId();
                                lessonView.setText(selectedSubjectInfo.getLessons().get(selectedIndex).getLessonTitle());
                                dialog.dismiss();
                            }
                        });
                        alert.setNegativeButton("Cancel", null);
                        alert.create().show();
                    }
                }
            });

            submitView = findViewById(R.id.tv_submit);
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Checks run in order: subject, then lesson, then a non-empty title. The first
                    // missing item is reported and nothing is sent.
                    if (Integer.parseInt(selectedSubjectId) <= 0) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(AddTopicDialog.this.activity);
                        alert.setTitleText("" + AddTopicDialog.this.activity.getResources().getString(R.string.app_name));
                        alert.setContentText("Please select subject");
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        alert.show();
                    }
                    else if(TextUtils.isEmpty(selectedLessonId)) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(AddTopicDialog.this.activity);
                        alert.setTitleText("" + AddTopicDialog.this.activity.getResources().getString(R.string.app_name));
                        alert.setContentText("Please select unit/chapter");
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        alert.show();
                    }
                    else if (titleInput.getText().toString().equalsIgnoreCase("")) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(AddTopicDialog.this.activity);
                        alert.setTitleText("" + AddTopicDialog.this.activity.getResources().getString(R.string.app_name));
                        alert.setContentText("Please enter topic title");
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        alert.show();
                    }
                    else {
                        // addTopic closes this dialog only after the server reports success; on
                        // failure the dialog stays open with its values.
                        addTopic(selectedSubjectId, selectedSectionId, selectedClassId, selectedLessonId, titleInput.getText().toString());
                    }

                }

            });
            cancelView = findViewById(R.id.tv_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Form for a new lesson. The user picks a subject entry from the activity's subjectSections
     * and types a title; submit validates these and hands the ids and title to the activity's
     * addLesson.
     */
    public class AddLessonDialog extends Dialog {
        Activity activity;
        public String selectedClassId = "0";
        public String selectedSectionId = "0";
        public String selectedSubjectId = "0";

        public RelativeLayout subjectLayout;
        public TextView subjectView;
        public EditText titleInput;
        public TextView submitView;
        public TextView cancelView;

        public AddLessonDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setTitle("Lesson");
            this.setContentView(R.layout.dialog_add_lesson);

            subjectLayout = findViewById(R.id.rel_subject);
            subjectView = findViewById(R.id.tv_subject);
            titleInput = findViewById(R.id.et_title);

            subjectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This dialog is hidden while the subject list shows and shown again on
                    // confirm. Each row reads "Subject (Class-Section)", and the current subject
                    // is preselected by id.
                    if (subjectSections.size() != 0) {
                        addLessonDialog.hide();
                        AlertDialog.Builder alert = new AlertDialog.Builder(CreateAssignmentActivity.this);
                        alert.setTitle("Choose a subject");

                        selectedIndex = -1;
                        String[] sectionItems = new String[subjectSections.size()];
                        for (int i = 0; i < subjectSections.size(); i++) {
                            sectionItems[i] = subjectSections.get(i).getSubjectTitle() + " (" + subjectSections.get(i).getClassTitle() + "-" + subjectSections.get(i).getSectionTitle() + ")";
                            if (subjectSections.get(i).getSubjectId().equals(selectedSubjectId)) {
                                selectedIndex = i;
                            }
                        }

                        alert.setSingleChoiceItems(sectionItems, selectedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                selectedIndex = item;
                            }
                        });

                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (selectedIndex == -1) {
                                    dialog.dismiss();
                                    return;
                                }
                                addLessonDialog.show();
                                subjectView.setText(subjectSections.get(selectedIndex).getSubjectTitle() + " (" + subjectSections.get(selectedIndex).getClassTitle() + "-" + subjectSections.get(selectedIndex).getSectionTitle() + ")");
                                // The confirmed entry's class, section and subject ids are kept
                                // for the addLesson request.
                                selectedClassId = subjectSections.get(selectedIndex).getClassId();
                                selectedSectionId = subjectSections.get(selectedIndex).getSectionId();
                                selectedSubjectId = (subjectSections.get(selectedIndex).getSubjectId());
                                dialog.dismiss();
                            }
                        });
                        alert.setNegativeButton("Cancel", null);
                        alert.create().show();
                    }
                }
            });

            submitView = findViewById(R.id.tv_submit);
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The subject check parses selectedSubjectId, which stays "0" until a subject
                    // is confirmed. A blank title is refused next.
                    if (Integer.parseInt(selectedSubjectId) <= 0) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(AddLessonDialog.this.activity);
                        alert.setTitleText("" + AddLessonDialog.this.activity.getResources().getString(R.string.app_name));
                        alert.setContentText("Please select subject");
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        alert.show();
                    } else if (titleInput.getText().toString().equalsIgnoreCase("")) {
                        cn.pedant.SweetAlert.SweetAlertDialog alert = new cn.pedant.SweetAlert.SweetAlertDialog(AddLessonDialog.this.activity);
                        alert.setTitleText("" + AddLessonDialog.this.activity.getResources().getString(R.string.app_name));
                        alert.setContentText("Please enter title");
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        alert.show();
                    } else {
                        // addLesson closes this dialog only on a successful reply, so a rejected
                        // add leaves the typed title in place.
                        addLesson(selectedSubjectId, selectedSectionId, selectedClassId, titleInput.getText().toString());
                    }

                }

                });
            cancelView = findViewById(R.id.tv_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

}
