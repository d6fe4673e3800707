/*
 * Carries the outcome of an image package check: a nullable pass flag and integer score for each
 * of four checks, plus a nullable same-person flag.
 */
package com.elnoria.hschefu.oa.oasystem.model

data class CheckImagePackageResult(
        var isAntiEyeBlockageCheckPassed: Boolean?,
        var isAntiEyeBlockageCheckScore: Int?,
        var isAntiHoleCheckPassed: Boolean?,
        var isAntiHoleCheckScore: Int?,
        var isAntiPictureCheckPassed: Boolean?,
        var isAntiPictureCheckScore: Int?,
        var isAntiScreenCheckPassed: Boolean?,
        var isAntiScreenCheckScore: Int?,
        var isSamePerson: Boolean?
)
