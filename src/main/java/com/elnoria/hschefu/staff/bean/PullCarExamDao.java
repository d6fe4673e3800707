/*
 * Maps PullCarExam objects to rows of the PULL_CAR_EXAM SQLite table through greenDAO. The
 * Properties table fixes each field's column position, createTable and dropTable manage the
 * schema, the two bindValues methods copy an entity into a statement, and the readEntity methods
 * copy a cursor row back. All of these share one column order: field n sits in column n, at bind
 * index n+1 and at cursor offset+n. The table has no primary key and the key type is Void, so
 * every key method returns null or false.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.exam.PullCarExam;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PullCarExamDao extends AbstractDao<PullCarExam, Void> {

    /**
     * The create and drop statements spell out this same quoted name; change all three together.
     */
    public static final String TABLENAME = "PULL_CAR_EXAM";

    /**
     * Properties of entity PullCarExam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the flag is false for all eight, matching a table with no primary key. The ordinal must
         * equal the column's position in createTable.
         */
        public final static Property User = new Property(0, String.class, "user", false, "USER");
        public final static Property CarDetailName = new Property(1, String.class, "carDetailName", false, "CAR_DETAIL_NAME");
        public final static Property StrCarExam = new Property(2, String.class, "strCarExam", false, "STR_CAR_EXAM");
        /**
         * The only numeric column: Long maps to INTEGER, is bound with bindLong and read with
         * getLong.
         */
        public final static Property Pullid = new Property(3, Long.class, "pullid", false, "PULLID");
        public final static Property Id = new Property(4, String.class, "id", false, "ID");
        public final static Property Level = new Property(5, String.class, "level", false, "LEVEL");
        public final static Property DetectorName = new Property(6, String.class, "detectorName", false, "DETECTOR_NAME");
        public final static Property DetectorTime = new Property(7, String.class, "detectorTime", false, "DETECTOR_TIME");
    }


    public PullCarExamDao(DaoConfig config) {
        super(config);
    }
    
    public PullCarExamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating a table that already exists then fails with
        // an SQL error instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All eight columns are nullable, with no PRIMARY KEY or UNIQUE constraint, so identical
        // rows can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"PULL_CAR_EXAM\" (" + //
                "\"USER\" TEXT," + // 0: user
                "\"CAR_DETAIL_NAME\" TEXT," + // 1: carDetailName
                "\"STR_CAR_EXAM\" TEXT," + // 2: strCarExam
                "\"PULLID\" INTEGER," + // 3: pullid
                "\"ID\" TEXT," + // 4: id
                "\"LEVEL\" TEXT," + // 5: level
                "\"DETECTOR_NAME\" TEXT," + // 6: detectorName
                "\"DETECTOR_TIME\" TEXT);"); // 7: detectorTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every row in it; with ifExists false, dropping a missing table
        // raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PULL_CAR_EXAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PullCarExam entity) {
        // Null fields are skipped below, so without clearing first, a null field would keep the
        // previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        String user = entity.getUser();
        if (user != null) {
            // SQLite parameters count from 1, so ordinal 0 binds at index 1; pullid, ordinal 3,
            // binds at 4.
            stmt.bindString(1, user);
        }
 
        String carDetailName = entity.getCarDetailName();
        if (carDetailName != null) {
            stmt.bindString(2, carDetailName);
        }
 
        String strCarExam = entity.getStrCarExam();
        if (strCarExam != null) {
            stmt.bindString(3, strCarExam);
        }
 
        Long pullid = entity.getPullid();
        if (pullid != null) {
            stmt.bindLong(4, pullid);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(6, level);
        }
 
        String detectorName = entity.getDetectorName();
        if (detectorName != null) {
            stmt.bindString(7, detectorName);
        }
 
        String detectorTime = entity.getDetectorTime();
        if (detectorTime != null) {
            stmt.bindString(8, detectorTime);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; both overloads must keep identical indices and
     * null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PullCarExam entity) {
        stmt.clearBindings();
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(1, user);
        }
 
        String carDetailName = entity.getCarDetailName();
        if (carDetailName != null) {
            stmt.bindString(2, carDetailName);
        }
 
        String strCarExam = entity.getStrCarExam();
        if (strCarExam != null) {
            stmt.bindString(3, strCarExam);
        }
 
        Long pullid = entity.getPullid();
        if (pullid != null) {
            stmt.bindLong(4, pullid);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(6, level);
        }
 
        String detectorName = entity.getDetectorName();
        if (detectorName != null) {
            stmt.bindString(7, detectorName);
        }
 
        String detectorTime = entity.getDetectorTime();
        if (detectorTime != null) {
            stmt.bindString(8, detectorTime);
        }
    }

    /**
     * There is no key column, so nothing is read and every row yields null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public PullCarExam readEntity(Cursor cursor, int offset) {
        // Reads columns starting at offset in Properties order; with offset 0, PULLID is column 3.
        // Each isNull check turns a NULL column into Java null instead of relying on what
        // getString or getLong return for NULL.
        PullCarExam entity = new PullCarExam( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // carDetailName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // strCarExam
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // pullid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // level
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // detectorName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // detectorTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PullCarExam entity, int offset) {
        // Fills an existing entity in place with the same mapping, overwriting every field, with
        // null where the column is NULL.
        entity.setUser(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCarDetailName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStrCarExam(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPullid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDetectorName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDetectorTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * The insert's row id is discarded, so the entity never learns which row it was stored in.
     */
    @Override
    protected final Void updateKeyAfterInsert(PullCarExam entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(PullCarExam entity) {
        return null;
    }

    @Override
    public boolean hasKey(PullCarExam entity) {
        // Always false, since no field of PullCarExam is mapped as a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
