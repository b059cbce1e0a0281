/*
 * Lists the signed-in teacher's assignments in a RecyclerView. The list is fetched from the server
 * on each resume and after a successful return from the create screen. loadAssignments fills the
 * shared assignments list and rebuilds the adapter over it whatever the outcome, while isLoading
 * stops a second request from starting while one is pending. Adapter callbacks lead to one of
 * three things: a confirmation that posts a delete request and reloads on success, the create
 * screen with the assignment passed as an extra, or a details dialog that merges the single
 * attachment into the attachment list.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.CreateAssignmentActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.AssignmentsAdapter;
import com.sollavik.teacherapp.adapter.NotesAttachmentsAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.assignment.Assignment;
import com.sollavik.teacherapp.pojo.assignment.AssignmentsResponse;
import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;

/**
 * AssignmentListFragment shows the assignments created by the teacher.
 */
public class AssignmentListFragment extends BaseFragment implements AssignmentsAdapter.AssignmentActionListener {
    RecyclerView recyclerView;
    AssignmentsAdapter adapter;
    ImageView addButton;
    /**
     * Shared by every adapter that setupAdapter builds. It is cleared when a load starts and
     * refilled only from a successful reply, so after a failed load the list shows empty.
     */
    ArrayList<Assignment> assignments = new ArrayList<>();
    /**
     * True means no fetch is pending. loadAssignments sets it false before enqueuing and both
     * callbacks set it back, so a call made while a request is in flight, for example from
     * onActivityResult and then onResume, does nothing.
     */
    boolean isLoading = true;

