/*
 * Turns a read-receipt string of the form "uid1,uid2**Name1#Name2" into a comma-separated list of
 * names, with the caller shown as "you"; a string without "**" is returned unchanged.
 */
package com.sollavik.teacherapp.media;

public class ReadReceiptFormatter {

    public static String formatNames(String myUserId, String str) {
        if (!str.contains("**")) {
            return str;
        }

        String[] parts = str.trim().split("\\*\\*");
        String[] uids = parts[0].split(",");
        String[] nameList = parts[1].split("#");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < nameList.length; i++) {
            s.append(myUserId.equals(uids[i]) ? "you" : nameList[i].trim());
            s.append(", ");
        }

        // For "u1,u2**Ann#Bob" and myUserId "u2" the builder holds "Ann, you, ", and deleting the
        // character at length minus 2 removes the last comma.
        return s.deleteCharAt(s.length() - 2).toString();
    }
}
