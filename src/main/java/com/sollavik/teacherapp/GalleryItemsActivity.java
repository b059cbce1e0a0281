/*
 * Shows one class section's photos and videos grouped by date, fetched from the teacher API each
 * time the screen resumes. onCreate reads the class, section and title extras written by
 * createIntent and sets up the list. onResume calls loadGallery, which posts those ids with the
 * logged-in teacher's ids and builds a DateAlbumAdapter from the returned groups. Tapping an item
 * opens it in PhotoActivity or as a video link, and a confirmed remove calls deleteItem, which
 * reloads the gallery on success. The add button leads to AddImageActivity through a yes/no
 * choice.
 */
package com.sollavik.teacherapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.adapter.DateAlbumAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.callback.TwoStepCallback;
import com.sollavik.teacherapp.pojo.media.MediaAckResponse;
import com.sollavik.teacherapp.pojo.gallery.GalleryDateGroup;
import com.sollavik.teacherapp.pojo.gallery.GalleryItem;
import com.sollavik.teacherapp.pojo.gallery.GalleryResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryItemsActivity extends BaseActivity {
    RecyclerView galleryList;
    /**
     * Date groups shown by the adapter. loadGallery clears this list before each fetch and
     * replaces it with the server's results on success. The click listener reads this field at tap
     * time, so it always sees the latest groups.
     */
    List<GalleryDateGroup> groups = new ArrayList<>();
    /**
     * Null until the first response with a body builds it, which is why loadGallery checks it
     * before notifying.
     */
    DateAlbumAdapter adapter;

    /**
     * These "0" defaults only last until onCreate, which overwrites them with the intent extras.
     * getStringExtra returns null when an extra is absent.
     */
    String classId = "0";
    String sectionId = "0";
    public String title = "";

    /**
     * The three extra keys written here must match the keys onCreate reads back.
     */
    public static Intent createIntent(Context ctx, String classId, String sectionId, String title) {
        Intent in = new Intent(ctx, GalleryItemsActivity.class);
        in.putExtra("class_id", classId);
        in.putExtra("section_id", sectionId);
        in.putExtra("title", title);
        return in;
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onAddClick(View v) {
        showAddImageDialog();
    }


    /**
     * Posts the teacher id, item id and gallery id to delete one gallery item. A true status
     * triggers loadGallery so the list drops the removed item. An HTTP 101 or a "101" status key
     * logs the teacher out. Any other result shows the server message, or the network message when
     * there is no body.
     */
    public void deleteItem(String galleryId, String itemId) {
        if (!checkNetwork()) {
            return;
        }
        showLoading(true);
        TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject params = new JsonObject();
        params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        params.addProperty("id", itemId);
        params.addProperty("gallery_id", galleryId);

        ApiCallHelper.enqueue(api.deletePhoto(params), new Callback<MediaAckResponse>() {
            @Override
            public void onResponse(Call<MediaAckResponse> call, Response<MediaAckResponse> response) {
                showLoading(false);
                if (response.body() != null && response.body().getStatus()) {
                    loadGallery();

                } else {
                    if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(GalleryItemsActivity.this);
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(GalleryItemsActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        pDialog.setTitleText(GalleryItemsActivity.this.getString(R.string.app_name));
                        pDialog.setContentText("" + (response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG)));
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        pDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MediaAckResponse> call, Throwable t) {
                // A transport failure only hides the loader and shows the generic network message.
                // The list is left exactly as it was.
                showLoading(false);
                Log.d("TAG", t.toString());
                SweetAlertDialog pDialog = new SweetAlertDialog(GalleryItemsActivity.this);
                pDialog.setTitleText(GalleryItemsActivity.this.getString(R.string.app_name));
                pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                pDialog.setConfirmText("OK");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                });
                pDialog.show();

            }
        });

    }

    /**
     * Clears the current groups and refreshes any existing adapter before the request, so the
     * screen is empty while loading. A new adapter is built for each response that has a body.
     */
    public void loadGallery() {
        if (!checkNetwork()) {
            return;
        }
        groups.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showLoading(true);
        TeacherApi api = AuthApiClient.getClient().create(TeacherApi.class);

        JsonObject params = new JsonObject();
        params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        // The academic year is the teacher's, from the login details.
        params.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());
        params.addProperty("section_id", sectionId);
        params.addProperty("class_id", classId);
        ApiCallHelper.enqueue(api.getMyGallery(params), new Callback<GalleryResponse>() {
            @Override
            public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                showLoading(false);
                // With no body, only an HTTP 101 logs out. Other codes show the network message
                // with no confirm listener, and the method returns before the adapter is touched.
                if (response.body() == null) {
                    if (response.code() == 101) {
                        AppUtils.logout(GalleryItemsActivity.this);
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(GalleryItemsActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        pDialog.setTitleText(GalleryItemsActivity.this.getString(R.string.app_name));
                        pDialog.setContentText("" + getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog.setConfirmText("OK");
                        pDialog.show();
                    }
                    return;
                }
                // On a false status, groups keeps the empty list left by the clear above, so the
                // adapter built below shows nothing. The 101 check here also accepts the status
                // key from the body.
                if (response.body().getStatus()) {
                    groups = response.body().getResults();
                } else {
                    if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(GalleryItemsActivity.this);
                    }
                }
                // The image base URL from this response goes to the adapter and is reused when
                // opening PhotoActivity.
                adapter = new DateAlbumAdapter(GalleryItemsActivity.this, groups, response.body().getImgUrl(), new DateAlbumAdapter.OnAlbumActionListener() {
                    @Override
                    public void onItemClick(int position, int position2) {
                        // Flatten all groups and find the clicked item's index in the flat list
                        ArrayList<GalleryItem> allItems = new ArrayList<>();
                        // Index of the tapped item in the flattened list: the sizes of all earlier
                        // groups plus the child position. For groups of 3 and 4 items, a tap on
                        // group 1, child 2 gives 3 + 2 = 5, the sixth of seven items.
                        int clickedPosition = 0;
                        for (int i = 0; i < groups.size(); i++) {
                            allItems.addAll(groups.get(i).getData());
                            if (i < position) {
                                clickedPosition = clickedPosition + groups.get(i).getData().size();
                            } else if (i == position) {
                                clickedPosition = clickedPosition + position2;
                            }
                        }
                        Log.d("Group Position :", position + "");
                        Log.d("Group Child Position :", position2 + "");
                        Log.d("Group Position :", clickedPosition + "");
                        // An item with an empty image is treated as a video, and its URL is handed
                        // to whatever app handles ACTION_VIEW. Otherwise PhotoActivity receives
                        // the whole flattened list and the start index, so it can page through
                        // every item.
                        if (TextUtils.isEmpty(allItems.get(clickedPosition).getImage())) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(allItems.get(clickedPosition).getVideoUrl()));
                            startActivity(i);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("img_url", response.body().getImgUrl());
                            bundle.putInt("selected", clickedPosition);
                            bundle.putSerializable("img_list", allItems);
                            GalleryItemsActivity.this.startActivity(new Intent(GalleryItemsActivity.this, PhotoActivity.class).putExtras(bundle));
                        }

                    }

                    @Override
                    public void onRemoveClick(String g_id, String item_id) {
                        // The removal request is sent only after the teacher confirms. Cancel just
                        // closes the dialog.
                        SweetAlertDialog pDialog = new SweetAlertDialog(GalleryItemsActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        pDialog.setTitleText(GalleryItemsActivity.this.getString(R.string.app_name));
                        pDialog.setContentText("Are you sure want to remove this image?");
                        pDialog.setConfirmText("Yes");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                Log.d("gallery_id", g_id);
                                Log.d("item_id", item_id);

                                deleteItem(g_id, item_id);
                            }
                        });
                        pDialog.setCancelText("Cancel");
                        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });

                        pDialog.show();


                    }
                });
                galleryList.setAdapter(adapter);

            }

            @Override
            public void onFailure(Call<GalleryResponse> call, Throwable t) {
                // A failed fetch leaves groups empty from the earlier clear. Any adapter already
                // set was notified of that, so the list shows nothing.
                showLoading(false);
                Log.d("TAG", t.toString());
                SweetAlertDialog pDialog = new SweetAlertDialog(GalleryItemsActivity.this);
                pDialog.setTitleText(GalleryItemsActivity.this.getString(R.string.app_name));
                pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                pDialog.setConfirmText("OK");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                });
                pDialog.show();
            }
        });
    }


    /**
     * Asks whether one comment should apply to every picture. The answer is passed to
     * AddImageActivity as its boolean flag, along with the class and section ids.
     */
    public void showAddImageDialog() {
        showChoice("Would you like to keep the same comment for all pics?", "Yes", "No", new TwoStepCallback() {
            @Override
            public void onPositive() {
                startActivity(AddImageActivity.createIntent(GalleryItemsActivity.this, classId, sectionId, true));
            }

            @Override
            public void onNegative() {
                startActivity(AddImageActivity.createIntent(GalleryItemsActivity.this, classId, sectionId, false));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_images);
        if (getIntent() != null) {
            classId = getIntent().getStringExtra("class_id");
            sectionId = getIntent().getStringExtra("section_id");
            title = getIntent().getStringExtra("title");
        }
        TextView pageTitle = ((TextView) findViewById(R.id.titleHeader));
        pageTitle.setText(title);

        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this::onBackClick);

        ImageView addView = ((ImageView) findViewById(R.id.iv_add));
        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(this::onAddClick);
        GridLayoutManager lLayout = new GridLayoutManager(GalleryItemsActivity.this, 3);
        galleryList = (RecyclerView) findViewById(R.id.list_album);
        // Rows are stacked vertically; the adapter's click positions index into groups first and
        // then into each group's items.
        galleryList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onResume() {
        loadGallery();
        super.onResume();
    }
}
