/*
 * Gives the app one shared access point to a per-user greenDAO SQLite database holding pull
 * records, exam results, drafts, search history, saved stores and saved cars. A lazily built
 * static open helper supplies the database, and the properties mode decides which helper is built.
 * Each public method wraps that database in a fresh DaoMaster session, runs one query or write and
 * returns. Most read methods catch query exceptions, print them and fall back to null, an empty
 * object or an empty list, depending on the method. Calling colseManager() drops the helper, so
 * the next access opens the file for the current loadPhone() value.
 */
package com.elnoria.hschefu.staff.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.elnoria.hschefu.staff.bean.CarImgBean;
import com.elnoria.hschefu.staff.bean.CarImgBeanDao;
import com.elnoria.hschefu.staff.bean.CarSaveBeanDao;
import com.elnoria.hschefu.staff.bean.DaoMaster;
import com.elnoria.hschefu.staff.bean.DraftBean;
import com.elnoria.hschefu.staff.bean.DraftBeanDao;
import com.elnoria.hschefu.staff.bean.PullCar;
import com.elnoria.hschefu.staff.bean.PullCarDao;
import com.elnoria.hschefu.staff.bean.PullCarExamDao;
import com.elnoria.hschefu.staff.bean.SearchBean;
import com.elnoria.hschefu.staff.bean.SearchBeanDao;
import com.elnoria.hschefu.staff.bean.StoreSaveDao;
import com.elnoria.hschefu.staff.bean.car.Car;
import com.elnoria.hschefu.staff.bean.car.CarSaveBean;
import com.elnoria.hschefu.staff.bean.carlist.CarListBean;
import com.elnoria.hschefu.staff.bean.exam.PullCarExam;
import com.elnoria.hschefu.staff.bean.store.StoreListBean;
import com.elnoria.hschefu.staff.bean.store.StoreSave;
import com.elnoria.hschefu.staff.utils.PreUtils;
import com.elnoria.hschefu.staff.utils.PropertyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库管理
 */
public class DBManager {
	/**
	 * Compared with PropertyUtils.getPropertiesMode(). Only an exact match selects greenDAO's
	 * DevOpenHelper; any other mode, including null, selects HMROpenHelper.
	 */
	private final String DEVMODE = "DEV_MODE";
	
    /**
     * Kept from the first getInstance() call only; contexts passed on later calls are ignored.
     */
    private final Context context;
    @SuppressLint("StaticFieldLeak")
    private static DBManager mInstance;
    @SuppressLint("StaticFieldLeak")
    private static DaoMaster.OpenHelper openHelper;

    private DBManager(Context context) {
        this.context = context;
    }

    /**
     * Builds the single instance on the first call. The second null check inside the lock stops
     * two threads that both passed the first check from each creating one.
     */
    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The helper is built lazily, and the database name is fixed when it is built. If loadPhone()
     * changes afterwards, this file stays open until colseManager() is called.
     */
    private SQLiteDatabase getReadableDatabase() {
        synchronized (DBManager.class) {
        if (openHelper == null) {
	        // The helper type is chosen once, when the helper is first created; a mode change
	        // later has no effect until colseManager() clears it.
	        if (DEVMODE.equals(PropertyUtils.getPropertiesMode())) {
		        openHelper = new DaoMaster.DevOpenHelper(context, getDbName(), null);
	        } else {
		        openHelper = new HMROpenHelper(context, getDbName(), null);
	        }
        }
        return openHelper.getReadableDatabase();
        }
    }

    /**
     * If loadPhone() returns "12", the file is named "hschefu12", so each value of loadPhone() gets its
     * own database.
     */
    private String getDbName(){
        return "hschefu"+PreUtils.INSTANCE.loadPhone();
    }

    /**
     * Uses the same lazy creation as getReadableDatabase(), so whichever getter runs first fixes
     * the helper type and file name for both.
     */
    private SQLiteDatabase getWritableDatabase() {
        synchronized (DBManager.class) {
	    if (openHelper == null) {
		    if (DEVMODE.equals(PropertyUtils.getPropertiesMode())) {
			    openHelper = new DaoMaster.DevOpenHelper(context, getDbName(), null);
		    } else {
			    openHelper = new HMROpenHelper(context, getDbName(), null);
		    }
	    }
        return openHelper.getWritableDatabase();
        }
    }


