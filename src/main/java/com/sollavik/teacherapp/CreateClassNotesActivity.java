/*
 * Screen for writing a new class note or editing an existing one, then saving it through the
 * teacher API. onCreate picks the mode from a serialized NoteItem extra and wires the views. It
 * then starts loadClasses to fetch the teacher's classes with their subjects and, in edit mode,
 * fills and locks the form through populateFromNote. The attachments list is shared with the grid
 * adapter. It holds a placeholder at index 0, then local files picked through the document chooser
 * and, when editing, files already stored on the server. submitNote builds one JSON object and
 * sends it either as plain JSON or, when any attachment entry follows the placeholder, as a
 * multipart form carrying the new files.
 */
package com.sollavik.teacherapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.sollavik.teacherapp.adapter.AttachmentAdapter2;
import com.sollavik.teacherapp.adapter.CategoryAdapter3;
import com.sollavik.teacherapp.adapter.TextListAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.Attachment;
import com.sollavik.teacherapp.pojo.ClassInfo;
import com.sollavik.teacherapp.pojo.ClassListResponse;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.SubjectInfo;
import com.sollavik.teacherapp.pojo.notes.NoteAttachment;
import com.sollavik.teacherapp.pojo.notes.NoteItem;
import com.sollavik.teacherapp.pojo.student2.StudentResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate fills these fields, and the picker dialogs, the spinner listener, the attachment
 * callbacks and submitNote all read them. The view lookups in onCreate must therefore finish
 * before any listener or populateFromNote runs.
 */
public class CreateClassNotesActivity extends BaseActivity {

    EditText titleEdit, descriptionEdit, linkEdit;
    ArrayAdapter<String> sendTypeAdapter;
    Spinner sendTypeSpinner;
    TextView classText, subjectText, sendDateText, sendTimeText, submitText;
    List<String> sendTypeOptions = new ArrayList<>();
    RelativeLayout sendDateLayout, sendTimeLayout, classLayout, subjectLayout;
    /**
     * classId and subjectId stay empty until a picker's OK button stores an id. sendType starts as
     * "Send Now" to match the spinner's first option, and the spinner listener overwrites it with
     * the text of the chosen option.
     */
    String subjectId = "", classId = "", sendType = "Send Now";
    /**
     * loadClasses replaces this list with the server result. showClassPicker reads it and does
     * nothing while it is empty.
     */
    ArrayList<ClassInfo> classes = new ArrayList<>();
    /**
     * Holds the subjects of the class last confirmed in showClassPicker. While it is empty, the
     * subject dialog in onCreate shows a "Please select Class" toast instead of opening.
     */
    ArrayList<SubjectInfo> subjects = new ArrayList<>();
    TextListAdapter subjectAdapter;
    CategoryAdapter3 classAdapter;
    /**
     * selectedClassName and selectedSubjectName hold the titles last confirmed in the two pickers.
     * classIds is rebuilt as a one-element array holding classId each time a class is confirmed.
     */
    String selectedSubjectName, selectedClassName, classIds[];
    /**
     * The class and subject dialogs share this one index. Each dialog resets it to -1, sets it to
     * the row whose id matches the current selection, and updates it on every tap, so a value of
     * -1 at OK means nothing was chosen.
     */
    int selectedIndex = -1;
    LinearLayout sendDateTimeLayout;
    public AttachmentAdapter2 attachmentAdapter;
    /**
     * Asks the server to delete one stored attachment of the note being edited, sending the
     * school, teacher, attachment and note ids. The request runs through RxUtils.subscribeOnIo.
     * The reply goes to handleDeleteResponse, which removes list entry position only on success,
     * or to handleDeleteError. Both get the progress dialog so they can close it. note must be
     * non-null here, so this is reached only for server-side entries loaded in edit mode.
     */
    private void deleteAttachment(int position, final Attachment attachment) {
        final SweetAlertDialog pDialog = AppUtils.getProgressDialog(this);
        pDialog.show();
        JsonObject object = new JsonObject();
        object.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        object.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        object.addProperty("attach_id", attachment.getAttachmentId());
        object.addProperty("note_id", note.getId());


        RxUtils.subscribeOnIo(AuthApiClient.getClient()
                        .create(TeacherApi.class)
                        .deleteClassNoteAttachment(object),
                response -> {
                    handleDeleteResponse(pDialog, position, response);
                }, throwable -> {
                    handleDeleteError(pDialog, throwable);
                });
    }
    private void openFilePicker() {
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", AppUtils.documentMimeTypes);
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        startActivityForResult(Intent.createChooser(intent, "Select Document"), 123);
    }

