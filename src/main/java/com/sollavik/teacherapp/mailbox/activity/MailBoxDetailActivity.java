/*
 * Shows every message in one mail thread, identified by the MailItem's group id, and lets the user
 * reply, reply all, view attachments or trash a message. loadMails fetches the thread for the
 * current folder and replaces mailList wholesale. The adapter callbacks either start
 * MailBoxReplyActivity with request code 123 or call moveToTrash after a confirmation. A
 * successful reply or trash sets RESULT_OK on this activity and reloads the thread, so the opener
 * can refresh its own list.
 */
package com.sollavik.teacherapp.mailbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.adapter.NotesAttachmentsAdapter;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.mailbox.adapter.MessageAdapter;
import com.sollavik.teacherapp.mailbox.model.BasicResponse;
import com.sollavik.teacherapp.mailbox.model.MailDetail;
import com.sollavik.teacherapp.mailbox.model.MailDetailListResponse;
import com.sollavik.teacherapp.mailbox.model.MailItem;
import com.sollavik.teacherapp.mailbox.model.RecipientSettings;
import com.sollavik.teacherapp.mailbox.util.MailFolders;
import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.Gson;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Subscription;

public class MailBoxDetailActivity extends BaseActivity {

    private ArrayList<MailDetail> mailList = new ArrayList<>();
    private MessageAdapter mailAdapter;
    private String mailBoxType;
    private MailItem mailItem;
    private String roleId;
    private RecyclerView messageList;
    private boolean canReply = false;


    /**
     * mailItem must be non-null, because onCreate reads its subject and group id without a check.
     */
    public static Intent createIntent(Context context, String mailBoxType, MailItem mailItem) {
        Intent intent = new Intent(context, MailBoxDetailActivity.class);
        intent.putExtra("mailBoxType", mailBoxType);
        intent.putExtra("mailItem", mailItem);
        return intent;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code for both reply paths. A sent reply marks this screen's result OK
        // so the caller refreshes too, and the thread is refetched to include the new message.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadMails();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailbox_detail);

        View headerView = findViewById(R.id.headerView);
        TextView header = headerView.findViewById(R.id.titleHeader);
        TextView subHeader = headerView.findViewById(R.id.subTitleHeader);
        ImageView btnDrawer = headerView.findViewById(R.id.drawerButton);
        header.setText("Mail Detail");
        subHeader.setVisibility(View.GONE);
        btnDrawer.setImageResource(R.drawable.ic_back);
        btnDrawer.setOnClickListener(this::onBackClicked);

        mailBoxType = getIntent().getStringExtra("mailBoxType");
        mailItem = (MailItem) getIntent().getSerializableExtra("mailItem");
        // The fixed title set above is replaced here by the thread subject.
        header.setText(mailItem.getSubject());

        roleId = Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId();
        // loadSettings must run before the adapter is created. canReply is a primitive handed to
        // the MessageAdapter constructor, so setting it later would not reach the adapter.
        loadSettings();

        messageList = findViewById(R.id.recyclerView);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets role "t", the teacher id and the folder type. Its callbacks pass a type
        // argument that this activity ignores.
        mailAdapter = new MessageAdapter(this, mailList, canReply, roleId, "t", mailBoxType, new MessageAdapter.MessageItemListener() {
            @Override
            public void onReplyAll(int type, MailDetail item) {
                startActivityForResult(MailBoxReplyActivity.createIntent(MailBoxDetailActivity.this, mailItem.getSubject(), mailItem.getGroupId(), item, true), 123);
            }

            @Override
            public void onAttachment(int type, MailDetail item) {
                showAttachments(item);
            }

            @Override
            public void onReply(int type, MailDetail item) {
                startActivityForResult(MailBoxReplyActivity.createIntent(MailBoxDetailActivity.this, mailItem.getSubject(), mailItem.getGroupId(), item, false), 123);
            }

            @Override
            public void onArchive(int type, MailDetail item) {
                // In the trash folder ("t") the confirmation speaks of deleting from trash,
                // elsewhere of marking as trash. moveToTrash picks the matching server action by
                // the same test.
                String msg = mailBoxType.equals("t") ? "Are you sure you want to delete from trash?" : "Are you sure you want to mark as trash?";
                showConfirm(msg, () -> deleteMail(item));
            }

            private void deleteMail(MailDetail item) {
                moveToTrash(item);
            }
        });
        messageList.setAdapter(mailAdapter);
        loadMails();
    }

