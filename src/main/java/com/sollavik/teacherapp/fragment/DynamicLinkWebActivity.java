/*
 * Shows a server-defined page inside a WebView. onCreate reads the DynamicPage from the launching
 * Intent and sets up the header and the WebView: loading indicator, file chooser and download
 * handoff. It then calls fetchDynamicPageUrl, which posts the logged-in teacher's ids to the
 * autoLogin endpoint and loads base URL + page link + returned result. Files picked for the page
 * come back through onActivityResult to whichever ValueCallback is pending. Every WebView cookie
 * is cleared when the activity is destroyed.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.DynamicPage;
import com.sollavik.teacherapp.pojo.response.ApiResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.NDKFiles;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicLinkWebActivity extends BaseActivity {
    WebView webView;

    /**
     * Tag for the cookie and page-load log messages.
     */
    String logTag = "DynamicLinkWebFragment";
    /**
     * Single-Uri callback used on API levels below Lollipop when request code 1 returns; it is set
     * to null after one delivery.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending callback from the WebView file chooser. At most one request is held at a time, and
     * it is set to null once answered so the WebView is never answered twice.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Page being shown, read from the "dynamicPageItem" extra in onCreate. Its title fills the
     * header and its link forms the middle of the loaded URL.
     */
    DynamicPage dynamicPage;

    /**
     * DynamicPage travels as a Serializable extra under the same key that onCreate reads, so the
     * two keys must stay in step.
     */
    public static Intent newIntent(Context context, DynamicPage dynamicPage) {
        Intent intent = new Intent(context, DynamicLinkWebActivity.class);
        intent.putExtra("dynamicPageItem", dynamicPage);
        return intent;
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Only the url is used: it is opened through a chooser of apps that can view it. The other
     * parameters are accepted to match the download listener signature.
     */
    private void openInExternalApp(String url,
                                   String userAgent,
                                   String contentDisposition,
                                   String mimeType,
                                   long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(Intent.createChooser(intent, "Select App"));
    }

    /**
     * On API 22 and later, removal is asynchronous with no callback, and flush then persists the
     * store. Older releases need CookieSyncManager started around the removal and synced
     * afterwards. Session cookies are removed too, so the next visit starts without the session
     * set up by this one.
     */
    @SuppressWarnings("deprecation")
    public void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d(logTag, "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Log.d(logTag, "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Does nothing when checkNetwork fails. Otherwise a loading dialog stays up until either
     * callback dismisses it.
     */
    public void fetchDynamicPageUrl() {

        if (!checkNetwork())
            return;

        SweetAlertDialog pDialog = AppUtils.createLoadingDialog(this);
        pDialog.show();
        TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject postData = new JsonObject();
        // All four ids come from the cached teacher details, so those details must be loaded
        // before this activity starts or the chained getters throw.
        postData.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        postData.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        postData.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        postData.addProperty("employee_id", Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId());
        ApiCallHelper.enqueue(service.autoLogin(postData), new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                pDialog.dismiss();
                // Success needs both a body and a true status. The URL is plain concatenation with
                // no separator: base B, link L and result R load as B+L+R, so L must end exactly
                // where R should begin.
                if (response.body() != null && response.body().getStatus()) {
                    String dynamicUrl = NDKFiles.getBaseUrl() + dynamicPage.getLink() + response.body().getResult();
                    webView.loadUrl(dynamicUrl);
                } else {
                    // An HTTP code of 101, or a body statusKey of "101" in any case, logs the user
                    // out. Any other failure shows the server message, or the network-issue text
                    // when there is no body.
                    if (response.code() == 101 || (response.body() != null && response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(DynamicLinkWebActivity.this);
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DynamicLinkWebActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        sweetAlertDialog.setContentText("" + (response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG)));
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                pDialog.dismiss();
                String message = t.toString();
                Log.d("TAG", message);
                // A dialog is only shown while the activity is not finishing, since it cannot
                // attach to a closing window.
                if (DynamicLinkWebActivity.this != null && !DynamicLinkWebActivity.this.isFinishing()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DynamicLinkWebActivity.this);
                    sweetAlertDialog.setTitleText(DynamicLinkWebActivity.this.getString(R.string.app_name));
                    sweetAlertDialog.setContentText(DynamicLinkWebActivity.this.getString(R.string.NETWORK_ISSUE_MSG));
                    sweetAlertDialog.setConfirmText("OK");
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.show();
                }
            }
        });
    }

    /**
     * On Lollipop and later, only request code 100 with a pending callback is handled. parseResult
     * turns a cancelled or empty result into null, and the callback is then cleared so the next
     * chooser can open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != 100 || fileChooserCallback == null) {
                return;
            }
            fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileChooserCallback = null;
        } else if (requestCode == 1) {
            if (filePathCallback == null) {
                return;
            }
            // A missing Intent or a non-OK result passes null, which cancels the pick for the
            // page.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else {
            // Below Lollipop, any request code other than 1 reports an upload failure.
            Toast.makeText(this, "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_link_web);
        View headerView = findViewById(R.id.headerView);
        TextView title = (TextView) headerView.findViewById(R.id.titleHeader);
        ImageView backBtn = (ImageView) headerView.findViewById(R.id.drawerButton);
        backBtn.setImageResource(R.drawable.ic_back);
        backBtn.setOnClickListener(v -> onBackClicked(v));
        // The extra must be present, or the title call on the next line throws.
        dynamicPage = (DynamicPage) getIntent().getSerializableExtra("dynamicPageItem");
        title.setText(dynamicPage.getTitle());
        webView = findViewById(R.id.url_webview);

        // Settings are applied before any URL is loaded, because fetchDynamicPageUrl runs only at
        // the end of onCreate.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        // onPageStarted and onPageFinished switch BaseActivity's loading indicator on and off for
        // every navigation, redirects included.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(logTag, "Finished loading URL: " + url);
                showLoading(false);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                Log.i(logTag, "start loading URL: " + url);
                showLoading(true);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier request still open is answered with null first, so the WebView is not
                // left waiting on it.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                fileChooserCallback = filePathCallback;
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    intent = fileChooserParams.createIntent();
                }
                try {
                    // Request code 100 routes the result to the Lollipop branch of
                    // onActivityResult.
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException minE) {
                    // With no app able to pick files, the stored callback is dropped. Returning
                    // false tells the WebView this callback will not be invoked.
                    fileChooserCallback = null;
                    Toast.makeText(DynamicLinkWebActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        // Downloads are not handled inside the WebView; they go to openInExternalApp.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            openInExternalApp(url, userAgent, contentDisposition, mimetype, contentLength);
        });

        // The fetch starts last, so the clients and settings above are in place when loadUrl runs.
        fetchDynamicPageUrl();
    }

    @Override
    public void onDestroy() {
        // Cookies are cleared before super.onDestroy, while this context is still usable.
        clearCookies(DynamicLinkWebActivity.this);
        super.onDestroy();
    }
}
