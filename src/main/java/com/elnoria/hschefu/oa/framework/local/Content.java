/*
 * Holds app-wide constants grouped into nested static classes: permission and screen request
 * codes, storage and database names, a timeout, the SharedPreferences file name, mode and keys,
 * and the short codes that identify each uploaded document, photo or video. Everything here is a
 * compile-time constant except PhotoId.getDataMap, which builds a new code-to-label map on each
 * call. Callers pick a code such as PhotoId.IDF and look up its on-screen label through that map.
 */
package com.elnoria.hschefu.oa.framework.local;

import android.content.Context;

import java.util.HashMap;

public class Content {
    /**
     * Permission request codes; 11, 22, 33 and 100 differ from one another and from the request
     * codes in Params (666, 667, 668, 751, 770), so a result handler switching on the code can
     * tell every request apart.
     */
    public static final class PermissionParams {
        public static final int CALL_PHONE_REQUEST_CODE = 11;
        public static final int CAMERA_REQUEST_CODE = 22;
        public static final int LOCATION_REQUEST_CODE = 33;
        public static final int ALWAYS_DENIED_REQUEST_CODE = 100;
    }

    /**
     * String keys here are matched by their text, so code that writes and reads the same entry
     * must share the constant rather than retype the string.
     */
    public static final class Params {
        public static final String DATABASE_NAME = "hschefu";
        public static final int DATABASE_SCHEMA_VERSION = 1;// 数据库版本
        public static final String FORM_KEY = "FORM_KEY";
        /**
         * The stored text is "PARAMAS_KEY", not the field name, so anything that matches this key
         * by text must use that exact spelling.
         */
        public static final String PARAMS_KEY = "PARAMAS_KEY";
        public static final String REQUEST_KEY = "REQUEST_KEY";
        public static final String TEST_LOG_TAG = "TEST_LOG";
        /**
         * The folder name and the two sub-folder names below are bare segments with no separators,
         * so callers join them into a path themselves.
         */
        public static final String FOLDER_NAME = "hschefu";
        public static final String FILE_FOLDER_NAME = "file";
        public static final String PICTURE_FOLDER_NAME = "picture";
        public static final int SIZE = 2000;
        // 请求code
        public static final int CARD_PHOTO_REQUEST_CODE = 668;// 身份证
        public static final int PICK_PHOTO_REQUEST_CODE = 667;// 选择相册
        /**
         * The three photo codes are consecutive, 666 to 668; any new code must avoid these and the
         * other codes in this file.
         */
        public static final int TAKE_PHOTO_REQUEST_CODE = 666;// 拍照
        public static final int ADDRESS_SELECTOR_REQUEST_CODE = 770;// 地址选择器
        public static final int SELECT_ACCOUNT = 751;// 选择账号

        public static final String JS_CALL_NAME = "HS_CAR_SERVICE";
        public static final int DESIGN_WIDTH = 750; // 设计稿宽度
    }

    public static final class ConnectionTime {
        /**
         * A plain int with no unit attached; whatever applies it decides the unit.
         */
        public static final int COMMON_TIME_OUT = 60;
    }


    /**
     * 用于存储本地缓存参数所需要的机制
     */
    public static final class SharedPreferencesParam {

        /**
         * Name of the preferences file; every reader and writer of the keys below must open this
         * same name, because a different name gives a separate, empty store.
         */
        public static final String FILE_NAME = "CONFIG_FILE";

        /**
         * Context.MODE_PRIVATE keeps the preference file readable only by this app or apps sharing
         * its user ID.
         */
        public static final int MODE = Context.MODE_PRIVATE;

        /**
         * Key names for entries in that file; changing a key's text orphans values already saved
         * under the old text on installed devices.
         */
        public static final class ConfigKey {

            public static final String TOKEN = "TOKEN";
            public static final String LOCATION_CITY = "LOCATION_CITY";
            public static final String AUTO_CHANGE_LOCATION = "AUTO_CHANGE_LOCATION";
            public static final String USER_PHONE = "USER_PHONE";
        }

