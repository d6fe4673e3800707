/*
 * Hosts up to four car-list tabs picked by indicator buttons, plus a search mode that rebuilds the
 * current tab with keywords. A sticky MenuListEven from one of four accepted callers sets the
 * title and list type, adds tab 0 and may set startIndex. radioCheck closes any open search,
 * records carListsSelect and calls addFragment. addFragment builds a list fragment for the type
 * when a slot is empty or a refresh is asked, then hides the fragment at lastNum and shows the new
 * one in one transaction. The activity registers with AppManager in onCreate and unregisters in
 * onDestroy.
 */
package com.elnoria.hschefu.staff.core.car

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.even.CarListEven
import com.elnoria.hschefu.staff.bean.even.MenuListEven
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity
import com.elnoria.hschefu.staff.core.sendcar.SendPrivateCarActivity
import com.elnoria.hschefu.staff.core.sendcar.SendStoreActivity
import com.elnoria.hschefu.staff.utils.GuideUtil
import com.elnoria.hschefu.staff.utils.InputUtil
import com.elnoria.hschefu.staff.widget.IndicatorsRadioButton

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能: car列表管理框架
 */
class CarFragmentActivity:BaseActivity() {
    private var type: String? = null
    /**
     * There are eight slots, but addFragment builds fragments only for positions 0 to 3.
     * addLastFragment reads a lastNum of 4 or more as a list slot plus 4.
     */
    private val fragments = arrayOfNulls<Fragment>(8)
    /**
     * Starts at 0, so the first addFragment hides slot 0. Slot 0 must be filled before any other
     * position is shown.
     */
    private var lastNum = 0
    private val indicatorList = arrayOfNulls<IndicatorsRadioButton>(4)
    override fun getLayoutResource(): Int {
        return R.layout.act_carfragment
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar()
        AppManager.getInstance().register(this)
        val ind0 = findViewById<IndicatorsRadioButton>(R.id.indicator1)
        val ind1 = findViewById<IndicatorsRadioButton>(R.id.indicator2)
        val ind2 = findViewById<IndicatorsRadioButton>(R.id.indicator3)
        val ind3 = findViewById<IndicatorsRadioButton>(R.id.indicator4)
        indicatorList[0] = ind0
        indicatorList[1] = ind1
        indicatorList[2] = ind2
        indicatorList[3] = ind3
        // Selects the tab in startIndex. This is 0 unless initAct has already set it from the
        // event's checkIndex.
        radioCheck(startIndex)
        // An indicator's index in indicatorList is also the fragment position it selects.
        indicatorList.forEachIndexed { index, radio ->
            radio?.setOnClickListener {
                radioCheck(index)
            }
        }
        GuideUtil.showDialog(this,"guide_car_list")
    }


