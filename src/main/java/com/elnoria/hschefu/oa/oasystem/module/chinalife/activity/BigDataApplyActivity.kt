/*
 * Loads an application record, lets the user edit it, and then saves it as a draft or submits it.
 * On start, three separate requests run and may finish in any order: the detail record goes into
 * mDetail, a dictionary of pick lists goes into mDict, and the required materials go into the
 * inherited list and adapter. Pickers, the address selector, the VIN lookup and the car-model
 * event write each choice into mDetail as it is made. buildData copies the plain text fields just
 * before sending. Save and submit both post mDetail's baseInfo, car and contact together with the
 * upload files; submit also requires every field and at least one file.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentTransaction
import android.text.Editable
import android.text.TextWatcher
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.CLDictBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.NodeFileBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.util.DataConvertUtil
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.DictDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.checkMust
import com.elnoria.hschefu.oa.oasystem.widget.content

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout supplies the RecyclerView for the materials list through recycleView, and the
 * inherited mList, mAdapter and buildUploadFile work on that list.
 */
class BigDataApplyActivity : BaseFileActivity() {

    /**
     * Length of etCarFrame after the previous watcher pass. Together with tempVin it lets the
     * watcher tell a new 17-character value from an unchanged one.
     */
    var lastLength = 0
    private lateinit var mDetail: ChinaLifeDetailBean
    private var mDict: CLDictBean? = null
    /**
     * Set by the two address click handlers before the selector opens; onActivityResult writes the
     * picked text into whichever view it holds at that moment.
     */
    var currentAddressView: TextView? = null//当前选择的地址ID的控件
    /**
     * When this is non-null, onActivityResult takes its second branch: names joined with "-" go to
     * currentAddressView and codes joined with "-" go here. It is then reset to null, so the next
     * result uses the first branch again.
     */
    var currentPlaceCodeView: TextView? = null
    /**
     * Filled from the TASK_ID extra and sent only by getCurrentNodeFile. mId comes from
     * BUSINESS_ID and is sent as businessId by the detail, materials and submit requests.
     */
    private var mTaskId = 0
    private var mId = ""
    /**
     * Text of the frame field as stored by the last watcher pass. It is compared when the length
     * has not changed, so replacing one character of a 17-character value still triggers getVin.
     */
    var tempVin = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_big_data_apply
    }

    override val recycleView: RecyclerView
        get() = findViewById(R.id.rvDrivingLicense)

    /**
     * The listeners are attached before the extras are read and the requests start. Among the
     * handlers that read mDetail, only the save and submit buttons check that it has been set.
     */
    override fun initView() {
        closeOrOpen()
        setListener()

        mId = intent.getStringExtra("BUSINESS_ID")
        mTaskId = intent.getIntExtra("TASK_ID", 0)
        getDict()
        getDetail()
        getCurrentNodeFile()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvRentKindName).setOnClickListener {
            // Does nothing until getDict has returned. An empty list throws here. The
            // dialog title is taken from the first entry's fieldName.
            mDict?.GSC_RENT_KIND?.let { list ->
                showCheckDialog(findViewById(R.id.tvRentKindName), list[0].fieldName, list)
            }
        }
        // Starts whatever activity answers the implicit action string and reads no result.
        // tvCarModelName is otherwise filled by getVin and chooseCar.
        findViewById<TextView>(R.id.tvCarModelName).setOnClickListener {
            val carNameIntent = Intent()
            carNameIntent.action = "CarNameEditActivity"
            startActivity(carNameIntent)
        }
        // This picker and the next three work like the rent-kind one. In convertDict, the picked
        // item's field decides which code/name pair of mDetail it updates.
        findViewById<TextView>(R.id.tvCarType).setOnClickListener {
            mDict?.GSC_CAR_KIND?.let { list ->
                showCheckDialog(findViewById(R.id.tvCarType), list[0].fieldName, list)
            }
        }
        findViewById<TextView>(R.id.tvCarUser).setOnClickListener {
            mDict?.GSC_CAR_USE?.let { list ->
                showCheckDialog(findViewById(R.id.tvCarUser), list[0].fieldName, list)
            }
        }
        findViewById<TextView>(R.id.tvRelative).setOnClickListener {
            mDict?.GSC_QS_RELATION?.let { list ->
                showCheckDialog(findViewById(R.id.tvRelative), list[0].fieldName, list)
            }
        }
        findViewById<TextView>(R.id.tvFact).setOnClickListener {
            mDict?.GSC_IS_FACT?.let { list ->
                showCheckDialog(findViewById(R.id.tvFact), list[0].fieldName, list)
            }
        }
        // Request code 770 routes the reply to onActivityResult. The title string passed here is
        // the same text that convertAddress matches against the returned ADDRESS_SELECTOR_TAG.
        findViewById<TextView>(R.id.tvPegProvince).setOnClickListener {
            currentAddressView = findViewById(R.id.tvPegProvince)
            AddressSelectorActivity.start(this, "上牌省份和城市", 770, false, 4, false)
        }
        // Whatever date text ends up in tvLicDate is copied into car.carDate by buildData.
        findViewById<TextView>(R.id.tvLicDate).setOnClickListener {
            BusinessUtil.showTimeSelect(findViewById(R.id.tvLicDate), true)
        }
        // This shares request code 770 with the licence-place picker. currentAddressView tells the
        // two results apart on screen, and the tag string tells them apart in the data.
        findViewById<TextView>(R.id.tvWorkProvince).setOnClickListener {
            currentAddressView = findViewById(R.id.tvWorkProvince)
            AddressSelectorActivity.start(this, "工作地省份和城市", 770, false, 4, false)
        }
        // Saving skips checkData and the empty-file check in submit, so a partial form can be
        // stored. It only needs the detail to have loaded.
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            if (!::mDetail.isInitialized) return@setOnClickListener
            buildData()
            submit(true)
        }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Submitting runs checkData first. buildData and the request run only when every
            // required field passes.
            if (::mDetail.isInitialized && checkData()) {
                buildData()
                submit(false)
            }
        }
        // Forces the frame number to upper case and starts a VIN lookup once the text reaches 17
        // characters.
        findViewById<EditText>(R.id.etCarFrame).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The listener is removed before setText and added back at the end; without this,
                // setText would call afterTextChanged again from inside itself without end.
                findViewById<EditText>(R.id.etCarFrame).removeTextChangedListener(this)
                //s为输入框中的内容
                findViewById<EditText>(R.id.etCarFrame).setText(s.toString().toUpperCase())
                //将光标置于文本框的最后
                findViewById<EditText>(R.id.etCarFrame).setSelection(s.toString().length)
                val newLength = findViewById<EditText>(R.id.etCarFrame).getText().toString().length
                // Example: typing the 17th character gives lastLength 16 and newLength 17, so
                // getVin runs. Overwriting one character of a 17-character value leaves both at
                // 17, and the tempVin comparison catches the change instead.
                if (findViewById<EditText>(R.id.etCarFrame).getText().length == 17) {
                    if (lastLength != newLength) {
                        getVin(findViewById<EditText>(R.id.etCarFrame).getText().toString())
                    } else if (!tempVin.equals(s.toString())) {
                        getVin(findViewById<EditText>(R.id.etCarFrame).getText().toString())
                    }
                }
                //更新前字数
                lastLength = findViewById<EditText>(R.id.etCarFrame).getText().toString().length
                tempVin = s.toString()
                // Once re-attached, the listener also runs on the setText calls made by getVin and
                // bindData. bindData seeds lastLength and tempVin first, which keeps the loaded
                // frame number from starting a lookup.
                findViewById<EditText>(R.id.etCarFrame).addTextChangedListener(this)
            }
        })
    }

    /**
     * Each checkbox shows or hides its section and swaps the arrow icon. The starting state comes
     * from the layout, because the listener fires only on a change.
     */
    private fun closeOrOpen() {
        val closeImg = com.elnoria.hschefu.oa.R.drawable.ic_follow_down
        val expandImg = com.elnoria.hschefu.oa.R.drawable.ic_follow_up
        findViewById<CheckBox>(R.id.cbCar).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<View>(R.id.llCar).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivCar).setImageResource(expandImg)
            } else {
                findViewById<View>(R.id.llCar).visibility = View.GONE
                findViewById<ImageView>(R.id.ivCar).setImageResource(closeImg)
            }
        }
        findViewById<CheckBox>(R.id.cbEmergencyContact).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<View>(R.id.llEmergencyContact).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivEmergencyContact).setImageResource(expandImg)
            } else {
                findViewById<View>(R.id.llEmergencyContact).visibility = View.GONE
                findViewById<ImageView>(R.id.ivEmergencyContact).setImageResource(closeImg)
            }
        }
    }

    /**
     * enterFrom is sent as 0. The rest of the screen depends on this detail, so a failed load
     * shows the error and closes the activity. A null body on success leaves mDetail unset.
     */
    private fun getDetail() {
        val params = HashMap<String, Any?>()
        params["businessId"] = mId
        params["enterFrom"] = 0
        RxHttpPost2.getInstance().post("getCLDetail", params).subscribe(object : TempObserver<ChinaLifeDetailBean>() {
            override fun onSuccess(data: ChinaLifeDetailBean?) {
                data?.let {
                    // mDetail is assigned before bindData runs, so the watcher pass triggered by
                    // bindData's setText already sees the loaded record.
                    mDetail = it
                    bindData(it)
                }
            }

            override fun onFailure(e: HttpException?) {
                e?.let { ToastUtil.showToast(it.message) }
                finish()
            }
        })
    }

    /**
     * Errors are ignored here: mDict stays null and the five dictionary pickers do nothing when
     * tapped.
     */
    private fun getDict() {
        val params = HashMap<String, Any?>()
        params["orderType"] = 5
        RxHttpPost2.getInstance().post("getChinaLifeDict", params).subscribe(object : TempObserver<CLDictBean>() {
            override fun onSuccess(data: CLDictBean?) {
                mDict = data
            }

            override fun onFailure(e: HttpException?) {

            }
        })
    }

    private fun getCurrentNodeFile() {
        val params = HashMap<String, Any?>()
        params["taskId"] = mTaskId
        params["businessId"] = mId
        RxHttpPost2.getInstance().post("segmentMaterials", params).subscribe(object : TempObserver<NodeFileBean>() {
            override fun onSuccess(data: NodeFileBean?) {
                data?.let {
                    // The converted materials are appended to mList rather than replacing its
                    // contents; the adapter is then refreshed and expandAll is called.
                    mList.addAll(DataConvertUtil.convert(it))
                    mAdapter.notifyDataSetChanged()
                    mAdapter.expandAll()
                }
            }

            override fun onFailure(e: HttpException?) {
                e?.let { ToastUtil.showToast(it.message) }
            }
        })
    }

    /**
     * isSave true stores a draft and false submits, which is why submit is sent as !isSave. Only a
     * submission refuses an empty file list.
     */
    private fun submit(isSave: Boolean) {
        val files = buildUploadFile()
        if (!isSave && files.isEmpty()) {
            ToastUtil.showToast("请选择上传资料")
            return
        }
        // The loading dialog cannot be cancelled and is hidden in both callbacks. Only success
        // closes the screen, so after a failure the user can try again.
        LoadingDialog.showLoadingDialog(this, "提交中...", false)
        val params = HashMap<String, Any?>()
        // The !! here throws before the request if the detail lacked baseInfo, car or contact;
        // buildData has already required car and contact.
        params["baseInfo"] = mDetail.baseInfo!!
        params["businessId"] = mId
        params["car"] = mDetail.car!!
        params["contact"] = mDetail.contact!!
        params["materials"] = files
        params["submit"] = !isSave
        RxHttpPost2.getInstance().post("bigDataPreAuditApply", params).subscribe(object : TempObserver<String>() {
            override fun onSuccess(data: String?) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast("提交成功")
                finish()
            }

            override fun onFailure(e: HttpException?) {
                LoadingDialog.hideLoadingDialog()
                e?.let { ToastUtil.showToast(it.message) }
            }
        })
    }

    /**
     * Looks up a car by VIN and fills the model label, the frame number and the car fields of
     * mDetail from the reply. tvCarModelName is re-enabled whichever way the call ends.
     */
    fun getVin(vin: String) {
        val params = HashMap<String, Any>()
        params["args"] = vin
        RxHttpPost2.getInstance().post("getJiShuCarPriceEva", params).subscribe(
                object : TempObserver<VinVo>() {
                    override fun onSuccess(data: VinVo?) {
                        findViewById<TextView>(R.id.tvCarModelName).isEnabled = true
                        // Case one, a non-empty models list: a single entry is applied at once,
                        // and several are offered in a picker. For example, three models show
                        // three carModel names, and picking index 1 applies models[1]. brand and
                        // series are overwritten only when present; carModel and autohomeid are
                        // always written.
                        if (data?.models != null && data.models != null && data.models!!.isNotEmpty()) {
                            if (data.models?.size == 1) {
                                findViewById<TextView>(R.id.tvCarModelName).setText(data.models!![0].carModel)
                                findViewById<EditText>(R.id.etCarFrame).setText(data.models!![0].vin
                                        ?: "未知")
                                if (data.models!![0].brand != null && mDetail.car != null) {
                                    mDetail.car!!.carBrand = data.models!![0].brand
                                }
                                if (data.models!![0].series != null && mDetail.car != null) {
                                    mDetail.car!!.carSeries = data.models!![0].series
                                }
                                if (mDetail.car != null) {
                                    mDetail.car!!.carModel = data.models!![0].carModel
                                }
                                if (mDetail.car != null) {
                                    mDetail.car!!.autohomeid = data.models!![0].autohomeid
                                }
                            } else {
                                val models = arrayListOf<String>()
                                data.models?.forEach {
                                    models.add(it.carModel)
                                }
                                showCars("车辆列表", models) { _, index ->
                                    findViewById<TextView>(R.id.tvCarModelName).setText(data.models!![index].carModel)
                                    findViewById<EditText>(R.id.etCarFrame).setText(data.models!![index].vin
                                            ?: "未知")
                                    if (data.models!![index].brand != null && mDetail.car != null) {
                                        mDetail.car!!.carBrand = data.models!![index].brand
                                    }
                                    if (data.models!![index].series != null && mDetail.car != null) {
                                        mDetail.car!!.carSeries = data.models!![index].series
                                    }
                                    if (mDetail.car != null) {
                                        mDetail.car!!.carModel = data.models!![index].carModel
                                    }
                                    if (mDetail.car != null) {
                                        mDetail.car!!.autohomeid = data.models!![index].autohomeid
                                    }
                                }
                            }
                        }
                        // This returns whenever models holds at least one entry, so the code below
                        // runs only when models is null or empty, or the reply itself is null.
                        if (data?.models != null) {
                            if (data.models == null || data.models!!.isNotEmpty()) {
                                return
                            }
                        }
                        // Here the reply's top-level fields are copied even when they are null,
                        // unlike in the models branch.
                        if (data != null) {
                            findViewById<TextView>(R.id.tvCarModelName).setText(data.carModel)
                            if (mDetail.car != null) {
                                mDetail.car!!.carBrand = data.brand
                            }
                            if (mDetail.car != null) {
                                mDetail.car!!.carSeries = data.series
                            }
                            if (mDetail.car != null) {
                                mDetail.car!!.carModel = data.carModel
                            }
                            if (mDetail.car != null) {
                                mDetail.car!!.autohomeid = data.autohomeid
                            }
                        }
                        // Also reached for a null reply. The field then shows the returned vin or
                        // the fallback text, and the watcher runs on this write.
                        findViewById<EditText>(R.id.etCarFrame).setText(data?.vin ?: "未知")
                    }

                    override fun onFailure(e: HttpException?) {
                        findViewById<TextView>(R.id.tvCarModelName).isEnabled = true
                    }
                })
    }

    /**
     * Sections missing from the bean leave their views as the layout set them.
     */
    private fun bindData(bean: ChinaLifeDetailBean) {
        // A non-empty reminder shows the hint with its text, and an empty or null reminder hides
        // it. With no riskControlAndAuditData, the hint keeps its layout visibility.
        bean.riskControlAndAuditData?.let {
            it.reminder?.let { reminder ->
                if (reminder.isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.rl_hint).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_desc).setText(it.reminder)
                } else {
                    findViewById<RelativeLayout>(R.id.rl_hint).visibility = View.GONE
                }
            }?:let {
                findViewById<RelativeLayout>(R.id.rl_hint).visibility = View.GONE
            }
        }

        // lastLength and tempVin are set before setText(carFrame). When the watcher runs on that
        // write, both match, so no lookup starts for the stored frame number.
        bean.car?.also {
            if (it.carFrame?.isNotEmpty() == true) {
                lastLength = it.carFrame!!.length
                tempVin = it.carFrame!!
            } else {
                lastLength = 0
                tempVin = ""
            }
            findViewById<TextView>(R.id.tvCarType).setText(it.carKindName)
            findViewById<EditText>(R.id.etCarFrame).setText(it.carFrame)
            findViewById<TextView>(R.id.tvCarModelName).setText(it.carModel)
            findViewById<EditText>(R.id.etCarEngine).setText(it.carEngine)
            findViewById<TextView>(R.id.tvRentKindName).setText(it.rentKindName)//t租赁方式名称
            findViewById<TextView>(R.id.tvCarUser).setText(it.carUseName)
            findViewById<TextView>(R.id.tvFact).setText(it.isFactName)
            // The place is shown only when both names exist, joined with no separator, which
            // matches how onActivityResult joins a new pick.
            if (it.carLicenseProvinceName != null && it.carLicenseCityName != null) {
                findViewById<TextView>(R.id.tvPegProvince).setText((it.carLicenseProvinceName ?: "") + (it.carLicenseCityName
                        ?: ""))
            }
            findViewById<TextView>(R.id.tvLicDate).setText(it.carDate)
            findViewById<EditText>(R.id.etShopName).setText(it.shopNameFact)
        }
        bean.baseInfo?.also {
            //工作地区和省份
            if (it.workProvince != null && it.workCity != null) {
                findViewById<TextView>(R.id.tvWorkProvince).setText((it.workProvince
                        ?: "") + (it.workCity ?: ""))
            }
        }
        bean.contact?.also {
            findViewById<EditText>(R.id.etName).setText(it.relativeName)
            findViewById<TextView>(R.id.tvRelative).setText(it.qsRelationName)
            findViewById<EditText>(R.id.etMobile).setText(it.relativeTel)
        }
    }

    /**
     * The fragment tag is the title. On a pick, the view shows codeName and keeps code as its tag,
     * and convertDict then stores both in mDetail.
     */
    private fun showCheckDialog(view: TextView, title: String, list: ArrayList<DictBean>) {
        DictDialogFragment.newInstance(title, list, localClassName)
                .show(supportFragmentManager, title) {
                    view.text = it.codeName
                    view.tag = it.code
                    convertDict(it)
                }
    }

    /**
     * Reads mDetail, so getDetail must have finished first. The relation goes to contact and the
     * other four fields go to car. An unknown field is ignored, and a null car or contact turns
     * the write into a no-op.
     */
    private fun convertDict(it: DictBean) {
        when (it.field) {
            "GSC_RENT_KIND" -> {
                mDetail.car?.rentKindCode = it.code
                mDetail.car?.rentKindName = it.codeName
            }
            "GSC_CAR_KIND" -> {
                mDetail.car?.carKindCode = it.code
                mDetail.car?.carKindName = it.codeName
            }
            "GSC_CAR_USE" -> {
                mDetail.car?.carUseCode = it.code
                mDetail.car?.carUseName = it.codeName
            }
            "GSC_QS_RELATION" -> {
                mDetail.contact?.qsRelationCode = it.code
                mDetail.contact?.qsRelationName = it.codeName
            }
            "GSC_IS_FACT" -> {
                mDetail.car?.isFactCode = it.code
                mDetail.car?.isFactName = it.codeName
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for request code 770 are handled. In the first branch, empty names are
        // dropped and the rest joined with nothing, so [A, "", B] shows "AB". The whole name list
        // is kept as the view's tag.
        if (resultCode == Activity.RESULT_OK && requestCode == 770) {
            if (currentPlaceCodeView == null) {
                val addresses = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
                val addressCodes = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                val tag = data?.getStringExtra("ADDRESS_SELECTOR_TAG")
                currentAddressView?.text = addresses?.filter { it.isNotEmpty() }?.joinToString(separator = "")
                currentAddressView?.tag = addresses
                // convertAddress runs only when the selector returned a tag and both lists.
                tag?.also {
                    if (addressCodes != null && addresses != null) {
                        convertAddress(it, addressCodes, addresses)
                    }
                }
            } else {
                val addresses = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                val addressesCn = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
                currentAddressView?.text = addressesCn?.filter { t -> t.isNotEmpty() }?.joinToString(separator = "-")
                currentPlaceCodeView?.text = addresses?.filter { it.isNotEmpty() }?.joinToString(separator = "-")
                currentPlaceCodeView = null
            }
        }
    }

    /**
     * Expects at least two entries in each list, province first and city second. The licence place
     * stores both codes as Ints, so they must parse as numbers, and both names. The work place
     * stores only the names. Any other tag changes nothing.
     */
    private fun convertAddress(it: String, addressCodes: ArrayList<String>, addresses: ArrayList<String>) {
        when (it) {
            "上牌省份和城市" -> {
                mDetail.car?.carLicenseProvinceId = addressCodes[0].toInt()//省份
                mDetail.car?.carLicenseProvinceName = addresses[0]
                mDetail.car?.carLicenseCityId = addressCodes[1].toInt()//城市
                mDetail.car?.carLicenseCityName = addresses[1]
            }
            "工作地省份和城市" -> {
                mDetail.baseInfo?.workProvince = addresses[0]
                mDetail.baseInfo?.workCity = addresses[1]
            }
        }
    }

    /**
     * Runs on the main thread for each FilterCarEvent this activity receives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseCar(event: FilterCarEvent) {
        // Example: "A-B-C-D" sets brand A, series B and model "C-D". With two parts or fewer, only
        // autohomeid and the label change, and the label always shows the full carModel text.
        val s = event.carModel.split("-")
        if (s.isNotEmpty()) {
            if (s.size > 2) {
                mDetail.car?.carBrand = s[0]
                mDetail.car?.carSeries = s[1]
                val sb = StringBuilder()
                for (i in 2 until s.size) {
                    if (i != 2) {
                        sb.append("-")
                    }
                    sb.append(s[i])
                }
                mDetail.car?.carModel = sb.toString()
            }
        }
        mDetail.car?.autohomeid = event.carDetailId
        findViewById<TextView>(R.id.tvCarModelName).setText(event.carModel)
    }

    /**
     * Copies the free-text fields and the licence date into mDetail; dictionary and address
     * choices are already there. Both car and contact must be non-null.
     */
    private fun buildData() {
        mDetail.car!!.carFrame = findViewById<EditText>(R.id.etCarFrame).content()
        mDetail.car!!.carEngine = findViewById<EditText>(R.id.etCarEngine).content()
        mDetail.car!!.carDate = findViewById<TextView>(R.id.tvLicDate).content()
        mDetail.car!!.shopNameFact = findViewById<EditText>(R.id.etShopName).content()
        mDetail.contact!!.relativeName = findViewById<EditText>(R.id.etName).content()
        mDetail.contact!!.relativeTel = findViewById<EditText>(R.id.etMobile).content()
    }

    private fun checkData(): Boolean {
        // checkMust is applied in form order, and && stops at the first field that fails.
        return findViewById<TextView>(R.id.tvCarType).checkMust()
                && findViewById<EditText>(R.id.etCarFrame).checkMust()
                && findViewById<TextView>(R.id.tvCarModelName).checkMust()
                && findViewById<EditText>(R.id.etCarEngine).checkMust()
                && findViewById<TextView>(R.id.tvRentKindName).checkMust()
                && findViewById<TextView>(R.id.tvCarUser).checkMust()
                && findViewById<TextView>(R.id.tvFact).checkMust()
                && findViewById<TextView>(R.id.tvPegProvince).checkMust()
                && findViewById<TextView>(R.id.tvLicDate).checkMust()
                && findViewById<TextView>(R.id.tvWorkProvince).checkMust()
                && findViewById<EditText>(R.id.etShopName).checkMust()
                && findViewById<EditText>(R.id.etName).checkMust()
                && findViewById<TextView>(R.id.tvRelative).checkMust()
                && findViewById<EditText>(R.id.etMobile).checkMust()
    }

    //自定义车辆列表
    fun showCars(title: String, list: ArrayList<String>, callback: (name: String, index: Int) -> Unit = { _, _ -> }) {
        //获取自定义View
        val fragment = GridLayoutDialogFramgment.newInstance(title, 1, list, localClassName)
        //Fragment.show，并监听点击回调
        supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            // The fade is set on the transaction that fragment.show receives together with the
            // title and callback. The callback gets the picked name and its index, which getVin
            // uses to choose from models; the default callback does nothing.
            fragment.show(this, title, callback)
        }
    }

}
