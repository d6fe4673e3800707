package com.elnoria.hschefu.oa.oasystem.remote.helper

import com.elnoria.hschefu.oa.framework.context.ContextHandler

import java.util.Properties

/**
 * Reads the app's settings from assets/app.properties (loaded once, on first use).
 */
object PropertyHelper {

    private val properties: Properties by lazy {
        val p = Properties()
        ContextHandler.getApplication().assets.open("app.properties").use { p.load(it) }
        p
    }

    /** The value of key (every key the app reads is in the file). */
    @JvmStatic
    fun getProperties(key: String): String = properties.getProperty(key)

    /**
     * The server choice handed to the e-stage signing SDK (its Utils.setHost: 2 to 5 its test
     * servers, any other number the production one).
     */
    val hrSignHost: Int
        @JvmName("hrSignHost") get() = getProperties("hr.sign.host").toInt()

    @JvmStatic
    fun getHrSignHost(): Int = hrSignHost
}
