package com.quaviro.starapp.database;

/**
 * One alarm: time (hour, minute, ampm as shown), repeat days (week), on/off, snooze (nap) and the
 * ring song (name, audio url, picture url).
 */
public class AlarmClockModel {

    private Long id;
    private String name;
    private Boolean onoff;
    private String ampm;
    private String hour;
    private String minute;
    private String week;
    private Boolean nap;
    private String songname;
    private String songurl;
    private String songpic;

    public AlarmClockModel() {
    }

    public AlarmClockModel(Long id, String name, Boolean onoff, String ampm, String hour, String minute, String week, Boolean nap, String songname, String songurl, String songpic) {
        this.id = id;
        this.name = name;
        this.onoff = onoff;
        this.ampm = ampm;
        this.hour = hour;
        this.minute = minute;
        this.week = week;
        this.nap = nap;
        this.songname = songname;
        this.songurl = songurl;
        this.songpic = songpic;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getOnoff() {
        return onoff;
    }

    public void setOnoff(Boolean onoff) {
        this.onoff = onoff;
    }

    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public Boolean getNap() {
        return nap;
    }

    public void setNap(Boolean nap) {
        this.nap = nap;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getSongurl() {
        return songurl;
    }

    public void setSongurl(String songurl) {
        this.songurl = songurl;
    }

    public String getSongpic() {
        return songpic;
    }

    public void setSongpic(String songpic) {
        this.songpic = songpic;
    }

}
