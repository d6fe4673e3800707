/*
 * Persists CarDetailNameBean objects in the CAR_DETAIL_NAME_BEAN table through greenDAO's
 * AbstractDao, keyed by the text column CAR_DETAIL_ID. createTable and dropTable manage the
 * schema, the two bindValues overloads copy nine fields into statement positions 1 to 9, and the
 * readEntity overloads turn a cursor row back into an entity, all following the ordinals in
 * Properties. The key is the second column rather than the first, so readKey, getKey, hasKey and
 * updateKeyAfterInsert all go through car_detail_id. Any column reordering must be applied to the
 * schema, the binding and the reading together.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.dict.CarDetailNameBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CAR_DETAIL_NAME_BEAN".
*/
public class CarDetailNameBeanDao extends AbstractDao<CarDetailNameBean, String> {

    public static final String TABLENAME = "CAR_DETAIL_NAME_BEAN";

    /**
     * Properties of entity CarDetailNameBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Car_detail_name = new Property(0, String.class, "car_detail_name", false, "CAR_DETAIL_NAME");
        /**
         * The only property flagged true as primary key; its ordinal 1 is why readKey reads offset
         * plus one.
         */
        public final static Property Car_detail_id = new Property(1, String.class, "car_detail_id", true, "CAR_DETAIL_ID");
        /**
         * Integer rather than int, so the column accepts NULL and a missing year survives a round
         * trip; the same holds for emission.
         */
        public final static Property Car_year_year = new Property(2, Integer.class, "car_year_year", false, "CAR_YEAR_YEAR");
        public final static Property Car_detail_gearbox = new Property(3, String.class, "car_detail_gearbox", false, "CAR_DETAIL_GEARBOX");
        public final static Property Car_detail_emission = new Property(4, Integer.class, "car_detail_emission", false, "CAR_DETAIL_EMISSION");
        /**
         * Displacement and price are primitive int with NOT NULL columns, so an unset value is
         * stored as 0.
         */
        public final static Property Car_detail_displacement = new Property(5, int.class, "car_detail_displacement", false, "CAR_DETAIL_DISPLACEMENT");
        public final static Property Car_detail_fuel = new Property(6, String.class, "car_detail_fuel", false, "CAR_DETAIL_FUEL");
        public final static Property Car_detail_car_year_id = new Property(7, String.class, "car_detail_car_year_id", false, "CAR_DETAIL_CAR_YEAR_ID");
        public final static Property Car_detail_price = new Property(8, int.class, "car_detail_price", false, "CAR_DETAIL_PRICE");
    }


    public CarDetailNameBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CarDetailNameBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true an existing table is left untouched, and with false creating it again throws.
        // No separate index is created, because SQLite already indexes the TEXT primary key.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CAR_DETAIL_ID is TEXT PRIMARY KEY NOT NULL, so inserting a row with a null id, or with
        // an id already stored, fails.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_DETAIL_NAME_BEAN\" (" + //
                "\"CAR_DETAIL_NAME\" TEXT," + // 0: car_detail_name
                "\"CAR_DETAIL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: car_detail_id
                "\"CAR_YEAR_YEAR\" INTEGER," + // 2: car_year_year
                "\"CAR_DETAIL_GEARBOX\" TEXT," + // 3: car_detail_gearbox
                "\"CAR_DETAIL_EMISSION\" INTEGER," + // 4: car_detail_emission
                "\"CAR_DETAIL_DISPLACEMENT\" INTEGER NOT NULL ," + // 5: car_detail_displacement
                "\"CAR_DETAIL_FUEL\" TEXT," + // 6: car_detail_fuel
                "\"CAR_DETAIL_CAR_YEAR_ID\" TEXT," + // 7: car_detail_car_year_id
                "\"CAR_DETAIL_PRICE\" INTEGER NOT NULL );"); // 8: car_detail_price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With true a missing table is ignored; with false, dropping a table that does not exist
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_DETAIL_NAME_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarDetailNameBean entity) {
        // Clearing first matters because the statement is reused: a null field skipped below would
        // otherwise keep the previous entity's bound value.
        stmt.clearBindings();
 
        String car_detail_name = entity.getCar_detail_name();
        if (car_detail_name != null) {
            stmt.bindString(1, car_detail_name);
        }
 
        // A null id is left unbound, so the NOT NULL primary key rejects the row when the
        // statement runs, not here.
        String car_detail_id = entity.getCar_detail_id();
        if (car_detail_id != null) {
            stmt.bindString(2, car_detail_id);
        }
 
        // Integer values are checked for null before being unboxed into bindLong; for example, an
        // emission of 4 binds at position 5, while a null emission leaves that position NULL.
        Integer car_year_year = entity.getCar_year_year();
        if (car_year_year != null) {
            stmt.bindLong(3, car_year_year);
        }
 
        String car_detail_gearbox = entity.getCar_detail_gearbox();
        if (car_detail_gearbox != null) {
            stmt.bindString(4, car_detail_gearbox);
        }
 
        Integer car_detail_emission = entity.getCar_detail_emission();
        if (car_detail_emission != null) {
            stmt.bindLong(5, car_detail_emission);
        }
        // Bound unconditionally because the getter yields a primitive int for a NOT NULL column.
        stmt.bindLong(6, entity.getCar_detail_displacement());
 
        String car_detail_fuel = entity.getCar_detail_fuel();
        if (car_detail_fuel != null) {
            stmt.bindString(7, car_detail_fuel);
        }
 
        String car_detail_car_year_id = entity.getCar_detail_car_year_id();
        if (car_detail_car_year_id != null) {
            stmt.bindString(8, car_detail_car_year_id);
        }
        // Position 9 is the last one: the price ordinal 8 plus one.
        stmt.bindLong(9, entity.getCar_detail_price());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarDetailNameBean entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; both
        // must stay identical.
        stmt.clearBindings();
 
        String car_detail_name = entity.getCar_detail_name();
        if (car_detail_name != null) {
            stmt.bindString(1, car_detail_name);
        }
 
        String car_detail_id = entity.getCar_detail_id();
        if (car_detail_id != null) {
            stmt.bindString(2, car_detail_id);
        }
 
        Integer car_year_year = entity.getCar_year_year();
        if (car_year_year != null) {
            stmt.bindLong(3, car_year_year);
        }
 
        String car_detail_gearbox = entity.getCar_detail_gearbox();
        if (car_detail_gearbox != null) {
            stmt.bindString(4, car_detail_gearbox);
        }
 
        Integer car_detail_emission = entity.getCar_detail_emission();
        if (car_detail_emission != null) {
            stmt.bindLong(5, car_detail_emission);
        }
        stmt.bindLong(6, entity.getCar_detail_displacement());
 
        String car_detail_fuel = entity.getCar_detail_fuel();
        if (car_detail_fuel != null) {
            stmt.bindString(7, car_detail_fuel);
        }
 
        String car_detail_car_year_id = entity.getCar_detail_car_year_id();
        if (car_detail_car_year_id != null) {
            stmt.bindString(8, car_detail_car_year_id);
        }
        stmt.bindLong(9, entity.getCar_detail_price());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks CarDetailNameBean as mutable, which the three-argument readEntity relies on when
        // it writes through setters.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; with offset 0 that is column 1, and a NULL there gives null.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    public CarDetailNameBean readEntity(Cursor cursor, int offset) {
        // Arguments go to the nine-argument constructor in ordinal order; the two Integer columns
        // map NULL to null, while displacement and price are read with getInt directly.
        CarDetailNameBean entity = new CarDetailNameBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // car_detail_name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // car_detail_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // car_year_year
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // car_detail_gearbox
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // car_detail_emission
            cursor.getInt(offset + 5), // car_detail_displacement
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // car_detail_fuel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // car_detail_car_year_id
            cursor.getInt(offset + 8) // car_detail_price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarDetailNameBean entity, int offset) {
        entity.setCar_detail_name(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCar_detail_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Integer columns use the same null check as the strings, so a stored NULL does not turn
        // into 0.
        entity.setCar_year_year(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCar_detail_gearbox(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCar_detail_emission(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCar_detail_displacement(cursor.getInt(offset + 5));
        entity.setCar_detail_fuel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCar_detail_car_year_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCar_detail_price(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CarDetailNameBean entity, long rowId) {
        // The text key is already on the entity, so the SQLite rowId is ignored and the stored id
        // is returned as it is.
        return entity.getCar_detail_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CarDetailNameBean entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getCar_detail_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CarDetailNameBean entity) {
        // Unlike getKey, this expects a non-null entity; a null car_detail_id means the entity has
        // no key.
        return entity.getCar_detail_id() != null;
    }

}
