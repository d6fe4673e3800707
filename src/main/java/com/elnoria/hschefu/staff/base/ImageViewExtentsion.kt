/*
 * Extension functions that load remote or local images into a possibly null ImageView through a
 * caller-supplied Glide RequestManager, doing nothing when the view is null. The remote variants
 * first pass the path through checkUrl. It strips a leading backslash, prefixes the value from
 * PropertyUtils.getPropertiesOss() and makes sure the auto-orient query ends the URL. Some
 * variants then append a resize suffix before Glide loads the result.
 */
package com.elnoria.hschefu.staff.base

import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.elnoria.hschefu.staff.utils.PropertyUtils

fun ImageView?.loadImgUrlWithManager(glide: RequestManager, url: String?, errorImg: Int? = null) {
    val realUrl = checkUrl(url)
    // A null errorImg becomes 0 for the error drawable; fitCenter scales the image to fit inside
    // the view.
    val options = RequestOptions()
            .error(errorImg ?: 0)
            .fitCenter()
    if (this != null) {
        glide.load(realUrl).apply(options).into(this)
    }
}

fun ImageView?.loadImgUrlWithThumbnail(glide: RequestManager, url: String?, errorImg: Int? = null) {
    val realUrl = checkUrl(url)
    Log.i("imgUrl", realUrl + "/resize,p_8")
    // Glide shows this suffixed request until the full URL passed to thumbnail() below has loaded.
    val thumbnail: RequestBuilder<Drawable> = glide.load(realUrl + "/resize,p_8")
    Log.i("imgUrl", realUrl.toString())
    if (this != null) {
        glide.load(realUrl.toString()).thumbnail(thumbnail).into(this)
    }
}

fun ImageView?.loadImgUrlThumbnailWithManager(
    glide: RequestManager,
    url: String?,
    errorImg: Int? = null
) {
    val realUrl = checkUrl(url)
    Log.i("imgUrl", realUrl + "/resize,h_200")
    val options = RequestOptions()
            .error(errorImg ?: 0)
            .fitCenter()
    if (this != null) {
        // Only the suffixed URL is loaded, never the plain one.
        glide.load(realUrl + "/resize,m_lfit,h_200,w_200").apply(options).into(this)
    }
}

/**
 * The path skips checkUrl, so no prefix or query is added.
 */
fun ImageView?.loadLocalImaWithManager(glide: RequestManager, url: String?) {
    val options = RequestOptions().fitCenter()
    if (this != null) {
        glide.load(url).apply(options).into(this)
    }
}

// Prefixes the OSS host and appends the auto-orient processing suffix when missing
private fun checkUrl(url: String?): String? {
    url ?: return url
    // A leading backslash is removed so it does not sit between the prefix and the path.
    val urlReal = if (url.startsWith("\\")) {
        url.substring(1)
    } else {
        url
    }
    // For example, "a/b.jpg" becomes the prefix plus "a/b.jpg?x-oss-process=image/auto-orient,1",
    // while a path already ending in that query only gets the prefix.
    return if (urlReal.endsWith("?x-oss-process=image/auto-orient,1")) {
        Log.i("imgUrl",  PropertyUtils.getPropertiesOss() + urlReal)
        PropertyUtils.getPropertiesOss() + urlReal
    } else {
        Log.i(
            "imgUrl",
            PropertyUtils.getPropertiesOss() + urlReal + "?x-oss-process=image/auto-orient,1"
        )
        PropertyUtils.getPropertiesOss() + urlReal + "?x-oss-process=image/auto-orient,1"

    }
}
