/*
 * Holds one area's name and id plus an isSelected flag, false by default.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo;

import com.elnoria.hschefu.oa.oasystem.model.vo.BaseVo;

public class AreaVo extends BaseVo {
    public String name;
    public String id;
    public boolean isSelected;
}
