/*
 * Shared constants for the signing module: host selector ids, result codes, string keys, sign and
 * affix mode flags, waiting texts and message names. There is no behavior here, and other classes
 * read the values directly.
 */
package com.ellezo.sign.config;

public class Config {

    public static final int HOST_FORMAL = 0;
    public static final int HOST_6262 = 2;
    public static final int HOST_BANK_TEST = 3;
    public static final int HOST_ESB = 4;
    public static final int HOST_E_STAGES = 5;
    public static final String HOST =   "Host";

    /**
     * Hex result codes. BackDialog passes SIGN_BACK_RESULT, which is 0x100 or 256, to setResult
     * when the user confirms.
     */
    public static final int SIGN_BACK = 0XFF;

    public static final int SIGN_BACK_RESULT = 0X100;       //返回数据

    public static final int RESULT_BATCH_AGAGIN_SUCCESS = 0X6D;       //批量签署返回数据
    public static final int SIGN_COMPLETE_RESULT = 0X101;   //签署完成返回

    /**
     * Unlike the neighbouring keys, CONTRACTNO and SIGNTASKID are not final, so any code can
     * reassign them at run time.
     */
    public static String CONTRACTNO="contractNo";
    public final static  String ORDERNO="orderNo";          //订单号
    public final static  String CREDITMATERIALS_UPLOAD="creditMaterialsUpload";

    public static String SIGNTASKID="signTaskId";
    public static final String DATA="data";

    public static final int SIGN_BACK_FAILURE = 0X102;

    public static final String AUTO_Hand = "0";
    public static final String batch_Hand = "1";

    public static final String AFFIX_MAKE = "0";
    public static final String AFFIX_AUTOGRAPH = "1";

    public static final int SIGN_AGAGIN_SENd = 0X103;
    /**
     * User-facing waiting texts, which are also non-final.
     */
    public static String LoadWiat="加载中,请稍等";
    public static String SubmitWiat="数据提交中,请稍等";
    public static String ContractSign="合同加载中,请稍等";
    public static String REALNAMEAUTH="实名认证中,请稍等";
    public static String Contractcreate = "合同生成中,请稍等";

    public static String YUAN= "元";


    public final static String MESSAGE_ADDLOCAL_PIC ="MESSAGE_ADDLOCAL_PIC";
    public final static String MESSAGE_DELETE_PIC ="MESSAGE_DELETE_PIC";
    public final static String MESSAGE_UPLOAD_PIC ="MESSAGE_UPLOAD_PIC";

    public final static String MESSAGE_SIGN_COMPLETE_RESULT ="MESSAGE_SIGN_COMPLETE_RESULT";

    public final static int UPFILE = 0x4ce;

}
