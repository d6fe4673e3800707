/*
 * Maps CarModelTable objects to the CAR_MODEL_TABLE table for greenDAO's AbstractDao: five text
 * columns, with CAR_MODEL_ID first as the primary key. Properties, createTable, bind indexes 1 to
 * 5 and cursor offsets 0 to 4 follow one order. Any change must be made in all of them and in both
 * bindValues overloads. The key is a string taken from the entity, so it must be set before an
 * insert.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.dict.CarModelTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CAR_MODEL_TABLE" (greenDAO 3.2.2), keyed by car_model_id. */
public class CarModelTableDao extends AbstractDao<CarModelTable, String> {

    public static final String TABLENAME = "CAR_MODEL_TABLE";

    /** Properties of entity CarModelTable, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Car_model_id = new Property(0, String.class, "car_model_id", true, "CAR_MODEL_ID");
        public final static Property Car_model_car_make_id = new Property(1, String.class, "car_model_car_make_id", false, "CAR_MODEL_CAR_MAKE_ID");
        public final static Property Car_model_name = new Property(2, String.class, "car_model_name", false, "CAR_MODEL_NAME");
        public final static Property Car_model_type = new Property(3, String.class, "car_model_type", false, "CAR_MODEL_TYPE");
        /**
         * The property name "Car_model_sort" matches the entity field of that exact spelling, used
         * by bindValues and readEntity; the column is CAR_MODEL_SORT.
         */
        public final static Property Car_model_sort = new Property(4, String.class, "Car_model_sort", false, "CAR_MODEL_SORT");
    }

    public CarModelTableDao(DaoConfig config) {
        super(config);
    }

    public CarModelTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CAR_MODEL_ID is TEXT PRIMARY KEY NOT NULL, so each row needs its own non-null id. A
        // repeated id conflicts on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_MODEL_TABLE\" (" +
                "\"CAR_MODEL_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"CAR_MODEL_CAR_MAKE_ID\" TEXT," +
                "\"CAR_MODEL_NAME\" TEXT," +
                "\"CAR_MODEL_TYPE\" TEXT," +
                "\"CAR_MODEL_SORT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_MODEL_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarModelTable entity) {
        // Clears bindings left by the previous entity, so a null field is written as NULL.
        stmt.clearBindings();
        if (entity.car_model_id != null) {
            stmt.bindString(1, entity.car_model_id);
        }
        if (entity.car_model_car_make_id != null) {
            stmt.bindString(2, entity.car_model_car_make_id);
        }
        if (entity.car_model_name != null) {
            stmt.bindString(3, entity.car_model_name);
        }
        if (entity.car_model_type != null) {
            stmt.bindString(4, entity.car_model_type);
        }
        // The sort value is stored as text, so ordering by this column compares strings: "10"
        // sorts before "9".
        if (entity.Car_model_sort != null) {
            stmt.bindString(5, entity.Car_model_sort);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; keep it in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarModelTable entity) {
        stmt.clearBindings();
        if (entity.car_model_id != null) {
            stmt.bindString(1, entity.car_model_id);
        }
        if (entity.car_model_car_make_id != null) {
            stmt.bindString(2, entity.car_model_car_make_id);
        }
        if (entity.car_model_name != null) {
            stmt.bindString(3, entity.car_model_name);
        }
        if (entity.car_model_type != null) {
            stmt.bindString(4, entity.car_model_type);
        }
        if (entity.Car_model_sort != null) {
            stmt.bindString(5, entity.Car_model_sort);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice, at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CarModelTable readEntity(Cursor cursor, int offset) {
        CarModelTable entity = new CarModelTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarModelTable entity, int offset) {
        entity.car_model_id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.car_model_car_make_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.car_model_name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.car_model_type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.Car_model_sort = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final String updateKeyAfterInsert(CarModelTable entity, long rowId) {
        // Returns the string key already on the entity; the row id SQLite reports is not used.
        return entity.car_model_id;
    }

    @Override
    public String getKey(CarModelTable entity) {
        return entity != null ? entity.car_model_id : null;
    }

    @Override
    public boolean hasKey(CarModelTable entity) {
        // A null id means the entity has no key yet.
        return entity.car_model_id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
