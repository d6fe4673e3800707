/*
 * Downloads a PDF from the URL given in the "pdf" intent extra, saves it to one fixed file in the
 * app's external files directory, and shows it in pdfView. onViewInit must set mTempPath before
 * download runs, because the write, open and delete steps all read that path. The Retrofit
 * callback first writes the body, then opens the file only if the write succeeded. The loading
 * dialog is hidden on both the failure and the response path. The saved file is removed when back
 * is pressed.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity


import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempApiService
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlinx.android.synthetic.main.activity_look_pdf.*

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class LookPdfActivity : BaseActivity() {

    lateinit var mTempPath: String

    override fun onViewRefresh() {
    }

    override fun onViewInit() {
        // The file name is always the same, so each download overwrites the previous one.
        mTempPath = getExternalFilesDir(null).toString()+File.separator+"temp_pdf.pdf"
        val pdf = intent?.getStringExtra("pdf")
        // Without a "pdf" extra, nothing is requested and the viewer stays empty.
        pdf?.let {
            download(it)
        }
    }

    override fun getLayoutId(): Int =R.layout.activity_look_pdf

    private fun download(url: String){
        LoadingDialog.showLoadingDialog(this, "加载中...", true)
        // No converter is added, so the response is handed back as a raw ResponseBody and written
        // byte for byte.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(EnvironmentHelper.getOaUrl())
            .build()

        val downloadService = retrofit.create(TempApiService::class.java)
        downloadService.download(url).enqueue(object :Callback<ResponseBody>{
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                ToastUtil.showToast(t.message)
                LoadingDialog.hideLoadingDialog()
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // A non-2xx status or a null body shows no message, but the dialog is still hidden
                // below.
                if(response.isSuccessful){
                    response.body()?.let {
                        // Retrofit delivers callbacks on the Android main thread, so the file copy
                        // and openPdf run there.
                        if (writeFileToSDCard(it)) {
                            openPdf()
                        } else {
                            ToastUtil.showToast("下载失败，请重试")
                        }
                    }
                }
                LoadingDialog.hideLoadingDialog()
            }

        })
    }

    /**
     * Returns true only after the whole stream has been copied and flushed; an IOException at any
     * step gives false.
     */
    private fun writeFileToSDCard(body: ResponseBody): Boolean {
        try {
            val destinationFile = File(mTempPath)

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val fileReader = ByteArray(4096)

                body.contentLength()

                inputStream = body.byteStream()
                outputStream = FileOutputStream(destinationFile)

                // Copies in 4096-byte chunks until read returns -1. Only `read` bytes are written,
                // so a final 1000-byte chunk adds 1000 bytes and no stale data.
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()
                // Returning here still runs the finally block, which closes both streams after both
                // a full and a failed copy.
                return true
            } catch (e: IOException) {
                return false
            } finally {
                // the PDF is shown by the caller only when the download completed
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // Reached when close() in the finally block throws.
            return false
        }

    }

    private fun openPdf(){
        // Opens at page 0 with vertical swiping and double-tap zoom.
        pdfView.fromFile(File(mTempPath))
            .enableSwipe(true)
            .defaultPage(0)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .load()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        deleteFile()
    }

    private fun deleteFile(){
        val file = File(mTempPath)
        if(file.exists()){
            // The result of delete is ignored.
            file.delete()
        }
    }
}
