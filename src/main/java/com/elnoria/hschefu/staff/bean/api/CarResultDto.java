/*
 * Holds two public string ids returned together, with no constructor beyond the default.
 */
package com.elnoria.hschefu.staff.bean.api;

public class CarResultDto {
	//打卡取车记录id
	public String lId;
	//任务id
	public String taskId;
}
