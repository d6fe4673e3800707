/*
 * Shows two grids of image slots, one for main lender materials and one for spouse materials, and
 * lets the user fill them and then save a draft or submit them. onViewInit reads the task flags
 * and two serializable forms from the intent, builds each grid with initImagesList, and attaches
 * the same click, long-click, operate and header-checkbox handlers to both adapters. A tap on an
 * editable slot stores the slot's list pair in p, currentSelectList and currentSelectDatas before
 * choosePic starts capture, so results arriving in onTakePhotoResult or onActivityResult land on
 * that slot and are queued for upload through OSSUtil. Each grid has a shown list and a full list,
 * and prepareData turns the shown lists into the form's condition beans before either network
 * post.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.evaluate.activity.EvaluateResultActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.QuickLoansAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.QuickLoansForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.NewRemoteAuditBean
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.QuickLoansHeaderVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.QuickLoansVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_quick_loans_data.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuikLoansDataActivity : BaseActivity() {

    /**
     * Kept as a field so the item-click lambda inside choosePic can dismiss the same sheet it
     * belongs to.
     */
    private var dialog: ActionSheetDialog? = null
    private var lastUploadTime: Long = 0
    private var lastSaveTime: Long = 0

    private var newRemoteAuditBean: NewRemoteAuditBean? = null
    private var commitDataForm: CommitDataForm? = null

    /**
     * The shown lists back the adapters directly, so mutating them and then calling notify is how
     * the grids change.
     */
    private val mainImagesList = ArrayList<ImageSection>()
    private val spouseImagesList = ArrayList<ImageSection>()
    /**
     * Full lists hold every header and item, including items of conditions whose value is not 1.
     * Item sections are the same instances as in the shown lists, so edits to their Data appear in
     * both and removal by identity stays in step.
     */
    private val mainDatas = ArrayList<ImageSection>()
    private val spouseDatas = ArrayList<ImageSection>()

    /**
     * Slot and list pair of the pending capture or pick; all three must be set before any photo
     * result arrives.
     */
    private var currentImageItemData: CustomImageItem.Data? = null
    private var currentSelectDatas: ArrayList<ImageSection>? = null
    private var currentSelectList: ArrayList<ImageSection>? = null

    /**
     * Position of the tapped slot in currentSelectList; multi-select results are inserted at this
     * index.
     */
    var p: Int = 0

    private var mainAdapter = QuickLoansAdapter(R.layout.item_upload_image_layout, R.layout.item_header_quick_loans, mainImagesList)
    private var spouseAdapter = QuickLoansAdapter(R.layout.item_upload_image_layout, R.layout.item_header_quick_loans, spouseImagesList)
    private var taskId: String = ""
    /**
     * When false, initImagesList marks every item scene 1, which makes it view-only, and
     * checkAddButton adds no empty slots.
     */
    private var alterable: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_quick_loans_data

    override fun stopRefresh() {

    }

    override fun onViewRefresh() {

    }

    /**
     * Pairs with the register call in onCreate so BaseApplication does not keep this activity
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)
    }

    override fun onViewInit() {
        // Missing extras keep the defaults, an empty taskId and an editable screen.
        taskId = intent.getStringExtra("taskId") ?: taskId
        alterable = intent.getBooleanExtra("alterable", alterable)
        toolbar_back.setOnClickListener { onBackPressed() }
        title_label.text = "电审需要资料"
        btnRight.visibility = View.GONE

        // The description is hidden on the view-only screen.
        if (!alterable) {
            tv_desc.visibility = View.GONE
        }

        // Two-column grid; nested scrolling is off so the grid scrolls with its outer container
        // rather than on its own.
        rv_main.layoutManager = GridLayoutManager(this, 2)
        rv_main.isNestedScrollingEnabled = false
        rv_main.adapter = mainAdapter
        mainAdapter.setOnItemClickListener(object : QuickLoansAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, viewType: Int) {
                // viewType is used as a position into adapter.data, and the cast assumes the
                // tapped entry is an image item rather than a header.
                val data = (mainAdapter.data[viewType] as ImageSection).t as CustomImageItem.Data
                // Scene 1 is set only for view-only screens, so a tap there just opens the
                // preview.
                if (1 == data.scene) {
                    magnify(data,viewType, mainImagesList, mainDatas, mainAdapter)
                    return
                }
                val uploadImageBean = data.uploadImageBean
                // isUpdate is set to 0 when a local file is queued for upload in onChosePhoto, so
                // taps on such slots are ignored.
                if (0 == uploadImageBean.isUpdate) {
                    return
                }

                // Operation 1 is the delete mode set by a long press; a tap in that mode leaves it
                // instead of opening the picker.
                if (1 != data.operation) {
                    p = viewType
                    currentSelectDatas = mainDatas
                    currentSelectList = mainImagesList
                    choosePic(data)
                } else {
                    data.operation = 0
                    mainAdapter.notifyItemChanged(viewType)
                }
            }
        })
        // A long press enters delete mode only on editable items whose remote img is non-empty;
        // slots with only a local file or nothing stay as they are.
        mainAdapter.setOnLongItemClickListener(object : QuickLoansAdapter.OnRecyclerViewLongItemClickListener {
            override fun onLongItemClick(view: View, viewType: Int) {
                val data = (mainAdapter.data[viewType] as ImageSection).t as CustomImageItem.Data
                if (1 != data.scene) {
                    val uploadImageBean = data.uploadImageBean
                    if (!TextUtils.isEmpty(uploadImageBean.img)) {
                        if (data.operation == 0) {
                            data.operation = 1
                            mainAdapter.notifyItemChanged(viewType)
                        }
                    }
                }
            }
        })
        mainAdapter.setOnOperateClickListener(object : QuickLoansAdapter.OnOperateClickListener {
            override fun onOperateClick(view: View, viewType: Int) {
                val data = (mainAdapter.data[viewType] as ImageSection).t as CustomImageItem.Data
                // In normal mode the operate button opens the preview. In delete mode a repeatable
                // slot (max > 1) is removed from both lists, while a single slot is reset with
                // restore() so the slot itself remains.
                when (data.operation) {
                    0 -> {
                        magnify(data,viewType, mainImagesList, mainDatas, mainAdapter)
                        return
                    }
                    1 -> {
                        if (data.max > 1) {
                            // The full list is cleaned first, by identity, while the section is
                            // still at viewType; removing from the shown list first would look up
                            // the wrong section.
                            mainDatas.remove(mainImagesList[viewType])
                            mainImagesList.removeAt(viewType)
                            mainAdapter.notifyDataSetChanged()
                        } else {
                            data.restore()
                            mainAdapter.notifyItemChanged(viewType)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        // Checking a header copies that condition's items from the full list, in order, right
        // after the header; unchecking drops them from the shown list only, so the full list keeps
        // them with their images. Example: header at position 3 with two items gives inserts at 4
        // and 5.
        mainAdapter.setOnCheckedChangeListener(object : QuickLoansAdapter.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean, position: Int, headerTitle: String?) {
                if (isChecked) {
                    val list = mainDatas.filter { !it.isHeader && headerTitle == (it.t as CustomImageItem.Data).header }
                    mainImagesList.addAll(position + 1, list)
                } else {
                    val list = mainImagesList.filter { !it.isHeader && headerTitle == (it.t as CustomImageItem.Data).header }
                    mainImagesList.removeAll(list)
                }
                mainAdapter.notifyDataSetChanged()
            }

        })

        // The spouse grid repeats the main grid's handlers against spouseAdapter, spouseImagesList
        // and spouseDatas.
        rv_spouse.layoutManager = GridLayoutManager(this, 2)
        rv_spouse.isNestedScrollingEnabled = false
        rv_spouse.adapter = spouseAdapter
        spouseAdapter.setOnItemClickListener(object : QuickLoansAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, viewType: Int) {
                val data = (spouseAdapter.data[viewType] as ImageSection).t as CustomImageItem.Data
                if (1 == data.scene) {
                    magnify(data,viewType, spouseImagesList, spouseDatas, spouseAdapter)
                    return
                }
                val uploadImageBean = data.uploadImageBean
                if (0 == uploadImageBean.isUpdate) {
                    return
                }

                if (1 != data.operation) {
                    p = viewType
                    currentSelectDatas = spouseDatas
                    currentSelectList = spouseImagesList
                    choosePic(data)
                } else {
                    data.operation = 0
                    spouseAdapter.notifyItemChanged(viewType)
                }
            }
        })
        spouseAdapter.setOnLongItemClickListener(object : QuickLoansAdapter.OnRecyclerViewLongItemClickListener {
            override fun onLongItemClick(view: View, viewType: Int) {
                val data = (spouseAdapter.data[viewType] as ImageSection).t as CustomImageItem.Data
                if (1 != data.scene) {
                    val uploadImageBean = data.uploadImageBean
                    if (!TextUtils.isEmpty(uploadImageBean.img)) {
                        if (data.operation == 0) {
                            data.operation = 1
                            spouseAdapter.notifyItemChanged(viewType)
                        }
                    }
                }
            }
        })
        spouseAdapter.setOnOperateClickListener(object : QuickLoansAdapter.OnOperateClickListener {
            override fun onOperateClick(view: View, viewType: Int) {
                val data = (spouseAdapter.data[viewType] as ImageSection).t as CustomImageItem.Data
                when (data.operation) {
                    0 -> {
                        magnify(data,viewType, spouseImagesList, spouseDatas, spouseAdapter)
                        return
                    }
                    1 -> {
                        if (data.max > 1) {
                            spouseDatas.remove(spouseImagesList[viewType])
                            spouseImagesList.removeAt(viewType)
                            spouseAdapter.notifyDataSetChanged()
                        } else {
                            data.restore()
                            spouseAdapter.notifyItemChanged(viewType)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        spouseAdapter.setOnCheckedChangeListener(object : QuickLoansAdapter.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean, position: Int, headerTitle: String?) {
                if (isChecked) {
                    val list = spouseDatas.filter { !it.isHeader && headerTitle == (it.t as CustomImageItem.Data).header }
                    spouseImagesList.addAll(position + 1, list)
                } else {
                    val list = spouseImagesList.filter { !it.isHeader && headerTitle == (it.t as CustomImageItem.Data).header }
                    spouseImagesList.removeAll(list)
                }
                spouseAdapter.notifyDataSetChanged()
            }

        })

        // Saving uploads the current slots as a draft without submitting.
        tv_save.setOnClickListener {
            saveData()
        }

        // prepareData must run first so commitDataForm carries the current shown lists; the
        // loading dialog stays up until success or failure.
        tv_commit.setOnClickListener {
            prepareData()

            LoadingDialog.showLoadingDialog(this, "", true)
            val observable = RxHttpPost2.getInstance().post("commitQuickLoans", commitDataForm)
            observable?.subscribe(object : TempObserver<QuickLoansVo>() {
                override fun onSuccess(baseResponse: QuickLoansVo) {
                    ToastUtil.showToast("提交成功")
                    LoadingDialog.hideLoadingDialog()
                    // The refresh event is posted before the optional result screen opens and
                    // before this activity finishes.
                    EventBus.getDefault().post(RefreshTaskListAndCloseDetailEvent())

                    // The result screen opens only when either price is positive. Example: km
                    // "125000" gives 12.5 with the unit suffix, price 156000 gives "15.60"; a null
                    // km counts as 0, and a carCondition outside 1 to 5 leaves the label empty.
                    val price = baseResponse.price
                    if(price > 0 || baseResponse.priceCar300 > 0) {
                        var carCondition = ""
                        when(baseResponse.carCondition) {
                            1 -> carCondition = "极好"
                            2 -> carCondition = "好"
                            3 -> carCondition = "一般"
                            4 -> carCondition = "差"
                            5 -> carCondition = "极差"
                        }

                        EvaluateResultActivity.start(
                                this@QuikLoansDataActivity,
                                baseResponse.carModel, baseResponse.cityName,
                                baseResponse.regdate,
                                "${(baseResponse.km ?: "0").toDouble() / 10000.0}万公里",
                                baseResponse.color,
                                if (1 == baseResponse.useType) "非营运" else "营运",
                                carCondition,
                                baseResponse.vin,
                                "${String.format("%.2f", baseResponse.price / 10000.0)}万",
                                "${String.format("%.2f", baseResponse.priceCar300 / 10000.0)}万",
                                baseResponse.valuationChannel)
                    }

                    this@QuikLoansDataActivity.finish()
                }

                // On failure the server message is shown and the screen stays open so the user can
                // retry.
                override fun onFailure(e: HttpException) {
                    ToastUtil.showToast(e.msg)
                    LoadingDialog.hideLoadingDialog()
                }
            })
        }

        // With the startAction that takes a taskId these extras are not set, so both fields stay
        // null, both grids stay empty and prepareData skips its work.
        commitDataForm = intent.getSerializableExtra("CommitDataForm") as CommitDataForm?
        newRemoteAuditBean = intent.getSerializableExtra("NewRemoteAuditBean") as NewRemoteAuditBean?

        initImagesList(newRemoteAuditBean?.mainLenderMeterial, mainAdapter, mainImagesList, mainDatas)
        initImagesList(newRemoteAuditBean?.spouseLenderMeterial, spouseAdapter, spouseImagesList, spouseDatas)
    }

    /**
     * The sheet offers capture or gallery pick. Once camera and storage permissions are granted,
     * the chosen slot is stored and position 0 starts a card photo with a code chosen by a
     * substring of the slot name, or a plain photo otherwise.
     */
    private fun choosePic(imageItemData: CustomImageItem.Data) {
        val strings = arrayOf("拍照", "从手机相册选择")
        dialog = ActionSheetDialog(this, strings, null)
        dialog?.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog?.setOnOperItemClickL { parent, view, position, id ->
            run {
                PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                    override fun onSuccess() {
                        currentImageItemData = imageItemData
                        when (position) {
                            0 -> {
                                val name = imageItemData.uploadImageBean.name
                                if (name.contains("车辆正面")) {
                                    PhotoUtil.takeCardPhoto(10001)
                                } else if (name.contains("车尾正面")) {
                                    PhotoUtil.takeCardPhoto(10002)
                                } else if (name.contains("45度")) {
                                    PhotoUtil.takeCardPhoto(10003)
                                } else if (name.contains("中控")) {
                                    PhotoUtil.takeCardPhoto(10004)
                                } else {
                                    PhotoUtil.takePhoto()
                                }
                            }
                            1 -> {
                                // An empty slot may take up to max images at once; a slot that
                                // already holds a local file takes one replacement.
                                if (TextUtils.isEmpty(imageItemData.uploadImageBean.localImg)) {
                                    PhotoUtil.pickPhoto(imageItemData.max)
                                } else {
                                    PhotoUtil.pickPhoto(1)
                                }
                            }
                            else -> {
                            }
                        }
                    }

                    override fun onFailed() {
                        ToastUtil.showToast("获取相机权限失败")
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                // The sheet is dismissed right after the permission request is made, without
                // waiting for its result.
                dialog?.dismiss()

            }
        }
    }

    /**
     * Any uploaded bean may belong to either grid, so both adapters are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5, sticky = false)
    fun uploadComplete(imageBean: UploadImageBean) {
        lastUploadTime = System.currentTimeMillis()
        mainAdapter.notifyDataSetChanged()
        spouseAdapter.notifyDataSetChanged()
    }

    /**
     * After the shot fills the current slot, a repeatable slot may gain one trailing empty slot;
     * the !! casts throw if no tap handler set the list pair.
     */
    override fun onTakePhotoResult(file: File?) {
        onChosePhoto(file)
        currentImageItemData?.let {
            if (it.max > 1) {
                checkAddButton(
                        it.max,
                        it.min,
                        it.uploadImageBean.type,
                        it.uploadImageBean.name,
                        it.header,
                        it.id,
                        true,
                        currentSelectList!!,
                        currentSelectDatas!!
                )
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; other codes and cancelled results change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Code 667 carries a list of paths under SELECTED_PHOTOS. A single path fills the
                // tapped slot, while several paths each become a new dynamic section copied from
                // the slot and inserted at p in both lists, leaving the tapped slot empty after
                // them.
                667 -> {
                    data ?: return
                    val photoArrayList = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    photoArrayList?.forEach {
                        val file = File(it)
                        if (photoArrayList.size > 1) {
                            currentImageItemData?.let {
                                val data = CustomImageItem.Data()
                                data.uploadImageBean.type = it.uploadImageBean.type
                                data.uploadImageBean.name = it.uploadImageBean.name
                                data.uploadImageBean.idCard = taskId
                                data.isOptional = it.isOptional
                                data.max = it.max
                                data.min = it.min
                                data.header = it.header
                                data.isDynamic = true
                                data.id = it.id
                                data.uploadImageBean?.localImg = file.absolutePath
                                data.uploadImageBean?.isUpdate = 0
                                val section = ImageSection(data)
                                // Each insert goes in at p, ahead of the previous one. Example: p
                                // = 5 with paths A then B gives B at 5, A at 6 and the tapped slot
                                // at 7, and the full list gets the same order because it is
                                // indexed by the section now at p.
                                currentSelectDatas!!.add(currentSelectDatas!!.indexOf(currentSelectList!![p]), section)
                                currentSelectList!!.add(p, section)
                                mainAdapter.notifyDataSetChanged()
                                spouseAdapter.notifyDataSetChanged()
                                OSSUtil.instance()?.addQueue(data.uploadImageBean, SystemConfig.needCompress)
                            }
                        } else {
                            onChosePhoto(file)
                        }
                    }

                    // After all paths are placed, one trailing empty slot may be added for
                    // repeatable slots.
                    currentImageItemData?.let {
                        if (it.max > 1) {
                            checkAddButton(
                                    it.max,
                                    it.min,
                                    it.uploadImageBean.type,
                                    it.uploadImageBean.name,
                                    it.header,
                                    it.id,
                                    true,
                                    currentSelectList!!,
                                    currentSelectDatas!!
                            )
                        }
                    }
                }
                // Code 668 carries one path under "path"; the !! throws if the extra is missing.
                668 -> {
                    onChosePhoto(File(data?.getStringExtra("path")!!))
                }
                else -> {

                }
            }
        }
    }

    /**
     * Sets the local path, marks the slot as queued with isUpdate 0, refreshes both grids because
     * the slot may be in either, and queues the bean for upload with the configured compression
     * flag.
     */
    private fun onChosePhoto(file: File?) {
        if (null == currentImageItemData) return

        currentImageItemData?.let {
            it.uploadImageBean?.localImg = file?.absolutePath
            it.uploadImageBean?.isUpdate = 0
            mainAdapter.notifyDataSetChanged()
            spouseAdapter.notifyDataSetChanged()
            OSSUtil.instance()?.addQueue(it.uploadImageBean, SystemConfig.needCompress)
        }
    }

    /**
     * Builds one header per condition with a numbered title starting at 1, then one section per
     * material. Headers are separate instances in each list, while item sections are shared. Items
     * reach the shown list only when the condition's value is 1, but always reach the full list.
     */
    private fun initImagesList(lenderMeterialBeans: ArrayList<NewRemoteAuditBean.LenderMeterialBean>?,
                               adapter: QuickLoansAdapter, list: ArrayList<ImageSection>, allList: ArrayList<ImageSection>) {
        lenderMeterialBeans?.forEachIndexed { index, lenderMeterialBean ->
            val title = "条件${index + 1}"
            list.add(ImageSection(true, title, QuickLoansHeaderVo(title, lenderMeterialBean.note, lenderMeterialBean.title, lenderMeterialBean.value)))
            allList.add(ImageSection(true, title, QuickLoansHeaderVo(title, lenderMeterialBean.note, lenderMeterialBean.title, lenderMeterialBean.value)))
            lenderMeterialBean.meterialVos?.forEach {
                val data = CustomImageItem.Data()
                if (!alterable) {
                    data.scene = 1
                }
                data.uploadImageBean.type = it.code
                data.uploadImageBean.name = it.name
                data.uploadImageBean.idCard = taskId
                data.uploadImageBean.img = it.path
                // A slot is optional when its minimum count is below 1.
                data.isOptional = it.minCount < 1
                data.max = it.maxCount
                data.min = it.minCount
                data.header = title
                data.id = lenderMeterialBean.id

                // A slot that arrives with a remote path is marked isUpdate 200 instead of keeping
                // its default.
                if (!TextUtils.isEmpty(it.path)) {
                    data.uploadImageBean.isUpdate = 200
                }

                val section = ImageSection(data)

                if (lenderMeterialBean.value == 1) {
                    list.add(section)
                }
                allList.add(section)
            }
        }

        if (alterable) {
            // Iteration runs over a snapshot, so empty slots inserted by checkAddButton are not
            // themselves visited; adapters are notified once at the end instead.
            ArrayList(list).filter { !it.isHeader }.forEach {
                val data = it.t as CustomImageItem.Data
                checkAddButton(
                        data.max,
                        data.min,
                        data.uploadImageBean.type,
                        data.uploadImageBean.name,
                        data.header,
                        data.id,
                        false,
                        list,
                        allList)
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Adds one empty dynamic slot after the last counted item of this type. This happens only when
     * the item is editable and max > min. It does nothing when no item of the type is shown, when
     * max items of it are, when max is 1, or when the last item of the type holds neither a local nor a remote image. The
     * last rule keeps at most one trailing empty slot.
     */
    private fun checkAddButton(max: Int,
                               min: Int,
                               type: String,
                               name: String,
                               header: String?,
                               id: String,
                               needNotify: Boolean,
                               list: ArrayList<ImageSection>,
                               allList: ArrayList<ImageSection>) {
        if (max > min && alterable) {
            // Static items of the type count even without an image, while dynamic items count only
            // with a local file. Example: max 3, min 1 and one static item with a remote image
            // gives a count of 1, so a slot is added.
            val count = list.count { !it.isHeader && haveImage(type, it.t as CustomImageItem.Data?) }
            if (count == 0 || count >= max) {
                return
            }

            if (max > 1) {
                // lastIndex is the last counted item, whereas lastNotHeader is the last item of
                // the type at all. If that item is an empty dynamic slot the method returns, and a
                // count above 0 guarantees last finds an item.
                val lastIndex = list.indexOfLast { !it.isHeader && haveImage(type, it.t as CustomImageItem.Data?) }
                val lastNotHeader = list.last { !it.isHeader && (it.t as CustomImageItem.Data).uploadImageBean.type == type }
                val data = lastNotHeader!!.t as CustomImageItem.Data
                if (TextUtils.isEmpty(data.uploadImageBean.localImg) && TextUtils.isEmpty(data.uploadImageBean.img)) {
                    return
                }
                val d = CustomImageItem.Data()
                d.uploadImageBean.type = type
                d.uploadImageBean.name = name
                d.uploadImageBean.idCard = taskId
                d.max = max
                d.min = min
                d.header = header
                d.isOptional = data.isOptional
                d.isDynamic = true
                d.id = id
                val section = ImageSection(d)
                // The full list gets the new slot right after the same section, found by identity,
                // so both lists keep the same relative order.
                allList.add(allList.indexOf(list[lastIndex]) + 1, section)
                list.add(lastIndex + 1, section)
                // Callers that build the lists themselves pass false and notify once afterwards.
                if (needNotify) {
                    mainAdapter.notifyDataSetChanged()
                    spouseAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * A non-dynamic item matches on type alone; a dynamic item matches only when its type matches
     * and it has a local file.
     */
    private fun haveImage(itemType: String, itemData: CustomImageItem.Data?): Boolean {
        itemData ?: return false

        if (itemData.isDynamic) {
            if (!TextUtils.isEmpty(itemData.uploadImageBean.localImg)) {
                if (itemData.uploadImageBean.type == itemType) {
                    return true
                }
            }
        }

        if (itemData.isDynamic) {
            return false
        } else {
            if (itemData.uploadImageBean.type == itemType) {
                return true
            }
        }

        return false
    }

    //放大图片
    private fun magnify(imageItemData: CustomImageItem.Data,
                        position: Int,
                        list: ArrayList<ImageSection>,
                        allList: ArrayList<ImageSection>,
                        adapter: QuickLoansAdapter) {
        // A local file is preferred; otherwise the remote img is normalised by
        // StringUtils.checkImgUrl.
        var url = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(url)) {
            url = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }
        // Delete is offered only on editable items and follows the operate button's rules. It uses
        // the position captured when the dialog opened, so the list must not change while the
        // dialog is shown.
        ImageDetailDialog(this, imageItemData.scene != 1, object : ImageDetailDialog.OnDeleteListener {
            override fun onDelete(viewType: Int) {
                if (imageItemData.max > 1) {
                    allList.remove(list[position])
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()
                } else {
                    imageItemData.restore()
                    adapter.notifyItemChanged(position)
                }
            }
        }).setImage(url).show()
    }

    override fun finish() {
        super.finish()
        // Hiding the keyboard runs after super.finish(); any exception is printed and does not
        // stop the finish.
        try {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces both material lists with new ones, then groups the non-header shown items by header
     * in first-appearance order. Each group becomes one bean with value 1, so unchecked
     * conditions, whose items are absent from the shown list, are not sent.
     */
    fun prepareData() {
        commitDataForm?.let { commitForm ->
            val carVo = commitForm.carVo
            carVo.mainLenderMeterial = ArrayList()
            carVo.spouseLenderMeterial = ArrayList()

            carVo.mainLenderMeterial?.let {

                for ((header, group) in mainImagesList.filter { !it.isHeader }.groupBy { data -> (data.t as CustomImageItem.Data).header }) {
                    val item = QuickLoansForm.ConditionsBean()
                    item.value = 1

                    group.forEach { data ->
                        val dataT = data.t as CustomImageItem.Data
                        // Items of one condition share the id set in initImagesList, so the last
                        // item's id is the condition's id.
                        item.id = dataT.id
                        // Only items with a non-blank remote img are sent; a slot with only a
                        // local file contributes no image.
                        if (!dataT.uploadImageBean.img.isNullOrBlank()) {
                            item.uploadImages.add(QuickLoansForm.ConditionsBean.UploadImagesBean(
                                    dataT.uploadImageBean.type,
                                    dataT.uploadImageBean.img!!))
                        }
                    }

                    it.add(item)
                }
            }

            carVo.spouseLenderMeterial?.let {
                for ((header, group) in spouseImagesList.filter { !it.isHeader }.groupBy { data -> (data.t as CustomImageItem.Data).header }) {
                    val item = QuickLoansForm.ConditionsBean()
                    item.value = 1

                    group.forEach { data ->
                        val dataT = data.t as CustomImageItem.Data
                        item.id = dataT.id
                        if (!dataT.uploadImageBean.img.isNullOrBlank()) {
                            item.uploadImages.add(
                                    QuickLoansForm.ConditionsBean.UploadImagesBean(
                                            dataT.uploadImageBean.type,
                                            dataT.uploadImageBean.img!!))
                        }
                    }

                    it.add(item)
                }
            }
        }
    }

    /**
     * Posts the same prepared form as a draft. On success it records the time, finishes the
     * activity and posts the refresh event.
     */
    private fun saveData() {
        prepareData()

        LoadingDialog.showLoadingDialog(this, "", true)
        val observable = RxHttpPost2.getInstance().post("taskUploadDraft", commitDataForm)
        observable?.subscribe(object : TempObserver<Any?>() {
            override fun onSuccess(baseResponse: Any?) {
                ToastUtil.showToast("保存草稿成功")
                lastSaveTime = System.currentTimeMillis()
                LoadingDialog.hideLoadingDialog()
                this@QuikLoansDataActivity.finish()
                EventBus.getDefault().post(RefreshTaskListAndCloseDetailEvent())
            }

            override fun onFailure(e: HttpException) {
                ToastUtil.showToast(e.msg)
                LoadingDialog.hideLoadingDialog()
            }
        })
    }

    companion object {

        /**
         * Passes both forms but no taskId or alterable extras, so the screen opens editable with
         * an empty taskId.
         */
        fun startAction(activity: OnlyImageDataActivity,
                        commitDataForm: CommitDataForm,
                        newRemoteAuditBean: NewRemoteAuditBean) {
            val intent = Intent(activity, QuikLoansDataActivity::class.java)
            intent.putExtra("CommitDataForm", commitDataForm)
            intent.putExtra("NewRemoteAuditBean", newRemoteAuditBean)
            activity.startActivity(intent)
        }

        /**
         * Marks the screen editable and adds taskId only when it is non-empty, so onViewInit keeps
         * its empty default otherwise.
         */
        fun startAction(context: Context, taskId: String?, reqId: String) {
            val intent = Intent(context, QuikLoansDataActivity::class.java)
            intent.putExtra("alterable", true)
            if (!taskId.isNullOrEmpty()) {
                intent.putExtra("taskId", taskId!!)
            }
            intent.putExtra("reqId", reqId)
            context.startActivity(intent)
        }
    }
}
