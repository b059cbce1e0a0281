/*
 * Lets a teacher ask the server for a password reset by entering a staff ID. Tapping submit checks
 * that the field is not empty and then calls requestPasswordReset. That method shows a progress
 * dialog, builds a JSON body from a device id, the platform type and the typed login, and enqueues
 * the forgotPassword call. On a true status the server's message is shown, and its OK button
 * returns to LoginActivity. A 101 code triggers session-expired handling, and any other reply or
 * network failure shows a message dialog and stays on this screen.
 */
package com.sollavik.teacherapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.StatusResponse2;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotActivity extends BaseActivity
{
    EditText emailInput;
    ImageView submitButton;
    /**
     * Holds the device id that is sent with the reset request; it is static, so the last value is
     * also readable as ForgotActivity.deviceId from other classes.
     */
    public static String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_layout);
        emailInput = findViewById(R.id.edt_email);
        submitButton = findViewById(R.id.btnSubmit);

        // Back starts LoginActivity and finishes this activity, so this screen does not stay on
        // the back stack.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(ForgotActivity.this, LoginActivity.class));
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only an exactly empty string is rejected; text of spaces passes this check and
                // is sent as the login.
                if (emailInput.getText().toString().equals(""))
                {
                    emailInput.setError("Please Enter Teacher Staff ID.");
                }
                else
                {
                    requestPasswordReset();
                }
            }
        });
    }

    private void requestPasswordReset()
    {
        // When checkNetwork returns false, this method does nothing further: no request is sent
        // and no dialog is shown here.
        if (checkNetwork())
        {
            final SweetAlertDialog loadingDialog = new SweetAlertDialog(ForgotActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.setContentText("Loading");
            loadingDialog.setTitleText(getString(R.string.app_name));
            TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            // The progress dialog is shown before the call is enqueued, so each callback path
            // below dismisses it first.
            loadingDialog.show();

            PreferenceUtils.putString("TEA_TOKEN", "YOUR_TEA_TOKEN");
            // The body sent for a typed ID "T01" is {"Device_id": <stored id>, "type": "android",
            // "login": "T01"}.
            final JsonObject paramLogin = new JsonObject();
            // Reuse the stored device id, or generate and store a new one
            if (!PreferenceUtils.getString("DEVICE_ID", "").equals(""))
            {
                deviceId = PreferenceUtils.getString("DEVICE_ID", "");
            }
            else
            {
                // A 16-character id is generated only once and saved, so later requests, including
                // those from a new instance of this screen, send the same id.
                deviceId = AppUtils.generateRandomString(16);
                PreferenceUtils.putString("DEVICE_ID", deviceId);
            }
            paramLogin.addProperty("Device_id", deviceId);
            paramLogin.addProperty("type", "android");
            paramLogin.addProperty("login", emailInput.getText().toString());

            ApiCallHelper.enqueue(teacherApi.forgotPassword(paramLogin), new Callback<StatusResponse2>()
            {
                @Override
                public void onResponse(Call<StatusResponse2> call, Response<StatusResponse2> response)
                {
                    // The isShowing check keeps the dismiss from running on a dialog that is
                    // already closed.
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();

                    // A response with no body (non-success HTTP status) falls through to the
                    // error branches.
                    if (response.body() != null && response.body().isStatus())
                    {
                        // The reply can arrive after the user has left this screen, so no dialog
                        // is built for an activity that is finishing.
                        if (!ForgotActivity.this.isFinishing())
                        {
                            final SweetAlertDialog dialog = new SweetAlertDialog(ForgotActivity.this);
                            dialog.setTitleText(getString(R.string.app_name));
                            dialog.setContentText(response.body().getMessage());
                            dialog.setConfirmText("OK");
                            // Only this success path leads to the login screen, and only when OK
                            // is tapped; closing the dialog in any other way leaves the user here.
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    dialog.dismiss();
                                    startActivity(new Intent(ForgotActivity.this, LoginActivity.class));
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    }
                    // Code 101 (HTTP or in the body) means the session is no longer valid
                    else if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101")))
                    {
                        AppUtils.handleSessionExpired(ForgotActivity.this);
                    }
                    else
                    {
                        if (!ForgotActivity.this.isFinishing())
                        {
                            final SweetAlertDialog dialog = new SweetAlertDialog(ForgotActivity.this);
                            dialog.setTitleText(getString(R.string.app_name));
                            // When the body is null, as with a non-success HTTP reply, the generic
                            // network-issue text is shown because there is no server message.
                            dialog.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                            dialog.setConfirmText("OK");
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse2> call, Throwable t)
                {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    Log.d("TAG", t.toString());
                    // Failures such as a timeout or no connection all end in the same generic
                    // network message, and the user stays on this screen to retry.
                    if (!ForgotActivity.this.isFinishing())
                    {
                        final SweetAlertDialog dialog = new SweetAlertDialog(ForgotActivity.this);
                        dialog.setTitleText(getString(R.string.app_name));
                        dialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        dialog.setConfirmText("OK");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });


        }
    }
}
