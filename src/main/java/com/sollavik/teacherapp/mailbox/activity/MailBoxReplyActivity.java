/*
 * Builds a reply to one mail and posts it as a multipart form. createIntent packs the extras, and
 * onCreate reads them, pre-fills the subject and calls collectRecipients once. collectRecipients
 * fills the shared recipients map and recipientNames, and the To line is drawn from those names.
 * Each send tap runs sendReply, which validates the input, flattens the subject, message and
 * recipients into text parts and subscribes to composeMail. The outcome lands in
 * handleSendResponse or onSendError, and both clear the loading state.
 */
package com.sollavik.teacherapp.mailbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.mailbox.model.BasicResponse;
import com.sollavik.teacherapp.mailbox.model.MailDetail;
import com.sollavik.teacherapp.mailbox.model.Recipient;
import com.sollavik.teacherapp.pojo.Details;
import com.sollavik.teacherapp.retrofit.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import rx.Subscription;

/**
 * Reply (to the sender) or reply-all (sender and every other recipient) to one mail of a
 * conversation; sent through the mailbox compose endpoint within the same group.
 */
public class MailBoxReplyActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent extras. mail must be non-null before collectRecipients
     * runs, because its getters are called there without a check.
     */
    private String subject;
    private String groupId;
    private MailDetail mail;
    private boolean replyAll;

    private EditText subjectEdit;
    private EditText messageEdit;

    // recipient ids per role tag ("s" students, "t" teachers, "nt" non-teachers)
    private final Map<String, List<String>> recipients = new LinkedHashMap<>();
    /**
     * Names kept in insertion order for the To line. A name is added only when its id is new
     * within its role, and an empty name is skipped while its id is still sent.
     */
    private final List<String> recipientNames = new ArrayList<>();

    /**
     * The extra keys here must match those read in onCreate. mail is read back with
     * getSerializableExtra and a cast.
     */
    public static Intent createIntent(Context context, String subject, String groupId, MailDetail mail, boolean replyAll) {
        Intent intent = new Intent(context, MailBoxReplyActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("group_id", groupId);
        intent.putExtra("mail", mail);
        intent.putExtra("reply_all", replyAll);
        return intent;
    }

    /**
     * Adds one id under its role tag and creates that role's list on first use. Example: the
     * logged-in teacher is 7, the sender is t/7 and the recipients are t/7 and s/3; the result is
     * {s:[3]}.
     */
    private void addRecipient(String role, String id, String name) {
        if (TextUtils.isEmpty(id))
            return;
        String myId = Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId();
        // the teacher never replies to themself
        if ("t".equals(role) && id.equals(myId))
            return;
        List<String> ids = recipients.get(role);
        if (ids == null) {
            ids = new ArrayList<>();
            recipients.put(role, ids);
        }
        // Duplicate ids within a role are ignored, so a sender who is also listed as a recipient
        // appears once.
        if (!ids.contains(id)) {
            ids.add(id);
            if (!TextUtils.isEmpty(name))
                recipientNames.add(name);
        }
    }

    /**
     * The sender goes in first under the role tag the mail carries, so the LinkedHashMap makes
     * that role the first type entry. With replyAll, the student, teacher and non-teacher lists
     * follow, and each is skipped when it is null.
     */
    private void collectRecipients() {
        addRecipient(mail.getSenderRole(), mail.getSenderId(), mail.getFrom());
        if (replyAll) {
            if (mail.getToStudents() != null)
                for (Recipient recipient : mail.getToStudents())
                    addRecipient("s", recipient.getId(), recipient.getName());
            if (mail.getToTeachers() != null)
                for (Recipient recipient : mail.getToTeachers())
                    addRecipient("t", recipient.getId(), recipient.getName());
            if (mail.getToNonTeachers() != null)
                for (Recipient recipient : mail.getToNonTeachers())
                    addRecipient("nt", recipient.getId(), recipient.getName());
        }
    }

    /**
     * Nothing is sent when the trimmed message is empty or no recipient is left. The subject may
     * be empty.
     */
    private void sendReply() {
        String message = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            showAlert("Please enter a message.");
            return;
        }
        if (recipients.isEmpty()) {
            showAlert("There is nobody to reply to.");
            return;
        }
        if (!checkNetwork())
            return;
        // Loading is turned off in handleSendResponse or onSendError. None of the early returns
        // above ever shows it.
        showLoading(true);

        Details details = Campus360App.getInstance().getTeacherDetails().getDetails();
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("branch_id", details.getBranch_id());
        stringMap.put("sender_id", details.getTeacherId());
        stringMap.put("sender_role", "t");
        stringMap.put("subject", subjectEdit.getText().toString().trim());
        stringMap.put("message", message);
        // Missing ids are sent as empty fields, not as null.
        stringMap.put("group_id", groupId == null ? "" : groupId);
        stringMap.put("main_id", mail.getMainId() == null ? "" : mail.getMainId());
        stringMap.put("reply_id", mail.getId() == null ? "" : mail.getId());
        // typeIndex counts roles, while i restarts at 0 for each role because each role writes its
        // own field name. Example: {t:[4,9], s:[2]} gives type[0]=teachers, teachers[0]=4,
        // teachers[1]=9, type[1]=students, student[0]=2 and message_for=student.
        int typeIndex = 0;
        for (Map.Entry<String, List<String>> entry : recipients.entrySet()) {
            String field;
            String type;
            if ("s".equals(entry.getKey())) {
                field = "student";
                type = "students";
                // message_for is set only when a student role is present.
                stringMap.put("message_for", "student");
            } else if ("nt".equals(entry.getKey())) {
                field = "non_teachers";
                type = "non_teachers";
            } else {
                field = "teachers";
                type = "teachers";
            }
            stringMap.put("type[" + typeIndex + "]", type);
            typeIndex++;
            for (int i = 0; i < entry.getValue().size(); i++)
                stringMap.put(field + "[" + i + "]", entry.getValue().get(i));
        }

        // Each form value becomes a text/plain part. The empty part list means the reply carries
        // no attachments.
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (Map.Entry<String, String> entry : stringMap.entrySet())
            requestBodyMap.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue()));

        Subscription subscription = RxUtils.subscribeOnIo(apiService.composeMail(requestBodyMap, new ArrayList<MultipartBody.Part>()),
                this::handleSendResponse, this::onSendError);
        subscriptions.add(subscription);
    }

    /**
     * There are three outcomes. HTTP success with status true sends the local
     * com.mailbox.refresh_sent broadcast, then shows the server message, whose callback sets
     * RESULT_OK and finishes. Status false shows the server message. An HTTP failure or an empty
     * body shows the network message.
     */
    private void handleSendResponse(Response<BasicResponse> response) {
        showLoading(false);
        BasicResponse body = response.body();
        if (response.isSuccessful() && body != null) {
            if (body.isStatus()) {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.mailbox.refresh_sent"));
                showMessage(body.getMessage(), () -> {
                    setResult(RESULT_OK);
                    finish();
                });
            } else {
                showAlert(body.getMessage());
            }
        } else {
            showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    /**
     * Errors raised by the request observable get the same network message as an HTTP failure.
     */
    private void onSendError(Throwable throwable) {
        showLoading(false);
        showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailbox_reply);

        // reply_all defaults to false when the extra is absent.
        subject = getIntent().getStringExtra("subject");
        groupId = getIntent().getStringExtra("group_id");
        mail = (MailDetail) getIntent().getSerializableExtra("mail");
        replyAll = getIntent().getBooleanExtra("reply_all", false);

        TextView titleHeader = findViewById(R.id.titleHeader);
        ImageView drawerButton = findViewById(R.id.drawerButton);
        titleHeader.setText(replyAll ? "Reply All" : "Reply");
        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(view -> finish());

        subjectEdit = findViewById(R.id.et_reply_subject);
        messageEdit = findViewById(R.id.et_reply_message);
        Button sendButton = findViewById(R.id.btn_reply_send);

        // A null subject becomes empty, and the prefix is not doubled: "Exam" becomes "Re: Exam"
        // and "Re: Exam" stays as it is. The check is case-sensitive, so "RE: Exam" becomes "Re:
        // RE: Exam".
        String replySubject = subject == null ? "" : subject;
        subjectEdit.setText(replySubject.startsWith("Re:") ? replySubject : "Re: " + replySubject);

        // This must run after mail and replyAll are read. Recipients without a name are still sent
        // but are not listed on the To line.
        collectRecipients();
        ((TextView) findViewById(R.id.tv_reply_to)).setText("To : " + TextUtils.join(", ", recipientNames));

        // Each tap rebuilds the request from the current text in the fields. Recipients stay as
        // they were collected in onCreate.
        sendButton.setOnClickListener(view -> sendReply());
    }
}