    /**
     * Closes the helper and clears it, so the next getter call builds a new helper from the
     * current mode and getDbName().
     */
    public static void colseManager(){
        if(openHelper!=null){
            openHelper.close();
            openHelper = null;
        }
    }
    /**
     * Matches the pull id and the current loadPhone() user. Returns null when there is no row, and
     * also when unique() throws because more than one row matches.
     */
    public PullCar LoadPullCarByPullId(@Nullable Long Pull_id) {
        QueryBuilder<PullCar> queryBuilder = new DaoMaster(getReadableDatabase()).newSession().getPullCarDao().queryBuilder()
                .where(PullCarDao.Properties.Pullid.eq(Pull_id))
                .where(PullCarDao.Properties.User.eq(PreUtils.INSTANCE.loadPhone()));
        PullCar pullList;
        try {
            pullList = queryBuilder.unique();
        }catch (Exception e){
            e.printStackTrace();
            pullList = null;
        }
        return pullList;
    }
    /**
     * insertOrReplace overwrites any PullCar row with the same primary key instead of failing on
     * it.
     */
    @Deprecated
    public void applyPull(PullCar pullCar) {
        new DaoMaster(getReadableDatabase()).newSession().getPullCarDao().insertOrReplace(pullCar);
    }
    @Deprecated
    public void applyPull(List<CarImgBean> pullImg) {
        // Writes the whole list in one transaction, replacing rows whose keys already exist.
        new DaoMaster(getReadableDatabase()).newSession().getCarImgBeanDao().insertOrReplaceInTx(pullImg);
    }
    @Deprecated
    public void applyPullImg(CarImgBean pullImg) {
        new DaoMaster(getReadableDatabase()).newSession().getCarImgBeanDao().insertOrReplaceInTx(pullImg);
    }
    @Deprecated
    public void applyPull(DraftBean draftBean) {
        new DaoMaster(getReadableDatabase()).newSession().getDraftBeanDao().insertOrReplaceInTx(draftBean);
    }


    @Deprecated
    public List<CarImgBean> loadPullImgByPullId(@Nullable Long Pull_id) {
        // Filters only on the pull id, not on the current user. No match and a failed query both
        // give an empty list.
        QueryBuilder<CarImgBean> queryBuilder = new DaoMaster(getReadableDatabase()).newSession().getCarImgBeanDao().queryBuilder()
                .where(CarImgBeanDao.Properties.Pull_id.eq(Pull_id));
        List<CarImgBean> pullList;
        try {
            pullList = queryBuilder.list();
        }catch (Exception e){
            e.printStackTrace();
            pullList = null;
        }
        return pullList==null?new ArrayList<CarImgBean>():pullList;
    }

    @Deprecated
    public void removePullImg(@Nullable List<CarImgBean> imgList) {
        // Exceptions from the batch delete are printed and swallowed, so the caller cannot tell
        // whether any rows were removed.
        CarImgBeanDao pullImgDao = new DaoMaster(getReadableDatabase()).newSession().getCarImgBeanDao();
            try {
                pullImgDao.deleteInTx(imgList);
            }catch (Exception e){
                e.printStackTrace();
            }

    }

     /**
      * Never returns null. When there is no row, or when unique() throws, it returns a new empty
      * PullCarExam instead.
      */
     public PullCarExam loadPullCarExamByPullId(@Nullable Long pullid) {
        QueryBuilder<PullCarExam> queryBuilder = new DaoMaster(getReadableDatabase()).newSession().getPullCarExamDao().queryBuilder()
                .where(PullCarExamDao.Properties.Pullid.eq(pullid));
        PullCarExam carExam;
        try {
            carExam = queryBuilder.unique();
        }catch (Exception e){
            e.printStackTrace();
            carExam = null;
        }
        return carExam==null?new PullCarExam():carExam;
    }


    /**
     * Replaces any stored exam with the same key, so saving an exam that was loaded earlier
     * updates its row.
     */
    public void savePullCarExam(PullCarExam exam) {
        new DaoMaster(getReadableDatabase()).newSession().getPullCarExamDao().insertOrReplaceInTx(exam);
    }


    public List<DraftBean> loadAllDraft() {
        // Drafts are sorted by PullID descending, so the largest PullID comes first. A failed
        // query gives an empty list.
        QueryBuilder<DraftBean> queryBuilder = new DaoMaster(getReadableDatabase()).newSession().getDraftBeanDao().queryBuilder()
                .orderDesc(DraftBeanDao.Properties.PullID);
        List<DraftBean> draftList;
        try {
            draftList = queryBuilder.list();
        }catch (Exception e){
            e.printStackTrace();
            draftList = null;
        }
        return draftList==null?new ArrayList<DraftBean>():draftList;
    }


