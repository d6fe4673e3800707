/*
 * Maps DraftBean objects to the DRAFT_BEAN table for greenDAO. Unlike the other DAOs here the key
 * is a Long stored in the column named _id, declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
 * chooses it when a draft is inserted without one, and updateKeyAfterInsert copies the new row id
 * back into pullID. The Properties ordinals, createTable columns, bind indexes and cursor offsets
 * share one order of nine columns.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DRAFT_BEAN" (greenDAO 3.2.2), keyed by pullID. */
public class DraftBeanDao extends AbstractDao<DraftBean, Long> {

    public static final String TABLENAME = "DRAFT_BEAN";

    /** Properties of entity DraftBean, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The field is pullID but the column is _id, so raw SQL and query conditions must use the
         * column name from this property, not the field name.
         */
        public final static Property PullID = new Property(0, Long.class, "pullID", true, "_id");
        public final static Property CarId = new Property(1, String.class, "carId", false, "CAR_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property File = new Property(4, String.class, "file", false, "FILE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        /**
         * time is a primitive long, matching the TIME INTEGER NOT NULL column.
         */
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property OwnerName = new Property(7, String.class, "ownerName", false, "OWNER_NAME");
        public final static Property ImgPackge = new Property(8, String.class, "imgPackge", false, "IMG_PACKGE");
    }

    public DraftBeanDao(DaoConfig config) {
        super(config);
    }

    public DraftBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so an id freed by a
        // deleted draft is not given to a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CAR_ID\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"PATH\" TEXT," +
                "\"FILE\" TEXT," +
                "\"NAME\" TEXT," +
                "\"TIME\" INTEGER NOT NULL," +
                "\"OWNER_NAME\" TEXT," +
                "\"IMG_PACKGE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftBean entity) {
        // Clearing first leaves parameter 1 NULL when pullID is null, which is what lets SQLite
        // assign the next id on insert.
        stmt.clearBindings();
        if (entity.pullID != null) {
            stmt.bindLong(1, entity.pullID);
        }
        if (entity.carId != null) {
            stmt.bindString(2, entity.carId);
        }
        if (entity.type != null) {
            stmt.bindString(3, entity.type);
        }
        if (entity.path != null) {
            stmt.bindString(4, entity.path);
        }
        if (entity.file != null) {
            stmt.bindString(5, entity.file);
        }
        if (entity.name != null) {
            stmt.bindString(6, entity.name);
        }
        // Always bound, since time cannot be null.
        stmt.bindLong(7, entity.time);
        if (entity.ownerName != null) {
            stmt.bindString(8, entity.ownerName);
        }
        if (entity.imgPackge != null) {
            stmt.bindString(9, entity.imgPackge);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftBean entity) {
        // Must stay identical to the DatabaseStatement version.
        stmt.clearBindings();
        if (entity.pullID != null) {
            stmt.bindLong(1, entity.pullID);
        }
        if (entity.carId != null) {
            stmt.bindString(2, entity.carId);
        }
        if (entity.type != null) {
            stmt.bindString(3, entity.type);
        }
        if (entity.path != null) {
            stmt.bindString(4, entity.path);
        }
        if (entity.file != null) {
            stmt.bindString(5, entity.file);
        }
        if (entity.name != null) {
            stmt.bindString(6, entity.name);
        }
        stmt.bindLong(7, entity.time);
        if (entity.ownerName != null) {
            stmt.bindString(8, entity.ownerName);
        }
        if (entity.imgPackge != null) {
            stmt.bindString(9, entity.imgPackge);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read as a Long with NULL kept as null, e.g. a row with _id 5 at offset 0 gives key 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DraftBean readEntity(Cursor cursor, int offset) {
        DraftBean entity = new DraftBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DraftBean entity, int offset) {
        // Fields follow the ordinals, e.g. with offset 0 the key comes from column 0 and imgPackge
        // from column 8.
        entity.pullID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.carId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.path = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.file = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.name = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // No null check because TIME is NOT NULL.
        entity.time = cursor.getLong(offset + 6);
        entity.ownerName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.imgPackge = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    @Override
    protected final Long updateKeyAfterInsert(DraftBean entity, long rowId) {
        // Writes the new row id into the entity so later update or delete calls with the same
        // object find its row; e.g. the first draft inserted into a new table with pullID null
        // gets row id 1, and pullID becomes 1.
        entity.pullID = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DraftBean entity) {
        // Returns null for a null entity, and also for a draft not yet inserted.
        return entity != null ? entity.pullID : null;
    }

    @Override
    public boolean hasKey(DraftBean entity) {
        // A draft not yet inserted has pullID null and so no key; after an insert it has one.
        return entity.pullID != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite a draft found by pullID.
        return true;
    }
}
