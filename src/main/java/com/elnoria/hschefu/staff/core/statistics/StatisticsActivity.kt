/*
 * Shows the statistics entries fetched from the remote business query as tappable tiles. Entries
 * with an empty children list go into a three-column grid. Each entry with children becomes a
 * titled section, with its own three-column grid, appended to the root LinearLayout. Tapping any
 * tile opens WebActivity with that tile's name and url. initView must run before the request so
 * the main adapter is attached. The callback then fills statisticsList, which the adapter shares,
 * and the childrens map, notifies the grid and builds the sections.
 */
package com.elnoria.hschefu.staff.core.statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.StatisticsVo

class StatisticsActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_statistics

    /**
     * Holds only the entries whose children list is empty. The same instance backs the main
     * adapter.
     */
    private val statisticsList = arrayListOf<StatisticsVo>()
    /**
     * Keyed by the parent entry's name, so a repeated name replaces the earlier group. HashMap
     * iteration gives no guaranteed section order.
     */
    private val childrens = hashMapOf<String, ArrayList<StatisticsVo.ChildrenBean>>()

    /**
     * Built with the same list instance, so adding to statisticsList and then calling
     * notifyDataSetChanged refreshes the grid without handing over new data.
     */
    private val adapter = StatisticsAdapter(R.layout.item_statistics_layout, statisticsList)

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, StatisticsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        ApiService.getInstance().queryBusinessStatis().enqueue(object : BaseCallBack<BaseResponse2<List<StatisticsVo>>>() {
            override fun onSuccess(response: BaseResponse2<List<StatisticsVo>>) {
                super.onSuccess(response)

                response.data.forEach {

                    // An entry is either a top-level tile or a group header, never both.
                    if (it.children.isEmpty()) {
                        statisticsList.add(it)
                    } else {
                        val arrayList = arrayListOf<StatisticsVo.ChildrenBean>()
                        // Copies the children into a fresh ArrayList that the map owns.
                        it.children.forEach { arrayList.add(it) }
                        childrens[it.name] = arrayList
                    }
                }

                adapter.notifyDataSetChanged()
                // Runs after the map is filled; each run appends sections to ll_root and never
                // removes any.
                initData()

            }
        })

    }

    private fun initView() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.title_label).run { text = "业务统计" }
        findViewById<RecyclerView>(R.id.rv_statistics).layoutManager = GridLayoutManager(this, 3)
        // Nested scrolling is off, so this grid does not run its own nested scroll.
        findViewById<RecyclerView>(R.id.rv_statistics).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_statistics).adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val title = statisticsList[position].name
            val url = statisticsList[position].url
            WebActivity.startWithUrl(this, title, url)
        }
    }

    private fun initData() {
        childrens.forEach { (key, value) ->
            val view = layoutInflater.inflate(R.layout.item_statistics_goup_layout, null)
            view.findViewById<TextView>(R.id.tv_group_title).text = key
            val recyclerView = view.findViewById<RecyclerView>(R.id.rv_group)
            recyclerView.layoutManager = GridLayoutManager(this, 3)
            recyclerView.isNestedScrollingEnabled = false
            findViewById<LinearLayout>(R.id.ll_root).addView(view)
            val groupAdapter = StatisticsGroupAdapter(R.layout.item_statistics_layout, value)
            recyclerView.adapter = groupAdapter

            groupAdapter.setOnItemClickListener { adapter, view, position ->
                val title = value[position].name
                val url = value[position].url
                WebActivity.startWithUrl(this, title, url)
            }
        }
    }
}