    private fun initToolBar() {
        val iv_back = findViewById<ImageView>(R.id.toolbar_back)
        iv_back.setOnClickListener { onBackPressed() }
        //点击搜索
        findViewById<TextView>(R.id.btnRight).setOnClickListener {
            //切换toolbar
            findViewById<FrameLayout>(R.id.normal_toolbar).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.search_toolbar).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.frame).visibility = View.VISIBLE
            // Opening search swaps the toolbars and shows the mask frame, then focuses the field
            // before the keyboard opens.
            findViewById<EditText>(R.id.et_search).requestFocus()
            InputUtil.KeyBoard(findViewById(R.id.et_search),"open")
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            closeSearch()
            // Cancel rebuilds the selected tab with refresh on and no keywords, which drops any
            // search results.
            addFragment(carListsSelect, refresh = true)
        }
        val frame = findViewById<FrameLayout>(R.id.frame)
        frame?.animation = AnimationUtils.loadAnimation(this, R.anim.dd_mask_out)
        // The listener always returns true, so the mask takes every touch. Lifting a finger closes
        // search but does not reload the list.
        findViewById<FrameLayout>(R.id.frame)?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP){
                closeSearch()
            }
            true
        }
        //设置搜索模式 点击键盘回车搜索
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val returnStr = findViewById<EditText>(R.id.et_search).text.toString().trim()
                // For blank or whitespace-only input the listener returns false, and the mask and
                // keyboard stay as they are.
                if (TextUtils.isEmpty(returnStr)){
                   return@setOnEditorActionListener false
                }
                findViewById<FrameLayout>(R.id.frame).visibility = View.GONE
                InputUtil.KeyBoard(findViewById<EditText>(R.id.et_search),"close")
                // Rebuilds the current tab with the trimmed text as keywords, for example "  abc "
                // becomes "abc".
                addFragment(carListsSelect,returnStr,true)
            }
            // Any other IME action also returns true, marking it handled.
            true
        }
    }
    /**
     * 点击关闭搜索：
     * 显示帧布局，隐藏关闭搜索，恢复，搜索框文字和列表
     */
    private fun closeSearch() {
        findViewById<FrameLayout>(R.id.normal_toolbar).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.search_toolbar).visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame).visibility = View.GONE
        InputUtil.KeyBoard(findViewById<EditText>(R.id.et_search),"close")
        findViewById<EditText>(R.id.et_search).setText(null)
    }

    /**
     * -1 means no tab is selected yet, so the first radioCheck never returns early.
     */
    private var carListsSelect = -1
    private var startIndex = 0
    fun radioCheck(position:Int){
        // Tapping the current tab again does nothing; it does not even close an open search.
        if (position == carListsSelect){
            return
        }
        if (findViewById<RelativeLayout>(R.id.search_toolbar).visibility == View.VISIBLE){
            closeSearch()
        }
        carListsSelect = position
        addFragment(position)
        // Checks the chosen indicator and unchecks the other three.
        indicatorList.forEachIndexed { index, radio ->
            if (position == index){
                radio?.checked(true)
            }else {
                radio?.checked(false)
            }
        }
    }

    /**
     * 接受其他通讯，初始化车辆切入页面
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun initAct(mainEven:MenuListEven) {
        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, "maintype:" + mainEven.type)
        }
        // Only events that name one of these four activities are accepted. Any other actName shows
        // a toast and closes this screen.
        if (mainEven.actName != MyCarMenuListActivity::class.java.simpleName
                && mainEven.actName != CarFragmentActivity::class.java.simpleName
                && mainEven.actName != SendStoreActivity::class.java.simpleName
                && mainEven.actName != SendPrivateCarActivity::class.java.simpleName
                ) {
            ToastUtil.showToast("来自错误页面")
            finish()
            return
        }
        val title_label = findViewById<TextView>(R.id.title_label)
        title_label!!.text = mainEven.type
        type = mainEven.type
        //添加默认选择
        if (type == "我要卖的车") {
            findViewById<LinearLayout>(R.id.switch_fragment).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.switch_fragment).visibility = View.VISIBLE
        }
        //初始化fragment
        addFragment(0)
        // A nonzero checkIndex only updates startIndex and does not switch tabs here. It is read
        // only by the radioCheck call in onCreate.
        if (!(mainEven.checkIndex == 0)){
            startIndex = mainEven.checkIndex
        }

    }

    /**
     * 重新加载之前的fragment
     */
    fun addLastFragment() {
        // Positions below 4 are list slots and are left alone. For lastNum 6, slot 2 is shown
        // again.
        if (lastNum < 4){
            return
        }
        addFragment(lastNum - 4)
    }
    /**
     * 功能:添加并切换到指定位置的fragment
     */
    private fun addFragment(position: Int,keywords:String?= null,refresh:Boolean = false) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // A fragment is built when a list slot (0 to 3) is empty or when refresh is set. Because
        // && binds tighter than ||, both halves need position <= 3.
        if (fragments[position] === null && position <= 3 || refresh && position <= 3) {
            when (type) {
                "我要卖的车" -> {
                    if (refresh){
                        // On refresh the old fragment is removed before the new one is added, so a
                        // refresh needs the slot already filled.
                        transaction.remove(fragments[position]!!)
                    }
                    fragments[position] = SellListFragment.newInstance(
                            CarListEven(type, position,keywords))
                    transaction.add(R.id.pager, fragments[position]!!)
                }
                "我的门店" -> {
                    if (refresh){
                        transaction.remove(fragments[position]!!)// 切换到搜索时删除fragment+重新载入fragment
                    }
                    fragments[position] = StoreListFragment.newInstance(
                            CarListEven(type, position,keywords))
                    transaction.add(R.id.pager, fragments[position]!!)
                }
                else -> {
                    if (refresh){
                        transaction.remove(fragments[position]!!)
                    }
                    fragments[position] = CarListFragment.newInstance(
                            CarListEven(type, position,keywords))
                    transaction.add(R.id.pager, fragments[position]!!)
                }
            }
        }
        //隐藏上一个
        var hide = transaction.hide(fragments[lastNum]!!)
        //显示选中的page
        hide.show(fragments[position]!!).commit()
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
