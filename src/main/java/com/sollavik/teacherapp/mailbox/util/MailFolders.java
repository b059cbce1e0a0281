/*
 * Maps the one-letter mailbox type to the folder name sent to the mail API: "i" inbox, "s" sent,
 * "t" trash, and any other value an empty string.
 */
package com.sollavik.teacherapp.mailbox.util;

public class MailFolders {

    public static String folderNameOf(String mailBoxType) {
        switch (mailBoxType) {
            case "i":
                return "inbox";
            case "s":
                return "sent";
            case "t":
                return "trash";
            default:
                return "";
        }
    }
}
