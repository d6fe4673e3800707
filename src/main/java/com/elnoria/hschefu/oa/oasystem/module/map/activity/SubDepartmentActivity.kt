/*
 * Shows the department tree from the "queryDeptTrees" request in an animated expandable list.
 * onViewInit sets up the toolbar and binds an empty SubDepartmentAdapter, then starts the request.
 * A successful reply replaces the adapter's list and switches between the list and the empty-state
 * view. The activity is registered on the default EventBus from onCreate until onDestroy, so a
 * ChoosedSalesmanEvent posted in that window closes it.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.map.adapter.SubDepartmentAdapter
import com.elnoria.hschefu.oa.oasystem.module.map.vo.ChoosedSalesmanEvent
import com.elnoria.hschefu.oa.oasystem.module.map.vo.DepartmentsDataVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.AnimatedExpandableListView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubDepartmentActivity : BaseActivity() {

    private lateinit var deptAdapter: SubDepartmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_sub_department
    }

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.title_label).text = "下属部门"

        // The adapter starts with an empty list so the list view can be bound before any data
        // arrives; loadData swaps in the real list later.
        deptAdapter = SubDepartmentAdapter(this, mutableListOf())
        findViewById<AnimatedExpandableListView>(R.id.elv_content).setAdapter(deptAdapter)
        // Returning true marks the click as handled, so the list's default toggle does not run and
        // only the animated expand or collapse happens.
        findViewById<AnimatedExpandableListView>(R.id.elv_content)
            .setOnGroupClickListener { _, _, groupPosition, _ ->
                if (findViewById<AnimatedExpandableListView>(R.id.elv_content).isGroupExpanded(groupPosition)) {
                    findViewById<AnimatedExpandableListView>(R.id.elv_content).collapseGroupWithAnimation(
                        groupPosition
                    )
                } else {
                    findViewById<AnimatedExpandableListView>(R.id.elv_content).expandGroupWithAnimation(
                        groupPosition
                    )
                }
                true
            }

        loadData()
    }

    private fun loadData() {
        // The request is sent with null parameters, so the whole tree comes back in one reply.
        RxHttpPost2.getInstance().post("queryDeptTrees", null)
            .subscribe(object : TempObserver<DepartmentsDataVo>() {
                override fun onSuccess(data: DepartmentsDataVo?) {
                    // If the reply or its deptVos is null, the adapter keeps its previous list,
                    // which is empty on first load.
                    if (data?.deptVos != null) {
                        deptAdapter.data = data.deptVos
                        deptAdapter.notifyDataSetChanged()
                    }

                    // The empty view and the list get opposite visibility, so exactly one of them
                    // shows.
                    findViewById<View>(R.id.rl_empty)
                        .visibility = if (deptAdapter.data.isEmpty()) View.VISIBLE else View.GONE

                    findViewById<AnimatedExpandableListView>(R.id.elv_content)
                        .visibility = if (deptAdapter.data.isNotEmpty()) View.VISIBLE else View.GONE
                }

                override fun onFailure(t: HttpException?) {

                }
            })
    }


    override fun onViewRefresh() {

    }

    /**
     * Runs on the main thread because it calls finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoosedSalesman(choosedSalesmanEvent: ChoosedSalesmanEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
