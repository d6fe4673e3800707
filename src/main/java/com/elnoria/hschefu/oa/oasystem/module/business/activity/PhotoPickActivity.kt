package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.PhotoUtil

/**
 * Opens, for the current screen, the camera (TAKEN: the photo comes back in onTakePhotoResult) or
 * the album picker for up to max photos (the paths come back under Content.Params.PICK_PHOTO_REQUEST_CODE
 * as the "SELECTED_PHOTOS" list).
 */
object PhotoPickActivity {

    const val TAKEN = 0

    fun open(type: Int) = open(type, 1, 1, false)

    fun open(max: Int, count: Int, showCamera: Boolean) = PhotoUtil.pickPhoto(max)

    fun open(type: Int, max: Int, count: Int, showCamera: Boolean) {
        if (type == TAKEN) PhotoUtil.takePhoto() else PhotoUtil.pickPhoto(max)
    }
}
