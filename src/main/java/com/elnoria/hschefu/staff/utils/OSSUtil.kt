package com.elnoria.hschefu.staff.utils

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.elnoria.hschefu.base.StrUtil
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.exam.CarExamItem
import com.elnoria.hschefu.staff.bean.order.ArchiveImageBean
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Uploads the staff app's pictures to the image store (OSS): car pictures, exam pictures, order
 * archive pictures and single files. A queued picture gets its store path (img) and its state
 * (isUpdate: CarImgBean.UPDATE_S done, UPDATE_F failed) and is then posted on the app's event bus
 * (the default EventBus that AppManager.post uses),
 * so the screen showing it can redraw it. Settings: oss.endpoint and oss.bucket in app.properties.
 */
class OSSUtil private constructor() {

    interface ossUploadCallBack {
        fun onProgress(pro: Int)

        fun onSuccess(imgPath: String?)

        fun onFailure(err: String?)
    }

    private var oss: OSS? = null
    private var bucket: String = ""
    private val carQueue = CopyOnWriteArrayList<CarImgBean>()
    private val examQueue = CopyOnWriteArrayList<CarExamItem>()

    /** True when no exam picture is still waiting for its upload. */
    val examImgNum: Boolean
        get() = examQueue.isEmpty()

    fun initOSS(context: Context) {
        val p = PropertyUtils.getProperties()
        bucket = p.getProperty("oss.bucket", "")
        oss = OSSClient(context.applicationContext, p.getProperty("oss.endpoint", ""),
                OSSPlainTextAKSKCredentialProvider(p.getProperty("oss.key.id", ""), p.getProperty("oss.key.secret", "")))
    }

    private fun upload(localPath: String?, dir: String, done: (String?) -> Unit) {
        val client = oss
        if (client == null || localPath.isNullOrEmpty()) {
            done(null)
            return
        }
        val suffix = localPath.substringAfterLast('.', "jpg")
        val key = "$dir/${StrUtil.genUUID()}.$suffix"
        client.asyncPutObject(PutObjectRequest(bucket, key, localPath),
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) = done(key)

                    override fun onFailure(request: PutObjectRequest, clientException: ClientException?,
                                           serviceException: ServiceException?) = done(null)
                })
    }

    /** Uploads a car picture under car/<package>; the picture is posted when its upload ends. */
    fun addQueue(bean: CarImgBean?, packageName: String?) {
        if (bean == null) return
        carQueue.add(bean)
        upload(bean.localPath, "car/" + (packageName ?: "default")) { key ->
            if (key != null) bean.img = key
            bean.isUpdate = if (key != null) CarImgBean.UPDATE_S else CarImgBean.UPDATE_F
            if (key != null) carQueue.remove(bean)
            EventBus.getDefault().post(bean)
        }
    }

    /** True when every queued car picture is uploaded. */
    fun allImgIsUpload(): Boolean = carQueue.isEmpty()

    fun clearOssQueue() {
        carQueue.clear()
        examQueue.clear()
    }

    /** Uploads a trade picture (reservation or contract, by type). */
    fun ossUpload(bean: CarImgBean, type: String) {
        upload(bean.localPath, "trade/$type") { key ->
            if (key != null) bean.img = key
            bean.isUpdate = if (key != null) CarImgBean.UPDATE_S else CarImgBean.UPDATE_F
            EventBus.getDefault().post(bean)
        }
    }

    /** Uploads the pictures of an exam item; they replace its store paths when all are done. */
    fun addExamQueue(item: CarExamItem) {
        val locals = item.localImgs?.takeIf { it.isNotEmpty() } ?: return
        examQueue.addIfAbsent(item)
        val keys = arrayOfNulls<String>(locals.size)
        var left = locals.size
        locals.forEachIndexed { i, path ->
            upload(path, "exam/" + (item.carId ?: "default")) { key ->
                synchronized(keys) {
                    keys[i] = key
                    left--
                    if (left == 0) {
                        if (keys.all { it != null }) {
                            item.imgs = keys.filterNotNull()
                            examQueue.remove(item)
                        }
                        EventBus.getDefault().post(item)
                    }
                }
            }
        }
    }

    /** Uploads an order archive picture. */
    fun addOrderQueue(bean: ArchiveImageBean) {
        upload(bean.localImg, "order/" + (bean.id ?: "default")) { key ->
            if (key != null) bean.img = key
            bean.isUpdate = if (key != null) CarImgBean.UPDATE_S else CarImgBean.UPDATE_F
            EventBus.getDefault().post(bean)
        }
    }

    /** Uploads one file under dir and reports the store path to the callback. */
    fun ossUploadBack(filePath: String?, dir: String, callBack: ossUploadCallBack) {
        upload(filePath, dir) { key ->
            if (key != null) {
                callBack.onProgress(100)
                callBack.onSuccess(key)
            } else {
                callBack.onFailure("upload failed")
            }
        }
    }

    companion object {
        private val INSTANCE = OSSUtil()

        @JvmStatic
        fun instance(): OSSUtil? = INSTANCE
    }
}
