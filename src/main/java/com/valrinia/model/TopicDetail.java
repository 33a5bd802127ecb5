/*
 * Plain holder for a topic's title, remarks, start and end Date and int id, filled through the
 * five-argument constructor or through setters.
 */
package com.valrinia.model;

import java.util.Date;

/**
 * 首页专题详情
 */
public class TopicDetail {
	
	// 首页专题标题
	String topicTitle;
	// 首页专题介绍
	String topicRemarks;
	// 首页专题开始时间
	Date startTime;
	// 首页专题结束时间
	Date endTime;
	//首页专题id
	int topicId;

	public TopicDetail(){
		super();
	}
	
	/**
	 * Argument order is title, remarks, start, end, id. The Date arguments are stored as given, so
	 * any later change the caller makes to those Date objects shows up here.
	 */
	public TopicDetail(String topicTitle, String topicRemarks,Date startTime, Date endTime,int topicId) {
		super();
		this.topicTitle = topicTitle;
		this.topicRemarks = topicRemarks;
		this.startTime = startTime;
		this.endTime = endTime;
		this.topicId = topicId;
	}


	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicRemarks() {
		return topicRemarks;
	}

	public void setTopicRemarks(String topicRemarks) {
		this.topicRemarks = topicRemarks;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

}
