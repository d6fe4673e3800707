/*
 * Stores the app's dictionary data in a local greenDAO SQLite database named by DB_NAME, behind a
 * single process-wide instance. The data covers cities, colors, vehicle types, car-goods modules,
 * brands, and a make/model/year/detail vehicle tree. Every method opens the database through the
 * shared OpenHelper and builds a fresh DaoMaster and session, so no session is kept between calls.
 * The flat dictionaries are saved by clearing their table before inserting, while the vehicle-tree
 * tables are only upserted. The tree loaders form a chain: brand id to makes, make id to models,
 * model id to years, and year id to details, each step keyed by an id taken from the step before.
 */
package com.elnoria.hschefu.staff.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.elnoria.hschefu.staff.bean.CarBrandBeanDao;
import com.elnoria.hschefu.staff.bean.CarDetailNameBeanDao;
import com.elnoria.hschefu.staff.bean.CarImgModuleDao;
import com.elnoria.hschefu.staff.bean.CarMakeTableDao;
import com.elnoria.hschefu.staff.bean.CarModelTableDao;
import com.elnoria.hschefu.staff.bean.CarTypeBeanDao;
import com.elnoria.hschefu.staff.bean.CarYearTableDao;
import com.elnoria.hschefu.staff.bean.CityBeanDao;
import com.elnoria.hschefu.staff.bean.ColorBeanDao;
import com.elnoria.hschefu.staff.bean.DaoMaster;
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean;
import com.elnoria.hschefu.staff.bean.dict.CarDetailNameBean;
import com.elnoria.hschefu.staff.bean.dict.CarImgModule;
import com.elnoria.hschefu.staff.bean.dict.CarMakeTable;
import com.elnoria.hschefu.staff.bean.dict.CarModelBean;
import com.elnoria.hschefu.staff.bean.dict.CarModelTable;
import com.elnoria.hschefu.staff.bean.dict.CarYearTable;
import com.elnoria.hschefu.staff.bean.dict.CityBean;
import com.elnoria.hschefu.staff.bean.dict.ColorBean;
import com.elnoria.hschefu.staff.bean.filter.CarTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.jetbrains.annotations.NotNull;

public class DBDict {
    private static final String DB_NAME = "hschefu_dict";

    /**
     * Holds the single instance created by getInstance, along with the Context passed on that
     * first call.
     */
    @SuppressLint("StaticFieldLeak")
    private static DBDict mInstance;
    private final Context context;
    private DaoMaster.OpenHelper openHelper;

    private DBDict(Context context) {
        this.context = context;
        openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
    }

