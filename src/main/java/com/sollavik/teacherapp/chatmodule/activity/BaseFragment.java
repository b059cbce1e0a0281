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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = AuthApiClient.getClient().create(TeacherApi.class);

        // Created fresh here so that subscriptions added later are all released together in onDestroyView.
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing ends every subscription added so far. The set stays usable afterwards,
        // so additions made after this point are kept.
        this.subscriptions.clear();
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
            progressDialog = new ProgressDialog(getActivity());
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.show();
    }
}
