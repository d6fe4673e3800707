/*
 * Checks the typed interest rate when the view this listener is set on loses focus. It reads the
 * rate and price fields from the activity and selects the entries of results.loanRateVos whose
 * condition matches the price band. It shows a toast when the rate falls outside an entry's
 * minimum or maximum. Nothing happens if either field is blank, results is null or the list is
 * empty.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.view.View
import android.widget.EditText
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.NewRemoteAuditBean

class InterestRateFocusListener(private val activity: OnlyImageDataActivity, private val results: NewRemoteAuditBean?) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if(!hasFocus) {
            // A number that fails to parse throws and is only printed. For example, a price of
            // "12,5" fails toDouble, so no check runs.
            try {
                val etInterestRate = activity.findViewById<EditText>(R.id.et_interest_rate)
                if(etInterestRate.text.toString().isNotBlank()) {
                    val interestRate = etInterestRate.text.toString().toDouble()
                    val remoteAudit = results
                    if (remoteAudit != null) {
                        val loanRateVos = remoteAudit.loanRateVos
                        if (loanRateVos != null && loanRateVos.isNotEmpty()) {
                            if(activity.findViewById<EditText>(R.id.et_price).text.toString().isNotBlank()) {
                                // Prices above 100000 use the rate rules of condition 2, others condition 1
                                if (activity.findViewById<EditText>(R.id.et_price).text.toString().toDouble() > 100000) {
                                    // Every entry with the matching condition is checked, so two
                                    // such entries can each show a toast. Example: price 150000,
                                    // rate 8.5 and a condition 2 entry with maxRate 8.0 gives the
                                    // too-high toast.
                                    for (loanRateVo in loanRateVos) {
                                        if (2 == loanRateVo.condition) {
                                            if (interestRate > loanRateVo.maxRate) {
                                                ToastUtil.showToast("利率高于所在地区规定的最高利率")
                                            } else if (interestRate < loanRateVo.minRate) {
                                                ToastUtil.showToast("利率低于所在地区规定的最低利率")
                                            }
                                        }
                                    }
                                } else {
                                    for (loanRateVo in loanRateVos) {
                                        if (1 == loanRateVo.condition) {
                                            if (interestRate > loanRateVo.maxRate) {
                                                ToastUtil.showToast("利率高于所在地区规定的最高利率")
                                            } else if (interestRate < loanRateVo.minRate) {
                                                ToastUtil.showToast("利率低于所在地区规定的最低利率")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
