/*
 * Handles clicks on the special-installment product-type field. It opens the activity's check
 * dialog over tv_product_type inside loaner_boc_include, offering the value-to-name map built by
 * RStagesProductObserver.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.R

class ProductTypeClick(private val observer: RStagesProductObserver, private val productTypes: Map<Int, String?>) : (View?) -> Unit {

    override fun invoke(view: View?) {
        val activity = observer.activity
        activity.showCheckDialog(
            activity.findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_product_type),
            "专项分期业务品种",
            1,
            productTypes
        )
    }

}
