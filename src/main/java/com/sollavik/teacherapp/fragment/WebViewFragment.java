/*
 * Shows the mark entry web page in a WebView after logging the teacher in through an API call.
 * loadMarkEntryPage, run from onCreateView, posts the teacher's ids to autoLogin and loads a login
 * URL made of the base URL and the returned result. The WebViewClient then sends a load of the
 * teacher-admin root on to the mark entry page. A file input on the page opens a system chooser
 * whose result comes back through onActivityResult to the stored callback, downloads are handed to
 * another app, and all cookies are removed when the view is destroyed.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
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

public class WebViewFragment extends BaseFragment {

    WebView webView;
    /**
     * Shown each time a page starts loading and dismissed when it finishes; it cannot be cancelled
     * by the user.
     */
    ProgressDialog pDialog;
    String logTag = "WebView ";

    /**
     * Holds the page's pending file request from onShowFileChooser until onActivityResult answers
     * it with request code 100.
     */
    public ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> mUploadMessage;


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                          Intent intent) {
        // On API 21 and above only request code 100, used by onShowFileChooser, is handled.
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == 100) {
                if (null == filePathCallback) {
                    return;
                }
                // parseResult gives null when the pick is cancelled, and the page takes that as no
                // file chosen.
                Uri [] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);

                filePathCallback.onReceiveValue(result);

                // Cleared once answered, so a later result cannot reach a callback that has
                // already been answered.
                filePathCallback = null;
            }


        }
        else {
            if (requestCode == 1) {
                if (null == mUploadMessage) {
                    return;
                }

                // A cancelled pick or a missing intent sends null, which
                // ends the chooser without a file.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            else
                Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mark_entry_webview, container, false);


        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading...");

        webView = view.findViewById(R.id.url_webview);
        // The mark entry pages need JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content, as the platform
            // allows in that mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebViewClient wvC = new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // The URL may carry the login token, so it is not logged
                Log.i(logTag, "Finished loading URL");

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Shows the dialog for every page start, including the redirect below;
                // onPageFinished hides it.
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }

                // Only an exact match on the base URL plus "teacher-admin/", trailing slash
                // included and case ignored, is stopped and sent to the mark entry page.
                if (url.equalsIgnoreCase(NDKFiles.getBaseUrl()+"teacher-admin/")) {
                    view.stopLoading();
                    webView.loadUrl(NDKFiles.getBaseUrl()+"teacher-admin/mark-entry-web/");
                }
            }

        };

        webView.setWebViewClient(wvC);

        webView.setWebChromeClient(new WebChromeClient() {

            //For Android 5.0+

            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                // A request still waiting is answered with null before the new one is stored, so
                // each callback the WebView hands over gets an answer.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }

                filePathCallback = filePath;

                Intent takePictureIntent = null;
                // Build the file chooser intent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The intent is built from the page's file input settings, such as its
                    // accepted types.
                    takePictureIntent = fileChooserParams.createIntent();


                }
                try {
                    // Request code 100 is the one onActivityResult checks for on API 21 and above.
                    startActivityForResult(takePictureIntent, 100);
                } catch (ActivityNotFoundException e) {
                    // Clears the stored callback and returns false, which tells the WebView no
                    // chooser was opened.
                    filePathCallback = null;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
            }
        });


        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                // Downloads are handed to another app through ACTION_VIEW. If no activity handles
                // the URL, a message says so.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    showMessage("Unknown file format.");
                }
            }
        });


             loadMarkEntryPage();

        return view;
    }

    /**
     * Removes all cookies when the view goes away, so the web login does not carry over to the
     * next visit.
     */
    @Override
    public void onDestroyView() {
        Log.d("WEb Fragment In visible"," Clear Cookies");

        clearCookies(getActivity());
        super.onDestroyView();
    }


    @SuppressWarnings("deprecation")
    public void clearCookies(Context context)
    {
        // From API 22 on, cookies are removed asynchronously and flushed to storage; older
        // versions use CookieSyncManager around the removal so it is written out.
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


    // Load Mark Entry Page
    public void loadMarkEntryPage() {

        if (BaseFragment.checkNetwork()) {
            // A fresh loading dialog is made for each call and dismissed in either callback.
            final SweetAlertDialog dialogLoader = AppUtils.createLoadingDialog(getActivity());
            dialogLoader.show();

            TeacherApi resService = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject param=new JsonObject();
            // The auto login body holds the teacher's id, branch, school and employee id.
            param.addProperty("teacher_id",Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            param.addProperty("branch_id",Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            param.addProperty("school_id",Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            param.addProperty("employee_id",Campus360App.getInstance().getTeacherDetails().getDetails().getEmployeeId());

            ApiCallHelper.enqueue(resService.autoLogin(param), new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    dialogLoader.dismiss();
                    // Stops when the fragment is detached, after the loader has been dismissed.
                    if (getActivity() == null) return;

                    // A reply with no body goes through onFailure and shows the network message.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {

                        // The result from the reply is appended to the login path, and the page
                        // that loads fires the WebViewClient callbacks above.
                        webView.loadUrl(NDKFiles.getBaseUrl() + "teacher-admin/auth/mark_entry_login/" + response.body().getResult());

                    }
                    else if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {

                        // A status key of "101", or HTTP code 101, logs the teacher out instead of
                        // loading the page.
                        AppUtils.logout(getActivity());
                    } else if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                        sweetDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        sweetDialog.setContentText("" + response.body().getMessage());
                        sweetDialog.setConfirmText("OK");
                        sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });

                        sweetDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                    dialogLoader.dismiss();
                    Log.d("TAG", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog sweetDialog = new SweetAlertDialog(
                                getActivity());
                        sweetDialog.setTitleText(getString(R.string.app_name));
                        sweetDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sweetDialog.setConfirmText("OK");
                        sweetDialog
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                });
                        sweetDialog.show();
                    }
                }
            });
        }
    }
}
