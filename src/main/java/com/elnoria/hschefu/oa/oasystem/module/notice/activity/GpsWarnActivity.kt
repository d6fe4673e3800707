/*
 * Shows a paged list of warnings fetched from the "gpsList" endpoint and lets the user set each
 * warning's handling status through the "gpsHandle" endpoint. Pull-to-refresh, load-more and a
 * successful status update all go through getList. mPageIndex and mIsLoadMore are set first and
 * read when the response arrives. They decide whether the page replaces or extends the list, and
 * whether the page number is rolled back. A status update starts from a tap on an item's result
 * view, goes through a bottom dialog, and then reloads from page 1.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.notice.GpsOperationAdapter
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.GpsBean
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.GpsWarnBean
import com.elnoria.hschefu.oa.oasystem.module.notice.dialog.GpsWarnBottomDialog
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

class GpsWarnActivity : BaseActivity() {

    /**
     * Created in onViewInit before setListener runs, because setListener registers the item-child
     * listener on it.
     */
    private lateinit var mAdapter: GpsOperationAdapter

    /**
     * Sent as pageNum. It is reset to 1 on refresh, increased by one per load-more, and decreased
     * again when a load-more fails or returns no list.
     */
    private var mPageIndex = 1
    /**
     * Tells getList whether the response should be appended to the adapter or replace its data.
     */
    private var mIsLoadMore: Boolean = false

    override fun getLayoutId() = R.layout.activity_gps_warn

    override fun onViewInit() {

        mAdapter = GpsOperationAdapter()

        val rvGps = findViewById<RecyclerView>(R.id.rvGps)

        rvGps.adapter = mAdapter

        setListener()

        getList()
    }

    override fun onViewRefresh() {
    }

    private fun setListener() {

        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener {
            finish()
        }

        // Only taps on the tvResult child view open the dialog. The cast assumes every adapter
        // item is a GpsWarnBean, and an item whose id is null is ignored.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvResult) {

                val gpsWarn = adapter.data[position] as GpsWarnBean
                gpsWarn.id?.let {
                    showWarnDialog(it)
                }
            }
        }

        // Both gestures set the mode flag and page number before calling getList, since the
        // response handler reads them.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                mIsLoadMore = true
                mPageIndex++
                getList()
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                mIsLoadMore = false
                mPageIndex = 1
                getList()
            }
        })

    }

    private fun showWarnDialog(id: Int) {

        val bottomDialog = GpsWarnBottomDialog()
        // The dialog reports the chosen position, which is sent unchanged as handleStatus together
        // with this warning's id.
        bottomDialog.itemClick = object : GpsWarnBottomDialog.IBottomItemClick {
            override fun onConfirm(pos: Int) {
                updateState(id, pos)
            }
        }

        bottomDialog.show(supportFragmentManager, "gps")
    }

    private fun getList() {

        LoadingDialog.showLoadingDialog(this, "加载数据...", false)

        val formMap = HashMap<String, Any>()
        formMap["pageNum"] = mPageIndex


        RxHttpPost2.getInstance()
                .post("gpsList", formMap)
                .subscribe(object : TempObserver<GpsBean>() {
                    override fun onSuccess(data: GpsBean?) {

                        LoadingDialog.hideLoadingDialog()


                        // For example, if a load-more for page 3 returns no list, mPageIndex goes
                        // back to 2, so the next load-more asks for page 3 again.
                        if (data == null || data.list == null) {
                            if (mIsLoadMore) mPageIndex--
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                            return
                        }

                        if (mIsLoadMore) {
                            mAdapter.addData(data.list!!)
                        } else {
                            mAdapter.setNewData(data.list)
                            // A refresh clears any earlier "no more data" state, so load-more
                            // works again after the list has reached its end.
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setLoadmoreFinished(false)
                        }

                        val totalPage = data.totalPage
                        if (totalPage != null) {
                            // For example, with totalPage 3, loading page 3 disables further
                            // load-more. Only exact equality is checked, and a null totalPage
                            // leaves load-more enabled.
                            if (totalPage == mPageIndex) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setLoadmoreFinished(true)
                            }
                        }

                        // Both indicators are finished whichever gesture started the request, so
                        // the one that is active stops.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                    }

                    override fun onFailure(e: HttpException?) {

                        LoadingDialog.hideLoadingDialog()
                        if (mIsLoadMore) mPageIndex--
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                        e?.let {
                            ToastUtil.showToast(it.msg)
                        }
                    }
                })
    }

    private fun updateState(id: Int, status: Int) {

        LoadingDialog.showLoadingDialog(this, "正在提交...", false)

        val formMap = HashMap<String, Any>()
        formMap["handleStatus"] = status
        formMap["id"] = id

        RxHttpPost2.getInstance()
                .post("gpsHandle", formMap)
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(data: String?) {
                        ToastUtil.showToast("处理成功！")
                        LoadingDialog.hideLoadingDialog()
                        // After a successful update the list is reloaded from page 1 in replace
                        // mode, so the changed status appears.
                        mPageIndex = 1
                        mIsLoadMore = false
                        getList()
                    }

                    override fun onFailure(e: HttpException?) {
                        e?.let {
                            ToastUtil.showToast(it.msg)
                        }

                        // On failure the list and paging state are left as they were.
                        LoadingDialog.hideLoadingDialog()
                    }
                })


    }
}
