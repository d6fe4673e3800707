package com.elnoria.hschefu.oa.oasystem.module.business.event

import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo

/** 创建人员信息成功*/
class CreatePeopleInfoSuccessEvent(var peopleInfo: EOrderPeopleInfo) {
}
