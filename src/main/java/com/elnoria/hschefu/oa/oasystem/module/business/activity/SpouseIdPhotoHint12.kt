package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil

/**
 * Click handler asking to upload the spouse's ID card photo first.
 */
internal object SpouseIdPhotoHint12 : (View?) -> Unit {
    /**
     * Shows the same fixed toast on every click; the clicked view, possibly null, is ignored.
     */
    override fun invoke(it: View?) {
        ToastUtil.showToast("\u8bf7\u5148\u4e0a\u4f20\u914d\u5076\u8eab\u4efd\u8bc1\u7167\u7247")
    }
}
