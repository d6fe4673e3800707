/*
 * Collects photos for a credit report, queues each one for upload through OSSUtil, then posts
 * their remote paths to the "uploadCreditReport" endpoint. Photos arrive from PhotoUtil through
 * onTakePhotoResult, or from a gallery result with request code 667. Each photo becomes an
 * UploadImageBean with isUpdate 0, is added to the adapter list and is queued. Upload events reach
 * uploadComplete, which refreshes the row and enables the ok button only when every bean has a
 * non-empty img. The ok button also requires isUpdate 200 on every bean before it joins the paths
 * and submits them.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.UploadImageAdapter
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadImagesActivity : BaseActivity() {

    override fun onViewRefresh() {}

    override fun stopRefresh() {


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_upload_images
    }

    override fun onViewInit() {

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }


        findViewById<TextView>(R.id.title_label).text = "上传" + intent.getStringExtra("laber") + "征信报告"
        // The type defaults to 1. It is sent as typeCredit and also picks the bean's type code
        // when a photo is added.
        mCurrentUploadType = IntentUtils.getIntExtra(intent, "type", 1)

        // The "id" and "taskId" extras are required: the !! throws if either is missing. The id is
        // reused as each bean's idCard and as lrId in the request.
        id = intent.getStringExtra("id")!!

        taskId = intent.getStringExtra("taskId")!!

        findViewById<TextView>(R.id.btnRight).visibility = View.GONE

        findViewById<RecyclerView>(R.id.image_recycler).adapter = adapter
        // Shows the images in a three-column grid.
        findViewById<RecyclerView>(R.id.image_recycler).layoutManager = GridLayoutManager(this, 3)
        // A null bean means the plus tile was tapped, so this opens the photo chooser. Any other
        // tap re-evaluates the ok button. For example, with three beans where the second has no
        // img, the button turns grey and cannot be clicked.
        adapter.setClickListener({
            position, imageBean ->
                if (imageBean == null){
                    // 加号按钮
                    choosePic()
                    return@setClickListener
                }

                if (adapter.list.size != 0) {
                    adapter.list.forEach {
                        if (it.img == null || it.img.length == 0) {
                            findViewById<TextView>(R.id.ok_button).setBackgroundColor(resources.getColor(R.color.color_929292))
                            findViewById<TextView>(R.id.ok_button).isClickable = false
                            // Leaves the whole lambda from inside forEach, so the enabling lines
                            // below are skipped.
                            return@setClickListener
                        }
                    }
                    findViewById<TextView>(R.id.ok_button).setBackgroundColor(resources.getColor(R.color.app_color))
                    findViewById<TextView>(R.id.ok_button).isClickable = true
                }else{
                    findViewById<TextView>(R.id.ok_button).setBackgroundColor(resources.getColor(R.color.color_929292))
                    findViewById<TextView>(R.id.ok_button).isClickable = false
                }
        })

        // Retry resets the bean to 0 (queued), redraws its row and hands the same bean back to the
        // upload queue.
        adapter.setAgainListener({
            position, imageBen ->
            imageBen?.isUpdate = 0
            adapter.notifyItemChanged(position)
            OSSUtil.instance()?.addQueue(imageBen)
        })

        findViewById<TextView>(R.id.cancel_button).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.ok_button).setOnClickListener {
            // With no photos, the tap does nothing.
            if (adapter.list.size == 0){
                // 如果没有照片直接返回
                return@setOnClickListener
            }

            val builder = StringBuilder()
            // 判断是否有照片还没有上传完的
            adapter.list.forEach {
                // 200 marks a finished upload. Any other value, such as 0 while queued, aborts
                // with a toast before anything is posted.
                if (it.isUpdate != 200){
                    ToastUtil.showToast("有图片尚未上传成功，请完成后再试")
                    return@setOnClickListener
                }

                builder.append(it.img + ",")
            }

            // The paths are joined with a trailing comma, which is then trimmed. For example, imgs
            // "a" and "b" give "a,b," and then "a,b".
            var textFiles = builder.toString()
            if (textFiles.endsWith(",")){
                textFiles = textFiles.substring(0, textFiles.length - 1)
            }

            var params: HashMap<String, String> = hashMapOf(
                    "lrId" to this.id,
                    "taskId" to this.taskId,
                    "typeCredit" to mCurrentUploadType.toString(),
                    "filePaths" to textFiles
            )

            // On success, the screen returns RESULT_OK with "success" set to true and closes. On
            // failure, it shows a toast and stays open, so the user can try again.
            RxHttpPost2.getInstance().post("uploadCreditReport", params)!!.subscribe(object : TempObserver<Any>() {
                override fun onSuccess(baseResponse: Any?) {
                    val intent = Intent()
                    intent.putExtra("success", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }


                override fun onFailure(e: HttpException) {
                    ToastUtil.showToast("上传失败")
                }
            })


        }
    }

    /**
     * Values 1, 2 and 3 map to the bean types PLC, SPC and GUC. Any other value leaves bean.type
     * unset.
     */
    private var mCurrentUploadType = 1
    /**
     * The adapter's list holds every bean on screen. The click handlers, the submit step and
     * uploadComplete all read and change it.
     */
    var adapter: UploadImageAdapter = UploadImageAdapter()
    private var id: String = ""
    private var taskId: String = ""

    /**
     * Shows an action sheet. Position 0 takes a photo and position 1 calls pickPhoto with 9. Both
     * ask for camera and storage-write permission first; if either is refused, nothing happens.
     * The dialog closes after either choice.
     */
    private fun choosePic() {

        val items = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, items, null)
        dialog.isTitleShow(false).layoutAnimation(null).show()

        dialog.setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {


                when (position) {
                    0 -> PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {

                        override fun onSuccess() {
                            PhotoUtil.takePhoto()
                        }

                        override fun onFailed() {}

                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                    1 -> PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {

                        override fun onSuccess() {
                            PhotoUtil.pickPhoto(9)
                        }

                        override fun onFailed() {}

                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                dialog.dismiss()
            }
        })
    }

    /**
     * A null file leaves localImg null. The bean is still added and queued.
     */
    override fun onTakePhotoResult(file: File?) {
        val bean = UploadImageBean()
        when(mCurrentUploadType){
            1 -> bean.type = "PLC"
            2 -> bean.type = "SPC"
            3 -> bean.type = "GUC"
        }
        bean.idCard = this.id
        bean.localImg = file?.absolutePath
        bean.isUpdate = 0
        adapter.list.add(bean)
        adapter.notifyDataSetChanged()
        OSSUtil.instance()?.addQueue(bean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The gallery result carries its paths under "SELECTED_PHOTOS". Each path becomes its
            // own bean, is added to the list and is queued, in the same way as a camera shot.
            if (requestCode == 667) {
                if (data == null) return
                val paths = data.getStringArrayListExtra("SELECTED_PHOTOS")
                paths?.forEach { path ->
                    val file = File(path)
                    run {
                        val bean = UploadImageBean()
                        when(mCurrentUploadType){
                            1 -> bean.type = "PLC"
                            2 -> bean.type = "SPC"
                            3 -> bean.type = "GUC"
                        }
                        bean.idCard = this.id
                        bean.localImg = file.absolutePath
                        bean.isUpdate = 0
                        adapter.list.add(bean)
                        adapter.notifyDataSetChanged()
                        OSSUtil.instance()?.addQueue(bean)
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread for each UploadImageBean event. It finds the row by indexOf, so it
     * depends on how the event's bean compares with the beans in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete (imageBean: UploadImageBean) {
        try {
            val index = adapter.list.indexOf(imageBean)
            adapter.notifyItemChanged(index)

            if (adapter.list.size != 0){
                adapter.list.forEach {
                    if (it.img == null || it.img.length == 0) {
                        findViewById<TextView>(R.id.ok_button).setBackgroundColor(resources.getColor(R.color.color_929292))
                        findViewById<TextView>(R.id.ok_button).isClickable = false
                        // This return exits uploadComplete itself, so the button stays disabled
                        // while any img is still empty.
                        return
                    }
                }
                findViewById<TextView>(R.id.ok_button).setBackgroundColor(resources.getColor(R.color.app_color))
                findViewById<TextView>(R.id.ok_button).isClickable = true
            }else{
                findViewById<TextView>(R.id.ok_button).setBackgroundColor(resources.getColor(R.color.color_929292))
                findViewById<TextView>(R.id.ok_button).isClickable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters from the application, matching the register call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }

    /**
     * Registers with the application as soon as the activity is created, before any upload event
     * can be handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)
    }
}
