/*
 * Describes one HTTP request to the app's backend as a plain value object. A numeric request code,
 * chosen from the constants below, is turned into an authorization value, a full address and a
 * GET-or-POST flag while the object is built. Codes below REQUEST_LIVE_LIST go through
 * generateUrl, which picks a host from the static fields IS_ORDER and StarAppMain.IS_TEST, appends
 * the path for the code and then appends URL_SUFFIX except for payment codes; codes of 1000 and up
 * go through generateLiveUrl. The static host, header and suffix fields are shared by all
 * instances and read only at construction, so changing them affects only objects built afterwards.
 * The public instance fields are then read directly by whatever sends the request.
 */
package com.quaviro.starapp.httputils;

import com.loopj.android.http.RequestParams;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.tools.utils.Utils;

import java.io.IOException;

import org.apache.http.entity.mime.MultipartEntity;

/** 
 * 网络请求的描述：认证信息、请求地址、请求参数以及是否使用POST。
 */
public class HttpUtils_2
{
     /**Basic认证*/
    public static final int BASIC_AUTH_TYPE = 1;
    /**Bearer认证*/
    public static final int BEARRR_AUTH_TYPE = 2;
    /**Basic认证的值*/
    public static String OAUTH_BASIC_HEADER = "";
    /**Bearer认证的值*/
    public static String OAUTH_BEARER_HEADER = "";
    /**URL后缀*/
    public static String URL_SUFFIX = ".json";
    /**域名*/
    public static final String URL_HOST ="https://sapi.videosite.example/";
    /**
     * Used as the base host by generateUrl only when StarAppMain.IS_TEST is true and IS_ORDER is
     * false, and only for ordinary codes; upload and payment codes never use it. Being non-final,
     * it can be reassigned at runtime, and the new value applies to requests built after that.
     */
    public static String URL_HOST_TEST ="http://203.0.113.216:5000/";
    /**
     * Chosen for every ordinary code, meaning not upload, not payment and not live, whenever
     * IS_ORDER is true. It is checked ahead of the test flag, so IS_ORDER overrides
     * StarAppMain.IS_TEST. With the value shown it holds the same string as URL_HOST.
     */
    public static String URL_ORDER_HOST ="https://sapi.videosite.example/";
    /**
     * Base host for the five meal-ticket and payment-record codes when IS_ORDER is false. Those
     * addresses get no URL_SUFFIX, so REQUEST_MEALTICKET_PRICE becomes this host followed directly
     * by "fanpiao-price".
     */
    public static String URL_HOST_RECHARGE = "https://pay.videosite.example/mobile/";
    public static String URL_HOST_RECHARGE_BETA = "http://pay.beta.videosite.example/mobile/";

    /**
     * Replaces URL_HOST_RECHARGE for the same five payment codes when IS_ORDER is true. The
     * payment path is appended straight after its trailing slash, so this value must keep that
     * slash.
     */
    public static String URL_RECHARGE_ORDER = "http://203.0.113.67/proxy/pay.videosite.example/mobile/";
    /**
     * Host for the four upload codes (REQUEST_UPLOAD_PIC, REQUEST_UPLOAD_PIC_CROP,
     * REQUEST_UPLOAD_AUDIO and REQUEST_UPLOAD_MUL_PIC_CROP) when IS_ORDER is false. Upload
     * addresses still receive URL_SUFFIX, so REQUEST_UPLOAD_PIC yields this host + "upload/image"
     * + ".json".
     */
    public static String URL_HOST_UPLOAD = "https://upload.sapi.videosite.example/";
    /**
     * Upload host used when IS_ORDER is true. It holds the same string as URL_HOST_UPLOAD, so
     * flipping IS_ORDER changes upload addresses only if one of the two fields is reassigned.
     */
    public static String URL_HOST_UPLOAD_ORDER = "https://upload.sapi.videosite.example/";
    public static String CUBE_HOST = "cube/index";
    /**
     * Starts false, as any static boolean does, and is read by generateUrl each time an instance
     * is built. When true it steers uploads to URL_HOST_UPLOAD_ORDER, payment codes to
     * URL_RECHARGE_ORDER and the other non-live codes to URL_ORDER_HOST. REQUEST_PAY_TRADE_ALIPAY,
     * REQUEST_MV_STATISTICS and the live codes ignore it.
     */
    public static boolean IS_ORDER ;
    /**直播域名*/
    public static String URL_LIVE_HOST = "https://live.videosite.example/";
    /**支付宝支付地址*/
    public static String URL_HOST_ALIPAY = "https://pay.mobile.videosite.example/";
    /**WAP支付地址*/
    public static String CABINET_PAY_WAP_URL =  "https://pay.mobile.videosite.example/servlet/WapTrade";

    /**
     * generateLiveUrl prefixes URL_LIVE_HOST, not this host, for every live code.
     */
    public static final String URL_LIVE_HOST_BETA ="http://beta.videosite.example:8086/";

    /**开发环境*/
    public static final String BEAT_READ_HOST = "reader";
    public static final String BETA_HOST = "http://beta.videosite.example:8089/";
	/**APNS绑定*/
    public static final int REQUEST_APNS_BIND = 1;
	/**绑定xmpp*/
    public static final int REQUEST_APNS_BIND_XMPP = 2;
	/**获取APNS推送服务器*/
    public static final int REQUEST_APNS_SERVER = 3;
	/**检查版本更新*/
    public static final int REQUEST_CHECK_UPDATE = 4;	
	/**用户反馈*/
    public static final int REQUEST_FEED_BACK = 5;
	/**检查通用资源*/
    public static final int REQUEST_COMMON_RESOURCES = 6;
	/**获取微博令牌*/
    public static final int REQUEST_WEIBO_TOKEN = 7;
	/**检查微博信息*/
    public static final int REQUEST_CHECK_WEIBO_TOKEN = 8;
    /**检查邮箱*/
    public static final int REQUEST_CHECK_EMAIL = 9;
	/**用户登录*/
    public static final int REQUEST_YYT_LOGIN = 10;
	/**绑定用户*/
    public static final int REQUEST_YYT_BIND = 11;
	/**注销用户*/
    public static final int REQUEST_YYT_LOGIN_OUT = 12;
	/**注册用户*/
    public static final int REQUEST_YYT_REGISTER = 13;
	/**QQ登陆*/
    public static final int REQUEST_LOGIN_OPEN = 14;
    /**
     * Has no case in generateUrl, so a request built with it gets only the chosen host plus
     * URL_SUFFIX. It is not in the constructor's POST list either, so it is sent as GET.
     */
    public static final int REQUEST_CHECK_LOGIN = 15;	
	/**第三方登录绑定*/
    public static final int REQUEST_ACOUNT_BIND = 16;
	/**第三方登录解绑*/
    public static final int REQUEST_ACOUNT_UNBIND = 17;
	/**播放完一个电台*/
    public static final int REQUEST_RADIO_FINISH = 18;
	/**喜欢一个电台*/
    public static final int REQUEST_RADIO_LIKE = 19;
	/**不喜欢一个电台*/
    public static final int REQUEST_RADIO_HATE = 20;
	/**公共微博*/
    public static final int REQUEST_PUBLIC_STREAM = 21;
    /**
     * REQUEST_PUBLIC_STREAM_MORE and the _UPDATE code on the next line share one case with
     * REQUEST_PUBLIC_STREAM in generateUrl, so all three address the public timeline path and all
     * three are GET. Only the numeric code differs, which lets whoever handles the response tell a
     * first load, a next page and a refresh apart.
     */
    public static final int REQUEST_PUBLIC_STREAM_MORE = 22;
    public static final int REQUEST_PUBLIC_STREAM_UPDATE = 23;
    /**明星微博*/
    public static final int REQUEST_STAR_STREAM = 24;
    /**
     * Same grouping as the public stream: 24, 25 and 26 all map to URL_STREAM_ARTIST and are sent
     * as GET.
     */
    public static final int REQUEST_STAR_STREAM_MORE = 25;
    public static final int REQUEST_STAR_STREAM_UPDATE = 26;
    /**认证用户微博*/
    public static final int REQUEST_VERIFY_STREAM = 27;
    /**
     * 27, 28 and 29 all resolve to URL_STREAM_VERIFY. REQUEST_VERIFY_USER_LIST (30) is a separate
     * case with its own path.
     */
    public static final int REQUEST_VERIFY_STREAM_MORE = 28;
    public static final int REQUEST_VERIFY_STREAM_UPDATE = 29;    
    /**认证用户*/
    public static final int REQUEST_VERIFY_USER_LIST = 30;
    /**用户详情*/
    public static final int REQUEST_USER_ACCOUNT = 31;
    /**
     * Shares URL_USER_SHOW with REQUEST_USER_ACCOUNT and is a GET. It is a different code from
     * REQUEST_UPDATE_ACCOUNT (33), which is the POST to URL_USER_UPDATE.
     */
    public static final int REQUEST_USER_ACCOUNT_UPDATE = 32;
	/**更新个人资料*/
    public static final int REQUEST_UPDATE_ACCOUNT = 33;
	/**喜欢微博*/
    public static final int REQUEST_MESSAGE_LIKE = 34;
	/**取消喜欢*/
    public static final int REQUEST_MESSAGE_UNLIKE = 35;
	/**发布微博*/
    public static final int REQUEST_MESSAGE_POST = 36;
	/**转发微博*/
    public static final int REQUEST_MESSAGE_REPOST = 37;
	/**删除微博*/
    public static final int REQUEST_MESSAGE_DELETE = 38;
	/**置顶微博*/
    public static final int REQUEST_MESSAGE_TOP = 39;
	/**取消置顶*/
    public static final int REQUEST_MESSAGE_UNTOP = 40;
	/**获取电台歌曲*/
    public static final int REQUEST_RADIO = 41;	
	/**上传图片*/
    public static final int REQUEST_UPLOAD_PIC = 42;
	/**上传头像*/
    public static final int REQUEST_UPLOAD_PIC_CROP = 43;
	/**上传语音*/
    public static final int REQUEST_UPLOAD_AUDIO = 44;
    /**下载音频*/
    public static final int REQUEST_DOWNLOAD_AUDIO = 45;
    /**下载铃声文件*/
    public static final int REQUEST_DOWNLOAD_RING_AUDIO = 46;
	/**获取单条信息*/
    public static final int REQUEST_MESSAGE_READ = 47; 
    /**获取单条信息下面的评论*/
    public static final int REQUEST_MESSAGE_COMMENT = 48; 
    /**置顶评论*/
    public static final int REQUEST_MESSAGE_COMMENT_TOP = 49; 
    /**取消置顶评论*/
    public static final int REQUEST_MESSAGE_COMMENT_UNTOP = 50; 
    /**
     * REQUEST_MESSAGE_COMMENT_MORE reuses the comment-list path of REQUEST_MESSAGE_COMMENT as a
     * GET. The send and delete codes on the next two lines are in the POST list and map to their
     * own post and delete paths.
     */
    public static final int REQUEST_MESSAGE_COMMENT_MORE = 51;
    public static final int REQUEST_MESSAGE_COMMENT_SEND = 52;
    public static final int REQUEST_MESSAGE_COMMENT_DELETE = 53;
    /**每日语录*/
    public static final int REQUEST_DAILY = 54;
    /**
     * Maps to URL_DAILY_LIST, a path separate from the one REQUEST_DAILY uses. Both are GET.
     */
    public static final int REQUEST_DAILY_LIST = 55;
	/**获取我自己的微博*/
    public static final int REQUEST_STREAM_MINE = 56;
    /**
     * 56, 57 and 58 all map to URL_STREAM_MINE as GET requests.
     */
    public static final int REQUEST_STREAM_MINE_MORE = 57;
    public static final int REQUEST_STREAM_MINE_UPDATE = 58;
	/**获取指定用户的微博*/
    public static final int REQUEST_STREAM_MINE_USER = 59;
    /**
     * The _MORE code here is 61 and the _UPDATE code is 60, the reverse of the declaration order.
     * Only uniqueness matters, because generateUrl groups all three codes under
     * URL_STREAM_MINE_USER.
     */
    public static final int REQUEST_STREAM_MINE_USER_MORE = 61;
    public static final int REQUEST_STREAM_MINE_USER_UPDATE = 60;
	/**我观注的人的微博*/
    public static final int REQUEST_STREAM_FIRENDS = 62;
    /**
     * 62, 63 and 64 all map to URL_STREAM_FIRENDS and are sent as GET.
     */
    public static final int REQUEST_STREAM_FIRENDS_MORE = 63;
    public static final int REQUEST_STREAM_FIRENDS_UPDATE = 64;
	/**添加关注*/
    public static final int REQUEST_ADD_FOLLOW = 65;
	/**取关*/
    public static final int REQUEST_UNDO_FOLLOW = 66;
	/**我的粉丝*/
    public static final int REQUEST_SEE_FANS = 67;
    /**
     * The _UPDATE and _MORE codes share URL_SEE_FANS with REQUEST_SEE_FANS as GET requests.
     * REQUEST_ADD_FOLLOW and REQUEST_UNDO_FOLLOW are the matching POST pair.
     */
    public static final int REQUEST_SEE_FANS_UPDATE = 68;
    public static final int REQUEST_SEE_FANS_MORE = 69;
	/**我关注的人*/
    public static final int REQUEST_SEE_STARS = 70;
    /**
     * 70, 71 and 72 all map to URL_SEE_STARS as GET requests.
     */
    public static final int REQUEST_SEE_STARS_UPDATE = 71;
    public static final int REQUEST_SEE_STARS_MORE = 72;
	/**获取未读通知*/
    public static final int REQUEST_UNREAD_COUNT = 73;
	/**闹钟录音列表*/
    public static final int REQUEST_ALARMCLOCK_RECORD = 74;
    /**发布站内消息*/
    public static final int REQUEST_CHAT_POST = 75;
    /**删除站内消息*/
    public static final int REQUEST_CHAT_DEL = 76;
    /**清空站内消息*/
    public static final int REQUEST_CHAT_CLEAR = 77;
    /**获取会话列表信息*/
    public static final int REQUEST_CHAT_LIST = 78;
    /**
     * All three conversation-list codes map to URL_CHAT_CONVERSATIONS. Of the chat codes, only
     * REQUEST_CHAT_POST, REQUEST_CHAT_DEL and REQUEST_CHAT_CLEAR are in the POST list.
     */
    public static final int REQUEST_CHAT_LIST_UPDATE = 79;
    public static final int REQUEST_CHAT_LIST_MORE = 80; 
    /**交易-获取商品列表*/
    public static final int REQUEST_PAY_SALE_LIST = 81; 
    /**交易-创建订单号*/
    public static final int REQUEST_PAY_ORDER_CREATE = 82;
    /**交易-向后台请求签名*/
    public static final int REQUEST_PAY_TRADE_ALIPAY = 83;
    /**交易-查询订单状态*/
    public static final int REQUEST_PAY_ORDER_VIEW = 84; 
    /**获取验证码*/
    public static final int REQUEST_MEMBER_GETCODE = 85;
    /**完善会员信息*/
    public static final int REQUEST_MEMBER_SETINFO = 86;
    /**获取会员详情信息*/
    public static final int REQUEST_MEMBER_GETINFO = 87;
    /**获取vip收费大碟信息*/
    public static final int REQUEST_VIP_INFO = 88;
    /**二次元--评论列表*/
    public static final int REQUEST_TRACE_COMMENT = 89; 
    /**
     * Shares URL_TRACE_COMMENT with REQUEST_TRACE_COMMENT as a GET. The send and delete
     * trace-comment codes are POST and map to separate paths.
     */
    public static final int REQUEST_TRACE_COMMENT_MORE = 90; 
    /**二次元--提交评论*/
    public static final int REQUEST_TRACE_COMMENT_SEND = 91;     
    /**二次元--删除评论*/
    public static final int REQUEST_TRACE_COMMENT_DELETE = 92; 
    /**二次元--收藏(点话题进入)*/
    public static final int REQUEST_TRACE_SHOW = 93; 
    /**
     * 94, 95 and 96 map to URL_TRACE_LIST. The like, unlike, join and unjoin codes that follow are
     * each POST to their own path.
     */
    public static final int REQUEST_TRACE_LIST = 94;
    public static final int REQUEST_TRACE_LIST_UPDATE = 95; 
    public static final int REQUEST_TRACE_LIST_MORE = 96; 
    /**二次元--话题喜欢*/
    public static final int REQUEST_TRACE_LIKE = 97; 
    /**二次元--取消话题喜欢*/
    public static final int REQUEST_TRACE_UNLIKE = 98; 
    /**二次元--参与话题中(需点进去)*/
    public static final int REQUEST_TRACE_JOIN = 99; 
    /**二次元--取消参与(需点进去)*/
    public static final int REQUEST_TRACE_UNJOIN = 100; 
    /**明星*/
    /**得到明星列表*/
    public static final int REQUEST_STAR_LIST = 101; 
    /**得到明星详情*/
    public static final int REQUEST_STAR_SHOW = 102;  
    /**明星图片，根据id得到列表(新版本的该id，不一定是明星详情里面的starId)*/
    public static final int REQUEST_STAR_IMAGE_PACKAGE_SHOW = 103;  
    /**明星图片，官-秀-花/包列表*/
    public static final int REQUEST_STAR_IMAGE_PACKAGE = 104;
    /**
     * All nine codes from 104 to 112 fall into one case in generateUrl, including the VPACKAGE and
     * IPACKAGE groups below, and append URL_STAR_IMAGE_PACKAGE. The path alone therefore does not
     * tell these requests apart.
     */
    public static final int REQUEST_STAR_IMAGE_PACKAGE_UPDATE = 105;
    public static final int REQUEST_STAR_IMAGE_PACKAGE_MORE = 106;
    /**明星图片，官包*/
    public static final int REQUEST_STAR_IMAGE_VPACKAGE = 107;
    public static final int REQUEST_STAR_IMAGE_VPACKAGE_UPDATE = 108;
    public static final int REQUEST_STAR_IMAGE_VPACKAGE_MORE = 109;
    /**明星图片，秀包*/
    public static final int REQUEST_STAR_IMAGE_IPACKAGE = 110;
    public static final int REQUEST_STAR_IMAGE_IPACKAGE_UPDATE = 111;
    public static final int REQUEST_STAR_IMAGE_IPACKAGE_MORE = 112;
    
