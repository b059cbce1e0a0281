/*
 * Results object of a communication-detail response. It holds one CommunicationDetail under the
 * communictions key and two lists of that same type under details and reply.
 */
package com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Results {

/**
 * Gson matches the key text exactly, so changing the spelling of communictions here changes which
 * key is read.
 */
@SerializedName("communictions")
@Expose
private CommunicationDetail communictions;

@SerializedName("details")
@Expose
private List<CommunicationDetail> details = null;

@SerializedName("reply")
@Expose
private List<CommunicationDetail> reply = null;

/**
 * Returns null when the communictions key is missing.
 */
public CommunicationDetail getCommunictions() {
        return communictions;
        }

public List<CommunicationDetail> getDetails() {
        return details;
        }

public List<CommunicationDetail> getReply() {
        return reply;
        }

public void setCommunictions(CommunicationDetail communictions) {
        this.communictions = communictions;
        }

public void setDetails(List<CommunicationDetail> details) {
        this.details = details;
        }

public void setReply(List<CommunicationDetail> reply) {
        this.reply = reply;
        }

        }
