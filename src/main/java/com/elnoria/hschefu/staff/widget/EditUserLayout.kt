/*
 * Wraps an EditText with an icon and two divider views, configured from EditUserLayout XML
 * attributes read in the two-argument constructor. Each styleable index feeds one private setter:
 * input type, maximum length, hint, hint and text color, icon, and divider color. A resource id of
 * -1 means the attribute was absent and leaves that part unchanged. Callers then read the typed
 * content through text and replace it with setEditText.
 */
package com.elnoria.hschefu.staff.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R

class EditUserLayout : RelativeLayout {
    private var ima: ImageView? = null
    private var line_v: View? = null
    private var edit: EditText? = null
    private var line: View? = null
    /**
     * Holds the divider color resource. The two-argument constructor overwrites it with the
     * attribute value, which may be -1.
     */
    private var lineColor = R.color.app_bg

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = View.inflate(getContext(), R.layout.widget_edit_h, this);

        ima = view.findViewById<View>(R.id.ima) as ImageView;
        line_v = view.findViewById<View>(R.id.line_v);
        edit = view.findViewById<View>(R.id.edit_content) as EditText;

        line = view.findViewById<View>(R.id.line);

        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.EditUserLayout);
        // When the attributes are absent, the defaults are input mode 1, which is numeric, and a
        // length limit of 4 characters.
        setInput(obtainStyledAttributes.getInt(0, 1))
        setMaxNum(obtainStyledAttributes.getInt(1, 4))
        val str = obtainStyledAttributes.getString(2);
        setHintColor(obtainStyledAttributes.getResourceId(3, -1))

        setHint(str)
        setIma(obtainStyledAttributes.getResourceId(4, -1))
        lineColor = obtainStyledAttributes.getResourceId(5, -1)
        setLineColor(lineColor)
        obtainStyledAttributes.recycle();
    }

    /**
     * Reading gives the field's current content, not the value stored by setting it. Callers
     * read it as the property text.
     */
    var text: String? = null
        get() = edit?.text.toString()

    fun setEditText(string: String) {
        edit?.setText(string)
    }

    private fun setInput(input: Int) {
        // Mode 1 allows digits only and mode 2 masks text as a password. Any other value keeps the
        // input type from the layout.
        if (input == 1) {//数字
            edit?.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (input == 2) {
            edit?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    }

    private fun setMaxNum(max: Int) {
        // Replaces every existing filter on the field with this single length cap, so a limit of 4
        // rejects a fifth character.
        val FilterArray =  arrayOf<InputFilter>(InputFilter.LengthFilter(max));
        edit?.filters = FilterArray
    }

    private fun setHint(str: String) {
        edit?.hint = str
    }

    private fun setIma(res: Int) {
        if (res == -1) {
            return;
        }
        ima?.setImageResource(res)
    }

    /**
     * Both dividers get the same color. Skipping on -1 keeps the backgrounds defined in the
     * inflated layout.
     */
    private fun setLineColor(resId: Int) {
        if (resId == -1) {
            return;
        }
        line?.setBackgroundResource(resId)
        line_v?.setBackgroundResource(resId)
    }

    private fun setHintColor(resId: Int) {
        // The same color goes to both the hint and the entered text. It is resolved through the
        // application's resources rather than this view's context.
        if (resId == -1) {
            return
        }
        edit?.setHintTextColor(AppManager.instance.resources.getColor(resId))
        edit?.setTextColor(AppManager.instance.resources.getColor(resId))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
