/*
 * Holds one piece of content (text, picture, audio and location) together with its creation time.
 * It is a plain value holder: setters and constructors store values without checks, and getters
 * return them unchanged.
 */
package com.quaviro.starapp.database;

public class UnSyncModel {

    /**
     * Null until an id is assigned.
     */
    private Long id;
    private String content;
    /**
     * Stored by reference, so changing the `Date` object passed in also changes this model's
     * creation time.
     */
    private java.util.Date createTime;
    private String picUrl;
    /**
     * Picture size is kept as text, with no format enforced here.
     */
    private String picSize;
    private String audioUrl;
    /**
     * Longitude, latitude and the location name are all kept as strings, and the coordinates are
     * never parsed or range-checked here.
     */
    private String geo_lng;
    private String geo_lat;
    private String geo_location;

    public UnSyncModel() {
    }

    public UnSyncModel(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow field order and are assigned directly, so any of them may be null.
     */
    public UnSyncModel(Long id, String content, java.util.Date createTime, String picUrl, String picSize, String audioUrl, String geo_lng, String geo_lat, String geo_location) {
        this.id = id;
        this.content = content;
        this.createTime = createTime;
        this.picUrl = picUrl;
        this.picSize = picSize;
        this.audioUrl = audioUrl;
        this.geo_lng = geo_lng;
        this.geo_lat = geo_lat;
        this.geo_location = geo_location;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicSize() {
        return picSize;
    }

    public void setPicSize(String picSize) {
        this.picSize = picSize;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getGeo_lng() {
        return geo_lng;
    }

    public void setGeo_lng(String geo_lng) {
        this.geo_lng = geo_lng;
    }

    public String getGeo_lat() {
        return geo_lat;
    }

    public void setGeo_lat(String geo_lat) {
        this.geo_lat = geo_lat;
    }

    public String getGeo_location() {
        return geo_location;
    }

    public void setGeo_location(String geo_location) {
        this.geo_location = geo_location;
    }

}
