/*
 * Shows the post-audit material images for one request in three two-column grids, one per tag 0, 1
 * and 2, and lets the user fill, replace, delete, save and commit them. On start it reads the
 * launch extras, wires the adapters and their listeners, then posts a query whose rows initList
 * sorts into the three lists, padding them with empty dynamic slots through checkAddButton.
 * Picking a slot runs choosePic, which records currentImageItemData; the camera or picker result
 * then goes through onChosePhoto, which marks the slot as loading and queues it on OSSUtil, and
 * the upload-complete event redraws all grids. Save stores a local draft, while commit joins every
 * slot into a "name@img@type" string and posts the list after a confirmation dialog. The activity
 * registers with BaseApplication in onCreate and unregisters in onDestroy.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil.takePhoto
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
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
import me.iwf.photopicker.PhotoPicker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 *  funciton : 后期资料
 */
class AdditonalInfoActivity : BaseActivity() {
    /**
     * Set each time an upload-complete event arrives; onBackPressed compares it with lastSaveTime
     * to decide whether to ask before leaving.
     */
    private var lastUploadTime: Long = 0
    /**
     * Backing list for the first grid, the tag 0 rows. The adapter below wraps this same list, so
     * any add or remove here must be followed by a notify call on necessaryImagesAdapter.
     */
    private val necessaryImagesList = ArrayList<CustomImageItem.Data>()
    var necessaryImagesAdapter: ImagesAdapter = ImagesAdapter(R.layout.item_upload_image_layout, necessaryImagesList)
    /**
     * Backing list for the second grid, the tag 1 rows, shared with optionalImagesAdapter the same
     * way.
     */
    private val optionalImagesList = ArrayList<CustomImageItem.Data>()
    var optionalImagesAdapter: ImagesAdapter = ImagesAdapter(R.layout.item_upload_image_layout, optionalImagesList)
    /**
     * Backing list for the third grid, the tag 2 rows, shared with optional2ImagesAdapter.
     */
    private val optional2ImagesList = ArrayList<CustomImageItem.Data>()
    var optional2ImagesAdapter: ImagesAdapter = ImagesAdapter(R.layout.item_upload_image_layout, optional2ImagesList)
    /**
     * False turns the screen read-only: the bottom bar is hidden, only rows with have == 1 are
     * loaded, every item gets scene 1 (tap only magnifies), no add slots are created and back
     * leaves at once.
     */
    private var alterable: Boolean = true

    /**
     * The photo-source sheet now on screen; it is set to null again once an option is chosen.
     */
    var dialog: ActionSheetDialog? = null
    var taskId = ""
    /**
     * The slot the user last chose a photo source for. onChosePhoto writes the new file into it,
     * and the delete handlers read its max, min and type when they re-check add slots.
     */
    var currentImageItemData: CustomImageItem.Data? = null
    /**
     * Time of the last local draft save; when it is later than lastUploadTime, onBackPressed
     * leaves without a prompt.
     */
    var lastSaveTime: Long = 0
    var reqId = ""


