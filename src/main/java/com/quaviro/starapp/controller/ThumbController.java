/*
 * Holds one ThumbPeriodItem in a lazily created shared instance so callers can read it back, with
 * getId giving 0 until a model is set.
 */
package com.quaviro.starapp.controller;

import com.quaviro.starapp.entity.ThumbPeriodItem;

/**
 * Thumb数据控制类
 */
public class ThumbController {
    /**
     * Volatile so a thread that reads the instance without locking sees a fully built object.
     */
    private static volatile ThumbController mInstance;

    private ThumbPeriodItem mModel;

    public static ThumbController getInstance() {
        if (mInstance == null) {
            synchronized (UserDataController.class) {
                if (mInstance == null) {
                    mInstance = new ThumbController();
                }
            }
        }
        return mInstance;
    }

    public void setThumbModel(ThumbPeriodItem model) {
        mModel = model;
    }

    public ThumbPeriodItem getThumbModel() {
        return mModel;
    }

    /**
     * 返回当前模型的id，未设置时返回0
     */
    public int getId() {
        return mModel != null ? mModel.getId() : 0;
    }
}
