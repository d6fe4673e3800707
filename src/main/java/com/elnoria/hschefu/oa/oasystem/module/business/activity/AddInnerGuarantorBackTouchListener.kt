/*
 * Blocks touches on one inner guarantor's back-side ID card item until an uploaded path exists,
 * and shows a prompt instead.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo

internal class AddInnerGuarantorBackTouchListener(private val vo: ContactsBVo, private val activity: CreateBusinessActivity, private val index: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true consumes the touch, so the view's own click handling never runs. Once
        // idCardDwonPath is non-empty, false lets the touch through.
        return if (TextUtils.isEmpty(vo.idCardDwonPath)) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // With index 0 the toast names guarantor 1. Checking for ACTION_DOWN means each
                // gesture shows one toast.
                ToastUtil.showToast("内担保人${index + 1}身份证反面")
            }
            true
        } else {
            false
        }
    }

}
