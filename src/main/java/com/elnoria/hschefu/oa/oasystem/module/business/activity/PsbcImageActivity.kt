/*
 * Shows every material image for the business id passed as "id". The images come from the
 * "queryAllMeterials" endpoint as a map, whose values are copied into mList and displayed in a
 * vertical list through PsbcImageLookAdapter. Keys are dropped, and display order follows the
 * map's iteration order.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.PsbcImageLookAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcImageVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

class PsbcImageActivity : BaseActivity() {
    var mId = ""
    override fun getLayoutId(): Int = R.layout.activity_psbc_image

    override fun onViewInit() {
        mId = intent.getStringExtra("id")!!
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rvPreview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPreview).adapter = mAdapter
        loadData()
    }

    /**
     * Property initializers run at construction, so mAdapter exists before onViewInit uses it even
     * though it is declared afterward.
     */
    val mAdapter = PsbcImageLookAdapter()
    val mList = ArrayList<PsbcImageVo>()

    private fun loadData() {
        val map = HashMap<String, String>()
        map.put("businessId", mId)
        LoadingDialog.showLoadingDialog(this, "获取数据中...", false)
        RxHttpPost2.getInstance().post("queryAllMeterials", map).doOnSubscribe {
            LoadingDialog.showLoadingDialog(this, "获取数据中...", false)
        }.subscribe(object : TempObserver<Map<String, PsbcImageVo>?>() {
            override fun onSuccess(`object`: Map<String, PsbcImageVo>?) {
                LoadingDialog.hideLoadingDialog()
                // A null response leaves the list untouched. mList is never cleared, so another
                // load would append to the earlier entries.
                `object`?.run {
                    for ((k, v) in this) {
                        mList.add(v)
                    }
                    mAdapter.setNewData(mList)
                }

            }

            // On failure the dialog is hidden and the exception message is shown as a toast.
            override fun onFailure(e: HttpException?) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(e?.message)
            }
        })
    }

    override fun onViewRefresh() {
    }
}
