/*
 * Provides two factory overloads that build a SelectPopupWindow from a list of strings and a
 * selection callback.
 */
package com.elnoria.hschefu.oa.oasystem.utils

import android.content.Context
import com.elnoria.hschefu.oa.oasystem.widget.SelectPopupWindow

class SelectPopupWindowUtils {
    companion object {
        fun showWindow(
            context: Context,
            beanList: MutableList<String>,
            callback: (String) -> Unit
        ): SelectPopupWindow{
            // Uses a background alpha of 0f.
            return SelectPopupWindow(beanList,context,0f,callback)
        }

        fun showWindow(
            context: Context,
            beanList: MutableList<String>,
            bgAlpha: Float,
            callback: (String) -> Unit
        ): SelectPopupWindow{
            // The caller chooses the background alpha.
            return SelectPopupWindow(beanList,context,bgAlpha,callback)
        }
    }
}
