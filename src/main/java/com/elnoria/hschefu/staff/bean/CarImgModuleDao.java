/*
 * Maps CarImgModule objects to the CAR_IMG_MODULE table for greenDAO's AbstractDao: three text
 * columns, with the name as primary key. Properties ordinals, createTable column order, bind
 * indexes and cursor offsets line up (name 0/1, type 1/2, sensitive 2/3) and must be changed
 * together. The key is a string, so it comes from the entity, not from SQLite's row id.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.dict.CarImgModule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CAR_IMG_MODULE" (greenDAO 3.2.2), keyed by name. */
public class CarImgModuleDao extends AbstractDao<CarImgModule, String> {

    public static final String TABLENAME = "CAR_IMG_MODULE";

    /** Properties of entity CarImgModule, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Sensitive = new Property(2, String.class, "sensitive", false, "SENSITIVE");
    }

    public CarImgModuleDao(DaoConfig config) {
        super(config);
    }

    public CarImgModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NAME is NOT NULL and the primary key. An entity whose name is null is bound as NULL and
        // its insert fails, and a second row with the same name conflicts with the first.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_IMG_MODULE\" (" +
                "\"NAME\" TEXT PRIMARY KEY NOT NULL," +
                "\"TYPE\" TEXT," +
                "\"SENSITIVE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_IMG_MODULE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarImgModule entity) {
        // Clears the previous entity's values so that a null field is stored as NULL.
        stmt.clearBindings();
        if (entity.name != null) {
            stmt.bindString(1, entity.name);
        }
        if (entity.type != null) {
            stmt.bindString(2, entity.type);
        }
        if (entity.sensitive != null) {
            stmt.bindString(3, entity.sensitive);
        }
    }

    /**
     * Same as the DatabaseStatement overload, for a raw SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarImgModule entity) {
        stmt.clearBindings();
        if (entity.name != null) {
            stmt.bindString(1, entity.name);
        }
        if (entity.type != null) {
            stmt.bindString(2, entity.type);
        }
        if (entity.sensitive != null) {
            stmt.bindString(3, entity.sensitive);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice of the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CarImgModule readEntity(Cursor cursor, int offset) {
        CarImgModule entity = new CarImgModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarImgModule entity, int offset) {
        entity.name = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.type = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.sensitive = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final String updateKeyAfterInsert(CarImgModule entity, long rowId) {
        // The rowId SQLite returns is not this table's key, so the name set before the insert is
        // returned unchanged.
        return entity.name;
    }

    @Override
    public String getKey(CarImgModule entity) {
        return entity != null ? entity.name : null;
    }

    @Override
    public boolean hasKey(CarImgModule entity) {
        // An entity with a null name counts as having no key.
        return entity.name != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
