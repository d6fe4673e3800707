/*
 * Handles a tap on a row of the photo action sheet: it requests camera and storage permissions,
 * hands the tapped row to a ChoosePicPermissionListener, then closes the dialog.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.view.View
import android.widget.AdapterView
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

class ChoosePicClickListener(
    val activity: ReconsiderActivity,
    val imageItemData: CustomImageItem.Data,
    private val dialog: ActionSheetDialog
) : OnOperItemClickL {
    override fun onOperItemClick(view: AdapterView<*>, parent: View, position: Int, id: Long) {
        // The row position travels with the permission callback, so the choice between camera and
        // gallery is made only once the request resolves.
        PermissionUtil.requestPermission(
            ChoosePicPermissionListener(this, position),
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        dialog.dismiss()
    }
}
