/*
 * Shows the father and mother details of the student held by the hosting StudentEditActivity, lets
 * the user edit them when that activity allows editing, and sends the changes to the server.
 * onCreateView binds the views and wires the date pickers, the image pickers and the submit
 * button, then calls fetchProfessions. Only a successful profession fetch fills the spinners and
 * then the inputs. Camera or gallery results come back through onActivityResult and are compressed
 * into local files whose paths are kept for the next upload. submitStudentUpdate sends every input
 * as one JSON part plus an image part for each newly picked photo.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.StudentEditActivity;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.StudentDetail.StudentData;
import com.sollavik.teacherapp.pojo.professions.Profession;
import com.sollavik.teacherapp.pojo.professions.ProfessionListResponse;
import com.sollavik.teacherapp.pojo.MessageResponse;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be a StudentEditActivity: onCreateView reads its studentData and
 * studentEdit fields, and a successful save writes studentEdit back.
 */
public class StudentParentFragment extends BaseFragment {

    /**
     * Starts validation and the confirm dialog; setViewsEnabled hides it when editing is off.
     */
    TextView submitText;

    /**
     * Both spinners get the same adapter, so a position in either spinner indexes the one shared
     * professionItems list.
     */
    Spinner parentProfessionSpinner,motherProfessionSpinner;

    /**
     * Each is filled by a date picker in dd-MMM-yyyy form, and that displayed text is what
     * submitStudentUpdate sends.
     */
    EditText parentCivilExpiryInput,motherCivilExpiryInput;

    /**
     * Each upload button opens a camera-or-gallery chooser for its parent, and the matching
     * ImageView shows either the server photo or the newly picked file.
     */
    ImageView fatherUploadButton,fatherImage,motherUploadButton,motherImage;

    EditText parentCivilIdInput,motherCivilIdInput,
            parentFirstNameInput,parentMiddleNameInput,parentLastNameInput,parentContactInput,parentOccupationInput,parentEmailInput,parentNationalityInput,
            motherFirstNameInput,motherMiddleNameInput,motherLastNameInput,motherContactInput,motherOccupationInput,motherEmailInput,motherNationalityInput;

    ImageView parentContactIcon,motherContactIcon;

    /**
     * Kept parallel to professionItems: entry i here is the label of profession i there, and the
     * spinner listeners depend on that match when they turn a position into an id.
     */
    List<String> professionNames;
    List<Profession> professionItems;
    /**
     * Built over professionNames in setupProfessionSpinners and shared by both spinners.
     */
    ArrayAdapter<String> professionAdapter;

    /**
     * Each parent-and-source pair needs its own request code so that onActivityResult can route the result to
     * the right image.
     */
    private static final int PREFFERED_ID_FATHER_CAMERA = 11;
    private static final int PREFFERED_ID_MOTHER_CAMERA = 12;

    /**
     * The tens digit picks the source (1 camera, 2 gallery) and the units digit the parent (1
     * father, 2 mother); the only need is that the four values differ.
     */
    private static final int PREFFERED_ID_FATHER_GALLERY = 21;
    private static final int PREFFERED_ID_MOTHER_GALLERY = 22;

    /**
     * Set by createImageFile just before the camera starts and read when the camera result
     * arrives; it is saved in onSaveInstanceState so that a recreated fragment can still find the
     * photo.
     */
    String cameraImagePath;

    /**
     * An empty string means no new photo was picked for that parent, so submitStudentUpdate adds
     * no file part for it; populateFields resets both to empty.
     */
    String fatherImagePath="",motherImagePath="";

    /**
     * Taken from the host activity in onCreateView; populateFields reads every input value from
     * it, and the validation checks compare against its civil numbers.
     */
    StudentData studentData;
    /**
     * Copied once from the host's studentEdit flag when the view is created; false makes
     * setViewsEnabled lock the form.
     */
    boolean isEditable=false;

    /**
     * Static, so every instance of this fragment shares it; onDateSelected writes it and then
     * reads it in the same call, and a parse failure leaves the previous value in place.
     */
    static boolean isFutureDate;

    /**
     * Profession ids, not labels: set by the spinner listeners and by populateFields, and sent as
     * professions and mother_professions.
     */
    String selectedParentProfession="",selectedMotherProfession="";

