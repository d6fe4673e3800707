/*
 * When an action-sheet item is chosen, it asks for camera and storage permissions. It hands the
 * item's position to ChoosePicPermissionListener, which reads the activity and imageItemData back
 * from this listener once the permissions are granted.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong

import android.Manifest
import android.view.View
import android.widget.AdapterView
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

internal class ChoosePicItemClickListener(val activity: WzAddInfoActivity, val imageItemData: CustomImageItem.Data?, private val dialog: ActionSheetDialog) : OnOperItemClickL {
    override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        PermissionUtil.requestPermission(ChoosePicPermissionListener(this, position),
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The sheet is dismissed right after the permission request is made, without waiting for
        // its result.
        dialog.dismiss()
    }
}
