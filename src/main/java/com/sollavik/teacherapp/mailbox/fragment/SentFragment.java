/*
 * Shows the teacher's sent mail as a paged, pull-to-refresh list, using the mailbox endpoint with
 * com_type "s" and the adapter in "s" mode. Pages are added as the user scrolls to a null footer
 * entry at the end of the shared mails list. The loading, hasMore and page fields allow one page
 * request at a time. Starring, trashing, a RESULT_OK from the detail screen or a local
 * "com.mailbox.refresh_sent" broadcast restart the list from page 1. A successful trash also
 * broadcasts "com.mailbox.refresh_trash".
 */
package com.sollavik.teacherapp.mailbox.fragment;

import static android.app.Activity.RESULT_OK;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class SentFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private String teacherId;
    private MailboxAdapter adapter;
    /**
     * Shared with the adapter, so every change is followed by a notify call. Its last entry is
     * null, the footer row, while more pages may come.
     */
    private ArrayList<MailItem> mails = new ArrayList<>();

    /**
     * Stays true while a page request is pending, so scrolling cannot start a second one.
     */
    private boolean loading = true;
    /**
     * Cleared on the last page, an empty page, a false status, an HTTP failure or an error. After
     * that, scrolling stops loading.
     */
    private boolean hasMore = true;
    /**
     * Advanced only after a non-empty page whose number is still below the server's total page
     * count.
     */
    private int page = 1;

    private SentRefreshReceiver refreshReceiver;

    /**
     * Latest list call, cancelled by resetList so an old page cannot land in a new list.
     */
    private Subscription listSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View root = inflater.inflate(R.layout.fragment_mailbox_sent, container, false);

        teacherId = Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId();

        refreshLayout = root.findViewById(R.id.pullToRefresh);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyView = root.findViewById(R.id.tvEmptyData);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Loads the next page when the footer, the last entry, becomes the last visible row.
            // Example: 20 mails plus the footer give size 21, so position 20 triggers. loading is
            // set true before the call so repeated scroll events are ignored.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!loading && hasMore && lm != null) {
                    if (lm.findLastVisibleItemPosition() == mails.size() - 1) {
                        loading = true;
                        loadMails();
                    }
                }
            }
        });

        adapter = new MailboxAdapter(requireContext(), mails,"s",new MailboxAdapter.MailboxActionListener() {

            @Override
            public void onDelete(int position, MailItem item) {

                showChoice("Are you sure you want to mark as trash?",() -> trashMail(item));

            }

            @Override
            public void onStar(int position, MailItem item) {
                toggleImportant(item);
            }

            @Override
            public void onOpen(int position, MailItem item) {

                // Unlike the inbox, opening a sent mail changes no read flag before the detail
                // screen starts. Request code 456 brings a reload on RESULT_OK.
                Intent intent = MailBoxDetailActivity.createIntent(requireContext(),"s",item);
                startActivityForResult(intent, 456);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);

        // The footer added by resetList must be there before loadMails, because handleListResponse
        // removes the last entry first.
        resetList();
        loadMails();

        registerReceiver();

        return root;
    }

    // ================= LOAD MAILS =================
    private void loadMails() {

        // Requests the current page of sent mail for this teacher, with role "t" and com_type "s".
        Map<String, String> body = new HashMap<>();
        body.put("role_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        body.put("role", "t");
        body.put("com_type", "s");
        body.put("page", String.valueOf(page));
        body.put("device_type", "android");

        final Subscription s =
                RxUtils.subscribeOnIo(apiServiceAlt.getMailbox(body), this::handleListResponse, this::onListError);

        listSubscription = s;
        subscriptions.add(s);
    }

    /**
     * On a true status with a non-empty page, swaps the footer for the new mails plus a new
     * footer. Example: page 2 of a total of 2 leaves page at 2 and ends paging. Any failure path
     * also ends paging. Once paging ends, the footer is dropped and the empty view follows whether
     * the list is empty.
     */
    private void handleListResponse(Response<MailListResponse> r) {

        boolean flag = false;

        if (r.isSuccessful()) {

            MailListResponse wb = r.body();

            if (wb.isStatus()) {

                if (wb.getData() != null && wb.getData().size() > 0) {

                    mails.remove(mails.size() - 1);
                    mails.addAll(wb.getData());
                    mails.add(null);

                    adapter.notifyDataSetChanged();

                    flag = true;
                }
            } else {
                showMessage(wb.getMessage());
            }

            if (flag) {
                if (page < wb.getTotalPage()) {
                    page++;
                    loading = false;
                    hasMore = true;
                } else {
                    loading = false;
                    hasMore = false;
                }
            } else {
                loading = false;
                hasMore = false;
            }

        } else {
            loading = false;
            hasMore = false;
            showNetworkIssue();
        }

        if (!hasMore) removeLoadingItem();

        if (mails.isEmpty()) emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);
    }

    /**
     * Ends paging and removes the footer so the list does not keep a loading row after an error.
     */
    private void onListError(Throwable t) {
        removeLoadingItem();
        hasMore = false;
        loading = false;
        t.printStackTrace();
        showNetworkIssue();
    }

    /**
     * The swipe indicator is cleared straight away, and the footer from resetList shows that
     * loading is under way.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
        resetList();
        loadMails();
    }

    // ================== IMPORTANT =====================

    private void toggleImportant(MailItem item) {

        showLoading(true);

        Map<String, String> body = new HashMap<>();
        body.put("id_field", "group_id");
        body.put("mail_ids", item.getGroupId());
        // Sends unimportant when the current flag is "1" and important for any other value.
        body.put("action", item.getIsImportant().equals("1") ? "unimportant" : "important");
        body.put("role_id", teacherId);
        body.put("role", "t");
        body.put("device_type", "android");

        final Subscription s =
                RxUtils.subscribeOnIo(apiServiceAlt.mailboxAction(body), this::handleMarkResponse, this::onMarkError);

        subscriptions.add(s);
    }


    /**
     * A true status reloads the whole list from page 1 so the star state comes from the server.
     * Otherwise it only shows a message.
     */
    private void handleMarkResponse(Response<BasicResponse> r) {

        showLoading(false);

        if (r.isSuccessful()) {

            BasicResponse bb = r.body();

            if (bb.isStatus()) {
                showMessage(bb.getMessage());
                resetList();
                loadMails();
            } else {
                showMessage(bb.getMessage());
            }

        } else {
            showMessage(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onMarkError(Throwable t) {
        showLoading(false);
        showMessage(getString(R.string.NETWORK_ISSUE_MSG));
        t.printStackTrace();
    }


    /**
     * Called only after the user accepts the trash confirmation. It sends a trash action for the
     * mail's group id.
     */
    private void trashMail(MailItem item) {

        showLoading(true);

        Map<String, String> body = new HashMap<>();
        body.put("id_field", "group_id");
        body.put("mail_ids", item.getGroupId());
        body.put("action", "trash");
        body.put("role_id", teacherId);
        body.put("role", "t");
        body.put("device_type", "android");

        final Subscription s =
                RxUtils.subscribeOnIo(apiServiceAlt.mailboxAction(body), this::handleTrashResponse, this::onTrashError);

        subscriptions.add(s);
    }


    /**
     * After a successful trash, reloads the sent list and broadcasts to the trash tab so it
     * reloads too.
     */
    private void handleTrashResponse(Response<BasicResponse> r) {

        showLoading(false);

        if (r.isSuccessful()) {

            BasicResponse bb = r.body();

            if (bb.isStatus()) {
                showMessage(bb.getMessage());
                resetList();
                loadMails();

                // notify the trash section
                Intent intent = new Intent("com.mailbox.refresh_trash");
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            } else {
                showMessage(bb.getMessage());
            }

        } else {
            showMessage(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void onTrashError(Throwable t) {
        showLoading(false);
        showMessage(getString(R.string.NETWORK_ISSUE_MSG));
        t.printStackTrace();
    }

    // =============================================

    private void removeLoadingItem() {
        // Removes the last entry, the footer, on the paths where paging has just ended. It does
        // nothing when the list is empty.
        if (mails.size() > 0) {
            mails.remove(mails.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    private void resetList() {
        // Cancelling first keeps a pending page from being appended after the clear.
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        mails.clear();
        // null entry acts as the loading footer
        mails.add(null);
        adapter.notifyDataSetChanged();

        // Returns to page 1 with loading true, so the scroll listener waits for the first page.
        loading = true;
        hasMore = true;
        page = 1;
    }

    // ======================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for the detail screen's request code and a RESULT_OK result.
        if (requestCode == 456 && resultCode == RESULT_OK) {
            resetList();
            loadMails();
        }

    }

    @Override
    public void onDestroyView() {

        // Removes the receiver added in onCreateView, so a recreated view does not leave an
        // earlier receiver registered.
        unregisterReceiver();

        super.onDestroyView();
    }


    private void registerReceiver() {

        refreshReceiver = new SentRefreshReceiver();

        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(
                        refreshReceiver,
                        new IntentFilter("com.mailbox.refresh_sent")
                );
    }

    private void unregisterReceiver() {

        LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(refreshReceiver);
    }

    /**
     * Restarts the list from page 1 on each "com.mailbox.refresh_sent" local broadcast.
     */
    private class SentRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            resetList();
            loadMails();
        }
    }

}
