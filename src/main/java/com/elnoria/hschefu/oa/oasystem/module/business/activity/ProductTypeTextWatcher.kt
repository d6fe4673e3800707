/*
 * Keeps et_product_code in step with the product-type text. After each change it finds the product
 * whose name equals the new text and writes that product's code.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.form.RstageProductMold

/**
 * 业务品种变化时填入对应的产品代码
 */
class ProductTypeTextWatcher(
    private val observer: RStagesProductObserver,
    private val data: List<RstageProductMold>
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        val loaner = observer.activity.findViewById<View>(R.id.loaner_boc_include)
            .findViewById<EditText>(R.id.et_product_code)
        // The first exact-name match wins. With no match, setText(null) leaves the code field
        // empty.
        val mold = data.find { it.name == s.toString() }
        loaner.setText(mold?.code)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
