/*
 * Holds one album's url, name, time, number and song list behind getters and setters; each
 * SongItem fills its public fields from one JSON object.
 */
package com.quaviro.starapp.entity;

import java.util.ArrayList;

import org.json.JSONObject;

public class StarWorkItem {
    private String albumUrl;// 专辑地址
    private String albumName;// 专辑名字
    private String albumTime;// 专辑时间
    /**
     * Kept as a string, like the time.
     */
    private String albumNum;
    /**
     * Null until setSongItems is called; the getter returns the stored list itself, so callers
     * that change it change this item.
     */
    private ArrayList<SongItem> songItems;// 歌曲列表

    public StarWorkItem fromJson(JSONObject object) {
        return this;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumTime() {
        return albumTime;
    }

    public void setAlbumTime(String albumTime) {
        this.albumTime = albumTime;
    }

    public String getAlbumNum() {
        return albumNum;
    }

    public void setAlbumNum(String albumNum) {
        this.albumNum = albumNum;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public ArrayList<SongItem> getSongItems() {
        return songItems;
    }

    public void setSongItems(ArrayList<SongItem> songItems) {
        this.songItems = songItems;
    }

    /**
     * Package-private static class, so only this package can create songs. Its fromJson leaves the
     * fields untouched for null input; otherwise missing keys read as an empty string or index 0.
     * It returns this for chaining.
     */
    static class SongItem {
        public String songName;// 歌名
        public String songMV;// MV
        public String songUrl;// 歌曲url
        public int songIndex;// 专辑里面歌曲的index

        public SongItem fromJson(JSONObject object) {
            if (object != null) {
                songName = object.optString("songName");
                songMV = object.optString("songMV");
                songUrl = object.optString("songUrl");
                songIndex = object.optInt("songIndex");
            }
            return this;
        }
    }
}
