/*
 * Shows one seller received through the "sellerInfo" intent extra and lets the user pick that
 * seller only when identity is certified and a bank card is bound. onCreate runs initToolBar, then
 * initView, which reads the extra into sellerInfo and fills name, phone and store labels. It then
 * branches on certStatus and bankCardStatus to set the status labels and show a prompt, a
 * customer-service row or the confirm button. The confirm dialog's listener hands sellerInfo back
 * to the caller with RESULT_OK. A certStatus outside 0–3 matches no branch, so both status labels
 * and all optional views keep their layout state.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.core.business.dto.SellerInfoDto
import com.elnoria.hschefu.staff.widget.CallDialog
import com.elnoria.hschefu.staff.widget.IOSTextDialog
import org.jetbrains.anko.onClick

class SellerInfoSearchResultActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_seller_info_search_result
    /**
     * Assigned only in initView and read later by the confirm listener; touching it before
     * initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var sellerInfo: SellerInfoDto

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both helpers look up views, so they run after super.onCreate; initToolBar comes first
        // but neither depends on the other.
        initToolBar()
        initView()
    }

    private fun initToolBar() {
        findViewById<ImageView>(R.id.toolbar_back).onClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title_label).text = "卖家选择"
        // The right-hand toolbar button is hidden because this screen has no extra action.
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
    }

    private fun initView() {
        // A missing extra makes getSerializableExtra return null, and the non-null cast then
        // throws, so callers must always pass a SellerInfoDto under this key.
        sellerInfo = intent.getSerializableExtra("sellerInfo") as SellerInfoDto

        findViewById<TextView>(R.id.tv_sellerName).text = sellerInfo.name

        findViewById<TextView>(R.id.tv_sellerPhone).text = sellerInfo.mobile

        findViewById<TextView>(R.id.tv_sellerAddress).text = sellerInfo.storeName



        //0-审核中, 1-已通过, 2-未通过, 3-已过期
        when (sellerInfo.certStatus) {
            //0-审核中
            0 -> {
                findViewById<TextView>(R.id.tv_identityCardAuditStatus).setText("身份认证状态: 审核中")

                // Only bankCardStatus 0 counts as unbound; any other value is shown as bound.
                if (sellerInfo.bankCardStatus == 0) {
                    findViewById<TextView>(R.id.tv_bankCardBindingStatus).text = "银行卡绑定状态: 未绑定"
                } else {
                    findViewById<TextView>(R.id.tv_bankCardBindingStatus).text = "银行卡绑定状态: 已绑定"
                }
                // Under review is the only state that offers the customer-service row, whose click
                // opens a call dialog.
                findViewById<RelativeLayout>(R.id.rl_callCustomerService).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_callCustomerService).onClick {
                    CallDialog.Builder(this)
                            .setContentText("拨打 400-000-0000")
                            .setPhoneNumber("4000000000")
                            .create()
                            .show()
                }
            }

            //1-已通过
            1 -> {
                findViewById<TextView>(R.id.tv_identityCardAuditStatus).text = "身份认证状态: 已通过"
                if (sellerInfo.bankCardStatus == 0) {
                    findViewById<TextView>(R.id.tv_bankCardBindingStatus).text = "银行卡绑定状态: 未绑定"
                    // Certified but no card: a reminder appears instead of the confirm button, so
                    // the seller cannot be picked.
                    findViewById<LinearLayout>(R.id.ll_prompt).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_prompt).text = "银行卡未绑定，您可以提醒卖家绑定银行卡~"
                } else {
                    findViewById<TextView>(R.id.tv_bankCardBindingStatus).text = "银行卡绑定状态: 已绑定"
                    // The only route to selecting a seller, e.g. certStatus 1 with bankCardStatus
                    // 1.
                    findViewById<Button>(R.id.btn_confirm).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_confirm).onClick {
                        // Html.fromHtml renders the font tag so the liability clause shows in red.
                        IOSTextDialog.Builder(this)
                                .setContentText(Html.fromHtml("选择该车商后,车辆钱款会自动打向该车商的账户,请确认选择," +
                                        "如出现资金风险,<font color=\"red\">责任将由您自行承担。</font>"))
                                .setConfirmText("确定")
                                .setCancelText("放弃")
                                .setConfirmListener {
                                    // A fresh Intent carries the same sellerInfo back, so the
                                    // caller receives the DTO it sent.
                                    val intent = Intent()
                                    intent.putExtra("sellerInfo", sellerInfo)
                                    // setResult must come before finish, or the caller would not
                                    // get RESULT_OK and the extra.
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }
                                .create()
                                .show()

                    }
                }
            }
            //2-未通过
            2 -> {
                // Whether the card is bound or not, this failed branch always shows the prompt;
                // only the text changes, asking to re-certify and, if needed, to bind a card.
                findViewById<TextView>(R.id.tv_identityCardAuditStatus).text = "身份认证状态: 未通过"
                if (sellerInfo.bankCardStatus == 0) {
                    findViewById<TextView>(R.id.tv_bankCardBindingStatus).text = "银行卡绑定状态: 未绑定"
                    findViewById<LinearLayout>(R.id.ll_prompt).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_prompt).text = "身份认证失败，银行卡未绑定，您可以提醒卖家重新认证身份信息和绑定银行卡~"

                } else {
                    findViewById<TextView>(R.id.tv_bankCardBindingStatus).text = "银行卡绑定状态: 已绑定"
                    findViewById<LinearLayout>(R.id.ll_prompt).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_prompt).text = "身份认证失败，您可以提醒卖家重新认证身份信息~"
                }
            }
            //3-已过期
            3 -> {
                // Expired mirrors the failed branch: the prompt is always shown and only its
                // wording differs.
                findViewById<TextView>(R.id.tv_identityCardAuditStatus).text = "身份认证状态: 已过期"
                if (sellerInfo.bankCardStatus == 0) {
                    findViewById<TextView>(R.id.tv_bankCardBindingStatus).text = "银行卡绑定状态: 未绑定"
                    findViewById<LinearLayout>(R.id.ll_prompt).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_prompt).text = "身份认证已过期，银行卡未绑定，您可以提醒卖家重新认证身份信息和绑定银行卡~"

                } else {
                    findViewById<TextView>(R.id.tv_bankCardBindingStatus).text = "银行卡绑定状态: 已绑定"
                    findViewById<LinearLayout>(R.id.ll_prompt).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_prompt).text = "身份认证已过期，您可以提醒卖家重新认证身份信息~"
                }
            }

        }

    }
}
