/*
 * Maps AlarmClockModel objects to rows of the alarmclock SQLite table for greenDAO's AbstractDao,
 * which calls these methods when it reads and writes. Properties fix each field's column ordinal
 * and name, and createTable builds the columns in that order. bindValues writes each field at
 * ordinal plus one, and both readEntity methods read at offset plus ordinal, so all four must
 * change together. Booleans are stored as 0/1 integers and null fields as SQL NULL. After an
 * insert, updateKeyAfterInsert copies the row id back into the entity.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "alarmclock".
*/
public class AlarmClockModelDao extends AbstractDao<AlarmClockModel, Long> {

    public static final String TABLENAME = "alarmclock";

    /**
     * Properties of entity AlarmClockModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is also the column's position in createTable and the cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Onoff = new Property(2, Boolean.class, "onoff", false, "ONOFF");
        public final static Property Ampm = new Property(3, String.class, "ampm", false, "AMPM");
        public final static Property Hour = new Property(4, String.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(5, String.class, "minute", false, "MINUTE");
        public final static Property Week = new Property(6, String.class, "week", false, "WEEK");
        public final static Property Nap = new Property(7, Boolean.class, "nap", false, "NAP");
        public final static Property Songname = new Property(8, String.class, "songname", false, "SONGNAME");
        public final static Property Songurl = new Property(9, String.class, "songurl", false, "SONGURL");
        public final static Property Songpic = new Property(10, String.class, "songpic", false, "SONGPIC");
    };


    public AlarmClockModelDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmClockModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'alarmclock' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ONOFF' INTEGER," + // 2: onoff
                "'AMPM' TEXT," + // 3: ampm
                "'HOUR' TEXT," + // 4: hour
                "'MINUTE' TEXT," + // 5: minute
                "'WEEK' TEXT," + // 6: week
                "'NAP' INTEGER," + // 7: nap
                "'SONGNAME' TEXT," + // 8: songname
                "'SONGURL' TEXT," + // 9: songurl
                "'SONGPIC' TEXT);"); // 10: songpic
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'alarmclock'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AlarmClockModel entity) {
        // Clears the bindings left by the previous entity on a reused statement, so a field
        // skipped below as null binds NULL instead of an old value.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so ordinal n binds at n+1; a null id is left unbound so
        // the INTEGER PRIMARY KEY column gets a row id assigned.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean onoff = entity.getOnoff();
        if (onoff != null) {
            // True is stored as 1 and false as 0, matching the INTEGER column.
            stmt.bindLong(3, onoff ? 1L: 0L);
        }
 
        String ampm = entity.getAmpm();
        if (ampm != null) {
            stmt.bindString(4, ampm);
        }
 
        String hour = entity.getHour();
        if (hour != null) {
            stmt.bindString(5, hour);
        }
 
        String minute = entity.getMinute();
        if (minute != null) {
            stmt.bindString(6, minute);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(7, week);
        }
 
        Boolean nap = entity.getNap();
        if (nap != null) {
            stmt.bindLong(8, nap ? 1L: 0L);
        }
 
        String songname = entity.getSongname();
        if (songname != null) {
            stmt.bindString(9, songname);
        }
 
        String songurl = entity.getSongurl();
        if (songurl != null) {
            stmt.bindString(10, songurl);
        }
 
        String songpic = entity.getSongpic();
        if (songpic != null) {
            stmt.bindString(11, songpic);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, so reads are relative to
        // it rather than to column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlarmClockModel readEntity(Cursor cursor, int offset) {
        AlarmClockModel entity = new AlarmClockModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // onoff
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ampm
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hour
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // minute
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // week
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // nap
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // songname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // songurl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // songpic
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlarmClockModel entity, int offset) {
        // Refills an existing object instead of creating one, using the same column mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOnoff(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setAmpm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHour(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMinute(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWeek(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNap(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSongname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSongurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSongpic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlarmClockModel entity, long rowId) {
        // Stores the row id from the insert as the key, e.g. an entity inserted with a null id
        // that SQLite gives row 5 now has id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlarmClockModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that stored entities of this type may be updated in
        // place.
        return true;
    }
    
}
