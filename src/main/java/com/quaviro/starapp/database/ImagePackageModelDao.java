/*
 * Stores ImagePackageModel objects in the SQLite table imagepackage through greenDAO, with seven
 * columns keyed by a Long _id. createTable and dropTable manage the schema. bindValues turns an
 * entity into statement parameters: Integer and Long values are bound as SQLite integers and
 * Boolean as 1 or 0. readKey and the two readEntity methods turn cursor columns back into fields,
 * converting each NULL column to null. After an insert, updateKeyAfterInsert copies the row id
 * that SQLite assigned into the entity, so a key left null before the insert is filled in
 * afterwards.
 */
package com.quaviro.starapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "imagepackage".
*/
public class ImagePackageModelDao extends AbstractDao<ImagePackageModel, Long> {

    public static final String TABLENAME = "imagepackage";

    /**
     * Properties of entity ImagePackageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must match the column order in createTable and the cursor offsets read
         * in readEntity; Id alone carries the primary-key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property CoverImage = new Property(2, String.class, "coverImage", false, "COVER_IMAGE");
        public final static Property ImageCount = new Property(3, Integer.class, "imageCount", false, "IMAGE_COUNT");
        public final static Property Date = new Property(4, Long.class, "date", false, "DATE");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        /**
         * Declared Boolean but stored in an INTEGER column, converted to 1 or 0 on write and from
         * nonzero on read.
         */
        public final static Property IsForVip = new Property(6, Boolean.class, "isForVip", false, "IS_FOR_VIP");
    };


    public ImagePackageModelDao(DaoConfig config) {
        super(config);
    }
    
    public ImagePackageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Only _id is constrained: INTEGER PRIMARY KEY makes it the SQLite row id, while every
        // other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "'imagepackage' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'COVER_IMAGE' TEXT," + // 2: coverImage
                "'IMAGE_COUNT' INTEGER," + // 3: imageCount
                "'DATE' INTEGER," + // 4: date
                "'TYPE' INTEGER," + // 5: type
                "'IS_FOR_VIP' INTEGER);"); // 6: isForVip
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes every stored package row along with the table; with ifExists false it
        // throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'imagepackage'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ImagePackageModel entity) {
        // The checks below skip null fields, so clearing first makes each skipped parameter NULL
        // instead of a value left from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one above the Properties ordinals, for example title at ordinal 1
            // is parameter 2 and isForVip at ordinal 6 is parameter 7.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(3, coverImage);
        }
 
        Integer imageCount = entity.getImageCount();
        if (imageCount != null) {
            // The Integer is widened to long for bindLong; readEntity reads this column back with
            // getInt.
            stmt.bindLong(4, imageCount);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        Boolean isForVip = entity.getIsForVip();
        if (isForVip != null) {
            // true binds 1 and false binds 0, which is what the nonzero test in readEntity
            // expects.
            stmt.bindLong(7, isForVip ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImagePackageModel readEntity(Cursor cursor, int offset) {
        // Columns are read from offset through offset plus 6. isForVip becomes true for any
        // nonzero value, so a stored 2 reads as true, while NULL stays null rather than false.
        ImagePackageModel entity = new ImagePackageModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coverImage
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // imageCount
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // isForVip
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImagePackageModel entity, int offset) {
        // Overwrites all seven fields of an existing instance, so NULL columns reset fields to
        // null instead of keeping old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsForVip(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(ImagePackageModel entity, long rowId) {
        // Example: an insert with id null gets row id 12 from SQLite, and the entity's id becomes
        // 12 so later key-based calls reach that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImagePackageModel entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Marks the entity as mutable so greenDAO can refresh an existing instance in place.
        return true;
    }
    
}
