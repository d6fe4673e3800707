/*
 * Collects three text fields on a form and returns them to the calling activity as a result. The
 * confirm button runs a required-field check first. Only when all three fields are filled does it
 * put them in an Intent under the keys brand, clazz and model, set RESULT_OK and finish. The back
 * button finishes without setting a result.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Intent
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_add_car_model.*

class AddCarModelActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_add_car_model
    }

    override fun onViewRefresh() {

    }

    override fun onViewInit() {
        ivBarBack.setOnClickListener { this.finish() }

        btnConfirm.setOnClickListener {
            if (!checkMustInput())
                return@setOnClickListener

            val intent = Intent()
            intent.putExtra("brand", etCarBrandNam.text.toString())
            intent.putExtra("clazz", etCarClassNam.text.toString())
            intent.putExtra("model", etCarModelNam.text.toString())

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Checks the brand, class and model fields in that order and stops at the first empty one, so
    // each press shows at most one toast.
    private fun checkMustInput(): Boolean {
        if (etCarBrandNam.text.isNullOrEmpty()) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u54c1\u724c")
            return false
        }
        if (etCarClassNam.text.isNullOrEmpty()) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u8f66\u7cfb")
            return false
        }
        if (etCarModelNam.text.isNullOrEmpty()) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u8f66\u578b")
            return false
        }
        return true
    }
}
