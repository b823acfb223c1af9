/*
 * Gson data holder for the click-video reply. fromJson and toJson each build a new Gson and match
 * JSON keys to fields by name.
 */
package com.bravalor.jokerly.bean;

import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.EBean;

/**
 * Reply of the click-video call. The JSON keys match the field names; numVideo is the number of
 * the chosen video (1 or 2), which the player is started with.
 */
@EBean
public class JokerlyCallBackClickVideo {
	private String ref;
	private String status;
	private String message;
	/**
	 * An Integer, so a reply without numVideo leaves it null rather than 0.
	 */
	private Integer numVideo;

	public static JokerlyCallBackClickVideo fromJson(String string) {
		Gson gson = new Gson(); 
		// Keys that match no field are ignored, and absent keys leave their fields null.
		return gson.fromJson(string, JokerlyCallBackClickVideo.class);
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
	public Integer getNumVideo() {
		return numVideo;
	}
	public void setNumVideo(Integer numVideo) {
		this.numVideo = numVideo;
	}
}
