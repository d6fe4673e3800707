/*
 * Shows the outcome of face verification. Callers launch it through startSuccess or startFail,
 * which pass the result code, and for a failure a message, as intent extras. On view setup it
 * reads those extras and shows either the success panel or the fail panel with the message, hiding
 * the other.
 */
package com.elnoria.hschefu.oa.oasystem.module.user.activity

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * description:刷脸验证结果Activity
 */
class SecurityResultActivity : BaseActivity() {
	override fun getLayoutId() = R.layout.activity_security_result

	companion object {
		val RESULT_SUCCESS = 1
		val RESULT_FAIL = 2

		fun startSuccess(context: Context) {
			context.startActivity<SecurityResultActivity>("result" to RESULT_SUCCESS)
		}

		fun startFail(context: Context, msg: String) {
			context.startActivity<SecurityResultActivity>("result" to RESULT_FAIL, "msg" to msg)
		}
	}

	override fun onViewInit() {
		var back = findViewById<ImageView>(R.id.toolbar_back)
		back.imageResource = R.mipmap.ic_close_white
		back.onClick {
			onBackPressed()
		}

		var label = findViewById<TextView>(R.id.title_label)
		label.text = "刷脸设置"

		// A missing "result" extra falls back to RESULT_SUCCESS, so RESULT_FAIL or any value other
		// than 1 shows the fail panel with the "msg" extra.
		var result = intent.getIntExtra("result", RESULT_SUCCESS)
		if (result == RESULT_SUCCESS) {
			findViewById<LinearLayout>(R.id.ll_success).visibility = View.VISIBLE
			findViewById<LinearLayout>(R.id.ll_fail).visibility = View.GONE

		} else {
			var msg = intent.getStringExtra("msg")
			findViewById<TextView>(R.id.tv_msg).text = msg
			findViewById<LinearLayout>(R.id.ll_success).visibility = View.GONE
			findViewById<LinearLayout>(R.id.ll_fail).visibility = View.VISIBLE
		}
	}

	override fun onViewRefresh() {

	}
}
