/*
 * Shows the teacher's mailbox list from the getMailbox endpoint as a paged list, with
 * pull-to-refresh, starring and deletion. Each page is appended to mailItemArrayList, the same
 * list the adapter draws. While more pages may follow, that list ends in a null placeholder, and
 * scrolling to it requests the next page. isLoading, mHasMorePages and currentPage carry paging
 * state from request to response. Star and delete go through mailboxAction. On success, as on a
 * detail-screen result or a refresh broadcast, the code calls resetMailList and then loadMails to
 * start again from page 1.
 */
package com.sollavik.teacherapp.mailbox.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.mailbox.activity.MailBoxDetailActivity;
import com.sollavik.teacherapp.mailbox.adapter.MailboxAdapter;
import com.sollavik.teacherapp.mailbox.model.BasicResponse;
import com.sollavik.teacherapp.mailbox.model.MailItem;
import com.sollavik.teacherapp.mailbox.model.MailListResponse;
import com.sollavik.teacherapp.retrofit.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import rx.Subscription;

public class SentMailboxFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private MailboxAdapter mailListAdapter;
    /**
     * Passed to MailboxAdapter as this same object, so every change must be followed by
     * notifyDataSetChanged. A trailing null entry stands for the loading footer.
     */
    private ArrayList<MailItem> mailItemArrayList = new ArrayList<>();
    /**
     * isLoading starts true so no scroll event can request a page before the first response.
     * mHasMorePages turns false after the last page, an empty page or a failure, and scrolling
     * loads nothing more until resetMailList runs.
     */
    private boolean isLoading = true, mHasMorePages = true;
    /**
     * Page number sent with the next getMailbox request. It starts at 1 and advances only after a
     * page arrives with data.
     */
    private int currentPage = 1;
    /**
     * Held apart from the other subscriptions so loadMails can cancel a pending page request
     * before it starts a new one.
     */
    private Subscription loadSubscription;

    /**
     * Teacher id read once in onCreateView and sent as role_id with star and delete actions.
     */
    private String roleId;
    private TextView emptyView;
    /**
     * Registered when the view is created and unregistered in onDestroyView.
     */
    private MailRefreshReceiver mailRefreshReceiver;

    public SentMailboxFragment() {
        // Required empty public constructor
    }


    /**
     * Request code 456 matches the one used when opening MailBoxDetailActivity. An OK result from
     * that screen reloads the list from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 456 && resultCode == Activity.RESULT_OK) {
            resetMailList();
            loadMails();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mailbox_sent, container, false);

        roleId = Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId();


        swipeRefresh = rootView.findViewById(R.id.pullToRefresh);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.tvEmptyData);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Load the next page once the loading footer row is reached
                if (!isLoading && mHasMorePages) {
                    // With N mails loaded the list holds N + 1 entries, so the footer sits at
                    // position N. For 10 mails, the next page loads once position 10 is the last
                    // visible one.
                    if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == mailItemArrayList.size() - 1) {

                        // Set before the request so that further scroll events while it is pending
                        // do not start a second one. The response and error handlers clear it.
                        isLoading = true;
                        loadMails();
                    }
                }


            }
        });


        mailListAdapter = new MailboxAdapter(requireContext(), mailItemArrayList,
                "t", new MailboxAdapter.MailboxActionListener() {
            @Override
            public void onOpen(int position, MailItem mailItem) {
                // Opened for a result so that onActivityResult can reload the list when the detail
                // screen finishes with RESULT_OK.
                startActivityForResult(MailBoxDetailActivity.createIntent(requireContext(), "t", mailItem), 456);

            }

            @Override
            public void onStar(int position, MailItem mailItem) {
                toggleImportant(mailItem);
            }

            @Override
            public void onDelete(int position, MailItem mailItem) {
                // Deletion runs only after the user confirms in the choice dialog.
                showChoice("Are you sure you want to delete from trash?", () -> deleteItem(mailItem));
            }

            private void deleteItem(MailItem mailItem) {
                deleteFromTrash(mailItem);
            }
        });

        recyclerView.setAdapter(mailListAdapter);


        swipeRefresh.setOnRefreshListener(this::onRefresh);


        // The reset must come before loadMails. It inserts the footer placeholder that
        // onLoadMailsResponse removes before appending, and it sets currentPage back to 1.
        resetMailList();
        loadMails();

        registerRefreshReceiver();
        return rootView;
    }


    private void onRefresh() {
        // The pull spinner is hidden at once. After the reset, the list holds only the footer
        // placeholder until page 1 arrives.
        swipeRefresh.setRefreshing(false);
        resetMailList();
        loadMails();

    }

    private void toggleImportant(MailItem mailItem) {
        showLoading(true);

        Map<String, String> request = new HashMap<>();
        request.put("id_field", "group_id");
        request.put("mail_ids", mailItem.getGroupId());
        // The request flips the flag: an is_important of "1" sends "unimportant", and any other
        // value sends "important".
        request.put("action", mailItem.getIsImportant().equals("1") ? "unimportant" : "important");
        request.put("role_id", roleId);
        request.put("role", "t");
        request.put("device_type", "android");
        Subscription sub = RxUtils.subscribeOnIo(apiServiceAlt.mailboxAction(request), this::onToggleImportantResponse, this::onToggleImportantError);
        subscriptions.add(sub);
    }

    private void onToggleImportantResponse(Response res) {
        showLoading(false);
        if (res.isSuccessful()) {
            com.sollavik.teacherapp.mailbox.model.BasicResponse basicResponse = (BasicResponse) res.body();


            if (basicResponse.isStatus()) {
                showMessage(basicResponse.getMessage());

                // On success the whole list is fetched again from page 1 so the changed flag
                // appears.
                resetMailList();
                loadMails();

            } else {
                showMessage(basicResponse.getMessage());

            }

        } else {
            showMessage(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onToggleImportantError(Throwable t) {
        showLoading(false);
        showMessage(getString(R.string.NETWORK_ISSUE_MSG));
        t.printStackTrace();
    }

    /**
     * Leaves the list as a single null footer entry and restores page 1 with isLoading true, so
     * scrolling cannot trigger a load until the next response clears it.
     */
    private void resetMailList() {
        mailItemArrayList.clear();
        mailItemArrayList.add(null);
        mailListAdapter.notifyDataSetChanged();

        isLoading = true;
        mHasMorePages = true;
        currentPage = 1;
    }

    private void onLoadMailsResponse(Response response) {

        if (response.isSuccessful()) {
            MailListResponse mailListResponse = (MailListResponse) response.body();

            boolean isCurrentDataSuccessFull = false;
            if (mailListResponse.isStatus()) {
                if (mailListResponse.getData() != null && mailListResponse.getData().size() > 0) {
                    isCurrentDataSuccessFull = true;


                    // The trailing null footer is removed, the page is appended and a new footer
                    // is added. For example, [a, b, null] plus a page of c and d becomes [a, b, c,
                    // d, null].
                    mailItemArrayList.remove(mailItemArrayList.size() - 1);
                    mailItemArrayList.addAll(mailListResponse.getData());
                    mailItemArrayList.add(null);
                    mailListAdapter.notifyDataSetChanged();

                }
            } else {
                // A false status shows the server's message, and with no data accepted, paging
                // ends below.
                showMessage(mailListResponse.getMessage());
            }


            if (isCurrentDataSuccessFull) {

                // With total_page 3, loading page 1 or 2 advances currentPage and keeps paging on.
                // After page 3 the check fails and paging stops.
                if (currentPage < mailListResponse.getTotalPage()) {
                    currentPage++;
                    isLoading = false;
                    mHasMorePages = true;
                } else {
                    isLoading = false;
                    mHasMorePages = false;
                }


            } else {
                // An empty or missing data list, or a false status, is treated as the end of the
                // list.
                isLoading = false;
                mHasMorePages = false;
            }

        } else {
            isLoading = false;
            mHasMorePages = false;
            showNetworkIssue();
        }

        // Once paging ends the footer placeholder is dropped. So a first page with no mails leaves
        // the list empty, and the empty view is shown.
        if (!mHasMorePages) {
            removeLoadingFooter();
        }

        if (mailItemArrayList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);

        } else {
            emptyView.setVisibility(View.GONE);

        }


    }

    /**
     * A failed request drops the last entry as the footer and stops paging. Only a later reset and
     * load starts paging again.
     */
    private void onLoadMailsError(Throwable t) {
        removeLoadingFooter();
        mHasMorePages = false;
        isLoading = false;
        t.printStackTrace();
        showNetworkIssue();

    }

    /**
     * Removes whatever entry is last, which is the null footer while paging is open. The size
     * check keeps it from failing on an empty list.
     */
    private void removeLoadingFooter() {
        if (mailItemArrayList.size() > 0) {
            mailItemArrayList.remove(mailItemArrayList.size() - 1);
            mailListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the page held in currentPage. Callers either reset first to get page 1, or rely on
     * the previous response having advanced the page.
     */
    private void loadMails() {
        Map<String, String> request = new HashMap<>();
        request.put("role_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        request.put("role", "t");
        request.put("com_type", "t");
        request.put("page", String.valueOf(currentPage));
        request.put("device_type", "android");
        // Cancelling the pending request keeps a page from an older request from being appended
        // after a reset has rebuilt the list.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = RxUtils.subscribeOnIo(apiServiceAlt.getMailbox(request), this::onLoadMailsResponse, this::onLoadMailsError);
        subscriptions.add(loadSubscription);
    }

    /**
     * Sends the same mailboxAction request as starring, with the fixed action delete_from_trash
     * for this mail's group id.
     */
    private void deleteFromTrash(MailItem mailItem) {
        showLoading(true);

        Map<String, String> request = new HashMap<>();
        request.put("id_field", "group_id");
        request.put("mail_ids", mailItem.getGroupId());
        request.put("action", "delete_from_trash");
        request.put("role_id", roleId);
        request.put("role", "t");
        request.put("device_type", "android");
        Subscription sub = RxUtils.subscribeOnIo(apiServiceAlt.mailboxAction(request), this::onDeleteResponse, this::onDeleteError);
        subscriptions.add(sub);
    }

    private void onDeleteResponse(Response res) {
        showLoading(false);
        if (res.isSuccessful()) {
            com.sollavik.teacherapp.mailbox.model.BasicResponse basicResponse = (BasicResponse) res.body();
            if (basicResponse.isStatus()) {
                showMessage(basicResponse.getMessage());
                // A successful delete reloads from page 1 so the list matches the server after the
                // change.
                resetMailList();
                loadMails();
            } else {
                showMessage(basicResponse.getMessage());
            }

        } else {
            showMessage(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onDeleteError(Throwable t) {
        showLoading(false);
        showMessage(getString(R.string.NETWORK_ISSUE_MSG));
        t.printStackTrace();
    }

    /**
     * Balances the registration made in onCreateView, since each new view registers a fresh
     * receiver.
     */
    @Override
    public void onDestroyView() {
        unregisterRefreshReceiver();
        super.onDestroyView();
    }

    private void registerRefreshReceiver() {

        mailRefreshReceiver = new MailRefreshReceiver();

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mailRefreshReceiver,
                new IntentFilter("com.mailbox.refresh_trash"));
    }

    private void unregisterRefreshReceiver() {

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mailRefreshReceiver);
    }

    /**
     * Any local broadcast with the action com.mailbox.refresh_trash reloads this list from page 1.
     */
    private class MailRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            resetMailList();
            loadMails();
        }
    }
}
