/*
 * Holds the shared keys and codes of the remote-signing module: user, account and client types,
 * auto-sign and video states, liveness-detection modes, server result codes, Intent extra and
 * SharedPreferences keys, and request parameter names. They are grouped into nested static classes
 * by where they are used. Several string values repeat across groups, for example "token",
 * "token_time", "autosign_signon" and "parameter_signlaunch", so code using either name reads and
 * writes the same entry. Only videoQuality and videoRate lack final, so they are process-wide
 * mutable state: any reassignment is seen by every later reader.
 */
package com.ellezo.remotesign.utils;

public class RemoteSignConstants {

    /**
     * User roles are plain int codes 0 to 4, one per role, compared by value, so each code must
     * stay unique within this group.
     */
    public static final int USER_TYPE_PRINCIPAL = 0;//主贷人
    public static final int USER_TYPE_CO_PAYER = 1;//出款人
    public static final int USER_TYPE_GUARANTOR = 2;//担保人
    public static final int USER_TYPE_CO_BORROWER = 3;//共借人
    public static final int USER_TYPE_INDICATOR = 4;//经销商

    public static final int CLIENT_TYPE_APP = 1;//App客户端

    public static final int CARDPHOTO_TYPE_FRONT = 2;//身份证正面照
    public static final int CARDPHOTO_TYPE_BACK = 3;//身份证反面照

    /**
     * ESB_BASE has no trailing slash and ESB_ORG begins with one, so joining them by plain
     * concatenation yields exactly one slash between host and path.
     */
    public static final String ESB_BASE = "http://signesb.example";
    public static final String ESB_ORG = "/sign/getOrg";

    /**
     * Holds the same string "2" as LoginConstants.LOGIN_TYPE_MANAGER, so a check against either
     * name accepts the same value.
     */
    public static final String ACCOUNT_TYPE_MANAGER = "2";

    public static final String LOG_DIR = "ellezo/log";



    /**
     * 自动签章
     */
    public static final int AUTOSIGN_STATUS_QUESTION_PRE = 0;//提问开始
    /**
     * The auto-sign states are consecutive ints 0 to 5 in the order their comments describe:
     * questions, signing, end of questions, then start of recording, recording while signing, and
     * end of recording.
     */
    public static final int AUTOSIGN_STATUS_SIGNING = 1;//提问结束，开始签章
    public static final int AUTOSIGN_STATUS_QUESTION_END = 2;//签章完成，提问结束
    public static final int AUTOSIGN_STATUS_RECORDING_PRE = 3;//开始录像
    public static final int AUTOSIGN_STATUS_SIGN_RECORDING = 4;//签章过程录像中
    public static final int AUTOSIGN_STATUS_RECORDING_END = 5;//录像结束

    /**
     * An int, unlike the String account codes such as ACCOUNT_TYPE_MANAGER, so it cannot be
     * matched against them with equals.
     */
    public static final int ACCOUNT_TYPE_SDK = 3;//SDK登录

    //视频清晰度  默认为标清
    public static int videoQuality =  4;
    //视频码率
    public static int videoRate = 20;
    //手动签章SP
    public static final String BASE_TOKEN = "Bearer ";
    /**
     * BASE_TOKEN just above ends in a space, so BASE_TOKEN + token gives a standard HTTP bearer
     * value such as "Bearer abc" with no extra separator.
     */
    public static final String BASE_URL = "sp_base_url";
    public static final String BASE_ACCOUNT = "账号：";
    public static final String BASE_CALL_ACCOUNT = "2_";
    /**
     * 设置手机和通话的签章状态  0：自动签章  1：视频签章
     */
    public static final String SIGN_STATUS_ANTOSIGN = "0";
    /**
     * Sign statuses are strings, not ints: "0" and "1" follow the comment above, "3" is the
     * no-agent case, and no constant here uses "2".
     */
    public static final String SIGN_STATUS_VIDEOSIGN = "1";
    public static final String SIGN_STATUS_NOWORKER = "3";

