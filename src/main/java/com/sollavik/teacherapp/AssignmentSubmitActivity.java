/*
 * Lets a teacher accept or reject a student's assignment submission with a comment and optional
 * document attachments, then posts the reply to the server. Files come in through the system
 * picker, images are re-encoded as JPEG, and each file becomes an entry in the attachments list
 * behind a fixed empty item at index 0. On submit with StorageKeys.debugMode set,
 * uploadNextAttachment and uploadAttachment upload pending files one at a time, each success
 * starting the next, and submitReply then sends only the stored file names. Otherwise submitReply
 * sends the files themselves as multipart parts. A successful server response closes the screen
 * with RESULT_OK.
 */
package com.sollavik.teacherapp;

import android.Manifest;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.s3.AmazonS3Client;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.adapter.AttachmentsAdapter;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.storage.UploadListener;
import com.sollavik.teacherapp.pojo.assignment.StudentSubmission;
import com.sollavik.teacherapp.pojo.attachments.AttachmentItem;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.zelory.compressor.Compressor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AssignmentSubmitActivity extends BaseActivity {

    private RadioButton acceptRadio;
    private RadioButton rejectRadio;
    private AppCompatEditText descriptionEdit;
    private Button submitButton;
    private RecyclerView attachmentRecycler;
    private AttachmentsAdapter attachmentAdapter;
    /**
     * Submission being answered, read from the "assignment" extra; submitReply takes the student,
     * assignment and reply ids and the title from it.
     */
    private StudentSubmission assignment;
    /**
     * Folder given by the caller, used both in each upload's storage key and as s3_folder in the
     * request; stays empty when the activity starts without the "assignment" extra.
     */
    private String s3FolderPath = "";

    /**
     * Created in onCreate only when StorageKeys.debugMode is set, which is also the only mode in
     * which uploadAttachment is reached.
     */
    private AmazonS3Client s3Client = null;

    /**
     * On success the stored file name is recorded on the item so uploadNextAttachment no longer
     * treats it as pending, and the chain continues. On error the chain stops with the dialog
     * dismissed and an alert; items already uploaded keep their name, so a later submit uploads
     * only the rest.
     */
    private void uploadAttachment(final AttachmentItem item) {
        File selectedFile = new File(item.getAttachment());
        // Key combines the fixed "assignment_reply" prefix, the folder path and the local file
        // name.
        String filename = StorageKeys.buildUniqueKey("assignment_reply", s3FolderPath, selectedFile.getName());

        uploadFile(s3Client, filename, item.getAttachment(), new UploadListener() {
            @Override
            public void onProgress(int id, int percentage) {
                Log.d("AssignmentSubmitActi", "onTransferProgress() called with: id = [" + id + "], percentage = [" + percentage + "]");
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.d("AssignmentSubmitActi", "onTransferError() called with: id = [" + id + "], exception = [" + ex.getMessage() + "]");
                ex.printStackTrace();
                dismissUploadDialog();
                showAlert(getString(R.string.NETWORK_ISSUE_MSG));
            }

            @Override
            public void onSuccess(int id, String uploadedFileFullPath) {
                Log.d("AssignmentSubmitActi", "onTransferComplete() called with: id = [" + id + "], uploadedFileFullPath = [" + uploadedFileFullPath + "]");
                // Only the file-name part of the returned path is kept; submitReply later sends it
                // in s3_attachments.
                item.setS3Attachment(FileUtils.getFileNameFromPath(uploadedFileFullPath));
                uploadNextAttachment();
            }
        });
    }

    /**
     * Shared by the adapter, the picker result handler and both submit paths; position 0 holds the
     * empty item added in onCreate, so every loop here starts at 1.
     */
    private List<AttachmentItem> attachments = new ArrayList<>();

    private void openFilePicker() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, AppUtils.documentMimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(Intent.createChooser(intent, "Select Document"), 123);
    }

    /**
     * Extra keys must match the ones onCreate reads; the submission travels as a Serializable
     * extra.
     */
    public static Intent newIntent(Context context, StudentSubmission assignment, String s3FolderPath) {
        Intent intent = new Intent(context, AssignmentSubmitActivity.class);
        intent.putExtra("assignment", assignment);
        intent.putExtra("s3FolderPath", s3FolderPath);
        return intent;
    }

    private void onBackClicked(View buttonView) {
        onBackPressed();
    }

    /**
     * Requires one of the two status radios to be checked and a non-blank description before
     * anything is uploaded or sent.
     */
    private void onSubmitClicked(View buttonView) {
        if (!acceptRadio.isChecked())
            if (!rejectRadio.isChecked()) {
                showMessage("Please select status", () -> {
                });
                return;
            }

        if (descriptionEdit.getText().toString().trim().isEmpty()) {
            showMessage("Please enter description", () -> {
            });
            return;
        }

        // In debug mode files are uploaded first and submitReply runs at the end of the upload
        // chain; otherwise the files travel inside the submit request itself.
        if (StorageKeys.debugMode) {
            uploadNextAttachment();
        } else {
            submitReply();
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * On success RESULT_OK is set for the caller, but the screen closes only when the user
     * dismisses the message; a false status or an HTTP error leaves the screen open so the user
     * can submit again.
     */
    private void onSubmitResponse(Response<MessageResponse> response) {
        showLoading(false);
        if (response.isSuccessful()) {
            MessageResponse messageResponse = response.body();
            if (messageResponse.getStatus()) {
                setResult(RESULT_OK);
                showMessage(messageResponse.getMessage(), () -> closeActivity());
            } else showMessage(messageResponse.getMessage(), () -> {
            });
        } else showMessage(getString(R.string.NETWORK_ISSUE_MSG), () -> {
        });
    }

    private void onSubmitFailure(Throwable throwable) {
        showLoading(false);
        showMessage(getString(R.string.NETWORK_ISSUE_MSG), () -> {
        });
        throwable.printStackTrace();
    }

    /**
     * Builds one JSON text part from the app singleton's teacher details, the submission ids, the
     * trimmed comment and the status, then posts it with the file parts on an IO thread.
     */
    private void submitReply() {
        showLoading(true);

        JsonObject jObj = new JsonObject();
        jObj.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        jObj.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        jObj.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jObj.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
        jObj.addProperty("student_id", assignment.getStudentId());
        jObj.addProperty("assignment_id", assignment.getAssignmentId());
        jObj.addProperty("assignment_title", assignment.getAssignmentTitle());
        jObj.addProperty("reply_id", assignment.getReplyId());
        jObj.addProperty("teacher_comment", descriptionEdit.getText().toString().trim());
        // Validation guarantees one radio is checked, so "2" stands for the reject choice.
        jObj.addProperty("status", acceptRadio.isChecked() ? "1" : "2");

        // Sized to the whole list including the placeholder, so slot 0 and slots of items with an
        // empty path stay null; in debug mode no slot is filled.
        MultipartBody.Part[] uploadImagesParts = new MultipartBody.Part[attachments.size()];
        if (StorageKeys.debugMode) {
            JsonArray jArray = new JsonArray();
            for (int index = 1; index < attachments.size(); index++) {
                // Sends names only of items that are not selected and were uploaded by the chain;
                // items with no stored name are left out.
                if (!attachments.get(index).isSelected() && !TextUtils.isEmpty(attachments.get(index).getS3Attachment()))
                    jArray.add(attachments.get(index).getS3Attachment());
            }
            jObj.add("s3_attachments", jArray);
            jObj.addProperty("s3_folder", s3FolderPath);
        } else {
            if (attachments.size() > 1) {
                for (int index = 1; index < attachments.size(); index++) {
                    if (!TextUtils.isEmpty(attachments.get(index).getAttachment())) {
                        File file = new File(attachments.get(index).getAttachment());
                        // When no type can be guessed from the extension, the part is created with
                        // no media type.
                        String contentType = URLConnection.guessContentTypeFromName(file.getName());
                        // Every file goes under the same "assignment[]" form field, with a
                        // sanitized file name.
                        MultipartBody.Part imageMultiPart = MultipartBody.Part.createFormData("assignment[]", ChatUtils.sanitizeFileName(file.getName()), RequestBody.create(contentType == null ? null : MediaType.parse(contentType), file));
                        uploadImagesParts[index] = imageMultiPart;
                    }
                }
            }
        }

        RequestBody submitParams = RequestBody.create(MediaType.parse("text/plain"), jObj.toString());

        RxUtils.subscribeOnIo(AuthApiClient
                        .getClient()
                        .create(TeacherApi.class)
                        .changeAssignmentStatus(submitParams, uploadImagesParts),
                response -> onSubmitResponse(response),
                throwable -> onSubmitFailure(throwable));
    }

    /**
     * Starts the upload of the first real item that is not selected and has no stored name, then
     * returns; that upload's success callback calls back here. When none remain, it closes the
     * dialog and submits.
     */
    private void uploadNextAttachment() {
        // index 0 is the placeholder item added in onCreate
        for (int i = 1; i < attachments.size(); i++) {
            if (!attachments.get(i).isSelected() && TextUtils.isEmpty(attachments.get(i).getS3Attachment())) {
                // Shows the item's position out of the real items: with the placeholder and three
                // files the size is 4, so the first upload shows 1 of 3.
                showUploadProgress(i, attachments.size() - 1);
                uploadAttachment(attachments.get(i));
                return;
            }
        }
        dismissUploadDialog();
        submitReply();
    }

    /**
     * Resolves a picked content Uri to a local file path, compresses images, and appends a new
     * item that the grid then shows.
     */
    private void addAttachment(Uri intentUri) {
        if (intentUri == null) {
            Toast.makeText(this, "Please select other file!", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("CreateAssignment", "uploadImageToStorage: Uri path -------->>>> " + intentUri.toString());
        // A null path means the Uri could not be turned into a local file, and nothing is added.
        String destinationPath = FileUtils.getFilePathFromUri(this, intentUri);
        if (destinationPath == null) {
            Toast.makeText(AssignmentSubmitActivity.this, "File selection from google driver is not work. Please select file from local storage of your device.", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("CreateAssignment", "uploadImageToStorage: File path -------->>>> " + intentUri.toString());
        File selectedFile = new File(destinationPath);
        // Compressor writes a JPEG copy that replaces the picked file; if compression throws
        // IOException the original file is kept.
        if (FileUtils.isImageFile(destinationPath)) {
            try {
                Compressor compressor = new Compressor(this);
                compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                File compressedImageFile = compressor.compressToFile(selectedFile);

                Log.d("AssignmentSubmitActi", "uploadImageToStorage: selectedFile       : " + ChatUtils.formatFileSize(selectedFile.length()));
                Log.d("AssignmentSubmitActi", "uploadImageToStorage: compressedImageFile: " + ChatUtils.formatFileSize(compressedImageFile.length()));
                selectedFile = compressedImageFile;
            } catch (IOException e) {

            }
        }

        AttachmentItem item = new AttachmentItem();
        item.setAttachment(selectedFile.getAbsolutePath());
        attachments.add(item);
        attachmentAdapter.notifyDataSetChanged();

    }

    /**
     * Only API 23 through 28 need a runtime grant of write storage. When it is missing, the
     * request is made with code 1 and false is returned, so onAdd does not open the picker on this
     * tap.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Storage ", "Permission is granted");
                return true;
            } else {

                Log.v("Storage ", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { // no runtime request below API 23 or from API 29 on
            Log.v("Storage ", "Permission is granted");
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("File Request Code :", String.valueOf(requestCode));

        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                Uri intentUri;

                // A multiple pick arrives as ClipData holding one Uri per file; a single pick
                // arrives through getData.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        intentUri = data.getClipData().getItemAt(i).getUri();
                        addAttachment(intentUri);
                    }
                } else {
                    intentUri = data.getData();
                    addAttachment(intentUri);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_assignment);

        // The S3 client is only needed by the debug-mode upload chain.
        if (StorageKeys.debugMode) {
            s3Client = createS3Client();
        }

        View headerView = findViewById(R.id.headerView);
        TextView titleHeader = findViewById(R.id.titleHeader);
        TextView subTitleHeader = findViewById(R.id.subTitleHeader);
        ImageView drawerButton = findViewById(R.id.drawerButton);

        titleHeader.setText("Assignment");
        subTitleHeader.setText("");
        subTitleHeader.setVisibility(View.GONE);
        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(v -> onBackClicked(v));

        acceptRadio = findViewById(R.id.radioAccept);
        rejectRadio = findViewById(R.id.radioReject);
        descriptionEdit = findViewById(R.id.editDescription);
        submitButton = findViewById(R.id.btnSubmit);
        attachmentRecycler = findViewById(R.id.recyclerAttachment);

        submitButton.setOnClickListener(v -> onSubmitClicked(v));
        // Without the "assignment" extra, assignment stays null and s3FolderPath stays empty.
        if (getIntent().hasExtra("assignment")) {
            assignment = (StudentSubmission) getIntent().getSerializableExtra("assignment");
            s3FolderPath = getIntent().getStringExtra("s3FolderPath");
        }

        attachmentRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        attachments.add(new AttachmentItem());
        attachmentAdapter = new AttachmentsAdapter(this, attachments, new AttachmentsAdapter.AttachmentActionListener() {
            @Override
            public void onAdd() {
                // The picker opens only when storage permission is already granted or not required
                // on this API level.
                if (checkStoragePermission()) {
                    openFilePicker();
                }
            }

            @Override
            public void onRemove(int position, AttachmentItem attachmentItem) {
                // Removes by adapter position, which matches the list index because the adapter is
                // built on this same list.
                attachments.remove(position);
                attachmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onOpen(int position, AttachmentItem attachmentItem) {
                try {
                    // A failure to open the file is only logged; the user sees nothing.
                    startActivity(FileUtils.createViewIntent(AssignmentSubmitActivity.this, new File(attachmentItem.getAttachment())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        attachmentRecycler.setAdapter(attachmentAdapter);
    }

}
