/*
 * Passes the chosen name and position to a fresh VinBrandSelectLambda built from the VIN list and
 * the observer's activity.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo

/**
 * 车架号识别出多个车型时的选择结果，填入所选车型
 */
internal class VinSelectCallback(private val list: List<VinVo>, private val observer: VinObserver) : (String, Int) -> Unit {
    override fun invoke(name: String, position: Int) {
        VinBrandSelectLambda(list, observer.activity)(name, position)
    }
}
