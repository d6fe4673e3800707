/*
 * Holds the nullable list of image content strings that FaceResult exposes.
 */
package com.elnoria.hschefu.oa.oasystem.model

class FaceImageInfo(
        var imageContentList: List<String>?
)
