/*
 * Handles a pick in the photo-source menu: it asks for camera and storage permissions and hands
 * the picked row position and target image slot to ChoosePicPermissionListener. It then closes the
 * activity's dialog.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.Manifest
import android.view.View
import android.widget.AdapterView

import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL

internal class ChoosePicClickListener(
    var activity: AdditonalInfoActivity,
    var imageItemData: CustomImageItem.Data
) : OnOperItemClickL {
    override fun onOperItemClick(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
    ) {
        // The position is passed on so the permission callback can choose between camera and
        // gallery. The dialog is dismissed right after this call, whatever the permission outcome.
        PermissionUtil.requestPermission(ChoosePicPermissionListener(this, position),
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (activity.dialog != null) {
            activity.dialog?.dismiss()
        }
    }
}
