/*
 * Maps BoxInfoModel to the SQLite table "boxinfo" for the greenDAO framework. createTable and
 * dropTable manage the schema, bindValues turns an entity into statement parameters for inserts
 * and updates, and readKey and the two readEntity methods turn a cursor row back into an entity.
 * Every one of these relies on the same fixed column order (id first, isArtist last), shared with
 * the Properties indexes, so a column added or moved must be changed in all of them at once. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "boxinfo".
*/
public class BoxInfoModelDao extends AbstractDao<BoxInfoModel, Long> {

    /**
     * Table name used by the SQL in this class; must match the literal 'boxinfo' written in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "boxinfo";

    /**
     * Properties of entity BoxInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first number is the column position: it is the cursor offset in readEntity and is
         * one less than the bind index in bindValues, e.g. IsArtist at 12 is bound at 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Source = new Property(1, String.class, "source", false, "SOURCE");
        public final static Property SourceName = new Property(2, String.class, "sourceName", false, "SOURCE_NAME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Data_sid = new Property(4, Long.class, "data_sid", false, "DATA_SID");
        public final static Property Data_cid = new Property(5, Long.class, "data_cid", false, "DATA_CID");
        public final static Property IsVip = new Property(6, String.class, "isVip", false, "IS_VIP");
        public final static Property Msg = new Property(7, String.class, "msg", false, "MSG");
        public final static Property CreateAt = new Property(8, Long.class, "createAt", false, "CREATE_AT");
        public final static Property UserId = new Property(9, Long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(10, String.class, "userName", false, "USER_NAME");
        public final static Property UserAvatar = new Property(11, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property IsArtist = new Property(12, Boolean.class, "isArtist", false, "IS_ARTIST");
    };


    public BoxInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public BoxInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS 'boxinfo'
        // (...)", which does nothing if the table is already present instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // '_id' is declared INTEGER PRIMARY KEY, so it is SQLite's row id: a row inserted with no
        // id gets one assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "'boxinfo' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SOURCE' TEXT," + // 1: source
                "'SOURCE_NAME' TEXT," + // 2: sourceName
                "'CONTENT' TEXT," + // 3: content
                "'DATA_SID' INTEGER," + // 4: data_sid
                "'DATA_CID' INTEGER," + // 5: data_cid
                "'IS_VIP' TEXT," + // 6: isVip
                "'MSG' TEXT," + // 7: msg
                "'CREATE_AT' INTEGER," + // 8: createAt
                "'USER_ID' INTEGER," + // 9: userId
                "'USER_NAME' TEXT," + // 10: userName
                "'USER_AVATAR' TEXT," + // 11: userAvatar
                "'IS_ARTIST' INTEGER);"); // 12: isArtist
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQLException instead of being
        // ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'boxinfo'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BoxInfoModel entity) {
        // The statement is reused for many entities; clearing first makes every field skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound (NULL), so SQLite picks the new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(2, source);
        }
 
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(3, sourceName);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Long data_sid = entity.getData_sid();
        if (data_sid != null) {
            stmt.bindLong(5, data_sid);
        }
 
        Long data_cid = entity.getData_cid();
        if (data_cid != null) {
            stmt.bindLong(6, data_cid);
        }
 
        String isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindString(7, isVip);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(8, msg);
        }
 
        Long createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindLong(9, createAt);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(10, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(11, userName);
        }
 
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(12, userAvatar);
        }
 
        Boolean isArtist = entity.getIsArtist();
        if (isArtist != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0; null leaves the
            // column NULL.
            stmt.bindLong(13, isArtist ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the given offset, without building an entity; a NULL key
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BoxInfoModel readEntity(Cursor cursor, int offset) {
        // Offset lets the same row be read when the entity's columns do not start at cursor
        // position 0; with offset 5, id is read at 5 and isArtist at 17.
        BoxInfoModel entity = new BoxInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // source
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // data_sid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // data_cid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isVip
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msg
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createAt
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // userId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userAvatar
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // isArtist
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BoxInfoModel entity, int offset) {
        // Overwrites every field of an existing entity, setting it to null where the column is
        // NULL, so no old value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSource(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setData_sid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setData_cid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIsVip(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateAt(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserAvatar(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads as true, e.g. 1 or 2 both give true and 0 gives false.
        entity.setIsArtist(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(BoxInfoModel entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it back lets the same object be
        // updated or deleted by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BoxInfoModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run update operations on these rows.
        return true;
    }
    
}
