/*
 * Supplies Spanny with a new red foreground-colour span each time one is requested.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.elnoria.hschefu.oa.oasystem.widget.Spanny

object RedSpanProvider : Spanny.GetSpan {
    override fun getSpan() = ForegroundColorSpan(Color.parseColor("#ff0000"))
}
