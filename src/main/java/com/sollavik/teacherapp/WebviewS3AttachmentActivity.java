/*
 * Shows an S3 attachment named in the launching intent by opening a local copy, downloading it
 * from S3 first when no copy exists yet. onCreate sets up the page and calls openOrDownloadS3File,
 * which names the local file with FileUtils.getFileNameFromPath and either opens an existing copy
 * or calls downloadFromS3. The download writes to a .part file and renames it on completion, so
 * the final name normally appears only after a transfer has finished. On success the file goes to
 * a viewer and the activity finishes. On error a message is shown, and the activity finishes
 * through that message's callback.
 */
package com.sollavik.teacherapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.storage.StorageKeys;

import java.io.File;

public class WebviewS3AttachmentActivity extends BaseActivity {

    private ImageView backButton, downloadButton, shareButton;
    private WebView webView;

    private String s3FilePath;

    /**
     * s3FilePath serves both as the object key passed to TransferUtility and as the source of the
     * local file name.
     */
    public static Intent createIntent(Context context, String s3FilePath) {
        Intent intent = new Intent(context, WebviewS3AttachmentActivity.class);
        intent.putExtra("s3FilePath", s3FilePath);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(this::onBackClicked);

        webView = (WebView) findViewById(R.id.url_webview);

        shareButton = (ImageView) findViewById(R.id.shareButton);
        downloadButton = (ImageView) findViewById(R.id.btn_download);

        Intent intent = getIntent();
        s3FilePath = intent.getStringExtra("s3FilePath");

        // The download button is hidden in both branches; only its clickability follows whether a
        // path was given.
        if (TextUtils.isEmpty(s3FilePath)) {
            downloadButton.setClickable(false);
            downloadButton.setVisibility(View.INVISIBLE);
        } else {
            downloadButton.setClickable(true);
            downloadButton.setVisibility(View.INVISIBLE);
        }
        downloadButton.setOnClickListener(view -> {

        });

        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.setInitialScale(1);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.invalidate();

        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            public void onLoadResource(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("WebviewDriveActivity", "Finished loading URL: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Link clicks load inside this WebView; returning true marks the load as handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("WebviewDriveActivity", "Processing webview url click...");
                Log.d("WebviewDriveActivity", url);
                view.loadUrl(url);
                return true;
            }
        });
        // Called after setup so that a cached file can open and finish the activity straight away.
        openOrDownloadS3File();
    }

    /**
     * Keys for which getFileNameFromPath returns the same name share one local file, so a later
     * key opens the earlier copy without downloading. An empty path only logs and leaves the page
     * shown.
     */
    private void openOrDownloadS3File() {

        if (!TextUtils.isEmpty(s3FilePath)) {
            File fileDownload = new File(Campus360App.getInstance().rootPath, FileUtils.getFileNameFromPath(s3FilePath));
            Log.d("WebviewDriveActivity", "checkFile: " + fileDownload.getAbsolutePath());
            Log.d("WebviewDriveActivity", "s3FilePath: " + s3FilePath);
            if (!fileDownload.exists()) {
                downloadFromS3(fileDownload);
            } else {
                startActivity(FileUtils.createViewIntent(this, fileDownload));
                finish();
            }
        } else {
            Log.d("File Name ::", "Not GET");
        }
    }

    /**
     * Builds an S3 client from the StorageKeys credentials and region, then a TransferUtility
     * bound to this activity with StorageKeys.folder as its default bucket. Loading stays on until
     * the listener sees COMPLETED or an error.
     */
    private void downloadFromS3(File fileDownload) {

        showLoading(true);

        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(StorageKeys.accessKey, StorageKeys.secretKey);
        AmazonS3Client s3Client = new AmazonS3Client(awsCredentials);
        s3Client.setRegion(Region.getRegion(Regions.fromName(StorageKeys.region)));

        TransferUtility.Builder builder = TransferUtility.builder();
        builder.context(this);
        builder.defaultBucket(StorageKeys.folder);
        builder.s3Client(s3Client);

        TransferUtility mTransferUtility = builder.build();

        // Any leftover .part file from an earlier attempt is deleted before the new transfer
        // writes to that path.
        File partFile = new File(fileDownload.getPath() + ".part");
        partFile.delete();
        mTransferUtility.download(s3FilePath, partFile).setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED triggers an action; intermediate states such as in-progress or
                // paused are ignored here.
                if (state == TransferState.COMPLETED) {
                    showLoading(false);
                    // If the rename fails, the finished .part file is opened instead, so the
                    // viewer still gets the downloaded data.
                    File shown = partFile.renameTo(fileDownload) ? fileDownload : partFile;
                    startActivity(FileUtils.createViewIntent(WebviewS3AttachmentActivity.this, shown));
                    finish();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                showLoading(false);
                // finish runs only when showMessage invokes this callback, so the activity stays
                // up while the message is shown.
                showMessage("File download failed!", () -> {
                    finishActivity();
                });
                ex.printStackTrace();
            }

            private void finishActivity() {
                finish();
            }
        });
    }

    /**
     * The back arrow behaves like the system back action.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }
}
