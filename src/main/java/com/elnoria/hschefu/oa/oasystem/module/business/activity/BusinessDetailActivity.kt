package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.presenter.BusinessPresenter
import com.elnoria.hschefu.oa.oasystem.module.business.vo.AreaManagerVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.module.common.activity.VideoPlayerActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ChoosePhotoDialog
import kotlinx.android.synthetic.main.activity_business_detail.*

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {
    companion object {
        const val START_TYPE_TOTAL = 0 //首次发起流程
        const val START_TYPE_TASK = 1 // 从任务列表开始的流程
        const val START_TYPE_REJECTED = 2 // 从已驳回列表开始的流程
        const val START_TYPE_PROCESS = 3 // //流程中的草稿保存
        const val START_TYPE_UPDATE_UPDATE_AUDIT = 4 // 重新发起订单(补充资料后)

        const val START_TYPE = "START_TYPE"
        const val BUSINESS_ID = "BUSINESS_ID"
        const val TASK_ID = "TASK_ID"
        const val SEGMENT_NO = "SEGMEN_NO"
        const val UNABLE_SIGN_DESC = "UNABLE_SIGN_DESC"
        const val REQUEST_CODE_COMMON = 9922
        const val REQUEST_CODE_UPLOADE_VIDEO = 9923
        const val UPLOAD_CREDIT_IMAGE = 4
        /** 不签字提交的流程id*/
        const val UPDATE_FLOW_ID= "UPDATE_FLOW_ID"
        /**直接上传视频标识*/
        const val JUST_VIDEO_SIGN = "JUST_VIDEO_SIGN"
    }

    @InjectPresenter
    private lateinit var mPresenter: BusinessPresenter
    private lateinit var mForm: CreateBusinessForm

    private lateinit var mBusinessId: String    //流程id
    private lateinit var mTaskId: String        //任务id
    private var segmentNo: String? = null     //段落编号
    private var node: String? = null  //节点
    
    var facePeoples: List<FacePeople>? = null

    var detailVo: BusinessDetailVo? = null
    private var mCurrentPicView: View? = null
    private var mCurrentPath: String? = null

    private var mAutohomeid: String? = null
    private var mCarModel: String? = null
    private var flowInstId: Int = 0
    /**直接上传视频标识*/
    private var justVideoSign: Boolean = false
    private var selectManager: AreaManagerVo? = null

    /**
     * 0 首次发起流程
     * 1 从任务列表开始的流程
     * 2 从已驳回列表开始的流程
     */
    private var mStartType = -1

    private val UPLOAD_DATA = 10010
    /**
     * 必传 key value
     */
    val map = LinkedHashMap<String, String>()//map.key = 图片名 map.value = url
    /**
     * 非必传 list中map每一个只有一对 key和value
     */
    val relationship = ArrayList<HashMap<String, String>>()
    /**
     * 是否推荐车型
     */
    var recommendCarTyope = ""
    private var mVinImagePath = ""
    private val mCarVo = CreateCarVo()
    private var currentAddressView: TextView? = null
    private var currentPlaceCodeView: EditText? = null

    private var mUploadImageBean: UploadImageBean? = null

    /** 是否为扫描VIN码跳转的*/
    private var mIsScanVin: Boolean = false
    private var mFirstOpenPage: Boolean = true
    private var currentImageItemData: CustomImageItem.Data? = null

    override fun getLayoutId() = R.layout.activity_business_detail
    private val mImageClickListener = object:View.OnClickListener{
        override fun onClick(v: View) {
            val url = v.getTag(R.string.tag_key) as String?
            val tv = findViewById<TextView>(R.id.btnRight)
            // When btnRight is visible, a tap only previews the item; otherwise it opens a picker
            // or an upload screen to replace it.
            if (tv.visibility == View.VISIBLE) {
                // URLs containing "video/creatOrder" are treated as videos, not images.
                if (url != null && url.contains("video/creatOrder")) {
                    VideoPlayerActivity.start(this@BusinessDetailActivity, StringUtils.checkImgUrl(url));
                } else {
                    val dialog = ImageDetailDialog(this@BusinessDetailActivity)
                    // map is a LinkedHashMap, so the value list and key list share one order.
                    // indexOf gives -1 when url is null or not among the values.
                    dialog.setImages(ArrayList(map.values), map.values.indexOf(url), ArrayList(map.keys))?.show()
                }
            } else {
                // The tapped view is remembered before the picker or upload screen opens.
                mCurrentPicView = v
                if (url != null && url.contains("video/creatOrder")) {
                    // Any view other than the three listed falls back to "main".
                    val videoType = when(v){
                        iv_loanerPicC->"main"
                        iv_spousePicC->"couple"
                        iv_guarantorPicC->"guarantor"
                        else -> "main"
                    }
                    UploadImpowerVideoActivity.startForResult(this@BusinessDetailActivity, videoType, REQUEST_CODE_UPLOADE_VIDEO)
                } else {
                    val dialog = ChoosePhotoDialog(this@BusinessDetailActivity)
                    // Each tap selects a single photo.
                    dialog.setMaxPhotoNum(1)
                    // 0 marks the front of an ID card and 1 the back; views outside both lists set
                    // neither.
                    if (v.id == R.id.iv_loanerPicA || v.id == R.id.iv_spousePicA || v.id == R.id.iv_guarantorPicA || v.id == R.id.iv_inner_guarantor_idCard_front) { // 身份证正面
                        dialog.setIsFront(0)
                    } else if (v.id == R.id.iv_loanerPicB || v.id == R.id.iv_spousePicB || v.id == R.id.iv_guarantorPicB || v.id == R.id.iv_inner_guarantor_idCard_back) {
                        dialog.setIsFront(1)
                    }
                    dialog.show()
                }
            }
        }
    }

    // Stores the latest people list and detail object passed in.
    private var action: ((List<FacePeople>, BusinessDetailVo)->Unit)? = { peoples, vo ->
        facePeoples = peoples
        detailVo = vo
    }

    var lastLength: Int = 0

    var tempVin: String = ""
    /**
     * Vin码输入框监听
     */
    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // The listener is detached while the text is rewritten in upper case; otherwise
            // setText would fire afterTextChanged again and recurse. It is re-added at the end.
            val watcher = this
            //全部转换成大写
            etVin2.removeTextChangedListener(watcher)
            etVin2.setText(s.toString().toUpperCase())
            // setText moves the cursor to the start, so it is put back at the end.
            etVin2.setSelection(s.toString().length)
            val limitLength = etVin2.text.toString().length
            // While mFirstOpenPage is true, no VIN lookup runs, but the length and text below are
            // still recorded.
            if(!mFirstOpenPage){
                // A lookup runs only at exactly 17 characters, and only if the length or the text
                // changed since the last edit. So replacing one 17-character VIN with another
                // still triggers it, while the same text does not.
                if (etVin2.text.length == 17) {
                    if (lastLength != limitLength) {
                        val vin = etVin2.text.toString()
                        getVin(vin)
                    } else {
                        if (tempVin != s.toString()) {
                            val vin = etVin2.text.toString()
                            getVin(vin)
                        }
                    }
                }
            }
            // These values are the baseline for the comparison on the next edit.
            lastLength = etVin2.text.toString().length
            tempVin = s.toString()
            etVin2.addTextChangedListener(watcher)
        }
    }
}
