/*
 * Holds a description, two colour strings, a logo URL, a rate, a site type, two Boolean flags and
 * an id string, and moves them to and from JSON with Gson. The String constructor parses JSON into
 * a temporary instance and copies its fields into the new one.
 */
package com.bravalor.jokerly.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class WebEditorParam implements Serializable {

	private static final long serialVersionUID = 1L;
	private String description;
	private String headColor;
	private String logoUrl;
	/**
	 * Boxed, so an absent rate stays null instead of 0.
	 */
	private Integer rate = null;
	private String screenColor;
	private Boolean siteFlex = false;
	private String typeSite;
	private Boolean zapper = false;
	private String cryptedWebEditorId;

	/**
	 * Declaring the String constructor removes the implicit no-arg one, so this one lets Gson
	 * build instances with siteFlex and zapper starting false.
	 */
	public WebEditorParam () {}
	
	
	public WebEditorParam (String jsonValue) {
		Gson gson = new Gson(); 
		// A constructor cannot return the parsed object, so its fields are copied one by one, and
		// a field added to the class must also be copied here or its JSON value is lost.
		WebEditorParam parsed = gson.fromJson(jsonValue,WebEditorParam.class);
		// A null JSON string parses to null, which leaves the defaults: strings and rate null,
		// siteFlex and zapper false.
		if (parsed != null) {
			this.description = parsed.description;
			this.headColor = parsed.headColor;
			this.logoUrl = parsed.logoUrl;
			this.rate = parsed.rate;
			this.screenColor = parsed.screenColor;
			this.siteFlex = parsed.siteFlex;
			this.typeSite = parsed.typeSite;
			this.zapper = parsed.zapper;
			this.cryptedWebEditorId = parsed.cryptedWebEditorId;
		}
	}
	
	public String toJson() {
    	Gson gson = new Gson(); 
    	return gson.toJson(this);
    }
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getHeadColor() {
		return headColor;
	}
	
	public void setHeadColor(String headColor) {
		this.headColor = headColor;
	}
	
	public String getLogoUrl() {
		return logoUrl;
	}
	
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	
	public Integer getRate() {
		return rate;
	}
	
	public void setRate(Integer rate) {
		this.rate = rate;
	}
	
	public String getScreenColor() {
		return screenColor;
	}
	
	public void setScreenColor(String screenColor) {
		this.screenColor = screenColor;
	}
	
	public Boolean getSiteFlex() {
		return siteFlex;
	}
	
	public void setSiteFlex(Boolean siteFlex) {
		this.siteFlex = siteFlex;
	}

	public String getTypeSite() {
		return typeSite;
	}
	
	public void setTypeSite(String typeSite) {
		this.typeSite = typeSite;
	}
	
	public Boolean getZapper() {
		return zapper;
	}
	
	public void setZapper(Boolean zapper) {
		this.zapper = zapper;
	}

	public String getCryptedWebEditorId() {
		return cryptedWebEditorId;
	}
	
	public void setCryptedWebEditorId(String cryptedWebEditorId) {
		this.cryptedWebEditorId = cryptedWebEditorId;
	}
	
}
