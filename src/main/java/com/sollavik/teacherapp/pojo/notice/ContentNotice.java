/*
 * Gson model of a notice entry in the list that NoticeListResponse parses, with id, title,
 * content, add date, viewer, star flag and attachment fields. It overrides isArchived from
 * NoticeBase to always return true. Code holding a NoticeBase can use that to tell these entries
 * from NoticeItem, which has the same fields but reports false. Only the starred flag and the
 * viewer can be changed after parsing.
 */
package com.sollavik.teacherapp.pojo.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentNotice extends NoticeBase {

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    /**
     * The false default stays when the reply has no "starred" key, and setStarred changes the flag
     * only in memory.
     */
    @SerializedName("starred")
    @Expose
    private boolean starred = false;

    @Override
    public boolean isArchived(){
        return true;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isS3() {
        return isS3;
    }

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("attachment")
    @Expose
    private String attachment;

    public String getViewer() {
        return viewer;
    }

    public void setViewer(String viewer) {
        this.viewer = viewer;
    }

    @SerializedName("viewer")
    @Expose
    private String viewer;

    @SerializedName("add_date")
    @Expose
    private String addDate;

    @SerializedName("is_s3")
    @Expose
    private boolean isS3;

    public String getPrefixYear() {
        return prefixYear;
    }

    @SerializedName("prefix_year")
    @Expose
    private String prefixYear;

    @SerializedName("attachment_list")
    @Expose
    private List<String> attachmentList;

    public List<String> getAttachmentList() {
        return attachmentList;
    }


}