    /**明星图片*/
    public static final int REQUEST_STAR_IMAGE_LIST = 113; 
    /**
     * 113, 114 and 115 map to URL_STAR_IMAGE_LIST. REQUEST_STAR_IMAGE_SHOW (116) has its own path.
     */
    public static final int REQUEST_STAR_IMAGE_LIST_UPDATE = 114; 
    public static final int REQUEST_STAR_IMAGE_LIST_MORE = 115; 
    public static final int REQUEST_STAR_IMAGE_SHOW = 116; 
    /**明星图片评论列表*/
    public static final int REQUEST_STAR_IMAGE_CM_LIST = 117; 
    /**
     * Shares URL_STAR_IMAGE_CM_LIST with REQUEST_STAR_IMAGE_CM_LIST. The post and delete codes for
     * image comments are in the POST list.
     */
    public static final int REQUEST_STAR_IMAGE_CM_LIST_MORE = 118; 
    /**提交明星图片评论*/
    public static final int REQUEST_STAR_IMAGE_CM_POST = 119; 
    /**删除明星图片评论 */
    public static final int REQUEST_STAR_IMAGE_CM_DELETE = 120;
    /**明星资讯列表*/
    public static final int REQUEST_STAR_NEWS_LIST = 121;       
    /**明星资讯详情*/
    public static final int REQUEST_STAR_NEWS_SHOW = 122;       
    /**
     * The list, _UPDATE and _MORE codes all map to URL_STAR_NEWS_LIST. REQUEST_STAR_NEWS_SHOW
     * (122) sits between them in value but uses URL_STAR_NEWS_SHOW.
     */
    public static final int REQUEST_STAR_NEWS_LIST_UPDATE = 123;     
    public static final int REQUEST_STAR_NEWS_LIST_MORE = 124;       
    /**明星资讯评论列表*/
    public static final int REQUEST_STAR_NEWS_CM_LIST = 125;      
    public static final int REQUEST_STAR_NEWS_CM_LIST_MORE = 126;     
    /**提交明星资讯评论*/
    public static final int REQUEST_STAR_NEWS_CM_POST = 127;  
    /**删除明星资讯评论 */
    public static final int REQUEST_STAR_NEWS_CM_DELETE = 128;
    /**个人等级*/
    public static final int REQUEST_RANK_LIST =  129;
    /**
     * The four codes from 129 to 132 share one case that appends URL_RANK_LIST. All four are GET.
     */
    public static final int REQUEST_RANK_LIST_FIRST = 130;
    public static final int REQUEST_RANK_LIST_UPDATE = 131;
    public static final int REQUEST_RANK_LIST_MORE = 132;
    /** 粉丝实力排行**/
    public static final int REQUEST_FANS_RANK_LIST = 133;
    /**
     * 133 to 135 map to URL_FANS_RANK_LIST. That path is a non-final static, so its current value
     * is what gets appended at construction.
     */
    public static final int REQUEST_FANS_RANK_LIST_UPDATE = 134;
    public static final int REQUEST_FANS_RANK_LIST_MORE = 135;
    /**我的私信联系人列表*/
    public static final int REQUEST_CHAT_CONTACTS = 136;
    /**
     * 136 to 138 all map to URL_CHAT_CONTACTS as GET requests.
     */
    public static final int REQUEST_CHAT_CONTACTS_UPDATE = 137;
    public static final int REQUEST_CHAT_CONTACTS_MORE = 138;
    /**我的如意盒子*/
    public static final int REQUEST_BOX_LIST = 139;
    /**
     * 139, 140 and 141 share URL_BOX_LIST. REQUEST_BOX_DELETE (142) and REQUEST_BOX_GROUP_SEND
     * (143) are POST to their own paths.
     */
    public static final int REQUEST_BOX_LIST_MORE = 140;
    public static final int REQUEST_BOX_LIST_UPDATE = 141; 
    public static final int REQUEST_BOX_DELETE = 142; 
    public static final int REQUEST_BOX_GROUP_SEND = 143;
    /**获得明星后援团*/
    public static final int REQUEST_FANCLUB_LIST = 144; 
    /**图片保存*/
    public static final int REQUEST_IMAGE_SAVE = 145; 
    /**
     * 145 to 148 have no case in generateUrl, so a request built from any of them gets only the
     * host plus URL_SUFFIX.
     */
    public static final int REQUEST_IMAGE_CP_SAVE = 146; 
    public static final int REQUEST_IMAGE_CP_SHARE_SAVE = 147; 
    public static final int REQUEST_IMAGE_STIKER_SAVE = 148; 
    
    /**
     * In the POST list, with path URL_SHARE_STATISTICS.
     */
    public static final int REQUEST_SHARE_STATISTICS = 149;
    
    /**
     * In the POST list, with path URL_USER_CREDIT_ADD.
     */
    public static final int REQUEST_USER_CREDIT_ADD = 150;
    
    /**
     * A GET to URL_GET_TIME on the ordinary host, so it follows IS_ORDER and the test flag.
     */
    public static final int REQUEST_GET_TIME = 151;
    
    /**签到*/
    public static final int REQUEST_USER_SIGNIN = 152;
    /**举报*/
    public static final int REQUEST_STATUSES_REPORT = 153;
    /**搜索*/
    public static final int REQUEST_SEARCH_LIST = 154;
    /**
     * Shares URL_SEARCH with REQUEST_SEARCH_LIST. Both are GET.
     */
    public static final int REQUEST_SEARCH_LIST_MORE = 155;
    /**搜索-搜索微博好友*/
    public static final int REQUEST_SEARCH_WEIBO_LIST = 156;
    /**
     * Shares URL_SEARCH_WEIBO with REQUEST_SEARCH_WEIBO_LIST. Both are GET.
     */
    public static final int REQUEST_SEARCH_WEIBO_LIST_MORE = 157;
    /**摇一摇*/
    /**摇配对*/
    public static final int REQUEST_YIY_SHAKE_CP = 158;
    /**摇单图*/
    public static final int REQUEST_YIY_SHAKE_PIC = 159;
    /**
     * A GET to URL_YIY_SHAKE_USER. The three shake codes 158, 159 and 160 each have their own
     * path.
     */
    public static final int REQUEST_YIY_SHAKE_USER = 160;
    /**我的摇s*/
    public static final int REQUEST_YIY_SHAKE_PIC_LIST = 161;
    /**
     * Shares URL_YIY_SHAKE_PIC_LIST with the base code 161.
     */
    public static final int REQUEST_YIY_SHAKE_PIC_LIST_MORE = 162;
    /**我与好友匹配s */
    public static final int REQUEST_YIY_SHAKE_USER_LIST = 163;
    /**
     * Shares URL_YIY_SHAKE_USER_LIST with the base code 163.
     */
    public static final int REQUEST_YIY_SHAKE_USER_LIST_MORE = 164;


    /** 通讯密钥 */
    public static final int REQUEST_UNIKEY = 165;
    /** 获取运营商 */
    public static final int REQUEST_MOBILE = 166;
    /** 获取流量包订购信息 */
    public static final int REQUEST_PRODUCT_STATUS = 167;
    /** 搜索 - 找主播（通讯录) */
    public static final int REQUEST_SEARCH_CONTACT_LIST = 168;
    /**
     * 168 and 169 map to URL_CONTACT. Both are GET.
     */
    public static final int REQUEST_SEARCH_CONTACT_LIST_MORE = 169;
    /** 搜索 - 更多的微博 */
    public static final int REQUEST_TOPIC_STATUS_LIST = 170;
    /**
     * Shares URL_TOPIC_STATUS with REQUEST_TOPIC_STATUS_LIST.
     */
    public static final int REQUEST_TOPIC_STATUS_LIST_MORE = 171;
    /** 搜索 - 热门话题 */
    public static final int REQUEST_TOPIC_HOT_LIST = 172;
    /**
     * Shares URL_TOPIC_HOT with REQUEST_TOPIC_HOT_LIST.
     */
    public static final int REQUEST_TOPIC_HOT_LIST_MORE = 173;
    /** 搜索 - 话题 */
    public static final int REQUEST_TOPIC_INFO = 174;
    /** 发布第二栏 */
    public static final int REQUEST_POST_IMAGE_LARGE = 175;
    /**MV播放统计*/
    public static final int REQUEST_MV_STATISTICS = 175;

