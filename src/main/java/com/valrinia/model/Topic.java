/*
 * Describes one home-page topic entry, built empty or from a JSON object, with a title, picture,
 * start and end times, tag id, an int type and an action string.
 */
package com.valrinia.model;

import org.json.JSONObject;

public class Topic {
    private String topicTitle;
    private String topicPicture;
    private String startTime;
    private String endTime;
    private String tagId;
    private int type;
    private String action;

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicPicture() {
        return topicPicture;
    }

    public void setTopicPicture(String topicPicture) {
        this.topicPicture = topicPicture;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * String keys are read with optString, so missing ones become empty strings, and type falls
     * back to 0 when it is missing or not a number. The start and end times are kept as raw
     * strings, unlike TopicDetail, which holds Date values. A null json throws
     * NullPointerException.
     */
    public Topic(JSONObject json) {
        this.topicTitle = json.optString("topicTitle");
        this.topicPicture = json.optString("topicPicture");
        this.startTime = json.optString("startTime");
        this.endTime = json.optString("endTime");
        this.tagId = json.optString("tagId");
        this.type = json.optInt("type");
        this.action = json.optString("action");
    }

    public Topic(){
        super();
    }


}
