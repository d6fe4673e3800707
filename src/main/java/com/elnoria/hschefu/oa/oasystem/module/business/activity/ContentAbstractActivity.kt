/*
 * Shows a list of contracts one at a time as PDFs and moves on as the user confirms each one in a
 * dialog. The caller passes the contracts to the intent as a JSON string, along with request
 * parameters, and onViewInit decodes them and shows the first contract. For each contract,
 * getPdfDetail posts its id with the shared requestId, source and userType. It then writes the
 * returned Base64 data to a PDF in the cache directory and renders it with loadPdf. Dialog
 * callbacks call showNextContract, which closes the activity after the last contract, and address
 * selector results go back into the open supplement dialog.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.framework.local.Content
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.NetworkUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractAddressBean
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.Base64Util
import com.elnoria.hschefu.oa.oasystem.widget.ContentAbstractDialog
import com.elnoria.hschefu.oa.oasystem.widget.ContentSupplementDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import io.reactivex.functions.Consumer
import java.io.File
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class ContentAbstractActivity : BaseActivity() {

    companion object {
        /**
         * The list is serialized with Gson because the intent carries it as a string, and
         * onViewInit parses it back. An enterType of 1 selects supplement mode, and any other
         * value selects abstract mode.
         */
        fun start(act: Activity, list: List<ContractBean>, type: Int, requestId: Int, source: Int, userType: Int) {
            act.startActivity<ContentAbstractActivity>("enterType" to type, "list" to Gson().toJson(list), "requestId" to requestId, "source" to source, "userType" to userType)
        }
    }

    private var requestId = 0
    private var source = 0
    private var userType = 0
    private var currentAddressView: TextView? = null
    private lateinit var list: ArrayList<ContractBean>
    private lateinit var curContract: ContractBean
    /**
     * Index of the contract on screen. The value -1 means none is shown yet, so the first
     * showNextContract call moves to index 0.
     */
    private var showIndex = -1
    override fun getLayoutId(): Int {
        return R.layout.activity_content_abstract
    }

    override fun onViewInit() {
        val backTv = findViewById<ImageView>(R.id.toolbar_back)
        backTv.onClick {
            finish()
        }

        // Any failure while reading the extras, including a missing list, ends the activity
        // instead of leaving it without a contract.
        try {
            val listStr = intent.getStringExtra("list") ?: throw NullPointerException("")
            list = Gson().fromJson<ArrayList<ContractBean>>(listStr, object : TypeToken<List<ContractBean>>() {}.type)
            requestId = intent.getIntExtra("requestId", 0)
            source = intent.getIntExtra("source", 0)
            userType = intent.getIntExtra("userType", 0)
            // Runs before the buttons are wired, so curContract is set before either click handler
            // can read it.
            showNextContract()

            val enterType = intent.getIntExtra("enterType", -1)
            if (enterType == 1) {//内容补充
                val titleTv = findViewById<TextView>(R.id.title_label)
                titleTv.text = "内容补充"

                val btnView = findViewById<TextView>(R.id.tv_sign)
                btnView.onClick {
                    // Kept in a field so onActivityResult can pass address selector results into
                    // this dialog.
                    dialog = ContentSupplementDialog.instance(curContract)
                    dialog?.show(this@ContentAbstractActivity) {
                        showNextContract()
                    }
                }
            } else {//内容摘抄
                val titleTv = findViewById<TextView>(R.id.title_label)
                titleTv.text = "内容摘抄"
                val btnView = findViewById<TextView>(R.id.tv_sign)
                btnView.text = "已阅读并摘抄"

                var btnView1 = findViewById<TextView>(R.id.tv_sign)
                btnView1.onClick {
                    // The second argument is true only for the final contract. With three
                    // contracts it is true when showIndex is 2.
                    ContentAbstractDialog.instance(curContract, showIndex == list.size - 1).show(this@ContentAbstractActivity) {
                        showNextContract()
                    }
                }
            }
        } catch (e: Exception) {
            finish()
        }
    }


    private var dialog: ContentSupplementDialog? = null

    override fun onViewRefresh() {

    }

    /**
     * Loads the next contract, or finishes once all have been shown. With three contracts,
     * successive calls move showIndex from -1 to 0, 1 and 2. The fourth call finds that 2 < 2 is
     * false and finishes.
     */
    private fun showNextContract() {
        if (showIndex < list.size - 1) {
            showIndex += 1
            curContract = list[showIndex]
            getPdfDetail(curContract.id)
        } else {
            finish()
        }
    }


    @SuppressLint("CheckResult")
    private fun getPdfDetail(id: Int) {
        // The loading dialog is hidden in both the success and the error handler below.
        LoadingDialog.showLoadingDialog(this, "加载中...", true)

        RxHttpPost2
                .getInstance()
                .post<ContractBean>(
                        "queryUnSignDetails",
                        mapOf(
                                Pair("elecContractId", id),
                                Pair("requestId", requestId),
                                Pair("source", source),
                                Pair("userType", userType)
                        )
                )
                .subscribe(Consumer {
                    LoadingDialog.hideLoadingDialog()
                    val base64 = it.data
                    val folder = cacheDir
                    // The file is named after the contract id, so the same contract always maps to
                    // the same path. Any earlier file for that id is deleted before the new data
                    // is written.
                    val pdfPath = folder.absolutePath + "/pdf/${id}.pdf"
                    val oldFile = File(pdfPath)
                    if (oldFile.exists()) {
                        oldFile.delete()
                    }
                    Base64Util.base64StringToPdf(base64, pdfPath)
                    loadPdf(pdfPath)

                }, Consumer {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("加载失败，请重试")
                    // A contract that fails to load ends the whole sequence, not just this step.
                    finish()
                })

    }


    private fun download(url: String) {
        LoadingDialog.showLoadingDialog(this, "加载中...", true)
        val folder = cacheDir
        val pdfPath = folder.absolutePath + "/" + "${System.currentTimeMillis()}.pdf"
        NetworkUtils.downloadFile(url, pdfPath, object : NetworkUtils.DownloadResult {
            override fun onProgress(pro: Int) {
            }

            override fun onSuccess(speed: Int, path: String?) {
                runOnUiThread {
                    LoadingDialog.hideLoadingDialog()
                    loadPdf(pdfPath)

                }

            }

            override fun onFail(error: String?) {
                runOnUiThread {
                    ToastUtil.showToast("下载失败，请重试")
                    LoadingDialog.hideLoadingDialog()

                }
            }

        })

    }


    /**
     * Does nothing when the file is missing or empty, so the previous document stays on screen.
     */
    fun loadPdf(path: String) {
        var file = File(path)
        if (file.exists() && file.length() > 0) {
            var pdfView = this@ContentAbstractActivity.findViewById<PDFView>(R.id.pdfView)
            pdfView?.fromFile(file)
                    ?.defaultPage(0)
                    ?.scrollHandle(DefaultScrollHandle(this@ContentAbstractActivity))
                    ?.enableAnnotationRendering(true)
                    ?.load()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results from the address selector are handled, and all others are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Content.Params.ADDRESS_SELECTOR_REQUEST_CODE) {

            val de = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
            dialog?.addressList = de
            val propertyName = data?.getStringExtra("ADDRESS_SELECTOR_PROPERTYNAME")
            val formInfo = data?.getSerializableExtra("ADDRESS_SELECTOR_FROM")
            // Each result appends a new entry, so choosing addresses twice leaves two entries in
            // addressInputList.
            dialog?.addressInputList?.add(ContractAddressBean(formInfo as ContractBean.FormInfo, de as ArrayList<String>))

            // Empty entries are dropped and the rest are joined without a separator, so ["A", "",
            // "B"] shows as "AB".
            dialog?.tvAddress?.text = de?.filter {
                it.isNotEmpty()
            }?.joinToString("")
        }

    }

}
