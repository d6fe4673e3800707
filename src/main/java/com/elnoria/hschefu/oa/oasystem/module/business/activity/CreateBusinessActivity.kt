/*
 * Collects a new business application (loaner, spouse, guarantor, inner guarantors, car and loan)
 * and passes each edit straight to the presenter's form as it happens. Text fields feed the form
 * through trimming watchers, while choice dialogs keep their key in the view's tag, and the next
 * button copies those tags into the form only when pressed, before handing the car and the screen
 * to the presenter. A picked or shot picture goes to upload, which works on whatever item
 * currentImageItemData holds at that moment and queues it with OSSUtil. The finished upload comes
 * back as an EventBus event to uploadComplete, which finds its item by identity and files it with
 * the presenter. The subscription from onCreate to onDestroy is what lets those events reach the
 * screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentTransaction
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.contract.CreateBusinessContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo
import com.elnoria.hschefu.oa.oasystem.module.business.presenter.CreateBusinessPresenter
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LoanChannel
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 创建业务：主贷人、配偶、担保人、内担保人、车辆与贷款信息，下一步进入用户授权协议
 */
@ActivityGroupAnno(name = "CREATE_BUSINESS")
class CreateBusinessActivity : BaseActivity(), CreateBusinessContract.View {
    companion object {
        /** 选择贷款渠道后发起业务 */
        fun start(context: Context, channel: LoanChannel) {
            // The channel travels as a Serializable extra and onViewInit reads it back under the
            // same "channel" key.
            context.startActivity(Intent(context, CreateBusinessActivity::class.java).putExtra("channel", channel))
        }

        /** ID photo slots: view id to the image name the presenter files it under. */
        private val ID_PHOTOS = linkedMapOf(
            R.id.iv_main_id_card_front to "主贷人身份证正面",
            R.id.iv_main_id_card_back to "主贷人身份证反面",
            R.id.iv_spouse_id_card_front to "配偶身份证正面",
            R.id.iv_spouse_id_card_back to "配偶身份证反面",
            R.id.iv_guarantor_id_card_front to "送行担保人身份证正面",
            R.id.iv_guarantor_id_card_back to "送行担保人身份证反面"
        )
    }

    /**
     * Used from onViewInit onward; reading this lateinit property before it has been assigned
     * throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var mPresenter: CreateBusinessPresenter

    /** 车辆信息：从车源带入或由车架号识别填写 */
    var carVo: CreateCarVo? = null
    var recommendCarTyope: String? = null
    /** 正在选择图片的图片项 */
    var currentImageItemData: CustomImageItem.Data? = null
    /** 正在操作的内担保人布局 */
    var innerView: View? = null

    override fun getLayoutId() = R.layout.activity_create_business

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration uploadComplete never receives the upload events, and picked
        // pictures would never reach the presenter.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregistering before super ends event delivery before the views that uploadComplete
        // looks up are torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewInit() {
        findViewById<View>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        (intent.getSerializableExtra("channel") as LoanChannel?)?.let { setChannel(it) }
        // A missing "car" extra becomes an empty CreateCarVo, so carVo is never null after this
        // line and the block below always runs, passing even a blank model to the presenter.
        carVo = intent.getSerializableExtra("car") as CreateCarVo? ?: CreateCarVo()
        carVo?.let {
            // The VIN watcher is attached further down, so this prefilled VIN does not trigger a
            // model lookup.
            findViewById<EditText>(R.id.etVin).setText(it.vin)
            findViewById<TextView>(R.id.tvCarBrand).text = it.carModel
            mPresenter.setCarModel(it.carModel, it.autohomeid)
        }
        findViewById<TextView>(R.id.tv_loan_channel).setOnClickListener { chooseChannel() }

