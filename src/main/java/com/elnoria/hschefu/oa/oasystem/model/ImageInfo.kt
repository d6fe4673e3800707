/*
 * Holds the nullable image package string carried in FaceCheckBean's imageInfo field.
 */
package com.elnoria.hschefu.oa.oasystem.model

data class ImageInfo(
        var imagePackage: String?
)
