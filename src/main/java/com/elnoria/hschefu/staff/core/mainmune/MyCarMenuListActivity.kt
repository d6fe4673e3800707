/*
 * A two-column menu screen whose content depends on the MainEven it receives rather than on its
 * intent. onCreate only wires the toolbar. fromSkip, which runs on the main thread, sets the
 * title, shows a guide dialog, builds a MenuListAdapter over the shared `bean` and routes item
 * taps. For the "我的车辆" type, getStatic fetches counts through `call` and copies them into that
 * same `bean`, then redraws the list. onDestroy cancels the request and unregisters from
 * AppManager.
 */
package com.elnoria.hschefu.staff.core.mainmune

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.Router
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.EeStaticBean
import com.elnoria.hschefu.staff.bean.even.MainEven
import com.elnoria.hschefu.staff.bean.even.MenuListEven
import com.elnoria.hschefu.staff.core.car.CarFragmentActivity
import com.elnoria.hschefu.staff.core.car.CarListActivity
import com.elnoria.hschefu.staff.core.main.MainActivity
import com.elnoria.hschefu.staff.core.oaneed.SelectCarListActivity
import com.elnoria.hschefu.staff.utils.GuideUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCarMenuListActivity : BaseActivity() {

    /**
     * This instance is handed to the adapter and filled in place by getStatic, so a redraw shows
     * the new counts without building a new adapter. It stays empty until a request succeeds.
     */
    val bean = EeStaticBean()
    var type:String?=null
    /**
     * Kept in a field so onDestroy can cancel it. It stays null unless fromSkip handles the "我的车辆"
     * type.
     */
    var call: retrofit2.Call<com.elnoria.hschefu.base.net.protocol.Resps<EeStaticBean>>?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        AppManager.getInstance().register(this)
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        findViewById<TextView>(R.id.btnRight).setOnClickListener {
            onBackPressed()
        }
    }
    override fun getLayoutResource(): Int  =  R.layout.act_munelist

    /**
     * Because the event is sticky, a MainEven posted before this screen existed is still delivered
     * here. The main thread is needed because the handler touches views.
     */
    @Subscribe(sticky = true, priority = 5, threadMode = ThreadMode.MAIN)
    fun  fromSkip(mainEven: MainEven){
        val tag = loggerTag
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, "开始了，获取了")
        }
        // Events from any other activity are ignored and leave the screen without a title or a
        // list.
        if(mainEven.actName == MainActivity::class.java.simpleName || mainEven.actName == SelectCarListActivity::class.java.simpleName ) {
            type = mainEven.type
            // A matching event that carries no type closes the screen with a toast.
            if (type ==null){
                TToast(this,"页面初始化错误")
                this.finish()
                return
            }
            // Each of these two types has its own guide key, and any other type shows no dialog.
            if(type == "资料上传"){
                GuideUtil.showDialog(this,"guide_upload")
            } else if(type =="我的车辆"){
                GuideUtil.showDialog(this,"guide_pull")
            }
            findViewById<TextView>(R.id.title_label).setText(type)

            findViewById<RecyclerView>(R.id.car_list).layoutManager = GridLayoutManager(this,2)
            // `type` was null-checked above, and the adapter decides which labels appear for it.
            val adapter = MenuListAdapter(type!!,bean)
            findViewById<RecyclerView>(R.id.car_list).adapter = adapter
            // The tapped label string chooses the destination.
            adapter.setOnItemClickListener {
                when (it) {
                     "车商信息录入" -> {
                         Router.skipToSendStoreInfo(this)
                     }
                     "我要卖的车" -> {
                         // Posts a MainEven that names this label before CarListActivity starts.
                         AppManager.getInstance().post(MainEven("我要卖的车", "我要卖的车"))
                         startActivity(Intent(this, CarListActivity::class.java))
                     }
                     "车商车辆信息录入","个人车辆信息录入" -> {
                         // Both entry labels take the same route, passing the label itself and 1.
                         Router.skipToSendCarInfo(
                             this,
                             it,
                             1
                         )
                     }
                    else -> {
                         // Any other label is posted as a MenuListEven tagged with this class's
                         // simple name. CLEAR_TOP then brings an existing CarFragmentActivity in
                         // the task forward by closing the activities above it.
                         AppManager.getInstance().post( MenuListEven(javaClass.simpleName,it))
                         startActivity(Intent(this, CarFragmentActivity::class.java).addFlags(
                             Intent.FLAG_ACTIVITY_CLEAR_TOP))
                     }
                 }
            }
            // `call` must be assigned before getStatic, which enqueues whatever the field holds at
            // that moment.
            if("我的车辆" == type ) {
                call =
                    ApiService.getInstance().eeStatic
                getStatic()
            }
        }
    }

    private fun getStatic() {
        call?.enqueue(object : BaseCallBack<Resps<EeStaticBean>>() {
            override fun onSuccess(response: Resps<EeStaticBean>) {
                super.onSuccess(response)
                val data = response.data
                // If `data` is null, the bean and the list stay unchanged. Otherwise the four
                // counts are copied field by field instead of replacing `bean`, because the
                // adapter keeps the original reference.
                if(data !=null){
                    bean.collectCount = data.collectCount
                    bean.sellCount = data.sellCount
                    bean.storeCarCount = data.storeCarCount
                    bean.storeCount = data.storeCount
                    findViewById<RecyclerView>(R.id.car_list).adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onDestroy() {
        // Cancels any count request still in flight before the activity is torn down.
        call?.cancel()
        AppManager.getInstance().unregister(this)
        super.onDestroy()
    }
}
