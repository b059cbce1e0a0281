/*
 * Shows one student's profile in an editable form and sends any changes to the server.
 * onCreateView takes the student and an edit flag from the host StudentEditActivity, binds the
 * views, fills the spinners and fields, wires the listeners and then asks the server for the house
 * list; when that arrives, the house spinner is rebuilt and the form is filled again so the
 * student's house can be selected. The spinner listeners and populateFields both write the same
 * five string fields (gender, handicapped, passing month, passing year, house), and updateStudent
 * reads them together with the text fields. A photo taken with the camera or picked from the
 * gallery is compressed into selectedImagePath. The next update sends it as an extra multipart
 * part.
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
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.house.House;
import com.sollavik.teacherapp.pojo.house.HouseResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * Reads the student and the edit permission from the host, so it only works inside
 * StudentEditActivity; all view fields stay null until bindViews runs.
 */
public class StudentProfileFragment extends BaseFragment {
    ImageView studentImage;
    EditText middleNameField;
    EditText casteField;
    EditText rollNoField;
    EditText bloodGroupField;
    EditText religionField;
    EditText dobField;
    EditText civilIdField;
    EditText civilExpiryField;
    EditText joinDateField;
    Spinner genderSpinner;
    Spinner handicappedSpinner;
    Spinner passingMonthSpinner;
    Spinner passingYearSpinner;
    Spinner houseSpinner;
    ImageView uploadImageView;
    TextView submitView;
    /**
     * Hold the values updateStudent sends for the spinners, in the server's wording ("male", "no",
     * a month name, a year string, a house id); each starts empty and keeps its last assigned
     * value when nothing matches.
     */
    String gender = "", physicallyHandicapped = "", passingMonth = "", passingYear = "", house = "";
    List<String> houseNames;
    /**
     * Copied from the host's studentEdit flag; when false, setViewsEnabled locks the form and
     * hides the submit button.
     */
    boolean isEditable = false;
    public StudentData student;
    /**
     * An empty string means no new picture, so updateStudent sends text only; populateFields
     * resets it to empty, which drops any picture chosen earlier.
     */
    public String selectedImagePath = "";
    /**
     * Saved and restored through the instance state bundle, so the camera result can still be
     * found if the fragment is recreated while the camera app is open.
     */
    String currentPhotoPath;
    List<House> houseList;
    EditText lastNameField;
    EditText firstNameField;
    /**
     * Static, so it is shared by every instance of this fragment; validateDate sets it, and if
     * parsing fails it keeps whatever an earlier call left in it.
     */
    static boolean isFutureDate;
    ArrayAdapter<String> houseAdapter;
    ArrayAdapter<String> genderAdapter;