        /**
         * Compare stored values with these using equals rather than ==, because a string read back
         * from storage need not be the same instance as these constants.
         */
        public static final class ConfigValue {

            public static final String AUTO_CHANGE = "AUTO_CHANGE";
            public static final String MANUAL_CHANGE = "MANUAL_CHANGE";
        }
    }

    /**
     * Each code's string equals its field name, and getDataMap maps every code to the label shown
     * to the user.
     */
    public static final class PhotoId {

        public static final String IDF = "IDF"; // 身份证正面
        public static final String IDB = "IDB"; // 身份证反面
        public static final String LE = "LE"; // 委托征信书
        public static final String AP = "AP"; // 主贷人授权照片

        public static final String IDSF = "IDSF"; // 配偶身份证正面
        public static final String IDSB = "IDSB"; // 配偶身份证反面
        public static final String LES = "LES"; // 配偶委托征信书
        public static final String APS = "APS"; // 配偶授权照片

        public static final String IDGF = "IDGF"; // 担保人身份证正面
        public static final String IDGB = "IDGB"; // 担保人身份证反面
        public static final String LEG = "LEG"; // 担保人委托征信书
        public static final String APG = "APG"; // 担保人授权照片

        public static final String PLC = "PLC"; // 主贷人征信报告
        public static final String SPC = "SPC"; // 配偶征信报告
        public static final String GUC = "GUC"; // 担保人征信报告
        public static final String CCF = "CCF"; // 信用卡申请表
        public static final String IDC = "IDC"; // 身份证复印件
        public static final String LOA = "LOA"; // 签字授权书
        public static final String GLC = "GLC"; // 担保承诺函
        public static final String CIM = "CIM"; // 车图
        public static final String BSR = "BSR"; // 业务调查报告
        public static final String CCIA = "CCIA"; // 信用卡分期业务申请书
        public static final String SD = "SD"; // 单身具结书或结婚证
        public static final String PLOC = "PLOC"; // 共偿人承诺书（个人）
        public static final String COI = "COI"; // 收入证明或收入申明
        public static final String CPC = "CPC"; // 购车合同
        public static final String LOG = "LOG"; // 担保函
        public static final String CLOC = "CLOC"; // 共偿人承诺书（公司）
        public static final String BN = "BN"; // 业务告知书
        public static final String CCA = "CCA"; // 代领卡授权书
        public static final String MC = "MC"; // 抵押合同3份
        /**
         * HVPI names the whole set of four home-visit photos, while the four codes after it each
         * name a single slot, two indoor and two outdoor.
         */
        public static final String HVPI = "HVPI"; // 家访照片(室内2张,室外2张)
        public static final String HVPIA = "HVPIA"; // 家访照片(室内)
        public static final String HVPIB = "HVPIB"; // 家访照片(室内)
        public static final String HVPOA = "HVPOA"; // 家访照片(室外)
        public static final String HVPOB = "HVPOB"; // 家访照片(室外)
        public static final String ALOA = "ALOA"; // 授权委托书
        public static final String SV = "SV"; // 签单视频
        public static final String QAV = "QAV"; // 问答视频
        public static final String PPA = "PPA"; // 保单照片
        public static final String RCMVB = "RCMVB"; // 机动车登记证书(过户前)
        public static final String RCMVA = "RCMVA"; // 机动车登记证书(过户后)
        public static final String MVDLB = "MVDLB"; // 机动车行驶证(过户前)
        public static final String MVDLA = "MVDLA"; // 机动车行驶证(过户后)
        public static final String CPCH = "CPCH"; // 商品房购房合同
        public static final String APRCH = "APRCH"; // 商品房产权证产调
        public static final String CPT = "CPT"; // 商品房产调
        public static final String SBHC = "SBHC"; // 自建房房屋证明
        public static final String BF = "BF"; // 银行流水
        public static final String BL = "BL"; // 营业执照
        public static final String OD = "OD"; // 其他文件
        public static final String SWP = "SWP"; // 特殊工作工作证
        public static final String CFD = "CFD"; // 车辆正面照
        public static final String COS = "COS"; // 车辆斜侧面照
        public static final String CB = "CB"; // 车尾正面
        public static final String FSC = "FSC"; // 车头45度
        public static final String CR = "CR"; // 车顶
        public static final String CI = "CI"; // 车内饰
        public static final String CFR = "CFR"; // 车前排
        public static final String CBR = "CBR"; // 车后排
        public static final String CN = "CN"; // 铭牌
        public static final String ECI = "ECI"; // 发动机机舱照
        public static final String LPPA = "LPPA"; // 车牌号照片(过户后)
        public static final String LPPB = "LPPB"; // 车牌号照片(过户前)
        public static final String PMC = "PMC"; // 人车合影
        public static final String ICFAC = "ICFAC"; // 身份证与车架号合影
        public static final String ICFACC = "ICFACC"; // 身份证与出场牌合影
        public static final String OPI = "OPI"; // 里程表照片
        public static final String GPS = "GPS"; // GPS照片
        public static final String MCI = "MCI"; // 中控仪表
        public static final String SW = "SW"; // 方向盘
        public static final String MSSS = "MSSS"; // 主驾座椅侧面
        public static final String VSSS = "VSSS"; // 副驾座椅侧面
        public static final String SP = "SP"; // 档杆照片
        public static final String RT = "RT"; // 还款小票
        public static final String MAC = "MAC"; // 结婚证
        public static final String DC = "DC"; // 离婚证
        public static final String HB = "HB"; // 户口本
        public static final String RHA = "RHA"; // 安置房协议
        public static final String RCMV = "RCMV"; // 上户机动车登记证书
        public static final String NCC = "NCC"; // 新车合格证
        public static final String NCI = "NCI"; // 新车发票
        public static final String TLP = "TLP"; // 临时车牌
        public static final String INV = "INV"; // 发票
        public static final String VOU = "VOU"; // 办理凭证
        public static final String FV = "FV"; // 提档凭证
        public static final String AA = "AA"; // 公证书

