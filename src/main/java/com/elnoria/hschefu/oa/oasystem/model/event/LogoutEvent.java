package com.elnoria.hschefu.oa.oasystem.model.event;

/**
 * 退出登录事件
 */

public class LogoutEvent {
}
