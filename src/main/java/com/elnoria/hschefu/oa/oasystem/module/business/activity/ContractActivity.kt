/*
 * Shows the signed contracts returned by the "querySignedList" request for the id passed in as the
 * "lId" extra, in a checkable list. Users can check items one by one or all at once, tap a name to
 * open its PDF in ReadPdfActivity, or download every checked item as "<id>.pdf". The adapter reads
 * `list` directly, so the checkbox listeners and the select-all button change the same objects the
 * download step reads. Per-item `download` flags track when a batch of downloads has finished.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.NetworkUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import kotlinx.android.synthetic.main.activity_contract_list.*
import kotlinx.android.synthetic.main.item_contract1.view.*
import org.jetbrains.anko.onCheckedChange
import org.jetbrains.anko.onClick

/**
 * 合同下载
 */
class ContractActivity : BaseActivity() {

    /**
     * This is the adapter's backing list, and it is only ever changed in place, so
     * notifyDataSetChanged is enough to show new data.
     */
    var list = arrayListOf<ContractBean>()
    lateinit var adapter: BaseQuickAdapter<ContractBean, BaseViewHolder>

    override fun getLayoutId(): Int {
        return R.layout.activity_contract_list
    }

    override fun onViewInit() {
        iv_back_step1.onClick {
            finish()
        }
        adapter = object : BaseQuickAdapter<ContractBean, BaseViewHolder>(R.layout.item_contract1, list) {
            override fun convert(helper: BaseViewHolder, item: ContractBean) {
                helper.itemView.tv_name.text = item.name
                // Setting isChecked on a recycled row would fire the listener left by the row's
                // previous item and overwrite that item's flag, so a no-op listener is set first.
                helper.itemView.cb_name.onCheckedChange { compoundButton, b -> }
                helper.itemView.cb_name.isChecked = item.checked
                helper.itemView.cb_name.onCheckedChange { compoundButton, b -> item.checked = b }
                helper.itemView.tv_name.onClick {
                    if (!item.fileUrl.isNullOrBlank()) {
                        ReadPdfActivity.start(this@ContractActivity, item.fileUrl)
                    } else {
                        ToastUtil.showToast("文件地址为空")
                    }
                }
            }
        }
        rv_contract.layoutManager = LinearLayoutManager(this)
        rv_contract.adapter = adapter
        // The extra "lId" set by start is sent as "requestId". Results are appended to the list
        // rather than replacing it.
        RxHttpPost2.getInstance().post<ArrayList<ContractBean>>("querySignedList",
                mapOf(Pair("requestId", intent.getStringExtra("lId")))).subscribe({
            list.addAll(it)
            adapter.notifyDataSetChanged()
        }, {
            ToastUtil.showToast("加载失败，请重试")
        })
        // This only ever sets items to checked; it never clears them.
        tv_all.onClick {
            list.forEach {
                it.checked = true
            }
            adapter.notifyDataSetChanged()
        }
        tv_download.onClick {
            val selected = arrayListOf<ContractBean>()
            list.forEach {
                if (it.checked) {
                    selected.add(it)
                }
            }
            if (selected.isNotEmpty()) {
                // Flags are reset first so the completion check only counts downloads from this
                // tap.
                selected.forEach { it.download = false }
                LoadingDialog.showLoadingDialog(this, "正在下载...", true)
                selected.forEach {
                    //文件保存的路径
                    var url = filesDir.absolutePath + "/" + "${it.id}.pdf"
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        if (externalCacheDir!!.exists()) {
                            url = externalCacheDir!!.absolutePath + "/" + "${it.id}.pdf"
                        }
                    }
                    NetworkUtils.downloadFile(it.fileUrl, url, object : NetworkUtils.DownloadResult {
                        override fun onSuccess(speed: Int, path: String?) {
                            // The return leaves onSuccess while any selected item is still
                            // pending, so with three files only the third success hides the
                            // dialog.
                            it.download = true
                            selected.forEach {
                                if (!it.download) {
                                    return
                                }
                            }
                            // UI work from the callbacks is posted with runOnUiThread.
                            runOnUiThread {
                                LoadingDialog.hideLoadingDialog()
                                ToastUtil.showToast("下载完成")
                            }
                        }

                        override fun onProgress(pro: Int) {
                        }

                        // The first failure hides the dialog, while the remaining downloads keep
                        // running.
                        override fun onFail(error: String?) {
                            runOnUiThread {
                                ToastUtil.showToast("下载失败，请重试")
                                LoadingDialog.hideLoadingDialog()
                            }
                        }
                    })
                }
            } else {
                ToastUtil.showToast("请选择要下载的文件")
            }
        }
    }

    override fun onViewRefresh() {
    }

    companion object {

        /**
         * Use this launcher so that the "lId" extra read in onViewInit is present.
         */
        fun start(context: Context, lId: String) {
            val intent = Intent(context, ContractActivity::class.java)
            intent.putExtra("lId", lId)
            context.startActivity(intent)
        }
    }
}
