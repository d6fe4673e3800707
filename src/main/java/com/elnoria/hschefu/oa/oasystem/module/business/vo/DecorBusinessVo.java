/*
 * Wraps one response page of business rows with its total count and page count, plus area options
 * and an ermlist.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo;

import com.elnoria.hschefu.oa.oasystem.model.vo.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class DecorBusinessVo extends BaseVo {
    public ArrayList<ErmVo> ermlist;
    public int totalNum;
    public int totalPage;
    public List<AreaVo> areas;
    public List<BusinessListVo> list;
}
