/*
 * Shows one student's certificates in a list, lets them be sent back to the server, and can revert
 * the list to the last successful load. onCreateView reads the student from the host activity,
 * wires the views and calls loadCertificates. That load posts the teacher's details and the
 * student id, then hands the results to setupAdapter. The submit button asks for confirmation,
 * then either calls uploadCertificates, which posts the JSON plus one file part per certificate
 * that has a local path, or calls restoreCertificates. The certificates and response fields are
 * shared state: the load writes them, and setupAdapter, restoreCertificates and uploadCertificates
 * read them.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.StudentEditActivity;
import com.sollavik.teacherapp.adapter.CertificateAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.StudentDetail.StudentData;
import com.sollavik.teacherapp.pojo.certificate.Certificate;
import com.sollavik.teacherapp.pojo.certificate.CertificateListResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs a StudentEditActivity host: onCreateView and the upload success handler cast getActivity()
 * to it.
 */
public class StudentCertificateFragment extends BaseFragment {

    RecyclerView certificateList;
    TextView submitView;
    SweetAlertDialog certificatesLoadingDialog;
    /**
     * Body of the last load whose status was true; restoreCertificates rebuilds the list from it
     * and does nothing while it is null.
     */
    CertificateListResponse response;
    /**
     * The list handed to the adapter and iterated by uploadCertificates; each load call replaces
     * it with a new empty list before its request starts.
     */
    List<Certificate> certificates;
    CertificateAdapter adapter;
    StudentData studentData;
    /**
     * Taken from the host's studentInfo and sent by loadCertificates, while uploadCertificates
     * reads the id from studentData instead.
     */
    String studentId = "";
    /**
     * Passed to every adapter built and to setViewsEnabled; nothing shown here sets it to true.
     */
    boolean editable = false;

    /**
     * Empty hook that onItemClick forwards to with only the position; the certificate is not
     * passed on.
     */
    public void onItemSelected(int position) {
        //do any work when Item Selected (click)
    }

    private void onItemClick(int position, Certificate certificate) {
        onItemSelected(position);
    }

