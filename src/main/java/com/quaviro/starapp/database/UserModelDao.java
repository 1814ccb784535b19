/*
 * Maps UserModel objects to rows of the SQLite table "userlist" for the greenDAO base class, which
 * supplies the statements and cursors and calls these methods. The 53 columns are listed four
 * times, as Properties ordinals, in the CREATE TABLE text, as 1-based bind indexes in bindValues
 * and as cursor offsets in both readEntity methods, and all four must keep the same order. UID is
 * both the primary key and SQLite's row id, so an entity inserted without one gets a key from the
 * database, written back through updateKeyAfterInsert. Text, whole-number and boolean fields each
 * follow one storage rule, and any field may be null.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "userlist".
*/
public class UserModelDao extends AbstractDao<UserModel, Long> {

    /**
     * Kept in step by hand with the 'userlist' literal in createTable and dropTable; none of the
     * three is derived from another.
     */
    public static final String TABLENAME = "userlist";

    /**
     * Properties of entity UserModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, equal to the offset readEntity
         * adds to its base and one less than the bind index bindValues uses. Uid is the only
         * property whose primary-key flag is true.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
        /**
         * Ordinals 1 to 13 are text columns; birthday, createdAt and lastSignDate are among them
         * and stay strings, so this class does no date conversion.
         */
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Gender = new Property(3, String.class, "gender", false, "GENDER");
        public final static Property S_avatar = new Property(4, String.class, "s_avatar", false, "S_AVATAR");
        public final static Property L_avatar = new Property(5, String.class, "l_avatar", false, "L_AVATAR");
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Astro = new Property(7, String.class, "astro", false, "ASTRO");
        public final static Property Location = new Property(8, String.class, "location", false, "LOCATION");
        public final static Property CreatedAt = new Property(9, String.class, "createdAt", false, "CREATED_AT");
        /**
         * fanclub here is text while fanclubId at ordinal 26 is an Integer; they are separate
         * columns and nothing in this class keeps them consistent.
         */
        public final static Property Fanclub = new Property(10, String.class, "fanclub", false, "FANCLUB");
        public final static Property VerifiedReason = new Property(11, String.class, "verifiedReason", false, "VERIFIED_REASON");
        public final static Property ExtraInfo = new Property(12, String.class, "extraInfo", false, "EXTRA_INFO");
        public final static Property LastSignDate = new Property(13, String.class, "lastSignDate", false, "LAST_SIGN_DATE");
        /**
         * Ordinals 14 to 19 hold Integer counts in INTEGER columns, written with bindLong and read
         * with getInt.
         */
        public final static Property Friend_num = new Property(14, Integer.class, "friend_num", false, "FRIEND_NUM");
        public final static Property Follower_num = new Property(15, Integer.class, "follower_num", false, "FOLLOWER_NUM");
        public final static Property Statuse_num = new Property(16, Integer.class, "statuse_num", false, "STATUSE_NUM");
        public final static Property Collect_num = new Property(17, Integer.class, "collect_num", false, "COLLECT_NUM");
        public final static Property Like_num = new Property(18, Integer.class, "like_num", false, "LIKE_NUM");
        public final static Property ContinueSignDays = new Property(19, Integer.class, "continueSignDays", false, "CONTINUE_SIGN_DAYS");
        /**
         * Ordinals 20 to 25 are Boolean, stored in INTEGER columns as 1 or 0, with NULL for a
         * field left null.
         */
        public final static Property FollowMe = new Property(20, Boolean.class, "followMe", false, "FOLLOW_ME");
        public final static Property Following = new Property(21, Boolean.class, "following", false, "FOLLOWING");
        public final static Property IsArtist = new Property(22, Boolean.class, "isArtist", false, "IS_ARTIST");
        public final static Property IsVip = new Property(23, Boolean.class, "isVip", false, "IS_VIP");
        public final static Property IsManager = new Property(24, Boolean.class, "isManager", false, "IS_MANAGER");
        public final static Property IsVerified = new Property(25, Boolean.class, "isVerified", false, "IS_VERIFIED");
        /**
         * Ordinals 26 to 38 are numeric: all Integer except vipExpire at 36, which with the key is
         * one of just two Long properties.
         */
        public final static Property FanclubId = new Property(26, Integer.class, "fanclubId", false, "FANCLUB_ID");
        public final static Property Credit = new Property(27, Integer.class, "credit", false, "CREDIT");
        public final static Property Level = new Property(28, Integer.class, "level", false, "LEVEL");
        public final static Property VipLevel = new Property(29, Integer.class, "vipLevel", false, "VIP_LEVEL");
        public final static Property FanTicket = new Property(30, Integer.class, "fanTicket", false, "FAN_TICKET");
        public final static Property WebCredit = new Property(31, Integer.class, "webCredit", false, "WEB_CREDIT");
        public final static Property WebCreditToday = new Property(32, Integer.class, "webCreditToday", false, "WEB_CREDIT_TODAY");
        public final static Property CreditToday = new Property(33, Integer.class, "creditToday", false, "CREDIT_TODAY");
        public final static Property TotalMarks = new Property(34, Integer.class, "totalMarks", false, "TOTAL_MARKS");
        public final static Property VerifiedType = new Property(35, Integer.class, "verifiedType", false, "VERIFIED_TYPE");
        /**
         * Read back with getLong rather than getInt, so it keeps its full 64-bit value.
         */
        public final static Property VipExpire = new Property(36, Long.class, "vipExpire", false, "VIP_EXPIRE");
        public final static Property Coin = new Property(37, Integer.class, "coin", false, "COIN");
        public final static Property VipId = new Property(38, Integer.class, "vipId", false, "VIP_ID");
        /**
         * Ordinals 39 to 48 are text again.
         */
        public final static Property Title = new Property(39, String.class, "title", false, "TITLE");
        public final static Property WallBgImage = new Property(40, String.class, "wallBgImage", false, "WALL_BG_IMAGE");
        /**
         * The image ids are Strings in TEXT columns, so queries order them as text: '10' sorts
         * before '9'.
         */
        public final static Property WallBgImageId = new Property(41, String.class, "wallBgImageId", false, "WALL_BG_IMAGE_ID");
        public final static Property BgImageId = new Property(42, String.class, "bgImageId", false, "BG_IMAGE_ID");
        public final static Property BgImage = new Property(43, String.class, "bgImage", false, "BG_IMAGE");
        public final static Property Phone = new Property(44, String.class, "phone", false, "PHONE");
        public final static Property PosterPic = new Property(45, String.class, "posterPic", false, "POSTER_PIC");
        public final static Property Url = new Property(46, String.class, "url", false, "URL");
        public final static Property Remark = new Property(47, String.class, "remark", false, "REMARK");
        public final static Property SignType = new Property(48, String.class, "signType", false, "SIGN_TYPE");
        /**
         * The last four ordinals are an Integer, two Booleans and a final Integer at 52, giving 53
         * columns and bind indexes up to 53.
         */
        public final static Property Bestfan_num = new Property(49, Integer.class, "bestfan_num", false, "BESTFAN_NUM");
        public final static Property IsVipMember = new Property(50, Boolean.class, "isVipMember", false, "IS_VIP_MEMBER");
        public final static Property IsExpire = new Property(51, Boolean.class, "isExpire", false, "IS_EXPIRE");
        public final static Property OnlineStatus = new Property(52, Integer.class, "onlineStatus", false, "ONLINE_STATUS");
    };


    public UserModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class unchanged; the other constructor leaves it out.
     */
    public UserModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // SQLite rejects CREATE TABLE on an existing table unless IF NOT EXISTS is given, so pass
        // true whenever the table may already be there.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // The column order here fixes the ordinals the rest of the class relies on. UID as INTEGER
        // PRIMARY KEY is SQLite's row id, so a row inserted with UID NULL normally gets one past
        // the highest existing id, for example 101 after 100. Booleans get INTEGER columns since
        // SQLite has no separate boolean type.
        db.execSQL("CREATE TABLE " + constraint + "'userlist' (" + //
                "'UID' INTEGER PRIMARY KEY ," + // 0: uid
                "'NICK_NAME' TEXT," + // 1: nickName
                "'DESCRIPTION' TEXT," + // 2: description
                "'GENDER' TEXT," + // 3: gender
                "'S_AVATAR' TEXT," + // 4: s_avatar
                "'L_AVATAR' TEXT," + // 5: l_avatar
                "'BIRTHDAY' TEXT," + // 6: birthday
                "'ASTRO' TEXT," + // 7: astro
                "'LOCATION' TEXT," + // 8: location
                "'CREATED_AT' TEXT," + // 9: createdAt
                "'FANCLUB' TEXT," + // 10: fanclub
                "'VERIFIED_REASON' TEXT," + // 11: verifiedReason
                "'EXTRA_INFO' TEXT," + // 12: extraInfo
                "'LAST_SIGN_DATE' TEXT," + // 13: lastSignDate
                "'FRIEND_NUM' INTEGER," + // 14: friend_num
                "'FOLLOWER_NUM' INTEGER," + // 15: follower_num
                "'STATUSE_NUM' INTEGER," + // 16: statuse_num
                "'COLLECT_NUM' INTEGER," + // 17: collect_num
                "'LIKE_NUM' INTEGER," + // 18: like_num
                "'CONTINUE_SIGN_DAYS' INTEGER," + // 19: continueSignDays
                "'FOLLOW_ME' INTEGER," + // 20: followMe
                "'FOLLOWING' INTEGER," + // 21: following
                "'IS_ARTIST' INTEGER," + // 22: isArtist
                "'IS_VIP' INTEGER," + // 23: isVip
                "'IS_MANAGER' INTEGER," + // 24: isManager
                "'IS_VERIFIED' INTEGER," + // 25: isVerified
                "'FANCLUB_ID' INTEGER," + // 26: fanclubId
                "'CREDIT' INTEGER," + // 27: credit
                "'LEVEL' INTEGER," + // 28: level
                "'VIP_LEVEL' INTEGER," + // 29: vipLevel
                "'FAN_TICKET' INTEGER," + // 30: fanTicket
                "'WEB_CREDIT' INTEGER," + // 31: webCredit
                "'WEB_CREDIT_TODAY' INTEGER," + // 32: webCreditToday
                "'CREDIT_TODAY' INTEGER," + // 33: creditToday
                "'TOTAL_MARKS' INTEGER," + // 34: totalMarks
                "'VERIFIED_TYPE' INTEGER," + // 35: verifiedType
                "'VIP_EXPIRE' INTEGER," + // 36: vipExpire
                "'COIN' INTEGER," + // 37: coin
                "'VIP_ID' INTEGER," + // 38: vipId
                "'TITLE' TEXT," + // 39: title
                "'WALL_BG_IMAGE' TEXT," + // 40: wallBgImage
                "'WALL_BG_IMAGE_ID' TEXT," + // 41: wallBgImageId
                "'BG_IMAGE_ID' TEXT," + // 42: bgImageId
                "'BG_IMAGE' TEXT," + // 43: bgImage
                "'PHONE' TEXT," + // 44: phone
                "'POSTER_PIC' TEXT," + // 45: posterPic
                "'URL' TEXT," + // 46: url
                "'REMARK' TEXT," + // 47: remark
                "'SIGN_TYPE' TEXT," + // 48: signType
                "'BESTFAN_NUM' INTEGER," + // 49: bestfan_num
                "'IS_VIP_MEMBER' INTEGER," + // 50: isVipMember
                "'IS_EXPIRE' INTEGER," + // 51: isExpire
                "'ONLINE_STATUS' INTEGER);"); // 52: onlineStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'userlist'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserModel entity) {
        // A compiled statement keeps earlier bindings and the null checks below skip binding, so
        // clearing first makes each skipped parameter SQL NULL instead of a value left over from
        // the previous entity.
        stmt.clearBindings();
 
        // Bind index is ordinal plus one because statement parameters start at 1. A null uid stays
        // NULL so SQLite assigns the row id on insert; if a uid is given and a row with that UID
        // exists, a plain insert fails on the primary key.
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        // Strings are bound as they are, so an empty string is stored and read back as an empty
        // string, distinct from a null field stored as NULL.
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(4, gender);
        }
 
        String s_avatar = entity.getS_avatar();
        if (s_avatar != null) {
            stmt.bindString(5, s_avatar);
        }
 
        String l_avatar = entity.getL_avatar();
        if (l_avatar != null) {
            stmt.bindString(6, l_avatar);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        String astro = entity.getAstro();
        if (astro != null) {
            stmt.bindString(8, astro);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(10, createdAt);
        }
 
        String fanclub = entity.getFanclub();
        if (fanclub != null) {
            stmt.bindString(11, fanclub);
        }
 
        String verifiedReason = entity.getVerifiedReason();
        if (verifiedReason != null) {
            stmt.bindString(12, verifiedReason);
        }
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(13, extraInfo);
        }
 
        String lastSignDate = entity.getLastSignDate();
        if (lastSignDate != null) {
            stmt.bindString(14, lastSignDate);
        }
 
        // The Integer is unboxed and widened to long for bindLong without changing its value, so
        // 42 is stored as 42.
        Integer friend_num = entity.getFriend_num();
        if (friend_num != null) {
            stmt.bindLong(15, friend_num);
        }
 
        Integer follower_num = entity.getFollower_num();
        if (follower_num != null) {
            stmt.bindLong(16, follower_num);
        }
 
        Integer statuse_num = entity.getStatuse_num();
        if (statuse_num != null) {
            stmt.bindLong(17, statuse_num);
        }
 
        Integer collect_num = entity.getCollect_num();
        if (collect_num != null) {
            stmt.bindLong(18, collect_num);
        }
 
        Integer like_num = entity.getLike_num();
        if (like_num != null) {
            stmt.bindLong(19, like_num);
        }
 
        Integer continueSignDays = entity.getContinueSignDays();
        if (continueSignDays != null) {
            stmt.bindLong(20, continueSignDays);
        }
 
        // Booleans become 1 or 0, so followMe true binds 1; readEntity turns any nonzero value
        // back into true.
        Boolean followMe = entity.getFollowMe();
        if (followMe != null) {
            stmt.bindLong(21, followMe ? 1L: 0L);
        }
 
        Boolean following = entity.getFollowing();
        if (following != null) {
            stmt.bindLong(22, following ? 1L: 0L);
        }
 
        Boolean isArtist = entity.getIsArtist();
        if (isArtist != null) {
            stmt.bindLong(23, isArtist ? 1L: 0L);
        }
 
        // isVip here and isVipMember at index 51 are separate columns, each bound on its own.
        Boolean isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindLong(24, isVip ? 1L: 0L);
        }
 
        Boolean isManager = entity.getIsManager();
        if (isManager != null) {
            stmt.bindLong(25, isManager ? 1L: 0L);
        }
 
        Boolean isVerified = entity.getIsVerified();
        if (isVerified != null) {
            stmt.bindLong(26, isVerified ? 1L: 0L);
        }
 
        // Integer fields again, bound like the counts above, at indexes 27 to 39 with vipExpire at
        // 37.
        Integer fanclubId = entity.getFanclubId();
        if (fanclubId != null) {
            stmt.bindLong(27, fanclubId);
        }
 
        Integer credit = entity.getCredit();
        if (credit != null) {
            stmt.bindLong(28, credit);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(29, level);
        }
 
        Integer vipLevel = entity.getVipLevel();
        if (vipLevel != null) {
            stmt.bindLong(30, vipLevel);
        }
 
        Integer fanTicket = entity.getFanTicket();
        if (fanTicket != null) {
            stmt.bindLong(31, fanTicket);
        }
 
        Integer webCredit = entity.getWebCredit();
        if (webCredit != null) {
            stmt.bindLong(32, webCredit);
        }
 
        Integer webCreditToday = entity.getWebCreditToday();
        if (webCreditToday != null) {
            stmt.bindLong(33, webCreditToday);
        }
 
        Integer creditToday = entity.getCreditToday();
        if (creditToday != null) {
            stmt.bindLong(34, creditToday);
        }
 
        Integer totalMarks = entity.getTotalMarks();
        if (totalMarks != null) {
            stmt.bindLong(35, totalMarks);
        }
 
        Integer verifiedType = entity.getVerifiedType();
        if (verifiedType != null) {
            stmt.bindLong(36, verifiedType);
        }
 
        // vipExpire is already a Long, so it is bound without widening and keeps its full 64-bit
        // value.
        Long vipExpire = entity.getVipExpire();
        if (vipExpire != null) {
            stmt.bindLong(37, vipExpire);
        }
 
        Integer coin = entity.getCoin();
        if (coin != null) {
            stmt.bindLong(38, coin);
        }
 
        Integer vipId = entity.getVipId();
        if (vipId != null) {
            stmt.bindLong(39, vipId);
        }
 
        // Text fields at indexes 40 to 49.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(40, title);
        }
 
        String wallBgImage = entity.getWallBgImage();
        if (wallBgImage != null) {
            stmt.bindString(41, wallBgImage);
        }
 
        String wallBgImageId = entity.getWallBgImageId();
        if (wallBgImageId != null) {
            stmt.bindString(42, wallBgImageId);
        }
 
        String bgImageId = entity.getBgImageId();
        if (bgImageId != null) {
            stmt.bindString(43, bgImageId);
        }
 
        String bgImage = entity.getBgImage();
        if (bgImage != null) {
            stmt.bindString(44, bgImage);
        }
 
        // Stored in a TEXT column, so a phone value such as "0123" keeps its leading zero.
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(45, phone);
        }
 
        String posterPic = entity.getPosterPic();
        if (posterPic != null) {
            stmt.bindString(46, posterPic);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(47, url);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(48, remark);
        }
 
        String signType = entity.getSignType();
        if (signType != null) {
            stmt.bindString(49, signType);
        }
 
        // The last four parameters, 50 to 53, finish the list; onlineStatus at 53 matches ordinal
        // 52, the last column.
        Integer bestfan_num = entity.getBestfan_num();
        if (bestfan_num != null) {
            stmt.bindLong(50, bestfan_num);
        }
 
        Boolean isVipMember = entity.getIsVipMember();
        if (isVipMember != null) {
            stmt.bindLong(51, isVipMember ? 1L: 0L);
        }
 
        // isExpire is bound on its own; nothing here derives it from vipExpire or the reverse.
        Boolean isExpire = entity.getIsExpire();
        if (isExpire != null) {
            stmt.bindLong(52, isExpire ? 1L: 0L);
        }
 
        Integer onlineStatus = entity.getOnlineStatus();
        if (onlineStatus != null) {
            stmt.bindLong(53, onlineStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the UID column at the start of this entity's block, so offset must point
        // there; a NULL UID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserModel readEntity(Cursor cursor, int offset) {
        // Arguments go in column order, which must equal the parameter order of the UserModel
        // constructor. Every read is guarded by isNull, so a NULL column gives a null field rather
        // than 0, false or an empty string; Boolean columns go through getShort(...) != 0, so 1
        // reads as true and 0 as false.
        UserModel entity = new UserModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // s_avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // l_avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // astro
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // location
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdAt
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fanclub
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // verifiedReason
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extraInfo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastSignDate
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // friend_num
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // follower_num
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // statuse_num
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // collect_num
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // like_num
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // continueSignDays
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // followMe
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // following
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isArtist
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // isVip
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isManager
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isVerified
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // fanclubId
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // credit
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // level
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // vipLevel
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // fanTicket
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // webCredit
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // webCreditToday
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // creditToday
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // totalMarks
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // verifiedType
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // vipExpire
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // coin
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // vipId
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // title
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // wallBgImage
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // wallBgImageId
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // bgImageId
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // bgImage
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // phone
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // posterPic
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // url
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // remark
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // signType
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // bestfan_num
            cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0, // isVipMember
            cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // isExpire
            cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52) // onlineStatus
        );
        // The new object holds whatever the row holds, including a null uid if the key column is
        // NULL.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserModel entity, int offset) {
        // Refills an existing object from the same column block as the constructor-based
        // readEntity; every field is overwritten, and NULL columns set it to null instead of
        // keeping the old value.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Text columns use getString, returning the stored text as it is.
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setS_avatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setL_avatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAstro(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedAt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFanclub(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVerifiedReason(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtraInfo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastSignDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Integer fields use getInt, matching the Integer type they are bound from in bindValues.
        entity.setFriend_num(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFollower_num(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setStatuse_num(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setCollect_num(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setLike_num(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setContinueSignDays(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        // NULL becomes null, 0 becomes false and any other value, such as 1, becomes true.
        entity.setFollowMe(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setFollowing(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setIsArtist(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setIsVip(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setIsManager(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setIsVerified(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setFanclubId(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setCredit(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setLevel(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setVipLevel(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setFanTicket(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setWebCredit(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setWebCreditToday(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setCreditToday(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setTotalMarks(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setVerifiedType(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        // Among non-key fields only vipExpire is read with getLong, matching its Long type.
        entity.setVipExpire(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setCoin(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setVipId(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setTitle(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setWallBgImage(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setWallBgImageId(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setBgImageId(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setBgImage(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setPhone(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setPosterPic(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setUrl(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setRemark(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setSignType(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setBestfan_num(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        // isVipMember and isExpire follow the same 0 or nonzero rule as the earlier Booleans.
        entity.setIsVipMember(cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0);
        entity.setIsExpire(cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0);
        // Ends at offset + 52, the last of the 53 columns this entity takes up in the cursor.
        entity.setOnlineStatus(cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52));
     }
    
    @Override
    protected Long updateKeyAfterInsert(UserModel entity, long rowId) {
        // rowId is the id SQLite gave the new row, and since UID is the row id it equals the
        // stored UID; inserting a user with no uid where the highest UID is 100 normally gives
        // rowId 101, which becomes the entity's uid and is returned as its key.
        entity.setUid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserModel entity) {
        // Null both for a null entity and for one whose uid has not been set or assigned yet.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class entities of this type can be changed after creation,
        // such as having their key set by updateKeyAfterInsert.
        return true;
    }
    
}
