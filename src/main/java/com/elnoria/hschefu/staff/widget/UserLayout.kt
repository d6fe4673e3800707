/*
 * A compound user row that inflates widget_user into itself and offers setters for name, phone,
 * state text and an avatar URL. Only the two-argument constructor inflates the views. With the
 * other constructors every field stays null and the text setters do nothing.
 */
package com.elnoria.hschefu.staff.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager

class UserLayout : RelativeLayout {
    private var user:TextView? = null
    private var phone:TextView? = null
    private var state:TextView? = null
    private var ima:ImageView? = null
    private var t1:TextView? = null

    constructor(context: Context ) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        val view = View.inflate(this.context, R.layout.widget_user,this)
        user = view.findViewById<View>(R.id.tv_name) as TextView
        phone = view.findViewById<View>(R.id.tv_phone) as TextView
        state = view.findViewById<View>(R.id.state) as TextView
        ima = view.findViewById<View>(R.id.img) as ImageView?
        t1 = view.findViewById<View>(R.id.t1) as TextView
        val array = context.obtainStyledAttributes(attrs,R.styleable.UserLayout)
        val title = array.getString(0)
        // The state text is set only when attribute 0 is present, while t1 receives attribute 1
        // even when it is null.
        title?.let { state(it) }
        setT1Title(array.getString(1))
        array.recycle()
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i)

    fun userText(str:String?){
        if(user!=null)
        user?.text = str
    }
    fun phoneText(str:String?){
        if(phone!=null)
        phone?.text = str
    }
    /**
     * Hands the URL to the loadImgUrlWithManager extension with a Glide request manager bound to
     * this view's context. The nullable ima is passed as the receiver as it is.
     */
    fun ima(str: String?){
        ima.loadImgUrlWithManager(Glide.with(this.context),str)
    }
    private fun setT1Title(str:String?){
        if(t1!=null)
        t1?.text = str
    }
    fun state(string:String){
        if(state!=null)
        state?.text = string
    }
}
