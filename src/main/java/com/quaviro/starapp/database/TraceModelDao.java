/*
 * Maps TraceModel objects to the trace table, the widest of these DAOs with nineteen columns: text
 * for title, content, image and place, two dates kept as TEXT, integer counts and ids, and three
 * Boolean flags. createTable and dropTable handle the schema, bindValues writes an entity into a
 * statement, and the two readEntity methods rebuild or refresh one from a cursor row. Column order
 * is shared by the Properties ordinals, the CREATE statement, the bind positions (ordinal plus
 * one) and the cursor offsets, so inserting a column in the middle means renumbering all four. The
 * session from the second constructor goes only to the base class, since no relations are resolved
 * here.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "trace".
*/
public class TraceModelDao extends AbstractDao<TraceModel, Long> {

    /**
     * Table name the SQL below repeats as the literal 'trace'.
     */
    public static final String TABLENAME = "trace";

    /**
     * Properties of entity TraceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is _id, the name Android's CursorAdapter requires for row ids.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property BackImg = new Property(3, String.class, "backImg", false, "BACK_IMG");
        public final static Property Place = new Property(4, String.class, "place", false, "PLACE");
        /**
         * Both dates are String properties in TEXT columns, so SQLite sorts and compares them as
         * text, not as times.
         */
        public final static Property PerformDate = new Property(5, String.class, "performDate", false, "PERFORM_DATE");
        public final static Property StartDate = new Property(6, String.class, "startDate", false, "START_DATE");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        /**
         * IsLike, IsJoin and Favorited are Boolean properties kept in INTEGER columns as 1 or 0.
         */
        public final static Property IsLike = new Property(8, Boolean.class, "isLike", false, "IS_LIKE");
        public final static Property IsJoin = new Property(9, Boolean.class, "isJoin", false, "IS_JOIN");
        public final static Property LikeCount = new Property(10, Integer.class, "likeCount", false, "LIKE_COUNT");
        public final static Property JoinCount = new Property(11, Integer.class, "joinCount", false, "JOIN_COUNT");
        public final static Property FavoriteCount = new Property(12, Integer.class, "favoriteCount", false, "FAVORITE_COUNT");
        public final static Property CommentCount = new Property(13, Integer.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property RelatedImgCount = new Property(14, Integer.class, "relatedImgCount", false, "RELATED_IMG_COUNT");
        public final static Property RelatedVideoCount = new Property(15, Integer.class, "relatedVideoCount", false, "RELATED_VIDEO_COUNT");
        /**
         * The two package ids are Integer like the counts, not Long, so values beyond the int
         * range cannot be held.
         */
        public final static Property RelatedImgPackageId = new Property(16, Integer.class, "relatedImgPackageId", false, "RELATED_IMG_PACKAGE_ID");
        public final static Property RelatedVideoPackageId = new Property(17, Integer.class, "relatedVideoPackageId", false, "RELATED_VIDEO_PACKAGE_ID");
        public final static Property Favorited = new Property(18, Boolean.class, "favorited", false, "FAVORITED");
    };


    public TraceModelDao(DaoConfig config) {
        super(config);
    }
    
