/*
 * Seven named constants, whose declaration order sets each ordinal.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

enum class Node{
    AUDIT_APPLY,
    BIG_DATA_APPLY,
    CONTRACT_APPLY,
    INSURANCE_CONVERGE,
    INSURANCE_UNDERWRITING,
    UPLOAD,
    RETURN
}
