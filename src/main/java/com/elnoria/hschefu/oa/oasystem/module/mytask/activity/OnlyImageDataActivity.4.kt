package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.R.ViewIds
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CropAndRotateActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.AccountForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.tellalix.ocr.YmOcr
import com.ym.cc.vin.vo.ResultInfo
import java.io.File
import java.nio.charset.Charset

/**
 * Screen for attaching task images; picker, camera, crop and VIN results all land in
 * onActivityResult and act on the item at currentPosition.
 */
class OnlyImageDataActivity : BaseActivity() {
    //图片列表
    private val imagesList = mutableListOf<ImageSection>()

    private lateinit var adapter: NewImagesAdapter
    private lateinit var taskId: String
    private var currentAddressView: TextView? = null
    private var accountInfo: AccountForm? = null
    /**位置*/
    private var currentPosition: Int = -1
    private var currentImageItemData: CustomImageItem.Data? = null


    private var isNeedRequestCode = false

    companion object {
        /**地址选择页参数*/
        const val REQUEST_ADDRESS_SELECTOR = 770

        /**银行账户查询页跳转*/
        const val REQUEST_BANK_ACCOUNT = 751
        /**vin码识别*/
        const val REQUEST_VIN_IMAGE = 77

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // For a "CJH" item only the first picked path is used, so the list must not be
                // empty; it goes to cropping, then VIN recognition.
                667 -> {
                    if (data == null) return
                    val selectedPathList = data.getStringArrayListExtra("SELECTED_PHOTOS")

                    if (currentImageItemData?.uploadImageBean?.type == "CJH") {
                        Intent(this, CropAndRotateActivity::class.java).apply {
                            putExtra("REQUEST_IMAGE_PATH", selectedPathList[0])
                            //裁剪完成返回获取当前识别结果
                            startActivityForResult(this, REQUEST_VIN_IMAGE)
                        }
                        return
                    }
                    selectedPathList.forEach {
                        val file = File(it)
                        // With several picks, each file becomes a new dynamic item inserted at the
                        // same index, so the order flips: picking A then B at position 2 leaves B
                        // at 2 and A at 3. A single pick fills the current item in place.
                        if (selectedPathList.size > 1) {
                            currentImageItemData?.let { start ->
                                val data = CustomImageItem.Data()
                                data.uploadImageBean.type = start.uploadImageBean.type
                                data.uploadImageBean.name = start.uploadImageBean.name
                                data.uploadImageBean.idCard = taskId
                                data.isOptional = start.isOptional
                                data.max = start.max
                                data.min = start.min
                                data.isDynamic = true
                                data.uploadImageBean?.localImg = file.absolutePath
                                data.uploadImageBean?.isUpdate = 0
                                //插入到指定位置
                                imagesList.add(currentPosition, ImageSection(data))
                                adapter.notifyDataSetChanged()
                                OSSUtil.instance()?.addQueue(data.uploadImageBean, SystemConfig.needCompress)
                            }
                        } else {
                            onChosePhoto(file)
                        }
                    }

                    //可多张时，检查添加按钮
                    currentImageItemData?.apply {
                        // Items that allow several images recheck the add button after the list
                        // has changed.
                        if (max > 1) {
                            checkAddButton(max, min, uploadImageBean.type, uploadImageBean.name, true)
                        }
                    }

                }
                668 -> {
                    val capturePath = data?.getStringExtra("path")
                            ?: throw NullPointerException()
                    onChosePhoto(File(capturePath))
                }
                REQUEST_BANK_ACCOUNT -> {
                    // When the "account" extra is absent the cast gives null and the account panel
                    // stays hidden.
                    accountInfo = data?.getSerializableExtra("account") as AccountForm?
                    accountInfo?.also {
                        findViewById<LinearLayout>(ViewIds.ll_account_info).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.tv_account).text = it.payeeAccount
                        findViewById<TextView>(ViewIds.tv_name).text = it.payeeName
                        findViewById<TextView>(ViewIds.tv_phone).text = it.payeePhone
                        findViewById<TextView>(ViewIds.tv_bank).text = it.openingBank
                    }

                }
                // 返回地址弹窗数据
                REQUEST_ADDRESS_SELECTOR -> {

                    val addresses = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<*>
                            ?: return
                    // Compares view identity; only the house address field sets isNeedRequestCode.
                    if (currentAddressView == findViewById<TextView>(ViewIds.tv_client_house_address)) {
                        isNeedRequestCode = true
                    }


                    // Empty segments are dropped and the rest joined with no separator, so ["A",
                    // "", "B"] shows "AB". The tag keeps the raw list, empties included. Any
                    // non-String element throws.
                    currentAddressView?.text = addresses.mapNotNull {
                        val s = it as String
                        if (s.isNotEmpty()) {
                            s
                        } else {
                            null
                        }
                    }.joinToString("")

                    currentAddressView?.tag = addresses
                }
                REQUEST_VIN_IMAGE -> {
                    val path = data?.getStringExtra("RESULT_IMAGE_PATH")
                            ?: throw NullPointerException()
                    //裁剪完成，识别vin码
                    toVinOcr(path)
                }
            }
        }
        //vin码识别回调
        if (resultCode == 200 && data != null) {
            // Result code 200 is checked apart from RESULT_OK. charInfo is decoded as GBK, and the
            // image path here is fixed, not read from the intent.
            val resultInfo = data.getSerializableExtra("resultInfo") as? ResultInfo
                    ?: return
            toUploadVInPic(String(resultInfo.charInfo, Charset.forName("gbk")), "/sdcard/abctemp.jpg")
        }
    }

    /**
     * 开始vin码识别
     *
     * @param imagePath 路径
     * */
    private fun toVinOcr(imagePath: String) {
        // The dialog is hidden on both success and failure.
        LoadingDialog.showLoadingDialog(this, "", true)
        YmOcr.recognizeVIN(this, imagePath)
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(data: String) {
                        LoadingDialog.hideLoadingDialog()
                        toUploadVInPic(data, imagePath)
                    }

                    override fun onFailure(exception: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(exception.msg)
                    }
                })
    }

    /**
     * 上传vin码图片并填写vin码
     *
     * @param vinNumber vin码
     * @param imagePath 图片路径
     * */
    private fun toUploadVInPic(vinNumber: String, imagePath: String) {
        currentImageItemData?.also {
            val data = CustomImageItem.Data()
            data.uploadImageBean.type = it.uploadImageBean.type
            data.uploadImageBean.name = it.uploadImageBean.name
            data.uploadImageBean.idCard = taskId
            data.isOptional = it.isOptional
            data.max = it.max
            data.min = it.min
            data.isDynamic = true
            data.uploadImageBean?.localImg = imagePath
            // Replaces the item at currentPosition instead of inserting, so currentPosition must
            // already point into imagesList; the initial -1 would throw.
            imagesList[currentPosition] = ImageSection(data)
            adapter.notifyDataSetChanged()
            OSSUtil.instance()?.addQueue(data.uploadImageBean, SystemConfig.needCompress)
        }
        //设置vin码
        try {
            // Strips every char up to and including space, control characters too.
            val trim = vinNumber.trim { it <= ' ' }
            findViewById<EditText>(ViewIds.et_vin).setText(trim)
        } catch (e: Exception) {
        }
    }


    /**
     * Changes the current item's bean in place; a null file sets localImg to null.
     */
    private fun onChosePhoto(imageFile: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = imageFile?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            adapter.notifyDataSetChanged()
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_only_image_data

    override fun onDestroy() {
        // Pairs with register() in onCreate.
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)
    }
}
