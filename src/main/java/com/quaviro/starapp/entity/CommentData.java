/*
 * Plain holder for one page of comments: total count, end flag, a time code and the items.
 */
package com.quaviro.starapp.entity;

import java.util.ArrayList;

public class CommentData {
    public int                      count;    //评论总条数
    public boolean                 liveFinish; //是否直播结束
    public String                  timeCode;
    public ArrayList<CommentItem> items;
}
