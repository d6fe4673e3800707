/*
 * Carries an order's creation date, current segments and task id as a Java-serializable value.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

data class OrderData(var createDate:String,var currentSegments:String,var taskId:Int):
    Serializable
