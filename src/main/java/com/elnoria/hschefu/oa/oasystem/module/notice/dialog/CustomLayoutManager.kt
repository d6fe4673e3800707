/*
 * A LinearLayoutManager that caps its RecyclerView's measured height at 246 dp, converted to
 * pixels.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.dialog

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil

class CustomLayoutManager(val context: Context?): LinearLayoutManager(context){
    override fun setMeasuredDimension(childrenBounds: Rect?, wSpec: Int, hSpec: Int) {
        // The incoming height spec is replaced with AT_MOST, so shorter lists still wrap their
        // content.
        super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(context,246.0f), View.MeasureSpec.AT_MOST))
    }
}
