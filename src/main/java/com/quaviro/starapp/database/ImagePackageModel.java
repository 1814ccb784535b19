/*
 * Plain mutable holder for one row of the imagepackage table. A DAO either fills an instance
 * through the no-argument constructor and setters, or builds it at once through the all-argument
 * constructor from cursor columns in order.
 */
package com.quaviro.starapp.database;

/**
 * One picture or video package. type is 1 for videos and 2 for pictures; date is the perform time in ms.
 */
public class ImagePackageModel {

    /**
     * Every field is a boxed type, so each can be null; the DAO stores null as SQL NULL rather
     * than as 0 or false.
     */
    private Long id;
    private String title;
    private String coverImage;
    private Integer imageCount;
    private Long date;
    private Integer type;
    /**
     * Persisted as INTEGER 1 or 0, and read back as true for any nonzero value.
     */
    private Boolean isForVip;

    public ImagePackageModel() {
    }

    /**
     * The DAO passes columns 0 to 6 to this constructor by position, so reordering these
     * parameters would silently swap same-typed values such as title and coverImage, or imageCount
     * and type.
     */
    public ImagePackageModel(Long id, String title, String coverImage, Integer imageCount, Long date, Integer type, Boolean isForVip) {
        this.id = id;
        this.title = title;
        this.coverImage = coverImage;
        this.imageCount = imageCount;
        this.date = date;
        this.type = type;
        this.isForVip = isForVip;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public Integer getImageCount() {
        return imageCount;
    }

    public void setImageCount(Integer imageCount) {
        this.imageCount = imageCount;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getIsForVip() {
        return isForVip;
    }

    public void setIsForVip(Boolean isForVip) {
        this.isForVip = isForVip;
    }

}