    /**建议用户列表*/
    public static final int REQUEST_SUGGESTIONS_LIST = 176;

    /**删除评论*/
    public static final int REQUEST_DELETE_COMMENT = 177;   
    /**获取access_token*/
    public final static int REQUEST_ACCESS_TOKEN = 178;
    
    /**分享图片后台配置*/
    public static final int REQUEST_WEIBO_SHARE_PIC = 179;
    /**获取饭票数量*/
    public static final int REQUEST_MEALTICKET_INFO = 180;
    /**购买饭票*/
    public static final int REQUEST_MEALTICKET_PURCHASE = 181;
    /**获取更多记录*/
    public static final int REQUEST_PAYMENT_RECORDS = 182;
    /**查看更多流水*/
    public static final int REQUEST_PAYMENT_MORE_RECORDS = 183;
    /**获取饭票价格*/
    public static final int REQUEST_MEALTICKET_PRICE = 184;
    /**更换绑定手机*/
    public static final int REQUEST_MOBILE_CHANGE_BINDOK = 185;
    /**绑定 手机*/
    public static final int REQUEST_MOBILE_BIND = 186;  
    /**手机绑定成功*/
    public static final int REQUEST_MOBILE_BINDOK = 187;
    /**手机解绑）*/  
    public static final int REQUEST_MOBILE_UNBIND = 188;
    /**手机注册*/
    public static final int REQUEST_MOBILE_REGISTER = 189;
    /**重设密码发送验证码*/
    public static final int REQUEST_RESET_PASSWORD_CODE = 190;
    /**重设密码*/
    public static final int REQUEST_RESET_PASSWORD = 191;
    /**更新密码*/
    public static final int REQUEST_CHANGE_PASSWORD = 192;
    /**充值vip会员*/
    public static final int REQUEST_RECHARGE_MEMBER = 193;
	/**充值vip会员成功后，开通会员*/
    public static final int REQUEST_RECHARGE_VIP_MEMBER = 194;
    /**用户喜欢的微博列表*/
    public static final int REQUEST_MESSAGE_LIKE_LIST_UPDATE = 195;
    /**
     * The three like-list codes are 195 (_UPDATE), 197 and 198. Value 196 belongs to
     * REQUEST_RECHARGE_VIP_MEMBER_INFO, declared further down. All three share
     * URL_MESSAGE_LIKE_LIST.
     */
    public static final int REQUEST_MESSAGE_LIKE_LIST = 197;
    public static final int REQUEST_MESSAGE_LIKE_LIST_MORE = 198;
    /**vip专享美图*/
    public static final int REQUEST_VIP_MEMBER_WALLPAPER = 199;
    /**
     * 199 and 200 map to URL_VIP_MEMBER_WALLPAPER.
     */
    public static final int REQUEST_VIP_MEMBER_WALLPAPER_MORE = 200;
    /**
     * 201 and 202 map to URL_VIP_MEMBER_WALLPAPER_MONTH, a different path from the group codes
     * above.
     */
    public static final int REQUEST_VIP_MEMBER_WALLPAPER_MONTH = 201;
    public static final int REQUEST_VIP_MEMBER_WALLPAPER_MONTH_MORE = 202;
    /**VIP会员信息*/
    public static final int REQUEST_RECHARGE_VIP_MEMBER_INFO = 196;
    /**铃声相关*/
    /*铃声期数*/
    public static final int REQUEST_RING_LIST = 203;
    /**
     * Shares URL_RING_LIST with REQUEST_RING_LIST.
     */
    public static final int REQUEST_RING_LIST_MORE = 204;
    /*铃声详情*/
    public static final int REQUEST_RING_DETAIL_LIST = 205;
    /**获取问题详情*/
    public static final int REQUEST_GETQUESTION_SHOW = 240;   
    /**充值铃声*/
    public static final int REQUEST_RECHARGE_RING = 206;
    /**获取问题分组*/
    public static final int REQUEST_QUESTIONBOX_QUESTION_GROUP = 207;
    /**
     * 207, 208 and 209 map to URL_QUESTIONBOX_QUESTION_GROUP. None of them is in the POST list.
     */
    public static final int REQUEST_QUESTIONBOX_QUESTION_GROUP_UPDATE = 208;
    public static final int REQUEST_QUESTIONBOX_QUESTION_GROUP_MORE = 209;
    /*获取App问题分组列表*/
    public static final int REQUEST_QUESTIONBOX_QUESTION_LIST = 210;
    /**
     * The base code 210 and the _MORE code 212 are in the constructor's POST list, but this
     * _UPDATE code (211) is not, so it is sent as GET to the same path.
     */
    public static final int REQUEST_QUESTIONBOX_QUESTION_LIST_UPDATE = 211;
    public static final int REQUEST_QUESTIONBOX_QUESTION_LIST_MORE = 212;
    /*获取App答案列表分组列表*/
    public static final int REQUEST_QUESTIONBOX_ANSWER_GROUP = 213;
    public static final int REQUEST_QUESTIONBOX_ANSWER_LIST = 214;
    public static final int REQUEST_QUESTIONBOX_ANSWER_LIST_UPDATE = 216;
    /**
     * The _MORE code is 215 and _UPDATE is 216. REQUEST_QUESTIONBOX_ANSWER_LIST and its _UPDATE
     * code are in the POST list, while this _MORE code is not, so it is sent as GET.
     */
    public static final int REQUEST_QUESTIONBOX_ANSWER_LIST_MORE = 215;
    /*获取我的问题列表*/
    public static final int REQUEST_QUESTIONBOX_QUESTION_MY = 217;
    /**
     * REQUEST_QUESTIONBOX_QUESTION_MY (217) is POST. Its _UPDATE (219) and _MORE (218) codes are
     * not in the list, so they are GET to the same path.
     */
    public static final int REQUEST_QUESTIONBOX_QUESTION_MY_UPDATE = 219;
    public static final int REQUEST_QUESTIONBOX_QUESTION_MY_MORE = 218;
    /*获取问题详情*/
    public static final int REQUEST_QUESTIONBOX_QUESTION_SHOW = 220;
    /*提交问题接口*/
    public static final int REQUEST_QUESTIONBOX_QUESTION_POST = 221;
    /*提交回答*/
    public static final int REQUEST_QUESTIONBOX_QUESTION_ANSWER = 222;
    /*期数列表*/
    public static final int REQUEST_INTERVIEW_PERIODS_LIST = 223;
    /**
     * 223, 224 and 225 map to URL_PERIODS_LIST as GET requests.
     */
    public static final int REQUEST_INTERVIEW_PERIODS_LIST_UPDATE = 224;
    public static final int REQUEST_INTERVIEW_PERIODS_LIST_MORE = 225;
    /*主页列表*/
    public static final int REQUEST_INTERVIEW_MAIN = 226;
    /**
     * Main list, refresh and more (226 to 228) share URL_INTERVIEW_MAIN.
     */
    public static final int REQUEST_INTERVIEW_MAIN_REFRESH = 227;
    public static final int REQUEST_INTERVIEW_MAIN_MORE = 228;
    /*问题列表*/
    public static final int REQUEST_QUESTION_LIST = 229;
    /**
     * 229 to 231 share RUL_QUESTION_LIST.
     */
    public static final int REQUEST_QUESTION_LIST_UPDATE = 230;
    public static final int REQUEST_QUESTION_LIST_MORE = 231;
    /*获取公告列表*/
    public static final int REQUEST_ANNOUNCE_LIST = 232;
    /**
     * The announce list codes are 232, 233 (_MORE) and 234 (_UPDATE), all mapped to
     * URL_ANNOUNCE_LIST.
     */
    public static final int REQUEST_ANNOUNCE_LIST_MORE = 233;
    public static final int REQUEST_ANNOUNCE_LIST_UPDATE = 234;
    /*公告发布*/
    public static final int REQUEST_CREATE＿ANNOUNCE = 235;
    /*我的问题答案*/
    public static final int  REQUEST_QUESTION_MY = 236;
    /**
     * The _MORE code is 238 and _UPDATE is 237. All three map to URL_QUESTION_MY and are GET.
     */
    public static final int  REQUEST_QUESTION_MY_MORE = 238;
    public static final int  REQUEST_QUESTION_MY_UPDATE = 237;
    /*创建问题*/
    public static final int REQUEST_CREATE_QUESTION = 239;
    /*创建回答*/
    public static final int REQUEST_CREATE_ANSWER = 241;
    /**期数列表*/
    public static final int REQUEST_THUMB_PERIODS = 242;
    /**下一页*/
    public static final int REQUEST_THUMB_PERIODS_MORE = 243;
    /**期数中心详情*/
    public static final int REQUEST_THUMB_PERIODS_DETAIL= 244;
    /**当期大拇哥统计数据*/
    public static final int REQUEST_THUMB_PERIODS_SIGNNUM= 245;
    /**课程更新*/
    public static final int REQUEST_THUMB_PERIODS_UPDATE= 246;
    /**倒计时开始课程*/
    public static final int REQUEST_THUMB_PERIODS_START= 247;
    /**课程结束当期*/
    public static final int REQUEST_THUMB_PERIODS_END= 248;
    /**签到*/
    public static final int REQUEST_THUMB_PERIODS_SIGN=249;
    /**课程状态*/
    public static final int REQUEST_THUMB_PERIODS_STATUS=250;
    /*图片上传*/
    /**多图裁图上传*/
    public static final int REQUEST_UPLOAD_MUL_PIC_CROP= 251;
    /**获取大拇哥日记*/
    public static final int REQUEST_GET_THUMB_DIARY= 253;
    /**上传大拇哥日记*/
    public static final int REQUEST_UPLOAD_THUMB_DIARY_FEELING = 252;
    /*时间轴*/
    /**day*/
    public static final int  REQUEST_TIMELINE_DAY=254;
    /**
     * All six timeline codes, including every _MORE variant, are in the POST list.
     */
    public static final int  REQUEST_TIMELINE_DAY_MORE=255;
    /**week*/
    public static final int  REQUEST_TIMELINE_WEEK=256;
    public static final int  REQUEST_TIMELINE_WEEK_MORE=257;
    /**month*/
    public static final int  REQUEST_TIMELINE_MONTH=258;
    public static final int  REQUEST_TIMELINE_MONTH_MORE=259;
    /*美图壁纸*/
    public static final int  REQUEST_DOWNLOAD_WALLPAPER=260;
    /**
     * 261 and 263 to 265 have no case in generateUrl. A request built from them gets only the host
     * plus URL_SUFFIX.
     */
    public static final int  REQUEST_DOWNLOAD_WALLPAPER_PROGRESS=261;
    public static final int  REQUEST_EMOTICONS=262;
    public static final int REQUEST_LOAD_PROGRESS = 263;
    public static final int REQUEST_LOAD_SUCCESS = 264;
    public static final int REQUEST_UNZIP_SUCCESS = 265;
    /*直播*/
    public static final String URL_LIVE_LIST = "mobile/live-list";
    /**
     * Each live path string is paired with its code. generateLiveUrl appends its own literal
     * copies of these strings rather than the constants, so editing a URL_LIVE_ constant does not
     * change the address it builds.
     */
    public static final int REQUEST_LIVE_LIST = 1000;
    public static final String URL_LIVE_ROOM_LIST = "mobile/room-list";
    public static final int REQUEST_LIVE_ROOM_LIST = 1001;
    public static final String URL_LIVE_ITEM_INFO = "mobile/live-info";
    public static final int REQUEST_LIVE_ITEM_INFO = 1002;
    /**
     * Has no path constant and no case in generateLiveUrl, so its address is URL_LIVE_HOST alone.
     */
    public static final int REQUEST_LIVE_CHAT_LIST = 1003;
    public static final String URL_LIVE_CHAT_POST = "mobile/chat";
    public static final int REQUEST_LIVE_CHAT_POST = 1004;
  
    /**
     * Both REQUEST_LIVE_CHAT_LOG_S and REQUEST_LIVE_CHAT_LOG_E resolve to this one path.
     */
    public static final String URL_LIVE_CHAT_LOG = "mobile/login-log";
    public static final int REQUEST_LIVE_CHAT_LOG_S = 1005;
    public static final int REQUEST_LIVE_CHAT_LOG_E = 1006;

