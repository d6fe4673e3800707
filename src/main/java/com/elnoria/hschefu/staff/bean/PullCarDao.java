/*
 * Maps PullCar objects to rows of the PULL_CAR SQLite table and back, through the greenDAO
 * AbstractDao base class. createTable and dropTable manage the schema, and the Properties
 * constants describe all 57 columns by ordinal, Java type, field name and column name. The two
 * bindValues overloads copy an entity's fields into a prepared statement for writes, and the two
 * readEntity methods build a new entity from a cursor row or refill an existing one. All of these
 * use the same column order: a property with ordinal N is cursor column offset+N and statement
 * bind index N+1. After an insert, updateKeyAfterInsert writes the row id SQLite generated back
 * into the entity's pullid key.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PULL_CAR".
*/
public class PullCarDao extends AbstractDao<PullCar, Long> {

    /**
     * Name of the mapped table. createTable and dropTable write the quoted name "PULL_CAR" out as
     * literal text instead of using this constant, so renaming the table means editing those
     * strings as well.
     */
    public static final String TABLENAME = "PULL_CAR";

    /**
     * Properties of entity PullCar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Pullid is the only property flagged as key. Its column "_id" is declared
         * INTEGER PRIMARY KEY, so SQLite fills it in when the key is NULL at insert. Every ordinal
         * must equal the column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property Pullid = new Property(0, Long.class, "pullid", true, "_id");
        /**
         * Ordinal 1 is the first plain text column. From here on, each String property binds at
         * ordinal + 1 and reads at offset + ordinal, so user binds at 2 and reads at offset + 1.
         */
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property AppraisePrice = new Property(2, String.class, "appraisePrice", false, "APPRAISE_PRICE");
        public final static Property AppraiserId = new Property(3, String.class, "appraiserId", false, "APPRAISER_ID");
        public final static Property Assess = new Property(4, String.class, "assess", false, "ASSESS");
        public final static Property CertExpire = new Property(5, String.class, "certExpire", false, "CERT_EXPIRE");
        public final static Property City = new Property(6, String.class, "city", false, "CITY");
        public final static Property Color = new Property(7, String.class, "color", false, "COLOR");
        public final static Property ColorName = new Property(8, String.class, "colorName", false, "COLOR_NAME");
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
        public final static Property CarDetailName = new Property(10, String.class, "carDetailName", false, "CAR_DETAIL_NAME");
        public final static Property DetailId = new Property(11, String.class, "detailId", false, "DETAIL_ID");
        public final static Property CarBrandName = new Property(12, String.class, "carBrandName", false, "CAR_BRAND_NAME");
        public final static Property CarBrandId = new Property(13, String.class, "carBrandId", false, "CAR_BRAND_ID");
        public final static Property CarModelName = new Property(14, String.class, "carModelName", false, "CAR_MODEL_NAME");
        public final static Property CarModelId = new Property(15, String.class, "carModelId", false, "CAR_MODEL_ID");
        public final static Property CarYearName = new Property(16, String.class, "carYearName", false, "CAR_YEAR_NAME");
        public final static Property CarYearId = new Property(17, String.class, "carYearId", false, "CAR_YEAR_ID");
        public final static Property DetectorId = new Property(18, String.class, "detectorId", false, "DETECTOR_ID");
        /**
         * Id is a String field separate from the Long key pullid. Its column is declared TEXT
         * UNIQUE, so two rows cannot hold the same non-null id text, although SQLite lets any
         * number of rows hold NULL there.
         */
        public final static Property Id = new Property(19, String.class, "id", false, "ID");
        public final static Property InsuranceExpire = new Property(20, String.class, "insuranceExpire", false, "INSURANCE_EXPIRE");
        public final static Property LiabilityExpire = new Property(21, String.class, "liabilityExpire", false, "LIABILITY_EXPIRE");
        public final static Property Lpn = new Property(22, String.class, "lpn", false, "LPN");
        public final static Property Mileage = new Property(23, String.class, "mileage", false, "MILEAGE");
        public final static Property Mobile = new Property(24, String.class, "mobile", false, "MOBILE");
        public final static Property OwnerJob = new Property(25, String.class, "ownerJob", false, "OWNER_JOB");
        public final static Property OwnerLabel = new Property(26, String.class, "ownerLabel", false, "OWNER_LABEL");
        public final static Property OwnerName = new Property(27, String.class, "ownerName", false, "OWNER_NAME");
        public final static Property Price = new Property(28, String.class, "price", false, "PRICE");
        public final static Property RegDate = new Property(29, String.class, "regDate", false, "REG_DATE");
        public final static Property RepId = new Property(30, String.class, "repId", false, "REP_ID");
        public final static Property TransferTimes = new Property(31, String.class, "transferTimes", false, "TRANSFER_TIMES");
        public final static Property Test = new Property(32, String.class, "test", false, "TEST");
        public final static Property VendorPrice = new Property(33, String.class, "vendorPrice", false, "VENDOR_PRICE");
        /**
         * Vin, at ordinal 34, is the last text column before the two boolean columns. That is why
         * the bind index jumps from 35 for vin to 36 and 37 for the flags.
         */
        public final static Property Vin = new Property(34, String.class, "vin", false, "VIN");
        /**
         * Laber_C and Laber_j are the only primitive boolean properties. Their column names,
         * LABER__C with two underscores and LABER_J with one, must match the createTable text
         * exactly, because queries built from these Property objects use the column name given
         * here.
         */
        public final static Property Laber_C = new Property(35, boolean.class, "laber_C", false, "LABER__C");
        public final static Property Laber_j = new Property(36, boolean.class, "laber_j", false, "LABER_J");
        public final static Property Car_detector = new Property(37, String.class, "car_detector", false, "CAR_DETECTOR");
        public final static Property Car_detector_name = new Property(38, String.class, "car_detector_name", false, "CAR_DETECTOR_NAME");
        public final static Property Car_detector_img = new Property(39, String.class, "car_detector_img", false, "CAR_DETECTOR_IMG");
        public final static Property Car_detector_mobile = new Property(40, String.class, "car_detector_mobile", false, "CAR_DETECTOR_MOBILE");
        public final static Property Car_level = new Property(41, String.class, "car_level", false, "CAR_LEVEL");
        public final static Property Car_appraiser = new Property(42, String.class, "car_appraiser", false, "CAR_APPRAISER");
        public final static Property Car_appraiser_img = new Property(43, String.class, "car_appraiser_img", false, "CAR_APPRAISER_IMG");
        public final static Property Car_appraiser_name = new Property(44, String.class, "car_appraiser_name", false, "CAR_APPRAISER_NAME");
        public final static Property Car_appraiser_mobile = new Property(45, String.class, "car_appraiser_mobile", false, "CAR_APPRAISER_MOBILE");
        public final static Property Car_stat = new Property(46, String.class, "car_stat", false, "CAR_STAT");
        public final static Property Car_sn = new Property(47, String.class, "car_sn", false, "CAR_SN");
        public final static Property CarBox = new Property(48, String.class, "carBox", false, "CAR_BOX");
        public final static Property CarEmission = new Property(49, String.class, "carEmission", false, "CAR_EMISSION");
        public final static Property CarImgPackage = new Property(50, String.class, "carImgPackage", false, "CAR_IMG_PACKAGE");
        /**
         * The audit column names also contain a double underscore, as in CAR_AUDIT__A_RESULT. The
         * string here and the one in createTable must stay identical, or query conditions built on
         * this property would name a column that does not exist.
         */
        public final static Property Car_audit_A_result = new Property(51, String.class, "car_audit_A_result", false, "CAR_AUDIT__A_RESULT");
        public final static Property Car_audit_A_note = new Property(52, String.class, "car_audit_A_note", false, "CAR_AUDIT__A_NOTE");
        public final static Property Car_audit_C_result = new Property(53, String.class, "car_audit_C_result", false, "CAR_AUDIT__C_RESULT");
        public final static Property Car_audit_C_note = new Property(54, String.class, "car_audit_C_note", false, "CAR_AUDIT__C_NOTE");
        public final static Property Car_audit_S_result = new Property(55, String.class, "car_audit_S_result", false, "CAR_AUDIT__S_RESULT");
        /**
         * Car_audit_S_note, at ordinal 56, is the last column. Adding a column means all of these,
         * in step: ordinal 57 appended here, a column appended in createTable, bind index 58 in
         * both bindValues overloads, and offset + 57 in both readEntity methods.
         */
        public final static Property Car_audit_S_note = new Property(56, String.class, "car_audit_S_note", false, "CAR_AUDIT__S_NOTE");
    }


    /**
     * Builds the DAO from table configuration alone; no session object is handed to the base
     * class.
     */
    public PullCarDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with both the table configuration and the owning DaoSession, passing both
     * straight to the AbstractDao base.
     */
    public PullCarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PULL_CAR" (...).
        // Calling it again on an existing table then does nothing instead of raising an SQL error;
        // with false, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this statement is the order every other method relies on, and the
        // trailing comments give each column's ordinal. "_id" INTEGER PRIMARY KEY aliases SQLite's
        // rowid. "ID" TEXT UNIQUE rejects a second row with the same non-null text. The two LABER
        // columns are INTEGER NOT NULL and hold 0 or 1, and every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"PULL_CAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: pullid
                "\"USER\" TEXT," + // 1: user
                "\"APPRAISE_PRICE\" TEXT," + // 2: appraisePrice
                "\"APPRAISER_ID\" TEXT," + // 3: appraiserId
                "\"ASSESS\" TEXT," + // 4: assess
                "\"CERT_EXPIRE\" TEXT," + // 5: certExpire
                "\"CITY\" TEXT," + // 6: city
                "\"COLOR\" TEXT," + // 7: color
                "\"COLOR_NAME\" TEXT," + // 8: colorName
                "\"DESC\" TEXT," + // 9: desc
                "\"CAR_DETAIL_NAME\" TEXT," + // 10: carDetailName
                "\"DETAIL_ID\" TEXT," + // 11: detailId
                "\"CAR_BRAND_NAME\" TEXT," + // 12: carBrandName
                "\"CAR_BRAND_ID\" TEXT," + // 13: carBrandId
                "\"CAR_MODEL_NAME\" TEXT," + // 14: carModelName
                "\"CAR_MODEL_ID\" TEXT," + // 15: carModelId
                "\"CAR_YEAR_NAME\" TEXT," + // 16: carYearName
                "\"CAR_YEAR_ID\" TEXT," + // 17: carYearId
                "\"DETECTOR_ID\" TEXT," + // 18: detectorId
                "\"ID\" TEXT UNIQUE ," + // 19: id
                "\"INSURANCE_EXPIRE\" TEXT," + // 20: insuranceExpire
                "\"LIABILITY_EXPIRE\" TEXT," + // 21: liabilityExpire
                "\"LPN\" TEXT," + // 22: lpn
                "\"MILEAGE\" TEXT," + // 23: mileage
                "\"MOBILE\" TEXT," + // 24: mobile
                "\"OWNER_JOB\" TEXT," + // 25: ownerJob
                "\"OWNER_LABEL\" TEXT," + // 26: ownerLabel
                "\"OWNER_NAME\" TEXT," + // 27: ownerName
                "\"PRICE\" TEXT," + // 28: price
                "\"REG_DATE\" TEXT," + // 29: regDate
                "\"REP_ID\" TEXT," + // 30: repId
                "\"TRANSFER_TIMES\" TEXT," + // 31: transferTimes
                "\"TEST\" TEXT," + // 32: test
                "\"VENDOR_PRICE\" TEXT," + // 33: vendorPrice
                "\"VIN\" TEXT," + // 34: vin
                "\"LABER__C\" INTEGER NOT NULL ," + // 35: laber_C
                "\"LABER_J\" INTEGER NOT NULL ," + // 36: laber_j
                "\"CAR_DETECTOR\" TEXT," + // 37: car_detector
                "\"CAR_DETECTOR_NAME\" TEXT," + // 38: car_detector_name
                "\"CAR_DETECTOR_IMG\" TEXT," + // 39: car_detector_img
                "\"CAR_DETECTOR_MOBILE\" TEXT," + // 40: car_detector_mobile
                "\"CAR_LEVEL\" TEXT," + // 41: car_level
                "\"CAR_APPRAISER\" TEXT," + // 42: car_appraiser
                "\"CAR_APPRAISER_IMG\" TEXT," + // 43: car_appraiser_img
                "\"CAR_APPRAISER_NAME\" TEXT," + // 44: car_appraiser_name
                "\"CAR_APPRAISER_MOBILE\" TEXT," + // 45: car_appraiser_mobile
                "\"CAR_STAT\" TEXT," + // 46: car_stat
                "\"CAR_SN\" TEXT," + // 47: car_sn
                "\"CAR_BOX\" TEXT," + // 48: carBox
                "\"CAR_EMISSION\" TEXT," + // 49: carEmission
                "\"CAR_IMG_PACKAGE\" TEXT," + // 50: carImgPackage
                "\"CAR_AUDIT__A_RESULT\" TEXT," + // 51: car_audit_A_result
                "\"CAR_AUDIT__A_NOTE\" TEXT," + // 52: car_audit_A_note
                "\"CAR_AUDIT__C_RESULT\" TEXT," + // 53: car_audit_C_result
                "\"CAR_AUDIT__C_NOTE\" TEXT," + // 54: car_audit_C_note
                "\"CAR_AUDIT__S_RESULT\" TEXT," + // 55: car_audit_S_result
                "\"CAR_AUDIT__S_NOTE\" TEXT);"); // 56: car_audit_S_note
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS "PULL_CAR" and does
        // nothing when the table is missing. With false, SQLite reports an error for a missing
        // table. The quoted name matches the quoting used in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PULL_CAR\"";
        db.execSQL(sql);
    }

    /**
     * Copies an entity's fields into an insert or update statement built on greenDAO's
     * DatabaseStatement wrapper. Bind indexes are 1-based, so a property with ordinal N goes to
     * index N + 1: pullid, ordinal 0, binds at 1, and vin, ordinal 34, binds at 35.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PullCar entity) {
        // Bindings are cleared first because a prepared statement may be reused for several
        // entities. Null fields below are skipped and their slots left unbound, and a slot reads
        // as NULL only after clearing. Without this, a null field would silently take the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null pullid leaves index 1 as NULL, so on insert SQLite picks a new rowid for "_id".
        // updateKeyAfterInsert then stores that rowid in the entity.
        Long pullid = entity.getPullid();
        if (pullid != null) {
            stmt.bindLong(1, pullid);
        }
 
        // Each String field follows the same pattern: read through the getter, bound at ordinal +
        // 1 only when non-null, otherwise left NULL by the earlier clearBindings. For example,
        // user binds at 2, and certExpire, ordinal 5, binds at 6.
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }
 
        String appraisePrice = entity.getAppraisePrice();
        if (appraisePrice != null) {
            stmt.bindString(3, appraisePrice);
        }
 
        String appraiserId = entity.getAppraiserId();
        if (appraiserId != null) {
            stmt.bindString(4, appraiserId);
        }
 
        String assess = entity.getAssess();
        if (assess != null) {
            stmt.bindString(5, assess);
        }
 
        String certExpire = entity.getCertExpire();
        if (certExpire != null) {
            stmt.bindString(6, certExpire);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
 
        String colorName = entity.getColorName();
        if (colorName != null) {
            stmt.bindString(9, colorName);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
 
        String carDetailName = entity.getCarDetailName();
        if (carDetailName != null) {
            stmt.bindString(11, carDetailName);
        }
 
        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(12, detailId);
        }
 
        String carBrandName = entity.getCarBrandName();
        if (carBrandName != null) {
            stmt.bindString(13, carBrandName);
        }
 
        String carBrandId = entity.getCarBrandId();
        if (carBrandId != null) {
            stmt.bindString(14, carBrandId);
        }
 
        String carModelName = entity.getCarModelName();
        if (carModelName != null) {
            stmt.bindString(15, carModelName);
        }
 
        String carModelId = entity.getCarModelId();
        if (carModelId != null) {
            stmt.bindString(16, carModelId);
        }
 
        String carYearName = entity.getCarYearName();
        if (carYearName != null) {
            stmt.bindString(17, carYearName);
        }
 
        String carYearId = entity.getCarYearId();
        if (carYearId != null) {
            stmt.bindString(18, carYearId);
        }
 
        String detectorId = entity.getDetectorId();
        if (detectorId != null) {
            stmt.bindString(19, detectorId);
        }
 
        // The id text, ordinal 19, binds at index 20. Binding a value that another row already
        // holds makes a plain INSERT fail on the UNIQUE constraint of the "ID" column.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(20, id);
        }
 
        String insuranceExpire = entity.getInsuranceExpire();
        if (insuranceExpire != null) {
            stmt.bindString(21, insuranceExpire);
        }
 
        String liabilityExpire = entity.getLiabilityExpire();
        if (liabilityExpire != null) {
            stmt.bindString(22, liabilityExpire);
        }
 
        String lpn = entity.getLpn();
        if (lpn != null) {
            stmt.bindString(23, lpn);
        }
 
        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(24, mileage);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(25, mobile);
        }
 
        String ownerJob = entity.getOwnerJob();
        if (ownerJob != null) {
            stmt.bindString(26, ownerJob);
        }
 
        String ownerLabel = entity.getOwnerLabel();
        if (ownerLabel != null) {
            stmt.bindString(27, ownerLabel);
        }
 
        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(28, ownerName);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(29, price);
        }
 
        String regDate = entity.getRegDate();
        if (regDate != null) {
            stmt.bindString(30, regDate);
        }
 
        String repId = entity.getRepId();
        if (repId != null) {
            stmt.bindString(31, repId);
        }
 
        String transferTimes = entity.getTransferTimes();
        if (transferTimes != null) {
            stmt.bindString(32, transferTimes);
        }
 
        String test = entity.getTest();
        if (test != null) {
            stmt.bindString(33, test);
        }
 
        String vendorPrice = entity.getVendorPrice();
        if (vendorPrice != null) {
            stmt.bindString(34, vendorPrice);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(35, vin);
        }
        // The two booleans need no null check because their getters return primitives. true binds
        // as 1L and false as 0L, which always satisfies the NOT NULL INTEGER columns at indexes 36
        // and 37.
        stmt.bindLong(36, entity.getLaber_C() ? 1L: 0L);
        stmt.bindLong(37, entity.getLaber_j() ? 1L: 0L);
 
        // Indexes resume at 38 for ordinal 37. A shift of one anywhere in this list would write
        // every later field into its neighbour's column, with no error, since all of them are
        // TEXT.
        String car_detector = entity.getCar_detector();
        if (car_detector != null) {
            stmt.bindString(38, car_detector);
        }
 
        String car_detector_name = entity.getCar_detector_name();
        if (car_detector_name != null) {
            stmt.bindString(39, car_detector_name);
        }
 
        String car_detector_img = entity.getCar_detector_img();
        if (car_detector_img != null) {
            stmt.bindString(40, car_detector_img);
        }
 
        String car_detector_mobile = entity.getCar_detector_mobile();
        if (car_detector_mobile != null) {
            stmt.bindString(41, car_detector_mobile);
        }
 
        String car_level = entity.getCar_level();
        if (car_level != null) {
            stmt.bindString(42, car_level);
        }
 
        String car_appraiser = entity.getCar_appraiser();
        if (car_appraiser != null) {
            stmt.bindString(43, car_appraiser);
        }
 
        String car_appraiser_img = entity.getCar_appraiser_img();
        if (car_appraiser_img != null) {
            stmt.bindString(44, car_appraiser_img);
        }
 
        String car_appraiser_name = entity.getCar_appraiser_name();
        if (car_appraiser_name != null) {
            stmt.bindString(45, car_appraiser_name);
        }
 
        String car_appraiser_mobile = entity.getCar_appraiser_mobile();
        if (car_appraiser_mobile != null) {
            stmt.bindString(46, car_appraiser_mobile);
        }
 
        String car_stat = entity.getCar_stat();
        if (car_stat != null) {
            stmt.bindString(47, car_stat);
        }
 
        String car_sn = entity.getCar_sn();
        if (car_sn != null) {
            stmt.bindString(48, car_sn);
        }
 
        String carBox = entity.getCarBox();
        if (carBox != null) {
            stmt.bindString(49, carBox);
        }
 
        String carEmission = entity.getCarEmission();
        if (carEmission != null) {
            stmt.bindString(50, carEmission);
        }
 
        String carImgPackage = entity.getCarImgPackage();
        if (carImgPackage != null) {
            stmt.bindString(51, carImgPackage);
        }
 
        // The six audit fields take indexes 52 to 57, in result, note order for A, then C, then S,
        // matching the column order in createTable.
        String car_audit_A_result = entity.getCar_audit_A_result();
        if (car_audit_A_result != null) {
            stmt.bindString(52, car_audit_A_result);
        }
 
        String car_audit_A_note = entity.getCar_audit_A_note();
        if (car_audit_A_note != null) {
            stmt.bindString(53, car_audit_A_note);
        }
 
        String car_audit_C_result = entity.getCar_audit_C_result();
        if (car_audit_C_result != null) {
            stmt.bindString(54, car_audit_C_result);
        }
 
        String car_audit_C_note = entity.getCar_audit_C_note();
        if (car_audit_C_note != null) {
            stmt.bindString(55, car_audit_C_note);
        }
 
        String car_audit_S_result = entity.getCar_audit_S_result();
        if (car_audit_S_result != null) {
            stmt.bindString(56, car_audit_S_result);
        }
 
        // The last bind, index 57 for ordinal 56, covers the 57th and final column of the table.
        String car_audit_S_note = entity.getCar_audit_S_note();
        if (car_audit_S_note != null) {
            stmt.bindString(57, car_audit_S_note);
        }
    }

    /**
     * Performs the same binding for Android's SQLiteStatement. Both overloads must keep the same
     * field order and indexes, because which one runs depends on the statement type the base class
     * uses, and a change made to only one would make writes differ by path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PullCar entity) {
        // Clears leftovers from a previous bind for the same reason as the other overload, so that
        // skipped null fields end up NULL.
        stmt.clearBindings();
 
        // The key binds at index 1 only when set. A null key lets SQLite assign the rowid, which
        // updateKeyAfterInsert copies back afterwards.
        Long pullid = entity.getPullid();
        if (pullid != null) {
            stmt.bindLong(1, pullid);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }
 
        String appraisePrice = entity.getAppraisePrice();
        if (appraisePrice != null) {
            stmt.bindString(3, appraisePrice);
        }
 
        String appraiserId = entity.getAppraiserId();
        if (appraiserId != null) {
            stmt.bindString(4, appraiserId);
        }
 
        String assess = entity.getAssess();
        if (assess != null) {
            stmt.bindString(5, assess);
        }
 
        String certExpire = entity.getCertExpire();
        if (certExpire != null) {
            stmt.bindString(6, certExpire);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
 
        String colorName = entity.getColorName();
        if (colorName != null) {
            stmt.bindString(9, colorName);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
 
        String carDetailName = entity.getCarDetailName();
        if (carDetailName != null) {
            stmt.bindString(11, carDetailName);
        }
 
        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(12, detailId);
        }
 
        String carBrandName = entity.getCarBrandName();
        if (carBrandName != null) {
            stmt.bindString(13, carBrandName);
        }
 
        String carBrandId = entity.getCarBrandId();
        if (carBrandId != null) {
            stmt.bindString(14, carBrandId);
        }
 
        String carModelName = entity.getCarModelName();
        if (carModelName != null) {
            stmt.bindString(15, carModelName);
        }
 
        String carModelId = entity.getCarModelId();
        if (carModelId != null) {
            stmt.bindString(16, carModelId);
        }
 
        String carYearName = entity.getCarYearName();
        if (carYearName != null) {
            stmt.bindString(17, carYearName);
        }
 
        String carYearId = entity.getCarYearId();
        if (carYearId != null) {
            stmt.bindString(18, carYearId);
        }
 
        String detectorId = entity.getDetectorId();
        if (detectorId != null) {
            stmt.bindString(19, detectorId);
        }
 
        // The id text binds at 20 here too, which keeps this path and the DatabaseStatement path
        // writing the same column.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(20, id);
        }
 
        String insuranceExpire = entity.getInsuranceExpire();
        if (insuranceExpire != null) {
            stmt.bindString(21, insuranceExpire);
        }
 
        String liabilityExpire = entity.getLiabilityExpire();
        if (liabilityExpire != null) {
            stmt.bindString(22, liabilityExpire);
        }
 
        String lpn = entity.getLpn();
        if (lpn != null) {
            stmt.bindString(23, lpn);
        }
 
        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(24, mileage);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(25, mobile);
        }
 
        String ownerJob = entity.getOwnerJob();
        if (ownerJob != null) {
            stmt.bindString(26, ownerJob);
        }
 
        String ownerLabel = entity.getOwnerLabel();
        if (ownerLabel != null) {
            stmt.bindString(27, ownerLabel);
        }
 
        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(28, ownerName);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(29, price);
        }
 
        String regDate = entity.getRegDate();
        if (regDate != null) {
            stmt.bindString(30, regDate);
        }
 
        String repId = entity.getRepId();
        if (repId != null) {
            stmt.bindString(31, repId);
        }
 
        String transferTimes = entity.getTransferTimes();
        if (transferTimes != null) {
            stmt.bindString(32, transferTimes);
        }
 
        String test = entity.getTest();
        if (test != null) {
            stmt.bindString(33, test);
        }
 
        String vendorPrice = entity.getVendorPrice();
        if (vendorPrice != null) {
            stmt.bindString(34, vendorPrice);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(35, vin);
        }
        // The booleans bind as 1 or 0 at indexes 36 and 37, mirroring the other overload.
        stmt.bindLong(36, entity.getLaber_C() ? 1L: 0L);
        stmt.bindLong(37, entity.getLaber_j() ? 1L: 0L);
 
        String car_detector = entity.getCar_detector();
        if (car_detector != null) {
            stmt.bindString(38, car_detector);
        }
 
        String car_detector_name = entity.getCar_detector_name();
        if (car_detector_name != null) {
            stmt.bindString(39, car_detector_name);
        }
 
        String car_detector_img = entity.getCar_detector_img();
        if (car_detector_img != null) {
            stmt.bindString(40, car_detector_img);
        }
 
        String car_detector_mobile = entity.getCar_detector_mobile();
        if (car_detector_mobile != null) {
            stmt.bindString(41, car_detector_mobile);
        }
 
        String car_level = entity.getCar_level();
        if (car_level != null) {
            stmt.bindString(42, car_level);
        }
 
        String car_appraiser = entity.getCar_appraiser();
        if (car_appraiser != null) {
            stmt.bindString(43, car_appraiser);
        }
 
        String car_appraiser_img = entity.getCar_appraiser_img();
        if (car_appraiser_img != null) {
            stmt.bindString(44, car_appraiser_img);
        }
 
        String car_appraiser_name = entity.getCar_appraiser_name();
        if (car_appraiser_name != null) {
            stmt.bindString(45, car_appraiser_name);
        }
 
        String car_appraiser_mobile = entity.getCar_appraiser_mobile();
        if (car_appraiser_mobile != null) {
            stmt.bindString(46, car_appraiser_mobile);
        }
 
        String car_stat = entity.getCar_stat();
        if (car_stat != null) {
            stmt.bindString(47, car_stat);
        }
 
        String car_sn = entity.getCar_sn();
        if (car_sn != null) {
            stmt.bindString(48, car_sn);
        }
 
        String carBox = entity.getCarBox();
        if (carBox != null) {
            stmt.bindString(49, carBox);
        }
 
        String carEmission = entity.getCarEmission();
        if (carEmission != null) {
            stmt.bindString(50, carEmission);
        }
 
        String carImgPackage = entity.getCarImgPackage();
        if (carImgPackage != null) {
            stmt.bindString(51, carImgPackage);
        }
 
        String car_audit_A_result = entity.getCar_audit_A_result();
        if (car_audit_A_result != null) {
            stmt.bindString(52, car_audit_A_result);
        }
 
        String car_audit_A_note = entity.getCar_audit_A_note();
        if (car_audit_A_note != null) {
            stmt.bindString(53, car_audit_A_note);
        }
 
        String car_audit_C_result = entity.getCar_audit_C_result();
        if (car_audit_C_result != null) {
            stmt.bindString(54, car_audit_C_result);
        }
 
        String car_audit_C_note = entity.getCar_audit_C_note();
        if (car_audit_C_note != null) {
            stmt.bindString(55, car_audit_C_note);
        }
 
        String car_audit_S_result = entity.getCar_audit_S_result();
        if (car_audit_S_result != null) {
            stmt.bindString(56, car_audit_S_result);
        }
 
        // The final index is 57. Keep it in step with the DatabaseStatement version above.
        String car_audit_S_note = entity.getCar_audit_S_note();
        if (car_audit_S_note != null) {
            stmt.bindString(57, car_audit_S_note);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from the first of this entity's columns in the cursor, at offset + 0.
        // The isNull check comes first, so a NULL key is returned as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PullCar readEntity(Cursor cursor, int offset) {
        // Builds a new PullCar from consecutive cursor columns, starting at offset, the index of
        // this table's first column in the row (0 for a plain query on PULL_CAR). With offset 0
        // the id text comes from column 19; with offset 3 it comes from column 22. Arguments are
        // passed to the constructor by position, so swapping two String arguments still compiles
        // but stores data in the wrong fields. Each nullable column is tested with isNull first,
        // so SQL NULL becomes Java null.
        PullCar entity = new PullCar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pullid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appraisePrice
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appraiserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // assess
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // certExpire
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // color
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // colorName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // carDetailName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // detailId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // carBrandName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // carBrandId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // carModelName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // carModelId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // carYearName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // carYearId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // detectorId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // id
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // insuranceExpire
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // liabilityExpire
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // lpn
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // mileage
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // mobile
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ownerJob
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // ownerLabel
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // ownerName
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // price
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // regDate
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // repId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // transferTimes
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // test
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // vendorPrice
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // vin
            cursor.getShort(offset + 35) != 0, // laber_C
            cursor.getShort(offset + 36) != 0, // laber_j
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // car_detector
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // car_detector_name
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // car_detector_img
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // car_detector_mobile
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // car_level
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // car_appraiser
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // car_appraiser_img
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // car_appraiser_name
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // car_appraiser_mobile
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // car_stat
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // car_sn
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // carBox
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // carEmission
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // carImgPackage
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // car_audit_A_result
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // car_audit_A_note
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // car_audit_C_result
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // car_audit_C_note
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // car_audit_S_result
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56) // car_audit_S_note
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PullCar entity, int offset) {
        // Refills an existing entity from the row at offset, overwriting every field, including
        // the key pullid. A NULL column sets its field to null instead of leaving the old value in
        // place.
        entity.setPullid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Same offset scheme as the constructor-based readEntity: the field with ordinal N comes
        // from column offset + N.
        entity.setUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppraisePrice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppraiserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAssess(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCertExpire(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setColorName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCarDetailName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDetailId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCarBrandName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCarBrandId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCarModelName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCarModelId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCarYearName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCarYearId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDetectorId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // The id text comes from column offset + 19, the same ordinal as Property Id and the
        // column after detectorId.
        entity.setId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setInsuranceExpire(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLiabilityExpire(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLpn(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMileage(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMobile(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOwnerJob(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOwnerLabel(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOwnerName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPrice(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRegDate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRepId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTransferTimes(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTest(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setVendorPrice(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // vin, the last text field before the flags, comes from offset + 34.
        entity.setVin(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // The boolean columns are read with getShort, and any nonzero value maps to true, so a
        // stored 1 gives true and 0 gives false. There is no isNull check because createTable
        // declares both columns NOT NULL.
        entity.setLaber_C(cursor.getShort(offset + 35) != 0);
        entity.setLaber_j(cursor.getShort(offset + 36) != 0);
        // Text columns resume at offset + 37, right after the two boolean columns.
        entity.setCar_detector(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setCar_detector_name(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setCar_detector_img(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setCar_detector_mobile(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setCar_level(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setCar_appraiser(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setCar_appraiser_img(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setCar_appraiser_name(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setCar_appraiser_mobile(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setCar_stat(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setCar_sn(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setCarBox(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setCarEmission(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setCarImgPackage(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        // The audit fields come from offsets 51 to 56, in the same result, note order used when
        // binding.
        entity.setCar_audit_A_result(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setCar_audit_A_note(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setCar_audit_C_result(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setCar_audit_C_note(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setCar_audit_S_result(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        // The last column, offset + 56, must match the final constructor argument in the other
        // readEntity.
        entity.setCar_audit_S_note(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PullCar entity, long rowId) {
        // After an insert, the row id SQLite produced is copied into pullid. Because "_id" is
        // INTEGER PRIMARY KEY, the rowid is the key column itself: if SQLite assigns rowId 42,
        // getPullid() returns 42 afterwards.
        entity.setPullid(rowId);
        // Returns the same value boxed as a Long, which is the key type this DAO declares.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PullCar entity) {
        // A null entity yields null instead of throwing. Otherwise the result is pullid, which
        // stays null for an entity that has not been inserted and was given no key.
        if(entity != null) {
            return entity.getPullid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PullCar entity) {
        // Unlike getKey, this reads from the entity directly, so a null entity throws
        // NullPointerException. A non-null entity reports true once pullid is set, either by the
        // caller or by updateKeyAfterInsert after an insert.
        return entity.getPullid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the AbstractDao base that entities of this type support update
        // operations on their stored rows.
        return true;
    }
    
}
