/*
 * Holds the app's constants in nested objects: integer request, permission and function codes,
 * string keys, and Chinese display labels. Nothing here has state or behaviour, and other code
 * reads the values by qualified name, such as C.PullCar.CAR_VIN. Numeric codes repeat across
 * groups: 1000 and 3000 each appear in main, BuyCar and Permission.
 */
package com.elnoria.hschefu.staff

object C {

    /**
     * Int request codes and String extra keys come first, followed by menu titles that are plain
     * Chinese text.
     */
    object main {
        const val R_TO_SEARCH = 1000//搜索
        const val R_TO_CITY = 3000//城市
        const val RQ_CITY_CODE = "citycode"//获取城市code
        const val RQ_CITY_NAME = "cityname"//获取城市


        const val MAIN_TYPE_FIND_CAR = "车源查询"
        const val MAIN_TYPE_APPLY = "业务申请"
        const val MAIN_TYPE_MY_PULL = "我的车辆"
        const val MAIN_TYPE_SETTING = "设置"
        const val MAIN_MENU_TYPE_A_CAR = "车辆评估"
        const val MAIN_MENU_TYPE_B_CAR = "车商列表"
        const val MAIN_MENU_TYPE_D_CAR = "车辆检测"
        const val MAIN_MENU_TYPE_MY_SELL = "我要卖的车"
        /**
         * Router passes this same text as a literal, so editing it here does not change what
         * Router sends.
         */
        const val MAIN_MENU_STOREFRONTUPLOAD = "车商信息录入"
        const val MAIN_MENU_MYSTOREFRONT = "我的门店"
        /**
         * Router's car-edit overloads choose this text as a literal when belongType is 0.
         */
        const val MAIN_MENU_MYCARUPLOAD = "个人车辆信息录入"
        const val MAIN_MENU_MYCAR = "个人车辆"
        const val MAIN_MENU_SELLERCAR = "车商车辆"
        /**
         * Router's car-edit overloads choose this text as a literal for any belongType other than
         * 0.
         */
        const val MAIN_MENU_SELLERCARUPLOAD = "车商车辆信息录入"
        const val MAIN_YYPE_UPLOAD = "资料上传"
    }

    /**
     * Request codes 1000, 2000 and 3000 come first, then the String keys for a car's id, photo,
     * name and parameters.
     */
    object BuyCar {
        const val BUY_CAR_FILTER = 1000
        const val BRAND_CAR = 2000
        const val SEARCH = 3000
        const val CAR_ID = "carid"
        const val CAR_PHOTO = "car_photo"
        const val CAR_NAME = "car_name"
        const val CAR_PARAMETER = "Parameter"
    }

    object PullCar {

        /**
         * R_NAME, R_CITY, R_COLOR, STORE_IMG_R, STORE_MARKET_R and R_STORE are Int codes, and
         * STORE_IMG_R has the same value, 1, as R_NAME.
         */
        const val R_NAME = 1//车辆信息

        const val R_CITY = 2//选择车辆所在地

        /**
         * The strings from here on are Chinese field labels, not keys.
         */
        const val OWNER_NAME = "车主姓名"
        const val OWNER_PHONE = "车主电话"
        const val OWNER_LABER = "车主称谓"

        const val CAR_LPN = "车牌号码"
        const val CAR_BELONG = "车商归属"
        const val CAR_IS_ASS = "是否需要评估"
        const val CAR_IS_CHECK = "是否需要检测"

        const val CAR_VIN = "车架号"
        const val CAR_DETAIL_NAME = "车型"
        const val CAR_TRANSFER_TIME = "过户次数"
        const val CAR_COLOR = "颜色"


        /**
         * This is the CAR_MILEAGE label with the kilometre unit appended, just as OWNER_PRICE and
         * CAR_MIN_PRICE below add the 万元 unit to the WITHOUT_UNIT labels.
         */
        const val CAR_MILEAGE_WITH_UNIT = "里程数(公里)"
        const val CAR_MILEAGE = "里程数"
        const val CAR_BOX = "变速箱"
        const val CAR_EMISSION = "排放标准"
        const val REG_DATE = "上牌时间"

        const val OWNER_PRICE_WITHOUT_UNIT = "期望价格"
        const val CAR_MIN_PRICE_WITHOUT_UNIT = "底价"
        const val CAR_CERT = "年检到期日"
        const val CAR_LIABILITY = "交强险到期日"
        const val CAR_INSURANCE = "商业险到期日"

        const val OWNER_PRICE = "期望价格（万元）"
        const val CAR_MIN_PRICE = "底价（万元）"
        const val CAR_DESC = "车主描述"
        const val CAR_LABLE = "车辆标签"
        const val CAR_CITY = "车辆所在地"

        const val STORE_IMG = "门店照片"
        const val STORE_NAME = "门店名称"
        const val STORE_TRUESTORE = "是否有实体店"
        const val STORE_MARKET = "所在市场"
        const val STORE_ADDRESS = "门店详细地址"
        const val STORE_LINKMAN_NAME = "联系人名称"
        const val STORE_LINKMAN_JOB = "联系人职位"
        const val STORE_LINKMAN_PHONE = "联系人电话"

        /**
         * Unlike the labels around it, this value is an ASCII key identical to its own name.
         */
        const val edit_type = "edit_type"

        const val R_COLOR = 6

        const val STORE_IMG_R = 1

        const val STORE_MARKET_R = 4

        const val R_STORE = 8
    }

