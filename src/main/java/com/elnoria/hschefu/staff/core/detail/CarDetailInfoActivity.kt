/*
 * Shows a car's information as a list. Once the activity is registered through AppManager, it
 * takes a sticky CarInfoEven on the main thread and builds a BibasicCarInfoAdapter from the
 * event's carBean. Registration happens in onCreate after the toolbar is set up and is undone in
 * onDestroy, so the list is filled only while the activity is registered.
 */
package com.elnoria.hschefu.staff.core.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.even.CarInfoEven
import com.elnoria.hschefu.staff.core.detail.adapter.BibasicCarInfoAdapter
import kotlinx.android.synthetic.main.act_parameter.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarDetailInfoActivity : BaseActivity() {

    override fun getLayoutResource() = R.layout.act_parameter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_label.text = "车辆信息"
        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.visibility = View.INVISIBLE
        AppManager.instance.register(this)
    }

    /**
     * The subscription is sticky, so an event posted before this activity registered can still
     * arrive on registration. Each delivery replaces the list's layout manager and adapter.
     */
    @Subscribe(sticky = true,priority = 5,threadMode = ThreadMode.MAIN)
    fun initAct(car:CarInfoEven){
        val adapter = BibasicCarInfoAdapter(car.carBean)
        pa_list.layoutManager =
                LinearLayoutManager(this)
        pa_list.adapter = adapter

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance.unregister(this)
    }
}
