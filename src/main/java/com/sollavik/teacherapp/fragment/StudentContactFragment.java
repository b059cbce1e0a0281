/*
 * Edits the contact details of one student inside StudentEditActivity. It reads the student record
 * and an editable flag from the host activity and fills five text fields from the record. When the
 * form is not editable, it disables every leaf view and hides the submit button. Submit asks for
 * confirmation: "Yes" posts the ids and field values as JSON, while "No" restores the fields from
 * the record. The reply either shows the server message, logs the user out on a 101 status, or
 * shows a network-issue dialog.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.StudentEditActivity;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.StudentDetail.StudentData;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentContactFragment extends BaseFragment {

    EditText contactAddressInput;
    EditText permanentAddressInput;
    EditText emergencyNameInput;
    EditText emergencyPhoneInput;
    EditText officialAddressInput;
    StudentData student;
    TextView submitButton;
    /**
     * Copied from the host activity when the view is created; later changes to the host's flag do
     * not reach this copy until the view is rebuilt.
     */
    boolean editable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_student_contact, container, false);

        // The cast requires the host to be StudentEditActivity; any other host throws
        // ClassCastException here.
        student = ((StudentEditActivity) getActivity()).studentData;
        editable = ((StudentEditActivity) getActivity()).studentEdit;
        contactAddressInput = (EditText) view.findViewById(R.id.et_home_address);
        permanentAddressInput = (EditText) view.findViewById(R.id.et_premenent_address);
        emergencyNameInput = (EditText) view.findViewById(R.id.et_full_name);
        emergencyPhoneInput = (EditText) view.findViewById(R.id.et_telephone);
        officialAddressInput = (EditText) view.findViewById(R.id.et_official_address);
        submitButton = (TextView) view.findViewById(R.id.tv_submit);
        populateFields();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                alertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                alertDialog.setContentText("Are you sure want to update?");
                alertDialog.setConfirmText("Yes");
                alertDialog.setCancelText("No");
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        alertDialog.dismissWithAnimation();
                        submitContactUpdate();
                    }
                });
                alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        alertDialog.dismissWithAnimation();
                        // Choosing "No" discards any typed edits by reloading all five fields from
                        // the student record.
                        populateFields();
                    }
                });
                alertDialog.show();
            }
        });
        // Must run after submitButton is assigned, because setViewsEnabled hides it when editing
        // is off.
        setViewsEnabled(editable, (ViewGroup) view);
        return view;
    }

    // Walks the view tree and disables every leaf view when the form is not editable
    private void setViewsEnabled(boolean enabled, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ViewGroup && parent.getChildCount() > 0) {
                setViewsEnabled(enabled, (ViewGroup) parent.getChildAt(i));
            } else {
                if (!enabled) {
                    parent.getChildAt(i).setClickable(false);
                    parent.getChildAt(i).setFocusable(false);
                    parent.getChildAt(i).setEnabled(false);
                }
            }
        }
        // This check runs once for each group visited, so the button is hidden as soon as editing
        // is off.
        if (!enabled) {
            submitButton.setVisibility(View.GONE);
        }
    }

    public void populateFields() {
        // Maps record fields to inputs: contact address, permanent address, emergency name,
        // emergency phone, and the record's address into the official-address field.
        contactAddressInput.setText(student.getContactAddress());
        permanentAddressInput.setText(student.getPermanentAddress());
        emergencyNameInput.setText(student.getEmergencyContactName());
        emergencyPhoneInput.setText(student.getEmergencyContact());
        officialAddressInput.setText(student.getAddress());
    }

    public void submitContactUpdate() {
        // Sends nothing when checkNetwork is false. Field text is sent exactly as typed, so empty
        // inputs go to the server as empty strings.
        if (BaseFragment.checkNetwork()) {
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            SweetAlertDialog pDialog = AppUtils.createLoadingDialog(getActivity());
            pDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("student_id", student.getStudentId());
            jsonObject.addProperty("contact_address", contactAddressInput.getText().toString());
            jsonObject.addProperty("permanent_address", permanentAddressInput.getText().toString());
            jsonObject.addProperty("emergency_contact_name", emergencyNameInput.getText().toString());
            jsonObject.addProperty("emergency_contact", emergencyPhoneInput.getText().toString());
            jsonObject.addProperty("address", officialAddressInput.getText().toString());

            // The JSON string is wrapped by buildRequestBody rather than sent as a JsonObject, so
            // updateContact takes a raw RequestBody.
            Call<MessageResponse> call = apiService.updateContact(buildRequestBody(jsonObject.toString()));

            ApiCallHelper.enqueue(call, new Callback<MessageResponse>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The loading dialog is dismissed first, then the response is dropped if the
                    // activity is gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // An error response with no body is shown like a failed call.
                    if (response.body() == null) {
                        // Routes to this callback's own onFailure so the user sees the same
                        // network-issue dialog; the HTTP code is only logged.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText("" + getResources().getString(R.string.app_name) + "");
                        alertDialog.setContentText(response.body().getMessage());
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog alertDialog) {
                                // Tapping OK only clears the host activity's studentEdit flag;
                                // this fragment's editable copy and the views' enabled state stay
                                // as they were.
                                alertDialog.dismissWithAnimation();
                                ((StudentEditActivity) getActivity()).studentEdit = false;
                            }
                        });
                        alertDialog.show();
                    } else {
                        Log.d("TAG : Dashboard Call False : ", response.body().getMessage());
                        // Either an HTTP code of 101 or a status key of "101" (case-insensitive)
                        // logs the user out; any other false status shows the server's message.
                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else {
                            SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                            alertDialog.setTitleText("" + getResources().getString(R.string.app_name) + "");
                            alertDialog.setContentText(response.body().getMessage());
                            alertDialog.setConfirmText("OK");
                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog alertDialog) {
                                    alertDialog.dismissWithAnimation();
                                }
                            });
                            alertDialog.show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity());
                        sweetAlertDialog.setTitleText(getActivity().getString(R.string.app_name));
                        sweetAlertDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                        sweetAlertDialog.show();
                    }
                }
            });
        }
    }

    public RequestBody buildRequestBody(String json) {
        // The JSON text is labelled with the multipart/form-data media type, but it is sent as a
        // single plain body with no multipart parts.
        return RequestBody.create(MediaType.parse("multipart/form-data"), json);
    }

}