    /**
     * Starts the camera app with an output Uri pointing at a new cache file, under request code 0.
     * When no app can take a picture, nothing happens. Any exception is only printed, so the user
     * sees no message.
     */
    private void openCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                File photoFile = createImageFile();
                // The authority must name a FileProvider the app declares; otherwise getUriForFile
                // throws and the catch below only prints the stack trace.
                Uri photoUri = FileProvider.getUriForFile(getActivity(), "com.sollavik.teacherapp.provider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(cameraIntent, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates an empty temporary JPEG in the app cache directory for the camera to write into and
     * returns it.
     */
    private File createImageFile() throws IOException {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        File storageDir = getActivity().getCacheDir();
        if (!storageDir.exists())
            storageDir.getParentFile().mkdirs();
        // createTempFile puts a unique part between the prefix and the ".jpg" suffix, so two calls
        // in the same millisecond still get different files.
        File image = File.createTempFile("JPEG_" + timeStamp, ".jpg", storageDir);
        // Kept in a field because the camera result does not carry the path back; onActivityResult rebuilds the
        // Uri from it for request code 0.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    // Recursively disables every leaf view and hides the submit button when editing is not allowed.
    private void setViewsEnabled(boolean enable, ViewGroup viewGroup) {
        // A child that is a ViewGroup is walked into rather than disabled itself, so only leaf
        // views are locked; with enable true the loop changes nothing, and nothing is ever
        // re-enabled here.
        for (int idx = 0; idx < viewGroup.getChildCount(); ++idx) {
            if (viewGroup.getChildAt(idx) instanceof ViewGroup && viewGroup.getChildCount() > 0) {
                setViewsEnabled(enable, (ViewGroup) viewGroup.getChildAt(idx));
            } else {
                if (!enable) {
                    viewGroup.getChildAt(idx).setClickable(false);
                    viewGroup.getChildAt(idx).setFocusable(false);
                    viewGroup.getChildAt(idx).setEnabled(false);
                }
            }
        }
        // Spinner is a ViewGroup, so the loop above descends into it and never locks the spinner
        // itself; the explicit calls below make the five spinners non-clickable.
        if (!enable) {
            submitView.setVisibility(View.GONE);
            passingYearSpinner.setClickable(false);
            passingMonthSpinner.setClickable(false);
            handicappedSpinner.setClickable(false);
            genderSpinner.setClickable(false);
            houseSpinner.setClickable(false);
        }
    }

    /**
     * Opens a chooser for any image content under request code 1; onActivityResult routes the
     * result to processSelectedImage.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Pictures"), 1);
    }

    /**
     * monthNumber is zero-based, as in Calendar.MONTH; for example 2 with Locale.US and shortName
     * true gives "Mar", and with shortName false gives "March".
     */
    public static String getMonthName(int monthNumber, Locale locale, boolean shortName) {
        String format = shortName ? "%tb" : "%tB";
        Calendar c = Calendar.getInstance(locale);
        c.set(Calendar.MONTH, monthNumber);
        // Calendar resolves its fields lazily, so setting the day to 1 before formatting keeps a
        // month change from rolling over; without it, asking for month 1 on the 31st would resolve
        // to March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return String.format(locale, format, c);
    }

    /**
     * Turns a content or file Uri into a local file path, compresses image files to JPEG, stores
     * the resulting path in selectedImagePath and shows it in the preview. A null path, as
     * returned for remote providers, only produces a toast and leaves the current selection
     * unchanged.
     */
    private void processSelectedImage(Uri selectedFileUri) {
        if (selectedFileUri != null) {
            String FilePath = FileUtils.getFilePathFromUri(getActivity(), selectedFileUri);
            if (FilePath != null) {
                File selectedFile = new File(FilePath);
                if (FileUtils.isImageFile(FilePath)) {
                    try {
                        // If compression throws an IOException, the empty catch keeps selectedFile
                        // pointing at the original, uncompressed file.
                        id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(getActivity());
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        File compressedImageFile = compressor.compressToFile(selectedFile);
                        Log.d("TAG", "uploadImageToStorage: selectedFile       : " + ChatUtils.formatFileSize(selectedFile.length()));
                        Log.d("TAG", "uploadImageToStorage: compressedImageFile: " + ChatUtils.formatFileSize(compressedImageFile.length()));
                        selectedFile = compressedImageFile;
                    } catch (IOException e) {
                    }
                }
                // Non-image files skip compression but are still stored here;
                // BitmapFactory.decodeFile then returns null for them and the preview is cleared.
                selectedImagePath = selectedFile.getAbsolutePath();
                studentImage.setImageBitmap(BitmapFactory.decodeFile(selectedImagePath));
            } else {
                Toast.makeText(getActivity(), "File selection from google driver is not work. Please select file from local storage of your device.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Please select other image !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the JSON text of the profile as a request part with a multipart/form-data media type;
     * updateStudent uses it both with and without a picture part.
     */
    public RequestBody toTextRequestBody(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // With EXTRA_OUTPUT set, the camera result Intent may carry no data, so the
                    // photo is found through the stored path instead.
                    processSelectedImage(Uri.fromFile(new File(currentPhotoPath)));
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // A result with ClipData holds several items; each goes through
                    // processSelectedImage in turn, so the last item overwrites selectedImagePath.
                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            Uri selectedFileUri = data.getClipData().getItemAt(i).getUri();
                            processSelectedImage(selectedFileUri);
                        }
                    } else {
                        Uri selectedFileUri = data.getData();
                        processSelectedImage(selectedFileUri);
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when checkNetwork reports no connection. Otherwise it empties both house lists
     * first, so repeated calls do not duplicate entries, then posts the teacher identity and the
     * student id. On a true status, it refills the lists, rebuilds the spinner and fills the form
     * again.
     */
    public void fetchHouses() {
        if (BaseFragment.checkNetwork()) {
            houseNames.clear();
            houseList.clear();
            showLoading(true);
            TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("student_id", student.getStudentId());
            RequestBody body = toTextRequestBody(jsonObject.toString());
            retrofit2.Call<HouseResponse> call = teacherApi.getHouses(jsonObject);
            ApiCallHelper.enqueue(call, new retrofit2.Callback<HouseResponse>() {
                @Override
                @SuppressLint("LongLogTag")
                public void onResponse(retrofit2.Call<HouseResponse> call, Response<HouseResponse> response) {
                    showLoading(false);
                    // Stops once the fragment is detached, because the code below needs the
                    // activity and its resources.
                    if (getActivity() == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus()) {
                            // houseList and houseNames are filled in the same order, so spinner
                            // position i shows houseNames[i] and stands for houseList[i]; the
                            // house spinner listener depends on this alignment.
                            houseList.addAll(response.body().getHouse());
                            for (House house : houseList) {
                                houseNames.add(house.getName());
                            }
                            // setAdapter resets the selection to the first house, so
                            // populateFields must run after it to select the student's house.
                            setupHouseSpinner();
                            // The second fill also overwrites any edits made before the response
                            // arrived and clears selectedImagePath.
                            populateFields();
                        } else {
                            Log.d("TAG : Dashboard Call False : ", response.body().getMessage());
                            // The user is logged out either when the HTTP status is 101 or when
                            // the body's status key is "101"; any other false status shows the
                            // server message in a dialog.
                            if (response.code() == 101) {
                                AppUtils.logout(getActivity());
                            } else {
                                if (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101")) {
                                    AppUtils.logout(getActivity());
                                } else {
                                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                                    alertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                                    alertDialog.setContentText(response.body().getMessage());
                                    alertDialog.setConfirmText("OK");
                                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        }
                    } else {
                        // A non-2xx response or an empty body is reported as a network problem.
                        showNetworkIssue();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<HouseResponse> call, Throwable t) {
                    showLoading(false);
                    t.printStackTrace();
                    // The network message is shown only when the host activity exists and is
                    // not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showNetworkIssue();
                    }
                }
            });
        }
    }

    /**
     * Lists every year from 2000 through the current year as strings, so index i holds 2000 + i;
     * it is rebuilt on each call and used both as the year adapter's data and for lookups by
     * position.
     */
    public List<String> getPassingYears() {
        List<String> years = new ArrayList<>();
        int thisYear = 2000;
        for (; thisYear <= Calendar.getInstance().get(Calendar.YEAR); thisYear++) {
            years.add(String.valueOf(thisYear));
        }
        return years;
    }

    /**
     * Must run before populateFields, setViewsEnabled or any listener setup, since these use the
     * view fields directly.
     */
    public void bindViews(View view) {
        submitView = view.findViewById(R.id.tv_submit);
        genderSpinner = view.findViewById(R.id.sp_gender);
        houseSpinner = view.findViewById(R.id.sp_house);
        handicappedSpinner = view.findViewById(R.id.sp_handicapped);
        passingMonthSpinner = view.findViewById(R.id.sp_passing_month);
        passingYearSpinner = view.findViewById(R.id.sp_passing_year);
        civilExpiryField = view.findViewById(R.id.et_civil_expiry);
        dobField = view.findViewById(R.id.et_dob);
        joinDateField = view.findViewById(R.id.et_join_date);
        uploadImageView = view.findViewById(R.id.img_upload_student);
        studentImage = view.findViewById(R.id.img_student);
        civilIdField = view.findViewById(R.id.et_civil_id);
        firstNameField = view.findViewById(R.id.et_first_name);
        middleNameField = view.findViewById(R.id.et_middle_name);
        lastNameField = view.findViewById(R.id.et_last_name);
        rollNoField = view.findViewById(R.id.et_roll_no);
        bloodGroupField = view.findViewById(R.id.et_blood_group);
        casteField = view.findViewById(R.id.et_caste_detail);
        religionField = view.findViewById(R.id.et_religion);
    }

    @SuppressLint("ResourceType")
    public void populateFields() {
        selectedImagePath = "";
        civilIdField.setText(student.getStudentCivilNumber());
        firstNameField.setText(student.getStudentFirstName());
        middleNameField.setText(student.getStudentMiddleName());
        lastNameField.setText(student.getStudentLastName());
        rollNoField.setText(student.getStudentRollNo());
        bloodGroupField.setText(student.getBloodGroup());
        casteField.setText(student.getCaste());
        religionField.setText(student.getStudentReligion());
        civilExpiryField.setText(AppUtils.formatDate(student.getCivilExpire(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        dobField.setText(AppUtils.formatDate(student.getStudentBdate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        joinDateField.setText(AppUtils.formatDate(student.getStudentJoinDate(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        if (!TextUtils.isEmpty(student.getStudentProfileImage())) {
            // The picture URL is the API base URL plus "dl/s/" plus the stored file name.
            String targetPath = AuthApiClient.baseUrl + "dl/s/" + student.getStudentProfileImage();
            AppUtils.imageLoader.getInstance().displayImage(targetPath, studentImage, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageURI, View view, Bitmap arg2) {
                    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(450);
                    animation.setInterpolator(new DecelerateInterpolator());
                    studentImage.startAnimation(animation);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    studentImage.setImageResource(R.drawable.no_image);
                }
            });
        }
        // Positions 2 and 1 must match the order of R.array.array_gender, which the gender
        // listener also assumes; any other gender leaves the spinner and gender unchanged.
        if (student.getStudentGender().equalsIgnoreCase("female")) {
            genderSpinner.setSelection(2, true);
            gender = "female";
        } else if (student.getStudentGender().equalsIgnoreCase("male")) {
            genderSpinner.setSelection(1, true);
            gender = "male";
        }
        // The student's house is matched against house ids, not names; while houseList is still
        // empty, as on the first call from onCreateView, nothing is selected. The house field
        // itself is set only by the house spinner listener.
        if (!TextUtils.isEmpty(student.getHouse())) {
            for (int i = 0; i < houseList.size(); i++) {
                if (student.getHouse().equalsIgnoreCase(houseList.get(i).getId())) {
                    houseSpinner.setSelection(i, true);
                }
            }
        }
        // Only "No", in any letter case, selects position 1; every other value, including an empty
        // one, selects position 0 and "yes".
        if (student.getPhysicallyHandicapped().equalsIgnoreCase("No")) {
            handicappedSpinner.setSelection(1, true);
            physicallyHandicapped = "no";
        } else {
            handicappedSpinner.setSelection(0, true);
            physicallyHandicapped = "yes";
        }
        int positionYear = 0;
        // positionYear counts alongside the list, so a stored year of 2003 selects position 3.
        for (String year : getPassingYears()) {
            if (student.getPassingYear().equalsIgnoreCase(year)) {
                passingYearSpinner.setSelection(positionYear, true);
                passingYear = year;
            }
            positionYear++;
        }
        // Months are compared with the same R.array.months entries the month spinner shows, so the
        // stored month must be spelled as in that array.
        String[] months = getResources().getStringArray(R.array.months);
        int i = 0;
        for (String month : months) {
            if (student.getPassingMonth().equalsIgnoreCase(month)) {
                passingMonthSpinner.setSelection(i, true);
                passingMonth = month;
            }
            i++;
        }
    }

    // Writes the picked date as dd-MMM-yyyy and clears it again when it breaks the past/future restriction.
    public void validateDate(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth, final EditText editText, boolean isFutureDateAllowed, boolean isPastDateAllowed) {
        String formattedDate;
        if (dayOfMonth < 10) {
            formattedDate = "0" + dayOfMonth;
        } else {
            formattedDate = "" + dayOfMonth;
        }
        String dateString = formattedDate + "-" + getMonthName(monthOfYear, Locale.US, true) + "-" + year;
        editText.setText(formattedDate + "-" + getMonthName(monthOfYear, Locale.US, true) + "-" + year);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        if (isFutureDateAllowed == isPastDateAllowed) {
            return;
        }
        Date strDate;
        try {
            strDate = sdf.parse(dateString);
            // The parsed date is midnight of the chosen day, so picking today counts as a past
            // date: the past-only mode accepts it, and the future-only mode clears it.
            if (!new Date().before(strDate) && !new Date().after(strDate)) {
                isFutureDate = false;
            } else {
                if (!new Date().after(strDate)) {
                    isFutureDate = true;
                } else {
                    isFutureDate = false;
                }
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        if (isFutureDateAllowed && !isPastDateAllowed) {
            if (!isFutureDate) {
                editText.setText("");
                final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                alertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                alertDialog.setContentText("You cannot select past date!");
                alertDialog.setConfirmText("OK");
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                alertDialog.show();
            }
        } else if (isPastDateAllowed && !isFutureDateAllowed) {
            if (isFutureDate) {
                editText.setText("");
                final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                alertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                alertDialog.setContentText("You cannot select future date!");
                alertDialog.setConfirmText("OK");
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Builds the house adapter over the houseNames list itself, so it must be called after that
     * list is filled.
     */
    public void setupHouseSpinner() {
        houseAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_simple_spinner, houseNames);
        houseSpinner.setAdapter(houseAdapter);
    }

    /**
     * Does nothing without a network connection. Otherwise it sends the text fields and the five
     * spinner strings as JSON; with a chosen picture, the call also carries it as a
     * "student_profile_image" part. Dates go out exactly as shown in the fields, in dd-MMM-yyyy
     * form.
     */
    public void updateStudent() {
        if (BaseFragment.checkNetwork()) {
            TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            // The loading dialog is dismissed in both callbacks before the activity check, so it
            // is never left on screen.
            SweetAlertDialog dialog = AppUtils.createLoadingDialog(getActivity());
            dialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("student_id", student.getStudentId());
            jsonObject.addProperty("student_civil_number", civilIdField.getText().toString());
            jsonObject.addProperty("civil_expire", civilExpiryField.getText().toString());
            jsonObject.addProperty("student_first_name", firstNameField.getText().toString());
            jsonObject.addProperty("student_middle_name", middleNameField.getText().toString());
            jsonObject.addProperty("student_last_name", lastNameField.getText().toString());
            jsonObject.addProperty("student_gender", gender);
            jsonObject.addProperty("student_bdate", dobField.getText().toString());
            jsonObject.addProperty("student_join_date", joinDateField.getText().toString());
            jsonObject.addProperty("student_roll_no", rollNoField.getText().toString());
            jsonObject.addProperty("blood_group", bloodGroupField.getText().toString());
            jsonObject.addProperty("physically_handicapped", physicallyHandicapped);
            jsonObject.addProperty("caste", casteField.getText().toString());
            jsonObject.addProperty("passing_month", passingMonth);
            jsonObject.addProperty("passing_year", passingYear);
            jsonObject.addProperty("house", house);
            jsonObject.addProperty("student_religion", religionField.getText().toString());
            RequestBody body = toTextRequestBody(jsonObject.toString());
            retrofit2.Call<MessageResponse> call;
            if (TextUtils.isEmpty(selectedImagePath)) {
                call = teacherApi.updateStudentProfile(body);
            } else {
                File file = new File(selectedImagePath);
                // The MIME type is guessed from the file extension; when it cannot be guessed, the
                // part is sent without a media type.
                String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody mediaBody = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
                MultipartBody.Part picturePart = MultipartBody.Part.createFormData("student_profile_image", ChatUtils.sanitizeFileName(file.getName()), mediaBody);
                call = teacherApi.updateStudent(body, picturePart);
            }
            ApiCallHelper.enqueue(call, new retrofit2.Callback<MessageResponse>() {
                @Override
                @SuppressLint("LongLogTag")
                public void onResponse(retrofit2.Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (getActivity() == null) return;

                    // Retrofit gives a null body for non-2xx responses, so HTTP errors end up in
                    // this branch.
                    if (response.body() == null) {
                        showNetworkIssue();
                    } else if (response.body().getStatus()) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        alertDialog.setContentText(response.body().getMessage());
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // After this dialog closes, the host activity reloads the
                                // student's details, which refreshes the data this form is built
                                // from.
                                sweetAlertDialog.dismissWithAnimation();
                                ((StudentEditActivity) getActivity()).fetchStudentDetails(false);
                            }
                        });
                        alertDialog.show();
                    } else {
                        Log.d("TAG : Dashboard Call False : ", response.body().getMessage());
                        // The logout rules match fetchHouses: an HTTP status of 101, or "101" in
                        // the status key, read here through getStatuskey.
                        if (response.code() == 101) {
                            AppUtils.logout(getActivity());
                        } else {
                            if (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101")) {
                                AppUtils.logout(getActivity());
                            } else {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                                alertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                                alertDialog.setContentText(response.body().getMessage());
                                alertDialog.setConfirmText("OK");
                                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<MessageResponse> call, Throwable t) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    // The network dialog is built from the activity's own resources, and only
                    // while the activity exists and is not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText(getActivity().getString(R.string.app_name));
                        alertDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the camera file path; without it, a result arriving after recreation would
        // build a File from a null path in onActivityResult.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_profile, container, false);
        houseList = new ArrayList<>();
        houseNames = new ArrayList<>();
        // Casts the host to StudentEditActivity; any other host makes this throw a
        // ClassCastException.
        student = ((StudentEditActivity) getActivity()).studentData;
        isEditable = ((StudentEditActivity) getActivity()).studentEdit;
        bindViews(view);
        genderAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_simple_spinner, Arrays.asList(getResources().getStringArray(R.array.array_gender)));
        genderSpinner.setAdapter(genderAdapter);
        handicappedSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.row_simple_spinner, Arrays.asList(getResources().getStringArray(R.array.yes_no))));
        passingMonthSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.row_simple_spinner, Arrays.asList(getResources().getStringArray(R.array.months))));
        // The year adapter and the year listener each call getPassingYears, so positions agree as
        // long as the current year stays the same.
        passingYearSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.row_simple_spinner, getPassingYears()));
        civilExpiryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Both flags false means the civil expiry date has no past or
                                // future limit.
                                validateDate(view, year, monthOfYear, dayOfMonth, civilExpiryField, false, false);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Past-only: a date of birth after the current moment is cleared
                                // with a warning.
                                validateDate(view, year, monthOfYear, dayOfMonth, dobField, false, true);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        joinDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The join date uses the same past-only rule as the date of birth.
                                validateDate(view, year, monthOfYear, dayOfMonth, joinDateField, false, true);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        uploadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a chooser with camera, gallery and cancel entries; each entry closes the
                // chooser first. setGravity is called twice, and the later BOTTOM setting is the
                // one in effect when create runs.
                com.orhanobut.dialogplus.DialogPlusBuilder dialogBuilder = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
                dialogBuilder.setContentBackgroundResource(R.drawable.rounded_diolague);
                dialogBuilder.setContentHolder(new ViewHolder(R.layout.alert_choose));
                dialogBuilder.setGravity(Gravity.CENTER);
                dialogBuilder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(com.orhanobut.dialogplus.DialogPlus alertDialog, View view) {
                        switch (view.getId()) {
                            case R.id.tv_camera:
                                alertDialog.dismiss();
                                openCamera();
                                break;
                            case R.id.tv_gallery:
                                alertDialog.dismiss();
                                openGallery();
                                break;
                            case R.id.tv_cancel:
                                alertDialog.dismiss();
                                break;
                        }
                    }
                });
                dialogBuilder.setCancelable(false);
                dialogBuilder.setGravity(Gravity.BOTTOM);
                dialogBuilder.setMargin(20, 0, 20, 20);
                com.orhanobut.dialogplus.DialogPlus dialog = dialogBuilder.create();
                dialog.show();
            }
        });
        // This first fill cannot select a house yet, because houseList is still empty; fetchHouses
        // fills the form again once houses arrive.
        populateFields();
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as no choice and sends an empty gender; 1 and 2 match the
                // order used in populateFields.
                switch (position) {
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
        houseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on houseList and houseNames sharing an order, so the position indexes
                // straight into houseList and the house id, not its name, is kept.
                house = houseList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        handicappedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means "yes" and 1 means "no", the same mapping populateFields uses
                // when it selects them.
                switch (position) {
                    case 0:
                        physicallyHandicapped = "yes";
                        break;
                    case 1:
                        physicallyHandicapped = "no";
                        break;
                    default:
                        physicallyHandicapped = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        passingMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the month exactly as shown in R.array.months, which is also the form
                // populateFields compares against.
                passingMonth = getResources().getStringArray(R.array.months)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        passingYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the year list to find the year at this position; for example, position
                // 5 gives "2005".
                passingYear = getPassingYears().get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isRequiredFieldFilled = true;
                String alertMsg = "";

                // An empty civil id is accepted; a non-empty one is rejected when its trimmed
                // length is under 12 characters, so "12345" fails. Longer values and values that
                // are not digits pass this check.
                if (!TextUtils.isEmpty(civilIdField.getText().toString().trim()) && (civilIdField.getText().toString().trim().length() < 12)) {
                    isRequiredFieldFilled = false;
                    alertMsg = "Please enter 12 digit Civil Id No.";
                }

                if (!isRequiredFieldFilled) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                    alertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    alertDialog.setContentText(alertMsg);
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();
                } else {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                    alertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Are you sure want to update?");
                    alertDialog.setConfirmText("Yes");
                    alertDialog.setCancelText("No");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // The update starts only after the user confirms.
                            updateStudent();
                        }
                    });
                    alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // Choosing No refills the form from the stored student, which undoes
                            // unsaved edits and drops a chosen picture.
                            populateFields();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        // Runs after every listener is set, so a read-only form also loses its image button and
        // date pickers, since those are leaf views.
        setViewsEnabled(isEditable, (ViewGroup) view);
        // Started last, because its response calls setupHouseSpinner and populateFields, which
        // need the bound views and adapters above.
        fetchHouses();
        return view;
    }
}
