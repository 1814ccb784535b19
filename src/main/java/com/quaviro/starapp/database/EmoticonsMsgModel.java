/*
 * Plain data holder for one row: a Long id key and one String field, EnoticonsMsgList, stored as
 * text. DatabaseManager writes it with insertEmoticonsList and reads it back by id with
 * getEmoticonsList.
 */
package com.quaviro.starapp.database;

public class EmoticonsMsgModel {
    private Long id;
    
    private String EnoticonsMsgList;
    
    public EmoticonsMsgModel() {
    }
    
    public EmoticonsMsgModel(Long id) {
        this.id = id;
    }
    
    public EmoticonsMsgModel(Long id, String EnoticonsMsgList) {
        this.id = id;
        this.EnoticonsMsgList = EnoticonsMsgList;
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    
    public String getEnoticonsMsgList() {
        return EnoticonsMsgList;
    }
    
    public void setEnoticonsMsgList(String EnoticonsMsgList) {
        this.EnoticonsMsgList = EnoticonsMsgList;
    }
}
