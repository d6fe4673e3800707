/*
 * Carries one int tag; the no-argument constructor leaves it at the default 0.
 */
package com.elnoria.hschefu.oa.oasystem.model.event;

/**
 * 刷新任务列表并关闭详情页
 */

public class RefreshTaskListAndCloseDetailEvent {
    public int tag = 0;

    public RefreshTaskListAndCloseDetailEvent(int tag) {
        this.tag = tag;
    }

    public RefreshTaskListAndCloseDetailEvent() {
    }
}
