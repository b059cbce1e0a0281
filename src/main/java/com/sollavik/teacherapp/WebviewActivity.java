/*
 * Shows a file or web address passed in through the launching intent, choosing between a local
 * copy, a download and an embedded WebView. onCreate reads the extras, sets up the WebView and its
 * client, then acts on the file name. With a name, it opens or fetches that file under the app's
 * root path; with none, openRemoteFile routes the address by matching extension substrings. Local
 * files are turned into FileProvider URIs and handed to an outside app by MIME type, and when no
 * app can take them the user can fall back to the remote view. The url, fileName and
 * progressDialog fields are shared between these paths and the WebView callbacks, and webView must
 * be assigned in onCreate before any loading method runs.
 */
package com.sollavik.teacherapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.FileDownloadTask;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Also serves as the FileDownloadTask callback, so a finished download comes back through
 * onDownloadComplete.
 */
public class WebviewActivity extends BaseActivity implements FileDownloadTask.DownloadCallback {
    private WebView webView;
    /**
     * Shared by onPageStarted, onPageFinished and onPause; it stays null until the first page
     * starts loading.
     */
    ProgressDialog progressDialog;
    ImageView backButton, shareButton, downloadButton;
    /**
     * url holds the address from the launching intent and is the fallback target of openFileByType
     * and of the no-app dialog. An empty fileName means the address should be shown directly, and
     * openRemoteFile appends an extension to fileName.
     */
    String url = "", fileName = "";
    String logTag = "WebView ";