    /**
     * PHONE (2000) and CALL_PHONE (2100) are separate codes, though both carry the comment 拨打电话.
     */
    object Permission {
        const val LOCATION = 1000//位置权限
        const val PHONE = 2000//拨打电话
        const val STORAGE = 3000
        const val CALL_PHONE = 2100//拨打电话
        const val MOUNT_UNMOUNT_FILESYSTEMS = 4000
        const val CAMERA = 5000
    }

    /*
     *系统中使用的字典表 常量
     */
    object Dict {
        /** 热门车 **/
        const val CAR_LABER = "car-label"
        /** 车牌所在地 **/
        const val CAR_LOCAL = "car-local"
        /** 车型 **/
        const val CAR_TYPE = "car-type"
        const val CAR_LOCATION = "car-location"
        /**
         * Some keys use underscores and others use hyphens, so each must be copied exactly as
         * written.
         */
        const val CAR_MI = "car_minmi"
        const val CAR_SS_STAT = "car-ss-stat"
        const val CAR_BRAND = "car_brand"
        /** 型号 **/
        const val CAR_MODEL = "car_model"
        /**
         * This holds the same key as CAR_STAT further down, so both names select one dictionary.
         */
        const val CAR_START = "car-stat"
        const val CAR_SEAT = "car-seat"
        const val CAR_COLOR = "car-color"
        const val CAR_BOX = "car-gearbox"
        const val CAR_NATIONALITY = "car-nationality"
        const val CAR_STANDARD = "cae_standard"
        const val CAR_FUEL = "car-fuel"
        const val CAR_EXAM = "car-exam"
        const val CAR_AGE = "car_age"
        const val CAR_PRICE = "car_price"
        const val CAR_MILEAGE = "car_mileage"
        const val KEY_WORD = "key_word"

        const val CAR_ORDER = "car_order"

        //待售车源
        const val CAR_STAT = "car-stat"//车源行业状态(车源状态)

        //线索
        const val TALK_STAT = "talk_stat"//销售跟进状态

        //车辆
        const val CITY = "area-city"//城市
        const val CAR_IMA_TYPE = "car-img-type"//图片上传类别
        const val CAR_FIND_TIME = "find-car-time"//发起找车时间

        const val CAR_DESC = "car_desc"//车商描述


        /**
         * The NAME_ values are the titles of the CAR_TYPE, CAR_LOCAL and CAR_LABER keys and match
         * those keys' doc comments.
         */
        const val NAME_CAR_TYPE = "车型"
        const val NAME_CAR_LOCAL = "车牌所在地"
        const val NAME_CAR_LABER = "热门车"
    }

    object temp {
        const val TEMP_CAR_EDITNAME = "carEditNameTempData"

    }

    /**
     * The values 7100 and 7200 lie outside every other numeric code in C, which runs from 1 to
     * 5000.
     */
    object function {
        //功能码
        const val TAKE_CARME = 7200

        const val TAKE_PHOTO = 7100
    }

    object Setting {
        const val BUILD = "版本信息"
        const val CLEAN = "清理缓存"
        const val PRIVATE = "授权协议"
        const val QR_CODE = "我的二维码"
        const val SALESMAN_CODE = "我的经理码"
        const val PSW = "修改密码"
        const val SECURITY = "安全设置"
        const val PROHIBIT = "新程贷前业务端严令禁止行为"
    }

    /**
     * Clue actions are uppercase String codes, not Ints.
     */
    object clue {
        const val CLUE_TRANSER = "TRANSER"//转让线索
        const val CLUE_SEND = "SEND"//分享线索
    }

    /**
     * Statuses are consecutive Ints from 0 (WAIT) to 3 (ENTERED).
     */
    object type {
        //待审核
        const val WAIT = 0

        //已通过
        const val EXAMINE = 1

        //已拒绝
        const val REFUSE = 2

        const val ENTERED = 3
    }

    object ee {

        /**
         * 当前登录用户角色 role 现场检测人员 业务员 城市经理
         */
        const val ROLE = "role"
        /**
         * MSG_ codes are single letters declared in the order A, D, B, C.
         */
        const val MSG_DETECTOR = "A"//现场检测人员
        const val MSG_PUT = "D"//挂车人员
        const val MSG_APPRAISER = "B"//评估师
        const val MSG_SELL = "C"//业务员
        /**
         * Each ROLE_ id has a _C Chinese title, and nothing here links the two, so any mapping
         * between them must be updated together.
         */
        const val ROLE_SALESMAN = "ROLE_SALESMAN"//业务员
        const val ROLE_SALESMAN_C = "业务员"//业务员
        const val ROLE_CSMANAGER = "ROLE_CSMANAGER"//城市经理
        const val ROLE_CSMANAGER_C = "城市经理"//城市经理
        const val ROLE_CSSUPERVISOR = "ROLE_CSSUPERVISOR"//城市主管
        const val ROLE_CSSUPERVISOR_C = "城市主管"//城市主管
        const val ROLE_APPRAISER = "ROLE_APPRAISER"//评估师
        const val ROLE_APPRAISER_C = "评估师"//评估师
        const val ROLE_DETECTOR = "ROLE_DETECTOR"//检测师
        const val ROLE_DETECTOR_C = "检测师"//检测师
        /**
         * 待售车源中不同角色不同状态的动作
         * **/
        const val ROLE_SALEMAN_RESERVECAR = "预约车辆"//业务员 待审核
        /**
         * This one label covers all the statuses listed in its comment.
         */
        const val ROLE_SALEMAN_ARCHIVECARING = "归档审核中"//业务员 待评估/已评估（挂车审核中）/待检测/已检测（挂车审核中）
        const val ROLE_SALEMAN_ARCHIVECAR = "归档审核车辆"//业务员 归档待审核

    }
}
