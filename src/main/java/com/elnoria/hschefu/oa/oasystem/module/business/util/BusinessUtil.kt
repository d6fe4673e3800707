/*
 * Holds the helpers behind the business-creation screens: identity-card date checks, pick-lists
 * shown in a grid dialog, a date picker, ID-card OCR, driver-licence recognition and validation
 * requests, and a full check of a CreateBusinessForm. The three date checks share the yyyy-MM-dd
 * format, and checkForm runs them for the main applicant, spouse and guarantor. Each OCR or
 * network helper first shows the shared LoadingDialog on the activity ContextHandler reports as
 * current, and hides it in both its success and failure callbacks. Results reach callers only
 * through the lambdas passed in.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.util

import android.annotation.SuppressLint
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnoria.hschefu.oa.framework.context.ContextHandler
import com.elnoria.hschefu.oa.framework.utils.StringVerificationUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.business.vo.DriverLicenseInfoVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.IdCardInfoVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector
import com.tellalix.ocr.YmOcr
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Has no fields, so calls share no state; each call builds its own formatter, dialog or request.
 */
object BusinessUtil {

    /**
     * Returns true only when both strings parse and start falls strictly before end; equal dates,
     * an unparseable string or any exception give false.
     */
    fun checkIDCardDate(start: String, end: String): Boolean {
        try {
            // parse reads a leading yyyy-MM-dd and ignores any trailing text such as a time;
            // default lenient parsing rolls out-of-range fields over, so 2020-02-30 is read as
            // 2020-03-01.
            val sd = SimpleDateFormat("yyyy-MM-dd")
            val s = sd.parse(start)
            val st = s.time
            val e = sd.parse(end)
            val et = e.time
            // Strict comparison: start 2020-01-01 with end 2020-01-01 returns false, the same
            // result as a reversed range.
            if (st < et) {
                return true
            }
        } catch (e: Exception) {
            // An empty or malformed string lands here, so to callers it looks the same as a failed
            // date check.
            return false
        }
        return false
    }

