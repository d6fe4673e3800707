/*
 * Shows the archive query results for one borrower. It reads the name, ID card, price and type
 * extras that start puts in the intent, fills the header labels, and asks the presenter for the
 * first page. Pull-to-refresh and load-more ask again with the same parameters. The presenter
 * answers through refreshList: on a refresh the adapter's list is replaced, on load-more it is
 * appended, and then the spinners are closed. Open the screen through start, because onViewInit
 * needs the name, idcard and type extras to be non-null.
 */
package com.elnoria.hschefu.oa.oasystem.module.archives.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.oasystem.module.archives.adapter.ArchivesResultAdapter
import com.elnoria.hschefu.oa.oasystem.module.archives.contract.ArchivesResultContract
import com.elnoria.hschefu.oa.oasystem.module.archives.presenter.ArchivesResultPresenter
import com.elnoria.hschefu.oa.oasystem.module.archives.vo.ArchivesVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.ui.decoration.HorizontalDividerItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

class ArchivesResultActivity : BaseActivity(), ArchivesResultContract.View {


    @InjectPresenter
    private lateinit var mPresenter: ArchivesResultPresenter

    /**
     * The query parameters are kept in fields so the refresh and load-more callbacks can send
     * exactly the same query again.
     */
    private var price: Int = 0
    private var name: String = ""
    private var idcard = ""
    private var type = ""
    /**
     * A single adapter serves the whole activity lifetime; refreshList changes its contents in
     * place instead of creating a new one.
     */
    private var adapter = ArchivesResultAdapter()

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.title_label).text = "查询结果"
        // The !! operator throws if an extra is missing; start always puts all four keys.
        name = intent.getStringExtra("name")!!
        idcard = intent.getStringExtra("idcard")!!
        price = intent.getIntExtra("price", 0)
        type = intent.getStringExtra("type")!!

        findViewById<TextView>(R.id.tv_name).text = name
        findViewById<TextView>(R.id.tv_id_card).text = idcard
        // A price of 0 means no price was entered, since QueryArchivesActivity sends 0 for an
        // empty field, so the label is left blank; a price of 500 shows as "500元".
        if (price != 0) {
            findViewById<TextView>(R.id.tv_price).text = "${price}元"
        } else {
            findViewById<TextView>(R.id.tv_price).text = ""
        }
        // A type code of "1" is labelled as a paper archive and "2" as an electronic one; any
        // other code leaves the label blank.
        when (type) {
            "1" -> findViewById<TextView>(R.id.tv_type).text = "纸质档案"
            "2" -> findViewById<TextView>(R.id.tv_type).text = "电子档案"
            else -> findViewById<TextView>(R.id.tv_type).text = ""
        }
        findViewById<TextView>(R.id.tv_result_message).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<RecyclerView>(R.id.rv_archives).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_archives).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_archives).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .color(resources.getColor(R.color.color_e3e3e3))
                .build()
        )
        // The first load is sent as a refresh (true) so that the results replace the list instead
        // of being appended.
        mPresenter.queryArchives(name, idcard, price, type, true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadmoreListener(
            object : OnRefreshLoadmoreListener {
                // Passing false makes refreshList append the next page to the rows already shown.
                override fun onLoadmore(refreshlayout: RefreshLayout?) {
                    mPresenter.queryArchives(name, idcard, price, type, false)
                }

                override fun onRefresh(refreshlayout: RefreshLayout?) {
                    mPresenter.queryArchives(name, idcard, price, type, true)
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_archives_result
    }

    /**
     * isRefresh echoes the flag that was given to queryArchives. A null or empty list clears the
     * rows on a refresh, but on load-more it keeps the existing rows.
     */
    override fun refreshList(list: ArrayList<ArchivesVo>?, isRefresh: Boolean) {
        if (isRefresh) {
            if (list == null || list.size == 0) {
                adapter.setList(ArrayList())
            } else {
                adapter.setList(list)
            }
        } else {
            if (list == null || list.size == 0) {
                // An empty load-more page closes the load-more spinner after 1000 ms and returns
                // before notifying the adapter, so finishRefresh is not called on this path.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore(1000)
                return
            } else {
                adapter.addList(list)
            }
        }
        // After setList or addList the whole list is redrawn, and then both spinners are told to
        // finish, since the code does not track which one is running.
        adapter.notifyDataSetChanged()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore(1000)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(1000)
    }

    companion object {
        /**
         * Puts the extras under the same keys that onViewInit reads; price is stored as an Int and
         * read back with getIntExtra.
         */
        fun start(context: Context, name: String, idcard: String, price: Int, type: String) {
            val intent = Intent(context, ArchivesResultActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("idcard", idcard)
            intent.putExtra("price", price)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Left empty, so this screen does nothing extra when the base class asks for a refresh.
     */
    override fun onViewRefresh() {

    }

}