        // 主贷人
        onText(R.id.et_loanerName) { mPresenter.setLoanerName(it) }
        onText(R.id.et_loanerIDNumber) { mPresenter.setLoanerIDNumber(it) }
        onText(R.id.et_loanerPhone) { mPresenter.setLoanerPhoneNumber(it) }
        onText(R.id.et_main_monthly_income) { mPresenter.setCustIncome(it) }
        onText(R.id.et_unit_name) { mPresenter.mForm.custCompany = it }
        onText(R.id.et_main_dept) { mPresenter.setMainIdDept(it) }
        onText(R.id.et_main_address) { mPresenter.setMainAddress(it) }
        // The date pickers attached below write into these TextViews, and the watcher forwards the
        // new text like any typed value.
        onText(R.id.tv_main_start_date) { mPresenter.setMainIDStart(it) }
        onText(R.id.tv_main_end_date) { mPresenter.setMainIDEnd(it) }
        pickDate(R.id.tv_main_start_date, true)
        pickDate(R.id.tv_main_end_date, false)
        findViewById<TextView>(R.id.tv_unit_address).setOnClickListener {
            // With no channel chosen yet, -1 is passed as the channel; the picked address comes
            // back through onActivityResult.
            AddressSelectorActivity.start(this, "单位地址", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, true, mPresenter.mForm.loanChannel ?: -1)
        }
        findViewById<TextView>(R.id.tvMarriageStatus).setOnClickListener {
            // The picked key is kept in the tag, not the form; for example choosing "已婚（有配偶）" sets
            // the tag to 2, which the next button copies into married.
            showCheckDialog(it as TextView, "婚姻状况", 2, mapOf(1 to "未婚（无配偶）", 2 to "已婚（有配偶）", 3 to "分居", 4 to "离异", 5 to "丧偶", 6 to "其它"))
        }
        findViewById<TextView>(R.id.tvEducationStates).setOnClickListener {
            showCheckDialog(it as TextView, "受教育程度", 2, mapOf(1 to "博士及以上", 2 to "硕士研究生", 3 to "大学本科", 4 to "大学专科/电大",
                    5 to "中专", 6 to "技工学校", 7 to "高中", 8 to "初中", 9 to "小学及以下"))
        }
        findViewById<TextView>(R.id.tvWorkYear3).setOnClickListener {
            // Keys 1 to 10 map to the labels "1" to "10", so the third cell gives tag 3.
            showCheckDialog(it as TextView, "工作年限", 5, (1..10).associateWith { y -> "$y" })
        }
        // Only rb_is_local gives "1"; any other checked id gives "2".
        findViewById<RadioGroup>(R.id.rg_is_local).setOnCheckedChangeListener { _, checkedId ->
            mPresenter.setAutochthon(if (checkedId == R.id.rb_is_local) "1" else "2")
        }

