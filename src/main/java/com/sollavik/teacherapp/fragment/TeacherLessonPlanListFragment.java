/*
 * Shows a teacher's lesson plans under two tabs, approved and unapproved, each a RecyclerView
 * backed by its own MyPlanAdapter. loadLessonPlans fetches the plans for the teacher's ids, sorts
 * them by status into two static lists, and notifies both adapters. Row actions either open view,
 * history and edit screens, or open a comment dialog whose confirm calls updatePlanStatus; a
 * successful update reloads the lists. The lists, adapters, recycler views and activity are static
 * and shared by every instance, and onCreateView must run before loadLessonPlans because it sets
 * the adapters and the activity.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.CreateLessonPlanActivity;
import com.sollavik.teacherapp.HistoryEditLessonPlanActivity;
import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.MyPlanAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.callback.InputDialogCallback;
import com.sollavik.teacherapp.pojo.classlist.ClassInfo;
import com.sollavik.teacherapp.pojo.classlist.ClassListResponse;
import com.sollavik.teacherapp.pojo.common.StatusResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherLessonPlanListFragment extends BaseFragment {

    /**
     * loadLessonPlans clears and refills these lists in place rather than replacing them, and the
     * adapters are built with these same list objects, so notifyDataSetChanged shows the new rows.
     */
    static ArrayList<ClassInfo> approvedPlans = new ArrayList<>();
    static ArrayList<ClassInfo> unapprovedPlans = new ArrayList<>();

    /**
     * Static so that the static loadLessonPlans callbacks can notify them; they stay null until
     * onCreateView has run once.
     */
    static MyPlanAdapter approvedAdapter;
    static MyPlanAdapter unapprovedAdapter;

    /**
     * The selected tab is drawn at alpha 1 and the other at 0.5; every tab switch in this class
     * sets both values together with the two lists' visibility.
     */
    public LinearLayout approvedTabLayout;
    public LinearLayout unapprovedTabLayout;

    /**
     * Only one list is visible at a time; tab clicks, the start-up arguments and onActivityResult
     * each set one to VISIBLE and the other to GONE.
     */
    static RecyclerView approvedList;
    static RecyclerView unapprovedList;

    /**
     * Set in onCreateView and used by the static loadLessonPlans for dialogs and logout, because a
     * static method has no instance to call getActivity() on.
     */
    static Activity activity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 444 is the request code passed when editing from the
        // unapproved tab. On success this switches to the unapproved tab and reloads, so the
        // edited plan shows in its new state.
        if (resultCode == Activity.RESULT_OK && requestCode == 444) {
            unapprovedTabLayout.setAlpha(1f);
            approvedTabLayout.setAlpha(0.5f);
            approvedList.setVisibility(View.GONE);
            unapprovedList.setVisibility(View.VISIBLE);
            loadLessonPlans();
        }
        // super runs after the local handling, so the tab switch and reload happen whatever the
        // base class does with the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Turns on setUserVisibleHint(true) for this fragment when it is created.
        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call builds the views, chooses the starting tab, creates both adapters with their row
     * actions, and then fetches the plans, so every new view starts a fresh load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_teacher_lesson_plan_list, root, false);
        // This must be set before the loadLessonPlans call at the end of this method, which uses
        // it for the loading dialog, alerts and logout.
        activity = getActivity();
        approvedList = (RecyclerView) view.findViewById(R.id.approved_list);
        approvedList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        unapprovedList = (RecyclerView) view.findViewById(R.id.unapproved_list);
        unapprovedList.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        approvedTabLayout = view.findViewById(R.id.lin_approved);
        unapprovedTabLayout = view.findViewById(R.id.lin_unapproved);
        // By default the approved tab shows as selected because only the unapproved tab is dimmed;
        // the starting visibility of the lists comes from the layout.
        unapprovedTabLayout.setAlpha(0.5f);

        Bundle bundle1 = this.getArguments();
        // The unapproved tab starts selected only when the argument is present and true. A missing
        // bundle, a missing key or false all keep the approved tab.
        if (bundle1 != null && bundle1.containsKey("teacher_lesson_plan_is_not_approved") && bundle1.getBoolean("teacher_lesson_plan_is_not_approved", false)) {
            unapprovedTabLayout.setAlpha(1f);
            approvedTabLayout.setAlpha(0.5f);
            approvedList.setVisibility(View.GONE);
            unapprovedList.setVisibility(View.VISIBLE);
        }

        // Switching tabs only changes alpha and visibility; both lists are already filled, so no
        // request is made.
        approvedTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unapprovedTabLayout.setAlpha(0.5f);
                approvedTabLayout.setAlpha(1f);
                approvedList.setVisibility(View.VISIBLE);
                unapprovedList.setVisibility(View.GONE);
            }
        });

        unapprovedTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unapprovedTabLayout.setAlpha(1f);
                approvedTabLayout.setAlpha(0.5f);
                approvedList.setVisibility(View.GONE);
                unapprovedList.setVisibility(View.VISIBLE);
            }
        });

        // Row actions for approved plans. Verify and request-resubmission both open the same
        // comment dialog and differ only in the status they send.
        approvedAdapter = new MyPlanAdapter(getActivity(), approvedPlans, new MyPlanAdapter.PlanActionListener() {

            @Override
            public void onVerify(String planId, ClassInfo planInfo) {
                // Arguments are title, message, button labels, input hint, and the starting text,
                // which is empty here.
                showCommentDialog(getActivity(), getResources().getString(R.string.app_name) + "",
                        "Please enter comment",
                        "Confirm",
                        "Cancel",
                        "Enter comment",
                        "",
                        new InputDialogCallback() {
                            @Override
                            public void onSubmit(final EditText editText, DialogInterface dialog) {
                                Log.d("Edit Text Value :", editText.getText().toString());

                                // Only a truly empty string is rejected; a comment of just spaces,
                                // such as "  ", passes and is sent as is.
                                if(editText.getText().toString().equalsIgnoreCase("")){
                                    // Only the else branch dismisses, so the dialog stays open
                                    // with the error shown until a comment is entered or Cancel is
                                    // pressed.
                                    editText.setError("Please enter comment");
                                }else {
                                    // The dialog is dismissed before the request, so the loading
                                    // dialog from updatePlanStatus is not shown behind it.
                                    dialog.dismiss();
                                    updatePlanStatus(editText.getText().toString(), planId, "Verified by HOD");
                                }

                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }
                );
            }

            @Override
            public void onView(String planId, ClassInfo planInfo) {
                // The plan is passed both as its id and as a Gson JSON copy under "lp_obj"; the
                // flag marks that the view was opened from this screen. The host must be a
                // MainActivity for the cast below.
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", planId);
                bundle.putString("lp_obj", new Gson().toJson(planInfo));
                bundle.putBoolean("is_from_teacher_lesson_plan", true);
                LessonPlanFragment lessonPlanFragment = new LessonPlanFragment();
                lessonPlanFragment.setArguments(bundle);
                ((MainActivity) getActivity()).showFragmentWithTitle(lessonPlanFragment, "");
            }

            @Override
            public void onEdit(String planId, ClassInfo planInfo) {

            }

            @Override
            public void onEditHistory(String planId, ClassInfo planInfo) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", planId);
                bundle.putString("lp_obj", new Gson().toJson(planInfo));
                // This is started without a request code, so returning from it does not trigger
                // the reload in onActivityResult.
                Intent intent = new Intent(getActivity(), HistoryEditLessonPlanActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onHistory(String planId, ClassInfo planInfo) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", planId);
                bundle.putString("lp_obj", new Gson().toJson(planInfo));
                LessonPlanHistoryFragment lessonPlanHistoryFragment = new LessonPlanHistoryFragment();
                lessonPlanHistoryFragment.setArguments(bundle);
                ((MainActivity) getActivity()).showFragmentWithTitle(lessonPlanHistoryFragment, "");
            }

            @Override
            public void onRequest(String planId, ClassInfo planInfo) {
                // Same dialog flow as verify, but a confirmed comment sends the status
                // "Resubmission Requested by HOD".
                showCommentDialog(getActivity(), getResources().getString(R.string.app_name) + "",
                        "Please enter comment",
                        "Confirm",
                        "Cancel",
                        "Enter comment",
                        "",
                        new InputDialogCallback() {
                            @Override
                            public void onSubmit(final EditText editText, DialogInterface dialog) {
                                Log.d("Edit Text Value :", editText.getText().toString());
                                if(editText.getText().toString().equalsIgnoreCase("")){
                                    editText.setError("Please enter comment");
                                }else {
                                    dialog.dismiss();
                                    updatePlanStatus(editText.getText().toString(), planId, "Resubmission Requested by HOD");
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }
                );
            }
        });

        // Row actions for unapproved plans. They match the approved ones except for the "Comment"
        // hint, a working edit action, and a history screen titled with the class section.
        unapprovedAdapter = new MyPlanAdapter(getActivity(), unapprovedPlans, new MyPlanAdapter.PlanActionListener() {

            @Override
            public void onVerify(String planId, ClassInfo planInfo) {
                showCommentDialog(getActivity(), getResources().getString(R.string.app_name) + "",
                        "Please enter comment",
                        "Confirm",
                        "Cancel",
                        "Comment",
                        "",
                        new InputDialogCallback() {
                            @Override
                            public void onSubmit(final EditText editText, DialogInterface dialog) {
                                Log.d("Edit Text Value :", editText.getText().toString());

                                if(editText.getText().toString().equalsIgnoreCase("")){
                                    editText.setError("Please enter comment");
                                }else {
                                    dialog.dismiss();
                                    updatePlanStatus(editText.getText().toString(), planId, "Verified by HOD");
                                }

                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }
                );
            }

            @Override
            public void onView(String planId, ClassInfo planInfo) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", planId);
                bundle.putString("lp_obj", new Gson().toJson(planInfo));
                bundle.putBoolean("is_from_teacher_lesson_plan", true);
                LessonPlanFragment lessonPlanFragment = new LessonPlanFragment();
                lessonPlanFragment.setArguments(bundle);
                ((MainActivity) getActivity()).showFragmentWithTitle(lessonPlanFragment, "");
            }

            @Override
            public void onEdit(String planId, ClassInfo planInfo) {
                Bundle bundle2 = new Bundle();
                // The id is taken from planInfo.getId() rather than from the planId argument.
                bundle2.putString("plan_id", planInfo.getId());
                bundle2.putBoolean("is_edit", true);
                bundle2.putBoolean("from_hod", true);
                // The request code 444 ties this to onActivityResult: when the editor returns
                // RESULT_OK, the unapproved tab is selected and the lists reload.
                startActivityForResult(new Intent(getActivity(), CreateLessonPlanActivity.class).putExtras(bundle2), 444);
            }

            @Override
            public void onEditHistory(String planId, ClassInfo planInfo) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", planId);
                bundle.putString("lp_obj", new Gson().toJson(planInfo));
                Intent intent = new Intent(getActivity(), HistoryEditLessonPlanActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            // Unlike the approved tab, this goes through the static activity and passes the plan's
            // class section as the fragment title.
            @Override
            public void onHistory(String planId, ClassInfo planInfo) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", planId);
                bundle.putString("lp_obj", new Gson().toJson(planInfo));
                LessonPlanHistoryFragment lessonPlanHistoryFragment = new LessonPlanHistoryFragment();
                lessonPlanHistoryFragment.setArguments(bundle);
                ((MainActivity) activity).showFragmentWithTitle(lessonPlanHistoryFragment, planInfo.getClassSection());
            }

            @Override
            public void onRequest(String planId, ClassInfo planInfo) {
                showCommentDialog(getActivity(), getResources().getString(R.string.app_name) + "",
                        "Please enter comment",
                        "Confirm",
                        "Cancel",
                        "Comment",
                        "",
                        new InputDialogCallback() {
                            @Override
                            public void onSubmit(final EditText editText, DialogInterface dialog) {
                                Log.d("Edit Text Value :", editText.getText().toString());
                                if(editText.getText().toString().equalsIgnoreCase("")){
                                    editText.setError("Please enter comment");
                                }else {
                                    dialog.dismiss();
                                    updatePlanStatus(editText.getText().toString(), planId, "Resubmission Requested by HOD");
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }
                );
            }
        });


        // The adapters are attached only after both have been created. loadLessonPlans may then
        // fill and notify them.
        approvedList.setAdapter(approvedAdapter);
        unapprovedList.setAdapter(unapprovedAdapter);


        // Without a network connection this call does nothing, and both lists keep whatever the
        // static lists already held.
        loadLessonPlans();
        return view;
    }

    /**
     * Static so that the success callback in updatePlanStatus can call it. It depends on the
     * static activity and both adapters being set, so calling it before onCreateView has run
     * fails.
     */
    private static void loadLessonPlans() {
        if (BaseFragment.checkNetwork()) {
            // Both lists are emptied before the request, so after a failure or a false status both
            // tabs show no rows once the adapters are notified.
            approvedPlans.clear();
            unapprovedPlans.clear();

            // Every callback path dismisses this: onFailure directly, and onResponse either
            // through its null-body branch or after its null check.
            final SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(activity);
            progressDialog.show();

            TeacherApi service =
                    AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject requestBody = new JsonObject();
            // The request names the teacher by three ids taken from the app-wide teacher details,
            // which must already be loaded.
            requestBody.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            requestBody.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            requestBody.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            Call<ClassListResponse> call =
                    service.getLessonList(requestBody);
            ApiCallHelper.enqueue(call, new Callback<ClassListResponse>() {
                @Override
                public void onFailure(Call<ClassListResponse> call, Throwable t) {
                    // fail request and exception
                    progressDialog.dismiss();
                    Log.d("TAG", t.toString());
                    // Notifying here makes the cleared lists visible, so stale rows do not stay on
                    // screen after a failed load.
                    approvedAdapter.notifyDataSetChanged();
                    unapprovedAdapter.notifyDataSetChanged();


                    if (activity != null && !activity.isFinishing()) {
                        SweetAlertDialog pDialog1 = new SweetAlertDialog(activity);
                        pDialog1.setTitleText("" + activity.getString(R.string.app_name));
                        pDialog1.setContentText(activity.getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog1.setConfirmText("OK");
                        pDialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        pDialog1.show();
                    }
                }

                @Override
                public void onResponse(Call<ClassListResponse> call, Response<ClassListResponse> response) {
                    if (response.body() == null) {
                        // A response without a body is treated as a network failure, which
                        // dismisses the loading dialog and shows the network message; the return
                        // prevents the code below from running on a null body.
                        onFailure(call, new Exception("HTTP " + response.code()));
                        return;
                    }
                    progressDialog.dismiss();
                    // A response with no body, such as an error response, was handled above as a
                    // failure.
                    if (response.body().isStatus()) {
                        // Approved or verified plans go to the approved list, all others to the unapproved one
                        for (ClassInfo classInfo : response.body().getResults()) {
                                // Matching ignores case. For example, "verified by hod" goes to
                                // the approved list, while "Resubmission Requested by HOD" or any
                                // other status goes to the unapproved list.
                                if(classInfo.getStatus().equalsIgnoreCase("Approved") ||
                                        classInfo.getStatus().equalsIgnoreCase("Verified by vice principal") ||
                                        classInfo.getStatus().equalsIgnoreCase("Verified by HOD"))
                                    approvedPlans.add(classInfo);
                                else
                                    unapprovedPlans.add(classInfo);
                            }
                        Log.d("size", approvedPlans.size() + "  " + unapprovedPlans.size());
                        int size = approvedPlans.size();
                        int size1 = unapprovedPlans.size();

                    } else {
                        // Logout happens when either the HTTP code is 101 or the body's status key
                        // is "101" in any case. Any other false status shows the server's message
                        // in an error dialog.
                        if (response.code() != 101 && (response.body().getStatusKey() == null || !response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                            pDialog.setContentText(response.body().getMessage());
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            pDialog.show();
                        } else {
                            AppUtils.logout(activity);
                        }
                    }

                    // Both adapters are notified after every response that has a body, including a
                    // false status, when the lists are left empty.
                    approvedAdapter.notifyDataSetChanged();
                    unapprovedAdapter.notifyDataSetChanged();

                }

            });
        }
    }


    /**
     * Builds an AlertDialog with one EditText, hinted with editHint and filled with editText. It
     * passes null button listeners and attaches the real click handling in
     * CommentDialogShowListener once the dialog is shown. With a null context nothing is shown and
     * the callback is never called.
     */
    public void showCommentDialog(Context context, String title, String message, String buttonPositive, String buttonNegative, String editHint, String editText, InputDialogCallback inputDialogCallback) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            final EditText input = new EditText(context);
            input.setHint(editHint);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // These margins are in raw pixels, not dp.
            lp.setMargins(10, 0, 10, 0);
            input.setLayoutParams(lp);
            input.setText(editText);
            // A null listener here keeps the button slot; the click handling is replaced after
            // show, so a click does not trigger the builder's default dismissal.
            builder.setPositiveButton(buttonPositive, null);
            builder.setNegativeButton(buttonNegative, null);
            builder.setView(input);
            AlertDialog customDialog = builder.create();
            // The show listener must be set before show(), because the buttons can only be fetched
            // and rewired once the dialog is on screen.
            customDialog.setOnShowListener(new CommentDialogShowListener(this, customDialog, input, inputDialogCallback, editHint));

            // With cancelable off, back press and outside touches cannot close the dialog; only
            // the callback's dismiss calls do.
            customDialog.setCancelable(false);
            customDialog.show();
        }
    }

    /**
     * Posts the comment, plan id and new status, together with the teacher's ids and full name as
     * "hod_name". On success it reloads both tabs and shows the server's message; on failure it
     * shows a network or error dialog.
     */
    public void updatePlanStatus(String comment, String planid, String status) {
        final SweetAlertDialog progressDialog = AppUtils.createLoadingDialog(getActivity());
        progressDialog.show();

        TeacherApi service =
                AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        requestBody.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        requestBody.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        requestBody.addProperty("hod_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
        requestBody.addProperty("plan_comment", comment);
        requestBody.addProperty("lesson_plan_id", planid);
        requestBody.addProperty("plan_status", status);



        Call<StatusResponse> call =
                service.getLessonPopup(requestBody);

        ApiCallHelper.enqueue(call, new Callback<StatusResponse>() {
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // fail request and exception
                progressDialog.dismiss();
                Log.d("TAG", t.toString());
                // The fragment may have been detached while the request ran, so the alert is shown
                // only if the host activity is still alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    SweetAlertDialog pDialog1 = new SweetAlertDialog(getActivity());
                    pDialog1.setTitleText("" + getActivity().getString(R.string.app_name));
                    pDialog1.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog1.setConfirmText("OK");
                    pDialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog1.show();
                }
            }

            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                progressDialog.dismiss();
                if (response.body().isStatus()) {
                    // The reload is started before the activity check, so the lists refresh even
                    // when the success dialog is skipped.
                    loadLessonPlans();
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                    pDialog.setContentText(response.body().getMessage());
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.show();
                } else {
                    // This is the same 101 rule as in loadLessonPlans: the HTTP code 101 or the
                    // status key "101" leads to logout, and anything else shows the message.
                    if (response.code() != 101 && (response.body().getStatusKey() == null || !response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                        pDialog.setContentText(response.body().getMessage());
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        pDialog.show();
                    } else {
                        // Logs out through the static activity rather than getActivity(), unlike the rest of
                        // this callback.
                        AppUtils.logout(activity);
                    }
                }
            }

        });


    }

}
