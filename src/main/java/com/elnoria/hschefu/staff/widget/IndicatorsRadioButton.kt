/*
 * Renders a tab-like indicator with a title and an underline view. When checked, the title uses
 * the checked color, is drawn bold and shows the line. When unchecked, it uses the unchecked color
 * and normal weight, and the line is hidden but still takes up space. The two-argument constructor
 * inflates the layout, reads the title, both colors and the initial state from
 * IndicatorsRadioButton attributes, and then applies that state. After that, callers switch state
 * with checked.
 */
package com.elnoria.hschefu.staff.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.staff.R

@SuppressLint("AppCompatCustomView")
class IndicatorsRadioButton : LinearLayout {
    private var title: TextView? = null
    private var line: View? = null
    /**
     * The two-argument constructor replaces both colors with the attribute colors or the fallback
     * resource colors. These initial values remain only with the other constructors.
     */
    private var checkColor: Int = 0
    private var uncheckColor: Int = 50

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflate =
            View.inflate(getContext(), R.layout.layout_indicator, this);
        title = inflate.findViewById<View>(R.id.title) as TextView;
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.IndicatorsRadioButton)
        val str = obtainStyledAttributes.getString(0)
        checkColor = obtainStyledAttributes.getColor(2 ,
            resources.getColor( R.color.txt_orange_color))
        uncheckColor = obtainStyledAttributes.getColor(3 ,
            resources.getColor( R.color.txt_ash))
        setTitle(str)
        // line must be found before checked runs below, or the initial state could not show or
        // hide the indicator.
        line = inflate.findViewById(R.id.line)

        // This reads the checked state from styleable index 1, and falls
        // back to false.
        val attributeValue = obtainStyledAttributes.getBoolean(1, false)
       checked(attributeValue)
        obtainStyledAttributes.recycle()
    }

    private fun setTitle(txt: String) {
        title?.text = txt
    }


    fun checked(checked: Boolean) {
        // Fake bold changes the title's own paint, so the weight set here lasts until the next
        // call.
        val paint = title?.paint
        if (checked) {
            title?.setTextColor(checkColor)
            line?.visibility = View.VISIBLE
            paint?.isFakeBoldText = true;
        } else {
            title?.setTextColor(uncheckColor)
            // INVISIBLE rather than GONE keeps the view's height stable when the state toggles.
            line?.visibility = View.INVISIBLE
            paint?.isFakeBoldText = false;
        }
    }


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )
}