        // 车辆与贷款
        findViewById<RadioGroup>(R.id.rg_car_type).setOnCheckedChangeListener { _, checkedId ->
            mPresenter.setCarType(if (checkedId == R.id.rb_new_car) 1 else 0)
        }
        findViewById<EditText>(R.id.etVin).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The VIN is copied into carVo on every edit, even when no lookup is sent.
                carVo?.vin = s?.toString()
                // A full 17-character VIN is looked up for its car model.
                if (s?.length == 17 && findViewById<TextView>(R.id.tvCarBrand).isEnabled) {
                    // The lookup runs only at exactly 17 characters and only while the brand field
                    // is enabled; while it is disabled, even a new full VIN sends no request.
                    RxHttpPost2.getInstance().post("getJiShuCarPriceEva", mapOf("args" to s.toString())).subscribe(VinObserver(this@CreateBusinessActivity))
                }
            }
        })
        // Empty or non-integer text gives null: "120000" becomes 120000, while "12.5" becomes
        // null.
        onText(R.id.et_intent_amount) { mPresenter.setIntentAmount(it?.toIntOrNull()) }
        // "3.5" becomes 3.5; empty or non-numeric text clears the rate to null.
        onText(R.id.et_intent_rate) { mPresenter.mForm.loanRate = it?.toDoubleOrNull() }
        // Any id other than the three buttons, such as the -1 of a cleared group, clears loanYears
        // to null.
        findViewById<RadioGroup>(R.id.rg_loan_period).setOnCheckedChangeListener { _, checkedId ->
            mPresenter.mForm.loanYears = when (checkedId) {
                R.id.rb_one -> 1
                R.id.rb_two -> 2
                R.id.rb_three -> 3
                else -> null
            }
        }
        findViewById<TextView>(R.id.tv_help_buy).setOnClickListener(RelationshipHelpClick(this))
        onText(R.id.et_car_user_name) { mPresenter.mForm.actualCarUserName = it }
        onText(R.id.et_car_user_card) { mPresenter.mForm.actualCarUserCredential = it }
        // Taking the licence maps to 2, holding one to 1 and none to 0; anything else to null.
        findViewById<RadioGroup>(R.id.rg_is_driver_license).setOnCheckedChangeListener { _, checkedId ->
            mPresenter.mForm.driverLicenseFlag = when (checkedId) {
                R.id.rb_taking_driver_license -> 2
                R.id.rb_is_driver_license -> 1
                R.id.rb_non_driver_license -> 0
                else -> null
            }
        }

        // 配偶
        findViewById<CheckBox>(R.id.cb_has_spouse).setOnCheckedChangeListener { _, checked ->
            mPresenter.setHasSpouse(checked)
            // Hiding the block only changes visibility; text already typed stays in its fields.
            findViewById<LinearLayout>(R.id.ll_spouseInfo).visibility = if (checked) View.VISIBLE else View.GONE
        }
        onText(R.id.et_spouseName) { mPresenter.setSpouseName(it) }
        onText(R.id.et_spouseIDNumber) { mPresenter.setSpouseIDNumber(it) }
        onText(R.id.et_spousePhone) { mPresenter.setSpousePhoneNumber(it) }
        onText(R.id.et_spouse_monthly_income) { mPresenter.setCoupleIncome(it) }
        onText(R.id.et_spouse_company) { mPresenter.mForm.coupleCompany = it }
        onText(R.id.et_spouse_company_address) { mPresenter.mForm.coupleCompanyAddress = it }
        // Text that BigDecimal cannot parse, including an empty field, stores null.
        onText(R.id.et_spouse_yearIncome) { mPresenter.mForm.coupleYearIncome = it?.toBigDecimalOrNull() }
        onText(R.id.et_spouse_dept) { mPresenter.setSpouseIdDept(it) }
        onText(R.id.et_spouse_address) { mPresenter.setSpouseAddress(it) }
        onText(R.id.tv_spouse_start_date) { mPresenter.setSpouseIDStart(it) }
        onText(R.id.tv_spouse_end_date) { mPresenter.setSpouseIDEnd(it) }
        pickDate(R.id.tv_spouse_start_date, true)
        pickDate(R.id.tv_spouse_end_date, false)
        findViewById<TextView>(R.id.tv_spouse_check_credit).setOnClickListener(EStagesSpouseClick(this))

        // 送行担保人
        findViewById<CheckBox>(R.id.cb_has_guarantor).setOnCheckedChangeListener { _, checked ->
            mPresenter.setHasGuarantor(checked)
            findViewById<LinearLayout>(R.id.ll_guarantorInfo).visibility = if (checked) View.VISIBLE else View.GONE
        }
        onText(R.id.et_guarantorName) { mPresenter.setGuarantorName(it) }
        onText(R.id.et_guarantorIDNumber) { mPresenter.setGuarantorIDNumber(it) }
        onText(R.id.et_guarantorPhone) { mPresenter.setGuarantorPhoneNumber(it) }
        onText(R.id.et_guarantorMonthlyIncome) { mPresenter.mForm.guarantorIncome = it }
        onText(R.id.et_guarantor_company) { mPresenter.mForm.guarantorCompany = it }
        onText(R.id.et_guarantor_company_address) { mPresenter.mForm.guarantorCompanyAddress = it }
        onText(R.id.et_guarantor_yearIncome) { mPresenter.mForm.guarantorYearIncome = it?.toBigDecimalOrNull() }
        onText(R.id.et_guarantor_dept) { mPresenter.setGuarantorIdDept(it) }
        onText(R.id.et_guarantor_address) { mPresenter.setGuarantorAddress(it) }
        onText(R.id.tv_guarantor_start_date) { mPresenter.setGuarantorIDStart(it) }
        onText(R.id.tv_guarantor_end_date) { mPresenter.setGuarantorIDEnd(it) }
        pickDate(R.id.tv_guarantor_start_date, true)
        pickDate(R.id.tv_guarantor_end_date, false)
        findViewById<TextView>(R.id.tv_guarantor_check_credit).setOnClickListener(EStagesGuarantorClick(this))

        // 内担保人
        findViewById<TextView>(R.id.tv_add_inner_guarantor).setOnClickListener { addInnerGuarantor() }

        // 身份证照片
        ID_PHOTOS.forEach { (id, name) ->
            val item = findViewById<CustomImageItem>(id)
            // Each ID slot takes exactly one picture; its name from ID_PHOTOS is what tells the
            // presenter which person and side it is.
            val data = CustomImageItem.Data()
            data.uploadImageBean.name = name
            data.uploadImageBean.type = "IDCard"
            data.min = 1
            data.max = 1
            item.data = data
            // The click reads item.data at click time, so the listener always sees the data upload
            // last assigned.
            item.setOnClickListener { choosePic(item.data) }
            // The operate button only magnifies when the item has data.
            item.setOperateClickListner { item.data?.let { magnify(it) } }
        }

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // A dialog never answered leaves the tag null, and the safe cast then stores null.
            mPresenter.mForm.married = findViewById<TextView>(R.id.tvMarriageStatus).tag as? Int
            mPresenter.mForm.edulvl = findViewById<TextView>(R.id.tvEducationStates).tag as? Int
            mPresenter.mForm.workYears = findViewById<TextView>(R.id.tvWorkYear3).tag as? Int
            // Tags are copied just before this call, so the presenter sees the latest dialog
            // choices.
            mPresenter.next(carVo, this)
        }
    }

    override fun onViewRefresh() {
    }

    private fun setChannel(channel: LoanChannel) {
        findViewById<TextView>(R.id.tv_loan_channel).text = channel.name
        // The channel's value, instalment and PICC flags go to the presenter together, so picking
        // another channel replaces all three.
        mPresenter.setLoanChannel(channel.value)
        mPresenter.setEStages(channel.eStages)
        mPresenter.setPicc(channel.isPicc)
        // BOC channels pick a card instalment product for the loaner.
        val boc = ChannelValues.boc.contains(channel.value)
        findViewById<View>(R.id.loaner_boc_include).visibility = if (boc) View.VISIBLE else View.GONE
        if (boc) {
            RxHttpPost2.getInstance().post("queryBocRstageProductMolds", mapOf("loanChannel" to channel.value))
                    .subscribe(RStagesProductObserver(this))
        }
    }

    /** Without a channel from the list (a car from the stock), the channel is chosen here. */
    private fun chooseChannel() {
        // The channel list is requested with no body.
        RxHttpPost2.getInstance().post("queryLoanChannels", null).subscribe(object : TempObserver<List<LoanChannel>?>() {
            override fun onSuccess(data: List<LoanChannel>?) {
                // A null or empty list only shows a toast; no dialog opens and the channel stays
                // as it was.
                if (data.isNullOrEmpty()) {
                    ToastUtil.showToast("未获取到贷款渠道")
                    return
                }
                // Labels keep the list order, so the picked index maps straight back to data[i]; a
                // null name shows as an empty cell.
                showCars("贷款渠道", ArrayList(data.map { it.name ?: "" })) { _, i -> setChannel(data[i]) }
            }

            override fun onFailure(e: HttpException?) {
                ToastUtil.showToast(e?.message)
            }
        })
    }

    /**
     * Runs the action after each edit with trimmed text: "  Li " gives "Li" and a cleared field
     * gives "", not null.
     */
    private fun onText(id: Int, action: (String?) -> Unit) {
        findViewById<TextView>(id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                action(s?.toString()?.trim())
            }
        })
    }

    /**
     * The picker receives the TextView itself and the start or end flag, so the result lands in
     * the view that was clicked.
     */
    private fun pickDate(id: Int, isStartDate: Boolean) {
        findViewById<TextView>(id).setOnClickListener { BusinessUtil.showTimeSelect(it as TextView, isStartDate) }
    }

    /**
     * Each call appends one inner guarantor to the form and one row to the screen; the index is
     * the list size before adding, so the first gets type 4, "内担保人1" and image types INNER_1_FRONT
     * and INNER_1_BACK, the second type 5 and INNER_2_*.
     */
    private fun addInnerGuarantor() {
        val form = mPresenter.mForm
        // The list is created on first use, and innerFlag is set to 1 as soon as any inner
        // guarantor exists.
        if (form.innerBondsmanList == null) form.innerBondsmanList = ArrayList()
        val index = form.innerBondsmanList.size
        val vo = ContactsBVo()
        vo.type = index + 4
        vo.typeName = "内担保人${index + 1}"
        form.innerBondsmanList.add(vo)
        form.innerFlag = 1

        // The row is inflated unattached and appended to include_innerGuarantorInfo in the order
        // of addition, where imageItems later finds its two picture items.
        val view = View.inflate(this, R.layout.include_inner_guarantor_info_per, null)
        view.findViewById<TextView>(R.id.tv_innerGuarantorInfoTitle).text = vo.typeName
        // Each text field is handed the same vo together with a field key, so the row's typed
        // values go onto this guarantor's entry.
        AddInnerGuarantorWatcherBinder(view.findViewById(R.id.et_innerGuarantorName), vo, "name")
        AddInnerGuarantorWatcherBinder(view.findViewById(R.id.et_innerGuarantorIDNumber), vo, "cardNo")
        AddInnerGuarantorWatcherBinder(view.findViewById(R.id.et_innerGuarantorPhoneNumber), vo, "phone")
        val front = view.findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_front)
        val back = view.findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_back)
        // Unlike the ID_PHOTOS slots, these items get no min or max; only name and type, both
        // numbered from index + 1.
        front.data = CustomImageItem.Data().apply {
            uploadImageBean.name = "内担保人${index + 1}身份证正面"
            uploadImageBean.type = "INNER_${index + 1}_FRONT"
        }
        back.data = CustomImageItem.Data().apply {
            uploadImageBean.name = "内担保人${index + 1}身份证反面"
            uploadImageBean.type = "INNER_${index + 1}_BACK"
        }
        // Every listener captures this row's view and index, so rows added later do not disturb
        // earlier ones.
        front.setOnClickListener { AddInnerGuarantorFrontLambda(view, this, index)(it) }
        back.setOnClickListener { AddInnerGuarantorBackLambda(view, this, index)(it) }
        front.setOperateClickListner(AddInnerGuarantorFrontClickListener(view, this, index))
        back.setOperateClickListner(AddInnerGuarantorBackClickListener(view, this, index))
        // The back may be taken only once the front is there.
        back.setOnTouchListener(AddInnerGuarantorFrontTouchListener(vo, this, index))
        // The upload listeners receive vo, so finished uploads are written onto this guarantor's
        // entry rather than through uploadComplete.
        front.setOnUploadListener(AddInnerGuarantorFrontUploadListener(vo))
        back.setOnUploadListener(AddInnerGuarantorBackUploadListener(vo))
        findViewById<LinearLayout>(R.id.include_innerGuarantorInfo).addView(view)
    }

    /** 查看大图 */
    fun magnify(data: CustomImageItem.Data) {
        // The stored image address is normalised first, then shown as the only page, starting at
        // index 0, with the image name as its caption.
        val url = StringUtils.checkImgUrl(data.uploadImageBean.img)
        ImageDetailDialog(this).setImages(arrayListOf(url), 0, arrayListOf(data.uploadImageBean.name))?.show()
    }

    /** 拍照或从相册选择 */
    fun choosePic(data: CustomImageItem.Data?, isVin: Boolean = false) {
        // A slot without data opens nothing.
        data ?: return
        val dialog = ActionSheetDialog(this, arrayOf("拍照", "从手机相册选择"), null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        // The data, the VIN flag and the dialog all go to the option listener, which handles the
        // camera and album choices.
        dialog.setOnOperItemClickL(PicOptionClickListener(this, data, isVin, dialog))
    }

    /**
     * The title is also used as the fragment tag; when no callback is given, a tap on a cell does
     * nothing.
     */
    fun showCars(title: String, list: ArrayList<String>, callback: (String, Int) -> Unit = NoOpCarSelection) {
        val dialog = GridLayoutDialogFramgment.newInstance(title, 1, list, localClassName)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialog.show(transaction, title, callback)
    }

    /** Single choice over Int-keyed options; the text shows the label and the tag keeps the key. */
    fun showCheckDialog(textView: TextView, title: String, lineSize: Int, data: Map<Int, String?>) {
        // Null labels are shown as empty cells so the index still lines up with the keys.
        GridLayoutDialogFramgment.newInstance(title, lineSize, ArrayList(data.values.map { it ?: "" }), null, false)
                .show(supportFragmentManager, title) { item, i ->
                    textView.text = item
                    // The maps built with mapOf keep insertion order, so cell i matches the i-th
                    // key; for example the third education cell gives key 3.
                    textView.tag = data.keys.toList()[i]
                }
    }

    /**
     * A photo taken in-app goes through the same upload path as one picked from the album.
     */
    override fun onTakePhotoResult(file: File?) {
        file?.let { upload(it.absolutePath) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // Only the first selected photo is used, even when several are returned.
            Content.Params.PICK_PHOTO_REQUEST_CODE -> data.getStringArrayListExtra("SELECTED_PHOTOS")?.firstOrNull()?.let { upload(it) }
            Content.Params.ADDRESS_SELECTOR_REQUEST_CODE -> {
                // The address comes back as a list of up to four parts.
                val list = data.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String?>
                // Empty parts are dropped from the label: ["A省", "B市", "", "路1号"] shows "A省B市路1号".
                findViewById<TextView>(R.id.tv_unit_address).text = list?.filter { !it.isNullOrEmpty() }?.joinToString("")
                // Province, city, area, address.
                mPresenter.mForm.custCompanyProvince = list?.getOrNull(0)
                mPresenter.mForm.custCompanyCity = list?.getOrNull(1)
                mPresenter.mForm.custCompanyArea = list?.getOrNull(2)
                mPresenter.mForm.custCompanyAddress = list?.getOrNull(3)
            }
        }
    }

    /** Shows the chosen picture in its item and queues it for upload; uploadComplete files it. */
    private fun upload(path: String) {
        // Without a current item the picture is dropped.
        val data = currentImageItemData ?: return
        // The local path lets the item show the picture before the upload ends, and isUpdate 0
        // marks it as waiting.
        data.uploadImageBean.localImg = path
        data.uploadImageBean.isUpdate = 0
        // The item is looked up by data identity and reassigned, so its setter runs and redraws
        // it.
        findItem(data)?.data = data
        // When OSSUtil.instance() gives null, nothing is queued and no completion event follows.
        OSSUtil.instance()?.addQueue(data.uploadImageBean)
    }

    /** The ID photo items: the people's, then the inner guarantors' rows. */
    private fun imageItems(): List<CustomImageItem> {
        // The list is rebuilt on every call, so rows added after onViewInit are included.
        val inner = findViewById<LinearLayout>(R.id.include_innerGuarantorInfo)
        // The six fixed slots come first, then the front and back of each inner row in screen
        // order.
        return ID_PHOTOS.keys.map { findViewById<CustomImageItem>(it) } + (0 until inner.childCount).flatMap { i ->
            listOf(R.id.iv_inner_guarantor_idCard_front, R.id.iv_inner_guarantor_idCard_back)
                    .map { inner.getChildAt(i).findViewById<CustomImageItem>(it) }
        }
    }

    /**
     * Matches by reference, so an equal but separate Data object is not found.
     */
    private fun findItem(data: CustomImageItem.Data): CustomImageItem? = imageItems().firstOrNull { it.data === data }

    /** An upload has ended (isUpdate 200 or 500): the item shows it and a finished one goes on the form. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        // Beans that belong to no item on this screen are ignored.
        val item = imageItems().firstOrNull { it.data?.uploadImageBean === imageBean } ?: return
        // Only a finished upload goes to the presenter; any other status just refreshes the item.
        if (imageBean.isUpdate == OSSUtil.UPLOADED) {
            mPresenter.setImage(imageBean)
        }
        // Reassigning the same data runs the item's setter again so it can show the new upload
        // state.
        item.data = item.data
    }
}
