/*
 * Opens the Pandora debug panel when called as a view click handler.
 */
package com.elnoria.hschefu.staff.core.main

import android.view.View
import tech.linjiang.pandora.Pandora

internal object MainActivityShowInfoListener : (View?) -> Unit {
    override fun invoke(view: View?) {
        Pandora.get().open()
    }
}
