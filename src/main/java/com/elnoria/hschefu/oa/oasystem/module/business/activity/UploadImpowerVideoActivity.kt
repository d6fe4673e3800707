/*
 * Guides one party of a business application through recording or picking an authorization video,
 * uploading it to OSS, and passing on the resulting server path. onViewInit reads the "step" and
 * optional "mForm" extras, then labels the page for the primary borrower, spouse or guarantor.
 * Shooting goes through camera and microphone permission checks to a device-check dialog, and
 * picking goes through the system video picker; both end in onActivityResult and uploadVideo.
 * Upload callbacks become Handler messages, so UI changes run on the main thread, and serverPath,
 * which those callbacks set, is what tv_next later stores in the form or returns.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.AdapterView

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.context.ContextHandler
import com.elnoria.hschefu.oa.framework.utils.LogUtil
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.common.activity.VideoPlayerActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.DeviceUtil
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CheckDeviceDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.Spanny
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.activity_upload_impower_video.*
import org.jetbrains.anko.onClick

/**
 * The group name matches the one commit passes to ContextHandler.finishGroup after a successful
 * submission, so every step instance belongs to the same group.
 */
@ActivityGroupAnno(name = "CREATE_BUSINESS")
class UploadImpowerVideoActivity : BaseActivity() {

    /**
     * Request codes for the one-permission-at-a-time requests in checkPermission, matched again in
     * onRequestPermissionsResult.
     */
    private val PERMISSION_CAMERA = 103
    private val PERMISSION_AUDIO = 105
    var camera_permission = false
    var mic_permission = false
    var network_status = false
    /**
     * CHOOSE_VIDEO and SHOOT_COMPLETE are activity request codes, while UPDATE_PROGRESS,
     * UPLOADE_SUCCESS and UPLOADE_FAIL are only used as Message.what values for handler.
     */
    val CHOOSE_VIDEO = 1011
    val UPDATE_PROGRESS = 1012
    val UPLOADE_SUCCESS = 1013
    val UPLOADE_FAIL = 1014
    val SHOOT_COMPLETE = 1015
    /**
     * One of "main", "couple" or "guarantor"; it selects both the labels in onViewInit and which
     * form field tv_next fills.
     */
    var currentStep = "main"

