/*
 * Plain holder for one row of the contact list: who the other user is, a copy of the last message
 * exchanged, and how many messages are unread. ContactModelDao fills it with the full constructor
 * and stores it keyed by uid, so there is at most one contact per user.
 */
package com.quaviro.starapp.database;

/**
 * One chat contact: the user (uid, nickName, smallAvatar) and the last message between us.
 */
public class ContactModel {

    /**
     * Serves as the primary key, so it is the other user's id and also the row id; no separate id
     * field exists.
     */
    private Long uid;
    private String nickName;
    private String smallAvatar;
    /**
     * The fields from here to createAt copy the last message, with the same meaning as the
     * matching fields of ChatModel.
     */
    private String from;
    private String to;
    private String text;
    private String audioUrl;
    private Integer audioDuration;
    private Long createAt;
    /**
     * Boxed Integer: null means no count was stored, which is not the same as 0.
     */
    private Integer unreadCount;
    /**
     * Nullable flag, kept as a boxed Boolean so an unset value survives a round trip through the
     * database.
     */
    private Boolean isArtist;

    public ContactModel() {
    }

    /**
     * Parameter order matches ContactModelDao.readEntity, columns 0 to 10.
     */
    public ContactModel(Long uid, String nickName, String smallAvatar, String from, String to, String text, String audioUrl, Integer audioDuration, Long createAt, Integer unreadCount, Boolean isArtist) {
        this.uid = uid;
        this.nickName = nickName;
        this.smallAvatar = smallAvatar;
        this.from = from;
        this.to = to;
        this.text = text;
        this.audioUrl = audioUrl;
        this.audioDuration = audioDuration;
        this.createAt = createAt;
        this.unreadCount = unreadCount;
        this.isArtist = isArtist;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public Integer getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(Integer audioDuration) {
        this.audioDuration = audioDuration;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Boolean getIsArtist() {
        return isArtist;
    }

    public void setIsArtist(Boolean isArtist) {
        this.isArtist = isArtist;
    }

}
