/*
 * A LinearLayout that can block its children from touch. changeTouch(false) makes it intercept
 * every event, and changeTouch(true) returns to normal dispatch.
 */
package com.elnoria.hschefu.staff.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TounchLayout : LinearLayout {
    /**
     * Starts true, so children get touches until changeTouch(false) is called. The flag is read
     * again on each intercept check.
     */
    private var canTouch = true
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    // When touch is disabled, intercept every event so children never receive it
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if(canTouch) {
            super.onInterceptTouchEvent(ev)
        }else{
            true
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i)
    fun changeTouch(boo:Boolean){
        canTouch = boo
    }
}
