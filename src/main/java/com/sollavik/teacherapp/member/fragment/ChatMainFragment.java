/*
 * Shows the signed-in employee's chat groups in a list and opens group details or group creation
 * from it. Each onResume fetches the groups from the server and registers a local receiver, and
 * onPause removes that receiver, so new-message broadcasts trigger a reload only while the
 * fragment is resumed. A successful response replaces the shared groups list in place, sorts it
 * newest first, refreshes the adapter and empty view, and stores a summed counter in preferences.
 * A "group" argument holding JSON opens that group's detail screen as soon as the view is created.
 */
package com.sollavik.teacherapp.member.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.chat.adapter.GroupListAdapter;
import com.sollavik.teacherapp.media.PreferenceManager;
import com.sollavik.teacherapp.chatmodule.activity.BaseFragment;
import com.sollavik.teacherapp.chatmodule.activity.GroupDetailActivity;
import com.sollavik.teacherapp.chatmodule.activity.SelectMemberTypeActivity;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatListResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatThread;
import com.sollavik.teacherapp.chatmodule.roomdb.repository.ChatDbInitializer;
import com.sollavik.teacherapp.chatmodule.roomdb.repository.UserRepository;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Subscription;

public class ChatMainFragment extends BaseFragment implements GroupListAdapter.GroupClickListener {

    ImageView createGroupButton;
    TextView emptyView;
    RecyclerView recyclerView;
    /**
     * The adapter is built around this same list object, so responses must clear and refill it
     * rather than assign a new list.
     */
    List<ChatThread> groups = new ArrayList<>();
    GroupListAdapter adapter;
    PreferenceManager prefs;

    /**
     * Set in onAttach and used for LocalBroadcastManager, so receiver registration relies on the
     * fragment being attached.
     */
    Context context;
    private String employeeId;
    private GroupReceiver receiver;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ChatMainFragment() {
    }

    private void registerGroupReceiver() {
        receiver = new GroupReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("com.sollavik.teacherapp.new_message"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_chat_main, container, false);

        prefs = PreferenceManager.getInstance(getActivity());
        prefs.getString("user_id","");
        new UserRepository(getActivity().getApplication());
        new ChatDbInitializer(getActivity().getApplication());

        createGroupButton = view.findViewById(R.id.ivCreateGroup);
        emptyView = view.findViewById(R.id.txtEmptyGroups);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        createGroupButton.setOnClickListener(this::onCreateGroupClick);
        // Requires the teacher details to be loaded in Campus360App before this view is created.
        employeeId = Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId();
        adapter = new GroupListAdapter(groups,employeeId,this);
        recyclerView.setAdapter(adapter);
        setupViews();
        setupListeners();
        Bundle bundle = getArguments();
        // A deep-link style argument: Gson turns the JSON into a ChatThread, and a null result is
        // skipped instead of starting the detail screen.
        if (bundle != null && bundle.containsKey("group")) {
            ChatThread group = new com.google.gson.Gson()
                    .fromJson(bundle.getString("group"), ChatThread.class);
            if (group != null) startActivity(GroupDetailActivity.createGroupIntent(getActivity(), group));
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver that onResume registers, keeping the two calls paired.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time and registers a new receiver, which onPause later removes.
        loadMyGroups();
        registerGroupReceiver();
    }

    private void setupViews() {
    }

    private void setupListeners() {
    }

    /**
     * Sends the employee id as user_admission_number and hands the request to
     * RxUtils.subscribeOnIo with this fragment's success and error callbacks; the returned
     * Subscription goes into the inherited subscriptions collection.
     */
    private void loadMyGroups() {
        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("user_admission_number",Campus360App.getInstance()
                .getTeacherDetails().getDetails().getEmployeeId());

        Subscription subscription = RxUtils.subscribeOnIo(
                apiService.getMyGroups(jsonRequest),
                this::onGroupsResponse,
                this::onGroupsError
        );
        subscriptions.add(subscription);
    }

    private void onGroupsResponse(Response response) {
        Log.d("createGroup", "onResponse : " + response.code());
        // A non-2xx response leaves the current list untouched and only shows the connection
        // alert.
        if (response.isSuccessful()) {
            ChatListResponse serverResponse = ((ChatListResponse) response.body());
            // A reply that reports failure empties the list and shows the empty view, just as an
            // empty successful list would.
            if (serverResponse.isSuccess()) {
                groups.clear();
                groups.addAll(serverResponse.getList());
                // Orders groups by members' createdAt in descending order, which needs every value
                // to parse as an int: "1800" sorts before "1700" because the comparator yields
                // 1800 - 1700 = 100 > 0 for the reversed pair.
                Collections.sort(groups, (o1, o2) -> Integer.parseInt(o2.getMembers().getCreatedAt()) - Integer.parseInt(o1.getMembers().getCreatedAt()) );
                adapter.notifyDataSetChanged();
                emptyView.setVisibility((groups.size() > 0) ? View.GONE : View.VISIBLE);
                // Adds up an integer parsed from each group's getOwnerName value and stores the
                // total under chat_unread_counter; a value that is not an integer throws
                // NumberFormatException.
                int unreadCount = 0;
                for (int i = 0; i < groups.size(); i++)
                    unreadCount += Integer.parseInt(groups.get(i).getOwnerName());
                prefs.putInt("chat_unread_counter", unreadCount);
            } else {
                groups.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        } else
            showAlert(getString(R.string.no_internet_connection));
    }

    private void onGroupsError(Throwable e) {
        // Shows the same connection alert as an unsuccessful HTTP response and logs the throwable.
        showProgress(false);
        showAlert(getString(R.string.no_internet_connection));
        Log.d("ChatMainFragment", "getMyGroups: ", e);
    }

    @Override
    public void onGroupClicked(ChatThread group) {
        startActivity(GroupDetailActivity.createGroupIntent(getActivity(), group));
    }

    private void onCreateGroupClick(View v) {
        startActivity(SelectMemberTypeActivity.createIntent(getActivity()));
    }

    private class GroupReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying a groupJson extra reload the list; if the JSON is malformed
            // or has no "id", getString throws JSONException, which is caught, so no reload
            // happens.
            if (intent.hasExtra("groupJson")) {
                String group = intent.getStringExtra("groupJson");
                Log.d("ChatMainFragment", "onReceive::: " + group);
                try {
                    JSONObject object = new JSONObject(group);
                    if (object.getString("id") != null)
                        loadMyGroups();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
