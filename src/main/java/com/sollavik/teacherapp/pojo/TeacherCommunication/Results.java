/*
 * Groups decoded Communication records into four lists read from the alldetails, inbox, sent and
 * trash keys, reached through CommunicationMain.getResults().
 */
package com.sollavik.teacherapp.pojo.TeacherCommunication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Results{

    /**
     * The explicit null matches Java's default. A list stays null when its key is absent from the
     * JSON, while a present empty array gives an empty list, so callers must check for null before
     * iterating.
     */
    @SerializedName("alldetails")
    @Expose
    private List<Communication> alldetails = null;

    @SerializedName("inbox")
    @Expose
    private List<Communication> inbox = null;

    @SerializedName("sent")
    @Expose
    private List<Communication> sent = null;

    @SerializedName("trash")
    @Expose
    private List<Communication> trash = null;

    public List<Communication> getAlldetails() {
        return alldetails;
    }

    public void setAlldetails(List<Communication> alldetails) {
        this.alldetails = alldetails;
    }

    public List<Communication> getInbox() {
        return inbox;
    }

    public void setInbox(List<Communication> inbox) {
        this.inbox = inbox;
    }

    public List<Communication> getSent() {
        return sent;
    }

    public void setSent(List<Communication> sent) {
        this.sent = sent;
    }

    public List<Communication> getTrash() {
        return trash;
    }

    public void setTrash(List<Communication> trash) {
        this.trash = trash;
    }


}
