package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean

/**
 * A task's data saved on the device (DataHelper): its kind (1: images), the items, the task,
 * whether other images are asked for too (SystemConfig.needOtherImages) and the step.
 */
class SaveDataForm(val type: Int, val items: List<UploadImageBean>, val taskId: String,
                   val needOtherImages: Boolean, val step: Step)
