/*
 * Wraps one nullable ImageInfo, which holds the image package string.
 */
package com.elnoria.hschefu.oa.oasystem.model

data class FaceCheckBean(
        var imageInfo: ImageInfo?
)
