/*
 * Callback for picking or deleting a CustomImageItem.Data, with each call keyed by a tag string.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.callback

import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

/** 点击跳转 */
interface IPsbcChooseCallBack {
    fun choosePhoto(tag: String, data: CustomImageItem.Data,index:Int)

    fun deleteCallBack(tag: String, data: CustomImageItem.Data)
}
