/*
 * Shows the result of a buyer identity lookup and, for a verified buyer, lets staff hand that
 * buyer back to the calling screen. onCreate sets up the toolbar and then the view. initView reads
 * a BuyerInfoDto from the "buyerInfo" intent extra and fills in the name and the ID number as
 * processed by StringUtils.disposeIdentityCardNumber. It then branches on certStatus: 0 shows a
 * call-customer-service row, 1 shows a confirm button, and 2 or 3 show a prompt text. Any other
 * status leaves the audit label and all optional views unchanged.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.core.business.dto.BuyerInfoDto
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.CallDialog

import kotlinx.android.synthetic.main.activity_user_info_search_result.*

import org.jetbrains.anko.onClick

/**
 * 用户信息查询查询的结果
 */
class UserInfoSearchResultActivity : BaseActivity() {
    /**
     * Set in initView from the intent extra, and sent back unchanged when status 1 is confirmed.
     */
    private lateinit var buyerInfo: BuyerInfoDto

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar is set up before initView, and both rely on the layout from
        // getLayoutResource.
        initToolBar()
        initView()
    }

    private fun initToolBar() {
        toolbar_back.onClick { onBackPressed() }
        title_label.text = "用户信息"
        // The right-hand toolbar button is hidden because this screen has no action for it.
        btnRight.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        //1(已通过);2:(未通过);3(过期);0(待审核)
        buyerInfo = intent.getSerializableExtra("buyerInfo") as BuyerInfoDto
        tv_name.text = "姓名: ${buyerInfo.name}"
        tv_identityCardNumber.text = "身份证号: ${StringUtils.disposeIdentityCardNumber(buyerInfo.certNo)}"
        // Each branch only turns its own views to VISIBLE, so the layout must keep the call row,
        // confirm button and prompt hidden by default.
        when (buyerInfo.certStatus) {
            0 -> {    //待审核
                tv_auditStatus.text = "验证状态: 审核中"
                rl_callCustomerService.visibility = View.VISIBLE
                // Each tap builds a new dialog preset with the service number.
                rl_callCustomerService.onClick {
                    CallDialog.Builder(this@UserInfoSearchResultActivity)
                            .setContentText("拨打 400-000-0000")
                            .setPhoneNumber("4000000000")
                            .create()
                            .show()
                }
            }
            1 -> {    //1(已通过)
                tv_auditStatus.text = "验证状态: 已通过"
                btn_confirm.visibility = View.VISIBLE
                // Returns the same buyer under the same "buyerInfo" key with RESULT_OK, so the
                // caller can read it back the way this screen received it.
                btn_confirm.onClick {
                    val intent = Intent()
                    intent.putExtra("buyerInfo", buyerInfo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            // Statuses 2 and 3 share the prompt view and differ only in wording.
            2 -> {
                tv_auditStatus.text = "验证状态: 未通过"
                ll_prompt.visibility = View.VISIBLE
                tv_prompt.text = "该用户身份验证信息未通过,您可以提醒用户重新上传身份信息~"
            }
            3 -> {
                tv_auditStatus.text = "验证状态: 已过期"
                ll_prompt.visibility = View.VISIBLE
                tv_prompt.text = "该用户身份验证信息已过期,您可以提醒用户重新认证身份信息~"
            }
        }
    }

    /**
     * BaseActivity inflates this layout.
     */
    override fun getLayoutResource() = R.layout.activity_user_info_search_result
}
