/*
 * Holds a set of values read from JSON: a challenge, an error code, a delay, item name, price and
 * reference, display texts, a login flag, up to three CampaignBean objects and one WebEditorParam.
 * fromJson and toJson convert the whole tree with Gson, nested beans included. getNbCampaigns and
 * getUniqCampaignBean let a caller take the single campaign when exactly one of the first two
 * slots is filled.
 */
package com.bravalor.jokerly.bean;

import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.EBean;

import java.io.Serializable;

/**
 * Marked as an AndroidAnnotations bean, and the JokerlyBean_ subclass adds a context and a
 * getInstance_ factory.
 */
@EBean
public class JokerlyBean implements Serializable{
    
	private static final long serialVersionUID = 1L;
	private String versionMessage;
	private String adSelectorId;
    private String challenge;
    private String errorCode;
    /**
     * delay and itemPrice are boxed, so a missing JSON key leaves them null rather than 0.
     */
    private Integer delay = null;
    private String itemName;
    private Double itemPrice = null;
    private String itemReference;
    private String jokerlyLogoUrl;
    private String ctxOkidak;
    /**
     * Private first campaign
     */
    private CampaignBean firstCampaign;
    /**
     * Private second Campaign
     */
    private CampaignBean secondCampaign;
    private String text1;
    private String text2;
    private String text3;
    private String txtJokerlyEditorAds;
    /**
     * Gson builds the bean through the implicit no-arg constructor, which runs this initializer,
     * so JSON without withLogin still yields false.
     */
    private Boolean withLogin = false;
    private CampaignBean thirdCampaign;
    private WebEditorParam webEditorParam;
    
    /**
     * Builds a bean from its JSON form.
     */
    public static JokerlyBean fromJson(String string) {
    	// Gson fills fields by name and recurses into the CampaignBean and WebEditorParam fields.
    	// A null string gives null, and malformed JSON throws JsonSyntaxException.
    	Gson gson = new Gson(); 
    	return gson.fromJson(string, JokerlyBean.class);
    }
    
    /**
     * Null fields are left out of the output, so a bean with no campaigns has no firstCampaign
     * key.
     */
    public String toJson() {
    	Gson gson = new Gson(); 
    	return gson.toJson(this);
    }
    
	public String getAdSelectorId() {
		return adSelectorId;
	}
	public void setAdSelectorId(String adSelectorId) {
		this.adSelectorId = adSelectorId;
	}
	public String getChallenge() {
		return challenge;
	}
	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}
	
	public String getCtxOkidak() {
		return ctxOkidak;
	}
	
	public void setCtxOkidak(String ctxOkidak) {
		this.ctxOkidak = ctxOkidak;
	}
	
	public Integer getDelay() {
		return delay;
	}
	public void setDelay(Integer delay) {
		this.delay = delay;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public Double getItemPrice() {
		return itemPrice;
	}
	public void setItemPrice(Double itemPrice) {
		this.itemPrice = itemPrice;
	}
	public String getItemReference() {
		return itemReference;
	}
	public void setItemReference(String itemReference) {
		this.itemReference = itemReference;
	}
	public String getJokerlyLogoUrl() {
		return jokerlyLogoUrl;
	}
	public void setJokerlyLogoUrl(String jokerlyLogoUrl) {
		this.jokerlyLogoUrl = jokerlyLogoUrl;
	}
	
	public String getText1() {
		return text1;
	}
	
	public void setText1(String text1) {
		this.text1 = text1;
	}
	
	
	public String getText2() {
		return text2;
	}
	
	public void setText2(String text2) {
		this.text2 = text2;
	}
	
	public String getText3() {
		return text3;
	}
	
	public void setText3(String text3) {
		this.text3 = text3;
	}
	
	public String getTxtJokerlyEditorAds() {
		return txtJokerlyEditorAds;
	}
	
	public void setTxtJokerlyEditorAds(String txtJokerlyEditorAds) {
		this.txtJokerlyEditorAds = txtJokerlyEditorAds;
	}
	public Boolean getWithLogin() {
		return withLogin;
	}
	public void setWithLogin(Boolean withLogin) {
		this.withLogin = withLogin;
	}
	public String getVersionMessage() {
		return versionMessage;
	}
	public void setVersionMessage(String versionMessage) {
		this.versionMessage = versionMessage;
	}
	public CampaignBean getFirstCampaignBean() {
		return firstCampaign;
	}
	
	public void setFirstCampaignBean(CampaignBean firstCampaignBean) {
		this.firstCampaign = firstCampaignBean;
	}
	
	public CampaignBean getSecondCampaignBean() {
		return secondCampaign;
	}
	
	public void setSecondCampaignBean(CampaignBean secondCampaignBean) {
		this.secondCampaign = secondCampaignBean;
	}

	public CampaignBean getThirdCampaignBean() {
		return thirdCampaign;
	}

	public void setThirdCampaignBean(CampaignBean thirdCampaign) {
		this.thirdCampaign = thirdCampaign;
	}

	public WebEditorParam getWebEditorParam() {
		return webEditorParam;
	}
	
	public void setWebEditorParam(WebEditorParam webEditorParam) {
		this.webEditorParam = webEditorParam;
	}
	
	/**
	 * Counts only firstCampaign and secondCampaign, and thirdCampaign is not checked, so the
	 * result is 0, 1 or 2.
	 */
	public int getNbCampaigns() {
		int ret = 0;
		if (getFirstCampaignBean() != null) {
			ret++;
		}
		if (getSecondCampaignBean() != null) {
			ret++;
		}
		return ret;
	}
	
	/**
	 * Needs exactly one of the first two campaigns to be set; otherwise it throws a
	 * RuntimeException whose message carries the count. With first null and second set, the count
	 * is 1 and the second is returned.
	 */
	public CampaignBean getUniqCampaignBean() {
		if (getNbCampaigns() !=1) {
			throw new RuntimeException("Le nb de campaign est : " + getNbCampaigns());
		}
		// Because the count is 1, exactly one slot is non-null, so falling back to the second
		// never returns null.
		CampaignBean ret = getFirstCampaignBean();
		if (ret == null) {
			ret = getSecondCampaignBean();
		}
		return ret;
	}

	
	
}
