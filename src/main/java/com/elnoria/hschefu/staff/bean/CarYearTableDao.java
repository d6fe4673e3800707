/*
 * Maps CarYearTable objects to the CAR_YEAR_TABLE table for greenDAO, with car_year_id as the text
 * primary key in column 0. All three fields are nullable strings, so each is bound only when
 * non-null and read back as null from a NULL column. The Properties ordinals, the createTable
 * columns, the bind indexes (ordinal plus one) and the cursor offsets follow one order and must
 * change together.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.dict.CarYearTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CAR_YEAR_TABLE" (greenDAO 3.2.2), keyed by car_year_id. */
public class CarYearTableDao extends AbstractDao<CarYearTable, String> {

    public static final String TABLENAME = "CAR_YEAR_TABLE";

    /** Properties of entity CarYearTable, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Primary key at ordinal 0: bind index 1 and cursor column offset plus 0.
         */
        public final static Property Car_year_id = new Property(0, String.class, "car_year_id", true, "CAR_YEAR_ID");
        public final static Property Car_year_model_id = new Property(1, String.class, "car_year_model_id", false, "CAR_YEAR_MODEL_ID");
        public final static Property Car_year_year = new Property(2, String.class, "car_year_year", false, "CAR_YEAR_YEAR");
    }

    public CarYearTableDao(DaoConfig config) {
        super(config);
    }

    public CarYearTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CAR_YEAR_ID is PRIMARY KEY NOT NULL, so a plain insert of an existing id is rejected and
        // a null id fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_YEAR_TABLE\" (" +
                "\"CAR_YEAR_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"CAR_YEAR_MODEL_ID\" TEXT," +
                "\"CAR_YEAR_YEAR\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_YEAR_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarYearTable entity) {
        // Resets every parameter to NULL before binding, so a skipped null field is stored as NULL
        // rather than keeping a value from the statement's last use.
        stmt.clearBindings();
        if (entity.car_year_id != null) {
            stmt.bindString(1, entity.car_year_id);
        }
        if (entity.car_year_model_id != null) {
            stmt.bindString(2, entity.car_year_model_id);
        }
        if (entity.car_year_year != null) {
            stmt.bindString(3, entity.car_year_year);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarYearTable entity) {
        // Keep identical to the DatabaseStatement version; only the statement type differs.
        stmt.clearBindings();
        if (entity.car_year_id != null) {
            stmt.bindString(1, entity.car_year_id);
        }
        if (entity.car_year_model_id != null) {
            stmt.bindString(2, entity.car_year_model_id);
        }
        if (entity.car_year_year != null) {
            stmt.bindString(3, entity.car_year_year);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, read as null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CarYearTable readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument readEntity below.
        CarYearTable entity = new CarYearTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarYearTable entity, int offset) {
        // With offset 0, id, model id and year come from columns 0, 1 and 2.
        entity.car_year_id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.car_year_model_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.car_year_year = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final String updateKeyAfterInsert(CarYearTable entity, long rowId) {
        // The key was set by the caller; the row id returned by the insert is ignored.
        return entity.car_year_id;
    }

    @Override
    public String getKey(CarYearTable entity) {
        return entity != null ? entity.car_year_id : null;
    }

    @Override
    public boolean hasKey(CarYearTable entity) {
        // An entity whose car_year_id is null has no key.
        return entity.car_year_id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
