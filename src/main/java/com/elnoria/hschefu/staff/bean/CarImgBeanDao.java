/*
 * Maps CarImgBean objects to rows of the CAR_IMG_BEAN table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, updates and loads. The same column order holds in
 * Properties, createTable, the 1-based bind indexes and the 0-based cursor offsets, and it must
 * stay the same in all four. For example, IMG is property 3, bind index 4 and cursor offset+3. The
 * key is the auto-increment _id, which is copied back into imaID after an insert.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CAR_IMG_BEAN" (greenDAO 3.2.2), keyed by imaID. */
public class CarImgBeanDao extends AbstractDao<CarImgBean, Long> {

    public static final String TABLENAME = "CAR_IMG_BEAN";

    /** Properties of entity CarImgBean, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Ordinals are the cursor positions readEntity uses. The true flag marks the primary key,
         * stored in the column "_id".
         */
        public final static Property ImaID = new Property(0, Long.class, "imaID", true, "_id");
        public final static Property Car_id = new Property(1, String.class, "car_id", false, "CAR_ID");
        /**
         * pull_id and isUpdate are primitives, so their columns are NOT NULL and they are bound
         * every time. The other fields are objects and may be null.
         */
        public final static Property Pull_id = new Property(2, long.class, "pull_id", false, "PULL_ID");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property LocalPath = new Property(5, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Change = new Property(7, String.class, "change", false, "CHANGE");
        public final static Property IsUpdate = new Property(8, int.class, "isUpdate", false, "IS_UPDATE");
        public final static Property Sensitive = new Property(9, String.class, "sensitive", false, "SENSITIVE");
    }

    public CarImgBeanDao(DaoConfig config) {
        super(config);
    }

    public CarImgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call does nothing; with false it fails if the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite assign the row id when imaID is left unbound, and a
        // deleted row's id is not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_IMG_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CAR_ID\" TEXT," +
                "\"PULL_ID\" INTEGER NOT NULL," +
                "\"IMG\" TEXT," +
                "\"NAME\" TEXT," +
                "\"LOCAL_PATH\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"CHANGE\" TEXT," +
                "\"IS_UPDATE\" INTEGER NOT NULL," +
                "\"SENSITIVE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_IMG_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarImgBean entity) {
        // Statements are reused across entities. Clearing first means a field that is null now
        // goes in as NULL, not as the previous entity's value.
        stmt.clearBindings();
        // When imaID is null, parameter 1 stays unbound, and the INTEGER PRIMARY KEY column turns
        // that NULL into a new row id.
        if (entity.imaID != null) {
            stmt.bindLong(1, entity.imaID);
        }
        if (entity.car_id != null) {
            stmt.bindString(2, entity.car_id);
        }
        stmt.bindLong(3, entity.pull_id);
        if (entity.img != null) {
            stmt.bindString(4, entity.img);
        }
        if (entity.name != null) {
            stmt.bindString(5, entity.name);
        }
        if (entity.localPath != null) {
            stmt.bindString(6, entity.localPath);
        }
        if (entity.type != null) {
            stmt.bindString(7, entity.type);
        }
        if (entity.change != null) {
            stmt.bindString(8, entity.change);
        }
        stmt.bindLong(9, entity.isUpdate);
        if (entity.sensitive != null) {
            stmt.bindString(10, entity.sensitive);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarImgBean entity) {
        stmt.clearBindings();
        if (entity.imaID != null) {
            stmt.bindLong(1, entity.imaID);
        }
        if (entity.car_id != null) {
            stmt.bindString(2, entity.car_id);
        }
        stmt.bindLong(3, entity.pull_id);
        if (entity.img != null) {
            stmt.bindString(4, entity.img);
        }
        if (entity.name != null) {
            stmt.bindString(5, entity.name);
        }
        if (entity.localPath != null) {
            stmt.bindString(6, entity.localPath);
        }
        if (entity.type != null) {
            stmt.bindString(7, entity.type);
        }
        if (entity.change != null) {
            stmt.bindString(8, entity.change);
        }
        stmt.bindLong(9, entity.isUpdate);
        if (entity.sensitive != null) {
            stmt.bindString(10, entity.sensitive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the slice that starts at offset, so a cursor over joined
        // tables can pass in the start of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CarImgBean readEntity(Cursor cursor, int offset) {
        CarImgBean entity = new CarImgBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarImgBean entity, int offset) {
        entity.imaID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.car_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // No isNull check is needed here because the column is NOT NULL.
        entity.pull_id = cursor.getLong(offset + 2);
        entity.img = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.name = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.localPath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.type = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.change = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.isUpdate = cursor.getInt(offset + 8);
        entity.sensitive = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }

    @Override
    protected final Long updateKeyAfterInsert(CarImgBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the same bean can later be updated or deleted by
        // its key.
        entity.imaID = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CarImgBean entity) {
        // A null entity gives a null key; hasKey below has no such check.
        return entity != null ? entity.imaID : null;
    }

    @Override
    public boolean hasKey(CarImgBean entity) {
        return entity.imaID != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