    var mForm: CreateBusinessForm? = null
    var localPath: String?=null
    /**
     * Set by the OSS success callback and cleared on failure or cancel; tv_next copies it into the
     * form or returns it as the result.
     */
    var serverPath:String? =null
    /**
     * Kept so tv_cancel can cancel an upload that is still running.
     */
    var task: OSSAsyncTask<PutObjectResult>?= null

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onViewInit() {
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        rl_shoot.onClick {
            checkPermission()
        }

        rl_select.onClick {
            chooseVideo()
        }

        // The "step" extra is required: both companion starters put it, and the !! throws if it is
        // absent.
        currentStep = intent.getStringExtra("step")!!

        // Only start() puts "mForm"; startForResult leaves mForm null, which tv_next treats as
        // result mode.
        if (intent.hasExtra("mForm")) {
            this.mForm = (intent.getSerializableExtra("mForm") as CreateBusinessForm)
        }

        // The button text predicts what tv_next will do: "下一步" when another party still follows,
        // "提交" when this step submits. For example, with coupleFlag 1 and guarantorFlag 0, "main"
        // shows "下一步" and "couple" shows "提交".
        when (currentStep) {
            "main" -> {
                if (mForm != null && mForm!!.coupleFlag == 1) {
                    tv_next.text = "下一步"
                } else if (mForm != null && mForm!!.guarantorFlag == 1) {
                    tv_next.text = "下一步"
                } else tv_next.text = "提交"
            }
           "couple" -> {
                tv_title.text = tv_title.text.toString().replace("主贷人", "配偶")
                tv_hint.text = tv_hint.text.toString().replace("主贷人", "配偶")
                if (mForm != null && mForm!!.guarantorFlag == 1) {
                    tv_next.text = "下一步"
                } else tv_next.text = "提交"
            }
            "guarantor" -> {
                tv_title.text = tv_title.text.toString().replace("主贷人", "担保人")
                tv_hint.text = tv_hint.text.toString().replace("主贷人", "担保人")
                tv_next.text = "提交"
            }
        }


        // This runs after the role replacements, because tv_hint.text is replaced by the span text
        // here and a later toString() replace would drop the red span on "人面像".
        val spanny = Spanny(tv_hint.text.toString())
        spanny.findAndSpan("人面像", object : Spanny.GetSpan {
            override fun getSpan(): ForegroundColorSpan {
                return ForegroundColorSpan(Color.parseColor("#f40000"))
            }
        })
        tv_hint.text = spanny


        tv_preview.onClick {
            if (localPath!=null){
                VideoPlayerActivity.start(this@UploadImpowerVideoActivity, localPath!!)
            }
        }

        tv_reshoot.onClick {
            reShoot()
        }

        // Aborts any running upload and returns to the default page with the shoot/select buttons.
        // After UPLOADE_FAIL the button reads "重新上传", but the click still does this same reset.
        tv_cancel.onClick {
            task?.cancel()
            ll_default_page.visibility = View.VISIBLE
            ll_upload_page.visibility = View.GONE
            ll_default_bottom.visibility = View.VISIBLE
            ll_upload_success.visibility = View.GONE
            pb_upload.progress = 0
            tv_upload_progress.text = ""
            serverPath = null
        }
        // In result mode the server path goes back to the caller. Otherwise it is stored in the
        // field for the current party and the chain continues. Trace with coupleFlag 1 and
        // guarantorFlag 1: "main" sets loanerSignPath and starts "couple", which sets
        // coupleSignPath and starts "guarantor", which sets guarantorSignPath and commits.
        tv_next.onClick {
            if (mForm == null) {
                val intent = Intent()
                intent.putExtra("path",serverPath)
                setResult(Activity.RESULT_OK,intent)
                finish()
                return@onClick
            }
            when (currentStep) {
                "main" -> {
                    mForm?.loanerSignPath = serverPath
                    if (mForm != null && mForm!!.coupleFlag == 1) {
                        start(this@UploadImpowerVideoActivity, mForm!!, "couple")
                    } else if (mForm != null && mForm!!.guarantorFlag == 1) {
                        start(this@UploadImpowerVideoActivity, mForm!!, "guarantor")
                    } else {
                        commit()
                    }
                }
                "couple" -> {
                    mForm?.coupleSignPath = serverPath
                    if (mForm != null && mForm!!.guarantorFlag == 1) {
                        start(this@UploadImpowerVideoActivity, mForm!!, "guarantor")
                    } else {
                        commit()
                    }
                }
                "guarantor" -> {
                    mForm?.guarantorSignPath = serverPath
                    commit()
                }

            }
        }
    }

    override fun getLayoutId() = R.layout.activity_upload_impower_video
    override fun onViewRefresh() {
    }

    /**
     * Shown only once both camera and microphone permissions are settled; the fade transition is
     * applied through the transaction passed to show.
     */
    private fun showCheckDialog() {
        val dialog = CheckDeviceDialogFragment()
        val ft = this.supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialog.show(ft, "check")
    }

    /**
     * The recorder's result comes back in onActivityResult under SHOOT_COMPLETE with the file in
     * the "path" extra.
     */
    fun toShoot (){
        CustomRecordActivity.startForResult(this, SHOOT_COMPLETE)
    }

