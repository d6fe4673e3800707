/*
 * Gives one unit of work its own set of seventeen DAOs over a shared database. The constructor
 * clones each DAO's config from the master map and sets up an identity scope of the requested type
 * on each clone. It then builds each DAO from its clone and this session, and registers the DAO
 * under its entity class. The getters hand out those fixed DAO instances, and clear empties every
 * identity scope without touching stored data.
 */
package com.elnoria.hschefu.staff.bean;

import com.elnoria.hschefu.staff.bean.car.CarSaveBean;
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean;
import com.elnoria.hschefu.staff.bean.dict.CarDetailNameBean;
import com.elnoria.hschefu.staff.bean.dict.CarImgModule;
import com.elnoria.hschefu.staff.bean.dict.CarMakeTable;
import com.elnoria.hschefu.staff.bean.dict.CarModelTable;
import com.elnoria.hschefu.staff.bean.dict.CarYearTable;
import com.elnoria.hschefu.staff.bean.dict.CityBean;
import com.elnoria.hschefu.staff.bean.dict.ColorBean;
import com.elnoria.hschefu.staff.bean.exam.PullCarExam;
import com.elnoria.hschefu.staff.bean.filter.CarTypeBean;
import com.elnoria.hschefu.staff.bean.store.StoreSave;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master configs; each one holds this session's identity scope for a
     * single DAO and is what clear later resets.
     */
    private final DaoConfig carImgBeanDaoConfig;
    private final DaoConfig draftBeanDaoConfig;
    private final DaoConfig pullCarDaoConfig;
    private final DaoConfig searchBeanDaoConfig;
    private final DaoConfig sellCarListDaoConfig;
    private final DaoConfig carSaveBeanDaoConfig;
    private final DaoConfig carBrandBeanDaoConfig;
    private final DaoConfig carDetailNameBeanDaoConfig;
    private final DaoConfig carImgModuleDaoConfig;
    private final DaoConfig carMakeTableDaoConfig;
    private final DaoConfig carModelTableDaoConfig;
    private final DaoConfig carYearTableDaoConfig;
    private final DaoConfig cityBeanDaoConfig;
    private final DaoConfig colorBeanDaoConfig;
    private final DaoConfig pullCarExamDaoConfig;
    private final DaoConfig carTypeBeanDaoConfig;
    private final DaoConfig storeSaveDaoConfig;

    /**
     * Created once in the constructor and never replaced, so each getter returns the same instance
     * for the whole life of the session.
     */
    private final CarImgBeanDao carImgBeanDao;
    private final DraftBeanDao draftBeanDao;
    private final PullCarDao pullCarDao;
    private final SearchBeanDao searchBeanDao;
    private final SellCarListDao sellCarListDao;
    private final CarSaveBeanDao carSaveBeanDao;
    private final CarBrandBeanDao carBrandBeanDao;
    private final CarDetailNameBeanDao carDetailNameBeanDao;
    private final CarImgModuleDao carImgModuleDao;
    private final CarMakeTableDao carMakeTableDao;
    private final CarModelTableDao carModelTableDao;
    private final CarYearTableDao carYearTableDao;
    private final CityBeanDao cityBeanDao;
    private final ColorBeanDao colorBeanDao;
    private final PullCarExamDao pullCarExamDao;
    private final CarTypeBeanDao carTypeBeanDao;
    private final StoreSaveDao storeSaveDao;

    /**
     * daoConfigMap must hold an entry for every DAO class named below, which DaoMaster's
     * constructor provides. A missing entry makes get return null, and the clone call on it throws
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session, so two sessions opened from
        // one master do not share cached entities.
        carImgBeanDaoConfig = daoConfigMap.get(CarImgBeanDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice in this session yields the
        // same object; with None, nothing is cached.
        carImgBeanDaoConfig.initIdentityScope(type);

        draftBeanDaoConfig = daoConfigMap.get(DraftBeanDao.class).clone();
        draftBeanDaoConfig.initIdentityScope(type);

        pullCarDaoConfig = daoConfigMap.get(PullCarDao.class).clone();
        pullCarDaoConfig.initIdentityScope(type);

        searchBeanDaoConfig = daoConfigMap.get(SearchBeanDao.class).clone();
        searchBeanDaoConfig.initIdentityScope(type);

        sellCarListDaoConfig = daoConfigMap.get(SellCarListDao.class).clone();
        sellCarListDaoConfig.initIdentityScope(type);

        carSaveBeanDaoConfig = daoConfigMap.get(CarSaveBeanDao.class).clone();
        carSaveBeanDaoConfig.initIdentityScope(type);

        carBrandBeanDaoConfig = daoConfigMap.get(CarBrandBeanDao.class).clone();
        carBrandBeanDaoConfig.initIdentityScope(type);

        carDetailNameBeanDaoConfig = daoConfigMap.get(CarDetailNameBeanDao.class).clone();
        carDetailNameBeanDaoConfig.initIdentityScope(type);

        carImgModuleDaoConfig = daoConfigMap.get(CarImgModuleDao.class).clone();
        carImgModuleDaoConfig.initIdentityScope(type);

        carMakeTableDaoConfig = daoConfigMap.get(CarMakeTableDao.class).clone();
        carMakeTableDaoConfig.initIdentityScope(type);

        carModelTableDaoConfig = daoConfigMap.get(CarModelTableDao.class).clone();
        carModelTableDaoConfig.initIdentityScope(type);

        carYearTableDaoConfig = daoConfigMap.get(CarYearTableDao.class).clone();
        carYearTableDaoConfig.initIdentityScope(type);

        cityBeanDaoConfig = daoConfigMap.get(CityBeanDao.class).clone();
        cityBeanDaoConfig.initIdentityScope(type);

        // Same clone-and-scope step as the other entries; the copy is kept in colorBeanDaoConfig
        // so that clear can reach it later.
        colorBeanDaoConfig = daoConfigMap.get(ColorBeanDao.class).clone();
        colorBeanDaoConfig.initIdentityScope(type);

        pullCarExamDaoConfig = daoConfigMap.get(PullCarExamDao.class).clone();
        pullCarExamDaoConfig.initIdentityScope(type);

        carTypeBeanDaoConfig = daoConfigMap.get(CarTypeBeanDao.class).clone();
        carTypeBeanDaoConfig.initIdentityScope(type);

        storeSaveDaoConfig = daoConfigMap.get(StoreSaveDao.class).clone();
        storeSaveDaoConfig.initIdentityScope(type);

        // Each DAO needs its config already initialised, which is why this block comes after the
        // clone block. Passing this links the DAO to the session.
        carImgBeanDao = new CarImgBeanDao(carImgBeanDaoConfig, this);
        draftBeanDao = new DraftBeanDao(draftBeanDaoConfig, this);
        pullCarDao = new PullCarDao(pullCarDaoConfig, this);
        searchBeanDao = new SearchBeanDao(searchBeanDaoConfig, this);
        sellCarListDao = new SellCarListDao(sellCarListDaoConfig, this);
        carSaveBeanDao = new CarSaveBeanDao(carSaveBeanDaoConfig, this);
        carBrandBeanDao = new CarBrandBeanDao(carBrandBeanDaoConfig, this);
        carDetailNameBeanDao = new CarDetailNameBeanDao(carDetailNameBeanDaoConfig, this);
        carImgModuleDao = new CarImgModuleDao(carImgModuleDaoConfig, this);
        carMakeTableDao = new CarMakeTableDao(carMakeTableDaoConfig, this);
        carModelTableDao = new CarModelTableDao(carModelTableDaoConfig, this);
        carYearTableDao = new CarYearTableDao(carYearTableDaoConfig, this);
        cityBeanDao = new CityBeanDao(cityBeanDaoConfig, this);
        colorBeanDao = new ColorBeanDao(colorBeanDaoConfig, this);
        pullCarExamDao = new PullCarExamDao(pullCarExamDaoConfig, this);
        carTypeBeanDao = new CarTypeBeanDao(carTypeBeanDaoConfig, this);
        storeSaveDao = new StoreSaveDao(storeSaveDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic entity methods can find the
        // right DAO from an object's class.
        registerDao(CarImgBean.class, carImgBeanDao);
        registerDao(DraftBean.class, draftBeanDao);
        registerDao(PullCar.class, pullCarDao);
        registerDao(SearchBean.class, searchBeanDao);
        registerDao(SellCarList.class, sellCarListDao);
        registerDao(CarSaveBean.class, carSaveBeanDao);
        registerDao(CarBrandBean.class, carBrandBeanDao);
        registerDao(CarDetailNameBean.class, carDetailNameBeanDao);
        registerDao(CarImgModule.class, carImgModuleDao);
        registerDao(CarMakeTable.class, carMakeTableDao);
        registerDao(CarModelTable.class, carModelTableDao);
        registerDao(CarYearTable.class, carYearTableDao);
        registerDao(CityBean.class, cityBeanDao);
        // ColorBean here is the dict package class imported above, matching ColorBeanDao's entity
        // type.
        registerDao(ColorBean.class, colorBeanDao);
        registerDao(PullCarExam.class, pullCarExamDao);
        registerDao(CarTypeBean.class, carTypeBeanDao);
        registerDao(StoreSave.class, storeSaveDao);
    }
    
    /**
     * Only empties the in-memory caches, so later loads read fresh rows from the database;
     * entities already handed out keep their current values.
     */
    public void clear() {
        carImgBeanDaoConfig.clearIdentityScope();
        draftBeanDaoConfig.clearIdentityScope();
        pullCarDaoConfig.clearIdentityScope();
        searchBeanDaoConfig.clearIdentityScope();
        sellCarListDaoConfig.clearIdentityScope();
        carSaveBeanDaoConfig.clearIdentityScope();
        carBrandBeanDaoConfig.clearIdentityScope();
        carDetailNameBeanDaoConfig.clearIdentityScope();
        carImgModuleDaoConfig.clearIdentityScope();
        carMakeTableDaoConfig.clearIdentityScope();
        carModelTableDaoConfig.clearIdentityScope();
        carYearTableDaoConfig.clearIdentityScope();
        cityBeanDaoConfig.clearIdentityScope();
        colorBeanDaoConfig.clearIdentityScope();
        pullCarExamDaoConfig.clearIdentityScope();
        carTypeBeanDaoConfig.clearIdentityScope();
        storeSaveDaoConfig.clearIdentityScope();
    }

    /**
     * Every getter returns the DAO built in the constructor; none of them creates a new one.
     */
    public CarImgBeanDao getCarImgBeanDao() {
        return carImgBeanDao;
    }

    public DraftBeanDao getDraftBeanDao() {
        return draftBeanDao;
    }

    public PullCarDao getPullCarDao() {
        return pullCarDao;
    }

    public SearchBeanDao getSearchBeanDao() {
        return searchBeanDao;
    }

    public SellCarListDao getSellCarListDao() {
        return sellCarListDao;
    }

    public CarSaveBeanDao getCarSaveBeanDao() {
        return carSaveBeanDao;
    }

    public CarBrandBeanDao getCarBrandBeanDao() {
        return carBrandBeanDao;
    }

    public CarDetailNameBeanDao getCarDetailNameBeanDao() {
        return carDetailNameBeanDao;
    }

    public CarImgModuleDao getCarImgModuleDao() {
        return carImgModuleDao;
    }

    public CarMakeTableDao getCarMakeTableDao() {
        return carMakeTableDao;
    }

    public CarModelTableDao getCarModelTableDao() {
        return carModelTableDao;
    }

    public CarYearTableDao getCarYearTableDao() {
        return carYearTableDao;
    }

    public CityBeanDao getCityBeanDao() {
        return cityBeanDao;
    }

    public ColorBeanDao getColorBeanDao() {
        return colorBeanDao;
    }

    public PullCarExamDao getPullCarExamDao() {
        return pullCarExamDao;
    }

    public CarTypeBeanDao getCarTypeBeanDao() {
        return carTypeBeanDao;
    }

    /**
     * A new DAO needs its own config field, DAO field, constructor steps, clear call and getter
     * added alongside these.
     */
    public StoreSaveDao getStoreSaveDao() {
        return storeSaveDao;
    }

}