    RecyclerView attachmentList;
    public List<Attachment> attachments = new ArrayList<>();
    public List<String> removedAttachmentIds = new ArrayList<>();
    /**
     * Fetches the teacher's classes, each carrying its subjects, and stores them in classes for
     * showClassPicker. Nothing happens when checkNetwork fails. Every callback path dismisses the
     * progress dialog first. A status-true reply with an empty list shows "Please try later!". An
     * HTTP code 101 or a statuskey of "101" hands over to AppUtils.onSessionExpired. Any other
     * reply shows the server message, or the network text when there is no body.
     */
    private void loadClasses(){
        if (checkNetwork()) {
            final SweetAlertDialog progressDialog = AppUtils.getProgressDialog(this);
            progressDialog.show();
            TeacherApi loginInterface = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject object = new JsonObject();
            object.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            object.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            // all_section is sent as an empty string together with the teacher and school ids.
            object.addProperty("all_section", "");


            ApiCallHelper.enqueue(loginInterface.getMySubjects(object), (Callback<ClassListResponse>) new Callback<ClassListResponse>() {
                @Override
                public void onResponse(Call<ClassListResponse> call, Response<ClassListResponse> response) {
                    progressDialog.dismiss();
                    if (response.body() != null && response.body().isStatus()) {
                        // The result is cast to ArrayList, so the field refers to the list object
                        // returned by getResult.
                        classes = (ArrayList<ClassInfo>) response.body().getResult();

                        classAdapter = new CategoryAdapter3(CreateClassNotesActivity.this, classes);

                        // An empty result stops here with an error dialog. classes stays empty, so
                        // tapping the class row later opens nothing.
                        if (classes.size()<1){

                            SweetAlertDialog pDialog = new SweetAlertDialog(CreateClassNotesActivity.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                            pDialog.setContentText("Please try later!");
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();
                                }
                            });
                            pDialog.show();


                            return;
                        }


                    } else if (response.code()==101 ||
                            (response.body() != null && response.body().getStatuskey()!=null &&
                                    response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        // Session expiry is signalled either by HTTP code 101 or by a body whose
                        // statuskey equals "101" ignoring case. Both cases leave further handling
                        // to AppUtils.onSessionExpired and skip the error dialog.
                        AppUtils.onSessionExpired(CreateClassNotesActivity.this);
                        return;
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(CreateClassNotesActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        // A missing body, such as on an error status, falls back to the generic
                        // network message.
                        pDialog.setContentText(response.body() == null ? getString(R.string.NETWORK_ISSUE_MSG) : response.body().getMessage());
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                            }
                        });
                        pDialog.show();

                    }
                }

                @Override
                public void onFailure(Call<ClassListResponse> call, Throwable throwable) {
                    progressDialog.dismiss();
                    Log.d("TAG", throwable.toString());
                    // The alert is shown only while the activity is not finishing, so a failure
                    // that arrives after the screen closes produces no dialog.
                    if(!isFinishing()){
                        SweetAlertDialog alert = new SweetAlertDialog(CreateClassNotesActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                    }

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With multiple selection the picks arrive in ClipData; a single
        // pick arrives in getData.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (intent.getClipData() != null) {
                // Items are added in the order the chooser returns them. Three picked files give
                // three addAttachment calls, each appended after the existing entries.
                for (int index = 0; index < intent.getClipData().getItemCount(); index++) {
                    addAttachment( intent.getClipData().getItemAt(index).getUri(), "document");
                }
            } else {
                addAttachment( intent.getData(), "document");
            }

        }
    }
    /**
     * The raw Response body is cast to MessageResponse. A 2xx reply with status true removes the
     * entry at position and refreshes the grid. A 2xx reply with status false shows the server's
     * message and keeps the entry. A non-2xx reply shows the network message.
     */
    private void handleDeleteResponse(SweetAlertDialog progressDialog, int position, Response response) {
        progressDialog.dismiss();
        Log.d("CreateClassNotesActivit", "deleteSingleAttachment: " + response.code());
        Log.d("CreateClassNotesActivit", "deleteSingleAttachment: " + response.toString());
        if (response.isSuccessful()) {
            MessageResponse messageResponse = (MessageResponse) response.body();
            if (messageResponse.getStatus()) {
                // position was captured when the remove dialog opened. Removing by index therefore
                // depends on the list not changing while the request is in flight.
                this.attachments.remove(position);
                attachmentAdapter.notifyDataSetChanged();
                return;
            }
            SweetAlertDialog messageDialog = new SweetAlertDialog(this);
            messageDialog.setTitleText(getString(R.string.app_name));
            messageDialog.setContentText(messageResponse.getMessage());
            messageDialog.setConfirmText("OK");
            messageDialog.setConfirmClickListener(dialog -> dialog.dismiss());
            messageDialog.show();
            return;
        }
        SweetAlertDialog errorDialog = new SweetAlertDialog(this);
        errorDialog.setTitleText(getString(R.string.app_name));
        errorDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
        errorDialog.setConfirmText("OK");
        errorDialog.setConfirmClickListener(dialog -> dialog.dismiss());
        errorDialog.show();
    }
    /**
     * Any error thrown by the delete call closes the progress dialog, prints the stack trace and
     * shows the generic network message. The attachment stays in the list.
     */
    private void handleDeleteError(SweetAlertDialog progressDialog, Throwable throwable) {
        progressDialog.dismiss();
        throwable.printStackTrace();
        SweetAlertDialog errorDialog = new SweetAlertDialog(this);
        errorDialog.setTitleText(getString(R.string.app_name));
        errorDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
        errorDialog.setConfirmText("OK");
        errorDialog.setConfirmClickListener(dialog -> dialog.dismiss());
        errorDialog.show();
    }

