/*
 * Holds one user's profile as a mutable bean: every field is a nullable wrapper or String with a
 * plain getter and setter, and no method validates, converts or derives any value. An instance
 * starts empty, with only an id, or fully filled through the long constructor, whose parameters
 * follow the field declaration order. AccountUpdateInfo.updateUserInfo edits an existing instance
 * in place through its setters, and only when the uids match. Because no field is primitive, any
 * field a caller has not set reads back as null, and unboxing it throws NullPointerException.
 */
package com.quaviro.starapp.database;

/**
 * equals and hashCode are not overridden, so two instances carrying the same uid compare unequal;
 * code that needs to match users must compare getUid values instead.
 */
public class UserModel {
    /** 用户ID,主键 */
    private Long      uid;
    /** 昵称 */
    private String    nickName;
    /** 说明 */
    private String    description;
    /** 性别 */
    private String    gender;
    /** 小头像 */
    private String    s_avatar;
    /** 大头像 */
    private String    l_avatar;
    /** 生日 */
    private String    birthday;
    /** 星座 */
    private String    astro;
    /** 地区 */
    private String    location;
    /** 注册时间 */
    private String    createdAt;
    /** 后援团 */
    private String    fanclub;
    /** 审核原因 */
    private String    verifiedReason;
    /** 非常规加V */
    private String    extraInfo;
    /** 上次签到时间 */
    private String    lastSignDate;
    /** 好友人数 */
    private Integer   friend_num;
    /** 粉丝人数 */
    private Integer   follower_num;
    /** 微博数 */
    private Integer   statuse_num;
    /** 收藏数 */
    private Integer   collect_num;
    /** 喜欢数 */
    private Integer   like_num;
    /** 连续签到天数 */
    private Integer   continueSignDays;
    /** 是否是粉丝 */
    private Boolean   followMe;
    /** 是否是关注 */
    private Boolean   following;
    /** 是否是明星 */
    private Boolean   isArtist;
    /** 是否是vip */
    private Boolean   isVip;
    /** 是否是管理员 */
    private Boolean   isManager;
    /** 是否是加v */
    private Boolean   isVerified;
    /** 粉丝团id */
    private Integer   fanclubId;
    /** 积分 */
    private Integer   credit;
    /** 等级 */
    private Integer   level;
    /** VIP等级 */
    private Integer   vipLevel;
    /** 粉丝数 */
    private Integer   fanTicket;
    /** 网站积分 */
    private Integer   webCredit;
    /** 网站积分今天 */
    private Integer   webCreditToday;
    /** 积分今天 */
    private Integer   creditToday;
    /** 评论数 */
    private Integer   totalMarks;
    /** 1:普通 2:无级别 3:企业认证 */
    private Integer   verifiedType;
    /** vip过期时间 */
    private Long      vipExpire;
    /** 金币 */
    private Integer   coin;
    /** vipId */
    private Integer   vipId;
    /** 头衔 */
    private String    title;
    /** VIP背景 */
    private String    wallBgImage;
    /** VIP背景ID */
    private String    wallBgImageId;
    /** 背景ID */
    private String    bgImageId;
    /** 桌面 */
    private String    bgImage;
    /** 电话 */
    private String    phone;
    /** 海报 */
    private String    posterPic;
    /** 网址 */
    private String    url;
    /** 特别关注备注 */
    private String    remark;
    /** 签名 */
    private String    signType;
    /** 最爱粉 */
    private Integer   bestfan_num;
    /**
     * Like every Boolean here it is null until set, so a check such as if (getIsVipMember())
     * throws NullPointerException when it was never filled.
     */
    private Boolean   isVipMember;
    /**
     * Stored as given; no method in this class computes it from any other field.
     */
    private Boolean   isExpire;
    /** 在线状态 **/
    private Integer   onlineStatus;

    /**
     * Leaves every field null, including uid, so the result cannot pass through updateUserInfo
     * until setUid is called, because that method unboxes getUid() for its comparison.
     */
    public UserModel() {
    }

    /**
     * Sets only the id and leaves the rest null; that is enough for updateUserInfo's uid check,
     * after which only the fields that method writes become non-null.
     */
    public UserModel(Long uid) {
        this.uid = uid;
    }

