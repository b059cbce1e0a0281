package com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial;

import com.google.gson.v.a;
import com.google.gson.v.c_2;

import java.util.List;

/**
 * Holds one main communication plus detail and reply lists; both lists stay null when their keys
 * are missing.
 */
public class Results {

/**
 * Key spelled "communictions" to match the response; correcting the spelling would stop this field
 * from being filled.
 */
@c_2("communictions")
@a
private CommunicationDetail communictions;

@c_2("details")
@a
private List<CommunicationDetail> details = null;

@c_2("reply")
@a
private List<CommunicationDetail> reply = null;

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
