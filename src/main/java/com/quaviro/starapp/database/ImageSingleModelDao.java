/*
 * Stores ImageSingleModel objects in the SQLite table imagesingle through greenDAO, with thirteen
 * columns keyed by a Long _id. createTable and dropTable manage the schema. bindValues writes each
 * non-null field to its 1-based parameter and leaves null fields as NULL. readKey and the two
 * readEntity methods read the same columns back from a caller-given offset, converting NULL to
 * null and the INTEGER isComplete column to Boolean. After an insert, updateKeyAfterInsert writes
 * the row id that SQLite assigned into the entity. The Properties ordinals, the CREATE TABLE
 * order, the bind indexes and the cursor offsets all follow one layout and must change together.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "imagesingle".
*/
public class ImageSingleModelDao extends AbstractDao<ImageSingleModel, Long> {

    public static final String TABLENAME = "imagesingle";

    /**
     * Properties of entity ImageSingleModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 12 and must equal each column's position in createTable and its
         * cursor offset; Id alone is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * PID is an ordinary INTEGER column; the table declares no foreign key, so nothing stops
         * it from naming a package that does not exist.
         */
        public final static Property Pid = new Property(1, Long.class, "pid", false, "PID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property ThumbnailImage = new Property(3, String.class, "thumbnailImage", false, "THUMBNAIL_IMAGE");
        public final static Property MiddleImage = new Property(4, String.class, "middleImage", false, "MIDDLE_IMAGE");
        public final static Property OriginalImage = new Property(5, String.class, "originalImage", false, "ORIGINAL_IMAGE");
        public final static Property VideoUrl = new Property(6, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property Source = new Property(8, String.class, "source", false, "SOURCE");
        public final static Property VideoDuration = new Property(9, Integer.class, "videoDuration", false, "VIDEO_DURATION");
        public final static Property FavoriteCount = new Property(10, Integer.class, "favoriteCount", false, "FAVORITE_COUNT");
        public final static Property CommentsCount = new Property(11, Integer.class, "commentsCount", false, "COMMENTS_COUNT");
        /**
         * A Boolean field stored as INTEGER 1 or 0.
         */
        public final static Property IsComplete = new Property(12, Boolean.class, "isComplete", false, "IS_COMPLETE");
    };


    public ImageSingleModelDao(DaoConfig config) {
        super(config);
    }
    
    public ImageSingleModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is the SQLite row id; the other twelve columns have no
        // constraints, so any of them may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'imagesingle' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PID' INTEGER," + // 1: pid
                "'TYPE' TEXT," + // 2: type
                "'THUMBNAIL_IMAGE' TEXT," + // 3: thumbnailImage
                "'MIDDLE_IMAGE' TEXT," + // 4: middleImage
                "'ORIGINAL_IMAGE' TEXT," + // 5: originalImage
                "'VIDEO_URL' TEXT," + // 6: videoUrl
                "'DESCRIPTION' TEXT," + // 7: description
                "'SOURCE' TEXT," + // 8: source
                "'VIDEO_DURATION' INTEGER," + // 9: videoDuration
                "'FAVORITE_COUNT' INTEGER," + // 10: favoriteCount
                "'COMMENTS_COUNT' INTEGER," + // 11: commentsCount
                "'IS_COMPLETE' INTEGER);"); // 12: isComplete
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping deletes every stored item row with the table; with ifExists false the statement
        // throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'imagesingle'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ImageSingleModel entity) {
        // Null fields below are skipped, so clearing first makes them NULL instead of reusing
        // values bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each bind index is the Properties ordinal plus one, for example pid at ordinal 1 is
            // parameter 2, and isComplete at ordinal 12 is parameter 13.
            stmt.bindLong(1, id);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String thumbnailImage = entity.getThumbnailImage();
        if (thumbnailImage != null) {
            stmt.bindString(4, thumbnailImage);
        }
 
        String middleImage = entity.getMiddleImage();
        if (middleImage != null) {
            stmt.bindString(5, middleImage);
        }
 
        String originalImage = entity.getOriginalImage();
        if (originalImage != null) {
            stmt.bindString(6, originalImage);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(7, videoUrl);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(9, source);
        }
 
        Integer videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            // Integer values are widened to long for binding and read back with getInt.
            stmt.bindLong(10, videoDuration);
        }
 
        Integer favoriteCount = entity.getFavoriteCount();
        if (favoriteCount != null) {
            stmt.bindLong(11, favoriteCount);
        }
 
        Integer commentsCount = entity.getCommentsCount();
        if (commentsCount != null) {
            stmt.bindLong(12, commentsCount);
        }
 
        Boolean isComplete = entity.getIsComplete();
        if (isComplete != null) {
            // Writes 1 for true and 0 for false, matching the nonzero test used when reading.
            stmt.bindLong(13, isComplete ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Without the isNull check, getLong would turn a NULL key into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImageSingleModel readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset plus 12 in Properties order, so with offset 0 pid
        // comes from column 1 and isComplete from column 12. isComplete is true for any nonzero
        // value, and NULL stays null.
        ImageSingleModel entity = new ImageSingleModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbnailImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // middleImage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // originalImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // source
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // videoDuration
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // favoriteCount
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // commentsCount
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // isComplete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImageSingleModel entity, int offset) {
        // Overwrites all thirteen fields of an existing instance, so a NULL column clears a field
        // rather than leaving its previous value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMiddleImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOriginalImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoDuration(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFavoriteCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCommentsCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsComplete(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(ImageSingleModel entity, long rowId) {
        // Example: an item inserted with id null is given row id 40 by SQLite, and setId(40)
        // records it so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImageSingleModel entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Marks the entity as mutable, allowing greenDAO to refresh an instance in place through
        // the three-argument readEntity.
        return true;
    }
    
}
