/*
 * Shows a refreshable list of messages as the View side of MessageContract. onCreate creates a
 * MessagePresenter and asks it for the first page. The presenter pushes the results back through
 * onListChanged, which replaces or extends DataList. The adapter and the refresh and load-more
 * listeners are created on the first delivery only, and later deliveries only notify the adapter.
 * The loading callbacks show or hide reload_zone and end SmartRefreshLayout's refresh and
 * load-more states.
 */
package com.elnoria.hschefu.staff.core.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.MsgAdapter
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.MsgBean
import com.elnoria.hschefu.staff.bean.even.MainEven
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MessageActivity : BaseActivity(), MessageContract.View {

    /**
     * Null until the first onListChanged call, which uses that null as the signal to set up the
     * list once.
     */
    private var adapter: MsgAdapter? = null

    private var presenter: MessageContract.Presenter? = null
    /**
     * The same list object is given to MsgAdapter, so it is mutated in place and never reassigned.
     */
    private val DataList = mutableListOf<MsgBean>()

    override fun initAct(mainEven: MainEven) {
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "消息"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.btnRight).visibility = View.INVISIBLE
        // The presenter is set before the first request. Calling onListChanged() with its default
        // of false means a fresh load.
        setPresenter(MessagePresenter(this))
        presenter?.onListChanged()

    }
    override fun getLayoutResource(): Int  =  R.layout.act_msglist
    override fun setPresenter(presenter: MessageContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * When isadd is false the list is replaced, and when true it is appended to. For example, 10
     * items followed by a page of 10 with isadd true gives 20, while a pull-to-refresh leaves 10.
     */
    override fun onListChanged(list: List<MsgBean>, isadd: Boolean) {
        if (!isadd) {
            DataList.clear()
        }
        DataList.addAll(list)
        if (adapter == null) {
            findViewById<RecyclerView>(R.id.msg_list).layoutManager =
                LinearLayoutManager(this)
            adapter = MsgAdapter(DataList)
            // The refresh listeners are attached only here, on the first delivery.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
                // Pull-to-refresh asks for a replacing load, and load-more passes true to append.
                presenter?.onListChanged()
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener {
                presenter?.onListChanged(true)
            }
            findViewById<RecyclerView>(R.id.msg_list).adapter = adapter
        } else
            adapter?.notifyDataSetChanged()

    }



    override fun onNetError() {
        loadingFailed()
    }

    /**
     * Presenter messages appear as a toast, are logged at error level when loggable, and end the
     * loading state.
     */
    override fun onMessage(msg: String) {
        TToast(this, msg)
        val tag = loggerTag
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg)
        }
        loadingComplete()
    }
    override fun showPro(str: String?) {
        loadingStart()
    }

    override fun dissMiss() {
        loadingComplete()
    }


    override fun loadingStart() {
        findViewById<View>(R.id.reload_zone).visibility = View.GONE
    }

    override fun loadingFailed() {
        findViewById<View>(R.id.reload_zone).visibility = View.VISIBLE
        // Both the refresh and the load-more states are ended with a 1000 ms delay, so whichever
        // one is running stops.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(1000)
    }

    override fun loadingComplete() {
        findViewById<View>(R.id.reload_zone).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(1000)
    }

    override fun isActive(): Boolean {
        // The view counts as active until the activity starts finishing.
        return !isFinishing
    }





}
