/*
 * Second step of the face-sign chain, run through the callback given to checkLoanAmount: it
 * requests audio, camera and storage permissions and reports the outcome to a listener.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople

internal class VideoFaceSignPermissionLambda(
    val parent: VideoFaceSignLambda,
    val faces: List<FacePeople>
): () -> Unit {
    override fun invoke() {
        // The listener keeps this step so it can read faces and, through parent, the activity and
        // business record.
        PermissionUtil.requestPermission(
            VideoFaceSignPermissionListener(this),
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

}
