package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.support.v4.app.FragmentTransaction
import android.view.View
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.AreaManagerVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.DialogManager
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_business_detail.*
import org.jetbrains.anko.onClick

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private var segmentNo: String? = null // 区分末级节点

    private var selectManager: AreaManagerVo? = null // -------------------- 省区负责人 ----------------

    /**
     * 加载是否责任数据
     */
    private fun initLiabilityLayout(businessDetailVo: BusinessDetailVo) {

        ll_liability.visibility = View.GONE
        ll_last_remark.visibility = View.GONE

        // Only segments 6, 7 and 17 show these sections. Null, empty or other values leave both
        // hidden.
        if (segmentNo.isNullOrEmpty() || !arrayOf("6", "7", "17").contains(segmentNo) ) {
            return
        }

        // Segment 17 is read-only: the radios are disabled, editing is hidden, and dismissing the
        // risk dialog closes this screen.
        if ( segmentNo == "17") {
            ll_last_remark.visibility = View.VISIBLE

            rb_l_yes.isEnabled = false
            rb_l_no.isEnabled = false
            rb_s_yes.isEnabled = false
            rb_s_no.isEnabled = false
            tv_manager.hint = ""
            tv_edit.visibility = View.GONE

            DialogManager.showRiskWarningDialog(this, onDismissListener = { finish() })

        }

        // 处理行政区域经理
        businessDetailVo.areaManagerVo?.let { managerVo ->
            ll_manager.visibility = View.GONE

            // The type label is matched by phone. It is empty when the list is null or no phone
            // matches.
            val type = businessDetailVo.areaManagerVos?.let { managerVos ->
                managerVos.find { manager ->
                    manager.phone == managerVo.phone
                }?.typeName
            } ?: ""

            tv_manager.text = "$type ${managerVo.name} ${managerVo.phone}"
        }

        // 显示特殊部门数据
        ll_liability.visibility = View.VISIBLE

        // Only the value 1 counts as yes. Any other value checks no.
        if (businessDetailVo.isSpecial == 1) rb_s_yes.isChecked = true else rb_s_no.isChecked = true
        if (businessDetailVo.isLiability == 1) {
            rb_l_yes.isChecked = true
            ll_manager.visibility = View.VISIBLE
        }else {
            rb_l_no.isChecked = true
        }

        // Any change clears the chosen manager, and choosing yes preselects the first manager
        // whose typeName is "省区负责人", if there is one.
        rg_liability.setOnCheckedChangeListener { group, checkId ->
            ll_manager.visibility = View.GONE
            tv_manager.text = ""
            selectManager = null
            if (checkId == R.id.rb_l_yes) {
                scrollView.fullScroll(View.FOCUS_DOWN)

                ll_manager.visibility = View.VISIBLE
                businessDetailVo.areaManagerVos?.let { itList ->
                    itList.find { itFind -> itFind.typeName == "省区负责人" }?.let {
                        selectManager = it
                        tv_manager.text = "${it.typeName} ${it.name} ${it.phone}"
                    }
                }
            }
        }

        tv_edit.onClick {
            showManagerDialog(businessDetailVo.areaManagerVos)
        }

        // 显示末级节点的备注信息
        tv_last_remark.text = businessDetailVo.remark
    }

    /**
     * 显示区域负责人选择框
     */
    private fun showManagerDialog(items: ArrayList<AreaManagerVo>) {

        val vos = items.map { "${it.typeName}  ${it.name}  ${it.phone}" } as ArrayList<String>

        val dialog = GridLayoutDialogFramgment.newInstance("请选择省区负责人", 1, vos,
                "com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity")

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        // The callback index matches items, because vos is built from items in the same order.
        dialog.show(transaction, "请选择省区负责人") { value, index ->
            tv_manager.text = value
            selectManager = items[index]
        }

    }

    /**
     * 格式化金额
     */
    private fun formatAmount(amount: Double?): String {
        // Null, zero and negative amounts give an empty string. Otherwise one decimal is kept, so
        // 1234.56 gives "1234.6元" and 2.0 gives "2元".
        return if ( amount == null || amount <= 0) "" else DecimalFormat("#.#").format(amount) + "元"
    }

}
