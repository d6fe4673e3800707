package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.text.InputFilter
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.InputFilterMinMax
import com.elnoria.hschefu.oa.oasystem.widget.InterceptTouchLinearLayout
import org.jetbrains.anko.onClick

class OnlyImageDataActivity : BaseActivity() {


    /**
     * Read once, during house-section setup. It must be set before that setup runs for address
     * editing to be watched.
     */
    var alterable = false


    // 当前选择的地址view
    private var currentAddressView: TextView? = null


    private fun initClientAuditData() {
        val tvOperate = findViewById<CheckedTextView>(R.id.ctv_client_operate)
        val llContent = findViewById<InterceptTouchLinearLayout>(R.id.ll_client_content)
        setOperateClick(tvOperate, llContent)
        val sex = findViewById<TextView>(R.id.tv_client_sex)
        sex.showCheckDialog("性别", 2, mapOf(1 to "男", 2 to "女"))
        val money = findViewById<EditText>(R.id.et_client_money)
        // The amount is limited to 0.0 through 9.99999999999E9, just under 10,000,000,000.
        money.filters = arrayOf<InputFilter>(InputFilterMinMax(0.0, 9.99999999999E9))
        val carInfo = findViewById<TextView>(R.id.tv_client_car)
        // The keys here are 0 and 1, while the other dialogs start at 1. Keep this when reading
        // the stored value.
        carInfo.showCheckDialog("自购车情况", 2, mapOf(0 to "有", 1 to "无"))
        val culture = findViewById<TextView>(R.id.tv_client_cultural)
        culture.showCheckDialog("受教育程度", 2, mapOf(
                1 to "博士及以上",
                2 to "硕士研究生",
                3 to "大学本科",
                4 to "大学专科/电大",
                5 to "中专",
                6 to "技工学校",
                7 to "高中",
                8 to "初中",
                9 to "小学及以下"
        ))
    }


    private fun initContactAuditData() {
        val tvOperate = findViewById<CheckedTextView>(R.id.ctv_contact_operate)
        val llContent = findViewById<InterceptTouchLinearLayout>(R.id.ll_contact_content)
        setOperateClick(tvOperate, llContent)
        val relation = findViewById<TextView>(R.id.tv_contact_relation)
        relation.showCheckDialog("联系人与主卡联系人关系", 2, mapOf(
                1 to "父子",
                2 to "母子",
                3 to "兄弟姐妹",
                4 to "亲属",
                5 to "夫妻",
                6 to "同学",
                7 to "同乡",
                8 to "朋友",
                9 to "同事"))
        val tvContactRelation2 = findViewById<TextView>(R.id.tvContactRelation2)
        // Same relation map as the first contact. Change both together so the two contacts keep
        // the same codes.
        tvContactRelation2.showCheckDialog("联系人2与主卡联系人关系", 2, mapOf(
                1 to "父子",
                2 to "母子",
                3 to "兄弟姐妹",
                4 to "亲属",
                5 to "夫妻",
                6 to "同学",
                7 to "同乡",
                8 to "朋友",
                9 to "同事"))
    }


    private fun initClientHouseAuditData() {
        val tvOperate = findViewById<CheckedTextView>(R.id.ctv_client_house_operate)
        val llContent = findViewById<InterceptTouchLinearLayout>(R.id.ll_client_house_content)
        setOperateClick(tvOperate, llContent)
        val resideInfo = findViewById<TextView>(R.id.tv_client_house_info)
        resideInfo.showCheckDialog("住宅情况", 2, mapOf(
                1 to "自有住房",
                2 to "分期付款购房",
                3 to "租房",
                4 to "其他",
                5 to "集体宿舍",
                6 to "单位分配"))
        val tvHouseAddress = findViewById<TextView>(R.id.tv_client_house_address)
        tvHouseAddress.onClick {
            // Records which view the chosen address is for, before the selector opens. The
            // selector is started with request code 770, which its result has to match.
            currentAddressView = findViewById(R.id.tv_client_house_address)
            AddressSelectorActivity.start(this@OnlyImageDataActivity, "住宅地址", 770)
        }
        // 编辑地址监听
        if (alterable) {
            // The watcher is attached only if alterable is already true when this runs. Setting it
            // to true afterwards never adds the watcher.
            findViewById<TextView>(R.id.tv_client_house_address).addTextChangedListener(AddressTextWatcher(this))
        }
        val tvHouseDate = findViewById<TextView>(R.id.tv_client_house_date)
        tvHouseDate.onClick(DateClickHandler(this))
    }


