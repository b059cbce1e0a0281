/*
 * Steers a teacher to the phone maker's own auto-start screen so push notifications can arrive
 * while the app is closed. getManufacturer reports one of five known makers only when that maker's
 * screen resolves on this device, and showAutoStartDialog asks the teacher through a listener.
 * openAutoStartSettings then launches the screen, falling back to the app's system settings page.
 * The singleton holds no state, and every call reads Build.MANUFACTURER afresh.
 */
package com.sollavik.teacherapp.fcm;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

/**
 * Helps push notifications survive on phones whose maker stops apps from starting in the
 * background (Xiaomi, Oppo, Vivo, LeTV, Honor): names the maker, asks the teacher, and opens the
 * maker's auto-start settings.
 */
public class FcmManager {

    private static FcmManager instance;

    public interface AutoStartListener {
        void onPositive();

        void onNegative();
    }

    private FcmManager() {
    }

    /**
     * Created lazily and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized FcmManager getInstance() {
        if (instance == null)
            instance = new FcmManager();
        return instance;
    }

    /**
     * The maker in lower case when it is one with its own auto-start setting, else "unknown".
     */
    public String getManufacturer(Context context) {
        // Lower-casing with a fixed English locale keeps the switch keys matching whatever the
        // device's language is.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        switch (manufacturer) {
            case "xiaomi":
            case "oppo":
            case "vivo":
            case "letv":
            case "honor":
                // only offered when the maker's settings screen is really there
                return autoStartIntent(manufacturer) != null && context.getPackageManager()
                        .resolveActivity(autoStartIntent(manufacturer), 0) != null ? manufacturer : "unknown";
            default:
                return "unknown";
        }
    }

    /**
     * Gives the same result as getManufacturer under another name.
     */
    public String getAutoStartBrand(Context context) {
        return getManufacturer(context);
    }

    /**
     * Returns null for any maker without a known screen, and both callers treat that as having no
     * auto-start screen.
     */
    private Intent autoStartIntent(String manufacturer) {
        Intent intent = new Intent();
        switch (manufacturer) {
            case "xiaomi":
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case "oppo":
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                break;
            case "vivo":
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                break;
            case "letv":
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                break;
            case "honor":
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                break;
            default:
                return null;
        }
        return intent;
    }

    public void showAutoStartDialog(Context context, String title, String message, String positiveText, String negativeText, final AutoStartListener listener) {
        // The dialog is not cancelable, so back presses and outside taps don't close it, and the
        // listener learns the outcome from one of the two buttons.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(Html.fromHtml(message.replace("\n", "<br/>")))
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onPositive();
                })
                .setNegativeButton(negativeText, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onNegative();
                })
                .show();
    }

    /**
     * Opens the maker's auto-start screen, or the app's own settings page when there is none.
     */
    public void openAutoStartSettings(Context context) {
        // Reads the maker directly rather than through getManufacturer, so it tries the maker's
        // screen even where that check would have said unknown.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        Intent intent = autoStartIntent(manufacturer);
        if (intent != null) {
            try {
                // NEW_TASK lets this start from a context that isn't an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.d("FcmManager", "openAutoStartSettings: " + e);
            }
        }
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settings);
    }
}