    @Deprecated
    public void removeDraft(@Nullable Long PullId, @Nullable String CarId) {
        // Drafts whose CarId equals the given id are deleted first, then the draft whose key is
        // PullId; when CarId is null, only the key delete runs.
        DraftBeanDao draftDao = new DaoMaster(getReadableDatabase()).newSession().getDraftBeanDao();
//        去除该车辆的暂存草稿
        if(CarId!=null) {
            QueryBuilder<DraftBean> queryBuilder = draftDao.queryBuilder().where(DraftBeanDao.Properties.CarId.eq(CarId));
            List<DraftBean> imgList;
            try {
                imgList = queryBuilder.list();
            }catch (Exception e){
                e.printStackTrace();
                imgList = null;
            }
            draftDao.deleteInTx(imgList);
        }
//        去除暂存Pull信息
        draftDao.deleteByKey(PullId);
    }
    @Deprecated
    public void removeDraft(@NonNull DraftBean draftBean) {
        // Deletes the row matching this entity's key.
        new DaoMaster(getReadableDatabase()).newSession().getDraftBeanDao().deleteInTx(draftBean);
    }

    /**
     * 存搜索关键字
     */
    public void saveSearch(String search) {
        // Each save records System.currentTimeMillis(), which is the column loadSearch() sorts on,
        // so the most recent save ranks first.
        new DaoMaster(getWritableDatabase()).newSession().getSearchBeanDao()
                .insertOrReplace(new SearchBean(search, System.currentTimeMillis()));
    }

    /**
     * 存搜索关键字
     */
    public void saveSearch(String search, String desk) {
        // loadSearch(String, int) matches its desk argument against the Type column.
        new DaoMaster(getWritableDatabase()).newSession().getSearchBeanDao()
                .insertOrReplace(new SearchBean(search, desk,System.currentTimeMillis()));
    }
    /**
     * 存搜索关键字
     */
    public void saveSearch(String search, String desk, String extra) {
        new DaoMaster(getWritableDatabase()).newSession().getSearchBeanDao()
                .insertOrReplace(new SearchBean(search, desk,extra, System.currentTimeMillis()));
    }

    /**
     * Returns at most the six entries with the largest Time, across every type. A failed query
     * gives an empty list.
     */
    public List<SearchBean> loadSearch() {
        QueryBuilder<SearchBean> queryBuilder = new DaoMaster(getReadableDatabase()).newSession().getSearchBeanDao().queryBuilder()
                .orderDesc(SearchBeanDao.Properties.Time)
                .limit(6);
        List<SearchBean> searchBeanList;
        try {
            searchBeanList = queryBuilder.list();
        }catch (Exception e){
            e.printStackTrace();
            searchBeanList = null;
        }
        return searchBeanList==null?new ArrayList<SearchBean>():searchBeanList;
    }

    @NonNull
    public List<SearchBean> loadSearch(String desk, int limit) {
        QueryBuilder<SearchBean> queryBuilder = new DaoMaster(getReadableDatabase()).newSession().getSearchBeanDao().queryBuilder()
                .where(SearchBeanDao.Properties.Type.eq(desk))
                .orderDesc(SearchBeanDao.Properties.Time)
                .limit(limit);
        List<SearchBean> searchBeanList;
        try {
            searchBeanList = queryBuilder.list();
        }catch (Exception e){
            e.printStackTrace();
            searchBeanList = null;
        }
        return searchBeanList==null?new ArrayList<SearchBean>():searchBeanList;
    }

