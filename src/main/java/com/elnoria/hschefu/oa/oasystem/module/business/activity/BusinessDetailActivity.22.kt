package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.module.business.vo.IdCardInfoVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.VideoSignTipDialog
import com.yzq.zxinglibrary.encode.CodeCreator
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private var detailVo: BusinessDetailVo? = null
    private lateinit var mBusinessId: String
    private var mCurrentPicView: View? = null

    var facePeoples: List<FacePeople>? = null

    var action: ((facePeoples: List<FacePeople>, detailVo: BusinessDetailVo) -> Unit)? = null

    /**
     * 设置身份证信息
     */
    private fun setIdCardInfo(imageBean: UploadImageBean, results: IdCardInfoVo?) {
        // A null OCR result leaves every field unchanged.
        if (results != null) {
            // 对指定渠道的有效期起止日期做特殊处理
            if (ChannelValues.boc.contains(detailVo?.loanChannel)) {
                results.startDate = results.startDate?.replace("-", "")?.trim()
                // Only for channels in ChannelValues.boc, dates lose their dashes ("2020-01-05"
                // becomes "20200105"), and the exact end date "9999-12-30" is replaced with
                // "21001231". Other channels keep the recognised format.
                results.endDate = if (results.endDate == "9999-12-30") "21001231" else
                    results.endDate?.replace("-", "")?.trim()
            }

            when (imageBean.type) {
                "IDF" -> {
                    findViewById<EditText>(R.id.et_loanerName).setText(results.name ?: "")
                    findViewById<EditText>(R.id.et_loanerIDNumber).setText(results.cardNo ?: "")
                    findViewById<TextView>(R.id.tv_nation).text = results.nation ?: ""
                    findViewById<EditText>(R.id.et_main_address).setText(results.address ?: "")
                }
                "IDB" -> {
                    findViewById<TextView>(R.id.tv_main_start_date).text = results.startDate ?: ""
                    findViewById<TextView>(R.id.tv_main_end_date).text = results.endDate ?: ""
                    findViewById<EditText>(R.id.et_main_dept).setText(results.issueDept ?: "")
                }
                "IDSF" -> {
                    findViewById<EditText>(R.id.et_spouseName).setText(results.name ?: "")
                    findViewById<EditText>(R.id.et_spouseIDNumber).setText(results.cardNo ?: "")
                    findViewById<EditText>(R.id.et_spouse_address).setText(results.address ?: "")
                }
                "IDSB" -> {
                    findViewById<TextView>(R.id.tv_spouse_start_date).text = results.startDate ?: ""
                    findViewById<TextView>(R.id.tv_spouse_end_date).text = results.endDate ?: ""
                    findViewById<EditText>(R.id.et_spouse_dept).setText(results.issueDept ?: "")
                }
                "IDGF" -> {
                    findViewById<EditText>(R.id.et_guarantorName).setText(results.name ?: "")
                    findViewById<EditText>(R.id.et_guarantorIDNumber).setText(results.cardNo ?: "")
                    findViewById<EditText>(R.id.et_guarantor_address).setText(results.address ?: "")
                }
                "IDGB" -> {
                    findViewById<TextView>(R.id.tv_guarantor_start_date).text = results.startDate ?: ""
                    findViewById<TextView>(R.id.tv_guarantor_end_date).text = results.endDate ?: ""
                    findViewById<EditText>(R.id.et_guarantor_dept).setText(results.issueDept ?: "")
                }
                "INNER_1_FRONT", "INNER_2_FRONT",
                "INNER_3_FRONT" -> {
                    // For inner guarantor photos, the form row is held in the tag of the tapped
                    // picture view. If that tag is missing or not a View, nothing is filled in.
                    val view = mCurrentPicView?.tag as? View ?: return

                    view.findViewById<EditText>(R.id.et_innerGuarantorName).setText(results.name ?: "")
                    view.findViewById<EditText>(R.id.et_innerGuarantorIDNumber).setText(results.cardNo ?: "")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so onViewInit reads the new extras rather than the ones the
        // activity was first started with.
        setIntent(intent)

        onViewInit()
    }

    fun toVideoFaceSign(businessDetailVo: BusinessDetailVo) {
        if (facePeoples != null && facePeoples!!.isNotEmpty()) {
            // 尚未完成面签的人员
            val unsignedPeoples = facePeoples?.filter { it.custType < 4 && it.faceState != 1 }
            val onConfirm: (List<FacePeople>) -> Unit = { people -> action?.invoke(people, businessDetailVo) }
            val signPeoples = if (ChannelValues.boc.contains(businessDetailVo.loanChannel)
                    && unsignedPeoples != null && unsignedPeoples.isNotEmpty()) {
                // For boc channels with anyone still unsigned, the dialog lists only people with
                // custType below 4. Otherwise it lists every entry in facePeoples.
                facePeoples!!.filter { it.custType < 4 }
            } else {
                facePeoples!!
            }
            VideoSignTipDialog(this, businessDetailVo, onConfirm, facePeoples = signPeoples).show()
            return
        }
        // Reached when facePeoples is null or empty.
        ToastUtil.showToast("获取面签人员信息失败!!")
    }

    private fun getQrCodeUrl() {
        val body = mapOf(
                "businessId" to mBusinessId
        )
        RxHttpPost2.getInstance()
                .post("qRCodeSign", body)
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(data: String?) {
                        // A null body is dropped without any message to the user.
                        if (data != null) showQrCodeDialog(data)
                    }

                    override fun onFailure(exception: HttpException?) {
                        ToastUtil.showToast(exception?.message)
                    }
                })
    }

    private fun showQrCodeDialog(url: String) {
        val bitmap = CodeCreator.createQRCode(url, 600, 600, null)

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null)
        val dialog = AlertDialog.Builder(this@BusinessDetailActivity)
                .setView(view)
                .create().apply { show() }

        // Looked up on the dialog after show(), because an AlertDialog installs its custom view
        // only when it is shown.
        dialog.findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(bitmap)

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        val btnDownload = dialog.findViewById<Button>(R.id.btnDownload)

        val cancelClickListener = View.OnClickListener {
            dialog.dismiss()
        }

        btnCancel.setOnClickListener(cancelClickListener)

        val downloadClickListener = View.OnClickListener {
            val success: Boolean = saveImageToGallery(bitmap)
            // On failure the dialog stays open and no message is shown, so the user can retry.
            if (success) {
                ToastUtil.showToast("下载成功")
                dialog.dismiss()
            }
        }

        btnDownload.setOnClickListener(downloadClickListener)
    }

    /**
     * 保存图片到图库
     */
    fun saveImageToGallery(bmp: Bitmap?): Boolean {
        // 首先保存图片
        val storePath = Environment.getExternalStorageDirectory().absolutePath
        val appDir = File(storePath, "示例商家二维码")
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        // The name has one-second resolution, so two saves within the same second write to the
        // same file.
        val fileName = "${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(Date(System.currentTimeMillis()))}.jpg"
        val file = File(appDir, fileName)
        var fos: FileOutputStream? = null
        var success = false

        try {
            fos = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            // 通知媒体库扫描新文件
            this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))
            // Set only after the write, flush and scan request all finish without an IOException.
            // Any such exception returns false.
            success = true

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Closes the stream on both the success and the failure path. A failed close is
                // only logged and does not change the result.
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return success
    }

    private fun setOperateClick(tvOperate: CheckedTextView, llContent: LinearLayout) {
        tvOperate.setOnClickListener {
            // 切换展开状态
            tvOperate.isChecked = !tvOperate.isChecked
            // GONE rather than INVISIBLE, so a collapsed section takes up no layout space.
            llContent.visibility = if (tvOperate.isChecked) View.VISIBLE else View.GONE
        }
    }
}
