package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.QuickLoansForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.NewRemoteAuditBean
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnlyImageDataActivity :
        BaseActivity() {
    /** 是否可以修改属性 */
    private var alterable: Boolean = false
    private var taskId: String? = null
    private var step: String? = null
    //任务的reqId
    private var reqId: String? = null

    //远程审批配置项
    private var newRemoteAuditBean: NewRemoteAuditBean? = null

    private var isNewCar: Boolean = false

    private var loanChannel: Int = 0

    private var cityId: String? = null
    private var provinceId: String? = null
    //自主的车id
    private var carDetailId: String? = null
    //300的车id
    private var car300Id: String? = null
    private lateinit var businessDetailVo: BusinessDetailVo

    /**
     * 设置车辆信息
     */
    private fun setCarVo(carVo: CommitDataForm.CarVoBean?, isCommit: Boolean): Boolean {
        //return true表示合法可以正常提交
        //非首次录入可再次进入编辑页 而且是电销
        if (!isNewCar && TextUtils.equals(step, "PHONE_AUDIT")) {
            //车型
            carVo?.carModel = findViewById<TextView>(R.id.tv_car_type).text.toString().let {
                // Blank fields are sent as null rather than as empty or whitespace strings. The
                // same pattern repeats for each field below.
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //车架号
            carVo?.vin = findViewById<EditText>(R.id.et_vin).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }

            }


            //车商名称
            carVo?.carDealer = findViewById<EditText>(R.id.et_car_dealer).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }

            //表显公里
            carVo?.km = findViewById<EditText>(R.id.et_odometer).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //上牌时间
            carVo?.regdate = findViewById<TextView>(R.id.tv_registered_date).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //上牌地
            carVo?.cityName = findViewById<TextView>(R.id.tv_registered_city).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //天窗
            carVo?.skylightType = findViewById<TextView>(R.id.tv_louver).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //车颜色
            carVo?.color = findViewById<TextView>(R.id.tv_car_color).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //年检截止时间
            carVo?.yearCheckDate = findViewById<TextView>(R.id.tv_as_endtime).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //商业险截止时间
            carVo?.buessCheckDate = findViewById<TextView>(R.id.tv_commercial_insurance_endtime).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //交强险到期时间
            carVo?.strongRiskDate = findViewById<TextView>(R.id.tv_sali_endtime).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //车辆说明
            carVo?.carDes = findViewById<EditText>(R.id.et_car_intro).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //过户次数
            carVo?.transferTimes = findViewById<EditText>(R.id.et_transfer).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    // Non-numeric text throws NumberFormatException.
                    Integer.parseInt(it)
                }
            }
            // cityId and provinceId are copied even when null, which clears any earlier value in
            // carVo.
            carVo?.apply {
                city = cityId
            }
            carVo?.apply {
                province = provinceId
            }
            //吉速车型
            carVo?.jsCarModel = findViewById<TextView>(R.id.tv_vin).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //排量
            carVo?.capacity = findViewById<EditText>(R.id.et_displacement).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //变速箱
            carVo?.gearBox = findViewById<TextView>(R.id.tv_gearbox).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //使用性质
            carVo?.useType = findViewById<TextView>(R.id.tv_using_properties).text.toString().let {
                // Only the exact text 营运 maps to 2. Anything else, including an empty field, is
                // sent as 1.
                if (TextUtils.equals(it, "营运")) {
                    2
                } else {
                    1
                }
            }

            carVo?.autohomeid = carDetailId


            //贷款年限
            carVo?.loanYears = findViewById<TextView>(R.id.tv_loans_year)
                    .text
                    .toString()
                    .replace("年", "")
                    .toInt()
            //300的车id
            carVo?.autohomeidCar300 = car300Id
            //贷款利率
            if (!findViewById<EditText>(R.id.et_interest_rate).text.toString().isBlank()) {
                carVo?.loanRate = findViewById<EditText>(R.id.et_interest_rate).text.toString().toDouble()
            }
            //车辆状况
            when (findViewById<TextView>(R.id.tv_car_status).text.toString()) {
                "极好" -> {
                    carVo?.carCondition = 1
                }
                "好" -> {
                    carVo?.carCondition = 2
                }
                "一般" -> {
                    carVo?.carCondition = 3
                }
                "差" -> {
                    carVo?.carCondition = 4
                }
                "极差" -> {
                    carVo?.carCondition = 5
                }
            }

            //主贷人各环节资料
            newRemoteAuditBean?.mainLenderMeterial?.apply {
                // The list is recreated on every call, so saving again does not duplicate earlier
                // entries.
                carVo?.mainLenderMeterial = arrayListOf<QuickLoansForm.ConditionsBean>()
                // Only items whose value is 1 are sent. An item with no uploaded path still adds
                // an entry, with an empty image list.
                forEach { bean ->
                    if (1 == bean.value) {
                        val conditionsBean = QuickLoansForm.ConditionsBean()
                        conditionsBean.value = 1
                        for (it in bean.meterialVos) {
                            if (!it.path.isNullOrBlank()) {
                                // The id is overwritten on each match, so it ends up as the id of
                                // the last material that has a path.
                                conditionsBean.id = it.id
                                conditionsBean.uploadImages.add(QuickLoansForm.ConditionsBean.UploadImagesBean(it.code, it.path))
                            }
                        }
                        // The list was assigned just above.
                        carVo?.mainLenderMeterial!!.add(conditionsBean)
                    }
                }
            }

            //配偶各环节资料
            newRemoteAuditBean?.spouseLenderMeterial?.apply {
                // Same rules as the main lender list: rebuilt on each call, and only items whose
                // value is 1 are kept.
                carVo?.spouseLenderMeterial = arrayListOf<QuickLoansForm.ConditionsBean>()
                forEach { bean ->
                    if (1 == bean.value) {
                        val conditionsBean = QuickLoansForm.ConditionsBean()
                        conditionsBean.value = 1
                        for (it in bean.meterialVos) {
                            if (!it.path.isNullOrBlank()) {
                                conditionsBean.id = it.id
                                conditionsBean.uploadImages.add(QuickLoansForm.ConditionsBean.UploadImagesBean(it.code, it.path))
                            }
                        }
                        carVo?.spouseLenderMeterial!!.add(conditionsBean)
                    }
                }
            }

            return true
        } else {
            return true
        }
    }

    override fun finish() {
        super.finish()
        // Any exception in this block, including one when no view has focus, is only printed, so
        // finish() still completes.
        try {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus: View = this@OnlyImageDataActivity.currentFocus
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            manager.hideSoftInputFromWindow(currentFocus.windowToken, 2);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * 获取需要传给服务器的对象
     */
    private fun getFormData(): CommitDataForm {
        val formData = CommitDataForm()
        formData.taskId = this.taskId
        formData.reqId = this.reqId
        // step must be the exact name of a Step constant. A null step fails at !! and an unknown
        // name makes valueOf throw, before the form is built.
        formData.step = Step.valueOf(this.step!!).value
        formData.token = SharedPreferenceUtil.loadToken()
        return formData
    }

    /**
     * Runs on the main thread, so finish() is called on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(refresh: RefreshTaskListAndCloseDetailEvent?) {
        finish()
    }

    /**
     * 可以选择车辆选择框
     */
    fun showCars(
        title: String,
        list: ArrayList<String>,
        callback: (title: String, which: Int) -> Unit = { _, _ -> }
    ) {
        val gridLayoutDialogFramgment =
                GridLayoutDialogFramgment.newInstance(title, 1, list, localClassName)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.setTransition(4099)
        gridLayoutDialogFramgment.show(
                beginTransaction,
                title,
                callback
        )
    }

    override fun onViewRefresh() {

    }

    override fun stopRefresh() {

    }

    companion object {

        /**
         * These companion fields are shared by every instance of this activity, not kept per
         * screen.
         */
        var colorDialog: DialogFragment? = null
        var saved: Boolean = false

        fun startAction(context: Context, alterable: Boolean, taskId: String?, reqId: String, step: String, isNewCar: Boolean, loanChannel: Int) {
            val intent = Intent(context, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            // The taskId extra is left out when empty, so the receiver sees it as absent rather
            // than as "".
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            intent.putExtra("isNewCar", isNewCar)
            intent.putExtra("step", step)
            intent.putExtra("loanChannel", loanChannel)
            context.startActivity(intent)
        }

        /**
         * This entry puts neither taskId nor reqId, so those fields stay null unless they are
         * filled from businessDetailVo.
         */
        fun startAction(context: Context, alterable: Boolean, step: String, businessDetailVo: BusinessDetailVo) {
            val intent = Intent(context, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            intent.putExtra("step", step)
            intent.putExtra("businessDetailVo", businessDetailVo)
            context.startActivity(intent)
        }

        /**
         * This entry fixes step to PHONE_AUDIT and isNewCar to false, the only combination under
         * which setCarVo reads the form.
         */
        fun startAction(context: Context, taskId: String?, reqId: String, carVo: CreateCarVo) {
            val intent = Intent(context, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", true)
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            intent.putExtra("isNewCar", false)
            intent.putExtra("step", "PHONE_AUDIT")
            intent.putExtra("car", carVo)
            context.startActivity(intent)
        }

        /**
         * 过时 用下面传详情的方法
         */
        @Deprecated(message = "过时 用下面传详情的方法")
        fun startForResultAction(activity: Activity, alterable: Boolean, taskId: String?, reqId: String, step: String, requestId: Int, isNewCar: Boolean) {
            val intent = Intent(activity, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            intent.putExtra("isNewCar", isNewCar)
            intent.putExtra("step", step)
            activity.startActivityForResult(intent, requestId)
        }

        /**
         * As with the detail-based startAction, no taskId or reqId extra is put.
         */
        fun startForResultAction(activity: Activity, alterable: Boolean, step: String, requestId: Int, businessDetailVo: BusinessDetailVo) {
            val intent = Intent(activity, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            intent.putExtra("businessDetailVo", businessDetailVo)
            intent.putExtra("step", step)
            activity.startActivityForResult(intent, requestId)
        }
    }
}
