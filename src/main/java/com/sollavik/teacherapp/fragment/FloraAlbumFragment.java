/*
 * Shows a teacher's tree-planting photo album with three tabs (snaps, achievement stars and a
 * level list) and lets the teacher add a photo from the camera or the gallery. Creating the view
 * starts the snaps request, and only the first snaps response goes on to request the levels.
 * Uploading compresses the image and then either stores it through the S3 client and posts its
 * key, or posts the file itself as a multipart part. Once a post succeeds, the album is reloaded.
 * The album adapter and the level adapter hold the same list objects this fragment fills, so every
 * refresh clears and refills those lists in place rather than replacing them.
 */
package com.sollavik.teacherapp.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.sollavik.teacherapp.FloraPhotoActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.TextViewLatoReg;
import com.sollavik.teacherapp.adapter.DatewiseGalleryAdapter;
import com.sollavik.teacherapp.adapter.FloraLevelAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraItemResult;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraLevel;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraSnap;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraSnapLevels;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.storage.UploadListener;
import com.sollavik.teacherapp.task.Task;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import id.zelory.compressor.Compressor;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Subscription;

public class FloraAlbumFragment  extends BaseFragment {

    /**
     * Gallery pick result, set in onActivityResult and read by uploadSelectedFile once the confirm
     * dialog's SEND button is pressed.
     */
    Uri selectedUri = null;
    /**
     * Target file the camera writes into. It is kept across recreation through onSaveInstanceState
     * and onCreateView, so uploadCapturedFile can still find it after the camera returns.
     */
    File captureFile = null;

    /**
     * Date groups of snaps. The album adapter holds this same list, so loadFloraItems clears it in
     * place and never reassigns it.
     */
    private List<FloraItemResult> floraItems = new ArrayList<>();
    /**
     * All levels, sorted by counter position in ascending order. They drive the achievement
     * headers and the star thresholds in updateLevelStars, and an empty list makes the achievement
     * tab show its fallback text.
     */
    private List<FloraLevel> levels = new ArrayList<>();
    /**
     * Levels whose counter position is above zero. This list object is handed to
     * FloraLevelAdapter, so it is refilled in place.
     */
    private List<FloraLevel> positiveLevels = new ArrayList<>();
    private RecyclerView levelRecyclerView;
    /**
     * Prefix for image paths; both the album adapter and FloraPhotoActivity receive it.
     */
    String imageBaseUrl = AuthApiClient.baseUrl + "dl/fs/";
    private RecyclerView albumRecyclerView;
    ConstraintLayout topBoxLayout, snapsLayout, levelsLayout, achievementLayout, animationLayout;
    private AnimatorSet bounceAnimatorSet,starAnimatorSet;
    public ConstraintLayout mainContainer;
    public AppCompatImageView addImageButton;
    private DatewiseGalleryAdapter albumAdapter;
    FloraLevelAdapter levelAdapter;
    private Activity hostActivity;
    TextViewLatoReg snapsTab, achievementTab, levelTab;
    View snapsIndicator, achievementIndicator, levelIndicator;
    /**
     * Set from the "isAchievement" argument. When true, the first levels response switches to the
     * achievement tab.
     */
    private boolean isAchievementMode = false;
    AppCompatTextView achievementComingSoonText,header1Text, header2Text, subHeader1Text, plantedCounterText;
    AppCompatImageView level1Image, level2Image, level3Image, level4Image, level5Image, level6Image, level7Image, level8Image, level9Image, level10Image, level11Image;
    AppCompatTextView level1Text, level2Text, level3Text, level4Text, level5Text, level6Text, level7Text, level8Text, level9Text, level10Text, level11Text;
    AppCompatTextView more1Text, more2Text, more3Text, more4Text, more5Text, more6Text, more7Text, more8Text, more9Text, more10Text, more11Text;
    AppCompatTextView ownCounterText, branchCounterText, schoolCounterText, branchText;

