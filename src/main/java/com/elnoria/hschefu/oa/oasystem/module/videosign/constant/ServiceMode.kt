/*
 * Lists the three recording modes.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.constant

/**
 * 远程录制/临柜录制/自助录制
 */
enum class ServiceMode{
    REMOTE_REC,LINGUI_REC,SELFHELP_REC
}
