package com.elnoria.hschefu.staff.base

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.jetbrains.anko.AnkoLogger

/**
 * Base of the staff app's fragments: a Glide manager bound to the fragment, a handler cleared on
 * destroy and a progress dialog.
 */
abstract class BaseFragment : Fragment(), AnkoLogger {
    lateinit var glide: RequestManager
    val handler = Handler()
    private var proDialg: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        glide = Glide.with(this)
    }

    fun showProgressDialog(message: String? = "正在处理中请稍后……") {
        val ctx = activity ?: return
        if (null == proDialg) {
            proDialg = ProgressDialog(ctx)
        }
        proDialg!!.setMessage(message)
        proDialg!!.show()
    }

    fun proDialogDismiss() {
        proDialg?.dismiss()
        proDialg = null
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        proDialogDismiss()
    }
}
