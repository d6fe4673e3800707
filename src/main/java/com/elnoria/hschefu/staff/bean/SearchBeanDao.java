/*
 * Maps SearchBean to the SEARCH_BEAN table through greenDAO's AbstractDao. The column positions in
 * Properties (search, searchContent, type, time at 0 to 3) must match three other places: the
 * column order in createTable, the bind positions 1 to 4 in bindValues, and offset+0 to offset+3
 * in readEntity. If one changes, all must change. The searched text is the primary key, so the
 * table never holds two rows with the same text: insert fails on a duplicate, while
 * insertOrReplace overwrites the row. The key comes from the entity and not from SQLite, so
 * updateKeyAfterInsert ignores the row id.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SEARCH_BEAN" (greenDAO 3.2.2), keyed by search. */
public class SearchBeanDao extends AbstractDao<SearchBean, String> {

    public static final String TABLENAME = "SEARCH_BEAN";

    /** Properties of entity SearchBean, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Index 0 and the true flag mark this as the primary key, and 0 is also the cursor offset
         * that readKey and readEntity use for it.
         */
        public final static Property Search = new Property(0, String.class, "search", true, "SEARCH");
        public final static Property SearchContent = new Property(1, String.class, "searchContent", false, "SEARCH_CONTENT");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }

    public SearchBeanDao(DaoConfig config) {
        super(config);
    }

    public SearchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SEARCH and TIME are NOT NULL. Because time is a primitive long it is bound in every
        // call, but a SearchBean with a null search is left unbound and is refused by the database
        // on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_BEAN\" (" +
                "\"SEARCH\" TEXT PRIMARY KEY NOT NULL," +
                "\"SEARCH_CONTENT\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"TIME\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchBean entity) {
        // Clearing first means a field that is null on this entity stays unbound, which SQLite
        // stores as NULL, instead of keeping the value bound for the previous entity on a reused
        // statement.
        stmt.clearBindings();
        if (entity.search != null) {
            stmt.bindString(1, entity.search);
        }
        if (entity.searchContent != null) {
            stmt.bindString(2, entity.searchContent);
        }
        if (entity.type != null) {
            stmt.bindString(3, entity.type);
        }
        stmt.bindLong(4, entity.time);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchBean entity) {
        stmt.clearBindings();
        if (entity.search != null) {
            stmt.bindString(1, entity.search);
        }
        if (entity.searchContent != null) {
            stmt.bindString(2, entity.searchContent);
        }
        if (entity.type != null) {
            stmt.bindString(3, entity.type);
        }
        stmt.bindLong(4, entity.time);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchBean readEntity(Cursor cursor, int offset) {
        SearchBean entity = new SearchBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchBean entity, int offset) {
        entity.search = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.searchContent = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.time = cursor.getLong(offset + 3);
    }

    @Override
    protected final String updateKeyAfterInsert(SearchBean entity, long rowId) {
        // The key is the searched text itself, so the SQLite row id is dropped and not stored on
        // the entity.
        return entity.search;
    }

    @Override
    public String getKey(SearchBean entity) {
        return entity != null ? entity.search : null;
    }

    @Override
    public boolean hasKey(SearchBean entity) {
        // Reads search directly, so unlike getKey it expects a non-null entity.
        return entity.search != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
