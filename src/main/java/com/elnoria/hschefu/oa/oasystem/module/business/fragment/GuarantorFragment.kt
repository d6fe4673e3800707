/*
 * Collects a guarantor's details for a loan form and copies them into one
 * AddRelatedForm.RStageRelatedPerson held in mBean. Free-text fields are read from the views only
 * when loadData runs, which checkRequiredInfo does first. Coded choices are written into mBean as
 * soon as they are picked in showCheckDialog, through releationship. ID-card photos are picked
 * through the hosting AddRelatedPersonActivity, and their recognition results come back as a
 * SelctPictureReturnEvent that fills the matching fields and image paths. The address pickers
 * return through onActivityResult, which uses currentAddressView and currentPlaceCodeView to know
 * which pair of views to fill.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.SelctPictureReturnEvent
import com.elnoria.hschefu.oa.oasystem.module.business.activity.AddRelatedPersonActivity
import com.elnoria.hschefu.oa.oasystem.module.business.form.AddRelatedForm
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 担保人信息界面
 */
class GuarantorFragment : BaseFragment() {

    /**
     * Factory that takes no arguments; the fragment is given no bundle, so all of its state starts
     * in the fields below.
     */
    companion object {
        fun newInstance(): GuarantorFragment {
            return GuarantorFragment()
        }
    }

