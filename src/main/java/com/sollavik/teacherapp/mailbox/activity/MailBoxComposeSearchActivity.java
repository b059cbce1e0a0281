/*
 * Lets the user search for recipients by a typed term and build a selection list, which it then
 * returns to the caller. Typing is debounced by 400 ms before runSearch fires. runSearch cancels
 * any earlier request, clears the results and queries the autocomplete API with the caller's
 * selection type and branch flag. Tapping a row in either list toggles that item in
 * selectedMembers. The save button returns that list as the "result" extra.
 */
package com.sollavik.teacherapp.mailbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.mailbox.adapter.SearchAdapter;
import com.sollavik.teacherapp.mailbox.model.MailboxSearchItem;
import com.sollavik.teacherapp.mailbox.model.MailboxSearchResponse;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import rx.Subscription;

public class MailBoxComposeSearchActivity extends BaseActivity {

    private ArrayList<MailboxSearchItem> searchResults = new ArrayList<>();
    private ArrayList<MailboxSearchItem> selectedMembers = new ArrayList<>();
    private String selectionType = "";
    private boolean otherBranch = false;

    private TextInputEditText searchInput;
    private RecyclerView searchList;
    private RecyclerView selectedList;
    private TextView selectedCountText;

    private SearchAdapter searchAdapter;
    private SearchAdapter selectedAdapter;

    private Handler searchHandler = new Handler();
    private Runnable searchRunnable;
    private Subscription searchSubscription;

    /**
     * Builds the launch intent; the three extra keys must match the ones onCreate reads.
     * selectedItems travels as a Serializable extra and may be null, in which case the screen
     * starts with nothing selected.
     */
    public static Intent createIntent(final Context context, final String type, final boolean otherBranch, final ArrayList<MailboxSearchItem> selectedItems) {
        Intent intent = new Intent(context, MailBoxComposeSearchActivity.class);
        intent.putExtra("selectionType", type);
        intent.putExtra("isOtherBranch", otherBranch);
        intent.putExtra("selectedMembers", selectedItems);
        return intent;
    }

    private void onBackClicked(final View v) {
        onBackPressed();
    }

