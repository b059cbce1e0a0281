/*
 * Shared base for the chat screens. In onCreate it builds the REST client and a subscription
 * container, and it offers network checks plus a set of alert and progress dialogs. Each alert
 * helper stores the dialog it shows in one field. onDestroy dismisses that dialog and the progress
 * dialog, then unsubscribes every request a subclass added to the container. Subclasses must call
 * super.onCreate before using apiService or subscriptions, since both are null until then.
 */
package com.sollavik.teacherapp.chatmodule.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.task.Task;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;

import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily on the first toggleProgress call and reused afterwards.
     */
    private ProgressDialog progressDialog;
    protected TeacherApi apiService;
    protected CompositeSubscription subscriptions;
    /**
     * Holds only the most recently shown alert; an earlier one still on screen is no longer
     * tracked, so onDestroy dismisses just the last.
     */
    AlertDialog alertDialog;

    /**
     * Same as checkNetworkConnection(true), so a caller that bails out on false has already shown
     * the user a dialog.
     */
    public boolean isNetworkAvailable() {
        return checkNetworkConnection(true);
    }

    /**
     * Asks the connectivity service for the active network; no network at all (null info) counts
     * as disconnected, and with showError true a failed check also opens the no-internet dialog.
     */
    public boolean checkNetworkConnection(boolean showError) {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        boolean isConnected = networkInfo != null && networkInfo.isConnected();

        if (!isConnected && showError) {
            showNoInternetDialog();
        }

        return isConnected;
    }

    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(getString(R.string.no_internet_connection));
        builder.setCancelable(true);

        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });

        alertDialog = builder.show();
    }

    public void showProgress(boolean show) {
        toggleProgress(show, "Loading...");
    }

    /**
     * Shows only when asked to show and the dialog is hidden; every other call, including a second
     * show while it is visible, dismisses it.
     */
    public void toggleProgress(boolean show, String message) {
        if (progressDialog != null) {
            if (show && !progressDialog.isShowing()) {
                progressDialog.setMessage(message);
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        } else {
            // first call creates the dialog, then shows or hides it
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("");
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Re-enters through showProgress, so on this first call the message becomes
            // "Loading..." before the dialog shows; a false request just dismisses the unshown
            // dialog.
            showProgress(show);
        }
    }

    /**
     * The task runs only on YES, after the dialog is dismissed; NO just closes it.
     */
    public void showConfirmDialog(String message, final Task task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton("YES", (dialog, which) -> {
            dialog.dismiss();
            task.execute();
        });

        builder.setNegativeButton("NO", null);

        alertDialog = builder.show();
    }

    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });

        alertDialog = builder.show();
    }

    /**
     * Not cancelable, so the user must pick SEND, which runs the task, or CANCEL.
     */
    public void showSendDialog(String message, final Task task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("SEND", (dialog, which) -> {
            dialog.dismiss();
            task.execute();
        });

        builder.setNegativeButton("CANCEL", (dialog, which) -> {
            dialog.dismiss();
        });

        alertDialog = builder.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so every subclass has a client once super.onCreate returns.
        apiService = AuthApiClient.getClient().create(TeacherApi.class);
        subscriptions = new CompositeSubscription();
    }

    @Override
    protected void onDestroy() {
        // Goes through toggleProgress, which creates and then dismisses a dialog if none existed
        // yet.
        showProgress(false);

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // Unsubscribing the container stops pending request callbacks from reaching the views of a
        // destroyed activity.
        subscriptions.unsubscribe();

        super.onDestroy();
    }
}
