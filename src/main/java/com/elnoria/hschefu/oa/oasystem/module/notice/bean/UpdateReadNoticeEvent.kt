/*
 * Wraps one immutable notice id string in an event object.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.bean

class UpdateReadNoticeEvent(val noticeId:String)
