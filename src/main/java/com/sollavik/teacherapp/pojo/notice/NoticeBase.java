/*
 * Common supertype for notices; isArchived returns false unless a subclass overrides it.
 */
package com.sollavik.teacherapp.pojo.notice;

public abstract class NoticeBase {

    public boolean isArchived(){
        return false;
    }
}
