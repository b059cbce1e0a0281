package com.sollavik.teacherapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollavik.teacherapp.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Network check used by BaseActivity and BaseFragment. The context given is also the one the
 * no-internet dialog is shown on, so it must be an Activity for showNoInternetDialog.
 */
public class InternetConnectionChecker {

    private final Context context;
    private SweetAlertDialog noInternetDialog;

    public InternetConnectionChecker(Context context) {
        this.context = context;
    }

    /**
     * False both when the connectivity service is missing and when there is no active network. A
     * network that is still connecting also counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * One dialog per checker; a second call while it is still showing does not stack another.
     */
    public void showNoInternetDialog() {
        // A dialog that was dismissed reports not showing, so the next call builds a fresh one
        // instead of reusing it.
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            return;
        }
        noInternetDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        noInternetDialog.setTitleText(context.getString(R.string.app_name));
        noInternetDialog.setContentText(context.getString(R.string.no_internet_connection));
        noInternetDialog.setConfirmText("OK");
        noInternetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        noInternetDialog.show();
    }
}
