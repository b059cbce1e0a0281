package com.sollavik.teacherapp.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.sollavik.teacherapp.LoginActivity;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.storage.StorageKeys;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Static helpers shared by the screens: session end (logout), loading dialogs, date formatting,
 * request signing, random ids, device details, download base URLs and the shared image loader.
 */
public class AppUtils {

    /**
     * The one Universal Image Loader instance; Campus360App initialises it with
     * ImageLoaderHelper's configuration.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Id of the latest DownloadManager request started through downloadFile.
     */
    public static long lastDownloadId = -1;

    /**
     * Document types offered by the file pickers (Intent.EXTRA_MIME_TYPES).
     */
    public static final String[] documentMimeTypes = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "application/rtf",
            "application/zip",
            "application/x-rar-compressed"
    };

    /**
     * Download base URLs of the files each module stored before the per-object storage keys; the
     * file name is appended to them. All sit under the storage download URL from native code.
     */
    public static final String aDownloadUrl = StorageKeys.buildUrl("assignments", "", "");
    public static final String cnDownloadUrl = StorageKeys.buildUrl("class_notes", "", "");
    public static final String dDownloadUrl = StorageKeys.buildUrl("documents", "", "");
    public static final String cDownloadUrl = StorageKeys.buildUrl("circulars", "", "");
    public static final String mbDownloadUrl = StorageKeys.buildUrl("mailbox", "", "");
    public static final String tgDownloadUrl = StorageKeys.buildUrl("gallery", "", "");

    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---------------------------------------------------------------- session

    /**
     * Ends the session after the server rejected it (status key 101) or on logout: the login
     * flag, token and stored teacher details are cleared, and the login screen opens as a new
     * task so no screen of the old session stays on the back stack. The device id and push token
     * are kept, they belong to the device.
     */
    public static void logout(Context context) {
        // The stored session values are reset before the login screen is started.
        PreferenceUtils.putBoolean("IS_LOGIN", false);
        PreferenceUtils.putString("TEA_TOKEN", "YOUR_DEFAULT_TEA_TOKEN");
        PreferenceUtils.putString("TEACHER_DETAIL", "");

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-Activity context start the login screen, and CLEAR_TASK wipes the
        // existing task first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Only an Activity has a screen to close; an application context just starts the login
        // task.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * This method and the two below are aliases of logout and behave identically.
     */
    public static void handleSessionExpired(Context context) {
        logout(context);
    }

    public static void handleInvalidSession(Context context) {
        logout(context);
    }

    public static void onSessionExpired(Context context) {
        logout(context);
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * A not yet shown, not cancelable progress dialog; the caller shows and dismisses it.
     */
    public static SweetAlertDialog createLoadingDialog(Context context) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText("Loading");
        dialog.setCancelable(false);
        return dialog;
    }

    public static SweetAlertDialog createProgressDialog(Context context) {
        return createLoadingDialog(context);
    }

    public static SweetAlertDialog getProgressDialog(Context context) {
        return createLoadingDialog(context);
    }

    // ---------------------------------------------------------------- dates

    /**
     * Re-formats a date string from one pattern to another, e.g. ("2024-03-05", "yyyy-MM-dd",
     * "dd-MMM-yyyy") gives "05-Mar-2024". A null or empty date gives ""; a date that does not
     * match the input pattern is returned unchanged.
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            // Fresh formatters are made on each call because SimpleDateFormat is not thread-safe;
            // both use the default locale.
            Date parsed = new SimpleDateFormat(fromPattern).parse(date);
            return new SimpleDateFormat(toPattern).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the caller gets its own input back and cannot tell it from a
            // converted date.
            return date;
        }
    }

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        return formatDate(date, fromPattern, toPattern);
    }

    /**
     * Mail list time of a "yyyy-MM-dd HH:mm:ss" send date: the time ("02:30 PM") for today, day
     * and month ("05 Mar") for an earlier day of this year, the full date ("05-03-2023") otherwise.
     */
    public static String formatTimestamp(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // The year is compared first because DAY_OF_YEAR repeats every year; any other day of this
        // year, earlier or later, gives the "dd MMM" form.
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                // The pattern hh is the 12-hour clock, so 14:30 becomes "02:30 PM", with the AM/PM
                // text taken from the default locale.
                return new SimpleDateFormat("hh:mm a").format(date);
            }
            return new SimpleDateFormat("dd MMM").format(date);
        }
        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }

    /**
     * Short month name for a zero-based month (Calendar.MONTH / DatePicker), 2 gives "Mar", in
     * the default locale so that a "dd-MMM-yyyy" parser reads it back.
     */
    public static String getMonthName(int month) {
        // The month must be 0..11; a negative value or one above 12 throws
        // ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getShortMonths()[month];
    }

    /**
     * Header label of a timetable period for a zero-based index: 0 gives "Period 1".
     */
    public static String getPeriodName(int index) {
        return "Period " + (index + 1);
    }

    // ---------------------------------------------------------------- ids and signing

    public static String randomAlphanumeric(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // The SecureRandom nextInt(62) call picks each character uniformly, with no modulo
            // bias; a length of 0 gives "", and a negative length throws when the builder is
            // created.
            builder.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return builder.toString();
    }

    public static String generateRandomString(int length) {
        return randomAlphanumeric(length);
    }

    /**
     * HMAC-SHA256 of data under key (both UTF-8), as lower-case hex. AuthApiClient signs the
     * session token with the device id this way for the x-auth-hash header.
     */
    public static String hmacSha256(String data, String key) throws SignatureException {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] raw = mac.doFinal(data.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(raw.length * 2);
            for (byte b : raw) {
                // The mask b & 0xff lifts the signed byte to 0..255, so -1 prints "ff" rather than
                // a sign-extended value, and %02x keeps the leading zero, so 32 bytes always give
                // 64 characters.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException | java.io.UnsupportedEncodingException e) {
            // The checked crypto and encoding errors are folded into one SignatureException; a
            // null data or key is not caught here.
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- device and app

    /**
     * Maker, model and Android version, e.g. "samsung SM-A505F (Android 11)".
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * versionName of the installed app, sent as "version" so the server can ask for an update.
     */
    public static String getAppVersion() {
        try {
            Context context = Campus360App.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getWifiSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        // The SSID is returned exactly as the platform gives it, with any surrounding quotes left
        // in place.
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static String getWifiMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    private static WifiInfo getWifiInfo(Context context) {
        // The service is taken from the application context because a Wi-Fi manager obtained
        // through an Activity context can keep that activity alive on older Android versions.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    // ---------------------------------------------------------------- links and downloads

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    /**
     * The 11-character video id of a YouTube link (watch, embed, shorts or youtu.be form), or ""
     * when the link holds none.
     */
    public static String extractYoutubeId(String url) {
        if (url == null) {
            return "";
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // Using find rather than matches takes the first id found anywhere in the link, so query
        // parameters such as "?t=5" after the id are ignored.
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Hands the file to the system DownloadManager, saved as fileName in the public Downloads
     * folder with a notification on completion, and returns the request id.
     */
    public static long downloadFile(Context context, Uri uri, String fileName) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.setDescription("Downloading " + fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Each call overwrites this field, so only the newest request is tracked and an older
        // request's completion will not match it.
        lastDownloadId = downloadManager.enqueue(request);
        return lastDownloadId;
    }
}