    /**
     * These player states reuse numbers 0 to 2 that other int groups here also use, such as the
     * auto-sign states, so the field a value came from decides its meaning.
     */
    public static final int AUTOSIGN_VIDEO_STATUS_PREPARE = 0;//初始化
    public static final int AUTOSIGN_VIDEO_STATUS_PLAYING = 1;//播放中
    public static final int AUTOSIGN_VIDEO_STATUS_PAUSE = 2;//暂停中

    /**
     * The need flag and the detection type are separate values: LIVINGDETECTION_NEED and
     * LIVINGDETECTION_TYPE_THIRD are both "1", so a value must be compared with the group it was
     * read for.
     */
    public static final String LIVINGDETECTION_NO_NEED = "0";//不需要活体检测
    public static final String LIVINGDETECTION_NEED = "1";//需要活体检测
    public static final String LIVINGDETECTION_TYPE_THIRD = "1";//三方活体检测
    public static final String LIVINGDETECTION_TYPE_ICBC = "2";//工行离线活体检测
    public static final String LIVINGDETECTION_TYPE_FACEPLUS = "3";//旷视离线活体检测
    /**
     * Per the comments, types 3 and 4 use the same offline engine; 4 differs only in sending the
     * image field as base64.
     */
    public static final String LIVINGDETECTION_TYPE_FACEPLUS_NEW = "4";//旷视离线活体检测-修改图片域为base64

    /**
     * Matches the literal success code "0" that AgainSignICBCActivity checks in the response
     * "code" field.
     */
    public final static String RESULT_REQUEST_OK = "0";
    /**
     * INTENT_PARAMETER_SIGNLAUNCH has the same value as IntentParameter.LAUNCH_SIGN_PARAMETER, so
     * both names address one Intent extra.
     */
    public static final String INTENT_PARAMETER_RULERESULT = "parameter_ruleresult";//RuleResult对象
    public static final String INTENT_PARAMETER_SIGNLAUNCH = "parameter_signlaunch";//签章发起参数

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes; the product is computed in int, fits,
     * and is then widened to long.
     */
    public final static long AUTOSIGN_SIGNTIME_MAX = 30*60*1000;


    /**
     * Same strings as IntentParameter.INTENT_AUTO_SIGN_SIGNON and INTENT_AUTO_SIGN_BANKCODE, so
     * either pair reads and writes the same extras.
     */
    public static final String INTENT_AUTO_SIGN_SIGNON = "autosign_signon";
    public static final String INTENT_AUTO_SIGN_BANKCODE = "autosign_bankcode";

    /**
     * Short generic keys "result" and "message", so other extras put into the same Intent must not
     * reuse them.
     */
    public static final String INTENT_LIVINGDETECTION_RESULT = "result";
    public static final String INTENT_LIVINGDETECTION_MSG = "message";

    public static final String SIGN_RESULT_FILTER = "sign_result_filter";

    public static final String SIGN_RESULT_NO = "sign_result_no";

    /**
     * Keys are case-sensitive: PARAMETER_ASSURE_NO is "assurerNo" with a capital N, while
     * RequestParameter.ASSURERNO and SharedPreferenceConstants.ASSURERNO are lowercase
     * "assurerno", so they are different keys.
     */
    public static final String PARAMETER_SIGN_ON = "signOn";
    public static final String PARAMETER_BANK_CODE = "bankCode";
    public static final String PARAMETER_AUTOSIGN_QUESTIONS = "questionList";
    public static final String PARAMETER_AUTOSIGN_STATUS = "status";
    public static final String PARAMETER_CLIENT_NAME = "clientName";
    public static final String PARAMETER_CLIENT_CARDID = "clientIdCard";
    public static final String PARAMETER_ASSURE_NO = "assurerNo";

    /**
     * Key names for one SharedPreferences file named by FILE_NAME; TOKEN_TIME and TOKEN share
     * their strings with LoginConstants, so both classes address the same entries when used with
     * this file.
     */
    public static class SharedPreferenceConstants{
        public static final String FILE_NAME = "remote_sign";//sp的文件名
        public static final String TOKEN_TIME = "token_time";

