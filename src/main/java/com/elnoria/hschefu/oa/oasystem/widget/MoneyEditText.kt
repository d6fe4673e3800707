/*
 * An EditText for money amounts that trims the text after an edit whenever more than two digits
 * follow the decimal point. Each constructor installs a TextWatcher that calls restrictText. The
 * textChange flag stops the watcher from running the restriction again on the text that
 * restrictText sets itself. getMoneyText returns the entry with any trailing point removed.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet

class MoneyEditText : AppCompatEditText {

    /**
     * 为true时表示文本由代码修改，监听器跳过本次限制
     */
    private var textChange = false

    constructor(context: Context?) : super(context) {
        initSet()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initSet()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        initSet()
    }

    private fun initSet() {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!textChange) {
                    restrictText()
                }
                // Reset after every change, so only the single edit that follows a setText made by
                // code is skipped.
                textChange = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 小数点后超过两位时，去掉最后一个字符
     */
    private fun restrictText() {
        val vaule = text.toString()
        if (TextUtils.isEmpty(vaule)) {
            return
        }
        if (vaule.contains(".")) {
            val index = vaule.indexOf(".")
            val l = vaule.length - 1
            // Counts the digits after the point. For "12.345", l is 5 and index is 2, so 3 > 2 and
            // the text becomes "12.34", with the cursor moved to its end.
            if (l - index > 2) {
                val substring = vaule.substring(0, l)

                // Set before setText because setText fires the watcher, which must see the flag.
                textChange = true
                setText(substring)
                setSelection(substring.length)
            }
        }
    }

    fun getMoneyText(): String? {
        var text = text.toString()
        // For example, "12." yields "12", and empty text comes back as an empty string.
        if (text.endsWith(".")) {
            val l = text.length - 1
            text = text.substring(0, l)
        }
        return text
    }

}