    private fun initClientWorkAuditData() {
        val tvOperate = findViewById<CheckedTextView>(R.id.ctv_client_work_operate)
        val llContent = findViewById<InterceptTouchLinearLayout>(R.id.ll_client_work_content)
        setOperateClick(tvOperate, llContent)
        // 职务选择框
        val tvClientWorkRole = findViewById<TextView>(R.id.tv_client_work_role)
        // Unlike most other dialogs here, this one passes 1 as the second argument, as do the
        // level and industry dialogs.
        tvClientWorkRole.showCheckDialog("职务", 1, mapOf(
                1 to "国家主席、副主席、总理级副总理、国务委员级",
                2 to "部、省级、副部、副省级",
                3 to "董事",
                4 to "总经理",
                5 to "部门经理",
                6 to "职员"))
        // 单位性质
        val tvUnitType = findViewById<TextView>(R.id.tv_client_work_unit_type)
        // Keys go up in steps of 10 and jump from 130 to 190. They are the values stored, so don't
        // renumber them to be consecutive.
        tvUnitType.showCheckDialog("单位性质", 2, mapOf(
                10 to "国有",
                20 to "集体",
                30 to "国有控股",
                40 to "集体控股",
                50 to "三资",
                60 to "私营",
                70 to "个体",
                80 to "外贸",
                90 to "股份合作",
                100 to "其他股份制",
                110 to "民营",
                120 to "联营",
                130 to "乡镇企业",
                190 to "其他"))
        // 职业及职级
        val tvLevel = findViewById<TextView>(R.id.tv_client_work_level)
        // Keys skip 8 and 9. They are the values stored, so added entries must not reuse missing
        // numbers without checking.
        tvLevel.showCheckDialog("职业及职级", 1, mapOf(
                1 to "公务员",
                2 to "事业单位员工",
                3 to "职员",
                4 to "军人",
                5 to "自由职业者",
                6 to "工人",
                7 to "农民",
                10 to "邮电通讯行业职员",
                11 to "房地产行业职员",
                12 to "交通运输行业职员",
                13 to "法律/司法行业职员",
                14 to "文化/娱乐/体育行业职员",
                15 to "媒介/广告行业职员",
                16 to "科研/教育行业职员",
                17 to "学生",
                18 to "计算机/网络行业职员",
                19 to "商业贸易行业职员",
                20 to "银行/金融/证券/投资行业职员",
                21 to "税务行业职员",
                22 to "咨询行业职员",
                23 to "社会服务行业职员",
                24 to "旅游/饭店行业职员",
                25 to "健康/医疗服务行业职员",
                26 to "管理人员",
                27 to "技术人员",
                28 to "文体明星",
                29 to "无职业",
                30 to "私人业主"))
        // 行业
        val tvIndustry = findViewById<TextView>(R.id.tvIndustry)
        tvIndustry.showCheckDialog("行业", 1, mapOf(
                1 to "农、林、牧、渔业",
                2 to "采矿业",
                3 to "制造业",
                4 to "电力、热力、燃气及水生产和供应业",
                5 to "建筑业",
                6 to "交通运输、仓储和邮政业",
                7 to "信息传输、软件和信息技术服务业",
                8 to "批发和零售业",
                9 to "住宿和餐饮业",
                10 to "金融业",
                11 to "房地产业",
                12 to "租赁和商务服务业",
                13 to "科学研究和技术服务业",
                14 to "水利、环境和公共设施管理业",
                15 to "居民服务、修理和其他服务业",
                16 to "教育",
                17 to "卫生和社会工作",
                18 to "文化、体育和娱乐业",
                19 to "公共管理、社会保障和社会组织",
                20 to "国际组织"))
    }


}
