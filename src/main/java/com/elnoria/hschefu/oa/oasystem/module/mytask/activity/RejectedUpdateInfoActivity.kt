/*
 * Shows the items a rejected business record must rework, lets the user replace photos and confirm
 * the paper and video items, then posts the result back to the server. onViewInit reads the
 * business id, wires three two-column grids and calls loadDatas. initList then fills imagesList,
 * paperList and videoList from the response and builds the rejection text. Tapping a photo tile
 * runs choosePic, and the pick comes back through onActivityResult or onTakePhotoResult to
 * onChosePhoto, which queues the upload with OSSUtil. The shared state is imagesList, which is
 * both the adapter's data and the list mutated by position, and currentImageItemData, which ties
 * the open chooser to its result.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.CheckBean
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.CheckAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.ImagesAdapterOld
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.AdjustCommitForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItemOld
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.RenamePhotoDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ChoosePhotoDialog
import java.io.File
import kotlinx.android.synthetic.main.activity_update_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivityForResult

class RejectedUpdateInfoActivity : BaseActivity() {
    /**
     * The adapter is built over this same list instance, so every add or remove here must be
     * followed by a matching notify call, and click positions index straight into it.
     */
    val imagesList = arrayListOf<CustomImageItemOld.Data>()
    private val paperList = arrayListOf<CheckBean>()
    private val videoList = arrayListOf<CheckBean>()

    var imagesAdapter = ImagesAdapterOld(R.layout.item_upload_image_layout_old, imagesList)

    private var paperAdapter = CheckAdapter(R.layout.item_task_data_check, paperList)
    private var videoAdapter = CheckAdapter(R.layout.item_task_data_check, videoList)
    /**
     * Null if the launching intent lacks the extra; otherwise copied into each new upload bean's
     * idCard and into the reqId of both request forms.
     */
    var businessId: String? = ""
    private var choosePhotoDialog: ChoosePhotoDialog? = null

    /**
     * The tile whose chooser is open. onChosePhoto writes the picked file into it, and results
     * that arrive while it is null are dropped.
     */
    private var currentImageItemData: CustomImageItemOld.Data? = null

    companion object {

        private const val BUSINESS_ID = "BUSINESS_ID"

        /**
         * Launches for a result; the caller gets RESULT_OK only after submit succeeds.
         */
        fun start(context: Activity, requestCode: Int, businessId: String) {
            context.startActivityForResult<RejectedUpdateInfoActivity>(
                requestCode, BUSINESS_ID to businessId
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_update_info

    override fun onViewInit() {
        businessId = intent?.getStringExtra(BUSINESS_ID)
        title_label.text = getString(R.string.title_update_info)

        toolbar_back.onClick { onBackPressed() }
        tv_submit_audit.setOnClickListener { submit() }


        rv_pics.layoutManager = GridLayoutManager(this, 2)
        rv_paper_check.layoutManager = GridLayoutManager(this, 2)
        rv_video_check.layoutManager = GridLayoutManager(this, 2)

        rv_pics.adapter = imagesAdapter
        rv_paper_check.adapter = paperAdapter
        rv_video_check.adapter = videoAdapter

        rv_pics.isNestedScrollingEnabled = false
        rv_paper_check.isNestedScrollingEnabled = false
        rv_video_check.isNestedScrollingEnabled = false

        // A tap on a scene-1 tile opens the viewer. A tap on the "其他资料" OTHER placeholder asks for
        // a name and inserts a new dynamic tile in front of it. Any other tap is ignored while an
        // upload runs, opens the chooser, or hides a shown delete button.
        imagesAdapter.setOnItemClickListener(object :
            ImagesAdapterOld.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                val data = imagesAdapter.data[i] as CustomImageItemOld.Data
                if (1 == data.scene) {
                    magnify(data, i)
                } else {
                    //动态新增拍照
                    val uploadImageBean = data.uploadImageBean
                    if (null != uploadImageBean && TextUtils.equals(
                            uploadImageBean.name,
                            "其他资料"
                        ) &&
                        TextUtils.equals("OTHER", uploadImageBean.type)
                    ) {
                        RenamePhotoDialog.showRenamePhotoDialog(this@RejectedUpdateInfoActivity,
                            object : RenamePhotoDialog.Result {
                                override fun onResult(photoName: String) {
                                    val newData = CustomImageItemOld.Data()
                                    newData.uploadImageBean.type = uploadImageBean.type
                                    newData.uploadImageBean.name = photoName
                                    newData.uploadImageBean.idCard = businessId
                                    newData.max = 50
                                    newData.min = 0
                                    newData.isOptional = true
                                    newData.isDynamic = true
                                    // Inserting at i pushes the placeholder one place to the
                                    // right. For example, tiles [A, OTHER] tapped at 1 and named X
                                    // become [A, X, OTHER], so the placeholder stays last.
                                    imagesList.add(i, newData)
                                    imagesAdapter.notifyItemInserted(i)
                                }
                            })
                    } else {
                        // onChosePhoto sets isUpdate to 0 when it queues an upload, so the tile
                        // stays locked until another value is written to the bean.
                        if (data.uploadImageBean.isUpdate == 0) {
                            //正在上传，点击无反应
                            return
                        }
                        // Operation 1 is set by the long press to show the delete button. A tap
                        // then only resets it to 0 instead of opening the chooser.
                        if (1 != data.operation) {
                            choosePic(data)
                        } else {
                            data.operation = 0
                            imagesAdapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        })

        imagesAdapter.setOnLongItemClickListener(object :
            ImagesAdapterOld.OnRecyclerViewLongItemClickListener {
            // A long press arms deletion only for dynamic tiles that are not scene 1, already hold
            // a remote image and are not already armed.
            override fun onLongItemClick(view: View, i: Int) {
                val data = imagesAdapter.data[i] as CustomImageItemOld.Data
                if (1 != data.scene) {
                    val uploadImageBean = data.uploadImageBean
                    if (!TextUtils.isEmpty(uploadImageBean.img) && data.operation == 0
                        && data.isDynamic
                    ) {
                        //展示删除按钮
                        data.operation = 1
                        imagesAdapter.notifyItemChanged(i)
                    }
                }
            }
        })

        imagesAdapter.setOnOperateClickListener(object :
            ImagesAdapterOld.OnOperateClickListener {
            // Operation 0 shows the image. Operation 1 removes a dynamic tile, or resets a fixed
            // tile, because fixed tiles cannot leave the list.
            override fun onOperateClick(view: View, i: Int) {
                val data = imagesAdapter.data[i] as CustomImageItemOld.Data
                when (data.operation) {
                    0 -> magnify(data, i)     //放大图片
                    1 -> {
                        if (data.isDynamic) {
                            imagesList.removeAt(i)
                            imagesAdapter.notifyItemRemoved(i)
                            // After a removal the group may have dropped below its max with no
                            // empty slot left, so the add-slot check runs again and notifies at
                            // once.
                            checkAddButton(
                                data.max, data.min, data.uploadImageBean.type,
                                data.uploadImageBean.name, true
                            )
                        } else {
                            //必传图片，不能删除
                            data.restore()
                            // Fixed tiles are reset with restore and redrawn in place, keeping
                            // their position and count.
                            imagesAdapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        })
        loadDatas()
    }

    /**
     * Checks images, then paper, then video, and stops with a toast at the first unmet item, so
     * nothing is posted unless every check passes.
     */
    private fun submit() {
        //提交整改项
        val form = AdjustCommitForm()
        for (dataBean in imagesList) {
            val uploadImageBean = dataBean.uploadImageBean
            //判空是否已经上传,或者图片视频未修改
            if (!TextUtils.isEmpty(uploadImageBean.img) && 200 == uploadImageBean.isUpdate) {
                // An entry is sent when its remote image finished uploading (isUpdate 200). Any
                // other fixed entry, or dynamic entry with a local file, aborts the whole submit,
                // while empty dynamic slots are skipped.
                form.adjustList.add(
                    AdjustCommitForm.AdjustBean.createFromBean(dataBean)
                )
                form.reqId = businessId
            } else {
                // Empty dynamic slots (no local file) are the only unsent entries allowed through.
                if (!dataBean.isDynamic || !TextUtils.isEmpty(uploadImageBean.localImg)) {
                    //必传项
                    ToastUtil.showToast("有图片未上传成功，请完成后再试")
                    return
                }
            }
        }
        for (checkBean in paperList) {
            // Every paper item must be checked; a single unchecked one aborts the submit.
            if (checkBean.checked) {
                //选中
                form.adjustList.add(
                    AdjustCommitForm.AdjustBean.createFromBean(checkBean)
                )
                form.reqId = businessId
            } else {
                ToastUtil.showToast("${checkBean.name}纸质资料未选中，请选中后再试")
                return
            }
        }
        for (checkBean in videoList) {
            if (checkBean.checked) {
                //选中
                form.adjustList.add(
                    AdjustCommitForm.AdjustBean.createFromBean(checkBean)
                )
                form.reqId = businessId
            } else {
                ToastUtil.showToast("${checkBean.name}视频资料未选中，请选中后再试")
                return
            }
        }

        //封装其他信息
        form.reqId = businessId
        // Both requests carry the token stored in shared preferences.
        form.token = SharedPreferenceUtil.loadToken()

        // The loading dialog is hidden in both the success and the failure callback, so each path
        // must keep its hide call.
        LoadingDialog.showLoadingDialog(this@RejectedUpdateInfoActivity, "", true)
        val observable =
            RxHttpPost2.getInstance().post<Any>("commitAdjustInfo", form)
        observable?.subscribe(object : TempObserver<Any?>() {
            override fun onSuccess(baseResponse: Any?) {
                //提交成功
                ToastUtil.showToast("提交成功")
                LoadingDialog.hideLoadingDialog()
                //提交成功并返回
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(e: HttpException) {
                ToastUtil.showToast(e.msg)
                LoadingDialog.hideLoadingDialog()
            }
        })
    }

    private fun loadDatas() {
        //查询所有需要整改的图纸视频等资料
        val form = CommitDataForm()
        // Posts reqId and token to queryProblemMater. On success initList runs even for a null
        // list and then shows the empty state.
        form.reqId = businessId
        form.token = SharedPreferenceUtil.loadToken()
        LoadingDialog.showLoadingDialog(this@RejectedUpdateInfoActivity, "", true)
        val observable =
            RxHttpPost2.getInstance().post<ArrayList<DraftDataVo>>("queryProblemMater", form)
        observable?.subscribe(object : TempObserver<ArrayList<DraftDataVo>?>() {
            override fun onSuccess(results: ArrayList<DraftDataVo>?) {
                initList(results)
                LoadingDialog.hideLoadingDialog()
            }

            override fun onFailure(e: HttpException) {
                // A failed query shows the error message.
                ToastUtil.showToast(e.msg)
                LoadingDialog.hideLoadingDialog()
            }
        })
    }

    private fun initList(list: ArrayList<DraftDataVo>?) {
        val sb = StringBuilder("驳回原因：")
        val set = arrayListOf<String?>()
        var index = 1
        list?.forEach { vo ->
            if (vo.enableFlag == -1) {
                if (!set.contains(vo.code)) {
                    set.add(vo.code)
                    sb.append("\n")
                        .append(index)
                        .append("、")
                        .append(vo.name)
                        .append("：")
                        .append(vo.remark)
                    index++
                }
                // The flags are tested in order photo, paper, video, so an entry gets at most one
                // tile or check item. An entry with none of the flags set only adds its reason
                // line.
                if (vo.isImg == 1) {
                    //照片
                    if (imagesList.any { it.draftDataVo.id == vo.id }) {
                        return@forEach
                    }

                    val data = CustomImageItemOld.Data()
                    data.isOptional = false

                    // The OTHER entry with no imageName becomes the empty, optional, dynamic
                    // placeholder whose tap opens the rename dialog. Its path is cleared so it
                    // gets scene 0.
                    if ("OTHER" == vo.code && vo.name == "其他资料" &&
                        vo.imageName == null
                    ) {
                        vo.path = null
                        data.isOptional = true
                        data.isDynamic = true
                    }

                    // Tiles with no path get scene 0 and tiles with a path get scene 2. This
                    // method never assigns scene 1.
                    data.scene =
                        (if (TextUtils.isEmpty(vo.path)) 0 else 2)
                    data.uploadImageBean.type = vo.code
                    val imageName =
                        if ("OTHER" == vo.code && !vo.imageName.isNullOrBlank()) vo.imageName else vo.name
                    data.uploadImageBean.name = imageName
                    data.uploadImageBean.idCard = businessId
                    data.max = vo.maxCount
                    data.min = vo.minCount

                    data.uploadImageBean.img =
                        vo.path?.replace(PropertyHelper.getProperties("oss.oa.url"), "")
                    data.draftDataVo = vo
                    imagesList.add(data)
                } else if (vo.isPaper == 1) {
                    //纸质资料
                    if (paperList.any { it.draftDataVo.id == vo.id }) return@forEach
                    val bean = CheckBean(vo.code, vo.name, true, true, 0, true)
                    bean.draftDataVo = vo
                    paperList.add(bean)
                } else if (vo.isVideo == 1) {
                    //视频
                    if (videoList.any { it.draftDataVo.id == vo.id }) return@forEach
                    val bean = CheckBean(vo.code, vo.name, true, true, 1, true)
                    bean.draftDataVo = vo
                    videoList.add(bean)
                }
            }
        }

        // The sort is stable and groups tiles by type, so each group is contiguous and the add
        // slot inserted at lastIndex + 1 lands right after its group.
        imagesList.sortBy { it.uploadImageBean.type }

        paperList.sortBy { it.type }
        videoList.sortBy { it.type }
        //遍历副本，checkAddButton 会向 imagesList 插入数据
        @Suppress("UNCHECKED_CAST")
        (imagesList.clone() as ArrayList<CustomImageItemOld.Data>).forEach {
            // Running the check once per tile of a group adds only one slot. After the first
            // insertion, the group's last type/name match is that empty dynamic slot, so
            // checkAddButton returns early for the remaining tiles.
            checkAddButton(
                it.max, it.min, it.uploadImageBean.type,
                it.uploadImageBean.name, false
            )
        }
        // Insertions above ran with needNotify false, so the positions changed unannounced and a
        // full refresh is required.
        imagesAdapter.notifyDataSetChanged()
        paperAdapter.notifyDataSetChanged()
        videoAdapter.notifyDataSetChanged()

        tv_reject_reason.text = sb.toString()
        // Each section and its header are hidden when their list is empty.
        tv_must_paper.visibility = if (paperList.isEmpty()) View.GONE else View.VISIBLE
        rv_paper_check.visibility = if (paperList.isEmpty()) View.GONE else View.VISIBLE
        tv_must_video.visibility = if (videoList.isEmpty()) View.GONE else View.VISIBLE
        rv_video_check.visibility = if (videoList.isEmpty()) View.GONE else View.VISIBLE
        rv_pics.visibility = if (imagesList.isEmpty()) View.GONE else View.VISIBLE

        // The empty-state panel shows only when all three lists are empty.
        rl_empty.visibility =
            if (imagesList.isEmpty() && paperList.isEmpty() && videoList.isEmpty()) View.VISIBLE else View.GONE
        iv_image.setImageResource(R.mipmap.create_result_success)
        tv_empty.text = "此订单已经处理完成！"

    }

    /**
     * 检查是否需要添加更多按钮
     * @param needNotify 是否需要马上刷新，添加时需要马上刷新，初始化不需要，外部手动刷新
     */
    private fun checkAddButton(max: Int, min: Int, type: String?, name: String, needNotify: Boolean) {
        // No add slot when max does not exceed min. For example, max 1 and min 1 means a fixed
        // single photo.
        if (max <= min) {
            return
        }

        //当前类型已有的url数量
        val count = imagesList.count { haveImage(type, it, name) }
        // With no counted tile there is no group to extend. This guard also guarantees that the
        // last call below finds a match, since every counted tile has this type and name.
        if (count == 0) {
            return
        }

        if (count < max) {
            val lastIndex = imagesList.indexOfLast { haveImage(type, it, name) }
            // Unlike the count, this match includes empty dynamic slots. So if the group already
            // ends with an empty slot, no second one is added.
            val lastData = imagesList.last {
                type == it.uploadImageBean.type && it.uploadImageBean.name == name
            }


            if (lastData.isDynamic && TextUtils.isEmpty(lastData.uploadImageBean.localImg) &&
                TextUtils.isEmpty(lastData.uploadImageBean.img)
            ) {
                return
            }

            val data = CustomImageItemOld.Data()
            data.uploadImageBean.type = type
            data.uploadImageBean.name = name
            data.uploadImageBean.idCard = businessId
            data.max = max
            data.min = min
            data.isOptional = true
            data.isDynamic = true

            // The slot goes right after the last counted tile, which may sit before lastData.
            imagesList.add(lastIndex + 1, data)

            // Callers that batch insertions pass false and refresh the whole list themselves.
            if (needNotify) {
                imagesAdapter.notifyItemInserted(lastIndex + 1)
            }
        }

    }

    /**
     * 查询当前列表是否有当前类型的图片，已经成功上传的或者正在上传的
     */
    private fun haveImage(type: String?, data: CustomImageItemOld.Data, name: String): Boolean {
        //和图片保持一直，动态的还要判断是不是必传图片
        if (data.isDynamic && !TextUtils.isEmpty(data.uploadImageBean.localImg) &&
            data.uploadImageBean.type == type && data.uploadImageBean.name == name
        ) {
            return true
        } else if (!data.isDynamic && data.uploadImageBean.type == type &&
            data.uploadImageBean.name == name
        ) {
            return true
        }
        return false
    }

    /**
     * 展示大图/临时文件/远程图片
     */
    internal fun magnify(imageItemData: CustomImageItemOld.Data, position: Int) {
        // A locally picked file is preferred over the remote image, so a replacement shows before
        // its upload finishes.
        var imgUrl = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }

        ImageDetailDialog(this, false, object : ImageDetailDialog.OnDeleteListener {
            override fun onDelete(i: Int) {
                //重拍
                imageItemData.restore()
                imagesAdapter.notifyItemChanged(position)
            }
        }).setImage(imgUrl).show()
    }

    /**
     * 选择图片
     */
    internal fun choosePic(imageItemData: CustomImageItemOld.Data) {
        // Must be set before the dialog shows, since every result path writes into this tile.
        currentImageItemData = imageItemData

        // The dialog is created once and reused with a one-photo limit.
        if (choosePhotoDialog == null) {
            choosePhotoDialog = ChoosePhotoDialog(this)
            choosePhotoDialog!!.setMaxPhotoNum(1)
        }
        // The listed types set the front or back flag. Other types leave the flag as the previous
        // call set it, because the dialog instance is reused.
        when (imageItemData.uploadImageBean.type) {
            "IDB", "IDGB", "IDSB" -> choosePhotoDialog!!.setIsFront(1)
            "IDF", "IDGF", "IDSF" -> choosePhotoDialog!!.setIsFront(0)
            else -> {
            }
        }
        choosePhotoDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. Request 667 carries a path list under SELECTED_PHOTOS, and
        // 668 carries one path under "path". Both go to the tile in currentImageItemData.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                667 -> {
                    val photos = data?.getStringArrayListExtra("SELECTED_PHOTOS") ?: return
                    photos.forEach { path ->
                        onChosePhoto(File(path))
                    }
                }
                668 -> {
                    if (data != null) {
                        onChosePhoto(File(data.getStringExtra("path")))
                    }
                }
            }
        }
    }

    override fun onTakePhotoResult(file: File?) {
        // Camera results take the same path as gallery results.
        onChosePhoto(file)
    }

    private fun onChosePhoto(file: File?) {
        // Nothing happens if no chooser was opened for a tile.
        val imageItemData = currentImageItemData ?: return
        imageItemData.uploadImageBean.localImg = file?.absolutePath
        // Zero marks the tile as uploading. Taps on it are ignored, and submit accepts it only
        // after isUpdate becomes 200.
        imageItemData.uploadImageBean.isUpdate = 0
        imageItemData.scene = 0
        // The tile is located by indexOf, so it must still be in imagesList for the redraw to hit
        // the right row.
        imagesAdapter.notifyItemChanged(imagesList.indexOf(imageItemData))
        //单独更新
        val util = OSSUtil.instance()
        // If OSSUtil.instance returns null, no upload is queued, and the tile keeps isUpdate 0 and
        // cannot be submitted.
        util?.addQueue(imageItemData.uploadImageBean, false)

        // A dynamic tile with a local file now counts in haveImage, so the group may need a new
        // empty slot after it.
        if (imageItemData.isDynamic) {
            //继续添加按钮
            checkAddButton(
                imageItemData.max, imageItemData.min, imageItemData.uploadImageBean.type,
                imageItemData.uploadImageBean.name, true
            )
        }
    }

    //上次上传完成回调的时间
    private var lastUploadTime = 0L

    /**
     * Nothing is reloaded here; data comes only from loadDatas during onViewInit.
     */
    override fun onViewRefresh() {

    }

    /**
     * 上传完成回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5, sticky = false)
    fun uploadComplete(imageBean: UploadImageBean) {
        // Any upload-complete event redraws the whole grid, whichever bean it carries, and runs on
        // the main thread as the subscription requires.
        lastUploadTime = System.currentTimeMillis()
        imagesAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Unregisters from the application, pairing with the registration in onCreate.
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers with the application after super.onCreate, so that uploadComplete can receive
        // events while the screen exists.
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)
    }
}
