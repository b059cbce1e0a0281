/*
 * Lists the teacher's shared documents and lets the teacher view, edit, delete or add one.
 * onResume calls loadDocuments, which the canLoad flag restricts to one fetch at a time; it clears
 * documents and rebuilds the adapter on every response. Edit and add open CreateDocumentActivity,
 * with edit passing the document as the "data" extra. Delete asks for confirmation, then
 * deleteDocument sends the request through RxUtils on the inherited apiServiceAlt and reloads the
 * list when the server reports success. onView shows a detail dialog whose attachment list puts
 * the document's main attachment first.
 */
package com.sollavik.teacherapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.CreateDocumentActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.adapter.AttachmentListAdapter;
import com.sollavik.teacherapp.adapter.DocumentsAdapter;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.document.Document;
import com.sollavik.teacherapp.pojo.document.DocumentResponse;
import com.sollavik.teacherapp.pojo.notes.NoteAttachment;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;

public class DocumentListFragment extends BaseFragment implements DocumentsAdapter.DocumentActionListener {

    RecyclerView recyclerView;
    DocumentsAdapter documentAdapter;
    ImageView addButton;
    ArrayList<Document> documents = new ArrayList<>();
    /**
     * Set false when a fetch starts and back to true in both callbacks; while false, loadDocuments
     * does nothing, so a resume during a fetch starts no second request.
     */
    boolean canLoad = true;

