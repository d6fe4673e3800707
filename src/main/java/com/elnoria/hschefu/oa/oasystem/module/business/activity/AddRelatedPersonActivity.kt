/*
 * Lets the user add a spouse, a guarantor or both as related persons of the business record whose
 * id arrives in the "id" extra, and hosts the photo capture and upload used by image items inside
 * the pages. On start it loads the existing related-person info to decide which sections appear.
 * The radio groups show or hide the two fragments, and the next-step button validates the visible
 * ones, gathers their data into the form and posts it. The reply either starts the e-sign flow,
 * whose result comes back as an EventBus event, or closes the CREATE_BUSINESS activity group.
 * Photos go from choosePic through the camera or gallery, an optional crop and onChosePhoto into
 * an upload queue, and a finished upload triggers card recognition whose result is broadcast as a
 * SelctPictureReturnEvent.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.context.ContextHandler
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.RelatedPersonResultBean
import com.elnoria.hschefu.oa.oasystem.model.event.SelctPictureReturnEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.form.AddRelatedForm
import com.elnoria.hschefu.oa.oasystem.module.business.fragment.GuarantorFragment
import com.elnoria.hschefu.oa.oasystem.module.business.fragment.SpouseFragment
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FaceSignVo
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import com.tellalix.estages.EstagesResultEvent
import com.tellalix.estages.EstagesUtils

import io.reactivex.functions.Consumer

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class AddRelatedPersonActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.act_add_related_person
    }

    /**
     * Business id taken from the intent; it stays 0 when the extra is absent and is sent as
     * businessId in both requests and to the e-sign call.
     */
    private var mId = 0
    /**
     * Its req list is cleared and refilled on every validation pass, so after a successful check
     * it holds only the current selections, spouse first.
     */
    private val mFrom = AddRelatedForm()
    /**
     * Created once per activity and attached lazily by the radio listeners, so values typed into a
     * fragment survive hiding and showing it again.
     */
    private val mSpouseFragment = SpouseFragment.newInstance()
    private val mGuarantorFragment = GuarantorFragment.newInstance()

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_label).text = "补录关联人"
        findViewById<Button>(R.id.btnNextStep).setOnClickListener { onNextStep() }
        // Must be registered before any e-sign or upload event can arrive; onDestroy undoes it.
        EventBus.getDefault().register(this)
        if (intent != null) {
            mId = intent.getIntExtra("id", 0)
        }
        // The first time "has spouse" is chosen the fragment is added into flSpouse, and later it
        // is only shown; any other choice hides it, so earlier input is kept.
        findViewById<RadioGroup>(R.id.rg_spouse).setOnCheckedChangeListener { group, _ ->
            val transaction = supportFragmentManager.beginTransaction()
            if (group.checkedRadioButtonId == R.id.rb_hasSpouse) {
                if (mSpouseFragment.isAdded) {
                    transaction.show(mSpouseFragment)
                } else {
                    transaction.add(R.id.flSpouse, mSpouseFragment)
                }
                transaction.commit()
            } else {
                transaction.hide(mSpouseFragment)
                transaction.commit()
            }
        }
        // Same add-once, then show or hide, handling for the guarantor fragment in flGuarantor.
        findViewById<RadioGroup>(R.id.rg_guarantor).setOnCheckedChangeListener { group, _ ->
            val transaction = supportFragmentManager.beginTransaction()
            if (group.checkedRadioButtonId == R.id.rb_hasGuarantor) {
                if (mGuarantorFragment.isAdded) {
                    transaction.show(mGuarantorFragment)
                } else {
                    transaction.add(R.id.flGuarantor, mGuarantorFragment)
                }
                transaction.commit()
            } else {
                transaction.hide(mGuarantorFragment)
                transaction.commit()
            }
        }
        getData()
    }

    private fun onNextStep() {
        // At least one "has" button must be checked; otherwise a toast is shown and nothing is
        // validated or sent.
        if (findViewById<RadioButton>(R.id.rb_hasSpouse).isChecked ||
            findViewById<RadioButton>(R.id.rb_hasGuarantor).isChecked
        ) {
            if (checkRequiredInfo()) {
                submit()
            }
        } else {
            ToastUtil.showToast("请填写补录关联人信息")
        }
    }

    private fun checkRequiredInfo(): Boolean {
        // Clearing first keeps entries from an earlier attempt from being sent twice.
        mFrom.req.clear()

        // With both checked, the spouse is validated first; a spouse failure returns before the
        // guarantor is checked, and submit is not called.
        if (findViewById<RadioButton>(R.id.rb_hasSpouse).isChecked && findViewById<RadioButton>(R.id.rb_hasGuarantor).isChecked) {
            if (mSpouseFragment.checkRequiredInfo()) {
                mFrom.req.add(mSpouseFragment.getData())
            } else {
                return false
            }
            if (mGuarantorFragment.checkRequiredInfo()) {
                mFrom.req.add(mGuarantorFragment.getData())
            } else {
                return false
            }
            return true
        }
        if (findViewById<RadioButton>(R.id.rb_hasSpouse).isChecked) {
            if (mSpouseFragment.checkRequiredInfo()) {
                mFrom.req.add(mSpouseFragment.getData())
            } else {
                return false
            }
            return true
        }
        if (findViewById<RadioButton>(R.id.rb_hasGuarantor).isChecked) {
            if (mGuarantorFragment.checkRequiredInfo()) {
                mFrom.req.add(mGuarantorFragment.getData())
            } else {
                return false
            }
            return true
        }
        // Reached only when neither button is checked, which onNextStep already excludes.
        return true
    }

    @SuppressLint("CheckResult")
    private fun getData() {
        LoadingDialog.showLoadingDialog(this, "加载中...", true)

        RxHttpPost2.getInstance()
            .post<RelatedPersonResultBean>("relatedPersonInfo", mapOf("businessId" to mId))
            .subscribe(
                Consumer { t: RelatedPersonResultBean? ->
                    LoadingDialog.hideLoadingDialog()
                    // A null reply only hides the dialog, leaving both sections hidden.
                    t?.let {
                        // The spouse section appears only when the reply reports no couple yet,
                        // while the guarantor section appears on every non-null reply and also on
                        // a failed load.
                        if (!t.hasCouple) {
                            findViewById<LinearLayout>(R.id.llSpouse).visibility = View.VISIBLE
                        }

                        findViewById<TextView>(R.id.tv_desc).text = t.opinion

                        findViewById<LinearLayout>(R.id.llGuarantor).visibility = View.VISIBLE
                    }
                }, Consumer { t: Throwable? ->
                    LoadingDialog.hideLoadingDialog()
                    findViewById<LinearLayout>(R.id.llGuarantor).visibility = View.VISIBLE
                }
            )
    }

    @SuppressLint("CheckResult")
    private fun submit() {
        LoadingDialog.showLoadingDialog(this, "提交中...", true)

        // Sends the business id together with the list built by checkRequiredInfo, so it must run
        // only after that check returns true.
        RxHttpPost2.getInstance()
            .post<FaceSignVo>(
                "addRelatedPersons", mapOf(
                    "businessId" to mId,
                    "relatedPersons" to mFrom.req
                )
            )
            .subscribe(Consumer { t: FaceSignVo? ->
                LoadingDialog.hideLoadingDialog()
                t?.let {
                    LoadingDialog.hideLoadingDialog()


                    // When signing is required, the e-sign flow starts with the business id as
                    // text and icbcBaseId passed through toLong before becoming text; otherwise
                    // the whole business group is closed.
                    if (t.signContracts) {
                        EstagesUtils.startEStageSign(
                            this,
                            3,
                            mId.toString(),
                            t.icbcBaseId.toLong().toString(),
                            t.assurerNo,
                            t.url,
                            t.visaurl,
                            PropertyHelper.hrSignHost,
                            1
                        )
                    } else {
                        // Closes the activities grouped under the same name as this class's
                        // annotation.
                        ContextHandler.finishGroup("CREATE_BUSINESS")
                    }
                }
            }, Consumer { t: Throwable? ->
                LoadingDialog.hideLoadingDialog()
            })


    }


    /**
     * Runs after the e-sign flow. The callback is reported only on success, but the business group
     * is finished either way; a failed report is shown as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun estagesCallBack(event: EstagesResultEvent) {
        if (event.isSuccess()) {
            val hashMap = HashMap<String, Any?>()
            hashMap["lrId"] = event.lrId
            hashMap["icbcId"] = event.orderId
            hashMap["callbackType"] = event.callbackType
            // extInfo is added only when a sign-name list exists, so the request omits the key
            // instead of sending null.
            if (event.signNameListJson != null) {
                hashMap.put("extInfo", event.signNameListJson)
            }
            RxHttpPost2.getInstance()
                .post<String>("estageCallback", hashMap)
                .subscribe(
                    Consumer { t: String? -> }, Consumer { t: Throwable? -> ToastUtil.showToast(t?.message) }
                )
        }
        // Runs at once for success and failure alike, without waiting for the callback request,
        // whose success reply is ignored.
        ContextHandler.finishGroup("CREATE_BUSINESS")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onViewRefresh() {
    }

    /**
     * A camera shot always goes through the crop screen before upload.
     */
    override fun onTakePhotoResult(file: File?) {
        var file = file?.absolutePath
        val intent = Intent(this, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", file)
        startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Only the first selected path is used; a missing list or an undecodable file
                // returns silently, and an image narrower or shorter than 60 pixels, such as 50 by
                // 800, is rejected with a toast before cropping.
                Content.Params.PICK_PHOTO_REQUEST_CODE -> {
                    var path: String? = null
                    if (data == null) {
                        return
                    }
                    val photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS")
                    val bitmap = BitmapFactory.decodeFile(if (photos == null) null else photos[0])
                    if (bitmap == null) {
                        return
                    }
                    if (bitmap.width < 60 || bitmap.height < 60) {
                        ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                        return
                    }
                    val intent = Intent(this, CropAndRotateActivity::class.java)
                    intent.putExtra(
                        "REQUEST_IMAGE_PATH",
                        if (photos == null) path else photos[0]
                    )
                    startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
                }
                // A card photo skips cropping and goes straight to onChosePhoto.
                Content.Params.CARD_PHOTO_REQUEST_CODE -> {
                    val path = data?.getStringExtra("path") ?: throw  NullPointerException()
                    onChosePhoto(File(path))
                }
                // The cropped file from the crop screen is what gets uploaded for both camera and
                // gallery images.
                CropAndRotateActivity.Params.CROP_REQUEST_CODE -> {
                    var res = data?.getStringExtra("RESULT_IMAGE_PATH")
                    onChosePhoto(File(res!!))
                }
            }
        }
    }


    /**
     * Acts on the item recorded by choosePic; with none recorded the file is dropped. It stores
     * the local path, sets isUpdate to 0, refreshes the item view and queues the upload with the
     * global compression flag.
     */
    fun onChosePhoto(file: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
            OSSUtil.instance()
                ?.addQueue(
                    currentImageItemData?.uploadImageBean,
                    SystemConfig.needCompress
                ) //添加（开始上传的队列,是否压缩）
        }

    }

    /**
     * Upload results return as UploadImageBean events; only isUpdate 200 counts as success here,
     * any other value shows a retry toast and stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
        if (imageBean.isUpdate != 200) {
            ToastUtil.showToast("上传失败请重试")
        } else {
            getImageInfo(imageBean)
        }
    }

    fun getImageInfo(imageBean: UploadImageBean) {
        // The flag passed is true unless the bean's name contains the text checked here; the
        // recognition result is paired with the bean and posted for whichever page item listens
        // for SelctPictureReturnEvent.
        BusinessUtil.getCardInfo(imageBean, imageBean.name.contains("正面").not()) {
            run {
                var event = SelctPictureReturnEvent()
                event.imageBean = imageBean
                event.results = it
                EventBus.getDefault().post(event)
            }
        }
    }

    /**
     * Written in choosePic after permissions are granted and read by onChosePhoto, so the next
     * photo always goes to the most recently chosen item.
     */
    var currentImageItemData: CustomImageItem.Data? = null

    fun choosePic(imageItemData: CustomImageItem.Data) {
        val strings = arrayOfNulls<String>(2)
        strings[0] = "拍照"
        strings[1] = "从手机相册选择"
        val alert = ActionSheetDialog(this,
            strings,
            null)
        alert.isTitleShow(false)?.layoutAnimation(null)?.show()
        // Position 0 takes a photo and 1 picks a single gallery image; both wait for camera and
        // storage permission, and the sheet is dismissed as soon as the request is made, whatever
        // its outcome.
        alert.setOnOperItemClickL { parent, view, position, id ->
            PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                override fun onSuccess() {
                    currentImageItemData = imageItemData
                    when (position) {
                        0 -> {
                            PhotoUtil.takePhoto()
                        }
                        1 -> {
                            PhotoUtil.pickPhoto(1)
                        }
                        else -> {
                        }
                    }
                }

                override fun onFailed() {
                    ToastUtil.showToast("获取相机权限失败")
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            alert.dismiss()
        }
    }

    /**
     * Configures an item as a required single-image slot (min and max 1, not optional); the bean
     * keeps a reference to the view so upload events can refresh it, and type and idCard default
     * to ID-card values.
     */
    fun setImageData(
        name: String, imageView: CustomImageItem, desc: String = ""
        , type: String = "IDCard", idCard: String = "idCard"
    ) {
        val data = CustomImageItem.Data()
        data.uploadImageBean.imageItem = imageView
        data.uploadImageBean.setName(name)
        data.uploadImageBean.setType(type)
        data.uploadImageBean.setIdCard(idCard)
        data.uploadImageBean.desc = desc
        data.setOptional(false)
        data.setMax(1)
        data.setMin(1)
        imageView.setData(data)
    }
}
