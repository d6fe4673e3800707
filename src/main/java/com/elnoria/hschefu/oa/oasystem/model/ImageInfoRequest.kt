/*
 * Holds nullable face-image and card-image content strings for one request.
 */
package com.elnoria.hschefu.oa.oasystem.model

data class ImageInfoRequest(
    var faceImageContent: String?,
    var cardImageContent: String?
)