    /**播放点击-userId*/
    public static final int REQUEST_LISTEN_CLICK = -1;
   /**
     * 默认地址
     */
    public static final String URL_CHECK_UPDATE = "common/app_version";
    /**
     * Each relative path in this block is appended after the host chosen by generateUrl and
     * followed by URL_SUFFIX, unless the code is one of the six payment codes excluded at the end
     * of that method.
     */
    public static final String URL_FEED_BACK = "common/feedback";
    public static final String URL_COMMON_RESOURCES = "common/resources";
    public static final String URL_CHECK_EMAIL = "account/verify_email";
    /**
     * In the POST list, as are the register and bind-email codes below.
     */
    public static final String URL_YYT_LOGIN = "account/login";
    public static final String URL_YYT_BIND = "account/bind_email";//绑定邮箱
	/**注销用户*/
    public static final String URL_YYT_LOGIN_OUT = "account/logout";//用户退出登录 
    public static final String URL_YYT_REGISTER = "account/register";
    /**
     * REQUEST_APNS_SERVER is a GET to this path, while both bind codes share URL_APNS_BIND as
     * POST.
     */
    public static final String URL_APNS_SERVER = "apns/apn_server";
    public static final String URL_APNS_BIND = "apns/bind";
    public static final String URL_LOGIN_OPEN = "account/login_by_open";//第三方登陆注册;
    public static final String URL_NOTIFY_URL = "notify-callbk";
    public static final String URL_RAYPAY_CALLBK = "mobile-pay-callbk";
    
    
    /**
     * Open-account bind and unbind are both in the POST list.
     */
    public static final String URL_ACOUNT_BIND = "open/bind";//QQ和YYT绑定
    public static final String URL_ACOUNT_UNBIND = "open/unbind";//QQ和YYT解绑
 
    public static final String URL_USER_SHOW = "star/user/show";//获取用户信息
    /**
     * REQUEST_ACCESS_TOKEN maps here and is a GET.
     */
    public static final String URL_ACCESS_TOKEN = "account/get_token_info";//获取token信息
    
    public static final String URL_STATUSES_REPORT = "star/statuses/complain";//举报
    /**用户资料更新*/
    public static final String URL_USER_UPDATE = "star/user/update";//个人资料修改
  
    /***微博信息参数定义*/
    public static final String URL_MESSAGE_LIKE = "star/statuses/like";//微博喜欢
  
    public static final String URL_MESSAGE_UNLIKE = "star/statuses/unlike";//取消微博喜欢

    public static final String URL_MESSAGE_LIKE_LIST = "star/statuses/user/like";//用户喜欢的微博
   
    public static final String URL_MESSAGE_PUBLIC =  "star/statuses/timeline/public";//获取公共微博流
	/**用户发布微博*/
    public static final String URL_MESSAGE_POST = "star/statuses/post";//发布微博
	/**用户转发微博*/
    public static final String URL_MESSAGE_REPOST = "star/statuses/repost";//转发微博

    public static final String URL_MESSAGE_DELETE = "star/statuses/delete";//删除微博
    /**
     * The top and untop codes for messages are both in the POST list.
     */
    public static final String URL_MESSAGE_TOP = "star/statuses/top";//置顶微博
    public static final String URL_MESSAGE_UNTOP = "star/statuses/untop";//取消置顶微博
  
    public static final String URL_STREAM_ARTIST = "star/statuses/timeline/artist";//获取当前登录用户关注的用户发布的微博信息流
   
    public static final String URL_STREAM_VERIFY = "star/statuses/timeline/verified";//获取认证用户微博
  
    public static final String URL_VERIFY_LIST = "star/user/verified";//获取认证用户
    
    public static final String URL_MESSAGE_SHOW = "star/statuses/show";//获取一条微博信息的详细内容
    /**
     * The comment list, post and delete paths are reached by codes 48 and 51, 52, and 53
     * respectively.
     */
    public static final String URL_MESSAGE_COMMENT = "star/comments/show";//获取评论列表
    public static final String URL_MESSAGE_COMMENT_POST = "star/comments/post";//提交评论
    /**置顶评论*/
    public static final String URL_MESSAGE_COMMENT_TOP = "star/comments/top";//评论置顶
    /**取消置顶评论*/
    public static final String URL_MESSAGE_COMMENT_UNTOP = "star/comments/untop";//评论取消置顶
    
    public static final String URL_MESSAGE_COMMENT_DELETE = "star/comments/delete";//删除评论
    
    /**
     * REQUEST_DAILY maps here. REQUEST_DAILY_LIST uses the next path.
     */
    public static final String URL_DAILY = "announce/show";//主页-语录
    public static final String URL_DAILY_LIST = "announce/list";//语录列表
    
    public static final String URL_STREAM_MINE = "star/statuses/timeline/user";//获取当前登录用户的微博信息流
    /**获取某个用户的微博信息*/
    public static final String URL_STREAM_MINE_USER =  "star/statuses/user/status";//获取指定用户的微博信息列表 
    /**获取当前用户关注用户*/
    public static final String URL_STREAM_FIRENDS = "star/statuses/timeline/friends";//获取当前用户关注用户的微博信息列表 
    
    public static final String URL_ADD_FOLLOW = "star/friendships/create";//当前用户关注一个用户
    
    public static final String URL_UNDO_FOLLOW = "star/friendships/delete";//用户取消关注
    
    public static final String URL_SEE_FANS = "star/friendships/followers";//获取用户粉丝列表
  
    public static final String URL_SEE_STARS = "star/friendships/friends";//获取用户关注的用户列表
    /**
     * Addressed by REQUEST_SEARCH_CONTACT_LIST and its _MORE code.
     */
    public static final String URL_CONTACT = "star/friendships/contacts";//获取通讯录
    public static final String URL_UNREAD_COUNT = "star/remind/unread_count";//获取未读通知信息
    
    /**站内信-conversations*/
    public static final String URL_CHAT_POST = "star/message/post";
    public static final String URL_CHAT_DEL = "star/message/delete";
    public static final String URL_CHAT_CLEAR = "star/message/clear";
    public static final String URL_CHAT_CONVERSATIONS = "star/message/conversations";
    /**铃声列表*/
    public static final String URL_ALARMCLOCK_RECORD = "audio/record/list";

    /**交易-获取商品列表*/
    public static final String URL_PAY_SALE_LIST = "product/list";
    /**创建订单号*/
    public static final String URL_PAY_ORDER_CREATE = "product/order/create";
    /**商品记录详情*/
    public static final String URL_PAY_ORDER_VIEW = "product/order/view";
    /**获取会员详情信息*/
    public static final String URL_VIP_INFO = "vip/exclusive";
    /**二次元---收藏*/
    public static final String URL_TRACE_COMMENT = "star/trace/comment/show";//获取评论列表
    public static final String URL_TRACE_COMMENT_POST = "star/trace/comment/post";//提交评论
    public static final String URL_TRACE_COMMENT_DELETE = "star/trace/comment/delete";//删除评论
    public static final String URL_TRACE_SHOW = "star/trace/show";//话题详情
    public static final String URL_TRACE_LIST = "star/trace/list";//收藏列表
    public static final String URL_TRACE_LIKE = "star/trace/like";//喜欢话题
    public static final String URL_TRACE_UNLIKE = "star/trace/unlike";//取消喜欢话题
    public static final String URL_TRACE_JOIN = "star/trace/join";//参与话题
    public static final String URL_TRACE_UNJOIN = "star/trace/unjoin";//取消参与话题
    
    public static final String URL_RADIO = "radio/playlist";
    /**上传*/
    public static final String URL_UPLOAD_PIC = "upload/image";
    /**
     * This path and the two around it are combined with the upload host, not the main API host.
     */
    public static final String URL_UPLOAD_PIC_CROP = "upload/imageWithCut";
    public static final String URL_UPLOAD_PIC_MUL_CROP = "upload/images";
    public static final String URL_UPLOAD_AUDIO = "upload/audio";
    /**交易-请求签名*/
    public static final String URL_PAY_TRADE_ALIPAY = "servlet/RSATrade";
    
    /***得到明星列表*/
    public static final String URL_STAR_LIST = "star/members/list";
    /**得到明星详情*/
    public static final String URL_STAR_SHOW = "star/members/show";

    /**明星图片*/
    /**新版-获取秀包表情*/
    public static final String URL_STAR_IMAGE_PACKAGE_SHOW = "star/image/package";
    /**新版-获取秀包列表，花包列表，包[秀，花]包表情列表*/
    public static final String URL_STAR_IMAGE_PACKAGE = "star/image/packages";
    
    /**
     * URL_STAR_IMAGE_LIST serves 113 to 115.
     */
    public static final String URL_STAR_IMAGE_LIST = "star/image/images";

   
    public static final String URL_STAR_IMAGE_SHOW = "star/image/show";
    /**表情评论列表 */
    public static final String URL_STAR_IMAGE_CM_LIST = "star/image/comment/show";
    /**提交表情评论*/
    public static final String URL_STAR_IMAGE_CM_POST = "star/image/comment/post";
    /**删除表情评论 */
    public static final String URL_STAR_IMAGE_CM_DELETE = "star/image/comment/delete";
    /**明星资讯*/
    public static final String URL_STAR_NEWS_LIST = "star/news/list";
    /**
     * Used by REQUEST_STAR_NEWS_SHOW only.
     */
    public static final String URL_STAR_NEWS_SHOW = "star/news/show";
    /**明星资讯评论展示 */
    public static final String URL_STAR_NEWS_CM_LIST = "star/news/comment/show";
    
    public static final String URL_STAR_NEWS_CM_POST = "star/news/comment/post";
    /**删除明星资讯评论 */
    public static final String URL_STAR_NEWS_CM_DELETE = "star/news/comment/delete";
    
    /**级别*/
    public static final String URL_RANK_LIST = "star/user/top";
    
    /**粉丝实力排行**/
    public static String URL_FANS_RANK_LIST = "star/user/fans/top";
    
    /**访谈*/
    public static String URL_PERIODS_LIST = "star/interview/periods/list";
    /**
     * These interview paths are non-final statics, so the value at construction time is the one
     * used.
     */
    public static String URL_INTERVIEW_MAIN = "star/interview/main/list";
    public static String RUL_QUESTION_LIST = "star/interview/question/list";
    public static String URL_ANNOUNCE_LIST = "star/interview/announce/list";
    public static String URL_CREATEANNOUNCE = "star/interview/announce/post";
    /**
     * Reached by REQUEST_CREATE_QUESTION, which is POST.
     */
    public static String URL_CREATQUESTION = "star/interview/question/post";
    /**
     * Reached by REQUEST_GETQUESTION_SHOW (240), which is a different code from
     * REQUEST_QUESTIONBOX_QUESTION_SHOW.
     */
    public static String URL_QUESTION_SHOW = "star/interview/question/show";
    public static String URL_CREATE_ANSWER = "star/interview/question/answer";
    public static String URL_QUESTION_MY = "star/interview/question/my";
    /** 明星-私信联系人列表*/
    public static final String URL_CHAT_CONTACTS = "star/message/contacts";
    
    /**如意盒子*/
    public static final String URL_BOX_LIST = "star/box/me";
    public static final String URL_BOX_DELETE = "star/box/delete";
    public static final String URL_BOX_GROUP_SEND = "star/box/group_send";
    
    /**获得明星后援团*/
    public static final String URL_FANCLUB_LIST = "star/fanclub/list";
    /**分享统计*/
    public static final String URL_SHARE_STATISTICS = "share/statistics";
    
    /**
     * Reached by REQUEST_USER_CREDIT_ADD, which is POST.
     */
    public static final String URL_USER_CREDIT_ADD = "star/user/credit/add";
    
    public static final String URL_GET_TIME = "common/time";
    
    /**签到*/
    public static final String URL_USER_SIGNIN = "star/user/sign_in";
    /**搜索*/
    public static final String URL_SEARCH = "star/user/search";
    /**搜索-搜索微博好友*/
    public static final String URL_SEARCH_WEIBO = "star/user/open";
    
    /** 摇一摇 */    
    /** 摇配对时获取cp*/
    public static final String URL_YIY_SHAKE_CP = "star/shake/cp";
    /** 摇单图*/
    public static final String URL_YIY_SHAKE_PIC = "star/shake/sticker";
    /** 摇用户*/
    public static final String URL_YIY_SHAKE_USER = "star/shake/user";
    /**我的摇s*/
    public static final String URL_YIY_SHAKE_PIC_LIST = "star/shake/my_sticker";
    /**我的好友s */
    public static final String URL_YIY_SHAKE_USER_LIST = "star/shake/my_user";
    /** 获取通讯密钥 */
    public static final String URL_UINKEY = "product/getUnikey";
    /** 获取运营商 */
    public static final String URL_MOBILE = "product/getMobile";
    /** 获取流量包订购信息 */
    public static final String URL_PRODUCT_STATUS = "product/status";
    /** 搜索 - 更多的微博 */
    public static final String URL_TOPIC_STATUS = "star/statuses/timeline/topic";
    /** 搜索 - 热门话题 */
    public static final String URL_TOPIC_HOT = "star/topic/hot";
    /** 搜索 - 获取话题详情*/
    public static final String URL_TOPIC_INFO = "star/topic/get";
    
