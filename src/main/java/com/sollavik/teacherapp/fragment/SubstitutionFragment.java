/*
 * Fetches the teacher's substitution lectures by teacher, branch and school id and shows them in a
 * vertical list. Tapping an entry opens a dialog with the absent teacher, class and section,
 * subject and date. onCreateView must run before any fetch, because it creates the progress dialog
 * and the list the fetch uses. A response with a false status either logs the user out or shows
 * the server's message.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.TimetableAdapter2;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.timetable.LectureEntry;
import com.sollavik.teacherapp.pojo.timetable.TimetableResponse;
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

/**
 * Lists the teacher's substitution lectures. The fetch runs from onResume rather than onCreateView, so every onResume
 * call reloads the list and builds a new adapter.
 */
public class SubstitutionFragment extends BaseFragment {
    /**
     * Vertical list; a new adapter is attached to it on each successful fetch.
     */
    RecyclerView substitutionList;
    TimetableAdapter2 substitutionAdapter;
    SweetAlertDialog loadingDialog;
    /**
     * Starts empty and is replaced by the list the response returns.
     */
    List<LectureEntry> substitutions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.substitution_fragment, container , false);
        // Progress dialog shown while a fetch is in flight; each callback dismisses it.
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setContentText("Loading");
        pDialog.setTitleText(getString(R.string.app_name));
        loadingDialog = pDialog;
        substitutionList = view.findViewById(R.id.list_substitution);
        // LinearLayoutManager lays items out vertically by default.
        substitutionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchSubstitutions();
    }

    @SuppressLint("LongLogTag")
    public void fetchSubstitutions() {
        if (checkNetwork()) {
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            loadingDialog.show();

            // Logs the ids that the request body below sends.
            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            Log.d("Branch ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            Call<TimetableResponse> call = apiService.getSubstitutions(jsonObject);
            ApiCallHelper.enqueue(call, new Callback<TimetableResponse>() {
                @Override
                public void onResponse(Call<TimetableResponse> call, Response<TimetableResponse> response) {
                    if (loadingDialog.isShowing() == true) {
                        loadingDialog.dismiss();
                    }
                    // The dialog is dismissed first, and then the fragment stops here if it has
                    // been detached, before the adapter or any dialog is built.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.body() != null && response.body().getStatus() == true) {
                        substitutions = response.body().getResults();
                        // The listener closes over getActivity(), so a tap builds its dialog from
                        // whichever activity holds the fragment at that moment.
                        substitutionAdapter = new TimetableAdapter2(getActivity(),substitutions,new TimetableAdapter2.TimetableListener() {
                            @Override
                            public void onPeriodClicked(int position,LectureEntry substitution,String dateText) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(),SweetAlertDialog.NORMAL_TYPE);
                                pDialog.setTitleText(""+getActivity().getResources().getString(R.string.app_name));
                                pDialog.setContentText("Absentee Teacher : "+substitution.getLeaveTeacherName()
                                        +"  \nClass : "+substitution.getClassTitle()+"-"+substitution.getSectionTitle()
                                        +"  \nSubject Name : "+substitution.getSubjectFullName()+"  \nDate : "+dateText);
                                // The only button is labelled Cancel and just dismisses the
                                // dialog.
                                pDialog.setConfirmText("Cancel");
                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                                pDialog.show();
                            }
                        });
                        Log.d("TAG : Substitution Adapter Size : ", String.valueOf(substitutionAdapter.getItemCount()));
                        substitutionList.setAdapter(substitutionAdapter);
                    } else {
                        // Falls back to the HTTP code when there is no body to read a message
                        // from.
                        Log.d("TAG : Dashboard Call False : ", response.body() != null ? response.body().getMessage() : String.valueOf(response.code()));
                        // Logout happens on an HTTP code of 101 or a body status key of "101"; any
                        // other false status shows an error dialog.
                        if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                            // Shows the server's message, or the network message when the body is
                            // null.
                            pDialog.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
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
                }

                @Override
                public void onFailure(Call<TimetableResponse> call, Throwable t) {
                    if (loadingDialog.isShowing() == true) {
                        loadingDialog.dismiss();
                    }

                    Log.d("TAG : Api Call Failed", t.toString());
                    // The dialog needs an attached activity that is not finishing.
                    if (getActivity() != null && getActivity().isFinishing() == false) {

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
}
