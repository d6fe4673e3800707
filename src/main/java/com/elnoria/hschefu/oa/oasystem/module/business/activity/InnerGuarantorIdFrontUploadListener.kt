/*
 * Upload callback for a contact's ID-card front image: when the upload succeeds, the result string
 * it reports is stored on the ContactsBVo as idCardUpPath.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

class InnerGuarantorIdFrontUploadListener(
        private val vo: ContactsBVo,
        private val activity: BusinessDetailActivity
) : CustomImageItem.OnUploadListener() {

    override fun success(result: String?) {
        // A null result overwrites any earlier idCardUpPath with null.
        vo.idCardUpPath = result
    }

}
