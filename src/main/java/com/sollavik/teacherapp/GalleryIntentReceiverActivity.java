/*
 * Receives images that another app shares through a single or multiple send intent and lets the
 * teacher attach them to one of their class sections. onCreate collects the shared URIs into
 * selectedImages and shows their count. It then loads the teacher's sections into the spinner if
 * the stored login flag is set, and otherwise opens LoginActivity for a result. Tapping Next
 * checks storage permission where needed, then asks whether all pictures share one comment. It
 * opens AddImageActivity with the chosen section's ids, the yes/no answer and the image list. When
 * login returns, onActivityResult reads the login flag again and either loads the sections or
 * shows the login button.
 */
package com.sollavik.teacherapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.callback.TwoStepCallback;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.classsection.SectionEntry;
import com.sollavik.teacherapp.pojo.classsection.SectionListResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.subscriptions.CompositeSubscription;

public class GalleryIntentReceiverActivity extends BaseActivity
{

    TextView nextButton, titleCountView;
    TextView loginButton;
    RelativeLayout photosLayout;
    protected TeacherApi apiService2;
    AppCompatSpinner classSpinner;
    /**
     * Set from the spinner entry just before AddImageActivity is started; selectedSectionName
     * holds the section id of that entry.
     */
    String selectedClassId = "", selectedSectionName = "";
    /**
     * Kept parallel to the spinner items, so spinner position i refers to classList.get(i);
     * showCommentChoice depends on this when it maps the selection back to ids.
     */
    private List<SectionEntry> classList = new ArrayList<>();
    /**
     * Set after the first system prompt, so later taps can tell a first request from a prompt the
     * system would no longer show.
     */
    private boolean storagePermissionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image_intent_receiver);

        apiService2 = AuthApiClient.getClient().create(TeacherApi.class);
        CompositeSubscription mSubscriptions = new CompositeSubscription();

        Intent intent = getIntent();
        // Only ACTION_SEND and ACTION_SEND_MULTIPLE with an image/ MIME type add images; any other
        // launch leaves selectedImages empty.
        if (getIntent() != null)
        {
            String action = intent.getAction();
            String type = intent.getType();

            if (Intent.ACTION_SEND.equals(action) && type != null)
            {
                if (type.startsWith("image/"))
                {
                    handleSendImage(intent);
                }
            }
            else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null)
            {
                if (type.startsWith("image/"))
                {
                    handleSendMultipleImages(intent);
                }
            }

        }
        photosLayout = findViewById(R.id.photosLayout);
        loginButton = findViewById(R.id.btnLogin);
        titleCountView = findViewById(R.id.titleImageCount);
        classSpinner = findViewById(R.id.spinnerClassSection);
        nextButton = findViewById(R.id.btnNext);
        // This runs after the intent is handled, so the count includes the shared images; 3 images
        // give "3 Pictures Selected", and 0 gives "0 Pictures Selected".
        if (selectedImages.size() == 1)
        {
            titleCountView.setText("1 Picture Selected");
        }
        else
        {
            titleCountView.setText(selectedImages.size() + " Pictures Selected");
        }
        loginButton.setOnClickListener(view -> onLoginButtonClick(view));
        nextButton.setOnClickListener(view -> onNextButtonClick(view));

        // The stored IS_LOGIN flag decides the path; the request in loadClasses reads teacher
        // details, so it only runs after a login.
        if (PreferenceUtils.getBoolean("IS_LOGIN", false))
        {
            loadClasses();
        }
        else
        {
            openLoginForResult();
        }
    }

    private void onLoginButtonClick(View view)
    {
        openLoginForResult();
    }

    private void onNextButtonClick(View view)
    {
        requestStoragePermission();
    }

    private void requestStoragePermission()
    {
        // Storage permission is only checked at runtime from Android 6 up to Android 9
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            // Both write and read storage must be granted; if either one is missing, the request
            // or the settings dialog follows.
            boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission)
            {
                // The system prompt is used on the first request or when a rationale may be shown;
                // otherwise the prompt would not appear, so the user is sent to settings instead.
                if (!storagePermissionRequested || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    storagePermissionRequested = true;
                    // Asks for both permissions together; the request code is 102. The comment
                    // choice is not shown on this tap when permission is missing.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
                }
                else
                {
                    // Point the user to the app settings to grant the permission
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage("To share media, allow STORAGE Permission to " + getString(R.string.app_name) + ".\nTap Settings > Permissions, and turn Storage on.");
                    // With the rationale false after an earlier request, a tap on Next lands here,
                    // and SETTINGS opens the app's system settings page.
                    builder.setPositiveButton("SETTINGS", (dialog, which) -> openAppSettings(dialog, which));
                    builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());

                    builder.show();
                }

            }
            else
            {
                showCommentChoice();
            }
        }
        else
        {
            showCommentChoice();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // NEW_TASK lets the system settings screen open in its own task, apart from this
        // activity's stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A "package:" URI with this app's package name points the details screen at this app.
        Uri uri = Uri.fromParts("package", getPackageName(), null);

        i.setData(uri);
        startActivity(i);
    }

    public void loadClasses()
    {
        if (checkNetwork())
        {
            // The loading indicator is turned off at the start of both callbacks, so it clears on
            // every outcome.
            showLoading(true);
            JsonObject paramSections = new JsonObject();
            // All four request values come from the teacher details held by the app instance after
            // login.
            paramSections.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            paramSections.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            paramSections.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            // The academic year is the teacher's, from the login details.
            paramSections.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());
            ApiCallHelper.enqueue(apiService2.getMySubjectSections(paramSections), new Callback<SectionListResponse>()
            {
                @Override
                public void onResponse(Call<SectionListResponse> call, Response<SectionListResponse> response)
                {
                    showLoading(false);
                    // A missing body with HTTP 101 is treated as an expired session; any other
                    // missing body reuses onFailure, so the user sees the same network-issue
                    // dialog.
                    if (response.body() == null)
                    {
                        if (response.code() == 101)
                        {
                            AppUtils.handleSessionExpired(GalleryIntentReceiverActivity.this);
                        }
                        else
                        {
                            onFailure(call, new Exception("HTTP " + response.code()));
                        }
                        return;
                    }
                    if (response.body().getStatus())
                    {
                        // An empty result list leaves classList and the spinner as they were, and
                        // a later Next tap is then stopped by the position check.
                        if (response.body().getResults().size() > 0)
                        {
                            // Clearing before adding keeps a reload after login from doubling the
                            // entries.
                            classList.clear();
                            classList.addAll(response.body().getResults());
                            List<String> spinnerArray = new ArrayList<String>();
                            for (int i = 0; i < classList.size(); i++)
                            {
                                // Each label is the class title and section title joined by a
                                // dash, for example class "5" and section "A" give "5-A".
                                spinnerArray.add(classList.get(i).getClassTitle() + "-" + classList.get(i).getSectionTitle());
                            }
                            // Create adapter
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(GalleryIntentReceiverActivity.this, android.R.layout.simple_spinner_item, spinnerArray);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            classSpinner.setAdapter(spinnerArrayAdapter);
                        }

                    }
                    // Code 101 (HTTP or in the body) means the session is no longer valid
                    else if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101")))
                    {
                        AppUtils.handleSessionExpired(GalleryIntentReceiverActivity.this);
                    }
                    else
                    {
                        // Other false statuses show the server message in a dialog that only
                        // dismisses itself.
                        SweetAlertDialog pDialog = new SweetAlertDialog(GalleryIntentReceiverActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        pDialog.setTitleText(GalleryIntentReceiverActivity.this.getResources().getString(R.string.app_name));
                        pDialog.setContentText("" + response.body().getMessage());
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation());
                        pDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<SectionListResponse> call, Throwable t)
                {
                    // Log error here since request failed
                    showLoading(false);
                    t.printStackTrace();
                    final SweetAlertDialog dialog = new SweetAlertDialog(GalleryIntentReceiverActivity.this);
                    dialog.setTitleText(getString(R.string.app_name));
                    dialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    dialog.setConfirmText("OK");
                    dialog.setConfirmClickListener(sweetAlertDialog -> dialog.dismiss());
                    dialog.show();

                }
            });
        }
    }

    /**
     * Request code 1001 is matched in onActivityResult, and the is_from_gallery extra is passed to
     * LoginActivity with the intent.
     */
    public void openLoginForResult()
    {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("is_from_gallery", true);
        startActivityForResult(loginIntent, 1001);

    }

    void handleSendImage(Intent intent)
    {
        // A single shared image arrives as one URI in EXTRA_STREAM; a null extra adds nothing.
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null)
        {
            Log.d("GalleryIntentReceiverAc", "handleSendImage: -> " + imageUri.getPath());
            // The resolved file path is only logged; the list stores the content URI as received.
            Log.d("GalleryIntentReceiverAc", "handleSendImage: => " + FileUtils.getFilePathFromUri(this, imageUri));
            selectedImages.add(imageUri);

        }
    }

    void handleSendMultipleImages(Intent intent)
    {
        // Multiple shares carry a list of URIs in EXTRA_STREAM, added in their given order; a null
        // list adds nothing.
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null)
        {
            for (int i = 0; i < imageUris.size(); i++)
            {
                Log.d("GalleryIntentReceiverAc", "handleSendMultipleImages: (" + (i + 1) + ") " + imageUris.get(i).getPath());
                Log.d("GalleryIntentReceiverAc", "handleSendMultipleImages: (" + (i + 1) + ") " + FileUtils.getFilePathFromUri(this, imageUris.get(i)));
                selectedImages.add(imageUris.get(i));
            }
        }

    }

    /**
     * Field initializers run before onCreate, so this list already exists when the send handlers
     * add to it there.
     */
    ArrayList<Uri> selectedImages = new ArrayList<>();

    public void showCommentChoice()
    {
        // The position is -1 when nothing is selected, and the size check also covers an empty
        // classList, so this check stops a Next tap before any classes have loaded.
        int position = classSpinner.getSelectedItemPosition();
        if (position < 0 || position >= classList.size())
        {
            Toast.makeText(this, "Please select a class", Toast.LENGTH_SHORT).show();
            return;
        }
        // Yes passes true and No passes false as the shared-comment flag to AddImageActivity;
        // otherwise both branches send the same class id, section id and images.
        showChoice("Would you like to keep the same comment for all pics?", "Yes", "No", new TwoStepCallback()
        {
            @Override
            public void onPositive()
            {
                // classList is filled and an item is selected, as checked before the dialog was
                // shown.
                selectedClassId = classList.get(classSpinner.getSelectedItemPosition()).getClassId();
                selectedSectionName = classList.get(classSpinner.getSelectedItemPosition()).getSectionId();
                startActivity(AddImageActivity.createIntentWithImages(GalleryIntentReceiverActivity.this, selectedClassId, selectedSectionName, true, selectedImages));
            }

            @Override
            public void onNegative()
            {
                selectedClassId = classList.get(classSpinner.getSelectedItemPosition()).getClassId();
                selectedSectionName = classList.get(classSpinner.getSelectedItemPosition()).getSectionId();
                startActivity(AddImageActivity.createIntentWithImages(GalleryIntentReceiverActivity.this, selectedClassId, selectedSectionName, false, selectedImages));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the login screen reads the stored flag again instead of the result code,
        // so cancelling login leaves the photos layout hidden and the login button visible.
        if (requestCode == 1001)
        {
            if (PreferenceUtils.getBoolean("IS_LOGIN", false))
            {
                photosLayout.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                loadClasses();

            }
            else
            {
                photosLayout.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);

            }
        }
    }
}
