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

import cn.pedant.SweetAlert.k;

import com.sollavik.teacherapp.CreateStudentAchievement;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.AchievementAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.model.Achievement;
import com.sollavik.teacherapp.pojo.model.ApiListResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.i_2;
import com.google.gson.n;

import java.util.ArrayList;
import java.util.List;

import retrofit2.b;
import retrofit2.q;

public class StudentAchievementFragment extends BaseFragment implements AchievementAdapter.AchievementActionListener {

    k progressDialog;
    RecyclerView achievementList;
    List<Achievement> achievements = new ArrayList<>();
    AchievementAdapter achievementAdapter;
    ImageView addButton;

    private void openCreateAchievement(View view) {
        k2(new Intent(H(), CreateStudentAchievement.class), 12);
    }

    @Override
    public void I0(int requestCode, int resultCode, Intent data) {
        super.I0(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            loadAchievements();
        }
    }

    @Override
    public View R0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student_achievement, container, false);

        achievements = new ArrayList<>();

        progressDialog = new k(H(), k.PROGRESS_TYPE);
        progressDialog.o("Loading");
        progressDialog.q(p0(R.string.app_name));

        achievementList = rootView.findViewById(R.id.rv_achievement);
        achievementList.setLayoutManager(new LinearLayoutManager(H()));
        achievementList.h(new androidx.recyclerview.widget.d_2(H(), LinearLayoutManager.VERTICAL));

        achievementAdapter = new AchievementAdapter(H(), achievements, this);
        achievementList.setAdapter(achievementAdapter);

        addButton = rootView.findViewById(R.id.iv_add);
        addButton.setOnClickListener(this::openCreateAchievement);

        loadAchievements();

        return rootView;
    }

    private void confirmDelete(Achievement achievement, int position, k dialog) {
        dialog.f();
        deleteAchievement(achievement.getId(), position);
    }

    @Override
    public void onDelete(Achievement achievement, int position) {
        k alertDialogBuilder = new k(H(), k.NORMAL_TYPE);
        alertDialogBuilder.q("" + H().getResources().getString(R.string.app_name));
        alertDialogBuilder.o("Are you sure you want to delete?");
        alertDialogBuilder.n("Yes");
        alertDialogBuilder.m(d -> confirmDelete(achievement, position, d));
        alertDialogBuilder.l("No");
        alertDialogBuilder.k(k::f);

        alertDialogBuilder.show();
    }

    @Override
    public void onOpen(Achievement achievement) {
        i_2 jsonArray1 = achievement.getStudents();
        String[] studentData = new String[jsonArray1.size()];
        for (int i = 0; i < jsonArray1.size(); i++) {
            n studentJSON = jsonArray1.s(i).b();
            studentData[i] = String.format("%s - %s - %s (%s-%s)",
                    studentJSON.v("student_roll_no").d(),
                    studentJSON.v("student_register_no").d(),
                    studentJSON.v("full_name").d().trim(),
                    studentJSON.v("class_title").d().trim(),
                    studentJSON.v("section_title").d().trim()
                    );
        }
        androidx.appcompat.app.d_2.a builder = new androidx.appcompat.app.d_2.a(H());
        builder.n("Students");
        builder.g(studentData, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        androidx.appcompat.app.d_2 studentDialog = builder.a();
        studentDialog.show();
    }

    @Override
    public void onEdit(Achievement achievement) {
        com.google.gson.f_2 gson = new com.google.gson.f_2();
        String resultJson = gson.r(achievement);
        Log.d("Result Json : ", resultJson);
        k2(new Intent(H(), CreateStudentAchievement.class)
                    .putExtra("result_str", resultJson)
                    .putExtra("isEdit", true),
                12
        );
    }

    private void deleteAchievement(String id, int position) {
        if (BaseFragment.checkNetwork()) {
            progressDialog.show();

            TeacherApi service = AuthApiClient.getClient().b(TeacherApi.class);

            n jsonObject = new n();
            jsonObject.s("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.s("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.s("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.s("achievement_id", id);

            b<MessageResponse> webServiceCall = service.deleteStudentAchievement(jsonObject);
            ApiCallHelper.enqueue(webServiceCall, new retrofit2.d_2<MessageResponse>() {
                @Override
                public void a(b<MessageResponse> call, q<MessageResponse> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (response.a().isStatus()) {

                        final k alertDialog = new k(H(), k.SUCCESS_TYPE);
                        alertDialog.q("" + H().getResources().getString(R.string.app_name));
                        alertDialog.o(response.a().getMessage());
                        alertDialog.n("OK");
                        alertDialog.m(d -> removeItem(position, d));

                        alertDialog.show();
                    } else if (response.b() == 101 || (response.a().getCode() != null && response.a().getCode().equalsIgnoreCase("101"))) {
                        AppUtils.logout(H());
                    } else {
                        final k alertDialog = new k(H(), k.ERROR_TYPE);
                        alertDialog.q("" + H().getResources().getString(R.string.app_name));
                        alertDialog.o(response.a().getMessage());
                        alertDialog.n("OK");

                        alertDialog.m(d -> d.f());
                        alertDialog.show();
                    }
                }

                private void removeItem(int position, k dialog) {
                    dialog.f();
                    Log.d("achievements size : ", achievements.size()+"");
                    achievements.remove(position);
                    achievementList.setAdapter(achievementAdapter);
                }

                @Override
                public void b(b<MessageResponse> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.d("TAG", t.toString());
                    if (H() != null && !H().isFinishing()) {
                        final k alertDialog = new k(H());
                        alertDialog.q(p0(R.string.app_name));
                        alertDialog.o(p0(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.n("OK");

                        alertDialog.m(d -> d.dismiss());
                        alertDialog.show();
                    }
                }
            });
        }
    }

    private void loadAchievements() {
        if (BaseFragment.checkNetwork()) {
            achievements.clear();
            progressDialog.show();

            TeacherApi service = AuthApiClient.getClient().b(TeacherApi.class);

            n jsonObject = new n();
            jsonObject.s("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.s("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.s("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

            b<ApiListResponse> webServiceCall = service.getStudentAchievements(jsonObject);
            ApiCallHelper.enqueue(webServiceCall, new retrofit2.d_2<ApiListResponse>() {
                @Override
                public void a(b<ApiListResponse> call, q<ApiListResponse> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (response.e()) {
                        if (response.a().isStatus()) {
                            achievements.addAll(response.a().getData());
                            achievementAdapter.l();
                        } else if (response.b() == 101 || (response.a().getCode() != null && response.a().getCode().equalsIgnoreCase("101"))) {
                            AppUtils.logout(H());

                            achievementAdapter.l();
                        } else {
                            final k alertDialog = new k(H(), k.ERROR_TYPE);
                            alertDialog.q("" + H().getResources().getString(R.string.app_name));
                            alertDialog.o(response.a().getMessage());
                            alertDialog.n("OK");

                            alertDialog.m(d -> d.f());
                            alertDialog.show();

                            achievementAdapter.l();
                        }
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        achievementAdapter.l();

                        final k alertDialog = new k(H());
                        alertDialog.q(p0(R.string.app_name));
                        alertDialog.o(p0(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.n("OK");

                        alertDialog.m(k::dismiss);
                        alertDialog.show();
                    }

                }

                @Override
                public void b(b<ApiListResponse> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.d("TAG", t.toString());
                    if (H() != null && !H().isFinishing()) {

                        achievementAdapter.l();

                        final k alertDialog = new k(H());
                        alertDialog.q(p0(R.string.app_name));
                        alertDialog.o(p0(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.n("OK");

                        alertDialog.m(k::dismiss);
                        alertDialog.show();
                    }
                }
            });
        }
    }

}
