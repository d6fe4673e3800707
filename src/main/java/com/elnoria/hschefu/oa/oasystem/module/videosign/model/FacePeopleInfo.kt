/*
 * Holds a person's name, photo URL and request code; base64 and passed start null.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.model

class FacePeopleInfo(val name: String, val photoUrl: String, val requestCode: Int) {
    var base64: String? = null
    var passed: Boolean? = null
}
