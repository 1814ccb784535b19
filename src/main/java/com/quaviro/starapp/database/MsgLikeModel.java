/*
 * Plain data holder for one row: a Long id key and one String field, MsgLikeList, kept as text.
 * DatabaseManager writes it with insertMsgLike and reads it back by id with getMsgLike.
 */
package com.quaviro.starapp.database;

public class MsgLikeModel {
    private Long id;
    
    private String MsgLikeList;
    
    public MsgLikeModel() {
    }
    
    public MsgLikeModel(Long id) {
        this.id = id;
    }
    
    public MsgLikeModel(Long id, String MsgLikeList) {
        this.id = id;
        this.MsgLikeList = MsgLikeList;
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    
    public String getMsgLikeList() {
        return MsgLikeList;
    }
    
    public void setMsgLikeList(String MsgLikeList) {
        this.MsgLikeList = MsgLikeList;
    }
}
