/*
 * Callback for a delete request that only reacts to errors with a toast; onEnd and onShowMsg are
 * overridden empty without calling super.
 */
package com.elnoria.hschefu.staff.core.sendcar

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.api.remote.BaseCallBack

class DeleteCarCallback : BaseCallBack<Resps<Any>>() {

    override fun onShowErr(err: String) {
        ToastUtil.showToast("保存失败，")
    }

    override fun onEnd() {

    }

    override fun onShowMsg(msg: String, string: String) {

    }
}
