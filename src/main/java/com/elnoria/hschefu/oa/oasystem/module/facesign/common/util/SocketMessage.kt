/*
 * Models a room-connection message: a type string compared against the companion constants, a time
 * string and a Data payload holding queue and room fields.
 */
package com.elnoria.hschefu.oa.oasystem.module.facesign.common.util

import com.google.gson.Gson

/**
 * 公用的链接房间的数据类型
 *
 * 消息类型: error, otherLogin4app, wait, roomToken
 */
data class SocketMessage(
    val data: Data = Data(),
    val time: String = "",
    val type: String = ""
) {
    /**
     * Builds a message that carries only a type, with default data and time.
     */
    constructor(type: String) : this(Data(), "", type)

    data class Data(
        val content: String = "",
        val lrId: String = "",
        val roomToken: String = "",
        val roomInfo: String = "",
        val seatNo: String = "",
        val waitQueueNo: Int = 1
    ) {
        /**
         * 解析 roomInfo JSON，失败时返回 null
         */
        fun parseRoomInfo(): RoomInfo? {
            var info: RoomInfo? = null
            // Any parse exception is swallowed, leaving info null.
            try {
                info = Gson().fromJson(roomInfo, RoomInfo::class.java)
            } catch (e: Exception) {}
            return info
        }
    }

    companion object {
        const val ERROR = "error"
        const val OTHER_LOGIN = "otherLogin4app"

        const val WAIT = "wait"

        const val ROOM_TOKEN = "roomToken"
    }
}
