/*
 * Carries one question or answer, with author, text, audio and emoticon fields, built from JSON by
 * two static parsers. paraseTopQuestuon reads a pinned announcement plus the answer and question
 * counts from the wrapping object. paraseQuestion reads a question and, when an answer object with
 * an id is present, builds a second QuestionModel for it and stores it in questionMode. Emoticon
 * arrays are flattened to one string through EmoticonsList.getEmoticonsInfo, and getInfo turns the
 * audio fields into an AudioInfo.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

public class QuestionModel {
    private long id;
    private long uid;
    private String nickName;
    private String smallAvatar;
    /**
     * Filled from the JSON key createAt by both parsers.
     */
    private long CreatedAt;
    private String text;
    private String audioUrl;// 问题或答案音频url
    private String audioId;// 音频id
    private int audioDuration;// 音频时长
    /**
     * Counts are kept as the raw strings from the wrapping object; only the top-question parser
     * fills them.
     */
    private String answerCount;
    private String questionCount;
    private String emoticons;
    /**
     * answer marks this model itself as an answer and is set only on the nested item; hasAnswer
     * belongs to the question.
     */
    private boolean answer = false;// 是否是答案
    private boolean hasAnswer = false;// 问题是否被回答
    private QuestionModel model;
    /**
     * Despite the name, holds the answer built by paraseQuestion.
     */
    private QuestionModel questionMode;
    /**
     * Rebuilt on every getInfo call.
     */
    private AudioInfo info;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public long getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(long createdAt) {
        CreatedAt = createdAt;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public QuestionModel getModel() {
        return model;
    }

    public void setModel(QuestionModel model) {
        this.model = model;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public QuestionModel getQuestionMode() {
        return questionMode;
    }

    public void setQuestionMode(QuestionModel questionMode) {
        this.questionMode = questionMode;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public String getEmoticons() {
        return emoticons;
    }

    public void setEmoticons(String emoticons) {
        this.emoticons = emoticons;
    }

    /**
     * Returns null when the object is null or has no topAnnounce key. Otherwise it always returns
     * a model, even when topAnnounce holds nothing usable.
     */
    public static QuestionModel paraseTopQuestuon(JSONObject object) {
        if (object != null && object.has("topAnnounce")) {
            QuestionModel model = new QuestionModel();
            JSONObject mode = object.optJSONObject("topAnnounce");
            if (mode == null) {
                // A null or non-object value means no pinned question: id 0, counts still read.
                mode = new JSONObject();
            }
            model.setId(mode.optLong("id"));
            model.setUid(mode.optLong("uid"));
            model.setNickName(mode.optString("nickName"));
            model.setSmallAvatar(mode.optString("smallAvatar"));
            model.setCreatedAt(mode.optLong("createAt"));
            model.setText(mode.optString("text"));
            model.setAudioId(mode.optString("audioId"));
            model.setAudioDuration(mode.optInt("audioDuration"));
            model.setAudioUrl(mode.optString("audioUrl"));
            // Counts come from the outer object, not from topAnnounce, so they are filled even
            // when no question is pinned.
            model.setAnswerCount(object.optString("answerCount"));
            model.setQuestionCount(object.optString("questionCount"));

            // Without an emoticons key the field stays null.
            if (mode.has("emoticons")) {
                EmoticonsList emoticonsList = new EmoticonsList(mode.optJSONArray("emoticons"));
                if (emoticonsList != null) {
                    model.setEmoticons(emoticonsList.getEmoticonsInfo());
                }
            }
            return model;
        }
        return null;
    }

    /**
     * Builds a new AudioInfo from the current url and duration on each call and replaces the
     * cached field, so an object returned earlier does not see later changes to this model.
     */
    public AudioInfo getInfo() {
        info = new AudioInfo();
        info.setAudioUrl(getAudioUrl());
        info.setAudioLength(getAudioDuration());
        return info;
    }

    /**
     * Returns null when obj is null or has no id. hasAnswer starts from the answer boolean and is
     * forced true once a nested answer with an id is found. For example, id 1 with answer true and
     * no answerModel gives hasAnswer true and questionMode null.
     */
    public static QuestionModel paraseQuestion(JSONObject obj) {
        if (obj != null && obj.has("id")) {
            QuestionModel model = new QuestionModel();

            model.setId(obj.optLong("id"));
            model.setUid(obj.optLong("uid"));
            model.setNickName(obj.optString("nickName"));
            model.setSmallAvatar(obj.optString("smallAvatar"));
            model.setCreatedAt(obj.optLong("createAt"));
            model.setText(obj.optString("text"));
            model.setAudioUrl(obj.optString("audioUrl"));
            model.setAudioDuration(obj.optInt("audioDuration"));
            model.setHasAnswer(obj.optBoolean("answer"));
            if (obj.has("emoticons")) {
                EmoticonsList emoticonsList = new EmoticonsList(obj.optJSONArray("emoticons"));
                if (emoticonsList != null) {
                    model.setEmoticons(emoticonsList.getEmoticonsInfo());
                }
            }

            JSONObject mode = obj.optJSONObject("answerModel");
            // An answerModel without an id is ignored, leaving questionMode null.
            if (mode != null && mode.has("id")) {
                QuestionModel modeitem = new QuestionModel();
                model.setHasAnswer(true);
                modeitem.setId(mode.optLong("id"));
                modeitem.setUid(mode.optLong("uid"));
                modeitem.setNickName(mode.optString("nickName"));
                modeitem.setSmallAvatar(mode.optString("smallAvatar"));
                modeitem.setCreatedAt(mode.optLong("createAt"));
                modeitem.setText(mode.optString("text"));
                modeitem.setAudioUrl(mode.optString("audioUrl"));
                modeitem.setAudioId(mode.optString("audioId"));
                modeitem.setAudioDuration(mode.optInt("audioDuration"));
                modeitem.setAudioUrl(mode.optString("audioUrl"));
                // Only the nested item is flagged as an answer; the question keeps answer false.
                modeitem.setAnswer(true);
                if (mode.has("emoticons")) {
                    EmoticonsList emoticonsList = new EmoticonsList(mode.optJSONArray("emoticons"));
                    if (emoticonsList != null) {
                        modeitem.setEmoticons(emoticonsList.getEmoticonsInfo());
                    }
                }
                model.setQuestionMode(modeitem);
            }

            return model;
        }
        return null;
    }
}
