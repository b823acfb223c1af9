/*
 * Maps a JSON message of strings and boolean flags to and from Java objects, each JSON key equal
 * to a field name. fromJson builds an instance with Gson and toJson writes it back. Besides
 * strings such as ref, editor_id, secret and challenge, it holds six boolean flags and five URL
 * strings.
 */
package com.bravalor.jokerly.bean;

import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.EBean;

/**
 * Marked as an AndroidAnnotations bean, and JokerlyCallBackEndCount_ extends it with a
 * context-holding getInstance_ factory.
 */
@EBean
public class JokerlyCallBackEndCount {
	private String ref;
	/**
	 * The underscore makes the JSON key editor_id, and renaming the field would stop that key from
	 * being read.
	 */
	private String editor_id;
	private String secret;
	private String challenge;
	private String status;
	private String message;
	/**
	 * Held as a string, so a JSON number or a JSON string both land here.
	 */
	private String numVideo;
	private String urlAdproLogo;
    /**
     * Primitive flags start false and stay false when the JSON lacks the key.
     */
    private boolean download = false;
    private boolean promotion = false;
    private boolean redirection = false;
    private boolean geolocalisation = false;
	private String urlDownload;
	private String urlPromotion;
	private String urlRedirection;
	private String urlGeolocalisation;
	private boolean facebookLike = false;
	private boolean facebookShare = false;
	private String urlFacebook;
	
	
	/**
	 * A null string returns null, malformed JSON throws JsonSyntaxException, and unknown keys are
	 * ignored.
	 */
	public static JokerlyCallBackEndCount fromJson(String string) {
		Gson gson = new Gson(); 
		return gson.fromJson(string, JokerlyCallBackEndCount.class);
	}
	/**
	 * Writes every boolean and every non-null string, secret included, so the output carries
	 * whatever secret was set.
	 */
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
	public String getEditor_id() {
		return editor_id;
	}
	public void setEditor_id(String editor_id) {
		this.editor_id = editor_id;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public String getChallenge() {
		return challenge;
	}
	public void setChallenge(String challenge) {
		this.challenge = challenge;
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
	public String getNumVideo() {
		return numVideo;
	}
	public void setNumVideo(String numVideo) {
		this.numVideo = numVideo;
	}
	public String getUrlAdproLogo() {
		return urlAdproLogo;
	}
	public void setUrlAdproLogo(String urlAdproLogo) {
		this.urlAdproLogo = urlAdproLogo;
	}
	public boolean isDownload() {
		return download;
	}
	public void setDownload(boolean download) {
		this.download = download;
	}
	public boolean isPromotion() {
		return promotion;
	}
	public void setPromotion(boolean promotion) {
		this.promotion = promotion;
	}
	public boolean isRedirection() {
		return redirection;
	}
	public void setRedirection(boolean redirection) {
		this.redirection = redirection;
	}
	public boolean isGeolocalisation() {
		return geolocalisation;
	}
	public void setGeolocalisation(boolean geolocalisation) {
		this.geolocalisation = geolocalisation;
	}
	public String getUrlDownload() {
		return urlDownload;
	}
	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}
	public String getUrlPromotion() {
		return urlPromotion;
	}
	public void setUrlPromotion(String urlPromotion) {
		this.urlPromotion = urlPromotion;
	}
	public String getUrlRedirection() {
		return urlRedirection;
	}
	public void setUrlRedirection(String urlRedirection) {
		this.urlRedirection = urlRedirection;
	}
	public String getUrlGeolocalisation() {
		return urlGeolocalisation;
	}
	public void setUrlGeolocalisation(String urlGeolocalisation) {
		this.urlGeolocalisation = urlGeolocalisation;
	}
	public boolean isFacebookLike() {
		return facebookLike;
	}
	public void setFacebookLike(boolean facebookLike) {
		this.facebookLike = facebookLike;
	}
	public boolean isFacebookShare() {
		return facebookShare;
	}
	public void setFacebookShare(boolean facebookShare) {
		this.facebookShare = facebookShare;
	}
	public String getUrlFacebook() {
		return urlFacebook;
	}
	public void setUrlFacebook(String urlFacebook) {
		this.urlFacebook = urlFacebook;
	}
}
