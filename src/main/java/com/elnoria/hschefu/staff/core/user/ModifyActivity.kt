/*
 * Lets a signed-in user change their password. onCreate sets the title, wires the back button and
 * hides the right toolbar button. savePsw checks the old and new passwords and the confirmation,
 * then sends a UserBean to modifyPwd. On success AppManager.toLogin() is called, so the user must
 * sign in again with the new password.
 */
package com.elnoria.hschefu.staff.core.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.bean.api.UserBean
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.EditUserLayout

class ModifyActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.act_modify_psw
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val label: TextView = findViewById(R.id.title_label)

        label.text = "修改密码"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        val tv_right = findViewById<TextView>(R.id.btnRight)
        tv_right.visibility = View.INVISIBLE
    }


    /**
     * Validation stops at the first failure. Packages whose name contains "ts" only need old and
     * new passwords of at least 8 characters, while other packages use StringUtils.isPassword.
     * Either failure shows error_short_psw. The confirmation must equal the new password exactly.
     */
    fun savePsw(view: View) {
        hideKeyboard(this)
        val old = findViewById<EditUserLayout>(R.id.old_psw).text.toString()
        val pwd = findViewById<EditUserLayout>(R.id.new_psw).text.toString()
        val doublePwd = findViewById<EditUserLayout>(R.id.double_psw).text.toString()

        if (AppManager.instance.packageName.contains("ts")) {
            //特殊出来
            if (old.length < 8) {
                TToast(
                    this, resources.getString(R.string.error_short_psw)
                )
                return
            }
            if (pwd.length < 8) {
                TToast(
                    this, resources.getString(R.string.error_short_psw)
                )
                return
            }
        } else {
            if (!StringUtils.isPassword(old)) {
                TToast(
                    this, resources.getString(R.string.error_short_psw)
                )
                return
            }
            if (!StringUtils.isPassword(pwd)) {
                TToast(
                    this, resources.getString(R.string.error_short_psw)
                )
                return
            }
        }
        if (pwd != doublePwd) {
            TToast(
                this, resources.getString(R.string.error_double_psw)
            )
            return
        }

        val bean = UserBean()
        bean.pwd = pwd
        bean.repeatPwd = doublePwd
        bean.oldPwd = old
        // time is sent as null; pwd, repeatPwd and oldPwd carry the entered values.
        bean.time = null

        // Only success is overridden, and it hands control to AppManager.toLogin().
        ApiService.getInstance().modifyPwd(bean).enqueue(object : BaseCallBack<Resps<Any?>>() {
            override fun onSuccess(response: Resps<Any?>) {
                super.onSuccess(response)
                AppManager.instance.toLogin()
            }
        })
    }
}
