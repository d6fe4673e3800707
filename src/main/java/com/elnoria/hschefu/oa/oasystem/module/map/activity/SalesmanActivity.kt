/*
 * Shows salesmen of one department in two tabs, online and offline. onViewInit sets the tab titles
 * and links the CommonTabLayout and ViewPager in both directions. It also creates one
 * SalesmanFragment per state for the deptId extra. setManNumber stores a count for a state and
 * rebuilds both titles, so a known count appears in brackets after its tab label.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.activity

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.map.fragment.SalesmanFragment
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * 地图业务员页面
 */
class SalesmanActivity : BaseActivity() {

    /**
     * A count of 0 is shown as a bare title with no brackets.
     */
    private var onlineNumber = 0
    private var offlineNumber = 0

    override fun getLayoutId(): Int = R.layout.activity_salesman

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.title_label).text = "业务员"
        // Called before any count is known, so both titles start without numbers.
        setNumView()
        findViewById<CommonTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab taps move the pager, and onPageSelected below moves the tab, keeping the two
                // in step.
                findViewById<ViewPager>(R.id.vp_content).currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // Defaults to 0 when the extra is missing, and both fragments receive the same value.
        val deptId = intent.getIntExtra(KEY_DEPT_ID, 0)
        val list = arrayListOf<Fragment>().apply {
            add(SalesmanFragment.getFragment(SalesmanFragment.TYPE_ONLINE, deptId))
            add(SalesmanFragment.getFragment(SalesmanFragment.TYPE_OFFLINE, deptId))
        }
        // Page 0 is the online list and page 1 the offline list, matching the tab order built in
        // setNumView.
        findViewById<ViewPager>(R.id.vp_content).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = list.size

            override fun getItem(position: Int): Fragment = list[position]
        }
        findViewById<ViewPager>(R.id.vp_content).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = position
            }
        })
        findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = 0
    }

    fun setNumView() {
        // With onlineNumber 5 and offlineNumber 0 the titles become "在线(5)" and "离线".
        val leftNumber = if (onlineNumber != 0) "($onlineNumber)" else ""
        val rightNumber = if (offlineNumber != 0) "($offlineNumber)" else ""
        // Each call replaces every tab entry with freshly built ones.
        findViewById<CommonTabLayout>(R.id.tab_layout).setTabData(
                arrayListOf<CustomTabEntity>(
                        MyTabEntity("在线$leftNumber"),
                        MyTabEntity("离线$rightNumber")
                ))
    }

    /**
     * Any type other than TYPE_ONLINE updates the offline count.
     */
    fun setManNumber(num: Int, type: Int) {
        if (type == SalesmanFragment.TYPE_ONLINE) {
            this.onlineNumber = num
        } else {
            this.offlineNumber = num
        }
        setNumView()
    }


    /**
     * Both icon ids return 0, so tabs are drawn from the title alone.
     */
    class MyTabEntity(val title: String) : CustomTabEntity {
        override fun getTabUnselectedIcon(): Int = 0

        override fun getTabSelectedIcon(): Int = 0

        override fun getTabTitle(): String = title
    }

    override fun onViewRefresh() {

    }

    companion object {
        private const val KEY_DEPT_ID = "deptId"

        fun start(context: Context, deptId: Int) {
            // deptId becomes an extra under KEY_DEPT_ID, which onViewInit reads back.
            context.startActivity<SalesmanActivity>(KEY_DEPT_ID to deptId)
        }
    }
}
