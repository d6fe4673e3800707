/*
 * For each DAO class, in the given order, tableExists decides whether old rows are kept,
 * createTable calls the DAO's static createTable for the new shape, and columns lists what the old
 * table had. Columns new to the DAO get their default or NULL, and old columns the DAO lacks are
 * lost.
 */
package com.elnoria.hschefu.staff.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the tables of the given DAOs to their current shape and keeps their rows: each table is
 * renamed aside, created anew, the columns both shapes share are copied over, and the old one is
 * dropped.
 */
public final class MigrationHelper {

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            boolean exists = tableExists(db, table);
            if (exists) {
                // A _TEMP table left from an earlier run would block the rename, so it is dropped
                // first.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            // This also runs for tables that did not exist yet; true is passed as the second
            // argument to the DAO's createTable.
            createTable(db, daoClass);
            if (exists) {
                List<String> oldColumns = columns(db, temp);
                List<String> shared = new ArrayList<>();
                // Names are taken in the DAO's order and quoted; for example, an old table (_id,
                // NAME, AGE) and a new one (_id, NAME, CITY) copy only _id and NAME.
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) shared.add("\"" + column + "\"");
                }
                if (!shared.isEmpty()) {
                    String list = android.text.TextUtils.join(",", shared);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
                }
                // The temp table is dropped even when no column is shared, and then none of its
                // rows are kept.
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }

    private static void createTable(Database db, Class<?> daoClass) {
        try {
            Method create = daoClass.getMethod("createTable", Database.class, boolean.class);
            create.invoke(null, db, true);
        } catch (ReflectiveOperationException e) {
            // A DAO class without a public static createTable(Database, boolean) stops the loop
            // here; tables handled before stay migrated.
            throw new IllegalStateException("cannot create table of " + daoClass.getName(), e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        // LIMIT 0 returns no rows, but the cursor still carries the column names.
        try (Cursor c = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            for (String n : c.getColumnNames()) names.add(n);
        }
        return names;
    }
}
