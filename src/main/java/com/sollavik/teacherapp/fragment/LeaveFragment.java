/*
 * Fetches the signed-in teacher's leave records from the server each time the fragment resumes and
 * lists them in a vertical RecyclerView. Each row's action opens a CancelLeaveDialog, which posts
 * a cancellation for that record and, on success, calls loadLeaves again so the list is refetched.
 * Two header controls lead elsewhere: one asks the host activity to open the leave history, the
 * other opens a PDF leave form in a web view activity. onCreateView must run before loadLeaves,
 * because it creates the loading dialog and the RecyclerView that the fetch callback uses.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.WebviewActivity;
import com.sollavik.teacherapp.adapter.LeaveAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.common2.BaseResponse;
import com.sollavik.teacherapp.pojo.leave2.LeaveRecord;
import com.sollavik.teacherapp.pojo.leave2.LeaveResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.NDKFiles;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveFragment extends BaseFragment {

    ImageView addLeaveButton;
    LeaveAdapter leaveAdapter;
    /**
     * Starts empty and is replaced, not appended to, by the result list of each successful fetch.
     */
    List<LeaveRecord> leaves = new ArrayList<>();
    RecyclerView leaveList;
    TextView leaveFormButton;
    /**
     * Created in onCreateView; loadLeaves and both of its callbacks call methods on it, so it must
     * be set before the first resume.
     */
    SweetAlertDialog leavesLoadingDialog;

    public LeaveFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_leave_list, container, false);
        // Built here, before any fetch can start, so that loadLeaves always has a dialog to show
        // and dismiss.
        leavesLoadingDialog = AppUtils.createLoadingDialog(getActivity());
        addLeaveButton = (ImageView) inflate.findViewById(R.id.iv_add_leave);
        leaveList = (RecyclerView) inflate.findViewById(R.id.list_leave);
        leaveList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Orientation 1 is DividerItemDecoration's vertical value, which draws a divider between
        // stacked rows to match the vertical LinearLayoutManager.
        leaveList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // The click delegates to the host's openLeaveHistory; the cast means this fragment only
        // works when hosted by MainActivity, and any other host throws ClassCastException on tap.
        addLeaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openLeaveHistory();
            }
        });

        leaveFormButton =(TextView) inflate.findViewById(R.id.iv_leave_form);
        leaveFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form URL is the base URL from NDKFiles with a fixed relative path appended,
                // and the same file name goes in the "file_name" extra for the web view activity.
                startActivity(new Intent(Campus360App.getAppContext(), WebviewActivity.class)
                        .putExtra("URL", NDKFiles.getBaseUrl() + "teacher-admin/leaveform_new.pdf").putExtra("file_name", "leaveform_new.pdf"));
            }
        });
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means the list is rebuilt whenever the user comes back, for
        // example after returning from the history screen.
        loadLeaves();
    }

    /**
     * Nothing happens, and no message appears, when checkNetwork reports no connection. Otherwise
     * it sends school_id and teacher_id from the stored teacher details and handles the reply on
     * the callback.
     */
    public void loadLeaves() {
        if (checkNetwork()) {
            leavesLoadingDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

            ApiCallHelper.enqueue(AuthApiClient.getClient().create(TeacherApi.class).getTeacherLeaves(jsonObject), new Callback<LeaveResponse>() {
                @Override
                public void onResponse(Call<LeaveResponse> call, Response<LeaveResponse> response) {
                    // The spinner is closed first, so it closes even when the fragment has been
                    // detached by the time the reply arrives.
                    if (leavesLoadingDialog.isShowing()) {
                        leavesLoadingDialog.dismiss();
                    }
                    // The branches below need an activity for the adapter, logout or dialogs, so a
                    // detached fragment drops the reply.
                    if (getActivity() == null) return;
                    // A body whose status is true supplies the new list, and showLeaves rebuilds
                    // the adapter around it.
                    if (response.body() != null && response.body().getStatus()) {
                        leaves = response.body().getResult();
                        showLeaves();
                    } else if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(getActivity());
                    } else if (!(getActivity() == null || getActivity().isFinishing())) {
                        SweetAlertDialog aDialog = new SweetAlertDialog(getActivity());
                        aDialog.setTitleText(getString(R.string.app_name));
                        // The server's own message is shown when there is a body, and the generic
                        // network text when the body is null, for example on a non-2xx reply.
                        aDialog.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                        aDialog.setConfirmText("OK");
                        aDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        aDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<LeaveResponse> call, Throwable t) {
                    if (leavesLoadingDialog.isShowing()) {
                        leavesLoadingDialog.dismiss();
                    }
                    if (!(getActivity() == null || getActivity().isFinishing())) {
                        SweetAlertDialog aDialog = new SweetAlertDialog(getActivity());
                        aDialog.setTitleText(getString(R.string.app_name));
                        aDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        aDialog.setConfirmText("OK");
                        aDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        aDialog.show();
                    }
                }
            });
        }
    }

    /**
     * A new adapter replaces the old one on each call instead of updating it. The row callback
     * passes the tapped record to a non-cancelable dialog, so back presses and outside taps do not
     * close it.
     */
    public void showLeaves() {
        leaveAdapter = new LeaveAdapter(getActivity(), leaves, new LeaveAdapter.LeaveActionListener() {

            @Override
            public void onLeaveAction(int position, LeaveRecord leaveRecord) {
                Dialog mDialog = new CancelLeaveDialog(getActivity(), leaveRecord);
                mDialog.setCancelable(false);
                mDialog.show();

            }
        });
        leaveList.setAdapter(leaveAdapter);
    }

    /**
     * As an inner class it holds the enclosing fragment, which lets it call the fragment's
     * checkNetwork and loadLeaves.
     */
    public class CancelLeaveDialog extends Dialog {
        EditText commentInput;
        Button submitButton;
        Activity activity;
        SweetAlertDialog loadingDialog;
        LeaveRecord leave;

        public CancelLeaveDialog(Activity a, LeaveRecord leave) {
            super(a);
            this.activity = a;
            this.leave = leave;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
            // setContentView, so this call has to stay above it.
            requestWindowFeature(1);
            setTitle("Lesson");
            setContentView(R.layout.dialog_cancel_leave);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, with height fitted
            // to the layout.
            getWindow().setLayout(-1, -2);

            commentInput = (EditText) findViewById(R.id.commentText);
            submitButton = (Button) findViewById(R.id.submitBtn);
            loadingDialog = AppUtils.createLoadingDialog(activity);

            submitButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Trimming rejects a comment made only of spaces. The untrimmed text
                            // is what gets sent below.
                            if (commentInput.getText().toString().trim().length() <= 0) {
                                commentInput.setError("Enter Comment");
                            } else {
                                // The dialog is hidden before the network check, so it is off
                                // screen for the whole request.
                                hide();
                                if (checkNetwork()) {
                                    loadingDialog.show();
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
                                    jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                                    // The cancel payload repeats the leave's type, start date, end
                                    // date and id, plus the teacher's school, branch, id and full
                                    // name taken from the stored details.
                                    jsonObject.addProperty("type_id", leave.getTypeId());
                                    jsonObject.addProperty("start_date", leave.getStartDate());
                                    jsonObject.addProperty("end_date", leave.getEndDate());
                                    jsonObject.addProperty("comment", commentInput.getText().toString());
                                    jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
                                    jsonObject.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
                                    jsonObject.addProperty("leave_id", leave.getLeaveId());

                                    ApiCallHelper.enqueue(AuthApiClient.getClient().create(TeacherApi.class).cancelLeave(jsonObject), new Callback<BaseResponse>() {
                                        @Override
                                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                            if (loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                            // On success the enclosing fragment's loadLeaves is
                                            // called, so the cancelled record's new state comes
                                            // from a fresh fetch rather than a local edit.
                                            if (response.body() != null && response.body().getStatus()) {
                                                dismiss();
                                                loadLeaves();
                                            } else if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                                                AppUtils.logout(activity);
                                            } else {
                                                SweetAlertDialog aDialog = new SweetAlertDialog(activity);
                                                aDialog.setTitleText(activity.getString(R.string.app_name));
                                                aDialog.setContentText(response.body() != null ? response.body().getMessage() : activity.getString(R.string.NETWORK_ISSUE_MSG));
                                                aDialog.setConfirmText("OK");
                                                aDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismiss();
                                                    }
                                                });
                                                aDialog.show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                                            if (loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                            // The error dialog needs a live activity window, so
                                            // nothing is shown once the activity is gone or
                                            // finishing.
                                            if (!(activity == null || activity.isFinishing())) {
                                                SweetAlertDialog aDialog = new SweetAlertDialog(activity);
                                                aDialog.setTitleText(activity.getString(R.string.app_name));
                                                aDialog.setContentText(activity.getString(R.string.NETWORK_ISSUE_MSG));
                                                aDialog.setConfirmText("OK");
                                                aDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismiss();
                                                    }
                                                });
                                                aDialog.show();
                                            }
                                        }
                                    });
                                }

                            }
                            // This runs after both branches, so every tap on the submit button
                            // ends with the dialog dismissed, including the empty-comment case.
                            dismiss();
                        }
                    });
        }
    }
}
