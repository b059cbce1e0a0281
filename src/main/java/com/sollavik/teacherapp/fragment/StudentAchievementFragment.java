/*
 * Shows the signed-in teacher's student achievements in a list and lets the teacher add, edit,
 * delete or view the students of each entry. loadAchievements empties the shared achievements
 * list, posts the teacher's school, teacher and branch ids, and refills the list in place before
 * calling notifyDataSetChanged on the adapter it was given to. Add and edit both start
 * CreateStudentAchievement with request code 12, and onActivityResult reloads everything when that
 * screen returns RESULT_OK. Delete asks for confirmation, posts the achievement id, and removes
 * the row only after the user presses OK on the success dialog. The single progress dialog built
 * in onCreateView is shown and dismissed by both network calls.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.CreateStudentAchievement;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.AchievementAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.model.ClassNote;
import com.sollavik.teacherapp.pojo.model.ApiListResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered with the adapter as its action listener, so row actions arrive through onDelete,
 * onOpen and onEdit.
 */
public class StudentAchievementFragment extends BaseFragment implements AchievementAdapter.AchievementActionListener {

    /**
     * Built in onCreateView; loadAchievements and deleteAchievement call show() on it, so they
     * must not run before the view is created.
     */
    SweetAlertDialog progressDialog;
    RecyclerView achievementList;
    /**
     * Reassigned in onCreateView, so each new view starts from an empty list that is then handed
     * to the adapter.
     */
    List<ClassNote> achievements = new ArrayList<>();
    AchievementAdapter achievementAdapter;
    ImageView addButton;

    /**
     * The unused view parameter lets this be passed as a click-listener method reference; request
     * code 12 is the same one onEdit uses.
     */
    private void openCreateAchievement(View view) {
        startActivityForResult(new Intent(getActivity(), CreateStudentAchievement.class), 12);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed create/edit leaves the list as it is; only RESULT_OK from either
        // screen triggers a full reload.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            loadAchievements();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student_achievement, container, false);

        // Replaced before the adapter is built, so the adapter is given the list that later loads
        // fill.
        achievements = new ArrayList<>();

        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setContentText("Loading");
        progressDialog.setTitleText(getString(R.string.app_name));

        achievementList = rootView.findViewById(R.id.rv_achievement);
        achievementList.setLayoutManager(new LinearLayoutManager(getActivity()));
        achievementList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        achievementAdapter = new AchievementAdapter(getActivity(), achievements, this);
        achievementList.setAdapter(achievementAdapter);

        addButton = rootView.findViewById(R.id.iv_add);
        addButton.setOnClickListener(this::openCreateAchievement);

        // The first load runs after the adapter is attached, so the callback's
        // notifyDataSetChanged has something to refresh.
        loadAchievements();

        return rootView;
    }

    /**
     * Keeps the row position from the moment the dialog opened, so removeItem can drop that same
     * index after a successful delete.
     */
    private void confirmDelete(ClassNote achievement, int position, SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        deleteAchievement(achievement.getId(), position);
    }

    @Override
    public void onDelete(ClassNote achievement, int position) {
        SweetAlertDialog alertDialogBuilder = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        alertDialogBuilder.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
        alertDialogBuilder.setContentText("Are you sure you want to delete?");
        alertDialogBuilder.setConfirmText("Yes");
        // Only "Yes" leads to a network call; "No" just closes the dialog.
        alertDialogBuilder.setConfirmClickListener(d -> confirmDelete(achievement, position, d));
        alertDialogBuilder.setCancelText("No");
        alertDialogBuilder.setCancelClickListener(SweetAlertDialog::dismissWithAnimation);

        alertDialogBuilder.show();
    }

