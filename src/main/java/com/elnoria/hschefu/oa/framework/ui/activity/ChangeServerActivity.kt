/*
 * Shows a list of server environments and, once the user confirms a choice, switches the app to
 * it. onViewInit binds envList to the list view, and a tap passes the row position to
 * showChangeDialog. On confirm, the dialog maps the position to an Environment.Env, saves its
 * name, sets it on BaseApplication, posts a ChangeEnvEvent and closes the screen.
 */
package com.elnoria.hschefu.oa.framework.ui.activity

import android.support.v7.app.AlertDialog
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.network.ChangeEnvEvent
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

import org.greenrobot.eventbus.EventBus

class ChangeServerActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_change_server
    }

    override fun onViewInit() {
        val toolbarBack = findViewById<ImageView>(R.id.toolbar_back)
        toolbarBack.setOnClickListener { onBackPressed() }

        val title_label = findViewById<TextView>(R.id.title_label)
        title_label.text = "环境切换"
        // The adapter shows each string of envList as a single-line row, so a row's position
        // equals its index in envList.
        val arrayAdapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                envList)
        val listView = findViewById<ListView>(R.id.lv_content)
        listView.adapter = arrayAdapter
        // Only the position is used. Nothing changes until the dialog is confirmed.
        findViewById<ListView>(R.id.lv_content).setOnItemClickListener { parent, view, position, id -> showChangeDialog(position) }
    }

    override fun onViewRefresh() {

    }

    /**
     * The negative button has a null listener, so it only dismisses the dialog.
     */
    private fun showChangeDialog(position: Int) {
        AlertDialog.Builder(this)
                .setTitle("确定切换")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { dialog, which ->
                    val baseApplication = BaseApplication.getInstance()
                    // Positions 0 to 7 follow envList in order; for example, the fourth row
                    // (position 3) saves the name of TEST_8194 and selects TEST_8194. Any other
                    // position selects RELEASE. Each branch saves the same Env it returns, so the
                    // stored name and the chosen value always agree.
                    val env = when (position) {
                        0 -> {
                            SharedPreferenceUtil.saveEnv(Environment.Env.DEV_8194.name, this)
                            Environment.Env.DEV_8194
                        }
                        1 -> {
                            SharedPreferenceUtil.saveEnv(Environment.Env.DEV_8196.name, this)
                            Environment.Env.DEV_8196
                        }
                        2 -> {
                            SharedPreferenceUtil.saveEnv(Environment.Env.DEV_9198.name, this)
                            Environment.Env.DEV_9198
                        }
                        3 -> {
                            SharedPreferenceUtil.saveEnv(Environment.Env.TEST_8194.name, this)
                            Environment.Env.TEST_8194
                        }
                        4 -> {
                            SharedPreferenceUtil.saveEnv(Environment.Env.TEST_8196.name, this)
                            Environment.Env.TEST_8196
                        }
                        5 -> {
                            SharedPreferenceUtil.saveEnv(Environment.Env.TEST_8197.name, this)
                            Environment.Env.TEST_8197
                        }
                        6 -> {
                            SharedPreferenceUtil.saveEnv(Environment.Env.TEST_8198.name, this)
                            Environment.Env.TEST_8198
                        }
                        7 -> {
                            SharedPreferenceUtil.saveEnv(Environment.Env.NAZHA.name, this)
                            Environment.Env.NAZHA
                        }
                        else -> {
                            SharedPreferenceUtil.saveEnv(Environment.Env.RELEASE.name, this)
                            Environment.Env.RELEASE
                        }
                    }
                    // The preference is already written by this point; the application is then
                    // updated, EventBus subscribers are notified, and finish returns to the
                    // previous screen.
                    baseApplication.setEnv(env)
                    EventBus.getDefault().post(ChangeEnvEvent())
                    finish()
                }
                .show()
    }

    /**
     * Its order is the contract with the when in showChangeDialog: adding or moving an entry
     * without editing the branches makes rows select the wrong environment.
     */
    private val envList = arrayOf("开发环境8194", "开发环境8196", "开发环境9198", "测试环境8194", "测试环境8196", "测试环境8197", "测试环境8198","哪吒")
}
