package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.text.TextUtils
import android.text.TextWatcher
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.model.event.CarDetailEvent
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.SelectCarBean
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Handles the audit step display, binding the selected car's details to the views,
// choosing photos and the upload and photo-result callbacks.
// Members used here and declared elsewhere in this class:
//   private fun onChosePhoto(file: File?)
//   private fun checkAddButton(max: Int, min: Int, type: String, name: String, needNotify: Boolean)
class OnlyImageDataActivity : BaseActivity() {
    var carDetailId: String? = null;
    var carId: String? = null;
    var currentAuditStep: Int = 0;
    var currentImageItemData: CustomImageItem.Data? = null;
    private var lastUploadTime: Long = 0L;
    var selectCarBean: SelectCarBean? = null;
    val imagesList = ArrayList<ImageSection>();
    lateinit var adapter: NewImagesAdapter;
    var alterable: Boolean = false;
    private var reqId: String? = null;
    private val watcher: TextWatcher;

    fun setAuditStep(step: Int) {
        // When not alterable, only the audit zone is shown, and the step is neither stored nor is
        // the scroll view reset.
        if (!this.alterable) {
            (this.findViewById(R.id.ll_phone_audit_zone) as LinearLayout).visibility = View.VISIBLE;
            return;
        }

        // Steps other than 0 and 1 leave the views unchanged but still scroll to the top and are
        // stored as the current step.
        when (step) {
            0 -> {
                (this.findViewById(R.id.ll_images) as LinearLayout).visibility = View.GONE;
                Thread.sleep(100);
                (this.findViewById(R.id.ll_phone_audit_zone) as LinearLayout).visibility = View.VISIBLE;

                (this.findViewById(R.id.tv_commit) as TextView).text = "下一步";
            }
            1 -> {
                (this.findViewById(R.id.ll_images) as LinearLayout).visibility = View.VISIBLE;
                Thread.sleep(100);
                (this.findViewById(R.id.ll_phone_audit_zone) as LinearLayout).visibility = View.GONE;
                (this.findViewById(R.id.tv_commit) as TextView).text = "提交审核";
            }
        }

        (this.findViewById(R.id.scrollView) as NestedScrollView).scrollTo(0, 0);
        this.currentAuditStep = step;
    }

    private fun getCar() {
        val hashMap = HashMap<String, String?>()
        hashMap.put("args", reqId)
        // If post returns null, no request is subscribed and nothing happens.
        val observable = RxHttpPost2.getInstance().post("getCar", hashMap) ?: return
        observable.subscribe(GetCarObserver(this))
    }

    fun getWatcher(): TextWatcher {
        return this.watcher;
    }

    /**
     * Both handlers are named returnCarModel. EventBus picks the one to call by the event's
     * parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun returnCarModel(filterCarEvent: CarDetailEvent) {
        this.selectCarBean = filterCarEvent.bean

        this.carId = filterCarEvent.bean.carId
        this.carDetailId = filterCarEvent.bean.carDetailId
        this.selectCarBean?.let {
            (this.findViewById(R.id.tv_car_type) as TextView).text = it.carDetailName
            (this.findViewById(R.id.et_vin) as EditText).setText(it.carVin)
            (this.findViewById(R.id.et_odometer) as EditText).setText(StringUtils.formatMileage(it.carMileage))
            (this.findViewById(R.id.tv_registered_date) as TextView).text = DateUtil.dateFormat(it.carRegDateStr, "yyyy-MM-dd", "yyyy-MM")
            (this.findViewById(R.id.tv_car_color) as TextView).text = it.carColorName
            (this.findViewById(R.id.tv_as_endtime) as TextView).text = DateUtil.dateFormat(it.certExpire, "yyyy-MM-dd", "yyyy-MM")
            (this.findViewById(R.id.tv_commercial_insurance_endtime) as TextView).text = DateUtil.dateFormat(it.insuranceExpire, "yyyy-MM-dd", "yyyy-MM")
            (this.findViewById(R.id.tv_sali_endtime) as TextView).text = DateUtil.dateFormat(it.liabilityExpire, "yyyy-MM-dd", "yyyy-MM")
            (this.findViewById(R.id.et_car_intro) as EditText).setText(it.carDesc)
            // Every car image is checked against every non-header section. If several images share
            // a code, the last one wins for that section.
            for (carImg in it.carOaImgs) {
                for (section in this.imagesList) {
                    if (!section.isHeader) {
                        // Sections with no matching code, or whose image is empty, keep their
                        // current values.
                        if (TextUtils.equals(carImg.code, section.t.uploadImageBean.type) && !TextUtils.isEmpty(carImg.img)) {
                            // The OSS base URL is stripped so the section keeps only the remaining
                            // path.
                            section.t.uploadImageBean.img = carImg.img.replace(PropertyHelper.getProperties("oss.oa.url"), "")
                            section.t.uploadImageBean.setIsUpdate(200)
                        }
                    }
                }
            }
        }
        // The sections were changed in place, so the adapter must be told to redraw them.
        this.adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun returnCarModel(filterCarEvent: FilterCarEvent) {
        (this.findViewById(R.id.tv_car_type) as TextView).text = filterCarEvent.carModel
        // This event sets only the model name and carDetailId. carId and selectCarBean keep their
        // earlier values.
        this.carDetailId = filterCarEvent.carDetailId
    }

    internal var dialog: ActionSheetDialog? = null;

    private fun choosePic(currentImageItemData: CustomImageItem.Data, isVinOcr: Boolean = false) {
        this.dialog = ActionSheetDialog(this, arrayOf("拍照", "从手机相册选择"), null);
        this.dialog?.isTitleShow(false)?.layoutAnimation(null)?.show();
        // The listener gets the item and the OCR flag so the picked photo can be routed back to
        // that item.
        this@OnlyImageDataActivity.dialog?.setOnOperItemClickL(ChoosePicListener(this@OnlyImageDataActivity, currentImageItemData, isVinOcr));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {
        // The uploaded bean is not read here. Only the time is recorded and the list is refreshed.
        lastUploadTime = System.currentTimeMillis()
        adapter.notifyDataSetChanged()
    }

    override fun onTakePhotoResult(file: File?) {
        onChosePhoto(file)
        val currentImageItemData = this.currentImageItemData
        // The add button is rechecked only for items that allow more than one image, after the
        // photo has been handled.
        if (currentImageItemData != null && currentImageItemData.max > 1) {
            this.checkAddButton(currentImageItemData.max, currentImageItemData.min, currentImageItemData.uploadImageBean.type, currentImageItemData.uploadImageBean.name, true);
        }
    }
}
