/*
 * Topic record, read from JSON, whose identity is its id alone. equals and hashCode both use
 * topicId, so two items with the same id but different names or counts are equal in sets and maps.
 */
package com.quaviro.starapp.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private long topicId;
    private String name;
    // 参与人数
    private int userCount;
    // 帖子数量
    private int statusCount;
    // 是否收藏过
    private boolean saved;

    /**
     * Fills this item in place and returns it; null input leaves the fields as they were. Missing
     * keys read as 0, an empty name and false. The JSON keys id and favorited map to topicId and
     * saved.
     */
    public TopicItem fromJson(JSONObject object) {
        if (object != null) {
            this.topicId = object.optLong("id");
            this.name = object.optString("name");
            this.userCount = object.optInt("userCount");
            this.statusCount = object.optInt("statusCount");
            this.saved = object.optBoolean("favorited");
        }
        return this;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getName() {
        return name;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getStatusCount() {
        return statusCount;
    }

    public boolean isSaved() {
        return saved;
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-TopicItem argument gives false; subclasses pass the instanceof test and
        // are compared by id as well.
        if (o instanceof TopicItem) {
            TopicItem temp = (TopicItem) o;
            if (this.topicId == temp.getTopicId()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its two halves, the same as Long.hashCode. Id
        // 5 gives 5, and equal ids always give equal hashes, which matches equals.
        return (int) (topicId ^ (topicId >>> 32));
    }
}
