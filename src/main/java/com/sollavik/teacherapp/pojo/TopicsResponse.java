/*
 * Reply listing topics, each an id and a title, with a Boolean status, a status key and a message.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicsResponse {
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statuskey;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private List<Topic> result;

    public String getMessage() {
        return message;
    }

    public List<Topic> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    /**
     * Static, so Gson can build topics without a TopicsResponse instance; both of its fields are
     * null when their keys are missing.
     */
    public static class Topic {
        @Expose
        @SerializedName("topic_title")
        private String topicTitle;
        @Expose
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public String getTopicTitle() {
            return topicTitle;
        }
    }
}
