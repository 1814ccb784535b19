/*
 * Maps MsgLikeModel objects to rows of the two-column msglike table through greenDAO. createTable
 * and dropTable manage the schema, bindValues fills an insert or update statement, and readKey and
 * the two readEntity methods turn cursor rows back into objects. The '_id' column is the primary
 * key, so an entity inserted without an id gets SQLite's row id through updateKeyAfterInsert.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "msglike".
*/
public class MsgLikeModelDao extends AbstractDao<MsgLikeModel, Long> {

    /**
     * DaoConfig reads this constant and the Properties fields by reflection to build its
     * statements, so their names have to stay as they are.
     */
    public static final String TABLENAME = "msglike";

    /**
     * Properties of entity MsgLikeModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset read in readEntity and, plus one, the statement index
         * bound in bindValues; a new column has to keep all three in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgLikeList = new Property(1, String.class, "MsgLikeList", false, "MSG_LIKE_LIST");
    };


    public MsgLikeModelDao(DaoConfig config) {
        super(config);
    }
    
    public MsgLikeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'msglike' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MSG_LIKE_LIST' TEXT);"); // 1: MsgLikeList
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'msglike'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MsgLikeModel entity) {
        // Clearing first leaves every parameter NULL, so a null field skipped below is stored as
        // NULL instead of a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, '_id' stays NULL and SQLite picks the row id itself, as it does
            // for an INTEGER PRIMARY KEY column, for example 7 when the highest is 6.
            stmt.bindLong(1, id);
        }
 
        String msgLikeList = entity.getMsgLikeList();
        if (msgLikeList != null) {
            stmt.bindString(2, msgLikeList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, which is 0 for a plain
        // query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MsgLikeModel readEntity(Cursor cursor, int offset) {
        MsgLikeModel entity = new MsgLikeModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // MsgLikeList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgLikeModel entity, int offset) {
        // Overwrites both fields of an object already held, so a NULL column clears a field
        // instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgLikeList(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MsgLikeModel entity, long rowId) {
        // rowId is the id SQLite reports for the insert; storing it here gives a new object its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgLikeModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
