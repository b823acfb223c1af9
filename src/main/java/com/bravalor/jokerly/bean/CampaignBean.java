/*
 * Holds the display data of one campaign: logo, image, name and link URLs, a video stream and
 * thumbnail URL, and an optional numeric id. toJson turns the whole object into JSON through Gson.
 */
package com.bravalor.jokerly.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class CampaignBean  implements Serializable{
	
	/**
	 * Gson skips static fields, so this number never appears in the JSON that toJson writes.
	 */
	private static final long serialVersionUID = 1L;
    private String adproLogoUrl;
    private String adproImageUrl;
    private String adproName;
    private String adproUrl;
    private String videoStreamUrl;
    private String videoThumbnailUrl;
    /**
     * Boxed so that an unset id stays null rather than 0, and Gson leaves a null id out of the
     * output.
     */
    private Integer campaignId = null;
 
    /**
     * Gson names each JSON key after the field, not the getter, so the output has keys such as
     * adproLogoUrl, and renaming a field changes the JSON.
     */
    public String toJson() {
    	Gson gson = new Gson(); 
    	return gson.toJson(this);
    }
    
	public String getCampaignBeanAdproLogoUrl() {
		return adproLogoUrl;
	}
	
	public void setCampaignBeanAdproLogoUrl(String firstCampaignBeanAdproLogoUrl) {
		this.adproLogoUrl = firstCampaignBeanAdproLogoUrl;
	}

	public String getCampaignBeanAdproImageUrl() {
		return adproImageUrl;
	}
	
	/**
	 * The argument is stored as the image URL, which getCampaignBeanAdproImageUrl reads back.
	 */
	public void setCampaignBeanAdproImageUrl(String firstCampaignBeanAdproLogoUrl) {
		this.adproImageUrl = firstCampaignBeanAdproLogoUrl;
	}
	
	public String getCampaignBeanAdproName() {
		return adproName;
	}
	
	public void setCampaignBeanAdproName(String firstCampaignBeanAdproName) {
		this.adproName = firstCampaignBeanAdproName;
	}
	
	public String getCampaignBeanAdproUrl() {
		return adproUrl;
	}
	
	public void setCampaignBeanAdproUrl(String firstCampaignBeanAdproUrl) {
		this.adproUrl = firstCampaignBeanAdproUrl;
	}

	public Integer getCampaignBeanCampaignId() {
		return campaignId;
	}
	
	public void setCampaignBeanCampaignId(Integer firstCampaignBeanCampaignId) {
		this.campaignId  = firstCampaignBeanCampaignId;
	}

	public String getCampaignBeanVideoStreamUrl() {
		return videoStreamUrl;
	}
	
	public void setCampaignBeanVideoStreamUrl(String firstCampaignBeanVideoStreamUrl) {
		this.videoStreamUrl = firstCampaignBeanVideoStreamUrl;
	}
	
	public String getCampaignBeanVideoThumbnailUrl() {
		return videoThumbnailUrl;
	}
	
	public void setCampaignBeanVideoThumbnailUrl(String firstCampaignBeanVideoThumbnailUrl) {
		this.videoThumbnailUrl = firstCampaignBeanVideoThumbnailUrl;
	}
	
	
}
