package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.CreditImageActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    var detailVo: BusinessDetailVo? = null

    /**
     * Single or multi choice over Int-keyed options. The tag gets the chosen key(s), not the
     * positions, so callers read codes from tag and labels from text.
     */
    private fun TextView.showCheckDialog(title: String, lineSize: Int, data: MutableMap<Int, String>, isMulti: Boolean = false) {
        if (isMulti) {
            GridLayoutDialogFramgment.newInstance(title, lineSize, ArrayList(data.values), null, isMulti)
                    .showMutli(supportFragmentManager, title, { items, positions ->
                        text = items
                        // Positions index the same map the labels came from, so keys line up. For
                        // {1:"A", 3:"B"}, picking position 1 stores 3.
                        tag = positions.map { data.keys.toList()[it] }
                    });
        } else {
            GridLayoutDialogFramgment.newInstance(title, lineSize, ArrayList(data.values), null, isMulti)
                    .show(supportFragmentManager, title, { item, i ->
                        // 渠道为中行时，根据与主贷人社会关系同步婚姻状态
                        if (ChannelValues.getBoc().contains(detailVo?.loanChannel)) {
                            // Runs before text is reassigned, so releationship still sees the
                            // previous selection in tv.text.
                            releationship(title, item, this)
                        }
                        text = item
                        // Same position-to-key mapping as the multi branch. For {1:"A", 3:"B"},
                        // picking "B" at position 1 stores 3.
                        tag = data.keys.toList()[i]
                    })
        }
    }

    /**
     * The String-keyed variant is always multi-select and never triggers the marital-status sync.
     */
    private fun TextView.showCheckDialog(title: String, lineSize: Int, data: MutableMap<String, String>) {
        GridLayoutDialogFramgment.newInstance(title, lineSize, ArrayList(data.values), null, true)
                .showMutli(supportFragmentManager, title, { items, positions ->
                    text = items
                    tag = positions.map { data.keys.toList()[it] }
                });
    }

    /**
     * Matched by dialog title, so renaming that title turns this sync off. The TextView is
     * compared by identity to tell the spouse block from the guarantor block.
     */
    private fun releationship(title: String, item: String, tv: TextView) {
        if (title == "与主贷人社会关系") {
            if (tv === findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_relation_ship)) {
                if (item == "夫妻") {
                    findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text = "已婚"
                    // The tag is kept in step with the displayed status so whatever reads the tag
                    // agrees with the text.
                    findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).tag = 2
                } else {
                    // The status is cleared only when a relation was already chosen, i.e. tv.text
                    // is non-empty because it still holds the old value. A first non-spouse pick
                    // leaves an existing status alone.
                    if (findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text == "已婚"
                            && tv.text.isNotEmpty()) {
                        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text = ""
                        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).tag = ""
                    }
                }
            } else if (tv === findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_relation_ship)) {
                if (item == "夫妻") {
                    findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text = "已婚"
                    findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).tag = 2
                } else {
                    if (findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text == "已婚"
                            && tv.text.isNotEmpty()) {
                        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text = ""
                        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).tag = ""
                    }
                }
            } else {
                println("夫妻5")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initCreditReportLayout(businessDetailVo: BusinessDetailVo) {
        // Paths are a comma-separated list, and the label shows how many there are.
        if (TextUtils.isEmpty(businessDetailVo.loanerLetterPath)) {
            findViewById<TextView>(R.id.tv_loanerCreditReport).text = "主贷人(0)"
        } else {
            val loanerCreditPathsStr =
                    if (businessDetailVo.loanerLetterPath?.endsWith(",") ?: false) {
                        businessDetailVo.loanerLetterPath?.substring(0, (businessDetailVo.loanerLetterPath?.length
                                ?: 0) - 1)
                    } else {
                        businessDetailVo.loanerLetterPath
                    }

            findViewById<TextView>(R.id.tv_loanerCreditReport).text = "主贷人(${loanerCreditPathsStr?.split(",")?.size ?: 0})"
        }
        // The click is ignored when there is no path or canViewCreditReport() returns false for
        // the current user.
        findViewById<TextView>(R.id.tv_loanerCreditReport).setOnClickListener {
            if (TextUtils.isEmpty(businessDetailVo.loanerLetterPath)
                    || (UserManager.getUser()?.canViewCreditReport() ?: true).not()) {
                return@setOnClickListener
            }
            // The untrimmed path string is passed on, so any trailing comma reaches
            // CreditImageActivity.
            startActivity(Intent(this, CreditImageActivity::class.java)
                    .putExtra("barTitle", "主贷人")
                    .putExtra("creditPaths", businessDetailVo.loanerLetterPath))
        }


        // Same counting and gating as the borrower block, for the spouse paths.
        if (TextUtils.isEmpty(businessDetailVo.coupleLetterPath)) {
            findViewById<TextView>(R.id.tv_spouseCreditReport).text = "配偶(0)"
        } else {
            val spouseCreditPathsStr =
                    if (businessDetailVo.coupleLetterPath?.endsWith(",") ?: false) {
                        businessDetailVo.coupleLetterPath?.substring(0, (businessDetailVo.coupleLetterPath?.length
                                ?: 0) - 1)
                    } else {
                        businessDetailVo.coupleLetterPath
                    }
            findViewById<TextView>(R.id.tv_spouseCreditReport).text = "配偶(${spouseCreditPathsStr?.split(",")?.size ?: 0})"
        }
        findViewById<TextView>(R.id.tv_spouseCreditReport).setOnClickListener {
            if (TextUtils.isEmpty(businessDetailVo.coupleLetterPath)
                    || (UserManager.getUser()?.canViewCreditReport() ?: true).not()) {
                return@setOnClickListener
            }
            startActivity(Intent(this, CreditImageActivity::class.java)
                    .putExtra("barTitle", "配偶")
                    .putExtra("creditPaths", businessDetailVo.coupleLetterPath))
        }


        // Same counting and gating as the borrower block, for the guarantor paths.
        if (TextUtils.isEmpty(businessDetailVo.guarantorLetterPath)) {
            findViewById<TextView>(R.id.tv_guarantorCreditReport).text = "送行担保人(0)"
        } else {
            val guarantorCreditPathsStr =
                    if (businessDetailVo.guarantorLetterPath?.endsWith(",") ?: false) {
                        businessDetailVo.guarantorLetterPath?.substring(0, (businessDetailVo.guarantorLetterPath?.length
                                ?: 0) - 1)
                    } else {
                        businessDetailVo.guarantorLetterPath
                    }
            findViewById<TextView>(R.id.tv_guarantorCreditReport).text = "送行担保人(${guarantorCreditPathsStr?.split(",")?.size ?: 0})"
        }
        findViewById<TextView>(R.id.tv_guarantorCreditReport).setOnClickListener {
            if (TextUtils.isEmpty(businessDetailVo.guarantorLetterPath)
                    || (UserManager.getUser()?.canViewCreditReport() ?: true).not()) {
                return@setOnClickListener
            }
            startActivity(Intent(this, CreditImageActivity::class.java)
                    .putExtra("barTitle", "送行担保人")
                    .putExtra("creditPaths", businessDetailVo.guarantorLetterPath))
        }
    }
}
