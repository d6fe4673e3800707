package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.support.v4.app.FragmentTransaction
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.CarVinBean
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import com.tellalix.ocr.YmOcr
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    var lastLength: Int = 0

    @JvmField
    var mAutohomeid: String? = null
    @JvmField
    var mCarModel: String? = null
    private var mIsScanVin: Boolean = false

    var tempVin: String = ""

    val watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private fun initContactAuditData() {

        setOperateClick(findViewById(R.id.ctv_contact_operate), findViewById(R.id.llContactInfo))

        findViewById<TextView>(R.id.tvContactRelation).setOnClickListener {

            showCheckDialog(findViewById(R.id.tvContactRelation), "联系人与主卡联系人关系", 3,
                    mapOf(1 to "父子", 2 to "母子", 3 to "兄弟姐妹", 4 to "亲属", 5 to "夫妻", 6 to "同学", 7 to "同乡", 8 to "朋友", 9 to "同事"))

        }

    }



    private fun toUploadVInPic(vin: String, path: String) {
        val data = CustomImageItem.Data()
        data.uploadImageBean.name = ""
        data.uploadImageBean.type = "IDCard"
        data.uploadImageBean.idCard = "idCard"
        data.uploadImageBean.desc = "车架号"

        data.optional = false
        // min and max of 1 mean exactly one picture.
        data.min = 1
        data.max = 1
        data.uploadImageBean?.localImg = path

        // The image is queued for upload before the field is filled, so a failed view lookup does
        // not stop the upload.
        OSSUtil.instance()?.addQueue(data.uploadImageBean, SystemConfig.needCompress)

        try {
            // Trims leading and trailing characters up to the space char, so "\tABC \n" becomes
            // "ABC"; a missing view is ignored.
            findViewById<EditText>(R.id.etVin2).setText(vin.trim { it <= ' ' })

        } catch (e: Exception) {
        }
    }

    fun getVin(vin: String) {
        val map = hashMapOf<String, String>()
        map["args"] = vin
        RxHttpPost2.getInstance().post("getJiShuCarPriceEva", map)?.subscribe(object : TempObserver<String>() {
            override fun onSuccess(data: String) {

                // An empty reply, or one Gson cannot parse, leaves the earlier model and id
                // unchanged.
                if (data.isNotEmpty()) {
                    try {
                        Gson().fromJson(data, CarVinBean::class.java).let {
                            mAutohomeid = it.autohomeid
                            // Joined with dashes, e.g. brand "A", series "B", goods "C" gives
                            // "A-B-C".
                            mCarModel = "${it.brandname}-${it.seriesname}-${it.goodsname}"

                            findViewById<TextView>(R.id.tvCarBrand2).text = mCarModel
                            // Setting the text does not fire focus listeners, so the field's
                            // lost-focus handler is run by hand with a null view; nothing happens
                            // if no listener is set.
                            findViewById<TextView>(R.id.tvCarBrand2).onFocusChangeListener?.onFocusChange(null, false)

                        }
                    } catch (e: Exception) {

                    }
                }

            }

            override fun onFailure(exception: HttpException) {

            }
        })
    }

    private fun toVinOcr(imagePath: String) {
        LoadingDialog.showLoadingDialog(this@BusinessDetailActivity, "", true)
        YmOcr.recognizeVIN(this@BusinessDetailActivity, imagePath).subscribe(object : TempObserver<String>() {
            override fun onSuccess(data: String) {
                // The dialog is hidden on both outcomes before the result is used.
                LoadingDialog.hideLoadingDialog()

                toUploadVInPic(data, imagePath)  //开始上传图片
            }

            override fun onFailure(exception: HttpException) {
                LoadingDialog.hideLoadingDialog()

                ToastUtil.showToast(exception.msg)
            }
        })
    }

    fun showCars(title: String, list: ArrayList<String>, callback: (String, Int) -> Unit = { _, _ -> }) {
        val dialog = GridLayoutDialogFramgment.newInstance(title, 1, list, localClassName)
        val transaction = this@BusinessDetailActivity.supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialog.show(transaction, title, callback)
    }

    /**
     * Runs on the main thread so the view can be updated directly; priority 5 puts it ahead of
     * lower-priority subscribers of the same event.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
    fun returnCarModel(filterCarEvent: FilterCarEvent) {
        findViewById<TextView>(R.id.tvCarBrand2).text = filterCarEvent.carModel
        mCarModel = filterCarEvent.carModel
        mAutohomeid = filterCarEvent.carDetailId

    }

    private fun choosePic(imageItemData: CustomImageItem.Data, isVin: Boolean = false) {
        // The flag is stored before the sheet opens, whichever option is picked later.
        mIsScanVin = isVin
        val ss = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, ss, null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog.setOnOperItemClickL(OnOperItemClickL { _, _, _, _ ->
            dialog.dismiss()
        })
    }

    override fun onViewRefresh() {
    }
}
