package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import java.math.BigDecimal

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private var flowInstId: Int = 0
    private var node: String? = null
    private var segmentNo: String? = null
 

        /**
         * Inner so it can reach the activity's findViewById and mForm; each instance watches the
         * one field passed as view.
         */
        inner class OnInfoChangedListener(val view: View) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // Matches view against each field by equality; a view not listed here changes nothing
            // in mForm.
            when (view) {
                findViewById<EditText>(R.id.et_guarantorName) -> mForm.guarantorName = s?.toString()
                findViewById<EditText>(R.id.et_guarantorPhone) -> mForm.guarantorPhone = s?.toString()
                findViewById<EditText>(R.id.et_guarantorIDNumber) -> mForm.guarantorCardId = s?.toString()
                findViewById<EditText>(R.id.et_guarantor_company) -> mForm.guarantorCompany = s?.toString()
                findViewById<EditText>(R.id.et_guarantor_company_address) -> mForm.guarantorCompanyAddress = s?.toString()
                // Empty text clears the value to null. Text that BigDecimal cannot parse, such as
                // a lone "-", also stores null instead of throwing.
                findViewById<EditText>(R.id.et_guarantor_yearIncome) -> mForm.guarantorYearIncome = if (s == null || s.isEmpty()) null else try {
                    BigDecimal(s.toString())
                } catch (e: Exception) {
                    null
                }

                findViewById<EditText>(R.id.et_loanerName) -> mForm.loanerName = s?.toString()
                findViewById<EditText>(R.id.et_loanerPhone) -> mForm.loanerPhone = s?.toString()
                findViewById<EditText>(R.id.et_loanerIDNumber) -> mForm.loanerCardId = s?.toString()

                findViewById<EditText>(R.id.et_spouseName) -> mForm.coupleName = s?.toString()
                findViewById<EditText>(R.id.et_spousePhone) -> mForm.couplePhone = s?.toString()
                findViewById<EditText>(R.id.et_spouseIDNumber) -> mForm.coupleCardId = s?.toString()
                findViewById<EditText>(R.id.et_spouse_company) -> mForm.coupleCompany = s?.toString()
                findViewById<EditText>(R.id.et_spouse_company_address) -> mForm.coupleCompanyAddress = s?.toString()
                findViewById<EditText>(R.id.et_spouse_yearIncome) -> mForm.coupleYearIncome = if (s == null || s.isEmpty()) null else try {
                    BigDecimal(s.toString())
                } catch (e: Exception) {
                    null
                }


                // Monthly incomes stay as raw strings, unlike the yearly incomes above, which are
                // parsed to BigDecimal.
                findViewById<EditText>(R.id.et_main_monthly_income) -> mForm.custIncome = s?.toString()
                findViewById<EditText>(R.id.et_spouse_monthly_income) -> mForm.coupleIncome = s?.toString()
                findViewById<EditText>(R.id.et_guarantorMonthlyIncome) -> mForm.guarantorIncome = s?.toString()


                findViewById<EditText>(R.id.et_main_dept) -> mForm.loanerIssueDept = s?.toString()
                findViewById<EditText>(R.id.et_main_address) -> mForm.loanerAddress = s?.toString()
                // Blank text clears the amount to null instead of parsing.
                findViewById<EditText>(R.id.et_intent_amount) -> mForm.intentAmount = s?.toString()?.let {
                    if (it.isNullOrBlank()) {
                        null
                    } else {
                        it.toInt()
                    }
                }
                findViewById<EditText>(R.id.et_intent_rate) -> mForm.loanRate = s?.toString()?.let {
                    if (it.isNullOrBlank()) {
                        null
                    } else {
                        it.toDouble()
                    }
                }


                findViewById<EditText>(R.id.et_spouse_dept) -> mForm.coupleIssueDept = s?.toString()
                findViewById<EditText>(R.id.et_spouse_address) -> mForm.coupleAddress = s?.toString()

                findViewById<EditText>(R.id.et_guarantor_dept) -> mForm.guarantorIssueDept = s?.toString()
                findViewById<EditText>(R.id.et_guarantor_address) -> mForm.guarantorAddress = s?.toString()

            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    companion object {

        /**
         * 打开页面，仅进行视频签约
         */
        fun startOnlyVideoSign(activity: Activity?, startType: Int, businessId: String, unableSignDesc: String?) {
            val result = Intent(activity, BusinessDetailActivity::class.java)
            result.putExtra("START_TYPE", startType)
            result.putExtra("BUSINESS_ID", businessId)
            // This flag marks the video-signing-only flow. TASK_ID, UPDATE_FLOW_ID, segment and
            // node extras are never set here.
            result.putExtra("JUST_VIDEO_SIGN", true)
            // The key is left out when unableSignDesc is null, so the receiver finds no extra
            // rather than a null value.
            unableSignDesc?.let { result.putExtra("UNABLE_SIGN_DESC", unableSignDesc) }
            // A null activity launches nothing; the result comes back with request code 0.
            activity?.run { startActivityForResult(result, 0) }
        }

        fun start(activity: Activity?, startType: Int, businessId: String, taskId: String? = "", flowInstId: Int? = null, requestId: Int = 0,unableSignDesc: String? = null,segmentNo: String? = null,node: String? = null) {
            val result = Intent(activity, BusinessDetailActivity::class.java)
            result.putExtra("START_TYPE", startType)
            result.putExtra("BUSINESS_ID", businessId)
            // TextUtils.isEmpty is true for both null and "", so the default taskId leaves TASK_ID
            // out.
            if (!TextUtils.isEmpty(taskId)) {
                result.putExtra("TASK_ID", taskId)
            }
            // UPDATE_FLOW_ID is put as an Int only when flowInstId is given.
            flowInstId?.run {
                result.putExtra("UPDATE_FLOW_ID", flowInstId)
            }
            unableSignDesc?.run {
                result.putExtra("UNABLE_SIGN_DESC", unableSignDesc)
            }
            segmentNo?.run {
                result.putExtra("SEGMEN_NO", segmentNo)
            }
            node?.run {
                result.putExtra("node",node)
            }
            // requestId is the code the caller's onActivityResult receives; it defaults to 0.
            activity?.run { startActivityForResult(result, requestId) }
        }

    }

}
