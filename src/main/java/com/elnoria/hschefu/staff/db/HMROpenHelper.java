/*
 * Supplies the greenDAO open helper that DBManager uses when the properties mode is not DEV_MODE.
 * On a schema version upgrade it passes the listed DAO classes to MigrationHelper.migrate.
 */
package com.elnoria.hschefu.staff.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnoria.hschefu.staff.bean.CarImgBeanDao;
import com.elnoria.hschefu.staff.bean.CarSaveBeanDao;
import com.elnoria.hschefu.staff.bean.DaoMaster;
import com.elnoria.hschefu.staff.bean.PullCarExamDao;
import com.elnoria.hschefu.staff.bean.SearchBeanDao;
import com.elnoria.hschefu.staff.bean.StoreSaveDao;

import org.greenrobot.greendao.database.Database;

public class HMROpenHelper extends DaoMaster.OpenHelper {
    public HMROpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Only these five DAOs go to the migration. Tables for other beans, such as PullCar and
     * DraftBean, are not passed.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        /**
         * 需要迁移的表格
         */
        MigrationHelper.migrate(db, CarSaveBeanDao.class,
                StoreSaveDao.class,
                PullCarExamDao.class,
                CarImgBeanDao.class,
                SearchBeanDao.class);
    }
}
