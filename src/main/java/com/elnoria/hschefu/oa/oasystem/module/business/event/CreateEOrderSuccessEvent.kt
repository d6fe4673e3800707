package com.elnoria.hschefu.oa.oasystem.module.business.event

/** 创建电子订单成功事件*/
class CreateEOrderSuccessEvent {

}
