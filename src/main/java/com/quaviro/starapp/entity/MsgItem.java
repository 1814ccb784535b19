/*
 * Wraps a message model, the optional reposted message it quotes, and the database node that links
 * them. An instance is built either from a server JSON status or from a stored MsgNode. The JSON
 * path parses both models with parseMsgModel and then fills a fresh node with their ids; the node
 * path reuses the stored models. Display getters read the reposted model when one is present.
 * Audio, mention and emoticon objects are built on first successful call and then cached, so later
 * changes to the models are not reflected.
 */
package com.quaviro.starapp.entity;

import com.quaviro.starapp.database.MsgModel;
import com.quaviro.starapp.database.MsgNode;
import com.quaviro.tools.utils.Utils;

import java.io.Serializable;

import org.json.JSONObject;

public class MsgItem implements Serializable {

	private static final long serialVersionUID = 132802752072548447L;

	public static final String SOURCE_TRACE = "TRACE";
	public static final String SOURCE_NEWS = "NEWS";
	public static final String SOURCE_IMAGE = "IMAGE";
	public static final String SOURCE_VIDEO = "VIDEO";

	public static final String SOURCE_REPOST = "repost";
	public static final String SOURCE_LIKE = "like";
	public static final String SOURCE_POST = "post";

	private MsgModel msg;
	private MsgModel rtMsg;
	private MsgNode node;

	private AudioInfo mAudioInfo;
	private MentionsList mentionsList;
	private EmoticonsList mEmoticonsList;

	/**
	 * obj must not be null, because optJSONObject is called on it directly. A "retweetedStatus"
	 * without "id" leaves rtMsg null.
	 */
	public MsgItem(JSONObject obj) {
		msg = parseMsgModel(obj);
		JSONObject objJSONObject = obj.optJSONObject("retweetedStatus");
		if (objJSONObject != null && objJSONObject.has("id")) {
			rtMsg = parseMsgModel(objJSONObject);
		}
		generNode();
	}

	/**
	 * The reposted model is loaded only when the node holds an original message id.
	 */
	public MsgItem(MsgNode dbNode) {
		node = dbNode;
		msg = dbNode.getMsg();
		if (dbNode.getOrg_msgId() != null) {
			rtMsg = dbNode.getOrg_msg();
		}
	}

	/**
	 * Returns null when the display model has no location text. The coordinates are passed through
	 * as the stored strings.
	 */
	public LocationInfo getLocation() {
		MsgModel printMsg = getDisplayModel();
		return (printMsg != null && !Utils.isEmpty(printMsg.getGeo_location())) ? new LocationInfo(printMsg.getGeo_location(), printMsg.getGeo_lat(),
				printMsg.getGeo_lng()) : null;
	}

	public MsgModel getMsg() {
		return msg;
	}

	public MsgModel getRtMsg() {
		return rtMsg;
	}

	public MsgNode getNode() {
		return node;
	}

	/**
	 * True only for an original post (no reposted message) whose extSource is empty or matches
	 * none of the four uppercase source constants. The comparison is case-sensitive.
	 */
	public boolean showBtn() {
		return rtMsg == null && (Utils.isEmpty(msg.getExtSource()) || (!msg.getExtSource().equals(SOURCE_NEWS) && !msg.getExtSource().equals(SOURCE_IMAGE) && !msg.getExtSource().equals(SOURCE_VIDEO)
						&& !msg.getExtSource().equals(SOURCE_TRACE)));
	}

	/**
	 * Runs after both models are parsed so that their ids are available. If msg is null, no node
	 * is created.
	 */
	private void generNode() {
		if (msg != null) {
			if (node == null) {
				node = new MsgNode();
			}

			node.setMsgId(msg.getMsgId());
			node.setStrId(msg.getStrId());
			if (rtMsg != null) {
				node.setOrg_msgId(rtMsg.getMsgId());
			}
		}
	}