    public TraceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, which lets the call run against a database that already
        // has the table. Without it, SQLite reports an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // SQLite has no boolean type, so IS_LIKE, IS_JOIN and FAVORITED are plain INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "'trace' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'CONTENT' TEXT," + // 2: content
                "'BACK_IMG' TEXT," + // 3: backImg
                "'PLACE' TEXT," + // 4: place
                "'PERFORM_DATE' TEXT," + // 5: performDate
                "'START_DATE' TEXT," + // 6: startDate
                "'TYPE' INTEGER," + // 7: type
                "'IS_LIKE' INTEGER," + // 8: isLike
                "'IS_JOIN' INTEGER," + // 9: isJoin
                "'LIKE_COUNT' INTEGER," + // 10: likeCount
                "'JOIN_COUNT' INTEGER," + // 11: joinCount
                "'FAVORITE_COUNT' INTEGER," + // 12: favoriteCount
                "'COMMENT_COUNT' INTEGER," + // 13: commentCount
                "'RELATED_IMG_COUNT' INTEGER," + // 14: relatedImgCount
                "'RELATED_VIDEO_COUNT' INTEGER," + // 15: relatedVideoCount
                "'RELATED_IMG_PACKAGE_ID' INTEGER," + // 16: relatedImgPackageId
                "'RELATED_VIDEO_PACKAGE_ID' INTEGER," + // 17: relatedVideoPackageId
                "'FAVORITED' INTEGER);"); // 18: favorited
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trace'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TraceModel entity) {
        // Clears values left from the previous entity. Otherwise a field that is null now would
        // keep its old binding instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert stores NULL and SQLite assigns the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String backImg = entity.getBackImg();
        if (backImg != null) {
            stmt.bindString(4, backImg);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(5, place);
        }
 
        String performDate = entity.getPerformDate();
        if (performDate != null) {
            stmt.bindString(6, performDate);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(7, startDate);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are widened to long for bindLong, since SQLiteStatement has no int
            // bind.
            stmt.bindLong(8, type);
        }
 
        Boolean isLike = entity.getIsLike();
        if (isLike != null) {
            // true binds 1 and false binds 0, while null leaves the parameter unbound, so the
            // three states true, false and unknown stay distinct.
            stmt.bindLong(9, isLike ? 1L: 0L);
        }
 
        Boolean isJoin = entity.getIsJoin();
        if (isJoin != null) {
            stmt.bindLong(10, isJoin ? 1L: 0L);
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(11, likeCount);
        }
 
        Integer joinCount = entity.getJoinCount();
        if (joinCount != null) {
            stmt.bindLong(12, joinCount);
        }
 
        Integer favoriteCount = entity.getFavoriteCount();
        if (favoriteCount != null) {
            stmt.bindLong(13, favoriteCount);
        }
 
        Integer commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindLong(14, commentCount);
        }
 
        Integer relatedImgCount = entity.getRelatedImgCount();
        if (relatedImgCount != null) {
            stmt.bindLong(15, relatedImgCount);
        }
 
        Integer relatedVideoCount = entity.getRelatedVideoCount();
        if (relatedVideoCount != null) {
            stmt.bindLong(16, relatedVideoCount);
        }
 
        Integer relatedImgPackageId = entity.getRelatedImgPackageId();
        if (relatedImgPackageId != null) {
            stmt.bindLong(17, relatedImgPackageId);
        }
 
        Integer relatedVideoPackageId = entity.getRelatedVideoPackageId();
        if (relatedVideoPackageId != null) {
            stmt.bindLong(18, relatedVideoPackageId);
        }
 
        Boolean favorited = entity.getFavorited();
        if (favorited != null) {
            // Bound at position 19, the last parameter, matching ordinal 18 of Favorited.
            stmt.bindLong(19, favorited ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the index of this entity's first column, since a cursor from a
        // join may hold other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TraceModel readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 18. Each isNull check keeps a NULL column as null,
        // where getInt or getLong alone would give 0.
        TraceModel entity = new TraceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // backImg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // place
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // performDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startDate
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isLike
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isJoin
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // likeCount
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // joinCount
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // favoriteCount
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // commentCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // relatedImgCount
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // relatedVideoCount
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // relatedImgPackageId
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // relatedVideoPackageId
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0 // favorited
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TraceModel entity, int offset) {
        // Refreshes the fields of an existing entity from the row, using the same order and
        // offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlace(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPerformDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // getShort(...) != 0 turns the stored 1 or 0 back into a Boolean, so 1 reads as true, 0 as
        // false, and any other non-zero value also as true.
        entity.setIsLike(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsJoin(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setLikeCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setJoinCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setFavoriteCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCommentCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setRelatedImgCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRelatedVideoCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRelatedImgPackageId(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRelatedVideoPackageId(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        // The cursor must hold all nineteen columns from offset on; offset + 18 is the last one
        // read.
        entity.setFavorited(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(TraceModel entity, long rowId) {
        // Writes SQLite's new row id back as the entity's id. Because _id is INTEGER PRIMARY KEY,
        // this row id is the key itself.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TraceModel entity) {
        // A null entity gives a null key rather than an exception; an entity not yet inserted also
        // has a null id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update existing TraceModel entities in place.
        return true;
    }
    
}
