/*
 * Maps CarSaveBean objects to rows of the CAR_SAVE_BEAN SQLite table for greenDAO, with the string
 * id as primary key. The Properties ordinals, the column order in createTable, the bind indexes
 * (ordinal plus one) and the cursor offsets in readEntity all follow one layout of 13 columns, so
 * a column added or moved must change all four together. AbstractDao calls bindValues to fill its
 * insert and update statements, and readKey and readEntity to turn query rows back into objects.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.car.CarSaveBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CAR_SAVE_BEAN" (greenDAO 3.2.2), keyed by id. */
public class CarSaveBeanDao extends AbstractDao<CarSaveBean, String> {

    public static final String TABLENAME = "CAR_SAVE_BEAN";

    /** Properties of entity CarSaveBean, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The true marks id as the primary key; ordinal 0 is both its cursor offset and, plus one,
         * its bind index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Car_detail_name = new Property(1, String.class, "car_detail_name", false, "CAR_DETAIL_NAME");
        public final static Property StartTime = new Property(2, String.class, "startTime", false, "START_TIME");
        public final static Property Price = new Property(3, String.class, "price", false, "PRICE");
        public final static Property UploadTime = new Property(4, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property Car_label = new Property(5, String.class, "car_label", false, "CAR_LABEL");
        public final static Property Car_reg_date = new Property(6, String.class, "car_reg_date", false, "CAR_REG_DATE");
        public final static Property Img = new Property(7, String.class, "img", false, "IMG");
        public final static Property LocalImg = new Property(8, String.class, "localImg", false, "LOCAL_IMG");
        public final static Property Car_mileage = new Property(9, String.class, "car_mileage", false, "CAR_MILEAGE");
        /**
         * Type is a primitive int, which is why its column is INTEGER NOT NULL and why bindValues
         * binds it without a null check.
         */
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(11, String.class, "content", false, "CONTENT");
        /**
         * Ismdfy is a nullable Boolean stored as INTEGER, so it has three states: 1, 0 or NULL.
         */
        public final static Property Ismdfy = new Property(12, Boolean.class, "ismdfy", false, "ISMDFY");
    }

    public CarSaveBeanDao(DaoConfig config) {
        super(config);
    }

    public CarSaveBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false it fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_SAVE_BEAN\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"CAR_DETAIL_NAME\" TEXT," +
                "\"START_TIME\" TEXT," +
                "\"PRICE\" TEXT," +
                "\"UPLOAD_TIME\" TEXT," +
                "\"CAR_LABEL\" TEXT," +
                "\"CAR_REG_DATE\" TEXT," +
                "\"IMG\" TEXT," +
                "\"LOCAL_IMG\" TEXT," +
                "\"CAR_MILEAGE\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"CONTENT\" TEXT," +
                "\"ISMDFY\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_SAVE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarSaveBean entity) {
        // Statements are reused between rows; clearing resets every parameter to NULL, so a null
        // field skipped below is stored as NULL instead of the previous row's value.
        stmt.clearBindings();
        // ID is declared NOT NULL, so an entity whose id is null leaves parameter 1 NULL and its
        // insert fails the constraint; the id must be set before saving.
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.car_detail_name != null) {
            stmt.bindString(2, entity.car_detail_name);
        }
        if (entity.startTime != null) {
            stmt.bindString(3, entity.startTime);
        }
        if (entity.price != null) {
            stmt.bindString(4, entity.price);
        }
        if (entity.uploadTime != null) {
            stmt.bindString(5, entity.uploadTime);
        }
        if (entity.car_label != null) {
            stmt.bindString(6, entity.car_label);
        }
        if (entity.car_reg_date != null) {
            stmt.bindString(7, entity.car_reg_date);
        }
        if (entity.img != null) {
            stmt.bindString(8, entity.img);
        }
        if (entity.localImg != null) {
            stmt.bindString(9, entity.localImg);
        }
        if (entity.car_mileage != null) {
            stmt.bindString(10, entity.car_mileage);
        }
        // Bound unconditionally because type cannot be null; the int widens to long.
        stmt.bindLong(11, entity.type);
        if (entity.content != null) {
            stmt.bindString(12, entity.content);
        }
        if (entity.ismdfy != null) {
            // true is stored as 1 and false as 0; a null ismdfy is left unbound and so stored as
            // NULL.
            stmt.bindLong(13, (entity.ismdfy ? 1L : 0L));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarSaveBean entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.car_detail_name != null) {
            stmt.bindString(2, entity.car_detail_name);
        }
        if (entity.startTime != null) {
            stmt.bindString(3, entity.startTime);
        }
        if (entity.price != null) {
            stmt.bindString(4, entity.price);
        }
        if (entity.uploadTime != null) {
            stmt.bindString(5, entity.uploadTime);
        }
        if (entity.car_label != null) {
            stmt.bindString(6, entity.car_label);
        }
        if (entity.car_reg_date != null) {
            stmt.bindString(7, entity.car_reg_date);
        }
        if (entity.img != null) {
            stmt.bindString(8, entity.img);
        }
        if (entity.localImg != null) {
            stmt.bindString(9, entity.localImg);
        }
        if (entity.car_mileage != null) {
            stmt.bindString(10, entity.car_mileage);
        }
        stmt.bindLong(11, entity.type);
        if (entity.content != null) {
            stmt.bindString(12, entity.content);
        }
        if (entity.ismdfy != null) {
            stmt.bindLong(13, (entity.ismdfy ? 1L : 0L));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, which is nonzero
        // when the query selects other columns before it; the key is the entity's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CarSaveBean readEntity(Cursor cursor, int offset) {
        CarSaveBean entity = new CarSaveBean();
        // Creates an empty entity and fills it through the three-argument readEntity, so both read
        // paths set the same fields.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarSaveBean entity, int offset) {
        // Each field reads column offset plus its property ordinal, e.g. with offset 0 the id
        // comes from column 0 and type from column 10.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.car_detail_name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.startTime = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.price = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.uploadTime = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.car_label = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.car_reg_date = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.img = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.localImg = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.car_mileage = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        // getInt is used without a null check because TYPE is NOT NULL.
        entity.type = cursor.getInt(offset + 10);
        entity.content = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // A stored 1 reads back as true and 0 as false, while NULL stays null, so all three states
        // survive a round trip.
        entity.ismdfy = cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0;
    }

    @Override
    protected final String updateKeyAfterInsert(CarSaveBean entity, long rowId) {
        // The key is the entity's own id, so the SQLite row id from the insert is ignored.
        return entity.id;
    }

    @Override
    public String getKey(CarSaveBean entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(CarSaveBean entity) {
        // An entity counts as having a key only when its id is set.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite an existing row found by its id.
        return true;
    }
}
