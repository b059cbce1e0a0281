/*
 * Gives subclassed fragments dialog, network-check and S3 upload helpers, with every dialog and
 * the transfer utility tied to the host activity through getActivity. onCreate builds two API
 * services from different clients, a new subscription holder and a connectivity checker. The
 * checker is kept in a static field, so all BaseFragments share whichever one was created most
 * recently. Dialogs are closed in onDestroyView, while subscriptions stay active until onDestroy.
 * Network state can be checked through the shared checker or directly through ConnectivityManager,
 * which uses this fragment's own no-internet dialog.
 */
package com.sollavik.teacherapp.base;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.callback.ActionCallback;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.task.Task;
import com.sollavik.teacherapp.retrofit.ApiClient;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.sollavik.teacherapp.storage.UploadListener;
import com.sollavik.teacherapp.utils.InternetConnectionChecker;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    /**
     * Shared by showMessage, showMessageWithCallback and showChoice, and each call replaces the
     * reference, so only the latest one is dismissed in onDestroyView.
     */
    private SweetAlertDialog messageDialog;
    private SweetAlertDialog loadingDialog;
    /**
     * Static, so every fragment's onCreate overwrites it with a checker built on that fragment's
     * activity.
     */
    public static InternetConnectionChecker connectivity;

    protected TeacherApi apiService;
    protected TeacherApi apiServiceAlt;
    protected CompositeSubscription subscriptions;
    private SweetAlertDialog noInternetDialog;
    private SweetAlertDialog networkIssueDialog;



    /**
     * Because this method is static, it uses whichever checker the last created fragment stored.
     * If no BaseFragment has run onCreate yet, the field is still null.
     */
    public static boolean checkNetwork() {
        if (!connectivity.isNetworkAvailable()) {
            connectivity.showNoInternetDialog();
            return false;
        }
        return true;
    }

    /**
     * Built once and reused. The isShowing check keeps repeated offline checks from showing it
     * again while it is already up.
     */
    private void showNoInternet() {
        if (noInternetDialog == null) {
            noInternetDialog = new SweetAlertDialog(getActivity());
            noInternetDialog.setContentText(getString(R.string.no_internet_connection));
            noInternetDialog.setTitleText(getString(R.string.app_name));
            noInternetDialog.setConfirmText("OK");
            noInternetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        if (!noInternetDialog.isShowing())
            noInternetDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two services are built from different clients, ApiClient and AuthApiClient, so
        // subclasses choose one by field name.
        apiService = ApiClient.getClient().create(TeacherApi.class);
        apiServiceAlt = AuthApiClient.getClient().create(TeacherApi.class);
        // getActivity is used here, so the checker is bound to the activity this fragment is
        // attached to at creation.
        connectivity = new InternetConnectionChecker(getActivity());
        subscriptions = new CompositeSubscription();

    }

    @Override
    public void onDestroy() {
        // This runs later than onDestroyView, so subscriptions can still deliver results after the
        // view and its dialogs are gone.
        subscriptions.unsubscribe();
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {

        // If no loading dialog has been made yet, this call builds one and then dismisses it.
        showLoading(false);
        if (noInternetDialog != null && noInternetDialog.isShowing())
            noInternetDialog.dismiss();
        if (messageDialog != null && messageDialog.isShowing())
            messageDialog.dismiss();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if (networkIssueDialog != null && networkIssueDialog.isShowing())
            networkIssueDialog.dismiss();

        super.onDestroyView();
    }

    public boolean isNetworkAvailable(boolean showDialog) {
        // The fragment must be attached, since getActivity is dereferenced directly. A missing
        // active network counts as offline, and so does one that is present but not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (!isConnected && showDialog) {
            showNoInternet();
        }
        return isConnected;
    }

    /**
     * The dialog is built the first time, kept, and shown only when it is not already showing.
     */
    protected void showNetworkIssue() {
        if (networkIssueDialog == null) {
            networkIssueDialog = new SweetAlertDialog(getActivity());
            networkIssueDialog.setTitleText(getString(R.string.app_name));
            networkIssueDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
            networkIssueDialog.setConfirmText("OK");
            networkIssueDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        if (!networkIssueDialog.isShowing())
            networkIssueDialog.show();
    }


    /**
     * The first call builds the progress dialog in the else branch and recurses once into the
     * first branch. For example, showLoading(false) with no dialog yet creates one and dismisses
     * it without showing it.
     */
    public void showLoading(boolean shouldShow) {

        if (loadingDialog != null) {
            if (shouldShow && !loadingDialog.isShowing())
                loadingDialog.show();
            if (!shouldShow) {
                loadingDialog.dismiss();
            }
        } else {
            // Create the dialog once, then apply the requested state
            loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.setContentText("Loading");
            loadingDialog.setTitleText(getString(R.string.app_name));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            showLoading(shouldShow);
        }
    }

    /**
     * A null or empty message is shown as empty text, and OK only dismisses the dialog.
     */
    public void showMessage(String message) {
        messageDialog = new SweetAlertDialog(getActivity());
        messageDialog.setTitleText(getString(R.string.app_name));
        messageDialog.setContentText(TextUtils.isEmpty(message) ? "" : message);
        messageDialog.setConfirmText("OK");
        messageDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * The action runs after OK dismisses the dialog, and it is called without a null check, so
     * callers must pass one.
     */
    public void showMessageWithCallback(String message, ActionCallback action) {
        messageDialog = new SweetAlertDialog(getActivity());
        messageDialog.setTitleText(getString(R.string.app_name));
        messageDialog.setContentText(TextUtils.isEmpty(message) ? "" : message);
        messageDialog.setConfirmText("OK");
        messageDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                action.onAction();
            }
        });
        messageDialog.show();
    }

    /**
     * Yes dismisses the dialog and then runs the task if it is non-null; No only dismisses.
     */
    public void showChoice(String message, Task task) {
        messageDialog = new SweetAlertDialog(getActivity());
        messageDialog.setTitleText(getString(R.string.app_name));
        messageDialog.setContentText(TextUtils.isEmpty(message) ? "" : message);
        messageDialog.setConfirmText("Yes");
        messageDialog.setConfirmClickListener(dialog -> {
            dialog.dismiss();
            if (task != null)
                task.execute();
        });
        messageDialog.setCancelText("No");
        messageDialog.setCancelClickListener(Dialog::dismiss);
        messageDialog.show();
    }


    // Uploads the file as publicly readable, tagged with its detected content type
    protected void uploadFile(AmazonS3Client s3, String path, String file, UploadListener listener) {
        // The transfer utility takes the host activity as its context, so the fragment must be
        // attached when this is called.
        TransferUtility transferUtility = TransferUtility.builder().context(getActivity()).defaultBucket(StorageKeys.folder).s3Client(s3).build();
        File toUpload = new File(file);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(FileUtils.getFileMimeType(toUpload));

        Log.d("TAG", "uploadS3File: file :" + file);
        Log.d("TAG", "uploadS3File: type :" + metadata.getContentType());

        TransferObserver observer = transferUtility.upload(StorageKeys.folder, path, toUpload, metadata, CannedAccessControlList.PublicRead);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED reaches the listener, with the key it was uploaded under. Other
                // non-error states are ignored.
                if (state == TransferState.COMPLETED) {
                    listener.onSuccess(id, path);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // The progress is a truncated percentage: 1536 of 2048 bytes gives 0.75, which is
                // reported as 75.
                double current = (double) bytesCurrent / bytesTotal;
                listener.onProgress(id, (int) (current * 100));
            }

            @Override
            public void onError(int id, Exception ex) {
                listener.onError(id, ex);
            }
        });
    }
}