    companion object {
        /**
         * @param alterable 行内是否可修改
         */
        fun startAction(activity: Activity, alterable: Boolean, taskId: String?, reqId: String) {
            // Both entry points put the same extras: "alterable", "reqId", and "taskId" only when
            // it is not empty. onViewInit reads reqId with !!, so a caller must always pass it.
            val intent = Intent(activity, AdditonalInfoActivity::class.java)
            intent.putExtra("alterable", alterable)
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            activity.startActivity(intent)
        }

        /**
         * Same extras as startAction but started for a result; successAfterCommit sets RESULT_OK,
         * so the caller learns that the commit went through.
         */
        fun startForReslutAction(activity: Activity, alterable: Boolean, taskId: String?, reqId: String,requestId:Int) {
            val intent = Intent(activity, AdditonalInfoActivity::class.java)
            intent.putExtra("alterable", alterable)
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            activity.startActivityForResult(intent,requestId)
        }
    }

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        // An absent "alterable" extra means editable.
        alterable = IntentUtils.getBooleanExtra(intent, "alterable", true)
        // taskId keeps its empty default when the extra was left out at launch.
        if (intent.hasExtra("taskId")) {
            taskId = intent.getStringExtra("taskId")!!
        }
        reqId = intent.getStringExtra("reqId")!!
        // Title and description come from the AFTER_AUDIT step, the same step value used for the
        // query and the commit.
        findViewById<TextView>(R.id.title_label).text = Step.AFTER_AUDIT.getTitle()
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        findViewById<TextView>(R.id.tv_desc).text = Step.AFTER_AUDIT.getDesc()
        // Each grid is two columns with nested scrolling off, so the grids move with the page
        // rather than scrolling on their own.
        findViewById<RecyclerView>(R.id.rv_necessary_image).adapter = necessaryImagesAdapter
        findViewById<RecyclerView>(R.id.rv_necessary_image).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_necessary_image).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rv_optional_image).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_optional_image).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rv_optional_image).adapter = optionalImagesAdapter
        findViewById<RecyclerView>(R.id.rv_optional_image2).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_optional_image2).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_optional_image2).adapter = optional2ImagesAdapter
        // The bottom bar holds the save and commit buttons, so hiding it is what keeps a read-only
        // screen from saving or committing.
        if (alterable) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE

        } else {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        }
        // Tap rules: a read-only item (scene 1) only magnifies; while the bean's isUpdate is 0,
        // meaning an upload is running, taps are ignored; an item in edit mode (operation 1) goes
        // back to normal mode; otherwise choosePic opens for this slot.
        necessaryImagesAdapter.setOnItemClickListener { v, position ->
            val data = necessaryImagesAdapter.data[position] as CustomImageItem.Data
            if (1 == data.scene) {
                magnify(data, necessaryImagesAdapter, position)
                return@setOnItemClickListener
            }
            val bean = data.uploadImageBean

            if (bean!!.isUpdate == 0) {//加载中
                return@setOnItemClickListener
            }
            if (1 != data.operation) {
                choosePic(data)
            } else {
                data.operation = 0
                necessaryImagesAdapter.notifyItemChanged(position)
            }
        }

        // A long press enters edit mode (operation 1) only on an editable slot that already holds
        // a server image path and is still in normal mode.
        necessaryImagesAdapter.setOnLongItemClickListener { v, position ->
            val data = necessaryImagesAdapter.data[position] as CustomImageItem.Data
            if (1 != data.scene) {
                val bean = data.uploadImageBean
                if (!TextUtils.isEmpty(bean!!.img) && (0 == data.operation)) {
                    data.operation = 1//变为编辑模式
                    necessaryImagesAdapter.notifyItemChanged(position)
                }
            }
        }

        // The operate button on each item: in normal mode (0) it opens the large view; in edit
        // mode (1) a dynamic slot is removed from the list, while a fixed slot is reset by
        // restore() and keeps its position.
        necessaryImagesAdapter.setOnOperateClickListener { v, position ->
            val data = necessaryImagesAdapter.getData()[position] as CustomImageItem.Data
            when (data.operation) {
                0 -> {//放大查看
                    magnify(data, necessaryImagesAdapter, position)
                }
                1 -> {//删除
                        if (data.isDynamic) {
                            // Removing an item shifts every later position by one, so the whole
                            // grid is refreshed rather than a single item.
                            necessaryImagesList.removeAt(position)
                            necessaryImagesAdapter.notifyDataSetChanged()
                            // Re-checks add slots using the max, min and type of
                            // currentImageItemData, the slot last chosen for a photo, with
                            // needNotify true so a newly added slot is animated in.
                            checkAddButton(necessaryImagesList, necessaryImagesAdapter,
                                    currentImageItemData!!.max, currentImageItemData!!.min,
                                    currentImageItemData!!.uploadImageBean?.type!!, true)
                        } else {
                            // A fixed slot stands for a required entry from the server list, so it
                            // is reset in place and not removed.
                            data.restore()
                            necessaryImagesAdapter.notifyItemChanged(position)
                        }
                }
            }
        }

        // Same tap rules as the first grid, applied to the second grid's list and adapter.
        optionalImagesAdapter.setOnItemClickListener { v, position ->
            val data = optionalImagesAdapter.data[position] as CustomImageItem.Data
            if (1 == data.scene) {
                magnify(data, optionalImagesAdapter, position)
                return@setOnItemClickListener
            }
            val bean = data.uploadImageBean
            if (bean!!.isUpdate == 0) {//加载中
                return@setOnItemClickListener
            }
            if (1 != data.operation) {
                choosePic(data)
            } else {
                data.operation = 0
                optionalImagesAdapter.notifyItemChanged(position)
            }
        }

        // Same long-press rule as the first grid: only an editable slot with a server image, in
        // normal mode, enters edit mode.
        optionalImagesAdapter.setOnLongItemClickListener { v, position ->
            val data = optionalImagesAdapter.data[position] as CustomImageItem.Data
            if (1 != data.scene) {
                val bean = data.uploadImageBean
                if (!TextUtils.isEmpty(bean!!.img) && (0 == data.operation)) {
                    data.operation = 1//变为编辑模式
                    optionalImagesAdapter.notifyItemChanged(position)
                }
            }
        }

        // Same operate rules as the first grid; a deleted dynamic slot leaves optionalImagesList
        // before add slots are re-checked.
        optionalImagesAdapter.setOnOperateClickListener { v, position ->
            val data = optionalImagesAdapter.getData()[position] as CustomImageItem.Data
            when (data.operation) {
                0 -> {//放大查看
                    magnify(data, optionalImagesAdapter, position)
                }
                1 -> {//删除
                        if (data.isDynamic) {
                            optionalImagesList.removeAt(position)
                            optionalImagesAdapter.notifyDataSetChanged()
                            checkAddButton(optionalImagesList, optionalImagesAdapter,
                                    currentImageItemData!!.max, currentImageItemData!!.min,
                                    currentImageItemData!!.uploadImageBean!!.type!!, true)
                        } else {
                            data.restore()
                            optionalImagesAdapter.notifyItemChanged(position)
                        }
                }
            }
        }

        // Same tap rules as the first grid, applied to the third grid.
        optional2ImagesAdapter.setOnItemClickListener { v, position ->
            val data = optional2ImagesAdapter.data[position] as CustomImageItem.Data
            if (1 == data.scene) {
                magnify(data, optional2ImagesAdapter, position)
                return@setOnItemClickListener
            }
            val bean = data.uploadImageBean
            if (bean!!.isUpdate == 0) {//加载中
                return@setOnItemClickListener
            }
            if (1 != data.operation) {
                choosePic(data)
            } else {
                data.operation = 0
                optional2ImagesAdapter.notifyItemChanged(position)
            }
        }

        // Same long-press rule as the first grid, for the third grid.
        optional2ImagesAdapter.setOnLongItemClickListener { v, position ->
            val data = optional2ImagesAdapter.data[position] as CustomImageItem.Data
            if (1 != data.scene) {
                val bean = data.uploadImageBean
                if (!TextUtils.isEmpty(bean!!.img) && (0 == data.operation)) {

                    data.operation = 1//变为编辑模式
                    optional2ImagesAdapter.notifyItemChanged(position)
                }
            }
        }

        // Same operate rules as the first grid; a deleted dynamic slot leaves optional2ImagesList.
        optional2ImagesAdapter.setOnOperateClickListener { v, position ->
            val data = optional2ImagesAdapter.getData()[position] as CustomImageItem.Data
            when (data.operation) {
                0 -> {//放大查看
                    magnify(data, optional2ImagesAdapter, position)
                }
                1 -> {//删除
                        if (data.isDynamic) {
                            optional2ImagesList.removeAt(position)
                            optional2ImagesAdapter.notifyDataSetChanged()
                            checkAddButton(optional2ImagesList, optional2ImagesAdapter,
                                    currentImageItemData!!.max, currentImageItemData!!.min,
                                    currentImageItemData!!.uploadImageBean!!.type!!, true)
                        } else {
                            data.restore()
                            optional2ImagesAdapter.notifyItemChanged(position)
                        }
                }
            }
        }
        // Save blocks with a toast when the first list is empty or when any slot in the first two
        // lists is still uploading (isUpdate 0); otherwise it writes a local draft of those two
        // lists for this task and records the save time.
        findViewById<TextView>(R.id.tv_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var flag = false
                var msg = "已成功暂存！"
                // An empty first list stops the save even if the other lists hold images.
                if (necessaryImagesList.size == 0) {
                    msg = "没有待上传图片！"
                    flag = true
                } else {
                    for (data: CustomImageItem.Data in necessaryImagesList) {
                        if (data.uploadImageBean!!.isUpdate == 0) {//未上传完成
                            msg = "图片正在上传请稍后！"
                            flag = true
                            break
                        }
                    }
                }
                if (!flag) {
                    for (data: CustomImageItem.Data in optionalImagesList) {
                        if (data.uploadImageBean!!.isUpdate == 0) {//未上传完成
                            msg = "图片上传完成请稍后！"
                            flag = true
                            break
                        }
                    }
                }
                if (flag) {
                    RxToast.custom(msg).show()
                    return
                }
                val helper = DataHelper(this@AdditonalInfoActivity)
                // The stored draft is cleared before the new one is written, so only the latest
                // save remains.
                helper.clearSaveInfoAfter()
                val items = ImageDraftDataUtils.createItems(null, taskId, necessaryImagesList, optionalImagesList)
                helper.saveInfoAfter(SaveDataForm(1, items, taskId, SystemConfig.needOtherImages, Step.AFTER_AUDIT))
                RxToast.normal(msg).show()
                // A save later than the last upload makes onBackPressed leave without asking.
                lastSaveTime = System.currentTimeMillis()
            }
        })

        // Commit runs the same empty and still-uploading checks as save, over all three lists, and
        // calls executeCommit only when none of them fails.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var flag = false
                var msg = ""
                if (necessaryImagesList.size == 0) {
                    msg = "没有待提交图片！"
                    flag = true
                } else {
                    for (data: CustomImageItem.Data in necessaryImagesList) {
                        val bean = data.uploadImageBean
                        if (bean!!.isUpdate == 0) {//未上传完成
                            msg = "图片正在上传请稍后！"
                            flag = true
                            break
                        }
                    }
                }
                if (!flag) {
                    for (data: CustomImageItem.Data in optionalImagesList) {
                        val bean = data.uploadImageBean
                        if (bean!!.isUpdate == 0) {//未上传完成
                            msg = "图片正在上传请稍后！"
                            flag = true
                            break
                        }
                    }
                }
                if (!flag) {
                    for (data: CustomImageItem.Data in optional2ImagesList) {
                        val bean = data.uploadImageBean
                        if (bean!!.isUpdate == 0) {//未上传完成
                            msg = "图片正在上传请稍后！"
                            flag = true
                            break
                        }
                    }
                }
                if (flag) {
                    RxToast.custom(msg).show()
                    return
                }
                executeCommit()
            }

            // Turns every slot of the three lists into one string in params.items and then asks
            // for confirmation. lastNeed ends up as the need flag of the last non-optional slot in
            // the first list and later becomes trialRegistrationFlag; with no such slot it stays
            // false, which sends NEED_NO.
            private fun executeCommit() {
                val params = CommitDataForm()
                params.step = Step.AFTER_AUDIT.value
                var lastNeed = false
                for (data in necessaryImagesList) {
                    val uploadImageBean = data.uploadImageBean
                    if (!data.isOptional) {
                        lastNeed = SystemConfig.NEED_YES == uploadImageBean!!.need
                    }
                    uploadImageBean?.apply {
                        var item = "${name}@${img}@${type}"

                        if (data.isDynamic) {
                            item += "@$have"
                            if (StringUtils.isEmpty(img)) {
                                // return@apply ends only this slot's block, so the loop goes on to
                                // the next slot without adding an item.
                                return@apply
                            }
                        } else {
                            if (isUpdate == 200) {
                                item += "@${SystemConfig.HAVE}"
                            }
                        }
                        params.items.add(item)
                    }
                }
                // The second list is encoded the same way but never changes lastNeed.
                for (data in optionalImagesList) {
                    val uploadImageBean = data.uploadImageBean
                    uploadImageBean?.apply {
                        var item = "${name}@${img}@${type}"
                        if (data.isDynamic) {
                            item += "@$have"
                            if (StringUtils.isEmpty(img)) {
                                return@apply
                            }
                        } else {
                            if (isUpdate == 200) {
                                item += "@${SystemConfig.HAVE}"
                            }
                        }
                        params.items.add(item)
                    }
                }
                // The third list is encoded the same way.
                for (data in optional2ImagesList) {
                    val uploadImageBean = data.uploadImageBean
                    uploadImageBean?.apply {
                        var item = "${name}@${img}@${type}"
                        if (data.isDynamic) {
                            item += "@$have"
                            if (StringUtils.isEmpty(img)) {
                                return@apply
                            }
                        } else {
                            if (isUpdate == 200) {
                                item += "@${SystemConfig.HAVE}"
                            }
                        }
                        params.items.add(item)
                    }
                }
                // Token, taskId, reqId and the flag are filled in only when the user confirms;
                // then "commitInfoAfterAudit" is posted under a loading dialog that cannot be
                // dismissed. The "检查" button's callback is empty.
                MessageDialog(this@AdditonalInfoActivity, btnNum = MessageDialog.AffirmCancleBtn, content = "确定提交后期资料吗？", titleMessage = "提交",
                        okCallBack = {
                            LoadingDialog.showLoadingDialog(this@AdditonalInfoActivity, "提交中", false)
                            params.trialRegistrationFlag = if (lastNeed) SystemConfig.NEED_YES else SystemConfig.NEED_NO
                            params.token = SharedPreferenceUtil.loadToken()
                            params.taskId = taskId
                            params.reqId = reqId
                            RxHttpPost2.getInstance().post("commitInfoAfterAudit", params)?.subscribe(object : TempObserver<HashMap<String, String>>() {
                                // On success the loading dialog is hidden before the screen
                                // closes.
                                override fun onSuccess(t: HashMap<String, String>?) {
                                    LoadingDialog.hideLoadingDialog()
                                    successAfterCommit()
                                }

                                // On failure only the loading dialog is hidden; the screen stays
                                // open with its lists unchanged, so the user can commit again.
                                override fun onFailure(e: HttpException) {
                                    LoadingDialog.hideLoadingDialog()
                                }
                            })
                        }, cancelTitle = "检查", cancelCalllback = {
                }).show()

            }

            // Sets RESULT_OK for a caller that used startForReslutAction, then closes the screen.
            private fun successAfterCommit() {
                RxToast.normal("提交成功！").show()
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        })
        // Initial load: an editable screen posts "queryReqMeterialEdit", a read-only one
        // "queryReqMeterial". On failure initList(null) still runs, so the empty view still
        // appears.
        val params = CommitDataForm()
        params.step = Step.AFTER_AUDIT.value
        params.taskId = taskId
        params.reqId = reqId
        params.token = SharedPreferenceUtil.loadToken()
        LoadingDialog.showLoadingDialog(this, "", true)
        RxHttpPost2.getInstance().post(if (alterable) "queryReqMeterialEdit" else "queryReqMeterial", params)?.subscribe(object : TempObserver<ArrayList<DraftDataVo>>() {
            override fun onSuccess(t: ArrayList<DraftDataVo>?) {
                LoadingDialog.hideLoadingDialog()
                initList(t)
            }

            override fun onFailure(e: HttpException) {
                LoadingDialog.hideLoadingDialog()
                initList(null)
            }
        })
    }

    /**
     * Shows a two-option sheet: position 0 takes a photo, whose result comes back through
     * onTakePhotoResult; position 1 opens the picker for a single photo with request code 667,
     * handled in onActivityResult. currentImageItemData changes only when an option is tapped.
     */
    private fun choosePic(imageItemData: CustomImageItem.Data) {
        dialog = ActionSheetDialog(this, arrayOf("拍照", "从手机相册选择"), null)
        dialog?.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog?.setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currentImageItemData = imageItemData
                when (position) {
                    0 -> takePhoto()
                    1 -> PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(false)
                            .start(this@AdditonalInfoActivity, 667)
                }
                // The sheet is dismissed and the field set to null so that the next choosePic
                // builds a fresh sheet.
                dialog?.dismiss()
                dialog = null
            }
        })
    }

    /**
     * 上传任务完成消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {
        // All three grids are redrawn whichever list holds the finished bean; lastUploadTime moves
        // forward so that back can warn about unsaved uploads.
        lastUploadTime = System.currentTimeMillis()
        optionalImagesAdapter.notifyDataSetChanged()
        necessaryImagesAdapter.notifyDataSetChanged()
        optional2ImagesAdapter.notifyDataSetChanged()
    }

    override fun onTakePhotoResult(file: File?) {
        // The camera result takes the same path as a picked photo.
        onChosePhoto(file)
    }

    /**
     * Handles only request 667 with RESULT_OK and ignores a null intent. Each selected path goes
     * to onChosePhoto, and setPhotoCount(1) keeps that to one path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 667) {
            if (data == null) return
            val selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS")
            if (selectedPhotos != null) {
                for (item in selectedPhotos) {
                    val path = File(item)
                    onChosePhoto(path)
                }
            }
        }
    }

    /**
     * Only acts when a slot was chosen. It stores the file path as localImg, sets isUpdate to 0 so
     * that taps, save and commit wait for the upload, redraws the grids and queues the bean on
     * OSSUtil with the compression setting.
     */
    private fun onChosePhoto(file: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.apply {
                localImg = file?.absolutePath
            }
            currentImageItemData?.uploadImageBean?.apply {
                isUpdate = 0//加载中
            }
            necessaryImagesAdapter.notifyDataSetChanged()
            optionalImagesAdapter.notifyDataSetChanged()
            optional2ImagesAdapter.notifyDataSetChanged()
            val ossUtil = OSSUtil.instance()
            ossUtil?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
            // For a dynamic slot the list that holds it is re-checked, which can add a fresh empty
            // slot now that this one has a local image and counts in haveImage.
            if (currentImageItemData!!.isDynamic) {
                if (optionalImagesList.contains(currentImageItemData!!)) {
                    checkAddButton(optionalImagesList, optionalImagesAdapter, currentImageItemData!!.max, currentImageItemData!!.min, currentImageItemData!!.uploadImageBean!!.type!!, true)
                } else if (necessaryImagesList.contains(currentImageItemData!!)) {
                    checkAddButton(necessaryImagesList, necessaryImagesAdapter, currentImageItemData!!.max, currentImageItemData!!.min, currentImageItemData!!.uploadImageBean!!.type!!, true)
                } else if (optional2ImagesList.contains(currentImageItemData!!)) {
                    checkAddButton(optional2ImagesList, optional2ImagesAdapter, currentImageItemData!!.max, currentImageItemData!!.min, currentImageItemData!!.uploadImageBean!!.type!!, true)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_additional_info
    }

    /**
     * Left empty; this screen has no refresh action.
     */
    override fun onViewRefresh() {

    }

    /**
     * Left empty; there is no refresh to stop.
     */
    override fun stopRefresh() {

    }

    /**
     * Pairs with the register call in onCreate, so the activity stays registered with
     * BaseApplication only while it exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }

    /**
     * Registers with BaseApplication before onViewInit-driven work can produce events for this
     * screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)
    }

    /**
     * Keeps only image rows for the after-audit step. An editable screen takes every such row; a
     * read-only one takes only rows with have == 1. Rows go to a list by tag 0, 1 or 2, and other
     * tags are dropped. With a null list none of this runs, but the add-slot check, counter and
     * empty view still do.
     */
    private fun initList(list: ArrayList<DraftDataVo>?) {
        list?.apply {
            forEach { vo ->
                if (Step.AFTER_AUDIT.value == vo.step && 1 == vo.isImg) {
                    if (alterable || 1 == vo.have) {//可修改，添加所有图片，不可修改只添加已上传
                        val data = CustomImageItem.Data()
                        if (!alterable)
                            data.scene = 1//详情模式：放大查看
                        data.uploadImageBean!!.type = vo.code
                        data.uploadImageBean!!.name = vo.name
                        data.uploadImageBean!!.idCard = taskId
                        // The OSS base URL property is removed from the path before it is stored
                        // as img; the full URL is built again when the image is shown.
                        data.uploadImageBean!!.img = vo.path.replace(
                                PropertyHelper.getProperties("oss.oa.url"), "")
                        //isMust 不为1时为选传
                        data.isOptional = 1 != vo.isMust
                        // 图片最大数量
                        data.max = vo.maxCount
                        // 图片最小数量
                        data.min = vo.minCount
                        // A row that has a path counts as already uploaded (isUpdate 200), so save
                        // and commit do not wait on it.
                        if (!TextUtils.isEmpty(vo.path)) {
                            data.uploadImageBean!!.isUpdate = 200//上传成功
                        }
                        if (0 == vo.tag) {//必传图
                            necessaryImagesList.add(data)
                            return@forEach
                        }
                        if (1 == vo.tag) {//选填
                            optionalImagesList.add(data)
                            return@forEach
                        }
                        if (2 == vo.tag) {
                            optional2ImagesList.add(data)
                            return@forEach
                        }

                    }
                }
            }
        }
        // Add slots exist only in editable mode.
        if (alterable) {// 可操作时添加按钮
            // Loops over a copy because checkAddButton may insert into the list being walked;
            // needNotify is false because the full refresh below redraws everything.
            for (item in ArrayList(optionalImagesList)) {
                checkAddButton(optionalImagesList, optionalImagesAdapter, item.max, item.min, item.uploadImageBean!!.type!!, false)
            }
            for (item in ArrayList(optional2ImagesList)) {
                checkAddButton(optional2ImagesList, optional2ImagesAdapter, item.max, item.min, item.uploadImageBean!!.type!!, false)
            }
            for (item in ArrayList(necessaryImagesList)) {
                checkAddButton(necessaryImagesList, necessaryImagesAdapter, item.max, item.min, item.uploadImageBean!!.type!!, false)
            }
        }

        // The counter shows only the first list's size, any added empty slot included.
        findViewById<TextView>(R.id.tv_count).text = "共" + necessaryImagesList.size + "张"
        necessaryImagesAdapter.notifyDataSetChanged()
        optionalImagesAdapter.notifyDataSetChanged()
        optional2ImagesAdapter.notifyDataSetChanged()
        // The empty view shows only when all three lists are empty.
        if (optionalImagesList.size == 0 && optional2ImagesList.size == 0 && necessaryImagesList.size == 0) {
            findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.rl_empty).visibility = View.GONE
        }
    }

    /**
     *  检查添加按钮
     */
    private fun checkAddButton(list: ArrayList<CustomImageItem.Data>, adapter: ImagesAdapter, max: Int,
                               min: Int, type: String, needNotify: Boolean) {
        // Works only for types whose max exceeds min, and only in editable mode. It counts the
        // slots of this type that hold an image; with none, or with the count already at max,
        // nothing is added. Otherwise an empty dynamic slot goes in right after the last counted
        // slot, unless the last slot of this type is already an empty dynamic one. Example: max 3,
        // min 1, fixed slots of the type at positions 0 and 1 give haveType 2, below 3, so a slot
        // is inserted at 2.
        var haveType = 0
        if (max > min) {
            haveType = if (alterable) {
                list.count { haveImage(type, it) }
            } else {
                0
            }
            if (haveType == 0)//空项不需要添加按钮
            {
                return
            }
            if (haveType < max) {
                var addPosition = -1
                // Walks backward so that addPosition lands just after the last slot of this type
                // that holds an image.
                for (index in list.indices.reversed()) {
                    if (haveImage(type, list[index])) {
                        addPosition = index + 1
                        break
                    }
                }
                // At least one slot of this type exists here because haveType is above zero; last
                // returns the final one in list order.
                val last = list.last { it.uploadImageBean!!.type == type }
                // An empty dynamic slot at the end means a blank slot is already waiting, so a
                // second one is not added.
                if (last.isDynamic && TextUtils.isEmpty(last.uploadImageBean?.localImg)) //正在添加
                {//最后一个为动态，且没有图片，则不再添加项
                    return
                }
                val data = CustomImageItem.Data()
                //初始化
                data.uploadImageBean!!.type = type
                // The display name comes from the Content.PhotoId map keyed by type.
                data.uploadImageBean!!.name = Content.PhotoId.getDataMap()[type]
                data.uploadImageBean!!.idCard = taskId
                data.max = max
                data.min = min
                data.isOptional = true
                data.isDynamic = true//动态数据
                list.add(addPosition, data)
                if (needNotify) {
                    adapter.notifyItemInserted(addPosition)
                }
            }
        }
    }


    /**
     * @return true：对应类型图片存在
     */
    private fun haveImage(type: String, data: CustomImageItem.Data): Boolean {
        // A dynamic slot counts only once it has a local image; a fixed slot of the type always
        // counts, even without a picture.
        if (data.isDynamic && !data.uploadImageBean!!.localImg.isNullOrEmpty() && data.uploadImageBean!!.type == type) {
            return true
        }
        if (!data.isDynamic && data.uploadImageBean!!.type == type) {
            return true
        }
        return false
    }

    /**
     * Shows the local file when one exists, else the server path through StringUtils.checkImgUrl.
     * Deleting in the dialog restores the slot and redraws only that position; the dialog gets
     * alterable, which it receives along with the delete listener.
     */
    private fun magnify(imageItemData: CustomImageItem.Data, adapter: ImagesAdapter, position: Int) {
        val imgUrl = if (TextUtils.isEmpty(imageItemData.uploadImageBean?.localImg))
            StringUtils.checkImgUrl(imageItemData.uploadImageBean?.img)
        else imageItemData.uploadImageBean?.localImg
        ImageDetailDialog(this, alterable, object : ImageDetailDialog.OnDeleteListener {
            override fun onDelete(index: Int) {
                imageItemData.restore()
                adapter.notifyItemChanged(position)
            }
        }).setImage(imgUrl).show()
    }

    override fun onBackPressed() {
        // A read-only screen has nothing to lose, so back works at once.
        if (!alterable) {
            super.onBackPressed()
            return
        }
        // A prompt is possible only when an upload finished after the last save.
        if (lastSaveTime < lastUploadTime) {
            // Only the first two lists are scanned for a finished upload (isUpdate 200).
            var haveUploadImage = false
            for (data: CustomImageItem.Data in necessaryImagesList) {
                if (data.uploadImageBean!!.isUpdate == 200) {
                    haveUploadImage = true
                    break
                }
            }
            if (!haveUploadImage)
                for (data: CustomImageItem.Data in optionalImagesList) {
                    if (data.uploadImageBean!!.isUpdate == 200) {
                        haveUploadImage = true
                        break
                    }
                }
            // "是" leaves through super.onBackPressed; "否" passes no listener, so the dialog just
            // closes and the screen stays.
            if (haveUploadImage) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("是否放弃已上传的照片？")
                builder.setPositiveButton("是") { p0, p1 ->
                    super.onBackPressed()
                }
                builder.setNegativeButton("否", null)
                builder.show()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
