/*
 * Plain holder for one card parsed by parseChannelDetails, which fills the title, the description,
 * three thumbnail URLs and channelId, then returns the cards in a list.
 */
package com.app.evergreenhits.models;

public class CardItemModel {

    private String title;
    private String descString;
    private String defImageUrl;
    /**
     * parseChannelDetails stores snippet.resourceId.videoId here, as the setter's parameter name
     * shows; it stays null when that key is missing.
     */
    private String channelId;
    private String medImageUrl;
    private String highImageUrl;
    /**
     * parseChannelDetails does not set this field or maxresImageUrl, so both stay null for parsed
     * cards.
     */
    private String standardImageUrl;
    private String maxresImageUrl;
    public void setDefImageUrl(String defImageUrl) {
        this.defImageUrl = defImageUrl;
    }
    public void setDescString(String descString) {
        this.descString = descString;
    }
    public void setHighImageUrl(String highImageUrl) {
        this.highImageUrl = highImageUrl;
    }
    public void setMaxresImageUrl(String maxresImageUrl) {
        this.maxresImageUrl = maxresImageUrl;
    }
    public void setMedImageUrl(String medImageUrl) {
        this.medImageUrl = medImageUrl;
    }
    public void setStandardImageUrl(String standardImageUrl) {
        this.standardImageUrl = standardImageUrl;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setChannelId(String videoId) {
        this.channelId = videoId;
    }
    public String getDefImageUrl() {
        return defImageUrl;
    }

    public String getHighImageUrl() {
        return highImageUrl;
    }

    public String getMedImageUrl() {
        return medImageUrl;
    }


    public String getDescString() {
        return descString;
    }

    public String getMaxresImageUrl() {
        return maxresImageUrl;
    }

    public String getStandardImageUrl() {
        return standardImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelId() {
        return channelId;
    }
}
