/*
 * Gives subclassed activities shared dialog helpers, a network check and an S3 upload path.
 * onCreate builds the API service, an Rx subscription holder and a connectivity checker, so
 * helpers that use them work only after super.onCreate has run. The network-error and loading
 * dialogs are built once and reused, the upload dialog is reused only while it stays showing, and
 * the confirm and alert dialogs are replaced on every call. onDestroy dismisses whichever tracked
 * dialogs are still showing and unsubscribes every Rx subscription. uploadFile sends a local file
 * to the configured bucket and reports progress, completion and failure through an UploadListener.
 */
package com.sollavik.teacherapp.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.callback.TwoStepCallback;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.task.Task;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.storage.UploadListener;
import com.sollavik.teacherapp.utils.InternetConnectionChecker;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends FragmentActivity {

    /**
     * Created from AuthApiClient in onCreate, so it is null for any code that runs before that.
     */
    protected TeacherApi apiService;
    /**
     * Subclasses add their Rx subscriptions here, and onDestroy unsubscribes them all at once.
     */
    protected CompositeSubscription subscriptions;
    /**
     * Holds only the most recent dialog from showAlert, showSendCancel or showChoice, so onDestroy
     * can dismiss that one but not earlier ones that are still open.
     */
    AlertDialog alertDialog;
    /**
     * Shared by showMessage and showConfirm, and each call replaces the reference.
     */
    private SweetAlertDialog confirmDialog;
    private SweetAlertDialog loadingDialog;
    private SweetAlertDialog uploadDialog;
    private SweetAlertDialog networkErrorDialog;
    InternetConnectionChecker connectivity;

    /**
     * When the checker reports no network, the checker shows its own no-internet dialog and this
     * returns false. The checker is only set in onCreate, so calling this earlier fails on a null
     * field.
     */
    public boolean checkNetwork() {
        if (!connectivity.isNetworkAvailable()) {
            connectivity.showNoInternetDialog();
            return false;
        }
        return true;
    }

    protected void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    /**
     * Builds a new client on every call from the key pair and region name in StorageKeys.
     * Regions.fromName throws IllegalArgumentException if the stored name is not a known region.
     */
    protected AmazonS3Client createS3Client() {
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(StorageKeys.accessKey, StorageKeys.secretKey);
        AmazonS3Client s3Client = new AmazonS3Client(awsCredentials);
        s3Client.setRegion(Region.getRegion(Regions.fromName(StorageKeys.region)));
        return s3Client;
    }

    /**
     * The dialog is built the first time and kept. The isShowing check means repeated network
     * failures do not call show again on a dialog that is already up.
     */
    public void showNetworkError() {
        if (networkErrorDialog == null) {
            networkErrorDialog = new SweetAlertDialog(this);
            networkErrorDialog.setTitleText(getString(R.string.app_name));
            networkErrorDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
            networkErrorDialog.setConfirmText("OK");
            networkErrorDialog.setConfirmClickListener(Dialog::dismiss);
        }
        if (!networkErrorDialog.isShowing()) networkErrorDialog.show();
    }


    /**
     * The first call builds a non-cancelable progress dialog in the else branch and then recurses
     * once, and the recursion takes the first branch. So showLoading(true) creates the dialog and
     * shows it, while showLoading(false) with no dialog yet creates one and dismisses it without
     * ever showing it.
     */
    public void showLoading(boolean shouldShow) {
        if (loadingDialog != null) {
            if (shouldShow && !loadingDialog.isShowing())
                loadingDialog.show();
            if (!shouldShow)
                loadingDialog.dismiss();
        } else {
            // Create the dialog once, then apply the requested state
            loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.setContentText("Loading");
            loadingDialog.setTitleText(getString(R.string.app_name));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            showLoading(shouldShow);
        }
    }

    /**
     * Builds a new dismissible dialog on each call and keeps only the latest one in alertDialog.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        alertDialog = builder.show();
    }

    /**
     * A null or empty message is shown as empty text. The task is optional and runs only after OK
     * has dismissed the dialog.
     */
    public void showMessage(String message, Task task) {
        confirmDialog = new SweetAlertDialog(this);
        confirmDialog.setTitleText(getString(R.string.app_name));
        confirmDialog.setContentText(TextUtils.isEmpty(message) ? "" : message);
        confirmDialog.setConfirmText("OK");
        confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                if (task != null)
                    task.execute();
            }
        });
        confirmDialog.show();
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so the user must pick a
     * button. The task is run without a null check, so callers must pass one.
     */
    public void showSendCancel(String message, Task task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("SEND", (dialog, which) -> {
            dialog.dismiss();
            task.execute();
        });
        builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
        alertDialog = builder.show();
    }

    /**
     * The labels come from the caller, and the listener gets exactly one of onPositive or
     * onNegative. The listener must not be null.
     */
    public void showChoice(String message, String firstOption, String secondOption, TwoStepCallback listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(firstOption, (dialog, which) -> {
            dialog.dismiss();
            listener.onPositive();
        });
        builder.setNegativeButton(secondOption, (dialog, which) -> {
            dialog.dismiss();
            listener.onNegative();
        });
        alertDialog = builder.show();
    }


    /**
     * While the upload dialog is showing, only its title is rewritten; for example, 2 and 5 fill
     * the two slots of the uploading string. Once the dialog has been dismissed, the next call
     * builds and shows a new one.
     */
    protected void showUploadProgress(int current, int total) {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.setTitleText(String.format(getString(R.string.uploading_current_of_total), current, total));
        } else {
            uploadDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            uploadDialog.setTitleText(String.format(getString(R.string.uploading_current_of_total), current, total));
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.show();
        }
    }

    /**
     * Yes dismisses the dialog and then runs the task if there is one; No only dismisses. It
     * shares confirmDialog with showMessage.
     */
    public void showConfirm(String message, Task task) {
        confirmDialog = new SweetAlertDialog(this);
        confirmDialog.setTitleText(getString(R.string.app_name));
        confirmDialog.setContentText(TextUtils.isEmpty(message) ? "" : message);
        confirmDialog.setConfirmText("Yes");
        confirmDialog.setConfirmClickListener(dialog -> {
            dialog.dismiss();
            if (task != null)
                task.execute();
        });
        confirmDialog.setCancelText("No");
        confirmDialog.setCancelClickListener(Dialog::dismiss);
        confirmDialog.show();
    }

    // Uploads the file as publicly readable, tagged with its detected content type
    protected void uploadFile(AmazonS3Client s3, String path, String file, UploadListener listener) {
        // The folder value serves both as the utility's default bucket and as the bucket passed
        // explicitly to upload below, where path becomes the object key.
        TransferUtility transferUtility = TransferUtility.builder().context(BaseActivity.this).defaultBucket(StorageKeys.folder).s3Client(s3).build();
        File toUpload = new File(file);

        ObjectMetadata metadata = new ObjectMetadata();
        // Setting the content type on the metadata means the stored object carries the type that
        // FileUtils detects, not one the SDK chooses.
        metadata.setContentType(FileUtils.getFileMimeType(toUpload));

        Log.d("TAG", "uploadS3File: file :" + file);
        Log.d("TAG", "uploadS3File: type :" + metadata.getContentType());

        TransferObserver observer = transferUtility.upload(StorageKeys.folder, path, toUpload, metadata, CannedAccessControlList.PublicRead);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED is passed on. Other states, such as waiting, paused or canceled,
                // are dropped here, and failures arrive through onError.
                if (state == TransferState.COMPLETED) {
                    listener.onSuccess(id, path);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Dividing as doubles keeps the fraction: 512 of 2048 bytes gives 0.25, which is
                // reported as 25. The int cast truncates, so 2047 of 2048 reports 99.
                double current = (double) bytesCurrent / bytesTotal;
                listener.onProgress(id, (int) (current * 100));
            }

            @Override
            public void onError(int id, Exception ex) {
                listener.onError(id, ex);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three fields must exist before any helper or subclass code uses them, so subclasses
        // must call super.onCreate before relying on them.
        apiService = AuthApiClient.getClient().create(TeacherApi.class);
        subscriptions = new CompositeSubscription();
        connectivity = new InternetConnectionChecker(this);
    }


    @Override
    protected void onDestroy() {

        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        if (uploadDialog != null && uploadDialog.isShowing())
            uploadDialog.dismiss();
        if (networkErrorDialog != null && networkErrorDialog.isShowing())
            networkErrorDialog.dismiss();

        // If no loading dialog has been made yet, this call first builds one and then dismisses
        // it.
        showLoading(false);
        // This runs after the dialogs are closed, and unsubscribing stops pending Rx results from
        // being delivered to the destroyed activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