    /**建议用户列表*/
    public static final String URL_SUGGESTIONS_LIST = "star/suggestions/wall";

    /**删除某条评论*/
    public static final String URL_DELETE_COMMENT = "star/comments/get";   
    
    /**分享图片后台配置*/
    public static final String URL_WEIBO_SHARE_PIC = "star/common/resource";
    /**获取饭票数量*/
    public static final String URL_MEALTICKET_INFO = "fanpiao-info";
    /**获取饭票价格*/
    public static final String URL_MEALTICKET_PRICE = "fanpiao-price";
    /**购买饭票*/
    public static final String URL_BUY_TICKET = "buy";
    /** 获取更多 记录*/
    public static final String URL_PAYMENT_RECORDS ="wallet-details";
    
    /**查询电话状态 */
    public static final String URL_MOBILE_BIND = "account/check_phone";
    /**绑定*/
    public static final String URL_MOBILE_BINDOK = "account/bind_phone";
    /**更换绑定手机*/
    public static final String URL_MOBILE_CHANGE_BINDOK = "account/change_bind_phone";
    /**解绑手机*/
    public static final String URL_MOBILE_UNBIND =  "account/un_bind_phone";
    /**增加手机注册接口*/
    public static final String URL_MOBILE_REGISTER = "account/register_by_phone";
    /**重置密码相关code*/
    public static final String URL_RESET_PASSWORD_CODE = "product/send_code";
    /**
     * REQUEST_RESET_PASSWORD is not in the POST list, while REQUEST_RESET_PASSWORD_CODE and
     * REQUEST_CHANGE_PASSWORD are. Note that URL_RESET_PASSWORD_CODE and URL_GET_AUTHCODE hold the
     * same path.
     */
    public static final String URL_RESET_PASSWORD = "account/reset/password";
    public static final String URL_CHANGE_PASSWORD ="account/change/password";
    /*充值VIP会员*/
    public static final String URL_RECHARGE_MEMBER = "star/user/vip/buy";
    /**
     * A complete address, not a relative path. generateUrl never combines it with a host.
     */
    public static String URL_RECHARGE_MEMBER_WEB = "https://m.videosite.example/vip";
    /*充值VIP会员成功*/
    public static final String URL_RECHARGE_VIP_MEMBER = "star/user/vipmember/buy";
    /**
     * A complete address like the one above. The relative URL_RECHARGE_VIP_MEMBER is the one used
     * for REQUEST_RECHARGE_VIP_MEMBER.
     */
    public static String URL_RECHARGE_VIP_MEMBER_WEB = "https://m.videosite.example/vip/member";
    /**
     * Reached by REQUEST_RECHARGE_VIP_MEMBER_INFO (196) as a GET.
     */
    public static final String URL_RECHARGE_VIP_INFO = "star/user/vipmember/show";
    /**铃声相关*/
    /*铃声期数*/
    public static final String URL_RING_LIST = "star/rings/periods/list";
    /*铃声详情*/
    public static final String URL_RING_DETAIL_LIST = "star/rings/periods/ring/list";
    /*铃声充值*/
    public static final String URL_RECHARGE_RING = "star/user/ring/buy";
    /**vip专享美图*/
    public static final String URL_VIP_MEMBER_WALLPAPER = "star/wallpaper/group";
    /**
     * Used by codes 201 and 202.
     */
    public static final String URL_VIP_MEMBER_WALLPAPER_MONTH = "star/wallpaper/list";
    /* 获取""我的"列表*/
    public static final String URL_QUESTIONBOX_QUESTION_MY = "star/questionbox/question/my";
    /*获取App问题分组列表*/
    public static final String URL_QUESTIONBOX_QUESTION_LIST ="star/questionbox/question/list";
    /*获取App问题分组*/
    public static final String URL_QUESTIONBOX_QUESTION_GROUP = "star/questionbox/question/group";
    /*获取App答案列表分组*/
    public static final String URL_QUESTIONBOX_ANSWER_GROUP = "star/questionbox/answer/group";
    /*获取App答案列表列表*/
    public static final String URL_QUESTIONBOX_ANSWER_LIST = "star/questionbox/answer/list";
    /*获取问题详情*/
    public static final String URL_QUESTIONBOX_QUESTION_SHOW = "star/questionbox/question/show";
    /*提交问题接口*/
    public static final String URL_QUESTIONBOX_QUESTION_POST ="star/questionbox/question/post";
    /*提交回答*/
    public static final String URL_QUESTIONBOX_QUESTION_ANSWER = "star/questionbox/question/answer";
    /*期数主题列表*/
    public static final String URL_THUMB_PERIODS = "star/thumb/periods/list";
    /*获取期数数据信息*/
    public static final String URL_THUMB_PERIODS_DETAIL ="star/thumb/periods/detail";
    /**签到人数*/
    public static final String URL_THUMB_PERIODS_SIGNNUM = "star/thumb/periods/signnum/show";
    /**当期更新*/
    public static final String URL_THUMB_PERIODS_UPDATE = "star/thumb/periods/resource/update";
    /**倒数开始*/
    public static final String URL_THUMB_PERIODS_START = "star/thumb/periods/start";
    /**课程结束*/
    public static final String URL_THUMB_PERIODS_END = "star/thumb/periods/end";
    /**签到*/
    public static final String URL_THUMB_PERIODS_SIGN ="star/thumb/sign";
    /**课程状态*/
    public static final String URL_THUMB_PERIODS_STATUS="star/thumb/periods/status";
    /**大姆哥日记*/
    public static final String URL_UPLOAD_THUMB_DIARY_FEELING="star/thumb/dairy/update";
    /**获取大拇哥日记*/
    public static final String URL_GET_THUMB_DIARY = "star/thumb/dairy/list";
    /*获取会员详情信息*/
    public static final String URL_GET_MEMBER_INFO = "star/user/address/get";
    /*完善会员信息*/
    public static final String URL_SET_MEMBER_INFO = "star/user/address/set";
    /**获取验证码*/
    public static final String URL_GET_AUTHCODE = "product/send_code";
    /**订购页面*/
    public static final String URL_ORDER_WEBVIEW = "product/subscribe_view";
    /**时间轴*/
    public static final String URL_TIMELINE_DAY = "star/statuses/timeline/hot/day";
    /**
     * The day, week and month paths each serve a base code and its _MORE code.
     */
    public static final String URL_TIMELINE_WEEK = "star/statuses/timeline/hot/week";
    public static final String URL_TIMELINE_MONTH = "star/statuses/timeline/hot/month";
    /**表情包*/
    public static final String URL_EMOTICONS = "star/emoticons/packages";
    
    /**
     * A complete address. generateUrl returns it as is for REQUEST_MV_STATISTICS, skipping both
     * host selection and URL_SUFFIX.
     */
    public static String URL_MV_STATISTICS = "http://client.stats.videosite.example/newvv"; 
  
    
    /**
     * No constructor here assigns it, so it stays 0 until a caller sets it.
     */
    public long mRelatedId; 

    /**认证信息*/  
    public String mAuthValue;
    
    /**
     * Expected to be BASIC_AUTH_TYPE or BEARRR_AUTH_TYPE. Any other value makes generateAuth
     * return an empty string.
     */
    public int mAuthType;
    /**请求类型*/
    public int mUrlType;

    /**请求地址*/
    public String mUrl;
    /**请求参数*/
    public RequestParams mParams;
    /**上传用的实体*/
    public MultipartEntity mEntity;
    /** 判断是否使用POST*/
    public boolean isPost;
    
    /**
     * Builds a multipart upload request. Auth and URL are derived from the codes as in the private
     * constructor, then a non-empty url argument replaces the generated address. mParams stays
     * null and putCommonParams is not called, so the "D-A" parameter is not added here.
     */
    public HttpUtils_2(int authType, int urlType, MultipartEntity entity, String url)
    {
        mAuthType = authType;
        // generateAuth copies the static header value at this moment. Reassigning
        // OAUTH_BASIC_HEADER or OAUTH_BEARER_HEADER later does not update an object already built.
        mAuthValue = generateAuth(mAuthType);
        mUrlType = urlType;
        // Codes of 1000 and up are live requests. Every smaller code, including the negative
        // REQUEST_LISTEN_CLICK, goes through generateUrl. For example, REQUEST_LIVE_ROOM_LIST
        // (1001) yields URL_LIVE_HOST + "mobile/room-list" with no suffix.
        if (mUrlType < REQUEST_LIVE_LIST) {
            mUrl = generateUrl(mUrlType);
        } else {
            mUrl = generateLiveUrl(mUrlType);//直播的请求地址
        }
        // For a null or empty url, the generated address is kept.
        if (!Utils.isEmpty(url)) {
            mUrl = url;
        }
        mEntity = entity;
        // This constructor skips the POST list and always marks the request as POST, because the
        // multipart body has to travel in a request body.
        isPost = true;
    }
    /**请求类型*/
    public HttpUtils_2(int authType, int urlType, RequestParams params)
    {
        // Delegates to the private constructor for auth, URL and the GET/POST choice, then
        // attaches the caller's params. putCommonParams must run after mParams is set, because it
        // writes into that object.
        this(authType, urlType);
        mParams = params;
        // A null params object adds nothing, because putCommonParams checks for null first.
        putCommonParams(mParams);
    }

