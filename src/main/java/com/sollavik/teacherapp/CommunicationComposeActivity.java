/*
 * Composes a teacher message in one of two modes set by intent extras. In compose mode it loads
 * every recipient of the role type with an empty search. Students appear in a RecyclerView whose
 * SelectionAdapter tracks the chosen ids and is filtered by the search box. Staff appear in a
 * multiple-choice ListView whose positions match the recipients list. In reply mode the pickers
 * are hidden and the only recipient is the replied message's sender. send validates the input,
 * builds text parts and an optional file part, then chooses one of four API calls by mode and by
 * whether a file is attached.
 */
package com.sollavik.teacherapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollavik.teacherapp.adapter.SelectionAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.Details;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial.CommunicationDetail;
import com.sollavik.teacherapp.pojo.staff.ProfileResponse;
import com.sollavik.teacherapp.pojo.staff.StaffProfile;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a teacher communication: a new message to chosen recipients of one role group ("type":
 * Branch Admin, Teaching, Non Teaching or Students), or a reply ("is_replay" with the replied
 * message as JSON in "detail"). Returns RESULT_OK with is_refresh once sent.
 */
public class CommunicationComposeActivity extends BaseActivity {

    /**
     * Request code for the file picker, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_FILE = 2001;
    /**
     * Compared ignoring case, so "students" also selects student mode.
     */
    private static final String STUDENTS = "Students";

    String type;
    boolean isReply;
    /**
     * Parsed from the "detail" JSON and left null when that extra is absent; every use checks for
     * null.
     */
    CommunicationDetail replyTo;

    EditText searchField, subjectField, messageField;
    TextView attachmentView;
    RecyclerView studentList;
    ListView staffList;

    /**
     * Staff ListView positions index this list directly, so chosenIds depends on it keeping the
     * same order as the displayed names.
     */
    final List<StaffProfile> recipients = new ArrayList<>();
    /**
     * Shared with SelectionAdapter. In student mode chosenIds returns this very list, so it holds
     * whatever the adapter records.
     */
    final List<String> selectedIds = new ArrayList<>();
    SelectionAdapter selectionAdapter;
    /**
     * Null or empty means no file is attached.
     */
    String attachmentPath;

    private boolean isStudentType() {
        return STUDENTS.equalsIgnoreCase(type);
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    private JsonObject baseRequest() {
        // Shared by loadRecipients, which adds "search", and by send, which sends it as the JSON
        // text part.
        Details details = Campus360App.getInstance().getTeacherDetails().getDetails();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", details.getTeacherId());
        jsonObject.addProperty("school_id", details.getTeacherSchoolId());
        jsonObject.addProperty("branch_id", details.getBranch_id());
        jsonObject.addProperty("type", type);
        return jsonObject;
    }

    private void showRecipients() {
        if (isStudentType()) {
            selectionAdapter = new SelectionAdapter(recipients, selectedIds);
            studentList.setAdapter(selectionAdapter);
        } else {
            List<String> names = new ArrayList<>();
            for (StaffProfile profile : recipients)
                names.add(TextUtils.isEmpty(profile.getFullName()) ? profile.getName() : profile.getFullName());
            staffList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        }
    }

    private void loadRecipients() {
        if (!checkNetwork())
            return;
        final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(this);
        loadingDialog.show();
        JsonObject jsonObject = baseRequest();
        // An empty search fetches the whole list once. Student searching is then done locally by
        // the adapter filter.
        jsonObject.addProperty("search", "");
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        ApiCallHelper.enqueue(teacherApi.searchRoles(jsonObject), new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                loadingDialog.dismiss();
                ProfileResponse body = response.body();
                if (body != null && body.getStatus()) {
                    recipients.clear();
                    if (body.getResults() != null)
                        recipients.addAll(body.getResults());
                    showRecipients();
                } else if (response.code() == 101 || (body != null && "101".equalsIgnoreCase(body.getStatusKey()))) {
                    AppUtils.logout(CommunicationComposeActivity.this);
                } else {
                    showMessage(body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage(), null);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG : Api Call Failed", t.toString());
                if (!isFinishing())
                    showNetworkError();
            }
        });
    }

