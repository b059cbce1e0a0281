/*
 * Shows the revision history of one lesson plan as a vertical list. onCreateView builds a reusable
 * progress dialog, reads the plan id and a JSON-encoded Event from the fragment arguments, and
 * prepares the RecyclerView. onResume then calls loadLessonPlans, so the request is sent each time
 * the fragment returns to the foreground. The request body combines the signed-in teacher's ids
 * from Campus360App with planId. The response fills the list through HistoryAdapter, sends a 101
 * status to session-expiry handling, or shows an alert.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.HistoryAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.event.Event;
import com.sollavik.teacherapp.pojo.plan.PlanListResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LessonPlanHistoryFragment extends BaseFragment {

    /**
     * The adapter on this list is replaced, not updated, each time a load succeeds.
     */
    RecyclerView historyList;
    /**
     * Sent as lesson_plan_id; it stays "0" when the arguments carry no plan_id key.
     */
    String planId = "0";
    /**
     * Replaced by the Gson-decoded lp_obj argument when one is supplied; otherwise it stays an
     * empty Event.
     */
    Event lessonPlanData = new Event();
    /**
     * Created in onCreateView, so loadLessonPlans can run only after the view exists, as it does
     * from onResume.
     */
    SweetAlertDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_lp, container, false);
        // One progress dialog per view, reused by each load started from onResume.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setContentText("Loading");
        progressDialog.setTitleText(getString(R.string.app_name));

        // Arguments are optional; without them planId keeps "0" and lessonPlanData stays empty.
        if (getArguments() != null) {
            if (getArguments().containsKey("plan_id")) {
                planId = getArguments().getString("plan_id");
            }
            if (getArguments().containsKey("lp_obj")) {
                Gson gg = new Gson();
                // lp_obj holds an Event serialized as a JSON string; Gson throws if that string is
                // malformed JSON.
                lessonPlanData = gg.fromJson(getArguments().getString("lp_obj"), Event.class);
                String brn = lessonPlanData.getBranchId();
                String schoolId = lessonPlanData.getSchoolId();
            }
        }

        historyList = view.findViewById(R.id.list_history);
        // Uses the default vertical orientation; no adapter is set until the first successful
        // response.
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen refreshes the history.
        loadLessonPlans();
    }

    public void loadLessonPlans() {

        // When isNetworkAvailable returns false nothing happens, not even the progress dialog.
        if (isNetworkAvailable(false)) {
            {

                TeacherApi invoker = AuthApiClient.getClient().create(TeacherApi.class);

                // Shown before the request is built; both callbacks dismiss it only if it is still
                // showing.
                progressDialog.show();
                JsonObject reqBody = new JsonObject();
                reqBody.addProperty("teacher_id", Campus360App
                        .getInstance().getTeacherDetails().getDetails().getTeacherId());
                reqBody.addProperty("school_id", Campus360App
                        .getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
                reqBody.addProperty("branch_id", Campus360App
                        .getInstance().getTeacherDetails().getDetails().getBranch_id());
                reqBody.addProperty("lesson_plan_id", planId);

                Call<PlanListResponse> call = invoker.getLessonPlanHistory(reqBody);
                ApiCallHelper.enqueue(call, new Callback<PlanListResponse>() {
                    @Override
                    public void onResponse(Call<PlanListResponse> call, Response<PlanListResponse> response) {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        // The dialog is dismissed before this check so it is closed even if the
                        // screen is gone; everything after needs a live activity for the adapter
                        // and alerts.
                        if (getActivity() == null) return;
                        if (response.body() != null && response.body().isStatus()) {
                            // A new HistoryAdapter holding the latest results replaces any earlier
                            // one.
                            historyList.setAdapter(new HistoryAdapter(getActivity(), response.body().getResults()));
                            historyList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                        } else {
                            // An HTTP status of 101, or a statusKey of "101" in the body (compared
                            // case-insensitively), is handled as an expired session.
                            if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null &&
                                    response.body().getStatusKey().equalsIgnoreCase("101"))) {
                                AppUtils.handleSessionExpired(getActivity());
                            } else if (getActivity() != null && !getActivity().isFinishing()) {
                                SweetAlertDialog alertBox2 = new SweetAlertDialog(getActivity());
                                alertBox2.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                                alertBox2.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                                alertBox2.setConfirmText("OK");
                                alertBox2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog kAlertDialog) {
                                        kAlertDialog.dismissWithAnimation();
                                    }
                                });
                                alertBox2.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PlanListResponse> call, Throwable t) {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        Log.d("TAG : Api Call Failed", t.toString());
                        // Failures such as a lost connection or an unparsable body are logged
                        // before the activity check, so they are recorded even when the screen is
                        // gone.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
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
                });
            }
        }
    }
}
