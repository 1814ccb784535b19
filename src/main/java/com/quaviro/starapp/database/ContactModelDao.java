/*
 * Maps ContactModel to the SQLite table "contact" for greenDAO. Unlike the other tables its key
 * column is 'UID' rather than '_id', so the user id itself is the row id and identifies the row.
 * bindValues, readKey and both readEntity methods share one fixed column order (uid first,
 * isArtist last) that must match createTable and Properties.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "contact".
*/
public class ContactModelDao extends AbstractDao<ContactModel, Long> {

    /**
     * Must match the literal 'contact' in createTable and dropTable.
     */
    public static final String TABLENAME = "contact";

    /**
     * Properties of entity ContactModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Marked as the primary key with column name "UID"; queries by key use this property, not
         * an "_id" column.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property SmallAvatar = new Property(2, String.class, "smallAvatar", false, "SMALL_AVATAR");
        public final static Property From = new Property(3, String.class, "from", false, "FROM");
        public final static Property To = new Property(4, String.class, "to", false, "TO");
        public final static Property Text = new Property(5, String.class, "text", false, "TEXT");
        public final static Property AudioUrl = new Property(6, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property AudioDuration = new Property(7, Integer.class, "audioDuration", false, "AUDIO_DURATION");
        public final static Property CreateAt = new Property(8, Long.class, "createAt", false, "CREATE_AT");
        public final static Property UnreadCount = new Property(9, Integer.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property IsArtist = new Property(10, Boolean.class, "isArtist", false, "IS_ARTIST");
    };


    public ContactModelDao(DaoConfig config) {
        super(config);
    }
    
    public ContactModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // UID is INTEGER PRIMARY KEY, so a second plain insert with the same uid fails on the key
        // constraint; only insert-or-replace overwrites the existing contact.
        db.execSQL("CREATE TABLE " + constraint + "'contact' (" + //
                "'UID' INTEGER PRIMARY KEY ," + // 0: uid
                "'NICK_NAME' TEXT," + // 1: nickName
                "'SMALL_AVATAR' TEXT," + // 2: smallAvatar
                "'FROM' TEXT," + // 3: from
                "'TO' TEXT," + // 4: to
                "'TEXT' TEXT," + // 5: text
                "'AUDIO_URL' TEXT," + // 6: audioUrl
                "'AUDIO_DURATION' INTEGER," + // 7: audioDuration
                "'CREATE_AT' INTEGER," + // 8: createAt
                "'UNREAD_COUNT' INTEGER," + // 9: unreadCount
                "'IS_ARTIST' INTEGER);"); // 10: isArtist
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'contact'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ContactModel entity) {
        // Clearing prevents a null field from reusing the value bound for the previous contact.
        stmt.clearBindings();
 
        Long uid = entity.getUid();
        // A null uid is left unbound, in which case SQLite assigns the next row id as the uid.
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String smallAvatar = entity.getSmallAvatar();
        if (smallAvatar != null) {
            stmt.bindString(3, smallAvatar);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(4, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(5, to);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(6, text);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(7, audioUrl);
        }
 
        Integer audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            stmt.bindLong(8, audioDuration);
        }
 
        Long createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindLong(9, createAt);
        }
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            // Widened to long for binding; read back with getInt, so e.g. 3 returns as Integer 3.
            stmt.bindLong(10, unreadCount);
        }
 
        Boolean isArtist = entity.getIsArtist();
        if (isArtist != null) {
            // Stored as 1 or 0; a null flag leaves the column NULL.
            stmt.bindLong(11, isArtist ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the uid column; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactModel readEntity(Cursor cursor, int offset) {
        // With offset 0 the last-message fields are columns 3 to 8, unreadCount is 9 and isArtist
        // is 10.
        ContactModel entity = new ContactModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // smallAvatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // from
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // to
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // text
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // audioUrl
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // audioDuration
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createAt
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // unreadCount
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isArtist
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactModel entity, int offset) {
        // Every field is replaced, null included, so values from an earlier load do not remain.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmallAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAudioUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudioDuration(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateAt(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUnreadCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Any nonzero value reads as true, 0 as false, and NULL as null.
        entity.setIsArtist(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(ContactModel entity, long rowId) {
        // The row id equals UID because UID is the INTEGER PRIMARY KEY, so this only changes uid
        // when it was null before the insert.
        entity.setUid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactModel entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True permits greenDAO update calls, e.g. to change unreadCount of a stored contact.
        return true;
    }
    
}
