/*
 * An activity whose shown behavior is only supplying its layout to BaseActivity.
 */
package com.elnoria.hschefu.staff.core.message.modify

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity

class ModifyBusinessDetailActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_modify_business_detail
    }
}
