/*
 * Builds the PostHeader sent with requests and caches it in a companion field. The first call
 * fills in the app id, version name and device description, which then stay fixed for the life of
 * the process. The token is reloaded from PreUtils on every call. Every caller receives and shares
 * the same object.
 */
package com.elnoria.hschefu.staff.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.bean.api.PostHeader

class HeaderUtil {

    companion object {

        /**
         * One instance is shared by all callers. Each call to getHeader changes its token in
         * place.
         */
        private var postHeader: PostHeader? = null

        @JvmStatic
        fun getHeader(): PostHeader {

            if (null == postHeader) {
                postHeader = PostHeader()
                postHeader?.app = "hschefu-android-staff"
                // Null if the package lookup fails, in which case ver stays null.
                postHeader?.ver = getVersionName(AppManager.getInstance())
                // Gives, for example, "brand:B-model:M-skd_int:28-release:9 ", with a trailing
                // space.
                postHeader?.os = ("brand:" + Build.BRAND + "-model:" + Build.MODEL + "-skd_int:" + Build.VERSION.SDK_INT + "-release:" + Build.VERSION.RELEASE + " ")
                postHeader?.token = PreUtils.loadToken()//初始化header的时候，token也一块赋值了
            } else {
                // Reloading the token on every call means a login or logout after the first call
                // shows up in the next header.
                postHeader?.token = PreUtils.loadToken()
            }

            return postHeader!!
        }

        private fun getVersionName(context: Context): String? {
            val packageManager = context.packageManager
            val packInfo: PackageInfo?
            var version: String? = null
            try {
                packInfo = packageManager.getPackageInfo(context.packageName, 0)
                version = packInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return version
        }

        private fun getAppName(context: Context): String? {
            var appName: String? = null
            try {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(
                    context.packageName, 0)
                val labelRes = packageInfo.applicationInfo.labelRes
                appName = context.resources.getString(labelRes)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return appName
        }

        private fun getAppInfo(context: Context): String? {
            try {
                val pkName = context.packageName
                val versionName = context.packageManager.getPackageInfo(
                    pkName, 0).versionName
                val versionCode = context.packageManager
                    .getPackageInfo(pkName, 0).versionCode
                return "packageName:$pkName" + "-" +
                        "versionName:$versionName" + "-" +
                        "versionCode:$versionCode"

            } catch (e: Exception) {
            }

            return null
        }

    }


}
