/*
 * Collects media for a class-section gallery: local image paths, picked through the system chooser
 * or passed in the intent, and YouTube links, all shown in a two-column grid. Adding or removing
 * an item changes the shared items list and rebuilds the adapter. Upload starts with startUpload,
 * which prepares the storage client and folder once. uploadNext then rescans items and uploads one
 * photo at a time, recording each stored name in uploadedNames. When no photo is left,
 * submitGallery posts the whole list. Because uploadedNames outlives a failure, pressing upload
 * again resumes with the first photo not yet stored.
 */
package com.sollavik.teacherapp;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.JsonObject;
import com.sollavik.teacherapp.adapter.CategoryAdapter4;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.Details;
import com.sollavik.teacherapp.pojo.media.MediaMetaBean;
import com.sollavik.teacherapp.pojo.media.MediaResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.storage.UploadListener;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds photos (and YouTube links) to a class-section's gallery: each photo gets a caption, or one
 * caption serves all when "same comment" was chosen; photos go to cloud storage first, then the
 * list of stored names is posted with upload_photo_with_url.
 */
public class AddImageActivity extends BaseActivity implements CategoryAdapter4.CategoryActionListener {

    /**
     * Request code for the picker; onActivityResult only handles results that carry it.
     */
    private static final int REQUEST_PICK_IMAGES = 4001;

    String classId, sectionId;
    boolean sameComment;

