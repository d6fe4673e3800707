/*
 * Shows the face-scan security status and opens password change or face setup. The screen is first
 * drawn from the user cached in UserManager. Each onResume then fetches getUserInfo, stores the
 * result in UserManager and redraws. Tapping the status row uses securityStatus, credentialStatus
 * and the stored fail count to decide whether SecurityUtil's setup starts again.
 */
package com.elnoria.hschefu.oa.oasystem.module.user.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.BeanUtil
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.model.vo.User
import com.elnoria.hschefu.oa.oasystem.module.user.utils.SecurityUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.onClick

/**
 * description:安全设置界面
 */
class SecuritySettingActivity : BaseActivity() {
	override fun getLayoutId() = R.layout.act_security_setting

	override fun onViewInit() {
		var labelText = findViewById<TextView>(R.id.title_label)
		labelText.text = "安全设置"

		var back = findViewById<ImageView>(R.id.toolbar_back)
		back.setOnClickListener {
			onBackPressed()
		}

		var llModify = findViewById<LinearLayout>(R.id.ll_update_pwd)
		llModify.onClick {
			startActivity(Intent("modify_pwd"))
		}

		// Requires a logged-in user: the !! throws if UserManager has none cached.
		var user = UserManager.getUser()!!
		refreshViews(user)
	}

	override fun onResume() {
		super.onResume()
		getUserExtraInfo()
	}

	private fun getUserExtraInfo() {
		RxHttpPost2.getInstance().post("getUserInfo", null)
				.subscribe(object : TempObserver<User>() {
					override fun onSuccess(data: User?) {
						if (data != null) {
							var userInMemory = UserManager.getUser()
							if (userInMemory == null) {
								// With no cached user, the token from SharedPreferenceUtil is set
								// on the fetched user before saving.
								data.token = SharedPreferenceUtil.loadToken()
								UserManager.saveUser(data)
							} else {
								BeanUtil.beanCopy(data, userInMemory)
								UserManager.saveUser(userInMemory)
							}
							refreshViews(data)
						}
					}

					// Failures are ignored, and the screen keeps what the cached user showed.
					override fun onFailure(exception: HttpException?) {
					}

				})
	}

	private fun refreshViews(user: User) {
		// Values other than -1, 0 and 1 leave the label unchanged.
		when (user.securityStatus) {
			-1 -> {
				findViewById<TextView>(R.id.tv_security_status).text = "已关闭"
			}
			0 -> {
				findViewById<TextView>(R.id.tv_security_status).text = "未开启"
			}
			1 -> {
				findViewById<TextView>(R.id.tv_security_status).text = "已完成"
			}
		}


		// Each refresh replaces the listener, so a tap uses the user from the latest refresh.
		findViewById<LinearLayout>(R.id.ll_security_setting).onClick {
			goSecuritySetting(user)
		}
	}

	//处理刷脸状态
	private fun goSecuritySetting(user: User) {
		// Example: status 1 with credentialStatus 0 and a fail count of 2 shows the toast. A count
		// of 3 restarts setup, and status -1 does nothing.
		if (user.securityStatus == 0) {
			SecurityUtil.startSecuritySetting(this, SecurityUtil.TYPE_RPBasic)
		} else if (user.securityStatus == 1) {
			if (user.credentialStatus != 0) {
				SecurityUtil.startSecuritySetting(this, SecurityUtil.TYPE_RPBasic)
			} else {
				if (SharedPreferenceUtil.getSecurityFailCount() >= 3) {
					SecurityUtil.startSecuritySetting(this, SecurityUtil.TYPE_RPBasic)
				} else {
					ToastUtil.showToast("刷脸设置已完成")
				}
			}
		}
	}

	override fun onViewRefresh() {

	}
}
