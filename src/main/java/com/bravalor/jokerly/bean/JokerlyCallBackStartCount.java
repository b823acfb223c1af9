/*
 * Gson data holder for the start-count reply, filled by fromJson or by the rest template and
 * printed with toJson.
 */
package com.bravalor.jokerly.bean;

import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.EBean;

/**
 * Reply of the start-count call made by the player when a video ends. countDownId and numVideo
 * are sent back in the end-count call; the JSON keys match the field names.
 */
@EBean
public class JokerlyCallBackStartCount {
	private String ref;
	/**
	 * JokerlyMediaPlayer treats only ok, in any case, as success.
	 */
	private String status;
	private String message;
	private String countDownId;
	/**
	 * A String here, unlike the Integer numVideo of the click-video reply.
	 */
	private String numVideo;

	public static JokerlyCallBackStartCount fromJson(String string) {
		Gson gson = new Gson(); 
		// Absent keys leave their fields null.
		return gson.fromJson(string, JokerlyCallBackStartCount.class);
	}
	public String toJson() {
		Gson gson = new Gson(); 
		return gson.toJson(this);
	}
	public String getRef() {
		return ref;
	}
	public void setRef(String ref) {
		this.ref = ref;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getCountDownId() {
		return countDownId;
	}
	public void setCountDownId(String countDownId) {
		this.countDownId = countDownId;
	}
	public String getNumVideo() {
		return numVideo;
	}
	public void setNumVideo(String numVideo) {
		this.numVideo = numVideo;
	}
}