    /**
     * Returns true only when the given date is strictly earlier than today, so a start date of
     * today is rejected.
     */
    fun checkIDCardStartDate(date: String): Boolean {
        try {
            val sd = SimpleDateFormat("yyyy-MM-dd")
            // Formatting the current time and parsing it back drops the time of day, giving
            // today's midnight in the default time zone, the same basis as the parsed input date.
            val currtime = sd.format(Date())
            val s = sd.parse(date)
            val st = s.time
            val e = sd.parse(currtime)
            val et = e.time
            if (st < et) {
                return true
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Returns true only when the end date lies more than 30 whole days after today's midnight;
     * parse failures give false.
     */
    fun checkIDCardEndDate(date: String): Boolean {
        try {
            val sd = SimpleDateFormat("yyyy-MM-dd")
            val e = sd.parse(sd.format(Date()))
            val curt = e.time
            val s = sd.parse(date)
            val st = s.time
            // 24 * 60 * 60 * 1000 * 30 = 2,592,000,000 ms. The 24L start keeps the product in
            // Long, because as an Int it would pass 2,147,483,647 and overflow.
            val mouth = 24L * 60 * 60 * 1000 * 30
            // With today at day D, an end date of D+30 gives st - mouth == curt and fails; D+31 is
            // the earliest date that passes.
            if (st - mouth > curt) {
                return true
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * 获取与主申请人关系
     */
    fun getSysValues(onSuccess: (ArrayList<HashMap<String, String>>) -> Unit, onFail: () -> Unit) {
        // The dialog is hidden on both the success and the failure path.
        LoadingDialog.showLoadingDialog(ContextHandler.currentActivity(), "", true)
        // Asks the server for the values stored under both keys in the one request; the reply is
        // read as a string map.
        RxHttpPost2.getInstance()
                .post("getSysValues", mapOf("sysKey" to "RELATION_TYPE,RELATION"))
                .subscribe(object : TempObserver<Map<String, String>>() {
                    override fun onSuccess(results: Map<String, String>) {
                        LoadingDialog.hideLoadingDialog()
                        // A missing sysValue entry is treated like a failure and sends control to
                        // onFail below.
                        results["sysValue"]?.let {
                            val type = object : TypeToken<ArrayList<HashMap<String, String>>>() {

                            }.type
                            // The sysValue string is read as comma-separated JSON objects, so
                            // wrapping it in brackets makes a JSON array; {"a":"1"},{"a":"2"}
                            // becomes a two-element list.
                            val list: ArrayList<HashMap<String, String>> = Gson().fromJson("[$it]", type)
                            onSuccess.invoke(list)
                            // let is inline, so this return leaves onSuccess itself and onFail
                            // below is not reached once the list has been delivered.
                            return
                        }
                        onFail()

                    }

                    // Server or transport errors carry no message to the caller here; only the
                    // no-argument onFail is called.
                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        onFail()
                    }
                })
    }

    /**
     * Shows list in a two-column grid. This variant takes the fragment tag separately from the
     * title; the others use the title as the tag. The callback gets the chosen text and the
     * dialog's index.
     */
    fun showRelationshipWithMain(activity: AppCompatActivity, title: String, tag: String, list: ArrayList<String>, callback: (String, Int) -> Unit = { _, _ -> }) {
        val gridLayoutDialogFramgment = GridLayoutDialogFramgment.newInstance(title, 2, list, activity.localClassName)
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        gridLayoutDialogFramgment.show(beginTransaction, tag, callback)
    }

    /**
     * Same as showRelationshipWithMain but with three columns, and title also serves as the
     * fragment tag.
     */
    fun showRelationshipType(activity: AppCompatActivity, title: String, list: ArrayList<String>, callback: (String, Int) -> Unit = { _, _ -> }) {
        val gridLayoutDialogFramgment = GridLayoutDialogFramgment.newInstance(title, 3, list, activity.localClassName)
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        gridLayoutDialogFramgment.show(beginTransaction, title, callback)
    }

    fun showYesOrNo(activity: AppCompatActivity, title: String, callback: (String, Int) -> Unit = { _, _ -> }) {
        // Order fixes the index the callback receives: 是 comes first and 否 second.
        val list = arrayListOf("是", "否")
        val gridLayoutDialogFramgment = GridLayoutDialogFramgment.newInstance(title, 2, list, activity.localClassName)
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        gridLayoutDialogFramgment.show(beginTransaction, title, callback)
    }

    /**
     * Reports index 0 unchanged and shifts every later option up by one, so the codes produced are
     * 0, 2, 3 and 4 and 1 never occurs; choosing 亲属非直系代购 at index 2 yields 3.
     */
    fun showRelationshipHelp2Buy(activity: AppCompatActivity, callback: (String, Int) -> Unit = { _, _ -> }) {
        val list = arrayListOf("否", "亲属直系代购", "亲属非直系代购", "非亲属代购")
        val gridLayoutDialogFramgment = GridLayoutDialogFramgment.newInstance("代购类型", 2, list, activity.localClassName)
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        gridLayoutDialogFramgment.show(beginTransaction, "代购类型") { s, i ->
            if (i == 0) {
                callback(s, i)
            } else {
                callback(s, i + 1)
            }
        }
    }

    fun showCardPostType(activity: AppCompatActivity, callback: (String, Int) -> Unit = { _, _ -> }) {
        // Callers get codes 1 to 3 in list order, because every index is shifted up by one below.
        val list = arrayListOf("公司地址", "家庭地址", "其他地址")
        val gridLayoutDialogFramgment = GridLayoutDialogFramgment.newInstance("卡片邮寄地址类型", 2, list, activity.localClassName)
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        gridLayoutDialogFramgment.show(beginTransaction, "卡片邮寄地址类型") { s, i ->
            callback(s, i + 1)
        }
    }

    /**
     * Opens a year-month-day picker and writes the picked value into tv; a null view is ignored
     * without opening anything.
     */
    fun showTimeSelect(tv: TextView?, isStartDate: Boolean, preDeal: ((String) -> String)? = null) {
        if (tv == null) return
        // The handler writes preDeal's result when preDeal is given, otherwise the raw time string
        // from the picker; tv is captured, so the view must still be valid when the user confirms.
        var timeSelector = TimeSelector(tv.context, TimeSelector.ResultHandler { time ->
            tv.text = preDeal?.invoke(time) ?: time
        },
                "1900-01-01 00:00", "2100-01-01 00:00")
        timeSelector.setMode(TimeSelector.MODE.YMD)
        timeSelector.setTitle("请选择日期")
        // Start dates are capped at the current date so no future day can be picked; other dates
        // may run up to the 2100 bound.
        if (isStartDate) {
            timeSelector.setShowLong(8)
            timeSelector.setEndTime(DateUtil.getCurrentData())
        } else {
            timeSelector.setShowLong(0)
            timeSelector.setEndTime("2100-01-01 00:00")
        }
        // Opens the picker positioned at the current moment, passed in the yyyy-MM-dd HH:mm:ss
        // pattern.
        timeSelector.show(DateUtil.format(Date(), "yyyy-MM-dd HH:mm:ss"))
        // Date.month is zero-based (0 is January), so the value passed is the current month index
        // in that form.
        timeSelector.setSelectedMonth(Date().month)
    }

    /**
     * 获取身份证信息
     */
    @SuppressLint("CheckResult")
    fun getCardInfo(imageBean: UploadImageBean, isBack: Boolean, updateInfo: (IdCardInfoVo) -> Unit) {
        // The same activity object is used for the loading dialog and for the OCR call.
        val activity = ContextHandler.currentActivity()
        LoadingDialog.showLoadingDialog(activity, "身份证信息识别中...", true)
        // Recognition runs on the local image file, not on the uploaded path. The subscription
        // handle is not kept, so the request cannot be cancelled from here.
        YmOcr.recognizeIDCard(activity, imageBean.localImg)
                .subscribe(Consumer {
                    LoadingDialog.hideLoadingDialog()
                    // Success converts the OCR result into IdCardInfoVo before handing it to the
                    // caller.
                    updateInfo(IdCardInfoVo.convert(it))
                },
                        Consumer {
                            LoadingDialog.hideLoadingDialog()
                            // On error the caller still gets an empty IdCardInfoVo, so updateInfo
                            // runs exactly once on either path; the error text is then shown as a
                            // toast.
                            updateInfo(IdCardInfoVo())
                            ToastUtil.showToast(it.message)
                        })
    }

    /**
     * 获取驾驶证图片解析信息
     */
    fun getDividerLicenceInfo(imageBean: UploadImageBean, updateInfo: (DriverLicenseInfoVo) -> Unit) {
        LoadingDialog.showLoadingDialog(ContextHandler.currentActivity(), "驾驶证信息识别中...", true)
        // Unlike ID cards, licence recognition is done by the server from the uploaded image path,
        // normalised through StringUtils.checkImgUrl.
        RxHttpPost2.getInstance()
                .post("driverLicenseRecognition", mapOf("driverLicensePath" to StringUtils.checkImgUrl(imageBean.img)))
                .subscribe(object : TempObserver<DriverLicenseInfoVo>() {
                    override fun onSuccess(results: DriverLicenseInfoVo?) {
                        LoadingDialog.hideLoadingDialog()
                        // A null body is replaced by an empty DriverLicenseInfoVo, so updateInfo
                        // always gets a non-null object.
                        updateInfo(results ?: DriverLicenseInfoVo())
                    }

                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        // Failure also delivers an empty object before the toast, so screens can
                        // clear earlier values the same way on both paths.
                        updateInfo(DriverLicenseInfoVo())
                        ToastUtil.showToast(e.msg)
                    }
                })
    }

    /**
     * 验证驾驶证
     */
    fun checkDriverLicense(bean: DriverLicenseInfoVo, onSuccess: () -> Unit) {
        LoadingDialog.showLoadingDialog(ContextHandler.currentActivity(), "", true)
        // Sends the four licence fields exactly as held in bean; none are checked for presence
        // before the request.
        RxHttpPost2.getInstance()
                .post("driverLicenseValidation", mapOf(
                        "id" to bean.id,
                        "licenseNumber" to bean.licenseNumber,
                        "name" to bean.name,
                        "licenseFileNumber" to bean.licenseFileNumber
                ))
                .subscribe(object : TempObserver<Any>() {
                    override fun onSuccess(results: Any?) {
                        LoadingDialog.hideLoadingDialog()
                        // onSuccess runs only when the server accepts the licence, and any
                        // response body is ignored.
                        onSuccess()
                    }

                    override fun onFailure(e: HttpException) {
                        // Rejection only shows the server message; no callback fires, so callers
                        // cannot react to failure.
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e.msg)
                    }
                })
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing one toast and
     * returning false; true means every check that applies to the chosen channel and flags passed.
     * Reordering the checks changes which message the user sees.
     */
    fun checkForm(form: CreateBusinessForm): Boolean {
        if ((form.loanerName).isNullOrEmpty()) {
            ToastUtil.showToast("请输入主贷人姓名")
            return false
        }
        if (form.loanerCardId.let { it.isNullOrEmpty() || !StringVerificationUtil.isIdentityCard(it) }) {
            ToastUtil.showToast("请输入正确的主贷人身份证")
            return false
        }
        if (form.loanerPhone.let { it.isNullOrEmpty() || !StringVerificationUtil.isPhoneNumber(it) }) {
            ToastUtil.showToast("请输入正确的主贷人电话")
            return false
        }
        // BOC channels skip the general marital, education and work-year fields and instead need
        // the bocRstageBaseInfo fields checked further down.
        if (!ChannelValues.boc.contains(form.loanChannel) && form.married == null) {
            ToastUtil.showToast("请选择婚姻状况")
            return false
        }

        if (!ChannelValues.boc.contains(form.loanChannel) && form.edulvl == null) {
            ToastUtil.showToast("请选择受教育程度")
            return false
        }

        if ((form.custCompany).isNullOrEmpty()) {
            ToastUtil.showToast("请输入主贷人单位名称")
            return false
        }
        if (TextUtils.isEmpty(form.custCompanyProvince)
                || TextUtils.isEmpty(form.custCompanyCity)
                || TextUtils.isEmpty(form.custCompanyAddress)) {
            ToastUtil.showToast("请选择主贷人单位地址")
            return false
        }
        if (!ChannelValues.boc.contains(form.loanChannel) && form.workYears == null) {
            ToastUtil.showToast("请选择工作年限")
            return false
        }
        if ((form.autochthon).isNullOrEmpty()) {
            ToastUtil.showToast("请选择主贷人是否为本地人")
            return false
        }

        // The loan channel is only checked for null here, after the BOC tests above have already
        // used it.
        if (form.loanChannel == null) {
            ToastUtil.showToast("请选择贷款银行")
            return false
        }
        if ((form.newcar == null)) {
            ToastUtil.showToast("请选择车辆类型")
            return false
        }
        if ((form.custIncome).isNullOrEmpty()) {
            ToastUtil.showToast("请输入主贷人月收入")
            return false
        }

        if ((form.loanerCardPath1).isNullOrEmpty()) {
            ToastUtil.showToast("请上传主贷人身份证正面")
            return false
        }
        if ((form.loanerCardPath2).isNullOrEmpty()) {
            ToastUtil.showToast("请上传主贷人身份证反面")
            return false
        }
        if ((form.loanerStartDate).isNullOrEmpty()) {
            ToastUtil.showToast("请输入主贷人证件有效期起始时间")
            return false
        }
        // Applies the three ID-card date rules in order: start before end, start before today, end
        // more than 30 days ahead.
        val checkIDCardDate = checkIDCardDate(form.loanerStartDate, form.loanerEndDate)
        if (!checkIDCardDate) {
            ToastUtil.showToast("主贷人身份证有效期起始日不得超过截止日")
            return false
        }
        if (!checkIDCardStartDate(form.loanerStartDate)) {
            ToastUtil.showToast("主贷人身份证有效期起始日不得超过当前时间")
            return false
        }
        if ((form.loanerEndDate).isNullOrEmpty()) {
            ToastUtil.showToast("请输入主贷人证件有效期截止时间")
            return false
        }

        if (!checkIDCardEndDate(form.loanerEndDate)) {
            ToastUtil.showToast("主贷人身份证有效期截止日必须超过当前时间30天")
            return false
        }
        if ((form.loanerIssueDept).isNullOrEmpty()) {
            ToastUtil.showToast("请输入主贷人身份证签发机关")
            return false
        }
        if ((form.loanerAddress).isNullOrEmpty()) {
            ToastUtil.showToast("请输入主贷人住宅地址")
            return false
        }
        if ((form.intentAmount == null)) {
            ToastUtil.showToast("请输入贷款意向金额")
            return false
        }
        if ((form.loanRate == null)) {
            ToastUtil.showToast("请输入贷款意向利率")
            return false
        }
        // Both bounds are inclusive: 0.01 and 99.99 pass, while 0.005 or 100 fail.
        if (form.loanRate!! < 0.01 || form.loanRate!! > 99.99) {
            ToastUtil.showToast("利率必须在[0.01--99.99]之间")
            return false
        }
        if (form.loanYears == null) {
            ToastUtil.showToast("请选择贷款年限")
            return false
        }
        if (form.replaceBuyFlag == null) {
            ToastUtil.showToast("请选择是否帮人代购")
            return false
        }
        // Any non-zero replaceBuyFlag counts as buying on someone's behalf, and then the actual
        // car user's name and ID are required.
        if (form.replaceBuyFlag != 0) {
            if ((form.actualCarUserName).isNullOrEmpty()) {
                ToastUtil.showToast("请输入实际用车人姓名")
                return false
            }
            if ((form.actualCarUserCredential).isNullOrEmpty()) {
                ToastUtil.showToast("请输入实际用车身份证号码")
                return false
            }
        }

        if (form.driverLicenseFlag == null) {
            ToastUtil.showToast("请选择是否有驾驶证")
            return false
        }

        // Extra fields needed only when the loan channel is in ChannelValues.boc.
        if (ChannelValues.boc.contains(form.loanChannel)) {
            if (form.bocRstageBaseInfo.maritalStatus.isNullOrEmpty()) {
                ToastUtil.showToast("请选择主贷人婚姻状况")
                return false
            }

            if (form.bocRstageBaseInfo.jobInfo.isNullOrEmpty()) {
                ToastUtil.showToast("请选择主贷人中行客户标签1")
                return false
            }

            if (form.bocRstageBaseInfo.censusPlaceCode.isNullOrEmpty()) {
                ToastUtil.showToast("请选择主贷人户籍所在行政地区码")
                return false
            }

            if (form.bocRstageBaseInfo.familyTotalAsset.isNullOrEmpty()) {
                ToastUtil.showToast("请输入家庭总资产")
                return false
            }

            if (form.bocRstageBaseInfo.productMoldCode.isNullOrEmpty()) {
                ToastUtil.showToast("请输入卡分期产品")
                return false
            }

            // consumerType is required only when aisleChoiceType equals 2; other values skip that
            // check.
            if (form.bocRstageBaseInfo.aisleChoiceType == 2 && form.bocRstageBaseInfo.consumerType.isNullOrEmpty()) {
                ToastUtil.showToast("请选择客户类型")
                return false
            }


        }


        // Spouse fields are checked only when coupleFlag is exactly 1; null or any other value
        // skips the whole block.
        if (form.coupleFlag == 1) {
            if (form.coupleName.isNullOrEmpty()) {
                ToastUtil.showToast("请输入配偶姓名")
                return false
            }
            if (form.coupleCardId.isNullOrEmpty() || !StringVerificationUtil.isIdentityCard(form.coupleCardId)) {
                ToastUtil.showToast("请输入正确的配偶身份证")
                return false
            }
            if (form.couplePhone.isNullOrEmpty() || !StringVerificationUtil.isPhoneNumber(form.couplePhone)) {
                ToastUtil.showToast("请输入正确的配偶电话")
                return false
            }
            if (form.coupleIncome.isNullOrEmpty()) {
                ToastUtil.showToast("请输入配偶月收入")
                return false
            }
            // ICBC channels also need the spouse's employer, its address and a yearly income.
            if (ChannelValues.icbc.contains(form.loanChannel)) {
                if (form.coupleCompany.isNullOrEmpty()) {
                    ToastUtil.showToast("请输入配偶单位名称")
                    return false
                }
                if (form.coupleCompanyAddress.isNullOrEmpty()) {
                    ToastUtil.showToast("请输入配偶单位地址")
                    return false
                }
                if (form.coupleYearIncome == null) {
                    ToastUtil.showToast("请输入配偶个人年收入")
                    return false
                } else if (form.coupleYearIncome!!.toFloat() < 1.2) {
                    ToastUtil.showToast("请输入正确请输入配偶个人年收入")
                    return false
                }
            }


            if (form.coupleCardPath1.isNullOrEmpty()) {
                ToastUtil.showToast("请上传配偶身份证正面")
                return false
            }
            if (form.coupleCardPath2.isNullOrEmpty()) {
                ToastUtil.showToast("请上传配偶身份证反面")
                return false
            }
            if (form.coupleStartDate.isNullOrEmpty()) {
                ToastUtil.showToast("请输入配偶证件有效期起始时间")
                return false
            }
            val checkIDCardDate = checkIDCardDate(form.coupleStartDate, form.coupleEndDate)
            if (!checkIDCardDate) {
                ToastUtil.showToast("配偶身份证有效期起始日不得超过截止日")
                return false
            }
            if (!checkIDCardStartDate(form.coupleStartDate)) {
                ToastUtil.showToast("配偶身份证有效期起始日不得超过当前时间")
                return false
            }
            if (form.coupleEndDate.isNullOrEmpty()) {
                ToastUtil.showToast("请输入配偶证件有效期截止时间")
                return false
            }

            if (!checkIDCardEndDate(form.coupleEndDate)) {
                ToastUtil.showToast("配偶身份证有效期截止日必须超过当前时间30天")
                return false
            }

            if (form.coupleIssueDept.isNullOrEmpty()) {
                ToastUtil.showToast("请输入配偶身份证签发机关")
                return false
            }
            if (form.coupleAddress.isNullOrEmpty()) {
                ToastUtil.showToast("请输入配偶住宅地址")
                return false
            }

            // The relation is required only when all three hold: it is empty, eStages is not 0,
            // and the channel is ICBC.
            if (form.coupleRelation.isNullOrEmpty() &&form.eStages != 0 &&ChannelValues.icbc.contains(form.loanChannel)) {
                ToastUtil.showToast("请选择配偶与申请人关系")
                return false
            }
            // BOC channels need six more spouse fields from bocRstageBaseInfo.
            if (ChannelValues.boc.contains(form.loanChannel)) {
                if (form.bocRstageBaseInfo.coupleCensusPlaceCode.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择配偶户籍所在行政地区码")
                    return false
                }
                if (form.bocRstageBaseInfo.coupleJobInfo.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择配偶中行客户标签1")
                    return false
                }
                if (form.bocRstageBaseInfo.coupleUserRelationship.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择配偶与主贷人社会关系")
                    return false
                }
                if (form.bocRstageBaseInfo.coupleBusiRole.isNullOrEmpty()) {
                    ToastUtil.showToast("请输入配偶业务角色")
                    return false
                }
                if (form.bocRstageBaseInfo.coupleIsEmergency.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择配偶是否紧急联系人")
                    return false
                }
                if (form.bocRstageBaseInfo.coupleMaritalStatus.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择配偶婚姻状况")
                    return false
                }
            }
        }
        // Guarantor checks mirror the spouse block and run only when guarantorFlag is exactly 1.
        if (form.guarantorFlag == 1) {
            if (form.guarantorName.isNullOrEmpty()) {
                ToastUtil.showToast("请输入送行担保人姓名")
                return false
            }
            if (form.guarantorCardId.isNullOrEmpty() || !StringVerificationUtil.isIdentityCard(form.guarantorCardId)) {
                ToastUtil.showToast("请输入正确的送行担保人身份证")
                return false
            }
            if (form.guarantorPhone.isNullOrEmpty() || !StringVerificationUtil.isPhoneNumber(form.guarantorPhone)) {
                ToastUtil.showToast("请输入正确的送行担保人电话")
                return false
            }
            if (form.guarantorIncome.isNullOrEmpty()) {
                ToastUtil.showToast("请输入送行担保人月收入")
                return false
            }
            if (ChannelValues.icbc.contains(form.loanChannel)) {
                if (form.guarantorCompany.isNullOrEmpty()) {
                    ToastUtil.showToast("请输入送行担保人单位名称")
                    return false
                }
                if (form.guarantorCompanyAddress.isNullOrEmpty()) {
                    ToastUtil.showToast("请输入送行担保人单位地址")
                    return false
                }
                if (form.guarantorYearIncome == null) {
                    ToastUtil.showToast("请输入送行担保人个人年收入")
                    return false
                } else if (form.guarantorYearIncome!!.toFloat() < 1.2) {
                    ToastUtil.showToast("请输入正确送行担保人个人年收入")
                    return false
                }
            }


            if (form.guarantorCardPath1.isNullOrEmpty()) {
                ToastUtil.showToast("请上传送行担保人身份证正面")
                return false
            }
            if (form.guarantorCardPath2.isNullOrEmpty()) {
                ToastUtil.showToast("请上传送行担保人身份证反面")
                return false
            }

            if (form.guarantorStartDate.isNullOrEmpty()) {
                ToastUtil.showToast("请输入送行担保人证件有效期起始时间")
                return false
            }
            val checkIDCardDate = checkIDCardDate(form.guarantorStartDate, form.guarantorEndDate)
            if (!checkIDCardDate) {
                ToastUtil.showToast("送行担保人身份证有效期起始日不得超过截止日")
                return false
            }
            if (!checkIDCardStartDate(form.guarantorStartDate)) {
                ToastUtil.showToast("送行担保人身份证有效期起始日不得超过当前时间")
                return false
            }
            if (form.guarantorEndDate.isNullOrEmpty()) {
                ToastUtil.showToast("请输入送行担保人证件有效期截止时间")
                return false
            }

            if (!checkIDCardEndDate(form.guarantorEndDate)) {
                ToastUtil.showToast("送行担保人身份证有效期截止日必须超过当前时间30天")
                return false
            }

            if (form.guarantorIssueDept.isNullOrEmpty()) {
                ToastUtil.showToast("请输入送行担保人身份证签发机关")
                return false
            }
            if (form.guarantorAddress.isNullOrEmpty()) {
                ToastUtil.showToast("请输入送行担保人住宅地址")
                return false
            }

            // Guarantor relation follows the same three-part condition as the spouse relation.
            if (form.guarantorRelation.isNullOrEmpty() &&form.eStages != 0 && ChannelValues.icbc.contains(form.loanChannel)) {
                ToastUtil.showToast("请选择送行担保人与申请人关系")
                return false
            }
            // BOC channels need six more guarantor fields from bocRstageBaseInfo.
            if (ChannelValues.boc.contains(form.loanChannel)) {
                if (form.bocRstageBaseInfo.guarantorCensusPlaceCode.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择送行担保人户籍所在行政地区码")
                    return false
                }
                if (form.bocRstageBaseInfo.guarantorJobInfo.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择送行担保人中行客户标签1")
                    return false
                }
                if (form.bocRstageBaseInfo.guarantorUserRelationship.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择送行担保人与主贷人社会关系")
                    return false
                }
                if (form.bocRstageBaseInfo.guarantorBusiRole.isNullOrEmpty()) {
                    ToastUtil.showToast("请输入送行担保人业务角色")
                    return false
                }
                if (form.bocRstageBaseInfo.guarantorIsEmergency.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择送行担保人是否紧急联系人")
                    return false
                }
                if (form.bocRstageBaseInfo.guarantorMaritalStatus.isNullOrEmpty()) {
                    ToastUtil.showToast("请选择担保人婚姻状况")
                    return false
                }
            }
        }
        // forEachIndexed is inline, so each return false inside it ends checkForm at the first bad
        // entry.
        if (form.innerFlag == 1 && form.innerBondsmanList.size > 0) {
            form.innerBondsmanList.forEachIndexed { index, item ->
                if (item.name.isNullOrEmpty()) {
                    // Messages number entries from 1, so the entry at index 0 is reported as
                    // 内担保人1.
                    ToastUtil.showToast("请输入内担保人${index + 1}姓名")
                    return false
                }
                if (item.cardNo.isNullOrEmpty() || !StringVerificationUtil.isIdentityCard(item.cardNo)) {
                    ToastUtil.showToast("请输入正确的内担保人${index + 1}身份证")
                    return false
                }
                if (item.phone.isNullOrEmpty() || !StringVerificationUtil.isPhoneNumber(item.phone)) {
                    ToastUtil.showToast("请输入正确的内担保人${index + 1}电话")
                    return false
                }
            }
        }

        // Pairs each ID number with a role label. The spouse and guarantor numbers are collected
        // whatever their flags, so a leftover number in a switched-off section still counts.
        val nonEmpty = mutableListOf<Pair<String?, String>>().apply {
            add(Pair(form.loanerCardId, "主贷人"))
            add(Pair(form.coupleCardId, "配偶"))
            add(Pair(form.guarantorCardId, "担保人"))
        }.filter { it.first.isNullOrEmpty().not() }

        // Groups by ID number and keeps the labels of every group with more than one member; a
        // main applicant and guarantor sharing a number give [主贷人, 担保人].
        val duplicates = nonEmpty.groupBy { it.first }
                .filter { it.value.size > 1 }
                .flatMap { it.value.map { it.second } }

        if (duplicates.isNotEmpty()) {
            // Labels are joined with 、, so that case shows 主贷人、担保人不能使用同一身份证号.
            val duplicateInfo = duplicates.joinToString("、")
            ToastUtil.showToast("${duplicateInfo}不能使用同一身份证号")
            return false
        }

        // Reached only when no check above returned false.
        return true
    }
}
