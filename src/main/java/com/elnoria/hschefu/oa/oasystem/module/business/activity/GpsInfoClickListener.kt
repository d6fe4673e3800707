/*
 * Shared click listener that only shows a toast saying this user cannot view GPS information for
 * now.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil

private object GpsInfoClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ToastUtil.showToast("该用户暂时无法查看GPS信息")
    }

}
