/*
 * Plain serializable record of one user as read by UserDaoImpl: identifiers, name and type as
 * strings, plus lists of Android tokens, iOS tokens and groups.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.entity;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    public String documentId;

    public String uniqueId;
    public String name;
    public String userType;
    public List<String> androidToken;

    public List<String> iosToken;
    public List<String> groups;

    @Override
    public String toString() {
        // Leaves out the three list fields; only uniqueId is printed without quotes.
        return "User{" +
                "documentId='" + documentId + '\'' +
                ", uniqueId=" + uniqueId +
                ", name='" + name + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }
}
