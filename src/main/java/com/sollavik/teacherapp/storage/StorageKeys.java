/*
 * Holds storage settings read through NDKFiles and builds folder paths, object keys and download
 * URLs. buildPath makes a folder prefix, joinKey and buildUniqueKey add a file key to a path, and
 * buildUrl puts the download base in front of a joinKey result.
 */
package com.sollavik.teacherapp.storage;

import android.text.TextUtils;

import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.retrofit.NDKFiles;
import com.sollavik.teacherapp.utils.AppUtils;

public class StorageKeys {
    /**
     * Each constant is whatever its NDKFiles call returns, read once when the class is first
     * initialized.
     */
    public static final String accessKey = NDKFiles.accessKeyFromJNI();
    public static final String secretKey = NDKFiles.secretKeyFromJNI();
    public static final String folder = NDKFiles.folderFromJNI();
    public static final String region = NDKFiles.regionFromJNI();

    /**
     * Compile-time constants, so any branch on them is fixed when the code is compiled.
     */
    public static final boolean debugMode = false;

    public static final boolean testMode = false;

    // Joins the non-empty parts with "/", then replaces spaces and dashes with "_" and lower-cases the result
    public static String buildPath(String schoolId, String chatModuleFolder, String year, String month) {
        StringBuilder path = new StringBuilder();

        if (!TextUtils.isEmpty(schoolId)) {
            path.append(schoolId.trim()).append("/");
        }

        if (!TextUtils.isEmpty(chatModuleFolder)) {
            path.append(chatModuleFolder.trim()).append("/");
        }

        if (!TextUtils.isEmpty(year)) {
            path.append(year.trim()).append("/");
        }

        if (!TextUtils.isEmpty(month)) {
            path.append(month.trim()).append("/");
        }

        // Only the ends of each part are trimmed; for example ("School A", "chat-files", null,
        // "M") builds "School A/chat-files/M/" and becomes "school_a/chat_files/m/".
        return path.toString().replace(" ", "_").replace("-", "_").toLowerCase();
    }

    
    public static String joinKey(String path, String module, String key) {
        // Only key is trimmed, and no "/" goes between module and key; for example ("p", "m/", " k
        // ") gives "p/m/k".
        return path + "/" + module + key.trim();
    }

    
    public static String buildUrl(String path, String chatModuleFolder, String key) {
        String objectKey = joinKey(path, chatModuleFolder, key);
        // The download base comes straight before the object key with no separator added, and the
        // trim only strips the two ends of the combined text.
        return (NDKFiles.downloadUrlFromJNI() + objectKey).trim();
    }

    // Builds a unique key from a random prefix, the current time and the sanitized file name
    public static String buildUniqueKey(String path, String userId, String fileName) {
        // The trim covers only the parenthesised suffix, and no separator goes between userId and
        // the random part.
        String objectKey = path + "/" + userId + (AppUtils.randomAlphanumeric(4) + System.currentTimeMillis() + "_" + ChatUtils.sanitizeFileName(fileName)).trim();
        return objectKey;
    }
}
