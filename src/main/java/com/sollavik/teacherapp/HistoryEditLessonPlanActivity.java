/*
 * Lists the edit history of one lesson plan. onCreate reads the plan id and the lesson plan JSON
 * from the intent and titles the screen with the plan's from and to dates. It then builds the
 * progress dialog that loadHistory's callbacks share and calls loadHistory once. A successful
 * response fills the list with an EditHistoryAdapter, and tapping an entry opens
 * ViewEditLessonPlanActivity with that entry's old and new JSON. A 101 code or status key logs the
 * teacher out; other failures show a dialog.
 */
package com.sollavik.teacherapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.adapter.EditHistoryAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.event.Event;
import com.sollavik.teacherapp.pojo.feedback.FeedbackListResponse;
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryEditLessonPlanActivity extends BaseActivity {
    /**
     * Built in onCreate before loadHistory runs. Both callbacks dismiss it only if it is still
     * showing.
     */
    SweetAlertDialog loadingDialog;
    RecyclerView historyList;

    /**
     * Stays "0" unless the intent carries plan_id. Sent to the server as lesson_plan_id.
     */
    String planId = "0";
    /**
     * Replaced by the parsed lp_obj extra when present. Its from and to dates feed the page title.
     */
    Event lessonPlan = new Event();
    /**
     * Parses the server's yyyy-MM-dd dates. displayDateFormat rewrites them as abbreviated month,
     * dash, day, comma and year in the device locale.
     */
    SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM-dd,yyyy", Locale.getDefault());


    private void onBackClick(View v) {
        finish();
    }


    /**
     * Posts the teacher, school, branch and plan ids. On a true status, null or empty results
     * become an empty list, so the adapter always receives a list.
     */
    public void loadHistory() {
        if (!checkNetwork()) {
            return;
        }

        TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);

        loadingDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        params.addProperty("lesson_plan_id", planId);
        ApiCallHelper.enqueue(api.getLessonPlanEditHistory(params), new Callback<FeedbackListResponse>() {
            @Override
            public void onResponse(Call<FeedbackListResponse> call, Response<FeedbackListResponse> response) {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (response.body() != null && response.body().isStatus()) {
                    historyList.setAdapter(new EditHistoryAdapter(HistoryEditLessonPlanActivity.this, response.body().getResults() != null && response.body().getResults().size() > 0 ? response.body().getResults() : new ArrayList<>(), new EditHistoryAdapter.EditHistoryClickListener() {
                        @Override
                        public void onHistoryClick(String oldJson, String newJson) {
                            Bundle bundle = new Bundle();
                            bundle.putString("lp_obj_old", oldJson);
                            bundle.putString("lp_obj_new", newJson);
                            HistoryEditLessonPlanActivity.this.startActivity(new Intent(HistoryEditLessonPlanActivity.this, ViewEditLessonPlanActivity.class).putExtras(bundle));
                        }
                    }));

                    historyList.addItemDecoration(new DividerItemDecoration(HistoryEditLessonPlanActivity.this, DividerItemDecoration.VERTICAL));
                } else {
                    // Without a true status, an HTTP 101 or a "101" status key logs the teacher
                    // out. Otherwise the server message is shown, or the network message when no
                    // body arrived.
                    if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(HistoryEditLessonPlanActivity.this);
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(HistoryEditLessonPlanActivity.this);
                        pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        pDialog.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        pDialog.show();
                    }
                }

            }

            @Override
            public void onFailure(Call<FeedbackListResponse> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Log.d("TAG : Api Call Failed", t.toString());
                // The dialog is skipped when the activity is finishing, so none is attached to a
                // closing screen.
                if (!isFinishing()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(HistoryEditLessonPlanActivity.this);
                    pDialog.setTitleText(HistoryEditLessonPlanActivity.this.getString(R.string.app_name));
                    pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_history_lp);
        loadingDialog = new SweetAlertDialog(HistoryEditLessonPlanActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setContentText("Loading");
        loadingDialog.setTitleText(getString(R.string.app_name));
        if (getIntent() != null) {
            if (getIntent().hasExtra("plan_id")) {
                planId = getIntent().getStringExtra("plan_id");
            }

        }
        if (getIntent() != null) {
            if (getIntent().hasExtra("lp_obj")) {
                // Gson maps the JSON string onto an Event. Its date fields drive the title below.
                Gson gson = new Gson();
                lessonPlan = gson.fromJson(getIntent().getStringExtra("lp_obj"), Event.class);
                lessonPlan.getBranchId();
                lessonPlan.getSchoolId();
            }
        }

        TextView pageTitle = ((TextView) findViewById(R.id.titleHeader));
        Date startDate = new Date();
        String start = "";
        String end = "";
        try {
            // An empty date or the all-zero placeholder leaves that half of the title blank. A
            // ParseException is caught and keeps whatever part was already set, so the title can
            // read " TO " with both sides empty.
            if (lessonPlan.getFromDate().equals("") || lessonPlan.getFromDate().equals("0000-00-00")) {
                start = "";
            } else {
                startDate = startDateFormat.parse(lessonPlan.getFromDate());
                start = displayDateFormat.format(startDate);
            }

            if (lessonPlan.getToDate().equals("") || lessonPlan.getToDate().equals("0000-00-00")) {
                end = "";
            } else {
                startDate = startDateFormat.parse(lessonPlan.getToDate());
                end = displayDateFormat.format(startDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        pageTitle.setText(start + " TO " + end);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this::onBackClick);

        historyList = (RecyclerView) findViewById(R.id.list_history);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        // History is fetched only once, here. onResume adds nothing beyond the superclass call, so
        // returning to this screen does not refetch.
        loadHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
