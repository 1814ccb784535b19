/*
 * Maps MsgNode objects to rows of the msgnode table for greenDAO. createTable and dropTable manage
 * the schema, bindValues writes an entity's four fields into a statement, and the two readEntity
 * methods turn a cursor row back into a MsgNode. Column order is repeated in the CREATE statement,
 * the Properties ordinals, the bind positions and the cursor offsets, so a column change must be
 * made in all four places. Entities attached through a DAO built with a session get that session
 * in attachEntity, which MsgNode needs before its lazy msg and org_msg lookups.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "msgnode".
*/
public class MsgNodeDao extends AbstractDao<MsgNode, Long> {

    /**
     * Table name the SQL below repeats as the literal 'msgnode'; the two must stay equal.
     */
    public static final String TABLENAME = "msgnode";

    /**
     * Properties of entity MsgNode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
        public final static Property StrId = new Property(1, String.class, "strId", false, "STR_ID");
        public final static Property Org_msgId = new Property(2, Long.class, "org_msgId", false, "ORG_MSG_ID");
        public final static Property In_type = new Property(3, Long.class, "in_type", false, "IN_TYPE");
    };

    /**
     * Kept only to hand to entities in attachEntity. It stays null when the one-argument
     * constructor is used, so entities from such a DAO throw DaoException on their first getMsg or
     * getOrg_msg call.
     */
    private DaoSession daoSession;


    public MsgNodeDao(DaoConfig config) {
        super(config);
    }
    
    public MsgNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // MSG_ID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid. A row inserted with msgId
        // null gets a new id, which updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + constraint + "'msgnode' (" + //
                "'MSG_ID' INTEGER PRIMARY KEY ," + // 0: msgId
                "'STR_ID' TEXT," + // 1: strId
                "'ORG_MSG_ID' INTEGER," + // 2: org_msgId
                "'IN_TYPE' INTEGER);"); // 3: in_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'msgnode'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MsgNode entity) {
        // The statement is reused between rows, so old values must be cleared first. A null field
        // is then simply left unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }
 
        String strId = entity.getStrId();
        if (strId != null) {
            stmt.bindString(2, strId);
        }
 
        Long org_msgId = entity.getOrg_msgId();
        if (org_msgId != null) {
            stmt.bindLong(3, org_msgId);
        }
 
        Long in_type = entity.getIn_type();
        if (in_type != null) {
            stmt.bindLong(4, in_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at offset because the cursor may
        // hold other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MsgNode readEntity(Cursor cursor, int offset) {
        MsgNode entity = new MsgNode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // strId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // org_msgId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // in_type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgNode entity, int offset) {
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStrId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrg_msgId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIn_type(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MsgNode entity, long rowId) {
        // rowId is the MSG_ID value itself, because that column aliases the rowid.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgNode entity) {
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
    protected void attachEntity(MsgNode entity) {
        super.attachEntity(entity);
        // Runs after the base registration, so every attached MsgNode can resolve its msg and
        // org_msg relations through this session.
        entity.__setDaoSession(daoSession);
    }

    /** The nodes that repost the message org_msgId: the to-many list MsgModel.getRtMsgs. */
    public List<MsgNode> _queryMsgModel_RtMsgs(Long org_msgId) {
        // Selects every node whose ORG_MSG_ID equals the given id, listed in the order the
        // database returns them, with no sort applied.
        return queryBuilder().where(Properties.Org_msgId.eq(org_msgId)).list();
    }
    
}
