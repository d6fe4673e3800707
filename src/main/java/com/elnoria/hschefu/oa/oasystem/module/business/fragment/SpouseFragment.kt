/*
 * Collects a spouse's details for a related-person form into `mBean`, which `getData` hands to the
 * host activity. Text fields are copied into `mBean` only when `checkRequiredInfo` runs
 * `loadData`. Choices from the pick-list dialogs are written at pick time through
 * `showCheckDialog` and `releationship`. ID-card photos are chosen through the host
 * `AddRelatedPersonActivity`, and the recognition result arrives as an EventBus
 * `SelctPictureReturnEvent` that fills the ID fields. The three address rows share one request
 * code for `AddressSelectorActivity`, so a pair of fields records which row launched it until
 * `onActivityResult` writes the result back.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Content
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
import kotlinx.android.synthetic.main.fragment_spouse.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpouseFragment : BaseFragment() {
    /**
     * Set together with `currentPlaceCodeView` just before the address selector opens, so
     * `onActivityResult` knows which name view and code field to fill. All three address rows use
     * the same request code.
     */
    private var currentAddressView:TextView? = null
    private var currentPlaceCodeView:EditText? = null

    /**
     * Single instance that is filled in place and returned by `getData`. Dialog picks write to it
     * immediately; text-field values only reach it through `loadData`.
     */
    var mBean = AddRelatedForm.RStageRelatedPerson(1)

    var mActivity : AddRelatedPersonActivity? = null

    companion object {
        fun newInstance() : SpouseFragment {
            return SpouseFragment().apply {
            }
        }
    }

    override fun getLayoutId(): Int
    {
        return R.layout.fragment_spouse
    }

    /**
     * Registers for EventBus here and unregisters in `onDestroy`, so `resetIDInfo` receives
     * recognition results only while the fragment exists. The cast requires the host to be
     * `AddRelatedPersonActivity` and throws otherwise. The labels given to `setImageData` are the
     * same strings `resetIDInfo` matches on `imageBean.name`.
     */
    override fun onViewInit() {
        EventBus.getDefault().register(this)
        mActivity = activity as AddRelatedPersonActivity
        mActivity?.setImageData("配偶身份证正面",iv_spouse_id_card_front)
        mActivity?.setImageData("配偶身份证反面",iv_spouse_id_card_back)

        setListener()
        // The operate click opens a preview, while the plain click set in `setListener` picks a
        // new image. Nothing happens while the image item has no data.
        iv_spouse_id_card_front.setOperateClickListner {
            iv_spouse_id_card_front.getData()?.let {
                magnify(it)
            }
        }
        iv_spouse_id_card_back.setOperateClickListner {
            iv_spouse_id_card_back.getData()?.let {
                magnify(it)
            }
        }
    }

    override fun onViewRefresh() {
    }


    /**
     * Prefers the local file path. It falls back to the uploaded image reference after
     * `StringUtils.checkImgUrl` when the local path is null or empty.
     */
    private fun magnify(imageItemData: CustomImageItem.Data) {
        val localImg = imageItemData.uploadImageBean.localImg
        val imgPath = if (TextUtils.isEmpty(localImg)) {
            StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        } else localImg
        ImageDetailDialog(context).setImage(imgPath).show()
    }

    /**
     * 添加监听
     */
    private fun setListener() {

        // Passes the item's current data, which may be null, to the host activity, which handles
        // choosing and uploading.
        iv_spouse_id_card_front.setOnClickListener {
            mActivity?.choosePic(
                iv_spouse_id_card_front.getData()
            )
        }
        iv_spouse_id_card_back.setOnClickListener {
            mActivity?.choosePic(
                iv_spouse_id_card_back.getData()
            )
        }


        // Each address row records its own name view and code field before launching the selector.
        // The result handler then writes to the row that was tapped.
        tv_contact_place_code_name.setOnClickListener {
            currentAddressView = tv_contact_place_code_name
            currentPlaceCodeView = et_contact_place_code

            AddressSelectorActivity.fragmentStart(this@SpouseFragment, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)
        }

        // The `1` is the column count passed to the grid dialog. The title string is also the key
        // `releationship` switches on, so changing it breaks the mapping into `mBean`.
        tv_contact_job_info.setOnClickListener {
            tv_contact_job_info.showCheckDialog("中行客户标签1",1,
                mapOf(1 to "公务员",2 to "事业单位员工",3 to "国有企业员工",4 to "民营企业主",5 to "非固定收入直销员",6 to "无照摆贩或流动摆贩",7 to "装修公司农民工",8 to "娱乐行业一般工作人员",9 to "家政",10 to "保洁",11 to "运输公司或洗车店一般人员",12 to "其他")
            )
        }

        tv_contact_relation_ship.setOnClickListener {
            tv_contact_relation_ship.showCheckDialog("与主贷人社会关系",2,
                mapOf(1 to "夫妻",2 to "直系亲属",3 to "非直系亲属",4 to "朋友")
            )
        }


        tv_contact_business_role.setOnClickListener {
            tv_contact_business_role.showCheckDialog("业务角色",2,
                mapOf(1 to "共同借款人", 2 to "共同还款人",3 to "担保人",-1 to "无")
            )
        }

        tv_emergency_contact.setOnClickListener {
            tv_emergency_contact.showCheckDialog("是否紧急联系人",2,
                mapOf(1 to "是",0 to "否")
            )
        }

        // When the relationship text is "夫妻", marital status was already forced to "已婚" by
        // `releationship`. Editing it is therefore blocked with a toast.
        tv_contact_marital_status.setOnClickListener {
            if (tv_contact_relation_ship.text.toString() == "夫妻"){
                ToastUtil.showToast("与主贷人社会关系为夫妻时，婚姻状况只能为已婚，不能修改")
            }else{
                tv_contact_marital_status.showCheckDialog("婚姻状况",2,
                    mapOf(1 to "未婚", 2 to "已婚",3 to "离异", 4 to "丧偶")
                )
            }

        }

        tv_contact_education.setOnClickListener {
            tv_contact_education.showCheckDialog("学历",3,
                mapOf(1 to "小学",2 to "初中",3 to "高中",4 to "中专",5 to "大专",6 to "本科",7 to "研究生")
            )
        }

        tv_contact_role.setOnClickListener {
            tv_contact_role.showCheckDialog("职位",3,
                mapOf(1 to "一般员工",2 to "中层管理",3 to "高层管理",4 to "企业主")
            )
        }

        tv_contact_onBoarding_time.setOnClickListener {
            // The lambda removes every "-" from the string it receives, whereas the ID validity
            // dates below pass it through unchanged.
            BusinessUtil.showTimeSelect(tv_contact_onBoarding_time, true){ it.replace("-", "") }
        }

        // The keys are not in index order: 27 ("其他") is listed last. For that reason,
        // `releationship` stores the key from the view's tag instead of `index+1`.
        tv_contact_industry_type.setOnClickListener {
            tv_contact_industry_type.showCheckDialog("从事行业种类",1, mapOf(
                1 to "医院",2 to "教育",3 to "金融/保险",4 to "公共管理与社会组织",5 to "科学研究，技术服务业和地质勘察业",
                6 to "信息传输、计算机服务、软件和技术服务",7 to "国际性组织",8 to "工商服务业",9 to "水利、环境与公共设施管理行业",
                10 to "电力，燃气及水的生产及供应业",11 to "制造业",12 to "建筑业",13 to "交通运输，仓储和邮政业",14 to "批发和零售业",15 to "房地产业",
                16 to "租赁及商业",17 to "文化，体育和娱乐业",18 to "采掘业",19 to "住宿和餐饮业",20 to "农业、林业、牧业、渔业",
                21 to "居民服务以及其他服务行业",22 to "临时工",23 to "退休",24 to "家庭妇女",25 to "学生",26 to "待业",
                28 to "进出口贸易业",29 to "旅游业",30 to "机关事业单位及部队",31 to "律所、会计师事务所等咨询",27 to "其他")
            )
        }

        tv_contact_unit_place_code_name.setOnClickListener {
            currentAddressView = tv_contact_unit_place_code_name
            currentPlaceCodeView = et_contact_unit_place_code

            AddressSelectorActivity.fragmentStart(this@SpouseFragment, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)
        }

        tv_contact_home_place_code_name.setOnClickListener {
            currentAddressView = tv_contact_home_place_code_name
            currentPlaceCodeView = et_contact_home_place_code

            AddressSelectorActivity.fragmentStart(this@SpouseFragment, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)
        }

        tv_spouse_start_date.setOnClickListener {
            BusinessUtil.showTimeSelect(tv_spouse_start_date, true){it}
        }

        tv_spouse_end_date.setOnClickListener {
            BusinessUtil.showTimeSelect(tv_spouse_end_date, true){it}
        }
    }

    /**
     * Only successful results for the address request code are handled; a cancelled selector
     * leaves the tapped row untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Content.Params.ADDRESS_SELECTOR_REQUEST_CODE -> {
                    // This branch runs when no code field was recorded. It joins the non-empty
                    // names with no separator and keeps the raw list in the view's tag.
                    if (currentPlaceCodeView==null){
                        val addresses = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES")
                        val addressesList = addresses as? ArrayList<String>
                        currentAddressView?.text =  addressesList?.filter { it.isNotEmpty() }?.joinToString(separator = "")
                        currentAddressView?.tag = addressesList
                    }else{
                        val addressesCode = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE")
                        val addressesCodeList = addressesCode as? ArrayList<String>
                        val addresses = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES")
                        val addressesList = addresses as? ArrayList<String>
                        // Empty levels are dropped before joining. For example, names ["A","B",""]
                        // become "A-B", and their codes are joined the same way into the code
                        // field.
                        currentAddressView?.text =  addressesList?.filter { it.isNotEmpty() }?.joinToString(separator = "-")
                        currentPlaceCodeView?.setText(addressesCodeList?.filter { it.isNotEmpty() }?.joinToString(separator = "-"))
                        // Clearing the field makes the next result depend on a fresh row tap.
                        currentPlaceCodeView=null
                    }

                }
            }
        }
    }

    /**
     * Refreshes `mBean` from the text fields first, then stops at the first missing or invalid
     * value, showing that field's toast. The order of the checks decides which message the user
     * sees. Returns true only when every check passes.
     */
    fun checkRequiredInfo() : Boolean{
        loadData()
        if (mBean.idCardFrontImagePath.isNullOrEmpty()){
            ToastUtil.showToast("请选择配偶身份证正面图片")
            return false
        }
        if (mBean.idCardBackImagePath.isNullOrEmpty()){
            ToastUtil.showToast("请选择配偶身份证反面图片")
            return false
        }
        if (mBean.userName.isNullOrEmpty()){
            ToastUtil.showToast("请输入配偶姓名")
            return false
        }
        if (mBean.idCard.isNullOrEmpty()){
            ToastUtil.showToast("请输入配偶身份证号")
            return false
        }
        // This check is reached only after the empty check above, so `idCard` is non-null here and
        // `!!` does not throw. Only the length is checked, not the characters.
        if (mBean.idCard!!.length!=18){
            ToastUtil.showToast("请输入正确的身份证号")
            return false
        }
        if (mBean.issueDate.isNullOrEmpty()){
            ToastUtil.showToast("请选择证件有效期起始日")
            return false
        }
        if (mBean.termTo.isNullOrEmpty()){
            ToastUtil.showToast("请选择证件有效期截止日")
            return false
        }
        if (mBean.issueAuthority.isNullOrEmpty()){
            ToastUtil.showToast("请输入身份证签发机关")
            return false
        }
        if (mBean.censusPlaceAddress.isNullOrEmpty()){
            ToastUtil.showToast("请输入住宅地址")
            return false
        }
        if (mBean.mobile.isNullOrEmpty()){
            ToastUtil.showToast("请输入配偶电话号码")
            return false
        }
        // `loadData` turns empty or non-numeric income text into 0.0, so both cases fail here.
        if (mBean.monthIncomeMoney <= 0){
            ToastUtil.showToast("请输入配偶月收入")
            return false
        }
        if (mBean.censusPlace.isNullOrEmpty()){
            ToastUtil.showToast("请选择配偶户籍所在行政地区")
            return false
        }
        if (mBean.censusPlaceCode.isNullOrEmpty()){
            ToastUtil.showToast("请输入配偶户籍所在行政地区码")
            return false
        }
        // This and the following pick-list values are set only by `releationship` when the user
        // picks in a dialog, not by `loadData`.
        if (mBean.jobInfo1.isNullOrEmpty()){
            ToastUtil.showToast("请选择中行客户标签")
            return false
        }
        if (mBean.userRelationship.isNullOrEmpty()){
            ToastUtil.showToast("请选择与主贷人社会关系")
            return false
        }

        if (mBean.busiRole.isNullOrEmpty()){
            ToastUtil.showToast("请选择业务角色")
            return false
        }
        if (mBean.isEmergency.isNullOrEmpty()){
            ToastUtil.showToast("请选择是否是紧急联系人")
            return false
        }
        if (mBean.maritalStatus.isNullOrEmpty()){
            ToastUtil.showToast("请选择婚姻状况")
            return false
        }
        if (mBean.edulvlName.isNullOrEmpty()){
            ToastUtil.showToast("请选择学历")
            return false
        }

        if (mBean.homeProCityAreaName.isNullOrEmpty()){
            ToastUtil.showToast("请选择家庭住址行政地区")
            return false
        }
        if (mBean.homeProCityArea.isNullOrEmpty()){
            ToastUtil.showToast("请输入家庭住址行政地区码")
            return false
        }

        if (mBean.familyAddress.isNullOrEmpty()){
            ToastUtil.showToast("请输入家庭详细地址")
            return false
        }

        if (mBean.familyZipcode.isNullOrEmpty()){
            ToastUtil.showToast("请输入家庭详细地址邮编")
            return false
        }

        // Read from the field rather than `mBean`, because `loadData` sets `liveDate` only when
        // this text is non-empty, leaving any previous value otherwise.
        if (TextUtils.isEmpty(et_contact_monthly_income.text)){
            ToastUtil.showToast("请输入现住址居住年限")
            return false
        }
        if (mBean.duty.isNullOrEmpty()){
            ToastUtil.showToast("请选择职位")
            return false
        }
        if (mBean.inWorkDate.isNullOrEmpty()){
            ToastUtil.showToast("请选择现工作入职时间")
            return false
        }
        if (mBean.company.isNullOrEmpty()){
            ToastUtil.showToast("请填写工作单位名称")
            return false
        }
        if (mBean.industryClass.isNullOrEmpty()){
            ToastUtil.showToast("请选择从事行业种类")
            return false
        }
        if (mBean.companyZip.isNullOrEmpty()){
            ToastUtil.showToast("请填写单位地址邮编")
            return false
        }
        if (mBean.companyProCityAreaName.isNullOrEmpty()){
            ToastUtil.showToast("请选择单位地址行政地区")
            return false
        }
        if (mBean.companyProCityAreaCode.isNullOrEmpty()){
            ToastUtil.showToast("请填写单位地址行政地区码")
            return false
        }
        if (mBean.companyaddr.isNullOrEmpty()){
            ToastUtil.showToast("请输入单位详细地址")
            return false
        }

        return true

    }

    /**
     * Returns the live `mBean`, not a copy. Text-field values reflect the screen only as of the
     * last `checkRequiredInfo` call.
     */
    fun getData() : AddRelatedForm.RStageRelatedPerson{
        return mBean
    }

    /**
     * Delivered on the main thread, so views can be set directly. The event is ignored unless both
     * the image and the recognition result are present, and also when the name matches neither
     * spouse ID-card label. Missing recognized fields become empty strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetIDInfo(event : SelctPictureReturnEvent){
        if (event.imageBean != null && event.results != null){
            when(event.imageBean?.name){
                "配偶身份证正面"-> {
                    et_spouseName.setText(event.results?.name?:"")
                    et_spouseIDNumber.setText(event.results?.cardNo?:"")
                    et_spouse_address.setText(event.results?.address?:"")
                    // Only the image path is stored here; the filled text fields reach `mBean`
                    // later through `loadData`.
                    mBean.idCardFrontImagePath = event.imageBean?.img
                }
                "配偶身份证反面"-> {
                    tv_spouse_start_date.setText(event.results?.startDate?:"")
                    tv_spouse_end_date.setText(event.results?.endDate?:"")
                    et_spouse_dept.setText(event.results?.issueDept?:"")
                    mBean.idCardBackImagePath = event.imageBean?.img
                }
            }
        }
    }

    //弹出单选或多选的对话框
    fun TextView.showCheckDialog(title: String, lineSize : Int,data:Map<Int,String>,isMulti: Boolean = false) {
        // In multi mode, the text is the selected names joined with ",". The tag is the keys at
        // the selected indexes joined the same way, and `releationship` is not called.
        if(isMulti){
            val names = data.values.toList()
            GridLayoutDialogFramgment.newInstance(title,lineSize,names as ArrayList<String>,isMulti = isMulti).showMutli(
                childFragmentManager,
                title,
                multiCallback = { item,index ->
                    setText(item.joinToString(","))
                    tag = index.map { data.keys.toList()[it] }.joinToString(",")
                }
            )
        }else{
            val names = data.values.toList()
            // `lineSize` is passed through to the dialog. The dialog is shown on
            // `childFragmentManager` with the title as its tag.
            GridLayoutDialogFramgment.newInstance(title,lineSize,names as ArrayList<String>,isMulti = isMulti).show(
                childFragmentManager,
                title,
                callback = { contain,index ->
                    tag = data.keys.toList()[index]
                    releationship(title, contain, this, index)
                    setText(contain)
                }
            )
        }
    }


    /**
     * Stores the picked value in `mBean` by dialog title. Most titles use `index+1`, which matches
     * keys listed 1..n in order. For example, picking "已婚" (index 1) stores "2".
     */
    private fun releationship(title: String, contain: String, tv_housePaperworkRelationship: TextView, index: Int) {
        when(title){
            "与主贷人社会关系" -> {
                mBean.userRelationship = (index+1).toString()
                // Choosing "夫妻" also forces marital status to "2" and shows "已婚". The click
                // handler for marital status then refuses changes.
                if (contain == "夫妻"){
                    mBean.maritalStatus = "2"
                    tv_contact_marital_status.text = "已婚"
                }
            }
            "婚姻状况" -> mBean.maritalStatus = (index+1).toString()
            "业务角色" -> {
                // Index 3 is the fourth entry, whose key is -1 ("无"), so `index+1` would give the
                // wrong code.
                if (index==3){
                    mBean.busiRole = "-1"
                }else{
                    mBean.busiRole = (index+1).toString()
                }
            }
            "是否紧急联系人" -> {
                // Keys are 1 for "是" (index 0) and 0 for "否" (index 1), so the stored code is the
                // inverse of the index.
                if (index==1){
                    mBean.isEmergency = "0"
                }else{
                    mBean.isEmergency = "1"
                }
            }
            "学历" -> mBean.edulvlName= (index+1).toString()
            "职位" -> mBean.duty= (index+1).toString()
            "中行客户标签1" -> mBean.jobInfo1= (index+1).toString()
            "从事行业种类" -> mBean.industryClass= tv_housePaperworkRelationship.tag.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Copies every text-entry field into `mBean`, overwriting earlier values even with empty
     * strings. Fields set by dialogs are left untouched.
     */
    private fun loadData(){
        mBean.userName = et_spouseName.text.toString()
        mBean.idCard = et_spouseIDNumber.text.toString()
        mBean.issueDate  = tv_spouse_start_date.text.toString()
        mBean.termTo  = tv_spouse_end_date.text.toString()
        mBean.issueAuthority = et_spouse_dept.text.toString()
        mBean.censusPlaceAddress = et_spouse_address.text.toString()

        mBean.mobile = et_spousePhoneNumber.text.toString()
        // Empty or non-numeric text becomes 0.0, which `checkRequiredInfo` treats as missing.
        mBean.monthIncomeMoney = if (!TextUtils.isEmpty(et_spouse_monthly_income.text)
        ) et_spouse_monthly_income.text.toString().toDoubleOrNull() ?: 0.0 else 0.0
        mBean.censusPlace = tv_contact_place_code_name.text.toString()
        mBean.censusPlaceCode = et_contact_place_code.text.toString()
        mBean.homeProCityAreaName = tv_contact_home_place_code_name.text.toString()
        mBean.homeProCityArea = et_contact_home_place_code.text.toString()
        mBean.familyAddress = et_contact_home_address.text.toString()
        mBean.familyZipcode = et_contact_home_code.text.toString()
        if (!TextUtils.isEmpty(et_contact_monthly_income.text)){
            mBean.liveDate = et_contact_monthly_income.text.toString().toInt()
        }
        mBean.inWorkDate = tv_contact_onBoarding_time.text.toString()
        mBean.company = et_contact_unit_name.text.toString()
        mBean.companyZip = et_contact_unit_address_code.text.toString()
        mBean.companyProCityAreaName = tv_contact_unit_place_code_name.text.toString()
        mBean.companyProCityAreaCode = et_contact_unit_place_code.text.toString()
        mBean.companyaddr = et_contact_unit_address.text.toString()
    }




}
