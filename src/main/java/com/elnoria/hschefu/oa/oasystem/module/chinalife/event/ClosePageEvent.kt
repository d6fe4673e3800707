package com.elnoria.hschefu.oa.oasystem.module.chinalife.event

/**
*@Description: 关闭页面
*/
class ClosePageEvent
