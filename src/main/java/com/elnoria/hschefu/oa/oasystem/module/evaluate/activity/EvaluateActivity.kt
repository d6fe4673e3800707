/*
 * Runs a vehicle valuation form where the user picks a valuation channel, enters or scans a VIN,
 * fills in dates, city, colour and condition, and attaches photos grouped into sections. On start
 * it fetches the photo slot definitions and groups them into header and item sections in
 * imagesList, which backs the adapter. For types that allow more than min photos, it adds an extra
 * empty slot after the last filled one. Chosen or captured photos are written into
 * currentImageItemData and queued for upload. Results come back through EventBus subscribers,
 * onActivityResult and onNewIntent, which refresh the adapter or fill text fields. A 17-character
 * VIN starts a price lookup for the chosen channel, setCarVo copies the field texts into the
 * submit form, and lastSaveTime against lastUploadTime decides whether leaving asks for
 * confirmation.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.model.event.CarTypeEvent
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.SelectCarBean
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CropAndRotateActivity
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.ImageVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.CityFilterActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.InputFilterMinMax
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import com.tellalix.ocr.YmOcr
import com.ym.cc.vin.vo.ResultInfo

import kotlinx.android.synthetic.main.activity_evaluate.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.onClick

import java.io.File
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EvaluateActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_evaluate

    /**
     * Holds the car detail id for one channel each; returnCarModel and a channel change in
     * onNewIntent keep at most one of carId and carId300 non-null.
     */
    var carId: String? = null
    var carId300: String? = null
    private var provinceId: String? = null
    private var cityId: String? = null
    var dialog: ActionSheetDialog? = null
    /**
     * The slot that the next photo result is written into; onChosePhoto does nothing while it is
     * null, and its uploadImageBean.type picks the branch in onActivityResult.
     */
    var currentImageItemData: CustomImageItem.Data? = null
    /**
     * Index where multi-selected gallery photos are inserted; every one is inserted at this same
     * index, so photos A then B end up as B, A, followed by the tapped item.
     */
    var p = 0
    /**
     * onBackPressed leaves without asking whenever lastSaveTime is not older than lastUploadTime,
     * which uploadComplete stamps.
     */
    var lastSaveTime: Long = 0L
    private var lastUploadTime: Long = 0L
    var recommendCarTyope: String? = null
    /**
     * Backing list of the adapter; any change to it shows on screen only after one of the
     * adapter's notify calls.
     */
    private val imagesList = ArrayList<ImageSection>()
    var selectCarBean: SelectCarBean? = null
    var adapter: NewImagesAdapter =
            NewImagesAdapter(R.layout.item_upload_image_layout, R.layout.item_image_section_header, imagesList)
    /**
     * Starts at creation time, so colour clicks within the first 1500 ms are ignored by the
     * debounce in initPhoneAuditData.
     */
    private var lastClickColor = System.currentTimeMillis() // 颜色选择上次点击时间

    override fun onViewInit() {
        // 顶部栏按钮
        toolbar_back.setOnClickListener { onBackPressed() }
        title_label.text = "系统估价"
        btnRight.text = "估价记录"
        btnRight.setOnClickListener { EvaluateHistoryActivity.start(this) }

        initPhoneAuditData()
        getCar()

        // Builds a detached slot typed "CJH" that is not added to imagesList; a "CJH"
        // currentImageItemData sends a gallery pick to cropping (request 77) and then to VIN
        // recognition instead of the upload queue.
        iv_vin_btn.onClick {
            val imageItemData = CustomImageItem.Data()
            imageItemData.uploadImageBean.name = "CJH"
            imageItemData.uploadImageBean.type = "CJH"
            choosePic(imageItemData, true)
        }

        // 图片列表
        rv_img.layoutManager = GridLayoutManager(this, 2)
        rv_img.setNestedScrollingEnabled(false)
        rv_img.adapter = adapter
        adapter.setOnItemClickListener(object : NewImagesAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // scene 1 items are only magnified; isUpdate 0, which onChosePhoto sets when a
                // photo is queued, makes the tap a no-op; operation 1 (delete mode) is left on
                // tap, otherwise the position is remembered in p and the picker opens.
                val item = (adapter.data[position] as ImageSection).t as CustomImageItem.Data
                if (1 == item.scene) {
                    magnify(item, position)
                    return
                }
                if (item.uploadImageBean.isUpdate == 0) {
                    return
                }
                if (1 != item.operation) {
                    p = position
                    choosePic(item)
                } else {
                    item.operation = 0
                    adapter.notifyItemChanged(position)
                }
            }
        })
        adapter.setOnLongItemClickListener(object : NewImagesAdapter.OnRecyclerViewLongItemClickListener {
            override fun onLongItemClick(view: View?, position: Int) {
                // Only items with a remote image and operation 0 enter delete mode, so a local
                // photo that has not finished uploading cannot be marked.
                val item = (adapter.data[position] as ImageSection).t as CustomImageItem.Data
                if (1 != item.scene) {
                    if (!item.uploadImageBean.img.isNullOrEmpty() && 0 == item.operation) {
                        item.operation = 1
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        })
        // 放大查看 删除
        adapter.setOnOperateClickListener(object : NewImagesAdapter.OnOperateClickListener {
            override fun onOperateClick(meno: View?, position: Int) {
                val item = (adapter.data[position] as ImageSection).t as CustomImageItem.Data
                // In delete mode, multi-photo slots (max > 1) are removed outright, which shifts
                // later positions and so needs a full refresh; single slots are restored to empty
                // in place.
                when (item.operation) {
                    0 -> magnify(item, position)
                    1 -> {
                        if (item.max > 1) {
                            imagesList.removeAt(position)
                            adapter.notifyDataSetChanged()
                        } else {
                            item.restore()
                            adapter.notifyItemChanged(position)
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        tv_commit.onClick(EvaluateSubmitClickListener(this))

        LoadingDialog.showLoadingDialog(this, "", true)
        // The slot definitions are requested with args "10"; on failure initImagesList(null) still
        // runs, so the list is refreshed with no sections.
        RxHttpPost2.getInstance().post("getCarPriceMetail", mapOf("args" to "10"))
                ?.subscribe(object : TempObserver<ArrayList<ImageVo>>() {
                    override fun onSuccess(results: ArrayList<ImageVo>?) {
                        LoadingDialog.hideLoadingDialog()
                        initImagesList(results)
                    }

                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        initImagesList(null)
                    }
                })
    }

    private fun getCar() {
        val watcher = object : TextWatcher {
            /*
             *   监听et_vin 变化，符合中国VIN码则进行估价
             * */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The watcher detaches itself while rewriting the text so its own setText does not
                // re-enter it, and re-attaches at the end; without a channel the input is wiped,
                // otherwise it is uppercased, the caret moved to the end and a length of exactly
                // 17 starts getVin.
                et_vin.removeTextChangedListener(this)
                val channel = tv_channel.text.toString()
                if (channel.isBlank()) {
                    et_vin.setText("")
                    ToastUtil.showToast("请选择估值渠道")
                } else {
                    et_vin.setText(s.toString().toUpperCase())
                    et_vin.setSelection(s.toString().length)
                    if (et_vin.text.length == 17) {
                        getVin(et_vin.text.toString())
                    }
                }
                et_vin.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        et_vin.addTextChangedListener(watcher)
    }

    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun returnCarModel(filterCarEvent: FilterCarEvent) {
        // Under the first channel label the detail id goes to carId; every other channel,
        // including the combined one, stores it in carId300 and clears the other.
        tv_car_type.text = filterCarEvent.carModel
        if ("第一车网" == tv_channel.text.toString()) {
            carId = filterCarEvent.carDetailId
            carId300 = null
        } else {
            carId300 = filterCarEvent.carDetailId
            carId = null
        }
    }

    /**
     * Shows a two-entry sheet (camera or album) whose listener receives the slot and the isVinOcr
     * flag.
     */
    private fun choosePic(imageItemData: CustomImageItem.Data, isVinOcr: Boolean = false) {
        val items = arrayOf("拍照", "从手机相册选择")
        dialog = ActionSheetDialog(this, items, null)
        dialog?.isTitleShow(false)
                ?.layoutAnimation(null)
                ?.show()
        dialog?.setOnOperItemClickL(ChoosePicItemClickListener(this, imageItemData, isVinOcr))
    }

    /* 上传回调 */
    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        // Stamping the time makes onBackPressed consider asking before leaving; the full refresh
        // redraws the uploaded state.
        lastUploadTime = System.currentTimeMillis()
        adapter.notifyDataSetChanged()
    }

    /**
     * After the captured photo fills the current slot, multi-photo slots get their trailing empty
     * slot with an animated insert (isSet true).
     */
    override fun onTakePhotoResult(file: File?) {
        onChosePhoto(file)
        currentImageItemData?.let {
            if (it.max > 1) {
                checkAddButton(it.max, it.min, it.uploadImageBean.type, it.uploadImageBean.name, true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Gallery result: a "CJH" slot crops the first selected path, while other types
                // either create one new dynamic item per photo when several were chosen, each
                // queued for upload, or fill the current slot for a single photo.
                667 -> {
                    // 获取图片路径
                    data ?: return
                    val select = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    when (currentImageItemData?.uploadImageBean?.type) {
                        "CJH" -> {
                            val i = Intent(this, CropAndRotateActivity::class.java)
                            i.putExtra("REQUEST_IMAGE_PATH", select[0])
                            startActivityForResult(i, 77)
                        }
                        else -> {
                            select.forEach {
                                val file = File(it)
                                if (select.size > 1) {
                                    currentImageItemData?.let { originItem ->
                                        val imageItemData = CustomImageItem.Data().apply {
                                            uploadImageBean.type = originItem.uploadImageBean.type
                                            uploadImageBean.name = originItem.uploadImageBean.name
                                            uploadImageBean.idCard = UserManager.getUserId()
                                            isOptional = originItem.isOptional
                                            max = originItem.max
                                            min = originItem.min
                                            isDynamic = true
                                            uploadImageBean?.localImg = file.absolutePath
                                            uploadImageBean?.isUpdate = 0
                                        }
                                        imagesList.add(p, ImageSection(imageItemData))
                                        adapter.notifyDataSetChanged()
                                        OSSUtil.instance()?.addQueue(imageItemData.uploadImageBean, SystemConfig.needCompress)
                                    }
                                } else {
                                    onChosePhoto(file)
                                }
                            }
                            // add 最后一个虚线
                            currentImageItemData?.let {
                                if (it.max > 1) {
                                    checkAddButton(it.max, it.min, it.uploadImageBean.type, it.uploadImageBean.name, true)
                                }
                            }
                        }
                    }
                }
                // Another picker returns a single path under "path", which fills the current slot.
                668 -> {
                    // 获取图片路径
                    val path = data!!.getStringExtra("path")
                    onChosePhoto(File(path!!))
                }
                // The cropped VIN image goes to recognition; the recognised text lands in et_vin.
                77 -> {// 车架号裁切
                    val path = data!!.getStringExtra("RESULT_IMAGE_PATH")
                    toVinOcr(path!!)
                }
            }
        }

        // resultCode 200 carries a ResultInfo whose charInfo bytes are decoded with the GBK
        // charset into the VIN field.
        if (resultCode == 200) {
            data?.let {
                (it.getSerializableExtra("resultInfo") as? ResultInfo)?.charInfo?.let { bytes ->
                    toUploadVInPic(String(bytes, Charset.forName("gbk")), "/sdcard/abctemp.jpg")
                }
            }
        }
    }

    /**
     * The loading dialog covers recognition; on success the text is sent to the VIN field, on
     * failure the error message is toasted.
     */
    private fun toVinOcr(path: String) {
        LoadingDialog.showLoadingDialog(this, "", true)
        YmOcr.recognizeVIN(this, path)
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(s: String) {
                        LoadingDialog.hideLoadingDialog()
                        toUploadVInPic(s, path)
                    }

                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e.msg)
                    }
                })
    }

    private fun toUploadVInPic(s: String, path: String) {
        try {
            // Trimming drops every leading and trailing char up to space, control chars included;
            // setText fires the VIN watcher, so a 17-character result starts the price lookup when
            // a channel is set.
            et_vin.setText(s.trim { it <= ' ' })
        } catch (e: Exception) {
        }
    }

    private fun onChosePhoto(file: File?) {
        // isUpdate 0 marks the slot as pending so item taps ignore it until the upload callback;
        // the bean is queued with the global compression flag.
        if (currentImageItemData == null) return
        currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
        currentImageItemData?.uploadImageBean?.isUpdate = 0
        adapter.notifyDataSetChanged()
        OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)
    }

    /*
    *  初始化图片列表
    * */
    private fun initImagesList(list: ArrayList<ImageVo>?) {
        //图片分组
        list?.let {
            (it.groupBy { it.groupName }).forEach { (groupName, subList) ->
                //header
                if (!groupName.isNullOrEmpty()) imagesList.add(ImageSection(true, groupName))
                //items
                imagesList.addAll(
                        subList.map {
                            val imageItemData = CustomImageItem.Data()
                            imageItemData.uploadImageBean.type = it.code
                            imageItemData.uploadImageBean.name = it.name
                            imageItemData.uploadImageBean.idCard = UserManager.getUserId()
                            imageItemData.isOptional = 1 != it.isMust
                            imageItemData.max = it.maxCount
                            imageItemData.min = it.minCount
                            ImageSection(imageItemData)
                        }
                )
            }
        }

        //动态添加图片Item
        val sections = (imagesList.clone() as ArrayList<ImageSection>).filter { !it.isHeader }
        for (section in sections) {
            val recyclerBean = section.t as CustomImageItem.Data
            checkAddButton(recyclerBean.max, recyclerBean.min, recyclerBean.uploadImageBean.type, recyclerBean.uploadImageBean.name, false)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Appends one empty dynamic slot after the last counted item of a type. Example: max 3, min 1,
     * one filled fixed item gives size 1, so a slot goes right after it; once two dynamic items
     * hold photos, size is 3 and nothing is added.
     */
    private fun checkAddButton(max: Int, min: Int, type: String, name: String, isSet: Boolean) {
        if (max <= min) {
            return
        }

        val size = imagesList
                .filter { !it.isHeader }
                .filter { haveImage(type, it.t as CustomImageItem.Data) }.size
        // A type with no matching item in the list, or with max of them, gets no add slot.
        if (0 == size || size >= max) {
            return
        }
        if (1 < max) {
            // dynamicIndex is the last counted item, while recyclerBean is the last item of the
            // type even if empty; an empty trailing slot therefore returns early, so at most one
            // empty add slot exists per type.
            val dynamicIndex = imagesList.indexOfLast { !it.isHeader && haveImage(type, it.t as CustomImageItem.Data) }
            val recyclerBean = imagesList.last { !it.isHeader && (it.t as CustomImageItem.Data).uploadImageBean.type == type }.t as CustomImageItem.Data
            if (recyclerBean.uploadImageBean.localImg.isNullOrEmpty() && recyclerBean.uploadImageBean.img.isNullOrEmpty()) {
                return
            }
            val data = CustomImageItem.Data()
            data.uploadImageBean.type = type
            data.uploadImageBean.name = name
            data.uploadImageBean.idCard = UserManager.getUserId()
            data.max = max
            data.min = min
            data.isOptional = recyclerBean.isOptional
            data.isDynamic = true
            imagesList.add(dynamicIndex + 1, ImageSection(data))
            if (isSet) adapter.notifyItemInserted(dynamicIndex + 1)
        }
    }

    /**
     * Fixed slots match on type alone; dynamic slots count only once they hold a local photo, so
     * empty add slots never raise the count.
     */
    private fun haveImage(type: String, data: CustomImageItem.Data?): Boolean {
        data ?: return false
        val imageCaseItemData = data.uploadImageBean
        return when {
            data.isDynamic && !imageCaseItemData.localImg.isNullOrEmpty() && type == imageCaseItemData.type -> true
            data.isDynamic -> false
            else -> type == imageCaseItemData.type
        }
    }

    /*
    *  放大图片
    * */
    private fun magnify(imageItemData: CustomImageItem.Data, positon: Int) {
        // A local path wins over the remote URL, which is passed through StringUtils.checkImgUrl;
        // the flag handed to the dialog is false only for scene 1 items.
        val img = imageItemData.uploadImageBean.localImg.takeUnless { it.isNullOrEmpty() }
                ?: StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        val r = 1 != imageItemData.scene
        ImageDetailDialog(this, r, object : ImageDetailDialog.OnDeleteListener {
            override fun onDelete(position: Int) {
                // Deleting from the dialog empties the slot in place instead of removing it, even
                // for multi-photo types.
                imageItemData.restore()
                adapter.notifyItemChanged(positon)
            }
        }).setImage(img).show()
    }

    override fun onBackPressed() {
        if (lastSaveTime >= lastUploadTime) {
            super.onBackPressed()
        } else {
            // Asks for confirmation only when some item reports isUpdate 200; otherwise it leaves
            // directly even though uploads happened after the last save.
            val findLast = imagesList.filter { !it.isHeader }
                    .findLast { (it.t as CustomImageItem.Data).uploadImageBean.isUpdate == 200 }
            if (null != findLast) {
                AlertDialog.Builder(this).apply {
                    setMessage("是否放弃本次评估？")
                    setPositiveButton("是") { _, _ -> super.onBackPressed() }
                    setNegativeButton("否", null)
                    show()
                }
            } else {
                super.onBackPressed()
            }
        }
    }


    private lateinit var mTimeSelector: TimeSelector

    private fun initPhoneAuditData() {
        // One selector serves four date fields; its current title picks the field that receives
        // the result, so every click handler sets the title before showing it.
        mTimeSelector = TimeSelector(this, object : TimeSelector.ResultHandler {
            override fun handle(time: String?) {
                when (mTimeSelector.title) {
                    "请选择上牌时间" -> tv_registered_date.text = time
                    "请选择商业险到期日期" -> tv_commercial_insurance_endtime.text = time
                    "请选年检到期日期" -> tv_as_endtime.text = time
                    "交强险到期日期" -> tv_sali_endtime.text = time
                }
            }
        }, "1980-01-01 00:00", DateUtil.getAmountTime(6))
        mTimeSelector.setMode(TimeSelector.MODE.YMD)
        tv_registered_date.setOnClickListener {
            mTimeSelector.setTitle("请选择上牌时间")
            // The end time is reset on every open because the shared selector keeps the last
            // value; registration date is capped at today, the other three at
            // DateUtil.getAmountTime(6).
            mTimeSelector.setEndTime(DateUtil.getCurrentData())
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
            // Date().month is zero-based, as java.util.Date returns 0 to 11.
            mTimeSelector.setSelectedMonth(Date().month)
        }
        tv_as_endtime.setOnClickListener {
            mTimeSelector.setTitle("请选年检到期日期")
            mTimeSelector.setEndTime(DateUtil.getAmountTime(6))
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
        }
        tv_commercial_insurance_endtime.setOnClickListener {
            mTimeSelector.setTitle("请选择商业险到期日期")
            mTimeSelector.setEndTime(DateUtil.getAmountTime(6))
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
        }
        tv_sali_endtime.setOnClickListener {
            mTimeSelector.setTitle("交强险到期日期")
            mTimeSelector.setEndTime(DateUtil.getAmountTime(6))
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
        }
        tv_car_color.onClick {
            // Clicks within 1500 ms of the last accepted one are ignored; nothing is shown while
            // colorDialog is null.
            if (System.currentTimeMillis() - lastClickColor > 1500) {
                lastClickColor = System.currentTimeMillis()
                supportFragmentManager.beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    colorDialog?.show(this, "color")
                }
            }
        }
        tv_registered_city.onClick {
            CityFilterActivity.start(this@EvaluateActivity, 2)
        }
        // Posts the recommended type with a code: "2" for the first channel with operating use,
        // "1" for the first channel otherwise, "3" for every other channel.
        tv_car_type.onClick {
            // 获取车型列表,根据车型，使用性质
            EventBus.getDefault().post(
                    CarTypeEvent(recommendCarTyope, when (tv_channel.text.toString()) {
                        ("第一车网") -> {
                            when (TextUtils.equals(tv_using_properties.text.toString(), "营运")) {
                                true -> "2"
                                false -> "1"
                            }

                        }
                        else -> {
                            "3"
                        }
                    })
            )
        }
        // Dialog ids 1, 2 and 3 share this class name; onNewIntent reads the choices from extras
        // keyed by the same titles.
        tv_channel.onClick {
            GridLayoutDialogFramgment.newInstance("选择估值渠道", 1,
                    arrayListOf("第一车网", "车300", "第一车网+车300(需VIN码)"),
                    "com.elnoria.hschefu.oa.oasystem.module.evaluate.activity.EvaluateActivity")
                    .show(supportFragmentManager.beginTransaction().apply {
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    }, "选择估值渠道")
        }
        tv_using_properties.onClick {
            GridLayoutDialogFramgment.newInstance("使用性质", 2,
                    arrayListOf("营运", "非营运"),
                    "com.elnoria.hschefu.oa.oasystem.module.evaluate.activity.EvaluateActivity")
                    .show(supportFragmentManager.beginTransaction().apply { setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE) }, "使用性质")
        }
        tv_car_status.onClick {
            GridLayoutDialogFramgment.newInstance("车辆状况", 3,
                    arrayListOf("极好", "好", "一般", "差", "极差"),
                    "com.elnoria.hschefu.oa.oasystem.module.evaluate.activity.EvaluateActivity")
                    .show(supportFragmentManager.beginTransaction().apply { setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE) }, "车辆状况")
        }
        // Odometer input is limited to values from 0.0 to 99.99.
        et_odometer.filters = arrayOf(InputFilterMinMax(0.0, 99.99))
    }

    fun getVin(vin: String) {
        val map = HashMap<String, Any>()
        map["args"] = vin
        // Channel codes are 1 and 2 for the two single channels and 0 for anything else, including
        // the combined choice; the response is handled by GetVinObserver.
        map["valuationChannel"] = when (tv_channel.text.toString()) {
            ("第一车网") -> "1"
            ("车300") -> "2"
            else -> "0"
        }
        RxHttpPost2.getInstance().post("getJiShuCarPriceEva", map)?.subscribe(GetVinObserver(this@EvaluateActivity))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the first matching extra is applied per intent, and a null intent throws.
        when {
            intent == null -> throw NullPointerException()
            intent.hasExtra("text") -> tv_car_color.text = intent.getStringExtra("text")
            intent.hasExtra("使用性质") -> tv_using_properties.text = intent.getStringExtra("使用性质")
            intent.hasExtra("车辆状况") -> tv_car_status.text = intent.getStringExtra("车辆状况")
            intent.hasExtra("cityName") -> {
                tv_registered_city.text = intent.getStringExtra("cityName")
                cityId = intent.getStringExtra("cityId")
                provinceId = intent.getStringExtra("provinceId")
            }
            // A channel change clears the chosen model and both ids, since they belong to the old
            // channel, and repeats the lookup when a full 17-character VIN is present.
            intent.hasExtra("选择估值渠道") -> {
                tv_channel.text = intent.getStringExtra("选择估值渠道")
                tv_car_type.text = ""
                carId = null
                carId300 = null
                if (17 == et_vin.text.toString().count())
                    getVin(et_vin.text.toString())
            }
        }
    }

    /**
     * 时间戳转换日期
     * @param s 时间戳
     * @param format 日期格式 yyyy-MM-dd HH:mm:ss
     * @return 错误日期或日期
     */
    private fun stampToDate(s: String?, format: String = "yyyy-MM-dd HH:mm:ss"): String {
        if (s.isNullOrBlank()) {
            return "错误时间"
        }
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        val lt = java.lang.Long.valueOf(s)
        val date = Date(lt)
        return simpleDateFormat.format(date)
    }

    /**
     * With a null carVo every assignment is skipped and true is still returned. A blank transfer
     * count becomes null and a non-numeric one throws from toInt; an empty or unknown condition
     * leaves carCondition untouched.
     */
    internal fun setCarVo(carVo: CommitDataForm.CarVoBean?, isCommit: Boolean): Boolean {
        val target = tv_channel.text.toString()
        carVo?.carModel = tv_car_type.text.toString()
        carVo?.vin = et_vin.text.toString()
        carVo?.km = et_odometer.text.toString()
        carVo?.regdate = tv_registered_date.text.toString()
        carVo?.cityName = tv_registered_city.text.toString()
        carVo?.color = tv_car_color.text.toString()
        carVo?.yearCheckDate = tv_as_endtime.text.toString()
        carVo?.buessCheckDate = tv_commercial_insurance_endtime.text.toString()
        carVo?.strongRiskDate = tv_sali_endtime.text.toString()
        carVo?.carDes = et_car_intro.text.toString()
        carVo?.city = cityId
        carVo?.province = provinceId
        carVo?.valuationChannel = when (target) {
            ("第一车网") -> 1
            ("车300") -> 2
            else -> 0
        }
        et_transfer.text.toString().also { transferTimes ->
            carVo?.transferTimes = if (transferTimes.isBlank()) null else transferTimes.toInt()
        }
        carVo?.autohomeid = carId
        carVo?.autohomeidCar300 = carId300
        carVo?.useType = when (tv_using_properties.text.toString()) {
            ("营运") -> 2
            else -> 1
        }
        when (tv_car_status.text.toString()) {
            ("极好") -> carVo?.carCondition = 1
            ("好") -> carVo?.carCondition = 2
            ("一般") -> carVo?.carCondition = 3
            ("差") -> carVo?.carCondition = 4
            ("极差") -> carVo?.carCondition = 5
        }
        return true
    }

    override fun onViewRefresh() {}
    override fun stopRefresh() {}

    companion object {
        /**
         * Held in the companion, so it is shared by every instance of the activity.
         */
        var colorDialog: DialogFragment? = null // 颜色提示框
        fun start(context: Context) {
            context.startActivity(Intent(context, EvaluateActivity::class.java))
        }
    }

    override fun finish() {
        super.finish()
        // The keyboard is hidden after finishing; when nothing has focus, the !! throws and the
        // catch only prints it.
        try {
            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call builds a new form carrying the stored token.
     */
    internal fun getFormData() = CommitDataForm().apply { token = SharedPreferenceUtil.loadToken() }


    /**
     * Shows the grid dialog with the given list under this activity's local class name; the
     * callback receives the chosen text and its position, defaulting to ShowCarsCallback.
     */
    fun showCars(title: String, list: ArrayList<String>, callback: (msg: String, position: Int) -> Unit = ShowCarsCallback) {
        GridLayoutDialogFramgment.newInstance(title, 1, list, this.localClassName)
                .show(supportFragmentManager.beginTransaction().apply { setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE) }, title, callback)
    }
}