    /**
     * Uses double-checked creation, locking on DBManager's class object. Once the instance exists,
     * later calls return it and ignore the Context they pass.
     */
    public static DBDict getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBDict(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Rebuilds the helper if the field is null, then asks it for the database. getWritableDatabase
     * below follows the same pattern.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * 所有城市
     */
    public void saveAllCity(List<CityBean> list) {
        // The delete and the insert share one transaction. If inserting throws, endTransaction
        // runs without setTransactionSuccessful, so the deletion rolls back and the previous
        // cities remain.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        CityBeanDao db = new DaoMaster(sqLiteDatabase).newSession().getCityBeanDao();
        sqLiteDatabase.beginTransaction();
        try {
            db.deleteAll();
            db.insertOrReplaceInTx(list);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Returns every stored city, or null if the query throws, so callers must handle null as well
     * as an empty list.
     */
    public List<CityBean> loadAllCity(){
        QueryBuilder<CityBean> builder = new DaoMaster(getReadableDatabase()).newSession().getCityBeanDao().queryBuilder();
        List<CityBean> list = null;

        try {
            list = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public List<CityBean> loadHotCity(){
        // Hot cities are the rows whose Hot column equals exactly 1; any other value is left out.
        QueryBuilder<CityBean> builder = new DaoMaster(getReadableDatabase()).newSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Hot.eq(1));
        List<CityBean> list = null;

        try {
            list = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public List<CityBean> searchCity(String name){
        // Matches substrings: the name is wrapped in % wildcards for SQL LIKE, so "an" matches
        // every city name containing it. A null name is concatenated as the text "null".
        QueryBuilder<CityBean> builder = new DaoMaster(getReadableDatabase()).newSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Name.like("%" + name + "%"));
        List<CityBean> list = null;

        try {
            list = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * unique() throws when more than one row matches, and that exception is caught here. As a
     * result, no match, several matches and a failed query all return the fallback "全国".
     */
    public String getCityName(int code){
        QueryBuilder<CityBean> builder = new DaoMaster(getReadableDatabase()).newSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Code.eq(code));
        CityBean bean = null;

        try {
            bean = builder.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean == null ? "全国" : bean.name;
    }

    /**
     * Performs the same lookup with the code passed as a String; the fallback "全国" applies in the
     * same cases.
     */
    public String getCityName(String code){
        QueryBuilder<CityBean> builder = new DaoMaster(getReadableDatabase()).newSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Code.eq(code));
        CityBean bean = null;

        try {
            bean = builder.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean == null ? "全国" : bean.name;
    }

    public String getCityNameByLpn(String lpn){
        // The plate text is matched anywhere in StrLpn, so the pattern can hit several cities.
        // When it does, unique() throws, the exception is caught, and null is returned, just as
        // when nothing matches.
        QueryBuilder<CityBean> builder = new DaoMaster(getReadableDatabase()).newSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.StrLpn.like("%" + lpn + "%"));
        CityBean bean = null;

        try {
            bean = builder.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean == null ? null : bean.name;
    }

    /**
     * 车辆所有颜色
     */
    public void saveColor(List<ColorBean> list) {
        // Here deleteAll and insertOrReplaceInTx are not wrapped in one shared transaction as in
        // saveAllCity. The deletion is already applied before the insert's own transaction starts.
        ColorBeanDao db = new DaoMaster(getWritableDatabase()).newSession().getColorBeanDao();
        db.deleteAll();
        db.insertOrReplaceInTx(list);
    }

    /**
     * Returns an empty list instead of null when the query throws, so callers can iterate the
     * result directly.
     */
    public List<ColorBean> loadColor(){
        QueryBuilder<ColorBean> builder = new DaoMaster(getReadableDatabase()).newSession().getColorBeanDao().queryBuilder();
        List<ColorBean> list = null;

        try {
            list = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Maps a color code to its display text. Returns null when the code is unknown, matches more
     * than one row, or the query fails.
     */
    public String loadColorByKey(String key){
        QueryBuilder<ColorBean> builder = new DaoMaster(getReadableDatabase()).newSession().getColorBeanDao().queryBuilder().where(ColorBeanDao.Properties.Code.eq(key));
        ColorBean bean = null;

        try {
            bean = builder.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean == null ? null : bean.getText();
    }

    /**
     * 车辆类型
     */
    public void saveCarType(List<CarTypeBean> list) {
        // Replaces the whole vehicle-type table: all rows are deleted first, then the list is
        // inserted, with later entries replacing earlier ones that share a key.
        CarTypeBeanDao db = new DaoMaster(getWritableDatabase()).newSession().getCarTypeBeanDao();
        db.deleteAll();
        db.insertOrReplaceInTx(list);
    }

    public List<CarTypeBean> loadCarType(){
        QueryBuilder<CarTypeBean> builder = new DaoMaster(getReadableDatabase()).newSession().getCarTypeBeanDao().queryBuilder();
        List<CarTypeBean> list = null;

        try {
            list = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Matches the name exactly and returns the bean, or null on no match, several matches or a
     * failed query.
     */
    public CarTypeBean loadCarTypeByName(String name){
        QueryBuilder<CarTypeBean> builder = new DaoMaster(getReadableDatabase()).newSession().getCarTypeBeanDao().queryBuilder().where(CarTypeBeanDao.Properties.Name.eq(name));
        CarTypeBean bean = null;

        try {
            bean = builder.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * 车品商品类型
     */
    public void saveCarImgType(@NotNull List<CarImgModule> moduleList) {
        // Fully replaces the car-goods module table, deleting all rows before inserting
        // moduleList.
        CarImgModuleDao db = new DaoMaster(getReadableDatabase()).newSession().getCarImgModuleDao();
        db.deleteAll();
        db.insertOrReplaceInTx(moduleList);
    }

    public List<CarImgModule> loadCarImgType() {
        // Unlike most loaders here, query errors are not caught and propagate to the caller.
        return new DaoMaster(getReadableDatabase()).newSession().getCarImgModuleDao().queryBuilder().list();
    }

    /**
     * 车品品牌
     */
    public void saveAllCarBrand(List<CarBrandBean> list){
        // Fully replaces the brand table, deleting every row before inserting the list.
        CarBrandBeanDao db = new DaoMaster(getWritableDatabase()).newSession().getCarBrandBeanDao();
        db.deleteAll();
        db.insertOrReplaceInTx(list);
    }

    public List<CarBrandBean> loadAllCarBrand(){
        QueryBuilder<CarBrandBean> builder = new DaoMaster(getWritableDatabase()).newSession().getCarBrandBeanDao().queryBuilder();
        List<CarBrandBean> list = null;

        try {
            list = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public List<CarBrandBean> loadHotBrand(){
        // Hot brands are those with Car_brand_sort of at least 1, ordered ascending so sort 1
        // comes first, and capped at ten rows. Brands with a sort of 0 or below never appear.
        QueryBuilder<CarBrandBean> builder = new DaoMaster(getReadableDatabase()).newSession()
                .getCarBrandBeanDao().queryBuilder()
                .where(CarBrandBeanDao.Properties.Car_brand_sort.ge(1))
                .limit(10)
                .orderAsc(CarBrandBeanDao.Properties.Car_brand_sort);
        List<CarBrandBean> list = null;

        try {
            list = builder.list();
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Resolves a Chinese brand name to that brand's id. Returns null when there is no row, more
     * than one row, or the query fails.
     */
    public String getCarBrandByName(String brandName){
        QueryBuilder<CarBrandBean> builder = new DaoMaster(getReadableDatabase()).newSession()
                .getCarBrandBeanDao().queryBuilder()
                .where(CarBrandBeanDao.Properties.Car_brand_name_cn.eq(brandName));
        CarBrandBean bean = null;

        String result = null;

        try {
            bean = builder.unique();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (bean != null){
            result = bean.getCar_brand_id();
        }

        return result;
    }

    /**
     * Upserts only: rows are inserted or replaced by key and nothing is deleted first, so make
     * rows absent from data stay in the table. The next three save methods work the same way for
     * models, years and details.
     */
    public void saveCarMake(List<CarMakeTable> data){
        new DaoMaster(getWritableDatabase()).newSession().getCarMakeTableDao().insertOrReplaceInTx(data);
    }

    @WorkerThread
    public void saveCarMOdelTable(List<CarModelTable> data){
        new DaoMaster(getWritableDatabase()).newSession().getCarModelTableDao().insertOrReplaceInTx(data);
    }

    @WorkerThread
    public void saveCarYearTable(List<CarYearTable> data){
        new DaoMaster(getWritableDatabase()).newSession().getCarYearTableDao().insertOrReplaceInTx(data);
    }

    @WorkerThread
    public void saveCarDetailTable(List<CarDetailNameBean> data){
        new DaoMaster(getWritableDatabase()).newSession().getCarDetailNameBeanDao().insertOrReplaceInTx(data);
    }

    /**
     * Provides the first step of the vehicle tree: the make rows whose brand id equals brandId.
     * Query errors are not caught.
     */
    @WorkerThread
    public List<CarMakeTable> loadModelByBrandId(String brandId){
        return new DaoMaster(getReadableDatabase()).newSession().getCarMakeTableDao().queryBuilder()
                .where(CarMakeTableDao.Properties.Car_make_car_brand_id.eq(brandId)).list();
    }

    /**
     * Provides the second step of the vehicle tree by turning the model rows of one make into
     * CarModelBean objects. A null makeId or brandId, or an empty query result, returns null
     * rather than an empty list.
     */
    public List<CarModelBean> loadModelByMakeId(@Nullable String makeId, @Nullable String brandId){
        if (makeId == null)
            return null;

        if (brandId == null)
            return null;

        List<CarModelTable> temp = new DaoMaster(getReadableDatabase())
                .newSession()
                .getCarModelTableDao()
                .queryBuilder()
                .where(CarModelTableDao.Properties.Car_model_car_make_id.eq(makeId))
                .list();

        if (temp == null || temp.size() == 0)
            return null;

        List<CarModelBean> result = new ArrayList<>();
        int size = temp.size();
        for (int i = 0; i < size; i++) {
            CarModelTable modelTable = temp.get(i);
            // The brand id comes from the caller's argument, not from the model row, so every bean
            // carries whatever brandId was passed with makeId.
            CarModelBean bean = new CarModelBean(modelTable.getCar_model_id(), brandId, modelTable.getCar_model_name());
            result.add(bean);
        }

        return result;
    }

    @WorkerThread
    public List<CarYearTable> loadDetailByModelId(@Nullable String modeId){
        if (modeId == null)
            return null;

        return new DaoMaster(getReadableDatabase())
                .newSession()
                .getCarYearTableDao()
                .queryBuilder()
                .where(CarYearTableDao.Properties.Car_year_model_id.eq(modeId))
                .orderAsc(CarYearTableDao.Properties.Car_year_year)
                .list();
    }

    @WorkerThread
    public List<CarDetailNameBean> loadDetailByYearID(@Nullable String yearId, int year){
        if (yearId == null)
            return null;

        List<CarDetailNameBean> temp = new DaoMaster(getReadableDatabase())
                .newSession()
                .getCarDetailNameBeanDao()
                .queryBuilder()
                .where(CarDetailNameBeanDao.Properties.Car_detail_car_year_id.eq(yearId))
                .list();

        if (temp == null)
            return null;

        // For example, two detail rows found for a year id with year 2018 both come back with car
        // year 2018. An empty result comes back as an empty list.
        int size = temp.size();
        for (int i = 0; i < size; i++) {
            temp.get(i).setCar_year_year(year);
        }

        return temp;
    }
}
