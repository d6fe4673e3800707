/*
 * Long-press handler for image items that asks for confirmation before deleting. An image of type
 * "其他" is removed from imgList and the adapter. Any other image keeps its slot but has its path,
 * image and isUpdate reset. act.checkImage runs after either branch.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.content.DialogInterface
import com.elnoria.hschefu.staff.base.showConfirmCancelDialog
import com.elnoria.hschefu.staff.bean.CarImgBean

class ImgLongClickListener(val act: SendPrivateCarActivity) : Function2<CarImgBean, Int, Unit> {
    override fun invoke(bean: CarImgBean, position: Int) {
        act.showConfirmCancelDialog("图片删除", "请问你确定要删除该图片么？", DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->

            if (bean.type == "其他") {
                act.imgList.remove(bean)
                act.imaAdapter?.removeData(bean)
            } else {
                bean.localPath = null
                bean.img = null
                bean.isUpdate = -1
                act.imaAdapter?.notifyItemChanged(position)
            }
            act.checkImage()
        }, null)
    }

}
