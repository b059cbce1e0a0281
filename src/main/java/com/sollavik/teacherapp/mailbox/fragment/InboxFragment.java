/*
 * Shows the teacher's inbox as a paged, pull-to-refresh list, loading one page at a time from the
 * mailbox endpoint with com_type "i" as the user scrolls to the end. The mails list feeds the
 * adapter directly and ends in a null footer row while more pages may arrive. The loading, hasMore
 * and page fields gate the scroll listener so only one page request runs at a time. Starring,
 * trashing, returning from the detail screen with RESULT_OK, or a local
 * "com.mailbox.refresh_inbox" broadcast each call resetList then loadMails, which cancels the
 * pending page request and starts again from page 1.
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

public class InboxFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private String teacherId;
    private MailboxAdapter adapter;
    /**
     * Backing list shared with the adapter, so every change here is followed by a notify call.
     * While another page may still load, its last entry is null and shows as the loading footer.
     */
    private ArrayList<MailItem> mails = new ArrayList<>();

    /**
     * True from a reset until a page response or error arrives, so the scroll listener cannot
     * start a second page request while one is in flight. Starting true also stops scroll events
     * from loading before the first page returns.
     */
    private boolean loading = true;
    /**
     * Cleared by the last page, an empty page, a false status, an HTTP failure or an error. Once
     * false, scrolling no longer loads and the footer has been removed.
     */
    private boolean hasMore = true;
    /**
     * Page sent with the next request. It only advances after a non-empty page whose number is
     * below the server's total page count.
     */
    private int page = 1; // start as 1

    private InboxRefreshReceiver refreshReceiver;

    /**
     * Latest list request, kept so resetList can unsubscribe it and a late page for the old list
     * is not appended to the fresh one.
     */
    private Subscription listSubscription;


    // ------------------ UI ------------------

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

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

            // Loads the next page when the last visible row is the last entry, the footer.
            // Example: 10 mails plus the footer give size 11, so reaching position 10 calls
            // loadMails. loading is set true first, so further scroll events before the response
            // do nothing.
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

        adapter = new MailboxAdapter(requireContext(), mails, "i", new MailboxAdapter.MailboxActionListener() {

            @Override
            public void onDelete(int position, MailItem item) {
                showChoice("Are you sure you want to mark as trash?", () -> trashMail(item));
            }

            @Override
            public void onStar(int position, MailItem item) {
                toggleImportant(item);
            }

            @Override
            public void onOpen(int position, MailItem item) {

                // The read flag is changed only on the local item and its row redrawn, so the row
                // shows as read at once without a reload.
                if (item.getIsRead().equals("0")) {
                    item.setIsRead("1");
                    adapter.notifyItemChanged(position);
                }

                Intent intent = MailBoxDetailActivity
                        .createIntent(requireContext(), "i", item);

                // onActivityResult matches request code 456 and reloads the list when the detail
                // screen finishes with RESULT_OK.
                startActivityForResult(intent, 456);
            }
        });

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(() -> onRefresh());

        // resetList must run before loadMails because it adds the footer that handleListResponse
        // removes before appending the first page.
        resetList();
        loadMails();

        // Registered here and unregistered in onDestroyView, so each created view adds one receiver and the
        // teardown removes it.
        registerReceiver();

        return root;
    }


    // ------------------ API ------------------

    private void loadMails() {

        // Asks for the current page of this teacher's mail, with role "t" and com_type "i". The
        // reply goes to handleListResponse, and a thrown error goes to onListError.
        Map<String, String> body = new HashMap<>();
        body.put("role_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        body.put("role", "t");
        body.put("com_type", "i");
        body.put("page", String.valueOf(page));
        body.put("device_type", "android");

        final Subscription s =
                RxUtils.subscribeOnIo(apiServiceAlt.getMailbox(body), this::handleListResponse, this::onListError);

        // The call is also added to the shared subscriptions collection, while listSubscription
        // holds only the latest list call for cancelling.
        listSubscription = s;
        subscriptions.add(s);
    }

    /**
     * Replaces the footer with the new page, then updates paging state. A non-empty page with a
     * true status swaps the trailing null for the new mails plus a fresh null. Example: page 1 of
     * a total of 3 moves page to 2 and allows more scrolling. A page equal to the total, an empty
     * page, a false status or an HTTP failure ends paging.
     */
    private void handleListResponse(Response<MailListResponse> r) {
        boolean flag = false;
        if (r.isSuccessful()) {

            MailListResponse wb = r.body();

            if (wb.isStatus()) { // success true

                if (wb.getData() != null && wb.getData().size() > 0) {

                    // remove loading item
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
                    // next page available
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

        // Drops the trailing footer once paging is over. When the first page brings nothing, this
        // empties the list so the empty view appears just below.
        if (!hasMore) {
            removeLoadingItem();
        }

        if (mails.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A thrown error ends paging the same way a failed response does, and removes the footer so
     * the loading row does not stay on screen.
     */
    private void onListError(Throwable t) {
        removeLoadingItem();
        hasMore = false;
        loading = false;
        t.printStackTrace();
        showNetworkIssue();
    }

    /**
     * The swipe indicator is hidden at once, and the footer row that resetList adds stands in for
     * progress.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
        resetList();
        loadMails();
    }

    // ------------------ TOGGLE IMPORTANT ------------------

    private void toggleImportant(MailItem item) {

        showLoading(true);

        Map<String, String> body = new HashMap<>();
        body.put("id_field", "group_id");
        body.put("mail_ids", item.getGroupId());
        // Inverts the current flag: "1" sends unimportant, and any other value sends important.
        body.put("action", item.getIsImportant().equals("1") ? "unimportant" : "important");
        body.put("role_id", teacherId);
        body.put("role", "t");
        body.put("device_type", "android");

        final Subscription s =
                RxUtils.subscribeOnIo(apiServiceAlt.mailboxAction(body), this::handleMarkResponse, this::onMarkError);

        subscriptions.add(s);
    }


    /**
     * On a true status the whole list reloads from page 1 to show the new star state, instead of
     * updating the one row.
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


    // ------------------ TRASH ------------------

    private void trashMail(MailItem item) {

        // Sends a trash action for the mail's group id. It runs only after the user accepts the
        // choice dialog.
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
     * A true status reloads the inbox and tells the trash tab to refresh through a local
     * broadcast. A false status or an HTTP failure only shows a message.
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

    // -------------------- Remove loading item --------------------
    private void removeLoadingItem() {
        // Removes whatever entry is last. Callers reach it right after paging ends, while the
        // footer is still last. An empty list is left alone.
        if (mails.size() > 0) {
            mails.remove(mails.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    // -------------------- Reset list --------------------
    private void resetList() {
        // Cancelling the pending list call stops a stale page from being appended after the list
        // is cleared.
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        mails.clear();
        // null entry acts as the loading footer
        mails.add(null);
        adapter.notifyDataSetChanged();

        // loading stays true until the first page arrives, so the scroll listener waits for it.
        loading = true;
        hasMore = true;
        page = 1;
    }


    // -------------------- Detail result --------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reload happens only when the screen started with 456 reports RESULT_OK.
        if (requestCode == 456 && resultCode == RESULT_OK) {
            resetList();
            loadMails();
        }

    }

    @Override
    public void onDestroyView() {
        unregisterReceiver();
        super.onDestroyView();
    }

    // ================= REGISTER RECEIVER =================
    private void registerReceiver() {

        refreshReceiver = new InboxRefreshReceiver();

        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(
                        refreshReceiver,
                        new IntentFilter("com.mailbox.refresh_inbox")
                );
    }


    // ================= UNREGISTER RECEIVER =================
    private void unregisterReceiver() {

        LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(refreshReceiver);
    }

    /**
     * Handles "com.mailbox.refresh_inbox" broadcasts sent through LocalBroadcastManager by
     * restarting the list from page 1.
     */
    private class InboxRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            resetList();
            loadMails();

        }
    }
    

}
