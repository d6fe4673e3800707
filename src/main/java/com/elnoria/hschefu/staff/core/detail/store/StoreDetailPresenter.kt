/*
 * Sends three store requests through the shared ApiService client and hands each result to the
 * optional view. Every method enqueues its call asynchronously with a BaseCallBack subclass, so
 * results arrive later in onSuccess, onFailure or onEnd instead of as return values. The view may
 * be null, and then results are dropped. The modification-history query also needs the view to be
 * a BaseActivity before it can open a screen or dismiss the progress dialog. The presenter keeps
 * no state between calls, so they can be issued in any order.
 */
package com.elnoria.hschefu.staff.core.detail.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.ModifyStoreDetailVo
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.message.modify.ModifyStoreDetailActivity
import retrofit2.Call
import java.io.Serializable

/**
 * view is nullable, so every callback reaches it through a safe call or only after an is
 * BaseActivity check.
 */
class StoreDetailPresenter(val view: StoreDetailContract.View?) : StoreDetailContract.Presenter {
    override fun checkIsTraining(id: String) {
        ApiService.getInstance()
                .storeIsTransing(id)
                .enqueue(
                        object : BaseCallBack<Resps<Int>>() {
                            override fun onSuccess(response: Resps<Int>) {
                                super.onSuccess(response)
                                // response.data is the Int returned for the store id and is passed
                                // on unchanged; only onSuccess is overridden in this callback.
                                view?.setIsTraining(response.data)
                            }
                        }
                )
    }

    override fun queryModifyDetail(id: String) {
        ApiService.getInstance()
                .modifyStoreDetail(id)
                .enqueue(
                        object : BaseCallBack<Resps<ModifyStoreDetailVo>>() {
                            override fun onSuccess(response: Resps<ModifyStoreDetailVo>) {
                                val d = response.data
                                // A modifyed value of 0 gives the user a message instead of a new
                                // screen. Any other value, including negatives, goes on to open
                                // the modification screen.
                                if (d.modifyed == 0) {
                                    view?.toShowMsg("暂无修改历史")
                                } else {
                                    // Starting an activity needs a Context, so the screen opens
                                    // only when the view is a BaseActivity; otherwise the result
                                    // is dropped without a message.
                                    if (view is BaseActivity) {
                                        val intent = Intent(view as Context, ModifyStoreDetailActivity::class.java)
                                        val bundle = Bundle()
                                        // The whole vo travels as a Serializable extra under the
                                        // key "vo", so the receiving screen has to read it with
                                        // that same key.
                                        bundle.putSerializable("vo", d as Serializable)
                                        intent.putExtras(bundle)
                                        view!!.toSkipActivity(intent)
                                    }
                                }
                            }

                            override fun onFailure(call: Call<Resps<ModifyStoreDetailVo>>, t: Throwable) {
                                // This override replaces the failure handling with one fixed
                                // network-error message.
                                view?.toShowMsg("网络有点问题哦")

                            }

                            // Closes the activity's progress dialog when BaseCallBack signals the
                            // end of the call, after either success or failure.
                            override fun onEnd() {
                                super.onEnd()
                                if (view is BaseActivity) {
                                    (view as BaseActivity).proDialogDismiss()
                                }
                            }
                        }
                )
    }

    override fun getStoreDetail(id: String) {
        ApiService.getInstance()
                .getStoreDetailById(id)
                .enqueue(
                        object : BaseCallBack<Resps<StoreListBean>>() {
                            override fun onSuccess(response: Resps<StoreListBean>) {
                                super.onSuccess(response)
                                view?.loadDetail(response.data)
                            }

                        }
                )
    }
}
