/*
 * Holds a sign-in count, an end flag and a sign date parsed from JSON.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

public class ThumbSignNumItem {
    private int num;// 次数
    private boolean end;// 是否结束
    private long signDate;// 时间

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public long getSignDate() {
        return signDate;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    /**
     * Returns null for null input; otherwise each field is set only when its key is present, so an
     * empty object yields num 0, end false and signDate 0.
     */
    public static ThumbSignNumItem parseSignNum(JSONObject object) {
        if (object != null) {
            ThumbSignNumItem item = new ThumbSignNumItem();
            if (object.has("num")) {
                item.setNum(object.optInt("num"));
            }
            if (object.has("end")) {
                item.setEnd(object.optBoolean("end"));
            }
            if (object.has("signDate")) {
                item.setSignDate(object.optLong("signDate"));
            }
            return item;
        }
        return null;
    }
}
