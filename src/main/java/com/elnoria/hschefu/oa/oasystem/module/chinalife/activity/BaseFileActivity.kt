/*
 * Shows a list of file slots in a RecyclerView and lets the user fill each slot with a photo or a
 * PDF, upload it, and later gather the uploaded results. Subclasses supply the RecyclerView and
 * initView. When a slot is tapped, the adapter's IChooseFile callback stores that slot's index and
 * data in mClickIndex and currentImageItemData, and every later step reads from them. The picked
 * file arrives in onActivityResult or onTakePhotoResult, images pass through a crop screen, and
 * the file is queued with OSSUtil. The upload result returns as an EventBus event, which updates
 * the tapped slot and may insert another; buildUploadFile then groups uploaded paths by code.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.meldator.filepicker.bean.FileItemBeanImpl
import com.meldator.filepicker.config.AbstractFileFilter
import com.meldator.filepicker.config.FilePickerManager
import com.meldator.filepicker.filetype.PageLayoutFileType
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CropAndRotateActivity
import com.elnoria.hschefu.oa.oasystem.module.chinalife.adapter.ExpandableItemAdapter
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.FileBeanItem
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ItemBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.util.DataConvertUtil
import com.elnoria.hschefu.oa.oasystem.module.chinalife.util.IChooseFile
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses must have recycleView ready by the time onViewInit runs, because initRecycleView
 * reads it before initView is called.
 */
abstract class BaseFileActivity : BaseActivity() {
    /**
     * 关联RecycleView
     */
    abstract val recycleView: RecyclerView

    /**
     * 刷新控件
     */
    override fun onViewRefresh() {
    }

    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 列表相关
     */
    lateinit var mAdapter: ExpandableItemAdapter
    /**
     * mList is the adapter's backing list, so every insertion, removal or in-place change must be
     * followed by the matching notify call on mAdapter, as delete and success do.
     */
    val mList: ArrayList<MultiItemEntity> = ArrayList()

    /**
     * 初始化数据
     */
    override fun onViewInit() {
        hideSoftKeyboard()
        // Registration here is paired with the unregister call in onDestroy; uploadComplete only
        // receives events while the activity is registered.
        EventBus.getDefault().register(this)
        // The adapter is built before initView, so subclasses can use mAdapter and mList inside
        // initView.
        initRecycleView()
        initView()
    }

    /**
     * 初始化recycleview
     */
    private fun initRecycleView() {
        mAdapter = ExpandableItemAdapter(mList)
        val manager = LinearLayoutManager(this@BaseFileActivity)
        recycleView.layoutManager = manager
        recycleView.adapter = mAdapter
        mAdapter.expandAll()
        mAdapter.mCallBack = object : IChooseFile {
            override fun choosePhoto(data: CustomImageItem.Data, index: Int, fileType: String?) {
                // The index and data are saved before any picker opens, because the result comes
                // back later in a separate callback that has no other way to know which slot was
                // tapped.
                mClickIndex = index
                currentImageItemData = data
                currentImageItemData!!.fileType = fileType
                // Only a fileType of exactly "pdf" opens the file browser; any other value,
                // including null, opens the photo menu.
                when (fileType) {
                    "pdf" -> chooseFile()
                    else -> choosePic()
                }
            }

            override fun deleteCallBack(index: Int) {
                delete(index)
            }

        }
    }

    /**
     * 删除操作:下一个仍是图片item则移除当前item,否则清空当前图片
     */
    private fun delete(index: Int) {
        // Example: with image items at indexes 0, 1 and 2, deleting 0 removes it because index 1
        // is also an ItemBean, while deleting 2, the last entry, only clears its image, so the
        // last image slot in a run is kept as an empty slot.
        if (index != mList.size - 1) {
            if (mList[index + 1] is ItemBean) {
                mList.removeAt(index)
                mAdapter.notifyItemRemoved(index)
                return
            } else {
                (mList[index] as ItemBean).let {
                    it.data?.uploadImageBean?.img = null
                    it.data?.uploadImageBean?.localImg = null
                    it.data?.uploadImageBean?.isUpdate = CustomImageItem.Data.UPDATE_D
                }
            }
        } else {
            (mList[index] as ItemBean).let {
                it.data?.uploadImageBean?.img = null
                it.data?.uploadImageBean?.localImg = null
                it.data?.uploadImageBean?.isUpdate = CustomImageItem.Data.UPDATE_D
            }
        }
        mAdapter.notifyItemChanged(index)
    }


    /**
     * 当前操作的图片数据
     */
    var currentImageItemData: CustomImageItem.Data? = null

