/*
 * Describes a playable audio clip keyed by relatedId and URL, built either empty and filled by
 * setters or from a ChatModel. Its length getter reports at least 1 whenever a URL exists, and
 * equality uses relatedId plus URL.
 */
package com.quaviro.starapp.entity;

import com.quaviro.starapp.database.ChatModel;
import com.quaviro.tools.utils.Utils;

import java.io.Serializable;

public class AudioInfo implements Serializable {

    private long              relatedId;
    private String            audioUrl;
    private int               audioLength;
    private boolean           isShowLarge;

    public AudioInfo(){
        
    }
    
    public AudioInfo(ChatModel chatModel){
        this.relatedId = chatModel.getId();
        // 非mp3的语音地址置空
        this.audioUrl = !Utils.isEmpty(chatModel.getAudioUrl())&&!chatModel.getAudioUrl().contains("mp3")?"":chatModel.getAudioUrl();
        this.audioLength = chatModel.getAudioDuration();
    }

    public long getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(long relatedId) {
        this.relatedId = relatedId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioLength() {
        // Example: length 0 with url 'x.mp3' reports 1, while length 0 with an empty url reports
        // 0; toString prints the raw field instead.
        return audioLength == 0 && !Utils.isEmpty(audioUrl) ? 1 : audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public boolean isShowLarge() {
        return isShowLarge;
    }

    public void setShowLarge(boolean isShowLarge) {
        this.isShowLarge = isShowLarge;
    }

    @Override
    public String toString() {
        return "audioLength:" + audioLength + ",audioUrl:" + audioUrl + ",relatedId:" + relatedId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AudioInfo) {
            AudioInfo temp = (AudioInfo) obj;
            // Requires the other instance's audioUrl to be non-null, since equals is invoked on
            // it; a null URL on this side just yields false.
            if (temp.getRelatedId() == relatedId && temp.getAudioUrl().equals(audioUrl)) {
                return true;
            }
        }
        return false;
    }

}
