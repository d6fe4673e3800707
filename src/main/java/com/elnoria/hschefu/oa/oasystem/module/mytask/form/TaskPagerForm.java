/*
 * Extends the paged form with public totals, totalNum and totalPage, both defaulting to 0.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.form;

import com.elnoria.hschefu.oa.oasystem.model.form.PagerForm;

public class TaskPagerForm<T> extends PagerForm<T> {
    /**
     * 总 数
     */
    public int totalNum;
    /**
     * 总 页 数
     */
    public int totalPage;
}
