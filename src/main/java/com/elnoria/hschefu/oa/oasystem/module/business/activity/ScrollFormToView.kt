package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.ScrollView
import com.elnoria.hschefu.oa.R

class ScrollFormToView(private val activity: BusinessDetailActivity) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // scroll the form so the offending view is at the top
        activity.findViewById<ScrollView>(R.id.scrollView).postDelayed({
            activity.findViewById<ScrollView>(R.id.scrollView).scrollTo(0, it.top)
        }, 200)
    }
}