    /**请求类型*/
    public HttpUtils_2(int authType, int urlType,String url, RequestParams params)
    {
        // The delegated constructor has already generated a URL from urlType and added the common
        // parameter before the address is overwritten here.
        this(authType, urlType, params);
        // Replaced without the empty check the multipart constructor uses, so a null or empty url
        // ends up in mUrl. isPost still comes from urlType, not from this address.
        mUrl = url;
        // Puts the same "D-A" key and value a second time, since the delegated constructor already
        // called it.
        putCommonParams(mParams);
    }
    /**
     * Shared core of both parameter-based constructors. It sets mAuthType, mAuthValue, mUrlType,
     * mUrl and isPost, and leaves mParams and mEntity null.
     */
    private HttpUtils_2(int authType, int urlType)
    {
        mAuthType = authType;
        mAuthValue = generateAuth(mAuthType);

        mUrlType = urlType;
        // generateLiveUrl returns null for codes below 1000, so this split keeps each code on the
        // builder that has its cases.
        if (mUrlType < REQUEST_LIVE_LIST) {
            mUrl = generateUrl(mUrlType);
        } else {
            mUrl = generateLiveUrl(mUrlType);//直播的请求地址
        }

        //这些是POST请求，其余的都是GET请求
        if (mUrlType == REQUEST_ACOUNT_UNBIND || mUrlType == REQUEST_ACOUNT_BIND || mUrlType == REQUEST_RADIO_FINISH
                || mUrlType == REQUEST_RADIO_LIKE || mUrlType == REQUEST_RADIO_HATE || mUrlType == REQUEST_UPLOAD_AUDIO
                || mUrlType == REQUEST_UPLOAD_PIC || mUrlType == REQUEST_UPLOAD_PIC_CROP || mUrlType == REQUEST_MESSAGE_POST
                || mUrlType == REQUEST_MESSAGE_COMMENT_SEND || mUrlType == REQUEST_MESSAGE_REPOST
                || mUrlType == REQUEST_MESSAGE_COMMENT_DELETE || mUrlType == REQUEST_MESSAGE_DELETE
                || mUrlType == REQUEST_ADD_FOLLOW || mUrlType == REQUEST_UNDO_FOLLOW || mUrlType == REQUEST_LOGIN_OPEN
                || mUrlType == REQUEST_UPDATE_ACCOUNT || mUrlType == REQUEST_MESSAGE_LIKE || mUrlType == REQUEST_TRACE_LIKE
                || mUrlType == REQUEST_TRACE_JOIN || mUrlType == REQUEST_TRACE_UNLIKE || mUrlType == REQUEST_TRACE_UNJOIN
                || mUrlType == REQUEST_YYT_BIND || mUrlType == REQUEST_YYT_LOGIN || mUrlType == REQUEST_YYT_REGISTER
                || mUrlType == REQUEST_STAR_IMAGE_CM_POST || mUrlType == REQUEST_STAR_NEWS_CM_POST
                || mUrlType == REQUEST_FEED_BACK || mUrlType == REQUEST_CHAT_POST || mUrlType == REQUEST_SHARE_STATISTICS
                || mUrlType == REQUEST_USER_CREDIT_ADD || mUrlType == REQUEST_STATUSES_REPORT
                || mUrlType == REQUEST_MV_STATISTICS || mUrlType == REQUEST_MOBILE_BIND || mUrlType == REQUEST_MOBILE_BINDOK
                || mUrlType == REQUEST_MOBILE_UNBIND || mUrlType == REQUEST_MOBILE_CHANGE_BINDOK
                || mUrlType == REQUEST_QUESTIONBOX_QUESTION_POST || mUrlType == REQUEST_QUESTIONBOX_QUESTION_MY
                || mUrlType == REQUEST_QUESTIONBOX_QUESTION_SHOW || mUrlType == REQUEST_QUESTIONBOX_QUESTION_LIST
                || mUrlType == REQUEST_QUESTIONBOX_QUESTION_LIST_MORE || mUrlType == REQUEST_QUESTIONBOX_ANSWER_LIST_UPDATE
                || mUrlType == REQUEST_QUESTIONBOX_ANSWER_LIST || mUrlType == REQUEST_YYT_LOGIN_OUT
                || mUrlType == REQUEST_MOBILE_REGISTER || mUrlType == REQUEST_RESET_PASSWORD_CODE
                || mUrlType == REQUEST_CHANGE_PASSWORD || mUrlType == REQUEST_MESSAGE_UNLIKE
                || mUrlType == REQUEST_CREATE_QUESTION || mUrlType == REQUEST_MESSAGE_TOP || mUrlType == REQUEST_CHAT_CLEAR
                || mUrlType == REQUEST_USER_SIGNIN || mUrlType == REQUEST_CREATE_ANSWER || mUrlType == REQUEST_MEMBER_SETINFO
                || mUrlType == REQUEST_RECHARGE_MEMBER || mUrlType == REQUEST_BOX_GROUP_SEND
                || mUrlType == REQUEST_MESSAGE_UNTOP || mUrlType == REQUEST_BOX_DELETE || mUrlType == REQUEST_CHAT_DEL
                || mUrlType == REQUEST_RECHARGE_RING || mUrlType == REQUEST_STAR_IMAGE_CM_DELETE
                || mUrlType == REQUEST_STAR_NEWS_CM_DELETE || mUrlType == REQUEST_TRACE_COMMENT_SEND
                || mUrlType == REQUEST_APNS_BIND || mUrlType == REQUEST_APNS_BIND_XMPP
                || mUrlType == REQUEST_TRACE_COMMENT_DELETE || mUrlType == REQUEST_QUESTIONBOX_QUESTION_ANSWER
                || mUrlType == REQUEST_MEMBER_GETCODE || mUrlType == REQUEST_PAY_ORDER_CREATE || mUrlType == REQUEST_UNIKEY
                || mUrlType == REQUEST_MOBILE || mUrlType == REQUEST_CREATE＿ANNOUNCE
                || mUrlType == REQUEST_RECHARGE_VIP_MEMBER || mUrlType == REQUEST_THUMB_PERIODS_UPDATE
                || mUrlType == REQUEST_THUMB_PERIODS_START || mUrlType == REQUEST_THUMB_PERIODS_END
                || mUrlType == REQUEST_THUMB_PERIODS_SIGN || mUrlType == REQUEST_UPLOAD_THUMB_DIARY_FEELING
                || mUrlType == REQUEST_UPLOAD_MUL_PIC_CROP || mUrlType == REQUEST_TIMELINE_DAY
                || mUrlType == REQUEST_TIMELINE_DAY_MORE || mUrlType == REQUEST_TIMELINE_WEEK
                || mUrlType == REQUEST_TIMELINE_WEEK_MORE || mUrlType == REQUEST_TIMELINE_MONTH
                || mUrlType == REQUEST_TIMELINE_MONTH_MORE || mUrlType == REQUEST_MESSAGE_COMMENT_TOP
                || mUrlType == REQUEST_MESSAGE_COMMENT_UNTOP)
        {
            // Any code in the condition above is sent as POST. A new write endpoint must be added
            // to that condition, or it goes out as GET. Because REQUEST_MV_STATISTICS and
            // REQUEST_POST_IMAGE_LARGE share the value 175, the test holds for either. No live
            // code (1000 and up) is listed, so through this constructor every live code is GET.
            isPost = true;
        }
        else
        {
            // Applies to every code not in the condition, including codes with no case in
            // generateUrl and the live codes.
            isPost = false;
        }
    }
    /**
     * Builds a one-line debug description, in the form "authorizition:" + mAuthValue + ",url:" +
     * mUrl, then the params and entity when present, then ",isPost:" + isPost. A GET for
     * REQUEST_CHECK_UPDATE ends with "common/app_version.json,isPost:false".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("authorizition:"+ mAuthValue);
        sb.append(",url:"+mUrl);
        // mParams is null for multipart requests, and for parameter requests built with a null
        // params object.
        if(mParams != null)
        {
            sb.append(",params:"+mParams.toString());
        }
        if(mEntity != null)
        {
            try {
                // getContent returns an InputStream, so what is appended is the stream object's
                // text form, not the body. If it throws either caught exception, the trace is
                // printed and the rest of the string is still built.
                sb.append(",entity:"+mEntity.getContent());
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sb.append(",isPost:"+isPost);
        return sb.toString();
    }
    /**添加公共参数D-A*/
    private void putCommonParams(RequestParams params)
    {
        // The string form decides whether anything is added, while the integer form from asToInt
        // is what gets sent.
        String as = DeviceInfoUtilsV1.getAs();
        int asInt = DeviceInfoUtilsV1.asToInt(as);
        if(params != null && !Utils.isEmpty(as))
        {
            // The integer is sent as its decimal string under the key "D-A". Nothing is added when
            // params is null or the string from getAs is empty.
            params.put("D-A",asInt+"");
        }
    }
    /** 生成URL*/
    @SuppressWarnings({ "static-access", "incomplete-switch" })
    public String generateUrl(int urlType)
    {
        // The result is host + path + suffix. For example, REQUEST_FEED_BACK with IS_ORDER false
        // and StarAppMain.IS_TEST false gives URL_HOST + "common/feedback" + ".json".
        StringBuilder sb = new StringBuilder();
        // The four upload codes use only the upload hosts and never the test host.
        if(urlType ==REQUEST_UPLOAD_PIC || urlType == REQUEST_UPLOAD_PIC_CROP || urlType == REQUEST_UPLOAD_AUDIO || urlType == REQUEST_UPLOAD_MUL_PIC_CROP)
        {
            if(IS_ORDER)
            {
                sb.append(URL_HOST_UPLOAD_ORDER);
            }else{
                sb.append(URL_HOST_UPLOAD);
            }
        }
        else
        {
            // The Alipay signing code uses URL_HOST_ALIPAY whatever IS_ORDER and the test flag
            // hold.
            if(urlType == REQUEST_PAY_TRADE_ALIPAY)
            {
                sb.append(URL_HOST_ALIPAY);
            }else if(urlType == REQUEST_MEALTICKET_INFO || urlType == REQUEST_MEALTICKET_PURCHASE
            		|| urlType == REQUEST_PAYMENT_RECORDS || urlType == REQUEST_PAYMENT_MORE_RECORDS || urlType == REQUEST_MEALTICKET_PRICE)
            {
                // These five codes are the meal-ticket and wallet-record requests. The same five
                // are later kept free of URL_SUFFIX.
                if(IS_ORDER)
                {
                    sb.append(URL_RECHARGE_ORDER);
                }else{
                    sb.append(URL_HOST_RECHARGE);
                }
                
            }
            else
            {
                // For every other code, IS_ORDER is checked before StarAppMain.IS_TEST, so the
                // order host wins when both flags are set.
                if(IS_ORDER)
                {
                    sb.append(URL_ORDER_HOST);
                }else{
                    if(StarAppMain.IS_TEST){
                        sb.append(URL_HOST_TEST);
                    }else{
                        sb.append(URL_HOST);
                    }
                }
            }
            
        }
		
        // Each case appends only a relative path. Codes that share an endpoint are stacked as case
        // labels over one append.
        switch (urlType)
        {
            case REQUEST_CHECK_UPDATE:
                sb.append(URL_CHECK_UPDATE);
                break;
            case REQUEST_FEED_BACK:
                sb.append(URL_FEED_BACK);
                break;
             // A default label in the middle of a switch still matches only codes with no case.
             // Such a code, for example REQUEST_DOWNLOAD_AUDIO or REQUEST_IMAGE_SAVE, leaves sb as
             // the bare host, which the suffix step turns into host + ".json".
             default:
                break;
            case REQUEST_RADIO:
                sb.append(URL_RADIO);
                break;  
            case REQUEST_COMMON_RESOURCES:	
                sb.append(URL_COMMON_RESOURCES);
                break;

			case REQUEST_CHECK_EMAIL:
                sb.append(URL_CHECK_EMAIL);
                break;
            case REQUEST_YYT_LOGIN:
                sb.append(URL_YYT_LOGIN);
                break;
            case REQUEST_YYT_BIND:
                sb.append(URL_YYT_BIND);
                break;
            case REQUEST_YYT_REGISTER:
                sb.append(URL_YYT_REGISTER);
                break;
             case REQUEST_YYT_LOGIN_OUT:
                sb.append(URL_YYT_LOGIN_OUT);
                break;       
            // Both APNS bind codes resolve to the same path, and both are POST.
            case REQUEST_APNS_BIND:
            case REQUEST_APNS_BIND_XMPP:
                sb.append(URL_APNS_BIND);
                break;
            case REQUEST_APNS_SERVER:
                sb.append(URL_APNS_SERVER);
                break;
			// Case labels can appear in any order; the _MORE label sits above the base code here
			// with the same effect.
			case REQUEST_SEARCH_LIST_MORE:
			case REQUEST_SEARCH_LIST:
				sb.append(URL_SEARCH);
				break;
			case REQUEST_SEARCH_WEIBO_LIST:
			case REQUEST_SEARCH_WEIBO_LIST_MORE:
				sb.append(URL_SEARCH_WEIBO);
				break;
            case REQUEST_LOGIN_OPEN:
                sb.append(URL_LOGIN_OPEN);
                break;
            case REQUEST_ACOUNT_BIND:
                sb.append(URL_ACOUNT_BIND);
                break;
            case REQUEST_ACOUNT_UNBIND:
                sb.append(URL_ACOUNT_UNBIND);
                break;
            // Three codes with values 195, 197 and 198 share this path.
            case REQUEST_MESSAGE_LIKE_LIST:
            case REQUEST_MESSAGE_LIKE_LIST_MORE:
            case REQUEST_MESSAGE_LIKE_LIST_UPDATE:
                /**获取用户喜欢过的微博*/
                sb.append(URL_MESSAGE_LIKE_LIST);
                break;
            case REQUEST_CHAT_POST:
                sb.append(URL_CHAT_POST);
                break;
            case REQUEST_CHAT_DEL:
                sb.append(URL_CHAT_DEL);
                break;
            case REQUEST_CHAT_CLEAR:
                sb.append(URL_CHAT_CLEAR);
                break;
            case REQUEST_USER_ACCOUNT:
            case REQUEST_USER_ACCOUNT_UPDATE:
                sb.append(URL_USER_SHOW);//获取会员信息
                break;
            case REQUEST_ACCESS_TOKEN:
                sb.append(URL_ACCESS_TOKEN);//更新token	
                break;
            case REQUEST_UPDATE_ACCOUNT:
                sb.append(URL_USER_UPDATE);//个人信息修改	
                break;
            /*********************获取公共微博流********************************/
            case REQUEST_PUBLIC_STREAM:
            case REQUEST_PUBLIC_STREAM_MORE:
            case REQUEST_PUBLIC_STREAM_UPDATE:
                sb.append(URL_MESSAGE_PUBLIC);
                break;
            /*********************获取当前登录用户关注的用户发布的微博信息流********************************/
            case REQUEST_STAR_STREAM:
            case REQUEST_STAR_STREAM_MORE:
            case REQUEST_STAR_STREAM_UPDATE:
                sb.append(URL_STREAM_ARTIST);
                break;  
            case REQUEST_VERIFY_STREAM:
            case REQUEST_VERIFY_STREAM_MORE:
            case REQUEST_VERIFY_STREAM_UPDATE:
                sb.append(URL_STREAM_VERIFY);//认证微博
                break;  
            case REQUEST_VERIFY_USER_LIST:
                sb.append(URL_VERIFY_LIST);
                break; 
            /*********************获取当前登录用户的微博信息流******************************/
            case REQUEST_STREAM_MINE:
            case REQUEST_STREAM_MINE_MORE:
            case REQUEST_STREAM_MINE_UPDATE:
                sb.append(URL_STREAM_MINE);
                break; 
            /*********************获取指定用户的的微博信息流******************************/
            case REQUEST_STREAM_MINE_USER:
            case REQUEST_STREAM_MINE_USER_MORE:
            case REQUEST_STREAM_MINE_USER_UPDATE:
                sb.append(URL_STREAM_MINE_USER);
                // Covers 59, 60 and 61, whatever their declaration order.
                break;
            /*********************获取当前登录用户关注的用户发布的微博信息流******************************/
            case REQUEST_STREAM_FIRENDS:
            case REQUEST_STREAM_FIRENDS_MORE:
            case REQUEST_STREAM_FIRENDS_UPDATE:
                sb.append(URL_STREAM_FIRENDS);
                break;
            /*********************关注***************************************/
            case REQUEST_ADD_FOLLOW:
                sb.append(URL_ADD_FOLLOW);
                break;
            case REQUEST_UNDO_FOLLOW://取消关注
                sb.append(URL_UNDO_FOLLOW);
                break;
            case REQUEST_SEE_FANS:
            case REQUEST_SEE_FANS_UPDATE:
            case REQUEST_SEE_FANS_MORE:
                sb.append(URL_SEE_FANS);
                break;
            case REQUEST_SEE_STARS:
            case REQUEST_SEE_STARS_UPDATE:
            case REQUEST_SEE_STARS_MORE:
                sb.append(URL_SEE_STARS);
                break;
            /**********************铃声*********************************************/
            case REQUEST_ALARMCLOCK_RECORD:
                sb.append(URL_ALARMCLOCK_RECORD);
                break;
	        /*********************************微博信息**************************************/
            case REQUEST_MESSAGE_LIKE:
                sb.append(URL_MESSAGE_LIKE);//喜欢
                break;
            case REQUEST_MESSAGE_UNLIKE:
                sb.append(URL_MESSAGE_UNLIKE);//取消喜欢
                break;
            case REQUEST_MESSAGE_POST://用户发布微博
                sb.append(URL_MESSAGE_POST);
                break;
            case REQUEST_MESSAGE_REPOST:// 用户转发微博
                sb.append(URL_MESSAGE_REPOST);
                break;
            case REQUEST_MESSAGE_TOP:// 置顶微博
                sb.append(URL_MESSAGE_TOP);
                break;
            case REQUEST_MESSAGE_UNTOP:// 取消置顶微博
                sb.append(URL_MESSAGE_UNTOP);
                break;
            case REQUEST_MESSAGE_DELETE:
                sb.append(URL_MESSAGE_DELETE);
                break;
			/**************上传图片**********************/
			case REQUEST_UPLOAD_PIC:
			    // Combined with the upload host chosen at the top of the method, giving
			    // URL_HOST_UPLOAD + "upload/image" + ".json" when IS_ORDER is false.
			    sb.append(URL_UPLOAD_PIC);
			    break;
			case REQUEST_UPLOAD_PIC_CROP:
		    	sb.append(URL_UPLOAD_PIC_CROP);
				break;
			case REQUEST_UPLOAD_MUL_PIC_CROP:
			    sb.append(URL_UPLOAD_PIC_MUL_CROP);
			    break;
			/*********************************语录************************************************/
			case REQUEST_DAILY://语录接口
		    	sb.append(URL_DAILY);
		    	break;			      
			case REQUEST_DAILY_LIST://语录接口
			    sb.append(URL_DAILY_LIST);
			    break;
			case REQUEST_UPLOAD_AUDIO:
				sb.append(URL_UPLOAD_AUDIO);
				break;
			/*********************************微博详情和评论************************************************/    
			case REQUEST_MESSAGE_READ:
			    sb.append(URL_MESSAGE_SHOW);
			    break;

			case REQUEST_MESSAGE_COMMENT:
			case REQUEST_MESSAGE_COMMENT_MORE:
			    sb.append(URL_MESSAGE_COMMENT);
				break;   
		    case REQUEST_MESSAGE_COMMENT_TOP://置顶
		        sb.append(URL_MESSAGE_COMMENT_TOP);
		        break;
		    case REQUEST_MESSAGE_COMMENT_UNTOP://取消置顶
                sb.append(URL_MESSAGE_COMMENT_UNTOP);
                break;
	        case REQUEST_MESSAGE_COMMENT_SEND:
	            sb.append(URL_MESSAGE_COMMENT_POST);
                break;
            case REQUEST_MESSAGE_COMMENT_DELETE:
                sb.append(URL_MESSAGE_COMMENT_DELETE);
                break;
            case REQUEST_UNREAD_COUNT:
                sb.append(URL_UNREAD_COUNT);
                break;
            
            case REQUEST_CHAT_LIST:
            case REQUEST_CHAT_LIST_UPDATE:
            case REQUEST_CHAT_LIST_MORE:
                sb.append(URL_CHAT_CONVERSATIONS);
                break;
            case REQUEST_PAY_SALE_LIST:
                sb.append(URL_PAY_SALE_LIST);
                break;
            case REQUEST_PAY_ORDER_CREATE:
                sb.append(URL_PAY_ORDER_CREATE);
                break;
            case REQUEST_PAY_ORDER_VIEW:
                sb.append(URL_PAY_ORDER_VIEW);
                break;
            case REQUEST_MEMBER_GETCODE:
                sb.append(URL_GET_AUTHCODE);
                break;
            case REQUEST_MEMBER_SETINFO:
                sb.append(URL_SET_MEMBER_INFO);
                break;
            case REQUEST_MEMBER_GETINFO:
                sb.append(URL_GET_MEMBER_INFO);
                break;
            case REQUEST_VIP_INFO:
                sb.append(URL_VIP_INFO);
                break;
            /*以下全是二次元接口*/
            case REQUEST_TRACE_COMMENT:
            case REQUEST_TRACE_COMMENT_MORE:
                sb.append(URL_TRACE_COMMENT);
                break;
            case REQUEST_TRACE_COMMENT_DELETE:
                sb.append(URL_TRACE_COMMENT_DELETE);
                break;
            case REQUEST_TRACE_COMMENT_SEND:
                sb.append(URL_TRACE_COMMENT_POST);
                break;
            case REQUEST_TRACE_SHOW:
                sb.append(URL_TRACE_SHOW);
                break;
            case REQUEST_TRACE_LIST:
            case REQUEST_TRACE_LIST_UPDATE:
            case REQUEST_TRACE_LIST_MORE:
                sb.append(URL_TRACE_LIST);
                break;
            case REQUEST_TRACE_LIKE:
                sb.append(URL_TRACE_LIKE);
                break;
            case REQUEST_TRACE_UNLIKE:
                sb.append(URL_TRACE_UNLIKE);
                break;
            case REQUEST_TRACE_JOIN:
                sb.append(URL_TRACE_JOIN);
                break;
            case REQUEST_TRACE_UNJOIN:
                sb.append(URL_TRACE_UNJOIN);
                break;
            // Paired with URL_HOST_ALIPAY and excluded from the suffix, so the address is
            // URL_HOST_ALIPAY + "servlet/RSATrade".
            case REQUEST_PAY_TRADE_ALIPAY:
                sb.append(URL_PAY_TRADE_ALIPAY);
                break;
            /***************************************明星*************************************/
            case REQUEST_STAR_LIST:
                sb.append(URL_STAR_LIST);
                break;
            case REQUEST_STAR_SHOW:
                sb.append(URL_STAR_SHOW);
                break;
            case REQUEST_STAR_IMAGE_PACKAGE_SHOW://根据id来获取 秀包，官包的图片
                sb.append(URL_STAR_IMAGE_PACKAGE_SHOW);
                break; 
            // All nine package codes from 104 to 112 reach this one append.
            case REQUEST_STAR_IMAGE_VPACKAGE://官包
            case REQUEST_STAR_IMAGE_IPACKAGE:
            case REQUEST_STAR_IMAGE_PACKAGE://明星图片，官-秀-花/包列表
            case REQUEST_STAR_IMAGE_PACKAGE_UPDATE:
            case REQUEST_STAR_IMAGE_PACKAGE_MORE:
            case REQUEST_STAR_IMAGE_VPACKAGE_MORE:
            case REQUEST_STAR_IMAGE_IPACKAGE_MORE:
            case REQUEST_STAR_IMAGE_VPACKAGE_UPDATE:
            case REQUEST_STAR_IMAGE_IPACKAGE_UPDATE:
                sb.append(URL_STAR_IMAGE_PACKAGE);
                break;        
            case REQUEST_STAR_IMAGE_LIST:
            case REQUEST_STAR_IMAGE_LIST_UPDATE:
            case REQUEST_STAR_IMAGE_LIST_MORE:
                sb.append(URL_STAR_IMAGE_LIST);
                break; 
            case REQUEST_STAR_IMAGE_SHOW:
                sb.append(URL_STAR_IMAGE_SHOW);
                break;
            case REQUEST_STAR_IMAGE_CM_LIST:
            case REQUEST_STAR_IMAGE_CM_LIST_MORE:
                sb.append(URL_STAR_IMAGE_CM_LIST);
                break;
            case REQUEST_STAR_IMAGE_CM_POST:
                sb.append(URL_STAR_IMAGE_CM_POST);
                break;
            case REQUEST_STAR_IMAGE_CM_DELETE:
                sb.append(URL_STAR_IMAGE_CM_DELETE);
                break;
            case REQUEST_STAR_NEWS_LIST:
            case REQUEST_STAR_NEWS_LIST_UPDATE:
            case REQUEST_STAR_NEWS_LIST_MORE:
                sb.append(URL_STAR_NEWS_LIST);
                break;       
            case REQUEST_STAR_NEWS_SHOW:
                sb.append(URL_STAR_NEWS_SHOW);
                break;
            case REQUEST_STAR_NEWS_CM_LIST:
            case REQUEST_STAR_NEWS_CM_LIST_MORE:
                sb.append(URL_STAR_NEWS_CM_LIST);
                break;
            case REQUEST_STAR_NEWS_CM_POST:
                sb.append(URL_STAR_NEWS_CM_POST);
                break;
            case REQUEST_STAR_NEWS_CM_DELETE:
                sb.append(URL_STAR_NEWS_CM_DELETE);
                break; 
            case REQUEST_RANK_LIST_MORE:
            case REQUEST_RANK_LIST_UPDATE:
            case REQUEST_RANK_LIST_FIRST:
            // The four rank codes from 129 to 132 land here.
            case REQUEST_RANK_LIST:
                sb.append(URL_RANK_LIST);
                break;
            case REQUEST_FANS_RANK_LIST:
            case REQUEST_FANS_RANK_LIST_UPDATE:
            case REQUEST_FANS_RANK_LIST_MORE:
                sb.append(URL_FANS_RANK_LIST);
                break;
            case REQUEST_CHAT_CONTACTS:
            case REQUEST_CHAT_CONTACTS_UPDATE:
            case REQUEST_CHAT_CONTACTS_MORE:
                sb.append(URL_CHAT_CONTACTS);
                break;
            case REQUEST_BOX_LIST:          
            case REQUEST_BOX_LIST_UPDATE:    
            case REQUEST_BOX_LIST_MORE: 
                sb.append(URL_BOX_LIST);
                break;
            case REQUEST_BOX_DELETE:
                sb.append(URL_BOX_DELETE);
                break;
            case REQUEST_BOX_GROUP_SEND:
                sb.append(URL_BOX_GROUP_SEND);
                break;
            case REQUEST_FANCLUB_LIST:
                sb.append(URL_FANCLUB_LIST);
                break;
            case REQUEST_SHARE_STATISTICS:
                sb.append(URL_SHARE_STATISTICS);
                break;
            case REQUEST_USER_CREDIT_ADD:
                sb.append(URL_USER_CREDIT_ADD);
                break;
            case REQUEST_GET_TIME:
                sb.append(URL_GET_TIME);
                break;
            
            case REQUEST_USER_SIGNIN:
                sb.append(URL_USER_SIGNIN);
                break;
            case REQUEST_STATUSES_REPORT:
                sb.append(URL_STATUSES_REPORT);
                break;
            case REQUEST_YIY_SHAKE_CP:
                sb.append(URL_YIY_SHAKE_CP);
                break;
            case REQUEST_YIY_SHAKE_PIC:
                sb.append(URL_YIY_SHAKE_PIC);
                break;    
            case REQUEST_YIY_SHAKE_USER:
                sb.append(URL_YIY_SHAKE_USER);
                break;    
            case REQUEST_YIY_SHAKE_PIC_LIST:
            case REQUEST_YIY_SHAKE_PIC_LIST_MORE:
                sb.append(URL_YIY_SHAKE_PIC_LIST);
                break; 
            case REQUEST_YIY_SHAKE_USER_LIST:
            case REQUEST_YIY_SHAKE_USER_LIST_MORE:
                sb.append(URL_YIY_SHAKE_USER_LIST);
                break;
            
            case REQUEST_PRODUCT_STATUS:
                sb.append(URL_PRODUCT_STATUS);
                break; 
            case REQUEST_SEARCH_CONTACT_LIST:
            case REQUEST_SEARCH_CONTACT_LIST_MORE:
                sb.append(URL_CONTACT);
                break;
            case REQUEST_UNIKEY:
                sb.append(URL_UINKEY);
                break;
            case REQUEST_MOBILE:
                sb.append(URL_MOBILE);
                break;
            case REQUEST_TOPIC_STATUS_LIST:
            case REQUEST_TOPIC_STATUS_LIST_MORE:
                sb.append(URL_TOPIC_STATUS);
                break;
            case REQUEST_TOPIC_HOT_LIST:
            case REQUEST_TOPIC_HOT_LIST_MORE:
                sb.append(URL_TOPIC_HOT);
                break;
            case REQUEST_TOPIC_INFO:
                sb.append(URL_TOPIC_INFO);
                break; 
            // The only case that returns early. The host chosen above is dropped, and URL_SUFFIX
            // is not added. REQUEST_POST_IMAGE_LARGE has the same value, 175, and so gets this
            // address too.
            case REQUEST_MV_STATISTICS:
                return URL_MV_STATISTICS;
            case REQUEST_SUGGESTIONS_LIST:
                sb.append(URL_SUGGESTIONS_LIST);
                break;
            case REQUEST_DELETE_COMMENT:
                sb.append(URL_DELETE_COMMENT);
                break;
            case REQUEST_WEIBO_SHARE_PIC:
                sb.append(URL_WEIBO_SHARE_PIC);
                break;
            // With IS_ORDER false this yields URL_HOST_RECHARGE + "fanpiao-info", with no suffix.
            case REQUEST_MEALTICKET_INFO://得到饭票的张数的
                sb.append(URL_MEALTICKET_INFO);
                break;
            // The purchase path is "buy", appended after a recharge host.
            // REQUEST_MEALTICKET_PURCHASE is not in the POST list, so through the parameter
            // constructors it is a GET.
            case REQUEST_MEALTICKET_PURCHASE://购买饭票的张数的
                sb.append(URL_BUY_TICKET);
                break;
            // Records and more-records share one path. Both are excluded from the suffix.
            case REQUEST_PAYMENT_RECORDS:
            case REQUEST_PAYMENT_MORE_RECORDS:
                sb.append(URL_PAYMENT_RECORDS);
                break;
            case REQUEST_MEALTICKET_PRICE://饭票价格表信息接口
                sb.append(URL_MEALTICKET_PRICE);
                break;
            case REQUEST_MOBILE_CHANGE_BINDOK:/*更换绑定手机*/
                sb.append(URL_MOBILE_CHANGE_BINDOK);
                break;
            case REQUEST_MOBILE_BIND:
                sb.append(URL_MOBILE_BIND);
                break; 
            case REQUEST_MOBILE_BINDOK:
                sb.append(URL_MOBILE_BINDOK);
                break;
            case REQUEST_MOBILE_UNBIND:
                sb.append(URL_MOBILE_UNBIND);
                break;
            case REQUEST_MOBILE_REGISTER:
                sb.append(URL_MOBILE_REGISTER);
                break;
            case REQUEST_RESET_PASSWORD:
                sb.append(URL_RESET_PASSWORD);
                break;
            // REQUEST_MEMBER_GETCODE appends a constant with the same string, so both codes reach
            // the same endpoint, and both are POST.
            case REQUEST_RESET_PASSWORD_CODE:
                sb.append(URL_RESET_PASSWORD_CODE);
                break; 
            case REQUEST_CHANGE_PASSWORD:
                sb.append(URL_CHANGE_PASSWORD);
                break;
            case REQUEST_RECHARGE_MEMBER: 
                sb.append(URL_RECHARGE_MEMBER);
                break;
            case REQUEST_RECHARGE_VIP_MEMBER:
                sb.append(URL_RECHARGE_VIP_MEMBER);
                break;
            case REQUEST_RECHARGE_VIP_MEMBER_INFO:
                sb.append(URL_RECHARGE_VIP_INFO);
                break;
            case REQUEST_VIP_MEMBER_WALLPAPER:
            case REQUEST_VIP_MEMBER_WALLPAPER_MORE:
                /**得到所有的年级美图资源*/
                sb.append(URL_VIP_MEMBER_WALLPAPER);
                break;
            case REQUEST_VIP_MEMBER_WALLPAPER_MONTH:
            case REQUEST_VIP_MEMBER_WALLPAPER_MONTH_MORE:
                /**得到某个年级里面具体的月份美图*/
                sb.append(URL_VIP_MEMBER_WALLPAPER_MONTH);
                break;
            case REQUEST_RING_LIST:
            case REQUEST_RING_LIST_MORE:
                sb.append(URL_RING_LIST);
                break;
            case REQUEST_RING_DETAIL_LIST:
                sb.append(URL_RING_DETAIL_LIST);
                break;
            case REQUEST_RECHARGE_RING:
                sb.append(URL_RECHARGE_RING);
                break;
            // Question-group codes 207 to 209 share this path.
            case REQUEST_QUESTIONBOX_QUESTION_GROUP:
            case REQUEST_QUESTIONBOX_QUESTION_GROUP_MORE:
            case REQUEST_QUESTIONBOX_QUESTION_GROUP_UPDATE:
                sb.append(URL_QUESTIONBOX_QUESTION_GROUP);
                break;
            case REQUEST_QUESTIONBOX_QUESTION_LIST:
            case REQUEST_QUESTIONBOX_QUESTION_LIST_UPDATE:
            case REQUEST_QUESTIONBOX_QUESTION_LIST_MORE:
                sb.append(URL_QUESTIONBOX_QUESTION_LIST);
                break;
            case REQUEST_QUESTIONBOX_ANSWER_GROUP:
                sb.append(URL_QUESTIONBOX_ANSWER_GROUP);
                break;
            case REQUEST_QUESTIONBOX_ANSWER_LIST:
            case REQUEST_QUESTIONBOX_ANSWER_LIST_MORE:
            case REQUEST_QUESTIONBOX_ANSWER_LIST_UPDATE:
                sb.append(URL_QUESTIONBOX_ANSWER_LIST);
                break;
            // 217 to 219 share this path, though only 217 is POST.
            case REQUEST_QUESTIONBOX_QUESTION_MY:
            case REQUEST_QUESTIONBOX_QUESTION_MY_MORE:
            case REQUEST_QUESTIONBOX_QUESTION_MY_UPDATE:
                sb.append(URL_QUESTIONBOX_QUESTION_MY);
                break;
            case REQUEST_QUESTIONBOX_QUESTION_SHOW:
                sb.append(URL_QUESTIONBOX_QUESTION_SHOW);
                break;
            case REQUEST_QUESTIONBOX_QUESTION_POST:
                sb.append(URL_QUESTIONBOX_QUESTION_POST);
                break;
            case REQUEST_QUESTIONBOX_QUESTION_ANSWER:
                sb.append(URL_QUESTIONBOX_QUESTION_ANSWER);
                break;
            case REQUEST_INTERVIEW_PERIODS_LIST:
            case REQUEST_INTERVIEW_PERIODS_LIST_MORE:
            case REQUEST_INTERVIEW_PERIODS_LIST_UPDATE:
                sb.append(URL_PERIODS_LIST);
                break;
            case REQUEST_INTERVIEW_MAIN:
            case REQUEST_INTERVIEW_MAIN_MORE:
            case REQUEST_INTERVIEW_MAIN_REFRESH:
                sb.append(URL_INTERVIEW_MAIN);
                break;
            case REQUEST_QUESTION_LIST:
            case REQUEST_QUESTION_LIST_MORE:
            case REQUEST_QUESTION_LIST_UPDATE:
                sb.append(RUL_QUESTION_LIST);                
                break;
            case REQUEST_ANNOUNCE_LIST_MORE:
            case REQUEST_ANNOUNCE_LIST:
            case REQUEST_ANNOUNCE_LIST_UPDATE:
                sb.append(URL_ANNOUNCE_LIST);
                break;
            // The constant name uses a full-width underscore, not the ASCII one. Any code
            // referring to it must use that same character.
            case REQUEST_CREATE＿ANNOUNCE:
                sb.append(URL_CREATEANNOUNCE);
                break;
            case REQUEST_QUESTION_MY:
            case REQUEST_QUESTION_MY_UPDATE:
            case REQUEST_QUESTION_MY_MORE:
                sb.append(URL_QUESTION_MY);
                break;
             // Maps to URL_CREATQUESTION, in the interview path family.
             case REQUEST_CREATE_QUESTION :
                sb.append(URL_CREATQUESTION);
                break;
             // This case serves code 240, while REQUEST_QUESTIONBOX_QUESTION_SHOW (220) uses the
             // questionbox path.
             case REQUEST_GETQUESTION_SHOW: 
                   sb.append(URL_QUESTION_SHOW);
                   break; 
            case REQUEST_CREATE_ANSWER:
                sb.append(URL_CREATE_ANSWER);
                break;
            case REQUEST_THUMB_PERIODS:
            case REQUEST_THUMB_PERIODS_MORE:
                sb.append(URL_THUMB_PERIODS);
                break;
            case REQUEST_THUMB_PERIODS_DETAIL:
                sb.append(URL_THUMB_PERIODS_DETAIL);
                break;
            case REQUEST_THUMB_PERIODS_SIGNNUM:
                sb.append(URL_THUMB_PERIODS_SIGNNUM);
                break;
            case REQUEST_THUMB_PERIODS_UPDATE:
                sb.append(URL_THUMB_PERIODS_UPDATE);
                break;
            case REQUEST_THUMB_PERIODS_START:
                sb.append(URL_THUMB_PERIODS_START);
                break;
            case REQUEST_THUMB_PERIODS_END:
                sb.append(URL_THUMB_PERIODS_END);
                break;
            case REQUEST_THUMB_PERIODS_SIGN:
                sb.append(URL_THUMB_PERIODS_SIGN);
                break;
            case REQUEST_UPLOAD_THUMB_DIARY_FEELING:
                sb.append(URL_UPLOAD_THUMB_DIARY_FEELING);
                break;
            // REQUEST_THUMB_PERIODS_STATUS is GET, while the update, start, end and sign codes
            // above it are POST.
            case REQUEST_THUMB_PERIODS_STATUS:
                sb.append(URL_THUMB_PERIODS_STATUS);
                break;
            case REQUEST_GET_THUMB_DIARY:
                sb.append(URL_GET_THUMB_DIARY);
                break;
            // For example, REQUEST_TIMELINE_WEEK_MORE gives the host +
            // "star/statuses/timeline/hot/week" + ".json", sent as POST.
            case REQUEST_TIMELINE_DAY:
            case REQUEST_TIMELINE_DAY_MORE:
                sb.append(URL_TIMELINE_DAY);
                break;
            case REQUEST_TIMELINE_WEEK:
            case REQUEST_TIMELINE_WEEK_MORE:
                sb.append(URL_TIMELINE_WEEK);
                break;
            case REQUEST_TIMELINE_MONTH:
            case REQUEST_TIMELINE_MONTH_MORE:
                sb.append(URL_TIMELINE_MONTH);
                break;
            
            // Of the codes from 260 to 265, only REQUEST_EMOTICONS has a path.
            case REQUEST_EMOTICONS:
                sb.append(URL_EMOTICONS);
                break;
        }
        // Exactly the six codes that use the Alipay or recharge hosts skip the suffix. Upload
        // codes and codes with no case still receive it. URL_SUFFIX is non-final, so its value at
        // construction time is what gets appended.
        if(urlType !=REQUEST_PAY_TRADE_ALIPAY&& urlType!= REQUEST_MEALTICKET_INFO&& urlType!=REQUEST_MEALTICKET_PURCHASE 
        		&& urlType!=REQUEST_PAYMENT_RECORDS && urlType!=REQUEST_MEALTICKET_PRICE && urlType!=REQUEST_PAYMENT_MORE_RECORDS)
        {
        	sb.append(URL_SUFFIX);
        }
        return sb.toString();
    }
  
  
    /** 生成Auth认证信息*/
    public String generateAuth(int authType)
    {
        // Copies the static header string for the requested scheme. The value is stored in
        // mAuthValue by the constructors and not recomputed afterwards.
        StringBuilder sb = new StringBuilder();
        switch (authType)
        {
            case BASIC_AUTH_TYPE:
                sb.append(OAUTH_BASIC_HEADER);
                break;
            case BEARRR_AUTH_TYPE:
                sb.append(OAUTH_BEARER_HEADER);
                break;
            // An unknown auth type leaves the builder empty, so the method returns "".
            default:
                break;
        }
        return sb.toString();
    }
    /** 生成直播请求地址*/
    public String generateLiveUrl(int urlType)
    {
        // Returns null for codes below 1000. The constructors call it only for codes of 1000 and
        // up, so the null case appears only when a caller invokes it directly.
        String liveUrl = null;
        if(urlType < REQUEST_LIVE_LIST) return liveUrl;
        StringBuilder sb = new StringBuilder();
        sb.append(URL_LIVE_HOST);
        // These literals match the URL_LIVE_ constants but are separate copies, and no suffix is
        // added to live addresses.
        switch (urlType) {
        case REQUEST_LIVE_LIST:
            sb.append("mobile/live-list");
            break;

        case REQUEST_LIVE_ROOM_LIST:
            sb.append("mobile/room-list");
            break;
        case REQUEST_LIVE_ITEM_INFO:
            sb.append("mobile/live-info");
            break;
        case REQUEST_LIVE_CHAT_POST:
            sb.append("mobile/chat");
            break;
        // Both chat-log codes give URL_LIVE_HOST + "mobile/login-log".
        case REQUEST_LIVE_CHAT_LOG_S:
        case REQUEST_LIVE_CHAT_LOG_E:
            sb.append("mobile/login-log");
            break;
        }
        // REQUEST_LIVE_CHAT_LIST (1003), and any other code of 1000 or more without a case,
        // produce URL_LIVE_HOST alone.
        liveUrl = sb.toString();
        return liveUrl;
    }
  
}