    private List<String> chosenIds() {
        // In a reply the only id is the sender's, and the list is empty when there is no sender
        // id.
        if (isReply) {
            List<String> ids = new ArrayList<>();
            if (replyTo != null && !TextUtils.isEmpty(replyTo.getSender_id()))
                ids.add(replyTo.getSender_id());
            return ids;
        }
        if (isStudentType())
            return selectedIds;
        List<String> ids = new ArrayList<>();
        SparseBooleanArray checked = staffList.getCheckedItemPositions();
        // Checked positions map back to recipients by index, preferring the staff id and falling
        // back to the teacher id. Example: positions 0 and 2 checked give the ids of recipients 0
        // and 2.
        for (int i = 0; i < recipients.size(); i++) {
            if (checked != null && checked.get(i)) {
                StaffProfile profile = recipients.get(i);
                ids.add(TextUtils.isEmpty(profile.getStaffId()) ? profile.getTeacherId() : profile.getStaffId());
            }
        }
        return ids;
    }

    private void send() {
        String subject = subjectField.getText().toString().trim();
        String message = messageField.getText().toString().trim();
        List<String> ids = chosenIds();
        // An empty recipient list is only rejected for new messages; a reply may go out with an
        // empty id string.
        if (!isReply && ids.isEmpty()) {
            showMessage("Please select at least one recipient.", null);
            return;
        }
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(message)) {
            showMessage("Please enter the subject and the message.", null);
            return;
        }
        if (!checkNetwork())
            return;

        Details details = Campus360App.getInstance().getTeacherDetails().getDetails();
        JsonObject jscon = baseRequest();
        RequestBody jsconBody = text(jscon.toString());
        // The role type is also sent as the staff-details part.
        RequestBody staffDetails = text(type);
        // Ids are comma-joined: ["12", "15"] becomes "12,15".
        RequestBody staffIds = text(TextUtils.join(",", ids));
        RequestBody sectionId = text("");
        RequestBody schoolId = text(details.getTeacherSchoolId());
        RequestBody teacherId = text(details.getTeacherId());
        RequestBody branchId = text(details.getBranch_id());
        MultipartBody.Part filePart = null;
        if (!TextUtils.isEmpty(attachmentPath)) {
            File file = new File(attachmentPath);
            String contentType = FileUtils.getFileMimeType(file);
            // The form field is named "attachment". When no MIME type is found, the file body is
            // created with no media type.
            filePart = MultipartBody.Part.createFormData("attachment", file.getName(),
                    RequestBody.create(contentType == null ? null : MediaType.parse(contentType), file));
        }

        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        Call<MessageResponse> call;
        if (isReply) {
            // The thread id is reply_id unless it is empty or "0", in which case it is the message
            // id. Example: reply_id "0" and id "42" give "42"; reply_id "17" gives "17".
            String rid = replyTo == null ? "" : (TextUtils.isEmpty(replyTo.getReply_id()) || "0".equals(replyTo.getReply_id()) ? replyTo.getId() : replyTo.getReply_id());
            // Replies use replyChatWithId only when a file part exists; new messages use the
            // composeChat overload that matches.
            call = filePart == null
                    ? teacherApi.replyChat(jsconBody, staffDetails, text(subject), text(message), staffIds, sectionId, schoolId, teacherId, branchId, text(rid))
                    : teacherApi.replyChatWithId(jsconBody, staffDetails, text(subject), text(message), staffIds, sectionId, schoolId, teacherId, branchId, filePart, text(rid));
        } else {
            call = filePart == null
                    ? teacherApi.composeChat(jsconBody, staffDetails, text(subject), text(message), staffIds, sectionId, schoolId, teacherId, branchId)
                    : teacherApi.composeChat(jsconBody, staffDetails, text(subject), text(message), staffIds, sectionId, schoolId, teacherId, branchId, filePart);
        }

