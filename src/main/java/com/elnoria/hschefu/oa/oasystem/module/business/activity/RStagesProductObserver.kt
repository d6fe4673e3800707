/*
 * Handles the loaded product-type list. A non-empty list wires tv_product_type to a code-filling
 * watcher and a choice dialog, then preselects value 1. An empty list or a failure only shows a
 * toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.form.RstageProductMold
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import org.jetbrains.anko.onClick

/**
 * 专项分期业务品种加载结果
 */
class RStagesProductObserver(val activity: CreateBusinessActivity) : TempObserver<List<RstageProductMold>>() {

    private val tvProductType: TextView
        get() = activity.findViewById<View>(R.id.loaner_boc_include).findViewById(R.id.tv_product_type)

    override fun onSuccess(data: List<RstageProductMold>?) {
        if (!data.isNullOrEmpty()) {
            // Maps value to name. If two products share a value, the later product wins.
            val productTypes = data.associate { it.value to it.name }
            // The watcher is added before the text is set, so the preselection below already fills
            // the product code.
            tvProductType.addTextChangedListener(ProductTypeTextWatcher(this, data))
            tvProductType.tag = 1
            tvProductType.text = productTypes[1]
            tvProductType.onClick(ProductTypeClick(this, productTypes))
        } else {
            ToastUtil.showToast("获取专项分期业务品种失败")
        }
    }

    override fun onFailure(exception: HttpException?) {
        ToastUtil.showToast("获取专项分期业务品种失败")
    }

}
