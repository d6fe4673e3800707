/*
 * Enumerates nine steps whose titles name groups of materials to collect, from order creation
 * through credit report. Each constant carries an order number, a title and an instruction text,
 * which is an empty string where a step has none.
 */
package com.elnoria.hschefu.oa.framework.local;

public enum  Step {
    /**
     * The numbers run 1 to 9 in declaration order, so getValue() equals ordinal() + 1, e.g.
     * AFTER_CREDIT_CAR is 4 at ordinal 3, unless a setter has changed it.
     */
    CREATE(1, "创单需要资料", ""),
    PHONE_AUDIT(2, "电审需要资料", ""),
    AFTER_CREDIT_BSSE(3, "基础资料", ""),
    AFTER_CREDIT_CAR(4, "车辆资料",
            "需要上传的车辆资料有：车辆正面照、车辆斜侧面照、" +
                    "车尾正面、车头45度、车顶、车内饰、车前排、车后排、" +
                    "铭牌、身份证与车架号出厂牌合影、里程表照片、机动车登记证书（过户前）、" +
                    "机动车行驶证（过户前）、车牌号照片（过户前）、人车合影、发动机机舱照。"),
    /**
     * The \n inside this text splits it into two numbered lines wherever line breaks are honored.
     */
    AFTER_CREDIT_PAPER(5, "纸质资料",
            "1、需要勾选的纸质资料有：担保承诺函、单身具结书或结婚证、共偿人承诺书（个人）、" +
                    "收入证明或收入申明、购车合同、担保函、共偿人承诺书（公司）、业务告知书、" +
                    "代领卡授权书、抵押合同3份、业务调查报告、信用卡分期业务申请表、家访照片（室内2张、" +
                    "室外2张）、委托授权书、银行流水\n" +
                    "2、需要勾选的必要视频资料有：签单视频、问答视频"),
    AFTER_CREDIT_OPTION(6, "选填资料",
            "需要上传和勾选的选填资料有：商品房购房合同、商品房产权产调、商品房产调、" +
                    "自建房房屋证明、营业执照、特殊工作工作证、其他文件\n" +
                    "选填资料可暂时不传，但是仍需要点击提交审核按钮！"),
    AFTER_AUDIT(7, "补充信息（审核后）",
            "需要上传的必要资料有：机动车登记证书，机动车行驶证，GPS照片"),
    AFTER_FINISH(8, "补充未提交资料", ""),
    CREDIT_REPORT(9, "征信报告资料", "");


    /** 顺序值 */
    private int value;

    /** 标题 */
    private String title;

    /** 描述内容 */
    private String desc;

    Step(int value, String title, String desc) {

        this.value = value;
        this.title = title;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Enum constants are single shared instances, so this setter, like the other two, changes the
     * value for every user of the constant for the rest of the process.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