        public static final String LOGIN_NAME = "login_name";
        public static final String ASSURERNO = "assurerno";
        public static final String TOKEN = "token";
        public static final String LOGIN_ACCOUNT = "login_account";
        public static final String LOGIN_TYPE = "accountType";

        /**
         * 阿里云OSS
         * */
        public static final String ALI_KEYID = "accessKeyId";
        /**
         * ALI_KEYID and ALIKEYSECRET are only the names of the entries for the Alibaba Cloud OSS
         * credentials, not the credentials themselves.
         */
        public static final String ALIKEYSECRET = "accessKeySecret";
    }

    /**
     * Keys for Intent extras and Bundle entries; they must differ within one Intent, because a
     * later put with the same key replaces the earlier value.
     */
    public static class IntentParameter {
        public static final String CALL_ACCOUNT = "call_account";
        public static final String LAUNCH_REGFROM = "launch_regfrom";
        public static final String PHOTO_NAME = "photo_name";
        public static final String PHOTO_DIRECTION = "photo_direction";
        public static final String PHOTO_ID = "photo_id";
        public static final String PHOTO_PATH = "photo_path";
        public static final String PHOTO_URL = "photo_url";
        public static final String ICBC_PIC_INDEX = "icbc_pic_index";
        public static final String FACE_PIC = "face_pic";

        public static final String INTENT_AUTO_SIGN_SIGNON = "autosign_signon";
        public static final String INTENT_AUTO_SIGN_BANKCODE = "autosign_bankcode";
        public static final String INTENT_AUTO_SIGN_CAMERA = "autosign_camera";
        public static final String INTENT_AUTO_VIDEO_QUALITY = "video_quality";

        public static final String INTENT_AUTO_NIM_TOKEN = "nim_token";
        public static final String INTENT_AUTO_NIM_ACCID = "nim_accid";

        public static final String LAUNCH_BANKCODE = "launch_bank";
        public static final String LAUNCH_AUTHTASKID = "launch_authtaskid";
        public static final String LAUNCH_MANIFESTPACK = "launch_manifestpack";
        public static final String LAUNCH_SIGN_FIELD = "launch_sign_field";
        public static final String LAUNCH_SIGN_FIELDS = "launch_sign_fields";
        public static final String LAUNCH_USERNAME = "launch_username";
        public static final String LAUNCH_IDCARD = "launch_idcard";
        public static final String LAUNCH_USERTYPE = "launch_usertype";
        public static final String LAUNCH_ORDERNO = "launch_orderno";
        public static final String LAUNCH_ISFROMIMAGESIGN = "launch_isfromimagesign";
        public static final String LAUNCH_SIGN_PARAMETER = "parameter_signlaunch";
        public static final String LAUNCH_BUSINESSNAME = "launch_businessname";
        public static final String LAUNCH_INSTALMENT_NUM = "launch_instalmentnum";
        public static final String LAUNCH_ACTUAL_LOAN_AMOUNT = "launch_actualloanamount";
        public static final String LAUNCH_SERVICEFEE = "launch_serviceFee";
        public static final String LAUNCH_FIRSTMONEY = "launch_firstMoney";
        public static final String LAUNCH_INSTALLMENTMONEY = "launch_installmentMoney";
        public static final String LAUNCH_CAR_TYPE = "launch_cartype";
        public static final String LAUNCH_CARPRICE = "launch_carPrice";
        public static final String LAUNCH_BUSINESSTYPE = "launch_businesstype";
        public static final String LAUNCH_LOAN_AMOUNT = "launch_loanamount";


        public static final String CAR_SELECT_NAME = "car_name";
        public static final String BIG_PIC_PATH = "big_pic_path";
        public static final String BIG_PIC_DIRECTION = "big_pic_direction";
        public static final String REPORT_DETAIL = "report_detail";
        public static final String SEARCH_BANKCODE = "search_bankcode";
        public static final String SEARCH_BANKNAME = "search_bankname";
        public static final String SEARCH_BANKLIST = "search_banklist";
        public static final String PIC_CAN_DELETE = "pic_delete";
        public static final String PIC_TAG = "pic_tag";
        public static final String PIC_INDEX = "pic_index";
        public static final String MEMBER_EDIT_ID = "member_edit_id";
        public static final String MEMBER_EDIT_TYPE = "member_edit_type";
        public static final String MEMBER_EDIT_NAME = "member_edit_name";