    /**
     * The header's back arrow closes the screen without saving. No result is set on this path, so
     * the caller receives RESULT_CANCELED.
     */
    private void onBackClicked(View view){
        finish();
    }

    /**
     * Builds parallel title and id arrays from classes and pre-checks the row whose id equals
     * classId. For example, with classes A (id "7") and B (id "9") and classId "9", row 1 opens
     * checked. Tapping row 0 and OK then sets classId to "7", shows A's title, and loads A's
     * subjects for the subject picker.
     */
    private void showClassPicker(View view) {
        if (this.classes.size() != 0) {
            this.selectedIndex = -1;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Choose a class");
            final String[] titles = new String[this.classes.size()];
            final String[] ids = new String[this.classes.size()];
            for (int i = 0; i < this.classes.size(); i++) {
                titles[i] = this.classes.get(i).getClassTitle();
                ids[i] = this.classes.get(i).getClassId();
                if (this.classes.get(i).getClassId().equals(this.classId)) {
                    this.selectedIndex = i;
                }
            }
            builder.setSingleChoiceItems(titles, this.selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    CreateClassNotesActivity.this.selectedIndex = which;
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (CreateClassNotesActivity.this.selectedIndex == -1) {
                        dialogInterface.dismiss();
                        return;
                    }
                    CreateClassNotesActivity.this.selectedClassName = titles[CreateClassNotesActivity.this.selectedIndex];
                    CreateClassNotesActivity.this.classId = ids[CreateClassNotesActivity.this.selectedIndex];
                    CreateClassNotesActivity.this.classText.setText(CreateClassNotesActivity.this.selectedClassName);
                    CreateClassNotesActivity.this.classIds = new String[]{CreateClassNotesActivity.this.classId};
                    // The subject picker reads only this list, so confirming a class is what
                    // enables subject selection.
                    CreateClassNotesActivity.this.subjects = (ArrayList) CreateClassNotesActivity.this.classes.get(CreateClassNotesActivity.this.selectedIndex).getSubjects();
                        CreateClassNotesActivity.this.subjectAdapter = new TextListAdapter(CreateClassNotesActivity.this, CreateClassNotesActivity.this.subjects);
                        // The subject label is cleared, so a subject title from the previously
                        // chosen class is not left on screen.
                        CreateClassNotesActivity.this.subjectText.setText("");

                    dialogInterface.dismiss();
                }
            });
            // Cancel has no listener. The dialog just closes and the stored class keeps its value,
            // although selectedIndex keeps the last tapped row until the next dialog resets it.
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        }
    }

    /**
     * Callback from AttachmentAdapter2, with action names compared ignoring case. "ADD" opens the
     * picker once storage permission is available, "remove" asks for confirmation, and "view"
     * opens the file. Any other action string does nothing.
     */
    private void onAttachmentAction(int position, String action, final Attachment attachment){
        if (action.equalsIgnoreCase("ADD")) {
            if (checkStoragePermission()) {
                openFilePicker();
            }
        } else if (action.equalsIgnoreCase("remove")) {
            confirmRemoveAttachment(position, attachment);
        } else if (action.equalsIgnoreCase("view")) {


            // Entries whose isSelected() is true are the stored files loaded in populateFromNote.
            // They open in WebviewActivity at AppUtils.cnDownloadUrl followed by the stored name.
            // Local files open through a FileUtils view intent, and any exception, such as no
            // installed app handling the type, is printed and ignored.
            if (attachment.isSelected()) {


                String url = AppUtils.cnDownloadUrl;
                startActivity(new Intent(CreateClassNotesActivity.this, WebviewActivity.class).putExtra("URL", url + attachment.getAttachment()).putExtra("file_name", attachment.getAttachment()));
            } else {
                try {
                    startActivity(FileUtils.createViewIntent(CreateClassNotesActivity.this, new File(attachment.getAttachment())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * A stored attachment goes through deleteAttachment and leaves the list only after the server
     * confirms. A local pick was never uploaded, so it is removed at once and the grid is
     * refreshed.
     */
    private void confirmDelete(Attachment attachment, int position, SweetAlertDialog dialog){
        dialog.dismiss();
        if (attachment.isSelected()) {
            deleteAttachment(position, attachment);
        } else {
            attachments.remove(position);
            attachmentAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Stays null when creating a note. It is set from the "data" extra in onCreate and read only
     * in edit mode.
     */
    NoteItem note = null;

    /**
     * True only when onCreate found the "data" extra. It selects the header title, the id sent on
     * save, and which class, subject and schedule values submitNote uses.
     */
    boolean isEditMode = false;

    /**
     * Copies the note into the form and locks the controls whose values edit mode does not resend.
     * It must run after the spinner has its two-option adapter, because setSelection(1) addresses
     * the "Send Later" option. Stored values are converted to the same display patterns the
     * pickers write: for example, time "14:05:00" in HH:mm:ss becomes "02:05 PM".
     */
    private void populateFromNote() {
        titleEdit.setText(note.getNoteTitle());

        classText.setText(note.getClassTitle());
        subjectText.setText(note.getSubjectTitle());
        descriptionEdit.setText(note.getDescription());
        linkEdit.setText(note.getLink());
        // Only "Send Later", ignoring case, selects spinner row 1 and shows the date and time row.
        // Any other value selects row 0 and leaves the date and time empty.
        if (note.getSendType().equalsIgnoreCase("Send Later")) {
            sendTypeSpinner.setSelection(1);
            sendDateText.setText(AppUtils.convertDateFormat(note.getSendDate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
            sendTimeText.setText(AppUtils.convertDateFormat(note.getSendTime(), "HH:mm:ss", "hh:mm a"));
            sendDateTimeLayout.setVisibility(View.VISIBLE);
        } else {
            sendTypeSpinner.setSelection(0);
            sendDateText.setText("");
            sendTimeText.setText("");
            sendDateTimeLayout.setVisibility(View.GONE);
        }
        // Each stored attachment is appended after the placeholder. It is built from its stored
        // name, its attach id, an empty string and true.
        if (note.getAttachments() != null && note.getAttachments().size() > 0) {
            for (int i = 0; i < note.getAttachments().size(); i++) {
                NoteAttachment noteAttachment = note.getAttachments().get(i);
                attachments.add(new Attachment(noteAttachment.getAttachment(), noteAttachment.getAttachId(), "", true));
            }

            attachmentAdapter.notifyDataSetChanged();
        }
        // Class, subject, send type and schedule controls are disabled and dimmed to half opacity,
        // because in edit mode submitNote takes those values from note and ignores the form.
        // Title, description, link and attachments stay editable.
        classLayout.setEnabled(false);
        subjectLayout.setEnabled(false);
        sendTypeSpinner.setEnabled(false);
        sendDateLayout.setEnabled(false);
        sendTimeLayout.setEnabled(false);
        sendDateTimeLayout.setEnabled(false);
        classLayout.setAlpha(0.5f);
        subjectLayout.setAlpha(0.5f);
        sendTypeSpinner.setAlpha(0.5f);
        sendDateLayout.setAlpha(0.5f);
        sendTimeLayout.setAlpha(0.5f);
    }

    /**
     * Yes passes the dialog to confirmDelete, which dismisses it before deleting. Cancel closes
     * with an animation and keeps the entry.
     */
    private void confirmRemoveAttachment(final int position, final Attachment attachment){
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText("" + getResources().getString(R.string.app_name));
        sweetAlertDialog.setContentText("Are you sure want to remove this attachment?");
        sweetAlertDialog.setConfirmText("Yes");
        sweetAlertDialog.setConfirmClickListener(dialog -> confirmDelete(attachment, position, dialog));
        sweetAlertDialog.setCancelText("Cancel");
        sweetAlertDialog.setCancelClickListener(dialog -> dialog.dismissWithAnimation());
        sweetAlertDialog.show();
    }

    /**
     * Turns a picked Uri into a local file entry. A null Uri shows a "Please select other
     * <fileType> !" toast, for example "Please select other document !". A Uri that FileUtils
     * cannot map to a local path shows a toast asking for a file from device storage and adds
     * nothing.
     */
    private void addAttachment(Uri imageUri, String fileType) {
        if (imageUri != null) {
            Log.d("CreateClassNotesActivit", "uploadImageToStorage: Uri path -------->>>> " + imageUri.toString());
            String path = FileUtils.getFilePathFromUri(this, imageUri);
            if (path == null) {
                Toast.makeText(this, "File selection from google driver is not work. Please select file from local storage of your device.", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("CreateClassNotesActivit", "uploadImageToStorage: File path -------->>>> " + imageUri.toString());
            File file = new File(path);
            // Image files are recompressed to JPEG with Compressor, and the compressed copy
            // replaces the original. If compression throws IOException, the original file is kept.
            // The two log lines compare the sizes before and after.
            if (FileUtils.isImageFile(path)) {
                try {
                    id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(this);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    File compressedFile = compressor.compressToFile(file);
                    Log.d("CreateClassNotesActivit", "uploadImageToStorage: selectedFile       : " + ChatUtils.formatFileSize(file.length()));
                    Log.d("CreateClassNotesActivit", "uploadImageToStorage: compressedImageFile: " + ChatUtils.formatFileSize(compressedFile.length()));
                    file = compressedFile;
                } catch (IOException ignored) { }
            }
            // Only the absolute path is set on the new entry. It is appended after all existing
            // entries, and submitNote uploads entries that are not selected and have a non-empty
            // path.
            Attachment attachment = new Attachment();
            attachment.setAttachment(file.getAbsolutePath());
            attachments.add(attachment);
            attachmentAdapter.notifyDataSetChanged();
            return;
        }
        Toast.makeText(this,"Please select other " + fileType + " !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the note when checkNetwork passes. id is "0" for a new note and the note's id in edit
     * mode. In edit mode the class and subject come from note, the removed ids are joined with
     * commas (an empty list gives an empty string), and no send fields are sent. When creating,
     * the displayed labels, the picked ids, sendType and the date and time texts, in their
     * dd-MMM-yyyy and hh:mm a display forms, are sent.
     */
    public void submitNote(){
        if (checkNetwork()) {
            final SweetAlertDialog progressDialog = AppUtils.getProgressDialog(this);
            progressDialog.show();
            TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject object= new JsonObject();
            object.addProperty("id", isEditMode?note.getId():"0");
            object.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            object.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            object.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            object.addProperty("note_title", titleEdit.getText().toString());
            object.addProperty("link", linkEdit.getText().toString());
            object.addProperty("description", descriptionEdit.getText().toString());
            if(isEditMode){
                object.addProperty("class_title", note.getClassTitle());
                object.addProperty("class_id", note.getClassId());
                object.addProperty("subject_title", note.getSubjectTitle());
                object.addProperty("subject_id", note.getSubjectId());
                object.addProperty("attachment_removed", StringUtils.join(removedAttachmentIds, ","));
            }else {
                object.addProperty("class_title", classText.getText().toString());
                object.addProperty("class_id", classId);
                object.addProperty("subject_title", subjectText.getText().toString());
                object.addProperty("subject_id", subjectId);
                object.addProperty("send_type", sendType);
                object.addProperty("send_date", sendDateText.getText().toString());
                object.addProperty("send_time", sendTimeText.getText().toString());
            }

            Call call=null;
            // A size above 1 means at least one entry follows the placeholder. For example,
            // placeholder plus one stored file plus one new pick gives size 3 and a part array of
            // length 3. Only index 2 gets a file part, while index 0 and the stored entry's slot
            // stay null. With only the placeholder, the JSON goes to addEditClassNotes as a
            // string.
            if(attachments.size()>1){

                // In the multipart form, the whole JSON object travels as a single text/plain
                // part.
                RequestBody reqBody = RequestBody.create(MediaType.parse("text/plain"), object.toString());
                MultipartBody.Part[] attachmentPartList = new MultipartBody.Part[attachments.size()];
                // the first entry is the "add" placeholder, so uploads start at index 1
                for (int i = 1; i < attachments.size(); i++) {
                    if (!attachments.get(i).isSelected() && !TextUtils.isEmpty(attachments.get(i).getAttachment())) {
                        File file = new File(attachments.get(i).getAttachment());
                        // The content type is guessed from the file name's extension. When the
                        // guess fails, the file part is created with a null media type.
                        String fileM = URLConnection.guessContentTypeFromName(file.getName());
                        RequestBody reqBody2 = RequestBody.create(fileM == null ? null : MediaType.parse(fileM), file);
                        // Every new file uses the same "attachments[]" field name, with its file
                        // name passed through ChatUtils.sanitizeFileName.
                        attachmentPartList[i] = MultipartBody.Part.createFormData("attachments[]", ChatUtils.sanitizeFileName(file.getName()), reqBody2);
                    }
                }
                call = teacherApi.addEditClassNotesForm(reqBody, attachmentPartList);
            }else {
                call = teacherApi.addEditClassNotes(object.toString());
            }

            // Both endpoints are handled by the same callback, which reads the reply as a
            // StudentResponse.
            ApiCallHelper.enqueue(call, (Callback<StudentResponse>) new Callback<StudentResponse>() {
                @Override
                public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {

                    // The session-expiry check comes first, using the same 101 code or statuskey
                    // rule as loadClasses.
                    if( response.code()==101 ||
                            (response.body() != null &&
                                    response.body().getStatuskey()!=null &&
                                    response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.onSessionExpired(CreateClassNotesActivity.this);

                        return;
                    }else {
                        progressDialog.dismiss();
                        // A saved note sets RESULT_OK and closes the screen after OK; a failed save
                        // stays open. The message falls back to the network text when there
                        // is no body.
                        String msg = response.body() == null ? getString(R.string.NETWORK_ISSUE_MSG) : response.body().getMessage();
                        // A missing body or a false status shows the message through showMessage,
                        // and the form stays open for another try.
                        if (response.body() == null || !response.body().getStatus()) {
                            showMessage(msg, null);
                            return;
                        }
                        // RESULT_OK with "result" set to "OK" is stored before the dialog, so it
                        // is already in place when the OK button calls finish.
                        Intent intent = new Intent();
                        intent.putExtra("result", "OK");
                        setResult(Activity.RESULT_OK, intent);
                        SweetAlertDialog pDialog = new SweetAlertDialog(CreateClassNotesActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        pDialog.setContentText(msg);
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                                CreateClassNotesActivity.this.finish();
                            }
                        });
                        pDialog.show();


                    }
                }

                @Override
                public void onFailure(Call<StudentResponse> call, Throwable throwable) {
                    // A transport failure closes the progress dialog and, unless the screen is
                    // finishing, shows the network message. The form keeps its contents.
                    progressDialog.dismiss();
                    Log.d("TAG", throwable.toString());
                    if(!isFinishing()){
                        SweetAlertDialog alert = new SweetAlertDialog(CreateClassNotesActivity.this);
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alert.setConfirmText("OK");
                        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                    }

                }
            });
        }
    }

    /**
     * Returns true when the file picker may open. Below API 23 there are no runtime permissions,
     * and from API 29 the check is skipped entirely.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 29) {
            Log.v("Storage ", "Permission is granted");
            return true;
        } else if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            Log.v("Storage ", "Permission is granted");
            return true;
        } else {
            Log.v("Storage ", "Permission is revoked");
            // Asks for the permission with request code 1 and returns false, so this tap does not
            // open the picker.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_classnotes);

        // The "data" extra switches on edit mode and supplies the serialized NoteItem that
        // populateFromNote and submitNote read.
        if ( getIntent() != null && getIntent().hasExtra("data")) {
            isEditMode = true;
            note = (NoteItem) getIntent().getSerializableExtra("data");
        }

        attachmentList = findViewById(R.id.attachrcylist);
        // The attachment grid is set up before populateFromNote, which appends to attachments and
        // notifies attachmentAdapter.
        setupAttachmentList();

        titleEdit = findViewById(R.id.etTitle);
        descriptionEdit = findViewById(R.id.etDesc);
        linkEdit = findViewById(R.id.etLink);
        sendTypeSpinner = findViewById(R.id.sp_sendType);
        sendDateTimeLayout=findViewById(R.id.linSendDateTime);
        // The date and time row starts hidden and appears only when "Send Later" is selected.
        sendDateTimeLayout.setVisibility(View.GONE);

        sendDateText = findViewById(R.id.tvSendDate);
        sendTimeText = findViewById(R.id.tvSendTime);
        classText = findViewById(R.id.tvClass);

        submitText = findViewById(R.id.tv_submit);
        subjectText = findViewById(R.id.tvSubject);
        sendDateLayout = findViewById(R.id.relSendDate);
        sendTimeLayout = findViewById(R.id.relSendTime);
        classLayout = findViewById(R.id.relClass);
        subjectLayout = findViewById(R.id.relSubject);



        View header = findViewById(R.id.headerView);

        final TextView title = (TextView) header.findViewById(R.id.titleHeader);
        ImageView drawerBtn = (ImageView) header.findViewById(R.id.drawerButton);
        drawerBtn.setImageResource(R.drawable.ic_back);
        // In edit mode the header reads "Edit :: " followed by the note title. Otherwise it uses
        // the create-screen string.
        if(isEditMode){
            title.setText("Edit :: "+note.getNoteTitle());
        }else {
            title.setText(getString(R.string.nav_item_create_classnotes));
        }
        drawerBtn.setOnClickListener(v -> onBackClicked(v));


        // loadClasses answers asynchronously. Until it succeeds, classes is empty and the class
        // row does nothing when tapped.
        loadClasses();
        classLayout.setOnClickListener(v -> showClassPicker(v));
        subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as showClassPicker, applied to subjects. The row matching subjectId
                // is pre-checked, and OK with no row chosen just closes. Confirming stores the
                // subject id and shows its title.
                CreateClassNotesActivity.this.selectedIndex = -1;
                if (CreateClassNotesActivity.this.subjects.size() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateClassNotesActivity.this);
                    builder.setTitle("Choose a subject");
                    final String[] titles = new String[CreateClassNotesActivity.this.subjects.size()];
                    final String[] ids = new String[CreateClassNotesActivity.this.subjects.size()];
                    for (int i = 0; i < CreateClassNotesActivity.this.subjects.size(); i++) {
                        titles[i] = CreateClassNotesActivity.this.subjects.get(i).getSubjectTitle();
                        ids[i] = CreateClassNotesActivity.this.subjects.get(i).getSubjectId();
                        if (CreateClassNotesActivity.this.subjects.get(i).getSubjectId().equals(CreateClassNotesActivity.this.subjectId)) {
                            CreateClassNotesActivity.this.selectedIndex = i;
                        }
                    }
                    builder.setSingleChoiceItems(titles, CreateClassNotesActivity.this.selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            CreateClassNotesActivity.this.selectedIndex = which;
                        }
                    });
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (CreateClassNotesActivity.this.selectedIndex == -1) {
                                dialogInterface.dismiss();
                                return;
                            }
                            CreateClassNotesActivity.this.selectedSubjectName = titles[CreateClassNotesActivity.this.selectedIndex];
                            CreateClassNotesActivity.this.subjectId = ids[CreateClassNotesActivity.this.selectedIndex];
                            CreateClassNotesActivity.this.subjectText.setText(CreateClassNotesActivity.this.selectedSubjectName);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", null);
                    builder.create().show();
                    return;
                }
                Toast.makeText(CreateClassNotesActivity.this, "Please select Class", Toast.LENGTH_SHORT).show();
            }
        });
        sendDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar is moved one day ahead and used both as the initial date and as the
                // picker's minimum, so today and earlier days cannot be picked.
                Calendar cal = Calendar.getInstance();

                // earliest selectable date is tomorrow
                cal.add(Calendar.DATE, +1);
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        CreateClassNotesActivity.this,
                        R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        Log.d("CreateClassNotesActivit", "onDateSet() called with: year = [" + year + "], month = [" + month + "], dayOfMonth = [" + dayOfMonth + "]");

                        // DatePicker reports a zero-based month, as Calendar.set expects, so the
                        // value passes straight through. The label uses dd-MMM-yyyy, the same
                        // pattern populateFromNote writes.
                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.set(year, month, dayOfMonth);

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                        sendDateText.setText(sdf.format(myCalendar.getTime()));
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());

                datePickerDialog.show();

            }
        });
        sendTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();

                // The picker opens at the current time in 24-hour mode, because the last argument
                // is true. The label is written in 12-hour form with an AM/PM marker, so hour 14
                // and minute 5 show as "02:05 PM".
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        CreateClassNotesActivity.this,
                        R.style.MyDatePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view,  int selectedHour, int selectedMinute ) {

                        Log.d("CreateClassNotesActivit", "onTimeSet() called with: selectedHour = [" + selectedHour+ "], selectedMinute = [" + selectedMinute+ "]");

                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        myCalendar.set(Calendar.MINUTE, selectedMinute);

                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                        sendTimeText.setText(sdf.format(myCalendar.getTime()));
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
                        true);
                timePickerDialog.setTitle("");
                timePickerDialog.show();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a non-empty title, class label, sendType and subject label. In edit
                // mode the labels are filled from note, so the check passes without using the
                // pickers. For "Send Later", a missing date is reported before a missing time,
                // each in its own dialog. Any other gap shows "All fields are required!".
                if (!titleEdit.getText().toString().equals("") &&
                        !classText.getText().toString().equals("") &&
                        !sendType.equals("") &&
                        !subjectText.getText().toString().equals("")) {
                    if (sendType.equals("Send Later") && sendDateText.getText().toString().equals("")) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(CreateClassNotesActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        pDialog.setContentText("Send Date required!");
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();

                            }
                        });
                        pDialog.show();
                    } else if (sendType.equals("Send Later") && sendTimeText.getText().toString().equals("")) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(CreateClassNotesActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        pDialog.setContentText("Send Time required!");
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();

                            }
                        });
                        pDialog.show();
                    } else {
                        submitNote();
                    }
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(CreateClassNotesActivity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    pDialog.setContentText("All fields are required!");
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();

                        }
                    });
                    pDialog.show();
                }
            }
        });


        // The order of these options matters. Index 0 "Send Now" matches the default sendType, and
        // index 1 "Send Later" is the row populateFromNote selects.
        sendTypeOptions.add("Send Now");
        sendTypeOptions.add("Send Later");

        sendTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sendTypeOptions);
        sendTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //setting adapter to spinner
        sendTypeSpinner.setAdapter(sendTypeAdapter);

        sendTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // sendType takes the chosen option's text. Choosing "Send Now" hides the schedule
                // row and clears both labels, so an earlier date and time are not submitted.
                sendType = parent.getItemAtPosition(position).toString();
                if (sendType.equals("Send Later")) {
                    sendDateTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    sendDateTimeLayout.setVisibility(View.GONE);
                    sendDateText.setText("");
                    sendTimeText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // populateFromNote runs last because it needs every view, the spinner adapter and the
        // attachment adapter created above.
        if (isEditMode) {
            populateFromNote();
        }

    }

    /**
     * Adds the empty placeholder entry at index 0, which submitNote skips and which the upload
     * loop depends on. It then shows the list in a three-column grid. The adapter gets the same
     * list object, so the later adds and removes followed by notifyDataSetChanged appear in the
     * grid. The adapter's callback is routed to onAttachmentAction.
     */
    public void setupAttachmentList() {
        attachments.add(new Attachment());
        attachmentList.setLayoutManager(new GridLayoutManager(this, 3));
        attachmentAdapter = new AttachmentAdapter2(this, CreateClassNotesActivity.this.attachments, (position, action, attachment) -> onAttachmentAction(position, action, attachment));
        attachmentList.setAdapter(attachmentAdapter);
    }

}