    /**
     * Loading the assignments created by the teacher
     */
    private void loadAssignments() {
        // Both the network check and the idle flag must pass; otherwise the method returns without
        // clearing the list or touching the adapter.
        if (checkNetwork() && isLoading) {
            isLoading = false;  //add flag to isLoading variable before asynchronous call
            assignments.clear();
            // Both callbacks capture this loading dialog, so whichever one runs dismisses it.
            SweetAlertDialog mProgress = AppUtils.createLoadingDialog(getActivity());
            mProgress.show(); //show progress bar

            //retrofit setup
            TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject params = new JsonObject();
            // The teacher and school ids come from the cached teacher details held by the
            // application object, and the request body is a JSON object with just these two keys.
            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
                    ApiCallHelper.enqueue(service.getTeacherAssignment(params),new Callback<AssignmentsResponse>() {
                        //on success
                        @Override
                        public void onResponse(Call<AssignmentsResponse> call, Response<AssignmentsResponse> response) {
                            mProgress.dismiss(); //dismiss progress
                            // The flag is reset before the activity check, so a reply that arrives
                            // after the fragment is detached still lets the next resume load
                            // again.
                            isLoading = true;  //make isLoading flag true after asynchronous call
                            if (getActivity() == null) return;
                            // A reply that is not a 2xx has a null body in Retrofit, so the body
                            // is checked before it is read.
                            if (response.body() != null && response.body().getStatus()) {
                                // Only this branch fills the list, and the empty-list alert
                                // appears when the server reports success with no items.
                                assignments.addAll(response.body().getAssignments());  //add assignments to arrayList
                                if (assignments.size() < 1) {
                                    SweetAlertDialog alert = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                                    alert.setTitleText(getActivity().getResources().getString(R.string.app_name));
                                    alert.setContentText("No students found, please try later!");
                                    alert.setConfirmText("OK");
                                    alert.setConfirmClickListener(dialog -> {
                                        dialog.dismissWithAnimation();
                                    });
                                    alert.show();
                                }
                            } else if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                                AppUtils.logout(getActivity());
                            } else {
                                // Any other reply shows the server's message when a body exists,
                                // otherwise the generic network message.
                                SweetAlertDialog alert = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                                alert.setTitleText(getActivity().getResources().getString(R.string.app_name));
                                alert.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                                alert.setConfirmText("OK");
                                alert.setConfirmClickListener(dialog -> {
                                    dialog.dismissWithAnimation();
                                });
                                alert.show();
                            }
                            // The adapter is rebuilt in every outcome, so the list reflects
                            // whatever assignments now holds, empty included.
                            setupAdapter();
                        }

                        //on failure
                        @Override
                        public void onFailure(Call<AssignmentsResponse> call, Throwable t) {
                            mProgress.dismiss(); //dismiss progress
                            isLoading = true;   //make isLoading flag true after asynchronous call
                            // After a transport failure the list is still empty from the clear at
                            // the start of the load, and it is rebound before any dialog is shown.
                            setupAdapter();
                            //To show an error message
                            Log.d("TAG", t.toString());

                            // The alert needs a live activity, so nothing is shown if the screen
                            // is gone or finishing.
                            if (getActivity() != null && !getActivity().isFinishing()) {  //to check current activity is not destroyed
                                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                                pDialog.setTitleText(getString(R.string.app_name));
                                pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                                pDialog.setConfirmText("OK");
                                pDialog.setConfirmClickListener(dialog -> dialog.dismiss());
                                pDialog.show();
                            }
                        }
                    });
        }
    }

    /**
     * Builds a fresh adapter over the same list and attaches it, passing AppUtils.aDownloadUrl and
     * this fragment as the action listener. It runs from onCreateView before any data exists and
     * again after each load.
     */
    public void setupAdapter() {
        adapter = new AssignmentsAdapter(getActivity(), assignments, AppUtils.aDownloadUrl, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_assignment_list, container, false);
        addButton = rootView.findViewById(R.id.iv_add);
        addButton.setOnClickListener(v -> onAddClicked(v));

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binding an adapter straight away gives the list an adapter before the first load
        // completes.
        setupAdapter();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the list after returning from other screens, including
        // the create screen opened from onDelete, which is started without a result request.
        loadAssignments();
    }

    private void onAddClicked(View v) {
        openCreateAssignment();
    }

    /**
     * Dismisses the progress dialog, then acts on the delete reply. A 2xx reply whose body status
     * is true triggers a reload, a false status shows the server's message, and a non-2xx reply
     * shows the generic network message. The raw Response type means the body has to be cast to
     * MessageResponse here.
     */
    private void onDeleteResponse(SweetAlertDialog pDialog, Response response) {
        pDialog.dismiss();
        Log.d("AssignmentListFragment", "callDeleteAssignmentApi: " + response.code());
        Log.d("AssignmentListFragment", "callDeleteAssignmentApi: " + response.toString());

        if (response.isSuccessful()) {

            MessageResponse msgResponse = (MessageResponse) response.body();
            if (msgResponse.getStatus()) {
                loadAssignments();
            } else {
                SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                alertDialog.setTitleText(getString(R.string.app_name));
                alertDialog.setContentText(msgResponse.getMessage());
                alertDialog.setConfirmText("OK");
                alertDialog.setConfirmClickListener(dialog -> dialog.dismiss());
                alertDialog.show();
            }
        } else {
            SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
            alertDialog.setTitleText(getString(R.string.app_name));
            alertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
            alertDialog.setConfirmText("OK");
            alertDialog.setConfirmClickListener(dialog -> dialog.dismiss());
            alertDialog.show();
        }
    }

    /**
     * Runs when the delete call signals an error: it closes the progress dialog and shows the
     * generic network message.
     */
    private void onDeleteError(SweetAlertDialog pDialog, Throwable e) {
        pDialog.dismiss();
        e.printStackTrace();

        SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
        alertDialog.setTitleText(getString(R.string.app_name));
        alertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
        alertDialog.setConfirmText("OK");
        alertDialog.setConfirmClickListener(dialog -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Sends the assignment id together with the teacher and school ids. The progress dialog is
     * handed to whichever handler runs, and the returned Subscription is added to the fragment's
     * subscriptions collection.
     */
    private void deleteAssignment(Assignment assignment) {
        //show progress
        SweetAlertDialog pDialog = AppUtils.createLoadingDialog(getActivity());
        pDialog.show();//show progress bar

        //api parameters
        JsonObject params = new JsonObject();
        params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        params.addProperty("assignment_id", assignment.getAssignmentId());

        Subscription subscription = RxUtils.subscribeOnIo(apiServiceAlt.deleteAssignment(params), response -> onDeleteResponse(pDialog, response), error -> onDeleteError(pDialog, error));
        subscriptions.add(subscription);
    }

    /**
     * Closes the confirmation dialog first, then starts the delete, which shows its own progress
     * dialog.
     */
    private void confirmDelete(Assignment c, SweetAlertDialog dialog) {
        dialog.dismiss();
        deleteAssignment(c);
    }

    public void openCreateAssignment() {
        Intent intent = new Intent(getActivity(), CreateAssignmentActivity.class);
        // Request code 11 ties this launch to the check in onActivityResult, so the two values
        // must stay equal.
        startActivityForResult(intent, 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 11 reloads here; if a load is already pending, the call does
        // nothing because of isLoading.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            loadAssignments();
        }
    }

    @Override
    public void onEdit(int position, Assignment assignment) {
        // Asks for confirmation and, on Delete, passes the assignment and the tapped dialog to
        // confirmDelete. Cancel or the back key only closes it.
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(getResources().getString(R.string.app_name));
        dialog.setContentText("Are you sure want to delete this Assignment?");
        dialog.setCancelable(true);
        dialog.setConfirmText("Delete");
        dialog.setConfirmClickListener(vdialog -> confirmDelete(assignment, vdialog));
        dialog.setCancelText("Cancel");
        dialog.setCancelClickListener(vDialog -> vDialog.dismissWithAnimation());
        dialog.show();
    }

    @Override
    public void onDelete(int position, Assignment assignment) {

        // Opens the create screen with the assignment as a Serializable extra under the key
        // "data". It is not started for a result, so the list refreshes through onResume.
        Intent intent = new Intent(getActivity(), CreateAssignmentActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", assignment);
        intent.putExtras(b);
        startActivity(intent);


    }

    @Override
    public void onSelect(int position, Assignment assignment, String baseUrl) {
        // Starts at 1, meaning the single attachment is already first in the list, and is set to 0
        // when a record must be inserted.
        int isExist = 1;
        ViewHolder customViewHolder = new ViewHolder(R.layout.assignment_dialog);
        // Builds a centred DialogPlus whose only handled click is tv_cancel closing it. Views are
        // looked up on the created dialog and filled before show().
        final com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
        builder.setContentBackgroundResource(R.drawable.rounded_diolague);
        builder.setContentHolder(customViewHolder);
        builder.setGravity(Gravity.CENTER);
        builder.setOnClickListener((dialog, view) -> {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    dialog.dismiss();
                    break;
            }
        });
        builder.setCancelable(true);
        com.orhanobut.dialogplus.DialogPlus dialog = builder.create();

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(String.format("Title : %s", assignment.getAssignmentTitle()));

        TextView tv_class = (TextView) dialog.findViewById(R.id.tv_class);
        tv_class.setText(String.format("Class : %s - %s", assignment.getClassTitle(), assignment.getSectionTitle()));

        TextView tv_subject_name = (TextView) dialog.findViewById(R.id.tv_subject_Name);
        tv_subject_name.setText(String.format("Subject Name : %s", assignment.getSubjectTitle()));

        TextView tv_lesson_name = (TextView) dialog.findViewById(R.id.tv_lesson_name);
        // Null or empty lesson and topic titles print as an empty string after the label instead
        // of "null".
        tv_lesson_name.setText(String.format("Lesson : %s", (TextUtils.isEmpty(assignment.getLessonTitle())) ? "" : assignment.getLessonTitle()));

        TextView tv_topic = (TextView) dialog.findViewById(R.id.tv_topic);
        tv_topic.setText(String.format("Topic : %s", (!TextUtils.isEmpty(assignment.getTopicTitle())) ? assignment.getTopicTitle() : ""));


        TextView tv_marks = (TextView) dialog.findViewById(R.id.tv_marks);
        tv_marks.setText(String.format("Marks : %s", assignment.getLessonMarks()));

        TextView tv_send_type = (TextView) dialog.findViewById(R.id.tv_send_type);
        tv_send_type.setText(String.format("Send Type : %s", assignment.getSendType()));

        TextView tv_send_date = (TextView) dialog.findViewById(R.id.tv_send_date);
        // Send date and time are joined with a space into one string, which is why the first
        // pattern passed includes a time part.
        String sendDate = AppUtils.formatDate(assignment.getSendDate() + " " + assignment.getSendTime(), "MMM-dd,yyyy HH:mm:ss", "dd-MMM-yyyy hh:mm a");
        tv_send_date.setText(String.format("Send Date : %s", sendDate));

        TextView tv_approved_date = (TextView) dialog.findViewById(R.id.tv_approved_date);
        String approvedDate = AppUtils.formatDate(assignment.getApprovedDate(), "MMM-dd,yyyy", "dd-MMM-yyyy");
        tv_approved_date.setText(String.format("Approved Date : %s", approvedDate));
        // The approved-date row is hidden when formatting yields an empty string; its text has
        // already been set at that point.
        if (TextUtils.isEmpty(approvedDate))
            tv_approved_date.setVisibility(View.GONE);


        TextView tv_date = (TextView) dialog.findViewById(R.id.tv_date);
        String date = AppUtils.formatDate(assignment.getDeadLine(), "MMM-dd,yyyy", "dd-MMM-yyyy");
        String time = AppUtils.formatDate(assignment.getDeadlineTime(), "HH:mm:ss", "hh:mm a");
        // Deadline date and time are formatted separately and joined with a single space under
        // Locale.US.
        tv_date.setText(String.format("Deadline : %s", String.format(Locale.US, "%s %s", date, time)));

        TextView tv_description = (TextView) dialog.findViewById(R.id.tv_desc);
        tv_description.setText(String.format("Description : %s", assignment.getDescription()));

        TextView tv_link = (TextView) dialog.findViewById(R.id.tv_link);
        // A null or blank link hides the row but its text is still set.
        if (assignment.getLink() == null || TextUtils.isEmpty(assignment.getLink().trim())) tv_link.setVisibility(View.GONE);
        tv_link.setText(String.format("Link : %s", assignment.getLink()));

        RecyclerView attachments = (RecyclerView) dialog.findViewById(R.id.attachlist);
        // the single attachment is shown as the first entry of the attachment list
        if (assignment.getAttachment() != null && !TextUtils.isEmpty(assignment.getAttachment().trim())) {
            // The merge changes the attachment list on the assignment object itself, so it
            // persists across openings of the dialog. Example: with attachments null, a new list
            // is created and a record with id "-1" is inserted, giving size 1. On the next open
            // the first entry matches case-insensitively, isExist stays 1, and nothing is added
            // again.
            if (assignment.getAttachments() == null) {
                assignment.setAttachments(new ArrayList<>());
                isExist = 0;
            } else if (!(assignment.getAttachments().size() > 0 && assignment.getAttachments().get(0).getAttachment().equalsIgnoreCase(assignment.getAttachment()))) {
                isExist = 0;
            }

            if (isExist == 0) {
                AttachmentRecord attachmentRecord = new AttachmentRecord();
                // Id "-1" marks the record built here from the single attachment field.
                attachmentRecord.setId("-1");
                attachmentRecord.setAttachment(assignment.getAttachment());
                assignment.getAttachments().add(0, attachmentRecord);
            }
        }

        // With no attachments the list view is hidden. Otherwise NotesAttachmentsAdapter receives
        // the baseUrl from the adapter callback, the "assignments" string and the assignment's S3
        // folder.
        if (assignment.getAttachments() == null || assignment.getAttachments().size() == 0) {
            attachments.setVisibility(View.GONE);
        } else {
            Log.d("string", "getAttachment_arr() : " + assignment.getAttachments().size());
            attachments.setVisibility(View.VISIBLE);
            NotesAttachmentsAdapter na = new NotesAttachmentsAdapter(getActivity(), assignment.getAttachments(), baseUrl, "assignments", assignment.getS3Folder());
            attachments.setLayoutManager(new LinearLayoutManager(getActivity()));
            attachments.setAdapter(na);
        }

        dialog.show();
    }
}
