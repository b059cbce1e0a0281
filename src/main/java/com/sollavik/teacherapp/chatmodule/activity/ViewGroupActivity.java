/*
 * Shows a chat group's details and member list. It lets the current user exit, delete, enable or
 * disable the group, add participants and remove members. Server calls follow one pattern: show
 * progress, post a JSON body through apiService and add the subscription to the shared container.
 * The response handler then hides progress and either reloads the list or shows an error dialog.
 * loadMembers is the refresh point: it rebuilds the list the adapter holds and recomputes which
 * action rows are visible from the user's own entry. Successful changes call setResult(RESULT_OK)
 * so the caller can refresh, and a local broadcast keeps the enable switch in step with outside
 * changes.
 */
package com.sollavik.teacherapp.chatmodule.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.chat.adapter.GroupMemberAdapter;
import com.sollavik.teacherapp.task.Task;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatStatus;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatThread;
import com.sollavik.teacherapp.chatmodule.roomdb.model.GroupResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.repository.ChatDbInitializer;
import com.sollavik.teacherapp.chatmodule.roomdb.repository.UserRepository;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import rx.Subscription;

public class ViewGroupActivity extends BaseActivity implements GroupMemberAdapter.MemberClickListener {
    TextView groupNameText, createdByText, createdAtText, participantsText;
    LinearLayout addParticipantsLayout, exitGroupLayout, deleteGroupLayout, disableGroupLayout;
    SwitchCompat enableSwitch;
    RecyclerView recyclerView;
    ChatThread group;
    GroupMemberAdapter adapter;
    UserRepository userRepository;
    String userAdmissionNumber;
    /**
     * The same list instance the adapter was given; it is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged picks up the changes.
     */
    List<ChatStatus> members = new ArrayList<>();
    /**
     * The user's own entry from the last load, kept even when inactive and null until a load finds
     * it; its flags decide the visible action rows and whether tapping a member opens options.
     */
    ChatStatus currentMember;
    GroupDisabledReceiver disableReceiver;


    public static Intent createIntent(Context context, ChatThread group) {
        Intent intent = new Intent(context, ViewGroupActivity.class);
        intent.putExtra("group", group);

        return intent;
    }

    /**
     * Clears the list first so stale members vanish while the request runs; it is called at start
     * and after every successful change.
     */
    private void loadMembers() {
        members.clear();
        adapter.notifyDataSetChanged();

        showProgress(true);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group_id", group.getChatId());
        jsonObject.addProperty("user_admission_number", userAdmissionNumber);

        Subscription subscription = RxUtils.subscribeOnIo(
                apiService.getGroupMembers(jsonObject), this::onMembersLoaded, this::onMembersLoadError);

        subscriptions.add(subscription);
    }

