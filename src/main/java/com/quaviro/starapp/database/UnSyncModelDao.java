/*
 * Maps UnSyncModel objects to rows of the SQLite table "unsync" for the greenDAO base class, which
 * supplies the statements and cursors and calls these methods. Properties ordinals, the CREATE
 * TABLE column list, the 1-based bind indexes in bindValues and the cursor offsets in both
 * readEntity methods describe the same nine columns in the same order, so moving or adding a
 * column means changing all four together. A null id is left unbound on insert so SQLite assigns
 * the row id, which updateKeyAfterInsert writes back into the entity. createTime is stored as
 * epoch milliseconds and the other non-key fields as text.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "unsync".
*/
public class UnSyncModelDao extends AbstractDao<UnSyncModel, Long> {

    /**
     * Kept in step by hand with the 'unsync' literal in createTable and dropTable; none of the
     * three is derived from another.
     */
    public static final String TABLENAME = "unsync";

    /**
     * Properties of entity UnSyncModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, equal to the offset readEntity
         * adds to its base and one less than the bind index in bindValues; the fourth argument
         * marks Id as the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(2, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
        public final static Property PicSize = new Property(4, String.class, "picSize", false, "PIC_SIZE");
        public final static Property AudioUrl = new Property(5, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property Geo_lng = new Property(6, String.class, "geo_lng", false, "GEO_LNG");
        public final static Property Geo_lat = new Property(7, String.class, "geo_lat", false, "GEO_LAT");
        public final static Property Geo_location = new Property(8, String.class, "geo_location", false, "GEO_LOCATION");
    };


    public UnSyncModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class unchanged; the other constructor leaves it out.
     */
    public UnSyncModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, SQLite rejects CREATE TABLE on a table that already exists, so
        // pass true whenever the table may be there.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, so a row inserted with it NULL normally
        // gets one past the highest id, for example 8 after 7.
        db.execSQL("CREATE TABLE " + constraint + "'unsync' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTENT' TEXT," + // 1: content
                "'CREATE_TIME' INTEGER," + // 2: createTime
                "'PIC_URL' TEXT," + // 3: picUrl
                "'PIC_SIZE' TEXT," + // 4: picSize
                "'AUDIO_URL' TEXT," + // 5: audioUrl
                "'GEO_LNG' TEXT," + // 6: geo_lng
                "'GEO_LAT' TEXT," + // 7: geo_lat
                "'GEO_LOCATION' TEXT);"); // 8: geo_location
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'unsync'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UnSyncModel entity) {
        // A reused statement keeps earlier bindings and the null checks below skip binding, so
        // clearing first makes each skipped field SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 because statement parameters count from 1 while ordinals count from 0.
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stores the Date as epoch milliseconds; a createTime 1500 ms after the epoch is
            // written as 1500 and read back as the same instant.
            stmt.bindLong(3, createTime.getTime());
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }
 
        String picSize = entity.getPicSize();
        if (picSize != null) {
            stmt.bindString(5, picSize);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(6, audioUrl);
        }
 
        String geo_lng = entity.getGeo_lng();
        if (geo_lng != null) {
            stmt.bindString(7, geo_lng);
        }
 
        String geo_lat = entity.getGeo_lat();
        if (geo_lat != null) {
            stmt.bindString(8, geo_lat);
        }
 
        String geo_location = entity.getGeo_location();
        if (geo_location != null) {
            stmt.bindString(9, geo_location);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the first column of this entity's block, so offset must point at _id; a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UnSyncModel readEntity(Cursor cursor, int offset) {
        // Argument order must match the UnSyncModel constructor and the column order; a NULL
        // column becomes a null field, not 0 or an empty string.
        UnSyncModel entity = new UnSyncModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // audioUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // geo_lng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // geo_lat
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // geo_location
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UnSyncModel entity, int offset) {
        // Refills an existing object from the same column block, overwriting every field,
        // including setting it to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPicSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAudioUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGeo_lng(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGeo_lat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGeo_location(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected Long updateKeyAfterInsert(UnSyncModel entity, long rowId) {
        // rowId is the id SQLite gave the new row; copying it in keeps the object matched to its
        // row, and it is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UnSyncModel entity) {
        // Null both for a null entity and for one whose id is not yet set.
        if(entity != null) {
            return entity.getId();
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
