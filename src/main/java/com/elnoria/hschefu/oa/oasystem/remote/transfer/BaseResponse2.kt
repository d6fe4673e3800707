package com.elnoria.hschefu.oa.oasystem.remote.transfer

/**
 * Reply envelope of the app's server calls: {"code":"0","msg":"..","data":..}. Some services
 * answer in the header form instead ({"header":{"ret":"S","msg":[..],"err":[..]},"data":..});
 * convertData fills code and msg from that header ("S" becomes code "0").
 */
open class BaseResponse2<T> : BaseResponse<T>() {

    /** The header of a header-form reply; reading it throws when the reply had none. */
    lateinit var header: Header

    class Header {
        @JvmField var ret: String? = null
        @JvmField var msg: List<String>? = null
        @JvmField var err: List<String>? = null
    }

    fun convertData() {
        code = if (header.ret == "S") SUCCESS else header.ret
        msg = header.msg?.firstOrNull() ?: header.err?.firstOrNull()
    }

    /** As convertData, then the data as E. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("convertDataAs")
    fun <E> convertData(): E? {
        convertData()
        return data as E?
    }
}