    /**
     * Takes one argument per field in declaration order and stores each reference as passed, with
     * no null checks. Many neighbouring parameters share a type (runs of String, Integer and
     * Boolean), so swapping two of them compiles without error and puts values into the wrong
     * fields; keep call sites aligned with this order when a field is added.
     */
    public UserModel(Long uid, String nickName, String description, String gender, String s_avatar,
            String l_avatar, String birthday, String astro, String location, String createdAt,
            String fanclub, String verifiedReason, String extraInfo, String lastSignDate,
            Integer friend_num, Integer follower_num, Integer statuse_num, Integer collect_num,
            Integer like_num, Integer continueSignDays, Boolean followMe, Boolean following,
            Boolean isArtist, Boolean isVip, Boolean isManager, Boolean isVerified,
            Integer fanclubId, Integer credit, Integer level, Integer vipLevel, Integer fanTicket,
            Integer webCredit, Integer webCreditToday, Integer creditToday, Integer totalMarks,
            Integer verifiedType, Long vipExpire, Integer coin, Integer vipId, String title,
            String wallBgImage, String wallBgImageId, String bgImageId, String bgImage, String phone,
            String posterPic, String url, String remark, String signType, Integer bestfan_num,
            Boolean isVipMember, Boolean isExpire, Integer onlineStatus) {
        this.uid = uid;
        this.nickName = nickName;
        this.description = description;
        this.gender = gender;
        this.s_avatar = s_avatar;
        this.l_avatar = l_avatar;
        this.birthday = birthday;
        this.astro = astro;
        this.location = location;
        this.createdAt = createdAt;
        this.fanclub = fanclub;
        this.verifiedReason = verifiedReason;
        this.extraInfo = extraInfo;
        this.lastSignDate = lastSignDate;
        this.friend_num = friend_num;
        this.follower_num = follower_num;
        this.statuse_num = statuse_num;
        this.collect_num = collect_num;
        this.like_num = like_num;
        this.continueSignDays = continueSignDays;
        this.followMe = followMe;
        this.following = following;
        this.isArtist = isArtist;
        this.isVip = isVip;
        this.isManager = isManager;
        this.isVerified = isVerified;
        this.fanclubId = fanclubId;
        this.credit = credit;
        this.level = level;
        this.vipLevel = vipLevel;
        this.fanTicket = fanTicket;
        this.webCredit = webCredit;
        this.webCreditToday = webCreditToday;
        this.creditToday = creditToday;
        this.totalMarks = totalMarks;
        this.verifiedType = verifiedType;
        this.vipExpire = vipExpire;
        this.coin = coin;
        this.vipId = vipId;
        this.title = title;
        this.wallBgImage = wallBgImage;
        this.wallBgImageId = wallBgImageId;
        this.bgImageId = bgImageId;
        this.bgImage = bgImage;
        this.phone = phone;
        this.posterPic = posterPic;
        this.url = url;
        this.remark = remark;
        this.signType = signType;
        this.bestfan_num = bestfan_num;
        this.isVipMember = isVipMember;
        this.isExpire = isExpire;
        this.onlineStatus = onlineStatus;
    }

    /**
     * Returned as a boxed Long: comparing two results with == compares references, and only small
     * values are guaranteed to share an instance, so use equals, or unbox against a primitive as
     * updateUserInfo does.
     */
    public Long getUid() {
        return uid;
    }

    /**
     * updateUserInfo applies an update only when this value equals the update's uid, so changing
     * it changes which parsed updates apply to this object.
     */
    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * updateUserInfo calls this only when the parsed nick is non-empty per Utils.isEmpty, so an
     * empty nickname in an update never blanks the stored one.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Unlike the other profile setters, updateUserInfo calls this unconditionally with the parsed
     * intro, so an update whose JSON lacks description replaces the stored text with the empty
     * string that optString returns.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getS_avatar() {
        return s_avatar;
    }

    /**
     * updateUserInfo writes this from the update's smallAvatar JSON key when non-empty; the large
     * avatar setter is fed the same way from largeAvatar, and the two are checked and updated
     * independently.
     */
    public void setS_avatar(String s_avatar) {
        this.s_avatar = s_avatar;
    }

    public String getL_avatar() {
        return l_avatar;
    }

    public void setL_avatar(String l_avatar) {
        this.l_avatar = l_avatar;
    }

