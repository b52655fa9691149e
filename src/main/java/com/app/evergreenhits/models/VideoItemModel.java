/*
 * Plain holder for one channel row. parseChannelList fills it from one JSON item, and the list
 * adapter reads back its title, video count and thumbnail URLs, with no logic beyond getters and
 * setters.
 */
package com.app.evergreenhits.models;

/**
 * Model class for an item of the channel list.
 */

public class VideoItemModel {

    /**
     * One channel row filled by parseChannelList. The adapter tries highImageUrl first, then
     * medImageUrl, then defImageUrl.
     */
    private String title;
    private String defImageUrl;
    /**
     * Holds the item's top-level "id" value.
     */
    private String channelId;
    private String medImageUrl;
    private String highImageUrl;
    /**
     * parseChannelList does not set this field or maxresImageUrl, so both stay null for parsed
     * rows.
     */
    private String standardImageUrl;
    private String maxresImageUrl;
    /**
     * Kept as the raw contentDetails.itemCount string; it stays null when that key is missing.
     */
    private String videoCount;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefImageUrl() {
        return defImageUrl;
    }

    public void setDefImageUrl(String defImageUrl) {
        this.defImageUrl = defImageUrl;
    }

    public String getMedImageUrl() {
        return medImageUrl;
    }

    public void setMedImageUrl(String medImageUrl) {
        this.medImageUrl = medImageUrl;
    }

    public String getHighImageUrl() {
        return highImageUrl;
    }

    public void setHighImageUrl(String highImageUrl) {
        this.highImageUrl = highImageUrl;
    }

    public String getStandardImageUrl() {
        return standardImageUrl;
    }

    public void setStandardImageUrl(String standardImageUrl) {
        this.standardImageUrl = standardImageUrl;
    }

    public String getMaxresImageUrl() {
        return maxresImageUrl;
    }

    public void setMaxresImageUrl(String maxresImageUrl) {
        this.maxresImageUrl = maxresImageUrl;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }


}