    /**
     * Adds one star pop to the shared animatorSet: it scales up to 1.5x over 200 ms and then back
     * to 1x over 150 ms. The index staggers each star by 300 ms, so the third earned star (index
     * 3) starts 900 ms after the set begins. Each call adds its own inflate-then-deflate pair, so
     * all stars run in the same set with different delays.
     */
    private void animateStar(ImageView target, AnimatorSet animatorSet, int index) {
        AnimatorSet inflateAnimatorSet = new AnimatorSet();
        AnimatorSet deflateAnimatorSet = new AnimatorSet();
        // after(long) delays this pair rather than ordering it after another animation. That delay
        // is what spaces the stars out one after another.
        inflateAnimatorSet.play(ObjectAnimator.ofFloat(target, "scaleX", 1.5f).setDuration(200))
                .with(ObjectAnimator.ofFloat(target, "scaleY", 1.5f).setDuration(200)).after(index * 300);
        inflateAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                Log.d("GalleryItemsFragment", "onAnimationStart: LEVEL :: " + index);
                // The icon switches to the active star only when its own delayed pop begins, so
                // stars light up in sequence instead of all at once.
                target.setImageResource(R.drawable.ic_flora_active_star);
            }
        });

        deflateAnimatorSet.play(ObjectAnimator.ofFloat(target, "scaleX", 1f).setDuration(150))
                .with(ObjectAnimator.ofFloat(target, "scaleY", 1f).setDuration(150));


        // Each star deflates only after its own inflate has finished.
        animatorSet.play(inflateAnimatorSet).before(deflateAnimatorSet);
    }

    /**
     * Uploads the compressed image with credentials and region taken from StorageKeys. The folder
     * is built from the stored branch name, a "teacher" segment and the stored academic year.
     * Success hands the stored path and folder to sendFloraSnap, and failure clears the loader and
     * shows the network message.
     */
    private void uploadToS3(File file) {
        BasicAWSCredentials credentials = new BasicAWSCredentials(
                StorageKeys.accessKey,
                StorageKeys.secretKey
        );

        AmazonS3Client s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.fromName(StorageKeys.region)));

        String s3Folder = StorageKeys.buildPath(PreferenceUtils.getString("BRANCH_NAME", ""),
                "teacher",
                "", PreferenceUtils.getString("ACADEMIC_YEAR", ""));
        // The key combines the "flora_snap" prefix, the folder and the file's name, made unique by
        // StorageKeys.buildUniqueKey.
        String key = StorageKeys.buildUniqueKey("flora_snap", s3Folder, file.getName());
        uploadFile(s3Client, key, file.getAbsolutePath(), new UploadListener() {
            @Override
            public void onProgress(int id, int percentage) {
                Log.d("GalleryItemsFragment", "onTransferProgress() called with: id = [" + id + "], percentage = [" + percentage + "]");
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.d("GalleryItemsFragment",
                        "onTransferError() called with: id = ["
                                + id
                                + "], exception = ["
                                + ex.getMessage()
                                + "]");
                ex.printStackTrace();
                showLoading(false);
                showMessage(getString(R.string.NETWORK_ISSUE_MSG));
            }

            @Override
            public void onSuccess(int id, String fullFilePath) {
                Log.d("GalleryItemsFragment", "onTransferComplete() called with: id = [" + id + "], uploadedFileFullPath = [" + fullFilePath + "]");
                // The loader stays visible here, because sendFloraSnap and the album reload that
                // follows it are still pending.
                sendFloraSnap(fullFilePath, s3Folder);
            }
        });

    }

    /**
     * Creates the target file first and passes it to the camera through the FileProvider
     * authority, so the full-size image is written there. If creating the file throws IOException,
     * the trace is printed and no camera opens.
     */
    private void openCamera() {
        try {
            captureFile = createCaptureFile();
            Intent cameraPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoUri = FileProvider.getUriForFile(getActivity(), "com.sollavik.teacherapp.provider", captureFile);
            cameraPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 10102 is handled in onActivityResult as a camera result.
            startActivityForResult(cameraPickerIntent, 10102);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Stores the file in the app's own external Pictures directory. createTempFile puts extra
     * digits after the timestamp prefix, so two captures within the same second still get
     * different names.
     */
    private File createCaptureFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + timeStamp, ".jpg", storageDir);
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 10101 is handled in onActivityResult as a gallery pick.
        startActivityForResult(Intent.createChooser(intent, "Select Photo"), 10101);
    }

    /**
     * Binds the achievement header, the planted counter and the eleven star, label and "more to
     * go" views that updateLevelStars drives.
     */
    private void bindViews(View floraAlbumView) {
        topBoxLayout = floraAlbumView.findViewById(R.id.topBoxLayout);
        header1Text = floraAlbumView.findViewById(R.id.textHeader1);
        header2Text = floraAlbumView.findViewById(R.id.textHeader2);
        subHeader1Text = floraAlbumView.findViewById(R.id.textSubHeader1);
        plantedCounterText = floraAlbumView.findViewById(R.id.txtPlantedCounter);
        level1Image = floraAlbumView.findViewById(R.id.imgLevel1);
        level1Text = floraAlbumView.findViewById(R.id.txtLevel1);
        more1Text = floraAlbumView.findViewById(R.id.txtMore1);
        more2Text = floraAlbumView.findViewById(R.id.txtMore2);
        level2Image = floraAlbumView.findViewById(R.id.imgLevel2);
        level2Text = floraAlbumView.findViewById(R.id.txtLevel2);
        more3Text = floraAlbumView.findViewById(R.id.txtMore3);
        level3Image = floraAlbumView.findViewById(R.id.imgLevel3);
        level3Text = floraAlbumView.findViewById(R.id.txtLevel3);
        more4Text = floraAlbumView.findViewById(R.id.txtMore4);
        level4Image = floraAlbumView.findViewById(R.id.imgLevel4);
        level4Text = floraAlbumView.findViewById(R.id.txtLevel4);
        more5Text = floraAlbumView.findViewById(R.id.txtMore5);
        level5Image = floraAlbumView.findViewById(R.id.imgLevel5);
        level5Text = floraAlbumView.findViewById(R.id.txtLevel5);
        more6Text = floraAlbumView.findViewById(R.id.txtMore6);
        level6Image = floraAlbumView.findViewById(R.id.imgLevel6);
        level6Text = floraAlbumView.findViewById(R.id.txtLevel6);
        more7Text = floraAlbumView.findViewById(R.id.txtMore7);
        level7Image = floraAlbumView.findViewById(R.id.imgLevel7);
        level7Text = floraAlbumView.findViewById(R.id.txtLevel7);
        more8Text = floraAlbumView.findViewById(R.id.txtMore8);
        level8Image = floraAlbumView.findViewById(R.id.imgLevel8);
        level8Text = floraAlbumView.findViewById(R.id.txtLevel8);
        more9Text = floraAlbumView.findViewById(R.id.txtMore9);
        level9Image = floraAlbumView.findViewById(R.id.imgLevel9);
        level9Text = floraAlbumView.findViewById(R.id.txtLevel9);
        more10Text = floraAlbumView.findViewById(R.id.txtMore10);
        level10Image = floraAlbumView.findViewById(R.id.imgLevel10);
        level10Text = floraAlbumView.findViewById(R.id.txtLevel10);
        more11Text = floraAlbumView.findViewById(R.id.txtMore11);
        level11Image = floraAlbumView.findViewById(R.id.imgLevel11);
        level11Text = floraAlbumView.findViewById(R.id.txtLevel11);
    }

    /**
     * Error path of the snap post; the loader is hidden and nothing is retried.
     */
    private void onUploadError(Throwable throwable) {
        showLoading(false);
        throwable.printStackTrace();
    }

    /**
     * On a successful post, the album reloads with isReload true, which skips the levels request.
     * The loader stays on until that snaps response hides it; on failure it is hidden here.
     */
    private void onUploadResponse(Response responseQ) {
        Log.d("GalleryItemsFragment", "addFloraItem: " + responseQ.code());
        Log.d("GalleryItemsFragment", "addFloraItem: " + responseQ.toString());
        if (responseQ.isSuccessful()) {
            loadFloraItems(true);
        } else {
            showLoading(false);
            try {
                Log.d("GalleryItemsFragment", "addFloraItem: " + responseQ.errorBody().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the server levels to the lists that loadSnaps cleared, sorts them and builds the
     * positive subset for the level tab. When the server reports a false status, its message
     * replaces the achievement tab's fallback text.
     */
    private void onLevelsResponse(boolean isReload, Response qResponse) {
        if (qResponse.isSuccessful() && qResponse.body() != null) {
            if (((FloraSnapLevels) qResponse.body()).getStatus()) {
                if (((FloraSnapLevels) qResponse.body()).getResults() != null) {
                    levels.addAll(((FloraSnapLevels) qResponse.body()).getResults());
                    // The comparator subtracts counter positions, so the list goes from low to
                    // high threshold. For positions 5, 0 and 1 the order becomes 0, 1, 5.
                    Collections.sort(levels, (level1, level2) -> level1.getCounter_position() - level2.getCounter_position());
                    // Only the first load opens the achievement tab automatically, so a later
                    // reload does not pull the user away from the tab they chose.
                    if (!isReload && isAchievementMode) {
                        achievementTab.performClick();
                    }
                    // Levels at position 0 or below stay in levels, where they can still set the
                    // achievement header, but are kept out of the level tab list.
                    for (FloraLevel level : levels) {
                        if (level.getCounter_position() > 0) {
                            positiveLevels.add(level);
                        }
                    }
                }
            } else {
                if (((FloraSnapLevels) qResponse.body()).getMessage() != null) {
                    achievementComingSoonText.setText(((FloraSnapLevels) qResponse.body()).getMessage());
                }
            }
        }
    }

    private void onLevelsError(Throwable throwable) {
        showLoading(false);
    }

    /**
     * Fills the album from a snaps response and sets the three planted counters. A missing
     * response body, statistics object or count shows "0". A failed HTTP status leaves the
     * counters as they were, but the adapter is still refreshed.
     */
    private void onSnapsResponse(boolean isReload, Response floraItemsQ) {
        showLoading(false);
        FloraSnap response = new FloraSnap();
        if (floraItemsQ.isSuccessful()) {
            response = (FloraSnap) floraItemsQ.body();
            // A false status shows the server message, but any results that came with it are still
            // added to the album.
            if (response != null && !response.getStatus()) {
                showMessage(((FloraSnap) floraItemsQ.body()).getMessage());
            }
            // Results are appended, because loadFloraItems has already cleared the shared list
            // before the request.
            floraItems.addAll(response != null && response.getResults() != null ? response.getResults() : new ArrayList<>());
            // ownCounterText must hold an integer string, because updateLevelStars parses it. The
            // "0" fallback keeps it numeric when the statistics are missing.
            ownCounterText.setText(response != null && response.getStatistics() != null && response.getStatistics().getPlantedByYou() != null ? response.getStatistics().getPlantedByYou() : "0");
            branchCounterText.setText(response != null && response.getStatistics() != null && response.getStatistics().getPlantedByBranch() != null ? response.getStatistics().getPlantedByBranch() : "0");
            schoolCounterText.setText(response != null && response.getStatistics() != null && response.getStatistics().getPlantedBySchool() != null ? response.getStatistics().getPlantedBySchool() : "0");
        }
        albumAdapter.notifyDataSetChanged();
        // Only the first snaps load goes on to fetch the levels. The reload after an upload passes
        // true and keeps the levels already loaded.
        if (!isReload) {
            loadSnaps(isReload);
        }
    }

    /**
     * The album is redrawn with whatever the cleared list holds, which shows it empty after a
     * failed reload.
     */
    private void onSnapsError(Throwable throwable) {
        showLoading(false);
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the confirm dialog task after a gallery pick; it uploads the Uri saved from that
     * result.
     */
    private void uploadSelectedFile() {
        uploadImage(selectedUri);
    }

    /**
     * Wraps the camera target file in a file Uri so both sources go through the same path lookup
     * in uploadImage.
     */
    private void uploadCapturedFile() {
        uploadImage(Uri.fromFile(captureFile));
    }

    /**
     * Sending selected image file.
     * <p>The image is compressed, then uploaded to S3 when enabled, otherwise sent as a multipart part.
     *
     * @param selectedUri image to upload
     */
    private void uploadImage(Uri selectedUri) {
        File selectedFile;
        // A null Uri or a path that cannot be resolved stops the upload with a toast, before the
        // loader is shown.
        if (selectedUri == null) {
            Toast.makeText(getActivity(), "Please select other file !", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("GalleryItemsFragment", "uploadImageToStorage: Uri path -------->>>> " + selectedUri.toString());
        String filePath = FileUtils.getFilePathFromUri(getActivity(), selectedUri);
        if (filePath == null) {
            Toast.makeText(getActivity(), "Please select other file !!!", Toast.LENGTH_SHORT).show();
            Log.d("GalleryItemsFragment", "uploadImageToStorage: File path -------->>>> " + filePath);
            return;
        } else {
            selectedFile = new File(filePath);

            // The limit is 25 * 1024 * 1024 = 26,214,400 bytes, checked against the file before
            // compression.
            if (selectedFile.length() > 25 * 1024 * 1024) {
                showMessage("Please select file of less than 25 MB");
                return;
            }
            showLoading(true);
            // Compressor re-encodes the image as JPEG into a new file. If this throws IOException,
            // selectedFile still points to the original.
            try {
                Compressor compressor = new Compressor(getActivity());
                compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                selectedFile = compressor.compressToFile(selectedFile);
            } catch (IOException e) {
                // compression failed, the original file is uploaded
            }
        }

        showLoading(true);
        // With StorageKeys.testMode set, the image goes to S3 first and only its key is posted.
        // Otherwise the local compressed file is posted directly as a multipart part.
        if (StorageKeys.testMode) {
            uploadToS3(selectedFile);
        } else {
            sendFloraSnap(selectedFile.getAbsolutePath(), "");
        }
    }

    /**
     * Builds the form fields from the current teacher's details and posts them with
     * FloraApi.addFloraItem. fullFileUrl is an S3 path in test mode or a local file path
     * otherwise; s3Folder is only read in test mode.
     */
    public void sendFloraSnap(String fullFileUrl, String s3Folder) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

        Map<String, RequestBody> map = new HashMap<>();

        List<MultipartBody.Part> parts = new ArrayList<>();


        // The "jscon" field carries the JSON text holding only teacher_id, alongside the separate
        // teacher_id field below.
        map.put("jscon", RequestBody.create(MultipartBody.FORM, jsonObject.toString()));

        map.put("teacher_id", RequestBody.create(MultipartBody.FORM, Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId()));
        map.put("branch_id", RequestBody.create(MultipartBody.FORM, Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id()));
        map.put("school_id", RequestBody.create(MultipartBody.FORM, Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId()));
        map.put("selected_year", RequestBody.create(MultipartBody.FORM, ""));

        // In test mode the server receives the folder and the bare file name taken from the stored
        // path, and no image bytes are sent.
        if (StorageKeys.testMode) {
            map.put("s3_folder", RequestBody.create(MultipartBody.FORM, s3Folder));
            map.put("s3_attachment", RequestBody.create(MultipartBody.FORM, FileUtils.getFileNameFromPath(fullFileUrl)));
        } else {
            File selectedImage = new File(fullFileUrl);
            // The file name is passed through ChatUtils.sanitizeFileName, and the file body is
            // sent under the "image[]" field name.
            parts.add(MultipartBody.Part.createFormData("image[]", ChatUtils.sanitizeFileName(selectedImage.getName()), RequestBody.create(MultipartBody.FORM, selectedImage)));
        }

        // The subscription is kept in the base class's subscriptions collection, and its result
        // goes to onUploadResponse or onUploadError.
        Subscription subscription = RxUtils.subscribeOnIo(
                FloraApi.addFloraItem(map, parts),
                this::onUploadResponse,
                this::onUploadError
        );

        subscriptions.add(subscription);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, and any other request code, do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: the chosen Uri is kept, and if there is no network the confirm
                // dialog is never shown.
                case 10101: {
                    selectedUri = data.getData();
                    Log.d("GalleryItemsFragment", "onActivityResult: " + selectedUri.toString());
                    if (!isNetworkAvailable(true)) {
                        return;
                    }
                    showConfirmDialog("Are you sure want to upload this photo?",
                            () -> uploadSelectedFile());

                    break;
                }
                // Camera capture: the image is already in captureFile, so no intent data is read
                // here.
                case 10102: {
                    showConfirmDialog("Are you sure want to upload this photo?",
                            () -> uploadCapturedFile());
                    break;
                }
            }
        }
    }

    /**
     * Loads the flora levels shown in the achievement and level tabs.
     *
     * @param isReload
     */

    public void loadSnaps(boolean isReload) {
        // Both level lists are emptied before the request, so onLevelsResponse appends to empty
        // lists and a repeat call does not duplicate levels.
        levels.clear();
        positiveLevels.clear();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        // The body sent is teacher_id, school_id and send_data set to "0".
        jsonObject.addProperty("send_data", "0");

        Subscription subscription = RxUtils.subscribeOnIo(
                FloraApi.getFloraLevels(jsonObject),
                qResponse -> onLevelsResponse(isReload, qResponse),
                this::onLevelsError
        );
        subscriptions.add(subscription);
    }

    /**
     * Requests the current teacher's snaps along with their branch and school ids, and an
     * "android" value. The results go to onSnapsResponse, which also decides whether to load the
     * levels.
     */
    public void loadFloraItems(boolean isReload) {
        // Cleared in place, because the album adapter holds this same list object.
        floraItems.clear();
        showLoading(true);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        Subscription subscription = RxUtils.subscribeOnIo(
                FloraApi.getFloraSnaps(jsonObject.toString(),
                        "",
                        Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id(),
                        Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId(),
                        Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId(),
                        "android"),
                qResponse -> onSnapsResponse(isReload, qResponse),
                this::onSnapsError
        );
        subscriptions.add(subscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View floraAlbumView = inflater.inflate(R.layout.fragment_flora_album, container, false);
        hostActivity = getActivity();
        // Restores the pending camera file so that a camera result delivered after recreation can
        // still be uploaded.
        if (savedInstanceState != null && savedInstanceState.getString("capture_file") != null) {
            captureFile = new File(savedInstanceState.getString("capture_file"));
        }
        // A new list is assigned before the adapter is built below, so the adapter and later
        // clears all act on this same instance.
        floraItems = new ArrayList<>();
        if (getArguments() != null && getArguments().containsKey("isAchievement")) {
            isAchievementMode = getArguments().getBoolean("isAchievement", false);
        }

        albumRecyclerView = floraAlbumView.findViewById(R.id.list_album);
        albumRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        addImageButton = floraAlbumView.findViewById(R.id.img_add);

        mainContainer = floraAlbumView.findViewById(R.id.main_container);
        snapsTab = floraAlbumView.findViewById(R.id.txtSnapsTab);
        achievementTab = floraAlbumView.findViewById(R.id.txtAchievementTab);
        levelTab = floraAlbumView.findViewById(R.id.txtLevelTab);
        snapsIndicator = floraAlbumView.findViewById(R.id.viewSnaps);
        achievementIndicator = floraAlbumView.findViewById(R.id.viewAchievement);
        levelIndicator = floraAlbumView.findViewById(R.id.viewLevel);
        snapsLayout = floraAlbumView.findViewById(R.id.layoutSnaps);
        achievementLayout = floraAlbumView.findViewById(R.id.layoutAchievement);
        levelsLayout = floraAlbumView.findViewById(R.id.layouLevels);
        achievementComingSoonText = floraAlbumView.findViewById(R.id.txtAchievmentComingSoon);
        animationLayout = floraAlbumView.findViewById(R.id.animationLayout);
        ownCounterText = floraAlbumView.findViewById(R.id.tv_own_counter);
        AppCompatTextView classCounterText = floraAlbumView.findViewById(R.id.tv_class_counter);
        branchCounterText = floraAlbumView.findViewById(R.id.tv_branch_counter);
        schoolCounterText = floraAlbumView.findViewById(R.id.tv_school_counter);
        branchText = floraAlbumView.findViewById(R.id.tv_branch_text);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        // The branch label is built from the teacher details' department name, formatted into
        // "trees planted by %s".
        branchText.setText(String.format("trees planted by %s", Campus360App.getInstance().getTeacherDetails().getDep_name()));

        bindViews(floraAlbumView);
        // The snaps request starts here. Its handler calls albumAdapter.notifyDataSetChanged, and
        // the adapter is assigned on the next statement.
        loadFloraItems(false);
        // A click reports a group index and a child index. The handler flattens every group's
        // results into one list and converts the click into a position in that flat list for
        // FloraPhotoActivity.
        albumAdapter = new DatewiseGalleryAdapter(hostActivity, floraItems, imageBaseUrl, new DatewiseGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int gpPosition, int childPosition) {
                ArrayList<Object> imgList = new ArrayList<>();
                int index = 0;
                // Groups before the clicked one add their full size, and the clicked group adds
                // the child index. With group sizes 3, 4 and 2, a click at group 1, child 2 gives
                // index 3 + 2 = 5 out of 9 images.
                for (int i = 0; i < floraItems.size(); i++) {

                    imgList.addAll(floraItems.get(i).getResult());

                    if (i < gpPosition) {
                        index += floraItems.get(i).getResult().size();
                    } else if (i == gpPosition) {
                        index += childPosition;
                    }
                }
                Log.d("GalleryItemsFragment", "Group Position :" + gpPosition);
                Log.d("GalleryItemsFragment", "Group Child Position :" + childPosition);
                Log.d("GalleryItemsFragment", "Group Current Position :" + index);
                Bundle bundle = new Bundle();
                bundle.putString("img_url", imageBaseUrl);
                bundle.putInt("selected", index);
                bundle.putSerializable("img_list", imgList);
                hostActivity.startActivity(new Intent(hostActivity, FloraPhotoActivity.class).putExtras(bundle));
            }
        });
        albumRecyclerView.setAdapter(albumAdapter);

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permissions are requested at runtime only from API 23 up to, but not
                // including, Q. Other versions open the picker directly.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    new com.tbruyelle.rxpermissions.RxPermissions(getActivity())
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(
                                    this::onPermissionResult,
                                    throwable -> {
                                        throwable.printStackTrace();
                                        Log.d("GalleryItemsFragment", throwable.getMessage());
                                    }
                            );
                } else {
                    showImagePicker();
                }
            }

            // If permission is granted, the source picker opens. If denied, a long Snackbar
            // appears with a settings action.
            private void onPermissionResult(Boolean result) {
                if (result) {
                    showImagePicker();
                } else {
                    Snackbar snackbar = Snackbar.make(mainContainer, R.string.storage_permission_denied_explanation, Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The action opens this package's app details screen, where the user
                            // can grant the storage permission.
                            Uri uri = Uri.fromParts("package", "com.sollavik.teacherapp", null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    snackbar.show();
                }
            }
        });

        // The three tab handlers share one pattern: the chosen tab and its indicator get full
        // alpha, the others get 0.5 and 0.1, and only the chosen tab's layout stays visible.
        snapsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snapsTab.setAlpha(1);
                snapsIndicator.setAlpha(1);
                achievementTab.setAlpha(0.5f);
                achievementIndicator.setAlpha(0.1f);
                levelTab.setAlpha(0.5f);
                levelIndicator.setAlpha(0.1f);
                snapsLayout.setVisibility(View.VISIBLE);
                achievementLayout.setVisibility(View.GONE);
                levelsLayout.setVisibility(View.GONE);
            }
        });

        achievementTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snapsTab.setAlpha(0.5f);
                snapsIndicator.setAlpha(0.1f);
                achievementTab.setAlpha(1);
                achievementIndicator.setAlpha(1);
                levelTab.setAlpha(0.5f);
                levelIndicator.setAlpha(0.1f);
                snapsLayout.setVisibility(View.GONE);
                achievementLayout.setVisibility(View.VISIBLE);
                levelsLayout.setVisibility(View.GONE);
                // With no levels loaded, the fallback text is shown instead of the stars. That
                // text is the server's message if onLevelsResponse received a false status.
                if (levels.size() == 0) {
                    animationLayout.setVisibility(View.GONE);
                    achievementComingSoonText.setVisibility(View.VISIBLE);
                } else {
                    animationLayout.setVisibility(View.VISIBLE);
                    achievementComingSoonText.setVisibility(View.GONE);
                    // Each click replays the full star animation; updateLevelStars cancels any
                    // earlier run first.
                    updateLevelStars();
                }
            }
        });

        levelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snapsTab.setAlpha(0.5f);
                snapsIndicator.setAlpha(0.1f);
                achievementTab.setAlpha(0.5f);
                achievementIndicator.setAlpha(0.1f);
                levelTab.setAlpha(1);
                levelIndicator.setAlpha(1);
                snapsLayout.setVisibility(View.GONE);
                achievementLayout.setVisibility(View.GONE);
                levelsLayout.setVisibility(View.VISIBLE);
                // The level list is only refreshed on this click, because onLevelsResponse fills
                // positiveLevels without notifying the adapter.
                levelAdapter.notifyDataSetChanged();
            }
        });

        // The initial state matches a click on the snaps tab.
        snapsTab.setAlpha(1);
        snapsIndicator.setAlpha(1);
        achievementTab.setAlpha(0.5f);
        achievementIndicator.setAlpha(0.1f);
        levelTab.setAlpha(0.5f);
        levelIndicator.setAlpha(0.1f);
        snapsLayout.setVisibility(View.VISIBLE);
        achievementLayout.setVisibility(View.GONE);
        levelsLayout.setVisibility(View.GONE);

        levelRecyclerView = floraAlbumView.findViewById(R.id.list_levels);
        levelRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps the positiveLevels instance, which loadSnaps clears and
        // onLevelsResponse refills.
        levelAdapter = new FloraLevelAdapter(getActivity(), positiveLevels);
        levelRecyclerView.setAdapter(levelAdapter);
        return floraAlbumView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved. onCreateView rebuilds the File from it.
        if (captureFile != null) {
            outState.putString("capture_file", captureFile.getAbsolutePath());
        }
    }

    /**
     * Shows the add-photo dialog; it cannot be dismissed by tapping outside it. Camera and gallery
     * each close the dialog before starting their own picker, and cancel only closes it.
     */
    public void showImagePicker() {
        com.orhanobut.dialogplus.DialogPlusBuilder alertDialogBuilder = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity());
        alertDialogBuilder.setContentBackgroundResource(R.drawable.rounded_diolague);
        alertDialogBuilder.setContentHolder(new ViewHolder(R.layout.alert_add_photo));
        alertDialogBuilder.setGravity(Gravity.CENTER);
        alertDialogBuilder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View holderView) {
                switch (holderView.getId()) {
                    case R.id.tv_camera:
                        dialog.dismiss();
                        openCamera();
                        break;
                    case R.id.tv_gallery:
                        dialog.dismiss();
                        openGallery();
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setGravity(Gravity.BOTTOM);
        alertDialogBuilder.setMargin(20, 0, 20, 20);
        alertDialogBuilder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Non-cancelable yes/no dialog. Only SEND runs the task, after the dialog is dismissed; CANCEL
     * discards the pending upload.
     */
    public void showConfirmDialog(String message, Task task) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("SEND", (dialog, which) -> {
            dialog.dismiss();
            task.execute();
        });
        dialogBuilder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
        dialogBuilder.show();
    }

    /**
     * Reads the planted count from ownCounterText and picks eleven thresholds, defaulting to 1, 3,
     * 5, 10, 20, 25, 30, 50, 60, 75 and 100. It sets the header to the highest level reached,
     * lights one star per threshold reached and shows "more to go" for the rest. It then plays the
     * top box pop followed by the staggered stars.
     */
    private void updateLevelStars() {
        // This throws NumberFormatException unless the counter text is an integer. onSnapsResponse
        // sets it from the statistics, falling back to "0".
        int ownCounter = Integer.parseInt(ownCounterText.getText().toString());
        // default thresholds, replaced by the server's levels when present
        int level1 = 1, level2 = 3, level3 = 5, level4 = 10, level5 = 20, level6 = 25, level7 = 30, level8 = 50, level9 = 60, level10 = 75, level11 = 100;

        // Cancels the previous run so that clicking the tab again does not overlap two animations
        // on the same views.
        if (starAnimatorSet != null) {
            starAnimatorSet.cancel();
        }
        if (bounceAnimatorSet != null) {
            bounceAnimatorSet.cancel();
        }
        // Each threshold N is taken from the sorted list at index N, for indices 1 through 11.
        // Index 0 only takes part in the header check. Thresholds with no matching index keep
        // their default.
        for (int pos = 0; pos < levels.size(); pos++) {
            FloraLevel levelItem = levels.get(pos);
            if (pos == 1) {
                level1 = levelItem.getCounter_position();
            } else if (pos == 2) {
                level2 = levelItem.getCounter_position();
            } else if (pos == 3) {
                level3 = levelItem.getCounter_position();
            } else if (pos == 4) {
                level4 = levelItem.getCounter_position();
            } else if (pos == 5) {
                level5 = levelItem.getCounter_position();
            } else if (pos == 6) {
                level6 = levelItem.getCounter_position();
            } else if (pos == 7) {
                level7 = levelItem.getCounter_position();
            } else if (pos == 8) {
                level8 = levelItem.getCounter_position();
            } else if (pos == 9) {
                level9 = levelItem.getCounter_position();
            } else if (pos == 10) {
                level10 = levelItem.getCounter_position();
            } else if (pos == 11) {
                level11 = levelItem.getCounter_position();
            }

            // The list is in ascending order, so each reached level overwrites the previous
            // header. With 12 planted and levels at 0, 1, 3, 5, 10 and 20, the level at 10
            // supplies the title, subtitle and description.
            if (ownCounter >= levelItem.getCounter_position()) {
                header1Text.setText(levelItem.getTitles());
                header2Text.setText(levelItem.getSub_titles());
                if (TextUtils.isEmpty(levelItem.getSub_titles())) {
                    header2Text.setVisibility(View.GONE);
                } else {
                    header2Text.setVisibility(View.VISIBLE);
                }
                subHeader1Text.setText(levelItem.getDescription());
            }
        }

        plantedCounterText.setText(String.valueOf(ownCounter));

        // New sets are built on every call, because the cancelled ones still hold the earlier star
        // animations.
        starAnimatorSet = new AnimatorSet();
        bounceAnimatorSet = new AnimatorSet();

        // Every star is reset to inactive and every "more to go" label is hidden, so a lower count
        // on a later call does not leave old stars lit.
        level1Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level2Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level3Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level4Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level5Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level6Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level7Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level8Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level9Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level10Image.setImageResource(R.drawable.ic_flora_inactive_star);
        level11Image.setImageResource(R.drawable.ic_flora_inactive_star);

        more1Text.setVisibility(View.GONE);
        more2Text.setVisibility(View.GONE);
        more3Text.setVisibility(View.GONE);
        more4Text.setVisibility(View.GONE);
        more5Text.setVisibility(View.GONE);
        more6Text.setVisibility(View.GONE);
        more7Text.setVisibility(View.GONE);
        more8Text.setVisibility(View.GONE);
        more9Text.setVisibility(View.GONE);
        more10Text.setVisibility(View.GONE);
        more11Text.setVisibility(View.GONE);

        // The counter gives each earned star the next delay slot. The first earned star gets index
        // 1, the second gets 2, and so on.
        int numberOfStarsAdded = 0;
        // With the default thresholds and 4 planted, stars 1 and 2 light with delay slots 1 and 2.
        // Star 3 shows "more to go" with 5 - 4 = 1, star 4 with 10 - 4 = 6, and so on.
        if (ownCounter >= level1) {
            animateStar(level1Image, starAnimatorSet, 1);
            level1Text.setVisibility(View.VISIBLE);
            numberOfStarsAdded++;
        } else {
            more1Text.setText(String.format(getString(R.string.more_to_go), (level1 - ownCounter)));
            more1Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level2) {
            // The pre-increment gives this star the next delay slot, whether or not earlier
            // thresholds were reached.
            animateStar(level2Image, starAnimatorSet, ++numberOfStarsAdded);
            level2Text.setVisibility(View.VISIBLE);
        } else {
            more2Text.setText(String.format(getString(R.string.more_to_go), (level2 - ownCounter)));
            more2Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level3) {
            animateStar(level3Image, starAnimatorSet, ++numberOfStarsAdded);
            level3Text.setVisibility(View.VISIBLE);
        } else {
            more3Text.setText(String.format(getString(R.string.more_to_go), (level3 - ownCounter)));
            more3Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level4) {
            animateStar(level4Image, starAnimatorSet, ++numberOfStarsAdded);
            level4Text.setVisibility(View.VISIBLE);
        } else {
            more4Text.setText(String.format(getString(R.string.more_to_go), (level4 - ownCounter)));
            more4Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level5) {
            animateStar(level5Image, starAnimatorSet, ++numberOfStarsAdded);
            level5Text.setVisibility(View.VISIBLE);
        } else {
            more5Text.setText(String.format(getString(R.string.more_to_go), (level5 - ownCounter)));
            more5Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level6) {
            animateStar(level6Image, starAnimatorSet, ++numberOfStarsAdded);
            level6Text.setVisibility(View.VISIBLE);
        } else {
            more6Text.setText(String.format(getString(R.string.more_to_go), (level6 - ownCounter)));
            more6Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level7) {
            animateStar(level7Image, starAnimatorSet, ++numberOfStarsAdded);
            level7Text.setVisibility(View.VISIBLE);
        } else {
            more7Text.setText(String.format(getString(R.string.more_to_go), (level7 - ownCounter)));
            more7Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level8) {
            animateStar(level8Image, starAnimatorSet, ++numberOfStarsAdded);
            level8Text.setVisibility(View.VISIBLE);
        } else {
            more8Text.setText(String.format(getString(R.string.more_to_go), (level8 - ownCounter)));
            more8Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level9) {
            animateStar(level9Image, starAnimatorSet, ++numberOfStarsAdded);
            level9Text.setVisibility(View.VISIBLE);
        } else {
            more9Text.setText(String.format(getString(R.string.more_to_go), (level9 - ownCounter)));
            more9Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level10) {
            animateStar(level10Image, starAnimatorSet, ++numberOfStarsAdded);
            level10Text.setVisibility(View.VISIBLE);
        } else {
            more10Text.setText(String.format(getString(R.string.more_to_go), (level10 - ownCounter)));
            more10Text.setVisibility(View.VISIBLE);
        }
        if (ownCounter >= level11) {
            animateStar(level11Image, starAnimatorSet, ++numberOfStarsAdded);
            level11Text.setVisibility(View.VISIBLE);
        } else {
            more11Text.setText(String.format(getString(R.string.more_to_go), (level11 - ownCounter)));
            more11Text.setVisibility(View.VISIBLE);
        }

        // The top box grows from nothing to full size over 600 ms. It then wiggles 5 degrees each
        // way over 100 ms, and one repeat makes two wiggles.
        AnimatorSet inflateAnimatorSet = new AnimatorSet();
        ObjectAnimator wiggle = ObjectAnimator.ofFloat(topBoxLayout, "rotation", 0f, +5f, 0f, -5f, 0f);
        wiggle.setRepeatCount(1);
        wiggle.setDuration(100);
        inflateAnimatorSet.play(ObjectAnimator.ofFloat(topBoxLayout, "scaleX", 0f, 1f).setDuration(600))
                .with(ObjectAnimator.ofFloat(topBoxLayout, "scaleY", 0f, 1f).setDuration(600))
                .before(wiggle);

        // Together with the bounce chain below, the first star begins 500 ms after the box
        // finishes wiggling, plus its own 300 ms per-index delay.
        starAnimatorSet.setStartDelay(500);
        // The stars start only after the whole box animation has finished, so the header appears
        // before the stars light up.
        bounceAnimatorSet.play(inflateAnimatorSet).before(starAnimatorSet);


        bounceAnimatorSet.start();
    }
}
