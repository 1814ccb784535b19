/*
 * Turns a push payload into a typed message record, either from a JSON object in fromJson or from
 * separate string fields in fromXmpp. Both paths read the data type first. A private chat fills
 * the sender id and chat unread count, a notification builds a BoxInfoModel through parseBoxInfo
 * and reads the message unread count, and a new version builds an UpdateInfo. parseBoxInfo also
 * sorts the notification source into group and app flags held on this object, and canShowInWall
 * then combines them. The flags are only ever set to true, never cleared, so a reused instance
 * keeps flags from an earlier push.
 */
package com.quaviro.starapp.entity;

import com.quaviro.starapp.database.BoxInfoModel;
import com.quaviro.tools.utils.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class PushItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 新版本 */
    public static final String NEW_VERSION = "newversion";

    /** 消息推送 */
    public static final String NEW_MESSAGE = "notification";

    /** 私信 */
    public static final String NEW_CHAT = "message";

    /** 跟踪评论回复 */
    public static final String NEW_TRACE_COMMONT = "replyTraceComment";

    /** 新闻评论回复 */
    public static final String NEW_NEWS_COMMONT = "replyNewsComment";

    /** 图片评论回复 */
    public static final String NEW_IMAGE_COMMONT = "replyImageComment";

    /** 状态评论回复 */
    public static final String NEW_STATUS_COMMONT = "replyStatusComment";

    /** 视频评论回复 */
    public static final String NEW_VIDEO_COMMONT = "replyVideoComment";

    /** 章节评论 */
    public static final String NEW_READER_COMMONT = "replyCharpterComment";

    /**
     * Same value as NEW_READER_COMMONT, so a check against either constant matches the same type
     * string.
     */
    public static final String REPLY_CHARPTER_COMMENT = "replyCharpterComment";

    /** 章节评论@消息 */
    public static final String MENTION_CHARPTER_COMMENT = "mentionedFromCharpterComment";

    /** 阅读器@信息消息 */
    public static final String NEW_READER_MENTIONED = "mentionedFromCharpterComment";

    /** 墙消息评论@消息 */
    public static final String NEW_ALERT_WALL_COMMENT = "mentionedFromStatusComment";

    /** 墙@消息 */
    public static final String NEW_ALERT_WALL_SEND = "mentionedFromStatus";

    /** #跟踪@消息 */
    public static final String NEW_ALERT_TRACE_COMMENT = "mentionedFromTraceComment";

    /** #新闻@消息 */
    public static final String NEW_ALERT_NEWS_COMMENT = "mentionedFromNewsComment";

    /** #视频@消息 */
    public static final String NEW_ALERT_VIDEO_COMMENT = "mentionedFromVideoComment";

    /** #图片@消息 */
    public static final String NEW_ALERT_IMAGE_COMMENT = "mentionedFromImageComment";

    /** 评论消息 */
    public static final String NEW_MSG_COMMONT = "comment";

    /** 签到消息 */
    public static final String NEW_MSG_THUMB_SIGN = "thumb";

    /** 自定义消息 */
    public static final String NEW_MSG_CUSTOM = "customMessage";

    /** 新闻消息 */
    public static final String NEW_MSG_NEWS = "newsMessage";

    /** 图片消息 */
    public static final String NEW_MSG_IMAGE = "imageMessage";

    /** 跟踪消息 */
    public static final String NEW_MSG_TRACE = "traceMessage";

    /** 直播消息 */
    public static final String NEW_MSG_LIVE = "live";

    /** 群发消息 */
    public static final String NEW_MSG_GROUPSEND = "groupSend";

    /** 关注消息 */
    public static final String NEW_MSG_FOLLOW = "follow";

    /** 状态消息 */
    public static final String NEW_MSG_STATUS = "status";

    /** 点赞 */
    public static final String NEW_MSG_LIKE = "like";

    /** VIP成员购买 */
    public static final String NEW_MSG_MEMBER_BUY = "vip";

    /**
     * Raw type string from the payload, compared against the constants above; each payload field
     * below is filled only for the type that uses it.
     */
    private String dataType;
    /**
     * Set only for a new-version push.
     */
    private UpdateInfo dataUpdate;
    /**
     * Set only for a notification push.
     */
    private BoxInfoModel dataMsg;
    /**
     * Sender id and unread count, set only for a private chat push; 0 otherwise.
     */
    private long chatUid;
    private String aps_alert;
    /**
     * Badge number from the aps block; 0 when it is absent or fails to parse.
     */
    private int aps_badge;
    private int chat_unread;
    /**
     * Unread count for a notification push only.
     */
    private int msg_unread;

    /**
     * isUpdate, isMsg and isChat follow the data type; isGroupMsg and isAppMsg are set only inside
     * parseBoxInfo, from the message source.
     */
    private boolean isUpdate = false;
    private boolean isMsg = false;
    private boolean isGroupMsg = false;
    private boolean isAppMsg = false;
    private boolean isChat = false;

    /**
     * Returns false and leaves the fields untouched when the input is null or lacks any of
     * dataType, data or aps. Otherwise it returns true, even for a type that no branch handles.
     * The aps block is read for every accepted type.
     */
    public boolean fromJson(JSONObject jsonObj) {
        boolean flag = true;
        LogUtil.i("消息推送" + jsonObj);
        if (jsonObj != null && jsonObj.has("dataType") && jsonObj.has("data") && jsonObj.has("aps")) {
            dataType = jsonObj.optString("dataType");
            JSONObject dataObj = jsonObj.optJSONObject("data");
            // The chat check stands alone, while notification and new version form one else-if
            // chain; since the type strings differ, at most one branch runs.
            if (dataType.equals(NEW_CHAT)) {
                isChat = true;
                if (dataObj.has("fromUid")) {
                    this.chatUid = dataObj.optLong("fromUid");
                }
                if (dataObj.has("unreadCount")) {
                    this.chat_unread = dataObj.optInt("unreadCount");
                }

            }
            if (dataType.equals(NEW_MESSAGE)) {
                isMsg = true;
                // Besides building the model, this call may set isGroupMsg or isAppMsg on this
                // object.
                dataMsg = parseBoxInfo(dataObj);
                if (dataObj.has("unreadCount")) {
                    this.msg_unread = dataObj.optInt("unreadCount");
                }
            } else if (NEW_VERSION.equals(dataType)) {
                isUpdate = true;
                dataUpdate = new UpdateInfo();
                dataUpdate.fromPushJson(dataObj);
            }
            // If aps is not an object, alert stays null and badge 0; inside it, a missing alert
            // reads as an empty string and a missing badge as 0.
            JSONObject apsObj = jsonObj.optJSONObject("aps");
            if (apsObj != null) {
                this.aps_alert = apsObj.optString("alert");
                this.aps_badge = apsObj.optInt("badge");
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Same dispatch as fromJson, but every value arrives as a string. Each numeric field is parsed
     * on its own, and a parse failure, including a null string, is logged and leaves that field at
     * its prior value: a badge of 3 gives 3, while abc keeps 0. Unlike fromJson, there is no
     * result flag.
     */
    public void fromXmpp(String aps_alert, String aps_badge, String aps_sound, String data_type,
            String data_source, String data_fromUid, String data_sid, String data_cid,
            String data_unread_count, String data_version, String data_url, String data_desc,
            String data_strategy, String isVip) {
        this.aps_alert = aps_alert;
        try {
            this.aps_badge = Integer.parseInt(aps_badge);
        } catch (Exception e) {
            LogUtil.e("aps_badge error:" + aps_badge);
        }
        this.dataType = data_type;
        if (data_type.equals(NEW_CHAT)) {
            isChat = true;
            try {
                this.chatUid = Long.parseLong(data_fromUid);
            } catch (Exception e) {
                LogUtil.e("chatUid error:" + data_fromUid);
            }

            try {
                this.chat_unread = Integer.parseInt(data_unread_count);
            } catch (Exception e) {
                LogUtil.e("chat_unread error:" + data_unread_count);
            }
        }
        if (data_type.equals(NEW_MESSAGE)) {
            isMsg = true;
            // The string overload counts more sources as app messages than the JSON overload,
            // including status, thumb and vip.
            dataMsg = parseBoxInfo(data_source, data_fromUid, data_sid, data_cid, isVip);

            try {
                this.msg_unread = Integer.parseInt(data_unread_count);
            } catch (Exception e) {
                LogUtil.e("msg_unread error:" + data_unread_count);
            }
        } else if (NEW_VERSION.equals(data_type)) {
            isUpdate = true;
            // Built directly from the four version fields, whereas the JSON path hands the data
            // object to UpdateInfo.fromPushJson.
            dataUpdate = new UpdateInfo(data_version, data_url, data_desc, data_strategy);
        }
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public boolean isMsg() {
        return isMsg;
    }

    public boolean isChat() {
        return isChat;
    }

    public boolean isGroupMsg() {
        return isGroupMsg;
    }

    public boolean isAppMsg() {
        return isAppMsg;
    }

    public String getDataType() {
        return dataType;
    }

    public String getAps_alert() {
        return aps_alert;
    }

    public UpdateInfo getDataUpdate() {
        return dataUpdate;
    }

    public BoxInfoModel getDataMsg() {
        return dataMsg;
    }

    public long getChatUid() {
        return chatUid;
    }

    public int getChat_unread() {
        return chat_unread;
    }

    public int getMsg_unread() {
        return msg_unread;
    }

    /**
     * True for any chat push, and for a notification whose source is neither a group send nor an
     * app source; false for updates and other types. For example, a notification with source
     * comment shows, and one with source live does not.
     */
    public boolean canShowInWall() {
        return isChat ? true : (isMsg && !isAppMsg && !isGroupMsg) ? true : false;
    }

    /**
     * Copies the source, then marks either a group send or one of eight app sources on this
     * object; group send is checked first, so one call never sets both flags. Sender, sid and cid
     * are each parsed as long on their own, and a failed parse is logged and leaves the model's
     * default. Any exception from setIsVip is swallowed, so the model is always returned.
     */
    private BoxInfoModel parseBoxInfo(String source, String fromUid, String sid, String cid,
            String isVip) {
        BoxInfoModel model = new BoxInfoModel();
        model.setSource(source);
        if (null != model.getSource()) {
            if (model.getSource().equals(NEW_MSG_GROUPSEND)) {
                isGroupMsg = true;
            } else if (model.getSource().equals(NEW_MSG_NEWS)
                    || model.getSource().equals(NEW_MSG_TRACE)
                    || model.getSource().equals(NEW_MSG_CUSTOM)
                    || model.getSource().equals(NEW_MSG_IMAGE)
                    || model.getSource().equals(NEW_MSG_LIVE)
                    || model.getSource().equals(NEW_MSG_STATUS)
                    || model.getSource().equals(NEW_MSG_THUMB_SIGN)
                    || model.getSource().equals(NEW_MSG_MEMBER_BUY)) {
                isAppMsg = true;
            }
        }
        try {
            model.setUserId(Long.parseLong(fromUid));
        } catch (Exception e) {
            LogUtil.e("setUserId error:" + fromUid);
        }
        try {
            model.setData_sid(Long.parseLong(sid));
        } catch (Exception e) {
            LogUtil.e("setData_sid error:" + sid);
        }
        try {
            model.setData_cid(Long.parseLong(cid));
        } catch (Exception e) {
            LogUtil.e("setData_sid error:" + cid);
        }
        /** 是否是V成员 **/
        try {
            model.setIsVip(isVip);
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * JSON counterpart used by fromJson. It recognises only five app sources, so status, thumb and
     * vip notifications leave isAppMsg false on this path. The sender id reads as 0 when fromUid
     * is absent, and cid is set only when present.
     */
    public BoxInfoModel parseBoxInfo(JSONObject object) {
        BoxInfoModel model = new BoxInfoModel();
        model.setSource(object.optString("source"));
        if (null != model.getSource()) {
            if (model.getSource().equals(NEW_MSG_GROUPSEND)) {
                isGroupMsg = true;
            } else if (model.getSource().equals(NEW_MSG_NEWS)
                    || model.getSource().equals(NEW_MSG_TRACE)
                    || model.getSource().equals(NEW_MSG_CUSTOM)
                    || model.getSource().equals(NEW_MSG_IMAGE)
                    || model.getSource().equals(NEW_MSG_LIVE)) {
                isAppMsg = true;
            }
        }
        model.setUserId(object.optLong("fromUid"));
        // The id keys are checked in order, and each one present overwrites the last, so the later
        // key wins: data with sid 5 and dataId 9 gives data_sid 9.
        if (object.has("data")) {
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                if (data.has("sid")) {
                    model.setData_sid(data.optLong("sid"));
                }
                if (data.has("newsId")) {
                    model.setData_sid(data.optLong("newsId"));
                }
                if (data.has("imageId")) {
                    model.setData_sid(data.optLong("imageId"));
                }
                if (data.has("traceId")) {
                    model.setData_sid(data.optLong("traceId"));
                }
                if (data.has("dataId")) {
                    model.setData_sid(data.optLong("dataId"));
                }
            }
        }

        if (object.has("cid")) {
            model.setData_cid(object.optLong("cid"));
        }
        return model;
    }
}
