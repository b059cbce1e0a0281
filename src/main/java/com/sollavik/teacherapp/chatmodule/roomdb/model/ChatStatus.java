/*
 * Status entry made of string fields, with a few boolean checks derived from them.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.model;

public class ChatStatus {
    private String code;
    private String label;
    private String description;
    private String type;
    private String status;
    private String deleted;
    private String extra;
    private String sortKey;

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getExtra() {
        return extra;
    }

    public String getCode() {
        return code;
    }

    /**
     * True only when deleted is exactly "1"; "0", "" or "yes" give false, and a null value throws
     * NullPointerException.
     */
    public boolean isDeleted() {
        return deleted.equalsIgnoreCase("1");
    }

    public boolean isStatusActive() {
        // Case-sensitive: "A" and "C" count as active, while "a" or any other code returns false;
        // a null status throws NullPointerException.
        switch (status){
            case "A":
               return true;
            case "C":
                return true;
                default:
                    return false;
        }
    }

    public boolean isTeacher() {
        // Case-insensitive, so both "T" and "t" mark a teacher.
        return code.equalsIgnoreCase("T");
    }

    public String getSortKey() {
        return sortKey;
    }
}
