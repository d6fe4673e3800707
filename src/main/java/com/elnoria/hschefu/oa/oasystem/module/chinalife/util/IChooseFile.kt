/*
 * Lets the host pick a file for a row's Data and react after the image at an index is deleted.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.util

import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

/**
*@Description: 选择图片回调接口
*/
interface IChooseFile {
    public fun choosePhoto(data: CustomImageItem.Data, index: Int, fileType: String?)
    //删除图片后的回调
    public fun deleteCallBack(index: Int)
}
