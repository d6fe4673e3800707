/*
 * Opens the buying-for-whom picker on click; HelpBuyPicked holds this handler to reach the
 * activity and apply the choice.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil

// 帮他人购买
internal class HelpBuyClick(val activity: BusinessDetailActivity) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        BusinessUtil.showRelationshipHelp2Buy(activity, HelpBuyPicked(this))
    }
}
