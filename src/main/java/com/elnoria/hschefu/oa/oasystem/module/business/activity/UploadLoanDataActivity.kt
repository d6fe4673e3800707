/*
 * Lets the user attach images to a business record, choose a payee account, and then save or
 * submit the record. onViewInit reads the record id and calls loadData, which fetches the draft
 * and builds one PsbcViewModel per image group into mList for the adapter. Tapping an image entry
 * leads to choosePic, then the camera or gallery, then the crop activity, then onChosePhoto, which
 * queues the file with OSSUtil. The uploadComplete event then writes the stored image back into
 * mList. Save and submit both call checkMustInputInfo and buildUploadData, then upload with
 * operateType 0 or 1. EventBus delivers upload results and payee selections between registration
 * in onViewInit and unregistration in onDestroy.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.PsbcUploadAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.callback.IPsbcChooseCallBack
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PSBCTMPayeeResultVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PayeeAccountVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcUploadImage
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcViewModel
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.DictDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_loan_upload.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadLoanDataActivity : BaseActivity() {
    /**
     * Set only by convertAddress, as the first three region names joined with "/". It must be
     * non-null before upload when mIsZcj is true.
     */
    private var area: String? = null
    /**
     * Holds the code of the chosen group from showCheckDialog. Picking the first entry stores "",
     * and this still passes the null check in checkMustInputInfo.
     */
    private var areaGroup: String? = null
    /**
     * provinceCode, cityCode and countryCode are parsed from the region codes in convertAddress.
     * They are sent only when mIsZcj is true.
     */
    private var provinceCode: Int? = null
    private var cityCode: Int? = null
    private var countryCode: Int? = null
    /**
     * This is the image entry that the next photo result is written into. choosePic sets it once
     * permissions are granted, and onChosePhoto reads it.
     */
    var currentImageItemData: CustomImageItem.Data? = null
    /**
     * Sent with both requests and passed on to PayeeAccountActivity.
     */
    private var mBusinessId = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_loan_upload
    }

    override fun onViewInit() {
        // uploadComplete and choiceAccountReturn only receive events while registered. The
        // matching unregister call is in onDestroy.
        EventBus.getDefault().register(this)
        ivBarBack.setOnClickListener {
            finish()
        }
        val businessId = intent.getStringExtra("id")
        // The activity must be started with the "id" extra; without it this assertion throws
        // before any view is set up.
        mBusinessId = businessId!!
        initRecycleView()
        loadData()
        // Save and submit differ only in operateType (0 here, 1 below). Because && short-circuits,
        // buildUploadData runs only after checkMustInputInfo passes.
        btnSave.setOnClickListener {
            if (null != mPayeeAccountVo) {
                if (checkMustInputInfo() && buildUploadData()) {
                    upload(0)
                }
            } else {
                ToastUtil.showToast("请选择收款人账户")
            }
        }
        btnSubmit.setOnClickListener {
            if (null != mPayeeAccountVo) {
                if (checkMustInputInfo() && buildUploadData()) {
                    upload(1)
                }
            } else {
                ToastUtil.showToast("请选择收款人账户")
            }
        }
    }

    //初始化分组信息
    fun initGroupData() :ArrayList<DictBean> {
        // Builds the group choices. The first entry has an empty code and the name "无", followed
        // by codes "1" to "4" named A to D. Every entry uses the field "GROUP", which
        // showCheckDialog matches in order to store areaGroup. For example, picking C stores "3".
        val list : ArrayList<DictBean> = ArrayList()
        list.add(DictBean("GROUP","分组","","无"))
        for (i in 1 .. 4) {
            // The when statement covers every value from 1 to 4, so codeName is always assigned
            // before it is read.
            lateinit var codeName: String
            when(i){
                1->codeName="A"
                2->codeName="B"
                3->codeName="C"
                4->codeName="D"
            }
            list.add(DictBean("GROUP","分组",i.toString(),codeName))
        }
        return list
    }

    private fun initRecycleView() {
        rvUpload.layoutManager = LinearLayoutManager(this)
        // The adapter reports taps and deletions through this callback. The tag it passes is
        // matched against each group's codeName.
        mAdapter.callBack = (object : IPsbcChooseCallBack {
            override fun choosePhoto(tag: String, data: CustomImageItem.Data, index: Int) {
                choosePic(data)
                // mTag and mClickIndex record the group and slot that were last tapped.
                mTag = tag
                mClickIndex = index

            }

            override fun deleteCallBack(tag: String, data: CustomImageItem.Data) {
                // Only the first group whose codeName equals the tag is changed. The entry is
                // removed and only that row is redrawn.
                for (index in mList.indices) {
                    if (tag == mList[index].codeName) {
                        mList[index].paths.remove(data)
                        mAdapter.notifyItemChanged(index)
                        break
                    }
                }
            }
        })
        rvUpload.adapter = mAdapter
        // The displayed account changes when a PayeeAccountVo event reaches choiceAccountReturn.
        tvAccount.setOnClickListener {
            val intent = Intent(this, PayeeAccountActivity::class.java)
            intent.putExtra("id", mBusinessId)
            startActivity(intent)
        }
    }

    private fun loadData() {
        val params: HashMap<String, Any> = HashMap()
        params["businessId"] = mBusinessId
        LoadingDialog.showLoadingDialog(this, "获取数据中...", false)
        RxHttpPost2.getInstance().post("draftMaterials", params).doOnSubscribe {
            LoadingDialog.showLoadingDialog(this@UploadLoanDataActivity, "获取数据中...", false)
        }.subscribe(object : TempObserver<PSBCTMPayeeResultVo>() {
            override fun onSuccess(t: PSBCTMPayeeResultVo?) {
                LoadingDialog.hideLoadingDialog()
                if (t != null) {
                    //动态赋值款项描述
                    tv_desc.text = t.reminder
                    // Each returned group becomes a PsbcViewModel. Each existing path becomes an
                    // entry with state 200. An entry with no image and state -1 is appended when
                    // the group has fewer than 20 paths or none at all. For example, 3 paths give
                    // 4 entries, while 20 paths give 20 entries.
                    if (t.imageList != null) {
                        for (i in t.imageList!!.indices) {
                            val photo = t.imageList!![i]
                            val vm = PsbcViewModel()
                            // Each group from the server must carry a non-null code and codeName,
                            // or the assertions throw.
                            val code: String = photo.code!!
                            vm.code = code
                            vm.codeName = photo.codeName!!
                            vm.imageName = photo.imageName
                            vm.maxCount = photo.maxCount
                            vm.minCount = photo.minCount
                            if (photo.paths != null && photo.paths!!.isNotEmpty()) {
                                for (i in photo.paths!!.indices) {
                                    vm.paths.add(setImageData(photo.paths!![i], vm.codeName,200,code = code))
                                }
                                if (photo.paths!!.size < 20) {
                                    vm.paths.add(setImageData(null, vm.codeName,-1,code = code))
                                }
                            } else {
                                vm.paths.add(setImageData(null, vm.codeName,-1,code = code))
                            }
                            mList.add(vm)
                        }
                        // mList is only appended to, so this relies on loadData running once, from
                        // onViewInit.
                        mAdapter.setNewData(mList)
                    }
                    // An account already stored on the draft is pre-filled the same way as
                    // choiceAccountReturn does it.
                    t.payeeAccountVo?.let {
                        llDetail.visibility = View.VISIBLE
                        mPayeeAccountVo = it
                        tvAccount.text = it.payeeAccount
                        tvLoanName.text = it.payeeName
                        tvLoanMobile.text = it.payeePhone
                        tvLoanOpenBank.text = it.openingBank
                    }
                    // Only businessChannel "5" inflates the vsGroup stub and sets mIsZcj. That
                    // flag makes checkMustInputInfo and upload require the area and the group.
                    if("5" == t.businessChannel){
                        vsGroup.inflate()
                        mIsZcj = true
                        tvBusinessArea.setOnClickListener {
                            currentAddressView = tvBusinessArea
                            // The title passed here comes back as ADDRESS_SELECTOR_TAG.
                            // onActivityResult calls convertAddress only when the tag equals this
                            // same string.
                            AddressSelectorActivity.start(this@UploadLoanDataActivity,"业务发生地",Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false, 4)
                        }
                        //分组信息
                        var groupData : ArrayList<DictBean>  = initGroupData()
                        tvVsGroup.setOnClickListener {
                            //展示数据
                            showCheckDialog(tvVsGroup,"分组",groupData)
                        }
                    }else{
                        mIsZcj = false
                    }
                }
            }

            override fun onFailure(e: HttpException?) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(e?.msg)
                // Without draft data there is nothing to edit, so the screen closes after showing
                // the error.
                finish()
            }
        })
    }


    /**
     * mUploadImages was just rebuilt by buildUploadData. Both callers check that mPayeeAccountVo
     * is non-null before calling this.
     */
    private fun upload(operateType: Int) {
        val params: HashMap<String, Any> = HashMap()
        params["businessId"] = mBusinessId
        params["operateType"] = operateType
        params["imageList"] = mUploadImages
        params["payeeAccountVo"] = mPayeeAccountVo!!
        // checkMustInputInfo has already ensured that area and areaGroup are non-null. The three
        // codes are set together with area in convertAddress.
        if (mIsZcj) {
            //业务发生地
            params["area"] = area!!
            //分组信息
            params["areaGroup"] = areaGroup!!
            params["provinceCode"] = provinceCode!!
            params["cityCode"] = cityCode!!
            params["countryCode"] = countryCode!!
        }
        LoadingDialog.showLoadingDialog(this, "获取数据中...", false)
        RxHttpPost2.getInstance().post("uploadTMMaterials", params).doOnSubscribe {
            LoadingDialog.showLoadingDialog(this@UploadLoanDataActivity, "获取数据中...", false)
        }.subscribe(object : TempObserver<Any>() {
            override fun onSuccess(t: Any?) {
                ToastUtil.showToast("上传成功")
                LoadingDialog.hideLoadingDialog()
                // Only a successful upload closes the screen. On failure the screen stays open so
                // the user can press save or submit again.
                finish()
            }

            override fun onFailure(e: HttpException?) {
                ToastUtil.showToast(e?.msg)
                LoadingDialog.hideLoadingDialog()
            }
        })
    }

    /**
     * Builds one adapter entry. img is set only when it is non-null, and state goes into
     * uploadImageBean.isUpdate. operation, max and min are always 1. code comes after the
     * defaulted parameters, so callers pass it by name.
     */
    fun setImageData(
        img: String?, name: String, state: Int,
        desc: String = "", type: String = "IDCard", idCard: String = "idCard",code:String
    ): CustomImageItem.Data {
        val data = CustomImageItem.Data()
        data.uploadImageBean.run {
            this.name = name
            this.type = type
            this.idCard = idCard
        }
        data.uploadImageBean.desc = desc
        if (img != null) {
            data.uploadImageBean.img = img
        }
        data.uploadImageBean.isUpdate = state
        data.operation = 1
        data.max = 1
        data.min = 1
        data.code = code
        return data
    }

    /**
     * In the action sheet, position 0 takes a photo and position 1 picks one from the gallery.
     * currentImageItemData changes only after both permissions are granted, so a denied request
     * leaves the previous target in place.
     */
    fun choosePic(imageItemData: CustomImageItem.Data) {
        val titles = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, titles, null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog.setOnOperItemClickL { _, _, position, _ ->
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
    }


    /**
     * Camera photos always go through CropAndRotateActivity. Its result returns under
     * CROP_REQUEST_CODE and ends in onChosePhoto.
     */
    override fun onTakePhotoResult(photo: File?) {
        val path = photo?.absolutePath
        val intent = Intent(
            this@UploadLoanDataActivity,
            CropAndRotateActivity::class.java
        )
        intent.putExtra("REQUEST_IMAGE_PATH", path)
        startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 选择图片
                Content.Params.PICK_PHOTO_REQUEST_CODE -> {
                    data ?: return
                    val selectedPhotos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS")
                    // Only the first selected path is used. A file that cannot be decoded gives a
                    // null bitmap. An image under 60 pixels in either dimension is rejected; for
                    // example, 80×50 is refused.
                    val b: Bitmap? = BitmapFactory.decodeFile(selectedPhotos?.get(0))
                    if (b == null) {
                        ToastUtil.showToast("图片无法读取，请重新选择")
                        return
                    }
                    if (b.width < 60 || b.height < 60) {
                        ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                        return
                    }
                    val intent = Intent(
                        this@UploadLoanDataActivity,
                        CropAndRotateActivity::class.java
                    )
                    intent.putExtra("REQUEST_IMAGE_PATH", selectedPhotos?.get(0))
                    startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
                }
                // Results under this code skip cropping and go straight to onChosePhoto.
                Content.Params.CARD_PHOTO_REQUEST_CODE -> {
                    val image_path = data?.getStringExtra("path")
                    onChosePhoto(File(image_path!!))
                }
                //裁剪旋转图片
                CropAndRotateActivity.Params.CROP_REQUEST_CODE -> {
                    val imagePath = data?.getStringExtra("RESULT_IMAGE_PATH")
                    onChosePhoto(File(imagePath))
                }
                //地址选择返回
                Content.Params.ADDRESS_SELECTOR_REQUEST_CODE->{
                    // When no EditText target is pending, the names are joined with no separator
                    // (for example "甲省乙市丙区") and stored as the view's tag. Here adCode comes from
                    // ADDRESS_SELECTOR_ADDRESSES and address from ADDRESS_SELECTOR_ADDRESSES_CODE.
                    // So convertAddress receives the code list first and the name list second.
                    if(null == currentPlaceCodeView){
                        val adCode : ArrayList<String>? = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
                        val address : ArrayList<String>? = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                        val tag = data?.getStringExtra("ADDRESS_SELECTOR_TAG")

                        currentAddressView?.let {
                            val s = adCode?.filter { it.isNotEmpty() }?.joinToString("")
                            it.text = s
                            it.tag = adCode
                        }
                        //转换行政区划名称/编码
                        if(null != tag && null != address && null != adCode &&  "业务发生地" == tag){
                            convertAddress(tag,address,adCode)
                        }
                    }else{
                        // In this branch the names are joined with "-" for the text view and the
                        // codes with "-" for the EditText. The target is then cleared, so the next
                        // result takes the first branch.
                        val address: ArrayList<String>? = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                        val adCode : ArrayList<String>? = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
                        currentAddressView?.let {
                            it.text = adCode?.filter { it.isNotEmpty() }?.joinToString("-")
                        }

                        currentPlaceCodeView?.let {
                            it.setText(address?.filter { it.isNotEmpty() }?.joinToString("-"))
                        }

                        currentPlaceCodeView = null
                    }
                }
            }
        }
    }

    /**
     * Records the local file on the pending entry, marks it with state 0, refreshes its view and
     * queues it for upload. Entries with code "PMC" are queued with the flag set to false, while
     * all others use SystemConfig.needCompress. Nothing happens if no entry is pending.
     */
    fun onChosePhoto(file: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
            val code = currentImageItemData?.uploadImageBean?.imageItem?.data?.code
            if ("PMC" == code){
                OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, false)
            }else{
                OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
            }
        }
    }

    /**
     * Called with the bean that OSSUtil finished. Any state other than 200 shows a retry toast and
     * leaves mList unchanged. The bean is located by identity (===) across every group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5, sticky = false)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
        if (imageBean.isUpdate != 200) {
            ToastUtil.showToast("上传失败请重试")
            return
        }
        if (mList.isNullOrEmpty()) {
            return
        }
        for (index in mList.indices) {
            val clickIndex = mList[index].paths.indexOfFirst { it.uploadImageBean === imageBean }
            if (clickIndex != -1) {
                val tag = mList[index].codeName
                // The slot is replaced by a fresh entry in uploaded state (200), but only when its
                // bean already carries an img.
                if (mList[index].paths[clickIndex].uploadImageBean.img != null) {
                    mList[index].paths[clickIndex] =
                        setImageData(imageBean.img, tag, 200,code = mList[index].code)
                }
                // Replacing an entry does not change the list size. If the uploaded entry was the
                // last one and the group has fewer than 20 entries, a new entry with no image is
                // appended. For example, in a group of 2, an upload into index 1 adds a third
                // entry.
                if (mList[index].paths.size < 20) {
                    if (clickIndex == mList[index].paths.size - 1) {
                        mList[index].paths.add(setImageData(null, tag, -1,code = mList[index].code))
                    }
                }
                mClickIndex = -1
                mAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * 选择的收款账户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun choiceAccountReturn(event: PayeeAccountVo) {
        // Replaces any account loaded with the draft and shows the same four fields that loadData
        // fills.
        mPayeeAccountVo = event
        llDetail.visibility = View.VISIBLE
        tvAccount.text = event.payeeAccount
        tvLoanName.text = event.payeeName
        tvLoanMobile.text = event.payeePhone
        tvLoanOpenBank.text = event.openingBank
    }


    //转换行政区划编码
    private fun convertAddress(tag: String, address: ArrayList<String>, name: ArrayList<String>) {
        // Expects at least three entries in each list. For example, the names ["X","Y","Z"] give
        // area "X/Y/Z". Each code is parsed with toInt, which throws on non-numeric text. Other
        // tags change nothing.
        when (tag) {
            "业务发生地" -> {
                area = name[0] + "/" + name[1] + "/" + name[2]
                provinceCode = address[0].toInt()
                cityCode = address[1].toInt()
                countryCode = address[2].toInt()

            }
        }
    }

    /**
     * These are the views that the next ADDRESS_SELECTOR result writes into. tvBusinessArea's
     * click handler sets currentAddressView.
     */
    var currentPlaceCodeView: EditText? = null
    var currentAddressView: TextView? = null
    private var mPayeeAccountVo: PayeeAccountVo? = null
    /**
     * This flag is true only when the loaded businessChannel is "5". It gates the area and group
     * checks and the extra upload params.
     */
    private var mIsZcj: Boolean = false
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Holds one PsbcViewModel per image group, in the order returned by the server. An index here
     * is the adapter position used with notifyItemChanged.
     */
    val mList: ArrayList<PsbcViewModel> = ArrayList()

    var mAdapter: PsbcUploadAdapter = PsbcUploadAdapter()
    var mTag: String = ""
    var mClickIndex = -1
    /**
     * Rebuilt from scratch on every save or submit.
     */
    private val mUploadImages: ArrayList<PsbcUploadImage> = ArrayList()
    /**
     * Fails with a toast naming the first group that has no entries. Otherwise it collects every
     * entry whose img is non-empty. Entries with only a localImg, or with no image, are not sent.
     */
    private fun buildUploadData(): Boolean {
        mUploadImages.clear()
        if (!mList.isNullOrEmpty()) {
            for (i in mList.indices) {
                if (mList[i].paths.isEmpty()) {
                    ToastUtil.showToast("请选择${mList[i].codeName}资料")
                    return false
                }
                for (j in mList[i].paths.indices) {
                    val imageBean = mList[i].paths[j].uploadImageBean
                    val imagePath = imageBean.img
                    if (imagePath != null && imagePath.isNotEmpty()) {
                        val image = PsbcUploadImage()
                        image.code = mList[i].code
                        image.codeName = mList[i].codeName
                        image.imageName = mList[i].imageName ?: ""
                        image.path = imagePath
                        mUploadImages.add(image)
                    }
                }
            }
        }
        return true
    }

    /**
     * Only applies when mIsZcj is true. The area is checked before the group, so at most one toast
     * is shown.
     */
    private fun checkMustInputInfo() :Boolean{
        if(!mIsZcj){
            return true
        }
        if(null == area){
            ToastUtil.showToast("请选择业务发生地")
            return false
        }
        if(null == areaGroup){
            ToastUtil.showToast("请选择分组")
            return false
        }

        return true
    }

    //根据实体类和传入参数展示
    internal fun showCheckDialog(textView: TextView,title: String,list: ArrayList<DictBean>) {
        // The dialog uses the title as its fragment tag. The picked entry's codeName becomes the
        // text and its code becomes the tag. Only entries with the field "GROUP" update areaGroup;
        // for example, choosing B gives "2".
        DictDialogFragment.newInstance(
            title,
            list,
            this@UploadLoanDataActivity.localClassName
        ).show(this@UploadLoanDataActivity.supportFragmentManager, title) {
            textView.text = it.codeName
            textView.tag = it.code
            when (it.field) {
                "GROUP" ->{
                    areaGroup = it.code
                }
            }
        }
    }

    /**
     * Nothing here needs refreshing; all data comes from the single loadData call.
     */
    override fun onViewRefresh() {}
}
