package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.presenter.BusinessPresenter
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.tellalix.estages.EstagesResultEvent
import com.ym.cc.vin.vo.ResultInfo
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    lateinit var mForm: CreateBusinessForm

    private var mStartType: Int = -1
    @InjectPresenter
    private lateinit var mPresenter: BusinessPresenter
    private lateinit var mBusinessId: String
    private lateinit var mTaskId: String
    private var flowInstId: Int = 0
    private var node: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            // The screen closes first, then the task list is told to refresh.
            9922 -> {
                finish()
                //刷新代办列表
                EventBus.getDefault().post(RefreshTaskListEvent())
                return
            }
            // Only the first selected photo is cropped. Its result comes back under request code
            // 77.
            667 -> {
                if (data == null) return
                val list = data.getStringArrayListExtra("SELECTED_PHOTOS")
                val intent = Intent(this, CropAndRotateActivity::class.java)
                intent.putExtra("REQUEST_IMAGE_PATH", list?.get(0))
                startActivityForResult(intent, 77)
            }
            668 -> {
                val path = data?.getStringExtra("path")!!
                mCurrentPath = path
                uploadImage()
            }
            77 -> {
                // The same crop screen serves two flows. mIsScanVin decides whether the cropped
                // image goes to VIN recognition or to upload.
                if (mIsScanVin) {
                    val rotatePath = data?.getStringExtra("RESULT_IMAGE_PATH")
                    toVinOcr(rotatePath!!)
                } else {
                    val rotatePath = data?.getStringExtra("RESULT_IMAGE_PATH")!!
                    mCurrentPath = rotatePath
                    uploadImage()
                }
            }
            // On success the detail is reloaded with the same start type, ids and node as before.
            4 -> {
                if (data != null) {
                    var success = data.getBooleanExtra("success", false)
                    if (success)
                        mPresenter.queryBusinessDetail(
                            mStartType,
                            mBusinessId,
                            mTaskId,
                            flowInstId,
                            node
                        )
                }

            }
            // Request code 0 is used for the upload-data screen. A successful result only
            // refreshes the task list.
            UPLOAD_DATA -> {
                if (data != null) {
                    var success = data.getBooleanExtra("success", false)
                    if (success)
                        EventBus.getDefault().post(RefreshTaskListEvent())

                }
            }
            9923 -> {
                val path = data?.getStringExtra("path")
                mUploadImageBean = UploadImageBean()
                mUploadImageBean.localImg = StringUtils.checkImgUrl(path)
                mUploadImageBean.img = path
                // The upload type and ID card follow the image view that was tapped. If none
                // matches, this branch leaves type and idCard unset on the new bean.
                when (mCurrentPicView) {
                    findViewById<ImageView>(R.id.iv_loanerPicC) -> {
                        mUploadImageBean.type = "LE"
                        mUploadImageBean.idCard = mForm.loanerCardId
                    }
                    findViewById<ImageView>(R.id.iv_spousePicC) -> {
                        mUploadImageBean.type = "LES"
                        mUploadImageBean.idCard = mForm.coupleCardId
                    }
                    findViewById<ImageView>(R.id.iv_guarantorPicC) -> {
                        mUploadImageBean.type = "LEG"
                        mUploadImageBean.idCard = mForm.guarantorCardId
                    }
                    findViewById<ImageView>(R.id.iv_loanerPicD) -> {
                        mUploadImageBean.type = "AP"
                        mUploadImageBean.idCard = mForm.loanerCardId
                    }
                    findViewById<ImageView>(R.id.iv_spousePicD) -> {
                        mUploadImageBean.type = "APS"
                        mUploadImageBean.idCard = mForm.coupleCardId
                    }
                    findViewById<ImageView>(R.id.iv_guarantorPicD) -> {
                        mUploadImageBean.type = "APG"
                        mUploadImageBean.idCard = mForm.guarantorCardId
                    }
                }
                notifyPic(mUploadImageBean)
            }
            // With no code field set, the names are joined with no separator and the raw list is
            // kept as the view's tag. Otherwise names and codes are joined with "-", and the code
            // field is cleared so it is used for one selection only.
            770 -> {
                if (currentPlaceCodeView == null) {
                    val list =
                        data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String?>
                    currentAddressView?.apply {
                        text =
                            list?.filter { str -> str!!.isNotEmpty() }?.joinToString("")
                    }
                    currentAddressView?.tag = list
                }else{
                    val list =
                        data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String?>
                    val list2 = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String?>
                    currentAddressView?.run { text = list2?.filter { str-> str!!.isNotEmpty() }?.joinToString("-") }
                    currentPlaceCodeView?.run { setText(list?.filter { str-> str!!.isNotEmpty() }?.joinToString("-")) }
                    currentPlaceCodeView = null

                }
            }
        }

        // VIN scan result; the recognized characters are GBK-encoded
        if (resultCode == 200) {
            if (data != null) {
                val bundle = data.extras
                if (bundle != null) {
                    val resultInfo = bundle.getSerializable("resultInfo") as? ResultInfo
                    if (resultInfo != null)
                        toUploadVInPic(
                            resultInfo.charInfo.toString(charset("gbk")),
                            "/sdcard/abctemp.jpg"
                        )
                }
            }
        }
    }

    private val UPLOAD_DATA: Int = 0

    private val map: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * Set only while an address pick should also fill a region-code field. It is cleared after
     * each such result.
     */
    private var currentPlaceCodeView: EditText? = null

    /**
     * The callback request's result and error are both discarded. modifyBusinessSuccess runs at
     * once, without waiting for the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun estagesCallBack(event: EstagesResultEvent) {
        if (event.isSuccess) {
            val params: HashMap<String, Any?> = HashMap()
            params["lrId"] = event.lrId
            params["icbcId"] = event.orderId
            params["callbackType"] = event.callbackType
            // extInfo is sent only when a signature list is present.
            if (event.signNameListJson != null) {
                params["extInfo"] = event.signNameListJson
            }
            RxHttpPost2.getInstance()
                .post("estageCallback", params)
                .subscribe(
                    { },
                    { }
                )
            modifyBusinessSuccess()
        }

    }

    /**
     * A null camera file passes a null path to the crop screen.
     */
    override fun onTakePhotoResult(camera: File?) {
        val path = camera?.absolutePath
        val intent = Intent(this, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", path)
        startActivityForResult(intent, 77)
    }

    private var currentAddressView: TextView? = null

    private var mCurrentPath: String? = null

    private lateinit var mUploadImageBean: UploadImageBean

    private var mCurrentPicView: View? = null

    /**
     * True while the photo flow is meant for VIN recognition rather than upload.
     */
    private var mIsScanVin: Boolean = false

}
