/*
 * Wraps one page of archive records with the reported total count.
 */
package com.elnoria.hschefu.oa.oasystem.module.archives.vo;

import java.util.ArrayList;

/**
 * 档案查询列表接口封装对象
 */
public class ArchivesDto {
    public ArrayList<ArchivesVo> data;
    public int totalCount;
}
