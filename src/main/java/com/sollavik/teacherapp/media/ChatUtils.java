/*
 * Helpers for the chat screens turn timestamps into short labels, pick MIME types, size strings
 * and safe file names, and manage the app's download folders. Most date methods parse a
 * "yyyy-MM-dd HH:mm:ss" string in the default time zone, then branch on today, yesterday (through
 * isYesterday) or older. getMimeType relies on FileUtils.getFileExtension, and downloadFile uses
 * it to tag DownloadManager requests. Nothing is cached between calls, and each formatter builds
 * its own SimpleDateFormat.
 */
package com.sollavik.teacherapp.media;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.sollavik.teacherapp.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChatUtils {

    /**
     * Writes an empty ".nomedia" marker into the folder from getDownloadDir, which creates that
     * folder first if needed; an existing marker is left as is, and an IOException is only
     * printed.
     */
    public static void createNoMediaFile(Context context) {

        File file = new File(getDownloadDir(context), ".nomedia");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Today gives the 12-hour clock time with an AM/PM marker, such as "03:45 PM". The calendar
     * day before today gives a fixed word. Older times give day/month/year digits. Locale.ENGLISH
     * keeps the marker and digits in English whatever the device language is.
     */
    public static String formatMessageTime(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();

        SimpleDateFormat dateFormat;
        if (DateUtils.isToday(time)) {
            dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        } else if (isYesterday(time)) {
            return "Yesterday";
        } else {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        }

        // Formatting uses the device zone, the same zone that DateUtils.isToday and isYesterday
        // judge by, so the label and the chosen branch agree.
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Parses a server-style timestamp in the default zone and passes its milliseconds to
     * formatMessageTime; text that does not match the pattern yields "".
     */
    public static String formatMessageTimeString(String currentTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            Date mDate = sdf.parse(currentTime);
            long timeInMilliseconds = mDate.getTime();

            return formatMessageTime(timeInMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Unlike formatMessageTime, this keeps the clock time for yesterday too. It returns "Today at
     * 03:45 PM", "Yesterday at 09:10 AM", or dd/MM/yyyy for older dates, and unparseable input
     * yields "Not Date".
     */
    public static String formatMessageDate(String dateString) {
        Date datetime;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            datetime = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Not Date";
        }

        long time = datetime.getTime();
        SimpleDateFormat sdf;
        if (DateUtils.isToday(time)) {

            sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());

            return "Today at " + sdf.format(datetime);
        } else if (ChatUtils.isYesterday(time)) {

            sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());

            return "Yesterday at " + sdf.format(datetime);
        }

        // if date is not today or yesterday just return the date.
        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getDefault());

        return sdf.format(datetime);
    }

    /**
     * Both formats use the default zone, so the hour passes through unchanged: a stamp ending in
     * 14:05:00 gives "02:05 PM". A parse failure gives "".
     */
    public static String formatTimeOnly(String dateString) {
        Date datetime;
        Locale locale = Locale.ENGLISH;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        try {
            datetime = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", locale);
        return sdf.format(datetime);
    }

    /**
     * Labels for date separators: "TODAY", "YESTERDAY", or else the two-digit day, the full
     * English month name and the year, following "dd MMMM yyyy".
     */
    public static String formatDateHeader(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();

        SimpleDateFormat dateFormat;
        if (DateUtils.isToday(time)) {
            return "TODAY";
        } else if (isYesterday(time)) {
            return "YESTERDAY";
        } else {
            dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        }

        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * String front end for formatDateHeader using the same timestamp pattern; returns "" if the
     * text cannot be parsed.
     */
    public static String formatDateHeaderString(String currentTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            Date mDate = sdf.parse(currentTime);
            long timeInMilliseconds = mDate.getTime();

            return formatDateHeader(timeInMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Replaces each character other than ASCII letters, digits and dots with one underscore, so
     * "my file (1).pdf" becomes "my_file__1_.pdf". Slashes are replaced too, so the result cannot
     * name a subfolder.
     */
    public static String sanitizeFileName(String name) {
        return name.replaceAll("[^a-zA-Z0-9.]", "_");
    }

    static public String getMimeType(String path) {

        String extension = FileUtils.getFileExtension(path);

        extension = extension.replace(".", "").toLowerCase();

        String type = "*/*";
        if (TextUtils.isEmpty(extension))
            return type;

        switch (extension) {
            case "txt":
                type = "text/plain";
                break;
            case "png":
                type = "image/png";
                break;
            case "gif":
                type = "image/gif";
                break;
            case "jpeg":
            case "jpg":
                type = "image/jpg";
                break;
            case "3gp":
            case "mpg":
            case "mpeg":
            case "avi":
            case "mp4":
            case "mpe":
                type = "video/*";
                break;
            case "mp3":
            case "wav":
                type = "audio/x-wav";
                break;
            case "pdf":
                type = "application/pdf";
                break;
            case "zip":
                type = "application/zip";
                break;
            case "rar":
                type = "application/x-rar-compressed";
                break;
            case "doc":
            case "docx":
                type = "application/msword";
                break;
            case "xls":
            case "xlsx":
                type = "application/vnd.ms-excel";
                break;
            case "ppt":
            case "pptx":
                type = "application/vnd.ms-powerpoint";
                break;
            case "rtf":
                type = "application/rtf";
                break;
        }
        return type;
    }

    /**
     * Returns the app-name folder under the app's external Download directory, creating that one
     * level with mkdir when it is missing.
     */
    static public String getDownloadDir(Context mContext) {

        String path;

        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mContext.getString(R.string.app_name));

        if (!file.exists()) {
            file.mkdir();
        }

        path = file.getAbsolutePath();

        return path;
    }

    /**
     * Sent files go in "<app name> Chat/Sent"; mkdirs creates the "<app name> Chat" parent too.
     */
    static public String getChatSentDir(Context mContext) {

        String path;

        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + mContext.getString(R.string.app_name) + " Chat", "Sent");

        if (!file.exists()) {
            file.mkdirs();
        }

        path = file.getAbsolutePath();

        return path;
    }

    // Calculate the size of the file and return a string appended by KB, MB or GB
    public static String formatFileSize(long fileSize) {
        // "0.##" prints at most two decimals and drops trailing zeros.
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        String fileSizeString;
        float size = fileSize;

        // Calculate the size of chat file (in KB, MB or GB)
        if (size < 1048576.0F) {
            // Below 1 MiB the KB count is truncated to an integer, so 1536 bytes gives "1 KB" and
            // 500 bytes gives "0 KB".
            fileSizeString = (int) (size / 1024.0F) + " KB";
        } else if (size < 1073741824.0F) {
            // 1572864 bytes is exactly 1.5 MiB and prints "1.5 MB".
            fileSizeString = decimalFormat.format(size / 1048576.0F) + " MB";
        } else if (size < 1099511627776.0F) {
            fileSizeString = decimalFormat.format(size / 1073741824.0F) + " GB";
        } else {
            // Sizes of 1 TiB (2^40 bytes) or more produce an empty string.
            fileSizeString = "";
        }

        return fileSizeString;
    }

    /**
     * True when time falls on the calendar day before today. Both instants are split into year,
     * month and day in the default zone, and yesterday is taken as now minus 24 hours.
     */
    static public boolean isYesterday(long time) {
        // Check for the time thanks to the Time library
        Time mResultTime = new Time();
        mResultTime.set(time);
        int resultYear = mResultTime.year;
        int resultMonth = mResultTime.month;
        int resultDay = mResultTime.monthDay;

        // Get yesterday's date
        mResultTime.set(System.currentTimeMillis() - 24 * 3600 * 1000);
        int currentYear = mResultTime.year;
        int currentMonth = mResultTime.month;
        int currentDay = mResultTime.monthDay;

        // All three parts must match, so the first of a month is compared correctly against the
        // last day of the previous month.
        return resultYear == currentYear && resultMonth == currentMonth && resultDay == currentDay;

    }

    /**
     * Hands the file to the system DownloadManager, which saves it under fileName in the public
     * Downloads folder over Wi-Fi or mobile data and shows a notification during and after the
     * transfer. The method returns right after enqueueing, so the toast confirms only the request,
     * not completion.
     */
    public static void downloadFile(Context mContext, String fileUrl, String fileName) {

        Log.d("ChatUtils", "startDownloadFile: URL  => " + fileUrl);
        Log.d("ChatUtils", "startDownloadFile: Name => " + fileName);

        // Download it now
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        request.setMimeType(ChatUtils.getMimeType(fileName));

        downloadManager.enqueue(request);

        Toast.makeText(mContext, "Download started.", Toast.LENGTH_SHORT).show();
    }

}