        /**
         * Equals PARAMETER_ASSURE_NO ("assurerNo"), not the lowercase "assurerno" keys.
         */
        public static final String LOGIN_ASSURERNO = "assurerNo";

    }

    /**
     * Module indexes are the strings "1" to "6", so they are compared with equals, not
     * numerically.
     */
    public static class SignModuleIndex {
        public static final String CLIENTID = "1";//客户身份证正反面
        public static final String CAR = "2";//车辆购买合同等
        public static final String LOAN = "3";//借款合同
        public static final String INSTALLMENT = "4";//分期合同
        public static final String OTHERS = "5";//其他
        public static final String PROPERTY = "6";//不动产抵押借款合同
    }

    /**
     * SignBlockType and SignItemType share "text" and "img"; only SignItemType adds "select".
     */
    public static class SignBlockType {
        public static final String TEXT = "text";
        public static final String IMG = "img";
    }

    public static class SignItemType {
        public static final String TEXT = "text";
        public static final String IMG = "img";
        public static final String SELECT = "select";
    }

    public static class RequestParameter {
        public static final String ACCOUNT = "account";
        public static final String PASSWORD = "password";
        public static final String ASSURERNO = "assurerno";
        public static final String NEWPASSWORD = "newPassword";
        public static final String OLDPASSWORD = "oldPassword";

        public static final String SERIEID = "serieId";
        public static final String BRANDID = "brandId";

    }

    /**
     * Message type codes are not consecutive (100, 102, 107); no constants here fill the gaps.
     */
    public static class SignConstants {
        /**
         * 签章服务事件
         */
        public static final int MESSAGE_TYPE_AUTOSIGN = 100;//自动签章
        public static final int MESSAGE_TYPE_VEDIOSIGN_SUCCESS = 102;//视频签章成功
        public static final int MESSAGE_TYPE_VEDIOSIGN_ANANDON = 107;//视频签章终断

        /**
         * 视频音视频通话状态  0接通，1挂断
         */
        public static final int CALL_STATUS_START = 0;
        public static final int CALL_STATUS_CANCLE = 1;

        /**
         * 客户端返回音视频通话结果 0：正常；1：拒绝；2：自动；3：无坐席；4：会议模式
         */
        public static final int CALL_RESULT_STATUS_NORMAL = 0;
        /**
         * Call results 0 to 4 follow the comment above; CALL_RESULT_STATUS_NORMAL and
         * CALL_STATUS_START are both 0 but describe different things.
         */
        public static final int CALL_RESULT_STATUS_REFUSE = 1;
        public static final int CALL_RESULT_STATUS_AUTO = 2;
        public static final int CALL_RESULT_STATUS_NO_MANAGER = 3;
        public static final int CALL_RESULT_STATUS_MODE_MEETING = 4;

    }

    /**
     * TOKEN_INVALID_TIME is multiplied in int before widening to long: 15 days is 1,296,000,000 ms
     * and fits, but 25 days (2,160,000,000) would overflow int.
     */
    public static class LoginConstants {
        public static final String LOGIN_TYPE_MANAGER = "2";
        public static final String USER_NAME = "user_name";
        public static final String TOKEN_TIME = "token_time";
        public static final String TOKEN = "token";
        /* token有效期为15天，超过则认为token过期，需重新登录 */
        public static final long TOKEN_INVALID_TIME = 1000 * 60 * 60 * 24 * 15;
    }

    /**
     * Deprecated, so uses get a deprecation warning, but the codes 1 to 5 keep their values.
     */
    @Deprecated
    public static class BusinessType {
        public static final int TYPE_NEW_CAR = 1;//新车
        public static final int TYPE_SECONDHAND_CAR = 2;//二手车
        public static final int TYPE_NEWENERGY_CAR = 3;//新能源车
        public static final int TYPE_DECORATE = 4;//装潢
        public static final int TYPE_PARKING_LOT = 5;//车位
    }
}
