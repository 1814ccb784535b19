/*
 * Maps MsgModel objects to the twenty-six-column msg table for greenDAO. createTable and dropTable
 * manage the schema. bindValues copies an entity into an insert or update statement column by
 * column, and the two readEntity methods copy a cursor row back, either into a new object through
 * the positional constructor or into an existing one. Column order ties them together: Properties
 * ordinal n is cursor offset n and statement index n + 1. When built with a DaoSession,
 * attachEntity passes that session to each entity the base class attaches, which
 * MsgModel.getRtMsgs needs.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "msg".
*/
public class MsgModelDao extends AbstractDao<MsgModel, Long> {

    /**
     * DaoConfig reads this constant and the Properties fields by reflection to build its
     * statements, so their names have to stay as they are.
     */
    public static final String TABLENAME = "msg";

    /**
     * Properties of entity MsgModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the only property whose primary-key flag is true; its column, MSG_ID, is
         * declared INTEGER PRIMARY KEY in createTable.
         */
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
        public final static Property StrId = new Property(1, String.class, "strId", false, "STR_ID");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Source = new Property(4, String.class, "source", false, "SOURCE");
        public final static Property ExtData = new Property(5, String.class, "extData", false, "EXT_DATA");
        public final static Property ExtSource = new Property(6, String.class, "extSource", false, "EXT_SOURCE");
        public final static Property CommentNum = new Property(7, Integer.class, "commentNum", false, "COMMENT_NUM");
        public final static Property LikeNum = new Property(8, Integer.class, "likeNum", false, "LIKE_NUM");
        /**
         * Boolean properties are kept in INTEGER columns; bindValues writes 1 or 0 and readEntity
         * turns any nonzero value back into true.
         */
        public final static Property Liked = new Property(9, Boolean.class, "liked", false, "LIKED");
        public final static Property UserId = new Property(10, Long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(11, String.class, "userName", false, "USER_NAME");
        public final static Property UserAvatar = new Property(12, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property IsArtist = new Property(13, Boolean.class, "isArtist", false, "IS_ARTIST");
        public final static Property Geo_lat = new Property(14, String.class, "geo_lat", false, "GEO_LAT");
        public final static Property Geo_lng = new Property(15, String.class, "geo_lng", false, "GEO_LNG");
        public final static Property Geo_location = new Property(16, String.class, "geo_location", false, "GEO_LOCATION");
        public final static Property AudioUrl = new Property(17, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property AudioLength = new Property(18, Integer.class, "audioLength", false, "AUDIO_LENGTH");
        public final static Property ThumbPic = new Property(19, String.class, "thumbPic", false, "THUMB_PIC");
        public final static Property MiddlePic = new Property(20, String.class, "middlePic", false, "MIDDLE_PIC");
        public final static Property OriginalPic = new Property(21, String.class, "originalPic", false, "ORIGINAL_PIC");
        public final static Property IsTop = new Property(22, Boolean.class, "isTop", false, "IS_TOP");
        public final static Property Mentions = new Property(23, String.class, "mentions", false, "MENTIONS");
        public final static Property Emoticons = new Property(24, String.class, "emoticons", false, "EMOTICONS");
        /**
         * This has the highest ordinal, 25. A new column would take ordinal 26 and statement index
         * 27, and it also needs a matching constructor parameter in MsgModel.
         */
        public final static Property TotalCount = new Property(25, Integer.class, "totalCount", false, "TOTAL_COUNT");
    };

    /**
     * Kept here so attachEntity can hand it to each entity; null when the one-argument constructor
     * was used.
     */
    private DaoSession daoSession;


    /**
     * Without a session, entities attached by this DAO get a null session, and getRtMsgs on them
     * throws DaoException until its list has been set.
     */
    public MsgModelDao(DaoConfig config) {
        super(config);
    }
    
    public MsgModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when 'msg' already exists, so calling it on
        // every start keeps the stored rows; with false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // MSG_ID as INTEGER PRIMARY KEY aliases SQLite's row id, so a NULL bound for it on insert
        // gets a fresh id; the other columns carry no constraints and accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'msg' (" + //
                "'MSG_ID' INTEGER PRIMARY KEY ," + // 0: msgId
                "'STR_ID' TEXT," + // 1: strId
                "'CREATE_TIME' INTEGER," + // 2: createTime
                "'CONTENT' TEXT," + // 3: content
                "'SOURCE' TEXT," + // 4: source
                "'EXT_DATA' TEXT," + // 5: extData
                "'EXT_SOURCE' TEXT," + // 6: extSource
                "'COMMENT_NUM' INTEGER," + // 7: commentNum
                "'LIKE_NUM' INTEGER," + // 8: likeNum
                "'LIKED' INTEGER," + // 9: liked
                "'USER_ID' INTEGER," + // 10: userId
                "'USER_NAME' TEXT," + // 11: userName
                "'USER_AVATAR' TEXT," + // 12: userAvatar
                "'IS_ARTIST' INTEGER," + // 13: isArtist
                "'GEO_LAT' TEXT," + // 14: geo_lat
                "'GEO_LNG' TEXT," + // 15: geo_lng
                "'GEO_LOCATION' TEXT," + // 16: geo_location
                "'AUDIO_URL' TEXT," + // 17: audioUrl
                "'AUDIO_LENGTH' INTEGER," + // 18: audioLength
                "'THUMB_PIC' TEXT," + // 19: thumbPic
                "'MIDDLE_PIC' TEXT," + // 20: middlePic
                "'ORIGINAL_PIC' TEXT," + // 21: originalPic
                "'IS_TOP' INTEGER," + // 22: isTop
                "'MENTIONS' TEXT," + // 23: mentions
                "'EMOTICONS' TEXT," + // 24: emoticons
                "'TOTAL_COUNT' INTEGER);"); // 25: totalCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that isn't there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'msg'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MsgModel entity) {
        // Clearing first makes every parameter NULL, so each null field skipped below is stored as
        // NULL instead of a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            // Statement indexes start at 1, so ordinal n binds at n + 1; msgId, ordinal 0, binds
            // at 1.
            stmt.bindLong(1, msgId);
        }
 
