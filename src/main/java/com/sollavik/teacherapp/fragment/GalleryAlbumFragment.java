/*
 * Shows the teacher's class sections as a two-column grid of gallery albums and opens the items
 * screen for the section that is tapped. onCreateView binds the adapter to the albums list and
 * then calls loadAlbums, whose reply refills that same list in place so the adapter sees the new
 * rows after notifyDataSetChanged. A 101 status, from either the HTTP code or the body's status
 * key, logs the user out; any other unsuccessful reply or a network failure shows an alert
 * instead.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.GalleryItemsActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.CategoryAdapter2;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.classsection.SectionEntry;
import com.sollavik.teacherapp.pojo.classsection.SectionListResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryAlbumFragment extends BaseFragment implements CategoryAdapter2.OnCategoryClickListener {

    private RecyclerView albumRecycler;
    private CategoryAdapter2 albumAdapter;
    /**
     * Shared with the adapter by reference; it is cleared and refilled, never reassigned, so the
     * adapter keeps seeing the current rows.
     */
    private List<SectionEntry> albums = new ArrayList<SectionEntry>();

    public void loadAlbums() {
        // With no network the request is skipped with no loader and no message, and the grid keeps
        // whatever it already shows.
        if (BaseFragment.checkNetwork()) {
            
            showLoading(true);

            JsonObject params = new JsonObject();
            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            params.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());
            
            ApiCallHelper.enqueue(apiServiceAlt.getMySubjectSections(params), new Callback<SectionListResponse>() {
                @Override
                public void onResponse(Call<SectionListResponse> call, Response<SectionListResponse> response) {
                    // The loader is hidden first, before the detached check can return early, so
                    // it is switched off on every reply.
                    showLoading(false);
                    if (getActivity() == null) return;

                    if (response.body() != null && response.body().getStatus()) {
                        // An empty result list leaves the previous albums in place rather than
                        // clearing the grid.
                        if (response.body().getResults().size() > 0) {
                            albums.clear();
                            albums.addAll(response.body().getResults());
                            albumAdapter.notifyDataSetChanged();
                        }
                    } else if (response.code()==101 || (response.body() != null && response.body().getStatusKey() != null && (response.body().getStatusKey().equalsIgnoreCase("101")))) {
                        AppUtils.logout(getActivity());
                    } else if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                        sd.setTitleText("" + getResources().getString(R.string.app_name));
                        // With no body, for example on a 500 reply, the network-issue text is
                        // shown in place of a server message.
                        sd.setContentText("" + (response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG)));
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation());
                        sd.show();
                    }
                }

                @Override
                public void onFailure(Call<SectionListResponse> call, Throwable t) {
                    showLoading(false);

                    t.printStackTrace();

                    // No dialog is built once the activity is gone or finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                        sd.setTitleText(getString(R.string.app_name));
                        sd.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sd.show();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery_album, container, false);

        albumRecycler = rootView.findViewById(R.id.list_album);

        albumRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter must exist before loadAlbums runs, because the reply calls
        // albumAdapter.notifyDataSetChanged().
        albumAdapter = new CategoryAdapter2(getActivity(), albums, this);
        albumRecycler.setAdapter(albumAdapter);

        loadAlbums();

        return rootView;
    }

    @Override
    public void onCategoryClick(SectionEntry album) {
        // The title joins class and section with " - ", so class "5" and section "B" give "5 - B".
        startActivity(GalleryItemsActivity.createIntent(getActivity(), album.getClassId(), album.getSectionId(), album.getClassTitle() + " - " + album.getSectionTitle()));
    }
}
