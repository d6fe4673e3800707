/*
 * Shows one level of a province, city and county picker: the caller passes a list of AddressVo and
 * a request code, the page lists their names, and tapping one returns that AddressVo and closes.
 */
package com.elnoria.hschefu.oa.oasystem.module.common.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.model.vo.AddressVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

import java.io.Serializable

import org.jetbrains.anko.startActivityForResult

/**
*@Description: 通用的省市区选择页面
*/
class AddressListActivity : BaseActivity() {

    companion object {
        public const val REQ_CODE = "REQ_CODE"
        public const val LIST_DATA = "LIST_DATA"

        public const val SELECT_DATA = "SELECT_DATA"

        /**
         * req serves both as the result's request code and as the level shown in the title;
         * children goes in as an extra, so the list handed in must be Serializable.
         */
        fun start(activity : Activity, req : Int ,children : List<AddressVo>) {
            activity.startActivityForResult<AddressListActivity>(
                req,
                "REQ_CODE" to req,
                "LIST_DATA" to children
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_list
    }

    override fun onViewInit() {

        // Code 0 or any unknown code titles the page for picking a province, 1 for a city, 2 for a
        // county; a missing extra reads as 0.
        findViewById<TextView>(R.id.title_label).text = when (intent.getIntExtra(REQ_CODE, 0)) {
            0 -> {
                "选择省份"
            }
            1 -> {
                "选择城市"
            }
            2 -> {
                "选择县区"
            }
            else -> {
                "选择省份"
            }
        }

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })

        // Reads back the list stored by start; it must arrive as an ArrayList for this cast to
        // hold.
        val data = intent.getSerializableExtra(LIST_DATA) as ArrayList<AddressVo>
        findViewById<RecyclerView>(R.id.rv_content).apply {
            layoutManager = LinearLayoutManager(this@AddressListActivity)

            val adapter = object :
                BaseQuickAdapter<AddressVo, BaseViewHolder>(R.layout.item_address) {
                override fun convert(helper: BaseViewHolder, item: AddressVo) {
                    helper.itemView.findViewById<TextView>(R.id.tv_address).text = item.name
                }
            }
            adapter.addData(data)

            // Inside apply this lookup finds the same RecyclerView as the receiver.
            this@AddressListActivity.findViewById<RecyclerView>(R.id.rv_content).adapter = adapter

            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    position: Int
                ) {
                    // position indexes data directly because the adapter was filled with all of
                    // data in the same order.
                    val address: AddressVo = data[position]
                    // The caller reads the chosen AddressVo from SELECT_DATA in onActivityResult
                    // under the code given to start.
                    setResult(Activity.RESULT_OK, Intent().apply { putExtra(SELECT_DATA, address as Serializable) })
                    finish()
                }
            })
        }
    }

    override fun onViewRefresh() {
    }

}
