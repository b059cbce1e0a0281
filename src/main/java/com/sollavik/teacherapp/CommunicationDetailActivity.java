/*
 * Shows the replies in one communication thread and lets the teacher answer, archive replies or
 * pick a file to attach. The thread arrives as a JSON "communication" extra, and onCreate parses
 * it into the communication field. loadReplies then posts the thread identifiers, and showReplies
 * hands the resulting list to a new adapter whose callbacks open the compose screen or archive a
 * reply. Attachments flow from onClick through pickFileWithPermission and openFilePicker to
 * onActivityResult. There the picked URI is stored in selectedUri, a confirmation runs, and
 * uploadFile prepares a local copy of the file. A refresh flag collected from the compose screen
 * is returned to the caller when the user leaves through onBackPressed.
 */
package com.sollavik.teacherapp;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.adapter.CommunicationDetailAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial.CommunicationDetail;
import com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial.CommunicationDetailMain;
import com.sollavik.teacherapp.pojo.TeacherCommunication.Communication;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks through the single onClick switch, covering the six views registered in
 * onCreate.
 */
public class CommunicationDetailActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView replyList;
    ImageView sendButton;
    ImageView attachButton;
    EditText messageInput;
    LinearLayoutManager layoutManager;
    LinearLayout photoLayout;
    LinearLayout videoLayout;
    LinearLayout docLayout;
    LinearLayout menuLayout;

    ImageView noDataImage;
    /**
     * Stays null until the first successful or failed response reaches showReplies. Archiving is
     * only reachable from this adapter's callbacks, so it is set by the time deleteReply uses it.
     */
    CommunicationDetailAdapter replyAdapter = null;
    /**
     * Parsed from the intent extra and null when that extra is absent; in that case no replies are
     * ever loaded.
     */
    Communication communication = null;
    List<CommunicationDetail> replyDetails = null;
    /**
     * Comes from the "type" extra and is passed unchanged to the adapter; it stays empty when the
     * extra is missing.
     */
    String messageType = "";

    /**
     * Becomes true once the compose screen reports that a reply was posted, and is returned as
     * "is_refresh" by onBackPressed.
     */
    boolean isRefresh = false;

    /**
     * The last content URI returned by a picker, kept here because the send wrappers run later
     * from the confirmation callback.
     */
    Uri selectedUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_detail);
        replyList = findViewById(R.id.list_reply);
        layoutManager = new LinearLayoutManager(this);
        replyList.setLayoutManager(layoutManager);

        View headerView = findViewById(R.id.headerView);
        TextView titleText = headerView.findViewById(R.id.titleHeader);
        ImageView drawerImage = (ImageView) headerView.findViewById(R.id.drawerButton);
        drawerImage.setImageResource(R.drawable.ic_back);
        drawerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
        // The extra is a Gson-serialized Communication; its subject becomes the header title,
        // otherwise a fixed "Read Message" title is shown.
        if (getIntent().hasExtra("communication")) {
            Gson gson = new Gson();
            communication = gson.fromJson(getIntent().getStringExtra("communication"), Communication.class);
            titleText.setText(communication.getSubject());
        } else {
            titleText.setText("Read Message");
        }
        if (getIntent().hasExtra("type")) {
            messageType = getIntent().getStringExtra("type");
        }

        messageInput = findViewById(R.id.editMessage);
        sendButton = findViewById(R.id.imgSend);
        attachButton = findViewById(R.id.imgAttachment);
        photoLayout = findViewById(R.id.imgSelectPhoto);
        videoLayout = findViewById(R.id.imgSelectVideo);
        docLayout = findViewById(R.id.imgSelectDoc);
        menuLayout = findViewById(R.id.layoutMenu);
        noDataImage = findViewById(R.id.noDataImage);

        sendButton.setOnClickListener(this);
        attachButton.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        docLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);

        // loadReplies reads several fields of communication, so it runs only when the extra was
        // present and parsed.
        if (communication != null) {
            loadReplies();
        }

    }


    /**
     * Builds a new adapter on every call, so each reload replaces the whole list rather than
     * updating rows in place.
     */
    public void showReplies(List<CommunicationDetail> replyDetails) {
        replyAdapter = new CommunicationDetailAdapter(CommunicationDetailActivity.this, replyDetails, messageType, new CommunicationDetailAdapter.ReplyActionListener() {
            @Override
            public void onReplyClick(int pos, CommunicationDetail reply) {
                Intent intent = new Intent(CommunicationDetailActivity.this, CommunicationComposeActivity.class);
                intent.putExtra("is_replay", true);
                if (reply != null) {
                    Gson gson = new Gson();
                    intent.putExtra("detail", gson.toJson(reply));
                    // Compares, ignoring case, the reply's role_id with the logged-in teacher's
                    // id. On a match the reply is this teacher's own and its staff type is passed
                    // on as "type"; otherwise its sender value is used. For example, role_id "t7"
                    // against teacher id "T7" selects the staff type.
                    if (reply.getRole_id().equalsIgnoreCase(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId())) {
                        intent.putExtra("type", reply.getStaff_type());
                    } else {
                        intent.putExtra("type", reply.getSender());
                    }
                }
                // Request code 11 routes the compose screen's result to the first branch of
                // onActivityResult, which reloads the thread when asked.
                startActivityForResult(intent, 11);
            }

            @Override
            public void onArchiveClick(int pos, final CommunicationDetail reply) {
                // The archive request is sent only after the user confirms with Yes. The adapter
                // position captured at click time is later used to remove the row.
                final SweetAlertDialog dialog = new SweetAlertDialog(CommunicationDetailActivity.this);
                dialog.setTitleText("" + getResources().getString(R.string.app_name));
                dialog.setContentText("Are you sure want to delete?");
                dialog.setConfirmText("Yes");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog pDialog) {
                        dialog.dismissWithAnimation();
                        deleteReply(pos, reply);
                    }
                });
                dialog.setCancelText("No");
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog pDialog) {
                        dialog.dismissWithAnimation();

                    }
                });
                dialog.show();
            }
        });
        replyList.setAdapter(replyAdapter);
    }

    /**
     * Does nothing at all when checkNetwork fails. Otherwise it sends the teacher, school and
     * branch ids from the application singleton together with the thread's reply id, user id, id
     * and group status.
     */
    private void loadReplies() {
        if (checkNetwork()) {

            final SweetAlertDialog progressDialog = AppUtils.createProgressDialog(CommunicationDetailActivity.this);
            progressDialog.show();

            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("reply_id", communication.getReply_id());
            jsonObject.addProperty("userid", communication.getUserid());
            jsonObject.addProperty("id", communication.getId());
            jsonObject.addProperty("group_status", communication.getGroup_status());
            ApiCallHelper.enqueue(apiService.readChat(jsonObject), new Callback<CommunicationDetailMain>() {
                @Override
                public void onResponse(Call<CommunicationDetailMain> call, Response<CommunicationDetailMain> response) {
                    progressDialog.dismiss();
                    // There are three outcomes: a success body, a session expiry, or any other
                    // error. Expiry is recognised either by HTTP code 101 or by a body statuskey
                    // equal to "101" ignoring case. The two non-success paths still set an empty
                    // list, so the adapter is always installed.
                    if (response.body() != null && response.body().getStatus()) {
                        replyDetails = new ArrayList<>();
                        replyDetails.addAll(response.body().getResults().getDetails());
                    } else if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.handleSessionExpired(CommunicationDetailActivity.this);
                        replyDetails = new ArrayList<>();
                        noDataImage.setVisibility(View.GONE);
                    } else {
                        final SweetAlertDialog dialog1 = new SweetAlertDialog(CommunicationDetailActivity.this, SweetAlertDialog.ERROR_TYPE);
                        dialog1.setTitleText("" + getResources().getString(R.string.app_name));
                        // A null body, for instance from an HTTP error that Gson could not parse
                        // into a result, falls back to the generic network message.
                        dialog1.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                        dialog1.setConfirmText("OK");
                        dialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog pDialog) {
                                dialog1.dismissWithAnimation();

                            }
                        });
                        dialog1.show();
                        replyDetails = new ArrayList<>();
                        noDataImage.setVisibility(View.GONE);
                    }
                    // Runs for every onResponse outcome but not from onFailure. After a transport
                    // failure the list therefore keeps whatever adapter it had before.
                    showReplies(replyDetails);

                }

                @Override
                public void onFailure(Call<CommunicationDetailMain> call, Throwable t) {
                    progressDialog.dismiss();
                    // Log error here since request failed
                    Log.d("TAG", t.toString());

                    // A dialog cannot be attached to an activity that is already finishing, so the
                    // error is shown only while the screen is still alive.
                    if (!isFinishing()) {
                        SweetAlertDialog dialog = new SweetAlertDialog(CommunicationDetailActivity.this);
                        dialog.setTitleText(getString(R.string.app_name));
                        dialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        dialog.setConfirmText("OK");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                }
            });


        }

    }

    /**
     * Archives one reply by its id. On success the row at pos is removed from the adapter locally
     * instead of reloading the whole thread.
     */
    private void deleteReply(final int pos, final CommunicationDetail reply) {
        if (checkNetwork()) {

            final SweetAlertDialog progressDialog = AppUtils.createProgressDialog(CommunicationDetailActivity.this);
            progressDialog.show();

            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("id", reply.getId());
            ApiCallHelper.enqueue(apiService.archiveCommunication(jsonObject), new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    progressDialog.dismiss();
                    // The success, session-expiry and error branches mirror those of loadReplies,
                    // but no list is rebuilt here.
                    if (response.body() != null && response.body().getStatus()) {
                        replyAdapter.removeItem(pos);
                    } else if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.handleSessionExpired(CommunicationDetailActivity.this);
                    } else {
                        final SweetAlertDialog dialog1 = new SweetAlertDialog(CommunicationDetailActivity.this, SweetAlertDialog.ERROR_TYPE);
                        dialog1.setTitleText("" + getResources().getString(R.string.app_name));
                        dialog1.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                        dialog1.setConfirmText("OK");
                        dialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog pDialog) {
                                dialog1.dismissWithAnimation();

                            }
                        });
                        dialog1.show();

                    }

                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    // Log error here since request failed
                    Log.d("TAG", t.toString());

                    if (!isFinishing()) {
                        SweetAlertDialog dialog = new SweetAlertDialog(CommunicationDetailActivity.this);
                        dialog.setTitleText(getString(R.string.app_name));
                        dialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        dialog.setConfirmText("OK");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                }
            });


        }
    }

    /**
     * The menu overlay is itself a click target, so tapping its background calls this to close it.
     */
    private void hideMenu() {
        if (menuLayout.getVisibility() == View.VISIBLE)
            menuLayout.setVisibility(View.GONE);
    }

    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns "" for a null view. Whitespace-only input therefore counts as empty, for example "
     * " becomes "".
     */
    protected String getTrimmedText(EditText editText) {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * These three wrappers pass the type letters "I", "V" and "D", which uploadFile uses for its
     * toast text, for image compression and for the file extension.
     */
    private void sendImage() {
        uploadFile(selectedUri, "I");
    }

    private void sendVideo() {
        uploadFile(selectedUri, "V");
    }

    private void sendDocument() {
        uploadFile(selectedUri, "D");
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }


    /**
     * Opens this app's page in the system settings by package name, where a permanently denied
     * storage permission can be changed.
     */
    private void openAppSettings(View view) {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", "com.sollavik.teacherapp", null));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * RxPermissions emits a single combined result, which is true only when every requested
     * permission was granted. On a denial the user gets a snackbar whose action leads to the app
     * settings.
     */
    private void onStoragePermissionResult(int requestCode, Boolean granted) {
        if (granted) {
            // There was a storage permission granted to pic an image.
            openFilePicker(requestCode);
        } else {
            // There was a storage permission denied previously.
            // Open settings so that the user can change it.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.main_container), R.string.storage_permission_denied_explanation, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.settings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppSettings(v);
                }
            });
            snackbar.show();
        }
    }

    /**
     * Empties the documents cache directory. An IOException is swallowed so that a failed cleanup
     * on the background thread has no effect on the upload.
     */
    private void cleanTempFiles() {
        try {
            org.apache.commons.io.FileUtils.cleanDirectory(FileUtils.getDocumentsCacheDir(CommunicationDetailActivity.this));
        } catch (IOException e) {

        }
    }

    private void pickFileWithPermission(final int requestCode) {
        // Storage permissions are requested at runtime only on API 23 to 28. Below 23 they are
        // granted at install time, and from API 29 the code opens the picker directly without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            com.tbruyelle.rxpermissions.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions.RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> onStoragePermissionResult(requestCode, granted));
        } else {
            openFilePicker(requestCode);
        }
    }

    private void openFilePicker(int REQUEST_CODE) {
        ChatUtils.createNoMediaFile(this);
        Intent intent = new Intent();
        String type;
        if (REQUEST_CODE == 10101) {
            intent.setType("image/*");
            type = "Picture";
        } else if (REQUEST_CODE == 10102) {
            intent.setType("video/*");
            type = "Video";
        } else {
            intent.setType("*/*");
            type = "Document";
        }
        // GET_CONTENT together with CATEGORY_OPENABLE restricts the results to content URIs that
        // can be opened as a stream.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select " + type), REQUEST_CODE);
    }

    /**
     * Works in order: it validates the URI, resolves it to a file path, enforces the size limit
     * and compresses images. It then derives the name, size and format, and copies the file into
     * the chat sent directory under a random name.
     */
    private void uploadFile(Uri uri, String fileType) {

        if (uri == null) {
            Toast.makeText(this, "Please select other " + fileType + " !", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("CommunicationDetailActi", "uploadImageToStorage: Uri path -------->>>> " + uri.toString());

        // Some providers give a URI that cannot be resolved to a path; that case returns null and
        // the user is asked to choose another file.
        String filePath = FileUtils.getFilePathFromUri(this, uri);
        if (filePath == null) {
            Toast.makeText(this, "Please select other " + fileType + " !!!", Toast.LENGTH_SHORT).show();
            Log.d("CommunicationDetailActi", "uploadImageToStorage: File path -------->>>> " + filePath);
            return;
        }

        File file = new File(filePath);
        // The limit 26214400 equals 25 × 1024 × 1024 bytes. A file of exactly that size passes and
        // one byte more is rejected. The check runs on the original file, before any compression.
        if (file.length() > 26214400) {
            showAlert("Please select file of less than 25 MB");
            return;
        }

        // Only images are recompressed, and always to JPEG. If compression throws, file keeps the
        // original and the steps below continue with it.
        if (fileType.equals("I")) {
            try {
                id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(this);
                compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                file = compressor.compressToFile(file);
            } catch (IOException ignored) {
            }
        }


        String fileOriginalName = file.getName();
        String fileSize = ChatUtils.formatFileSize(file.length());
        // The format is the path's extension in upper case, so "/x/report.pdf" gives "PDF".
        String fileFormat = org.apache.commons.io.FilenameUtils.getExtension(file.getAbsolutePath()).toUpperCase();

        // When the path has no extension, the format falls back to the extension registered for
        // the URI's MIME type; "application/pdf" gives "PDF". An unknown type leaves the format
        // empty.
        if (TextUtils.isEmpty(fileFormat)) {
            ContentResolver cr = getContentResolver();
            String mimeExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri));
            fileFormat = mimeExtension != null ? mimeExtension.toUpperCase() : "";
        }

        // The new name is a random UUID plus ".jpeg" for images, matching the JPEG compression
        // above, or plus the lowercased format for other types. Random names keep files in the
        // sent directory from overwriting each other.
        final String fileNewName = new StringBuilder().append(UUID.randomUUID().toString()).append(fileType.equals("I") ? ".jpeg" : "." + fileFormat.toLowerCase()).toString();

        // A copy failure is only printed. The cache cleanup is started in finally, after the copy
        // has finished reading its source, whether or not the copy succeeded.
        File sentFile = new File(ChatUtils.getChatSentDir(this), fileNewName);
        try {
            org.apache.commons.io.FileUtils.copyFile(file, sentFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            new Thread(() -> cleanTempFiles()).start();
        }

        Log.d("CommunicationDetailActi", "uploadFileToStorage: fileOriginalName : =====>>> " + fileOriginalName);
        Log.d("CommunicationDetailActi", "uploadFileToStorage: fileSize : =====>>> " + fileSize);
        Log.d("CommunicationDetailActi", "uploadFileToStorage: fileFormat : =====>>> " + fileFormat);
        Log.d("CommunicationDetailActi", "uploadFileToStorage: fileFormat2 : =====>>> " + messageType);
        Log.d("CommunicationDetailActi", "uploadFileToStorage: fileNewName : =====>>> " + fileNewName);
        Log.d("CommunicationDetailActi", "uploadFileToStorage: filePath : =====>>> " + sentFile.getAbsolutePath());

        String createdAt = String.valueOf(System.currentTimeMillis());

        // Nothing is sent yet for any file type.
        if (fileType.equals("I")) {
        } else if (fileType.equals("V")) {
        }
    }

    /**
     * The result is set before super.onBackPressed(), which finishes the activity, so the caller
     * always receives RESULT_OK with the current is_refresh flag.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("is_refresh", isRefresh);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("is_refresh")) {
                // This local value shadows the field. The field is switched on only when the
                // compose screen actually requests a refresh, and it is never switched back off.
                boolean isRefresh = data.getBooleanExtra("is_refresh", false);
                if (isRefresh) {
                    if (communication != null)
                        loadReplies();
                    this.isRefresh = true;
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1010) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 10101) {
            // The picked URI is stored before the confirmation, because the send wrapper reads
            // selectedUri only once the user agrees. Without a network connection the selection is
            // kept but nothing further happens.
            selectedUri = data.getData();
            Log.d("CommunicationDetailActi", "onActivityResult: " + selectedUri.toString());

            if (!checkNetwork()) return;
            // The lambda runs only when the user confirms. The video and document branches below
            // follow the same pattern with their own wrappers.
            showConfirm("Are you sure want to send this image?", () -> sendImage());
        } else if (resultCode == RESULT_OK && requestCode == 10102) {
            selectedUri = data.getData();
            Log.d("CommunicationDetailActi", "onActivityResult: " + selectedUri.toString());

            if (!checkNetwork()) return;
            showConfirm("Are you sure want to send this video?", () -> sendVideo());
        } else if (resultCode == RESULT_OK && requestCode == 10103) {
            selectedUri = data.getData();
            Log.d("CommunicationDetailActi", "onActivityResult: " + selectedUri.toString());

            if (!checkNetwork()) return;
            showConfirm("Are you sure want to send this document?", () -> sendDocument());
        }
    }

    /**
     * Dispatches by view id for the send, attachment, menu background and three picker views.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSend:
                Log.d("CommunicationDetailActi", "onClick() called with: v = [ imgSend ]");

                // Empty or whitespace-only input is ignored before any network check.
                if (TextUtils.isEmpty(getTrimmedText(messageInput))) {
                    return;
                }

                if (!checkNetwork()) return;

                final String time = String.valueOf(System.currentTimeMillis());

                messageInput.setText("");

                break;
            // The attachment button opens the menu overlay. Each picker option closes it first and
            // then starts the permission and picker flow.
            case R.id.imgAttachment:
                showMenu();
                break;
            case R.id.layoutMenu:
                hideMenu();
                break;
            case R.id.imgSelectPhoto:
                hideMenu();
                // Codes 10101, 10102 and 10103 stand for image, video and document. They return
                // through onActivityResult to the matching confirmation and send wrapper.
                pickFileWithPermission(10101);
                break;
            case R.id.imgSelectVideo:
                hideMenu();
                pickFileWithPermission(10102);
                break;
            case R.id.imgSelectDoc:
                hideMenu();
                pickFileWithPermission(10103);
                break;
            default:
                break;
        }
    }
}
