/*
 * Serializable holder for a customer's work details; duty, industry, unit nature and occupation
 * are each kept as an Integer code plus a matching display-name string, alongside the unit
 * postcode.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

import java.io.Serializable;

public class CustomerWorkInfo implements Serializable {
    /*
		单位邮编
     */
    public String corpzip;
    /*
		职务
     */
    public Integer duty;

    /*
		职务名称
     */
    public String dutyName;
    /*
		单位行业
     */
    public Integer industry;
    /*
		单位行业名称
     */
    public String industryName;
    /*
	单位性质
	*/
    public Integer modelcode;
    /*
		单位性质名称
	*/
    public String modelcodeName;
    /*
	职业
	*/
    public Integer occptn;
    /*
		职业名称
	 */
    public String occptnName;
}
