/*
 * Expands or collapses the inner-guarantor section under root on each call. It flips the arrow's
 * selected state and sets the layout's visibility to match, and both views are looked up again on
 * every call.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.elnoria.hschefu.oa.R

private class InnerGuarantorInfoToggle(
        private val root: View
        ) : (View?) -> Unit {

    override fun invoke(v: View?) {
        // The arrow's selected state marks the section as expanded
        if (root.findViewById<ImageView>(R.id.iv_innerGuarantorInfoArrow).isSelected) {
            // Once the arrow is deselected, the next call takes the expand branch, so arrow and
            // layout stay in step only if they started in step.
            root.findViewById<ImageView>(R.id.iv_innerGuarantorInfoArrow).isSelected = false
            root.findViewById<LinearLayout>(R.id.ll_innerGuarantorInfo).visibility = View.GONE
        } else {
            root.findViewById<ImageView>(R.id.iv_innerGuarantorInfoArrow).isSelected = true
            root.findViewById<LinearLayout>(R.id.ll_innerGuarantorInfo).visibility = View.VISIBLE
        }
    }
}
