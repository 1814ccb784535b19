/*
 * A serializable value object for one trace entry: its text, image, place, dates, type, like and
 * join state, counters, and related image and video packages. It does no logic of its own; it only
 * stores values and returns them.
 */
package com.quaviro.starapp.database;

import java.io.Serializable;

public class TraceModel implements Serializable{

    /**
     * All fields are boxed types, so null can mean the value is absent, as distinct from 0 or
     * false.
     */
    private Long id;
    private String title;
    private String content;
    private String backImg;
    private String place;
    /**
     * Both dates are kept as strings and are never parsed here.
     */
    private String performDate;
    private String startDate;
    private Integer type;
    private Boolean isLike;
    private Boolean isJoin;
    private Integer likeCount;
    private Integer joinCount;
    private Integer favoriteCount;
    private Integer commentCount;
    private Integer relatedImgCount;
    private Integer relatedVideoCount;
    /**
     * As an `Integer`, this unboxes when passed where a `long` is expected, such as
     * `PackageItemHelper`'s pid, and throws `NullPointerException` if it is null.
     */
    private Integer relatedImgPackageId;
    private Integer relatedVideoPackageId;
    private Boolean favorited;

    public TraceModel() {
    }

    public TraceModel(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow field order and are stored exactly as given, with no checks.
     */
    public TraceModel(Long id, String title, String content, String backImg, String place, String performDate, String startDate, Integer type, Boolean isLike, Boolean isJoin, Integer likeCount, Integer joinCount, Integer favoriteCount, Integer commentCount, Integer relatedImgCount, Integer relatedVideoCount, Integer relatedImgPackageId, Integer relatedVideoPackageId, Boolean favorited) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.backImg = backImg;
        this.place = place;
        this.performDate = performDate;
        this.startDate = startDate;
        this.type = type;
        this.isLike = isLike;
        this.isJoin = isJoin;
        this.likeCount = likeCount;
        this.joinCount = joinCount;
        this.favoriteCount = favoriteCount;
        this.commentCount = commentCount;
        this.relatedImgCount = relatedImgCount;
        this.relatedVideoCount = relatedVideoCount;
        this.relatedImgPackageId = relatedImgPackageId;
        this.relatedVideoPackageId = relatedVideoPackageId;
        this.favorited = favorited;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPerformDate() {
        return performDate;
    }

    public void setPerformDate(String performDate) {
        this.performDate = performDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns the boxed flag, so a caller testing it in a condition must handle null before
     * unboxing.
     */
    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public Boolean getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(Boolean isJoin) {
        this.isJoin = isJoin;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(Integer joinCount) {
        this.joinCount = joinCount;
    }

    public Integer getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getRelatedImgCount() {
        return relatedImgCount;
    }

    public void setRelatedImgCount(Integer relatedImgCount) {
        this.relatedImgCount = relatedImgCount;
    }

    public Integer getRelatedVideoCount() {
        return relatedVideoCount;
    }

    public void setRelatedVideoCount(Integer relatedVideoCount) {
        this.relatedVideoCount = relatedVideoCount;
    }

    public Integer getRelatedImgPackageId() {
        return relatedImgPackageId;
    }

    public void setRelatedImgPackageId(Integer relatedImgPackageId) {
        this.relatedImgPackageId = relatedImgPackageId;
    }

    public Integer getRelatedVideoPackageId() {
        return relatedVideoPackageId;
    }

    public void setRelatedVideoPackageId(Integer relatedVideoPackageId) {
        this.relatedVideoPackageId = relatedVideoPackageId;
    }

    /**
     * `favorited` is a separate flag from `isLike`, and neither setter changes the other or any
     * count.
     */
    public Boolean getFavorited() {
        return favorited;
    }

    public void setFavorited(Boolean favorited) {
        this.favorited = favorited;
    }

}
