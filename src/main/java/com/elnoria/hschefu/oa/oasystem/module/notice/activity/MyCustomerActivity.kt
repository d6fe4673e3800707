/*
 * Shows the current user's customers in a list that only grows through load-more, since
 * pull-to-refresh is turned off. Each page fetched from the "customers" endpoint is appended to
 * beanList, which is also the adapter's backing list. Rows show a dot while statuss is 0 and a
 * coloured label chosen by type. Tapping a row sets statuss to 1, redraws that row and opens
 * CustomerDetailActivity with the customer id.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.MyCustomerBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 *file:    MyCustomerActivity.kt
 *description: 我的客户
 */
class MyCustomerActivity : BaseActivity() {

    /**
     * Built in onViewInit over beanList. It is nullable, so every call on it goes through ?.
     */
    private var adapter: BaseQuickAdapter<MyCustomerBean, BaseViewHolder>? = null

    /**
     * The page requested next. It starts at 1, steps back by one when a request fails, and each
     * request asks for 10 entries.
     */
    var pageNumber = 1

    /**
     * This same list object is passed to the adapter, so rows appear after notifyDataSetChanged
     * once items are added here. The shown code never clears it.
     */
    var beanList: MutableList<MyCustomerBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_customer
    }

    override fun onViewInit() {

        findViewById<ImageView>(R.id.toolbar_back).onClick {
            finish()
        }

        findViewById<TextView>(R.id.title_label).text = "我的客户"

        // Only the load-more gesture is active; the first page is requested directly at the end of
        // onViewInit.
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(layout: RefreshLayout) {
                // For example, after the first page pageNumber goes from 1 to 2 before the request
                // is sent.
                pageNumber++
                getMyCustomer()
            }
        })

        adapter = object : BaseQuickAdapter<MyCustomerBean, BaseViewHolder>(R.layout.item_my_customer, beanList) {
            override fun convert(helper: BaseViewHolder, item: MyCustomerBean) {
                helper.setText(R.id.tv_name, item.idCardHolderName)
                helper.setText(R.id.tv_mobile, item.userPhone)
                helper.setText(R.id.tv_update_time, item.createTime)
                val itemView = helper.itemView
                // The dot is visible only while statuss is 0. The click handler sets statuss to 1,
                // which hides the dot once the row is redrawn.
                itemView.findViewById<ImageView>(R.id.iv_dot).visibility = if (item.statuss == 0) View.VISIBLE else View.INVISIBLE

                // The type picks the label text, colour and background. Any value other than 0, 1
                // or 2 leaves the tv_type view unchanged.
                when (item.type) {
                    //意向H5
                    0 -> {
                        itemView.findViewById<TextView>(R.id.tv_type).text = "意向H5"
                        itemView.findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#FF8C00"))
                        itemView.findViewById<TextView>(R.id.tv_type).setBackgroundResource(R.drawable.shape_2)
                    }
                    //小程序
                    1 -> {
                        itemView.findViewById<TextView>(R.id.tv_type).text = "小程序"
                        itemView.findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#6495ED"))
                        itemView.findViewById<TextView>(R.id.tv_type).setBackgroundResource(R.drawable.shape_1)
                    }
                    //公众号H5
                    2 -> {
                        itemView.findViewById<TextView>(R.id.tv_type).text = "公众号H5"
                        itemView.findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#32CD32"))
                        itemView.findViewById<TextView>(R.id.tv_type).setBackgroundResource(R.drawable.shape_3)
                    }
                }
            }

        }

        // Position indexes beanList directly because it is the adapter's data list.
        adapter?.setOnItemClickListener { adapter, view, position ->

            beanList[position].statuss = 1
            adapter.notifyItemChanged(position)
            startActivity<CustomerDetailActivity>("BUSINESS_ID" to beanList[position].id.toString())
        }

        findViewById<RecyclerView>(R.id.rv_my_customer).adapter = adapter
        getMyCustomer()
    }

    override fun onViewRefresh() {
    }

    private fun getMyCustomer() {
        // The user id from UserManager is sent as customerId, with a fixed page size.
        val params = mapOf("customerId" to UserManager.getUserId(), "pageSize" to 10, "pageNum" to pageNumber)
        RxHttpPost2.getInstance()
                .post("customers", params)
                .subscribe(object : TempObserver<List<MyCustomerBean>>() {
                    override fun onSuccess(data: List<MyCustomerBean>?) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
                        // A null or empty page shows the toast and returns, leaving beanList and
                        // pageNumber unchanged.
                        if (data.isNullOrEmpty()) {
                            ToastUtil.showToast("加载完成")
                            return
                        }
                        // data is non-null here because of the check above.
                        data.let {
                            beanList.addAll(it)
                        }

                        adapter?.notifyDataSetChanged()
                    }

                    override fun onFailure(e: HttpException?) {
                        // For example, if the request for page 3 fails, pageNumber returns to 2,
                        // so the next load-more asks for page 3 again.
                        pageNumber--
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
                    }
                })
    }


}
