/*
 * Gson model of a notice entry in the list that NoticeResponse parses, with the same fields and
 * JSON keys as ContentNotice. Its isArchived override returns false, the same value NoticeBase
 * gives, so these entries count as not archived while ContentNotice reports true. Only the starred
 * flag and the viewer have setters; everything else is read-only after parsing.
 */
package com.sollavik.teacherapp.pojo.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeItem extends NoticeBase {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("viewer")
    @Expose
    private String viewer;

    @SerializedName("attachment")
    @Expose
    private String attachment;

    public String getAddDate() {
        return addDate;
    }

    public String getAttachment() {
        return attachment;
    }

    public List<String> getAttachmentList() {
        return attachmentList;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getPrefixYear() {
        return prefixYear;
    }

    public String getTitle() {
        return title;
    }

    public String getViewer() {
        return viewer;
    }

    public boolean isS3() {
        return isS3;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setViewer(String viewer) {
        this.viewer = viewer;
    }

    /**
     * Stays false when the reply omits "starred", because Gson builds the object through the
     * implicit no-arg constructor, which runs this initializer.
     */
    @SerializedName("starred")
    @Expose
    private boolean starred = false;

    @SerializedName("add_date")
    @Expose
    private String addDate;

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("is_s3")
    @Expose
    private boolean isS3;

    @SerializedName("prefix_year")
    @Expose
    private String prefixYear;

    @SerializedName("attachment_list")
    @Expose
    private List<String> attachmentList;

    @Override
    public boolean isArchived() {
        return false;
    }
}
