/*
 * A function object used as the callback for the front-side ID card slot of one inner guarantor
 * layout.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

/**
 * 选择内担保人身份证正面图片，并记录当前操作的担保人布局
 */
internal class AddInnerGuarantorFrontLambda(private val anchor: View, private val owner: CreateBusinessActivity, private val index: Int) : (View?) -> Unit {
    override fun invoke(it: View?) {
        // The item's current data is passed as it is, and may be null before any image exists.
        owner.choosePic(anchor.findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_front).data)
        owner.innerView = anchor

    }
}