    /**
     * Set in onViewInit by casting the host activity, so this fragment must be hosted by
     * AddRelatedPersonActivity for image picking to work; the safe calls make image actions do
     * nothing while it is null.
     */
    var mActivity: AddRelatedPersonActivity? = null
    /**
     * The single bean that collects the guarantor's data; getData hands out this same instance, so
     * later loadData calls change what callers already hold.
     */
    var mBean = AddRelatedForm.RStageRelatedPerson(0)
    /**
     * The pair of views an address-picker result will fill; each address click listener sets both
     * before launching the picker, and onActivityResult reads them because all three pickers share
     * one request code.
     */
    private var currentAddressView: TextView? = null
    private var currentPlaceCodeView: EditText? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_guarantor
    }

    override fun onViewRefresh() {

    }

    override fun onViewInit() {
        EventBus.getDefault().register(this)
        // Registration here is paired with the unregister in onDestroy; the setImageData labels
        // below are the same strings resetIDInfo matches on imageBean.name to tell front from
        // back.
        mActivity = activity as AddRelatedPersonActivity?
        mActivity?.setImageData("担保人身份证正面", requireView().findViewById(R.id.iv_guarantor_id_card_front))
        mActivity?.setImageData("担保人身份证反面", requireView().findViewById(R.id.iv_guarantor_id_card_back))
        setListener()

        // The operate action on each ID-card image opens an enlarged preview of its current data;
        // if the item has no data yet, the apply block is skipped and nothing opens.
        requireView().findViewById<CustomImageItem>(R.id.iv_guarantor_id_card_front).setOperateClickListner {
            requireView().findViewById<CustomImageItem>(R.id.iv_guarantor_id_card_front).data?.apply {
                magnify(this)
            }
        }
        requireView().findViewById<CustomImageItem>(R.id.iv_guarantor_id_card_back).setOperateClickListner {
            requireView().findViewById<CustomImageItem>(R.id.iv_guarantor_id_card_back).data?.apply {
                magnify(this)
            }
        }
    }

    /**
     * Prefers the local file path when localImg is non-empty, for example an image just picked on
     * the device; otherwise it shows the uploaded img value after passing it through
     * StringUtils.checkImgUrl.
     */
    private fun magnify(imageItemData: CustomImageItem.Data) {
        ImageDetailDialog(context!!).setImage(
            TextUtils.isEmpty(
                imageItemData.uploadImageBean.localImg
            ).let {
                if (it) StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
                else imageItemData.uploadImageBean.localImg
            }
        ).show()
    }


    /**
     * Wires every tappable field: image pickers, three address pickers, date pickers, and
     * single-choice dialogs whose picked index releationship maps into mBean codes.
     */
    private fun setListener() {
        requireView().findViewById<CustomImageItem>(R.id.iv_guarantor_id_card_front).setOnClickListener {
            mActivity?.choosePic(requireView().findViewById<CustomImageItem>(R.id.iv_guarantor_id_card_front).data)
        }
        requireView().findViewById<CustomImageItem>(R.id.iv_guarantor_id_card_back).setOnClickListener {
            mActivity?.choosePic(requireView().findViewById<CustomImageItem>(R.id.iv_guarantor_id_card_back).data)
        }
        // Census-address picker; the text view gets the region names and the paired EditText gets
        // the region codes when the result returns.
        requireView().findViewById<TextView>(R.id.tv_contact_place_code_name).setOnClickListener {
            currentAddressView = requireView().findViewById(R.id.tv_contact_place_code_name)
            currentPlaceCodeView = requireView().findViewById(R.id.et_contact_place_code)
            // 0x302 is the request code that onActivityResult checks; the unit and home address
            // pickers below reuse it.
            AddressSelectorActivity.fragmentStart(this, "行政地区", 0x302, false)
        }
        requireView().findViewById<TextView>(R.id.tv_contact_job_info).setOnClickListener {
            // Map keys are the codes stored in the view's tag, and the map values, in insertion
            // order, are the dialog's options, so a picked index lines up with
            // keys.toList()[index].
            requireView().findViewById<TextView>(R.id.tv_contact_job_info).showCheckDialog("中行客户标签1", 1, mapOf(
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
        requireView().findViewById<TextView>(R.id.tv_contact_relation_ship).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_contact_relation_ship).showCheckDialog("与主贷人社会关系", 2, mapOf(
                1 to "夫妻",
                2 to "直系亲属",
                3 to "非直系亲属",
                4 to "朋友"
            ))
        }
        requireView().findViewById<TextView>(R.id.tv_contact_business_role).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_contact_business_role).showCheckDialog("业务角色", 2, mapOf(
                1 to "共同借款人",
                2 to "共同还款人",
                3 to "担保人",
                -1 to "无"
            ))
        }

        // Keys 1 and 0 sit in that order, so index 0 gives tag 1 and index 1 gives tag 0;
        // releationship writes the same values into isEmergency.
        requireView().findViewById<TextView>(R.id.tv_emergency_contact).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_emergency_contact).showCheckDialog("是否紧急联系人", 2, mapOf(
                1 to "是",
                0 to "否"
            ))
        }
        // Compares the displayed relationship text: once the spouse option is shown, the marital
        // dialog is blocked, because releationship has already forced maritalStatus to "2" and the
        // text to the married label.
        requireView().findViewById<TextView>(R.id.tv_contact_marital_status).setOnClickListener {
            if (requireView().findViewById<TextView>(R.id.tv_contact_relation_ship).text.toString() == "夫妻") {
                ToastUtil.showToast("与主贷人社会关系为夫妻时，婚姻状况只能为已婚，不能修改")
                return@setOnClickListener
            } else {
                requireView().findViewById<TextView>(R.id.tv_contact_marital_status).showCheckDialog("婚姻状况", 2, mapOf(
                    1 to "未婚",
                    2 to "已婚",
                    3 to "离异",
                    4 to "丧偶"
                ))
            }
        }

        requireView().findViewById<TextView>(R.id.tv_contact_education).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_contact_education).showCheckDialog("学历", 3, mapOf(
                1 to "小学",
                2 to "初中",
                3 to "高中",
                4 to "中专",
                5 to "大专",
                6 to "本科",
                7 to "研究生"
            ))
        }
        requireView().findViewById<TextView>(R.id.tv_contact_role).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_contact_role).showCheckDialog("职位", 3, mapOf(
                1 to "一般员工",
                2 to "中层管理",
                3 to "高层管理",
                4 to "企业主"
            ))
        }

        // The trailing lambda strips every '-' from the string it receives, while the two ID-date
        // pickers further down pass the string through unchanged.
        requireView().findViewById<TextView>(R.id.tv_contact_onBoarding_time).setOnClickListener {
            BusinessUtil.showTimeSelect(requireView().findViewById(R.id.tv_contact_onBoarding_time), isStartDate = true) { it.replace("-", "") }
        }
        // The keys are not in order: 1 through 26 come first, then 28 to 31, and 27 is last, which
        // is why releationship cannot store location + 1 for every index.
        requireView().findViewById<TextView>(R.id.tv_contact_industry_type).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_contact_industry_type).showCheckDialog("从事行业种类", 1, mapOf(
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

        // Unit-address picker; it fills the unit region name view and the unit region code
        // EditText through onActivityResult.
        requireView().findViewById<TextView>(R.id.tv_contact_unit_place_code_name).setOnClickListener {
            currentAddressView = requireView().findViewById(R.id.tv_contact_unit_place_code_name)
            currentPlaceCodeView = requireView().findViewById(R.id.et_contact_unit_place_code)
            AddressSelectorActivity.fragmentStart(this, "行政地区", 0x302, false)
        }

        requireView().findViewById<TextView>(R.id.tv_contact_home_place_code_name).setOnClickListener {
            currentAddressView = requireView().findViewById(R.id.tv_contact_home_place_code_name)
            currentPlaceCodeView = requireView().findViewById(R.id.et_contact_home_place_code)
            AddressSelectorActivity.fragmentStart(this, "行政地区", 0x302, false)
        }

        // The dates may also be filled from the back-of-card recognition in resetIDInfo; loadData
        // reads whatever text these views show.
        requireView().findViewById<TextView>(R.id.tv_guarantor_start_date).setOnClickListener {
            BusinessUtil.showTimeSelect(requireView().findViewById(R.id.tv_guarantor_start_date), isStartDate = true) { it }
        }
        requireView().findViewById<TextView>(R.id.tv_guarantor_end_date).setOnClickListener {
            BusinessUtil.showTimeSelect(requireView().findViewById(R.id.tv_guarantor_end_date), isStartDate = true) { it }
        }

    }

    /**
     * Calls loadData first so the bean reflects the current view text, then checks fields in a
     * fixed order; the first missing one shows its toast and returns false, so only one message
     * appears per call. The dialog-backed codes such as jobInfo1, userRelationship and duty are
     * set only by releationship, so they stay empty until their dialog has been used.
     */
    fun checkRequiredInfo(): Boolean {
        loadData()
        mBean.apply {
            when {
                idCardFrontImagePath.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择担保人身份证正面图片")
                    return false
                }
                idCardBackImagePath.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择担保人身份证反面图片")
                    return false
                }
                userName.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入担保人姓名")
                    return false
                }
                idCard.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入担保人身份证号")
                    return false
                }
                // The earlier branch has already ruled out null and empty, so the !! cannot fail
                // here; any length other than 18, such as a 15-character number, is rejected.
                idCard!!.length != 18 -> {
                    ToastUtil.showToast("请输入正确的身份证号")
                    return false
                }
                issueDate.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择证件有效期起始日")
                    return false
                }
                termTo.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择证件有效期截止日")
                    return false
                }
                issueAuthority.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入身份证签发机关")
                    return false
                }
                censusPlaceAddress.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入住宅地址")
                    return false
                }
                mobile.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入担保人电话号码")
                    return false
                }
                // loadData turns an empty or non-numeric income into 0.0, so both cases land here;
                // for example "abc" gives 0.0 and shows the income prompt.
                monthIncomeMoney <= 0.toDouble() -> {
                    ToastUtil.showToast("请输入担保人月收入")
                    return false
                }
                censusPlace.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择担保人户籍所在行政地区")
                    return false
                }
                censusPlaceCode.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入担保人户籍所在行政地区码")
                    return false
                }
                jobInfo1.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择中行客户标签")
                    return false
                }
                userRelationship.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择与主贷人社会关系")
                    return false
                }
                busiRole.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择业务角色")
                    return false
                }
                isEmergency.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择是否是紧急联系人")
                    return false
                }
                maritalStatus.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择婚姻状况")
                    return false
                }
                edulvlName.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择学历")
                    return false
                }
                homeProCityAreaName.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择家庭住址行政地区")
                    return false
                }
                homeProCityArea.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入家庭住址行政地区码")
                    return false
                }
                familyAddress.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入家庭详细地址")
                    return false
                }
                familyZipcode.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入家庭详细地址邮编")
                    return false
                }
                // Checked on the view itself because loadData only assigns liveDate when this
                // field has text, so the bean alone cannot show that it was left empty.
                TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_contact_monthly_income).text) -> {
                    ToastUtil.showToast("请输入现住址居住年限")
                    return false
                }
                duty.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择职位")
                    return false
                }
                inWorkDate.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择现工作入职时间")
                    return false
                }
                company.isNullOrEmpty() -> {
                    ToastUtil.showToast("请填写工作单位名称")
                    return false
                }
                industryClass.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择从事行业种类")
                    return false
                }
                companyZip.isNullOrEmpty() -> {
                    ToastUtil.showToast("请填写单位地址邮编")
                    return false
                }
                companyProCityAreaName.isNullOrEmpty() -> {
                    ToastUtil.showToast("请选择单位地址行政地区")
                    return false
                }
                companyProCityAreaCode.isNullOrEmpty() -> {
                    ToastUtil.showToast("请填写单位地址行政地区码")
                    return false
                }
                companyaddr.isNullOrEmpty() -> {
                    ToastUtil.showToast("请输入单位详细地址")
                    return false
                }
            }
        }

        return true
    }

    /**
     * Returns mBean as it stood after the last loadData and dialog picks; call checkRequiredInfo
     * first if the view text must be copied in.
     */
    fun getData(): AddRelatedForm.RStageRelatedPerson {
        return mBean
    }


    /**
     * Runs on the main thread because it writes to views; it returns early unless both the image
     * bean and the recognition results are present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetIDInfo(event: SelctPictureReturnEvent) {
        event.apply {
            // Only fill in the fields when both the image and the recognition result are present
            if (imageBean == null || results == null) return
            // Any image name other than the two card labels set in onViewInit is ignored; a
            // missing recognized field becomes an empty string in its view.
            when (this.imageBean?.name) {
                "担保人身份证正面" -> {
                    requireView().findViewById<EditText>(R.id.et_guarantorName).setText(results?.name ?: "")
                    requireView().findViewById<EditText>(R.id.et_guarantorIDNumber).setText(results?.cardNo ?: "")
                    requireView().findViewById<EditText>(R.id.et_guarantor_address).setText(results?.address ?: "")
                    // Together with the back-side branch, these are the only places in this
                    // fragment that set the card image paths checkRequiredInfo requires.
                    mBean.idCardFrontImagePath = imageBean!!.img

                }
                "担保人身份证反面" -> {
                    requireView().findViewById<TextView>(R.id.tv_guarantor_start_date).setText(results?.startDate ?: "")
                    requireView().findViewById<TextView>(R.id.tv_guarantor_end_date).setText(results?.endDate ?: "")
                    requireView().findViewById<EditText>(R.id.et_guarantor_dept).setText(results?.issueDept ?: "")
                    mBean.idCardBackImagePath = imageBean!!.img

                }
            }
        }
    }

    /**
     * Member extension that opens a grid dialog listing the map's values in insertion order and
     * writes the choice back to this TextView: the label into text and the map key into tag. Every
     * call in this fragment uses the default single-choice path.
     */
    fun TextView.showCheckDialog(title: String, lineSize: Int, data: Map<Int, String>, isMulti: Boolean = false) {

        if (isMulti) {
            // Multi-choice joins the labels with "," for text and the matching keys with "," for
            // tag, for example indexes [0, 2] of the role map give "1,3".
            GridLayoutDialogFramgment.newInstance(title, lineSize, arrayListOf<String>().apply { this.addAll(data.values) }, isMulti = isMulti).showMutli(childFragmentManager, title) { items: List<String>, indexs: List<Int> ->
                text = items.joinToString(",")
                tag = indexs.map {
                    data.keys.toList()[it]
                }.joinToString(",")
            }
        } else {
            // 单选
            GridLayoutDialogFramgment.newInstance(
                title,
                lineSize,
                arrayListOf<String>().apply { this.addAll(data.values) }, isMulti = isMulti
            ).show(childFragmentManager, title) { string, int ->
                releationship(title, string, this, int)
                text = string
                // Runs after releationship, so inside releationship the TextView still shows the
                // previous choice.
                tag = data.keys.toList()[int]
            }
        }
    }

    /**
     * 将数值转成担保人对应信息入参传值
     */
    private fun releationship(type: String, tvContent: String, tv: TextView, location: Int) {
        // Maps the dialog title and the picked zero-based index to the bean code. For the business
        // role, index 3 stores "-1". For the industry type, indexes 0–25 store index + 1, index 30
        // stores "27", and indexes 26–29 store index + 2, so index 27 stores "29", which matches
        // the map keys.
        when (type) {
            "中行客户标签1" -> mBean.jobInfo1 = (location + 1).toString()
            "与主贷人社会关系" -> {
                // Picking the spouse option also forces the marital code to "2" and the married
                // label, which the marital-status click listener then keeps locked.
                mBean.userRelationship = (location + 1).toString()
                if (tvContent == "夫妻") {
                    mBean.maritalStatus = "2"
                    requireView().findViewById<TextView>(R.id.tv_contact_marital_status).text = "已婚"
                }
            }
            "业务角色" -> mBean.busiRole = if (location == 3) "-1" else (location + 1).toString()
            "是否紧急联系人" -> {
                // Index 1 is the second option, key 0, so the stored value matches the tag set in
                // showCheckDialog.
                if (location == 1) {
                    mBean.isEmergency = "0"
                } else {
                    mBean.isEmergency = "1"
                }
            }
            "婚姻状况" -> mBean.maritalStatus = (location + 1).toString()
            "学历" -> mBean.edulvlName = (location + 1).toString()
            "职位" -> mBean.duty = (location + 1).toString()
            "从事行业种类" -> mBean.industryClass = (if (location < 26) location + 1 else if (location == 30) 27 else location + 2).toString()
        }
    }

    /**
     * Handles only the shared address request code with RESULT_OK; a cancelled picker leaves both
     * views and the pending targets unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 0x302) {
            // Without a code view, the region names are joined with no separator and the raw list
            // is kept in the address view's tag.
            if (currentPlaceCodeView == null) {
                val addressEntity: ArrayList<String>? = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>

                currentAddressView?.text = addressEntity?.filter {
                    it.length > 0
                }?.joinToString("")

                currentAddressView?.tag = addressEntity
            } else {
                // The names and the codes come as two parallel lists; blank entries are dropped
                // before each is joined with "-", for example names [A, B, ""] become "A-B".
                val addressEntityCODE: ArrayList<String>? = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                val addressEntity: ArrayList<String>? = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>

                currentAddressView?.text = addressEntity?.filter {
                    it.length > 0
                }?.joinToString("-")
                currentPlaceCodeView?.setText(addressEntityCODE?.filter {
                    it.length > 0
                }?.joinToString("-"))

                // Only the code-view target is cleared; the next address click sets both targets
                // again before launching.
                currentPlaceCodeView = null
            }
        }
    }

    /**
     * Pairs with the register in onViewInit so the bus stops delivering recognition events to this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Copies only the free-text and picker-displayed values into mBean; the dialog-coded fields
     * are not read here, because releationship has already stored them.
     */
    private fun loadData() {
        mBean.apply {
            userName = requireView().findViewById<EditText>(R.id.et_guarantorName).text.toString()
            idCard = requireView().findViewById<EditText>(R.id.et_guarantorIDNumber).text.toString()
            issueDate = requireView().findViewById<TextView>(R.id.tv_guarantor_start_date).text.toString()
            termTo = requireView().findViewById<TextView>(R.id.tv_guarantor_end_date).text.toString()
            issueAuthority = requireView().findViewById<EditText>(R.id.et_guarantor_dept).text.toString()
            censusPlaceAddress = requireView().findViewById<EditText>(R.id.et_guarantor_address).text.toString()
            mobile = requireView().findViewById<EditText>(R.id.et_guarantorPhoneNumber).text.toString()
            // An empty or unparsable entry becomes 0.0 rather than an error, and checkRequiredInfo
            // then reports it as missing.
            monthIncomeMoney = requireView().findViewById<EditText>(R.id.et_guarantorMonthlyIncome).text.toString()!!.let { if (TextUtils.isEmpty(it)) 0.toDouble() else it.toDoubleOrNull() ?: 0.toDouble() }

            censusPlace = requireView().findViewById<TextView>(R.id.tv_contact_place_code_name).text.toString()
            censusPlaceCode = requireView().findViewById<EditText>(R.id.et_contact_place_code).text.toString()

            homeProCityAreaName = requireView().findViewById<TextView>(R.id.tv_contact_home_place_code_name).text.toString()
            homeProCityArea = requireView().findViewById<EditText>(R.id.et_contact_home_place_code).text.toString()
            familyAddress = requireView().findViewById<EditText>(R.id.et_contact_home_address).text.toString()
            familyZipcode = requireView().findViewById<EditText>(R.id.et_contact_home_code).text.toString()

            // liveDate is only overwritten when the field has text, so clearing the field keeps
            // the last parsed value in the bean.
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_contact_monthly_income).text)) {
                liveDate = requireView().findViewById<EditText>(R.id.et_contact_monthly_income).text.toString().toInt()
            }
            inWorkDate = requireView().findViewById<TextView>(R.id.tv_contact_onBoarding_time).text.toString()
            company = requireView().findViewById<EditText>(R.id.et_contact_unit_name).text.toString()
            companyZip = requireView().findViewById<EditText>(R.id.et_contact_unit_address_code).text.toString()
            companyProCityAreaName = requireView().findViewById<TextView>(R.id.tv_contact_unit_place_code_name).text.toString()
            companyProCityAreaCode = requireView().findViewById<EditText>(R.id.et_contact_unit_place_code).text.toString()
            companyaddr = requireView().findViewById<EditText>(R.id.et_contact_unit_address).text.toString()
        }


    }
}
