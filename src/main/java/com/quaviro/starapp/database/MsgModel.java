/*
 * Carries one row of the msg table: twenty-six nullable fields whose order in the full constructor
 * matches the column order MsgModelDao reads and writes, plus a list of MsgNode rows loaded on
 * demand. MsgModelDao hands each object it attaches its DaoSession through __setDaoSession.
 * getRtMsgs uses that session once to query MsgNodeDao and then keeps the result for later calls.
 */
package com.quaviro.starapp.database;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * One wall message as stored. getRtMsgs lists the stored nodes that repost it (greenDAO to-many on
 * MsgNode.org_msgId); it needs the entity to be loaded or inserted through a DAO.
 */
public class MsgModel implements java.io.Serializable {

    /**
     * Primary key of the msg table; left null on insert, SQLite picks one and MsgModelDao writes
     * it back here.
     */
    private Long msgId;
    private String strId;
    private Long createTime;
    private String content;
    private String source;
    private String extData;
    private String extSource;
    private Integer commentNum;
    /**
     * Boxed like every field here, so a NULL column comes back null; adding to it unboxes, so the
     * value has to be set first.
     */
    private Integer likeNum;
    /**
     * MsgModelDao stores this as INTEGER 1 or 0 and reads it back as value != 0; null stays null,
     * which is not the same as false.
     */
    private Boolean liked;
    private Long userId;
    private String userName;
    private String userAvatar;
    private Boolean isArtist;
    private String geo_lat;
    private String geo_lng;
    private String geo_location;
    private String audioUrl;
    private Integer audioLength;
    private String thumbPic;
    private String middlePic;
    private String originalPic;
    private Boolean isTop;
    private String mentions;
    private String emoticons;
    private Integer totalCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Stays null until the first getRtMsgs call fills it; after that the same list is returned, so
     * MsgNode rows stored later don't show up in it.
     */
    private List<MsgNode> rtMsgs;

    /**
     * Leaves every field null, msgId included, until setters or the DAO fill them.
     */
    public MsgModel() {
    }

    /**
     * Parameter order follows columns 0 to 25, which MsgModelDao.readEntity passes by position;
     * reordering either side would put values into the wrong fields, with no compile error where
     * the types match.
     */
    public MsgModel(Long msgId, String strId, Long createTime, String content, String source, String extData, String extSource, Integer commentNum, Integer likeNum, Boolean liked, Long userId, String userName, String userAvatar, Boolean isArtist, String geo_lat, String geo_lng, String geo_location, String audioUrl, Integer audioLength, String thumbPic, String middlePic, String originalPic, Boolean isTop, String mentions, String emoticons, Integer totalCount) {
        this.msgId = msgId;
        this.strId = strId;
        this.createTime = createTime;
        this.content = content;
        this.source = source;
        this.extData = extData;
        this.extSource = extSource;
        this.commentNum = commentNum;
        this.likeNum = likeNum;
        this.liked = liked;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.isArtist = isArtist;
        this.geo_lat = geo_lat;
        this.geo_lng = geo_lng;
        this.geo_location = geo_location;
        this.audioUrl = audioUrl;
        this.audioLength = audioLength;
        this.thumbPic = thumbPic;
        this.middlePic = middlePic;
        this.originalPic = originalPic;
        this.isTop = isTop;
        this.mentions = mentions;
        this.emoticons = emoticons;
        this.totalCount = totalCount;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getExtSource() {
        return extSource;
    }

    public void setExtSource(String extSource) {
        this.extSource = extSource;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public Boolean getIsArtist() {
        return isArtist;
    }

    public void setIsArtist(Boolean isArtist) {
        this.isArtist = isArtist;
    }

    public String getGeo_lat() {
        return geo_lat;
    }

    public void setGeo_lat(String geo_lat) {
        this.geo_lat = geo_lat;
    }

    public String getGeo_lng() {
        return geo_lng;
    }

    public void setGeo_lng(String geo_lng) {
        this.geo_lng = geo_lng;
    }

    public String getGeo_location() {
        return geo_location;
    }

    public void setGeo_location(String geo_location) {
        this.geo_location = geo_location;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public Integer getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(Integer audioLength) {
        this.audioLength = audioLength;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }

    public String getMiddlePic() {
        return middlePic;
    }

    public void setMiddlePic(String middlePic) {
        this.middlePic = middlePic;
    }

    public String getOriginalPic() {
        return originalPic;
    }

    public void setOriginalPic(String originalPic) {
        this.originalPic = originalPic;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public String getMentions() {
        return mentions;
    }

    public void setMentions(String mentions) {
        this.mentions = mentions;
    }

    public String getEmoticons() {
        return emoticons;
    }

    public void setEmoticons(String emoticons) {
        this.emoticons = emoticons;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // MsgModelDao.attachEntity calls this on each object it attaches; a DAO built without a
        // session passes null here.
        this.daoSession = daoSession;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MsgNode> getRtMsgs() {
        // A list that is already cached skips the session check, so it stays readable even on an
        // object without a session.
        if (rtMsgs == null) {
            if (daoSession == null) {
                // Reached when no session was ever set, such as an object made with new or a
                // deserialized copy, since daoSession is transient and comes back null.
                throw new DaoException("Entity is detached from DAO context");
            }
            MsgNodeDao targetDao = daoSession.getMsgNodeDao();
            // The query runs outside the lock, so two threads that both arrive first may each run
            // it.
            List<MsgNode> rtMsgsNew = targetDao._queryMsgModel_RtMsgs(msgId);
            synchronized (this) {
                // The second check keeps whichever list was stored first and drops the later
                // result, so every caller sees one list.
                if(rtMsgs == null) {
                    rtMsgs = rtMsgsNew;
                }
            }
        }
        return rtMsgs;
    }

}
