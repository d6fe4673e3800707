/*
 * Shows the optional materials for the after-credit step. On open it posts a query and splits the
 * returned definitions into photo slots and paper checkboxes. Picked or taken photos are written
 * into a slot and queued on OSSUtil for upload. The screen then saves a draft or commits.
 * imagesList is shared by the adapter, the click handlers and the photo callbacks. A slot must
 * first be stored in currentImageItemData (and pendingPosition) by choosePic, because the camera
 * and gallery callbacks read it. The upload event and a successful save each set a timestamp, and
 * onBackPressed compares the two to decide whether to ask before leaving.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.CheckBean
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.CheckAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.ImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import com.elnoria.hschefu.oa.R

import kotlinx.android.synthetic.main.activity_optional_data.*

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * Description: 可选资料
 */

class OptionalDataActivity : BaseActivity() {
    /**
     * Same list instance the ImagesAdapter renders, so every insert or change made here must be
     * followed by a notify call on imagesAdapter.
     */
    val imagesList = arrayListOf<CustomImageItem.Data>()
    val checkList = arrayListOf<CheckBean>()
    var imagesAdapter = ImagesAdapter(R.layout.item_upload_image_layout, imagesList)
    private var checkAdapter = CheckAdapter(R.layout.item_task_data_check, checkList)
    /**
     * lastSaveTime and lastUploadTime both start at 0. onBackPressed exits without asking when the
     * last successful save or commit is no older than the last upload event.
     */
    var lastSaveTime = 0L
    private var lastUploadTime = 0L
    var taskId = ""
    /**
     * When false the screen is read-only: the bottom bar and hint are hidden, only materials with
     * have == 1 are listed, and image slots get scene 1, so a tap only magnifies.
     */
    private var alterable = true
    /**
     * Index of the slot tapped before choosing photos; a multi-photo gallery result inserts its
     * new slots at this index.
     */
    private var pendingPosition = 0
    var reqId = ""
    private var isMoreThanET = false

