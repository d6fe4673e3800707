/*
 * Handles a tap on the card post type field by opening BusinessUtil's type picker and passing the
 * pick to CardPostTypeSelectListener.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.view.View
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil

/**
 * **描述:** 岗卡方式点击事件
 */
internal class CardPostTypeClickListener (val activity: OnlyImageDataActivity) : (View?) -> Unit {
	override fun invoke(view: View?) {
		BusinessUtil.showCardPostType(activity, CardPostTypeSelectListener(this))
	}

}
