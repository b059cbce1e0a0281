/*
 * Shows one chat thread and lets the teacher send text or files to it. Messages arrive page by
 * page: page 1 replaces the list and scrolls to the bottom, later pages are put on top when the
 * user scrolls to the top, and loadLatest appends only ids not yet held, after a send or after a
 * matching local broadcast. When the screen was opened for a one-to-one chat that has no id yet,
 * send first posts the stored create-chat request, keeps the returned thread and then calls itself
 * again. The messages list is shared with the adapter, so each change to it is followed by a
 * notify call, and every Rx subscription goes into the base class's subscriptions.
 */
package com.sollavik.teacherapp.chatmodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.WebviewActivity;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.chat.adapter.ChatDetailAdapter;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatPayload;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatThread;
import com.sollavik.teacherapp.chatmodule.roomdb.model.GroupResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.model.PagedResponse;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.Details;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.retrofit.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import rx.Subscription;

/**
 * One chat conversation (group or one-to-one): pages of messages, text and file sending, live
 * updates from the new-message broadcast, and the way to the group's info screen.
 */
public class GroupDetailActivity extends BaseActivity implements ChatDetailAdapter.MessageActionListener {

    /**
     * Request codes that let onActivityResult tell the file chooser's result from the group info
     * screen's result.
     */
    private static final int REQUEST_PICK_FILE = 3001;
    private static final int REQUEST_GROUP_INFO = 3002;

    /**
     * Thread being shown; null until it comes with the intent or is created by send, and every
     * request helper reads its chat id through groupId.
     */
    private ChatThread group;
    // Create-chat request of a one-to-one chat that does not exist yet; sent before the first message
    private String newChatData;
    /**
     * Title from the name extra, or else the group's name; showTitle falls back to it.
     */
    private String title;

    /**
     * Employee id and full name of the logged-in teacher, read in onCreate and sent with the
     * requests.
     */
    private String userId;
    private String userName;

    private RecyclerView messageList;
    private EditText messageEdit;
    private ChatDetailAdapter adapter;
    /**
     * Backing list owned here and handed to the adapter by reference, oldest message first; every
     * change must be followed by the matching notify call.
     */
    private final List<ChatPayload> messages = new ArrayList<>();
    /**
     * Last page loaded and the server's page count; the scroll listener asks for page + 1 only
     * while page < totalPages. With page 2 of 3 loaded, reaching the top asks for page 3, and
     * after that nothing more is asked for.
     */
    private int page = 1;
    private int totalPages = 1;
    /**
     * Set while a page request is running so that repeated scroll callbacks do not start duplicate
     * loads; it is cleared on both response and error.
     */
    private boolean loading;
    private NewMessageReceiver receiver;

    /**
     * Intent for an existing thread; the thread goes in as a Serializable extra that onCreate
     * reads back.
     */
    public static Intent createGroupIntent(Context context, ChatThread group) {
        return new Intent(context, GroupDetailActivity.class).putExtra("group", group);
    }

    /**
     * Intent for a chat that may not exist yet: data holds the JSON create-chat request that send
     * posts before the first message.
     */
    public static Intent createIntent(Context context, String name, String data) {
        return new Intent(context, GroupDetailActivity.class).putExtra("name", name).putExtra("data", data);
    }

    /**
     * Null-safe chat id; a null or empty id means no thread exists yet, and then loading and
     * marking seen do nothing.
     */
    private String groupId() {
        return group == null ? null : group.getChatId();
    }