    /**
     * Only a non-empty selection sets RESULT_OK with the list under "result". With nothing
     * selected the activity finishes without setting a result, so the caller gets Android's
     * default RESULT_CANCELED and no data.
     */
    private void onSaveClicked(final View v) {
        if (selectedMembers.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("result", selectedMembers);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Handles taps in the search results. An item already in the selection is removed, matched
     * through contains/remove and so by its equals. Otherwise it is inserted at index 0, so the
     * newest pick shows first. Both adapters and the count label are then refreshed.
     */
    private void toggleSearchMember(final MailboxSearchItem item) {
        if (selectedMembers.contains(item)) {
            selectedMembers.remove(item);
        } else {
            selectedMembers.add(0, item);
        }
        searchAdapter.setSelectedItems(selectedMembers);
        selectedAdapter.notifyDataSetChanged();
        selectedCountText.setText(selectedMembers.size() + " selected");
    }

    /**
     * Same toggle as toggleSearchMember, reached from taps in the selected list. Tapping a row
     * there removes it, then updates the search list's marks and the count.
     */
    private void toggleSelectedMember(final MailboxSearchItem item) {
        if (selectedMembers.contains(item)) {
            selectedMembers.remove(item);
        } else {
            selectedMembers.add(0, item);
        }
        searchAdapter.setSelectedItems(selectedMembers);
        selectedAdapter.notifyDataSetChanged();
        selectedCountText.setText(selectedMembers.size() + " selected");
    }

    /**
     * Results are appended to the list runSearch cleared; runSearch unsubscribes the earlier
     * request first, so its items are not added after a newer search started.
     */
    private void onSearchResponse(final Response response) {
        showLoading(false);
        if (response.isSuccessful()) {
            MailboxSearchResponse message = (MailboxSearchResponse) response.body();
            if (message.isStatus()) {
                if (message.getData() != null) {
                    searchResults.addAll(message.getData());
                    searchAdapter.notifyDataSetChanged();
                }
            } else {
                showAlert(message.getMessage());
            }
        } else {
            showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    /**
     * On a transport failure, hides the loader and shows the generic network message; the results
     * stay as runSearch cleared them.
     */
    private void onSearchError(final Throwable t) {
        showLoading(false);
        showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        t.printStackTrace();
    }

    private void runSearch(final CharSequence s) {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        // Clearing happens before the blank check, so erasing the text empties the result list
        // without sending any request.
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        if (s.toString().trim().isEmpty()) {
            return;
        }
        // The request sends the trimmed term (so "  ab " sends "ab"), the type and branch flag
        // given at launch, the teacher role "t", and the logged-in teacher's id and branch from
        // the app singleton.
        Map<String, String> map = new HashMap<>();
        map.put("term", s.toString().trim());
        map.put("type", selectionType);
        map.put("other_branch", otherBranch ? "true" : "false");
        map.put("role", "t");
        map.put("role_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        map.put("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        map.put("device_type", "android");

        Subscription subscription = RxUtils.subscribeOnIo(apiService.getAutoCompleteData(map),
                (response) -> {
                    onSearchResponse(response);
                },
                (throwable) -> {
                    onSearchError(throwable);
                });
        // The subscription is kept both in the shared subscriptions and in searchSubscription; the
        // latter exists only so the next runSearch can unsubscribe it.
        subscriptions.add(subscription);
        searchSubscription = subscription;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailbox_compose_search);

        View headerView = findViewById(R.id.headerView);
        TextView header = headerView.findViewById(R.id.titleHeader);
        TextView subHeader = headerView.findViewById(R.id.subTitleHeader);
        ImageView btnDrawer = headerView.findViewById(R.id.drawerButton);
        header.setText("Search Recipient");
        subHeader.setVisibility(View.GONE);
        btnDrawer.setImageResource(R.drawable.ic_back);
        btnDrawer.setOnClickListener(this::onBackClicked);

        selectionType = getIntent().getStringExtra("selectionType");
        otherBranch = getIntent().getBooleanExtra("isOtherBranch", false);
        // The caller's previous selection seeds selectedMembers. The count label is written only
        // when that seed is non-empty; otherwise it keeps its layout text until the first toggle.
        ArrayList<MailboxSearchItem> temp = (ArrayList<MailboxSearchItem>) getIntent().getSerializableExtra("selectedMembers");

        searchInput = findViewById(R.id.edtSearch);
        selectedCountText = findViewById(R.id.txtSelectedCount);
        searchList = findViewById(R.id.recyclerSearch);
        selectedList = findViewById(R.id.recyclerSelected);

        if (temp != null && temp.size() > 0) {
            selectedMembers.addAll(temp);
            selectedCountText.setText(selectedMembers.size() + " selected");
        }

        TextView save = findViewById(R.id.txtSave);
        save.setOnClickListener(view -> onSaveClicked(view));

        searchList.setLayoutManager(new LinearLayoutManager(this));
        // Both lists use SearchAdapter. The boolean tells the search list (false) from the
        // selected list (true), and each adapter is built over the list this activity mutates:
        // searchResults or selectedMembers.
        searchAdapter = new SearchAdapter(this, searchResults, false, new SearchAdapter.SelectionListener() {
            @Override
            public void onSelect(MailboxSearchItem item) {
                toggleSearchMember(item);
            }
        });
        searchList.setAdapter(searchAdapter);

        selectedList.setLayoutManager(new LinearLayoutManager(this));
        selectedAdapter = new SearchAdapter(this, selectedMembers, true, new SearchAdapter.SelectionListener() {
            @Override
            public void onSelect(MailboxSearchItem item) {
                toggleSelectedMember(item);
            }
        });
        selectedList.setAdapter(selectedAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
                // Debounce: only search once typing pauses
                searchHandler.removeCallbacks(searchRunnable);
                // Each keystroke cancels the pending search and schedules a new one 400 ms later.
                // Typing "abc" quickly therefore sends one request for "abc" rather than three.
                searchRunnable = () -> runSearch(s);
                searchHandler.postDelayed(searchRunnable, 400);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        searchInput.requestFocus();
    }
}
