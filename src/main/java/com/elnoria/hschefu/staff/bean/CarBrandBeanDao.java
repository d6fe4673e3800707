/*
 * Maps CarBrandBean objects to rows of the CAR_BRAND_BEAN table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity's
 * seven fields into a statement, and the readEntity overloads build or refresh an entity from a
 * cursor row. Properties fixes each field's ordinal, which is also its column position: binding
 * uses ordinal plus one and reading uses cursor offset plus ordinal, so the schema, the binding
 * and the reading must change together. The table has no primary key, so every key method returns
 * null or false.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.dict.CarBrandBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CAR_BRAND_BEAN".
*/
public class CarBrandBeanDao extends AbstractDao<CarBrandBean, Void> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CAR_BRAND_BEAN";

    /**
     * Properties of entity CarBrandBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 give the column order; no property is flagged as primary key, which is
         * why the DAO key type is Void.
         */
        public final static Property Car_brand_id = new Property(0, String.class, "car_brand_id", false, "CAR_BRAND_ID");
        public final static Property Car_brand_nationality = new Property(1, String.class, "car_brand_nationality", false, "CAR_BRAND_NATIONALITY");
        public final static Property Car_brand_name_pinyin = new Property(2, String.class, "car_brand_name_pinyin", false, "CAR_BRAND_NAME_PINYIN");
        public final static Property Car_brand_name_en = new Property(3, String.class, "car_brand_name_en", false, "CAR_BRAND_NAME_EN");
        public final static Property Car_brand_img = new Property(4, String.class, "car_brand_img", false, "CAR_BRAND_IMG");
        public final static Property Car_brand_name_cn = new Property(5, String.class, "car_brand_name_cn", false, "CAR_BRAND_NAME_CN");
        /**
         * The only int property; it maps to an INTEGER NOT NULL column, while the six strings may
         * be NULL.
         */
        public final static Property Car_brand_sort = new Property(6, int.class, "car_brand_sort", false, "CAR_BRAND_SORT");
    }


    public CarBrandBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CarBrandBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index statement, so with true an existing
        // schema is left untouched, while with false either statement throws if its object already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index created after the table makes a second row with an existing
        // CAR_BRAND_ID fail with a constraint error; SQLite treats NULLs as distinct there, so
        // several rows with a null id can coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_BRAND_BEAN\" (" + //
                "\"CAR_BRAND_ID\" TEXT," + // 0: car_brand_id
                "\"CAR_BRAND_NATIONALITY\" TEXT," + // 1: car_brand_nationality
                "\"CAR_BRAND_NAME_PINYIN\" TEXT," + // 2: car_brand_name_pinyin
                "\"CAR_BRAND_NAME_EN\" TEXT," + // 3: car_brand_name_en
                "\"CAR_BRAND_IMG\" TEXT," + // 4: car_brand_img
                "\"CAR_BRAND_NAME_CN\" TEXT," + // 5: car_brand_name_cn
                "\"CAR_BRAND_SORT\" INTEGER NOT NULL );"); // 6: car_brand_sort
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CAR_BRAND_BEAN_CAR_BRAND_ID" +
                " ON \"CAR_BRAND_BEAN\"" +
                " (\"CAR_BRAND_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's index along with it, so createTable can rebuild both
        // afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_BRAND_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarBrandBean entity) {
        // The statement is reused across entities, so clearing it first makes any skipped null
        // field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Positions 1 to 6 are the property ordinals plus one; a null string is left unbound and
        // stored as NULL.
        String car_brand_id = entity.getCar_brand_id();
        if (car_brand_id != null) {
            stmt.bindString(1, car_brand_id);
        }
 
        String car_brand_nationality = entity.getCar_brand_nationality();
        if (car_brand_nationality != null) {
            stmt.bindString(2, car_brand_nationality);
        }
 
        String car_brand_name_pinyin = entity.getCar_brand_name_pinyin();
        if (car_brand_name_pinyin != null) {
            stmt.bindString(3, car_brand_name_pinyin);
        }
 
        String car_brand_name_en = entity.getCar_brand_name_en();
        if (car_brand_name_en != null) {
            stmt.bindString(4, car_brand_name_en);
        }
 
        String car_brand_img = entity.getCar_brand_img();
        if (car_brand_img != null) {
            stmt.bindString(5, car_brand_img);
        }
 
        String car_brand_name_cn = entity.getCar_brand_name_cn();
        if (car_brand_name_cn != null) {
            stmt.bindString(6, car_brand_name_cn);
        }
        // car_brand_sort is a primitive int and is always bound, matching its NOT NULL column; for
        // example, a sort of 3 goes to position 7.
        stmt.bindLong(7, entity.getCar_brand_sort());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarBrandBean entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; a change to one
        // must be copied to the other, or the two paths store different rows.
        stmt.clearBindings();
 
        String car_brand_id = entity.getCar_brand_id();
        if (car_brand_id != null) {
            stmt.bindString(1, car_brand_id);
        }
 
        String car_brand_nationality = entity.getCar_brand_nationality();
        if (car_brand_nationality != null) {
            stmt.bindString(2, car_brand_nationality);
        }
 
        String car_brand_name_pinyin = entity.getCar_brand_name_pinyin();
        if (car_brand_name_pinyin != null) {
            stmt.bindString(3, car_brand_name_pinyin);
        }
 
        String car_brand_name_en = entity.getCar_brand_name_en();
        if (car_brand_name_en != null) {
            stmt.bindString(4, car_brand_name_en);
        }
 
        String car_brand_img = entity.getCar_brand_img();
        if (car_brand_img != null) {
            stmt.bindString(5, car_brand_img);
        }
 
        String car_brand_name_cn = entity.getCar_brand_name_cn();
        if (car_brand_name_cn != null) {
            stmt.bindString(6, car_brand_name_cn);
        }
        stmt.bindLong(7, entity.getCar_brand_sort());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks CarBrandBean as mutable, which the three-argument readEntity relies on when it
        // writes through setters.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no primary key there is nothing to read, so the result is null whatever the offset.
        return null;
    }    
    
    /** @inheritdoc */
    @Override
    public CarBrandBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; for example, offset 2 reads car_brand_name_en
        // from column 5, and SQL NULL becomes a Java null for the strings.
        CarBrandBean entity = new CarBrandBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // car_brand_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // car_brand_nationality
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // car_brand_name_pinyin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // car_brand_name_en
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // car_brand_img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // car_brand_name_cn
            cursor.getInt(offset + 6) // car_brand_sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarBrandBean entity, int offset) {
        // Refreshes an existing object from the same column layout instead of allocating one,
        // overwriting every field, including setting strings to null.
        entity.setCar_brand_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCar_brand_nationality(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCar_brand_name_pinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCar_brand_name_en(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCar_brand_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCar_brand_name_cn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt is used without a null check because the column is NOT NULL.
        entity.setCar_brand_sort(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(CarBrandBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CarBrandBean entity) {
        // No key can be derived from an entity, so key-based lookups have nothing to use.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CarBrandBean entity) {
        // Returns false for every entity, telling callers that none carries a key.
        return false;
    }

}
