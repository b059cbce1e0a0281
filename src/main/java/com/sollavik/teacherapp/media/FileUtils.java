/*
 * File helpers for chat attachments handle naming, extension and MIME lookup, and copying content
 * URIs into a private "documents" cache folder. getFilePathFromUri is the entry point for picked
 * files. It skips Google Photos and Drive URIs; otherwise copyUriToCache finds a display name,
 * reserves a unique file through createUniqueFile and streams the bytes in with writeUriToFile.
 * createViewIntent builds a view intent for a local file through a FileProvider, and
 * clearDocumentsCache empties the shared cache folder.
 */
package com.sollavik.teacherapp.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

    /**
     * Orders files by name without regard to case, by comparing lowercased names.
     */
    private static final Comparator<File> NAME_COMPARATOR = (File first, File second) ->
            first.getName().toLowerCase().compareTo(second.getName().toLowerCase());

    /**
     * Accepts regular files only and skips names that start with a dot.
     */
    private static final FileFilter FILE_ONLY_FILTER = (File pathname) -> {
        String name = pathname.getName();
        return pathname.isFile() && !name.startsWith(".");
    };

    /**
     * Applies the same hidden-name rule to directories.
     */
    private static final FileFilter DIRECTORY_ONLY_FILTER = (File pathname) -> {
        String name = pathname.getName();
        return pathname.isDirectory() && !name.startsWith(".");
    };

    /**
     * Entries keep the leading dot and are lowercase, matching what getFileExtension returns after
     * toLowerCase.
     */
    private static final ArrayList<String> imageExtensions = new ArrayList<String>(Arrays.asList(".jpg", ".jpeg", ".png", ".gif"));


    /**
     * Case-insensitive check on the last extension: "IMG.JPG" counts as an image, "a.jpg.txt" does
     * not, and a null path gives false.
     */
    public static boolean isImageFile(String filePath) {
        String ext = getFileExtension(filePath);
        if (ext != null) {
            if (imageExtensions.contains(ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes all files in chat documents cache directory.
     */
    static public void clearDocumentsCache(Context context) {
        try {
            File documentsPath = new File(context.getCacheDir(), "documents");
            // listFiles returns null when the folder is missing, and the null check turns that
            // into a no-op.
            File[] files = documentsPath.listFiles();
            if (files != null) {
                for (File file : files) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new file with a unique name constructed by appending a number to file name.
     */
    public static File createUniqueFile(@Nullable String fileName, File directory) {
        // A null name gives null, so a failed display-name lookup ends the copy before any file is
        // made.
        if (fileName == null) {
            return null;
        }

        File file = new File(directory, fileName);
        // On a clash the number goes before the extension: with "a.txt" taken, it tries
        // "a(1).txt", then "a(2).txt", until a name is free.
        if (file.exists()) {
            int fileIndex = 0;
            String fileExt = "";

            int doti = fileName.lastIndexOf('.');
            // doti > 0 keeps dot-first names whole, so ".nomedia" becomes ".nomedia(1)".
            if (doti > 0) {
                fileExt = fileName.substring(doti);
                fileName = fileName.substring(0, doti);
            }

            while (file.exists()) {
                fileIndex++;
                file = new File(directory, fileName + "(" + fileIndex + ")" + fileExt);
            }
        }

        boolean succeeded;

        try {
            //noinspection ResultOfMethodCallIgnored
            succeeded = file.createNewFile();
        } catch (IOException e) {
            Log.w("FileUtility", e);
            succeeded = false;
        }

        // createNewFile returns false if the file appeared in the meantime, and both that case and
        // an IOException give null.
        if (!succeeded) {
            return null;
        }

        refreshDirectory(directory);

        return file;
    }

    /**
     * Copies data from the given URI to a temporary file. Returns the path of the
     * temporary file.
     */
    private static String copyUriToCache(Context context, Uri data) {
        // Copy data to a temp file
        String destPath = null;

        // Prepare a temporary file
        final File pathFile = getDocumentsCacheDir(context);
        // Path segments in the display name are dropped first, so the new file lands directly in
        // the cache folder.
        File file = createUniqueFile(getFileNameFromPath(getDisplayName(context, data)), pathFile);
        if (file != null) {
            destPath = file.getAbsolutePath();
            writeUriToFile(context, data, destPath);
        }

        return destPath;
    }

    /**
     * Creates cache/documents with mkdirs when needed and returns it.
     */
    public static File getDocumentsCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "documents");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        refreshDirectory(context.getCacheDir());
        refreshDirectory(dir);
        return dir;
    }

    /**
     * Currently does nothing.
     */
    private static void refreshDirectory(File dir) {
    }

    /**
     * Obtains the extension from the file name.
     *
     * @return If the file has extension, returns it beginning with ".". Otherwise, returns
     * "".
     */
    public static String getFileExtension(String fileName) {
        // A null name returns null rather than "". lastIndexOf picks the final dot, so "a.b.c"
        // gives ".c" and ".nomedia" gives ".nomedia".
        if (fileName == null) {
            return null;
        }

        int index = fileName.lastIndexOf(".");
        if (index >= 0) {
            return fileName.substring(index);
        } else {
            return "";
        }
    }

    public static String getDisplayName(Context context, Uri data) {
        String displayName = null;

        ContentResolver cr = context.getContentResolver();
        String type = cr.getType(data);

        if (type == null) {
            displayName = getFileNameFromPath(data.toString());
        } else {
            Cursor returnCursor =
                    cr.query(data, null, null, null, null);
            if (returnCursor != null) {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                // If the cursor is empty or lacks the column, the name stays null.
                if (nameIndex >= 0 && returnCursor.moveToFirst()) {
                    displayName = returnCursor.getString(nameIndex);
                }
                returnCursor.close();
            }
        }

        return displayName;
    }

    public static String getFileMimeType(File file) {
        String extension = FileUtils.getFileExtension(file.getName());

        String mime = "application/octet-stream";
        // MimeTypeMap takes the extension without its dot and returns null for unknown extensions,
        // so the octet-stream default covers only names without any dot.
        if (extension.length() > 0) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mime = mimeTypeMap.getMimeTypeFromExtension(extension.substring(1));
        }

        return mime;
    }

    /**
     * Returns the text after the last '/'; with no slash lastIndexOf is -1, so the whole string
     * comes back.
     */
    public static String getFileNameFromPath(String filePath) {
        if (filePath == null) {
            return null;
        }

        int doti = filePath.lastIndexOf('/');
        return filePath.substring(doti + 1);
    }

    /**
     * Returns a cache path holding the URI's content, or null for the two skipped providers or
     * when the target file cannot be created.
     */
    public static String getFilePathFromUri(Context context, Uri data) {
        String filePath = null;
        if (FileUtils.isGooglePhotosUri(data) || isGoogleDriveUri(data)) {
            // Google Photos and Google Drive URIs are not copied; null is returned.
        } else {
            // Copy the file and set its path
            filePath = copyUriToCache(context, data);
        }

        return filePath;
    }

    /**
     * Wraps the file in a content URI from the FileProvider under the app's authority, and the
     * granted URI flags let the viewing app read it.
     */
    public static Intent createViewIntent(Context mContext, File mFile) {

        //setup the Uri Provider
        Uri mUri = FileProvider.getUriForFile(mContext, "com.sollavik.teacherapp.provider", mFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Matching is by substring anywhere in the lowercased path, and the first matching branch
        // wins, so ".doc" also covers ".docx" and ".ppt" covers ".pptx".
        String url = mFile.getAbsolutePath().toLowerCase();

        if (url.contains(".doc") || url.contains(".docx")) {
            // Word document
            intent.setDataAndType(mUri, "application/msword");

        } else if (url.contains(".pdf")) {
            // PDF file
            intent.setDataAndType(mUri, "application/pdf");

        } else if (url.contains(".ppt") || url.contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(mUri, "application/vnd.ms-powerpoint");

        } else if (url.contains(".xls") || url.contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(mUri, "application/vnd.ms-excel");

        } else if (url.contains(".zip") || url.contains(".rar")) {
            // ZIP or RAR archive
            intent.setDataAndType(mUri, url.contains(".zip") ? "application/zip" : "application/x-rar-compressed");

        } else if (url.contains(".rtf")) {
            // RTF file
            intent.setDataAndType(mUri, "application/rtf");

        } else if (url.contains(".wav") || url.contains(".mp3")) {
            // WAV audio file
            intent.setDataAndType(mUri, "audio/x-wav");

        } else if (url.contains(".gif")) {
            // GIF file
            intent.setDataAndType(mUri, "image/gif");

        } else if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png")) {
            // JPG file
            intent.setDataAndType(mUri, "image/jpeg");

        } else if (url.contains(".txt")) {
            // Text file
            intent.setDataAndType(mUri, "text/plain");

        } else if (url.contains(".3gp") || url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
            // Video files
            intent.setDataAndType(mUri, "video/*");

        } else if (url.contains(".apk")) {
            // APK file
            Intent inst = new Intent(Intent.ACTION_VIEW, mUri);
            // An APK gets its own install-style intent with the package-archive type and returns
            // before the write grant below is added.
            inst.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, false);
            inst.setDataAndType(mUri, "application/vnd.android.package-archive");
            inst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inst.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            return inst;
        } else {
            intent.setDataAndType(mUri, "*/*");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Read and write grants let the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        return intent;
    }


    /**
     * Each check compares the URI authority with a provider name; calling equals on the constant
     * also handles a null authority.
     */
    public static boolean isGoogleDriveUri(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Copies the URI's stream into the file in 1 KB chunks, overwriting earlier content. I/O
     * errors are printed, and the finally block closes the streams.
     */
    private static void writeUriToFile(Context context, Uri uri, String mFileName) {

        BufferedOutputStream os = null;
        InputStream mInput = null;

        try {
            ContentResolver content = context.getContentResolver();
            mInput = content.openInputStream(uri);
            os = new BufferedOutputStream(new FileOutputStream(mFileName, false));
            byte[] buffer = new byte[1024];
            int length;

            while ((length = mInput.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (mInput != null) {
                    mInput.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
