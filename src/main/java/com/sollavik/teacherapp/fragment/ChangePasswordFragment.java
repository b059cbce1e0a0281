package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.k;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.SimpleResponse;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.n;

import retrofit2.q;

import rx.Subscription;

public class ChangePasswordFragment extends BaseFragment {
    EditText oldPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    ImageView submitButton;

    private void finishPasswordChange() {
        PreferenceUtils.putStringIfChanged("PASSWORD", newPasswordField.getText().toString());
        ((MainActivity) H()).navigateToItem(p0(R.string.nav_item_overview));
    }

    private void handleChangeResponse(q response) {
        showLoading(false);
        if (response.e()) {
            if (((SimpleResponse) response.a()).isStatus()) {
                showMessageWithCallback(((SimpleResponse) response.a()).getMessage(), () -> finishPasswordChange());
            } else {
                showMessage(((SimpleResponse) response.a()).getMessage());
            }
        } else {
            showNetworkIssue();
        }
    }

    private void handleChangeError(Throwable throwable) {
        showLoading(false);
        showNetworkIssue();
    }

    private void submitPasswordChange() {
        showLoading(true);

        n postBody = new n();
        postBody.s("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

        Subscription subscription = RxUtils.subscribeOnIo(
                apiService.changePassword(
                        postBody.toString(),
                        Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId(),
                        oldPasswordField.getText().toString(),
                        newPasswordField.getText().toString(),
                        "android",
                        AppUtils.getAppVersion(),
                        Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId()
                ),
                this::handleChangeResponse,
                this::handleChangeError
        );
        subscriptions.add(subscription);
    }

    @Override
    public View R0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_changepassword, container, false);

        oldPasswordField = (EditText) rootView.findViewById(R.id.edt_old_password);
        newPasswordField = (EditText) rootView.findViewById(R.id.edt_new_password);
        confirmPasswordField = (EditText) rootView.findViewById(R.id.edt_confirm_password);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        TextView backToLoginButton = (TextView) rootView.findViewById(R.id.tv_btn_backToLogin);

        MainActivity activity = (MainActivity) H();
        MainActivity.setTitle(p0(R.string.nav_item_change_pass));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oldPasswordField.getText().toString().equals("")) {
                    oldPasswordField.setError("Please Enter Old Password.");
                } else if (newPasswordField.getText().toString().equals("")) {
                    newPasswordField.setError("Please Enter New Password");
                } else if (confirmPasswordField.getText().toString().equals("")) {
                    confirmPasswordField.setError("Please Enter Confirm Password");
                } else if (newPasswordField.getText().toString().equals(oldPasswordField.getText().toString())) {
                    if (H() != null && !H().isFinishing()) {
                        final k alertDialog = new k(H());
                        alertDialog.q(p0(R.string.app_name));
                        alertDialog.o("New password cant be same as old password");
                        alertDialog.n("OK");

                        alertDialog.m(k::dismiss);
                        alertDialog.show();
                    }
                } else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                    if (H() != null && !H().isFinishing()) {
                        final k alertDialog = new k(H());
                        alertDialog.q(p0(R.string.app_name));
                        alertDialog.o("New password does not match.");
                        alertDialog.n("OK");

                        alertDialog.m(k::dismiss);
                        alertDialog.show();
                    }
                } else {
                    submitPasswordChange();
                }
            }

        });

        return rootView;
    }
}
