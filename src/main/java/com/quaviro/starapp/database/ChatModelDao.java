/*
 * Maps ChatModel to the SQLite table "chat" for greenDAO. bindValues writes the nine fields as
 * parameters 1 to 9 and readEntity reads them back from cursor offsets 0 to 8, in the same order
 * listed in Properties and createTable. The id column is SQLite's row id, so a message inserted
 * with a null id gets one assigned and updateKeyAfterInsert copies it into the object.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "chat".
*/
public class ChatModelDao extends AbstractDao<ChatModel, Long> {

    /**
     * Must match the literal 'chat' used in createTable and dropTable.
     */
    public static final String TABLENAME = "chat";

    /**
     * Properties of entity ChatModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The index is the cursor offset used in readEntity; the bind index in bindValues is this
         * plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property From = new Property(1, String.class, "from", false, "FROM");
        public final static Property To = new Property(2, String.class, "to", false, "TO");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property AudioUrl = new Property(4, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property AudioDuration = new Property(5, Integer.class, "audioDuration", false, "AUDIO_DURATION");
        public final static Property CreateAt = new Property(6, Long.class, "createAt", false, "CREATE_AT");
        public final static Property IsArtist = new Property(7, Boolean.class, "isArtist", false, "IS_ARTIST");
        public final static Property Emoticons = new Property(8, String.class, "emoticons", false, "EMOTICONS");
    };


    public ChatModelDao(DaoConfig config) {
        super(config);
    }
    
    public ChatModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // FROM, TO and TEXT are SQL keywords, so column names are quoted to make them usable as
        // identifiers; the quotes must stay if the SQL is edited.
        db.execSQL("CREATE TABLE " + constraint + "'chat' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FROM' TEXT," + // 1: from
                "'TO' TEXT," + // 2: to
                "'TEXT' TEXT," + // 3: text
                "'AUDIO_URL' TEXT," + // 4: audioUrl
                "'AUDIO_DURATION' INTEGER," + // 5: audioDuration
                "'CREATE_AT' INTEGER," + // 6: createAt
                "'IS_ARTIST' INTEGER," + // 7: isArtist
                "'EMOTICONS' TEXT);"); // 8: emoticons
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'chat'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatModel entity) {
        // Clears the bindings left from the last entity so that null fields below end up as NULL
        // rather than stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound makes SQLite choose the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(2, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(3, to);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(5, audioUrl);
        }
 
        Integer audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            // The Integer is widened to long for binding; reading uses getInt, so values fit in
            // int range by construction of the field.
            stmt.bindLong(6, audioDuration);
        }
 
        Long createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindLong(7, createAt);
        }
 
        Boolean isArtist = entity.getIsArtist();
        if (isArtist != null) {
            // Stored as 1 or 0 because SQLite has no boolean column type.
            stmt.bindLong(8, isArtist ? 1L: 0L);
        }
 
        String emoticons = entity.getEmoticons();
        if (emoticons != null) {
            stmt.bindString(9, emoticons);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatModel readEntity(Cursor cursor, int offset) {
        // With offset 0, text comes from column 3 and emoticons from column 8.
        ChatModel entity = new ChatModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // from
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // to
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // audioUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // audioDuration
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createAt
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isArtist
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // emoticons
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatModel entity, int offset) {
        // Every field is overwritten, including with null, so the entity matches the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudioUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAudioDuration(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateAt(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // A nonzero stored value reads as true; only 0 reads as false.
        entity.setIsArtist(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setEmoticons(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ChatModel entity, long rowId) {
        // Sets the row id SQLite produced, so the object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatModel entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True lets greenDAO apply update calls to stored messages.
        return true;
    }
    
}
