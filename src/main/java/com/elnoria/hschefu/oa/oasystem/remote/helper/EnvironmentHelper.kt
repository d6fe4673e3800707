package com.elnoria.hschefu.oa.oasystem.remote.helper

import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.framework.config.Environment

/**
 * The base URLs of the environment the application is set to (BaseApplication.env), read anew on
 * every call so that they follow a switch of environment.
 */
object EnvironmentHelper {

    private fun current() = Environment(BaseApplication.getInstance().getEnv())

    /** The environment the build was made for ("release" or a test name), from app.properties. */
    val originEnvironment: String
        @JvmName("originEnvironment") get() = PropertyHelper.getProperties("environment")

    val apiUrl: String
        @JvmName("apiUrl") get() = current().apiUrl
    val userUrl: String
        @JvmName("userUrl") get() = current().userUrl
    val oaUrl: String
        @JvmName("oaUrl") get() = current().oaUrl
    val faceUrl: String
        @JvmName("faceUrl") get() = current().faceUrl
    val webUrl: String
        @JvmName("webUrl") get() = current().webUrl
    val staticWebUrl: String
        @JvmName("staticWebUrl") get() = current().staticWebUrl

    @JvmStatic fun getApiUrl(): String = apiUrl
    @JvmStatic fun getUserUrl(): String = userUrl
    @JvmStatic fun getOaUrl(): String = oaUrl
    @JvmStatic fun getFaceUrl(): String = faceUrl
    @JvmStatic fun getWebUrl(): String = webUrl
    @JvmStatic fun getStaticWebUrl(): String = staticWebUrl
    @JvmStatic fun getVideoSignUrl(): String = current().videoSignUrl
    @JvmStatic fun getVideoSignUrlVer2(): String = current().videoSignUrlVer2

    /** Token of the video-sign service, from app.properties. */
    @JvmStatic fun getVideoSignToken(): String = PropertyHelper.getProperties("video.sign.token")
}
