package com.elnoria.hschefu.oa.oasystem.model.event;

/**
 * 刷新详情事件
 */

public class RefreshDetailEvent {
}
