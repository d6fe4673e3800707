/*
 * Maps CityBean objects to the CITY_BEAN table for greenDAO, keyed by the code string. Unlike the
 * other text keys here the CODE column lacks NOT NULL, so rows with a null code can be stored, and
 * such entities report no key through hasKey. The primitive hot flag is always written as 1 or 0
 * and read back without a null check. Properties ordinals, createTable columns, bind indexes and
 * cursor offsets share one order.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.dict.CityBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CITY_BEAN" (greenDAO 3.2.2), keyed by code. */
public class CityBeanDao extends AbstractDao<CityBean, String> {

    public static final String TABLENAME = "CITY_BEAN";

    /** Properties of entity CityBean, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property StrLpn = new Property(1, String.class, "StrLpn", false, "STR_LPN");
        /**
         * hot is a primitive boolean, so it has no null state and its column is INTEGER NOT NULL.
         */
        public final static Property Hot = new Property(2, boolean.class, "hot", false, "HOT");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
    }

    public CityBeanDao(DaoConfig config) {
        super(config);
    }

    public CityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_BEAN\" (" +
                "\"CODE\" TEXT PRIMARY KEY," + // the pickers' letter rows have no code
                "\"STR_LPN\" TEXT," +
                "\"HOT\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"PINYIN\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityBean entity) {
        // Resets all five parameters to NULL, so a null code, StrLpn, name or pinyin skipped below
        // is stored as NULL.
        stmt.clearBindings();
        if (entity.code != null) {
            stmt.bindString(1, entity.code);
        }
        if (entity.StrLpn != null) {
            stmt.bindString(2, entity.StrLpn);
        }
        // true becomes 1 and false 0; bound in every case because hot cannot be null.
        stmt.bindLong(3, entity.hot ? 1L : 0L);
        if (entity.name != null) {
            stmt.bindString(4, entity.name);
        }
        if (entity.pinyin != null) {
            stmt.bindString(5, entity.pinyin);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityBean entity) {
        // Same bindings as above for the raw Android statement; keep the two in step.
        stmt.clearBindings();
        if (entity.code != null) {
            stmt.bindString(1, entity.code);
        }
        if (entity.StrLpn != null) {
            stmt.bindString(2, entity.StrLpn);
        }
        stmt.bindLong(3, entity.hot ? 1L : 0L);
        if (entity.name != null) {
            stmt.bindString(4, entity.name);
        }
        if (entity.pinyin != null) {
            stmt.bindString(5, entity.pinyin);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The code key is the first column; a row stored without a code gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CityBean readEntity(Cursor cursor, int offset) {
        CityBean entity = new CityBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityBean entity, int offset) {
        entity.code = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.StrLpn = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Any non-zero value reads as true, e.g. 1 gives true and 0 gives false.
        entity.hot = cursor.getShort(offset + 2) != 0;
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.pinyin = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final String updateKeyAfterInsert(CityBean entity, long rowId) {
        // The code set by the caller is the key, so the SQLite row id is not used; for a row
        // without a code this returns null.
        return entity.code;
    }

    @Override
    public String getKey(CityBean entity) {
        return entity != null ? entity.code : null;
    }

    @Override
    public boolean hasKey(CityBean entity) {
        // False for rows stored without a code.
        return entity.code != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite a city row found by its code.
        return true;
    }
}