    /**
     * Camera is checked first and microphone second, and each missing permission triggers a
     * separate request, so at most one system prompt is open at a time. Anything other than
     * PERMISSION_DENIED counts as granted.
     */
    fun checkPermission (){

        camera_permission = PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        mic_permission = PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        network_status = 0 != DeviceUtil.getCurrentNetType(this) && 5 != DeviceUtil.getCurrentNetType(this)

        if (!camera_permission) {
            ActivityCompat.requestPermissions(this, arrayOf( Manifest.permission.CAMERA), PERMISSION_CAMERA)
            return
        }

        if (!mic_permission) {
            ActivityCompat.requestPermissions(this, arrayOf( Manifest.permission.RECORD_AUDIO), PERMISSION_AUDIO)
            return
        }

        showCheckDialog()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        try {
            when (requestCode) {
                // Records the camera answer and then either chains the microphone request or opens
                // the check dialog. The dialog is opened here whatever grantResults holds.
                PERMISSION_CAMERA -> {
                    camera_permission = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

                    if (!mic_permission) {
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), PERMISSION_AUDIO)
                        return
                    }

                    showCheckDialog()
                }
                // The microphone result always ends in the check dialog, whatever was granted.
                PERMISSION_AUDIO -> {
                    mic_permission = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

                    showCheckDialog()
                }
            }
        }catch (e:Exception){
            LogUtil.e(e.toString())
        }
    }

    var dialog: ActionSheetDialog? = null
    /**
     * Shows a two-item sheet: position 0 re-runs the shooting flow and position 1 opens the
     * picker, each only after PermissionUtil reports CAMERA and WRITE_EXTERNAL_STORAGE as granted.
     */
    private fun reShoot() {
        val permission = arrayOf("拍摄", "从相册中选取")

        dialog = ActionSheetDialog(this, permission, null)
        dialog?.isTitleShow(false)?.layoutAnimation(null)?.show()

        dialog?.setOnOperItemClickL(object : OnOperItemClickL{
            override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener{
                    override fun onSuccess() {
                        when (position) {

                            0 -> {
                                checkPermission()
                            }

                            1 -> {
                                chooseVideo()
                            }
                        }
                    }

                    override fun onFailed() {
                        ToastUtil.showToast("获取相机权限失败")
                    }
                },Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                // The sheet is dismissed right after the permission request is issued, without
                // waiting for its outcome.
                dialog?.dismiss()
            }
        })
    }

    /**
     * Picks from the external video collection; the returned content Uri is resolved in
     * onActivityResult.
     */
    fun chooseVideo (){
        val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, CHOOSE_VIDEO)

    }

    @SuppressLint("Range")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled pickers and recorders are ignored, leaving the page unchanged.
        if (resultCode == RESULT_OK) {

            if (CHOOSE_VIDEO == requestCode) {
                val currentUri = data?.data

                val resolver = contentResolver

                // 视频在MediaStore中的Uri
                val videoCursor: Cursor = currentUri?.let { resolver.query(it, null, null, null, null) } ?: return

                try {
                    if (videoCursor != null && videoCursor.moveToFirst()) {
                        val videoId: Int = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                        val videoTitle: String? = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                        // The file path from the DATA column is what gets uploaded; reading the
                        // columns with getColumnIndexOrThrow sends a missing column to the catch
                        // block, which shows the read-failure toast.
                        val videoPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                        val videoDuration: Int = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                        val videoSize: Long = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                        val newVideoPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))

                        val thumb: Bitmap? = MediaStore.Video.Thumbnails.getThumbnail(
                                resolver, videoId.toLong(),
                                MediaStore.Video.Thumbnails.MICRO_KIND, null)
                        val thumbBitmap = ThumbnailUtils.createVideoThumbnail(newVideoPath,
                                MediaStore.Video.Thumbnails.MICRO_KIND)

                        tv_reshoot.text = "重新上传"
                        uploadVideo(videoPath)
                    }
                }catch (e: Exception){
                    LogUtil.e(e.toString())
                    ToastUtil.showToast("视频读取失败")
                } finally {
                    // The cursor is closed on success, on an empty result and on exceptions alike.
                    videoCursor.close()
                }

            }else if (SHOOT_COMPLETE == requestCode) {
                if (data != null) {
                    tv_reshoot.text = "重新拍摄"
                    // A missing "path" extra skips the upload, leaving the page as it was.
                    data.getStringExtra("path")?.let { uploadVideo(it) }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun uploadVideo (videoPath :String){

        localPath = videoPath
        ll_default_page.visibility = View.GONE
        ll_upload_page.visibility = View.VISIBLE
        Glide.with(this).load(Uri.fromFile(File(videoPath))).into(iv_preview)
        Glide.with(this).load(Uri.fromFile(File(videoPath))).into(iv_success_show)

        task = OSSUtil.instance()?.uploadVideo(videoPath,object : OSSUtil.ossUploadCallBack{
            // serverPath is written here on the callback's thread, before the message is queued,
            // so by the time the success UI appears tv_next already sees the path.
            override fun onSuccess(path: String?) {
                Log.v("uploadVideo","path:${path}")

                val msg = Message()
                msg.data.putString("path",path)
                serverPath = path
                msg.what = UPLOADE_SUCCESS
                handler.sendMessage(msg)

            }

            override fun onProgress(pro: Int) {
                Log.v("uploadVideo","progress:${pro}")
                val msg = Message()
                msg.data.putInt("progress",pro)
                msg.what = UPDATE_PROGRESS
                handler.sendMessage(msg)
            }

            override fun onFailure(err: String?) {
                val msg = Message()
                msg.data.putString("err",err)
                msg.what = UPLOADE_FAIL
                handler.sendMessage(msg)
                serverPath = null
                Log.v("uploadVideo","err:${err}")
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed on
     * the main thread, so messages sent from the OSS callbacks are handled on the main looper
     * where views may be touched.
     */
    val handler: Handler = object: Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The progress value is shown both on the bar and as text, e.g. 37 becomes a 37 bar
            // position and the label "37%".
            if (msg.what == UPDATE_PROGRESS){
                val progress = msg.data.getInt("progress")
                tv_upload_hint.visibility = View.VISIBLE
                pb_upload.progress = progress
                tv_upload_progress.text = "${progress}%"

            }else if (msg.what == UPLOADE_SUCCESS){
                // Success returns to the default page but swaps the shoot/select bottom for the
                // success panel, and resets the progress for a possible later upload.
                ll_default_page.visibility = View.VISIBLE
                ll_upload_page.visibility = View.GONE
                ll_default_bottom.visibility = View.GONE
                ll_upload_success.visibility = View.VISIBLE
                pb_upload.progress = 0
                tv_upload_progress.text = ""
            }else if (msg.what == UPLOADE_FAIL){
                tv_cancel.text = "重新上传"
                tv_upload_hint.visibility = View.INVISIBLE
                pb_upload.progress = 0
            }
        }
    }

    /**
     * Posts the whole form to "createBusiness" with a non-cancelable loading dialog shown on
     * subscribe. Success opens CreateResultActivity and finishes the "CREATE_BUSINESS" group;
     * failure hides the dialog and toasts the server message.
     */
    fun commit() {
        RxHttpPost2.getInstance()
                .post("createBusiness", mForm)
                .doOnSubscribe(Consumer<Disposable?> {
                    LoadingDialog.showLoadingDialog(this@UploadImpowerVideoActivity, "", false)
                }).subscribe(object: TempObserver<Map<String, String>>(){
                    override fun onSuccess(data: Map<String, String>?) {
                        LoadingDialog.hideLoadingDialog()
                        startActivity(Intent(this@UploadImpowerVideoActivity,CreateResultActivity::class.java))

                        ContextHandler.finishGroup("CREATE_BUSINESS")
                    }
                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e.msg)
                    }
                })
    }

    companion object{
       /**
        * Used for chained steps; the form travels in each Intent so every step instance adds its
        * own path to the same serialized form.
        */
       fun start(context: Context, mForm: CreateBusinessForm,step: String){
            val starter = Intent(context, UploadImpowerVideoActivity::class.java)
            starter.putExtra("mForm", mForm)
            starter.putExtra("step", step)
            context.startActivity(starter)
        }

        /**
         * Result mode: no form is passed, so tv_next returns the uploaded path under "path" with
         * RESULT_OK instead of continuing the chain.
         */
        fun startForResult(activity: Activity,step: String,requestCode: Int){
            val starter = Intent(activity, UploadImpowerVideoActivity::class.java)
            starter.putExtra("step", step)
            activity.startActivityForResult(starter,requestCode)
        }
    }

}