    /**
     * Builds a centered, cancelable DialogPlus listing the message's attachments; a click on
     * tv_cancel dismisses it.
     */
    private void showAttachments(MailDetail item) {
        ViewHolder mAlertDailogeBuilder = new ViewHolder(R.layout.mailbox_attachment_dialog);
        DialogPlusBuilder dailogBilder = DialogPlus.newDialog(this);
        dailogBilder.setContentBackgroundResource(R.drawable.rounded_diolague);
        dailogBilder.setContentHolder(mAlertDailogeBuilder);
        dailogBilder.setGravity(Gravity.CENTER);
        dailogBilder.setOnClickListener((dailog, v) -> {
            if (v.getId() == R.id.tv_cancel) {
                dailog.dismiss();
            }
        });

        dailogBilder.setCancelable(true);
        DialogPlus dailog = dailogBilder.create();

        RecyclerView attachments = (RecyclerView) dailog.findViewById(R.id.attachlist);
        attachments.setLayoutManager(new LinearLayoutManager(this));
        String baseUrl = AppUtils.mbDownloadUrl;
        List<AttachmentRecord> attachmentRecords = new ArrayList<>();
        String folderPath = "";
        // folderPath is overwritten on each pass, so the adapter receives the last attachment's S3
        // folder plus "/" for every record, or an empty path when there are no attachments. Each
        // record carries only the attachment name; its first two fields are empty.
        for (int i = 0; i < item.getAttachments().size(); i++) {
            folderPath = item.getAttachments().get(i).getS3Folder() + "/";
            attachmentRecords.add(new AttachmentRecord("", "", item.getAttachments().get(i).getAttachment()));
        }
        NotesAttachmentsAdapter adapter = new NotesAttachmentsAdapter(this, attachmentRecords, baseUrl, "mailbox", folderPath);
        attachments.setAdapter(adapter);
        dailog.show();

    }

    /**
     * canReply becomes true only when the stored settings parse to an object whose replyAll is
     * exactly "1"; a null object or any other value leaves it false.
     */
    private void loadSettings() {
        String recipientSetting = PreferenceUtils.getString("MAILBOX_SETTING", "");
        RecipientSettings obj = new Gson().fromJson(recipientSetting, RecipientSettings.class);
        if (obj != null && obj.getReplyAll() != null && obj.getReplyAll().equals("1")) {
            canReply = true;
        }
    }

    private void loadMails() {
        showLoading(true);
        Map<String, String> map = new HashMap<>();
        map.put("group_id", mailItem.getGroupId());
        map.put("role_id", roleId);
        map.put("role", "t");
        // type is the folder name from MailFolders, e.g. "t" becomes "trash"; an unknown
        // mailBoxType sends an empty type.
        map.put("type", MailFolders.folderNameOf(mailBoxType));
        map.put("device_type", "android");
        Subscription subscription = RxUtils.subscribeOnIo(apiService.getMailList(map),
                (response) -> {
                    onMailsResponse(response);
                },
                (throwable) -> {
                    onMailsError(throwable);
                });
        subscriptions.add(subscription);
    }

    /**
     * Sends one mail's main id to the mailboxAction endpoint. In the trash folder the action is
     * delete_from_trash; in any other folder it is trash.
     */
    private void moveToTrash(MailDetail item) {
        showLoading(true);
        Map<String, String> params = new HashMap<>();
        params.put("id_field", "id");
        params.put("mail_ids", item.getMainId());
        if (mailBoxType.equals("t")) {
            params.put("action", "delete_from_trash");
        } else {
            params.put("action", "trash");
        }
        params.put("role_id", roleId);
        params.put("role", "t");
        params.put("device_type", "android");

        Subscription subscription = RxUtils.subscribeOnIo(apiService.mailboxAction(params),
                (response) -> {
                    onTrashResponse(response);
                },
                (throwable) -> {
                    onTrashError(throwable);
                });
        subscriptions.add(subscription);
    }

    private void onTrashResponse(final Response result) {
        showLoading(false);
        if (result.isSuccessful()) {
            BasicResponse message = (BasicResponse) result.body();
            if (message.isStatus()) {
                showAlert(message.getMessage());
                // On success the opener is told to refresh and the thread is refetched. When the
                // mail was trashed rather than deleted from trash, a local broadcast with action
                // "com.mailbox.refresh_trash" is also sent for receivers registered for it.
                setResult(RESULT_OK);
                loadMails();
                if (!mailBoxType.equals("t")) {
                    Intent intent = new Intent("com.mailbox.refresh_trash");
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
            } else {
                showAlert(message.getMessage());
            }
        } else {
            showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onTrashError(final Throwable t) {
        showLoading(false);
        showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        t.printStackTrace();
    }


    private void onMailsResponse(final Response result) {
        showLoading(false);
        if (result.isSuccessful()) {
            MailDetailListResponse message = (MailDetailListResponse) result.body();
            if (message.isStatus()) {
                // The list is cleared before copying, so a refetch replaces rather than appends. A
                // null or empty data array leaves the thread empty while still refreshing the
                // view.
                mailList.clear();
                if (message.getData() != null && message.getData().size() > 0) {
                    mailList.addAll(message.getData());
                }
                mailAdapter.notifyDataSetChanged();
            } else {
                showAlert(message.getMessage());
            }
        } else {
            showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onMailsError(final Throwable t) {
        showLoading(false);
        showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        t.printStackTrace();
    }
}
