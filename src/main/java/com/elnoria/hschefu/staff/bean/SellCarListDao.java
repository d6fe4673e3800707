/*
 * Maps SellCarList to SELL_CAR_LIST, whose only column is the autoincrementing _id. An entity
 * whose id is null is inserted with that column unbound, so SQLite assigns the next id.
 * updateKeyAfterInsert then writes that row id back into the entity, so later updates and deletes
 * can find the row. An entity with an id set is inserted under that id.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SELL_CAR_LIST" (greenDAO 3.2.2), keyed by id. */
public class SellCarListDao extends AbstractDao<SellCarList, Long> {

    public static final String TABLENAME = "SELL_CAR_LIST";

    /** Properties of entity SellCarList, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The column is named "_id" while the field is "id", so QueryBuilder conditions should use
         * this Property rather than the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SellCarListDao(DaoConfig config) {
        super(config);
    }

    public SellCarListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT SQLite does not hand out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"SELL_CAR_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELL_CAR_LIST\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SellCarList entity) {
        stmt.clearBindings();
        // A null id is left unbound, which puts NULL into the INTEGER PRIMARY KEY, and SQLite
        // replaces that with a new row id.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SellCarList entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SellCarList readEntity(Cursor cursor, int offset) {
        SellCarList entity = new SellCarList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SellCarList entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SellCarList entity, long rowId) {
        // Example: inserting a SellCarList with id null into an empty table gives rowId 1, so
        // entity.id becomes 1 and 1 is returned as its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(SellCarList entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(SellCarList entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