    /**
     * Starts the camera app with an output file, so the photo is written straight to that file and
     * the result Intent carries no image data. Nothing happens when no app can handle the capture
     * intent.
     */
    private void openCamera(int cameraRespondCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File file = createImageFile();
                // The camera app cannot write to this app's cache directory by plain path, so it
                // gets a content Uri from FileProvider; the authority must match a provider the
                // app declares, or getUriForFile throws and the catch below handles it.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.sollavik.teacherapp.provider", file));
                // The request code identifies the parent when the result comes back to
                // onActivityResult.
                startActivityForResult(intent, cameraRespondCode);
            }
        } catch (Exception exception) {
            // Failures are only logged, with no message shown to the user; when createImageFile
            // has already run, cameraImagePath points at the new, empty temp file.
            exception.printStackTrace();
        }

    }

    /**
     * Creates an empty .jpg in the app cache directory and records its absolute path in
     * cameraImagePath as a side effect, which openCamera depends on. createTempFile adds random
     * digits after the prefix, so a name looks like JPEG_ followed by the current millis, some
     * digits and .jpg.
     */
    private File createImageFile() throws IOException {
        String imageFileName = String.valueOf(System.currentTimeMillis());
        File storageDir = getActivity().getCacheDir();
        if (!storageDir.exists()) storageDir.getParentFile().mkdirs();
        File imageFile = File.createTempFile("JPEG_" + imageFileName, ".jpg", storageDir);
        cameraImagePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Walks the view tree and disables every leaf view when status is false; ViewGroups are only
     * walked into, never disabled themselves. With status true nothing is changed, so this cannot
     * re-enable a form that was locked earlier.
     */
    private void setViewsEnabled(boolean status, ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewGroup && root.getChildCount() > 0) {
                setViewsEnabled(status, (ViewGroup) root.getChildAt(i));
            } else {
                // Clearing clickable and focusable as well as enabled stops click listeners, such
                // as the date pickers on the expiry inputs, from firing on a disabled input.
                if (!status) {
                    root.getChildAt(i).setClickable(false);
                    root.getChildAt(i).setFocusable(false);
                    root.getChildAt(i).setEnabled(false);
                }
            }
        }

        // Spinner is itself a ViewGroup, so the recursion walks into it instead of disabling it;
        // that is why both spinners are made unclickable explicitly here, and the submit button is
        // removed from the layout.
        if (!status) {
            submitText.setVisibility(View.GONE);
            parentProfessionSpinner.setClickable(false);
            motherProfessionSpinner.setClickable(false);
        }

    }

    /**
     * Asks for any openable image through a system chooser; the picked item comes back as a
     * content Uri in the result's data.
     */
    private void openGalleryPicker(int cameraRespondCode) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The request code again encodes the parent, so onActivityResult knows which preview and
        // which path to update.
        startActivityForResult(Intent.createChooser(intent, "Select Pictures"), cameraRespondCode);
    }

    /**
     * Routes a picked or captured image to the right parent by request code. Each branch
     * compresses the image, stores the result path for upload and shows it as that parent's
     * preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so any photo picked earlier stays in place;
        // unknown request codes fall through the switch untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PREFFERED_ID_FATHER_CAMERA:
                    // A camera result carries no Uri for the file set through EXTRA_OUTPUT, so the
                    // path comes from cameraImagePath, which onCreate restores if the fragment was
                    // recreated.
                    String finalImagePath = processSelectedImage(Uri.fromFile(new File(cameraImagePath)));
                    if (finalImagePath != null) {
                        fatherImagePath=finalImagePath;
                        // The preview is decoded from the compressed file, so it shows exactly
                        // what will be uploaded.
                        fatherImage.setImageBitmap(BitmapFactory.decodeFile(finalImagePath));
                    }
                    break;
                case PREFFERED_ID_FATHER_GALLERY:
                    // Gallery results carry the picked item's Uri in data; processSelectedImage
                    // shows a toast and returns null when that Uri is null.
                    finalImagePath = processSelectedImage(data.getData());
                    if (finalImagePath != null) {
                        fatherImagePath=finalImagePath;
                        fatherImage.setImageBitmap(BitmapFactory.decodeFile(finalImagePath));
                    }
                    break;

                case PREFFERED_ID_MOTHER_CAMERA:
                    finalImagePath = processSelectedImage(Uri.fromFile(new File(cameraImagePath)));
                    if (finalImagePath != null) {
                        motherImagePath=finalImagePath;
                        motherImage.setImageBitmap(BitmapFactory.decodeFile(finalImagePath));
                    }
                    break;
                case PREFFERED_ID_MOTHER_GALLERY:
                    finalImagePath = processSelectedImage(data.getData());
                    if (finalImagePath != null) {
                        motherImagePath=finalImagePath;
                        motherImage.setImageBitmap(BitmapFactory.decodeFile(finalImagePath));
                    }
                    break;
            }
        }
    }

    /**
     * Formats a zero-based month index as a month name: with dayOfMonth true the %tb pattern gives
     * the short form, so month 2 in Locale.US gives Mar; with false, %tB gives March.
     */
    public static String getMonthName(int month, Locale locale, boolean dayOfMonth) {
        String pattern = dayOfMonth ? "%tb" : "%tB";
        Calendar calendar = Calendar.getInstance(locale);
        calendar.set(Calendar.MONTH, month);
        // Setting the day to 1 keeps a lenient Calendar from rolling over: without it, on the 31st
        // of a month, month index 1 would resolve to a day past the end of February and format as
        // the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return String.format(locale, pattern, calendar);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user must still place the
     * call, so no call permission is involved.
     */
    public void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Bound to the father's contact icon in bindViews; the trimmed input is used, and an empty or
     * blank field opens nothing.
     */
    private void onFatherContactClick(View view) {
        if (!TextUtils.isEmpty(parentContactInput.getText().toString().trim())) {
            dialPhone(parentContactInput.getText().toString().trim());
        }
    }

    private void onMotherContactClick(View view) {
        if (!TextUtils.isEmpty(motherContactInput.getText().toString().trim())) {
            dialPhone(motherContactInput.getText().toString().trim());
        }
    }

    /**
     * Turns an image Uri into a local file path for upload, returning null after showing a toast
     * when the Uri is null or cannot be resolved to a file. Images are recompressed to JPEG into a
     * new file; a non-image path is returned unchanged.
     */
    private String processSelectedImage(final Uri imagePath) {
        if (imagePath == null) {
            Toast.makeText(getActivity(), "Please select other image !", Toast.LENGTH_SHORT).show();
            return null;
        }
        // FileUtils returns null for items it cannot map to a local file, which is the case the
        // toast text describes for cloud files.
        String path = FileUtils.getFilePathFromUri(getActivity(), imagePath);
        if (path == null) {
            Toast.makeText(getActivity(), "File selection from google driver is not work. Please select file from local storage of your device.", Toast.LENGTH_SHORT).show();
            return null;
        }

        File selectedFile = new File(path);
        // The Compressor writes a separate compressed copy, so the picked source file is left as
        // it was; the two log lines compare the sizes before and after.
        if (FileUtils.isImageFile(path)) {
            try {
                Compressor compressor = new Compressor(getActivity());
                compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                File compressedImageFile = compressor.compressToFile(selectedFile);
                Log.d("TAG", "uploadImageToStorage: selectedFile       : " + ChatUtils.formatFileSize(selectedFile.length()));
                Log.d("TAG", "uploadImageToStorage: compressedImageFile: " + ChatUtils.formatFileSize(compressedImageFile.length()));
                selectedFile = compressedImageFile;
            } catch (IOException e) {
                // fall back to the uncompressed file
            }

        }
        // The path of either the compressed copy or, when compression failed or the file was not
        // an image, the original file.
        return selectedFile.getAbsolutePath();
    }

    /**
     * Wraps a JSON string as a request part; submitStudentUpdate sends the form data inside such a
     * part.
     */
    public RequestBody createJsonBody(String jsonStr) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), jsonStr);
    }

    /**
     * Loads the profession list for the teacher's school and branch, fills the two parallel lists
     * and then fills the form. The loading dialog is dismissed in both callbacks before anything
     * else happens.
     */
    public void fetchProfessions() {
        // When checkNetwork reports no connection nothing is requested or shown, so the spinners
        // stay empty and populateFields never runs.
        if (BaseFragment.checkNetwork()) {
            Call<ProfessionListResponse> call;

            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
            loadingDialog.show();

            // The ids all come from the logged-in teacher held by the application singleton.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

            createJsonBody(jsonObject.toString());

            // The JsonObject itself is passed to the API method, which decides how it is
            // serialized.
            call = apiService.getProfessions(
                    jsonObject
            );

            ApiCallHelper.enqueue(call, new Callback<ProfessionListResponse>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call<ProfessionListResponse> call, Response<ProfessionListResponse> response) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // The screen may be gone by the time the reply arrives; after the dismiss
                    // there is then nothing left to update.
                    if (getActivity() == null) return;

                    // Retrofit leaves body null for non-2xx replies, so an HTTP error is shown
                    // through the same network-problem dialog as a failed call, with the code in
                    // the logged message.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    if (response.body().getStatus()) {
                        // Results are appended, not replaced; onCreateView gives each new view
                        // fresh empty lists, so one fetch per view keeps names and items in step.
                        professionItems.addAll(response.body().getResult());

                        for(Profession profession:professionItems)
                        {
                            professionNames.add(profession.getProfession());
                        }
                        // The adapter must exist before populateFields, because populateFields
                        // selects spinner positions by index into professionItems.
                        setupProfessionSpinners();
                        populateFields();
                    }
                    else {
                        Log.d("TAG : Dashboard Call False : ", response.body().getMessage());

                        // A code of 101, either as the HTTP code or as the body's status key, logs
                        // the user out instead of showing the server message.
                        if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101")))
                            AppUtils.logout(getActivity());
                        else {
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity());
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
                public void onFailure(Call<ProfessionListResponse> call, Throwable t) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    Log.d("TAG : Api Call Failed", t.toString());

                    // This returns when getActivity() is null or finishing, so that no dialog is built after
                    // the screen is gone.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity());
                    sweetAlertDialog.setTitleText(getActivity().getString(R.string.app_name));
                    sweetAlertDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                    sweetAlertDialog.setConfirmText("OK");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.show();
                }
            });
        }
    }

    /**
     * Looks up every view from the inflated layout and attaches the contact and spinner listeners;
     * it must run before anything else in onCreateView touches these fields.
     */
    public void bindViews(View view)
    {
        submitText=view.findViewById(R.id.tv_submit);

        parentCivilExpiryInput=view.findViewById(R.id.et_f_civil_expiry);
        motherCivilExpiryInput=view.findViewById(R.id.et_m_civil_expiry);

        fatherUploadButton=view.findViewById(R.id.img_upload_father);
        fatherImage=view.findViewById(R.id.img_father);

        motherUploadButton=view.findViewById(R.id.img_upload_mother);
        motherImage=view.findViewById(R.id.img_mother);

        parentCivilIdInput=view.findViewById(R.id.et_f_civil_id);
        parentFirstNameInput=view.findViewById(R.id.et_f_first_name);
        parentMiddleNameInput=view.findViewById(R.id.et_f_middle_name);
        parentLastNameInput=view.findViewById(R.id.et_f_last_name);

        parentContactInput=view.findViewById(R.id.et_f_contact);
        parentContactIcon=view.findViewById(R.id.img_f_contact);

        parentEmailInput=view.findViewById(R.id.et_f_email);
        parentNationalityInput=view.findViewById(R.id.et_f_nationality);
        parentOccupationInput=view.findViewById(R.id.et_f_occupation);

        motherFirstNameInput=view.findViewById(R.id.et_m_first_name);
        motherCivilIdInput=view.findViewById(R.id.et_m_civil_id);
        motherMiddleNameInput=view.findViewById(R.id.et_m_middle_name);
        motherLastNameInput=view.findViewById(R.id.et_m_last_name);

        motherContactInput=view.findViewById(R.id.et_m_contact);
        motherContactIcon=view.findViewById(R.id.img_m_contact);

        motherEmailInput=view.findViewById(R.id.et_m_email);
        motherNationalityInput=view.findViewById(R.id.et_m_nationality);
        motherOccupationInput=view.findViewById(R.id.et_m_occupation);

        parentProfessionSpinner=view.findViewById(R.id.sp_f_profession);
        motherProfessionSpinner=view.findViewById(R.id.sp_m_profession);

        // Each icon dials the number currently typed in its parent's contact input, not the stored
        // one.
        parentContactIcon.setOnClickListener(this::onFatherContactClick);
        motherContactIcon.setOnClickListener(this::onMotherContactClick);

        parentProfessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes professionItems directly, which works only while
                // professionNames and professionItems stay in the same order. Android also reports
                // the initial selection once the adapter is set, so this usually ends up holding
                // the first profession's id even if the user never opens the spinner.
                selectedParentProfession=professionItems.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        motherProfessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedMotherProfession=professionItems.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Copies the stored student data into every input and loads each parent's photo from the
     * server. It runs after the professions arrive and again when the user declines the update,
     * which throws away all unsaved edits and picked photos.
     */
    public void populateFields ()
    {
        parentCivilIdInput.setText(studentData.getParentCivilNumber());
        // The server date in yyyy-MM-dd form is rewritten in the dd-MMM-yyyy form that the date
        // pickers also produce.
        parentCivilExpiryInput.setText(AppUtils.formatDate(studentData.getParentCivilExpire(),"yyyy-MM-dd","dd-MMM-yyyy"));
        parentFirstNameInput.setText(studentData.getParentFirstName());
        parentMiddleNameInput.setText(studentData.getParentMiddleName());
        parentLastNameInput.setText(studentData.getParentLastName());
        parentContactInput.setText(studentData.getParentContact());
        parentEmailInput.setText(studentData.getParentEmail());
        parentNationalityInput.setText(studentData.getParentNationality());
        parentOccupationInput.setText(studentData.getParentOccupation());

        motherFirstNameInput.setText(studentData.getMotherFirstName());
        motherCivilExpiryInput.setText(AppUtils.formatDate(studentData.getMotherCivilExpire(),"yyyy-MM-dd","dd-MMM-yyyy"));
        motherCivilIdInput.setText(studentData.getMotherCivilNumber());
        motherMiddleNameInput.setText(studentData.getMotherMiddleName());
        motherLastNameInput.setText(studentData.getMotherLastName());
        motherContactInput.setText(studentData.getMotherContact());
        motherEmailInput.setText(studentData.getMotherEmail());
        motherNationalityInput.setText(studentData.getMotherNationality());
        motherOccupationInput.setText(studentData.getMotherOccupation());

        // Clearing both paths means that, after a reload, only photos picked afterwards are
        // uploaded; the previews are replaced below only when the server has a photo.
        fatherImagePath="";
        motherImagePath="";


        if (!TextUtils.isEmpty(studentData.getParentProfileImage()))
        {
            // Stored photos are fetched by file name under the dl/p/ path of the API base URL.
            String photoUrl = AuthApiClient.baseUrl +  "dl/p/" + studentData.getParentProfileImage();
            Log.d("img_father : ", photoUrl);

            AppUtils.imageLoader.getInstance().displayImage(photoUrl, fatherImage, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Fades the loaded bitmap in over 450 ms.
                    AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
                    fadeInAnimation.setDuration(450);
                    fadeInAnimation.setInterpolator(new DecelerateInterpolator());
                    fatherImage.startAnimation(fadeInAnimation);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
                    // A load failure shows the no_image drawable instead of leaving the old
                    // preview.
                    fatherImage.setImageResource(R.drawable.no_image);

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
            });
        }

        if (!TextUtils.isEmpty(studentData.getMotherProfileImage()))
        {
            String photoUrl = AuthApiClient.baseUrl +  "dl/p/" + studentData.getMotherProfileImage();
            Log.d("img_mother : ", photoUrl);

            AppUtils.imageLoader.getInstance().displayImage(photoUrl, motherImage, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
                    fadeInAnimation.setDuration(450);
                    fadeInAnimation.setInterpolator(new DecelerateInterpolator());
                    motherImage.startAnimation(fadeInAnimation);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
                    motherImage.setImageResource(R.drawable.no_image);

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
            });
        }

        // Finds the stored profession id in the list and selects its position. Ids are compared
        // ignoring case; if several match, the last one wins, and if none matches, the spinner
        // keeps its current selection.
        int i=0;

        for(Profession profession: professionItems)
        {
            if (studentData.getProfessions().equalsIgnoreCase(profession.getId()))
            {
                parentProfessionSpinner.setSelection(i,true);
                selectedParentProfession=profession.getId();
            }
            i++;
        }

        i=0;

        // Same search for the mother's stored profession, restarting the index at 0.
        for(Profession profession: professionItems)
        {
            if (studentData.getMother_professions().equalsIgnoreCase(profession.getId()))
            {
                motherProfessionSpinner.setSelection(i,true);
                selectedMotherProfession=profession.getId();
            }
            i++;
        }


    }

    /**
     * Writes the picked date into editText as dd-MMM-yyyy and can then reject it by clearing the
     * text. isStudentDOB rejects dates that are not in the future and isExpiryDate rejects future
     * dates; neither flag set means the date is always kept.
     */
    public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth,EditText editText,boolean isStudentDOB,boolean isExpiryDate) {

        String day="";
        // Pads the day to two digits so the text matches the dd-MMM-yyyy pattern used to parse it
        // below.
        if(dayOfMonth<10) {
            day = "0" + dayOfMonth + "";
        }
        else {
            day = "" + dayOfMonth;
        }

        // Example: day 5 with monthOfYear 2 gives 05-Mar- followed by the year. Month names come
        // from Locale.US so that they match what the parse below expects.
        final String dateString = day + "-" + getMonthName(monthOfYear, Locale.US, true) + "-" + year;
        editText.setText(day + "-" + getMonthName(monthOfYear, Locale.US, true) + "-" + year);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

        // The check runs only when exactly one flag is true; both false, as the expiry pickers
        // here pass, or both true, skip it and keep the date.
        if(!(isStudentDOB==isExpiryDate))
        {
            try {
                //Converting the input String to Date
                Date date = sdf.parse(dateString);
                //Comparing today with the given date
                if (!new Date().before(date) && !new Date().after(date)) {
                    isFutureDate = false;
                } else if (!new Date().after(date)) {
                    isFutureDate = true;
                } else {
                    isFutureDate = false;
                }

            } catch (ParseException e) {
                // On a parse failure isFutureDate keeps whatever value an earlier call left in it.
                e.printStackTrace();
            }

            // Despite the DOB name, this branch clears the field and warns whenever the picked
            // date is not in the future, so today is rejected as well.
            if(isStudentDOB && !isExpiryDate)
            {
                if(!isFutureDate)
                {
                    editText.setText("");
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    sweetAlertDialog.setContentText("You cannot select past date!");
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

            else if(isExpiryDate && !isStudentDOB)
            {
                // Any date after now is rejected; today counts as not future, so it is kept.
                if(isFutureDate)
                {
                    editText.setText("");
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    sweetAlertDialog.setContentText("You cannot select future date!");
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

    }


    /**
     * Builds a single adapter over professionNames and gives it to both spinners; later changes to
     * that list show in both after the adapter is told of them.
     */
    public void setupProfessionSpinners()
    {
        professionAdapter=
                new ArrayAdapter<>(
                        getActivity(),
                        R.layout.row_simple_spinner,
                        professionNames);

        parentProfessionSpinner.setAdapter(professionAdapter);
        motherProfessionSpinner.setAdapter(professionAdapter);

    }

    /**
     * Sends all the form values and any newly picked photos in one multipart call. Text inputs are
     * sent exactly as shown, including empty strings and the dd-MMM-yyyy expiry text. Offline,
     * nothing is sent and no message is shown.
     */
    public void submitStudentUpdate() {
        if (BaseFragment.checkNetwork()) {
            Call<MessageResponse> call;

            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
            loadingDialog.show();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

            // The student id comes from the stored data, not from any input, so it cannot be
            // changed here.
            jsonObject.addProperty("student_id", studentData.getStudentId());

            jsonObject.addProperty("parent_civil_number", parentCivilIdInput.getText().toString());
            jsonObject.addProperty("mother_civil_number", motherCivilIdInput.getText().toString());

            jsonObject.addProperty("parent_civil_expire",parentCivilExpiryInput.getText().toString());
            jsonObject.addProperty("mother_civil_expire",motherCivilExpiryInput.getText().toString());

            jsonObject.addProperty("parent_first_name",parentFirstNameInput.getText().toString());
            jsonObject.addProperty("mother_first_name",motherFirstNameInput.getText().toString());

            jsonObject.addProperty("parent_middle_name",parentMiddleNameInput.getText().toString());
            jsonObject.addProperty("mother_middle_name",motherMiddleNameInput.getText().toString());

            jsonObject.addProperty("parent_last_name",parentLastNameInput.getText().toString());
            jsonObject.addProperty("mother_last_name",motherLastNameInput.getText().toString());


            jsonObject.addProperty("parent_email",parentEmailInput.getText().toString());
            jsonObject.addProperty("mother_email",motherEmailInput.getText().toString());

            jsonObject.addProperty("parent_nationality",parentNationalityInput.getText().toString());
            jsonObject.addProperty("mother_nationality",motherNationalityInput.getText().toString());

            jsonObject.addProperty("parent_occupation",parentOccupationInput.getText().toString());
            jsonObject.addProperty("mother_occupation",motherOccupationInput.getText().toString());

            jsonObject.addProperty("parent_contact",parentContactInput.getText().toString());
            jsonObject.addProperty("mother_contact",motherContactInput.getText().toString());

            // These are the selected profession ids; a spinner that was never set still carries
            // the id the listener recorded for its initial position.
            jsonObject.addProperty("professions",selectedParentProfession);
            jsonObject.addProperty("mother_professions",selectedMotherProfession);



            Map<String, RequestBody> params = new HashMap<>();
            // All form data goes in one part under the jscon key, as a JSON string.
            params.put("jscon", createJsonBody(jsonObject.toString()));

            if((!fatherImagePath.equalsIgnoreCase("") || !motherImagePath.equalsIgnoreCase("")) || (!fatherImagePath.equalsIgnoreCase("") || (!motherImagePath.equalsIgnoreCase(""))))
            {

            }

            // Holds zero, one or two file parts; a parent whose path is empty gets no part, so the
            // photo already on the server is left to the server's handling.
            List<MultipartBody.Part> filesToUpload = new ArrayList<>();

            if(!fatherImagePath.equalsIgnoreCase("")) {
                File fileToUpload = new File(fatherImagePath);
                // The MIME type is guessed from the file name, and a name without a known
                // extension gives a part with no content type.
                String mimeType = URLConnection.guessContentTypeFromName(fileToUpload.getName());
                RequestBody mFile = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), fileToUpload);
                // The part names tell the server which parent a photo belongs to; the file name is
                // passed through ChatUtils.sanitizeFileName first.
                filesToUpload.add(MultipartBody.Part.createFormData("parent_profile_image",
                        ChatUtils.sanitizeFileName(fileToUpload.getName()),
                        mFile));
            }

            if(!motherImagePath.equalsIgnoreCase("")) {
                File fileToUpload = new File(motherImagePath);
                String mimeType = URLConnection.guessContentTypeFromName(fileToUpload.getName());
                RequestBody mFile = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), fileToUpload);
                filesToUpload.add(MultipartBody.Part.createFormData("mother_profile_image",
                        ChatUtils.sanitizeFileName(fileToUpload.getName()),
                        mFile));
            }

            // The API method takes the JSON parts map and the list of file parts.
            call = apiService.updateParent(
                    params,filesToUpload
            );

            ApiCallHelper.enqueue(call, new Callback<MessageResponse>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    if (getActivity() == null) return;

                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    // Success shows the server's message; confirming it also sets the host
                    // activity's studentEdit to false. This fragment's inputs and submit button
                    // are left as they were.
                    if (response.body().getStatus()) {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity());
                        sweetAlertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        sweetAlertDialog.setContentText(response.body().getMessage());
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                ((StudentEditActivity) getActivity()).studentEdit = false;
                            }
                        });
                        sweetAlertDialog.show();
                    } else {
                        Log.d("TAG : Dashboard Call False : ", response.body().getMessage());

                        // Same logout rule as fetchProfessions, using this response type's
                        // getStatuskey.
                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101")))
                            AppUtils.logout(getActivity());
                        else {
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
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
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    Log.d("TAG : Api Call Failed", t.toString());

                    // Skips the dialog when the screen is gone, as in fetchProfessions.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity());
                    sweetAlertDialog.setTitleText(getActivity().getString(R.string.app_name));
                    sweetAlertDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                    sweetAlertDialog.setConfirmText("OK");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.show();
                }
            });
        }
    }

    /**
     * Restores the camera output path so a result arriving after the fragment was recreated can
     * still find the photo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
    }

    /**
     * Saves the camera output path across recreation; the picked image paths and the form text are
     * not saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    /**
     * Builds the form and sets its behaviour: it reads the host's data, binds views, wires pickers
     * and submit, locks the form if needed and starts the profession fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_parent, container, false);

        // Fresh lists for every created view, so a second onCreateView does not stack a second
        // copy of the professions on the first.
        professionItems=new ArrayList<>();
        professionNames = new ArrayList<>();

        // The result of getActivity() must be a StudentEditActivity, or these casts throw.
        studentData=((StudentEditActivity) getActivity()).studentData;
        // Read once here; later changes to the host's flag do not reach this view.
        isEditable=((StudentEditActivity) getActivity()).studentEdit;

        bindViews(view);

        // Opens a date picker starting at today's date; the chosen day goes through
        // onDateSelected.
        parentCivilExpiryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Both flags false, so onDateSelected writes the date without any past or
                        // future check.
                        onDateSelected(view, year, monthOfYear, dayOfMonth,parentCivilExpiryInput,false,false);
                    }
                }, year, month, day);

                datePickerDialog.show();
            }
        });

        motherCivilExpiryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        onDateSelected(view, year, monthOfYear, dayOfMonth,motherCivilExpiryInput,false,false);
                    }
                }, year, month, day);

                datePickerDialog.show();
            }
        });


        // Opens a camera, gallery or cancel chooser for the father's photo; each option dismisses
        // the chooser before starting its picker.
        fatherUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
                builder.setContentBackgroundResource(R.drawable.rounded_diolague);
                builder.setContentHolder(new ViewHolder(R.layout.alert_choose));
                builder.setGravity(Gravity.CENTER);
                builder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_camera:
                                dialog.dismiss();
                                openCamera(PREFFERED_ID_FATHER_CAMERA);
                                break;
                            case R.id.tv_gallery:
                                dialog.dismiss();
                                openGalleryPicker(PREFFERED_ID_FATHER_GALLERY);
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                // With cancelable false the chooser closes only through one of its three options.
                builder.setCancelable(false);
                builder.setGravity(Gravity.BOTTOM);
                builder.setMargin(20, 0, 20, 20);
                com.orhanobut.dialogplus.DialogPlus dialog = builder.create();
                dialog.show();
            }
        });

        // Same chooser for the mother's photo, with the mother's request codes.
        motherUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
                builder.setContentBackgroundResource(R.drawable.rounded_diolague);
                builder.setContentHolder(new ViewHolder(R.layout.alert_choose));
                builder.setGravity(Gravity.CENTER);
                builder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_camera:
                                dialog.dismiss();
                                openCamera(PREFFERED_ID_MOTHER_CAMERA);
                                break;
                            case R.id.tv_gallery:
                                dialog.dismiss();
                                openGalleryPicker(PREFFERED_ID_MOTHER_GALLERY);
                                break;
                            case R.id.tv_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                builder.setCancelable(false);
                builder.setGravity(Gravity.BOTTOM);
                builder.setMargin(20, 0, 20, 20);
                com.orhanobut.dialogplus.DialogPlus dialog = builder.create();
                dialog.show();
            }
        });

        // Checks the civil ids in a fixed order and shows only the first problem found. When all
        // pass, it asks for confirmation before submitting.
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isValidation = true;

                String errorMessage = "";

                // A non-empty id shorter than 12 characters fails; an empty id is allowed.
                // Example: an 11-character father id stops here with the father message.
                if(!TextUtils.isEmpty(parentCivilIdInput.getText().toString()) && (parentCivilIdInput.getText().length()<12))
                {
                    isValidation=false;
                    errorMessage="Please enter 12 digit Father Civil Id No.";
                }
                else if(!TextUtils.isEmpty(motherCivilIdInput.getText().toString()) && motherCivilIdInput.getText().length()<12)
                {
                    isValidation=false;
                    errorMessage="Please enter 12 digit Mother Civil Id No.";
                }
                else if(!TextUtils.isEmpty(parentCivilIdInput.getText().toString()) && parentCivilIdInput.getText().toString().equals(studentData.getStudentCivilNumber()))
                {
                    isValidation=false;
                    errorMessage="Civil ID "+parentCivilIdInput.getText().toString()+" already in use, Please enter valid Civil ID";
                }
                else if(!TextUtils.isEmpty(parentCivilIdInput.getText().toString()) && parentCivilIdInput.getText().toString().equals(studentData.getMotherCivilNumber()))
                {
                    isValidation=false;
                    errorMessage="Civil ID "+parentCivilIdInput.getText().toString()+" already in use, Please enter valid Civil ID";
                }
                else if(!TextUtils.isEmpty(motherCivilIdInput.getText().toString()) && motherCivilIdInput.getText().toString().equals(studentData.getStudentCivilNumber()))
                {
                    isValidation=false;
                    errorMessage="Civil ID "+motherCivilIdInput.getText().toString()+" already in use, Please enter valid Civil ID";
                }
                else if(!TextUtils.isEmpty(motherCivilIdInput.getText().toString()) && parentCivilIdInput.getText().toString().equals(motherCivilIdInput.getText().toString()))
                {
                    isValidation=false;
                    errorMessage="Civil ID "+motherCivilIdInput.getText().toString()+" already in use, Please enter valid Civil ID";
                }



                // Yes submits the form; No runs populateFields, which refills every input from the
                // stored data and drops any photos picked since the last load.
                if (isValidation) {

                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity());
                    sweetAlertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    sweetAlertDialog.setContentText("Are you sure want to update?");
                    sweetAlertDialog.setConfirmText("Yes");
                    sweetAlertDialog.setCancelText("No");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            submitStudentUpdate();
                        }
                    });
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            populateFields();
                        }
                    });
                    sweetAlertDialog.show();
                } else {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity());
                    sweetAlertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    sweetAlertDialog.setContentText(errorMessage);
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
        });

        // Runs after all listeners are attached, since setting a click listener makes a view
        // clickable again; disabling first would let the expiry pickers and upload buttons still
        // respond.
        setViewsEnabled(isEditable,(ViewGroup) view);

        // Started last, so the spinners and inputs are filled only after this view is fully wired.
        fetchProfessions();

        return view;
    }
}
