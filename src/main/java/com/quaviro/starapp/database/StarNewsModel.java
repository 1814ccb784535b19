/*
 * Holds one row of the starnews table as a plain bean. StarNewsModelDao fills it through the
 * eight-argument constructor or the setters, and reads it through the getters when binding a
 * statement. Every field is a boxed type, so null stands for a NULL column.
 */
package com.quaviro.starapp.database;

/**
 * One news article. subContent is the digest shown in the list; content is empty until the detail is loaded.
 */
public class StarNewsModel implements java.io.Serializable {

    /**
     * Primary key, stored in the _id column. It is null before the first insert, after which the
     * DAO sets it to the new row id.
     */
    private Long id;
    private String title;
    private String content;
    private String image;
    private String subContent;
    private String source;
    private Long newsTime;
    private Integer commentsCount;

    public StarNewsModel() {
    }

    /**
     * Argument order matches the column order of the starnews table, which
     * StarNewsModelDao.readEntity relies on when it builds an entity from a cursor.
     */
    public StarNewsModel(Long id, String title, String content, String image, String subContent, String source, Long newsTime, Integer commentsCount) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.image = image;
        this.subContent = subContent;
        this.source = source;
        this.newsTime = newsTime;
        this.commentsCount = commentsCount;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(Long newsTime) {
        this.newsTime = newsTime;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

}
