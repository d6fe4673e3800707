/*
 * Runs the car detail screen's requests through the shared API service and turns each asynchronous
 * response into calls on the view. Each request shown hides the view's loading indicator when it
 * completes. Three do this in the callback's onEnd hook, and the modification-history request does
 * it directly in its own success and failure callbacks. Adding a car to sale also posts a refresh
 * event for the car list screen. The modification-history path builds its navigation intent
 * itself, and it uses the view as the Context.
 */
package com.elnoria.hschefu.staff.core.detail.car

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.ModifyCarDetailVo
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.core.car.CarListActivity
import com.elnoria.hschefu.staff.core.message.modify.ModifyCarDetailActivity

import java.io.Serializable

import retrofit2.Call

/**
 * Every callback reaches the view through a safe call, so a presenter built with a null view makes
 * requests but updates no screen.
 */
class CarDetailPresenter(val view: CarDetailContract.View?) : CarDetailContract.Presenter{

    override fun checkIsTraining(id: String) {
        ApiService.getInstance().carIsTransing(id).enqueue(object :BaseCallBack<Resps<Int>>(){
            override fun onEnd() {
                super.onEnd()
                view?.dismissLoading()
            }

            override fun onSuccess(response: Resps<Int>) {
                super.onSuccess(response)
                // The integer is passed through as is, and the view decides what each value means.
                view?.setIsTraining(response.data)
            }
        })
    }

    override fun getCarDetail(id: String) {
        Log.e("test",id)
        ApiService.getInstance().getCarById2(id).enqueue(object : BaseCallBack<Resps<Car>>() {
            override fun onSuccess(response: Resps<Car>) {
                super.onSuccess(response)
                view?.loadDetail(response.data)
            }

            override fun onEnd() {
                super.onEnd()
                view?.dismissLoading()
            }

        })
    }

    override fun addToSell(car: Car) {
        ApiService.getInstance().addToSellCar(car.id).enqueue(object :BaseCallBack<Resps<String>>(){
            override fun onFailure(call: Call<Resps<String>>, t: Throwable) {
                super.onFailure(call, t)
                // The user sees the raw throwable text, and the same text is logged under the
                // presenter's tag.
                view?.toShowMsg(t.toString())
                Log.e("CarDetailPresenter", t.toString())
            }

            override fun onSuccess(response: Resps<String>) {
                super.onSuccess(response)
                // Posts a refresh event keyed by the car list activity's class name before the
                // follow-up dialog opens.
                AppManager.getInstance().post(RefreshEven(CarListActivity::class.java.name,true))
                view?.showSkipSellDialog()
            }

            override fun onEnd() {
                super.onEnd()
                view?.dismissLoading()
            }
        })
    }

    override fun queryModifyDetail(id: String) {
        ApiService.getInstance().modifyCarDetail(id).enqueue(object :BaseCallBack<Resps<ModifyCarDetailVo>>(){
            // This override does not call super.onSuccess. Loading is hidden here rather than in
            // onEnd.
            override fun onSuccess(response: Resps<ModifyCarDetailVo>) {
                view?.dismissLoading()
                val vo = response.data
                // A modifyed value of 0 shows only the message "no modification history for now".
                // Any other value, for example 1, moves on to the history screen.
                if (vo.modifyed==0){
                    view?.toShowMsg("暂无修改历史")
                }else{
                    // The intent needs a Context, so navigation happens only when the view is a
                    // BaseActivity. With any other view, a non-zero modifyed value shows nothing.
                    if (view is BaseActivity){
                        val intent = Intent(view as Context, ModifyCarDetailActivity::class.java)
                        val bundle = Bundle()
                        // The whole response object goes to the next screen under the key "vo",
                        // and the cast requires it to be Serializable.
                        bundle.putSerializable("vo",vo as Serializable)
                        intent.putExtras(bundle)
                        view.toSkipActivity(intent)
                    }
                }
            }

            override fun onFailure(call: Call<Resps<ModifyCarDetailVo>>, t: Throwable) {
                // On failure the user sees a fixed message meaning "the network has a small
                // problem" instead of the throwable text.
                view?.toShowMsg("网络有点问题哦")
                view?.dismissLoading()
            }
        })
    }

}
