/*
 * Lets the user pick a starting channel: one button chooses the RELEASE environment, and another
 * opens a bottom sheet offering NAZHA. Either choice sets the environment on BaseApplication,
 * saves its name, posts a ChangeEnvEvent and opens the staff LoginActivity.
 */
package com.elnoria.hschefu.oa.framework.ui.activity

import android.content.Context
import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.config.SpfKey
import com.elnoria.hschefu.oa.framework.network.ChangeEnvEvent
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

import org.greenrobot.eventbus.EventBus

class SelectChannelActivity : BaseActivity() {
    override fun getLayoutId(): Int =R.layout.activity_select_channel

    override fun onViewInit() {

        // Each time the view is initialised, the "env" entry in the CHANNEL preferences is reset
        // to an empty string; apply writes it asynchronously.
        val editor=getSharedPreferences(SpfKey.CHANNEL, Context.MODE_PRIVATE).edit()
        editor.putString("env","")
        editor.apply()

        // The sheet is built once here and reused, so every press of btnOther shows the same view
        // with the same listeners.
        val dialog= BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_select_channel,null)
        view.findViewById<ImageView>(R.id.tvClose).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.tvNaZha).setOnClickListener {
            BaseApplication.getInstance().setEnv(Environment.Env.NAZHA)
            SharedPreferenceUtil.saveEnv(Environment.Env.NAZHA.name, this)
            EventBus.getDefault().post(ChangeEnvEvent())
            // The login screen is looked up by name at run time, so Class.forName throws
            // ClassNotFoundException if that class is absent. The sheet is dismissed, but this
            // activity is not finished.
            startActivity(Intent(this,Class.forName("com.elnoria.hschefu.staff.core.user.LoginActivity")))
            dialog.dismiss()
        }

        dialog.setContentView(view)

        findViewById<Button>(R.id.btnOther).setOnClickListener {
            dialog.show()
        }

        findViewById<Button>(R.id.btnTm).setOnClickListener {
            BaseApplication.getInstance().setEnv(Environment.Env.RELEASE)
            SharedPreferenceUtil.saveEnv(Environment.Env.RELEASE.name, this)
            EventBus.getDefault().post(ChangeEnvEvent())
            // Unlike the sheet path, nothing is dismissed here, and this activity stays on the
            // back stack.
            startActivity(Intent(this,Class.forName("com.elnoria.hschefu.staff.core.user.LoginActivity")))
        }


    }

    override fun onViewRefresh() {

    }
}