    /**
     * Each entry is either a photo, with its local path as photo URL and empty YouTube fields, or
     * a YouTube entry with an empty path. List order is both the grid order and the order used
     * when submitting.
     */
    final List<MediaMetaBean> items = new ArrayList<>();
    // stored name of each uploaded photo, by its local path
    final Map<String, String> uploadedNames = new HashMap<>();
    CategoryAdapter4 adapter;
    EditText commonCaption, youtubeLink;
    AmazonS3Client s3Client;
    /**
     * Built on the first upload and then kept, so a retry after a failed upload stores files under
     * the same folder.
     */
    String s3Folder;

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, String classId, String sectionId, boolean sameComment) {
        Intent intent = new Intent(context, AddImageActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("same_comment", sameComment);
        return intent;
    }

    /**
     * The "images" list is read in onCreate, and those images are added before the screen first
     * shows.
     */
    public static Intent createIntentWithImages(Context context, String classId, String sectionId, boolean sameComment, ArrayList<Uri> images) {
        return createIntent(context, classId, sectionId, sameComment).putParcelableArrayListExtra("images", images);
    }

    private void refresh() {
        // A new adapter is built over the same items list on each change, so captions held on the
        // items survive the rebuild.
        adapter = new CategoryAdapter4(this, items, sameComment, this);
        ((RecyclerView) findViewById(R.id.rv_add_images)).setAdapter(adapter);
    }

    private void addImages(List<Uri> uris) {
        for (Uri uri : uris) {
            String path = FileUtils.getFilePathFromUri(this, uri);
            // Uris that resolve to no path, or to a file that is not an image, are dropped without
            // a message; refresh still runs even if nothing was added.
            if (!TextUtils.isEmpty(path) && FileUtils.isImageFile(path))
                items.add(new MediaMetaBean(path, "", ""));
        }
        refresh();
    }

    private void addYoutubeLink() {
        String link = youtubeLink.getText().toString().trim();
        String youtubeId = AppUtils.extractYoutubeId(link);
        // The link is kept in the field when no id can be extracted, so the user can correct it;
        // the field is cleared only after a successful add.
        if (TextUtils.isEmpty(youtubeId)) {
            showMessage("Please enter a valid YouTube link.", null);
            return;
        }
        items.add(new MediaMetaBean("", link, youtubeId));
        youtubeLink.setText("");
        refresh();
    }

    private void pickImages() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Multiple selection makes the picker return its results as ClipData, which
        // onActivityResult reads alongside the single-Uri case.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select photos"), REQUEST_PICK_IMAGES);
    }

    @Override
    public void onAction(int position, String action) {
        // "remove" is the only action acted on. A position at or past the end of the list is
        // ignored.
        if ("remove".equals(action) && position < items.size()) {
            items.remove(position);
            refresh();
        }
    }

    @Override
    public void onCaptionChanged(int position, String caption) {
        // the adapter stores the caption on the item itself
    }

    private String captionOf(MediaMetaBean item) {
        // In same-comment mode every item, photo or video, gets the shared caption as it reads at
        // submit time. Otherwise the item's own caption is trimmed, and null becomes "".
        return sameComment ? commonCaption.getText().toString().trim() : (item.getPhotoCaption() == null ? "" : item.getPhotoCaption().trim());
    }

    private void startUpload() {
        // Checks run in order: a non-empty list first, then the network. Only then are the lazily
        // created client and folder set up.
        if (items.isEmpty()) {
            showMessage("Please add at least one photo or video link.", null);
            return;
        }
        if (!checkNetwork())
            return;
        if (s3Client == null)
            s3Client = createS3Client();
        if (TextUtils.isEmpty(s3Folder)) {
            // Folder parts are the saved branch name (default ""), "gallery", classId and
            // sectionId joined by "_" (class "5", section "2" give "5_2"), and the teacher's
            // academic year.
            s3Folder = StorageKeys.buildPath(PreferenceUtils.getString("BRANCH_NAME", ""), "gallery",
                    classId + "_" + sectionId, Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());
        }
        uploadNext();
    }

    // Photos go up one at a time; once all are stored the gallery entry is posted
    private void uploadNext() {
        int total = 0;
        int done = 0;
        MediaMetaBean next = null;
        // Only photos are counted, because YouTube items need no upload. Example: [photoA stored,
        // link, photoB, photoC] gives total 3, done 1, next photoB, and progress shows 2 of 3.
        for (MediaMetaBean item : items) {
            if (TextUtils.isEmpty(item.getPhotoUrl()))
                continue;
            total++;
            if (uploadedNames.containsKey(item.getPhotoUrl()))
                done++;
            else if (next == null)
                next = item;
        }
        // Also reached when the list holds only links; those go straight to submission.
        if (next == null) {
            dismissUploadDialog();
            submitGallery();
            return;
        }
        showUploadProgress(done + 1, total);
        final String localPath = next.getPhotoUrl();
        // The key is built from "gallery", the folder and the local file name.
        String key = StorageKeys.buildUniqueKey("gallery", s3Folder, new File(localPath).getName());
        uploadFile(s3Client, key, localPath, new UploadListener() {
            @Override
            public void onSuccess(int operationId, String cdnUrl) {
                // The name kept is the one getFileNameFromPath takes from the returned URL.
                // Calling uploadNext from this callback keeps uploads strictly one after another.
                uploadedNames.put(localPath, FileUtils.getFileNameFromPath(cdnUrl));
                uploadNext();
            }

            @Override
            public void onError(int operationId, Exception exception) {
                // No further photos are tried after an error. Names already stored stay in
                // uploadedNames, so the next upload press starts at this photo.
                Log.d("AddImageActivity", "upload failed", exception);
                dismissUploadDialog();
                showMessage(getString(R.string.NETWORK_ISSUE_MSG), null);
            }

            @Override
            public void onProgress(int operationId, int progress) {
                Log.d("AddImageActivity", "upload progress " + progress);
            }
        });
    }

    private static RequestBody text(String value) {
        // A null value becomes an empty text part, so every key in the request still carries a
        // part.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    private void submitGallery() {
        Details details = Campus360App.getInstance().getTeacherDetails().getDetails();
        JsonObject jscon = new JsonObject();
        jscon.addProperty("teacher_id", details.getTeacherId());
        jscon.addProperty("branch_id", details.getBranch_id());
        jscon.addProperty("school_id", details.getTeacherSchoolId());
        jscon.addProperty("class_id", classId);
        jscon.addProperty("section_id", sectionId);
        jscon.addProperty("selected_year", details.getAcademic_year());

        // Photos and videos use separate counters, so each array starts at 0. Example: [photo,
        // link, photo] gives image_name[0], youtube_url[0], image_name[1].
        Map<String, RequestBody> map = new HashMap<>();
        map.put("s3_folder", text(s3Folder));
        int photoIndex = 0;
        int videoIndex = 0;
        for (MediaMetaBean item : items) {
            if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                // submitGallery is only reached when every photo path is already in uploadedNames,
                // so this lookup finds a stored name.
                map.put("image_name[" + photoIndex + "]", text(uploadedNames.get(item.getPhotoUrl())));
                map.put("image_caption[" + photoIndex + "]", text(captionOf(item)));
                photoIndex++;
            } else {
                map.put("youtube_url[" + videoIndex + "]", text(item.getYoutubeUrl()));
                map.put("youtube_id[" + videoIndex + "]", text(item.getYoutubeId()));
                map.put("youtube_caption[" + videoIndex + "]", text(captionOf(item)));
                videoIndex++;
            }
        }

        showLoading(true);
        TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
        // An empty file-part array is passed because the photos are already in storage; only their
        // names and the folder go in the map.
        Call<MediaResponse> call = teacherApi.uploadPhotoWithUrl(text(jscon.toString()), text(details.getTeacherId()), text(details.getBranch_id()),
                text(details.getTeacherSchoolId()), text(sectionId), text(classId), text(""), new MultipartBody.Part[0], map);
        ApiCallHelper.enqueue(call, new Callback<MediaResponse>() {
            @Override
            public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
                showLoading(false);
                MediaResponse body = response.body();
                // Success requires status to be Boolean.TRUE. RESULT_OK is set and the screen
                // closes only after the user dismisses the message.
                if (body != null && Boolean.TRUE.equals(body.getStatus())) {
                    showMessage(TextUtils.isEmpty(body.getMessage()) ? "Uploaded" : body.getMessage(), () -> {
                        setResult(RESULT_OK);
                        finish();
                    });
                } else if (response.code() == 101 || (body != null && "101".equalsIgnoreCase(body.getStatusKey()))) {
                    AppUtils.logout(AddImageActivity.this);
                } else {
                    showMessage(body == null ? getString(R.string.NETWORK_ISSUE_MSG) : body.getMessage(), null);
                }
            }

            @Override
            public void onFailure(Call<MediaResponse> call, Throwable t) {
                showLoading(false);
                Log.d("TAG : Api Call Failed", t.toString());
                // The network error is not shown if the activity is already closing.
                if (!isFinishing())
                    showNetworkError();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both a multi-select result, delivered as ClipData, and a single Uri in getData.
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++)
                    uris.add(clipData.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            addImages(uris);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image);

        classId = getIntent().getStringExtra("class_id");
        sectionId = getIntent().getStringExtra("section_id");
        sameComment = getIntent().getBooleanExtra("same_comment", false);

        TextView titleHeader = findViewById(R.id.titleHeader);
        ImageView drawerButton = findViewById(R.id.drawerButton);
        titleHeader.setText("Add Photos");
        drawerButton.setImageResource(R.drawable.ic_back);
        drawerButton.setOnClickListener(view -> finish());

        commonCaption = findViewById(R.id.et_common_caption);
        // The shared caption field is only visible in same-comment mode; captionOf reads it only
        // in that mode.
        commonCaption.setVisibility(sameComment ? View.VISIBLE : View.GONE);
        youtubeLink = findViewById(R.id.et_youtube_link);
        ((RecyclerView) findViewById(R.id.rv_add_images)).setLayoutManager(new GridLayoutManager(this, 2));

        Button addYoutubeButton = findViewById(R.id.btn_add_youtube);
        Button pickButton = findViewById(R.id.btn_pick_images);
        Button uploadButton = findViewById(R.id.btn_upload_images);
        addYoutubeButton.setOnClickListener(view -> addYoutubeLink());
        pickButton.setOnClickListener(view -> pickImages());
        uploadButton.setOnClickListener(view -> startUpload());

        ArrayList<Uri> images = getIntent().getParcelableArrayListExtra("images");
        // When no images were passed, refresh still runs so the grid has an adapter before
        // anything is added.
        if (images != null && !images.isEmpty())
            addImages(images);
        else
            refresh();
    }
}
