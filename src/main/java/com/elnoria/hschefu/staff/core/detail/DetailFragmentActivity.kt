/*
 * Hosts either a store-detail or a car-detail fragment, chosen by which sticky start event
 * arrives. The activity registers with AppManager in onStart and unregisters in onStop, so its
 * subscribers run only while it is started. Each handler sets the title, swaps the fragment in
 * R.id.pager, posts the event's inner even through AppManager and passes the start event to
 * removeEven.
 */
package com.elnoria.hschefu.staff.core.detail

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.View
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.even.CarDetailListEvenStart
import com.elnoria.hschefu.staff.bean.even.StoreDetailListEvenStart
import com.elnoria.hschefu.staff.core.detail.store.StoreDetailOneFragment
import kotlinx.android.synthetic.main.act_detail_only.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 展示门店详情 和车详情用的Fragment
 * 单独出来，用来在相同环境下 单独使用
 */
class DetailFragmentActivity:BaseActivity() {
    override fun getLayoutResource() = R.layout.act_detail_only
    /**
     * Holds the fragment currently added to R.id.pager, or null before the first start event.
     */
    var fragment:Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag,"onCreate=========DetailFragmentActivity")
        }
        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.visibility = View.GONE
    }
    override fun onStart() {
        super.onStart()
        AppManager.instance.register(this)
    }
      @Subscribe(sticky = true,threadMode = ThreadMode.MAIN,priority = 5)
    fun initAct(start: StoreDetailListEvenStart){
        title_label.text = "门店详情"
        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag,"initAct=====StoreDetailListEvenStart======DetailFragmentActivity")
        }

        // The previous fragment is removed and the new one added in the same transaction, so a
        // second start event still leaves a single tracked fragment in the container.
        var transition = supportFragmentManager.beginTransaction()
        if (fragment != null){
            transition.remove(fragment!!)
            fragment = null
        }
        fragment = StoreDetailOneFragment.newInstance(start.even.type)
        // commitAllowingStateLoss avoids the exception that commit throws when state has already
        // been saved.
        transition.add(R.id.pager, fragment!!).commitAllowingStateLoss()
          AppManager.instance.post(start.even)
          AppManager.instance.removeEven(start)
      }
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN,priority = 5)
    fun initAct(start: CarDetailListEvenStart){
        title_label.text = "车辆详情"
        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag,"initAct=====CarDetailListEvenStart======DetailFragmentActivity")
        }
        var transition = supportFragmentManager.beginTransaction()
        if (fragment != null){
            transition.remove(fragment!!)
            fragment = null
        }
        // Follows the same sequence as the store handler, with CarDetailOneFragment built from
        // start.even.type.
        fragment = CarDetailOneFragment.newInstance(start.even.type)
        transition.add(R.id.pager, fragment!!).commitAllowingStateLoss()
        AppManager.instance.post(start.even)
        AppManager.instance.removeEven(start)
    }
    override fun onStop() {
        super.onStop()
       AppManager.instance.unregister(this)
    }
}
