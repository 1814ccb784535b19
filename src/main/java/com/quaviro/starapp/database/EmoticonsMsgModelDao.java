/*
 * Stores EmoticonsMsgModel objects in the SQLite table emoticonsmsg through greenDAO, each row
 * holding a Long id and one text column. When an entity is inserted with a null id, SQLite picks
 * the row id, and updateKeyAfterInsert copies it back into the entity. bindValues, readKey and the
 * two readEntity methods convert between the entity and statement parameters or cursor columns in
 * the same two-column order.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "emoticonsmsg".
*/
public class EmoticonsMsgModelDao extends AbstractDao<EmoticonsMsgModel, Long> {

    public static final String TABLENAME = "emoticonsmsg";

    /**
     * Properties of entity EmoticonsMsgModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is declared INTEGER PRIMARY KEY, which SQLite treats as the row id, so this Long key
         * and the row id are the same number.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EnoticonsMsgList = new Property(1, String.class, "EnoticonsMsgList", false, "ENOTICONS_MSG_LIST");
    };


    public EmoticonsMsgModelDao(DaoConfig config) {
        super(config);
    }
    
    public EmoticonsMsgModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'emoticonsmsg' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ENOTICONS_MSG_LIST' TEXT);"); // 1: EnoticonsMsgList
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'emoticonsmsg'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EmoticonsMsgModel entity) {
        // Resets all parameters to NULL first, so a null EnoticonsMsgList or id binds NULL rather
        // than a value left over from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, and the resulting NULL lets SQLite assign a fresh row id.
            stmt.bindLong(1, id);
        }
 
        String enoticonsMsgList = entity.getEnoticonsMsgList();
        if (enoticonsMsgList != null) {
            stmt.bindString(2, enoticonsMsgList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check matters because getLong returns 0 for a NULL column, which would look
        // like a real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EmoticonsMsgModel readEntity(Cursor cursor, int offset) {
        EmoticonsMsgModel entity = new EmoticonsMsgModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // EnoticonsMsgList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EmoticonsMsgModel entity, int offset) {
        // Overwrites both fields of an existing instance in place, so NULL columns reset them to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnoticonsMsgList(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(EmoticonsMsgModel entity, long rowId) {
        // Example: an entity inserted with id null is given row id 7 by SQLite; setId(7) stores it
        // so later updates and deletes by key reach that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EmoticonsMsgModel entity) {
        if(entity != null) {
            // A null entity yields a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Marks the entity as mutable, so greenDAO may refresh an existing instance through the
        // three-argument readEntity.
        return true;
    }
    
}
