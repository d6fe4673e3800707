/*
 * Maps StoreSave to the STORE_SAVE table, which holds one row per store id together with its
 * content text. The id taken from the entity is the primary key. Saving with an id that is already
 * stored therefore targets that store's row: plain insert fails on it, while insertOrReplace
 * overwrites it. Because of this, updateKeyAfterInsert keeps the entity's id rather than SQLite's
 * row id. The positions 0 and 1 used in Properties, createTable, bindValues and readEntity must
 * stay the same in all four places.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.store.StoreSave;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "STORE_SAVE" (greenDAO 3.2.2), keyed by id. */
public class StoreSaveDao extends AbstractDao<StoreSave, String> {

    public static final String TABLENAME = "STORE_SAVE";

    /** Properties of entity StoreSave, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public StoreSaveDao(DaoConfig config) {
        super(config);
    }

    public StoreSaveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is NOT NULL while CONTENT may be NULL. bindValues leaves a null content unbound, and
        // readEntity reads it back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"STORE_SAVE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"CONTENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORE_SAVE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreSave entity) {
        stmt.clearBindings();
        // A null id is left unbound and then rejected by the NOT NULL constraint, so a StoreSave
        // needs its id set before it is saved.
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.content != null) {
            stmt.bindString(2, entity.content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreSave entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.content != null) {
            stmt.bindString(2, entity.content);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StoreSave readEntity(Cursor cursor, int offset) {
        StoreSave entity = new StoreSave();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StoreSave entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        // offset is the index of this table's first column in the cursor. With offset 0, ID is
        // column 0 and CONTENT is column 1.
        entity.content = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final String updateKeyAfterInsert(StoreSave entity, long rowId) {
        // The key is a text id, so the numeric row id is dropped.
        return entity.id;
    }

    @Override
    public String getKey(StoreSave entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(StoreSave entity) {
        // Reads id directly, so it expects a non-null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
