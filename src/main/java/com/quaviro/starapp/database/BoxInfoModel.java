/*
 * Plain holder for one message-box notification, filled either by hand through the setters or by
 * BoxInfoModelDao, which builds it column by column with the full constructor. Every field is a
 * nullable wrapper type, so a null stands for a missing value and maps to SQL NULL in the
 * "boxinfo" table.
 */
package com.quaviro.starapp.database;

/**
 * One notification of the message box. data_sid is the id of the item it points to (message, news,
 * image or trace) and data_cid the "cid" sent with it; isVip holds the "forVip" flag as text.
 */
public class BoxInfoModel {

    /**
     * Primary key of the stored row; null until the entity is first inserted, after which
     * BoxInfoModelDao writes the row id back here.
     */
    private Long id;
    private String source;
    private String sourceName;
    private String content;
    private Long data_sid;
    private Long data_cid;
    /**
     * Kept as text rather than a Boolean, so any comparison must be done on the string value.
     */
    private String isVip;
    private String msg;
    /**
     * Stored as an INTEGER column; no unit or conversion is applied here or in the DAO.
     */
    private Long createAt;
    private Long userId;
    private String userName;
    private String userAvatar;
    /**
     * Boxed Boolean so that "unknown" (null) stays distinct from false when read back from the
     * database.
     */
    private Boolean isArtist;

    public BoxInfoModel() {
    }

    /**
     * Argument order matches the column order that BoxInfoModelDao.readEntity reads, from id at
     * offset 0 to isArtist at offset 12, so reordering parameters here breaks loading.
     */
    public BoxInfoModel(Long id, String source, String sourceName, String content, Long data_sid, Long data_cid, String isVip, String msg, Long createAt, Long userId, String userName, String userAvatar, Boolean isArtist) {
        this.id = id;
        this.source = source;
        this.sourceName = sourceName;
        this.content = content;
        this.data_sid = data_sid;
        this.data_cid = data_cid;
        this.isVip = isVip;
        this.msg = msg;
        this.createAt = createAt;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.isArtist = isArtist;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getData_sid() {
        return data_sid;
    }

    public void setData_sid(Long data_sid) {
        this.data_sid = data_sid;
    }

    public Long getData_cid() {
        return data_cid;
    }

    public void setData_cid(Long data_cid) {
        this.data_cid = data_cid;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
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

}