    private void onMembersLoaded(Response<GroupResponse> response) {
        showProgress(false);
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.code());
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.toString());
        if (response.isSuccessful()) {
            GroupResponse groupResponse = response.body();
            // Reset before parsing, so a response that reports no success leaves no stale entry
            // behind.
            currentMember = null;

            if (groupResponse.isSuccess()) {
                // The server sends the group status as a string; "1" checks the switch, matching
                // the value setGroupEnabled sends to enable.
                enableSwitch.setChecked(groupResponse.getGroupStatus().equalsIgnoreCase("1"));

                List<ChatStatus> tmpMembers = groupResponse.getItems();

                if (tmpMembers != null) {
                    // descending by sort key, then by name
                    Collections.sort(tmpMembers, (o1, o2) -> {
                        int comparison = o2.getSortKey().compareTo(o1.getSortKey());
                        // Labels are trimmed and lowercased before comparing, so for tied keys "
                        // bob" sorts before "Carl".
                        return comparison == 0 ? o1.getLabel().trim().toLowerCase().compareTo(o2.getLabel().trim().toLowerCase()) : comparison;
                    });

                    // Members are appended in sorted order, but the user's own entry, if active,
                    // is inserted at index 0; inactive entries are dropped, though the user's own
                    // is still kept in currentMember.
                    for (int i = 0; i < tmpMembers.size(); i++) {

                        ChatStatus tempChatStatus = tmpMembers.get(i);

                        if (userAdmissionNumber.equals(tempChatStatus.getDescription())) {
                            if (tempChatStatus.isStatusActive()) {
                                members.add(0, tempChatStatus);
                            }

                            currentMember = tempChatStatus;
                        } else if (tempChatStatus.isStatusActive()) {
                            members.add(tempChatStatus);
                        }
                    }
                    createdByText.setText("Created by : " + groupResponse.getCreatedBy());
                    createdAtText.setText("Created at : " + ChatUtils.formatMessageDate(groupResponse.getCreatedAt()));
                }
            }

            // Counts only listed, active members, the user included; if isSuccess was false the
            // list stays cleared and this shows "0 members".
            participantsText.setText(members.size() + " members");

            // The add-participant and disable rows depend on the user's own entry reporting
            // isDeleted() true; with no entry both stay hidden.
            if (currentMember != null && currentMember.isDeleted()) {
                addParticipantsLayout.setVisibility(View.VISIBLE);
                disableGroupLayout.setVisibility(View.VISIBLE);
            } else {
                addParticipantsLayout.setVisibility(View.GONE);
                disableGroupLayout.setVisibility(View.GONE);
            }

            // Exactly one of exit and delete is shown: exit while the user is an active member,
            // delete otherwise, including when no own entry was found.
            if (currentMember != null && currentMember.isStatusActive()) {
                exitGroupLayout.setVisibility(View.VISIBLE);
                deleteGroupLayout.setVisibility(View.GONE);
            } else {
                exitGroupLayout.setVisibility(View.GONE);
                deleteGroupLayout.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        } else {
            // A failed HTTP status here is only logged; the list stays empty and no dialog is
            // shown.
            try {
                android.util.Log.d("ViewGroupActivity", "updateLastVisitedTime: " + response.errorBody().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onMembersLoadError(Throwable throwable) {
        showProgress(false);
        throwable.printStackTrace();
    }

    /**
     * Sends the user's own number under the members key; a success reloads the list so the rows
     * reflect the new status.
     */
    private void exitGroup() {
        showProgress(true);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group_id", group.getChatId());
        jsonObject.addProperty("members", userAdmissionNumber);

        Subscription subscription = RxUtils.subscribeOnIo(
                apiService.leaveGroup(jsonObject), this::onExitGroupResponse, this::onExitGroupError);

        subscriptions.add(subscription);
    }

    /**
     * Every change handler has this shape: an HTTP failure and a false status both end in an error
     * dialog, the latter showing the server's own message.
     */
    private void onExitGroupResponse(Response<MessageResponse> response) {
        showProgress(false);
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.code());
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.toString());
        if (response.isSuccessful()) {
            MessageResponse messageResponse = response.body();

            if (messageResponse.getStatus()) {
                // The result is set before reloading so the caller refreshes even if the user then
                // backs out.
                setResult(RESULT_OK);
                loadMembers();
            } else {
                showErrorDialog(messageResponse.getMessage());
            }
        } else {
            showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onExitGroupError(Throwable throwable) {
        showProgress(false);
        showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    /**
     * The requested state is captured for the handler, so the switch changes only once the server
     * confirms; "1" enables and "0" disables.
     */
    private void setGroupEnabled(final boolean isEnabled) {
        showProgress(true);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group_id", group.getChatId());
        jsonObject.addProperty("group_status", isEnabled ? "1" : "0");

        Subscription subscription = RxUtils.subscribeOnIo(apiService.setGroupStatus(jsonObject),
                response -> onGroupStatusResponse(isEnabled, response), this::onGroupStatusError);

        subscriptions.add(subscription);
    }

    private void onGroupStatusResponse(boolean isEnabled, Response<MessageResponse> response) {
        showProgress(false);
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.code());
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.toString());
        if (response.isSuccessful()) {
            MessageResponse messageResponse = response.body();

            if (messageResponse.getStatus()) {
                // Applied only on confirmation, so a refused change leaves the switch as it was.
                enableSwitch.setChecked(isEnabled);
            } else {
                showErrorDialog(messageResponse.getMessage());
            }
        } else {
            showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onGroupStatusError(Throwable throwable) {
        showProgress(false);
        showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    /**
     * Listens for the local disable-group action registered in onCreate; broadcasts without the
     * is_group_disabled extra are ignored, and a disabled group unchecks the switch.
     */
    private class GroupDisabledReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("is_group_disabled")) {
                boolean isDisabled = intent.getBooleanExtra("is_group_disabled", false);
                String disabledBy = intent.getStringExtra("group_disabled_by");

                enableSwitch.setChecked(!isDisabled);
            }
        }
    }

    /**
     * Sends the group id with the user's own number under member_admission_number.
     */
    private void deleteGroup() {
        showProgress(true);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group_id", group.getChatId());
        jsonObject.addProperty("member_admission_number", userAdmissionNumber);

        Subscription subscription = RxUtils.subscribeOnIo(
                apiService.deleteGroup(jsonObject), this::onDeleteGroupResponse, this::onDeleteGroupError);

        subscriptions.add(subscription);
    }

    private void onDeleteGroupResponse(Response<MessageResponse> response) {
        showProgress(false);
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.code());
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.toString());
        if (response.isSuccessful()) {
            MessageResponse messageResponse = response.body();

            if (messageResponse.getStatus()) {
                Intent intent = new Intent();
                // The DEL extra lets the caller tell a deletion apart from the other RESULT_OK
                // results, which carry no data.
                intent.putExtra("extra", "DEL");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showErrorDialog(messageResponse.getMessage());
            }
        } else {
            showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onDeleteGroupError(Throwable throwable) {
        showProgress(false);
        showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    /**
     * Identifies the member by its description and label, alongside the acting user's number.
     */
    private void removeMember(ChatStatus chatStatus) {
        showProgress(true);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group_id", group.getChatId());
        jsonObject.addProperty("member_admission_number", chatStatus.getDescription());
        jsonObject.addProperty("member_name", chatStatus.getLabel());
        jsonObject.addProperty("user_admission_number", userAdmissionNumber);

        Subscription subscription = RxUtils.subscribeOnIo(apiService.removeGroupMembers(jsonObject),
                this::onRemoveMemberResponse, this::onRemoveMemberError);

        subscriptions.add(subscription);
    }

    private void onRemoveMemberResponse(Response<MessageResponse> response) {
        showProgress(false);
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.code());
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.toString());
        if (response.isSuccessful()) {
            MessageResponse messageResponse = response.body();

            if (messageResponse.getStatus()) {
                setResult(RESULT_OK);
                loadMembers();
            } else {
                showErrorDialog(messageResponse.getMessage());
            }
        } else {
            showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onRemoveMemberError(Throwable throwable) {
        showProgress(false);
        showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    @Override
    public void onMemberClicked(ChatStatus chatStatus) {
        // Options open only for someone other than the user, and only while the user's own entry
        // reports isDeleted() true; the network check comes last, so its dialog appears only when
        // the other conditions already hold.
        if (!userAdmissionNumber.equals(chatStatus.getDescription()) && (currentMember != null && currentMember.isDeleted() && isNetworkAvailable())) {
            showMemberOptions(chatStatus);
        }
    }

    /**
     * Full-screen dialog whose type line reads TEACHER or STUDENT from isTeacher(); a tap on the
     * root layout dismisses it.
     */
    private void showMemberOptions(final ChatStatus chatStatus) {
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.chapter_selection_dialog);
        dialog.setCancelable(true);

        FrameLayout rootLayout = (FrameLayout) dialog.findViewById(R.id.rootLayout);
        TextView txtType = (TextView) dialog.findViewById(R.id.txtType);
        TextView txtAdmin = (TextView) dialog.findViewById(R.id.txtAdmin);
        TextView txtRemoveMember = (TextView) dialog.findViewById(R.id.txtRemoveMember);

        if (chatStatus.isTeacher()) {
            txtType.setText("TEACHER");
        } else {
            txtType.setText("STUDENT");
        }

        txtAdmin.setVisibility(View.GONE);
        txtAdmin.setOnClickListener(v -> onToggleAdminClick(chatStatus, dialog, v));
        txtRemoveMember.setOnClickListener(v -> onRemoveMemberClick(chatStatus, dialog, v));
        rootLayout.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void onToggleAdminClick(ChatStatus chatStatus, Dialog dialog, View v) {
        toggleAdmin(chatStatus);
        dialog.dismiss();
    }

    /**
     * The request is sent before the dialog closes, and its response reloads the list.
     */
    private void onRemoveMemberClick(ChatStatus chatStatus, Dialog dialog, View v) {
        removeMember(chatStatus);
        dialog.dismiss();
    }

    /**
     * Flips the admin flag: a member whose isDeleted() is true is sent "0", any other "1".
     */
    private void toggleAdmin(ChatStatus chatStatus) {
        showProgress(true);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group_id", group.getChatId());
        jsonObject.addProperty("member_admission_number", chatStatus.getDescription());
        jsonObject.addProperty("admin_status", chatStatus.isDeleted() ? "0" : "1");
        jsonObject.addProperty("user_admission_number", userAdmissionNumber);

        Subscription subscription = RxUtils.subscribeOnIo(
                apiService.setGroupAdmin(jsonObject), this::onToggleAdminResponse, this::onToggleAdminError);

        subscriptions.add(subscription);
    }

    private void onToggleAdminResponse(Response<MessageResponse> response) {
        showProgress(false);
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.code());
        android.util.Log.d("ViewGroupActivity", "getGroupMembers: " + response.toString());
        if (response.isSuccessful()) {
            MessageResponse messageResponse = response.body();

            if (messageResponse.getStatus()) {
                setResult(RESULT_OK);
                loadMembers();
            } else {
                showErrorDialog(messageResponse.getMessage());
            }
        } else {
            showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onToggleAdminError(Throwable throwable) {
        showProgress(false);
        showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
        throwable.printStackTrace();
    }

    /**
     * Passes the listed members' numbers so the next screens know who is already in; code 101 is
     * the one SelectMemberTypeActivity finishes with RESULT_OK on.
     */
    private void onAddParticipantsClick(View view) {
        if (!isNetworkAvailable()) return;

        Intent intent = SelectMemberTypeActivity.createAddMembersIntent(this, true, group, getMemberAdmissionNumbers());
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful add passes RESULT_OK up to this screen's caller and refreshes; the
        // placeholder text fills the gap until onMembersLoaded rewrites the count.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            participantsText.setText("Updating members...");
            loadMembers();
        }
    }

    /**
     * Exit and delete both check the network first, which shows the no-internet dialog on failure,
     * then ask for confirmation before any request.
     */
    private void onExitGroupClick(View view) {

        if (!isNetworkAvailable()) return;

        showConfirmDialog("Are you sure you want to exit this group ?", new Task() {
            @Override
            public void execute() {
                exitGroup();
            }
        });
    }

    private void onDeleteGroupClick(View view) {

        if (!isNetworkAvailable()) return;

        showConfirmDialog("Are you sure you want to delete this group ?", new Task() {
            @Override
            public void execute() {
                deleteGroup();
            }
        });
    }

    /**
     * Reads the description of each listed member, so inactive members, and an inactive current
     * user, are left out.
     */
    private ArrayList<String> getMemberAdmissionNumbers() {
        ArrayList<String> admissionNumbers = new ArrayList<>();

        for (int i = 0; i < members.size(); i++) {
            admissionNumbers.add(members.get(i).getDescription());
        }

        return admissionNumbers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_group);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Group Info");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The group extra is required: loadMembers and the group-name line below read it without a
        // null check.
        group = (ChatThread) getIntent().getSerializableExtra("group");

        // The teacher's employee id serves as the user's admission number in every request and
        // when matching the user's own entry.
        userAdmissionNumber = Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId();

        userRepository = new UserRepository(getApplication());
        new ChatDbInitializer(getApplication());
        groupNameText = (TextView) findViewById(R.id.txtGroupName);
        createdByText = (TextView) findViewById(R.id.txtCreatedBy);
        createdAtText = (TextView) findViewById(R.id.txtCreatedAt);
        participantsText = (TextView) findViewById(R.id.txtParticipants);
        addParticipantsLayout = (LinearLayout) findViewById(R.id.addParticipants);
        exitGroupLayout = (LinearLayout) findViewById(R.id.layoutExitGroup);
        deleteGroupLayout = findViewById(R.id.layoutDeleteGroup);
        disableGroupLayout = (LinearLayout) findViewById(R.id.layoutDisableGroup);
        enableSwitch = findViewById(R.id.switchGroupEnable);
        recyclerView = findViewById(R.id.recyclerView);

        disableGroupLayout.setVisibility(View.GONE);
        // Disabling asks for confirmation while enabling is sent at once; the switch's current
        // state picks which.
        disableGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNetworkAvailable()) return;
                if (enableSwitch.isChecked()) {
                    showConfirmDialog("Are you sure you want to disable this group ?", new Task() {
                        @Override
                        public void execute() {
                            setGroupEnabled(false);
                        }
                    });
                } else {
                    setGroupEnabled(true);
                }
            }
        });
        addParticipantsLayout.setOnClickListener(view -> onAddParticipantsClick(view));
        exitGroupLayout.setOnClickListener(view -> onExitGroupClick(view));
        deleteGroupLayout.setOnClickListener(view -> onDeleteGroupClick(view));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The adapter holds the members list and this activity as its click listener, so row taps
        // arrive in onMemberClicked.
        adapter = new GroupMemberAdapter(members, userAdmissionNumber, userRepository, this);
        recyclerView.setAdapter(adapter);
        groupNameText.setText("Group Name : " + org.apache.commons.lang3.StringEscapeUtils.unescapeJava(group.getGroupName()));
        // Blank until the member load fills them from the response.
        createdByText.setText("");
        createdAtText.setText("");

        // Registered before the first load, so a status broadcast that arrives during it still
        // reaches the switch.
        registerDisableReceiver();
        loadMembers();
    }

    private void registerDisableReceiver() {
        disableReceiver = new GroupDisabledReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(disableReceiver,
                new IntentFilter("com.sollavik.teacherapp.disable_group_broadcast"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerDisableReceiver; BaseActivity's onDestroy then dismisses dialogs and
        // cancels pending requests.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(disableReceiver);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