    @Override
    public void onOpen(ClassNote achievement) {
        // Builds one line per student, e.g. roll "7", register "R9", name " Name ", class "V",
        // section "A" gives "7 - R9 - Name (V-A)". Only the last three fields are trimmed, and a
        // missing key makes get return null so the chained getAsString throws.
        JsonArray jsonArray1 = achievement.getStudents();
        String[] studentData = new String[jsonArray1.size()];
        for (int i = 0; i < jsonArray1.size(); i++) {
            JsonObject studentJSON = jsonArray1.get(i).getAsJsonObject();
            studentData[i] = String.format("%s - %s - %s (%s-%s)",
                    studentJSON.get("student_roll_no").getAsString(),
                    studentJSON.get("student_register_no").getAsString(),
                    studentJSON.get("full_name").getAsString().trim(),
                    studentJSON.get("class_title").getAsString().trim(),
                    studentJSON.get("section_title").getAsString().trim()
                    );
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Students");
        // The empty handler means tapping a name does nothing beyond the dialog closing.
        builder.setItems(studentData, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        androidx.appcompat.app.AlertDialog studentDialog = builder.create();
        studentDialog.show();
    }

    @Override
    public void onEdit(ClassNote achievement) {
        // The whole ClassNote is serialized with Gson and passed as "result_str" with isEdit set,
        // so the edit screen receives every field of the entry.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String resultJson = gson.toJson(achievement);
        Log.d("Result Json : ", resultJson);
        startActivityForResult(new Intent(getActivity(), CreateStudentAchievement.class)
                    .putExtra("result_str", resultJson)
                    .putExtra("isEdit", true),
                12
        );
    }

    private void deleteAchievement(String id, int position) {
        // With no network nothing happens at all: no dialog, no request, no message.
        if (BaseFragment.checkNetwork()) {
            progressDialog.show();

            TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);

            // The request carries the teacher's school, teacher and branch ids from the app's
            // stored teacher details, plus the achievement id.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("achievement_id", id);

            Call<MessageResponse> webServiceCall = service.deleteStudentAchievement(jsonObject);
            ApiCallHelper.enqueue(webServiceCall, new retrofit2.Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // The progress dialog is closed first, so it does not stay open when the
                    // screen is gone; the other dialogs need a live activity and are skipped.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    // A response without a body, such as a non-2xx status, takes the failure path
                    // and shows the network-issue message; a 500 is logged as "HTTP 500".
                    if (response.body() == null) {
                        onFailure(call, new Exception("HTTP " + response.code()));
                        return;
                    }

                    // On success the row stays visible until OK is pressed on the success dialog,
                    // which calls removeItem.
                    if (response.body().getStatus()) {

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        alertDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                        alertDialog.setContentText(response.body().getMessage());
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(d -> removeItem(position, d));

                        alertDialog.show();
                    } else if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(getActivity());
                    } else {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                        alertDialog.setContentText(response.body().getMessage());
                        alertDialog.setConfirmText("OK");

                        alertDialog.setConfirmClickListener(d -> d.dismissWithAnimation());
                        alertDialog.show();
                    }
                }

                // Removes by the position captured when the delete was confirmed, so the list must
                // not have changed since then; setting the same adapter again makes the list
                // rebind every row.
                private void removeItem(int position, SweetAlertDialog dialog) {
                    dialog.dismissWithAnimation();
                    Log.d("achievements size : ", achievements.size()+"");
                    achievements.remove(position);
                    achievementList.setAdapter(achievementAdapter);
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // Transport errors and missing bodies end here; the message is shown only
                    // while the activity is still alive.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.d("TAG", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText(getString(R.string.app_name));
                        alertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");

                        alertDialog.setConfirmClickListener(d -> d.dismiss());
                        alertDialog.show();
                    }
                }
            });
        }
    }

    /**
     * The list is cleared before the request is sent, so if the call fails the refresh shows an
     * empty list rather than old rows.
     */
    private void loadAchievements() {
        if (BaseFragment.checkNetwork()) {
            achievements.clear();
            progressDialog.show();

            TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

            Call<ApiListResponse> webServiceCall = service.getStudentAchievements(jsonObject);
            ApiCallHelper.enqueue(webServiceCall, new retrofit2.Callback<ApiListResponse>() {
                @Override
                public void onResponse(Call<ApiListResponse> call, Response<ApiListResponse> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Unlike the delete callback, this only checks that the fragment is attached,
                    // not whether the activity is finishing.
                    if (getActivity() == null) return;

                    // isSuccessful means a 2xx code, and the body is then read without a null
                    // check.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            // New rows are appended to the list emptied before the request.
                            achievements.addAll(response.body().getResult());
                            achievementAdapter.notifyDataSetChanged();
                        } else if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());

                            // Refreshes the list so the rows cleared before the request no longer
                            // show.
                            achievementAdapter.notifyDataSetChanged();
                        } else {
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                            alertDialog.setContentText(response.body().getMessage());
                            alertDialog.setConfirmText("OK");

                            alertDialog.setConfirmClickListener(d -> d.dismissWithAnimation());
                            alertDialog.show();

                            achievementAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Non-2xx responses are reported with the general network-issue message
                        // rather than a server message, and the emptied list is redrawn.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        achievementAdapter.notifyDataSetChanged();

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText(getString(R.string.app_name));
                        alertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");

                        alertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                        alertDialog.show();
                    }

                }

                @Override
                public void onFailure(Call<ApiListResponse> call, Throwable t) {
                    // Network or conversion failures close the progress dialog and redraw the
                    // emptied list before telling the user.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.d("TAG", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        achievementAdapter.notifyDataSetChanged();

                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText(getString(R.string.app_name));
                        alertDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");

                        alertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                        alertDialog.show();
                    }
                }
            });
        }
    }

}
