package com.elnoria.hschefu.oa.oasystem

import com.elnoria.hschefu.oa.oasystem.model.Result

/**
 * Result of a face compare (FaceCompareUtil).
 */
interface IFaceCallback {
    fun onSuccess(result: Result)

    fun onFail(msg: String)
}
