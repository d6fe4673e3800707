/*
 * Shows a bottom-half dialog that asks the user to hand-copy each content item of a contract, then
 * uploads the captured handwriting and writes the results back into the contract. instance()
 * stores the contract in the arguments, and show() attaches the dialog and keeps the completion
 * callback. onViewCreated reads the contract, builds the prompt and wires the step navigation of
 * crl. The submit text calls upload(), which chains one upload per captured pair through
 * upLoadOss. After the last success, realSuccess fills copyInfos, posts the contract, dismisses
 * and runs the callback. handSignList and byteList are shared across this chain and reset on each
 * upload.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.gson.Gson
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.event.HandSignSuccessEvent
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import io.reactivex.Observable
import android.app.DialogFragment
import kotlinx.android.synthetic.main.dialog_content_abstract.*
import org.jetbrains.anko.onClick

class ContentAbstractDialog : DialogFragment() {
    private lateinit var contract: ContractBean
    private lateinit var complete: () -> Unit
    private var handSignList = mutableListOf<HandSignSuccessEvent>()
    private var byteList: List<Pair<ByteArray, ByteArray>>? = null

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // The height is half the screen in pixels, for example 1920 gives 960.
            layoutParams.height = metrics.heightPixels / 2
            attributes = layoutParams
            setBackgroundDrawable(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_content_abstract, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Any failure during setup, such as missing arguments, null copyInfos or a failed view
            // lookup, ends in the catch block and dismisses the dialog.
            contract = arguments!!.getSerializable("data") as ContractBean
            val copyInfos = contract.copyInfos ?: throw NullPointerException("")
            var str = ""

            val list = ArrayList<String>()
            copyInfos.forEach {
                if (it.content.isNotEmpty()) {
                    // Empty contents are left out of the prompt, but every item is still added to
                    // list, so list positions match copyInfos indexes.
                    str += it.content + "（${it.content}）"
                }
                list.add(it.content)
            }

            tv_content.text = "如已确认上述内容，请在下面输入框内写明“$str”。"

            crl.addNoticeArray(list.toTypedArray())

            epaper.setOnTouchListener { _, _ ->
                crl.hideNotice()
                // Returning false lets the touch still reach epaper after the notice is hidden.
                false
            }

            iv_contract_left.onClick {
                crl.previousStep()
            }
            iv_contract_right.onClick {
                crl.nextStep()
                // After the step that lands on the last position, the arrow is swapped for the
                // submit text. For example, with 3 items this happens when currentPosition becomes
                // 2.
                if (crl.currentPosition == list.size - 1) {
                    iv_contract_right.visibility = View.GONE
                    tv_contract_right.visibility = View.VISIBLE
                }
            }
            tv_contract_right.onClick {
                upload()
            }
            tv_resign.onClick {
                crl.reExtract()
            }
            // The same swap runs at setup, so if crl already sits at the last index, submit shows
            // right away.
            if (crl.currentPosition == list.size - 1) {
                iv_contract_right.visibility = View.GONE
                tv_contract_right.visibility = View.VISIBLE
            }
            crl.reExtract()
        } catch (e: Exception) {
            dismiss()
        }
    }

    private fun upload() {
        // The first lambda gets the captured byte pairs. The second runs when crl reports the
        // copying as unfinished, which shows a toast instead.
        crl.getData({ list ->
            LoadingDialog.showLoadingDialog(activity, null, false).show()
            // Both collections are replaced on each attempt, so a retry after a failed upload does
            // not keep earlier events.
            handSignList = ArrayList()
            byteList = list
            upLoadOss(0,byteList!![0].first,byteList!![0].second)
        }, {
            ToastUtil.showToast("本合同未抄录完成！")
        })
    }

    // Uploads the signatures one after another; the last success finishes the dialog
    private fun upLoadOss(index: Int, byteArray: ByteArray, data: ByteArray){
        OSSUtil.instance()!!.uploadData(byteArray,"HandSign", object : OSSUtil.ossUploadCallBack{
            override fun onSuccess(imgPath: String?) {
                // Only the first array of each pair is uploaded. The second is kept as NO_WRAP
                // Base64 text alongside the returned path.
                val encodeToString = Base64.encodeToString(data, Base64.NO_WRAP)
                handSignList.add(HandSignSuccessEvent(index, imgPath!!, encodeToString))
                // The next upload starts only from this success callback, so uploads run strictly
                // one after another. With 3 pairs the order is 0, 1, 2, then realSuccess.
                if (index == byteList!!.size-1){
                    realSuccess()
                }else{
                    upLoadOss(index+1,byteList!![index+1].first,byteList!![index+1].second)
                }
            }

            override fun onProgress(pro: Int) {

            }

            override fun onFailure(err: String?) {
                // A failure stops the chain. The loading dialog is hidden through runOnUiThread,
                // and nothing is written into the contract.
                activity?.runOnUiThread { LoadingDialog.hideLoadingDialog() }
                ToastUtil.showToast("上传失败")
            }

        })
    }

    private fun realUpload(index: Int, byteArray: ByteArray, data: ByteArray): Observable<HandSignSuccessEvent> {
        return Observable.create<HandSignSuccessEvent> { emitter ->
            OSSUtil.instance()!!.uploadData(byteArray, "HandSign", object : OSSUtil.ossUploadCallBack {
                override fun onProgress(pro: Int) {
                }

                override fun onSuccess(imgPath: String?) {
                    val encodeToString = Base64.encodeToString(data, Base64.NO_WRAP)
                    emitter.onNext(HandSignSuccessEvent(index, imgPath!!, encodeToString))
                }

                override fun onFailure(err: String?) {
                    emitter.onError(IllegalArgumentException(err))
                }

            })
        }

    }

    fun show(act: FragmentActivity, complete: () -> Unit) {
        // complete is assigned after show() returns. realSuccess needs it, and that only runs
        // after the user submits.
        super.show(act.fragmentManager, "dialog")
        this.complete = complete
    }

    private fun realSuccess() {
        // This runs from an upload callback, so the view and dialog work is moved to the UI
        // thread.
        activity?.runOnUiThread {
            LoadingDialog.hideLoadingDialog()
            val copyInfos = contract.copyInfos
            val gson = Gson()
            Log.e("yyyyyyy", "==============" + gson.toJson(handSignList))
            handSignList.forEach {
                // The event's type is the upload index, which selects the matching copyInfos item.
                copyInfos?.get(it.type)?.apply {
                    handWritingImg = it.signPath
                    handWritingSignData = it.data
                }
                Log.e("yyy", "item=" + it.type)
                Log.e("yyy", "signPath=" + it.signPath)
            }
            Log.e("ppp", "=222==" + gson.toJson(copyInfos))
            // The updated contract is posted through the application before the dialog closes and
            // the callback runs.
            BaseApplication.getInstance().post(contract)
            dismiss()
            complete()
        }
    }

    companion object {

        /**
         * The contract is stored under "data", which is the key onViewCreated reads back.
         */
        fun instance(contract: ContractBean,isLast:Boolean): ContentAbstractDialog {
            val caDialog = ContentAbstractDialog()
            val args = Bundle()
            args.putSerializable("data", contract)
            args.putBoolean("isLast",isLast)
            caDialog.arguments = args
            return caDialog
        }
    }
}
