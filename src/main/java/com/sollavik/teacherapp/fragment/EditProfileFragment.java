/*
 * Shows a teacher's profile and lets the teacher edit it and upload a new photo. onCreateView
 * wires the views and listeners, starts read-only, and calls fetchProfile, which stores the
 * server's Result and hands it to populateFields. The edit icon flips editMode and enables the
 * inputs. Submit validates them, asks for confirmation, then updateProfile sends the form plus
 * imagePath, if set, to the server. The photo comes from the gallery or the camera through
 * onActivityResult and handleSelectedImage, which set imagePath. The camera route depends on
 * cameraImagePath, which survives recreation through the saved-instance Bundle.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.TeacherProfile.Result;
import com.sollavik.teacherapp.pojo.TeacherProfile.TeacherProfile;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import id.zelory.compressor.Compressor;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends BaseFragment {

    /**
     * The profile last fetched from the server; null until fetchProfile succeeds. populateFields
     * reads it to fill or restore the form, and updateProfile reads the designation from it.
     */
    Result teacherProfileResult;
    /**
     * Absolute path of the file the camera writes to, set by createImageFile before the camera
     * starts and read back when request code 0 returns.
     */
    String cameraImagePath;
    EditText emailField,firstNameField, lastNameField, middleNameField, civilIdField,joinDateField,qualificationField,contactField;
    EditText civilExpiryDateField, birthDateField;
    /**
     * Display-only values: populateFields fills them, but neither enableFields nor disableFields
     * touches them, so they can never be edited here.
     */
    TextView designationField, employeeIdField, routeNameField, busTitleField, busTypeField;
    ImageView profileImageView,editView, uploadImageView;
    ProgressBar progressBar;
    /**
     * Scratch result written only by setDateAndValidate: true when the parsed date lies after the
     * current moment.
     */
    boolean isFutureDate = false;
    /**
     * One of "", "male" or "female", set by the spinner listener or populateFields and sent as
     * teacher_gender; an empty value blocks submit.
     */
    String gender = "";
    /**
     * Path of the compressed photo to upload; empty means updateProfile sends the form without an
     * image part.
     */
    public String imagePath = "";
    TextView submitView;
    Spinner genderSpinner;
    ArrayAdapter<String> genderAdapter;

    /**
     * 1 means the form is read-only and 0 means it is being edited; the edit icon's listener keeps
     * this in step with enableFields and disableFields.
     */
    public int editMode = 1;

    public EditProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brings back the camera target path when the fragment is recreated while the camera app
        // is in front.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onActivityResult can still find the captured photo after the fragment is
        // recreated.
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        Campus360App.getInstance().getTeacherDetails().getDetails();
        civilExpiryDateField = v.findViewById(R.id.tv_civil_expiry_date);
        birthDateField = v.findViewById(R.id.tv_birth_date);
        joinDateField = v.findViewById(R.id.tv_joining_date);
        genderSpinner = v.findViewById(R.id.tv_gender);
        designationField = v.findViewById(R.id.tv_designation);
        profileImageView = v.findViewById(R.id.profile_image);
        progressBar = v.findViewById(R.id.progress_bar);
        civilIdField = v.findViewById(R.id.et_civil_id);
        employeeIdField = v.findViewById(R.id.et_teacher_id);
        firstNameField = v.findViewById(R.id.et_first_name);
        middleNameField = v.findViewById(R.id.et_middle_name);
        lastNameField = v.findViewById(R.id.et_last_name);
        contactField = v.findViewById(R.id.et_contact);
        qualificationField = v.findViewById(R.id.et_qualification);
        emailField = v.findViewById(R.id.et_email);
        routeNameField = v.findViewById(R.id.et_root);
        busTitleField = v.findViewById(R.id.et_bus);
        busTypeField = v.findViewById(R.id.et_bus_type);
        uploadImageView = v.findViewById(R.id.img_upload_teacher);


        final SweetAlertDialog progrssDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progrssDialog.setContentText("Loading");
        progrssDialog.setTitleText(getString(R.string.app_name));

        editView = v.findViewById(R.id.view_edit);
        submitView = v.findViewById(R.id.tv_submit);
        // The form starts read-only, matching the initial editMode of 1.
        disableFields();

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the mode, so a second tap locks the fields again and hides
                // submit and the upload icon without reverting any typed text.
                if (editMode == 1) {
                    enableFields();
                    editMode = 0;
                } else {
                    disableFields();
                    editMode = 1;
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is reported; for example, an
                // empty first name with an empty email reports only the first name.
                String validationMsg = "";
                boolean isValidate = true;
                if (TextUtils.isEmpty(civilIdField.getText().toString())) {
                    isValidate = false;
                    validationMsg = "Please enter Civil Id No.";
                } else if (civilIdField.getText().length() != 12) {
                    isValidate = false;
                    validationMsg = "Please enter 12 digit Civil Id No.";
                } else if (TextUtils.isEmpty(firstNameField.getText().toString())) {
                    isValidate = false;
                    validationMsg = "Please enter first name.";
                } else if (TextUtils.isEmpty(middleNameField.getText().toString())) {
                    isValidate = false;
                    validationMsg = "Please enter middle name.";
                } else if (TextUtils.isEmpty(lastNameField.getText().toString())) {
                    isValidate = false;
                    validationMsg = "Please enter last name.";
                } else if (TextUtils.isEmpty(gender)) {
                    isValidate = false;
                    validationMsg = "Please select gender";
                } else if (TextUtils.isEmpty(birthDateField.getText().toString())) {
                    isValidate = false;
                    validationMsg = "Please enter DOB";
                } else if (TextUtils.isEmpty(joinDateField.getText().toString())) {
                    isValidate = false;
                    validationMsg = "Please enter JOD.";
                } else if (TextUtils.isEmpty(contactField.getText().toString())) {
                    isValidate = false;
                    validationMsg = "Please enter contact";
                } else if (TextUtils.isEmpty(qualificationField.getText().toString())) {
                    isValidate = false;
                    validationMsg = "Please enter qualification";
                } else if (TextUtils.isEmpty(emailField.getText().toString())) {
                    isValidate = false;
                    validationMsg = "Please enter email";
                } else if (teacherProfileResult == null) {
                    // Without the fetched profile there is no designation to send or values to
                    // go back to, so nothing is updated.
                    isValidate = false;
                    validationMsg = getString(R.string.NETWORK_ISSUE_MSG);
                }


                // Valid input still needs a Yes in a confirmation dialog before any request is
                // made.
                if (isValidate) {
                    SweetAlertDialog sweetAlert = new SweetAlertDialog(getActivity());
                    sweetAlert.setTitleText("" + getResources().getString(R.string.app_name));
                    sweetAlert.setContentText("Are you sure want to update?");
                    sweetAlert.setConfirmText("Yes");
                    sweetAlert.setCancelText("No");
                    sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();
                            updateProfile();
                        }
                    });
                    sweetAlert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();
                            // No discards the edits by writing the fetched values back into the
                            // fields; the null check above guarantees teacherProfileResult is set
                            // here.
                            populateFields();
                        }
                    });
                    sweetAlert.show();
                } else {
                    SweetAlertDialog sweetAlert = new SweetAlertDialog(getActivity());
                    sweetAlert.setTitleText("" + getResources().getString(R.string.app_name));
                    sweetAlert.setContentText(validationMsg);
                    sweetAlert.setConfirmText("OK");
                    sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();
                        }
                    });
                    sweetAlert.show();
                }


            }
        });

        civilExpiryDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current date, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Both validation flags are false, so setDateAndValidate only formats the
                        // date and never rejects it.
                        setDateAndValidate(view, year, monthOfYear, dayOfMonth, civilExpiryDateField, false, false);
                    }
                }, year, month, day);

                datePickerDialog.show();

            }
        });

        birthDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        setDateAndValidate(view, year, monthOfYear, dayOfMonth, birthDateField, false, false);
                    }
                }, year, month, day);

                datePickerDialog.show();

            }
        });

        joinDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Like the other two date fields, the join date is formatted without any
                        // past or future check.
                        setDateAndValidate(view, year, monthOfYear, dayOfMonth, joinDateField, false, false);
                    }
                }, year, month, day);

                datePickerDialog.show();

            }
        });
        // Spinner entries come from the array_gender resource; the listener below relies on their
        // positions.
        genderAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_simple_spinner, Arrays.asList(getResources().getStringArray(R.array.array_gender)));
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and any position beyond 2 clear gender, so only positions 1 and 2 can
                // pass validation.
                switch (position) {
                    case 0:
                        gender = "";
                        break;
                    case 1:
                        gender = "male";
                        break;
                    case 2:
                        gender = "female";
                        break;
                    default:
                        gender = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        uploadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A chooser dialog whose camera and gallery buttons dismiss it before starting the
                // matching picker; cancel only dismisses it.
                com.orhanobut.dialogplus.DialogPlusBuilder dialogBuilder = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());

                dialogBuilder.setContentBackgroundResource(R.drawable.rounded_diolague);
                dialogBuilder.setContentHolder(new ViewHolder(R.layout.alert_choose));
                // The setGravity call further down replaces it with BOTTOM.
                dialogBuilder.setGravity(Gravity.CENTER);
                dialogBuilder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_camera: {
                                dialog.dismiss();
                                launchCamera();
                                break;
                            }
                            case R.id.tv_cancel: {
                                dialog.dismiss();
                                break;
                            }
                            case R.id.tv_gallery: {
                                dialog.dismiss();
                                openGallery();
                                break;
                            }


                            default:
                                break;
                        }
                    }
                });
                // With cancelable off, back presses and taps outside do not close the dialog, so
                // one of its buttons has to be used.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setGravity(Gravity.BOTTOM);
                dialogBuilder.setMargin(20, 0, 20, 20);
                com.orhanobut.dialogplus.DialogPlus dialog = dialogBuilder.create();
                dialog.show();
            }
        });

        // The fields are empty until this fetch returns, and submit refuses to update until then.
        fetchProfile();
        return v;
    }

    /**
     * Locks every editable input and hides the upload icon and submit, so nothing can be changed
     * or sent while in view mode.
     */
    public void disableFields() {
        civilIdField.setEnabled(false);
        civilExpiryDateField.setEnabled(false);
        // Date fields are kept non-focusable so a tap opens the date picker instead of the
        // keyboard.
        civilExpiryDateField.setFocusable(false);
        firstNameField.setEnabled(false);
        middleNameField.setEnabled(false);
        lastNameField.setEnabled(false);
        birthDateField.setEnabled(false);
        birthDateField.setFocusable(false);
        contactField.setEnabled(false);
        qualificationField.setEnabled(false);
        joinDateField.setEnabled(false);
        joinDateField.setFocusable(false);
        genderSpinner.setEnabled(false);
        emailField.setEnabled(false);
        uploadImageView.setVisibility(View.GONE);
        submitView.setVisibility(View.GONE);
    }

    /**
     * Unlocks the inputs and shows the upload icon and submit. Date fields stay non-focusable so
     * they can only be changed through their pickers.
     */
    public void enableFields() {
        civilIdField.setEnabled(true);
        civilExpiryDateField.setEnabled(true);
        civilExpiryDateField.setFocusable(false);
        firstNameField.setEnabled(true);
        middleNameField.setEnabled(true);
        lastNameField.setEnabled(true);
        birthDateField.setEnabled(true);
        birthDateField.setFocusable(false);
        contactField.setEnabled(true);
        qualificationField.setEnabled(true);
        joinDateField.setEnabled(true);
        joinDateField.setFocusable(false);
        genderSpinner.setEnabled(true);
        emailField.setEnabled(true);
        uploadImageView.setVisibility(View.VISIBLE);
        submitView.setVisibility(View.VISIBLE);


    }

    /**
     * Fetches the teacher profile from the server and shows it in the fields.
     */
    public void fetchProfile() {
        // With no network nothing happens at all, with no dialog or message, and the fields stay
        // empty.
        if (BaseFragment.checkNetwork()) {
            TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);

            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
            loadingDialog.show();

            JsonObject jsonObject = new JsonObject();
            // The request identifies the teacher by the ids held in the application-wide teacher
            // details.
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());


            ApiCallHelper.enqueue(api.getTeachers(jsonObject), new Callback<TeacherProfile>() {
                @Override
                @SuppressLint("LongLogTag")
                public void onResponse(Call<TeacherProfile> call, Response<TeacherProfile> response) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // If the fragment has been detached by the time the reply arrives, the reply
                    // is dropped so no dialog is built on a missing activity.
                    if (getActivity() == null) return;
                    if (response.body() == null) {
                        // A reply without a body is routed through onFailure, so the user sees the
                        // same network message as for a transport error.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {

                        // The result is stored before populateFields runs, because populateFields
                        // reads it.
                        teacherProfileResult = response.body().getResult();
                        populateFields();
                    } else {
                        Log.d("TAG : Dashboard Call False : ", response.body().getMessage());
                        // A 101 as either the HTTP code or the statuskey logs the user out instead
                        // of showing the server message.
                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else if (getActivity() != null && !getActivity().isFinishing()) {
                            SweetAlertDialog sweetAlert = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                            sweetAlert.setTitleText("" + getResources().getString(R.string.app_name));
                            sweetAlert.setContentText(response.body().getMessage());
                            sweetAlert.setConfirmText("OK");
                            sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();
                                }
                            });
                            sweetAlert.show();
                        }

                    }

                }

                @Override
                public void onFailure(Call<TeacherProfile> call, Throwable t) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog sweetAlert = new SweetAlertDialog(getActivity());
                        sweetAlert.setTitleText(getString(R.string.app_name));
                        sweetAlert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sweetAlert.setConfirmText("OK");
                        sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        sweetAlert.show();
                    }
                }
            });

        }
    }

    public void updateProfile() {
        // Sends the current field values; without network it silently does nothing and the form
        // stays in edit mode.
        if (BaseFragment.checkNetwork()) {
            TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);


            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
            loadingDialog.show();

            // Dates go out as the dd-MMM-yyyy text shown in the fields, the format both
            // populateFields and setDateAndValidate write.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_civil_number", civilIdField.getText().toString());
            jsonObject.addProperty("teacher_civil_id_expire", civilExpiryDateField.getText().toString());
            jsonObject.addProperty("teacher_first_name", firstNameField.getText().toString());
            jsonObject.addProperty("teacher_middle_name", middleNameField.getText().toString());
            jsonObject.addProperty("teacher_last_name", lastNameField.getText().toString());
            jsonObject.addProperty("birthdate", birthDateField.getText().toString());
            // The designation is not editable here and is taken from the fetched profile.
            jsonObject.addProperty("designation_id", teacherProfileResult.getDesignation());
            jsonObject.addProperty("teacher_contact", contactField.getText().toString());
            jsonObject.addProperty("qualification", qualificationField.getText().toString());
            jsonObject.addProperty("joindate", joinDateField.getText().toString());
            jsonObject.addProperty("teacher_gender", gender);
            jsonObject.addProperty("teacher_email", emailField.getText().toString());

            // The whole JSON object travels as a single text part rather than as separate form
            // fields.
            RequestBody teacherID = createRequestBody(jsonObject.toString());

            Call<TeacherProfile> updateProfileCall;
            // An empty imagePath picks the call without a file part; otherwise the compressed
            // photo is attached.
            if (TextUtils.isEmpty(imagePath)) {
                updateProfileCall = api.editProfileBasic(teacherID);

            } else {
                File file = new File(imagePath);
                String guessedType = URLConnection.guessContentTypeFromName(file.getName());
                // The content type is guessed from the file extension; a name the guess does not
                // know gives a null media type.
                RequestBody requestFile = RequestBody.create(guessedType == null ? null : MediaType.parse(guessedType), file);
                // The file is sent in the teacher_profile_image part under a sanitized version of
                // its name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("teacher_profile_image", ChatUtils.sanitizeFileName(file.getName()), requestFile);
                updateProfileCall = api.editProfile(teacherID, body);

            }

            ApiCallHelper.enqueue(updateProfileCall, new Callback<TeacherProfile>() {
                @Override
                @SuppressLint("LongLogTag")
                public void onResponse(Call<TeacherProfile> call, Response<TeacherProfile> response) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (getActivity() == null) return;
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {

                        // On success the form returns to read-only. The fields keep the submitted
                        // text, and the profile is not fetched again.
                        disableFields();

                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        SweetAlertDialog sweetAlert = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                        sweetAlert.setTitleText("" + getResources().getString(R.string.app_name));
                        sweetAlert.setContentText("" + response.body().getMessage());
                        sweetAlert.setConfirmText("OK");
                        sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                            }
                        });
                        sweetAlert.show();

                    } else {
                        Log.d("TAG : Dashboard Call False : ", response.body().getMessage());
                        // Same handling as in fetchProfile: a 101 code or statuskey logs out, and
                        // any other failure shows the server's message.
                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else if (getActivity() != null && !getActivity().isFinishing()) {
                            SweetAlertDialog sweetAlert = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                            sweetAlert.setTitleText("" + getResources().getString(R.string.app_name));
                            sweetAlert.setContentText(response.body().getMessage());
                            sweetAlert.setConfirmText("OK");
                            sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();
                                }
                            });
                            sweetAlert.show();
                        }

                    }

                }

                @Override
                public void onFailure(Call<TeacherProfile> call, Throwable t) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog sweetAlert = new SweetAlertDialog(getActivity());
                        sweetAlert.setTitleText(getString(R.string.app_name));
                        sweetAlert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sweetAlert.setConfirmText("OK");
                        sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        sweetAlert.show();
                    }
                }
            });

        }
    }

    /**
     * Wraps the given string in a multipart/form-data request body.
     *
     * @param descriptionString text to send
     * @return the request body.
     */
    public RequestBody createRequestBody(String descriptionString) {
        // Used by updateProfile to wrap the JSON payload for the multipart request.
        return RequestBody.create(
                MediaType.parse("multipart/form-data"), descriptionString);
    }

    /**
     * This method is called for open gallery to select image.
     */
    private void openGallery() {
        // Asks for any openable image through a system chooser; the result returns to
        // onActivityResult with request code 1.
        Intent i = new Intent();
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, "Select Pictures"), 1);
    }

    /**
     * This method is called for open camera to select image
     */
    private void launchCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = createImageFile();
                // The photo file is shared through a content Uri from the app's FileProvider
                // authority, so the camera app can write into the private cache file.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.sollavik.teacherapp.provider", photoFile);
                // With EXTRA_OUTPUT the camera writes the full image into photoFile, which is why
                // the result intent is not read for the photo.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The photo lives in the app's cache directory.
        File storageDir = getActivity().getCacheDir();
        if (!storageDir.exists())
            storageDir.getParentFile().mkdirs();
        // createTempFile adds its own unique digits between the prefix and the .jpg suffix, so
        // repeated captures in the same millisecond still get separate files.
        File image = File.createTempFile("JPEG_" + timeStamp, ".jpg", storageDir);
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * This method is called by onActivity result and handle result for the select image from gallery or camera pick
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // Cancelled or failed pickers leave imagePath and the image view as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 1:
                    // A gallery pick that returns several items handles each one in turn. With
                    // three items, handleSelectedImage runs three times and only the last one
                    // remains in imagePath and on screen.
                    if (data.getClipData() != null) {
                        int countClipData = data.getClipData().getItemCount();
                        int currentItem = 0;
                        while (currentItem < countClipData) {
                            uri = data.getClipData().getItemAt(currentItem).getUri();
                            handleSelectedImage(uri);
                            currentItem = currentItem + 1;
                        }
                    } else {
                        uri = data.getData();
                        handleSelectedImage(uri);
                    }
                    break;
                // The camera result carries no Uri of its own. The photo is read back from
                // cameraImagePath, which createImageFile set before the camera was launched, and
                // onSaveInstanceState keeps it if the fragment is recreated meanwhile.
                case 0:
                    File imgFile = new File(cameraImagePath);
                    uri = Uri.fromFile(imgFile);
                    handleSelectedImage(uri);
                    break;

            }
        }
    }

    /**
     * This method is called for image view with bitmap and get filepath of a selected image
     */
    private void handleSelectedImage(Uri uri) {
        // Turns a picked Uri into a local file, compresses it if it is an image, and makes it the
        // pending upload and the on-screen preview. Nothing is uploaded until the profile is
        // submitted.
        String selectedFilePath = null;
        if (uri != null) {
            selectedFilePath = FileUtils.getFilePathFromUri(getActivity(), uri);
            if (selectedFilePath != null) {
                File imgFile = new File(selectedFilePath);
                File compressedImage = imgFile;
                // Image files are re-encoded as JPEG by Compressor; if compression throws, the
                // original file is kept as the upload.
                if (FileUtils.isImageFile(selectedFilePath)) {
                    Compressor compressor = null;
                    try {
                        compressor = new Compressor(getActivity());
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        compressedImage = compressor.compressToFile(imgFile);
                        Log.d("TAG", "uploadImageToStorage: selectedFile       : " + ChatUtils.formatFileSize(imgFile.length()));
                        Log.d("TAG", "uploadImageToStorage: compressedImageFile: " + ChatUtils.formatFileSize(compressedImage.length()));
                    } catch (IOException e) {
                    }

                }
                // Overwrites any earlier pick, so only the latest chosen photo is sent.
                imagePath = compressedImage.getAbsolutePath();
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                profileImageView.setImageBitmap(bitmap);
            } else {
                // A Uri that FileUtils cannot map to a local path is rejected here, and imagePath
                // stays as it was.
                Toast.makeText(getActivity(), "File selection from google driver is not work. Please select file from local storage of your device.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Please select other image !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the month name for the given locale, abbreviated when pShort is set.
     */
    public static String getMonthName(int pMonth, Locale pTargetLocale, boolean pShort) {
        // %tb gives the abbreviated month name and %tB the full one; for example, month 2 in
        // Locale.US gives "Mar" or "March".
        String format = (pShort) ? "%tb" : "%tB";
        Calendar cal = Calendar.getInstance(pTargetLocale);
        // The day is set to 1 before formatting, which keeps the chosen month from rolling over on
        // days such as the 31st.
        cal.set(Calendar.MONTH, pMonth);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return String.format(pTargetLocale, format, cal);
    }

    /**
     * Writes the picked date as dd-MMM-yyyy and, when exactly one flag is set, clears it with an alert
     * if it is on the disallowed side of today.
     */
    public void setDateAndValidate(DatePicker view, int year, int monthOfYear, int dayOfMonth, EditText dateText, boolean futureDateValidation, boolean pastDateValidation) {
        String dateString;

        // Pads single-digit days, so day 5 becomes "05".
        if (dayOfMonth < 10) {
            dateString = "0" + dayOfMonth + "" + "";
        } else {
            dateString = "" + dayOfMonth + "" + "";


        }
        // Day 5 with monthOfYear 2 yields "05-Mar-" followed by the year, which matches the
        // dd-MMM-yyyy pattern parsed below.
        String dateStringForConvert = dateString + "-" + getMonthName(monthOfYear, Locale.US, true) + "-" + year;
        dateString = dateString + "-" + getMonthName(monthOfYear, Locale.US, true) + "-" + year;
        dateText.setText(dateString);


        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        // The check runs only when exactly one flag is true; with both true or both false the date
        // is kept as written.
        if (futureDateValidation != pastDateValidation) {
            try {
                Date date = formatter.parse(dateStringForConvert);
                // The parsed date is midnight of the picked day, so the current day counts as past
                // unless the clock reads exactly that millisecond.
                if (!new Date().before(date) && !new Date().after(date)) {
                    isFutureDate = false;
                } else {
                    if (!new Date().after(date)) {
                        isFutureDate = true;
                    } else {
                        isFutureDate = false;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Future-only mode clears the field and alerts when the date is not after now.
            if (futureDateValidation && !pastDateValidation) {
                if (!isFutureDate) {
                    dateText.setText("");
                    SweetAlertDialog sweetAlert = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                    sweetAlert.setTitleText("" + getResources().getString(R.string.app_name));
                    sweetAlert.setContentText("You cannot select past date!");
                    sweetAlert.setConfirmText("OK");
                    sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();
                        }
                    });
                    sweetAlert.show();
                    return;
                }
            } else if (pastDateValidation && !futureDateValidation) {

                // Past-only mode clears the field and alerts when the date is after now.
                if (isFutureDate) {
                    dateText.setText("");
                    SweetAlertDialog sweetAlert = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                    sweetAlert.setTitleText("" + getResources().getString(R.string.app_name));
                    sweetAlert.setContentText("You cannot select future date!");
                    sweetAlert.setConfirmText("OK");
                    sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();
                        }
                    });
                    sweetAlert.show();
                }

            }
        }

    }

    /**
     * Fills the fields and the profile image from the fetched profile.
     */
    public void populateFields() {
        // Requires teacherProfileResult to be non-null; fetchProfile and the cancel path call it
        // only after that holds.
        civilIdField.setText(teacherProfileResult.getTeacherCivilNumber());
        employeeIdField.setText(teacherProfileResult.getEmployeeId());
        firstNameField.setText(teacherProfileResult.getTeacherFirstName());
        lastNameField.setText(teacherProfileResult.getTeacherLastName());
        contactField.setText(teacherProfileResult.getTeacherContact());
        emailField.setText(teacherProfileResult.getTeacherEmail());
        middleNameField.setText(teacherProfileResult.getTeacherMiddleName());
        // Server dates arrive as yyyy-MM-dd and are shown as dd-MMM-yyyy, the same shape the date
        // pickers write.
        civilExpiryDateField.setText(AppUtils.formatDate(teacherProfileResult.getTeacherCivilIdExpire(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        birthDateField.setText(AppUtils.formatDate(teacherProfileResult.getBirthdate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        joinDateField.setText(AppUtils.formatDate(teacherProfileResult.getJoindate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        qualificationField.setText(teacherProfileResult.getQualification());
        routeNameField.setText(teacherProfileResult.getRouteName());
        busTitleField.setText(teacherProfileResult.getBusTitle());
        busTypeField.setText(teacherProfileResult.getTeacherBusType());

        // A gender value other than male or female, or none, leaves both the spinner and the
        // gender field unchanged.
        if ("female".equalsIgnoreCase(teacherProfileResult.getTeacherGender())) {
            genderSpinner.setSelection(2, true);
            gender = "female";
        } else if ("male".equalsIgnoreCase(teacherProfileResult.getTeacherGender())) {
            genderSpinner.setSelection(1, true);
            gender = "male";
        }


        designationField.setText(teacherProfileResult.getTeacherDesignation());

        com.nostra13.universalimageloader.core.ImageLoader imageLoader = AppUtils.imageLoader;
        // Load the profile image into the image view
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AuthApiClient.baseUrl + "/dl/t/" + teacherProfileResult.getTeacherProfileImage(), profileImageView, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String string, View view, Bitmap loadedImage) {
                // A successful load fades the image in over 450 ms and hides the progress bar.
                AlphaAnimation logoAnim = new AlphaAnimation(0.0f, 1.0f);
                logoAnim.setDuration(450);
                logoAnim.setInterpolator(new DecelerateInterpolator());
                profileImageView.startAnimation(logoAnim);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingStarted(String string, View view) {
            }

            @Override
            public void onLoadingFailed(String string, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // A failed load shows the no_image placeholder, and the progress bar is hidden
                // either way.
                profileImageView.setImageResource(R.drawable.no_image);
                progressBar.setVisibility(View.GONE);
            }
        });

    }
}
