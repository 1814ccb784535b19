/*
 * Turns org.json server responses into the app's model and entity objects through static methods
 * that keep no shared state. The list parsers take a container object and a key, walk the array
 * under that key, and hand each element to a single-item parser; most of them drop elements that
 * come back null. What a list parser returns for an absent key or a non-array value differs from
 * method to method: null, an empty list, or a list of whatever was parsed. Single-item parsers
 * mostly require an identifying key such as "id" or "uid" and fill every other field through optX
 * calls, so missing fields become "", 0 or false. parseRecetPassword also writes auth state
 * through UserDataController and FileController, and parseEmoticonsInfo parses a raw string and
 * turns its file names into paths.
 */
package com.quaviro.starapp.task;

import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.BoxInfoModel;
import com.quaviro.starapp.database.ChatModel;
import com.quaviro.starapp.database.ContactModel;
import com.quaviro.starapp.database.ImagePackageModel;
import com.quaviro.starapp.database.ImageSingleModel;
import com.quaviro.starapp.database.InterviewPeriodMode;
import com.quaviro.starapp.database.StarNewsModel;
import com.quaviro.starapp.database.TraceModel;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.starapp.entity.CommentItem;
import com.quaviro.starapp.entity.EmoticonsDetailInfo;
import com.quaviro.starapp.entity.EmoticonsItem;
import com.quaviro.starapp.entity.EmoticonsList;
import com.quaviro.starapp.entity.MobileBindItem;
import com.quaviro.starapp.entity.MobileBindOkItem;
import com.quaviro.starapp.entity.MobileEntity;
import com.quaviro.starapp.entity.MobileRegisterOkItem;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.OpenUserModel;
import com.quaviro.starapp.entity.PaySaleItem;
import com.quaviro.starapp.entity.ProductStatusEntity;
import com.quaviro.starapp.entity.QuestionDateDetailEntity;
import com.quaviro.starapp.entity.QuestionDateEntity;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.starapp.entity.RechargeRecordModel;
import com.quaviro.starapp.entity.RingDetailItem;
import com.quaviro.starapp.entity.RingItem;
import com.quaviro.starapp.entity.ShakePicInfo;
import com.quaviro.starapp.entity.SuggestionsItem;
import com.quaviro.starapp.entity.ThumbDiaryItem;
import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.starapp.entity.TopicItem;
import com.quaviro.starapp.entity.VipMemberWallpaperGroupItem;
import com.quaviro.starapp.entity.WallpapersItem;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {

	/**
	 * Type codes that parseTraceModel stores on a TraceModel: "birthday" maps to TRACE_BIRTH,
	 * "debutday" maps to TRACE_DEBUT, and every other traceType maps to TRACE_OTHER. A missing
	 * traceType is read as "" and so also maps to TRACE_OTHER. These fields are public static but
	 * not final, so any reassignment changes what later parses store.
	 */
	public static int TRACE_DEBUT = 1;
	public static int TRACE_OTHER = 2;
	public static int TRACE_BIRTH = 3;

	/**
	 * Returns null when the key is absent. When the key exists but its value is not a JSON array,
	 * it returns an empty list. Each element goes through parseMsgItem. Rejected elements are
	 * dropped, and so is any item equal to one already collected, so de-duplication rests on
	 * MsgItem's equals. Because contains scans the list, each add costs time linear in the list
	 * size.
	 */
	public static ArrayList<MsgItem> parseMsgList(JSONObject object, String key) {
		ArrayList<MsgItem> list = null;
		if (object.has(key)) {
			list = new ArrayList<MsgItem>();
			JSONArray msgs = object.optJSONArray(key);
			if (msgs != null) {
				for (int i = 0; i < msgs.length(); i++) {
					MsgItem item = ResultParser.parseMsgItem(msgs.optJSONObject(i));
					if (item != null && !list.contains(item)) {
						list.add(item);
					}
				}
			}
			// Logging only. The list is non-null here because it was created on entry to this
			// branch, so size() can be called without a check.
			LogUtil.i("parseMsgList size:" + list.size());
		}
		return list;
	}

	/**
	 * 解析单个MSG对象
	 */
	public static MsgItem parseMsgItem(JSONObject object) {
		// Returns null for a null element or one without "id", which lets the list callers filter
		// with a plain null check. All other field reading is left to the MsgItem constructor.
		MsgItem item = null;
		if (object != null && object.has("id")) {
			item = new MsgItem(object);
		}
		return item;
	}

	// ===== 评论数据解析
	public static ArrayList<CommentItem> parseCommentList(JSONObject object, String key) {
		// Unlike parseMsgList, this method does not test has(key). A missing key and a non-array
		// value both reach the else branch and return null. Every element is added without a null
		// check, including null ones from optJSONObject, so CommentItem.fromJson receives them as
		// they are.
		ArrayList<CommentItem> list = new ArrayList<CommentItem>();

		JSONArray msgs = object.optJSONArray(key);
		if (msgs != null) {
			for (int i = 0; i < msgs.length(); i++) {
				CommentItem item = new CommentItem();
				item.fromJson(msgs.optJSONObject(i));
				list.add(item);
			}
		} else {
			return null;
		}
		return list;
	}

	/**
	 * Follows the same null rules as parseMsgList: null for an absent key and an empty list for a
	 * non-array value. There is no de-duplication here. Elements without "uid" come back null from
	 * parseUserModel and are skipped.
	 */
	public static ArrayList<UserModel> parseUserList(JSONObject object, String key) {
		ArrayList<UserModel> list = null;
		if (object.has(key)) {
			list = new ArrayList<UserModel>();
			JSONArray msgs = object.optJSONArray(key);
			if (msgs != null) {
				for (int i = 0; i < msgs.length(); i++) {
					UserModel item = ResultParser.parseUserModel(msgs.optJSONObject(i));
					if (item != null) {
						list.add(item);
					}
				}
			}
		}
		return list;
	}

	// === 解析绑定账号列表
	public static ArrayList<OpenUserModel> parseOpenUserList(JSONObject object, String key) {
		// Returns null both when the key is absent and when its value is not an array. Elements
		// are added with no null check, so whatever OpenUserModel.parseOpenUserModel returns for a
		// malformed element, null included, goes into the list.
		if (object.has(key)) {
			ArrayList<OpenUserModel> list = new ArrayList<OpenUserModel>();
			JSONArray msg = object.optJSONArray(key);
			if (msg != null) {
				for (int i = 0; i < msg.length(); i++) {
					OpenUserModel item = OpenUserModel.parseOpenUserModel(msg.optJSONObject(i));
					list.add(item);
				}
			} else {
				return null;
			}
			return list;
		}
		return null;
	}

	// ==== 解析铃声列表
	public static ArrayList<RingItem> parseRingList(JSONObject object, String key) {
		// Has the same null contract as parseOpenUserList. The difference is that null results
		// from RingItem.parseRingItem are filtered out here.
		if (object.has(key)) {
			ArrayList<RingItem> list = new ArrayList<RingItem>();
			JSONArray array = object.optJSONArray(key);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					RingItem item = RingItem.parseRingItem(array.optJSONObject(i));
					if (item != null) {
						list.add(item);
					}
				}
			} else {
				return null;
			}
			return list;
		}
		return null;
	}

	// ==== 解析铃声列表中的详细
	public static ArrayList<RingDetailItem> parseDetailList(JSONObject object, String key) {
		// The list is created before the key test but is returned only when the key holds an
		// array. An absent key or a non-array value gives null. Elements from parseDetailItem are
		// added unfiltered.
		ArrayList<RingDetailItem> list = new ArrayList<RingDetailItem>();
		if (object.has(key)) {
			JSONArray array = object.optJSONArray(key);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					RingDetailItem item = RingDetailItem.parseDetailItem(array.optJSONObject(i));
					list.add(item);
				}
			} else {
				return null;
			}
			return list;
		}
		return null;
	}

	/**
	 * Returns null for an absent key and an empty list for a non-array value. Elements without
	 * "id" are skipped through parseChat's null result.
	 */
	public static List<ChatModel> parseChatList(JSONObject object, String key) {
		List<ChatModel> list = null;
		if (object.has(key)) {
			list = new ArrayList<ChatModel>();
			JSONArray chats = object.optJSONArray(key);
			if (chats != null) {
				for (int i = 0; i < chats.length(); i++) {
					ChatModel item = ResultParser.parseChat(chats.optJSONObject(i));
					if (item != null) {
						list.add(item);
					}
				}
			}
		}
		return list;
	}

	public static ChatModel parseChat(JSONObject object) {
		ChatModel chatModel = null;
		// "id" is the only required key. Every other field defaults through optX (an empty string
		// or 0) when missing, so a sparse message still yields a ChatModel.
		if (object != null && object.has("id")) {
			chatModel = new ChatModel();
			chatModel.setId(object.optLong("id"));
			chatModel.setFrom(object.optString("from"));
			chatModel.setTo(object.optString("to"));
			chatModel.setText(object.optString("text"));
			// If "audioUrl" is empty or missing (optString gives ""), the "image" value goes into
			// the same audio-URL field. For example, {"audioUrl":"","image":"p.jpg"} stores
			// "p.jpg" as the audioUrl.
			String temp = object.optString("audioUrl");
			if (Utils.isEmpty(temp)) {
				chatModel.setAudioUrl(object.optString("image"));
			} else {
				chatModel.setAudioUrl(temp);
			}
			chatModel.setAudioDuration(object.optInt("audioDuration", 0));
			chatModel.setCreateAt(object.optLong("createAt"));
			// The artist flag is set only when the key is present. Otherwise the ChatModel keeps
			// whatever default it was constructed with.
			if (object.has("artist"))
				chatModel.setIsArtist(object.optBoolean("artist", false));
			// The raw emoticons array is passed to EmoticonsList, and only its getEmoticonsInfo
			// result is kept on the chat.
			if (object.has("emoticons")) {
				EmoticonsList emoticonsList = new EmoticonsList(object.optJSONArray("emoticons"));
				chatModel.setEmoticons(emoticonsList.getEmoticonsInfo());
			}

		}
		return chatModel;
	}

	/**
	 * There is no has(key) test. optJSONArray returns null both for a missing key and for a
	 * non-array value, and both cases return null. Elements without "id" are skipped.
	 */
	public static List<BoxInfoModel> parseBoxList(JSONObject object, String key) {
		List<BoxInfoModel> list = new ArrayList<BoxInfoModel>();
		JSONArray chats = object.optJSONArray(key);
		if (chats != null) {
			for (int i = 0; i < chats.length(); i++) {
				BoxInfoModel item = ResultParser.parseBox(chats.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	public static BoxInfoModel parseBox(JSONObject object) {
		BoxInfoModel boxModel = null;
		// The box parser requires "id". The nested "data" object may carry one of several id keys,
		// and all of them feed the same field.
		if (object != null && object.has("id")) {
			boxModel = new BoxInfoModel();
			boxModel.setId(object.optLong("id"));
			boxModel.setSource(object.optString("source"));
			boxModel.setSourceName(object.optString("sourceName"));
			boxModel.setContent(object.optString("content"));
			if (object.has("data")) {
				JSONObject info = object.optJSONObject("data");
				if (info != null) {
					// The five id keys (sid, newsId, imageId, traceId, dataId) all write data_sid
					// in this order, so when several are present the last one wins. For example,
					// {"sid":1,"dataId":9} stores 9.
					if (info.has("sid"))
						boxModel.setData_sid(info.optLong("sid"));
					if (info.has("newsId"))
						boxModel.setData_sid(info.optLong("newsId"));
					if (info.has("imageId"))
						boxModel.setData_sid(info.optLong("imageId"));
					if (info.has("traceId"))
						boxModel.setData_sid(info.optLong("traceId"));
					if (info.has("dataId"))
						boxModel.setData_sid(info.optLong("dataId"));
					if (info.has("cid"))
						boxModel.setData_cid(info.optLong("cid"));
					if (info.has("forVip"))
						boxModel.setIsVip(info.optString("forVip"));
					// msg is read unconditionally once "data" is an object, so a missing msg
					// becomes "".
					boxModel.setMsg(info.optString("msg"));

				}
			}
			// The timestamp comes from "createdAt" here, while parseChat reads "createAt". The key
			// name must match the payload this method receives.
			boxModel.setCreateAt(object.optLong("createdAt"));
			// The nested "user" object supplies the author's uid, nickname, small avatar and
			// artist flag. When it is absent or not an object, those fields keep their defaults.
			if (object.optJSONObject("user") != null) {
				boxModel.setUserId(object.optJSONObject("user").optLong("uid"));
				boxModel.setUserName(object.optJSONObject("user").optString("nickName"));
				boxModel.setUserAvatar(object.optJSONObject("user").optString("smallAvatar"));
				boxModel.setIsArtist(object.optJSONObject("user").optBoolean("artist", false));
			}

		}
		return boxModel;
	}

	/*=== 解析售卖列表数据PaySaleItem ===*/
	public static List<PaySaleItem> parseSaleList(JSONObject object, String key) {
		// Returns null when the key is missing or holds a non-array value. Otherwise it returns a
		// list of the items that parseSale accepts, meaning those with "id".
		List<PaySaleItem> list = new ArrayList<PaySaleItem>();
		JSONArray sales = object.optJSONArray(key);
		if (sales != null) {
			for (int i = 0; i < sales.length(); i++) {
				PaySaleItem item = ResultParser.parseSale(sales.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	/*=== 解析闹钟歌曲列表AlarmClockItem ===*/
	public static List<AlarmClockItem> parseSongList(JSONObject object, String key) {
		// Uses the same null contract as parseSaleList. An element is kept only if parseSong
		// accepts it, which requires an "audioUrl" key rather than "id".
		List<AlarmClockItem> list = new ArrayList<AlarmClockItem>();
		JSONArray Songs = object.optJSONArray(key);
		if (Songs != null) {
			for (int i = 0; i < Songs.length(); i++) {
				AlarmClockItem item = ResultParser.parseSong(Songs.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	/**
	 * Takes the array directly. A null array returns null. Otherwise the result holds only
	 * elements with "id", and is empty when none have one.
	 */
	public static List<SuggestionsItem> parseSuggestionsList(JSONArray jsonArray) {
		List<SuggestionsItem> list = new ArrayList<SuggestionsItem>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				SuggestionsItem suggestionsItem = ResultParser.parseSuggestionsItem(jsonArray.optJSONObject(i));
				if (suggestionsItem != null) {
					list.add(suggestionsItem);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	// 解析唯一KEY和手机号
	public static MobileEntity parseUnikeyMobile(JSONObject result) {
		// The entity is created up front and discarded only for null input. Any non-null object,
		// even {}, yields a MobileEntity. Fields are set only for keys that are present and
		// otherwise keep MobileEntity's defaults.
		MobileEntity unikeyMobile = new MobileEntity();
		if (result == null) {
			unikeyMobile = null;
		} else {
			// 解析唯一key

			if (result.has("unikey")) {
				unikeyMobile.setUid(result.optString("unikey"));
			}

			if (result.has("phone")) {
				unikeyMobile.setPhone(result.optString("phone"));
			}

			if (result.has("netResult")) {
				unikeyMobile.setNetResult(result.optInt("netResult"));
			}

			if (result.has("desc")) {
				unikeyMobile.setDesc(result.optString("desc"));
			}
		}

		return unikeyMobile;
	}

	/**
	 * Only the first element is read. A null array, an empty array, or a first element that isn't
	 * an object all return null, and later elements are ignored.
	 */
	public static ProductStatusEntity parseProductStatus(JSONArray result) {
		if (result != null) {
			if (result.optJSONObject(0) != null) {
				ProductStatusEntity productStatusEntity = ProductStatusEntity.parseProductStatus(result.optJSONObject(0));
				return productStatusEntity;
			}
		}
		return null;

	}

	/**
	 * Requires "uid". Every other field is set only when its key is present, so a partial user
	 * object leaves the rest at UserModel's defaults rather than overwriting them with "", 0 or
	 * false.
	 */
	public static UserModel parseUserModel(JSONObject object) {
		UserModel item = null;
		// Logs the whole input object, or null, on every call. That includes each element parsed
		// by parseUserList and parseStarList.
		LogUtil.i("parseUserModel：" + object);
		if (object != null && object.has("uid")) {
			item = new UserModel();
			item.setUid(object.optLong("uid"));
			if (object.has("nickName"))
				item.setNickName(object.optString("nickName"));
			if (object.has("description"))
				item.setDescription(object.optString("description"));
			if (object.has("birthday"))
				item.setBirthday(object.optString("birthday"));
			if (object.has("smallAvatar"))
				item.setS_avatar(object.optString("smallAvatar"));
			if (object.has("largeAvatar"))
				item.setL_avatar(object.optString("largeAvatar"));
			if (object.has("location"))
				item.setLocation(object.optString("location"));
			if (object.has("createdAt"))
				item.setCreatedAt(object.optString("createdAt"));
			if (object.has("gender"))
				item.setGender(object.optString("gender"));
			// The server's "star" key is stored as the astro field.
			if (object.has("star"))
				item.setAstro(object.optString("star"));
			if (object.has("fanclub"))
				item.setFanclub(object.optString("fanclub"));
			if (object.has("fanclubId"))
				item.setFanclubId(object.optInt("fanclubId"));
			if (object.has("manager"))
				item.setIsManager(object.optBoolean("manager"));
			if (object.has("bgImage"))
				item.setBgImage(object.optString("bgImage"));
			if (object.has("followMe"))
				item.setFollowMe(object.optBoolean("followMe", false));
			if (object.has("following"))
				item.setFollowing(object.optBoolean("following", false));
			if (object.has("followersCount"))
				item.setFollower_num(object.optInt("followersCount", 0));
			if (object.has("friendsCount"))
				item.setFriend_num(object.optInt("friendsCount", 0));
			if (object.has("favouritesCount"))
				item.setCollect_num(object.optInt("favouritesCount", 0));
			if (object.has("statusesCount"))
				item.setStatuse_num(object.optInt("statusesCount", 0));
			// likeCount has no explicit fallback, but it only runs when the key exists, so
			// optInt's implicit 0 applies only to a value that can't be read as a number.
			if (object.has("likeCount"))
				item.setLike_num(object.optInt("likeCount"));
			if (object.has("artist"))
				item.setIsArtist(object.optBoolean("artist", false));
			if (object.has("vip"))
				item.setIsVip(object.optBoolean("vip", false));
			if (object.has("level"))
				item.setLevel(object.optInt("level", 0));
			if (object.has("vipLevel"))
				item.setVipLevel(object.optInt("vipLevel", 0));
			if (object.has("vipExpire"))
				item.setVipExpire(object.optLong("vipExpire", 0l));
			if (object.has("credit"))
				item.setCredit(object.optInt("credit", 0));
			if (object.has("verified"))
				item.setIsVerified(object.optBoolean("verified", false));
			if (object.has("verifiedReason"))
				item.setVerifiedReason(object.optString("verifiedReason"));
			if (object.has("continueSignDays"))
				item.setContinueSignDays(object.optInt("continueSignDays"));
			if (object.has("lastSignDate"))
				item.setLastSignDate(object.optString("lastSignDate"));
			if (object.has("wallBgImage"))
				item.setWallBgImage(object.optString("wallBgImage"));
			// The "mobile" key is stored as the phone field.
			if (object.has("mobile"))
				item.setPhone(object.optString("mobile"));
			if (object.has("fanTicket"))
				item.setFanTicket(object.optInt("fanTicket", 0));
			if (object.has("webCredit"))
				item.setWebCredit(object.optInt("webCredit", 0));
			if (object.has("creditToday"))
				item.setCreditToday(object.optInt("creditToday", 0));
			if (object.has("webCreditToday"))
				item.setWebCreditToday(object.optInt("webCreditToday", 0));
			if (object.has("totalMarks"))
				item.setTotalMarks(object.optInt("totalMarks"));
			if (object.has("verifiedType"))
				item.setVerifiedType(object.optInt("verifiedType"));
			if (object.has("remark"))
				item.setRemark(object.optString("remark"));
			if (object.has("vipMember"))
				item.setIsVipMember(object.optBoolean("vipMember", false));
			if (object.has("expire"))
				item.setIsExpire(object.optBoolean("expire", false));
			if (object.has("onlineStatus"))
				item.setOnlineStatus(object.optInt("onlineStatus", 0));
			if (object.has("bestFanCount"))
				item.setBestfan_num(object.optInt("bestFanCount", 0));

		}

		return item;
	}

	/*=== 解析售卖列表中的Item为详细数据===*/
	public static PaySaleItem parseSale(JSONObject object) {
		// Requires "id". price is kept as the string the server sends and is not converted to a
		// number.
		PaySaleItem item = null;
		if (object != null && object.has("id")) {
			item = new PaySaleItem();
			item.setId(object.optLong("id"));
			item.setProductName(object.optString("productName"));
			item.setDescription(object.optString("description"));
			item.setPrice(object.optString("price"));
		}
		return item;
	}

	/*=== 解析闹钟列表中的Item为详细数据===*/
	public static AlarmClockItem parseSong(JSONObject object) {
		// Songs are recognised by "audioUrl" instead of "id", and no id is stored on the item.
		// name, picUrl, category and duration fall back to "" or 0.
		AlarmClockItem item = null;
		if (object != null && object.has("audioUrl")) {
			item = new AlarmClockItem();
			item.setName(object.optString("name"));
			item.setPicUrl(object.optString("picUrl"));
			item.setAudioUrl(object.optString("audioUrl"));
			item.setCategory(object.optInt("category"));
			item.setAudioDuration(object.optInt("audioDuration"));
		}
		return item;
	}

	/**
	 * 横幅列表中的Item为详细数据
	 */
	public static SuggestionsItem parseSuggestionsItem(JSONObject object) {
		// Requires "id", which is read as an int here, unlike the long ids read by most other
		// parsers in this class.
		SuggestionsItem suggestionsItem = null;
		if (object != null && object.has("id")) {
			suggestionsItem = new SuggestionsItem();
			suggestionsItem.setId(object.optInt("id"));
			suggestionsItem.setType(object.optString("type"));
			suggestionsItem.setDescription(object.optString("description"));
			suggestionsItem.setThumbnailPic(object.optString("thumbnailPic"));
			suggestionsItem.setTitle(object.optString("title"));
			suggestionsItem.setUrl(object.optString("url"));
		}
		return suggestionsItem;
	}

	/*=== 解析行程===*/
	public static TraceModel parseTraceModel(JSONObject object) {
		TraceModel item = null;
		if (object != null && object.has("id")) {
			item = new TraceModel();
			item.setId(object.optLong("id"));
			item.setTitle(object.optString("title"));
			item.setContent(object.optString("content"));
			item.setBackImg(object.optString("backImg"));
			item.setPlace(object.optString("place"));
			item.setPerformDate(object.optString("performDate"));

			// optString returns "" when traceType is missing, so the comparisons never receive
			// null and the unmatched case falls through to TRACE_OTHER.
			String typeorg = object.optString("traceType");
			if (typeorg.equals("birthday")) {
				item.setType(TRACE_BIRTH);
			} else if (typeorg.equals("debutday")) {
				item.setType(TRACE_DEBUT);
			} else {
				item.setType(TRACE_OTHER);
			}
			// The counters default to 0 and the joined and liked flags default to false when
			// absent, so a fresh trace shows zero activity.
			item.setLikeCount(object.optInt("likeCount", 0));
			item.setJoinCount(object.optInt("joinCount", 0));
			item.setFavoriteCount(object.optInt("favoriteCount", 0));
			item.setCommentCount(object.optInt("commentCount", 0));
			item.setIsJoin(object.optBoolean("joined", false));
			item.setIsLike(object.optBoolean("liked", false));

		}
		return item;
	}

	/*=== 解析明星列表 ===*/
	public static ArrayList<UserModel> parseStarList(JSONArray msgs) {
		// Takes an array directly. A null array returns null, and elements without "uid" are
		// skipped.
		ArrayList<UserModel> list = new ArrayList<UserModel>();
		if (msgs != null) {
			for (int i = 0; i < msgs.length(); i++) {
				UserModel item = ResultParser.parseUserModel(msgs.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	/*=== 解析音影图新闻列表 ===*/
	public static ArrayList<StarNewsModel> parseNewsList(JSONObject object, String key) {
		// Returns null when the key is missing or not an array. News items without "id" are
		// skipped by parseNewsModel.
		ArrayList<StarNewsModel> list = new ArrayList<StarNewsModel>();
		JSONArray msgs = object.optJSONArray(key);
		if (msgs != null) {
			for (int i = 0; i < msgs.length(); i++) {
				StarNewsModel item = ResultParser.parseNewsModel(msgs.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	/*=== 解析新闻文章===*/
	public static StarNewsModel parseNewsModel(JSONObject object) {
		StarNewsModel item = null;
		if (object != null && object.has("id")) {
			item = new StarNewsModel();
			item.setId(object.optLong("id"));
			item.setTitle(object.optString("title"));
			item.setContent(object.optString("content"));
			item.setImage(object.optString("image"));
			// The server's "digest" becomes subContent, and "commentCount" becomes commentsCount
			// with a default of 0.
			item.setSubContent(object.optString("digest"));
			item.setSource(object.optString("source"));
			item.setNewsTime(object.optLong("newsTime"));
			item.setCommentsCount(object.optInt("commentCount", 0));
		}
		return item;
	}

	/*=====解析已回答======*/
	public static ArrayList<QuestionDateEntity> parseQuestionDateList(JSONObject object, String key) {
		// Returns null when the key is missing or not an array. Each element becomes a dated group
		// of questions through parseQuestionDateModel.
		ArrayList<QuestionDateEntity> list = new ArrayList<QuestionDateEntity>();
		JSONArray msgs = object.optJSONArray(key);
		if (msgs != null) {
			for (int i = 0; i < msgs.length(); i++) {
				QuestionDateEntity item = ResultParser.parseQuestionDateModel(msgs.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	public static QuestionDateEntity parseQuestionDateModel(JSONObject optJSONObject) {
		QuestionDateEntity questionDateEntity = null;
		// The element must contain "id", but that id is not copied onto the entity. Only date,
		// count and the nested questions are stored.
		if (optJSONObject != null && optJSONObject.has("id")) {
			questionDateEntity = new QuestionDateEntity();
			questionDateEntity.setDate(optJSONObject.optInt("date"));
			questionDateEntity.setCount(optJSONObject.optInt("count", 0));
			// parseQuestionDetailList returns null when "questions" is missing or not an array, so
			// the entity can hold null rather than an empty list.
			questionDateEntity.setQuestions(parseQuestionDetailList(optJSONObject, "questions"));
		}
		return questionDateEntity;

	}

	public static ArrayList<QuestionDateDetailEntity> parseQuestionDetailList(JSONObject object, String key) {
		// Returns null when the key is missing or not an array. Otherwise it returns only the
		// entries that parseQuestionDetailModel accepts.
		ArrayList<QuestionDateDetailEntity> list = new ArrayList<QuestionDateDetailEntity>();
		JSONArray msgs = object.optJSONArray(key);
		if (msgs != null) {
			for (int i = 0; i < msgs.length(); i++) {
				QuestionDateDetailEntity item = ResultParser.parseQuestionDetailModel(msgs.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	public static QuestionDateDetailEntity parseQuestionDetailModel(JSONObject optJSONObject) {
		QuestionDateDetailEntity questionDateEntityDetail = null;
		// Requires "id". Both id and uid are read as ints, and createAt as a long, defaulting to 0
		// when absent.
		if (optJSONObject != null && optJSONObject.has("id")) {
			questionDateEntityDetail = new QuestionDateDetailEntity();
			questionDateEntityDetail.setId(optJSONObject.optInt("id"));
			questionDateEntityDetail.setUid(optJSONObject.optInt("uid"));
			questionDateEntityDetail.setSmallAvatar(optJSONObject.optString("smallAvatar"));
			questionDateEntityDetail.setCreateAt(optJSONObject.optLong("createAt"));
			questionDateEntityDetail.setAudioId(optJSONObject.optString("audioId"));
			questionDateEntityDetail.setAudioUrl(optJSONObject.optString("audioUrl"));
			questionDateEntityDetail.setText(optJSONObject.optString("text"));
		}
		return questionDateEntityDetail;

	}

	/*=== 解析图集列表 ===*/
	public static ArrayList<ImagePackageModel> parsePackageList(JSONObject object, String key) {
		// Returns null for an absent key and an empty list for a non-array value. Packages without
		// "id" are skipped.
		ArrayList<ImagePackageModel> list = null;
		if (object.has(key)) {
			list = new ArrayList<ImagePackageModel>();
			JSONArray msgs = object.optJSONArray(key);
			if (msgs != null) {
				for (int i = 0; i < msgs.length(); i++) {
					ImagePackageModel item = ResultParser.parsePackageModel(msgs.optJSONObject(i));
					if (item != null) {
						list.add(item);
					}
				}
			}
		}
		return list;
	}

	/*=== 解析图集===*/
	public static ImagePackageModel parsePackageModel(JSONObject object) {
		ImagePackageModel item = null;
		if (object != null && object.has("id")) {
			item = new ImagePackageModel();
			item.setId(object.optLong("id"));
			item.setTitle(object.optString("title"));
			item.setCoverImage(object.optString("coverImage"));
			item.setImageCount(object.optInt("imageCount", 0));
			// The package date comes from "performDate" as a long. forVip is read with optBoolean,
			// so a missing value means false.
			item.setDate(object.optLong("performDate"));
			item.setType(object.optInt("type"));
			item.setIsForVip(object.optBoolean("forVip"));

		}
		return item;
	}

	/*=== 解析音影图列表 ===*/
	public static ArrayList<ImageSingleModel> parseImageList(JSONObject object, String key, long pid) {
		// Every accepted image gets the same pid, which ties all of them to the package they were
		// fetched for. With pid 42, every returned item has pid 42. A missing key or non-array
		// value gives null.
		ArrayList<ImageSingleModel> list = new ArrayList<ImageSingleModel>();
		JSONArray msgs = object.optJSONArray(key);
		if (msgs != null) {
			for (int i = 0; i < msgs.length(); i++) {
				ImageSingleModel item = ResultParser.parseImageModel(msgs.optJSONObject(i));
				if (item != null) {
					item.setPid(pid);
					list.add(item);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	/*=== 解析音影图===*/
	public static ImageSingleModel parseImageModel(JSONObject object) {
		ImageSingleModel item = null;
		if (object != null && object.has("id")) {
			item = new ImageSingleModel();
			item.setId(object.optLong("id"));
			item.setType(object.optString("type"));
			item.setThumbnailImage(object.optString("thumbnailImage"));
			item.setMiddleImage(object.optString("middleImage"));
			item.setOriginalImage(object.optString("originalImage"));
			// When "videoId" exists, it is appended to the video value as an extra parameter. For
			// example, "v?a=1" with videoId "7" becomes "v?a=1&videoId=7". Otherwise the video
			// value is stored unchanged.
			if (object.has("videoId"))
				item.setVideoUrl(object.optString("video") + "&videoId=" + object.optString("videoId"));
			else
				item.setVideoUrl(object.optString("video"));
			// The image's "title" key is stored as its description.
			item.setDescription(object.optString("title"));
			item.setSource(object.optString("source"));
			item.setVideoDuration(object.optInt("videoDuration", 0));
			item.setFavoriteCount(object.optInt("favoriteCount", 0));
			item.setCommentsCount(object.optInt("commentsCount", 0));

		}
		return item;
	}

	/*=== 解析聊天联系人===*/
	public static List<ContactModel> parseChatContacts(JSONObject object, String key) {
		// Returns null when the key is missing or not an array. Contacts without both a user
		// object and a last-message object are skipped.
		List<ContactModel> list = new ArrayList<ContactModel>();
		JSONArray msgs = object.optJSONArray(key);
		if (msgs != null) {
			for (int i = 0; i < msgs.length(); i++) {
				ContactModel item = ResultParser.parseChatContact(msgs.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		} else {
			return null;
		}
		return list;
	}

	/*=== 解析聊天联系===*/
	public static ContactModel parseChatContact(JSONObject object) {
		ContactModel item = null;
		// A contact is built only when both "user" and "lastMsg" are JSON objects. If either is
		// missing, null is returned and the caller's list drops the entry.
		if (object != null && object.optJSONObject("user") != null && object.optJSONObject("lastMsg") != null) {
			item = new ContactModel();
			item.setUid(object.optJSONObject("user").optLong("uid"));
			item.setNickName(object.optJSONObject("user").optString("nickName"));
			item.setSmallAvatar(object.optJSONObject("user").optString("smallAvatar"));
			item.setFrom(object.optJSONObject("lastMsg").optString("from"));
			item.setTo(object.optJSONObject("lastMsg").optString("to"));
			item.setText(object.optJSONObject("lastMsg").optString("text"));
			item.setAudioUrl(object.optJSONObject("lastMsg").optString("audioUrl"));
			item.setAudioDuration(object.optJSONObject("lastMsg").optInt("audioDuration", 0));
			item.setCreateAt(object.optJSONObject("lastMsg").optLong("createAt"));
			// unreadCount is read from the top-level contact, not from lastMsg, and becomes 0 when
			// missing.
			item.setUnreadCount(object.optInt("unreadCount"));
			if (object.optJSONObject("user").has("artist"))
				item.setIsArtist(object.optJSONObject("user").optBoolean("artist", false));
		}
		return item;
	}

	// 解析绑定手机号返回数据
	public static MobileBindItem parseMobileBindItem(JSONObject result) {
		// Returns null only for null input. The code validity time and resend interval become 0
		// when their keys are missing.
		MobileBindItem mobileBindItem = null;
		if (result != null) {
			mobileBindItem = new MobileBindItem();
			mobileBindItem.setCodeValidTime(result.optInt("codeValidTime"));
			mobileBindItem.setActionInterval(result.optInt("actionInterval"));
		}

		return mobileBindItem;
	}

	// 解析提交手机号和验证码返回数据
	public static MobileBindOkItem parseMobileBindOkItem(JSONObject result) {
		// Created eagerly and replaced with null only for null input. Any non-null response yields
		// an item, with an empty token and a 0 status when those keys are absent.
		MobileBindOkItem mobileBindOkItem = new MobileBindOkItem();
		if (result != null) {

			mobileBindOkItem.setAccess_token(result.optString("access_token"));
			mobileBindOkItem.setBindResultStatus(result.optInt("bindResultStatus"));

		} else {
			mobileBindOkItem = null;
		}

		return mobileBindOkItem;
	}

	public static HashMap<Integer, String> parseFanclub(JSONObject object) {

		// Returns null when the input is null, the key is missing, or "clubs" is not an array.
		// Otherwise it builds a map from club id to club name.
		if (object != null && object.has("clubs")) {
			HashMap<Integer, String> map = new HashMap<Integer, String>();
			JSONArray msgs = object.optJSONArray("clubs");
			if (msgs != null) {
				for (int i = 0; i < msgs.length(); i++) {
					// A missing or non-numeric id reads as 0, and any id of 0 or below is skipped.
					// When the same id appears twice, the later name replaces the earlier one.
					int id = msgs.optJSONObject(i).optInt("id");
					if (id > 0) {
						map.put(id, msgs.optJSONObject(i).optString("name"));
					}
				}
			} else {
				return null;
			}

			return map;
		}

		return null;
	}

	// ==== 解析摇一摇图片列表
	public static ArrayList<ShakePicInfo> parseShakePicList(JSONObject object, String key) {
		// Returns null for an absent key and an empty list for a non-array value. Every element is
		// added, and ShakePicInfo.fromJson decides what each one holds.
		ArrayList<ShakePicInfo> list = null;
		if (object.has(key)) {
			list = new ArrayList<ShakePicInfo>();
			JSONArray array = object.optJSONArray(key);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					ShakePicInfo item = new ShakePicInfo();
					item.fromJson(array.optJSONObject(i));
					list.add(item);
				}
			}
		}

		return list;
	}

	// ==== 解析话题列表
	public static ArrayList<TopicItem> parseTopicList(JSONObject object, String key) {
		ArrayList<TopicItem> list = null;
		if (object.has(key)) {
			list = new ArrayList<TopicItem>();
			JSONArray array = object.optJSONArray(key);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// fromJson's return value is what gets stored, and null results are filtered
					// out, so TopicItem.fromJson can reject an element.
					TopicItem item = new TopicItem().fromJson(array.optJSONObject(i));
					if (item != null) {
						list.add(item);
					}
				}
			}
		}

		return list;
	}

	// ==== 缩略查询返回
	public static ArrayList<ThumbDiaryItem> parseThumbDiary(JSONObject object) {
		ArrayList<ThumbDiaryItem> list = null;
		// The key is fixed to "results". The method returns null without it and an empty list when
		// it is not an array. Each element becomes one diary item whose fields are set only when
		// their keys exist.
		if (object.has("results")) {
			list = new ArrayList<ThumbDiaryItem>();
			JSONArray array = object.optJSONArray("results");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					ThumbDiaryItem item = new ThumbDiaryItem();

					JSONObject mJSONObject = array.optJSONObject(i);
					if (mJSONObject.has("period")) {
						JSONObject periodJSONObject = mJSONObject.optJSONObject("period");
						// The nested "period" object is delegated to
						// ThumbPeriodItem.parseThumbPeriodItem, which receives null if the value
						// isn't an object.
						ThumbPeriodItem mThumbPeriodItem = ThumbPeriodItem.parseThumbPeriodItem(periodJSONObject);
						item.setPeriod(mThumbPeriodItem);
					}
					if (mJSONObject.has("compare")) {
						item.setCompare(mJSONObject.optString("compare"));
					}
					if (mJSONObject.has("signNum")) {
						item.setSignNum(mJSONObject.optInt("signNum"));
					}
					// The server key is spelled "dairyId". Its value is stored as the diary id.
					if (mJSONObject.has("dairyId")) {
						item.setDiaryId(mJSONObject.optInt("dairyId"));
					}
					if (mJSONObject.has("audioUrl")) {
						item.setAudioUrl(mJSONObject.optString("audioUrl"));
					}

					if (mJSONObject.has("audioDuration")) {
						item.setAudioDuration(mJSONObject.optInt("audioDuration"));
					}

					if (mJSONObject.has("content")) {
						item.setContent(mJSONObject.optString("content"));
					}

					// Collects each image's "imgUrl" string. Image objects without that key are
					// skipped. An "imgs" value that isn't an array produces an empty list rather
					// than no list.
					if (mJSONObject.has("imgs")) {
						ArrayList<String> imgs = new ArrayList<String>();
						JSONArray imgsJSONArray = mJSONObject.optJSONArray("imgs");
						if (imgsJSONArray != null) {
							for (int j = 0; j < imgsJSONArray.length(); j++) {
								JSONObject imgObject = imgsJSONArray.optJSONObject(j);
								if (imgObject.has("imgUrl")) {
									String imgUrl = imgObject.optString("imgUrl");
									imgs.add(imgUrl);
								}
							}
						}
						item.setImgs(imgs);
					}

					// ===分享表情
					if (mJSONObject.has("emoticons")) {
						EmoticonsList emoticonsList = new EmoticonsList(mJSONObject.optJSONArray("emoticons"));
						item.setEmoticons(emoticonsList.getEmoticonsInfo());

					}
					// Each element is added even when none of its keys were present, so the result
					// has the same length as the array.
					list.add(item);
				}
			}
		}

		return list;
	}

	// ==== 获取票券valueList
	public static ArrayList<ArrayList<String>> parseTicketsPrice(JSONObject object) {
		// Returns null without "goods". Otherwise it returns five lists in a fixed order: 0 goods
		// counts, 1 goods prices, 2 mobile counts, 3 mobile prices, 4 pay codes. Callers index by
		// position, so this order must not change.
		ArrayList<ArrayList<String>> valueList = null;
		if (object.has("goods")) {
			ArrayList<String> aliCounts = new ArrayList<String>();
			ArrayList<String> aliPrices = new ArrayList<String>();
			ArrayList<String> mobileCounts = new ArrayList<String>();
			ArrayList<String> mobilePrices = new ArrayList<String>();
			ArrayList<String> paycodes = new ArrayList<String>();
			JSONArray aliMsgs = object.optJSONArray("goods");
			if (aliMsgs != null) {
				for (int i = 0; i < aliMsgs.length(); i++) {
					// Prices and counts are added in the same step, so index i of both lists comes
					// from the same element. A count of 10 becomes "10饭票".
					String price = aliMsgs.optJSONObject(i).optString("price");
					aliPrices.add(price);
					String count = aliMsgs.optJSONObject(i).optString("count") + "饭票";
					aliCounts.add(count);
				}
			}

			// "mobileGoods" is optional. Without it, lists 2 to 4 are still present but empty, so
			// the outer list always has five entries.
			if (object.has("mobileGoods")) {
				JSONArray mobileMsgs = object.optJSONArray("mobileGoods");
				if (mobileMsgs != null) {
					for (int i = 0; i < mobileMsgs.length(); i++) {
						String price = mobileMsgs.optJSONObject(i).optString("price");
						mobilePrices.add(price);
						String count = mobileMsgs.optJSONObject(i).optString("count") + "饭票";
						mobileCounts.add(count);
						// The payCode list runs parallel to the mobile counts and prices, so index
						// i of all three describes one mobile product.
						String paycode = mobileMsgs.optJSONObject(i).optString("payCode");
						paycodes.add(paycode);
					}
				}
			}

			valueList = new ArrayList<ArrayList<String>>();
			valueList.add(aliCounts);
			valueList.add(aliPrices);
			valueList.add(mobileCounts);
			valueList.add(mobilePrices);
			valueList.add(paycodes);

		}

		return valueList;
	}

	public static List<String> parseUploadPic(JSONArray object) {
		// Collects each element's "id" as a string, whatever its JSON type. Elements without an id
		// are skipped, so the result can be shorter than the array and its positions may not match
		// the input's.
		List<String> pidId = new ArrayList<String>();
		for (int i = 0; i < object.length(); i++) {
			JSONObject obj = object.optJSONObject(i);
			if (obj.has("id")) {
				pidId.add(obj.optString("id"));
			}
		}

		return pidId;
	}

	// ==== 解析签到信息
	public static String parseSignInfo(JSONObject object, String key) {
		// Returns the value under key as a string, or null when the key is absent. optString
		// converts a non-string value to text, so a numeric 5 comes back as "5".
		if (object.has(key)) {
			String result = object.optString(key);
			if (result != null) {
				return result;
			}
		}

		return null;
	}

	// 解析支付记录
	public static ArrayList<RechargeRecordModel> parsePaymentRecords(JSONObject result, String key) {
		// Returns null for an absent key and an empty list for a non-array value. fromJson's
		// return value replaces the item, and null returns are filtered out.
		ArrayList<RechargeRecordModel> ecordslist = null;
		if (result.has(key)) {
			ecordslist = new ArrayList<RechargeRecordModel>();
			JSONArray jsegs = result.optJSONArray(key);
			if (jsegs != null) {
				for (int i = 0; i < jsegs.length(); i++) {
					RechargeRecordModel item = new RechargeRecordModel();

					item = item.fromJson(jsegs.optJSONObject(i));

					if (item != null) {
						ecordslist.add(item);
					}
				}
			}
		}
		return ecordslist;
	}

	// 解析专区壁纸
	public static ArrayList<WallpapersItem> parseWallpaperLists(JSONObject result, String key) {
		// Uses the same pattern as parsePaymentRecords. The item that WallpapersItem.fromJson
		// returns is kept unless it is null.
		ArrayList<WallpapersItem> items = null;
		if (result.has(key)) {
			items = new ArrayList<WallpapersItem>();
			JSONArray jsegs = result.optJSONArray(key);
			if (jsegs != null) {
				for (int i = 0; i < jsegs.length(); i++) {
					WallpapersItem item = new WallpapersItem();
					item = item.fromJson(jsegs.optJSONObject(i));
					if (item != null) {
						items.add(item);
					}
				}
			}
		}
		return items;
	}

	// 解析月专区壁纸
	public static ArrayList<VipMemberWallpaperGroupItem> parseWallpaperGroups(JSONObject result, String key) {
		// Returns null for an absent key. Each element of the date array becomes one monthly
		// group, with its wallpapers parsed from the nested "wallpapers" array.
		ArrayList<VipMemberWallpaperGroupItem> groups = null;
		if (result.has(key)) {
			groups = new ArrayList<VipMemberWallpaperGroupItem>();
			JSONArray dateResults = result.optJSONArray(key);
			if (dateResults != null) {
				for (int j = 0; j < dateResults.length(); j++) {
					VipMemberWallpaperGroupItem vipMemberWallpaperItem = new VipMemberWallpaperGroupItem();
					// The month is read as a long from "date". hasNew and count default to false
					// and 0.
					vipMemberWallpaperItem.setWallpaperMonth(dateResults.optJSONObject(j).optLong("date"));
					vipMemberWallpaperItem.setHasNew(dateResults.optJSONObject(j).optBoolean("hasNew"));
					// The count is stored as the server sends it. It is not recomputed from the
					// wallpapers parsed below, so the two can differ.
					vipMemberWallpaperItem.setWallpaperCount(dateResults.optJSONObject(j).optInt("count"));

					// 壁纸内容
					JSONArray msgs = dateResults.optJSONObject(j).optJSONArray("wallpapers");
					// A group whose "wallpapers" value is missing or not an array still gets an
					// empty list, never null.
					ArrayList<WallpapersItem> list = new ArrayList<WallpapersItem>();
					if (msgs != null) {
						for (int i = 0; i < msgs.length(); i++) {
							WallpapersItem item = new WallpapersItem();
							item = item.fromJson(msgs.optJSONObject(i));
							if (item != null) {
								list.add(item);
							}
						}
					}

					vipMemberWallpaperItem.setWallpapersItem(list);

					if (vipMemberWallpaperItem != null) {
						groups.add(vipMemberWallpaperItem);
					}
				}
			}
		}
		return groups;
	}

	// 解析提交手机号和验证码返回数据
	public static MobileRegisterOkItem parseMobileRegisterOkItem(JSONObject result) {
		// Returns null only for null input. The uid is taken from the nested "user" object as an
		// int and stays at the model's default when that object is absent.
		MobileRegisterOkItem mobileRegisterOkItem = null;
		if (result != null) {
			mobileRegisterOkItem = new MobileRegisterOkItem();
			mobileRegisterOkItem.setAccess_token(result.optString("access_token"));
			if (result.optJSONObject("user") != null) {
				mobileRegisterOkItem.setUid(result.optJSONObject("user").optInt("uid"));
			}
		}
		return mobileRegisterOkItem;
	}

	/**
	 * The result is the response's "success" flag, false when missing. Only on success does it
	 * replace the stored token.
	 */
	public static boolean parseRecetPassword(JSONObject object) {
		boolean isSuccess = false;
		if (object != null) {
			isSuccess = object.optBoolean("success");

			if (isSuccess) {
				// The new token is pushed into UserDataController first, and the auth info read
				// back on the next lines supplies the uid and log type. Those two values are
				// carried over from the auth info already held there.
				UserDataController.getInstance().updateYytToken(object.optString("access_token"));
				YytAuthInfo authInfo = new YytAuthInfo();
				authInfo.yytToken = object.optString("access_token");
				authInfo.isLogin = true;
				authInfo.isBindYyt = true;
				authInfo.yytUid = UserDataController.getInstance().getYytToken().yytUid;
				authInfo.logType = UserDataController.getInstance().getYytToken().logType;
				// The same YytAuthInfo is persisted through FileController and then set as the
				// in-memory token, so the file copy and the in-memory copy agree.
				FileController.getInstance().saveYytToken(authInfo);
				UserDataController.getInstance().setYytToken(authInfo);
			}
		}
		return isSuccess;
	}

	/*=== 解析话题列表 ===*/
	public static ArrayList<InterviewPeriodMode> parsePeriodList(JSONObject object, String key) {

		// Returns null for an absent key and an empty list for a non-array value. Periods without
		// "id" are skipped by parsePeriod.
		ArrayList<InterviewPeriodMode> list = null;
		if (object.has(key)) {
			list = new ArrayList<InterviewPeriodMode>();
			JSONArray period = object.optJSONArray(key);
			if (period != null) {
				for (int i = 0; i < period.length(); i++) {
					InterviewPeriodMode item = ResultParser.parsePeriod(period.optJSONObject(i));
					if (item != null) {
						list.add(item);
					}
				}
			}
		}

		return list;
	}

	/*=== 解析话题===*/
	public static InterviewPeriodMode parsePeriod(JSONObject object) {
		// Requires "id". Start and end times are kept as the strings sent, and status defaults to
		// 0.
		InterviewPeriodMode item = null;
		if (object != null && object.has("id")) {
			item = new InterviewPeriodMode();
			item.setEndTime(object.optString("endTime"));
			item.setId(object.optLong("id"));
			item.setImgUrl(object.optString("imgUrl"));
			item.setStartTime(object.optString("startTime"));
			item.setStatus(object.optInt("status"));
			item.setTitle(object.optString("title"));
		}
		return item;
	}

	/*=== 解析话题问题列表 ===*/
	public static ArrayList<QuestionModel> parseQuestionList(JSONObject object, String key, boolean isJoined) {

		// With isJoined, each question is followed directly by its answer when it has one. For
		// example, questions q1, q2 and q3 where q2 is unanswered give [q1, a1, q2, q3, a3].
		// Without isJoined, only the questions are listed.
		ArrayList<QuestionModel> list = null;
		if (object.has(key)) {
			list = new ArrayList<QuestionModel>();
			JSONArray period = object.optJSONArray(key);
			if (period != null) {
				for (int i = 0; i < period.length(); i++) {
					QuestionModel item = QuestionModel.paraseQuestion(period.optJSONObject(i));
					if (item != null) {
						list.add(item);
						if (isJoined) { // 已参加
							if (item.getQuestionMode() != null) { // 答案有效
								list.add(item.getQuestionMode());
							}
						}

					}
				}
			}

			// The totals are copied as strings onto the first element only, so code reading them
			// must look at index 0. An empty list carries no totals.
			if (list.size() > 0) {
				list.get(0).setQuestionCount(object.optString("questionCount"));
				list.get(0).setAnswerCount(object.optString("answerCount"));
			}
		}

		return list;
	}



	public static List<ThumbPeriodItem> parseThumbPeriod(JSONArray object) {
		// Unlike parseStarList, a null array gives an empty list here, not null. Null items from
		// parseThumbPeriodItem are dropped.
		List<ThumbPeriodItem> list = new ArrayList<ThumbPeriodItem>();
		if (object != null) {
			for (int i = 0; i < object.length(); i++) {
				ThumbPeriodItem item = ThumbPeriodItem.parseThumbPeriodItem(object.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		}

		return list;
	}

	public static List<EmoticonsItem> parseEmoticons(JSONArray object) {
		// Returns an empty list for a null or empty array. Entries that
		// EmoticonsItem.parsEmoticons rejects are dropped.
		List<EmoticonsItem> list = new ArrayList<EmoticonsItem>();
		if (object != null && object.length() > 0) {
			for (int i = 0; i < object.length(); i++) {
				EmoticonsItem item = EmoticonsItem.parsEmoticons(object.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		}

		return list;
	}

	public static EmoticonsDetailInfo parseEmoticonsInfo(String path, String str) {
		// Parses a raw JSON string. Malformed text raises JSONException, which is printed, and
		// null is returned. Every field is set only when its key is present.
		try {
			JSONObject object = new JSONObject(str);
			EmoticonsDetailInfo detailInfo = new EmoticonsDetailInfo();
			if (object.has("id")) {
				detailInfo.setId(object.optInt("id"));
			}
			if (object.has("title")) {
				detailInfo.setTitle(object.optString("title"));
			}

			if (object.has("description")) {
				detailInfo.setDescription(object.optString("description"));
			}
			if (object.has("banner")) {
				detailInfo.setBanner(object.optString("banner"));
			}
			if (object.has("cover")) {
				// cover and icon are file names relative to path, joined with "/". For example,
				// path "pk/1" and cover "c.png" give "pk/1/c.png". The banner is stored as it is,
				// with no prefix.
				detailInfo.setCover(path + "/" + object.optString("cover"));
			}
			if (object.has("icon")) {
				detailInfo.setIcon(path + "/" + object.optString("icon"));
			}

			if (object.has("emoticons")) {
				JSONArray array = object.optJSONArray("emoticons");
				List<EmoticonsDetailInfo.EmoticonsDetailItem> list = new ArrayList<EmoticonsDetailInfo.EmoticonsDetailItem>();
				for (int i = 0; i < array.length(); i++) {
					// Each emoticon is parsed against the same base path. Entries without "id"
					// come back null and are dropped.
					EmoticonsDetailInfo.EmoticonsDetailItem itemEmoticons = parseEmoticonsDetail(path, array.optJSONObject(i));
					if (itemEmoticons != null) {
						list.add(itemEmoticons);
					}
				}
				detailInfo.setEmoticonsList(list);
			}
			return detailInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	private static EmoticonsDetailInfo.EmoticonsDetailItem parseEmoticonsDetail(String path, JSONObject object) {
		// Returns null for an entry without "id". Otherwise name and img are filled only when
		// present, and img is placed under an "emoticons" folder: path "pk/1" and img "e1.png"
		// give "pk/1/emoticons/e1.png".
		EmoticonsDetailInfo.EmoticonsDetailItem itemEmoticons = new EmoticonsDetailInfo.EmoticonsDetailItem();

		if (object.has("id")) {
			itemEmoticons.setId(object.optInt("id"));
			if (object.has("name")) {
				itemEmoticons.setName(object.optString("name"));
			}
			if (object.has("img")) {
				itemEmoticons.setImg(path + "/" + "emoticons" + "/" + object.optString("img"));
			}
		} else {
			itemEmoticons = null;
		}

		return itemEmoticons;
	}
}