    companion object {
        /**
         * taskId is put only when non-empty, so the receiver must check hasExtra. reqId is always
         * put because onViewInit reads it with !!.
         */
        fun startAction(context: Context, alterable: Boolean, taskId: String?, reqId: String, isMoreThanET: Boolean) {
            val intent = Intent(context, OptionalDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            intent.putExtra("isMoreThanET", isMoreThanET)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_optional_data
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)
    }

    override fun onViewInit() {
        toolbar_back.setOnClickListener { onBackPressed() }
        alterable = IntentUtils.getBooleanExtra(intent, "alterable", true)
        if (intent.hasExtra("taskId")) {
            // startAction omits an empty taskId, so without this check taskId keeps its initial
            // empty string.
            taskId = intent.getStringExtra("taskId")!!
        }
        reqId = intent.getStringExtra("reqId")!!
        isMoreThanET = IntentUtils.getBooleanExtra(intent, "isMoreThanET", false)
        if (alterable) {
            ll_bottom.visibility = View.VISIBLE
            tv_papery_hint.visibility = View.VISIBLE
        } else {
            ll_bottom.visibility = View.GONE
            tv_papery_hint.visibility = View.GONE
        }
        title_label.text = Step.AFTER_CREDIT_OPTION.title
        btnRight.visibility = View.GONE
        rv_image.layoutManager = GridLayoutManager(this, 2)
        rv_image.isNestedScrollingEnabled = false
        rv_check.layoutManager = GridLayoutManager(this, 2)
        rv_check.isNestedScrollingEnabled = false
        rv_image.adapter = imagesAdapter
        rv_check.adapter = checkAdapter
        // Read-only slots (scene 1) only magnify. Taps are ignored while isUpdate is 0, which is
        // the value set when a photo is queued for upload. A slot in delete mode (operation 1)
        // returns to 0; any other slot opens the photo picker.
        imagesAdapter.setOnItemClickListener(object : ImagesAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                val item = imagesAdapter.data[i] as CustomImageItem.Data
                if (1 == item.scene) {
                    magnify(item, i)
                    return
                }
                val uploadImageBean = item.uploadImageBean
                if (uploadImageBean.isUpdate == 0) return
                if (1 != item.operation) {
                    pendingPosition = i
                    choosePic(item)
                } else {
                    item.operation = 0
                    imagesAdapter.notifyItemChanged(i)
                }
            }

        })
        // Long-press enters delete mode only for slots holding a server path (img) that are not
        // already in it. Read-only slots ignore it.
        imagesAdapter.setOnLongItemClickListener(object : ImagesAdapter.OnRecyclerViewLongItemClickListener {
            override fun onLongItemClick(view: View?, i: Int) {
                val item = imagesAdapter.data[i] as CustomImageItem.Data
                if (1 == item.scene) return
                val uploadImageBean = item.uploadImageBean
                if (!TextUtils.isEmpty(uploadImageBean.img) && item.operation == 0) {
                    item.operation = 1
                    imagesAdapter.notifyItemChanged(i)
                }
            }
        })
        // In normal mode the operate button magnifies. In delete mode, slots of a type that allows
        // more than one image are removed from the list. Single-image slots are reset with
        // restore() and stay in place.
        imagesAdapter.setOnOperateClickListener(object : ImagesAdapter.OnOperateClickListener {
            override fun onOperateClick(view: View?, i: Int) {
                val item = imagesAdapter.data[i] as CustomImageItem.Data
                when (item.operation) {
                    0 -> magnify(item, i)
                    1 -> {
                        if (item.max > 1) {
                            imagesList.removeAt(i)
                            imagesAdapter.notifyDataSetChanged()
                        } else {
                            item.restore()
                            imagesAdapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        })

        tv_save.setOnClickListener {
            if (imagesAdapter.data.size == 0) {
                return@setOnClickListener
            }
            val form = CommitDataForm()
            // Only slots with a non-empty img and isUpdate 200 are sent, so photos still uploading
            // (isUpdate 0) are left out of the draft.
            imagesList.forEach {
                if (!TextUtils.isEmpty(it.uploadImageBean.img)
                        && 200 == it.uploadImageBean.isUpdate) {
                    form.imageList.add(CommitDataForm.ImageListBean(it.uploadImageBean.type
                            , it.uploadImageBean.img
                            , it.uploadImageBean.name))
                }
            }
            checkList.forEach {
                if (it.checked) {
                    form.paperList.add(it.code)
                }
            }
            // A draft with no image and no ticked paper is rejected with a toast before any
            // request is made.
            if (form.imageList.size == 0 && form.paperList.size == 0) {
                ToastUtil.showToast("您没有上传任何资料")
                return@setOnClickListener
            }
            form.step = Step.AFTER_CREDIT_OPTION.value
            form.taskId = taskId
            form.reqId = reqId
            form.token = SharedPreferenceUtil.loadToken()

            LoadingDialog.showLoadingDialog(this@OptionalDataActivity, "", true)
            RxHttpPost2.getInstance()
                    .post("taskUploadDraft", form)
                    ?.subscribe(object : TempObserver<Any>() {
                        override fun onSuccess(baseResponse: Any?) {
                            ToastUtil.showToast("保存草稿成功")
                            // Setting lastSaveTime to now makes it at least lastUploadTime, so the
                            // onBackPressed call just below exits without the confirm dialog.
                            lastSaveTime = System.currentTimeMillis()
                            LoadingDialog.hideLoadingDialog()
                            onBackPressed()
                        }

                        override fun onFailure(e: HttpException) {
                            ToastUtil.showToast(e.msg)
                            LoadingDialog.hideLoadingDialog()
                        }
                    })
        }
        // Unlike saving, committing does not reject an empty form. It also sends entries for fixed
        // slots that have no finished upload.
        tv_commit.setOnClickListener {
            if (imagesAdapter.data.size == 0) {
                return@setOnClickListener
            }
            val form = CommitDataForm()
            // tempList gathers fixed (non-dynamic) slots without a finished image; uploadedList
            // gathers finished dynamic slots.
            val tempList = arrayListOf<CommitDataForm.ImageListBean>()
            val uploadedList = arrayListOf<CommitDataForm.ImageListBean>()
            imagesList.forEach {
                if ((!TextUtils.isEmpty(it.uploadImageBean.img)
                                && 200 == it.uploadImageBean.isUpdate)) {
                    form.imageList.add(CommitDataForm.ImageListBean(it.uploadImageBean.type
                            , it.uploadImageBean.img
                            , it.uploadImageBean.name))
                    if(it.isDynamic){
                        uploadedList.add(CommitDataForm.ImageListBean(it.uploadImageBean.type
                                , it.uploadImageBean.img
                                , it.uploadImageBean.name))
                    }
                } else if (!it.isDynamic) {
                    tempList.add(CommitDataForm.ImageListBean(it.uploadImageBean.type
                            , it.uploadImageBean.img
                            , it.uploadImageBean.name))
                }
            }

            // A fixed entry is added only if no uploaded dynamic entry is equal to it, by
            // ImageListBean's equals. For example, fixed type A done, dynamic type A done and
            // fixed type B empty give three entries: the two A entries, then the B entry.
            for (item in tempList) {
                if (!uploadedList.contains(item)) {
                    form.imageList.add(item)
                }
            }

            checkList.forEach {
                if (it.checked) {
                    form.paperList.add(it.code)
                }
            }
            form.step = Step.AFTER_CREDIT_OPTION.value
            form.taskId = taskId
            form.reqId = reqId
            form.token = SharedPreferenceUtil.loadToken()

            LoadingDialog.showLoadingDialog(this@OptionalDataActivity, "", true)
            RxHttpPost2.getInstance()
                    .post("commitInfoAfterCredit", form)
                    ?.subscribe(object : TempObserver<Any>() {
                        override fun onSuccess(baseResponse: Any?) {
                            ToastUtil.showToast("提交成功")
                            lastSaveTime = System.currentTimeMillis()
                            LoadingDialog.hideLoadingDialog()
                            onBackPressed()
                        }

                        override fun onFailure(e: HttpException) {
                            ToastUtil.showToast(e.msg)
                            LoadingDialog.hideLoadingDialog()
                        }
                    })
        }
        // The initial query uses a different endpoint for edit and read-only modes. Failure still
        // calls initList(null), so the empty view is shown rather than a blank screen.
        val form = CommitDataForm()
        form.taskId = taskId
        form.reqId = reqId
        form.step = Step.AFTER_CREDIT_OPTION.value
        form.token = SharedPreferenceUtil.loadToken()
        LoadingDialog.showLoadingDialog(this, "", true)
        RxHttpPost2.getInstance()
                .post(if (alterable) "queryReqMeterialEdit" else "queryReqMeterial", form)
                ?.subscribe(object : TempObserver<ArrayList<DraftDataVo>>() {
                    override fun onSuccess(data: ArrayList<DraftDataVo>?) {
                        LoadingDialog.hideLoadingDialog()
                        initList(data)
                    }

                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        initList(null)
                    }
                })
    }

    /**
     * Keeps only items of the after-credit step; in read-only mode it also requires have == 1.
     * Items with isImg == 1 become image slots, otherwise those with isPaper == 1 become
     * checkboxes, and the rest are dropped.
     */
    private fun initList(data: ArrayList<DraftDataVo>?) {
        data?.forEach { item ->
            if (Step.AFTER_CREDIT_OPTION.value == item.step) {
                if (alterable || 1 == item.have) {
                    if (1 == item.isImg && (alterable || 1 == item.have)) {
                        val element = CustomImageItem.Data()
                        if (!alterable) element.scene = 1
                        element.uploadImageBean.type = item.code
                        element.uploadImageBean.name = item.name
                        element.uploadImageBean.idCard = taskId
                        // Removes the configured oss.oa.url prefix so img holds the part after the
                        // base. If the property is "base/" and path is "base/a.jpg", img becomes
                        // "a.jpg"; magnify later passes img through StringUtils.checkImgUrl.
                        element.uploadImageBean.img = item.path.replace(PropertyHelper.getProperties("oss.oa.url"), "")
                        element.isOptional = 1 != item.isMust
                        element.max = item.maxCount
                        element.min = item.minCount
                        // A server path marks the slot with isUpdate 200, so save and commit
                        // include it and onBackPressed may ask before leaving.
                        if (!TextUtils.isEmpty(item.path)) {
                            element.uploadImageBean.isUpdate = 200
                        }
                        imagesList.add(element)
                    } else if (1 == item.isPaper) {
                        checkList.add(CheckBean(item.code, item.name, alterable, 1 == item.have, 0, 1 == item.isMust))
                    }
                }
            }
        }
        // Counted before checkAddButton appends empty dynamic slots, so those are not included.
        tv_count.text = "共${imagesList.size}张"
        if (alterable) {
            (imagesList.clone() as ArrayList<CustomImageItem.Data>).forEach {
                val max = it.max
                val min = it.min
                val type = it.uploadImageBean.type
                val name = it.uploadImageBean.name
                checkAddButton(max, min, type, name, false)
            }
        }
        imagesAdapter.notifyDataSetChanged()
        checkAdapter.notifyDataSetChanged()
        if (imagesList.size == 0 && checkList.size == 0) {
            rl_empty.visibility = View.VISIBLE
        } else {
            rl_empty.visibility = View.GONE
        }
    }

    /**
     * Shows the local file of a picked photo if one is set, else the server image. Deleting from
     * the dialog restores the slot at the position captured here.
     */
    private fun magnify(item: CustomImageItem.Data, positon: Int) {
        var imgurl = item.uploadImageBean.localImg
        if (TextUtils.isEmpty(imgurl)) {
            imgurl = StringUtils.checkImgUrl(item.uploadImageBean.img)
        }
        ImageDetailDialog(this, alterable, object : ImageDetailDialog.OnDeleteListener {
            override fun onDelete(position: Int) {
                item.restore()
                imagesAdapter.notifyItemChanged(positon)
            }
        })
                .setImage(imgurl)
                .show()
    }

    var dialog: ActionSheetDialog? = null
    /**
     * Stores the slot in currentImageItemData only after permission is granted, and the photo
     * callbacks depend on it. The gallery allows up to max photos for a slot without a local
     * photo, but only 1 for a slot that already has one, which replaces it.
     */
    private fun choosePic(imageItemData: CustomImageItem.Data) {
        val titles = arrayOf("拍照", "从手机相册选择")
        dialog = ActionSheetDialog(this@OptionalDataActivity, titles, null)
        dialog?.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog?.setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(parent: AdapterView<*>?,
                                         view: View?,
                                         position: Int,
                                         id: Long) {
                PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                    override fun onSuccess() {
                        currentImageItemData = imageItemData
                        when (position) {
                            0 -> PhotoUtil.takePhoto()
                            1 -> if (TextUtils.isEmpty(imageItemData.uploadImageBean.localImg)) {
                                PhotoUtil.pickPhoto(imageItemData.max)
                            } else {
                                PhotoUtil.pickPhoto(1)
                            }
                        }
                    }

                    override fun onFailed() {
                        ToastUtil.showToast("获取相机权限失败")
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // The sheet closes right after the permission request starts, without waiting for
                // its result.
                dialog?.dismiss()
            }
        })
    }

    /**
     * The event's bean is not read here. Only the time is recorded for onBackPressed, and the
     * whole grid is redrawn.
     */
    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        lastUploadTime = System.currentTimeMillis()
        imagesAdapter.notifyDataSetChanged()
    }

