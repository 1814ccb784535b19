/*
 * Maps `RingModel` to the `ring` table through greenDAO's `AbstractDao`, using a single BLOB
 * column and no primary key. Because the key type is `Void`, the key methods return null and rows
 * cannot be addressed by key. Entities are read from the cursor column at the given offset and
 * bound to statement parameter 1.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class RingModelDao extends AbstractDao<RingModel, Void> {

    public static final String TABLENAME = "ring";

    /**
     * Properties of entity RingModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Ringaudio = new Property(0, byte[].class, "ringaudio", false, "RINGAUDIO");
    }


    public RingModelDao(DaoConfig config) {
        super(config);
    }
    
    public RingModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With `ifNotExists` true, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ring' (" + //
                "'RINGAUDIO' BLOB);"); // 0: ringaudio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ring'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RingModel entity) {
        // Clearing the bindings first means null audio leaves parameter 1 unbound, so SQLite
        // stores NULL rather than the previous row's blob.
        stmt.clearBindings();
 
        byte[] ringaudio = entity.getRingaudio();
        if (ringaudio != null) {
            stmt.bindBlob(1, ringaudio);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key can be read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public RingModel readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, and column 0 relative
        // to it is the audio.
        RingModel entity = new RingModel( //
            cursor.isNull(offset + 0) ? null : cursor.getBlob(offset + 0) // ringaudio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RingModel entity, int offset) {
        entity.setRingaudio(cursor.isNull(offset + 0) ? null : cursor.getBlob(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(RingModel entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(RingModel entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
