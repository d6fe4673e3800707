/*
 * Wraps an optional ImageInfoRequest, nesting both image contents one level deeper.
 */
package com.elnoria.hschefu.oa.oasystem.model

data class LiveFaceRequest(
    var imageInfo: ImageInfoRequest?
)