        /**
         * Builds a new HashMap on every call, so each caller owns its copy and may change it
         * without affecting others. Looking up a code that has no entry returns null, so callers
         * need to handle a missing label.
         */
        public static final HashMap<String, String> getDataMap() {

            HashMap<String, String> dataMap = new HashMap<>();

            // id 显示内容
            dataMap.put(IDF, "主贷人身份证正面");
            // These twelve labels name the party (main borrower, spouse, guarantor), which the
            // codes mark by adding nothing, S or G, as in IDF, IDSF and IDGF.
            dataMap.put(IDB, "主贷人身份证反面");
            dataMap.put(LE, "主贷人委托征信书");
            dataMap.put(AP, "主贷人授权照片");

            dataMap.put(IDSF, "配偶身份证正面");
            dataMap.put(IDSB, "配偶身份证反面");
            dataMap.put(LES, "配偶委托征信书");
            dataMap.put(APS, "配偶授权照片");

            dataMap.put(IDGF, "担保人身份证正面");
            dataMap.put(IDGB, "担保人身份证反面");
            dataMap.put(LEG, "担保人委托征信书");
            dataMap.put(APG, "担保人授权照片");

            dataMap.put(PLC, "主贷人征信报告");
            dataMap.put(SPC, "配偶征信报告");
            dataMap.put(GUC, "担保人征信报告");
            dataMap.put(CCF, "信用卡申请表");
            dataMap.put(IDC, "身份证复印件");
            dataMap.put(LOA, "签字授权书");
            dataMap.put(GLC, "担保承诺函");
            dataMap.put(CIM, "车图");
            dataMap.put(BSR, "业务调查报告");
            dataMap.put(CCIA, "信用卡分期业务申请书");
            dataMap.put(SD, "单身具结书或结婚证");
            dataMap.put(PLOC, "共偿人承诺书(个人)");
            dataMap.put(COI, "收入证明或收入申明");
            dataMap.put(CPC, "购车合同");
            dataMap.put(LOG, "担保函");
            dataMap.put(CLOC, "共偿人承诺书(公司)");
            dataMap.put(BN, "业务告知书");
            dataMap.put(CCA, "代领卡授权书");
            dataMap.put(MC, "抵押合同3份");
            // The two literals are joined by the compiler into one constant string, so the stored
            // label is the same as if written as a single literal.
            dataMap.put(HVPI, "家访照片(室内" + "2张,室外2张)");
            // The A and B appended to these four labels keep the two indoor and two outdoor slots
            // from showing identical text.
            dataMap.put(HVPIA, "家访照片(室内)A");
            dataMap.put(HVPIB, "家访照片(室内)B");
            dataMap.put(HVPOA, "家访照片(室外)A");
            dataMap.put(HVPOB, "家访照片(室外)B");
            dataMap.put(ALOA, "授权委托书");
            dataMap.put(SV, "签单视频");
            dataMap.put(QAV, "问答视频");
            dataMap.put(PPA, "保单照片");
            dataMap.put(RCMVB, "机动车登记证书(过户前)");
            dataMap.put(RCMVA, "机动车登记证书(过户后)");
            dataMap.put(MVDLB, "机动车行驶证(过户前)");
            dataMap.put(MVDLA, "机动车行驶证(过户后)");
            dataMap.put(CPCH, "商品房购房合同");
            dataMap.put(APRCH, "商品房产权证产调");
            dataMap.put(CPT, "商品房产调");
            dataMap.put(SBHC, "自建房房屋证明");
            dataMap.put(BF, "银行流水");
            dataMap.put(BL, "营业执照");
            dataMap.put(OD, "其他文件");
            dataMap.put(SWP, "特殊工作工作证");
            dataMap.put(CFD, "车辆正面照");
            dataMap.put(COS, "车辆斜侧面照");
            dataMap.put(CB, "车尾正面");
            dataMap.put(FSC, "车头45度");
            dataMap.put(CR, "车顶");
            dataMap.put(CI, "车内饰");
            dataMap.put(CFR, "车前排");
            dataMap.put(CBR, "车后排");
            dataMap.put(CN, "铭牌");
            dataMap.put(ECI, "发动机机舱照");
            dataMap.put(LPPA, "车牌号照片(过户后)");
            dataMap.put(LPPB, "车牌号照片(过户前)");
            dataMap.put(PMC, "人车合影");
            dataMap.put(ICFAC, "身份证与车架号合影");
            dataMap.put(ICFACC, "身份证与出场牌合影");
            dataMap.put(OPI, "里程表照片");
            dataMap.put(GPS, " GPS照片");
            dataMap.put(MCI, " 中控仪表");
            dataMap.put(SW, " 方向盘");
            dataMap.put(MSSS, " 主驾座椅侧面");
            dataMap.put(VSSS, " 副驾座椅侧面");
            dataMap.put(SP, " 档杆照片");
            dataMap.put(RT, " 还款小票");
            dataMap.put(MAC, " 结婚证");
            dataMap.put(DC, " 离婚证");
            dataMap.put(HB, " 户口本");
            dataMap.put(RHA, " 安置房协议");
            dataMap.put(RCMV, "上户机动车登记证书");
            dataMap.put(NCC, "新车合格证");
            dataMap.put(NCI, "新车发票");
            dataMap.put(TLP, "临时车牌");
            dataMap.put(INV, "发票");
            dataMap.put(VOU, "办理凭证");
            dataMap.put(FV, "提档凭证");
            // Every PhotoId constant has exactly one put and all key strings are distinct, so no
            // entry overwrites another; a new code needs both a constant and a put here to get a
            // label.
            dataMap.put(AA, "公证书");

            return dataMap;
        }
    }
}
