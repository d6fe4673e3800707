/*
 * Handles the response listing special-installment product kinds for a BusinessDetailActivity. A
 * null or empty list, or a failed request, only shows an error toast. Otherwise it builds a
 * value-to-name map and makes the product-type field inside loaner_boc_include fill the
 * product-code field with the matching item's code. Clicking that field opens a single-title check
 * dialog over the map.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.form.RstageProductMold
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import org.jetbrains.anko.onClick

class RStagesObserver(
        private val activity: BusinessDetailActivity
        ) : TempObserver<List<RstageProductMold>>() {

    override fun onSuccess(data: List<RstageProductMold>?) {
        // isNullOrEmpty also smart-casts data to non-null for the else branch.
        if (data.isNullOrEmpty()) {
            ToastUtil.showToast("获取专项分期业务品种失败")
        } else {
            // Pairs are keyed by value, and toMap keeps the last name for a repeated value.
            // LinkedHashMap preserves the list order for the dialog.
            val pairs = data.map { it.value.to(it.name) }
            val dataMap = LinkedHashMap(pairs.toMap())
            activity.findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_product_type).addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    // The first item whose name equals the new text supplies the code. With no
                    // match, null is passed, which clears the field.
                    activity.findViewById<View>(R.id.loaner_boc_include).findViewById<EditText>(R.id.et_product_code).setText(data.find { it.name == s.toString() }?.code)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            // Each successful response adds one more watcher and sets the click handler anew.
            activity.findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_product_type).onClick {
                with(activity) {
                    // with(activity) puts the activity in scope as a receiver so its
                    // showCheckDialog can be called on this TextView.
                    activity.findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_product_type).showCheckDialog("专项分期业务品种",1,dataMap)
                }
            }
        }
    }

    override fun onFailure(exception: HttpException?) {
        ToastUtil.showToast("获取专项分期业务品种失败")
    }

}
