/*
 * A shared click listener that ignores every click it receives.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.view.View

object NeZhaNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
