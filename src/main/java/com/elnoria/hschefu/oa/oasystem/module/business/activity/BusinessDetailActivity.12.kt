package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.text.InputFilter
import android.view.View
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.InputFilterMinMax
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    /**
     * Stays null until one of the address name views is tapped, then points at the most recently
     * tapped one.
     */
    private var currentAddressView: TextView? = null
    /**
     * Code field that pairs with currentAddressView. It is set in the same click handler, so the
     * two always refer to the same section.
     */
    private var currentPlaceCodeView: EditText? = null
    /**
     * Read by the fill block and by the marital-status click handlers, independently of the
     * parameter passed to initRStagesView.
     */
    var detailVo: BusinessDetailVo? = null

    // Shows and fills the BOC e-stage sections of the loaner, spouse and guarantor for BOC orders
    private fun initRStagesView(businessDetailVo: BusinessDetailVo) {
        // Each include holds its own copy of the shared field layout, so the fields below are
        // looked up through these three roots.
        val borrowerBocView = findViewById<View>(R.id.loaner_boc_include)
        val coBorrowerBocView = findViewById<View>(R.id.spouse_boc_include)
        val guarantorBocView = findViewById<View>(R.id.guarantor_boc_include)
        // All three BOC sections are hidden first. Orders that fail the check below therefore
        // never show them, and calling this again resets them.
        borrowerBocView.visibility = View.GONE
        coBorrowerBocView.visibility = View.GONE
        guarantorBocView.visibility = View.GONE

        // The BOC sections only appear for orderType 3 with eStages non-zero and a loan channel
        // listed in ChannelValues.boc.
        if (businessDetailVo.orderType == 3 && businessDetailVo.eStages != 0
                && ChannelValues.boc.contains(businessDetailVo.loanChannel)) {
            // The ordinary staging row is hidden and both radios are disabled. This way the sign
            // mode shown below reflects the saved record and cannot be toggled.
            findViewById<LinearLayout>(R.id.ll_stages).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_stages).isEnabled = false
            findViewById<RadioButton>(R.id.rb_not_stages).isEnabled = false
            borrowerBocView.visibility = View.VISIBLE
            coBorrowerBocView.visibility = View.VISIBLE
            guarantorBocView.visibility = View.VISIBLE
            // In BOC mode the section titles switch to the e-share electronic signing and credit
            // result labels.
            findViewById<TextView>(R.id.tv_stages_title).text = "是否e分享电子签"
            findViewById<TextView>(R.id.tv_stages_result_title).text = "E分享征信结果"
            val bocRstageBaseInfo = businessDetailVo.bocRstageBaseInfo
            // Only signMode 1 checks rb_stages. A missing bocRstageBaseInfo or any other signMode
            // checks rb_not_stages.
            if (bocRstageBaseInfo != null && bocRstageBaseInfo.signMode == 1) {
                findViewById<RadioButton>(R.id.rb_stages).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rb_not_stages).isChecked = true
            }

            // The sections below are filled from the detailVo field, not from the businessDetailVo
            // parameter. If detailVo or its bocRstageBaseInfo is null, the three BOC sections stay
            // visible and the radio choice is still set, but every field stays empty and gets no
            // click handler.
            detailVo?.let { detail ->
                detail.bocRstageBaseInfo?.let { boc ->
                    //获取产品列表 并回显
                    RxHttpPost2.getInstance()
                            .post("queryBocRstageProductMolds", null)
                            .subscribe(ProductMoldObserver(this))

                    borrowerBocView.findViewById<TextView>(R.id.tv_product_type).let {
                        // Each picker field keeps the stored value in tag and the display name in
                        // text. Both are seeded from the saved record so that an untouched field
                        // still carries its code.
                        it.tag = boc.productMoldType
                        it.text = boc.productMoldTypeName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    borrowerBocView.findViewById<TextView>(R.id.tv_marital_status).let {
                        it.tag = boc.maritalStatus
                        it.text = boc.maritalStatusName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("婚姻状况", 2, mapOf(
                                    1 to "未婚",
                                    2 to "已婚",
                                    3 to "离异",
                                    4 to "丧偶"
                            ))
                        }
                    }

                    borrowerBocView.findViewById<TextView>(R.id.tv_job_info).let {
                        it.tag = boc.jobInfo
                        it.text = boc.jobInfoName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        // The borrower, spouse and guarantor job-info pickers use the identical
                        // twelve-entry list. A change to one list has to be made in all three.
                        it.onClick { _ ->
                            it.showCheckDialog("中行客户标签1", 1, mapOf(
                                    1 to "公务员",
                                    2 to "事业单位员工",
                                    3 to "国有企业员工",
                                    4 to "民营企业主",
                                    5 to "非固定收入直销员",
                                    6 to "无照摊贩或流动摊贩",
                                    7 to "装修公司农民工",
                                    8 to "娱乐行业一般工作人员",
                                    9 to "家政",
                                    10 to "保洁",
                                    11 to "运输公司或洗车店一般人员",
                                    12 to "其他"
                            ))
                        }
                    }

                    // The channel field's tag and text come from aisleChoiceType and
                    // aisleChoiceTypeName.
                    borrowerBocView.findViewById<TextView>(R.id.tv_channel_type).let {
                        it.tag = boc.aisleChoiceType
                        it.text = boc.aisleChoiceTypeName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->

                            val intentAmount = findViewById<EditText>(R.id.et_intent_amount).text.toString().trim()
                            // An empty intent amount blocks the channel choice entirely. The
                            // channel cannot be picked before an amount is entered.
                            if (intentAmount.isEmpty()) {
                                ToastUtil.showToast("请输入意向金额")
                            } else {
                                // Threshold check on the intent amount entered elsewhere on the
                                // page. For example, 149999.99 opens the channel dialog, while
                                // 150000 or more opens no dialog, so the loaded channel value
                                // stays as it is.
                                if (intentAmount.toDouble() < 150000) {
                                    it.showCheckDialog("通道类型", 2, mapOf(
                                            1 to "常规通道",
                                            2 to "快速通道"
                                    ))
                                } else {
                                    ToastUtil.showToast("意向金额大于15万时不能选择快速通道")
                                }

                            }
                        }
                    }

                    borrowerBocView.findViewById<TextView>(R.id.tv_customer_type).let {
                        it.tag = boc.consumerType
                        it.text = boc.consumerTypeName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // Customer type keys are strings ("SC1" to "SC8") rather than ints, so
                        // this field's tag holds a string code.
                        it.onClick { _ ->
                            it.showCheckDialog("客户类型", 1, mapOf(
                                    "SC1" to "政府机关或事业单位客户",
                                    "SC2" to "重点行业客户",
                                    "SC3" to "从事社会公认稳定高收入执业工作者",
                                    "SC4" to "知名企业员工",
                                    "SC5" to "优质财力客户",
                                    "SC6" to "优质社保类客户",
                                    "SC7" to "行内优质存量个人客户",
                                    "SC8" to "经省行批准的其他优质客户"
                            ))
                        }
                    }

                    // The census place code is shown in this EditText. The tappable name view
                    // below writes the picked region into it through currentPlaceCodeView.
                    borrowerBocView.findViewById<EditText>(R.id.et_place_code).let {
                        it.setText(boc.censusPlaceCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    borrowerBocView.findViewById<EditText>(R.id.et_family_asset).let {
                        // Strips ".00" for display, so "120000.00" shows as "120000". A value with
                        // other decimals, such as "120000.50", is shown unchanged.
                        it.setText(boc.familyTotalAsset?.replace(".00", ""))
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // Assigning filters replaces the whole filter array, so any filter
                        // declared for this field in the layout is dropped. The only limit left is
                        // the 0.00 to 9999999999.99 range from InputFilterMinMax.
                        it.filters = arrayOf<InputFilter>(InputFilterMinMax(0.00, 9999999999.99))
                    }

                    borrowerBocView.findViewById<EditText>(R.id.et_product_code).let {
                        it.setText(boc.productMoldCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    // Tapping the region name opens the address picker. The selection is routed
                    // back through currentAddressView and currentPlaceCodeView.
                    borrowerBocView.findViewById<TextView>(R.id.tv_place_code_name).let {
                        it.text = boc.censusPlace
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = borrowerBocView.findViewById<EditText>(R.id.et_place_code)
                            // All six address pickers start with the same request code 770. Only
                            // currentAddressView and currentPlaceCodeView tell which name/code
                            // pair was tapped. Each tap overwrites both, so only the most recently
                            // tapped pair is remembered.
                            AddressSelectorActivity.start(this, "行政地区", 770, false)
                        }
                    }


                    // The spouse and guarantor includes reuse the same child ids
                    // (tv_contact_job_info, et_contact_place_code and so on). Each lookup has to
                    // go through coBorrowerBocView or guarantorBocView. The activity-level
                    // findViewById returns the first match in the hierarchy, so it would always
                    // hit the spouse copy.
                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_job_info).let {
                        it.tag = boc.coupleJobInfo
                        it.text = boc.coupleJobInfoName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("中行客户标签1", 1, mapOf(
                                    1 to "公务员",
                                    2 to "事业单位员工",
                                    3 to "国有企业员工",
                                    4 to "民营企业主",
                                    5 to "非固定收入直销员",
                                    6 to "无照摊贩或流动摊贩",
                                    7 to "装修公司农民工",
                                    8 to "娱乐行业一般工作人员",
                                    9 to "家政",
                                    10 to "保洁",
                                    11 to "运输公司或洗车店一般人员",
                                    12 to "其他"
                            ))
                        }
                    }

                    // The displayed label from this picker is what the spouse marital-status lock
                    // compares against "夫妻".
                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_relation_ship).let {
                        it.tag = boc.coupleUserRelationship
                        it.text = boc.coupleUserRelationshipName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            it.showCheckDialog("与主贷人社会关系", 2, mapOf(
                                    1 to "夫妻",
                                    2 to "直系亲属",
                                    3 to "非直系亲属",
                                    4 to "朋友"
                            ))
                        }
                    }
                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_business_role).let {
                        it.tag = boc.coupleBusiRole
                        it.text = boc.coupleBusiRoleName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // Business role -1 stands for "无" (none), alongside roles 1 to 3.
                        it.onClick { _ ->
                            it.showCheckDialog("业务角色", 2, mapOf(
                                    1 to "共同借款人",
                                    2 to "共同还款人",
                                    3 to "担保人",
                                    -1 to "无"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_emergency_contact).let {
                        it.tag = boc.coupleIsEmergency
                        it.text = boc.coupleIsEmergencyName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // Emergency contact flag uses 1 for yes and 0 for no.
                        it.onClick { _ ->
                            it.showCheckDialog("是否紧急联系人", 2, mapOf(
                                    1 to "是",
                                    0 to "否"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_place_code).let {
                        it.setText(boc.coupleCensusPlaceCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_place_code_name).let {
                        it.text = boc.coupleCensusPlace
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            currentAddressView = it
                            // Points at the spouse census code field, which sits in the same
                            // include as the tapped name view.
                            currentPlaceCodeView = coBorrowerBocView.findViewById(R.id.et_contact_place_code)
                            AddressSelectorActivity.start(this, "行政地区", 770, false)

                        }
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_marital_status).let {
                        it.tag = boc.coupleMaritalStatus
                        it.text = boc.coupleMaritalStatusName
                        it.textColor = resources.getColor(R.color.color_9093AB)


                        it.onClick { _ ->
                            if (ChannelValues.boc.contains(detailVo?.loanChannel)) {
                                val lawText = coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_relation_ship).text.toString()
                                // The lock compares the relationship label as displayed, not its
                                // tag. It only works while the text shown for key 1 in the
                                // relationship dialog is exactly "夫妻". Renaming that label
                                // silently removes the lock.
                                if (lawText == "夫妻") {
                                    ToastUtil.showToast("与主贷人社会关系为夫妻时，婚姻状况只能为已婚，不能修改")
                                } else {
                                    it.showCheckDialog("婚姻状况", 2, mapOf(
                                            1 to "未婚",
                                            2 to "已婚",
                                            3 to "离异",
                                            4 to "丧偶"
                                    ))
                                }
                            } else {
                                it.showCheckDialog("婚姻状况", 2, mapOf(
                                        1 to "未婚",
                                        2 to "已婚",
                                        3 to "离异",
                                        4 to "丧偶"
                                ))
                            }
                        }
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_education).let {
                        // The tag takes coupleEdulvlName and the text takes coupleEdulvlNameName,
                        // following the same tag/text split as the other pickers.
                        it.tag = boc.coupleEdulvlName
                        it.text = boc.coupleEdulvlNameName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            it.showCheckDialog("学历", 3, mapOf(
                                    1 to "小学",
                                    2 to "初中",
                                    3 to "高中",
                                    4 to "中专",
                                    5 to "大专",
                                    6 to "本科",
                                    7 to "研究生"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_home_place_code).let {
                        it.setText(boc.coupleHomeProCityArea)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_home_place_code_name).let {
                        it.text = boc.coupleHomeProCityAreaName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            // Points at the spouse home region code field, paired with the tapped
                            // home region name.
                            currentPlaceCodeView = coBorrowerBocView.findViewById(R.id.et_contact_home_place_code)
                            AddressSelectorActivity.start(this, "行政地区", 770, false)
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_home_address).let {
                        it.setText(boc.coupleFamilyAddress)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_home_code).let {
                        it.setText(boc.coupleFamilyZipcode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_monthly_income).let {
                        // Filled from coupleLiveDate. A null value is shown as an empty field
                        // instead of the text "null".
                        it.setText(boc.coupleLiveDate?.toString()?:"")
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_role).let {
                        it.tag = boc.coupleDuty
                        it.text = boc.coupleDutyName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            it.showCheckDialog("职位", 3, mapOf(
                                    1 to "一般员工",
                                    2 to "中层管理",
                                    3 to "高层管理",
                                    4 to "企业主"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_onBoarding_time).let {
                        it.text = boc.coupleInWorkDate
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // The on-boarding date is picked through BusinessUtil.showTimeSelect,
                        // which is given the tapped view itself.
                        it.onClick { _ ->
                            BusinessUtil.showTimeSelect(it, true)
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_unit_name).let {
                        it.setText(boc.coupleCompany)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_industry_type).let {
                        it.tag = boc.coupleIndustryClass
                        it.text = boc.coupleIndustryClassName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // mapOf keeps insertion order, so "其他" (key 27) is listed after key 31 and
                        // appears at the end of the industry options.
                        it.onClick { _ ->
                            it.showCheckDialog("从事行业种类", 1, mapOf(
                                    1 to "医院",
                                    2 to "教育",
                                    3 to "金融/保险",
                                    4 to "公共管理与社会组织",
                                    5 to "科学研究，技术服务业和地质勘察业",
                                    6 to "信息传输、计算机服务、软件和技术服务",
                                    7 to "国际性组织",
                                    8 to "工商服务业",
                                    9 to "水利、环境与公共设施管理行业",
                                    10 to "电力，燃气及水的生产及供应业",
                                    11 to "制造业",
                                    12 to "建筑业",
                                    13 to "交通运输，仓储和邮政业",
                                    14 to "批发和零售业",
                                    15 to "房地产业",
                                    16 to "租赁及商业",
                                    17 to "文化，体育和娱乐业",
                                    18 to "采掘业",
                                    19 to "住宿和餐饮业",
                                    20 to "农业、林业、牧业、渔业",
                                    21 to "居民服务以及其他服务行业",
                                    22 to "临时工",
                                    23 to "退休",
                                    24 to "家庭妇女",
                                    25 to "学生",
                                    26 to "待业",
                                    28 to "进出口贸易业",
                                    29 to "旅游业",
                                    30 to "机关事业单位及部队",
                                    31 to "律所、会计师事务所等咨询",
                                    27 to "其他"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_unit_address_code).let {
                        it.setText(boc.coupleCompanyZip)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }
                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_unit_place_code).let {
                        it.setText(boc.coupleCompanyProCityAreaCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_unit_place_code_name).let {
                        it.text = boc.coupleCompanyProCityAreaName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = coBorrowerBocView.findViewById(R.id.et_contact_unit_place_code)
                            // Points at the spouse employer region code field, paired with the
                            // tapped employer region name.
                            AddressSelectorActivity.start(this, "行政地区", 770, false)

                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_unit_address).let {
                        it.setText(boc.coupleCompanyaddr)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_job_info).let {
                        it.tag = boc.guarantorJobInfo
                        it.text = boc.guarantorJobInfoName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("中行客户标签1", 1, mapOf(
                                    1 to "公务员",
                                    2 to "事业单位员工",
                                    3 to "国有企业员工",
                                    4 to "民营企业主",
                                    5 to "非固定收入直销员",
                                    6 to "无照摊贩或流动摊贩",
                                    7 to "装修公司农民工",
                                    8 to "娱乐行业一般工作人员",
                                    9 to "家政",
                                    10 to "保洁",
                                    11 to "运输公司或洗车店一般人员",
                                    12 to "其他"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_relation_ship).let {
                        it.tag = boc.guarantorUserRelationship
                        it.text = boc.guarantorUserRelationshipName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        // The guarantor relationship label is what the guarantor marital-status
                        // lock compares against "夫妻".
                        it.onClick { _ ->
                            it.showCheckDialog("与主贷人社会关系", 2, mapOf(
                                    1 to "夫妻",
                                    2 to "直系亲属",
                                    3 to "非直系亲属",
                                    4 to "朋友"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_business_role).let {
                        it.tag = boc.guarantorBusiRole
                        it.text = boc.guarantorBusiRoleName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("业务角色", 2, mapOf(
                                    1 to "共同借款人",
                                    2 to "共同还款人",
                                    3 to "担保人",
                                    -1 to "无"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_emergency_contact).let {
                        it.tag = boc.guarantorIsEmergency
                        it.text = boc.guarantorIsEmergencyName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("是否紧急联系人", 2, mapOf(
                                    1 to "是",
                                    0 to "否"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_place_code).let {
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.setText(boc.guarantorCensusPlaceCode)
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_place_code_name).let {
                        it.text = boc.guarantorCensusPlace
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            // Points at the guarantor census code field inside guarantorBocView.
                            currentPlaceCodeView = guarantorBocView.findViewById(R.id.et_contact_place_code)
                            AddressSelectorActivity.start(this, "行政地区", 770, false)

                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_marital_status).let {
                        it.tag = boc.guarantorMaritalStatus
                        it.text = boc.guarantorMaritalStatusName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            if (ChannelValues.boc.contains(detailVo?.loanChannel)) {

                                // Same lock as the spouse section: when the guarantor's displayed
                                // relationship is "夫妻", marital status cannot be changed here.
                                val lawText = guarantorBocView.findViewById<TextView>(R.id.tv_contact_relation_ship).text.toString()
                                if (lawText == "夫妻") {
                                    ToastUtil.showToast("与主贷人社会关系为夫妻时，婚姻状况只能为已婚，不能修改")
                                } else {
                                    it.showCheckDialog("婚姻状况", 2, mapOf(
                                            1 to "未婚",
                                            2 to "已婚",
                                            3 to "离异",
                                            4 to "丧偶"
                                    ))
                                }
                            } else {
                                it.showCheckDialog("婚姻状况", 2, mapOf(
                                        1 to "未婚",
                                        2 to "已婚",
                                        3 to "离异",
                                        4 to "丧偶"
                                ))
                            }
                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_education).let {
                        // The tag takes guarantorEdulvlName and the text takes
                        // guarantorEdulvlNameName, mirroring the spouse education field.
                        it.tag = boc.guarantorEdulvlName
                        it.text = boc.guarantorEdulvlNameName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("学历", 3, mapOf(
                                    1 to "小学",
                                    2 to "初中",
                                    3 to "高中",
                                    4 to "中专",
                                    5 to "大专",
                                    6 to "本科",
                                    7 to "研究生"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_home_place_code).let {
                        it.setText(boc.guarantorHomeProCityArea)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }


                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_home_place_code_name).let {
                        it.text = boc.guarantorHomeProCityAreaName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            // Points at the guarantor home region code field inside
                            // guarantorBocView.
                            currentPlaceCodeView = guarantorBocView.findViewById(R.id.et_contact_home_place_code)
                            AddressSelectorActivity.start(this, "行政地区", 770, false)

                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_home_address).let {
                        it.setText(boc.guarantorFamilyAddress)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_home_code).let {
                        it.setText(boc.guarantorFamilyZipcode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_monthly_income).let {
                        // Filled from guarantorLiveDate. A null value is shown as an empty field.
                        it.setText(boc.guarantorLiveDate?.toString()?:"")
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_role).let {
                        it.tag = boc.guarantorDuty
                        it.text = boc.guarantorDutyName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("职位", 3, mapOf(
                                    1 to "一般员工",
                                    2 to "中层管理",
                                    3 to "高层管理",
                                    4 to "企业主"
                            ))
                        }

                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_onBoarding_time).let {
                        it.text = boc.guarantorInWorkDate
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // The guarantor on-boarding date uses the same time selector as the spouse
                        // field.
                        it.onClick { _ ->
                            BusinessUtil.showTimeSelect(it, true)

                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_unit_name).let {
                        it.setText(boc.guarantorCompany)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_industry_type).let {
                        it.tag = boc.guarantorIndustryClass
                        it.text = boc.guarantorIndustryClassName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // Same industry list as the spouse section, also with key 27 placed last.
                        it.onClick { _ ->
                            it.showCheckDialog("从事行业种类", 1, mapOf(
                                    1 to "医院",
                                    2 to "教育",
                                    3 to "金融/保险",
                                    4 to "公共管理与社会组织",
                                    5 to "科学研究，技术服务业和地质勘察业",
                                    6 to "信息传输、计算机服务、软件和技术服务",
                                    7 to "国际性组织",
                                    8 to "工商服务业",
                                    9 to "水利、环境与公共设施管理行业",
                                    10 to "电力，燃气及水的生产及供应业",
                                    11 to "制造业",
                                    12 to "建筑业",
                                    13 to "交通运输，仓储和邮政业",
                                    14 to "批发和零售业",
                                    15 to "房地产业",
                                    16 to "租赁及商业",
                                    17 to "文化，体育和娱乐业",
                                    18 to "采掘业",
                                    19 to "住宿和餐饮业",
                                    20 to "农业、林业、牧业、渔业",
                                    21 to "居民服务以及其他服务行业",
                                    22 to "临时工",
                                    23 to "退休",
                                    24 to "家庭妇女",
                                    25 to "学生",
                                    26 to "待业",
                                    28 to "进出口贸易业",
                                    29 to "旅游业",
                                    30 to "机关事业单位及部队",
                                    31 to "律所、会计师事务所等咨询",
                                    27 to "其他"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_unit_address_code).let {
                        it.setText(boc.guarantorCompanyZip)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_unit_place_code).let {
                        it.setText(boc.guarantorCompanyProCityAreaCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_unit_place_code_name).let {
                        it.text = boc.guarantorCompanyProCityAreaName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = guarantorBocView.findViewById(R.id.et_contact_unit_place_code)
                            // Points at the guarantor employer region code field. Like the other
                            // pickers, it shares request code 770.
                            AddressSelectorActivity.start(this, "行政地区", 770, false)

                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_unit_address).let {
                        it.setText(boc.guarantorCompanyaddr)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                }
            }
        }
    }

}
