/*
 * Holds phone and clipboard helpers. callPhone stores the number in the shared phone field and
 * then either requests CALL_PHONE or dials at once. Because call reads that field, a later
 * call(activity) dials whatever the last callPhone stored.
 */
package com.elnoria.hschefu.staff.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.ActivityCompat

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.C
import com.elnoria.hschefu.staff.utils.dtpermission.PermissionUtils

object SystemUtil {
    /**
     * call dials this number if callPhone has not run.
     */
    var phone = "10086"

    @JvmOverloads
    fun callPhone(activity: Activity, phone: String = "400-000-0000") {
        this.phone = phone
        //检查是否有拨打电话的权限
        if (!PermissionUtils.has(activity, Manifest.permission.CALL_PHONE))
        //请求权限
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CALL_PHONE), C.Permission.CALL_PHONE
            )
        else {
            AppManager.getInstance().initBaiDu()
            call(activity)
        }
    }

    @SuppressLint("MissingPermission")
    fun call(activity: Activity) {
        val intent = Intent(Intent.ACTION_CALL)
        // The stored number is sent as a tel: URI, so ACTION_CALL dials it directly.
        val data = Uri.parse("tel:$phone")
        intent.data = data
        activity.startActivity(intent, null)
    }

    fun copyText(activity: Activity, text: String) {
        val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // This replaces the current clip, and the toast text stays the same whatever text is
        // copied.
        cmb.primaryClip = ClipData.newPlainText(null, text)
        ToastUtil.showToast(activity, "订单号已复制至粘贴板")
    }
}