    /**
     * 清除全部
     */
    public void clearSearch() {
        // Removes the search history of every type, not only one desk.
        new DaoMaster(getReadableDatabase()).newSession().getSearchBeanDao().deleteAll();
    }
    /**
     * Returns true unless delete throws; the exception is printed and false is returned.
     */
    public boolean delectSearchBySearch(SearchBean searchBean) {
        SearchBeanDao searchBeanDao = new DaoMaster(getReadableDatabase()).newSession().getSearchBeanDao();
        try {
            searchBeanDao.delete(searchBean);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * Always returns a new empty list; nothing is read from the database.
     */
    public List<CarListBean> loadCarListByA() {
        return new ArrayList<>();
    }

    /**
     * Always returns a new empty list; nothing is read from the database.
     */
    public List<CarListBean> loadCarListByD() {
        return new ArrayList<>();
    }

    /**
     * Stores the whole StoreListBean as Gson JSON under store.id, replacing any earlier copy with
     * that id. loadStore() and loadStooreById() parse that JSON back.
     */
    public void saveStore(StoreListBean store) {
        new DaoMaster(getWritableDatabase()).newSession().getStoreSaveDao()
        .insertOrReplace(new StoreSave(store.id,new Gson().toJson(store)));
    }

    /**
     * Each row's JSON is parsed back into a StoreListBean. A failed query gives an empty list, not
     * null.
     */
    public List<StoreListBean> loadStore() {
        QueryBuilder<StoreSave> queryBuilder = new DaoMaster(getWritableDatabase()).newSession().getStoreSaveDao().queryBuilder();
        List<StoreSave> storeSaves;
        try {
            storeSaves = queryBuilder.list();
        }catch (Exception e){
            e.printStackTrace();
            storeSaves = null;
        }
        List<StoreListBean> storeList = new ArrayList<>();
        if(storeSaves!=null){
            for (StoreSave storesave:storeSaves){
                storeList.add(new Gson().fromJson(storesave.content,StoreListBean.class));
            }
        }
        return storeList;
    }

    /**
     * Returns null when no row has this id or when unique() throws. Otherwise it returns the
     * StoreListBean rebuilt from the stored JSON.
     */
    public StoreListBean loadStooreById(String strid) {
        QueryBuilder<StoreSave> queryBuilder = new DaoMaster(getWritableDatabase()).newSession().getStoreSaveDao().queryBuilder()
                .where(StoreSaveDao.Properties.Id.eq(strid));
        StoreSave save = null;
        try {
            save =  queryBuilder.unique();
        }catch (Exception e){
            e.printStackTrace();
        }
        return save==null?null:new Gson().fromJson(save.content,StoreListBean.class);
    }

    public void delStore(String strid) {
        // The key is the store id that saveStore() used.
        new DaoMaster(getWritableDatabase()).newSession().getStoreSaveDao().deleteByKey(strid);
    }

    /**
     * Copies display fields into their own columns and keeps the full Car as JSON, replacing any
     * row with the same id. getLabels() is checked for null, but getCarImgs() is used directly, so
     * it must return a list, which may be empty.
     */
    public void saveCar(Car car) {
        CarSaveBeanDao carSaveBeanDao = new DaoMaster(getWritableDatabase()).newSession().getCarSaveBeanDao();
        // Holds the first label, or null when there are no labels. It also holds
        // the first image's URL and local path, or "" when there are no images.
        CarSaveBean saveBean = new CarSaveBean(
                car.getId(),
                car.getCarDetailName(),
                car.getStartTime(),
                car.getPrice(),
                car.getUploadTime(),
                car.getLabels()!=null&&car.getLabels().size()>0?car.getLabels().get(0):null,
                car.getRegDate(),
                car.getCarImgs().size()>0?car.getCarImgs().get(0).getImg():"",
                car.getCarImgs().size()>0?car.getCarImgs().get(0).getLocalPath():"",
                car.getMileage(),    car.getBelongType(),    car.getIsmdfy(),
                new Gson().toJson(car));
        carSaveBeanDao.insertOrReplace(saveBean);
}
    /**
     * The Car is rebuilt from the stored JSON, not from the separate columns. It returns null when
     * the row is missing or when unique() throws.
     */
    public Car loadCarByCarId(String id){
        QueryBuilder<CarSaveBean> queryBuilder = new DaoMaster(getWritableDatabase()).newSession().getCarSaveBeanDao().queryBuilder()
                .where(CarSaveBeanDao.Properties.Id.eq(id));
        CarSaveBean save;
        try {
            save = queryBuilder.unique();
        }catch (Exception e){
            e.printStackTrace();
            save = null;
        }
        if(save!=null){
                return new Gson().fromJson(save.content,Car.class);
        }else {
            return  null;
        }
    }
    /**
     * Filters on the Type column. Unlike the other list loaders here, it returns null instead of
     * an empty list when the query throws, so callers need a null check.
     */
    public List<CarSaveBean> loadCarList(int type) {
    QueryBuilder<CarSaveBean> queryBuilder = new DaoMaster(getWritableDatabase()).newSession().getCarSaveBeanDao().queryBuilder()
            .where(CarSaveBeanDao.Properties.Type.eq(type));
    List<CarSaveBean> typeList;
    try {
        typeList = queryBuilder.list();
    }catch (Exception e){
        e.printStackTrace();
        typeList = null;
    }
   return typeList;
}

    public void delCarSave(String carid) {
        // Deletes the saved car whose key equals carid; this is the id that saveCar() stored.
        new DaoMaster(getWritableDatabase()).newSession().getCarSaveBeanDao().deleteByKey(carid);
    }
}
