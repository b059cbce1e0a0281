/*
 * Shows the splash layout, asks for storage permissions on the API levels that need a runtime
 * prompt, and stores the Firebase messaging token in preferences. After a 2.5 second delay it
 * opens MainActivity if the IS_LOGIN preference is true, otherwise LoginActivity, and finishes
 * itself. The delay starts either at once or when the permission request is answered. onDestroy
 * removes the pending navigation so it cannot run after the activity is gone.
 */
package com.sollavik.teacherapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends BaseActivity {

    /**
     * Handler and runnable are kept as fields so that onDestroy can remove this exact runnable;
     * the handler is created on the main thread and posts to it.
     */
    private final Handler navigationHandler = new Handler();
    private final Runnable navigationRunnable = this::openNextScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        requestStoragePermissions();
        registerFcmToken();
    }

    private void requestStoragePermissions() {
        // Runtime storage prompts are used only from API 23 (M) up to, but not including, API 29
        // (Q); outside that range navigation is scheduled at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            boolean writePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean readPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

            // The request is skipped only when both permissions are missing and a rationale would
            // be shown for both; every other case asks for both, and navigation then waits for
            // onRequestPermissionsResult.
            if (writePermission && readPermission) {

                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    scheduleNavigation();
                } else {

                    String[] permissions;
                    permissions = new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    requestPermissions(permissions, 102);
                }
            } else {
                String[] permissions;
                permissions = new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                };
                requestPermissions(permissions, 102);
            }

        } else {

            scheduleNavigation();
        }

    }

    private void registerFcmToken() {
        // The token is written only on success; nothing is stored if the lookup fails.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            PreferenceUtils.putString("FCM_TOKEN", token);
        });
    }

    private void openNextScreen() {
        if (PreferenceUtils.getBoolean("IS_LOGIN", false)) {

            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    public void scheduleNavigation() {
        // Posts the navigation 2500 ms later; removeCallbacks in onDestroy cancels any post still
        // pending.
        navigationHandler.postDelayed(navigationRunnable, 2500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 102, navigation goes ahead whatever the user answered; the grant results do
        // not change the flow.
        if (requestCode == 102) {
            if (grantResults.length == 2) {
                int writeResult = grantResults[0];
            }
            scheduleNavigation();
        }
    }

    @Override
    protected void onDestroy() {
        navigationHandler.removeCallbacks(navigationRunnable);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