    /**
     * Base JSON body shared by the page, latest and last-seen requests.
     */
    private JsonObject groupRequest() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group_id", groupId());
        jsonObject.addProperty("user_admission_number", userId);
        return jsonObject;
    }

    private void showTitle() {
        TextView titleView = findViewById(R.id.tv_chat_title);
        // The group's name is shown unless it is empty or the group type equals O in either case;
        // otherwise the intent title is used.
        if (group != null && !TextUtils.isEmpty(group.getGroupName()) && !"O".equalsIgnoreCase(group.getGroupType()))
            titleView.setText(group.getGroupName());
        else
            titleView.setText(title);
    }

    /**
     * Requests one page of history. It skips when there is no chat id, when a page request is
     * already running, or when there is no network; only page 1 passes true to
     * checkNetworkConnection.
     */
    private void loadMessages(int pageToLoad) {
        if (TextUtils.isEmpty(groupId()) || loading || !checkNetworkConnection(pageToLoad == 1))
            return;
        loading = true;
        JsonObject request = groupRequest();
        request.addProperty("page", pageToLoad);
        Subscription subscription = RxUtils.subscribeOnIo(apiService.getMyMessages(request),
                response -> onMessagesResponse(pageToLoad, response), this::onMessagesError);
        subscriptions.add(subscription);
    }

    private void onMessagesResponse(int loadedPage, Response<PagedResponse> response) {
        loading = false;
        PagedResponse body = response.body();
        if (!response.isSuccessful() || body == null || !body.isSuccess()) {
            // Only a failed first page shows a dialog; a failed older page stays silent.
            if (loadedPage == 1)
                showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
            return;
        }
        // page and totalPages change only on success, so an older page that failed can be asked
        // for again on the next scroll to the top.
        page = loadedPage;
        totalPages = body.getTotalPages();
        // A null item list counts as empty, so on page 1 it clears the screen.
        List<ChatPayload> items = body.getItems() == null ? new ArrayList<>() : body.getItems();
        if (loadedPage == 1) {
            messages.clear();
            messages.addAll(items);
            // After a full reload the list scrolls to the newest message and the server is told
            // the thread was seen.
            adapter.notifyDataSetChanged();
            if (!messages.isEmpty())
                messageList.scrollToPosition(messages.size() - 1);
            markSeen();
        } else {
            // older messages go on top
            messages.addAll(0, items);
            // Range insert at index 0. Example: with 20 messages held and 20 older ones arriving,
            // positions 0 to 19 are new and the old ones move to 20 to 39.
            adapter.notifyItemRangeInserted(0, items.size());
        }
    }

    private void onMessagesError(Throwable throwable) {
        loading = false;
        Log.d("GroupDetailActivity", "loadMessages: ", throwable);
        showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
    }

    /**
     * Fetches messages newer than the last one held, sending its id as last_message_id; with an
     * empty list no id is sent. Unlike loadMessages it ignores the loading flag and shows no
     * error.
     */
    private void loadLatest() {
        if (TextUtils.isEmpty(groupId()) || !checkNetworkConnection(false))
            return;
        JsonObject request = groupRequest();
        if (!messages.isEmpty())
            request.addProperty("last_message_id", messages.get(messages.size() - 1).getId());
        Subscription subscription = RxUtils.subscribeOnIo(apiService.getLatestMessages(request),
                this::onLatestResponse, throwable -> Log.d("GroupDetailActivity", "loadLatest: ", throwable));
        subscriptions.add(subscription);
    }

    private void onLatestResponse(Response<PagedResponse> response) {
        PagedResponse body = response.body();
        if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getItems() == null)
            return;
        // An item is appended only when no held message has the same non-null id, so a reply that
        // repeats messages already shown adds nothing. Example: held ids 7 and 8, reply 8 and 9:
        // only 9 is added, start is 2, and one item is inserted at position 2.
        int start = messages.size();
        for (ChatPayload item : body.getItems()) {
            boolean known = false;
            for (ChatPayload message : messages) {
                if (message.getId() != null && message.getId().equals(item.getId())) {
                    known = true;
                    break;
                }
            }
            if (!known)
                messages.add(item);
        }
        // Scrolling and marking seen happen only when something new arrived.
        if (messages.size() > start) {
            adapter.notifyItemRangeInserted(start, messages.size() - start);
            messageList.scrollToPosition(messages.size() - 1);
            markSeen();
        }
    }

    /**
     * Reports the thread as seen; the reply and any error are only logged.
     */
    private void markSeen() {
        if (TextUtils.isEmpty(groupId()))
            return;
        Subscription subscription = RxUtils.subscribeOnIo(apiService.setLastSeen(groupRequest()),
                (Response<GroupResponse> response) -> Log.d("GroupDetailActivity", "setLastSeen: " + response.code()),
                throwable -> Log.d("GroupDetailActivity", "setLastSeen: ", throwable));
        subscriptions.add(subscription);
    }

    /**
     * A one-to-one chat that does not exist yet is created first, then the message is sent.
     */
    private void send(String text, File file) {
        // When isNetworkAvailable is false, send returns at once and nothing is kept for later.
        if (!isNetworkAvailable())
            return;
        // No chat id but a pending create-chat request: create the chat, keep the returned thread,
        // clear newChatData so it is not created twice, and call send again with the same text and
        // file. If creation fails, the error dialog is shown and the message is not sent.
        if (TextUtils.isEmpty(groupId()) && !TextUtils.isEmpty(newChatData)) {
            showProgress(true);
            JsonObject request = JsonParser.parseString(newChatData).getAsJsonObject();
            Subscription subscription = RxUtils.subscribeOnIo(apiService.getGroups(request),
                    (Response<ChatResponse> response) -> {
                        showProgress(false);
                        ChatResponse body = response.body();
                        if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                            group = body.getData();
                            newChatData = null;
                            showTitle();
                            send(text, file);
                        } else {
                            showErrorDialog(body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage());
                        }
                    }, throwable -> {
                        showProgress(false);
                        showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
                    });
            subscriptions.add(subscription);
            return;
        }

        // Form fields shared by text and file messages; a null text is sent as an empty string.
        Map<String, String> fields = new HashMap<>();
        fields.put("group_id", groupId());
        fields.put("user_admission_number", userId);
        fields.put("user_name", userName);
        fields.put("message", text == null ? "" : text);
        Subscription subscription;
        if (file == null) {
            // Text-only messages use type M and the form call, with no progress dialog.
            fields.put("type", "M");
            subscription = RxUtils.subscribeOnIo(apiService.sendMessageForm(fields), this::onSendResponse, this::onSendError);
        } else {
            String mimeType = FileUtils.getFileMimeType(file);
            String type = mimeType != null && mimeType.startsWith("image") ? "I" : mimeType != null && mimeType.startsWith("video") ? "V" : "D";
            fields.put("type", type);
            fields.put("file_size", com.sollavik.teacherapp.media.ChatUtils.formatFileSize(file.length()));
            Map<String, RequestBody> parts = new HashMap<>();
            // Each field becomes its own text/plain part, with null values sent as empty strings.
            for (Map.Entry<String, String> entry : fields.entrySet())
                parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue() == null ? "" : entry.getValue()));
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), file));
            showProgress(true);
            subscription = RxUtils.subscribeOnIo(apiService.sendMessage(parts, filePart), this::onSendResponse, this::onSendError);
        }
        subscriptions.add(subscription);
    }

    private void onSendResponse(Response<MessageResponse> response) {
        showProgress(false);
        MessageResponse body = response.body();
        // The status must be exactly TRUE, so null counts as failure. After a success, an empty
        // screen reloads page 1; otherwise only the newer messages are fetched.
        if (response.isSuccessful() && body != null && Boolean.TRUE.equals(body.getStatus())) {
            if (messages.isEmpty())
                loadMessages(1);
            else
                loadLatest();
        } else {
            // The server's message is shown when it has one; otherwise the generic network text is
            // shown.
            showErrorDialog(body == null || TextUtils.isEmpty(body.getMessage()) ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage());
        }
    }

    private void onSendError(Throwable throwable) {
        showProgress(false);
        Log.d("GroupDetailActivity", "send: ", throwable);
        showErrorDialog(getString(R.string.NETWORK_ISSUE_MSG));
    }

    private void onSendClick() {
        // The text is trimmed, and blank input sends nothing and leaves the field as it was.
        String text = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text))
            return;
        messageEdit.setText("");
        send(text, null);
    }

    private void pickFile() {
        // Any openable file type may be chosen; the result comes back to onActivityResult with
        // REQUEST_PICK_FILE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select a file"), REQUEST_PICK_FILE);
    }

    private void openGroupInfo() {
        // The info screen opens only for a thread that has an id, so a chat not yet created has no
        // info screen.
        if (group != null && !TextUtils.isEmpty(groupId()))
            startActivityForResult(ViewGroupActivity.createIntent(this, group), REQUEST_GROUP_INFO);
    }

    @Override
    public void onMessageAction(int position, String actionType, ChatPayload message) {
        String url = message.getUpdatedAt();
        if (TextUtils.isEmpty(url))
            return;
        if ("I".equals(actionType))
            startActivity(FullImageActivity.createIntent(this, url));
        else
            startActivity(WebviewActivity.createIntent(this, url, FileUtils.getFileNameFromPath(url), "chat"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The picked Uri is turned into a file path, and the pick is ignored if no path comes
            // back. The file is sent, with empty text, only after the user confirms.
            String path = FileUtils.getFilePathFromUri(this, uri);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                showSendDialog("Send " + file.getName() + "?", () -> send("", file));
            }
        } else if (requestCode == REQUEST_GROUP_INFO && resultCode == RESULT_OK) {
            // The group was deleted or left on the info screen
            if (data != null && "DEL".equals(data.getStringExtra("extra")))
                finish();
            else
                loadMessages(1);
        }
    }

    /**
     * Reacts to the app-local new-message broadcast. The groupJson extra is parsed as a thread and
     * compared by chat id; if parsing throws, a plain substring test on the raw text is used
     * instead. A match for this chat triggers loadLatest, which skips ids already shown.
     */
    private class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String groupJson = intent.getStringExtra("groupJson");
            if (TextUtils.isEmpty(groupJson) || TextUtils.isEmpty(groupId()))
                return;
            try {
                ChatThread updated = new Gson().fromJson(groupJson, ChatThread.class);
                if (updated != null && groupId().equals(updated.getChatId()))
                    loadLatest();
            } catch (Exception e) {
                // the group payload may be a bare id
                if (groupJson.contains(groupId()))
                    loadLatest();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);

        // The logged-in teacher's details must already be loaded here, since their id and name go
        // into the requests.
        Details details = Campus360App.getInstance().getTeacherDetails().getDetails();
        userId = details.getEmployeeId();
        userName = details.getFull_name();

        // Either set of extras may be present: group for an existing thread, or data and name for
        // a chat still to be created.
        group = (ChatThread) getIntent().getSerializableExtra("group");
        newChatData = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra("name");
        if (title == null && group != null)
            title = group.getGroupName();

        ImageView backButton = findViewById(R.id.iv_chat_back);
        backButton.setImageResource(R.drawable.ic_back);
        backButton.setOnClickListener(v -> finish());
        TextView titleView = findViewById(R.id.tv_chat_title);
        titleView.setOnClickListener(v -> openGroupInfo());
        showTitle();

        messageList = findViewById(R.id.rv_chat_messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom of the screen.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        adapter = new ChatDetailAdapter(this, messages, userId, this);
        messageList.setAdapter(adapter);
        // dy < 0 means an upward drag, and canScrollVertically(-1) being false means the list is
        // at its top.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // reaching the top loads the next older page
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && page < totalPages)
                    loadMessages(page + 1);
            }
        });

        messageEdit = findViewById(R.id.et_chat_message);
        ImageView sendButton = findViewById(R.id.iv_chat_send);
        ImageView attachButton = findViewById(R.id.iv_chat_attach);
        attachButton.setImageResource(R.drawable.attachement);
        sendButton.setOnClickListener(v -> onSendClick());
        attachButton.setOnClickListener(v -> pickFile());

        // Registered here and unregistered in onDestroy, so only a live screen receives the
        // broadcast.
        receiver = new NewMessageReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.sollavik.teacherapp.new_message"));

        // Page 1 is asked for at once; for a chat not yet created this does nothing, because there
        // is no id.
        loadMessages(1);
        // the first message typed on the one-to-one picker is sent once the chat opens
        if (savedInstanceState == null && !TextUtils.isEmpty(getIntent().getStringExtra("message")))
            send(getIntent().getStringExtra("message"), null);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver created in onCreate before the activity goes away.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
