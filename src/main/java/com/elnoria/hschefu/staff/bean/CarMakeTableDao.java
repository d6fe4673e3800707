/*
 * Maps CarMakeTable objects to the CAR_MAKE_TABLE table for greenDAO's AbstractDao: five text
 * columns, the last of which, CAR_MAKE_ID, is the primary key. Because the key is not first, its
 * position appears in several places: as ordinal 4 in Properties, as the last column in
 * createTable, at bind index 5, and at cursor offset+4 in both readKey and readEntity. Moving it
 * means changing all of these together. The key comes from the entity, so car_make_id must be set
 * before an insert.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.dict.CarMakeTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CAR_MAKE_TABLE" (greenDAO 3.2.2), keyed by car_make_id. */
public class CarMakeTableDao extends AbstractDao<CarMakeTable, String> {

    public static final String TABLENAME = "CAR_MAKE_TABLE";

    /** Properties of entity CarMakeTable, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Car_make_name_cn = new Property(0, String.class, "car_make_name_cn", false, "CAR_MAKE_NAME_CN");
        public final static Property Car_make_name_en = new Property(1, String.class, "car_make_name_en", false, "CAR_MAKE_NAME_EN");
        public final static Property Car_make_car_brand_id = new Property(2, String.class, "car_make_car_brand_id", false, "CAR_MAKE_CAR_BRAND_ID");
        public final static Property Car_make_type = new Property(3, String.class, "car_make_type", false, "CAR_MAKE_TYPE");
        /**
         * Ordinal 4 with the primary-key flag true; readKey reads offset+4 to match.
         */
        public final static Property Car_make_id = new Property(4, String.class, "car_make_id", true, "CAR_MAKE_ID");
    }

    public CarMakeTableDao(DaoConfig config) {
        super(config);
    }

    public CarMakeTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CAR_MAKE_ID is NOT NULL, so an entity with a null car_make_id is bound as NULL and its
        // insert fails.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_MAKE_TABLE\" (" +
                "\"CAR_MAKE_NAME_CN\" TEXT," +
                "\"CAR_MAKE_NAME_EN\" TEXT," +
                "\"CAR_MAKE_CAR_BRAND_ID\" TEXT," +
                "\"CAR_MAKE_TYPE\" TEXT," +
                "\"CAR_MAKE_ID\" TEXT PRIMARY KEY NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_MAKE_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarMakeTable entity) {
        // Clearing first keeps a previous entity's values from staying on a reused statement when
        // a field is null now.
        stmt.clearBindings();
        if (entity.car_make_name_cn != null) {
            stmt.bindString(1, entity.car_make_name_cn);
        }
        if (entity.car_make_name_en != null) {
            stmt.bindString(2, entity.car_make_name_en);
        }
        if (entity.car_make_car_brand_id != null) {
            stmt.bindString(3, entity.car_make_car_brand_id);
        }
        if (entity.car_make_type != null) {
            stmt.bindString(4, entity.car_make_type);
        }
        // Bind index 5 is the fifth column, CAR_MAKE_ID, one above its cursor offset of 4.
        if (entity.car_make_id != null) {
            stmt.bindString(5, entity.car_make_id);
        }
    }

    /**
     * The raw SQLiteStatement twin of the overload above; a change to one belongs in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarMakeTable entity) {
        stmt.clearBindings();
        if (entity.car_make_name_cn != null) {
            stmt.bindString(1, entity.car_make_name_cn);
        }
        if (entity.car_make_name_en != null) {
            stmt.bindString(2, entity.car_make_name_en);
        }
        if (entity.car_make_car_brand_id != null) {
            stmt.bindString(3, entity.car_make_car_brand_id);
        }
        if (entity.car_make_type != null) {
            stmt.bindString(4, entity.car_make_type);
        }
        if (entity.car_make_id != null) {
            stmt.bindString(5, entity.car_make_id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the fifth column of this entity's cursor slice; for example, with offset 3 it
        // is read from column 7.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    public CarMakeTable readEntity(Cursor cursor, int offset) {
        CarMakeTable entity = new CarMakeTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarMakeTable entity, int offset) {
        entity.car_make_name_cn = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.car_make_name_en = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.car_make_car_brand_id = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.car_make_type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // Each field is read only when its column is not NULL, so a NULL column becomes a null
        // field.
        entity.car_make_id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final String updateKeyAfterInsert(CarMakeTable entity, long rowId) {
        // The text key is already on the entity, so the SQLite row id passed in is ignored.
        return entity.car_make_id;
    }

    @Override
    public String getKey(CarMakeTable entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.car_make_id : null;
    }

    @Override
    public boolean hasKey(CarMakeTable entity) {
        return entity.car_make_id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
