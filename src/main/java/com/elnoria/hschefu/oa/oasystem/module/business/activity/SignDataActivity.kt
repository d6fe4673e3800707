/*
 * Gathers a customer's name, ID number and phone number, plus photos of the front and back of an
 * ID card, into a SignDataForm, then passes that form to FaceStart1Activity.start once every check
 * passes. Text watchers copy each field into the form as it is typed. Each photo goes from
 * choosePic to the camera or gallery, then through CropAndRotateActivity, then to onChosePhoto,
 * which queues it on OSSUtil for upload. EventBus then delivers the upload outcome to
 * uploadComplete, which stores the image URL. currentImageItemData remembers which card slot a
 * pending photo belongs to, so it must be set before any photo result arrives.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.form.SignDataForm
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStart1Activity
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

import java.io.File
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.onClick

/**
 * 签约 单据信息
 *
 */
class SignDataActivity : BaseActivity() {
    /**
     * Filled by the text watchers and by uploadComplete, and read by the checks on tv_next;
     * nothing else resets it, so its values last as long as the activity.
     */
    val form = SignDataForm()
    /**
     * Set only after the permission request succeeds in choosePic and read in onChosePhoto; it
     * stays on the last chosen slot until another slot is picked.
     */
    private var currentImageItemData: CustomImageItem.Data? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets uploadComplete receive UploadImageBean events; onDestroy removes it
        // again.
        EventBus.getDefault().register(this)

    }

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).onClick {
            onBackPressed()
        }

        initView()
    }

    override fun onViewRefresh() {

    }

    private fun initView() {
        // Each watcher copies the full text into the form on every change, including text set by
        // getImageInfo, so the form always matches what the fields show; an emptied field leaves
        // an empty string rather than null.
        findViewById<EditText>(R.id.et_loanerName)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    form.customerName = s?.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        findViewById<EditText>(R.id.et_loanerIDNumber)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    form.credential = s?.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        findViewById<EditText>(R.id.et_phoneNumber)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    form.phone = s?.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        // Rejects an insertion only when the whole inserted text is exactly one space or one
        // newline; a pasted chunk such as " a" passes through unchanged. Returning the empty
        // sequence drops the typed character.
        val filtter = object : InputFilter {
            private val emptyCharSequence: CharSequence = ""
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
                if (source.toString() == " " || source.toString().contentEquals("\n"))
                    return emptyCharSequence
                return source
            }
        }
        // The length caps of 11 and 18 match the exact lengths the next-button checks demand for
        // the phone and ID numbers.
        val filtersPhone = arrayOf(filtter, InputFilter.LengthFilter(11))
        val filtersIdCard = arrayOf(filtter, InputFilter.LengthFilter(18))
        val filtersName = arrayOf(filtter, InputFilter.LengthFilter(50))
        findViewById<EditText>(R.id.et_phoneNumber).filters = filtersPhone
        findViewById<EditText>(R.id.et_loanerIDNumber).filters = filtersIdCard
        findViewById<EditText>(R.id.et_loanerName).filters = filtersName

        // These names travel in UploadImageBean.name and must match the branch labels in
        // uploadComplete, or an upload would never reach the form.
        setImageData("身份证正面照", findViewById<CustomImageItem>(R.id.iv_main_id_card_front))
        setImageData("身份证反面照", findViewById<CustomImageItem>(R.id.iv_main_id_card_back))

        findViewById<CustomImageItem>(R.id.iv_main_id_card_front)
            .onClick {
                choosePic((findViewById<CustomImageItem>(R.id.iv_main_id_card_front).getData()))
            }
        findViewById<CustomImageItem>(R.id.iv_main_id_card_back)
            .onClick {
                choosePic((findViewById<CustomImageItem>(R.id.iv_main_id_card_back).getData()))
            }
        // The operate button opens an enlarged view of the slot's current image; if the slot has
        // no data, nothing happens.
        findViewById<CustomImageItem>(R.id.iv_main_id_card_back).setOperateClickListner(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<CustomImageItem>(R.id.iv_main_id_card_back).getData()?.let { magnify(it) }
            }
        })
        findViewById<CustomImageItem>(R.id.iv_main_id_card_front).setOperateClickListner(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<CustomImageItem>(R.id.iv_main_id_card_front).getData()?.let { magnify(it) }
            }
        })
        // The checks run in order, and the first failure shows its toast and stops. A 10-digit
        // phone such as 1380013800 fails the length check, and a null phone also fails because
        // null is not equal to 11.
        findViewById<TextView>(R.id.tv_next).onClick {
            if (form.idCardFrontImageUrl.isNullOrBlank()) {
                ToastUtil.showToast("请上传身份证正面照")
                return@onClick
            }
            if (form.idCardBackImageUrl.isNullOrBlank()) {
                ToastUtil.showToast("请上传身份证背面照")
                return@onClick
            }
            if (form.phone?.length != 11 || form.phone.isNullOrBlank()) {
                ToastUtil.showToast("请输入正确的电话号码")
                return@onClick
            }
            if (form.customerName.isNullOrBlank()) {
                ToastUtil.showToast("请输入客户姓名")
                return@onClick
            }
            if (form.credential?.length != 18 || form.credential.isNullOrBlank()) {
                ToastUtil.showToast("请输入正确的身份证号码")
                return@onClick
            }
            // A name such as "Li3" passes the blank check but is rejected here.
            if (hasDigit(form.customerName)){
                ToastUtil.showToast("姓名不能包含数字")
                return@onClick
            }
            FaceStart1Activity.start(this, form)
        }
    }

    /**
     * Returns false for null or blank text; otherwise the whole-string pattern matches whenever at
     * least one digit appears anywhere in it.
     */
    fun hasDigit(content: String?): Boolean {
        return if(content==null|| content.isBlank()){
            false
        }else {
            val pattern = Pattern.compile(".*\\d+.*")
            val matcher = pattern.matcher(content)
            return matcher.matches()
        }
    }

    /**
     * Shows the map's values as grid choices, writes the chosen labels into text, and writes the
     * matching keys into tag, both comma-joined. A chosen index is turned back into a key by its
     * position in keys.toList(), which relies on keys and values iterating in the same order. With
     * data {3:"A", 7:"B"}, choosing index 1 sets the text to "B" and the tag to 7.
     */
    private fun TextView.showCheckDialog(title: String, lineSize: Int, data: Map<Int, String>, isMulti: Boolean = false) {
        if (isMulti) {
            GridLayoutDialogFramgment.newInstance(title, lineSize, data.values.toList() as ArrayList<String>, isMulti = isMulti).showMutli(supportFragmentManager, title) { items, indexs ->
                this.text = items.joinToString(",")
                this.tag = indexs.map { data.keys.toList()[it] }.joinToString(",")
            }
        } else {
            GridLayoutDialogFramgment.newInstance(title, lineSize, data.values.toList() as ArrayList<String>, isMulti = isMulti).show(supportFragmentManager, title) { item, i ->
                this.text = item
                this.tag = data.keys.toList()[i]
            }

        }

    }

    /**
     * Hides the soft keyboard before leaving; if that throws, the activity still goes back.
     */
    override fun onBackPressed() {
        try {
            val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            super.onBackPressed()
        } catch (e: Exception) {
            super.onBackPressed()
            e.printStackTrace()
        }
    }

    /**
     * Position 0 takes a photo and position 1 picks one image from the gallery. The slot is
     * remembered only after the camera and storage permissions are granted. The dialog is
     * dismissed right after the request, whatever its outcome.
     */
    private fun choosePic(imageItemData: CustomImageItem.Data) {
        val ss = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, ss, null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog.setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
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
     * 图片上传完成监听
     * @param imageBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {
        // Runs on the main thread for each posted UploadImageBean. The item's display is refreshed
        // on success and on failure alike, and an isUpdate of 200 counts as success.
        val imageItem = imageBean.imageItem
        imageItem?.showUpdate()
        if (imageBean.isUpdate != 200) {
            ToastUtil.showToast("上传失败请重试")
        } else {
            // Only the front photo triggers card recognition; the back photo's URL is just stored.
            when (imageBean.name) {
                "身份证正面照" -> {
                    form.idCardFrontImageUrl = imageBean.img
                    getImageInfo(imageBean)
                }
                "身份证反面照" -> form.idCardBackImageUrl = imageBean.img
            }

        }
    }

    /**
     * 获取身份证信息
     *
     * @param imageBean
     */
    private fun getImageInfo(imageBean: UploadImageBean) {
        // The second argument is true only when the name lacks "正面", so it is always false for the
        // front-photo calls made here.
        val name = imageBean.name
        // The callback fills the name and ID fields, and their watchers then copy the values into
        // form.customerName and form.credential; a missing value clears the field.
        BusinessUtil.getCardInfo(imageBean, !name.contains("正面")) {
            findViewById<EditText>(R.id.et_loanerName).setText(it.name ?: "")
            findViewById<EditText>(R.id.et_loanerIDNumber).setText(it.cardNo ?: "")
        }
    }

    /**
     * Does nothing until a slot has been chosen. It records the local path, sets the status to 0
     * so the item shows a pending state, and queues the upload, whose outcome comes back through
     * uploadComplete.
     */
    private fun onChosePhoto(file: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the slot keeps its previous image.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Content.Params.CARD_PHOTO_REQUEST_CODE -> {
                    // The path extra is forced non-null, so a result without it throws.
                    val imgPath = data?.getStringExtra("path")
                    onChosePhoto(File(imgPath!!))
                }
                Content.Params.PICK_PHOTO_REQUEST_CODE -> {
                    if (data == null) return
                    // Only the first selected image is used. It is fully decoded just to read its
                    // size; if decoding fails, the method returns quietly.
                    val list = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    //判断图片是否太小
                    val option = BitmapFactory.decodeFile(list?.get(0)) ?: return
                    // An image 50×800 pixels, for example, is rejected because either side under
                    // 60 fails.
                    if (option.width < 60 || option.height < 60) {
                        ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")

                    } else {
                        val intent = Intent(this, CropAndRotateActivity::class.java)
                        intent.putExtra("REQUEST_IMAGE_PATH", list?.get(0))
                        startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
                    }
                }
                CropAndRotateActivity.Params.CROP_REQUEST_CODE -> {
                    // Cropped images from both the camera and the gallery end here and are then
                    // uploaded.
                    val resultImagePath = data?.getStringExtra("RESULT_IMAGE_PATH")
                    onChosePhoto(File(resultImagePath))

                }
            }


        }
    }

    /**
     * Camera photos go to cropping first, under the same request code as gallery picks, so both
     * paths reach onChosePhoto from the crop result.
     */
    override fun onTakePhotoResult(file: File?) {
        val path = file?.absolutePath
        val intent = Intent(this, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", path)
        startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
    }


    /**
     * Each slot is required and holds exactly one image; type and idCard keep their defaults for
     * both card slots.
     */
    private fun setImageData(name: String, imageView: CustomImageItem, desc: String = "", type: String = "IDCard", idCard: String = "idCard") {
        val data = CustomImageItem.Data()
        data.uploadImageBean.imageItem = imageView
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        data.isOptional = false
        data.max = 1
        data.min = 1
        imageView.setData(data)
    }

    private fun magnify(imageItemData: CustomImageItem.Data) {
        // Prefers the local file of a photo picked in this session and falls back to the uploaded
        // URL, passed through checkImgUrl, when there is no local path.
        var imgPath = imageItemData.uploadImageBean!!.localImg
        if (TextUtils.isEmpty(imgPath)) {
            imgPath = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }

        ImageDetailDialog(this)
            .setImage(imgPath)
            .show()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops upload events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
