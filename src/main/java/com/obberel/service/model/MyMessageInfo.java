package com.obberel.service.model;

import java.io.Serializable;

/**
 * A push message as ObbeRelCache stores it and the message lists show it. Serializable, because
 * the notification hands it to ClickReceiver as an extra.
 */
public class MyMessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Arrival time in milliseconds; the cache finds a message by it.
	 */
	private long id;
	/**
	 * Ticked in the editor list; only the screen sets it.
	 */
	private boolean check;
	/**
	 * 0未读，1已读
	 */
	private int status;
	private String content;
	private String title;
	/**
	 * Arrival day, yyyy-MM-dd.
	 */
	private String currentTime;
	/**
	 * Shown time; the lists cut the time of day from the 12th character on.
	 */
	private String dateTime;
	/**
	 * 0快件，2活动，其他为系统消息
	 */
	private String type;
	private String action;
	/**
	 * JSON {url, id, name}; url, expid and name are taken from it.
	 */
	private String extras;
	/**
	 * 活动链接
	 */
	private String url;
	/**
	 * 快件id
	 */
	private String expid;
	/**
	 * 运单号
	 */
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExpid() {
		return expid;
	}

	public void setExpid(String expid) {
		this.expid = expid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
