/*
 * Central greenDAO entry point for schema version 11. It creates or drops the tables of seventeen
 * DAO classes and registers those classes so their configs land in daoConfigMap. It also opens
 * DaoSession objects over one database. OpenHelper creates all tables when the database file is
 * new, and DevOpenHelper also rebuilds them on a version change. Adding a DAO means adding it to
 * createAllTables, dropAllTables, the constructor and DaoSession together.
 */
package com.elnoria.hschefu.staff.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 11): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it makes an existing database with a
     * lower stored version go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE; with ifNotExists false, a table that already exists
        // makes its statement fail.
        CarImgBeanDao.createTable(db, ifNotExists);
        DraftBeanDao.createTable(db, ifNotExists);
        PullCarDao.createTable(db, ifNotExists);
        SearchBeanDao.createTable(db, ifNotExists);
        SellCarListDao.createTable(db, ifNotExists);
        CarSaveBeanDao.createTable(db, ifNotExists);
        CarBrandBeanDao.createTable(db, ifNotExists);
        CarDetailNameBeanDao.createTable(db, ifNotExists);
        CarImgModuleDao.createTable(db, ifNotExists);
        CarMakeTableDao.createTable(db, ifNotExists);
        CarModelTableDao.createTable(db, ifNotExists);
        CarYearTableDao.createTable(db, ifNotExists);
        CityBeanDao.createTable(db, ifNotExists);
        ColorBeanDao.createTable(db, ifNotExists);
        PullCarExamDao.createTable(db, ifNotExists);
        CarTypeBeanDao.createTable(db, ifNotExists);
        StoreSaveDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables that are already absent are skipped instead of raising an
        // error.
        CarImgBeanDao.dropTable(db, ifExists);
        DraftBeanDao.dropTable(db, ifExists);
        PullCarDao.dropTable(db, ifExists);
        SearchBeanDao.dropTable(db, ifExists);
        SellCarListDao.dropTable(db, ifExists);
        CarSaveBeanDao.dropTable(db, ifExists);
        CarBrandBeanDao.dropTable(db, ifExists);
        CarDetailNameBeanDao.dropTable(db, ifExists);
        CarImgModuleDao.dropTable(db, ifExists);
        CarMakeTableDao.dropTable(db, ifExists);
        CarModelTableDao.dropTable(db, ifExists);
        CarYearTableDao.dropTable(db, ifExists);
        CityBeanDao.dropTable(db, ifExists);
        ColorBeanDao.dropTable(db, ifExists);
        PullCarExamDao.dropTable(db, ifExists);
        CarTypeBeanDao.dropTable(db, ifExists);
        StoreSaveDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the file through DevOpenHelper, so a schema version change wipes all
        // rows before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database abstraction and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds a DaoConfig per class in daoConfigMap. DaoSession reads these
        // entries by class, so a class left out here cannot be given to a session.
        registerDaoClass(CarImgBeanDao.class);
        registerDaoClass(DraftBeanDao.class);
        registerDaoClass(PullCarDao.class);
        registerDaoClass(SearchBeanDao.class);
        registerDaoClass(SellCarListDao.class);
        registerDaoClass(CarSaveBeanDao.class);
        registerDaoClass(CarBrandBeanDao.class);
        registerDaoClass(CarDetailNameBeanDao.class);
        registerDaoClass(CarImgModuleDao.class);
        registerDaoClass(CarMakeTableDao.class);
        registerDaoClass(CarModelTableDao.class);
        registerDaoClass(CarYearTableDao.class);
        registerDaoClass(CityBeanDao.class);
        registerDaoClass(ColorBeanDao.class);
        registerDaoClass(PullCarExamDao.class);
        registerDaoClass(CarTypeBeanDao.class);
        registerDaoClass(StoreSaveDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key inside the new session; the overload below
        // lets the caller choose another scope type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)} .
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false suits a new file, where none of the tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS and then recreates through onCreate, so every stored row is
            // lost. For example, going from version 10 to 11 empties all seventeen tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
