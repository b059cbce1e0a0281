/*
 * Shows the page named by the URL extra inside a WebView, with a back button. onCreate checks the
 * address with URLUtil.isValidUrl, and when the check fails it shows a dialog whose OK leaves the
 * screen. The WebView is still configured and told to load the address either way. A WebViewClient
 * keeps link navigation inside the WebView and shows a progress dialog from each page start until
 * that page finishes. onPause dismisses any progress dialog still open.
 */
package com.sollavik.teacherapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sollavik.teacherapp.base.BaseActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class UrlWebviewActivity extends BaseActivity {

    String url = "";
    private WebView webView;
    /**
     * Replaced at every page start and dismissed at page finish or when the activity pauses.
     */
    private ProgressDialog loadingDialog;
    ImageView backButton;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url_webview_layout);
        webView = (WebView) findViewById(R.id.url_webview);
        backButton = (ImageView) findViewById(com.sollavik.teacherapp.R.id.backButton);
        url = getIntent().getExtras().getString("URL");

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // The dialog's OK dismisses it and then goes back out of the screen.
        if (!URLUtil.isValidUrl(url)) {
            if (!isFinishing()){
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this).setTitleText(getString(R.string.app_name)).setContentText("Invalid URL.").setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        onBackPressed();
                    }
                });
                sweetAlertDialog.show();
            }
        }

        // Pages get JavaScript, DOM storage and zoom controls. Wide viewport with overview mode,
        // plus an initial scale of 1, makes a page open zoomed out to fit the screen width. Pages
        // loaded from file URLs may not read other files or other origins.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setInitialScale(1);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.invalidate();

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onLoadResource(WebView view, String url) {
                    if (TextUtils.isEmpty(url)) {
                        view.loadUrl(url);
                    } else {
                        super.onLoadResource(view, url);
                    }
                }

                // Loading the URL here and returning true keeps every followed link in this
                // WebView instead of handing it to another app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("UrlWebviewActivity", "Processing webview url click...");
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the loading state that onPageStarted began for this page.
                Log.i("UrlWebviewActivity", "Finished loading URL: " + url);

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // A new dialog is made for every page start, and any earlier one still
                // showing is dismissed before its reference is replaced.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = ProgressDialog.show(UrlWebviewActivity.this,
                            getString(com.sollavik.teacherapp.R.string.app_name),
                            "Loading...");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("UrlWebviewActivity", "Error: " + description);
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
        webView.loadUrl(url);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing the progress dialog here keeps it from staying on screen while the activity
        // is paused.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
