/*
 * Shows a contract PDF in a PDFView, taking it from one of two sources chosen by the launching
 * intent. With a "url" extra the file is downloaded to a timestamp-named cache file. Otherwise the
 * ids from the extras are posted to the "queryUnSignDetails" endpoint, and the returned Base64
 * data is decoded into a per-id cache file. Both paths show a loading dialog, hide it on success
 * or failure, and end in loadPdf, which renders only a non-empty file. The companion start methods
 * build the intents that select each path.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.NetworkUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.Base64Util
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import org.jetbrains.anko.onClick

import java.io.File

class ReadPdfActivity : BaseActivity() {

    private var pdfView: PDFView? = null

    private lateinit var scrollHandle: DefaultScrollHandle

    override fun onViewInit() {
        pdfView = findViewById(R.id.pdfView)
        scrollHandle = DefaultScrollHandle(this)
        if (intent.hasExtra("url")) {
            // The presence of the key, not its value, picks the download path; start(context, url)
            // only puts it when url is non-null.
            download(intent.getStringExtra("url")!!)
        } else {
            // Any missing extra reads as 0, so start(context) without a url posts all four ids as
            // 0.
            getPdfDetail(intent.getIntExtra("id", 0), intent.getIntExtra("requestId", 0), intent.getIntExtra("source", 0),
                intent.getIntExtra("userType", 0))
        }
        findViewById<ImageView>(R.id.toolbar_back).onClick {
            finish()
        }
        findViewById<TextView>(R.id.title_label).text = "合同详情"
    }

    override fun getLayoutId() = R.layout.activity_readpdf

    override fun onViewRefresh() {
    }

    @SuppressLint("CheckResult")
    private fun getPdfDetail(id: Int, requestId: Int, source: Int, userType: Int) {
        LoadingDialog.showLoadingDialog(this, "加载中...", true)
        RxHttpPost2.getInstance().post<ContractBean>("queryUnSignDetails", mapOf("elecContractId" to id, "requestId" to requestId,
            "source" to source, "userType" to userType))
            .subscribe({ bean: ContractBean ->
                LoadingDialog.hideLoadingDialog()
                // When data is null the dialog has already been hidden, and nothing is rendered or
                // reported.
                if (bean.data != null) {
                    // The file is cached per contract id, so id 42 gives <cacheDir>/pdf/42.pdf,
                    // and any earlier copy for that id is deleted before decoding.
                    val path = cacheDir.absolutePath + "/pdf/$id.pdf"
                    val file = File(path)
                    if (file.exists()) {
                        file.delete()
                    }
                    Base64Util.base64StringToPdf(bean.data, path)
                    loadPdf(path)
                }
            }, {
                // On error the dialog is hidden and a message is shown.
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast("加载失败，请重试")
            })
    }

    fun loadPdf(path: String) {
        val file = File(path)
        // A missing or zero-length file is skipped silently, which leaves the view blank.
        if (file.exists() && file.length() > 0) {
            pdfView!!.fromFile(file).defaultPage(0)
                .scrollHandle(scrollHandle)
                .enableAnnotationRendering(true)
                .load()
        }
    }

    /**
     * 下载文件
     */
    private fun download(url: String) {
        LoadingDialog.showLoadingDialog(this, "加载中...", true)
        // The millisecond timestamp gives each download its own file; the success callback loads
        // this name and ignores the path it receives.
        val fileName = cacheDir.absolutePath + "/${System.currentTimeMillis()}.pdf"
        NetworkUtils.downloadFile(url, fileName, object : NetworkUtils.DownloadResult {
            override fun onSuccess(speed: Int, path: String?) {
                // Dialog and view work is posted to the main thread with runOnUiThread.
                runOnUiThread {
                    LoadingDialog.hideLoadingDialog()
                    loadPdf(fileName)
                }
            }

            override fun onProgress(pro: Int) {

            }

            override fun onFail(error: String?) {
                runOnUiThread {
                    ToastUtil.showToast("下载失败，请重试")
                    LoadingDialog.hideLoadingDialog()
                }
            }
        })
    }

    companion object {
        fun start(context: Context, id: Int, requestId: Int, source: Int, userType: Int) {
            val intent = Intent(context, ReadPdfActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("requestId", requestId)
            intent.putExtra("source", source)
            intent.putExtra("userType", userType)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String? = null) {
            context.startActivity(
                Intent(context, ReadPdfActivity::class.java)
                    .apply { if (url != null) putExtra("url", url) })
        }
    }
}
