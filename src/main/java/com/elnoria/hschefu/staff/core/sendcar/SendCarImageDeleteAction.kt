/*
 * Used as a function taking an image and its adapter position, and deletes the image only after
 * the user confirms.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.content.DialogInterface
import com.elnoria.hschefu.staff.base.showConfirmCancelDialog
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.utils.PullManager

// 删除照片 处理
class SendCarImageDeleteAction constructor(private val activity: SendCarActivity) : (CarImgBean, Int) -> Unit {

    override fun invoke(bean: CarImgBean, itemPos: Int) {
        activity.showConfirmCancelDialog("图片删除", "请问你确定要删除该图片么？", DialogInterface.OnClickListener { _, _ ->
            if (bean.type == "其他") {
                PullManager.manager()?.ListBean()?.remove(bean)
                activity.imaAdapter?.removeData(bean)
            } else {
                bean.localPath = null
                bean.img = null
                activity.imaAdapter?.notifyItemChanged(itemPos)
            }
        }, null)
    }

}
