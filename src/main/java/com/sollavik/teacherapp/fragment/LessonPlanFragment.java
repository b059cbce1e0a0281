/*
 * Shows one lesson plan fetched from the server and lets a head of department approve it with a
 * comment. onCreateView reads a plan id, a JSON-encoded Event and a flag from the arguments, binds
 * the views, wires the approve button and starts loadLessonPlan. A successful load fills the text
 * views, refills the shared days list in place and gives the attachments list a new adapter; the
 * date range shown comes from the argument Event, not from the response. Approval runs through
 * showCommentDialog, whose callback calls submitApproval, and that leaves the screen through
 * onBackPressed when the server reports success.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.LessonDaysAdapter;
import com.sollavik.teacherapp.adapter.LessonPlanAttachmentAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.callback.InputDialogCallback;
import com.sollavik.teacherapp.pojo.event.Event;
import com.sollavik.teacherapp.pojo.common.StatusResponse;
import com.sollavik.teacherapp.pojo.homework.HomeworkResponse;
import com.sollavik.teacherapp.pojo.homework.HomeworkResult;
import com.sollavik.teacherapp.pojo.homework.LessonPeriod;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LessonPlanFragment extends BaseFragment {

    /**
     * Sent as lesson_id in the load request; stays "0" when the arguments carry no plan_id.
     */
    String planId = "0";
    /**
     * When true, the load request also carries an is_hod flag.
     */
    boolean isFromTeacherLessonPlan = false;
    /**
     * Latest plan from the server; replaced on each successful load and read by the approve-button
     * check.
     */
    HomeworkResult lessonPlan;
    RecyclerView daysList;
    RecyclerView attachmentsList;
    TextView subjectsView;
    TextView lessonsView;
    TextView dateView;
    TextView homeWorkView;
    TextView portionsView;
    LessonDaysAdapter daysAdapter;
    /**
     * Backing list handed to daysAdapter; it is cleared and refilled in place, never reassigned,
     * and the adapter is then told with notifyDataSetChanged.
     */
    List<LessonPeriod> days = new ArrayList<>();
    /**
     * Plan summary decoded from the lp_obj argument; it supplies the id sent on approval and the
     * from and to dates shown, and stays an empty Event when the argument is absent.
     */
    Event lessonPlanData = new Event();

    /**
     * One progress dialog reused by every loadLessonPlan call.
     */
    SweetAlertDialog lessonPlanLoadingDialog;

    TextView approveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogue_view_lp, container, false);
        // The loading dialog must exist before loadLessonPlan runs at the end of this method.
        lessonPlanLoadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        lessonPlanLoadingDialog.setContentText("Loading");
        lessonPlanLoadingDialog.setTitleText(getString(R.string.app_name));
        if (getArguments() != null && getArguments().containsKey("plan_id")) {
            planId = getArguments().getString("plan_id");
        }

        if (getArguments() != null && getArguments().containsKey("lp_obj")) {
            Log.d("Lesson PLan Data : ", getArguments().getString("lp_obj"));
            // Gson maps the JSON string onto an Event; malformed JSON makes fromJson throw here.
            lessonPlanData = new Gson().fromJson(getArguments().getString("lp_obj"), Event.class);
        }

        if (getArguments() != null && getArguments().containsKey("is_from_teacher_lesson_plan")) {
            isFromTeacherLessonPlan = getArguments().getBoolean("is_from_teacher_lesson_plan");
        }


        subjectsView = view.findViewById(R.id.tv_subjects);
        lessonsView = view.findViewById(R.id.tv_lessons);
        dateView = view.findViewById(R.id.tv_lesson_date);
        homeWorkView = view.findViewById(R.id.tv_home_work);
        portionsView = view.findViewById(R.id.tv_portions);
        approveButton = view.findViewById(R.id.tv_approve);

        daysList = view.findViewById(R.id.list_days);
        daysList.setLayoutManager(new LinearLayoutManager(getActivity()));
        daysAdapter = new LessonDaysAdapter(getActivity(), days);
        daysList.setAdapter(daysAdapter);
        daysList.setHasFixedSize(true);
        daysList.setNestedScrollingEnabled(false);

        attachmentsList = view.findViewById(R.id.list_attachments);
        attachmentsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No adapter is set here; each successful load installs a new one.
        attachmentsList.setHasFixedSize(true);
        attachmentsList.setNestedScrollingEnabled(false);


        // Opens the comment dialog; a non-empty comment dismisses it and submits the plan with
        // status Verified by HOD.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            /*
             * Show Alert Dialog to Enter comment
             * */
                showCommentDialog(getActivity(), "" + getResources().getString(R.string.app_name),
                        "Please enter comment",
                        "Confirm", "Cancel",
                        "Enter comment", "",
                        new InputDialogCallback() {
                            @Override
                            public void onSubmit(EditText inputEditTxt, DialogInterface dialog) {
                                Log.d("Edit Text Value :", inputEditTxt.getText().toString());
                                // Only an exactly empty string is rejected; a comment made of
                                // spaces passes and is submitted.
                                if (inputEditTxt.getText().toString().equalsIgnoreCase("")) {
                                    /* Edit text cannot be blank */
                                    inputEditTxt.setError("Please enter comment");
                                } else {
                                    dialog.dismiss();
                                    // The id comes from the lp_obj Event, not from planId, so
                                    // approval targets the plan that argument describes.
                                    submitApproval(inputEditTxt.getText().toString(), lessonPlanData.getId(), "Verified by HOD");
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        });
        // Loading starts as soon as the view is created; onResume does not reload.
        loadLessonPlan();
        return view;
    }


    /**
     * Posts the signed-in teacher's ids and name with the comment, plan id and status, keeping a
     * loading dialog up until a reply or failure arrives. Status true sends the activity back, a
     * 101 code or status key logs the user out, and any other refusal shows the server message in
     * an error dialog.
     */
    public void submitApproval(String commentText, String lessonPlanId, String approvalStatus) {
        SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
        loadingDialog.show();
        TeacherApi apiInterface = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject jsonReq = new JsonObject();
        jsonReq.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jsonReq.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        jsonReq.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        jsonReq.addProperty("hod_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
        jsonReq.addProperty("plan_comment", commentText);
        jsonReq.addProperty("lesson_plan_id", lessonPlanId);
        jsonReq.addProperty("plan_status", approvalStatus);

        ApiCallHelper.enqueue(apiInterface.getLessonPopup(jsonReq), new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                loadingDialog.dismiss();
                // With the fragment detached there is no activity to report to, so the reply is
                // dropped once the dialog is closed.
                if (getActivity() == null) return;
                if (response.body() == null) {
                    // A missing body goes to onFailure, so the user sees the same network-issue
                    // dialog as for a transport error; the logged message carries the code, for
                    // example HTTP 500.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().isStatus()) {
                    getActivity().onBackPressed();
                } else if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                    AppUtils.logout(getActivity());
                } else if (getActivity() != null && !getActivity().isFinishing()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(getActivity().getResources().getString(R.string.app_name) + "");
                    pDialog.setContentText(response.body().getMessage());
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.show();

                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG", t.toString());
                // The network-issue dialog appears only when the activity exists and is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                    pDialog.setTitleText(getActivity().getString(R.string.app_name));
                    pDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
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


    @Override
    public void onResume() {
        super.onResume();

    }


    @SuppressLint("LongLogTag")
    public void loadLessonPlan() {
        if (BaseFragment.checkNetwork()) {
            days.clear();
            TeacherApi apiInterface = AuthApiClient.getClient().create(TeacherApi.class);
            lessonPlanLoadingDialog.show();
            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            JsonObject reqData = new JsonObject();
            reqData.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            reqData.addProperty("lesson_id", planId);
            if (isFromTeacherLessonPlan) {
                // is_hod is 1 when the stored is_hod string equals "1" ignoring case and 0
                // otherwise; the key is left out unless isFromTeacherLessonPlan is set.
                reqData.addProperty("is_hod", Campus360App.getInstance().getTeacherDetails().getDetails().getIs_hod().equalsIgnoreCase("1") ? 1 : 0);
            }


            ApiCallHelper.enqueue(apiInterface.getSingleLessonPlan(reqData), new Callback<HomeworkResponse>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call<HomeworkResponse> call, Response<HomeworkResponse> response) {
                    // The dialog is shared, so it is dismissed only if it is still showing.
                    if (lessonPlanLoadingDialog.isShowing()) {
                        lessonPlanLoadingDialog.dismiss();
                    }
                    if (getActivity() == null) return;
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().isStatus()) {
                        lessonPlan = response.body().getResults();
                        subjectsView.setText(lessonPlan.getSubjectName());
                        lessonsView.setText(lessonPlan.getLessonName());

                        // Both parts start empty and stay empty when parsing fails; a bad from
                        // date also skips the to date, because both parses share one try.
                        String displayFromDate = "";
                        String displayToDate = "";
                        // Converts yyyy-MM-dd into day, short month name and year, with the month
                        // name in the device's default locale.
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            // The dates come from the lp_obj Event, not from the fetched plan.
                            Date dateTemp = originalFormat.parse(lessonPlanData.getFromDate());
                            displayFromDate = targetFormat.format(dateTemp);
                            dateTemp = originalFormat.parse(lessonPlanData.getToDate());
                            displayToDate = targetFormat.format(dateTemp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The button shows only when the signed-in teacher is an HOD, did not
                        // write this plan, and the plan status is Waiting For Approval, each
                        // compared ignoring case; in every other case it is hidden.
                        if (Campus360App.getInstance().getTeacherDetails().getDetails().getIs_hod().equalsIgnoreCase("1") &&
                                !lessonPlan.getTeacherId().equalsIgnoreCase(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId()) &&
                                lessonPlan.getStatus().equalsIgnoreCase("Waiting For Approval")) {
                            approveButton.setVisibility(View.VISIBLE);
                        } else {
                            approveButton.setVisibility(View.GONE);
                        }
                        // When both parses fail the label reads just " To ".
                        dateView.setText(displayFromDate + " To " + displayToDate);
                        homeWorkView.setText((lessonPlan.getAssignments()));
                        portionsView.setText(lessonPlan.getIncomplete());
                        MainActivity activity = (MainActivity) getActivity();
                        MainActivity.setTitle("");

                        Log.d("Meta Size :", "" + lessonPlan.getMeta().size());
                        // The plan's meta entries become the day rows; days was cleared before the
                        // request, so it now holds only this reply.
                        days.addAll(lessonPlan.getMeta());
                        // Each load builds a new attachments adapter from the response's
                        // attachment URL and the plan's attachments.
                        attachmentsList.setAdapter(new LessonPlanAttachmentAdapter(getActivity(),
                                response.body().getAttachmentUrl(), lessonPlan.getAttachments()));
                        daysAdapter.notifyDataSetChanged();

                        Log.d("viewLessonPlanDayAdapter Size :", "" + daysAdapter.getItemCount());
                    } else {
                        if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else if (getActivity() != null && !getActivity().isFinishing()) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                            pDialog.setTitleText(getActivity().getResources().getString(R.string.app_name) + "");
                            pDialog.setContentText(response.body().getMessage());
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            pDialog.show();
                        }
                        // days is still empty on this path, so the refresh shows no day rows.
                        daysAdapter.notifyDataSetChanged();
                        Log.d("viewLessonPlanDayAdapter Size :", "" + daysAdapter.getItemCount());
                    }

                }

                @Override
                public void onFailure(Call<HomeworkResponse> call, Throwable t) {
                    if (lessonPlanLoadingDialog.isShowing()) {
                        lessonPlanLoadingDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    // days was cleared before the request, so this refresh removes any rows left
                    // from an earlier load.
                    daysAdapter.notifyDataSetChanged();
                    Log.d("viewLessonPlanDayAdapter Size :", "" + daysAdapter.getItemCount());
                    // The network-issue dialog appears only when the activity exists and is
                    // not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                        pDialog.setTitleText(getActivity().getString(R.string.app_name));
                        pDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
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


    /**
     * Builds an AlertDialog with one EditText, pre-filled with edtText and hinted with edtHint;
     * nothing is shown when context is null. Both buttons get null listeners here, and the dialog,
     * field, callback and hint go to a DialogShowListener registered before show, so it is in
     * place when the dialog appears.
     */
    public void showCommentDialog(Context context,
                                  String title,
                                  String mesg,
                                  String btnPosText,
                                  String btnNegText,
                                  String edtHint,
                                  String edtText,
                                  InputDialogCallback callback) {
        if (context != null) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(context);

            builder.setTitle(title);
            builder.setMessage(mesg);
            final EditText input = new EditText(context);
            input.setHint(edtHint);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins are in pixels, 10 on the left and on the right.
            lp.setMargins(10, 0, 10, 0);
            input.setLayoutParams(lp);
            input.setText(edtText);

            builder.setPositiveButton(btnPosText, null);

            builder.setNegativeButton(btnNegText, null);

            // Set up the input
            builder.setView(input);

            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogShowListener(dialog, input, callback, edtHint));
            // Back presses and touches outside do not close the dialog.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

}
