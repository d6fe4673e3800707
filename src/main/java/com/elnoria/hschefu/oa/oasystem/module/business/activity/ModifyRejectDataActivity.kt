/*
 * Loads the rejected materials for the business id passed in the intent and shows the rejection
 * reasons. Each material group becomes a row of image slots, and the user can replace or add
 * photos in those slots, then resubmit. The chosen slot is held in currentImageItemData while the
 * photo goes through the camera or gallery, then the crop screen, and finally the OSSUtil upload
 * queue. A finished upload comes back as an EventBus UploadImageBean, and the matching slot in
 * mList is then replaced. Submitting turns every slot that has an img into a PsbcUploadImage and
 * posts the list, so EventBus registration in onViewInit must stay paired with unregistration in
 * onDestroy.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.PsbcUploadAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.callback.IPsbcChooseCallBack
import com.elnoria.hschefu.oa.oasystem.module.business.vo.Image
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcUploadImage
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcViewModel
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyRejectDataActivity : BaseActivity() {
    override fun onViewRefresh() {

    }

    /**
     * Slot whose photo is being picked. It is set only after permissions are granted in choosePic
     * and read by onChosePhoto, and nothing in this class clears it.
     */
    var currentImageItemData: CustomImageItem.Data? = null
    /**
     * Read from the intent extra "id". It is sent as businessId when loading and as reqId when
     * submitting.
     */
    private var mBusinessId: String = ""
    /**
     * One PsbcViewModel per rejected material group. The adapter holds this same list instance, so
     * rows are edited in place and refreshed with notifyItemChanged.
     */
    val mList = ArrayList<PsbcViewModel>()
    var mAdapter = PsbcUploadAdapter()
    var mTag = ""
    /**
     * Recorded on choosePhoto and set back to -1 after a successful upload.
     */
    var mClickIndex = -1
    /**
     * Rebuilt from mList on every submit and posted as imageList.
     */
    private val mUploadImages = ArrayList<PsbcUploadImage>()


    override fun getLayoutId(): Int = R.layout.activity_modify_reject

    override fun onViewInit() {
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { finish() }
        // The activity must be started with a string extra "id", or the !! throws here.
        mBusinessId = intent.getStringExtra("id")!!
        initRecycleView()
        loadData()

        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            if (buildUploadData()) {
                upload()
            }
        }
    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.rvUpload).layoutManager = LinearLayoutManager(this)
        mAdapter.callBack = (object : IPsbcChooseCallBack {
            override fun choosePhoto(tag: String, data: CustomImageItem.Data, index: Int) {
                choosePic(data)
                mTag = tag
                mClickIndex = index
            }

            // Finds the first group whose codeName equals the tag and removes the slot. If no
            // placeholder (isUpdate -1) is left, it appends one so the group can still take a new
            // photo.
            override fun deleteCallBack(tag: String, data: CustomImageItem.Data) {
                for (i in 0 until mList.size) {
                    if (tag == mList[i].codeName) {
                        mList[i].paths.remove(data)
                        if (mList[i].paths.none { it.uploadImageBean.isUpdate == -1 }) {
                            mList[i].paths.add(setImageData(null, mList[i].codeName, -1, code = mList[i].code))
                        }
                        mAdapter.notifyItemChanged(i)
                        return
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvUpload).adapter = mAdapter
    }

    private fun loadData() {
        val params = HashMap<String, Any>()
        params["businessId"] = mBusinessId
        LoadingDialog.showLoadingDialog(this, "获取数据中...", false)
        RxHttpPost2.getInstance().post<List<Image>>("rejectedMaterials", params)
                .doOnSubscribe { LoadingDialog.showLoadingDialog(this, "获取数据中...", false) }
                .subscribe(object : TempObserver<List<Image>>() {
                    override fun onSuccess(data: List<Image>?) {
                        LoadingDialog.hideLoadingDialog()
                        // A null body leaves mList empty and the description text unchanged.
                        data?.let {
                            // Builds a numbered list: two items give
                            // "驳回原因：\n1、A：remarkA\n2、B：remarkB\n".
                            var builder = StringBuilder("驳回原因：\n")
                            data.forEachIndexed { index, image ->
                                builder.append((index + 1).toString() + "、" + image.codeName + "：")
                                builder.append(image.remark)
                                builder.append("\n")

                                mList.add(PsbcViewModel().apply {
                                    // code and codeName must be non-null for every returned item,
                                    // or these !! throw.
                                    this.code = image.code!!
                                    this.codeName = image.codeName!!
                                    this.imageName = image.imageName
                                    // A null paths list is handled below, and an empty one gets a
                                    // single placeholder. Three server paths give three scene-2
                                    // slots plus one placeholder, while twenty give twenty slots
                                    // and no placeholder.
                                    image.paths?.also {
                                        if (it.isNullOrEmpty()) {
                                            paths.add(setImageData(null, this.codeName, -1, code = image.code!!))
                                        } else {
                                            for (i in 0 until it.size) {

                                                // Existing images go through setImageDataWithScene, so state
                                                // 2 lands in scene and isUpdate keeps its default.
                                                paths.add(setImageDataWithScene(it[i], this.codeName, 2, code = image.code!!))
                                            }
                                            // 20 is the per-group slot cap, and uploadComplete
                                            // uses the same cap.
                                            if (it.size < 20) {
                                                paths.add(setImageData(null, this.codeName, -1, code = image.code!!))
                                            }
                                        }
                                    }
                                    if (image.paths == null) paths.add(setImageData(null, this.codeName, -1, code = image.code!!))
                                })
                            }
                            findViewById<TextView>(R.id.tv_desc).text = builder.toString()
                            // Hands over mList itself, not a copy.
                            mAdapter.setNewData(mList)

                        }
                    }

                    override fun onFailure(exception: HttpException?) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(exception.toString())
                        // After a failed load, Submit stays disabled and buildUploadData cannot
                        // run on the empty list.
                        findViewById<Button>(R.id.btnSubmit).isEnabled = false
                    }
                })
    }

    /**
     * On success the screen closes. On failure it stays open, so Submit can be pressed again with
     * the same mUploadImages rebuilt.
     */
    private fun upload() {
        val params = HashMap<String, Any>()
        params["reqId"] = mBusinessId
        params["imageList"] = mUploadImages
        LoadingDialog.showLoadingDialog(this, "获取数据中...", false)
        RxHttpPost2.getInstance().post<Any>("updateRejectedMaterials", params)
                .doOnSubscribe { LoadingDialog.showLoadingDialog(this, "获取数据中...", false) }
                .subscribe(object : TempObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        ToastUtil.showToast("上传成功")
                        LoadingDialog.hideLoadingDialog()
                        finish()
                    }

                    override fun onFailure(exception: HttpException?) {
                        ToastUtil.showToast(exception.toString())
                        LoadingDialog.hideLoadingDialog()
                    }
                })
    }

    /**
     * Builds a slot whose state goes into isUpdate. In this class -1 marks an empty placeholder, 0
     * a photo queued for upload and 200 a finished upload. The code argument is not stored on the
     * slot.
     */
    fun setImageData(img: String?, name: String, state: Int, desc: String = "", type: String = "IDCard", idCard: String = "idCard", code: String): CustomImageItem.Data {
        val data = CustomImageItem.Data()
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        img?.let { data.uploadImageBean.img = it }
        data.uploadImageBean.isUpdate = state
        data.operation = 1
        data.max = 1
        data.min = 1
        return data
    }

    /**
     * Same as setImageData, except state is written to scene and isUpdate keeps whatever default
     * Data gives it. Server-loaded images are therefore never counted as placeholders by
     * deleteCallBack.
     */
    fun setImageDataWithScene(img: String?, name: String, state: Int, desc: String = "", type: String = "IDCard", idCard: String = "idCard", code: String): CustomImageItem.Data {
        val data = CustomImageItem.Data()
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        img?.let { data.uploadImageBean.img = it }
        data.scene = state
        data.operation = 1
        data.max = 1
        data.min = 1
        return data
    }

    /**
     * Shows a two-item action sheet: position 0 takes a photo and position 1 picks from the
     * gallery. Both options request camera and storage permission first. The sheet is dismissed
     * right after the request is made, whatever its outcome.
     */
    fun choosePic(imageItemData: CustomImageItem.Data) {
        val menus = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, menus, null)
        dialog.isTitleShow(false)
                ?.layoutAnimation(null)
                ?.show()
        dialog.setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                    override fun onSuccess() {
                        currentImageItemData = imageItemData
                        when (position) {
                            0 -> PhotoUtil.takePhoto()
                            1 -> PhotoUtil.pickPhoto(1)
                        }
                    }

                    override fun onFailed() {
                        ToastUtil.showToast("获取相机权限失败")
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                dialog.dismiss()
            }
        })
    }

    /**
     * A camera result goes straight to the crop screen. Its output comes back in onActivityResult
     * under CROP_REQUEST_CODE.
     */
    override fun onTakePhotoResult(file: File?) {
        val path = file?.absolutePath
        val intent = Intent(this, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", path)
        startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
    }

    /**
     * Only RESULT_OK is handled. Gallery picks are size-checked and sent to crop, while crop and
     * card-photo results go to onChosePhoto.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var path: String? = null
            when (requestCode) {
                Content.Params.PICK_PHOTO_REQUEST_CODE -> {
                    data?.let {
                        val photos = it.getStringArrayListExtra("SELECTED_PHOTOS")
                        // Only the first selected photo is decoded, just to read its size. A
                        // missing or undecodable file yields 0×0 and is rejected, and so is a
                        // 50×200 image because both sides must be at least 60 px.
                        val bitmap = photos?.firstOrNull()?.let { p -> BitmapFactory.decodeFile(p) }
                        val width = bitmap?.width ?: 0
                        val height = bitmap?.height ?: 0
                        if (width >= 60 && height >= 60) {
                            val intent = Intent(this, CropAndRotateActivity::class.java)
                            intent.putExtra("REQUEST_IMAGE_PATH", photos?.get(0)
                                    ?: path)
                            startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
                        } else {
                            ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                        }
                    }
                }

                Content.Params.CARD_PHOTO_REQUEST_CODE -> {
                    path = data?.getStringExtra("path")
                    // The card-photo result must carry a "path" extra, or the !! throws.
                    onChosePhoto(File(path!!))
                }

                CropAndRotateActivity.Params.CROP_REQUEST_CODE -> {
                    path = data?.getStringExtra("RESULT_IMAGE_PATH") ?: path
                    onChosePhoto(File(path!!))
                }
            }
        }
    }

    /**
     * Does nothing if no slot was chosen. Otherwise it stores the local file path, marks the slot
     * pending with isUpdate 0, redraws its item and queues the bean. Items whose code is "PMC" are
     * queued with compression off, and all others follow SystemConfig.needCompress.
     */
    fun onChosePhoto(file: File?) {
        currentImageItemData?.let {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
            if ("PMC" == currentImageItemData?.uploadImageBean?.imageItem?.data?.code) {
                OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, false)
            } else {
                OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
            }
        }
    }

    /**
     * Runs on the main thread for every UploadImageBean posted to the default EventBus while this
     * activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5, sticky = false)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean?.let { bean ->
            bean.imageItem?.showUpdate()
            // 200 marks a finished upload; anything else is treated as a failure
            if (bean.isUpdate != 200) {
                ToastUtil.showToast("上传失败请重试")
                return
            }

            // Only the group and slot that hold this upload's bean are updated.
            if (mList.isNotEmpty()) {
                for (i in 0 until mList.size) {
                    // Matched by identity, because the bean queued in onChosePhoto is the same
                    // object held by a slot in mList.
                    val idx = mList[i].paths.indexOfFirst { it.uploadImageBean === bean }
                    if (idx != -1) {
                        if (mList[i].paths[idx].uploadImageBean.img != null) {
                            // The slot is replaced by a fresh Data carrying the uploaded img and
                            // isUpdate 200. The next upload for this slot will therefore arrive
                            // with a different bean.
                            mList[i].paths[idx] = setImageData(imageBean.img, mList[i].codeName, 200, code = mList[i].code)
                        }

                        // A new placeholder is appended only when the filled slot was the last
                        // one. For example, a group [200, -1] where idx 1 is filled becomes [200,
                        // 200, -1], since idx 1 equals size-1 and 2 is below 20.
                        if (mList[i].paths.size < 20 && idx == mList[i].paths.size - 1) {
                            mList[i].paths.add(setImageData(null, mList[i].codeName, -1, code = mList[i].code))
                        }
                        mClickIndex = -1

                        mAdapter.notifyItemChanged(i)
                        return
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns false only when some group has an empty paths list, and returns true when mList
     * itself is empty. Slots are collected group by group in display order. Server-loaded images
     * keep their img, so they are sent again along with new uploads, while placeholders and
     * pending slots without an img are skipped.
     */
    private fun buildUploadData(): Boolean {
        mUploadImages.clear()
        if (!mList.isNullOrEmpty()) {
            for (i in 0 until mList.size) {
                if (mList[i].paths.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择" + mList[i].codeName + "资料")
                    return false
                }
                for (j in 0 until mList[i].paths.size) {
                    val img = mList[i].paths[j].uploadImageBean.img
                    if (img != null && img.isNotEmpty()) {
                        val image = PsbcUploadImage()
                        image.code = mList[i].code
                        image.codeName = mList[i].codeName
                        // A null imageName is sent as an empty string.
                        image.imageName = mList[i].imageName ?: ""
                        image.path = img
                        mUploadImages.add(image)
                    }
                }
            }
        }

        return true
    }
}
