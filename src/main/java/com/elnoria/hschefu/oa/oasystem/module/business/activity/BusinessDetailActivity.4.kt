package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.module.common.activity.VideoPlayerActivity
import com.elnoria.hschefu.oa.oasystem.module.map.activity.CarMapActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig
import com.elnoria.hschefu.oa.oasystem.module.videosign.widget.RecUploadDialog
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.VideoSignTipDialog
import org.jetbrains.anko.onClick
import java.io.File

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private var detailVo: BusinessDetailVo? = null

    /**
     * Filled from the getFaceInfo response and passed to the tip dialog.
     */
    var facePeoples: List<FacePeople>? = null

    /**
     * Stays -1 unless set elsewhere, which selects no type-specific layout in refreshView.
     */
    private var mStartType = -1

    private fun initTitle() {
        findViewById<ImageView>(R.id.toolbar_back).run { onClick { onBackPressed() } }
        findViewById<TextView>(R.id.title_label).run {
            text = "业务单详情"
        }
        findViewById<TextView>(R.id.btnRight).run {
            text = "审核确认单"
        }
    }

    override fun refreshView(businessDetailVo: BusinessDetailVo) {
        detailVo = businessDetailVo

        // Orders whose loanChannel is in ChannelValues.boc cap the main address at 58 characters.
        // The filter is never reset, so it stays in place for any later refresh of this view.
        if (ChannelValues.boc.contains(detailVo?.loanChannel)) {
            findViewById<EditText>(R.id.et_main_address).filters = arrayOf(InputFilter.LengthFilter(58))
        }
        bindCommonLayout(businessDetailVo)

        initQueryQueueNumber(businessDetailVo)

        // With the default -1 there is no branch, so only the common layout and queue number are
        // bound. Types 1, 2 and 4 share the same task layout.
        when (mStartType) {
            0 -> {
                bindTotalLayout(businessDetailVo)
            }
            1 -> {
                bindTaskLayout(businessDetailVo)
            }
            2 -> {
                bindTaskLayout(businessDetailVo)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_gps_message).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_car_gps).visibility = View.VISIBLE
                // Only flowState 1 opens the map. Any other state sets an empty listener, which
                // replaces a listener left by an earlier refresh.
                if (businessDetailVo.flowState == 1) {
                    findViewById<TextView>(R.id.tv_car_gps).setOnClickListener {
                        try {
                            // A failure while converting the coordinates or starting the map shows
                            // a toast instead of crashing.
                            CarMapActivity.start(this, businessDetailVo.latitude.toDouble(), businessDetailVo.longitude.toDouble(), businessDetailVo.licenseNo ?: "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.showToast("该用户暂时无法查看GPS信息")
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tv_car_gps).setOnClickListener { }

                }
            }
            4 -> {
                bindTaskLayout(businessDetailVo)
            }
        }
    }

    private fun checkVideoSignTip(businessDetailVo: BusinessDetailVo) {
        // Orders that can still be edited never get the video-sign tip or the face-info request.
        if (businessDetailVo.editEnable == 1) {
            return
        }
        UserManager.user?.let {
            if (it.canViewAuditSure()) {
                // Statuses 1 and 2 already show the recorded video, so no tip is fetched for them.
                if (intArrayOf(1, 2).contains(businessDetailVo.qualerexVideoStatus)) {
                    return
                }
                RxHttpPost2.getInstance()
                        .post("getFaceInfo", mapOf(Pair("lrId", businessDetailVo.lId)))
                        .doOnSubscribe { LoadingDialog.showLoadingDialog(this@BusinessDetailActivity, "", false) }
                        .subscribe(object : TempObserver<List<FacePeople>>() {
                            override fun onSuccess(response: List<FacePeople>?) {
                                LoadingDialog.hideLoadingDialog()
                                facePeoples = response

                                // The tip is shown at most once per lId. The flag is saved before
                                // the dialog opens, so closing and reopening the order will not
                                // show it again.
                                if (!SharedPreferenceUtil.isOrderVideoSignTiped(businessDetailVo.lId)) {
                                    SharedPreferenceUtil.orderVideoSignTiped(businessDetailVo.lId)
                                    VideoSignTipDialog(this@BusinessDetailActivity, businessDetailVo, callback = { },
                                            facePeoples = facePeoples!!).show()
                                }

                            }

                            override fun onFailure(e: HttpException) {
                                LoadingDialog.hideLoadingDialog()
                                ToastUtil.showToast(e.message)
                            }
                        })
            }
        }
    }

    private fun bindTotalLayout(businessDetailVo: BusinessDetailVo) {
        findViewById<TextView>(R.id.tv_gps_message).visibility = View.GONE
        findViewById<TextView>(R.id.tv_car_gps).visibility = View.GONE
        initBottomApplyLayout(businessDetailVo)
        // Both buttons are hidden first, and each status below shows only the ones it needs.
        // Status -1 and 0 offer a new call only when bankProgressEnable is set. Status 3 always
        // offers one.
        if (businessDetailVo.canShowVideoSign()) {
            findViewById<LinearLayout>(R.id.ll_videoVerify).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_videoCall).visibility = View.GONE
            findViewById<Button>(R.id.btn_playVideo).visibility = View.GONE
            if (businessDetailVo.bankProgressEnable) {
                checkVideoSignTip(businessDetailVo)
            }
            when (businessDetailVo.qualerexVideoStatus) {
                -1 -> {
                    findViewById<Button>(R.id.btn_videoCall).text = "发起面签"
                    if (businessDetailVo.bankProgressEnable) {
                        findViewById<Button>(R.id.btn_videoCall).visibility = View.VISIBLE
                    }
                }
                0 -> {
                    findViewById<Button>(R.id.btn_playVideo).text = "查看视频"
                    findViewById<Button>(R.id.btn_videoCall).text = "再次发起面签"
                    findViewById<Button>(R.id.btn_playVideo).visibility = View.VISIBLE
                    if (businessDetailVo.bankProgressEnable) {
                        findViewById<Button>(R.id.btn_videoCall).visibility = View.VISIBLE
                    }
                }
                1, 2 -> {
                    findViewById<Button>(R.id.btn_playVideo).text = "查看视频"
                    findViewById<Button>(R.id.btn_playVideo).visibility = View.VISIBLE
                }
                3 -> {
                    findViewById<Button>(R.id.btn_videoCall).text = "发起面签"
                    findViewById<Button>(R.id.btn_videoCall).visibility = View.VISIBLE
                }
                else -> {
                    // An unknown status hides the whole video-verify row.
                    findViewById<LinearLayout>(R.id.ll_videoVerify).visibility = View.GONE
                }
            }
            // The divider is shown only when both buttons are visible
            if (findViewById<Button>(R.id.btn_playVideo).visibility == View.VISIBLE
                    && findViewById<Button>(R.id.btn_videoCall).visibility == View.VISIBLE) {
                findViewById<Space>(R.id.v_line).visibility = View.VISIBLE
            } else {
                findViewById<Space>(R.id.v_line).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_videoVerify).visibility = View.GONE
        }



        findViewById<Button>(R.id.btn_playVideo).run {
            onClick {
                // The action depends on the status captured when the layout was bound, not on the
                // current button text.
                when (businessDetailVo.qualerexVideoStatus) {
                    -1 -> {
                        // Upload the locally recorded video
                        val recordFilePath = VideoSignConfig.getRecordFilePath(businessDetailVo.lId)
                        // A missing path and a missing file both lead to the same prompt to sign
                        // again.
                        if (null == recordFilePath) {
                            ToastUtil.showToast("未找到面签视频，请重新发起面签")
                            return@onClick
                        }
                        if (!File(recordFilePath).exists()) {
                            ToastUtil.showToast("未找到面签视频，请重新发起面签")
                            return@onClick
                        }
                        val recUploadDialog = RecUploadDialog(this@BusinessDetailActivity, recordFilePath, businessDetailVo.lId)
                        recUploadDialog.show()
                        recUploadDialog.startUpload()
                    }
                    0, 1, 2 -> {
                        // Play the uploaded video
                        VideoPlayerActivity.start(this@BusinessDetailActivity, businessDetailVo.lId, "${businessDetailVo.qingniuId}")
                    }
                    else -> {

                    }
                }
            }
        }


        findViewById<Button>(R.id.btn_videoCall).onClick { }


    }

}
