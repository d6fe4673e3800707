/*
 * Hands Spanny a new ForegroundColorSpan in opaque red (#ff0000) on every getSpan call.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.elnoria.hschefu.oa.oasystem.widget.Spanny

private object RedSpanGetter : Spanny.GetSpan {
    override fun getSpan(): ForegroundColorSpan {
        return ForegroundColorSpan(Color.parseColor("#ff0000"))
    }
}
