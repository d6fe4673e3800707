/*
 * Room details decoded from the roomInfo JSON in SocketMessage.Data.
 */
package com.elnoria.hschefu.oa.oasystem.module.facesign.common.util

data class RoomInfo(
    val roomName: String = "",
    val userId:String = "",
    val roomToken: String = ""
)
