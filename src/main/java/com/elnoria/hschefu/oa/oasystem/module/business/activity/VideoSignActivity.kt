/*
 * Hosts three VideoSignListFragment lists, one per signing state, in a ViewPager kept in step with
 * a CommonTabLayout, and sends the search box text to all three lists. onViewInit wires the back
 * button, the search watcher and the tabs, then builds the fragments in tab order and installs the
 * pager adapter. Selecting a tab moves the pager, and selecting a page moves the tab, so either
 * control drives the other. The three fragment fields are shared by the search watcher and the
 * adapter, and the adapter replaces them with the instances the pager actually displays.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.SoftKeyboardUtil
import com.elnoria.hschefu.oa.oasystem.module.business.fragment.VideoSignListFragment
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.onClick

class VideoSignActivity : BaseActivity() {

    /**
     * First assigned further down in onViewInit, before the user can type, so the watcher never
     * reads them unset; instantiateItem later overwrites them with the attached instances.
     */
    private lateinit var unSignFragment: VideoSignListFragment
    private lateinit var signingFragment: VideoSignListFragment
    private lateinit var signedFragment: VideoSignListFragment

    override fun getLayoutId(): Int {

        return R.layout.activity_video_sign;
    }

    override fun onViewInit() {
        findViewById<ImageView>(R.id.iv_back).run {
            onClick {
                finish()
            }
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every change sends the full current text to all three lists, not just the visible
            // one, so switching tabs shows a list already filtered by the same key.
            override fun afterTextChanged(s: Editable) {
                unSignFragment.setSearchKey(s.toString())
                signingFragment.setSearchKey(s.toString())
                signedFragment.setSearchKey(s.toString())
            }

        })

        // Tab order must match the order fragments are added to fragmentList, because a tab
        // position is used directly as the pager index: tab 1 shows signingFragment.
        val tabList = ArrayList<CustomTabEntity>()
        tabList.add(MyTabEntity("未面签"))
        tabList.add(MyTabEntity("面签中"))
        tabList.add(MyTabEntity("已面签"))

        findViewById<CommonTabLayout>(R.id.tab_layout).run {
            setTabData(tabList)
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabReselect(position: Int) {
                }

                override fun onTabSelect(position: Int) {
                    this@VideoSignActivity.findViewById<ViewPager>(R.id.vp_content).run {
                        currentItem = position
                    }
                }

            })

        }

        val fragmentList = ArrayList<Fragment>()
        // The three lists differ only in the type constant passed to getFragment.
        unSignFragment = VideoSignListFragment.getFragment(VideoSignListFragment.TYPE_UN_SIGN)
        fragmentList.add(unSignFragment)
        signingFragment = VideoSignListFragment.getFragment(VideoSignListFragment.TYPE_SIGNING)
        fragmentList.add(signingFragment)
        signedFragment = VideoSignListFragment.getFragment(VideoSignListFragment.TYPE_SIGNED)
        fragmentList.add(signedFragment)

        findViewById<ViewPager>(R.id.vp_content).run {
            // instantiateItem stores the instance the pager actually shows, new or restored, in the
            // fields above, so setSearchKey reaches the fragments the pager shows.
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val fragment = super.instantiateItem(container, position) as VideoSignListFragment
                    when (position) {
                        0 -> unSignFragment = fragment
                        1 -> signingFragment = fragment
                        2 -> signedFragment = fragment
                    }
                    return fragment
                }

                // Called only when the fragment manager has no fragment for this position yet;
                // after a state restore, the restored instance is used instead, which is why
                // instantiateItem is overridden.
                override fun getItem(position: Int): Fragment {

                    return fragmentList[position]
                }

                override fun getCount(): Int {

                    return fragmentList.size

                }
            }

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Keeps the tab strip in step when the user swipes the pager instead of tapping a
                // tab.
                override fun onPageSelected(position: Int) {
                    this@VideoSignActivity.findViewById<CommonTabLayout>(R.id.tab_layout).run {
                        currentTab = position
                    }
                }

            })
        }

        // Selects the first tab explicitly after setTabData, so the tabs match the pager's initial
        // item 0.
        findViewById<CommonTabLayout>(R.id.tab_layout).run {
            currentTab = 0
        }


    }


    /**
     * Tab entry that carries only a title; both icon getters return 0, so no icon resource is
     * supplied.
     */
    class MyTabEntity(val title: String) : CustomTabEntity {
        override fun getTabTitle(): String {
            return title
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }
    }

    /**
     * Hides the soft keyboard opened by the search field before the activity closes.
     */
    override fun finish() {
        SoftKeyboardUtil.hideSoftInput(this)
        super.finish()
    }

    override fun onViewRefresh() {

    }
}