    /**
     * Stored as the raw string the caller supplied; no date parsing or format check happens here,
     * and the same holds for createdAt and lastSignDate.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAstro() {
        return astro;
    }

    /**
     * Fed by updateUserInfo from the update's star JSON key, not a key named astro, and only when
     * that value is non-empty.
     */
    public void setAstro(String astro) {
        this.astro = astro;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFanclub() {
        return fanclub;
    }

    /**
     * updateUserInfo calls this whenever the update's fanclub is non-null; after parseJson on a
     * non-null object a missing key yields the empty string, which passes that check, so an update
     * can blank this value.
     */
    public void setFanclub(String fanclub) {
        this.fanclub = fanclub;
    }

    public String getVerifiedReason() {
        return verifiedReason;
    }

    public void setVerifiedReason(String verifiedReason) {
        this.verifiedReason = verifiedReason;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getLastSignDate() {
        return lastSignDate;
    }

    public void setLastSignDate(String lastSignDate) {
        this.lastSignDate = lastSignDate;
    }

    /**
     * Counters here are Integer and start null; arithmetic such as getFriend_num() + 1 unboxes and
     * throws when the value was never set.
     */
    public Integer getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(Integer friend_num) {
        this.friend_num = friend_num;
    }

    public Integer getFollower_num() {
        return follower_num;
    }

    public void setFollower_num(Integer follower_num) {
        this.follower_num = follower_num;
    }

    public Integer getStatuse_num() {
        return statuse_num;
    }

    public void setStatuse_num(Integer statuse_num) {
        this.statuse_num = statuse_num;
    }

    public Integer getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(Integer collect_num) {
        this.collect_num = collect_num;
    }

    public Integer getLike_num() {
        return like_num;
    }

    public void setLike_num(Integer like_num) {
        this.like_num = like_num;
    }

    public Integer getContinueSignDays() {
        return continueSignDays;
    }

    public void setContinueSignDays(Integer continueSignDays) {
        this.continueSignDays = continueSignDays;
    }

    /**
     * Returns null when never set, so callers see three states: true, false and unknown;
     * Boolean.TRUE.equals(getFollowMe()) treats unknown as false without throwing.
     */
    public Boolean getFollowMe() {
        return followMe;
    }

    public void setFollowMe(Boolean followMe) {
        this.followMe = followMe;
    }

    public Boolean getFollowing() {
        return following;
    }

    public void setFollowing(Boolean following) {
        this.following = following;
    }

    /**
     * Boolean accessors use the getIsX/setIsX form rather than isX, so JavaBeans introspection
     * reports a property named isArtist, the same as the field name.
     */
    public Boolean getIsArtist() {
        return isArtist;
    }

    public void setIsArtist(Boolean isArtist) {
        this.isArtist = isArtist;
    }

    public Boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(Boolean isVip) {
        this.isVip = isVip;
    }

    public Boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public Integer getFanclubId() {
        return fanclubId;
    }

    /**
     * updateUserInfo always calls this, even when the update carried no fanclubId: it then writes
     * 0 from optInt after parseJson, or -1 from AccountUpdateInfo's initializer when parseJson
     * never filled it.
     */
    public void setFanclubId(Integer fanclubId) {
        this.fanclubId = fanclubId;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public Integer getFanTicket() {
        return fanTicket;
    }

    public void setFanTicket(Integer fanTicket) {
        this.fanTicket = fanTicket;
    }

    public Integer getWebCredit() {
        return webCredit;
    }

    public void setWebCredit(Integer webCredit) {
        this.webCredit = webCredit;
    }

    public Integer getWebCreditToday() {
        return webCreditToday;
    }

    public void setWebCreditToday(Integer webCreditToday) {
        this.webCreditToday = webCreditToday;
    }

    public Integer getCreditToday() {
        return creditToday;
    }

    public void setCreditToday(Integer creditToday) {
        this.creditToday = creditToday;
    }

    public Integer getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(Integer totalMarks) {
        this.totalMarks = totalMarks;
    }

    public Integer getVerifiedType() {
        return verifiedType;
    }

    public void setVerifiedType(Integer verifiedType) {
        this.verifiedType = verifiedType;
    }

    /**
     * The class never compares this with the current time and does not derive isExpire from it;
     * both are stored exactly as given.
     */
    public Long getVipExpire() {
        return vipExpire;
    }

    public void setVipExpire(Long vipExpire) {
        this.vipExpire = vipExpire;
    }

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }

    public Integer getVipId() {
        return vipId;
    }

    public void setVipId(Integer vipId) {
        this.vipId = vipId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWallBgImage() {
        return wallBgImage;
    }

    public void setWallBgImage(String wallBgImage) {
        this.wallBgImage = wallBgImage;
    }

    public String getWallBgImageId() {
        return wallBgImageId;
    }

    public void setWallBgImageId(String wallBgImageId) {
        this.wallBgImageId = wallBgImageId;
    }

    public String getBgImageId() {
        return bgImageId;
    }

    public void setBgImageId(String bgImageId) {
        this.bgImageId = bgImageId;
    }

    /**
     * updateUserInfo writes this from the update's bgImage JSON key when non-empty; wallBgImage
     * and the two image-id fields are never touched by that path.
     */
    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Phone is a String here while AccountUpdateInfo keeps a long, and updateUserInfo does not
     * copy it, so this value changes only through this setter or the full constructor.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public Integer getBestfan_num() {
        return bestfan_num;
    }

    public void setBestfan_num(Integer bestfan_num) {
        this.bestfan_num = bestfan_num;
    }

    public Boolean getIsVipMember() {
        return isVipMember;
    }

    public void setIsVipMember(Boolean isVipMember) {
        this.isVipMember = isVipMember;
    }

    public Boolean getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(Boolean isExpire) {
        this.isExpire = isExpire;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

}
