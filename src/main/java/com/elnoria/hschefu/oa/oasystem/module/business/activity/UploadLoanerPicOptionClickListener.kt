/*
 * Handles a choice from the photo action sheet. Position 0 takes a new photo, and the method
 * depends on type. Position 1 picks an existing photo. Each path first asks PermissionUtil for
 * camera and storage permission, and its failure callback does nothing if permission is refused.
 * The sheet is dismissed after every choice.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.view.View
import android.widget.AdapterView
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

internal class UploadLoanerPicOptionClickListener(
        private val type: Int,
        private val dialog: ActionSheetDialog
) : OnOperItemClickL {
    override fun onOperItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (position) {
            0 -> {
                // Types 0, 4 and 8 call takeCardPhoto(0), and types 1, 5 and 9 call
                // takeCardPhoto(1). Any other type, for example 2, falls through to plain
                // takePhoto().
                if (type == 0 || type == 4 || type == 8) {
                    PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                        override fun onSuccess() {
                            PhotoUtil.takeCardPhoto(0)
                        }

                        override fun onFailed() {}
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                } else if (type == 1 || type == 5 || type == 9) {
                    PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                        override fun onSuccess() {
                            PhotoUtil.takeCardPhoto(1)
                        }

                        override fun onFailed() {}
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                        override fun onSuccess() {
                            PhotoUtil.takePhoto()
                        }

                        override fun onFailed() {}
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            // This path requests the same permission pair as the capture path, and pickPhoto
            // receives 1 whatever the type is.
            1 -> PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                override fun onSuccess() {
                    PhotoUtil.pickPhoto(1)
                }

                override fun onFailed() {}
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // The sheet is dismissed as soon as the request is issued, without waiting for the
        // permission result. Positions other than 0 and 1 only close the sheet.
        dialog.dismiss()
    }
}
