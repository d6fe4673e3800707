/*
 * Click handler that shows an enlarged view of the back-side ID card image in one inner guarantor
 * layout.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

internal class AddInnerGuarantorBackClickListener(private val anchor: View, private val owner: CreateBusinessActivity, private val index: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // The image item is looked up inside this guarantor's own layout. Nothing happens while it
        // holds no data.
        anchor.findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_back).data?.let {
            owner.magnify(it)
        }

    }

}
