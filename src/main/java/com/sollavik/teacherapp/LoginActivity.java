/*
 * Signs a teacher in by sending the typed username, password and unique id, plus device details,
 * to the login endpoint, then saves the returned session values and teacher details in
 * preferences. The submit handler builds a JSON request, reuses or creates a stored device id, and
 * queues the call through ApiCallHelper. Its callback sends each reply one of four ways: success,
 * logout, an update prompt, or an error dialog. A reply without a body is handled like a network
 * failure. If the screen was opened with the is_from_gallery extra, a successful login just closes
 * it instead of opening MainActivity.
 */
package com.sollavik.teacherapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.TeacherDetails;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    AppCompatEditText uniqueIdField, passwordField, emailField;
    /**
     * Static, so one value is shared across the process; it is only assigned inside the submit
     * handler, so it stays null until the button is pressed with a non-empty username.
     */
    public static String deviceId;

    private TextView versionView;

    /**
     * Comes from the is_from_gallery extra; when true, a successful login finishes this screen
     * without starting MainActivity, so control returns to whatever opened it.
     */
    private boolean fromGallery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        uniqueIdField = findViewById(R.id.uniqueId);
        passwordField = findViewById(R.id.edt_pass);
        emailField = findViewById(R.id.edt_email);
        versionView = findViewById(R.id.version);
        // With an empty first argument the label reads "Version: 1.54", because only the space
        // between the two placeholders remains.
        versionView.setText(String.format("Version:%s %s", "", "1.54"));

        if (getIntent() != null) {
            // A missing extra yields false, so a normal launch continues to MainActivity after
            // login.
            fromGallery = getIntent().getBooleanExtra("is_from_gallery", false);

        }

        findViewById(R.id.forgetPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
                // Finishing removes the login screen from the back stack, so pressing back on the
                // forgot-password screen does not land here.
                finish();

            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is only built when the username field has text and checkNetwork()
                // passes; otherwise this handler does nothing further.
                if (!TextUtils.isEmpty(emailField.getText()) && !TextUtils.isEmpty(emailField.getText()) && !TextUtils.isEmpty(emailField.getText())) {
                    if (checkNetwork()) {
                        // This loading dialog is captured by the callback, which dismisses it as
                        // the first step of both onResponse and onFailure.
                        final SweetAlertDialog pDialog = AppUtils.createLoadingDialog(LoginActivity.this);
                        pDialog.show();

                        TeacherApi teacherApi = AuthApiClient
                                .getClient()
                                .create(TeacherApi.class);

                        // The password is sent Base64-encoded; is_encrypted tells the server whether encoding worked
                        String isEncrypted = "1";
                        // The text is trimmed before encoding. For example, "  abc " is sent as
                        // "YWJj" with a trailing line break, which Base64.DEFAULT appends.
                        String encrypted_pass_string = passwordField.getText().toString().trim();
                        byte[] data = null;
                        try {
                            data = encrypted_pass_string.getBytes("UTF-8");
                            encrypted_pass_string = Base64.encodeToString(data, Base64.DEFAULT);
                        } catch (UnsupportedEncodingException e) {
                            // If UTF-8 encoding fails, the plain trimmed text is sent and the
                            // server is told so through is_encrypted "0".
                            isEncrypted = "0";
                            e.printStackTrace();

                        }
                        JsonObject jsonRequest = new JsonObject();
                        jsonRequest.addProperty("username", emailField.getText().toString());
                        jsonRequest.addProperty("password", encrypted_pass_string);
                        jsonRequest.addProperty("is_encrypted", isEncrypted);
                        jsonRequest.addProperty("type", "android");
                        // Sends an empty string if no FCM token has been stored yet.
                        jsonRequest.addProperty("token", PreferenceUtils.getString("FCM_TOKEN", ""));
                        // The unique id is sent as typed; it is not checked for emptiness.
                        jsonRequest.addProperty("unique_id", uniqueIdField.getText().toString());

                        // Reuse the stored device id, or generate and store a new one
                        if (!PreferenceUtils.getString("DEVICE_ID", "").equals(""))
                            deviceId = PreferenceUtils.getString("DEVICE_ID", "");
                        else {
                            // A stored empty string counts as absent. The new 16-character id is
                            // saved, so later logins on this install send the same id.
                            deviceId = AppUtils.randomAlphanumeric(16);
                            PreferenceUtils.putStringIfChanged("DEVICE_ID", deviceId);
                        }

                        jsonRequest.addProperty("Device_id", deviceId);
                        jsonRequest.addProperty("device_model", AppUtils.getDeviceInfo());




                        Call<TeacherDetails> call = teacherApi.login(
                                jsonRequest);

                        // Every branch of the callback dismisses pDialog before anything else, so
                        // the spinner never outlives the request.
                        ApiCallHelper.enqueue(call, new Callback<TeacherDetails>() {

                            @Override
                            public void onResponse(Call<TeacherDetails> call, Response<TeacherDetails> response) {
                                pDialog.dismiss();
                                // Retrofit gives a null body for non-2xx replies or an empty
                                // payload. Such replies are passed to onFailure with the HTTP
                                // code, so the user sees the network-issue dialog rather than a
                                // server message.
                                if (response.body() == null) {
                                    onFailure(call, new Throwable("HTTP " + response.code()));
                                    return;
                                }

                                // On success, the login flag, the credentials as typed, the token,
                                // the branch, the academic year and the timing values are written
                                // to preferences. The same response is also held in Campus360App
                                // before the screen closes.
                                if (response.body().getStatus()) {
                                    PreferenceUtils.putBoolean("IS_LOGIN", true);
                                    PreferenceUtils.putStringIfChanged("USER_NAME", emailField.getText().toString());
                                    PreferenceUtils.putStringIfChanged("PASSWORD", passwordField.getText().toString());
                                    PreferenceUtils.putStringIfChanged("TEA_TOKEN", response.body().getDetails().getTea_token());
                                    PreferenceUtils.putStringIfChanged("BRANCH_NAME", response.body().getDep_name());
                                    PreferenceUtils.putStringIfChanged("ACADEMIC_YEAR", response.body().getDetails().getAcademic_year());
                                    Campus360App.getInstance().setTeacherDetails(response.body());
                                    // The whole response is serialized with Gson and stored under
                                    // TEACHER_DETAIL as one JSON string.
                                    String teacher = new GsonBuilder().create().toJson(response.body());

                                    PreferenceUtils.putStringIfChanged("TEACHER_DETAIL", teacher);
                                    PreferenceUtils.putInt("MORNING_MIDDLE_TIME", response.body().getMorning_middle_time());
                                    PreferenceUtils.putInt("EVENING_MIDDLE_TIME", response.body().getEvening_middle_time());
                                    PreferenceUtils.putInt("BUS_SEC", response.body().getBusSec());
                                    // Only a normal launch opens MainActivity; in both cases this
                                    // screen finishes.
                                    if (!fromGallery) {
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    }

                                    finish();


                                } else {
                                    // Status 101, either as the HTTP code or as the string
                                    // statuskey, logs the user out. The statuskey is null-checked
                                    // before the case-insensitive comparison.
                                    if (response.code() == 101
                                            ||
                                            (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {

                                        AppUtils.logout(LoginActivity.this);

                                    } else if (response.code() == 111 || response.body().getStatus_key() == 111) {

                                        // Status 111, from the HTTP code or the integer
                                        // status_key, asks the user to update the app. The dialog
                                        // is skipped if the activity is already finishing, so no
                                        // window is attached to a screen being torn down.
                                        if (!isFinishing()) {
                                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(LoginActivity.this);
                                            sweetAlertDialog.setTitleText(getString(R.string.app_name));
                                            sweetAlertDialog.setContentText(response.body().getMessage());
                                            sweetAlertDialog.setConfirmText("Update");
                                            sweetAlertDialog.setCancelText("Cancel");
                                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();

                                                    final String appPackageName = getPackageName();
                                                    try {
                                                        // The Play Store app is tried first through the
                                                        // market scheme.
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                    } catch (ActivityNotFoundException anfe) {
                                                        // If no app handles the market link, the same
                                                        // details page is opened over https instead.
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                    }
                                                }
                                            });
                                            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    // Declining the update closes the login screen
                                                    // instead of letting the user continue.
                                                    finish();
                                                }
                                            });
                                            sweetAlertDialog.show();
                                        }


                                    } else {
                                        // Any other unsuccessful status shows the server's message
                                        // in an error dialog and leaves the user on the login
                                        // screen to retry.
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
                                        sweetAlertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                                        sweetAlertDialog.setContentText(response.body().getMessage());
                                        sweetAlertDialog.setConfirmText("OK");
                                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        });
                                        sweetAlertDialog.show();
                                    }
                                }


                            }

                            @Override
                            public void onFailure(Call<TeacherDetails> call, Throwable t) {

                                // Network errors land here, and so do bodyless replies passed on
                                // from onResponse with a Throwable carrying the HTTP code. Either
                                // way the user gets the same generic network message.
                                pDialog.dismiss();
                                t.printStackTrace();
                                Log.d("TAG", t.toString());
                                if (!LoginActivity.this.isFinishing()) {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(LoginActivity.this);
                                    sweetAlertDialog.setTitleText(getString(R.string.app_name));
                                    sweetAlertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                                    sweetAlertDialog.setConfirmText("OK");
                                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    });
                                    sweetAlertDialog.show();
                                }


                            }

                        });

                    }

                }
            }
        });
    }
}
