/*
 * A compound row that inflates widget_title_layout into itself and fills its title, unit and
 * content texts from the TitleLayout styleable attributes. An optional image switches between two
 * drawables through imaChange, which does nothing unless the visibility attribute was true. Only
 * the two-argument constructor inflates the layout. With the other constructors the views stay
 * null, and changeContent and changeContentColor do nothing.
 */
package com.elnoria.hschefu.staff.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.staff.R

class TitleLayout : LinearLayout {
    private var title: TextView? = null
    private var unit: TextView? = null
    private var content: TextView? = null
    private var ima: ImageView? = null
    private var ima_t = 0
    private var ima_f = 0
    private var ima_visibi = false

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = View.inflate(this.context, R.layout.widget_title_layout, this)
        title = view.findViewById<View>(R.id.title) as TextView
        unit = view.findViewById<View>(R.id.unit) as TextView
        content = view.findViewById<View>(R.id.content) as TextView
        ima = view.findViewById<View>(R.id.ima) as ImageView?
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout)
        val title = array.getString(0)
        val unit = array.getString(1)
        val content = array.getString(2)
        // Indices 4 and 5 pick the drawables shown for false and true in imaChange. They default
        // to top_s_up and top_s_down when the attribute is unset.
        ima_t = array.getResourceId(4, R.mipmap.top_s_up)
        ima_f = array.getResourceId(5, R.mipmap.top_s_down)
        ima_visibi = array.getBoolean(3,false)
        array.recycle()
        if (this.title != null) {
            this.title!!.text = title
        }
        if (this.unit != null) {
            this.unit!!.text = unit
        }
        if (this.content != null) {
            this.content!!.text = content
        }
        if(ima_visibi){
            // Starts in the false state, which shows ima_t.
            imaChange(false)
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i)

    /**
     * true shows ima_f and false shows ima_t. The safe calls cover an ima that was not found in
     * the layout.
     */
    fun imaChange(boo: Boolean) {
        if (!ima_visibi)return
        if (boo) ima?.setImageResource(ima_f) else ima?.setImageResource(
            ima_t
        )
    }

    fun changeContent(string: String) {
        if (content != null) {
            content!!.text = string
        }
    }

    fun changeContentColor(color: Int) {
        if (content != null) {
            content!!.setTextColor(color)
        }
    }

}
