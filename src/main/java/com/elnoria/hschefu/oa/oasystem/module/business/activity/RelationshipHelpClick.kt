/*
 * Opens the relationship help through BusinessUtil, handing the activity over both as the host and
 * inside a new callback; the clicked view is never read.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.support.v7.app.AppCompatActivity
import android.view.View
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil

/**
 * Click handler from initView: shows the relationship help with a [RelationshipHelpCallback].
 */
internal class RelationshipHelpClick(
    private val activity: CreateBusinessActivity,
) : (View?) -> Unit {
    override fun invoke(it: View?) {
        BusinessUtil.showRelationshipHelp2Buy(
            activity as AppCompatActivity,
            RelationshipHelpCallback(activity),
        )
    }
}
