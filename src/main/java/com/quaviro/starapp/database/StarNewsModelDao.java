/*
 * Maps StarNewsModel objects to the starnews table through greenDAO's AbstractDao. The static
 * methods create or drop the table, bindValues writes the eight fields into a statement in column
 * order, and the readEntity pair rebuilds or refreshes an entity from a cursor row. The same
 * column order, id through commentsCount, is repeated in the Properties ordinals, the CREATE
 * statement, the bind positions (ordinal plus one) and the cursor offsets, so all four must change
 * together. No relations are resolved here, so the session passed to the second constructor is
 * only handed to the base class.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "starnews".
*/
public class StarNewsModelDao extends AbstractDao<StarNewsModel, Long> {

    public static final String TABLENAME = "starnews";

    /**
     * Properties of entity StarNewsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id rather than ID; that is the column name Android's
         * CursorAdapter requires.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property SubContent = new Property(4, String.class, "subContent", false, "SUB_CONTENT");
        public final static Property Source = new Property(5, String.class, "source", false, "SOURCE");
        public final static Property NewsTime = new Property(6, Long.class, "newsTime", false, "NEWS_TIME");
        /**
         * commentsCount is an Integer, kept in an INTEGER column and bound with bindLong, which
         * widens it without loss.
         */
        public final static Property CommentsCount = new Property(7, Integer.class, "commentsCount", false, "COMMENTS_COUNT");
    };


    public StarNewsModelDao(DaoConfig config) {
        super(config);
    }
    
    public StarNewsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'starnews' and
        // does nothing on an existing table. With false it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'starnews' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'CONTENT' TEXT," + // 2: content
                "'IMAGE' TEXT," + // 3: image
                "'SUB_CONTENT' TEXT," + // 4: subContent
                "'SOURCE' TEXT," + // 5: source
                "'NEWS_TIME' INTEGER," + // 6: newsTime
                "'COMMENTS_COUNT' INTEGER);"); // 7: commentsCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'starnews'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StarNewsModel entity) {
        // Clears the previous row's values. Without this, a field that is null now would keep the
        // value bound for the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String subContent = entity.getSubContent();
        if (subContent != null) {
            stmt.bindString(5, subContent);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }
 
        Long newsTime = entity.getNewsTime();
        if (newsTime != null) {
            stmt.bindLong(7, newsTime);
        }
 
        Integer commentsCount = entity.getCommentsCount();
        if (commentsCount != null) {
            // The Integer unboxes and widens to long here; the read side uses getInt, so stored
            // values stay in int range.
            stmt.bindLong(8, commentsCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id found at the first of this entity's columns, or null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StarNewsModel readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong or getInt on a NULL column
        // gives 0 rather than null, which would lose the difference between missing and zero.
        StarNewsModel entity = new StarNewsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subContent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // source
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // newsTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // commentsCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StarNewsModel entity, int offset) {
        // Fills an existing entity in place rather than creating a new one; the offsets match the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNewsTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCommentsCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(StarNewsModel entity, long rowId) {
        // Copies SQLite's new row id into the entity, since _id is INTEGER PRIMARY KEY and so
        // aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StarNewsModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update existing StarNewsModel objects in place.
        return true;
    }
    
}
