package com.elnoria.hschefu.oa.oasystem.model.event;

/**
 * 刷新修改资审
 */

public class RefreshUpdateAuditEvent {
}
