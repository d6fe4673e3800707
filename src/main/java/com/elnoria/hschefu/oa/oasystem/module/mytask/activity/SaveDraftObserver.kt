/*
 * Receives the result of a draft save. On success it sets the activity's static saved flag,
 * records the save time, hides the loading dialog, closes the activity and posts
 * RefreshDetailEvent. On failure it shows the error message and hides the dialog, leaving the
 * activity open.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshDetailEvent
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import org.greenrobot.eventbus.EventBus

internal class SaveDraftObserver(private val handler: SaveDraftClickListener) : TempObserver<Any>() {
	override fun onSuccess(baseResponse: Any?) {
		ToastUtil.showToast("保存草稿成功")
		OnlyImageDataActivity.saved = true
		handler.activity.lastSaveTime = System.currentTimeMillis()
		LoadingDialog.hideLoadingDialog()
		handler.activity.finish()
		EventBus.getDefault().post(RefreshDetailEvent())
	}

	override fun onFailure(e: HttpException) {
		ToastUtil.showToast(e.msg)
		LoadingDialog.hideLoadingDialog()
	}

}
