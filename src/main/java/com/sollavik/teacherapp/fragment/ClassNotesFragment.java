/*
 * Shows a teacher's class notes in two tabbed lists: the teacher's own notes, and notes from other
 * branches. Own notes load when the view is created and again after the create/edit screen returns
 * RESULT_OK for request code 11. Other-branch notes load only when their tab is first opened, and
 * they are retried after a failed load. Both loaders clear their list, post the school and teacher
 * ids, refill the list and then rebind a fresh adapter over it, sharing one progress dialog. The
 * adapters call back into the fragment to edit, delete or open a note. A delete runs through an Rx
 * subscription and then reloads the own list.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.CreateClassNotesActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.AttachmentListAdapter;
import com.sollavik.teacherapp.adapter.ClassNotesAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.notes.NoteItem;
import com.sollavik.teacherapp.pojo.notes.NoteListResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;

/**
 * Implements the adapter's listener so that both lists send their edit, delete and open taps back
 * here.
 */
public class ClassNotesFragment extends BaseFragment implements ClassNotesAdapter.ClassNoteListener {
    RecyclerView classNoteRecyclerView, otherNoteRecyclerView;

    ClassNotesAdapter classNoteAdapter;
    LinearLayout classNoteTab, otherBranchTab;
    ClassNotesAdapter otherNoteAdapter;
    /**
     * These two lists are handed by reference to each adapter; the loaders mutate them in place
     * and then rebuild the adapter, so the lists outlive any one adapter instance.
     */
    ArrayList<NoteItem> classNotes = new ArrayList<>();
    ArrayList<NoteItem> otherNotes = new ArrayList<>();
    // other branch notes are fetched only the first time their tab is opened
    boolean otherBranchPending = true;
    /**
     * Shared by both loaders and created in onCreateView, so a loader must not run before the view
     * exists; whichever response arrives first dismisses it.
     */
    SweetAlertDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classnote_list, container, false);

        ImageView mFab = (ImageView) view.findViewById(R.id.iv_add);
        mFab.setOnClickListener(this::onAddClicked);
        // The dialog is built before loadClassNotes runs at the end of this method, which calls
        // show on it.
        SweetAlertDialog loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setContentText("Loading");
        loadingDialog.setTitleText(getString(R.string.app_name));
        progressDialog = loadingDialog;
        classNoteRecyclerView = view.findViewById(R.id.classnote_recyclerView);
        classNoteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        otherNoteRecyclerView = view.findViewById(R.id.other_recyclerView);
        otherNoteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        classNoteTab = (LinearLayout) view.findViewById(R.id.lin_my_class_note);
        otherBranchTab = (LinearLayout) view.findViewById(R.id.lin_other_branch);
        // The own-notes tab starts selected, so the other tab is drawn at half opacity; each tab
        // click swaps the opacity and which recycler view is visible.
        otherBranchTab.setAlpha(0.5f);
        classNoteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherBranchTab.setAlpha(0.5f);
                classNoteTab.setAlpha(1f);
                classNoteRecyclerView.setVisibility(View.VISIBLE);
                otherNoteRecyclerView.setVisibility(View.GONE);
            }
        });
        otherBranchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherBranchTab.setAlpha(1f);
                classNoteTab.setAlpha(0.5f);
                classNoteRecyclerView.setVisibility(View.GONE);
                otherNoteRecyclerView.setVisibility(View.VISIBLE);
                // The pending flag is cleared before the request starts, so repeated taps do not
                // start a second load. The loader sets it back to true on an HTTP error, a null
                // body or a failed call, so the next tab open tries again. With no network, the
                // flag stays set and nothing is fetched.
                if (otherBranchPending && BaseFragment.checkNetwork()) {
                    otherBranchPending = false;
                    loadOtherBranchNotes();
                }
            }
        });

        // Binds adapters over the still-empty lists so both recycler views have an adapter before
        // any data arrives.
        refreshClassNotesAdapter();
        refreshOtherNotesAdapter();

        loadClassNotes();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is used by both openCreateClassNote and onEdit, so a saved create or
        // edit reloads the own-notes list; a cancelled screen or any other code is ignored.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            loadClassNotes();
        }
    }

    private void onAddClicked(View mFab) {
        openCreateClassNote();
    }

    public void openCreateClassNote() {
        Intent msg = new Intent(getActivity(), CreateClassNotesActivity.class);
        // The result comes back through onActivityResult with the same code, 11.
        startActivityForResult(msg, 11);
    }

    /**
     * Does nothing when checkNetwork is false, which leaves the current list and adapter
     * untouched. Otherwise it clears the list first, so the addAll in the response replaces the
     * old notes rather than appending to them.
     */
    private void loadClassNotes() {
        if (BaseFragment.checkNetwork()) {
            classNotes.clear();
            progressDialog.show();

            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            // The ids come from the teacher details held by the application singleton; both
            // loaders and the delete request send the same pair.
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

            Call<NoteListResponse> call = apiService.getClassNotes(jsonObject);

            ApiCallHelper.enqueue(call, new Callback<NoteListResponse>() {
                @Override
                public void onResponse(Call<NoteListResponse> call, Response<NoteListResponse> response) {

                    // The progress dialog is dismissed before the attached check, so it does not
                    // stay up when the fragment has left its activity.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // When the fragment is detached, the response is dropped entirely, including
                    // the adapter rebuild at the end.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        NoteListResponse data = response.body();
                        // A true status appends the results; if the list is still empty
                        // afterwards, an error dialog is shown, but the empty adapter is still
                        // bound below.
                        if (data.getStatus()) {
                            classNotes.addAll(data.getResults());
                            if (classNotes.size() < 1) {
                                SweetAlertDialog pdialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                                pdialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                                pdialog.setContentText("No students found, please try later!");
                                pdialog.setConfirmText("OK");
                                pdialog.setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
                                pdialog.show();
                            }
                        } else {
                            // Either an HTTP code of 101 or a status key of "101"
                            // (case-insensitive) logs the user out; any other false status shows
                            // the server's message.
                            if (response.code() == 101 || (data.getStatusKey() != null && data.getStatusKey().equalsIgnoreCase("101"))) {
                                AppUtils.logout(getActivity());
                            } else {
                                SweetAlertDialog pdialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                                pdialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                                pdialog.setContentText(data.getMessage());
                                pdialog.setConfirmText("OK");
                                pdialog.setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
                                pdialog.show();
                            }
                        }
                    } else {
                        // Reached for a non-2xx HTTP status or a null body.
                        showNetworkIssue();
                    }
                    // Runs on every response path while the fragment is attached, so the adapter
                    // always reflects the list as it stands after this call.
                    refreshClassNotesAdapter();
                }

                @Override
                public void onFailure(Call<NoteListResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The list was cleared when the request started, so after a failure the
                    // own-notes view shows empty.
                    refreshClassNotesAdapter();
                    t.printStackTrace();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showNetworkIssue();
                    }

                }
            });
        }
    }

    /**
     * Mirrors loadClassNotes but calls a different endpoint and also sends the teacher's branch
     * id; it is triggered only from the other-branch tab.
     */
    private void loadOtherBranchNotes() {
        if (BaseFragment.checkNetwork()) {
            otherNotes.clear();
            progressDialog.show();

            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

            Call<NoteListResponse> call = apiService.getOtherClassNotes(jsonObject);

            ApiCallHelper.enqueue(call, new Callback<NoteListResponse>() {
                @Override
                public void onResponse(Call<NoteListResponse> call, Response<NoteListResponse> response) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (getActivity() == null) {
                        return;
                    }
                    // An unsuccessful HTTP status or an empty body goes to the network-issue
                    // message, as in the class-notes loader.
                    NoteListResponse data = response.body();
                    if (!response.isSuccessful() || data == null) {
                        // Re-arms the lazy load so that reopening the tab retries.
                        otherBranchPending = true;
                        showNetworkIssue();
                    } else if (data.getStatus()) {
                        // The same empty-list dialog and the same 101 logout rule apply as for the
                        // own notes.
                        otherNotes.addAll(data.getResults());
                        if (otherNotes.size() < 1) {
                            SweetAlertDialog pdialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pdialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                            pdialog.setContentText("No students found, please try later!");
                            pdialog.setConfirmText("OK");
                            pdialog.setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
                            pdialog.show();
                        }
                    } else {
                        if (response.code() == 101 || (data.getStatusKey() != null && data.getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else {
                            SweetAlertDialog pdialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pdialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                            pdialog.setContentText(data.getMessage());
                            pdialog.setConfirmText("OK");
                            pdialog.setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
                            pdialog.show();
                        }
                    }
                    refreshOtherNotesAdapter();
                }

                @Override
                public void onFailure(Call<NoteListResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    refreshOtherNotesAdapter();
                    // Re-arms the lazy load so that reopening the tab retries after a transport
                    // failure.
                    otherBranchPending = true;
                    Log.d("TAG", t.toString());
                    // The network-issue dialog is shown only while the host activity is alive and
                    // not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity());
                        sweetAlertDialog.setTitleText(getString(R.string.app_name));
                        sweetAlertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                        sweetAlertDialog.show();
                    }
                }
            });
        }
    }

    public void refreshClassNotesAdapter() {
        // A new adapter is created on every refresh over the same classNotes list; the boolean
        // passed here is false, while the other-branch list passes true.
        classNoteAdapter = new ClassNotesAdapter(getActivity(), classNotes, AppUtils.cnDownloadUrl, false, this);
        classNoteRecyclerView.setAdapter(classNoteAdapter);
    }

    public void refreshOtherNotesAdapter() {
        // Same as the own-notes refresh but over otherNotes, with the boolean set to true.
        otherNoteAdapter = new ClassNotesAdapter(getActivity(), otherNotes, AppUtils.cnDownloadUrl, true, this);
        otherNoteRecyclerView.setAdapter(otherNoteAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onEdit(int position, NoteItem note) {
        // The note travels as the "data" extra, so NoteItem must be Serializable or Parcelable for
        // this putExtra overload to compile.
        Intent msg = new Intent(getActivity(), CreateClassNotesActivity.class);
        msg.putExtra("data", note);
        // start activity
        startActivityForResult(msg, 11);
    }

    @Override
    public void onDelete(int position, NoteItem note) {
        // confirm delete
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText(getResources().getString(R.string.app_name));
        pDialog.setContentText("Are you sure want to delete this Class Note?");
        pDialog.setCancelable(true);
        pDialog.setConfirmText("Delete");
        pDialog.setConfirmClickListener(listener -> confirmDelete(note, listener));
        pDialog.setCancelText("Cancel");
        pDialog.setCancelClickListener(SweetAlertDialog::dismissWithAnimation);
        pDialog.show();
    }

    private void confirmDelete(NoteItem note, SweetAlertDialog listener) {
        // The confirmation dialog is closed first, so the loading dialog from deleteClassNote is
        // not shown on top of it.
        listener.dismiss();
        deleteClassNote(note);
    }

    @Override
    public void onOpen(int position, NoteItem note, String cnDownloadUrl) {

        // Builds a centred DialogPlus from the class_note_dialog layout. Views are looked up
        // through the created dialog, so create must come before any findViewById call.
        ViewHolder c = new ViewHolder(R.layout.class_note_dialog);
        DialogPlusBuilder builder = DialogPlus.newDialog(getActivity());

        builder.setContentBackgroundResource(R.drawable.rounded_diolague);
        builder.setContentHolder(c);
        builder.setGravity(Gravity.CENTER);
        // Only the tv_cancel view closes the dialog; clicks on any other view are ignored, and a
        // back press or outside tap still cancels it because the dialog is cancelable.
        builder.setOnClickListener((dialog, v) -> {
            if (v.getId() == R.id.tv_cancel) dialog.dismiss();
        });
        builder.setCancelable(true);
        DialogPlus dialog = builder.create();
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_class = (TextView) dialog.findViewById(R.id.tv_class);
        TextView tv_subject_Name = (TextView) dialog.findViewById(R.id.tv_subject_Name);
        TextView tv_date = (TextView) dialog.findViewById(R.id.tv_date);
        TextView tv_desc = (TextView) dialog.findViewById(R.id.tv_desc);
        TextView tv_link = (TextView) dialog.findViewById(R.id.tv_link);
        title.setText(String.format("Title : %s", note.getNoteTitle()));
        tv_class.setText(String.format("Class : %s", note.getClassTitle()));
        tv_subject_Name.setText(String.format("Subject Name : %s", note.getSubjectTitle()));
        // The date is reformatted from the "yyyy-MM-dd hh:mm:ss" input pattern to "dd-MMM-yyyy" by
        // AppUtils.formatDate.
        tv_date.setText("Date : " + AppUtils.formatDate(note.getDateTime(), "yyyy-MM-dd hh:mm:ss", "dd-MMM-yyyy"));
        // A null or empty description hides its row; otherwise it is shown trimmed. The link below
        // follows the same rule.
        if (TextUtils.isEmpty(note.getDescription())) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setText(String.format("Description : %s", note.getDescription().trim()));
        }
        if (TextUtils.isEmpty(note.getLink())) {
            tv_link.setVisibility(View.GONE);
        } else {
            tv_link.setText(String.format("Link : %s", note.getLink().trim()));
        }
        RecyclerView attachlist = (RecyclerView) dialog.findViewById(R.id.attachlist);
        // The attachment list is shown only when there is at least one attachment; each file is
        // resolved against the download URL passed in by the adapter.
        if (note.getAttachments() != null && note.getAttachments().size() != 0) {
            AttachmentListAdapter mAttachmentListAdapter = new AttachmentListAdapter(getActivity(), note.getAttachments(), cnDownloadUrl);
            attachlist.setLayoutManager(new LinearLayoutManager(getActivity()));
            attachlist.setItemAnimator(new DefaultItemAnimator());
            attachlist.setHasFixedSize(false);
            attachlist.setAdapter(mAttachmentListAdapter);
            mAttachmentListAdapter.notifyDataSetChanged();
        } else {
            attachlist.setVisibility(View.GONE);
        }
        dialog.show();
    }

    private void deleteClassNote(NoteItem note) {
        // Uses its own loading dialog rather than progressDialog, so a list reload that follows
        // can show the shared one.
        SweetAlertDialog pDialog = AppUtils.createLoadingDialog(getActivity());
        pDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jsonObject.addProperty("note_id", note.getId());

        // The call is subscribed through RxUtils.subscribeOnIo with a success and an error
        // handler, and the Subscription is added to the fragment's subscriptions.
        Subscription s = RxUtils.subscribeOnIo(apiServiceAlt.deleteClassNote(jsonObject),
                response -> handleDeleteResponse(pDialog, response),
                error -> handleDeleteFailure(pDialog, error));
        subscriptions.add(s);
    }

    private void handleDeleteResponse(SweetAlertDialog pDialog, Response response) {
        pDialog.dismiss();
        Log.d("ClassNoteListFragment", "callDeleteClassNoteApi: " + response.code());
        Log.d("ClassNoteListFragment", "callDeleteClassNoteApi: " + response.toString());
        // On an HTTP success, the body is cast to MessageResponse. A true status reloads only the
        // own-notes list so the deleted note disappears; a false status shows the server's
        // message. A non-success HTTP status shows the network message.
        if (response.isSuccessful()) {
            MessageResponse parErp = (MessageResponse) response.body();
            if (parErp.getStatus()) {
                loadClassNotes();
            } else {
                SweetAlertDialog pDialog1 = new SweetAlertDialog(getActivity());
                pDialog1.setTitleText(getString(R.string.app_name));
                pDialog1.setContentText(parErp.getMessage());
                pDialog1.setConfirmText("OK");
                pDialog1.setConfirmClickListener(listener -> listener.dismiss());
                pDialog1.show();
            }
        } else {
            SweetAlertDialog pDialog1 = new SweetAlertDialog(getActivity());
            pDialog1.setTitleText(getString(R.string.app_name));
            pDialog1.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
            pDialog1.setConfirmText("OK");
            pDialog1.setConfirmClickListener(listener -> listener.dismiss());
            pDialog1.show();
        }
    }

    private void handleDeleteFailure(SweetAlertDialog pDialog, Throwable t) {
        // Any error raised by the delete call closes the loading dialog, prints the stack trace
        // and shows the network-issue message.
        pDialog.dismiss();
        t.printStackTrace();
        SweetAlertDialog pDialog1 = new SweetAlertDialog(getActivity());
        pDialog1.setTitleText(getString(R.string.app_name));
        pDialog1.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
        pDialog1.setConfirmText("OK");
        pDialog1.setConfirmClickListener(listener -> listener.dismiss());
        pDialog1.show();
    }


}