    private void loadDocuments() {
        // Nothing is fetched or cleared when BaseFragment.checkNetwork() reports false, so the
        // list keeps its previous contents.
        if (BaseFragment.checkNetwork() && canLoad) {
            canLoad = false;
            // Cleared before the request, but the view only changes when a callback calls
            // refreshAdapter.
            documents.clear();

            final SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(getActivity());
            progressDialog.show();
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            final JsonObject params = new JsonObject();
            params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

            Call<DocumentResponse> call = apiService.getMyDocuments(params);

            ApiCallHelper.enqueue(call, new Callback<DocumentResponse>() {
                @Override
                public void onResponse(Call<DocumentResponse> call, Response<DocumentResponse> response) {
                    progressDialog.dismiss();
                    // Reset before the detached-screen check so that the next resume can load
                    // again even when this response is thrown away.
                    canLoad = true;
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (response.body() != null && response.body().getStatus()) {
                        documents.addAll(response.body().getResults());

                        // A successful status with zero results is reported as "not found" rather
                        // than left as a silent empty list.
                        if (documents.size() < 1) {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getActivity().getResources().getString(R.string.app_name) + "");
                            pDialog.setContentText("Documemt not found!");
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                          @Override
                                          public void onClick(SweetAlertDialog kAlertDialog) {
                                              kAlertDialog.dismissWithAnimation();

                                          }
                                      }
                            );

                            pDialog.show();
                        }
                    } else {

                        // Status 101 as the HTTP code or as the body's status key logs out; the
                        // body is null-checked here, and the message below falls back to the
                        // network text when there is no body.
                        if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getActivity().getResources().getString(R.string.app_name) + "");
                            pDialog.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog kAlertDialog) {
                                    kAlertDialog.dismissWithAnimation();

                                }
                            });
                            pDialog.show();
                        }


                    }

                    // Rebuilds the adapter so the list shows whatever documents now holds,
                    // including nothing.
                    refreshAdapter();
                }

                @Override
                public void onFailure(Call<DocumentResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    canLoad = true;
                    Log.d("TAG", t.toString());
                    // The adapter is rebuilt before the activity check, so the list emptied at the
                    // start of loadDocuments is shown even when no dialog can be.
                    refreshAdapter();
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                        pDialog.setTitleText(getString(R.string.app_name));
                        pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        pDialog.show();

                    }
                }
            });
        }
    }

    @Override
    public void onEdit(int position, Document item) {
        // The Document is passed as the "data" extra; openCreateDocument starts the same activity
        // with no extra.
        startActivity(new Intent(getActivity(), CreateDocumentActivity.class).putExtra("data", item));
    }

    @Override
    public void onDelete(int position, Document item) {


        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText(getResources().getString(R.string.app_name));
        pDialog.setContentText("Are you sure want to delete this Document?");
        // Cancelable, so dismissing the dialog without pressing Delete leaves the document
        // untouched.
        pDialog.setCancelable(true);
        pDialog.setConfirmText("Delete");
        // Delete hands over to confirmDelete, which closes this dialog and then starts the
        // request.
        pDialog.setConfirmClickListener(sweetAlertDialog -> confirmDelete(item, sweetAlertDialog));
        pDialog.setCancelText("Cancel");
        pDialog.setCancelClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismissWithAnimation();
        });
        pDialog.show();
    }


    /**
     * Creates a new adapter each time instead of notifying the old one, wiring this fragment as
     * the listener for edit, delete and view and passing AppUtils.dDownloadUrl as the download
     * URL.
     */
    public void refreshAdapter() {
        documentAdapter = new DocumentsAdapter(getActivity(), documents, AppUtils.dDownloadUrl, this);
        recyclerView.setAdapter(documentAdapter);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_document_list, container, false);
        addButton = v.findViewById(R.id.iv_add);
        addButton.setOnClickListener(v1 -> onAddClicked(v1));

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Gives the list an adapter before the first fetch; it shows whatever documents already
        // holds until onResume's load responds.
        refreshAdapter();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from CreateDocumentActivity shows added or edited
        // documents.
        loadDocuments();
    }

    @Override
    public void onView(int items, Document item, String dDownloadUrl) {

        ViewHolder view = new ViewHolder(R.layout.reference_material_dialog);
        com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
        builder.setContentBackgroundResource(R.drawable.rounded_diolague);
        builder.setContentHolder(view);
        builder.setGravity(Gravity.CENTER);

        // Only a click on tv_cancel closes the dialog here; setCancelable(true) also lets a tap
        // outside it close it.
        builder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                int id = view.getId();

                if (id == R.id.tv_cancel) {
                    dialog.dismiss();
                }
            }
        });
        builder.setCancelable(true);

        final com.orhanobut.dialogplus.DialogPlus dialog = builder.create();
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(String.format("Title : %s", item.getDocumentTitle()));
        ((TextView) dialog.findViewById(R.id.tv_class)).setText(String.format("Class : %s - %s", item.getClassTitle(), item.getSectionTitle()));
        ((TextView) dialog.findViewById(R.id.tv_subject_Name)).setText(String.format("Subject Name : %s", item.getSubjectTitle()));
        ((TextView) dialog.findViewById(R.id.tv_date)).setText(String.format("Date Shared : %s", AppUtils.formatDate(item.getDocumentAddDate(),"yyyy-MM-dd hh:mm:ss","dd-MMM-yyyy")));
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tv_desc);
        tvDesc.setText(String.format("Description : %s", item.getDocumentDescription()));
        // A null description or link is treated as empty and hides its row.
        if (item.getDocumentDescription() == null || TextUtils.isEmpty(item.getDocumentDescription().trim())) {
            tvDesc.setVisibility(View.GONE);
        }
        TextView tvLink = (TextView) dialog.findViewById(R.id.tv_link);

        if (item.getDocumentLink() == null || TextUtils.isEmpty(item.getDocumentLink().trim())) {
            tvLink.setVisibility(View.GONE);

        }
        tvLink.setText(String.format("Link : %s", item.getDocumentLink()));

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.attachlist);
        // put the main attachment first unless the list already starts with it
        if (item.getDocumentAttachment() != null && !TextUtils.isEmpty(item.getDocumentAttachment().trim())) {
            // Only the first entry is compared, without case. Attachments null gives a new list
            // holding just the main file; [main, B] is left as is; [B, main] becomes [main, B,
            // main]. The insert changes the item's own list, so viewing it again finds main first
            // and adds nothing more.
            boolean fileFound = false;
            if (item.getAttachments() == null) {
                item.setAttachments(new ArrayList<>());
                fileFound = false;
            } else if (item.getAttachments().size() > 0) {
                if (item.getAttachments().get(0).getAttachment().equalsIgnoreCase(item.getDocumentAttachment())) {
                    fileFound = true;
                }
            }
            if (!fileFound) {
                // The entry built from the document's own fields gets attach id "-1" and the
                // document's file id.
                NoteAttachment attachment = new NoteAttachment();
                attachment.setAttachId("-1");
                attachment.setAttachment(item.getDocumentAttachment());
                attachment.setDocumentFileId(item.getDocumentFileId());
                item.getAttachments().add(0, attachment);
            }
        }
        // With no attachments at all, even after the main-file step, the list view is hidden
        // instead of shown empty.
        if (item.getAttachments() != null && item.getAttachments().size() > 0) {

            Log.d("string", "getDocumentAttachmentList() : " + item.getAttachments().size());
            RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder> adapter = new AttachmentListAdapter(getActivity(), item.getAttachments(), dDownloadUrl);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        dialog.show();
    }

    public void openCreateDocument() {
        startActivity(new Intent(getActivity(), CreateDocumentActivity.class));
    }

    /**
     * The response is untyped, so a successful body is cast to MessageResponse. A true status
     * reloads through loadDocuments, which still obeys the canLoad and network checks. A false
     * status shows the server message, and a non-2xx code shows the network message.
     */
    private void handleDeleteResponse(SweetAlertDialog progressDialog, Response response) {
        progressDialog.dismiss();
        Log.d("DocumentListFragment", "callDeleteDocumentApi: " + response.code());
        Log.d("DocumentListFragment", "callDeleteDocumentApi: " + response.toString());
        if (response.isSuccessful()) {
            MessageResponse messageResponse = (MessageResponse) response.body();

            if (messageResponse.getStatus()) {
                loadDocuments();
            } else {
                final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());

                pDialog.setTitleText(getString(R.string.app_name));
                pDialog.setContentText(messageResponse.getMessage());
                pDialog.setConfirmText("OK");
                pDialog.setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                });

                pDialog.show();
            }

        } else {
            final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());

            pDialog.setTitleText(getString(R.string.app_name));
            pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
            pDialog.setConfirmText("OK");
            pDialog.setConfirmClickListener(dialog -> {
                dialog.dismiss();
            });

            pDialog.show();
        }
    }

    /**
     * Dismisses the progress dialog and prints the stack trace, then shows the generic network
     * message; the document list is not reloaded.
     */
    private void handleDeleteError(SweetAlertDialog progressDialog, Throwable error) {
        progressDialog.dismiss();
        error.printStackTrace();
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());

        pDialog.setTitleText(getString(R.string.app_name));
        pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
        pDialog.setConfirmText("OK");
        pDialog.setConfirmClickListener(dialog -> {
            dialog.dismiss();
        });

        pDialog.show();

    }

    private void onAddClicked(View v1) {
        openCreateDocument();
    }

    /**
     * Closes the confirmation before starting the request, so only the loading dialog from
     * deleteDocument is on screen.
     */
    private void confirmDelete(Document item, SweetAlertDialog sweetAlertDialog) {


        sweetAlertDialog.dismiss();
        deleteDocument(item);
    }

    /**
     * Sends school, teacher and document ids through the Rx path on the inherited apiServiceAlt,
     * unlike the Retrofit callback path used by loadDocuments.
     */
    private void deleteDocument(Document item) {
        final SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(getActivity());
        progressDialog.show();
        final JsonObject params = new JsonObject();
        params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        params.addProperty("document_id", item.getDocumentId());
        Subscription subscription = RxUtils.subscribeOnIo(apiServiceAlt.deleteDocument(params),
                feesDetailResponse -> handleDeleteResponse(progressDialog, feesDetailResponse),
                error -> handleDeleteError(progressDialog, error));
        // The subscription is added to the inherited subscriptions collection rather than being
        // dropped.
        subscriptions.add(subscription);
    }
}
