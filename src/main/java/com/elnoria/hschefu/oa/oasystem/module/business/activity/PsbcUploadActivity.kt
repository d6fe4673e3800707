/*
 * Lets a user view, add and remove the image materials of one business record, then save or submit
 * them. loadData turns the server's map of material types into mList rows, each holding image
 * slots, where isUpdate -1 marks an empty add slot and 200 an uploaded image; the adapter renders
 * those rows. A tap on a slot runs choosePic, the camera or gallery result goes through
 * CropAndRotateActivity, and onChosePhoto queues the cropped file with OSSUtil. The finished
 * upload comes back as an EventBus event to uploadComplete, which fills the slot and may append a
 * new empty one. Before save or submit, buildUploadData rebuilds mUploadList from every slot that
 * has an img, and the request is sent only if that list is not empty.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.widget.LinearLayoutManager

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.PsbcUploadAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.callback.IPsbcChooseCallBack
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcImageVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcUploadImage
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcViewModel
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem.Data
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.activity_psbc_upload_image.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PsbcUploadActivity : BaseActivity() {

    /**
     * Business id from the launching intent, sent as businessId when loading and as reqId when
     * saving or submitting.
     */
    var mId: String = ""
    /**
     * One row per material type; each row's paths are the image slots shown by the adapter, and
     * rows are matched by codeName or by slot identity.
     */
    val mList = ArrayList<PsbcViewModel>()
    /**
     * Flat list of images sent to the server; loadData fills it from the server's paths, and
     * buildUploadData clears and rebuilds it before each send.
     */
    val mUploadList = ArrayList<PsbcUploadImage>()
    var mAdapter: PsbcUploadAdapter = PsbcUploadAdapter()
    var mTag: String = ""
    /**
     * Row index of the last tapped slot, set by choosePhoto and reset to -1 once an upload for a
     * slot is handled.
     */
    var mClickIndex = -1
    /** 当前点击的item  */
    var currentImageItemData: Data? = null

    override fun getLayoutId(): Int = R.layout.activity_psbc_upload_image

    /**
     * Registers for EventBus before any upload can be queued, so uploadComplete receives results.
     * Reading "id" with !! throws if the intent lacks it. The adapter's callback is set before
     * loadData fills the list.
     */
    override fun onViewInit() {
        EventBus.getDefault().register(this)
        mId = intent.getStringExtra("id")!!
        initRecycleView()
        loadData()
        setListener()
    }

    /**
     * Save and submit both rebuild the upload list first and silently do nothing when no slot has
     * an img.
     */
    fun setListener(){
        btnSave.setOnClickListener {
            buildUploadData()
            if (mUploadList.isNotEmpty())
            {
                save()
            }
        }
        btnSubmit.setOnClickListener {
            buildUploadData()
            if (mUploadList.isNotEmpty())
            {
                submit()
            }
        }
        ivBarBack.setOnClickListener { finish() }
    }

    override fun onViewRefresh() {

    }

    private fun initRecycleView(){
        rvUpload.layoutManager = LinearLayoutManager(this)
        // The row adapter reports slot taps and deletions here; the chosen Data object is kept so
        // that the later upload result can be matched to it by identity.
        mAdapter.callBack = (object : IPsbcChooseCallBack{
            override fun choosePhoto(tag: String, data: Data,index: Int) {
                choosePic(data)
                mTag = tag
                mClickIndex = index
            }

            // Deletion works on two lists: the visible slots of the row whose codeName equals tag,
            // and the matching entry in mUploadList.
            override fun deleteCallBack(tag:String, data: Data) {
                for (i in 0 until mList.size)
                {
                    if (tag == mList[i].codeName)
                    {
                        mList[i].paths.remove(data)
                        // Keeps one empty add slot per row after a removal; e.g. a row with max 3
                        // and three uploaded images [A,B,C] becomes [A,C,empty] when B is deleted.
                        if (mList[i].paths.none { it.uploadImageBean.isUpdate == -1 })
                        {
                            mList[i].paths.add(setImageData(null,mList[i].codeName,state = -1))
                        }
                        mAdapter.notifyItemChanged(i)
                        break
                    }
                }
                // Removes only the first entry with the same codeName and path, so a duplicate
                // path in the same row keeps its other copies.
                for (i in 0 until mUploadList.size)
                {
                    val img = data.uploadImageBean.img
                    if (tag == mUploadList[i].codeName && img == mUploadList[i].path)
                    {
                        mUploadList.removeAt(i)
                        break
                    }
                }

            }
        })
        rvUpload.adapter = mAdapter
    }

    /**
     * Asks the server for the material types of mId and builds mList from the returned map, one
     * row per value; the map keys are not used.
     */
    private fun loadData(){
        val map = HashMap<String,Any>()
        map["businessId"] = mId
        //获取上传材料列表
        LoadingDialog.showLoadingDialog(this,"获取数据中...",false)
        RxHttpPost2.getInstance().post("queryUploadMeterials", map)
                .  doOnSubscribe(Consumer {

                    LoadingDialog.showLoadingDialog(this,"获取数据中...",false)

                }).subscribe(object : TempObserver<Map<String,PsbcImageVo>>(){
                    override fun onSuccess(response: Map<String, PsbcImageVo>?) {
                        LoadingDialog.hideLoadingDialog()
                        if (response != null){
                            for ((key, value) in response) {
                                val model = PsbcViewModel()
                                model.code = value.code
                                model.codeName = value.codeName
                                model.imageName = value.imageName
                                model.minCount = value.minCount
                                model.maxCount = value.maxCount
                                // Each server path becomes an uploaded slot (state 200) and an
                                // upload entry. E.g. maxCount 3 with 2 paths gives two slots plus
                                // one empty slot; with 3 paths no empty slot is added.
                                if (value.paths != null && value.paths.isNotEmpty()){
                                    for (i in 0 until value.paths.size)
                                    {
                                        model.paths.add(setImageData(value.paths[i],model.codeName,200))
                                        val image = PsbcUploadImage()
                                        image.code = value.code
                                        image.codeName = value.codeName
                                        image.imageName = value.imageName
                                        image.path = value.paths[i]
                                        mUploadList.add(image)
                                    }

                                    // maxCount is forced with !!, so a type that has paths but no
                                    // maxCount throws here.
                                    if (value.paths.size<model.maxCount!!)
                                    {
                                        model.paths.add(setImageData(null,model.codeName,state = -1))
                                    }
                                }else{
                                    // A type with no stored images starts with a single empty add
                                    // slot.
                                    model.paths.add(setImageData(null,model.codeName,state = -1))
                                }
                                mList.add(model)
                            }
                            // Hands the filled list to the adapter only when the response is not
                            // null; a null response leaves the screen empty.
                            mAdapter.setNewData(mList)
                        }
                    }

                    override fun onFailure(e: HttpException?){
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e?.message)
                    }
                })

    }

    /**
     * Builds one image slot. img is set only when given, so empty slots keep whatever default Data
     * holds; state becomes isUpdate, and operation, max and min are always 1.
     */
    fun setImageData(img: String?, name: String, state: Int, desc: String = "", type: String = "IDCard", idCard: String = "idCard") :Data{
        val data = Data()
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        if (img != null)
            data.uploadImageBean.img = img
        data.uploadImageBean.isUpdate = state
        data.operation = 1
        data.max = 1
        data.min = 1
        return data
    }

    /**
     * Sends reqId and the rebuilt upload list to saveMaterials. On success both lists are cleared
     * and reloaded, then the activity finishes.
     */
    private fun save(){
        val map = HashMap<String,Any>()
        map["reqId"] = mId
        map["imageList"] = mUploadList
        //保存材料信息
        LoadingDialog.showLoadingDialog(this,"保存中...",false)
        RxHttpPost2.getInstance().post("saveMaterials", map)
                .  doOnSubscribe(Consumer {

                    LoadingDialog.showLoadingDialog(this,"保存中...",false)

                }).subscribe(object : TempObserver<String>(){
                    override fun onSuccess(response: String?) {
                        LoadingDialog.hideLoadingDialog()
                        mList.clear()
                        mUploadList.clear()
                        loadData()
                        ToastUtil.showToast("操作成功")
                        finish()
                    }

                    override fun onFailure(e: HttpException?){
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e?.message)
                    }
                })

    }

    /**
     * Same flow as save, but posts to commitMaterials; both share the response handling, including
     * finishing the activity on success.
     */
    private fun submit(){
        val map = HashMap<String,Any>()
        map["reqId"] = mId
        map["imageList"] = mUploadList
        //提交材料信息
        LoadingDialog.showLoadingDialog(this,"提交中...",false)
        RxHttpPost2.getInstance().post("commitMaterials", map)
                .  doOnSubscribe(Consumer {

                    LoadingDialog.showLoadingDialog(this,"提交中...",false)

                }).subscribe(object : TempObserver<String>(){
                    override fun onSuccess(response: String?) {
                        LoadingDialog.hideLoadingDialog()
                        mList.clear()
                        mUploadList.clear()
                        loadData()
                        ToastUtil.showToast("操作成功")
                        finish()
                    }

                    override fun onFailure(e: HttpException?){
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e?.message)
                    }
                })

    }

    /**
     * 选择图片
     */
    fun choosePic(imageItemData: Data) {
        // Position 0 of this array takes a photo and position 1 picks from the gallery; the when
        // below relies on this order.
        val list = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this@PsbcUploadActivity, list, null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        // The permission request is started before the dialog is dismissed, and the slot is
        // recorded only once the camera and storage permissions are granted.
        dialog.setOnOperItemClickL { parent, view, position, id ->
            PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                override fun onSuccess() {
                    //记录当前点击的item
                    currentImageItemData = imageItemData
                    when (position) {
                    //拍摄
                        0 -> {
                            PhotoUtil.takePhoto()
                        }
                    //从手机相册选择
                        1 -> {
                            PhotoUtil.pickPhoto(1)
                        }
                    }
                }

                override fun onFailed() {
                    ToastUtil.showToast("获取相机权限失败")
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            dialog.dismiss()
        }
    }

    /**
     * 选择照片回调
     */
    override fun onTakePhotoResult(file: File?) {
        // A captured photo is never used directly: it goes through cropping, and the crop result
        // comes back through onActivityResult.
        val path = file?.absolutePath
        val intent = Intent(this, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", path)
        startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled crop or pick, is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
            //图片剪裁
                CropAndRotateActivity.Params.CROP_REQUEST_CODE -> onChosePhoto(File(if (data != null) data.getStringExtra("RESULT_IMAGE_PATH") else null))
            //从相册中获取的图片 拦截宽高是否维度过小
                Content.Params.PICK_PHOTO_REQUEST_CODE -> {
                    if (data == null) {
                        return
                    }
                    // Only the first selected photo is decoded and checked; gallery images below
                    // 60 pixels in width or height are rejected before cropping.
                    val r_path = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(r_path?.get(0))
                    if (bitmap == null) {
                        ToastUtil.showToast("无法读取所选图片")
                        return
                    }
                    if (bitmap.height < 60 || bitmap.width < 60) {
                        ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                        return
                    }

                    //图片剪裁
                    val intent = Intent(this, CropAndRotateActivity::class.java)
                    intent.putExtra("REQUEST_IMAGE_PATH", r_path?.get(0))
                    startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
                }

                // Card photo results skip cropping and pass the returned "path" straight on; the
                // !! throws if data or the extra is null.
                Content.Params.CARD_PHOTO_REQUEST_CODE -> onChosePhoto(File((if (data != null) data.getStringExtra("path") else null)!!))

                else -> {
                }
            }
        }
    }

    /**
     * 得到裁剪完毕的图片
     */
    fun onChosePhoto(file: File?) {
        // Works on the slot recorded in choosePic: it stores the local file, marks the slot as in
        // progress (0), refreshes its view and queues the upload, whose result arrives at
        // uploadComplete.
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
        }
    }

    /**
     * 文件上传返回
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = false)
    fun uploadComplete(imageBean: UploadImageBean) {
        // Refreshes the slot's own view first, so a failed upload is also redrawn before the
        // toast; only isUpdate 200 counts as success.
        imageBean.imageItem?.showUpdate()
        if (imageBean.isUpdate != 200)
        {
            ToastUtil.showToast("上传失败请重试")
            return
        }
        if (mList.isNotEmpty())
        {
            for (i in 0 until mList.size)
            {
                // Matches by reference (===), so only the exact bean queued by onChosePhoto is
                // found, even if another slot has equal values.
                val idx = mList[i].paths.indexOfFirst { it.uploadImageBean === imageBean }
                if (idx != -1)
                {
                    // The slot is replaced by a fresh one that carries the uploaded path only when
                    // its img is not null.
                    if (mList[i].paths[idx].uploadImageBean.img != null)
                    {
                        mList[i].paths[idx] = setImageData(imageBean.img,mList[i].codeName,200)
                    }

                    // The elvis applies to maxCount only, so the limit is maxCount or 20. E.g. max
                    // 3 with [uploaded, just-filled] at idx 1: size 2 < 3 and idx is last, so an
                    // empty slot is appended; with max 2 nothing is added.
                    if (mList[i].paths.size < mList[i].maxCount ?: 20 && idx == mList[i].paths.size-1)
                    {
                        mList[i].paths.add(setImageData(null,mList[i].codeName,state = -1))
                    }
                    mClickIndex = -1
                    mAdapter.notifyItemChanged(i)
                    return
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onViewInit so upload events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Rebuilds the upload list from the current slots, so deletions and new uploads since loading
     * are included and empty slots are skipped.
     */
    private fun buildUploadData(){
        mUploadList.clear()
        if (mList.isNotEmpty())
        {
            for (item in mList)
            {
                if (item.paths.isNotEmpty())
                {
                    for (data in item.paths)
                    {
                        val img = data.uploadImageBean.img
                        // Slots whose img is null or empty, such as the add slot or an image still
                        // uploading, are left out.
                        if (!img.isNullOrEmpty())
                        {
                            val image = PsbcUploadImage()
                            image.code = item.code
                            image.codeName = item.codeName
                            // A missing imageName is sent as an empty string.
                            image.imageName = item.imageName ?: ""
                            image.path = img
                            mUploadList.add(image)
                        }
                    }
                }
            }
        }
    }

}
