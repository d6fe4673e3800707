/*
 * Wraps EvaluateHistoryVo rows for a sectioned list adapter, where each entry is a header or a
 * data row.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.bean

import com.chad.library.adapter.base.entity.SectionEntity

import java.io.Serializable

class EvaluateHistorySection : SectionEntity<EvaluateHistoryVo> ,Serializable
{
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(data: EvaluateHistoryVo) : super(data)
}
