/*
 * Represents one comment filled from JSON in one of two shapes: fromJson reads the regular form
 * with a nested user, a quoted original comment, mentions and emoticons, while fromLiveJson reads
 * a flatter live form. Both mutate this object and return it, so new CommentItem().fromJson(obj)
 * works as a one-line parse. Fields a parser does not read keep their previous values.
 * getAudioInfo lazily wraps the audio fields in a cached AudioInfo, and equality depends only on
 * id.
 */
package com.quaviro.starapp.entity;

import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class CommentItem {
    private String        avatarUrl;

    private String        userName;

    private String        text;

    private long          creatAt;

    private long          userId;

    private long          id;

    private long          sid;

    private boolean       isTop;

    /**
     * A second CommentItem holding only the quoted comment; one level is parsed, since the quoted
     * item's own originalComment is never read.
     */
    private CommentItem   mReplyItem;

    private String        audioUrl;

    private int           audioLength;

    private MentionsList  mentionsList;

    private EmoticonsList emoticonsList;

    private boolean       isArtist;
    
    /**
     * Cache for getAudioInfo, built on the first call and never refreshed.
     */
    private AudioInfo mAudioInfo;
    
    private String createdStr;

    public long getId() {
        return id;
    }

    public long getSid() {
        return sid;
    }

    public long getCreatAt() {
        return creatAt;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public String getText() {
        return text;
    }

    /**
     * Empty string when no quoted comment was parsed.
     */
    public String getReplyName() {
        return mReplyItem == null ? "" : mReplyItem.userName;
    }

    /**
     * 0 when no quoted comment was parsed, so 0 also means no reply.
     */
    public long getReplyId() {
        return mReplyItem == null ? 0 : mReplyItem.userId;
    }

    public MentionsList getMentionsList() {
        return mentionsList;
    }

    public EmoticonsList getEmoticonsList() {
        return emoticonsList;
    }
    
    public String getCreatedStr(){
        return createdStr;
    }

    public boolean isArtist() {
        return isArtist;
    }

    public void setArtist(boolean isArtist) {
        this.isArtist = isArtist;
    }

    public boolean isTop() {
        return isTop;
    }

    public CommentItem() {

    }

    /**
     * Sets only the id, which is all equals compares, so such an item can serve as a probe for
     * equals-based lookups like List.indexOf.
     */
    public CommentItem(long cid) {
        this.id = cid;
    }

    public CommentItem fromLiveJson(JSONObject json) {
        if (json != null) {
            String textTemp = json.optString("content");
            // Only content that StringUtils.isUTF8 accepts is URL-decoded; on
            // UnsupportedEncodingException the undecoded text is kept and the error logged.
            if(StringUtils.isUTF8(textTemp)){
                try {
                    textTemp = URLDecoder.decode(textTemp,"utf-8");
                } catch ( UnsupportedEncodingException e) {
                    LogUtil.e("UnsupportedEncodingException:"+e.getMessage());
                }
            }
            // Decoding happens before parseHtml, so parseHtml sees the decoded text.
            this.text = Utils.parseHtml(textTemp);
            // Only these keys are read, so sid, creatAt, avatarUrl and the audio fields keep their
            // defaults (0 or null) unless set earlier.
            this.id = json.optLong("commentId");
            this.userId = json.optLong("userId");
            this.userName = json.optString("userName");
            this.createdStr = json.optString("dateCreatedStr");
        }
        return this;
    }

    public CommentItem fromJson(JSONObject json) {
        if (json != null) {
            this.text = Utils.parseHtml(json.optString("text"));
            this.id = json.optLong("id");
            this.sid = json.optLong("sid");
            this.creatAt = json.optLong("createdAt");
            this.audioUrl = json.optString("audioUrl");
            this.audioLength = json.optInt("audioDuration");
            this.isTop = json.optBoolean("top");

            // A missing user object leaves userId, avatarUrl and userName as they were.
            if (json.optJSONObject("user") != null) {
                this.userId = json.optJSONObject("user").optLong("uid");
                this.avatarUrl = json.optJSONObject("user").optString("smallAvatar");
                this.userName = json.optJSONObject("user").optString("nickName");
            }

            // has is true even for a non-object value, in which case optJSONObject returns null
            // and no reply is built.
            if (json.has("originalComment")) {
                JSONObject temp = json.optJSONObject("originalComment");
                if (temp != null) {
                    mReplyItem = new CommentItem();

                    // The reply text is stored as received, without parseHtml, and its sid,
                    // mentions and emoticons are not read.
                    mReplyItem.text = temp.optString("text");
                    mReplyItem.id = temp.optLong("id");
                    mReplyItem.creatAt = temp.optLong("createdAt");
                    mReplyItem.audioUrl = temp.optString("audioUrl");
                    mReplyItem.audioLength = temp.optInt("audioDuration");

                    if (temp.optJSONObject("user") != null) {
                        mReplyItem.userId = temp.optJSONObject("user").optLong("uid");
                        mReplyItem.avatarUrl = temp.optJSONObject("user").optString("smallAvatar");
                        mReplyItem.userName = temp.optJSONObject("user").optString("nickName");
                    }
                }
            }

            if (json.has("mentions")) {
                mentionsList = new MentionsList(json.optJSONArray("mentions"));
            }

            if (json.has("emoticons")) {
                emoticonsList = new EmoticonsList(json.optJSONArray("emoticons"));
            }

            // Overwritten only when the key exists, so reparsing into the same instance keeps an
            // earlier true.
            if (json.has("artist")) {
                this.isArtist = json.optBoolean("artist", false);
            }
        }
        return this;
    }

    /**
     * Built once from the current audio fields with showLarge true; calling fromJson again
     * afterwards does not update the cached copy. Example: audioLength 0 with a non-empty audioUrl
     * reports 1 through AudioInfo.getAudioLength.
     */
    public AudioInfo getAudioInfo() {
        if (mAudioInfo != null) {
            return mAudioInfo;
        } else {
            mAudioInfo = new AudioInfo();
            mAudioInfo.setAudioUrl(audioUrl);
            mAudioInfo.setAudioLength(audioLength);
            mAudioInfo.setRelatedId(id);
            mAudioInfo.setShowLarge(true);
            return mAudioInfo;
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj!=null&&obj instanceof CommentItem){
            CommentItem temp=(CommentItem)obj;
            // Matches on id alone; two items parsed without an id both hold 0 and compare equal.
            if(temp.getId()==this.getId()){
                return true;
            }
        }
        return false;
    }
}
