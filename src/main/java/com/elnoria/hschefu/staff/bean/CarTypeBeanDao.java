/*
 * Maps CarTypeBean objects to the three-column CAR_TYPE_BEAN table for greenDAO, keyed by the name
 * string. The key is the second column rather than the first, so readKey, the PRIMARY KEY clause
 * and the Properties ordinals all place it at position 1 and must move together if the layout
 * changes. bindValues fills insert and update statements, and readEntity rebuilds objects from
 * query rows.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.filter.CarTypeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CAR_TYPE_BEAN" (greenDAO 3.2.2), keyed by name. */
public class CarTypeBeanDao extends AbstractDao<CarTypeBean, String> {

    public static final String TABLENAME = "CAR_TYPE_BEAN";

    /** Properties of entity CarTypeBean, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Img = new Property(0, String.class, "img", false, "IMG");
        /**
         * The true marks name as the primary key even though it sits at ordinal 1, after img.
         */
        public final static Property Name = new Property(1, String.class, "name", true, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    public CarTypeBeanDao(DaoConfig config) {
        super(config);
    }

    public CarTypeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NAME is PRIMARY KEY NOT NULL, so two rows with the same name cannot both be inserted
        // plainly and a null name fails the insert.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_TYPE_BEAN\" (" +
                "\"IMG\" TEXT," +
                "\"NAME\" TEXT PRIMARY KEY NOT NULL," +
                "\"TYPE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_TYPE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarTypeBean entity) {
        // Clearing sets all three parameters to NULL, so any null field skipped below is written
        // as NULL.
        stmt.clearBindings();
        if (entity.img != null) {
            stmt.bindString(1, entity.img);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.type != null) {
            stmt.bindString(3, entity.type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarTypeBean entity) {
        // Must match the DatabaseStatement version above parameter for parameter.
        stmt.clearBindings();
        if (entity.img != null) {
            stmt.bindString(1, entity.img);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.type != null) {
            stmt.bindString(3, entity.type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads column offset plus 1 because the name key comes after img; e.g. with offset 0 the
        // key is column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public CarTypeBean readEntity(Cursor cursor, int offset) {
        CarTypeBean entity = new CarTypeBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarTypeBean entity, int offset) {
        // Fields follow the ordinals: img from offset, name from offset plus 1, type from offset
        // plus 2.
        entity.img = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final String updateKeyAfterInsert(CarTypeBean entity, long rowId) {
        // The key is name itself, so the SQLite row id of the insert is not used.
        return entity.name;
    }

    @Override
    public String getKey(CarTypeBean entity) {
        return entity != null ? entity.name : null;
    }

    @Override
    public boolean hasKey(CarTypeBean entity) {
        // An entity with a null name counts as having no key.
        return entity.name != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
