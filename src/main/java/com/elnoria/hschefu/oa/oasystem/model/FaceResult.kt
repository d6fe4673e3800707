/*
 * Payload of FaceCheckResponse: check outcomes, a customer-defined string and image contents.
 */
package com.elnoria.hschefu.oa.oasystem.model

class FaceResult(
        var checkImagePackageResult: CheckImagePackageResult?,
        var customerDefinedContent: String?,
        var imageInfo: FaceImageInfo?
)