        String strId = entity.getStrId();
        if (strId != null) {
            stmt.bindString(2, strId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
 
        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(6, extData);
        }
 
        String extSource = entity.getExtSource();
        if (extSource != null) {
            stmt.bindString(7, extSource);
        }
 
        Integer commentNum = entity.getCommentNum();
        if (commentNum != null) {
            // Integer values are widened to long for bindLong without loss.
            stmt.bindLong(8, commentNum);
        }
 
        Integer likeNum = entity.getLikeNum();
        if (likeNum != null) {
            stmt.bindLong(9, likeNum);
        }
 
        Boolean liked = entity.getLiked();
        if (liked != null) {
            // Booleans become 1 or 0: liked = true stores 1, and readEntity reads it back as
            // getShort(...) != 0, which is true.
            stmt.bindLong(10, liked ? 1L: 0L);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(11, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(12, userName);
        }
 
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(13, userAvatar);
        }
 
        Boolean isArtist = entity.getIsArtist();
        if (isArtist != null) {
            stmt.bindLong(14, isArtist ? 1L: 0L);
        }
 
        String geo_lat = entity.getGeo_lat();
        if (geo_lat != null) {
            stmt.bindString(15, geo_lat);
        }
 
        String geo_lng = entity.getGeo_lng();
        if (geo_lng != null) {
            stmt.bindString(16, geo_lng);
        }
 
        String geo_location = entity.getGeo_location();
        if (geo_location != null) {
            stmt.bindString(17, geo_location);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(18, audioUrl);
        }
 
        Integer audioLength = entity.getAudioLength();
        if (audioLength != null) {
            stmt.bindLong(19, audioLength);
        }
 
        String thumbPic = entity.getThumbPic();
        if (thumbPic != null) {
            stmt.bindString(20, thumbPic);
        }
 
        String middlePic = entity.getMiddlePic();
        if (middlePic != null) {
            stmt.bindString(21, middlePic);
        }
 
        String originalPic = entity.getOriginalPic();
        if (originalPic != null) {
            stmt.bindString(22, originalPic);
        }
 
        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(23, isTop ? 1L: 0L);
        }
 
        String mentions = entity.getMentions();
        if (mentions != null) {
            stmt.bindString(24, mentions);
        }
 
        String emoticons = entity.getEmoticons();
        if (emoticons != null) {
            stmt.bindString(25, emoticons);
        }
 
        Integer totalCount = entity.getTotalCount();
        if (totalCount != null) {
            // totalCount, ordinal 25, is the last parameter at index 26, which matches the 26
            // columns of createTable.
            stmt.bindLong(26, totalCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, 0 for a plain query on
        // this table, so MSG_ID is read at offset + 0; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MsgModel readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position and have to follow the MsgModel constructor's parameter
        // order; each NULL column becomes null rather than 0 or false.
        MsgModel entity = new MsgModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // strId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // source
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extData
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extSource
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // commentNum
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // likeNum
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // liked
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // userId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userAvatar
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isArtist
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // geo_lat
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // geo_lng
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // geo_location
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // audioUrl
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // audioLength
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // thumbPic
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // middlePic
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // originalPic
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isTop
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // mentions
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // emoticons
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // totalCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgModel entity, int offset) {
        // Overwrites all 26 column fields of an object already held, so a NULL column clears a
        // field instead of keeping its old value; the cached rtMsgs list and the session are left
        // as they were.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStrId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCommentNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLikeNum(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        entity.setLiked(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUserName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserAvatar(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsArtist(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setGeo_lat(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGeo_lng(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGeo_location(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAudioUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAudioLength(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setThumbPic(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMiddlePic(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOriginalPic(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsTop(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setMentions(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setEmoticons(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTotalCount(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MsgModel entity, long rowId) {
        // rowId is the id SQLite reports for the insert; since MSG_ID aliases it, an entity
        // inserted with msgId null gets its new key written here, typically 42 when the highest
        // stored id is 41.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgModel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected void attachEntity(MsgModel entity) {
        // The base attach step runs first; then the session is set, so getRtMsgs can query
        // MsgNodeDao for this message.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
}
