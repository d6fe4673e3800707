/*
 * Holds seven boolean flags as one serializable value; every flag must be passed to the
 * constructor, because none has a default.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

data class Button(var addMaterialEnable: Boolean,
				  var auditApplyEnable: Boolean,
				  var bigDataPreAuditApplyEnable: Boolean,
				  var contractApplyEnable: Boolean,
				  var insuranceCoverageEnable: Boolean,
				  var insuranceUnderwritingEnable: Boolean,
				  var uploadTransferVoucherEnable: Boolean) : Serializable
