/*
 * Gathers the SDK's shared constants: integer codes, String keys, upload status values, prompt
 * texts and a money pattern, all static so they are read without an instance.
 */
package com.ellezo.carsdk.config;

/**
 * description: 界面配置数据类
 */
public class EllezoConfig {
    public static final int RESULTFOR_CITY = 0xC6;
    public static final String CURRENTCODE = "currentCode";
    public static final int RESULTFOR_CARSELECT = 0x3785;
    public static final String ORDERBEAN = "OrderBean";
    public static final String ASSURENO = "assurerNo";
    public static final String ORDERNO = "orderNo";
    public static final String PROVINCE_ID = "province_id";
    public static final String CITY_ID = "CITY_ID";
    public static final String NAME = "NAME";
    public static final int REQUST_INPUT_BACK = 0X11E2;
    public static final int UPFILE = 0X4CE;
    public static final int REQUEST_BACK_ALBUM = 0XA02;
    public static final int RESULT_BACK = 0X378;
    public static final int RESULT_EXIT = 0X7C;
    public static final String MESSAGE_UPLOAD_PIC = "ELLEZO_CAR_MESSAGE_UPLOAD_PIC";
    public static final String LISTDATAS = "listdatas";
    public static final String PATHURL = "pathurl";
    public static final String IMAGE_EXAMPLE = "EXAMPLE";
    public static final String IMAGE_REPORT = "REPORT";
    /**
     * Upload states are compared as text: NOT_UPLOAD "1", UPLOAD_CENTRE "2", UPLOAD_FAILURE "3",
     * UPLOAD_SUCCESS "4", so a value such as "04" matches none of them.
     */
    public static final String NOT_UPLOAD = "1";
    public static final String BUSIAREA_NAME = "busiAreaName";
    public static final String JUMP_SOURCE = "source";
    public static final String UPLOAD_CENTRE = "2";
    public static final String UPLOAD_SUCCESS = "4";
    public static final String UPLOAD_FAILURE = "3";
    public static final String UPLOAD_STATUS = "upload_status";
    /**
     * These prompt texts are static but not final, so any code can reassign them at runtime and
     * every later reader sees the new value.
     */
    public static String REALNAMEAUTH = "实名认证中,请稍等";
    public static String SubmitWiat = "数据提交中,请稍等";
    public static String LoadWiat = "加载中,请稍等";
    /**
     * Accepts one to nine digits with an optional dot and one or two decimals: "9" and "12345.6"
     * match, while "12.345", ".5" and "1234567890" do not. The first alternative is already
     * covered by the second.
     */
    public static String moneyregex = "^\\d{1,9}$|^\\d{1,9}(\\.\\d{1,2})?$";
    public static final String HOST_URL="host_url";
}