    /**
     * The camera photo fills the current slot. For multi-image types, checkAddButton may then
     * append an empty slot.
     */
    override fun onTakePhotoResult(cameraFile: File?) {
        onChosePhoto(cameraFile)
        currentImageItemData?.apply {
            if (max > 1) {
                checkAddButton(max, min, uploadImageBean.type, uploadImageBean.name, true)
            }
        }
    }

    var currentImageItemData: CustomImageItem.Data? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with request code 667 are handled; everything else falls through
        // after the superclass call.
        if (resultCode == Activity.RESULT_OK && requestCode == 667) {
            if (data == null) return
            var selectedPhotos: ArrayList<String>? = data?.getStringArrayListExtra("SELECTED_PHOTOS")
            selectedPhotos?.forEach {
                val file = File(it)
                // With several photos, each becomes a new dynamic slot inserted at
                // pendingPosition, so later photos end up ahead of earlier ones. For example, two
                // photos at position 1: the first goes to 1, then the second goes to 1 and pushes
                // the first to 2. A single photo instead fills the tapped slot.
                if (selectedPhotos?.size!! > 1) {
                    val element = currentImageItemData
                    element?.let {
                        val item = CustomImageItem.Data()
                        item.uploadImageBean.type = element.uploadImageBean.type
                        item.uploadImageBean.name = element.uploadImageBean.name
                        item.uploadImageBean.idCard = taskId
                        item.isOptional = element.isOptional
                        item.max = element.max
                        item.min = element.min
                        item.isDynamic = true
                        item.uploadImageBean?.localImg = file.absolutePath
                        item.uploadImageBean?.isUpdate = 0
                        imagesList.add(pendingPosition, item)
                        imagesAdapter.notifyDataSetChanged()
                        // Each new slot is queued for upload at once with isUpdate 0, so save
                        // skips it until its state changes.
                        OSSUtil.instance()?.addQueue(item.uploadImageBean, SystemConfig.needCompress)
                    }
                } else {
                    onChosePhoto(file)
                }
            }
            // Runs once after all photos are placed, so at most one empty slot is appended per
            // result.
            currentImageItemData?.apply {
                if (max > 1) {
                    checkAddButton(max, min, uploadImageBean.type, uploadImageBean.name, true)
                }
            }
        }
    }

    /**
     * Does nothing when no slot was chosen. A null file leaves localImg null but still queues the
     * slot.
     */
    private fun onChosePhoto(file: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            imagesAdapter.notifyDataSetChanged()
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
        }
    }

    override fun onBackPressed() {
        if (!alterable) {
            super.onBackPressed()
            return
        }
        // Also true when nothing was uploaded since opening, because both times are then 0.
        if (lastSaveTime >= lastUploadTime) {
            super.onBackPressed()
            return
        }
        var needConfirm = false
        // Any slot with isUpdate 200 triggers the prompt, including images loaded from the server,
        // not only new uploads.
        imagesList.forEach {
            if (it.uploadImageBean.isUpdate == 200) {
                needConfirm = true
                return@forEach
            }
        }
        if (needConfirm) {
            AlertDialog.Builder(this)
                    .setMessage("是否放弃已上传的照片？")
                    .setPositiveButton("是") { _, _ -> super.onBackPressed() }
                    .setNegativeButton("否", null)
                    .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Appends one empty dynamic slot after the last slot of this type, so a multi-image type
     * below its maximum has a free slot to fill. Example: type "A" with max 3 and min 1, whose single fixed
     * slot at index 2 has an image, gets a new slot at index 3.
     */
    private fun checkAddButton(max: Int, min: Int, type: String, name: String, needNotify: Boolean) {
        // Only types whose max exceeds min get extra slots, and only in edit mode.
        if (max > min && alterable) {
            val count = imagesList.count { haveImage(type, it) }
            // A count of zero means the type has no counted slot to append after.
            if (count == 0) return
            // A type already at max gets no further slot.
            if (count >= max) return
            if (max > 1) {
                imagesList.apply {
                    val indexOfLast = imagesList.indexOfLast { haveImage(type, it) }
                    // The last slot of the type, counted or not. If it holds no image, a free slot
                    // already exists, so none is added. For example, type A with max 3, a filled
                    // fixed slot at 0 and an empty dynamic slot at 1 has count 1, but slot 1 is
                    // empty, so no second blank is added.
                    val data = imagesList.last { it.uploadImageBean.type == type }
                    if (TextUtils.isEmpty(data.uploadImageBean.localImg)
                            && TextUtils.isEmpty(data.uploadImageBean.img)) return
                    val element = CustomImageItem.Data()
                    element.uploadImageBean.type = type
                    element.uploadImageBean.name = name
                    element.uploadImageBean.idCard = taskId
                    element.max = max
                    element.min = min
                    element.isOptional = data.isOptional
                    element.isDynamic = true
                    add(indexOfLast + 1, element)
                    if (needNotify) {
                        imagesAdapter.notifyItemInserted(indexOfLast + 1)
                    }
                }
            }
        }
    }

    /**
     * Fixed slots always count toward a type, while dynamic slots count only once a local photo is
     * set. Empty dynamic placeholders therefore neither reach max nor anchor a new slot.
     */
    private fun haveImage(type: String, data: CustomImageItem.Data): Boolean {
        if (data.isDynamic && !TextUtils.isEmpty(data.uploadImageBean.localImg)
                && data.uploadImageBean.type == type) {
            return true
        }
        if (!data.isDynamic && data.uploadImageBean.type == type) {
            return true
        }
        return false
    }
}
