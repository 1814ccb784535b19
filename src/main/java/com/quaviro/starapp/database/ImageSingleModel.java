/*
 * Plain mutable holder for one row of the imagesingle table, with thirteen boxed fields. A DAO
 * fills them either by position through the full constructor or one by one through the setters.
 * pid is a plain Long here; nothing in this class ties it to another object.
 */
package com.quaviro.starapp.database;

/**
 * One picture or video of a package (pid). isComplete marks an item whose detail has been loaded.
 */
public class ImageSingleModel {

    /**
     * Boxed types let every field be null, which is stored as SQL NULL rather than as a default
     * value.
     */
    private Long id;
    private Long pid;
    /**
     * Unlike the Integer type field of ImagePackageModel, this type is text, so comparisons must
     * use equals rather than numeric tests.
     */
    private String type;
    private String thumbnailImage;
    private String middleImage;
    private String originalImage;
    private String videoUrl;
    private String description;
    private String source;
    private Integer videoDuration;
    private Integer favoriteCount;
    private Integer commentsCount;
    /**
     * Holds three states, null, true and false; a caller unboxing it in a condition throws
     * NullPointerException when it is null.
     */
    private Boolean isComplete;

    public ImageSingleModel() {
    }

    /**
     * The DAO passes columns 0 to 12 by position. Six adjacent String parameters, from
     * thumbnailImage to source, and three adjacent Integer parameters mean a reordering would
     * still compile and silently misplace values.
     */
    public ImageSingleModel(Long id, Long pid, String type, String thumbnailImage, String middleImage, String originalImage, String videoUrl, String description, String source, Integer videoDuration, Integer favoriteCount, Integer commentsCount, Boolean isComplete) {
        this.id = id;
        this.pid = pid;
        this.type = type;
        this.thumbnailImage = thumbnailImage;
        this.middleImage = middleImage;
        this.originalImage = originalImage;
        this.videoUrl = videoUrl;
        this.description = description;
        this.source = source;
        this.videoDuration = videoDuration;
        this.favoriteCount = favoriteCount;
        this.commentsCount = commentsCount;
        this.isComplete = isComplete;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    public Integer getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Boolean isComplete) {
        this.isComplete = isComplete;
    }

}
