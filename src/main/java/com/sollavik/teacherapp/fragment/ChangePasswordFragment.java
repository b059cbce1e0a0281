/*
 * Lets a signed-in teacher change their password: the submit button's click handler validates the
 * three text fields and, only if every check passes, calls submitPasswordChange. That sends the
 * teacher id, employee id, old and new passwords, platform and app version through apiService on
 * an IO thread via RxUtils. One of two handlers then ends the loading state and reports the
 * result. A successful change saves the new password locally and moves MainActivity to the
 * overview item.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.SimpleResponse;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import retrofit2.Response;

import rx.Subscription;

public class ChangePasswordFragment extends BaseFragment {
    /**
     * These fields are bound in onCreateView, and the click validation and the request building
     * both read them, so they must be bound before any submit can happen.
     */
    EditText oldPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    ImageView submitButton;

    /**
     * Runs only after the server reports success and the user dismisses that message. It stores
     * the text the new-password field holds at that moment under the "PASSWORD" preference, then
     * sends MainActivity to the overview item.
     */
    private void finishPasswordChange() {
        PreferenceUtils.putStringIfChanged("PASSWORD", newPasswordField.getText().toString());
        ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_overview));
    }

    private void handleChangeResponse(Response response) {
        showLoading(false);
        // There are three outcomes. A 2xx response with status true shows the server message and
        // finishes on confirm. A 2xx response with status false shows the message and leaves the
        // form for another try. Any other HTTP code is treated the same as a network failure.
        if (response.isSuccessful()) {
            if (((SimpleResponse) response.body()).isStatus()) {
                showMessageWithCallback(((SimpleResponse) response.body()).getMessage(), () -> finishPasswordChange());
            } else {
                showMessage(((SimpleResponse) response.body()).getMessage());
            }
        } else {
            showNetworkIssue();
        }
    }

    /**
     * Every error the request emits, whatever its kind, ends loading and shows the same network
     * notice as a failed HTTP code.
     */
    private void handleChangeError(Throwable throwable) {
        showLoading(false);
        showNetworkIssue();
    }

    private void submitPasswordChange() {
        // Whichever of handleChangeResponse and handleChangeError runs turns the loading state off
        // again.
        showLoading(true);

        JsonObject postBody = new JsonObject();
        // The teacher id goes out twice: inside this JSON body, and again as its own argument to
        // changePassword.
        postBody.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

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
        // Kept in the subscriptions collection inherited from BaseFragment instead of being
        // dropped.
        subscriptions.add(subscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_changepassword, container, false);

        oldPasswordField = (EditText) rootView.findViewById(R.id.edt_old_password);
        newPasswordField = (EditText) rootView.findViewById(R.id.edt_new_password);
        confirmPasswordField = (EditText) rootView.findViewById(R.id.edt_confirm_password);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        TextView backToLoginButton = (TextView) rootView.findViewById(R.id.tv_btn_backToLogin);

        MainActivity activity = (MainActivity) getActivity();
        MainActivity.setTitle(getString(R.string.nav_item_change_pass));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: empty old, empty new,
                // empty confirm, new equal to old, then new differing from confirm. The request is
                // sent only when all pass. Comparisons are exact, so "abc " and "abc" count as
                // different passwords.
                if (oldPasswordField.getText().toString().equals("")) {
                    oldPasswordField.setError("Please Enter Old Password.");
                } else if (newPasswordField.getText().toString().equals("")) {
                    newPasswordField.setError("Please Enter New Password");
                } else if (confirmPasswordField.getText().toString().equals("")) {
                    confirmPasswordField.setError("Please Enter Confirm Password");
                } else if (newPasswordField.getText().toString().equals(oldPasswordField.getText().toString())) {
                    // The alert needs a live activity, so it is skipped when the fragment is
                    // detached or the activity is finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText(getString(R.string.app_name));
                        alertDialog.setContentText("New password cant be same as old password");
                        alertDialog.setConfirmText("OK");

                        alertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                        alertDialog.show();
                    }
                } else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText(getString(R.string.app_name));
                        alertDialog.setContentText("New password does not match.");
                        alertDialog.setConfirmText("OK");

                        alertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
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