	/**
	 * Returns null when "id" is absent.
	 */
	private MsgModel parseMsgModel(JSONObject json) {
		if (json != null && json.has("id")) {
			MsgModel msg = new MsgModel();
			msg.setMsgId(json.optLong("id"));
			msg.setStrId(json.optString("strId"));
			msg.setCreateTime(json.optLong("createdAt"));
			msg.setContent(Utils.parseHtml(json.optString("text")));
			msg.setSource(json.optString("source"));
			msg.setExtData(json.optString("extData"));
			msg.setExtSource(json.optString("sourceNew"));
			msg.setCommentNum(json.optInt("commentsCount", 0));
			msg.setLikeNum(json.optInt("likeCount", 0));
			msg.setLiked(json.optBoolean("liked", false));

			if (json.optJSONObject("user") != null) {
				msg.setUserId(json.optJSONObject("user").optLong("uid"));
				msg.setUserName(json.optJSONObject("user").optString("nickName"));
				msg.setUserAvatar(json.optJSONObject("user").optString("smallAvatar"));
				msg.setIsArtist(json.optJSONObject("user").optBoolean("artist", false));
			} else {
				msg.setUserId(0L);
				msg.setUserName("unknown");
				msg.setUserAvatar("");
				msg.setIsArtist(false);
			}

			// Coordinates are cast to float before being turned into strings, so precision beyond
			// float is lost. A missing "lat" gives NaN and is stored as "NaN".
			if (json.has("geo")) {
				float lat = (float) json.optJSONObject("geo").optDouble("lat");
				float lng = (float) json.optJSONObject("geo").optDouble("lng");

				msg.setGeo_lat(new StringBuilder().append(lat).toString());
				msg.setGeo_lng(new StringBuilder().append(lng).toString());
				msg.setGeo_location(json.optJSONObject("geo").optString("location"));
			}

			msg.setAudioUrl(json.optString("audioUrl"));
			msg.setAudioLength(json.optInt("audioDuration", 0));
			msg.setThumbPic(json.optString("thumbnailPic"));
			msg.setMiddlePic(json.optString("middlePic"));
			msg.setOriginalPic(json.optString("originalPic"));
			msg.setIsTop(json.optBoolean("top"));

			// Mentions and emoticons are stored as packed strings; getMentionsList and
			// getEmoticonsList rebuild them into lists.
			if (json.has("mentions")) {
				MentionsList mentions = new MentionsList(json.optJSONArray("mentions"));
				msg.setMentions(mentions.getMentionsInfo());
			}

			if (json.has("emoticons")) {
				EmoticonsList emoticons = new EmoticonsList(json.optJSONArray("emoticons"));
				msg.setEmoticons(emoticons.getEmoticonsInfo());
			}

			msg.setTotalCount(json.optInt("credit"));

			return msg;
		} else {
			return null;
		}
	}

	public MsgModel getDisplayModel() {
		return rtMsg != null ? rtMsg : msg;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof MsgItem) {
			MsgItem msgItem = (MsgItem) o;
			// Two items are equal when their nodes carry equal message ids.
			return msgItem.getNode().getMsgId().equals(node.getMsgId());
		}
		return super.equals(o);
	}

	/**
	 * relatedId is always the outer message's id, and url and length come from the display model.
	 * A null length becomes 0. showLarge is true only for a message that is not a repost.
	 */
	public AudioInfo getAudioInfo() {
		if (mAudioInfo != null) {
			return mAudioInfo;
		} else {
			mAudioInfo = new AudioInfo();
			if (getDisplayModel() == null) {
				mAudioInfo.setAudioUrl("");
				mAudioInfo.setRelatedId(getMsg().getMsgId());
				return mAudioInfo;
			} else {
				mAudioInfo.setAudioUrl(getDisplayModel().getAudioUrl());
				if (getDisplayModel().getAudioLength() == null) {
					mAudioInfo.setAudioLength(0);
				} else {
					mAudioInfo.setAudioLength(getDisplayModel().getAudioLength());
				}
				mAudioInfo.setRelatedId(getMsg().getMsgId());
				if(rtMsg == null) {
					mAudioInfo.setShowLarge(true);
				} else {
					mAudioInfo.setShowLarge(false);
				}
				return mAudioInfo;
			}

		}
	}

	/**
	 * Prefers the outer message's mentions and falls back to the reposted message's. Returns null
	 * when neither has any, and because null is not cached, the lookup runs again on the next
	 * call.
	 */
	public MentionsList getMentionsList() {
		if (mentionsList != null)
			return mentionsList;

		String source = msg.getMentions();

		if (!Utils.isEmpty(source)) {
			mentionsList = new MentionsList(source);
		} else if (rtMsg != null) {
			source = rtMsg.getMentions();
			if (!Utils.isEmpty(source))
				mentionsList = new MentionsList(source);
		}

		return mentionsList;
	}
	
	/**
	 * Uses the same lookup order and null behaviour as getMentionsList, applied to emoticons.
	 */
	public EmoticonsList getEmoticonsList() {
		if (mEmoticonsList != null)
			return mEmoticonsList;

		String source = msg.getEmoticons();

		if (!Utils.isEmpty(source)) {
			mEmoticonsList = new EmoticonsList(source);
		} else if (rtMsg != null) {
			source = rtMsg.getEmoticons();
			if (!Utils.isEmpty(source))
				mEmoticonsList = new EmoticonsList(source);
		}

		return mEmoticonsList;
	}
}