        final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(this);
        loadingDialog.show();
        ApiCallHelper.enqueue(call, new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                loadingDialog.dismiss();
                MessageResponse body = response.body();
                // Success requires status Boolean.TRUE. The caller gets is_refresh only after the
                // user dismisses the message.
                if (body != null && Boolean.TRUE.equals(body.getStatus())) {
                    showMessage(TextUtils.isEmpty(body.getMessage()) ? "Message sent" : body.getMessage(), () -> {
                        Intent intent = new Intent();
                        intent.putExtra("is_refresh", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                } else if (response.code() == 101 || (body != null && "101".equalsIgnoreCase(body.getStatuskey()))) {
                    AppUtils.logout(CommunicationComposeActivity.this);
                } else {
                    showMessage(body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage(), null);
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG : Api Call Failed", t.toString());
                if (!isFinishing())
                    showNetworkError();
            }
        });
    }

    private void pickAttachment() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select a file"), REQUEST_PICK_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a single Uri is read. If it resolves to no path, the label goes back to "Attach
        // file" and nothing is attached.
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            attachmentPath = FileUtils.getFilePathFromUri(this, uri);
            attachmentView.setText(TextUtils.isEmpty(attachmentPath) ? "Attach file" : new File(attachmentPath).getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_compose);

        type = getIntent().getStringExtra("type");
        isReply = getIntent().getBooleanExtra("is_replay", false);
        // The replied message arrives as JSON and is parsed with Gson into replyTo.
        if (getIntent().hasExtra("detail"))
            replyTo = new Gson().fromJson(getIntent().getStringExtra("detail"), CommunicationDetail.class);

        TextView titleHeader = findViewById(R.id.titleHeader);
        ImageView drawerButton = findViewById(R.id.drawerButton);
        titleHeader.setText(isReply ? "Reply" : "Compose");
        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(view -> finish());

        TextView toView = findViewById(R.id.tv_compose_to);
        searchField = findViewById(R.id.et_search_recipient);
        subjectField = findViewById(R.id.et_compose_subject);
        messageField = findViewById(R.id.et_compose_message);
        attachmentView = findViewById(R.id.tv_compose_attachment);
        studentList = findViewById(R.id.rv_recipients);
        staffList = findViewById(R.id.lv_staff_recipients);
        studentList.setLayoutManager(new LinearLayoutManager(this));
        Button sendButton = findViewById(R.id.btn_compose_send);

        attachmentView.setOnClickListener(view -> pickAttachment());
        sendButton.setOnClickListener(view -> send());

        if (isReply) {
            toView.setText("To : " + (replyTo == null ? "" : replyTo.getSendername()));
            if (replyTo != null && !TextUtils.isEmpty(replyTo.getSubject()))
                subjectField.setText(replyTo.getSubject().startsWith("Re:") ? replyTo.getSubject() : "Re: " + replyTo.getSubject());
            searchField.setVisibility(View.GONE);
            studentList.setVisibility(View.GONE);
            staffList.setVisibility(View.GONE);
        } else {
            toView.setText("To : " + type);
            studentList.setVisibility(isStudentType() ? View.VISIBLE : View.GONE);
            staffList.setVisibility(isStudentType() ? View.GONE : View.VISIBLE);
            // The search box is only shown for students, because the filter is only applied to
            // selectionAdapter.
            searchField.setVisibility(isStudentType() ? View.VISIBLE : View.GONE);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (selectionAdapter != null)
                        selectionAdapter.getFilter().filter(s.toString());
                }
            });
            // Recipients are only loaded in compose mode; a reply never needs the list.
            loadRecipients();
        }
    }
}
