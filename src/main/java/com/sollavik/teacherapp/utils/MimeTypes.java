/*
 * Three static tables, filled once by the static initializer when the class loads. They chain by
 * value: every pseudo-extension in extensionMimeMap maps to an entry of googleMimeTypes, and every
 * entry of googleMimeTypes is a key of exportMimeTypes. getFileExtension does not change case, so
 * its result matches extensionMimeMap only when the name's extension is already lower-case.
 */
package com.sollavik.teacherapp.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MIME lookups for Google Drive downloads: file extension to MIME type, the Google-native
 * document types (which Drive can only export, not download), and the export format for each.
 */
public class MimeTypes {

    /**
     * Keys are lower-case with no dot, so a lookup with "PDF" or ".pdf" returns null. Several keys
     * share one value, for example jpg and jpeg, or mpg and mpeg.
     */
    public static final Map<String, String> extensionMimeMap = new HashMap<>();
    /**
     * Arrays.asList returns a fixed-size list: add or remove throws UnsupportedOperationException.
     * Its four entries are the same four keys used in exportMimeTypes.
     */
    public static final List<String> googleMimeTypes = Arrays.asList(
            "application/vnd.google-apps.document",
            "application/vnd.google-apps.spreadsheet",
            "application/vnd.google-apps.presentation",
            "application/vnd.google-apps.drawing");
    /**
     * Documents and presentations export to PDF, spreadsheets to XLSX, and drawings to PNG.
     */
    public static final Map<String, String> exportMimeTypes = new HashMap<>();

    static {
        extensionMimeMap.put("pdf", "application/pdf");
        extensionMimeMap.put("doc", "application/msword");
        extensionMimeMap.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        extensionMimeMap.put("xls", "application/vnd.ms-excel");
        extensionMimeMap.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        extensionMimeMap.put("ppt", "application/vnd.ms-powerpoint");
        extensionMimeMap.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        extensionMimeMap.put("txt", "text/plain");
        extensionMimeMap.put("rtf", "application/rtf");
        extensionMimeMap.put("csv", "text/csv");
        extensionMimeMap.put("zip", "application/zip");
        extensionMimeMap.put("rar", "application/x-rar-compressed");
        extensionMimeMap.put("jpg", "image/jpeg");
        extensionMimeMap.put("jpeg", "image/jpeg");
        extensionMimeMap.put("png", "image/png");
        extensionMimeMap.put("gif", "image/gif");
        extensionMimeMap.put("mp3", "audio/mpeg");
        extensionMimeMap.put("wav", "audio/x-wav");
        extensionMimeMap.put("mp4", "video/mp4");
        extensionMimeMap.put("3gp", "video/3gpp");
        extensionMimeMap.put("avi", "video/x-msvideo");
        extensionMimeMap.put("mpg", "video/mpeg");
        extensionMimeMap.put("mpeg", "video/mpeg");
        // Google-native files carry these pseudo-extensions in their names.
        extensionMimeMap.put("gdoc", "application/vnd.google-apps.document");
        extensionMimeMap.put("gsheet", "application/vnd.google-apps.spreadsheet");
        extensionMimeMap.put("gslides", "application/vnd.google-apps.presentation");
        extensionMimeMap.put("gdraw", "application/vnd.google-apps.drawing");

        exportMimeTypes.put("application/vnd.google-apps.document", "application/pdf");
        exportMimeTypes.put("application/vnd.google-apps.spreadsheet", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        exportMimeTypes.put("application/vnd.google-apps.presentation", "application/pdf");
        exportMimeTypes.put("application/vnd.google-apps.drawing", "image/png");
    }

    /**
     * The text after the last dot, or "" when the name has none.
     */
    public static String getFileExtension(String fileName) {
        // null is treated like a name that has no extension.
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // Only the last dot counts: "report.final.pdf" gives "pdf", "archive." gives "", and
        // ".hidden" gives "hidden".
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