    // Recursively disables leaf views and hides the submit button when not editable
    private void setViewsEnabled(boolean isEnabled, ViewGroup parent) {
        // With isEnabled true no view is changed, so this never re-enables views that were
        // disabled earlier.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ViewGroup && parent.getChildCount() > 0) {
                setViewsEnabled(isEnabled, (ViewGroup) parent.getChildAt(i));
            } else {
                if (!isEnabled) {
                    parent.getChildAt(i).setClickable(false);
                    parent.getChildAt(i).setFocusable(false);
                    parent.getChildAt(i).setEnabled(false);
                }
            }
        }
        // Runs once per call, including each recursive call, so the submit view is hidden as soon
        // as any level sees false.
        if (!isEnabled) {
            submitView.setVisibility(View.GONE);
        }
    }

    public void loadCertificates() {
        // When the check fails, nothing is shown or sent and the current list stays as it is.
        if (isNetworkAvailable(false)) {
            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);
            // This one dialog is created once in onCreateView and reused for every load, while an upload
            // builds its own.
            certificatesLoadingDialog.show();
            // Reset before the call, so a null body or a false status later leaves setupAdapter an
            // empty list rather than the previous one.
            certificates = new ArrayList<>();
            JsonObject jsonData = new JsonObject();
            // All four teacher fields come from the app-wide teacher details, which must already
            // be loaded, or these chained getters fail.
            jsonData.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonData.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            jsonData.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonData.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonData.addProperty("student_id", studentId);

            ApiCallHelper.enqueue(apiServices.getStudentCertificates(jsonData), new Callback<CertificateListResponse>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call<CertificateListResponse> call, Response<CertificateListResponse> response) {
                    // The spinner is dismissed before the activity check, so a detached fragment
                    // does not leave it showing.
                    if (certificatesLoadingDialog.isShowing()) {
                        certificatesLoadingDialog.dismiss();
                    }
                    if (getActivity() == null) return;
                    if (response.body() == null) {
                        Log.d("TAG : Dashboard Call False : ", String.valueOf(response.code()));
                    } else if (!response.body().getStatus()) {
                        Log.d("TAG : Dashboard Call False : ", response.body().getMessage());
                        // Forces logout when either the HTTP code is 101 or the body's status key
                        // equals "101", ignoring case; any other false status is only logged.
                        if (response.code() == 101 ||
                                (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        }
                    } else {
                        StudentCertificateFragment.this.response = response.body();
                        certificates = StudentCertificateFragment.this.response.getResults();
                    }
                    // Runs on every branch: after a failed status the list is rebuilt from the
                    // empty list set above, which clears the screen.
                    setupAdapter();
                }

                @Override
                public void onFailure(Call<CertificateListResponse> call, Throwable t) {
                    // On a transport failure the adapter is not rebuilt, so rows from an earlier
                    // load stay visible under the network alert.
                    if (certificatesLoadingDialog.isShowing()) {
                        certificatesLoadingDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                        dialog.setTitleText(getActivity().getString(R.string.app_name));
                        dialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                        dialog.setConfirmText("OK");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog kDialog8) {
                                kDialog8.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
    }

    public void setupAdapter() {
        // Builds a new adapter each time rather than updating the old one, and passes editable so
        // that rows created later follow the same setting.
        adapter = new CertificateAdapter(getActivity(), editable, certificates, (position, certificate) -> onItemClick(position, certificate));
        certificateList.setAdapter(adapter);
    }

    public void restoreCertificates() {
        // Reverts to the results of the last successful load; if no load has succeeded yet, the
        // current adapter is left in place.
        if (response != null) {
            certificates = response.getResults();
            setupAdapter();
        }
    }

    public void uploadCertificates() {
        if (isNetworkAvailable(false)) {
            TeacherApi apiServices = AuthApiClient.getClient().create(TeacherApi.class);
            // A separate loading dialog per upload, so an upload and a list load each dismiss only
            // their own spinner.
            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
            loadingDialog.show();
            JsonObject jsonData = new JsonObject();
            jsonData.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonData.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            jsonData.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonData.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonData.addProperty("student_id", studentData.getStudentId());
            Map<String, RequestBody> bodyMap = new HashMap<>();
            // The JSON goes as a plain string part under the key "jscon", wrapped by
            // toRequestBody.
            bodyMap.put("jscon", toRequestBody(jsonData.toString()));
            List<MultipartBody.Part> partList = new ArrayList<>();
            RequestBody requestBody;
            MultipartBody.Part part;
            File file;
            for (Certificate certificate : certificates) {
                // Certificates whose path is null or empty add no part, so only entries with a
                // local file are sent; the JSON part is sent even when none qualify.
                if (certificate.getCertiPath() != null && !certificate.getCertiPath().equalsIgnoreCase("")) {
                    file = new File(certificate.getCertiPath());
                    // The media type is guessed from the file's extension alone; when no type is
                    // found the part is sent with a null media type.
                    String guessedType = URLConnection.guessContentTypeFromName(file.getName());
                    requestBody = RequestBody.create(guessedType == null ? null : MediaType.parse(guessedType), file);
                    // Each part is keyed by the certificate id, e.g. id 12 gives "userfile_12",
                    // with the file's name passed through ChatUtils.sanitizeFileName.
                    part = MultipartBody.Part.createFormData("userfile_" + certificate.getId(), ChatUtils.sanitizeFileName(file.getName()), requestBody);
                    partList.add(part);
                }
            }
            ApiCallHelper.enqueue(apiServices.updateCertificate(bodyMap, partList), new Callback<MessageResponse>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // A null body returns here after only a log line, before the activity check,
                    // so the user gets no alert.
                    MessageResponse messageResponse = response.body();
                    if (messageResponse == null) {
                        Log.d("TAG : Dashboard Call False : ", String.valueOf(response.code()));
                        return;
                    }
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // A true status shows the server's message; the list is not reloaded
                    // afterwards.
                    if (messageResponse.getStatus()) {
                        SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                        dialog.setTitleText("" + getResources().getString(R.string.app_name));
                        dialog.setContentText(response.body().getMessage());
                        dialog.setConfirmText("OK");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog kDialog) {
                                // After dismissing, the host's studentEdit flag is cleared.
                                kDialog.dismissWithAnimation();
                                ((StudentEditActivity) getActivity()).studentEdit = false;
                            }
                        });
                        dialog.show();
                    } else {
                        Log.d("TAG : Dashboard Call False : ", response.body().getMessage());
                        // Uses the same code-101 logout rule as the load, read through
                        // getStatuskey on this response type; any other false status shows the
                        // server's message.
                        if (response.code() == 101 ||
                                (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else {
                            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                            dialog.setTitleText("" + getResources().getString(R.string.app_name));
                            dialog.setContentText(response.body().getMessage());
                            dialog.setConfirmText("OK");
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog kDialog) {
                                    kDialog.dismissWithAnimation();
                                }
                            });
                            dialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // The transport-failure path dismisses the upload spinner and shows the
                    // network alert only when the activity is still alive.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                        dialog.setTitleText(getActivity().getString(R.string.app_name));
                        dialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                        dialog.setConfirmText("OK");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog kDialog) {
                                kDialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged, with the result code logged only for request code 0; the list
        // is not changed here.
        Log.d("File Request Code : ", String.valueOf(requestCode));
        if (requestCode == 0) {
            Log.d("File resultCode : ", String.valueOf(resultCode));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_student_certificate, container, false);
        // Both casts assume the host is a StudentEditActivity whose studentData and studentInfo
        // are already set when the view is created.
        studentData = ((StudentEditActivity) getActivity()).studentData;
        studentId = ((StudentEditActivity) getActivity()).studentInfo.getStudentId();
        // Built once here and kept in the field so that every later load call reuses it.
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.setContentText("Loading");
        dialog.setTitleText(getString(R.string.app_name));
        certificatesLoadingDialog = dialog;
        certificateList = (RecyclerView) rootView.findViewById(R.id.list_certificate);
        submitView = (TextView) rootView.findViewById(R.id.tv_submit);
        certificateList.setLayoutManager(new LinearLayoutManager(getActivity()));
        certificateList.setHasFixedSize(true);
        // The load only enqueues the request, so the list stays empty until the callback calls
        // setupAdapter.
        loadCertificates();
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming calls uploadCertificates; cancelling calls restoreCertificates, which
                // rebuilds the list from the last successful load.
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
                dialog.setTitleText("" + getResources().getString(R.string.app_name));
                dialog.setContentText("Are you sure want to update?");
                dialog.setConfirmText("Yes");
                dialog.setCancelText("No");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog kDialog) {
                        kDialog.dismissWithAnimation();
                        uploadCertificates();
                    }
                });
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog kDialog) {
                        kDialog.dismissWithAnimation();
                        restoreCertificates();
                    }
                });
                dialog.show();
            }
        });
        // Runs after the views are wired but before any list rows exist; those rows take editable
        // from the adapter instead.
        setViewsEnabled(editable, ((ViewGroup) rootView));
        return rootView;
    }

    public RequestBody toRequestBody(String value) {
        // Wraps a string as a body typed multipart/form-data, for the "jscon" map entry.
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }
}
