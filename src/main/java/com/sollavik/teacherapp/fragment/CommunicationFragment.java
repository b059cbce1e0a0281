/*
 * Shows the teacher's communication inbox. fetchCommunications posts the teacher, branch and
 * school ids from the app's stored teacher details to the communication-list endpoint, and
 * showCommunications binds whatever list it holds to the RecyclerView through a new adapter. A
 * fetch runs when the view is created, on pull-to-refresh, and when a launched screen returns OK
 * with is_refresh set true. Both the compose button and a tap on an inbox row start activities
 * with request code 11, which is what onActivityResult matches. The communications field keeps the
 * last list received, so a failed response redraws the previous data.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.ChooseRoleActivity;
import com.sollavik.teacherapp.CommunicationDetailActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.CommunicationAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.TeacherCommunication.Communication;
import com.sollavik.teacherapp.pojo.TeacherCommunication.CommunicationMain;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunicationFragment extends BaseFragment {
    ImageView composeButton;
    RecyclerView inboxList;
    TextView emptyMessage;
    SwipeRefreshLayout swipeRefresh;
    CommunicationAdapter inboxAdapter;

    /**
     * Built once per view in onCreateView and shared by every fetch: shown before the request is
     * queued and dismissed at the top of both callbacks.
     */
    SweetAlertDialog progressDialog;

    /**
     * Starts empty, so a first response that fails shows the empty message. A good response
     * replaces the whole list rather than appending to it.
     */
    List<Communication> communications = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11 is the request code passed by both startActivityForResult calls below, so results
        // from the compose screen and from the detail screen both land here.
        if (requestCode == 11) {
            Log.d("OnActivity requestCode", String.valueOf(requestCode));
            Log.d("At OnActivity Result", String.valueOf(Activity.RESULT_OK));
            Log.d("At Defaault Result", String.valueOf(resultCode));
            // A refetch needs all three conditions: RESULT_OK, a non-null intent, and an
            // is_refresh extra that is true. A cancelled return or one without the extra leaves
            // the list as it is.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("is_refresh")) {
                    boolean isRefresh = data.getBooleanExtra("is_refresh", false);
                    if (isRefresh) {
                        fetchCommunications();
                    }
                }
            }
        }
    }

    public CommunicationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_communication, container, false);
        // Created before fetchCommunications runs at the end of this method, because
        // fetchCommunications calls show() on it.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setContentText("Loading");
        progressDialog.setTitleText(getString(R.string.app_name));
        composeButton = (ImageView) view.findViewById(R.id.btnCompose);
        inboxList = (RecyclerView) view.findViewById(R.id.list_inbox);
        emptyMessage = (TextView) view.findViewById(R.id.tvEmptyMsg);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        // The layout manager is set here once, and showCommunications only swaps adapters, so rows
        // can be laid out from the first result.
        inboxList.setLayoutManager(new LinearLayoutManager(getActivity()));
        composeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getActivity(), ChooseRoleActivity.class);
                // Request code 11 routes this screen's result to onActivityResult, where it can
                // trigger a refresh.
                startActivityForResult(myIntent, 11);

            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // stop displaying the swipe/pull to refresh loading icon
                if (swipeRefresh.isRefreshing()) {
                    // The pull spinner is cleared at once because fetchCommunications shows its
                    // own progress dialog, so only one indicator is visible.
                    swipeRefresh.setRefreshing(false);
                }
                fetchCommunications();
            }
        });
        fetchCommunications();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void fetchCommunications() {
        // When checkNetwork returns false, nothing is requested and the list and dialog stay as
        // they were.
        if (!checkNetwork()) {
        } else {
            TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);
            progressDialog.show();
            Log.d("chchch", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId() + "    " + Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id() + "     " + Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            JsonObject res = new JsonObject();
            // All three ids are read from the Campus360App singleton's teacher details, so those
            // details must already be loaded before any fetch runs.
            res.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            res.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            res.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            Call<CommunicationMain> call = service.getCommunicationList(res);
            ApiCallHelper.enqueue(call, new Callback<CommunicationMain>() {
                @Override
                public void onResponse(Call<CommunicationMain> call, Response<CommunicationMain> response) {
                    // Dismissed before the attach check, so the dialog closes even when the
                    // fragment has gone.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Stops when the fragment is detached, because showCommunications and logout
                    // both need an activity.
                    if (getActivity() == null) return;

                    // Unlike the other fragment, isSuccessful is not checked; an error response
                    // with no body is treated as a failure.
                    if (response.body() != null && response.body().getStatus()) {
                        communications = response.body().getResults().getAlldetails();
                    } else {

                        Log.d("Dashboard Call False :", response.body() != null ? response.body().getMessage() : response.message());
                        // Logs out when the HTTP code is 101 or the body's status key equals
                        // "101", ignoring case. With a null body, only the HTTP code is checked.
                        if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        }
                    }
                    // The list is redrawn on every response to a screen still shown, including
                    // failures, and keeps the last good data.
                    showCommunications(communications);
                }

                @Override
                public void onFailure(Call<CommunicationMain> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    // No alert is built if the activity is gone or finishing, because the dialog
                    // needs a live window.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                    pDialog.setTitleText(getString(R.string.app_name));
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
            });
        }
    }

    public void showCommunications(List<Communication> comm) {
        // A new adapter is made on every call instead of updating the old one. The row callback
        // serialises the tapped item to JSON with Gson, passes it with its type, and launches with
        // code 11 so that a refresh request on return reloads the list.
        inboxAdapter = new CommunicationAdapter(getActivity(), comm, "inbox", (pos, type, comm1) -> {
            Intent myIntent = new Intent(getActivity(), CommunicationDetailActivity.class);
            Gson gson = new Gson();
            String myJson = gson.toJson(comm1);
            myIntent.putExtra("communication", myJson);
            myIntent.putExtra("type", type);
            startActivityForResult(myIntent, 11);
        });
        inboxList.setAdapter(inboxAdapter);
        // A null or empty list shows the empty message. For example, zero items makes it VISIBLE,
        // while three items hides it.
        if (comm != null && comm.size() > 0) {
            emptyMessage.setVisibility(View.GONE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
        }
    }
}
