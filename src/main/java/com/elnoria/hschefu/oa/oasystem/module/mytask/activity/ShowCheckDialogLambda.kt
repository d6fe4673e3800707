/*
 * Click handler that opens a grid dialog of the map's values under the given title and line size.
 * The pick returns through ShowCheckDialogItemCallback, which reads this object's textView and
 * data.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment

internal class ShowCheckDialogLambda(internal val activity: OnlyImageDataActivity, internal val textView: TextView, internal val title: String, internal val lineSize: Int, internal val data: Map<String, String>) : (View?) -> Unit {
    override fun invoke(v: View?) {
        // The dialog index lines up with the keys because a map's values and keys iterate in the
        // same order.
        GridLayoutDialogFramgment.newInstance(title, lineSize, ArrayList(data.values.toList()))
                .show(activity.supportFragmentManager, title, ShowCheckDialogItemCallback(this))
    }

}