    /**
     * Packs the three extras that onCreate reads back under the same keys. An empty or null
     * fileName makes onCreate skip the local file path and hide the download button.
     */
    public static Intent createIntent(Context context, String remoteURL, String fileName, String moduleName) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("URL", remoteURL);
        intent.putExtra("file_name", fileName);
        intent.putExtra("module_name", moduleName);
        return intent;
    }

    /**
     * Asks the system for an app that can view the URI as the given type. If no app matches, a
     * dialog offers to show the remote url inside the WebView instead.
     */
    public void openWithMimeType(Uri path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open the FileProvider content URI built in
        // openFileByType; setFlags replaces any earlier flags, leaving only this one.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(path, type);

        try {
            startActivity(intent);
            // After the hand-off, onBackPressed and finish close this screen, so going back from
            // the viewer returns past it.
            onBackPressed();
            finish();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // The dialog is built only while the activity is not finishing.
            if (!WebviewActivity.this.isFinishing()) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WebviewActivity.this);
                sweetAlertDialog.setTitleText(getString(R.string.app_name));
                sweetAlertDialog.setContentText("Unknown file format.");
                sweetAlertDialog.setConfirmText("OK");
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Shows the remote copy instead; openRemoteFile appends an extension to
                        // fileName again on this path.
                        openRemoteFile(url);
                    }
                });
                sweetAlertDialog.show();
            }
        }
    }

    /**
     * Returns whether downloads may use shared storage. Before Android M permissions are granted
     * at install, so the answer is true. From M up to, but not including, Q both read and write
     * storage must be granted at runtime. From Q on it returns true without checking. When a grant
     * is missing it shows a message and returns false, but it never requests the permissions
     * itself.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
            if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                return true;
            } else {
                if (!isFinishing()) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
                    sweetAlertDialog.setTitleText(getString(R.string.app_name));
                    sweetAlertDialog.setContentText("Please allow storage permission to download documents.");
                    sweetAlertDialog.setConfirmText("OK");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.show();
                }
                // Callers treat false as a reason to stop, so the open or download attempt ends
                // with the message.
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Uses the cached copy when it already exists under the root path. Otherwise it starts a
     * FileDownloadTask, which reports back through onDownloadComplete, and that callback opens the
     * saved file. When checkStoragePermission returns false, the permission message is all that
     * happens.
     */
    public void openOrDownload(String fileName, String fileUrl) {
        if (checkStoragePermission()) {
            Log.d("File Name ::", "GET");
            if (!new File(Campus360App.getInstance().rootPath, fileName).exists()) {
                FileDownloadTask fileDownloadTask = new FileDownloadTask(WebviewActivity.this, fileName, this);
                // The task runs asynchronously, so this method returns before the file exists.
                fileDownloadTask.execute(fileUrl);
            } else {
                openLocalFile(fileName);
            }
        }
    }

    /**
     * Derives the extension from the file's URI. For a plain file it takes the text after the last
     * dot, so "notes.PDF" gives "PDF", and a name with no dot gives an empty string. Callers
     * compare the result ignoring case.
     */
    public String getFileExtension(File file) {
        Uri uri = Uri.fromFile(file);
        String extension;
        // Check uri scheme
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            // If scheme is a content
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(getContentResolver().getType(uri));
        } else {
            //If scheme is a File
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

        }
        return extension;
    }

    /**
     * Opens a file already saved under the root path with an outside app. Images and all other
     * types go through the same openFileByType call, and any IOException is only logged. The image
     * case also clears the stored "IMG_SHORTEN_URL_KEY" preference afterwards.
     */
    public void openLocalFile(String fileName) {
        File file = new File(Campus360App.getInstance().rootPath, fileName);
        Log.d("File Type :: ", getFileExtension(file));
        // getFileExtension is evaluated once per comparison, up to five times. Because the match
        // ignores case, "PHOTO.JPG" counts as an image.
        if (getFileExtension(file).equalsIgnoreCase("gif") || getFileExtension(file).equalsIgnoreCase("jpg") || getFileExtension(file).equalsIgnoreCase("jpeg") || getFileExtension(file).equalsIgnoreCase("png")) {
            try {
                openFileByType(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after the open attempt whether or not it threw.
            PreferenceUtils.putStringIfChanged("IMG_SHORTEN_URL_KEY", "");
        } else {
            Log.d("File Path :", file.getAbsolutePath());
            try {
                openFileByType(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a content URI for the file and picks a MIME type by searching the lower-cased file
     * name for extension substrings; the first match wins. For example, "Lesson.PPTX" becomes
     * "lesson.pptx", which contains ".ppt" and opens as application/vnd.ms-powerpoint. A name
     * matching none of the tests loads the url field in the WebView instead of opening the file.
     */
    public void openFileByType(File file) throws IOException {
        Uri uri = Uri.fromFile(file);
        if ("file".equals(uri.getScheme())) {
            // FileProvider needs this authority to match a provider declared in the manifest, and
            // the file must lie in one of that provider's configured paths; otherwise
            // getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(WebviewActivity.this, "com.sollavik.teacherapp.provider",
                    new File(uri.getPath()));
        } else {
            Log.d("Not Equals :: ", "Null");
        }
        // This local shadows the url field, so the final fallback reaches the field through
        // this.url.
        String url = file.getName().toLowerCase();// Get complete file name
        // Because each test is a substring search, "plan.doc.pdf" takes the Word branch before the
        // PDF one, and ".docx" and ".xlsx" are caught by the ".doc" and ".xls" tests. Both .wav
        // and .mp3 get audio/x-wav, and .gif, .jpg, .jpeg and .png all get image/jpeg.
        if (url.contains(".doc") || url.contains(".docx")) {
            // Word document
            openWithMimeType(uri, "application/msword");
        } else if (url.contains(".pdf")) {
            // PDF file
            openWithMimeType(uri, "application/pdf");
        } else if (url.contains(".ppt") || url.contains(".pptx")) {
            // Powerpoint file
            openWithMimeType(uri, "application/vnd.ms-powerpoint");
        } else if (url.contains(".xls") || url.contains(".xlsx")) {
            // Excel file
            openWithMimeType(uri, "application/vnd.ms-excel");
        } else if (url.contains(".zip")) {
            // ZIP file
            openWithMimeType(uri, "application/zip");
        } else if (url.contains(".rar")) {
            // RAR file
            openWithMimeType(uri, "application/x-rar-compressed");
        } else if (url.contains(".rtf")) {
            // RTF file
            openWithMimeType(uri, "application/rtf");
        } else if (url.contains(".wav") || url.contains(".mp3")) {
            // WAV audio file
            openWithMimeType(uri, "audio/x-wav");
        } else if (url.contains(".gif")) {
            // GIF file
            openWithMimeType(uri, "image/jpeg");
        } else if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png")) {
            // JPG file
            openWithMimeType(uri, "image/jpeg");
        } else if (url.contains(".txt")) {
            // Text file
            openWithMimeType(uri, "text/plain");
        } else if (url.contains(".3gp") || url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
            // Video files
            openWithMimeType(uri, "video");
        } else {
            // Unknown type: load the original URL in the webview
            webView.loadUrl(this.url);
        }
    }

    /**
     * Depending on the file extension, shows the file in the webview (documents through the Google Docs viewer)
     * or downloads it.
     */
    public void openRemoteFile(String remoteURL) {
        // Tests run in order on the lower-cased address, match anywhere in it including the query
        // string, and the first hit wins. For example, ".../files/report.pdf?v=2" with fileName
        // "report" sets fileName to "report.pdf" and loads the document viewer.
        if (remoteURL.toLowerCase().contains(".doc")) {
            fileName = fileName + ".doc";
            // The remote address is appended as is after url=, without URL encoding.
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + remoteURL);
        } else if (remoteURL.toLowerCase().contains(".docx")) {
            fileName = fileName + ".docx";
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + remoteURL);
        } else if (remoteURL.toLowerCase().contains(".pdf")) {
            fileName = fileName + ".pdf";
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + remoteURL);
        } else if (remoteURL.toLowerCase().contains(".ppt")) {
            fileName = fileName + ".ppt";
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + remoteURL);
        } else if (remoteURL.toLowerCase().contains(".pptx")) {
            fileName = fileName + ".pptx";
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + remoteURL);
        } else if (remoteURL.toLowerCase().contains(".xlsx")) {
            fileName = fileName + ".xlsx";
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + remoteURL);
        } else if (remoteURL.toLowerCase().contains(".xls")) {
            fileName = fileName + ".xls";
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + remoteURL);
        } else if (remoteURL.toLowerCase().contains(".zip")) {
            // ZIP file
            fileName = fileName + ".zip";
            // Archives are not displayed. The download goes to AppUtils.downloadFile, its returned
            // id is kept in AppUtils.lastDownloadId, and onBackPressed closes the screen.
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".rar")) {
            // RAR file
            fileName = fileName + ".rar";
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".rtf")) {
            // RTF file
            fileName = fileName + ".rtf";
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + remoteURL);
        } else if (remoteURL.toLowerCase().contains(".wav")) {
            // WAV audio file
            fileName = fileName + ".wav";
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".mp3")) {
            // MP3 audio file
            fileName = fileName + ".mp3";
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".gif")) {
            // GIF file
            fileName = fileName + ".gif";
            // Images load straight into the WebView, which renders them without an outside viewer;
            // the extension is still added to fileName.
            webView.loadUrl(remoteURL);
        } else if (remoteURL.toLowerCase().contains(".jpg")) {
            // JPG file
            fileName = fileName + ".jpg";
            webView.loadUrl(remoteURL);
        } else if (remoteURL.toLowerCase().contains(".jpeg")) {
            // JPEG file
            fileName = fileName + ".jpeg";
            webView.loadUrl(remoteURL);
        } else if (remoteURL.toLowerCase().contains(".png")) {
            // PNG file
            fileName = fileName + ".png";
            webView.loadUrl(remoteURL);
        } else if (remoteURL.toLowerCase().contains(".txt")) {
            // TXT file
            fileName = fileName + ".txt";
            // Text, audio and video files follow the same download-and-leave path as archives.
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".3gp")) {
            // 3GP file
            fileName = fileName + ".3gp";
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".mpg")) {
            // MPG file
            fileName = fileName + ".mpg";
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".mpeg")) {
            // MPEG file
            fileName = fileName + ".mpeg";
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".mpe")) {
            // MPE file
            fileName = fileName + ".mpe";
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".mp4")) {
            // MP4 file
            fileName = fileName + ".mp4";
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else if (remoteURL.toLowerCase().contains(".avi")) {
            // AVI file
            fileName = fileName + ".avi";
            AppUtils.lastDownloadId = AppUtils.downloadFile(WebviewActivity.this, Uri.parse(remoteURL), fileName);
            onBackPressed();
        } else {
            // Addresses with none of the listed extensions are treated as ordinary web pages.
            webView.loadUrl(remoteURL);
        }
    }

    /**
     * FileDownloadTask calls this once the file is saved under the root path, and it is then
     * handed to an outside app the same way a cached copy is.
     */
    @Override
    public void onDownloadComplete(String filename) {
        openLocalFile(filename);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        webView = (WebView) findViewById(R.id.url_webview);
        backButton = (ImageView) findViewById(R.id.backButton);
        shareButton = (ImageView) findViewById(R.id.shareButton);
        downloadButton = (ImageView) findViewById(R.id.btn_download);

        // getExtras() must be non-null here, as it is for intents built by createIntent.
        url = getIntent().getExtras().getString("URL");

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        if (getIntent().hasExtra("file_name")) {
            fileName = getIntent().getExtras().getString("file_name", "");
        }

        if (getIntent().hasExtra("module_name")) {
            String moduleName = getIntent().getExtras().getString("module_name");
        }

        // The download button is shown only when a file name was passed, because its click handler
        // needs that name for the saved file.
        if (TextUtils.isEmpty(fileName)) {
            downloadButton.setClickable(false);
            downloadButton.setVisibility(View.INVISIBLE);
        } else {
            downloadButton.setClickable(true);
            downloadButton.setVisibility(View.VISIBLE);
        }

        AlertDialog alertDialog;
        // Created here so the WebView client's error callback can fill it in.
        alertDialog = new AlertDialog.Builder(this).create();

        // An invalid address shows a message whose OK button leaves the screen. Setup continues
        // below regardless, so loading is still attempted.
        if (!URLUtil.isValidUrl(url) && !WebviewActivity.this.isFinishing()) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WebviewActivity.this);
            sweetAlertDialog.setTitleText(getString(R.string.app_name));
            sweetAlertDialog.setContentText("Invalid URL.");
            sweetAlertDialog.setConfirmText("OK");
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    onBackPressed();
                }
            });
            sweetAlertDialog.show();
        }

        // Wide viewport, overview mode and an initial scale of 1 together open a page zoomed out
        // to fit the screen width. File access is allowed, but pages loaded from file URLs may not
        // read other files or other origins.
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setBuiltInZoomControls(true); // enable zoom control in webview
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

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(logTag, "Finished loading URL: " + url);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                // Any dialog left from an earlier page is dismissed first, so only one progress
                // dialog is on screen at a time; onPageFinished and onPause close the new one.
                super.onPageStarted(view, url, icon);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = ProgressDialog.show(WebviewActivity.this, getString(R.string.app_name), "Loading...");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Log.d(logTag, "Error: " + description);
                // Puts the error's description into the shared dialog, with an OK button whose
                // handler does nothing beyond the default dismissal.
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(logTag, "Processing webview url click...");
                // Every link, including one to another site, is loaded inside this WebView;
                // returning true tells the WebView the load has been handled.
                view.loadUrl(url);
                return true;
            }
        });

        if (!fileName.equalsIgnoreCase("")) {
            Log.d("File Name ::", "GET");
            if (!new File(Campus360App.getInstance().rootPath, fileName).exists()) {
                openOrDownload(fileName, url);
            } else {
                openLocalFile(fileName);
            }
        } else {
            Log.d("File Name ::", "Not GET");
            openRemoteFile(url);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the remote url under fileName through ChatUtils.downloadFile, after the
                // same storage check that openOrDownload uses. With an empty name the click does
                // nothing.
                if (!fileName.equalsIgnoreCase("")) {
                    if (checkStoragePermission()) {
                        ChatUtils.downloadFile(WebviewActivity.this, url, fileName);
                    }

                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the address as plain text rather than the file itself, and shows a
                // message when no app can receive it.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                try {
                    startActivity(sharingIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    if (!WebviewActivity.this.isFinishing()) {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WebviewActivity.this);
                        sweetAlertDialog.setTitleText(getString(R.string.app_name));
                        sweetAlertDialog.setContentText("Sharing Not Available");
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sweetAlertDialog.show();
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, a load still in progress when the activity pauses would leave its progress
        // dialog on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                if (grantResults.length == 1) {
                    int READ_STORAGE = grantResults[0];
                }

                break;
        }
        return;
    }
}
