/*
 * Shows the cars that belong to one store. A sticky BelongStoreCarBean event, delivered on the
 * main thread, is stored, puts the store name in the title and adds the store's car list in slot
 * 0, built from the event's store id. addFragment keeps two fragment slots and uses lastNum to
 * hide the previous slot and show the chosen one in the pager container, all in one transaction.
 * The activity registers with AppManager in onCreate and unregisters in onDestroy.
 */
package com.elnoria.hschefu.staff.core.car

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.even.BelongStoreCarBean
import com.elnoria.hschefu.staff.core.detail.CarDetailOneFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能: 展示门店归属车辆
 */
class CarBelongStoreActivity:BaseActivity() {
    private var mainEven: BelongStoreCarBean? = null
    /**
     * Slot 0 is the store's car list and slot 1 a detail fragment, so addFragment takes only 0 or
     * 1.
     */
    private val fragments = arrayOfNulls<Fragment>(2)
    /**
     * -1 means nothing is shown yet, so the first addFragment call only shows and hides nothing.
     */
    private var lastNum = -1
    override fun getLayoutResource(): Int {
        return R.layout.act_base
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val iv_back = findViewById<ImageView>(R.id.toolbar_back)
        iv_back.setOnClickListener { onBackPressed() }
        val btnRight = findViewById<TextView>(R.id.btnRight)
        btnRight.visibility = View.GONE
        AppManager.getInstance().register(this)
    }

    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun initAct(mainEven:BelongStoreCarBean) {
        this.mainEven = mainEven
        val title_label = findViewById<TextView>(R.id.title_label)
        title_label!!.text = mainEven.storeName + "-归属车辆"
        addFragment(0)
    }
    /**
     * 功能:添加并切换到指定位置的fragment
     */
    private fun addFragment(position: Int) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        when {
            // Slot 0 is built only once, and later calls with 0 reuse it.
            fragments[position] === null && position == 0 -> {
                fragments[position] = BelongStoreCarFragment.newInstance(mainEven?.storeId)
                transaction.add(R.id.pager, fragments[position]!!)
            }
            // Slot 1 is built and added on every call with 1, with no null check.
            position == 1 -> {
                fragments[position] = CarDetailOneFragment.newInstance(4)
                transaction.add(R.id.pager, fragments[position]!!)
            }
        }
        //如果更换了fragment 则执行更换
        if (lastNum != position) {
            if (lastNum != -1){
                //隐藏上一个
                val hide = transaction.hide(fragments[lastNum]!!)
                //显示选中的page
                hide.show(fragments[position]!!).commit()
            }else{
                transaction.show(fragments[position]!!).commit()
            }

        }
        lastNum = position
    }

    /**
     * 功能: 从AppManager注销
     */
    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
    }
}
