package com.elnoria.hschefu.oa.oasystem.model.event;

/**
 * 刷新任务列表
 */

public class RefreshTaskListEvent {
}