    var mTag = ""
    var mClickIndex = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, so cancelled results are ignored for every request code.
        if (resultCode == -1) {
            when (requestCode) {
                // Request 77 is the crop screen started in the 667 branch and in
                // onTakePhotoResult, so both album and camera images reach onChosePhoto here with
                // the cropped path.
                77 -> onChosePhoto(File(data?.getStringExtra("RESULT_IMAGE_PATH")))
                668 -> onChosePhoto(File(data?.getStringExtra("path")!!))
                667 -> {
                    if (data == null) {
                        return
                    }
                    // Only the first selected photo is used; it is checked for size and sent to
                    // cropping, and the upload itself happens later in the 77 branch.
                    val SELECT_PHOTOS = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    //校验图片宽度高度是否不小于60
                    val bitmap: Bitmap = BitmapFactory.decodeFile(SELECT_PHOTOS?.get(0)) ?: return
                    // Example: a 50×400 image is rejected because its width is under 60, while a
                    // 60×60 image passes.
                    if (bitmap.width < 60 || bitmap.height < 60) {
                        ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                        return
                    }
                    //进入裁剪界面
                    val intent = Intent(this@BaseFileActivity, CropAndRotateActivity::class.java)
                    intent.putExtra("REQUEST_IMAGE_PATH", SELECT_PHOTOS?.get(0))
                    startActivityForResult(intent, 77)
                }
                10401 -> {
                    // Request 10401 matches forResult in chooseFile; the picker hands its
                    // selection over through FilePickerManager.obtainData instead of the Intent,
                    // and single choice means only list[0] is read.
                    val list = FilePickerManager.obtainData()
                    //上传到OSS
                    if (currentImageItemData != null) {
                        currentImageItemData?.uploadImageBean?.localImg = list[0]
                        // isUpdate is reset to 0 before the item redraws and the upload is queued;
                        // uploadComplete later treats 200 as success.
                        currentImageItemData?.uploadImageBean?.isUpdate = 0
                        currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
                        //本地文件无需压缩
                        currentImageItemData?.uploadImageBean?.fileType = currentImageItemData?.fileType
                        // false turns compression off for files from the file picker, whereas
                        // onChosePhoto passes SystemConfig.needCompress.
                        OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, false)
                    }
                }
            }
        }

    }

    /**
     * 选择图片
     */
    fun choosePic() {
        // Sheet position 0 takes a photo and position 1 picks one album image, matching the when
        // in onSuccess; camera and storage permissions are both requested before either action.
        val dialog = ActionSheetDialog(this, arrayOf("拍照", "从手机相册选择"), null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog.setOnOperItemClickL { parent, view, position, id ->
            PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                override fun onSuccess() {
                    when (position) {
                        0 -> PhotoUtil.takePhoto()
                        1 -> PhotoUtil.pickPhoto(1)
                    }
                }

                override fun onFailed() {
                    ToastUtil.showToast("获取相机权限失败")
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The sheet is dismissed right after the permission request is made, without waiting
            // for its outcome.
            dialog.dismiss()
        }
    }

    /**
     * 拍照回调
     */
    override fun onTakePhotoResult(file: File?) {
        // The photo goes to the same crop screen with request code 77, so its result is handled
        // exactly like an album pick.
        val SELECT_PHOTO = file?.absolutePath
        val intent = Intent(this@BaseFileActivity, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", SELECT_PHOTO)
        startActivityForResult(intent, 77)
    }

    /**
     * 选择相册中的图片回调
     */
    fun onChosePhoto(file: File?) {
        // The file is written into the upload bean of the last tapped slot; if no slot has been
        // tapped yet, the file is ignored.
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
            //需要压缩
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
        }
    }

    /**
     * 图片上传成功的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {
        // The image item is redrawn for every result, success or not; any isUpdate other than 200
        // only shows a toast and leaves mList unchanged.
        imageBean.imageItem?.showUpdate()
        if (imageBean.isUpdate != 200) {
            ToastUtil.showToast("上传失败请重试")
        } else {
            // success applies the result to mClickIndex, the last tapped slot, not to a position
            // carried by the event.
            success(imageBean)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 上传成功的结果处理
     */
    private fun success(bean: UploadImageBean) {
        // When the tapped slot's maxCount is above 1, an empty slot copying its code, names,
        // counts and fileType is inserted right after it, unless the next entry is already an
        // ItemBean. Example: maxCount 3 with the tapped slot last at index 4 inserts a new slot at
        // 5.
        if (mList.isNotEmpty()) {
            (mList[mClickIndex] as ItemBean).let {
                //判断是否能持续添加
                if (it.maxCount!! > 1) {
                    //如果当前position不为最后一个,且下一个不是图片item
                    if (mClickIndex + 1 < mList.size) {
                        if (mList[mClickIndex + 1] !is ItemBean) {
                            //需要添加一个child
                            val itemBean = ItemBean()
                            itemBean.data = DataConvertUtil.setImageData(null, it.codeName!!, -1, it.maxCount!!, it.minCount!!, it.fileType, code = it.code!!)
                            itemBean.fileType = it.fileType
                            itemBean.code = it.code
                            itemBean.codeName = it.codeName
                            itemBean.maxCount = it.maxCount
                            itemBean.minCount = it.minCount
                            itemBean.displayName = it.displayName
                            //添加并刷新
                            mList.add(mClickIndex + 1, itemBean)
                            mAdapter.notifyItemInserted(mClickIndex + 1)
                        }
                    } else {
                        //通知以及添加
                        val itemBean = ItemBean()
                        itemBean.data = DataConvertUtil.setImageData(null, it.codeName!!, -1, it.maxCount!!, it.minCount!!, it.fileType, code = it.code!!)
                        itemBean.fileType = it.fileType
                        itemBean.code = it.code
                        itemBean.codeName = it.codeName
                        itemBean.maxCount = it.maxCount
                        itemBean.minCount = it.minCount
                        itemBean.displayName = it.displayName
                        //添加并刷新
                        mList.add(mClickIndex + 1, itemBean)
                        mAdapter.notifyItemInserted(mClickIndex + 1)
                    }
                }
                //更新当前data
                it.data!!.uploadImageBean!!.isUpdate = 200
                it.data!!.uploadImageBean!!.img = bean.img
                it.data!!.uploadImageBean!!.localImg = bean.localImg
                it.data!!.fileType = bean.fileType
                it.data!!.uploadImageBean!!.fileType = bean.fileType
                mAdapter.notifyItemChanged(mClickIndex)
            }
        }
    }

    /**
     * 构建上传信息
     */
    protected fun buildUploadFile(): MutableList<FileBeanItem> {
        // Only ItemBeans with a non-blank img are collected, and items sharing a code merge into
        // one FileBeanItem. The first such item supplies the names, counts and remark, and paths
        // keep list order. Example: A(code x, img1), B(code y, img2), C(code x, img3) give [x:
        // img1, img3] and [y: img2].
        val list = mutableListOf<FileBeanItem>()
        if (mList.isNotEmpty()) {
            mList.forEach {
                if (it is ItemBean) {
                    it.let {
                        if (it.data!!.uploadImageBean!!.img != null && it.data!!.uploadImageBean!!.img.isNotBlank()) {
                            //如果集合不为空 则按照所属的节点去查找相关的数据
                            list.takeIf { it.isNotEmpty() }?.apply {
                                var flag = false
                                for (i in 0 until list.size) {
                                    if (it.code == list[i].code) {
                                        list[i].paths!!.add(it.data!!.uploadImageBean!!.img)
                                        flag = true
                                        break
                                    }
                                }
                                if (!flag) {
                                    list.add(FileBeanItem(it.code).apply {
                                        this.codeName = it.codeName
                                        this.displayName = it.displayName
                                        this.fileType = it.fileType
                                        this.imageName = it.imageName
                                        this.maxCount = it.maxCount
                                        this.minCount = it.minCount
                                        this.remark = it.remark
                                        this.paths = arrayListOf()
                                        this.paths!!.add(it.data!!.uploadImageBean!!.img)
                                    })
                                }
                            } ?: list.add(FileBeanItem(it.code).apply {
                                this.codeName = it.codeName
                                this.displayName = it.displayName
                                this.fileType = it.fileType
                                this.imageName = it.imageName
                                this.maxCount = it.maxCount
                                this.minCount = it.minCount
                                this.remark = it.remark
                                this.paths = arrayListOf()
                                this.paths!!.add(it.data!!.uploadImageBean!!.img)
                            })
                        }
                    }
                }

            }
        }
        return list
    }


    /**
     * 打开文件夹
     */
    fun chooseFile() {
        // Folders are kept so the user can still navigate, and every file whose type is not
        // PageLayoutFileType is removed from each listing; the choice returns to onActivityResult
        // under 10401.
        FilePickerManager.from(this).enableSingleChoice().filter(object : AbstractFileFilter() {
            override fun doFilter(listData: ArrayList<FileItemBeanImpl>): ArrayList<FileItemBeanImpl> {
                val iterator = listData.iterator()
                while (iterator.hasNext()) {
                    val impl = iterator.next()
                    if (impl.isDir) {
                        continue
                    }
                    if (impl.fileType !is PageLayoutFileType) {
                        iterator.remove()
                    }
                }
                return listData
            }
        }).forResult(10401)
    }
}
