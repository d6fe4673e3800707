/*
 * Lets the user choose which menu entries appear on the home screen. It loads the stored
 * preference and splits the converted entries into a visible and an invisible group by their
 * selected flag. Both groups are shown through MenuManagerAdapter, and tapping add or remove moves
 * an entry between groups and flips its flag. Saving sends every entry from both groups to the
 * server, posts an UpdateEvent on EventBus and closes the screen.
 */
package com.elnoria.hschefu.staff.core.main

import android.os.Bundle
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.HomeMenuBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.MenuViewModel
import com.elnoria.hschefu.staff.core.main.viewmodel.BaseMenuMultiEntity
import com.elnoria.hschefu.staff.core.main.viewmodel.MenuInvisible
import com.elnoria.hschefu.staff.core.main.viewmodel.MenuVisible
import com.elnoria.hschefu.staff.utils.HomeMenuConvertUtil
import kotlinx.android.synthetic.main.activity_menu_manager.*
import org.greenrobot.eventbus.EventBus

class MenuManagerActivity : BaseActivity() {

    override fun getLayoutResource() = R.layout.activity_menu_manager

    var mAdapter: MenuManagerAdapter? = null

    /**
     * visibleList and invisibleList are the same list objects the adapter shows, so changes to
     * them appear on the next notifyDataSetChanged.
     */
    val visibleList = ArrayList<MenuViewModel>()

    val invisibleList = ArrayList<MenuViewModel>()

    val mList = ArrayList<BaseMenuMultiEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getUserPreference()

        tvBack.setOnClickListener { finish() }

        tvSave.setOnClickListener { save() }
    }


    /**
     * 获取首页展示菜单
     */
    private fun getUserPreference() {

        RxHttpPost2.getInstance().post("getUserPreference", null)
            .subscribe(object : TempObserver<HomeMenuBean>() {
                override fun onSuccess(data: HomeMenuBean) {
                    // With no children in the response, nothing is converted and no adapter is
                    // created, so save does nothing.
                    if (data.children != null) {
                        convertData(HomeMenuConvertUtil.convert(data.children!!, false))
                    }
                }

                override fun onFailure(e: HttpException) {
                    e.printStackTrace()
                }

            })
    }

    /**
     * 菜单列表转换为首页展示列表
     */
    private fun convertData(list: ArrayList<MenuViewModel>) {

        if (list.isNotEmpty())
            for (index in 0 until list.size) {
                if (list[index].selected == 1)
                    visibleList.add(list[index])
                else
                    invisibleList.add(list[index])
            }

        // The visible group is added before the invisible one, so it comes first both in the
        // adapter and in the saved list.
        val visible = MenuVisible()
        visible.list = visibleList
        mList.add(visible)
        val invisible = MenuInvisible()
        invisible.list = invisibleList
        mList.add(invisible)

        mAdapter = MenuManagerAdapter(mList, object : MenuManagerAdapter.IClickListener {
            override fun addClick(bean: MenuViewModel) {

                // Removing, flipping the flag, then adding keeps each moved entry's flag matching
                // its new group; a re-added entry goes to the end of that group.
                invisible.list.remove(bean)
                bean.selected = 1
                visible.list.add(bean)
                mAdapter!!.notifyDataSetChanged()
            }

            override fun removeClick(bean: MenuViewModel) {

                visible.list.remove(bean)
                bean.selected = 0
                invisible.list.add(bean)
                mAdapter!!.notifyDataSetChanged()
            }

        })
        rvMenuManager.adapter = mAdapter
    }


    /**
     * 保存设置
     */

    private fun save() {
        if (mAdapter != null) {

            val list = ArrayList<MenuViewModel>()
            val data = mAdapter!!.data
            for (index in 0 until data.size) {
                if (data[index] is MenuVisible)
                    list.addAll((data[index] as MenuVisible).list)
                else
                    list.addAll((data[index] as MenuInvisible).list)
            }
            // Both groups are sent in one list with visible entries first, and each entry's
            // selected flag marks its group.
            val params = mapOf(Pair("menuVoList", list))
            RxHttpPost2.getInstance().post("saveUserPreference", params)
                .subscribe(object : TempObserver<String>() {
                    // On success, listeners are notified with an UpdateEvent before the screen
                    // closes; on failure, the screen stays open so the user can save again.
                    override fun onSuccess(data: String?) {
                        EventBus.getDefault().post(UpdateEvent())
                        ToastUtil.showToast("设置成功")
                        finish()
                    }

                    override fun onFailure(e: HttpException) {
                        e.printStackTrace()
                        ToastUtil.showToast("请求失败")
                    }
                })

        }
    }
}
