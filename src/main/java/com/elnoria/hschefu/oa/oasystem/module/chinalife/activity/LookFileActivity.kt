/*
 * Screen that lists all materials of one business, with no editing. onViewInit reads the business
 * id, attaches a ChinaLifeLookAdapter to the list, and fetches gscQueryAllMaterials once. The
 * response goes straight to the adapter, and onViewRefresh does nothing.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.chinalife.adapter.ChinaLifeLookAdapter
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.FileBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

class LookFileActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_look_file
    }

    /**
     * Null until onViewInit creates it, hence the safe call in the success callback.
     */
    private var mAdapter: ChinaLifeLookAdapter? = null
    private var mId = ""
    override fun onViewInit() {
        mId = intent.getStringExtra("BUSINESS_ID")
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { v -> finish() }
        // The adapter is attached before getFile runs, so the response always has a list to fill.
        mAdapter = ChinaLifeLookAdapter()
        findViewById<RecyclerView>(R.id.rvPreview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPreview).adapter = mAdapter
        getFile()
    }

    override fun onViewRefresh() {

    }

    private fun getFile() {
        LoadingDialog.showLoadingDialog(this, "获取数据中...", false)
        val map = HashMap<String, Any>()
        map["businessId"] = mId
        RxHttpPost2.getInstance().post("gscQueryAllMaterials", map).subscribe(object : TempObserver<FileBean>() {
            override fun onSuccess(data: FileBean?) {
                // The response is passed as is, including null, and the adapter gets it whole
                // rather than appended.
                mAdapter?.setNewData(data)
                LoadingDialog.hideLoadingDialog()
            }

            // A failure only hides the dialog and shows no message; the list stays empty.
            override fun onFailure(exception: HttpException?) {
                LoadingDialog.hideLoadingDialog()
            }

        })
    }
}
