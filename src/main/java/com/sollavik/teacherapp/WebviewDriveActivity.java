/*
 * Shows a Drive file passed in the launching intent by opening a local copy, downloading the file
 * first when no copy exists yet. onCreate sets up the page and calls openOrDownloadFile, which
 * keeps the file name inside the app's root folder and either opens the cached file or starts
 * requestDriveDownload. That step fetches an access token. handleAuthResponse passes the token to
 * downloadDriveFile, which builds an export or direct-media URL, and downloadFromUrl streams the
 * body to disk through saveResponseBody. Each path after showLoading(true) turns loading off
 * again, and a successful open hands the file to a viewer and finishes this activity.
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

import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.DriveFile;
import com.sollavik.teacherapp.pojo.TokenResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.RxUtils;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.MimeTypes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebviewDriveActivity extends BaseActivity {

    private ImageView backButton, downloadButton, shareButton;
    private WebView webView;
    private DriveFile driveFile;

    /**
     * Packs the DriveFile as a serializable extra under the key that onCreate reads back.
     * Launching this activity without that extra leaves driveFile null, and onCreate fails on its
     * first use.
     */
    public static Intent createIntent(Context context, DriveFile driveFile) {
        Intent intent = new Intent(context, WebviewDriveActivity.class);
        intent.putExtra("driveFile", driveFile);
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
        driveFile = ((DriveFile) intent.getSerializableExtra("driveFile"));

        // The download button stays hidden either way; only whether it is clickable depends on
        // having both a Drive file id and a file name.
        if (TextUtils.isEmpty(driveFile.getDriveFileId()) || TextUtils.isEmpty(driveFile.getFileName())) {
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
        // setInitialScale(1), combined with overview mode and a wide viewport, makes pages start
        // zoomed out to fit the screen width.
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

            // Every link click is loaded into this same WebView rather than handed to another app;
            // returning true tells WebView that the load was handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("WebviewDriveActivity", "Processing webview url click...");
                Log.d("WebviewDriveActivity", url);
                view.loadUrl(url);
                return true;
            }
        });
        // This runs last so the views are configured before a cached-file open or a download can
        // finish the activity.
        openOrDownloadFile();
    }

    /**
     * Sends the Drive request with the token as a Bearer header. The result is handled
     * asynchronously through Retrofit's enqueue, so onResponse and onFailure run after this method
     * has returned. Every branch clears the loading indicator that requestDriveDownload turned on.
     */
    private void downloadFromUrl(String token, String url, File fileToDownload) {

        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Authorization", "Bearer " + token);

        Call<ResponseBody> call = AuthApiClient.getClient().create(TeacherApi.class).downloadFile(headers, url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On a non-successful HTTP status nothing has been written yet, so only the alert
                // is needed and there is no file to delete.
                if (response.isSuccessful()) {
                    // If saving fails, the partial file is removed, the loading indicator is
                    // turned off and an alert is shown.
                    if (saveResponseBody(fileToDownload, response.body())) {
                        showLoading(false);
                        // The viewer intent is started before finish, so the opened file takes the
                        // place of this screen.
                        startActivity(FileUtils.createViewIntent(WebviewDriveActivity.this, fileToDownload));
                        finish();
                    } else {
                        fileToDownload.delete();
                        showLoading(false);
                        showAlert("File Download Failed!");
                    }
                } else {
                    showLoading(false);
                    showAlert("File Download Failed!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showLoading(false);
                showAlert("File Download Failed!");
                t.printStackTrace();
            }
        });
    }

    /**
     * Copies the body to the file in 4096-byte chunks until read returns -1. It logs a running
     * total against contentLength, which OkHttp reports as -1 when the size is unknown. Returns
     * true only when writing and flushing succeed. A failed close in the finally block returns
     * false, and a return inside finally overrides the earlier true.
     */
    private boolean saveResponseBody(File file, ResponseBody responseBody) {

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];

            long fileSize = responseBody.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = responseBody.byteStream();
            outputStream = new FileOutputStream(file);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                Log.d("WebviewDriveActivity", "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Resolves the file name against the app's root path and refuses names that escape it, such as
     * names with .. segments. A file that already exists there is reused as a cache and opened
     * without any network call. An empty name only logs, so the empty page stays shown.
     */
    public void openOrDownloadFile() {

        if (!TextUtils.isEmpty(driveFile.getFileName())) {
            Log.d("File Name ::", "GET");
            File fileCheck = new File(Campus360App.getInstance().rootPath, driveFile.getFileName());
            Log.d("WebviewDriveActivity", "checkFile: " + fileCheck.getAbsolutePath());
            if (!isInsideFolder(new File(Campus360App.getInstance().rootPath, ""), fileCheck)) {
                Log.d("WebviewDriveActivity", "File name outside download folder: " + driveFile.getFileName());
                showAlert("File Download Failed!");
                return;
            }
            if (!fileCheck.exists()) {
                requestDriveDownload(driveFile, fileCheck);
            } else {
                startActivity(FileUtils.createViewIntent(this, fileCheck));
                finish();
            }
        } else {
            Log.d("File Name ::", "Not GET");
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator is appended before the prefix test so that a sibling such as /data/rootOther/a.pdf
     * does not pass for the base /data/root. A name of ../a.pdf resolves to /data/a.pdf and is
     * rejected. Any IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Turns the loading indicator on, then requests a Drive access token for the teacher's branch
     * through RxUtils.subscribeOnIo. The reply goes to handleAuthResponse and any error to
     * handleAuthFailure, and the same driveFile and target file are carried along to the download.
     */
    public void requestDriveDownload(DriveFile driveFile, File fileCheck) {

        Log.d("TAG", "getDetails: " + driveFile.getDriveFileId());

        showLoading(true);

        RxUtils.subscribeOnIo(AuthApiClient.getClient().create(TeacherApi.class).getDriveAccessToken("", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id()),
                response -> handleAuthResponse(driveFile, fileCheck, response),
                throwable -> handleAuthFailure(throwable));
    }

    /**
     * Only a successful HTTP reply whose body reports a true status goes on to the download, with
     * loading left on. A false status shows the server's message, and any other HTTP failure shows
     * the network message. On a successful reply the body is taken to be non-null.
     */
    private void handleAuthResponse(DriveFile driveFile, File fileCheck, Response<TokenResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().getStatus()) {
                downloadDriveFile(response.body().getToken(), driveFile, fileCheck);
            } else {
                showLoading(false);
                showAlert(response.body().getMessage());
            }
        } else {
            showLoading(false);
            showAlert(getString(R.string.NETWORK_ISSUE_MSG));
        }
    }

    private void handleAuthFailure(Throwable throwable) {
        showLoading(false);
        showAlert(getString(R.string.NETWORK_ISSUE_MSG));
    }

    /**
     * Derives a MIME type from the lower-cased extension of the file name, falling back to
     * application/octet-stream when the map has no entry for it. A type found in googleMimeTypes
     * gets an export URL. Any type outside that set is fetched as raw bytes with alt=media. The
     * token is passed straight through to downloadFromUrl.
     */
    private void downloadDriveFile(String token, DriveFile driveFile, File fileCheck) {
        String url;
        String extension = MimeTypes.getFileExtension(driveFile.getFileName()).toLowerCase();
        String mimeType;
        if (MimeTypes.extensionMimeMap.containsKey(extension)) {
            mimeType = MimeTypes.extensionMimeMap.get(extension);
        } else {
            mimeType = "application/octet-stream";
        }
        // Google-native documents have to be exported, other files are fetched directly
        if (MimeTypes.googleMimeTypes.contains(mimeType)) {
            String exportMimeType;
            // A type found among the map's values is replaced by the export type that
            // exportMimeTypes gives for it; otherwise the type itself is used as the export
            // format.
            if (MimeTypes.extensionMimeMap.values().contains(mimeType)) {
                exportMimeType = MimeTypes.exportMimeTypes.get(mimeType);
            } else {
                exportMimeType = mimeType;
            }
            url = "https://www.googleapis.com/drive/v3/files/" + driveFile.getDriveFileId() + "/export?mimeType=" + exportMimeType;
        } else {
            url = "https://www.googleapis.com/drive/v3/files/" + driveFile.getDriveFileId() + "?alt=media";
        }

        downloadFromUrl(token, url, fileCheck);
    }

    /**
     * The back arrow behaves like the system back action.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }
}
