/*
 * Upload callback that saves the server URL of the front-side image on the guarantor's form
 * object.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

class AddInnerGuarantorFrontUploadListener(private val vo: ContactsBVo): CustomImageItem.OnUploadListener() {
    override fun success(url: String?) {
        // A non-empty URL lifts the matching touch block. A null URL leaves the path empty.
        vo.idCardUpPath = url
    }
}
