package com.sollavik.teacherapp.chatmodule.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds one subscription set and one lazily built progress dialog per fragment instance.
 */
public class BaseFragment extends Fragment {

    protected CompositeSubscription subscriptions;

    protected TeacherApi apiService;

    private ProgressDialog progressDialog;

    @Override
    public void N0(Bundle savedInstanceState) {
        super.N0(savedInstanceState);
        apiService = AuthApiClient.getClient().b(TeacherApi.class);

        // Created fresh here so that subscriptions added later are all released together in U0.
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void U0() {
        super.U0();
        // Unsubscribing ends every subscription added so far. The set is not recreated afterwards,
        // so additions made after this point are not kept.
        this.subscriptions.unsubscribe();
    }

    /**
     * Any call with show=false, or with show=true while the dialog is already visible, ends in
     * dismiss(). Calling showProgress(true) twice therefore hides the dialog.
     */
    public void showProgress(boolean show) {
        if (progressDialog != null) {
            if (show && !progressDialog.isShowing())
                progressDialog.show();
            else
                progressDialog.dismiss();
        } else {
            // Lazily create the dialog, then apply the requested state
            progressDialog = new ProgressDialog(H());
            progressDialog.setTitle("");
            progressDialog.setMessage("Loading...");
            // Neither the back action nor an outside touch can close the dialog, so only
            // showProgress(false) removes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Recurses exactly once, because progressDialog is non-null by now.
            showProgress(show);
        }
    }

    /**
     * Every call builds and shows a new dialog, so repeated calls stack separate alerts.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(H());
        builder.m(R.string.app_name);
        builder.h(message);
        builder.d(true);
        builder.k("OK", (dialog, which) -> dialog.dismiss());
        builder.p();
    }
}
