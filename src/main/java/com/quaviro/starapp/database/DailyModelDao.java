/*
 * Stores DailyModel objects as rows of the SQLite table daily through greenDAO, keyed by the text
 * datecode instead of a row id that SQLite assigns. createTable and dropTable manage the schema.
 * bindValues copies an entity's five fields into a prepared statement. readKey and the two
 * readEntity methods copy cursor columns back into an entity, starting at a caller-given column
 * offset. The Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the
 * 0-based cursor offsets all describe one layout, so changing a column means changing all four
 * together.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "daily".
*/
public class DailyModelDao extends AbstractDao<DailyModel, String> {

    public static final String TABLENAME = "daily";

    /**
     * Properties of entity DailyModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag, so greenDAO treats DATECODE as the key column;
         * each ordinal here must equal the column's position in createTable and its cursor offset.
         */
        public final static Property Datecode = new Property(0, String.class, "datecode", true, "DATECODE");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property VideoUrl = new Property(2, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
        public final static Property AudioUrl = new Property(4, String.class, "audioUrl", false, "AUDIO_URL");
    };


    public DailyModelDao(DaoConfig config) {
        super(config);
    }
    
    public DailyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE statement throws when the table already exists; with
        // true, that case is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // DATECODE is NOT NULL and unique, so an entity whose datecode is null cannot be inserted,
        // and a second plain insert with an existing datecode fails the primary-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "'daily' (" + //
                "'DATECODE' TEXT PRIMARY KEY NOT NULL," + // 0: datecode
                "'CONTENT' TEXT," + // 1: content
                "'VIDEO_URL' TEXT," + // 2: videoUrl
                "'PIC_URL' TEXT," + // 3: picUrl
                "'AUDIO_URL' TEXT);"); // 4: audioUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'daily'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DailyModel entity) {
        // The null checks below skip binding, so clearing first makes every skipped parameter
        // NULL; without it, a reused statement would keep the previous entity's value for that
        // parameter.
        stmt.clearBindings();
 
        String datecode = entity.getDatecode();
        if (datecode != null) {
            // Bind indexes are one above the Properties ordinals: datecode, ordinal 0, is
            // parameter 1, and audioUrl, ordinal 4, is parameter 5.
            stmt.bindString(1, datecode);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(3, videoUrl);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(5, audioUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 3 the key
        // comes from column 3 and content from column 4. A NULL column yields null rather than a
        // string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DailyModel readEntity(Cursor cursor, int offset) {
        DailyModel entity = new DailyModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // datecode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // audioUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DailyModel entity, int offset) {
        // Overwrites every field of an existing instance, including the key, so a NULL column
        // resets that field to null instead of keeping its old value.
        entity.setDatecode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudioUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected String updateKeyAfterInsert(DailyModel entity, long rowId) {
        // The key is the caller-supplied datecode, not the SQLite row id, so rowId is ignored and
        // the entity is returned unchanged in key.
        return entity.getDatecode();
    }
    
    @Override
    public String getKey(DailyModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDatecode();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO the entity is mutable, which the three-argument readEntity
        // relies on to refresh an instance in place.
        return true;
    }
    
}
