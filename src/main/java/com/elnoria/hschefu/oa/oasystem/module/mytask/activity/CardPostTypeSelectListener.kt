/*
 * Writes the picked card post type into tv_card_post_type, showing the label as its text and
 * keeping the index in its tag.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R

/**
 * **描述:** 岗卡方式选择回调
 */
internal class CardPostTypeSelectListener(private val handler: CardPostTypeClickListener) : (String, Int) -> Unit {
	override fun invoke(item: String, i: Int) {
		handler.activity.findViewById<TextView>(R.id.tv_card_post_type).text = item
		handler.activity.findViewById<TextView>(R.id.tv_card_post_type).tag = i
	}

}
