/*
 * Plain holder for one chat message, loaded and stored by ChatModelDao through the full
 * constructor and the setters. Equality and hashing depend only on id, so two objects read
 * separately for the same row count as one message in collections.
 */
package com.quaviro.starapp.database;

/**
 * One private chat message between two users (from and to hold their uids as text).
 * audioUrl holds the audio or, for a picture message, the image URL.
 */
public class ChatModel {

    private Long id;
    /**
     * Both are kept as text, not numbers, so they match only by exact string equality.
     */
    private String from;
    private String to;
    private String text;
    private String audioUrl;
    /**
     * Boxed Integer so an absent duration stays null; no unit is applied anywhere here.
     */
    private Integer audioDuration;
    private Long createAt;
    private Boolean isArtist;
    /**
     * Free text stored as-is in the EMOTICONS column; this class does not parse it.
     */
    private String emoticons;

    public ChatModel() {
    }

    /**
     * Parameter order matches ChatModelDao.readEntity, which passes cursor columns 0 to 8 in this
     * order.
     */
    public ChatModel(Long id, String from, String to, String text, String audioUrl, Integer audioDuration, Long createAt, Boolean isArtist, String emoticons) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.text = text;
        this.audioUrl = audioUrl;
        this.audioDuration = audioDuration;
        this.createAt = createAt;
        this.isArtist = isArtist;
        this.emoticons = emoticons;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Boolean getIsArtist() {
        return isArtist;
    }

    public void setIsArtist(Boolean isArtist) {
        this.isArtist = isArtist;
    }

    public String getEmoticons() {
        return emoticons;
    }

    public void setEmoticons(String emoticons) {
        this.emoticons = emoticons;
    }

    /** Two messages are the same when their ids match, so ChatHelper's lists hold each id once. */
    @Override
    public boolean equals(Object o) {
        // When id is null the result is false, even against the same object, so unsaved messages
        // are never treated as duplicates of anything.
        if (o instanceof ChatModel) {
            return id != null && id.equals(((ChatModel) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and every message with a null id hashes
        // to 0.
        return id != null ? id.hashCode() : 0;
    }

}
