/*
 * Shows a teacher's attendance records in a list. The list is loaded from the server when the view
 * is created, and loaded again whenever the attendance screen, opened with request code 11,
 * returns RESULT_OK. Each request sends the teacher, branch and school ids taken from the app's
 * stored teacher details. A successful response rebuilds the adapter; a status of 101 hands off to
 * session expiry, and other failures show a dialog. A row's edit action opens the attendance
 * screen for that class, section and date, and its absent count, when above zero, fetches the
 * absent students and shows them in AbsenteesDialog.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.StudentAttendanceActivity;
import com.sollavik.teacherapp.adapter.AbsenteeAdapter;
import com.sollavik.teacherapp.adapter.AttendanceEditAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.callback.ActionCallback;
import com.sollavik.teacherapp.pojo.report.AttendanceItem;
import com.sollavik.teacherapp.pojo.report.ReportResponse;
import com.sollavik.teacherapp.pojo.messages.Absentee;
import com.sollavik.teacherapp.pojo.messages.MessageResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceListFragment extends BaseFragment {

    /**
     * Assigned in onCreateView before the first fetch starts, so setupAdapter, which runs from the
     * fetch callback, always has a view to attach to.
     */
    RecyclerView attendanceList;

    /**
     * Starts as an empty list in onCreateView and is replaced by the server's result list on each
     * successful fetch.
     */
    List<AttendanceItem> attendanceItems;

    /**
     * A new adapter is built on every successful fetch; the previous one is dropped.
     */
    AttendanceEditAdapter adapter;

    public void fetchAttendanceList(){

        // Guards calls made after the fragment has left its activity, since the request and its
        // dialogs need a live activity.
        if(getActivity() == null){
            return;
        }

        if(checkNetwork()) {

            // The loading indicator is turned off in both callbacks, before any other check, so it
            // is not left showing when the fragment has been detached.
            showLoading(true);
            TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject commonParams = new JsonObject();
            // All three ids come from the application singleton's teacher details and are sent
            // with every list request.
            commonParams.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            commonParams.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            commonParams.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            ApiCallHelper.enqueue(api.getAttendanceList(commonParams), new Callback<ReportResponse>() {
                @Override
                public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                    showLoading(false);
                    // The fragment may have been detached while the request was in flight; nothing
                    // below runs in that case.
                    if(getActivity() == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus()) {
                            // The server list replaces the empty list created in onCreateView, and the
                            // adapter is rebuilt around it rather than updated.
                            attendanceItems = response.body().getResult();
                            setupAdapter();
                        } else {
                            // Session expiry is detected either by an HTTP code of 101 or by a
                            // body status key of "101", compared ignoring case.
                            if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                                AppUtils.handleSessionExpired(getActivity());
                            } else
                                showMessageWithCallback(response.body().getMessage(), new ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        getActivity().onBackPressed();
                                    }
                                });
                        }
                    } else
                        showNetworkIssue();

                }

                @Override
                public void onFailure(Call<ReportResponse> call, Throwable t) {
                    showLoading(false);
                    Log.d("TAG : Api Call Failed", t.toString());
                    // A dialog needs a running activity window, so the network alert is shown only
                    // while the activity exists and is not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                        pDialog.setTitleText(getString(R.string.app_name));
                        pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog kprogresshud) {
                                kprogresshud.dismiss();
                            }
                        });
                        pDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh adapter over the current attendanceItems and wires the two row actions; it
     * must run after onCreateView has set attendanceList.
     */
    public void setupAdapter(){
        adapter = new AttendanceEditAdapter(getActivity(), attendanceItems, new AttendanceEditAdapter.AttendanceListener() {
            @Override
            public void onEditClicked(int position, AttendanceItem item) {
                Bundle data = new Bundle();
                data.putString("CLASS_ID",item.getClassId());
                data.putString("SECTION_ID",item.getSectionId());
                data.putString("ATTENDANCE_ID",item.getAttendanceId());
                // The record's date is converted from the year-month-day pattern to a day, short
                // month name, year pattern before being passed to the attendance screen.
                data.putString("ATTE_DATE", AppUtils.formatDate(item.getAttendanceDate(),"yyyy-MM-dd", "dd-MMM-yyyy"));
                data.putString("CLASS_TITLE",item.getClassTitle());
                data.putString("SECTION_TITLE",item.getSectionTitle());
                // Request code 11 must match the check in onActivityResult, which reloads the list when this
                // screen returns RESULT_OK.
                startActivityForResult(new Intent(getActivity(), StudentAttendanceActivity.class).putExtras(data), 11);
            }

            @Override
            public void onAbsentClicked(int position, AttendanceItem item) {
                // Rows with no absentees ignore the tap, so no request is made that could only
                // return an empty list.
                if(item.getAbsentCount() > 0) {
                    showAbsentees(item.getAttendanceId());
                }
            }
        });

        attendanceList.setAdapter(adapter);
    }

    /**
     * Only request code 11 together with RESULT_OK triggers a reload; cancelled returns and other
     * request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload the list after the attendance screen reports a change
        if(requestCode == 11 && resultCode == Activity.RESULT_OK)
            fetchAttendanceList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list starts empty and the RecyclerView gets its layout manager before the fetch
        // starts, so the callback has both ready.
        View view = inflater.inflate(R.layout.fragment_attendance_list, container, false);
        attendanceItems = new ArrayList<>();
        attendanceList = view.findViewById(R.id.list_attendance);
        ImageView addButton = view.findViewById(R.id.img_add_attedance);
        attendanceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fetch runs on every view creation, so a fragment whose view is recreated reloads
        // from the server.
        fetchAttendanceList();
        return view;
    }


    /**
     * Loads the absent students for one attendance record, using its own progress dialog instead
     * of showLoading, and shows them in AbsenteesDialog.
     */
    public void showAbsentees(String attendanceId){

        if(checkNetwork())
        {
            SweetAlertDialog loadingDialog = AppUtils.getProgressDialog(getActivity());
            TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);

            loadingDialog.show();

            JsonObject commonParams = new JsonObject();
            commonParams.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            commonParams.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            commonParams.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            // The same common ids as the list request, plus the attendance record's id under the
            // key "id".
            commonParams.addProperty("id", attendanceId);

            ApiCallHelper.enqueue(api.getAbsentStudents(commonParams), new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response){

                    // The progress dialog is dismissed before the activity check, so it is closed
                    // even when the result is then discarded.
                    if(loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    if(getActivity() == null || getActivity().isFinishing())
                        return;

                    if(!response.isSuccessful() || response.body() == null){
                        showNetworkIssue();
                        return;
                    }

                    // The result list is handed to the dialog as is; no confirm listener is set
                    // here, so the dialog's confirm button stays hidden.
                    if(response.body().getStatus()){
                        (new AbsenteesDialog(getActivity(), response.body().getResult())).show();
                    }
                    else
                    {
                        // Same 101 session rule as the list request, but here other failures show
                        // the message without leaving the screen.
                        if(response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101")))
                            AppUtils.handleSessionExpired(getActivity());
                        else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                            pDialog.setTitleText(getString(R.string.app_name));
                            pDialog.setContentText(response.body().getMessage());
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog kprogresshud) {
                                    kprogresshud.dismiss();
                                }
                            });
                            pDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {

                    if(loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    Log.d("TAG : Api Call Failed", t.toString());

                    if(getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                        pDialog.setTitleText(getString(R.string.app_name));
                        pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog kprogresshud) {
                                kprogresshud.dismiss();
                            }
                        });
                        pDialog.show();
                    }
                }
            });

        }
    }

    /**
     * A dialog with no title bar that lists absent students through AbsenteeAdapter and offers
     * cancel and an optional confirm button. Its fields are read only in onCreate, so
     * confirmListener and title must be assigned before show() first creates the dialog.
     */
    public static class AbsenteesDialog extends Dialog{

        List<Absentee> absentees;

        TextView cancelButton;

        TextView confirmButton;

        RecyclerView absenteesList;

        /**
         * Built in onCreate from the API base URL plus "dl/s/" and passed to the adapter with the
         * absentee list.
         */
        String downloadUrl;

        ConfirmListener confirmListener;

        TextView titleView;

        /**
         * An empty title leaves the layout's own title text in place.
         */
        String title = "";

        /**
         * Kept as the context for the layout manager and the adapter.
         */
        Activity activity;

        public AbsenteesDialog(Activity ctx, List<Absentee> absentees){
            super(ctx);
            this.activity = ctx;
            this.absentees = absentees;
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Android requires window features to be requested before content is set, so this must
            // come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_view_absentees);

            downloadUrl = AuthApiClient.baseUrl + "dl/s/";

            cancelButton = (TextView) findViewById(R.id.tv_cancel);
            confirmButton = (TextView) findViewById(R.id.tv_confirm);
            titleView = (TextView) findViewById(R.id.tv_title);
            absenteesList = (RecyclerView) findViewById(R.id.list_absentees);
            absenteesList.setLayoutManager(new LinearLayoutManager(activity));

            // Hiding the button when no listener is set keeps the click handler below, which calls
            // the listener directly, from being reached with a null listener.
            if(confirmListener == null){
                confirmButton.setVisibility(View.GONE);
            }

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the callback runs, so onConfirm sees it already
                    // dismissed.
                    dismiss();
                    confirmListener.onConfirm();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            if(!TextUtils.isEmpty(title))
                titleView.setText(title);

            // The adapter is built once, when the dialog is first created, over the list passed to
            // the constructor.
            absenteesList.setAdapter(new AbsenteeAdapter(activity, downloadUrl, absentees));
        }

        /**
         * Callback for the confirm button; the button is shown only when one has been set.
         */
        interface ConfirmListener{
            public void onConfirm();
        }
    }
}
