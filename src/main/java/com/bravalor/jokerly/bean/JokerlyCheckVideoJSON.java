/*
 * Gson data holder for the check-video reply; both fields are ints.
 */
package com.bravalor.jokerly.bean;

import com.google.gson.Gson;

/**
 * Reply of the check-video call: status 1 (videos available), 0 (none) or -1 (error), and the
 * number of videos. The JSON keys are the field names.
 */
public class JokerlyCheckVideoJSON {
	/**
	 * A reply without status reads as 0, the same value as no videos.
	 */
	private int status;
	/**
	 * A missing nbVideo reads as 0.
	 */
	private int nbVideo;

	public static JokerlyCheckVideoJSON fromJson(String string) {
		Gson gson = new Gson(); 
		return gson.fromJson(string, JokerlyCheckVideoJSON.class);
	}
	public String toJson() {
		Gson gson = new Gson(); 
		return gson.toJson(this);
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getNbVideo() {
		return nbVideo;
	}
	public void setNbVideo(int nbVideo) {
		this.nbVideo = nbVideo;
	}
}
