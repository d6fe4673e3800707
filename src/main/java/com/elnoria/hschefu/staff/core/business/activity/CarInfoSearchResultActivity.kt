/*
 * Takes a VIN from the launching intent and first looks it up as an on-sale car. If that lookup
 * fails, it asks only for a model name, then shows either a read-only match card or a form for
 * entering a new third-party car. carInfo is replaced by whichever query callback finishes. It is
 * then changed by refreshView, the car-name text watcher and the EventBus image handler, and it is
 * what the confirm button returns with RESULT_OK. A photo slot must be tapped before the
 * camera/gallery sheet appears, because onActivityResult reads takePhotoBean's name to choose the
 * image view and upload fileType. The upload result arrives back through refreshImage.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.base.checkPermission
import com.elnoria.hschefu.staff.base.toPickPhoto
import com.elnoria.hschefu.staff.base.toRequestPermissionsResult
import com.elnoria.hschefu.staff.base.toTakePhoto
import com.elnoria.hschefu.staff.bean.order.ArchiveImageBean
import com.elnoria.hschefu.staff.core.business.dto.SearchCarInfoDto
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.ActionSheetDialog

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_car_info_search_result.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.onClick

class CarInfoSearchResultActivity : BaseActivity() {
    /**
     * Recreated on every photo-slot tap; its name routes the next camera or gallery result, and
     * reading it before any tap throws because it is lateinit.
     */
    private lateinit var takePhotoBean: PhotoBean
    private lateinit var carVin: String
    /**
     * Assigned only inside the query callbacks, so refreshView, checkForm and refreshImage all
     * depend on a lookup having finished first.
     */
    private lateinit var carInfo: SearchCarInfoDto

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the unregister call in onDestroy.
        AppManager.getInstance().register(this)

        initToolBar()
        initView()
    }

    override fun onDestroy() {
        AppManager.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_car_info_search_result
    }

    private fun initToolBar() {
        toolbar_back.onClick { onBackPressed() }
        title_label.text = "车架号匹配"
        btnRight.visibility = View.GONE
    }

    private fun initView(){
        carVin = intent.getStringExtra("carVin")
        // An empty VIN closes the screen before any network request is made.
        if (carVin.isEmpty()){
            finish()
            return
        }
        queryCarInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshView(isAdd: Boolean) {
        // carSource is 1 for a newly entered car and 0 for a car already on the platform; the
        // caller receives this flag inside carInfo.
        if (isAdd){//新增信息布局
            carInfo.carSource = 1
            ll_createCarInfo.visibility = View.VISIBLE
            ll_carInfo.visibility = View.GONE
            tv_carVin.text = carVin
            rl_carLeft45.onClick {
                takePhotoBean = PhotoBean()
                takePhotoBean.name = "左侧45°照片"
                showActionSheetDialog()
            }
            rl_carVin.onClick {
                takePhotoBean = PhotoBean()
                takePhotoBean.name = "VIN铭牌照片"
                showActionSheetDialog()
            }

            ll_remark.visibility = View.VISIBLE
            // A null or empty name means queryCarType failed, so the remark asks for the model to
            // be entered by hand; otherwise the found model is prefilled and only the vehicle is
            // missing.
            if (carInfo.carName == null || carInfo.carName!!.isEmpty()){
                tv_remark.text = "资源库中无匹配车型，您可选择手动录入"
            }else{
                et_carName.setText(carInfo.carName)
                tv_remark.text = "资源库中无匹配车辆，您可选择手动录入"
            }
            // Writes every edit back into carInfo.carName, so checkForm and addThirdCar see the
            // typed name rather than the prefilled one.
            et_carName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    carInfo.carName = s.toString()
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            btn_confirm.onClick {
                // Both photos must already be uploaded, because carVinImg and carImg are set only
                // by refreshImage, before addThirdCar is sent.
                if (checkForm()){
                    addThirdCar()
                }
            }
        }else{//已有数据布局
            carInfo.carSource = 0
            ll_carInfo.visibility = View.VISIBLE
            ll_createCarInfo.visibility = View.GONE
            // The VIN is wrapped in a blue font tag and quotes; Html.fromHtml renders that markup
            // in the prompt.
            val str = "车架号"+"<font color=\"#199df0\">\""+carVin +"\"</font>"+"已为您在平台检索到车辆"
            tv_prompt.text = Html.fromHtml(str)
            iv_carPic.loadImgUrlThumbnailWithManager(requstManager ,carInfo.carImg)
            tv_carName.text = carInfo.carName
            // Joins registration date, formatted mileage and city with slashes; the unit words are
            // appended literally after each value.
            tv_carInfo.text = carInfo.carRegDateStr+"上牌/"+ StringUtils.formatMileage(carInfo.carMileage)+"公里/"+carInfo.carCityName
            tv_releaseDays.text = "已上架："+carInfo.releaseDay.toString()+"天"
            tv_price.text = StringUtils.formatPrice(carInfo.carPriceYuan)+"万"

            btn_confirm.onClick {
                // checkForm passes here only if the server data already carries carVinImg, carName
                // and carImg, since the photo slots are wired up only in the add branch.
                if (checkForm()){
                    val intent = Intent()
                    intent.putExtra("carInfo", carInfo as Serializable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            ll_carInfo.onClick {
                startActivity(Intent(this, CarCardActivity::class.java).putExtra("carId", carInfo.carId).putExtra("type" , 5))
            }
        }
        // Set after both branches so checkForm's first test and addThirdCar's carVin field see the
        // searched VIN in either layout.
        carInfo.carVin = carVin
    }

    //检索在售车辆
    private fun queryCarInfo() {
        // A hit leads to the existing-car layout; any onFailed falls through to queryCarType, so
        // the add form appears whenever no on-sale car is returned.
        ApiService.getInstance().queryOnSaleCarByVin(carVin).enqueue(object : BaseCallBack<Resps<SearchCarInfoDto>>() {
            override fun onSuccess(response: Resps<SearchCarInfoDto>) {
                super.onSuccess(response)
                carInfo = response.data
                refreshView(false)
            }

            override fun onFailed() {
                //检索不到车辆信息-尝试检索车型
                super.onFailed()
                queryCarType()
            }

            // Left empty in this callback.
            override fun onShowMsg(msg: String, string: String) {
            }
        })
    }

    //检索车型
    private fun queryCarType() {
        // Both outcomes end in the add form: success prefills the model name from response.data,
        // while failure leaves carName null.
        ApiService.getInstance().queryCarType(carVin).enqueue(object : BaseCallBack<Resps<String>>() {
            override fun onSuccess(response: Resps<String>) {
                super.onSuccess(response)
                carInfo = SearchCarInfoDto()
                carInfo.carName = response.data
                refreshView(true)
            }

            override fun onFailed() {
                super.onFailed()
                carInfo = SearchCarInfoDto()
                refreshView(true)
            }

            override fun onShowMsg(msg: String, string: String) {
            }
        })
    }

    //新增第三方车源车型
    private fun addThirdCar(){
        val map = HashMap<String, Any>()
        // The server field names differ from the local ones: carImg is sent as angleImg and
        // carVinImg as vinImg.
        map["angleImg"] =carInfo.carImg
        map["carName"] =carInfo.carName
        map["carVin"] =carInfo.carVin
        map["vinImg"] =carInfo.carVinImg
        ApiService.getInstance().addThirdCar(map).enqueue(object : BaseCallBack<Resps<Map<String, Any>>>() {
            override fun onSuccess(response: Resps<Map<String, Any>>) {
                super.onSuccess(response)
                // With no carId the screen stays open with a toast. Otherwise the value is cast to
                // String and carInfo is returned just as in the existing-car branch.
                if (response.data["carId"] == null){
                    ToastUtil.showToast("添加第三方车辆失败")
                }else{
                    carInfo.carId = response.data["carId"] as String
                    val intent = Intent()
                    intent.putExtra("carInfo", carInfo as Serializable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            override fun onFailed() {
                super.onFailed()
                ToastUtil.showToast("添加第三方车辆失败")
            }
        })
    }

    private fun checkForm(): Boolean {

        // Checks run in a fixed order (VIN, nameplate photo, model name, 45° photo), and only the
        // first failing field is reported.
        if (TextUtils.isEmpty(carInfo.carVin)) {
            TToast(this, "请确认车架号是否有误")
            return false
        }
        if (TextUtils.isEmpty(carInfo.carVinImg)) {
            TToast(this, "请添加（或重新上传）车辆铭牌照")
            return false
        }
        if (TextUtils.isEmpty(carInfo.carName)) {
            //没有车型名称
            TToast(this, "请输入车型名")
            return false
        }
        if (TextUtils.isEmpty(carInfo.carImg)) {
            TToast(this, "请添加（或重新上传）左侧45°照片")
            return false
        }


        return true
    }

    private fun showActionSheetDialog() {
        val mMenuItems = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, mMenuItems, null)
        dialog.isTitleShow(false).layoutAnimation(null).show()
        // Position 0 takes a photo and 1 opens the gallery. When checkPermission returns false,
        // onRequestPermissionsResult repeats the same action under request code 0 or 1.
        dialog.setOnOperItemClickL { view, _, position, id ->
            when (position) {
                0 -> if (this@CarInfoSearchResultActivity.checkPermission(0)) {
                    // The camera's output path is stored before any result arrives, because the
                    // 7100 branch reads takePhotoBean.file.
                    takePhotoBean.file = File(toTakePhoto(null).imagePath)
                }
                1  -> if (this@CarInfoSearchResultActivity.checkPermission(1)) {
                    toPickPhoto(1)
                }
            }
            // The sheet closes whether or not the permission check passed.
            dialog.dismiss()
        }
    }

    /**
     * Runs on the main thread; isUpdate 500 is the failure value, which produces a toast and
     * leaves carInfo unchanged.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
    fun refreshImage(archiveImageBean : ArchiveImageBean){
        if (archiveImageBean.isUpdate == 500){
            ToastUtil.showToast(archiveImageBean.fileTypeStr() + "图片上传失败,请重新选择")
            return
        }

        // fileType 1 and 99 are the values assigned in onActivityResult, so each uploaded URL
        // lands in the field for the slot that was tapped.
        if (archiveImageBean.fileType==1){
            //车辆铭牌
            carInfo.carVinImg = archiveImageBean.img
        }else if (archiveImageBean.fileType==99){
            //左侧45°照片
            carInfo.carImg = archiveImageBean.img
        }
    }

    //------------照片处理-------------------------------------------

    inner class PhotoBean {
        /**
         * For the camera this is set before capture; for the gallery it is set from the first
         * picked path.
         */
        lateinit var file: File
        lateinit var name: String
    }

    // 拍照/从图库选择 回掉
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera or gallery leaves the previous image and the carInfo fields
        // untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            7100 -> {
                // The camera result carries no intent data; the photo is the file whose path was
                // recorded when toTakePhoto was called.
                galleryAddPic(takePhotoBean.file)
                val bean = ArchiveImageBean()
                bean.localImg = takePhotoBean.file.absolutePath

                bean.isUpdate = 0
                bean.id = "order"

                // "VIN铭牌照片" starts with "VIN" but "左侧45°照片" does not, so a nameplate shot goes to
                // iv_carVin with fileType 1 and anything else goes to iv_carLeft45 with 99.
                if (takePhotoBean.name.startsWith("VIN")) {
                    iv_carVin.loadLocalImaWithManager(requstManager, takePhotoBean.file.absolutePath)
                    bean.fileType = 1
                }else{
                    iv_carLeft45.loadLocalImaWithManager(requstManager, takePhotoBean.file.absolutePath)
                    bean.fileType = 99
                }

                // When instance() returns null, the ?. skips queuing, so the matching carInfo
                // field stays empty and checkForm keeps blocking confirm.
                OSSUtil.instance()?.addOrderQueue(bean)
            }

            7200 -> {
                data ?: return
                val imgPath = data.getStringArrayListExtra("SELECTED_PHOTOS")
                // Only the first selected path is used.
                if (imgPath == null || imgPath.isEmpty()) {
                    return
                }
                takePhotoBean.file = File(imgPath[0])

                val bean = ArchiveImageBean()
                bean.localImg = takePhotoBean.file.absolutePath

                bean.isUpdate = 0
                bean.id = "order"

                if (takePhotoBean.name.startsWith("VIN")) {
                    iv_carVin.loadLocalImaWithManager(requstManager,takePhotoBean.file.absolutePath)
                    bean.fileType = 1
                }else{
                    iv_carLeft45.loadLocalImaWithManager(requstManager, takePhotoBean.file.absolutePath)
                    bean.fileType = 99
                }

                OSSUtil.instance()?.addOrderQueue(bean)
            }
        }
    }

    private fun galleryAddPic(f: File) {
        Log.e("file--", f.absolutePath)
        // Asks the media scanner to index the new camera file so it shows up in the device
        // gallery.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this@CarInfoSearchResultActivity.sendBroadcast(mediaScanIntent)
    }

    override fun onRequestPermissionsResult(requestCode: Int,permissions: Array<String>,grantResults: IntArray) {
        // Any exception here, including UninitializedPropertyAccessException from takePhotoBean,
        // produces the same failure toast as a denied permission.
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (!toRequestPermissionsResult(requestCode, permissions, grantResults)) {
                ToastUtil.showToast("权限获取失败")
                return
            }
            // Codes 0 and 1 match those passed to checkPermission in showActionSheetDialog, so a
            // granted request resumes the action that was chosen.
            when (requestCode) {
                0 -> {
                    takePhotoBean.file = File(toTakePhoto(null).imagePath)
                }

                1 -> {
                    toPickPhoto(1)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            ToastUtil.showToast("权限获取失败")
            e.printStackTrace()
        }

    }

}
